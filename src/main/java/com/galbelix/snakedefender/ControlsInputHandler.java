/*
 * Lets the player drag on-screen controls to new places and then writes the result back to the
 * shared settings. With CONTROL_TYPE 0 one joypad rectangle is dragged freely. With type 1 a tap
 * on a label picks an axis, and that axis's slider then moves along one direction only. Drag state
 * lives in flags on the screen: touchDown sets them, touchDragged reads them and touchUp clears
 * them. Every handler returns false.
 */
package com.galbelix.snakedefender;

import com.badlogic.gdx.Input;

import static com.galbelix.snakedefender.SnakeGame.settingsScreen;
import static com.galbelix.snakedefender.SnakeGame.saveSettings;
import static com.galbelix.snakedefender.SnakeGame.settings;

public class ControlsInputHandler implements com.badlogic.gdx.InputProcessor {
    /**
     * The screen whose rectangles and flags this handler reads and changes directly; it owns the
     * layout, and this class only edits it.
     */
    final ControlsTutorialScreen screen;

    public ControlsInputHandler(ControlsTutorialScreen screen)
    {
        this.screen = screen;
    }

    @Override
    public boolean keyDown(int keycode) {
        return false;
    }

    // on the back key stores the chosen positions and returns to the menu
    @Override
    public boolean keyUp(int keycode) {
        if (keycode == Input.Keys.BACK)
        {
            // The joypad corner is divided by the scale so it is stored unscaled, and updateLayout
            // multiplies it back; for example, x 300 at scale 2 is stored as 150.
            if (settings.CONTROL_TYPE == 0)
            {
                settings.visualControlPosition = new com.badlogic.gdx.math.Vector2(
                        screen.joypadBounds.x / settings.getScale(),
                        screen.joypadBounds.y / settings.getScale()
                );
            } else if (settings.CONTROL_TYPE == 1)
            {
                // The slider centre is stored, not its left edge: x 400 and width 440 at scale 2
                // give a centre of 620, stored as 310. updateLayout subtracts 110 (half the base
                // width of 220) from this value before scaling it back.
                settings.horizontalScreenTouchPosition = screen.horizontalSlider.x + screen.horizontalSlider.width / 2;
                settings.horizontalScreenTouchPosition /= settings.getScale();
                settings.verticalScreenTouchPosition = screen.verticalSlider.y + screen.verticalSlider.height / 2;
                settings.verticalScreenTouchPosition /= settings.getScale();
            }
            // Saving comes before the screen switch so the next screen reads the new positions.
            saveSettings();
            screen.game.setScreen(settingsScreen);
        }
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    // touch pressed: selects an axis, starts dragging or leaves through the action button
    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        // Turns window pixels into world coordinates inside the letterboxed viewport that the
        // screen computed in resize, so the hit tests below use the same units as the rectangles.
        screen.camera.unproject(screen.touchPoint.set(screenX, screenY, 0), screen.viewport.x, screen.viewport.y, screen.viewport.width, screen.viewport.height);
        if (settings.CONTROL_TYPE == 0)
        {
            if (Collisions.containsPointXY(screen.backButton, screen.touchPoint.x, screen.touchPoint.y)) {
                settings.visualControlPosition = new com.badlogic.gdx.math.Vector2(
                        screen.joypadBounds.x / settings.getScale(),
                        screen.joypadBounds.y / settings.getScale()
                );
                saveSettings();
                screen.game.setScreen(settingsScreen);
            }

            // A touch on the back button and one on the joypad are tested separately, so one press
            // can do both if the rectangles overlap.
            if (Collisions.containsPointXY(screen.joypadBounds, screen.touchPoint.x, screen.touchPoint.y)) {
                screen.joypadDragging = true;

            }
        } else if (settings.CONTROL_TYPE == 1)
        {
            // The drag tests run before the label tests. A tap on a label therefore only changes
            // which axis the next touch can grab, and a slider is grabbed only while its own axis
            // is selected.
            if (screen.selectedAxis == 0 && Collisions.containsPointXY(screen.horizontalSlider, screen.touchPoint.x, screen.touchPoint.y)) screen.horizontalDragging = true;
            if (screen.selectedAxis == 1 && Collisions.containsPointXY(screen.verticalSlider, screen.touchPoint.x, screen.touchPoint.y)) screen.verticalDragging = true;

            if (Collisions.containsPointXY(screen.horizontalLabelBounds, screen.touchPoint.x, screen.touchPoint.y)) screen.selectedAxis = 0;
            if (Collisions.containsPointXY(screen.verticalLabelBounds, screen.touchPoint.x, screen.touchPoint.y)) screen.selectedAxis = 1;

            if (Collisions.containsPointXY(screen.backButton, screen.touchPoint.x, screen.touchPoint.y)) {
                settings.horizontalScreenTouchPosition = screen.horizontalSlider.x + screen.horizontalSlider.width / 2;
                settings.horizontalScreenTouchPosition /= settings.getScale();
                settings.verticalScreenTouchPosition = screen.verticalSlider.y + screen.verticalSlider.height / 2;
                settings.verticalScreenTouchPosition /= settings.getScale();
                saveSettings();
                screen.game.setScreen(settingsScreen);
            }
        }
        else
        {
            if (Collisions.containsPointXY(screen.backButton, screen.touchPoint.x, screen.touchPoint.y)) {
                screen.game.setScreen(settingsScreen);
            }
        }
        return false;
    }


    // touch released: stops dragging
    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        // Flags are cleared whatever pointer was released, so lifting any finger ends the drag.
        if (settings.CONTROL_TYPE == 0) screen.joypadDragging  = false;
        else if (settings.CONTROL_TYPE == 1)
        {
            screen.horizontalDragging = false;
            screen.verticalDragging = false;
        }
        return false;
    }

    // touch dragged: moves the grabbed control
    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        screen.camera.unproject(screen.touchPoint.set(screenX, screenY, 0), screen.viewport.x, screen.viewport.y, screen.viewport.width, screen.viewport.height);
        if (settings.CONTROL_TYPE == 0)
        {
            if (screen.joypadDragging)
            {
                // Centres the joypad on the finger; its position is not clamped to the screen.
                screen.joypadBounds.x = screen.touchPoint.x - screen.joypadBounds.width / 2;
                screen.joypadBounds.y = screen.touchPoint.y - screen.joypadBounds.height / 2;
            }
        } else if (settings.CONTROL_TYPE == 1)
        {
            if (screen.horizontalDragging)
            {
                // The horizontal slider changes only x and the vertical one only y, which keeps
                // each on its own axis.
                screen.horizontalSlider.x = screen.touchPoint.x - screen.horizontalSlider.width / 2;
            }
            if (screen.verticalDragging)
            {
                screen.verticalSlider.y = screen.touchPoint.y - screen.verticalSlider.height / 2;
            }
        }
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
