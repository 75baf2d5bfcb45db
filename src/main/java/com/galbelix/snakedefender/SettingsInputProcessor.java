/*
 * Applies taps on the settings screen straight to the global SnakeGame.settings, saving most
 * changes with SnakeGame.saveSettings. touchDown maps the touch into SettingsScreen's touchPoint
 * and lets the back rect leave. It then either dismisses the front popup or runs every option's
 * hit test in turn, with help buttons queuing popups that later touches close. Switching display
 * quality is the heavy path: it rebuilds graphics, then refreshes the screen's font, scale, camera
 * and strings in a fixed order, and ends the touch. The back key also leaves; every other event is
 * ignored.
 */
package com.galbelix.snakedefender;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.utils.StringBuilder;

/**
 * Input handler for SettingsScreen. Touch-down hit-tests the screen's rects and applies each
 * change straight to SnakeGame.settings. Every handler returns false, so events are never marked
 * as consumed.
 */
public class SettingsInputProcessor implements InputProcessor {

    /**
     * The settings screen whose rects, popups, font, camera and batch these handlers read and
     * replace; fixed at construction.
     */
    final SettingsScreen menu;

    public SettingsInputProcessor(SettingsScreen menu) {
        this.menu = menu;
    }

    @Override
    public boolean keyDown(int keycode) {
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        if (keycode == Input.Keys.BACK) {
            // The key path and the back rect both call goBack, so both leave the screen the same
            // way.
            menu.goBack();
        }
        // Returns false even after goBack, so this key is never reported as handled.
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    /**
     * Options are tested in source order, so later tests see earlier changes. For example, a tap
     * that sets CONTROL_TYPE to 0 is then checked against setControlsRect with the new value.
     */
    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        // Every hit test below reads menu.touchPoint, so it must be filled from this touch and the
        // viewport rect first.
        menu.camera.unproject(menu.touchPoint.set(
                screenX, screenY, 0), menu.viewportRect.x, menu.viewportRect.y, menu.viewportRect.width, menu.viewportRect.height);

        // This is tested before the popup check, so back works even while a popup is open.
        // Processing still continues after goBack.
        if (Collisions.containsPointXY(menu.backRect, menu.touchPoint.x, menu.touchPoint.y)) {
            menu.goBack();
        }

        // While any popup is open, a touch only acts on the first popup and never reaches the
        // settings underneath. At most one popup is removed per touch.
        if (menu.popups.size() != 0) {
            // A popup with an OK button closes only when OK itself is hit. A popup without one
            // closes on a touch anywhere.
            if (menu.popups.get(0).showOkButton) {
                if (Collisions.containsPointXY(menu.popups.get(0).okBounds, menu.touchPoint.x, menu.touchPoint.y)) {
                    menu.popups.remove(0);
                }
            } else {
                menu.popups.remove(0);
            }
        } else {
            // Each help button queues a help popup in the current language. For a LANGUAGE other
            // than 0 or 1 the text stays empty. These checks are separate ifs, so overlapping
            // rects would each fire.
            if (Collisions.containsPointXY(menu.swipeHelpRect, menu.touchPoint.x, menu.touchPoint.y)) {
                // Each help text is built fresh per tap. Lines after the first start with a
                // newline, so the text has no trailing break.
                StringBuilder message = new StringBuilder();
                if (SnakeGame.settings.LANGUAGE == 0) {
                    message.append("Control type - Swipe");
                    message.append("\n- use swipe left, right, up, down to turn");
                    message.append("\nFor round shot / jump:");
                    message.append("\n- touch screen with two fingers");
                    message.append("\n- shake gadget");
                } else if (SnakeGame.settings.LANGUAGE == 1) {
                    message.append("Управление Свайпом");
                    message.append("\n- проведите влево,вправо, вверх, вниз, чтобы повернуть в соответствующую сторону");
                    message.append("\nДля кругового удара / прыжка:");
                    message.append("\n- коснитесь к экрану двумя пальцами");
                    message.append("\n- потрясите устройство");
                }
                // This branch runs only while no popup is open, so one tap adds one popup unless
                // help rects overlap, and the next touch reaches the dismissal branch above.
                menu.popups.add(new DialogPanel(null, message.toString(), true, false, false, -1));
            }

            if (Collisions.containsPointXY(menu.touchHelpRect, menu.touchPoint.x, menu.touchPoint.y)) {
                StringBuilder message = new StringBuilder();
                if (SnakeGame.settings.LANGUAGE == 0) {
                    message.append("Control type - Screen touch");
                    message.append("\n- moving horizontally touch top, bottom half of the screen to turn up, down respectively");
                    message.append("\n- moving vertically touch left, right half of the screen to turn left, right respectively");
                    message.append("\nFor round shot / jump:");
                    message.append("\n- shake gadget");
                } else if (SnakeGame.settings.LANGUAGE == 1) {
                    message.append("Управление Касанием");
                    message.append("\n- при горизонтальном движении коснитесь верхней/нижней половины экрана, чтобы повернуть вверх/вниз соответственно");
                    message.append("\n- при вертикальном движении коснитесь левой, правой половины экрана, чтобы повернуть влево, вправо соответственно");
                    message.append("\nДля кругового удара / прыжка:");
                    message.append("\n- потрясите устройство");
                }
                menu.popups.add(new DialogPanel(null, message.toString(), true, false, false, -1));
            }

            if (Collisions.containsPointXY(menu.joypadHelpRect, menu.touchPoint.x, menu.touchPoint.y)) {
                StringBuilder message = new StringBuilder();
                if (SnakeGame.settings.LANGUAGE == 0) {
                    message.append("Control type - Joypad");
                    message.append("\n- use joypad to turn");
                    message.append("\nFor round shot:");
                    message.append("\n- touch screen with two fingers (one touch should be outside of joypad)");
                    message.append("\n- shake gadget");
                    message.append("\nFor jump:");
                    message.append("\n- touch screen outside of joypad");
                    message.append("\n- shake gadget");
                } else if (SnakeGame.settings.LANGUAGE == 1) {
                    message.append("Управление Джойстиком");
                    message.append("\n- используйте джойстик для поворотов");
                    message.append("\nДля кругового удара:");
                    message.append("\n- коснитесь экрана двумя пальцами (одно прикосновение должно быть за пределами джойстика)");
                    message.append("\n- потрясите устройство");
                    message.append("\nДля прыжка:");
                    message.append("\n- коснитесь экрана за пределами джойстика)");
                    message.append("\n- потрясите устройство");
                }
                menu.popups.add(new DialogPanel(null, message.toString(), true, false, false, -1));
            }

            // Its text ties a higher accelerometerSensitivity to a lighter shake, the value the
            // arrows below move.
            if (Collisions.containsPointXY(menu.sensitivityHelpRect, menu.touchPoint.x, menu.touchPoint.y)) {
                StringBuilder message = new StringBuilder();
                if (SnakeGame.settings.LANGUAGE == 0) {
                    message.append("The higher the sensitivity - the easier it is necessary to shake the device to jump / make round shot");
                } else if (SnakeGame.settings.LANGUAGE == 1) {
                    message.append("Чем выше чувствительность - тем легче надо трясти устройство для прыжка / кругового удара");
                }
                menu.popups.add(new DialogPanel(null, message.toString(), true, false, false, -1));
            }

            if (Collisions.containsPointXY(menu.fastRect, menu.touchPoint.x, menu.touchPoint.y)) {
                // Filtering is reapplied and saved only on a real change, so tapping the active
                // option costs nothing.
                if (!(SnakeGame.settings.FILTERING == 0)) {
                    SnakeGame.settings.FILTERING = 0;
                    // Filters are reapplied before saving, so loaded textures change at once.
                    Assets.applyTextureFilter();
                    SnakeGame.saveSettings();
                }
            }

            if (Collisions.containsPointXY(menu.qualityRect, menu.touchPoint.x, menu.touchPoint.y)) {
                // Value 1 is the quality option, the counterpart of fast above; only a real change
                // reapplies and saves.
                if (!(SnakeGame.settings.FILTERING == 1)) {
                    SnakeGame.settings.FILTERING = 1;
                    Assets.applyTextureFilter();
                    SnakeGame.saveSettings();
                }
            }

            // Sensitivity moves in 0.5 steps and is kept within 0.5..5. For example, 1.0 goes down
            // to 0.5 and then stops, and 4.5 goes up to 5 and then stops. Left wins if both rects
            // were hit. Nothing is saved here.
            if (Collisions.containsPointXY(menu.sensitivityLeftRect, menu.touchPoint.x, menu.touchPoint.y) && SnakeGame.settings.accelerometerSensitivity > 0.5) {
                SnakeGame.settings.accelerometerSensitivity -= 0.5;
            } else if (Collisions.containsPointXY(menu.sensitivityRightRect, menu.touchPoint.x, menu.touchPoint.y) && SnakeGame.settings.accelerometerSensitivity < 5) {
                SnakeGame.settings.accelerometerSensitivity += 0.5;
            }

            if (Collisions.containsPointXY(menu.swipeRect, menu.touchPoint.x, menu.touchPoint.y)) {
                // Control type codes used here: 2 swipe, 1 screen touch, 0 joypad.
                if (SnakeGame.settings.CONTROL_TYPE != 2) {
                    SnakeGame.settings.CONTROL_TYPE = 2;
                    // A control type is saved only when it changes; nothing else is refreshed
                    // here.
                    SnakeGame.saveSettings();
                }
            }
            // Touch mode (1) is the one whose setup screen opens from setControlsAltRect below.
            if (Collisions.containsPointXY(menu.touchRect, menu.touchPoint.x, menu.touchPoint.y)) {
                if (SnakeGame.settings.CONTROL_TYPE != 1) {
                    SnakeGame.settings.CONTROL_TYPE = 1;
                    SnakeGame.saveSettings();
                }
            }
            // Joypad mode (0) opens its setup screen from setControlsRect below.
            if (Collisions.containsPointXY(menu.joypadRect, menu.touchPoint.x, menu.touchPoint.y)) {
                if (SnakeGame.settings.CONTROL_TYPE != 0) {
                    SnakeGame.settings.CONTROL_TYPE = 0;
                    SnakeGame.saveSettings();
                }
            }

            // && binds tighter than ||. The setup screen opens from the alt rect only in touch
            // mode (1) and from the plain rect only in joypad mode (0). Swipe mode has no setup
            // screen.
            if (Collisions.containsPointXY(menu.setControlsAltRect, menu.touchPoint.x, menu.touchPoint.y) && SnakeGame.settings.CONTROL_TYPE == 1 ||
                    Collisions.containsPointXY(menu.setControlsRect, menu.touchPoint.x, menu.touchPoint.y) && SnakeGame.settings.CONTROL_TYPE == 0) {
                ((SnakeGame) menu.game).setScreen(SnakeGame.controlsTutorialScreen);
            }

            // DEFINITION_QUALITY 0 selects the larger font files in loadFonts, and 1 the smaller
            // ones. The hd branch acts only when switching away from 1.
            if (Collisions.containsPointXY(menu.hdRect, menu.touchPoint.x, menu.touchPoint.y) && SnakeGame.settings.DEFINITION_QUALITY == 1) {
                // The wait toast is posted before the rebuild, which runs on this thread within
                // the same touch.
                SnakeGame.actions.showToastText(menu.waitMessage);

                // The flag must be set before rebuildGraphics, which reads it in loadFonts.
                SnakeGame.settings.DEFINITION_QUALITY = 0;

                ((SnakeGame) menu.game).rebuildGraphics();
                // Saved only after rebuildGraphics returns, so if it throws, the old quality stays
                // on disk.
                SnakeGame.saveSettings();

                // loadFonts replaced SnakeGame.arialFont with a new object, so menu.font must be
                // re-read. Settings applied to the old object do not carry over.
                menu.font = SnakeGame.arialFont;
                menu.font.setColor(Settings.accentColor);
                SnakeGame.bicubicFont.setColor(Settings.accentColor);
                menu.updateScale();

                // The camera is rebuilt after updateScale from the screen's current width and
                // height and centred on half of each.
                menu.camera = new OrthographicCamera(menu.screenWidth, menu.screenHeight);
                // Centring on half the width and height puts world (0,0) at the bottom-left
                // corner, so the rects line up with the new size.
                menu.camera.position.set(menu.screenWidth / 2.0f, menu.screenHeight / 2.0f, 0);
                menu.camera.update();
                // Without this, the batch would keep drawing with the old camera's projection.
                menu.batch.setProjectionMatrix(menu.camera.combined);

                // Strings and metrics are reloaded last, after the new fonts exist.
                // initScreenMetrics also rebuilds the FPS label around the new arialFont.
                menu.loadStrings();
                ((SnakeGame) menu.game).initScreenMetrics();
                // Returns at once, so no later hit test in this touch runs against the rebuilt
                // layout.
                return true;

            } else if (Collisions.containsPointXY(menu.sdRect, menu.touchPoint.x, menu.touchPoint.y) && SnakeGame.settings.DEFINITION_QUALITY == 0) {
                // Mirror of the hd branch for value 1, in the same order; being an else-if, at
                // most one quality switch runs per touch.
                SnakeGame.actions.showToastText(menu.waitMessage);

                // Set before rebuildGraphics, as in the hd branch, so loadFonts picks the smaller
                // files.
                SnakeGame.settings.DEFINITION_QUALITY = 1;

                ((SnakeGame) menu.game).rebuildGraphics();
                SnakeGame.saveSettings();

                menu.font = SnakeGame.arialFont;
                menu.font.setColor(Settings.accentColor);
                SnakeGame.bicubicFont.setColor(Settings.accentColor);
                menu.updateScale();

                menu.camera = new OrthographicCamera(menu.screenWidth, menu.screenHeight);
                menu.camera.position.set(menu.screenWidth / 2.0f, menu.screenHeight / 2.0f, 0);
                menu.camera.update();
                menu.batch.setProjectionMatrix(menu.camera.combined);

                menu.loadStrings();
                ((SnakeGame) menu.game).initScreenMetrics();
                return true;
            }

            // Strings are reloaded before saving. There is no change check, so every tap rewrites
            // the settings file.
            if (Collisions.containsPointXY(menu.russianRect, menu.touchPoint.x, menu.touchPoint.y)) {
                SnakeGame.settings.LANGUAGE = 1;
                menu.loadStrings();
                SnakeGame.saveSettings();
            }
            // If both language rects were hit, English wins because it is tested last, and strings
            // are reloaded and settings saved twice.
            if (Collisions.containsPointXY(menu.englishRect, menu.touchPoint.x, menu.touchPoint.y)) {
                SnakeGame.settings.LANGUAGE = 0;
                menu.loadStrings();
                SnakeGame.saveSettings();
            }

            if (Collisions.containsPointXY(menu.musicOnRect, menu.touchPoint.x, menu.touchPoint.y)) {
                if (!SnakeGame.settings.musicOn) {
                    SnakeGame.settings.musicOn = true;
                    // updateMusic runs after the flag is set, so it sees musicOn as true.
                    MainMenuScreen.updateMusic();
                    SnakeGame.saveSettings();
                }
            }
            if (Collisions.containsPointXY(menu.musicOffRect, menu.touchPoint.x, menu.touchPoint.y)) {
                if (SnakeGame.settings.musicOn) {
                    SnakeGame.settings.musicOn = false;
                    // Turning music off stops ruthAndyMusic here directly, while turning it on goes
                    // through MainMenuScreen.updateMusic.
                    if (Assets.ruthAndyMusic.isPlaying()) {
                        Assets.ruthAndyMusic.stop();
                    }
                    SnakeGame.saveSettings();
                }
            }

            // The FPS toggles save only when the value flips, and nothing else is refreshed here.
            if (Collisions.containsPointXY(menu.fpsOnRect, menu.touchPoint.x, menu.touchPoint.y)) {
                if (!SnakeGame.settings.showFPS) {
                    SnakeGame.settings.showFPS = true;
                    SnakeGame.saveSettings();
                }
            }
            if (Collisions.containsPointXY(menu.fpsOffRect, menu.touchPoint.x, menu.touchPoint.y)) {
                if (SnakeGame.settings.showFPS) {
                    SnakeGame.settings.showFPS = false;
                    SnakeGame.saveSettings();
                }
            }

            // Vibration follows the same on/off pattern; the flag is only stored and saved here,
            // not acted on.
            if (Collisions.containsPointXY(menu.vibrationOnRect, menu.touchPoint.x, menu.touchPoint.y)) {
                if (!SnakeGame.settings.vibration) {
                    SnakeGame.settings.vibration = true;
                    SnakeGame.saveSettings();
                }
            }
            if (Collisions.containsPointXY(menu.vibrationOffRect, menu.touchPoint.x, menu.touchPoint.y)) {
                if (SnakeGame.settings.vibration) {
                    SnakeGame.settings.vibration = false;
                    SnakeGame.saveSettings();
                }
            }
        }
        // Reached also after setting changes. The touch is still reported as not handled.
        return false;
    }

    /**
     * Releases, drags, mouse moves and scrolling are ignored; every setting acts on touch down.
     */
    @Override
    public boolean touchUp(
            int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchDragged(
            int screenX, int screenY, int pointer) {
        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }
}
