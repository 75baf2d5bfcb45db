/*
 * Turns keyboard and touch events on the game screen into changes on the shared GameScreen:
 * steering through tryTurn, firing specials, bombs, pausing, dismissing onboarding hints and
 * choosing difficulty. screenState decides which branches run. touchDown works through hint
 * handling, pause and resume, running-state controls, and then the difficulty, action-chooser and
 * share states in that fixed order, so a state set early in one touch can enable later blocks for
 * the same touch. The pad drag is shared between touchDown, touchDragged and touchUp through
 * dragging, dragPointer and knobBounds. Swipe steering is shared through touchPointer, pressPoint
 * and swipeTurnCount.
 */
package com.galbelix.snakedefender;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

import static com.galbelix.snakedefender.Collisions.containsPointXY;
import static com.galbelix.snakedefender.Collisions.overlaps;

/**
 * This class processes all key and touch events of the Game Screen.
 * Screen states: 1 = game running, 2 = game paused.
 * Directions: 0 = up, 1 = down, 2 = right, 3 = left.
 */
public class GameInputProcessor2 implements InputProcessor {

    /**
     * Screen whose fields every handler reads and writes; this processor keeps no state of its
     * own.
     */
    final GameScreen game;

    public GameInputProcessor2(GameScreen game) {
        this.game = game;
    }

    /**
     * This method is invoked when you press a key button
     */
    @Override
    public boolean keyDown(int keycode) {

        // Direction keys steer only while the game runs (state 1), but Q, E, SPACE and M below act
        // in every screen state, including paused.
        if (game.screenState == 1) {
            int direction = -1;

            // A or LEFT
            if (keycode == Input.Keys.A || keycode == Input.Keys.LEFT) {
                direction = 3;
            }
            // D or RIGHT
            if (keycode == Input.Keys.D || keycode == Input.Keys.RIGHT) {
                direction = 2;
            }
            // W or UP
            if (keycode == Input.Keys.W || keycode == Input.Keys.UP) {
                direction = 0;
            }
            // S or DOWN
            if (keycode == Input.Keys.S || keycode == Input.Keys.DOWN) {
                direction = 1;
            }

            // -1 means no arrow key was pressed, so tryTurn is called only for the four direction
            // keys.
            if (direction != -1) {
                game.tryTurn(direction);
            }
        }

        // Q slows the snake down, E speeds it up
        if (keycode == Input.Keys.Q) {
            // Q lowers SPEED_OF_SNAKE one step at a time and stops once it reaches 1. E raises it
            // with no upper bound here.
            if (game.world.snake.SPEED_OF_SNAKE != 1) {
                game.world.snake.SPEED_OF_SNAKE -= 1;
            }
        }
        if (keycode == Input.Keys.E) {
            game.world.snake.SPEED_OF_SNAKE += 1;
        }
        // SPACE
        if (keycode == Input.Keys.SPACE) {
            game.activateSpecial();
        }
        // M
        if (keycode == Input.Keys.M) {
            game.spawnBombs();
        }

        // Returning false marks the key as unhandled, so an InputMultiplexer holding this
        // processor would pass it on.
        return false;
    }

    /**
     * BACK pauses a running game, except in career mode while the snake's death or a level win is
     * under way. A second BACK leaves the paused state: classic mode returns to the menu, while
     * career mode stores the world as hardcoreWorld in hardcore and as normalWorld otherwise, then
     * reloads all saves.
     */
    @Override
    public boolean keyUp(int keycode) {

        // In classic mode BACK always pauses a running game. In career mode the flags
        // initiateSnakeDeath and initiateLevelWin must both be false.
        if (keycode == Input.Keys.BACK && game.screenState == 1 &&
                (SnakeGame.settings.ClassicGameMode ||
                          !SnakeGame.settings.ClassicGameMode && !game.world.initiateSnakeDeath && !game.world.initiateLevelWin)) {
            game.screenState = 2;
            // In career mode, pausing opens the action chooser unless a node is already selected,
            // which matches the pause-button path in touchDown.
            if (!SnakeGame.settings.ClassicGameMode && !game.nodeSelected) {
                game.chooseAction();
            }
        } else if (keycode == Input.Keys.BACK && game.screenState == 2) {
            if (!SnakeGame.settings.ClassicGameMode) {
                Logger.log("We had to get to the mission screen");
                game.game.setScreen(SnakeGame.levelMapScreen);
                // The mode flag picks which Settings slot receives the live world before
                // SnakeGame.saveAll runs.
                if (SnakeGame.settings.isHardcore) {
                    Settings.hardcoreWorld = game.world;
                } else {
                    Settings.normalWorld = game.world;
                }

                SnakeGame.saveAll();
            } else if (SnakeGame.settings.ClassicGameMode) {
                game.game.setScreen(SnakeGame.settingsScreen);
            }
        }

        return false;
    }

    /**
     * This method is called for each typed character on the keyboard
     */
    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    /**
     * This method is called when you touch the screen (while the finger is touching the screen)
     */
    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {

        // Every handler first writes the touch into game.tempVector through game.camera.unproject with the
        // background area. All bounds below are tested against that shared vector.
        game.camera.unproject(game.tempVector.set(screenX, screenY, 0), game.backgroundArea.x, game.backgroundArea.y, game.backgroundArea.width, game.backgroundArea.height);

        // The second hint button opens the shop from the game. Hint indexes 100 to 104 select a
        // pending shop module, for example 103 gives module 2. Any other index leaves
        // pendingModule as it was.
        if (game.hints.size() != 0 && game.hints.get(0).showSecondButton && containsPointXY(game.hints.get(0).secondBounds, game.tempVector.x, game.tempVector.y)) {

            SnakeGame.shopScreen.fromGame = true;
            switch (game.hints.get(0).index) {
                case 100:
                    SnakeGame.shopScreen.pendingModule = 4;
                    break;
                case 101:
                    SnakeGame.shopScreen.pendingModule = 5;
                    break;
                case 102:
                    SnakeGame.shopScreen.pendingModule = 6;
                    break;
                case 103:
                    SnakeGame.shopScreen.pendingModule = 2;
                    break;
                case 104:
                    SnakeGame.shopScreen.pendingModule = 1;
                    break;
            }
            game.game.setScreen(SnakeGame.shopScreen);

            // The return state is chosen only when this is the last hint: a special-slot hint
            // gives paused (2), a bonus-item hint gives state 0, and any other hint gives running
            // (1). It must run before the removal below, because both checks read hints.get(0).
            if (game.hints.size() == 1) {
                if (game.isSpecialSlot(game.hints.get(0))) {
                    game.screenState = 2;
                } else if (game.isBonusItem(game.hints.get(0))) {
                    game.screenState = 0;
                } else {
                    game.screenState = 1;
                }
            }
            // The same touch then continues into the block below, which can act on the next hint
            // if one remains.
            game.hints.remove(0);
        }

        // Handle onboarding touches
        if (game.hints.size() != 0) {

            Logger.log("Touch down");

            // With an OK button, a touch outside okBounds leaves the hint and the state unchanged.
            if (game.hints.get(0).showOkButton) {
                Logger.log("We have OK button");

                if (containsPointXY(game.hints.get(0).okBounds, game.tempVector.x, game.tempVector.y)) {

                    // Index 1000 is never added to either shown-hints list.
                    if (game.hints.get(0).index != 1000) {
                        if (SnakeGame.settings.ClassicGameMode) {
                            SnakeGame.settings.hintsShownClassicMode.add(game.hints.get(0).index);
                        } else {
                            SnakeGame.settings.hintsShownCareerMode.add(game.hints.get(0).index);
                        }
                    }

                    // The screen state changes only when the last hint is dismissed. Otherwise the
                    // current state is kept while the next hint shows.
                    if (game.hints.size() == 1) {
                        if (game.isSpecialSlot(game.hints.get(0))) {
                            game.screenState = 2;
                            Logger.log("state = GAME_PAUSED");
                        } else {
                            game.screenState = 1;
                            Logger.log("state = GAME_RUNNING");
                        }
                    }

                    // Hint 1000 opens the store page of the game
                    if (game.hints.get(0).index == 1000) {
                        // The argument is concatenated from the game's fragment and dot fields in
                        // this fixed order. Gdx.app.exit then asks the app to close.
                        SnakeGame.actions.openUrl("https://play.google.com/store/apps/details?id=" + game.fragment1 + game.fragment2 + game.fragment6 + game.dot + game.fragment3 + game.fragment4
                                + game.fragment2 + game.fragment5 + game.fragment7 + game.fragment8 + game.fragment12 + game.dot +
                                game.fragment3 + game.fragment13 + game.fragment10 + game.fragment5 + game.fragment8 + game.fragment7 + game.fragment8 + game.fragment102 + game.fragment8 +
                                game.fragment13 + game.fragment7 + game.fragment8 + game.fragment11);
                        Gdx.app.exit();
                    }

                    // The hint is removed only after the index-1000 test, because that test reads
                    // hints.get(0).
                    game.hints.remove(0);

                    Logger.log("OK button was touched");
                }
            } else {
                // A plain hint is recorded as shown for the current mode and sets state 1, even
                // when more hints remain in the list.
                if (!game.hints.get(0).highlighted) {
                    // Any touch dismisses a hint that isn't a bonus item
                    if (!game.isBonusItem(game.hints.get(0))) {
                        if (SnakeGame.settings.ClassicGameMode) {
                            SnakeGame.settings.hintsShownClassicMode.add(game.hints.get(0).index);
                        } else {
                            SnakeGame.settings.hintsShownCareerMode.add(game.hints.get(0).index);
                        }

                        game.hints.remove(0);
                        game.screenState = 1;
                    }
                    // A bonus item hint is dismissed by touching it
                    else {
                        // A bonus-item hint is not added to either shown-hints list. After the
                        // playButton touch the game runs in state 5 if more hints follow and in
                        // state 1 if none do.
                        if (containsPointXY(game.playButton, game.tempVector.x, game.tempVector.y)) {
                            game.hints.remove(0);
                            game.screenState = 1;

                            SnakeGame.actions.showAds(false);

                            if (game.hints.size() != 0) {
                                game.screenState = 5;
                            }
                        }
                    }
                } else {
                    if (game.hints.get(0).highlighted) {

                        // Highlighted hints are not removed here; their dismissed flag is set
                        // instead. Hints 10, 21 and 29 need a touch on pauseButton.
                        if ((game.hints.get(0).index == 10 ||
                                     game.hints.get(0).index == 21 ||
                                     game.hints.get(0).index == 29) && containsPointXY(game.pauseButton, game.tempVector.x, game.tempVector.y)) {
                            game.hints.get(0).dismissed = true;

                            if (!SnakeGame.settings.ClassicGameMode && !game.nodeSelected) {
                                game.chooseAction();
                            }
                        }

                        // Hint 19 is dismissed by touching an enemy, and it uses the same
                        // tile-based touch square as normal play below.
                        if (game.hints.get(0).index == 19) {
                            // The square is one tile wide and centred on the touch. With tileSize
                            // 32, a touch at (80, 48) gives x = 2.5 - 0.5 = 2.0 and y = 1.5 - 0.5
                            // = 1.0.
                            Rectangle touchArea = new Rectangle((float) (game.tempVector.x / game.tileSize - 0.5),
                                    (float) (game.tempVector.y / game.tileSize - 0.5), 1, 1);

                            boolean enemySelected = false;
                            // Every overlapping enemy is assigned in turn, so if several overlap,
                            // the last one in EnemyArray order stays selected.
                            for (AbstractEnemy en : game.world.EnemyArray) {
                                if (overlaps(en.rectangle, touchArea)) {
                                    game.world.enemySelected = en;
                                    enemySelected = true;
                                }
                            }

                            if (enemySelected) {
                                game.hints.get(0).dismissed = true;
                            }
                        }
                    }
                }
            }
        }

        // In the paused state both resumeButton and pauseButton resume play. nodeSelected is
        // cleared so the next career-mode pause calls chooseAction again.
        if ((containsPointXY(game.resumeButton, game.tempVector.x, game.tempVector.y) || containsPointXY(game.pauseButton, game.tempVector.x, game.tempVector.y))
                && game.screenState == 2) {
            // The pause test sits in the else branch, so a touch on pauseButton while paused only
            // resumes and is not turned straight back into a pause. Setting state 1 here also lets
            // the running-state block below handle this same touch.
            game.screenState = 1;
            game.nodeSelected = false;
            game.addNodeSelected = false;

            if (SnakeGame.settings.ClassicGameMode) {
                SnakeGame.actions.showAds(false);
            }
        } else if (containsPointXY(game.pauseButton, game.tempVector.x, game.tempVector.y)) {
            // This uses the same rule as BACK in keyUp: career mode cannot be paused during snake
            // death or level win. Classic mode shows ads while paused and hides them on resume.
            if (game.screenState == 1 &&
                    (SnakeGame.settings.ClassicGameMode ||
                             !SnakeGame.settings.ClassicGameMode && !game.world.initiateSnakeDeath && !game.world.initiateLevelWin)) {
                game.screenState = 2;
                if (SnakeGame.settings.ClassicGameMode) {
                    SnakeGame.actions.showAds(true);
                }
                if (!SnakeGame.settings.ClassicGameMode && !game.nodeSelected) {
                    game.chooseAction();
                }
            }
        }


        // State 1 is normal play and state 5 is play during a tutorial hint. Several checks inside
        // narrow state 5 down to specific hint indexes.
        if (game.screenState == 1 || game.screenState == 5) {
            if (Settings.debugMode && containsPointXY(game.debugOverlayBounds, game.tempVector.x, game.tempVector.y) && game.screenState == 1) {
                World.isActive = !World.isActive;
            }
            // A second tap on the commander area within 500 of world.delta after the first one
            // steps rateOfAppearingEnemies through 1, then 1.5, then 2.0, then back to 1, since
            // 2.0 is at least 1.99. A single tap only stores its time.
            if (!SnakeGame.settings.ClassicGameMode && containsPointXY(game.commanderBounds, game.tempVector.x, game.tempVector.y) && game.screenState == 1) {
                if (game.world.delta - game.lastCommanderTapTime <= 500) {
                    if (game.world.rateOfAppearingEnemies >= 1.99f) {
                        game.world.rateOfAppearingEnemies = 1f;
                    } else {
                        game.world.rateOfAppearingEnemies += 0.5f;
                    }
                    game.lastCommanderTapTime = 0;
                } else {
                    game.lastCommanderTapTime = game.world.delta;
                }
            }

            // enemyTouched lets control type 1 skip turning when the tap landed on an enemy, so
            // selecting an enemy does not also steer.
            boolean enemyTouched = false;

            if (game.screenState == 1) {
                Rectangle touchArea = new Rectangle((float) (game.tempVector.x / game.tileSize - 0.5),
                        (float) (game.tempVector.y / game.tileSize - 0.5), 1, 1);

                for (AbstractEnemy en : game.world.EnemyArray) {
                    if (overlaps(en.rectangle, touchArea)) {
                        game.world.enemySelected = en;
                        enemyTouched = true;
                    }
                }
            }

            // Control type 0 is the on-screen pad. Touches outside the pad may fire a special, and
            // touches inside it steer and start a knob drag.
            if (SnakeGame.settings.CONTROL_TYPE == 0) {
                if (!containsPointXY(game.dpadBounds, game.tempVector.x, game.tempVector.y)) {
                    // Specials fire only in the band up to 80% of screenHeight and outside the
                    // pad. Classic mode needs a single touch. Career mode needs both
                    // Gdx.input.isTouched(0) and Gdx.input.isTouched(1), no drag in progress, and both of
                    // those points outside the pad.
                    if (containsPointXY(new Rectangle(0, 0, game.screenWidth, game.screenHeight * 0.8f), game.tempVector.x, game.tempVector.y)) {
                        // During a hint, specials fire only at the tutorial step for them: hint 7
                        // in classic mode or hint 20 in career mode.
                        if (game.screenState == 1 || (game.screenState == 5 && game.hints.size() != 0 &&
                                                                         ((SnakeGame.settings.ClassicGameMode && game.hints.get(0).index == 7) ||
                                                                                  (!SnakeGame.settings.ClassicGameMode && game.hints.get(0).index == 20)))) {
                            if (SnakeGame.settings.ClassicGameMode) {
                                game.activateSpecial();
                            } else if (Gdx.input.isTouched(0) && Gdx.input.isTouched(1) && !game.dragging) {
                                // Both pointers are unprojected again because tempVector holds
                                // only this event's point, and a finger resting on the pad must
                                // not count toward the two-finger special.
                                Vector3 touchPoint1 = new Vector3(Gdx.input.getX(0), Gdx.input.getY(0), 0);
                                Vector3 touchPoint2 = new Vector3(Gdx.input.getX(1), Gdx.input.getY(1), 0);
                                game.camera.unproject(touchPoint1, game.backgroundArea.x, game.backgroundArea.y, game.backgroundArea.width, game.backgroundArea.height);
                                game.camera.unproject(touchPoint2, game.backgroundArea.x, game.backgroundArea.y, game.backgroundArea.width, game.backgroundArea.height);
                                if (!containsPointXY(game.dpadBounds, touchPoint1.x, touchPoint1.y) && !containsPointXY(game.dpadBounds, touchPoint2.x, touchPoint2.y)) {
                                    game.activateSpecial();
                                }
                            }
                        }
                    }
                }

                // The pad steers in state 1 and during the basic hint steps that isBasicHintStep
                // accepts.
                if ((game.screenState == 1 ||
                             (game.screenState == 5 && game.hints.size() != 0 &&
                                      game.isBasicHintStep(game.hints.get(0).index))) &&
                        containsPointXY(game.dpadBounds, game.tempVector.x, game.tempVector.y)) {

                    int direction = -1;

                    // Left and right exclude each other, but up and down are tested afterwards and
                    // override them. A point inside both arrowLeft and arrowUp therefore gives
                    // direction 0.
                    if (game.arrowLeft.contains(game.tempVector.x, game.tempVector.y)) {
                        direction = 3;
                    } else if (game.arrowRight.contains(game.tempVector.x, game.tempVector.y)) {
                        direction = 2;
                    }
                    if (game.arrowUp.contains(game.tempVector.x, game.tempVector.y)) {
                        direction = 0;
                    }
                    if (game.arrowDown.contains(game.tempVector.x, game.tempVector.y)) {
                        direction = 1;
                    }

                    if (direction != -1) {
                        game.tryTurn(direction);
                    }

                    // The knob jumps to the touch. dragPointer records which pointer owns the drag,
                    // so other fingers can neither move the knob nor release it.
                    game.knobBounds.x = game.tempVector.x - game.knobBounds.width / 2;
                    game.knobBounds.y = game.tempVector.y - game.knobBounds.height / 2;
                    game.dragging = true;
                    game.dragPointer = pointer;
                }
            }

            if (SnakeGame.settings.CONTROL_TYPE == 1 &&
                        (game.screenState == 1 ||
                                 (game.screenState == 5 && game.hints.size() != 0 &&
                                          game.isBasicHintStep(game.hints.get(0).index)))) {
                // A two-finger touch in the upper 80% is kept for specials, so it does not also
                // steer the snake.
                boolean twoFingerTouch = (containsPointXY(new Rectangle(0, 0, game.screenWidth, game.screenHeight * 0.8f), game.tempVector.x, game.tempVector.y) && Gdx.input.isTouched(0) && Gdx.input.isTouched(1));

                if (!twoFingerTouch && !enemyTouched) {

                    // Turns are taken relative to the current heading: a vertical heading can turn
                    // only left or right, and a horizontal one only up or down. Both split areas
                    // cover just the lower 90% of the screen height.
                    if (game.world.snake.DIRECTION == 0 || game.world.snake.DIRECTION == 1) {

                        // The split lies at horizontalScreenTouchPosition * scale. With position
                        // 240 and scale 2, a touch at x = 300 lies left of 480 and turns left.
                        if (containsPointXY(new Rectangle(0, 0, SnakeGame.settings.horizontalScreenTouchPosition * game.scale,
                                game.screenHeight * 0.9f), game.tempVector.x, game.tempVector.y)) {
                            // Turn left

                            game.tryTurn(3);
                        } else if (containsPointXY(new Rectangle(SnakeGame.settings.horizontalScreenTouchPosition * game.scale, 0,
                                game.screenWidth - SnakeGame.settings.horizontalScreenTouchPosition * game.scale, game.screenHeight * 0.9f),
                                game.tempVector.x, game.tempVector.y)) {
                            // Turn right

                            game.tryTurn(2);
                        }
                    } else if (game.world.snake.DIRECTION == 2 || game.world.snake.DIRECTION == 3) {

                        if (containsPointXY(new Rectangle(0, 0, game.screenWidth, SnakeGame.settings.verticalScreenTouchPosition * game.scale),
                                game.tempVector.x, game.tempVector.y)) {
                            // Turn down

                            game.tryTurn(1);
                        } else if (containsPointXY(new Rectangle(0, SnakeGame.settings.verticalScreenTouchPosition * game.scale,
                                game.screenWidth, game.screenHeight - SnakeGame.settings.verticalScreenTouchPosition * game.scale),
                                game.tempVector.x, game.tempVector.y)) {
                            // Turn up

                            game.tryTurn(0);
                        }
                    }
                }
            }

            // Control type 2 steers by swipe. This call only records which pointer owns the
            // gesture and its starting point in tile units, and touchDragged turns the snake from
            // there.
            if (SnakeGame.settings.CONTROL_TYPE == 2) {
                game.touchPointer = pointer;
                game.pressPoint = new Vector2(game.tempVector.x / game.tileSize, game.tempVector.y / game.tileSize);
                boolean inside = containsPointXY(new Rectangle(0, 0, game.screenWidth, game.screenHeight * 0.8f),
                        game.tempVector.x, game.tempVector.y);
                boolean bothPointsTouched = (Gdx.input.isTouched(0) && Gdx.input.isTouched(1));
                // As with the pad, a two-finger touch in the upper 80% fires a special, limited in
                // state 5 to hint 7 in classic mode or hint 20 in career mode.
                if (inside && bothPointsTouched &&
                        (game.screenState == 1 ||
                                 (game.screenState == 5 && game.hints.size() != 0 &&
                                          ((SnakeGame.settings.ClassicGameMode && game.hints.get(0).index == 7) ||
                                                   (!SnakeGame.settings.ClassicGameMode && game.hints.get(0).index == 20))))) {
                    game.activateSpecial();
                    Logger.log("ShakeEvent - both points touched");
                }
            }
        }

        /**
         * Code below handles Difficulty screen touches
         */
        if (game.screenState == 0) {
            // easyButton, normalButton, hardButton and masterButton set difficulty 0 to 3. They are
            // tested in order, so where areas overlap the last hit wins. The running-state block
            // above has already run for this touch, so choosing a difficulty does not also steer
            // or fire.
            if (SnakeGame.settings.ClassicGameMode) {
                // Leaving for the settings screen does not stop the difficulty checks below, which
                // still run for this touch.
                if (containsPointXY(game.leftButtonBounds, game.tempVector.x, game.tempVector.y)) {
                    game.game.setScreen(SnakeGame.settingsScreen);
                }

                if (containsPointXY(game.easyButton, game.tempVector.x, game.tempVector.y)) {
                    SnakeGame.settings.classicModeDifficulty = 0;
                    game.screenState = 1;
                    game.world.applyDifficultySpeed();

                    if (game.hints.size() != 0) {
                        game.screenState = 5;
                    }
                }
                if (containsPointXY(game.normalButton, game.tempVector.x, game.tempVector.y)) {
                    SnakeGame.settings.classicModeDifficulty = 1;
                    game.screenState = 1;
                    game.world.applyDifficultySpeed();

                    if (game.hints.size() != 0) {
                        game.screenState = 5;
                    }
                }
                if (containsPointXY(game.hardButton, game.tempVector.x, game.tempVector.y)) {
                    SnakeGame.settings.classicModeDifficulty = 2;
                    game.screenState = 1;
                    game.world.applyDifficultySpeed();

                    if (game.hints.size() != 0) {
                        game.screenState = 5;
                    }
                }
                if (containsPointXY(game.masterButton, game.tempVector.x, game.tempVector.y)) {
                    SnakeGame.settings.classicModeDifficulty = 3;
                    game.screenState = 1;
                    game.world.applyDifficultySpeed();

                    if (game.hints.size() != 0) {
                        game.screenState = 5;
                    }
                }

                // Ads are hidden only when a difficulty button has actually moved the state out of
                // 0.
                if (game.screenState == 1 || game.screenState == 5) {
                    SnakeGame.actions.showAds(false);
                }
            } else {
                // Career mode has no difficulty choice here; playButton alone starts play, in
                // state 5 if hints are waiting.
                if (containsPointXY(game.playButton, game.tempVector.x, game.tempVector.y)) {
                    game.screenState = 1;
                    SnakeGame.actions.showAds(false);

                    if (game.hints.size() != 0) {
                        game.screenState = 5;
                    }
                }
            }
        }

        /**
         * Code below handles Action Chooser screen touches
         */
        if (game.screenState == 4) {
            // States 4 and 3 are handed on whole to GameScreen methods, after every earlier block
            // has already seen the touch.
            game.handleActionButtons();
        }

        if (game.screenState == 3) {
            game.shareDefense();
        }

        return false;
    }

    /**
     * This method is invoked when we remove the finger from the screen
     */
    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {

        game.camera.unproject(game.tempVector.set(screenX, screenY, 0), game.backgroundArea.x, game.backgroundArea.y, game.backgroundArea.width, game.backgroundArea.height);

        // Only the pointer that started the swipe ends it, so lifting another finger keeps the
        // gesture and its turn count.
        if (SnakeGame.settings.CONTROL_TYPE == 2 && game.touchPointer == pointer) {
            game.touchPointer = -1;
            game.swipeTurnCount = 0;
        }

        // The knob is recentred on the pad. With dpad x 20, width 200 and knob width 60,
        // knobBounds.x = 20 + 100 - 30 = 90.
        if (game.dragPointer == pointer) {
            game.dragging = false;
            game.knobBounds.x = game.dpadBounds.x + game.dpadBounds.width / 2 - game.knobBounds.width / 2;
            game.knobBounds.y = game.dpadBounds.y + game.dpadBounds.height / 2 - game.knobBounds.height / 2;
        }

        // Bombs spawn when a finger lifts over bombArea, with no check of the screen state.
        if (containsPointXY(game.bombArea, game.tempVector.x, game.tempVector.y)) {
            game.spawnBombs();
        }
        // Each release in the debug area below 4 adds 0.3 to accelerationRate. Once it reaches 4
        // or more, the next release drops it back to 0.4.
        if (Settings.debugMode && containsPointXY(game.accelerationArea, game.tempVector.x, game.tempVector.y)) {
            if (game.world.accelerationRate < 4) {
                game.world.accelerationRate += 0.3;
            } else {
                game.world.accelerationRate = 0.4f;
            }
        }

        return false;
    }

    /**
     * This method is invoked when we touch the screen and drag the touch inside it
     */
    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {

        game.camera.unproject(game.tempVector.set(screenX, screenY, 0), game.backgroundArea.x, game.backgroundArea.y, game.backgroundArea.width, game.backgroundArea.height);

        if (SnakeGame.settings.CONTROL_TYPE == 0 && (game.screenState == 1 ||
                                                                     (game.screenState == 5 && game.hints.size() != 0 &&
                                                                              game.isBasicHintStep(game.hints.get(0).index)))) {

            // Only the pointer that owns the drag moves the knob. A second finger dragging
            // elsewhere is ignored.
            if (game.dragging && game.dragPointer == pointer) {
                float centerX = game.dpadBounds.x + game.dpadBounds.width / 2;
                float centerY = game.dpadBounds.y + game.dpadBounds.height / 2;
                // This is the straight-line distance from the touch to the pad centre. The pad's
                // half width serves as its radius.
                float diagonalSize = (float) Math.pow(Math.abs(game.tempVector.x - centerX) * Math.abs(game.tempVector.x - centerX) +
                                                              Math.abs(game.tempVector.y - centerY) * Math.abs(game.tempVector.y - centerY), 0.5);

                // Beyond the radius the offset is scaled down onto the rim. With centre (100,
                // 100), radius 50 and a touch at (180, 160), the offset (80, 60) has length 100,
                // dragDistance is 2, and the knob centre lands at (140, 130).
                if (diagonalSize > game.dpadBounds.width / 2) {
                    float dragDistance = diagonalSize / (game.dpadBounds.width / 2);
                    game.knobBounds.x = centerX + (game.tempVector.x - centerX) / dragDistance - game.knobBounds.width / 2;
                    game.knobBounds.y = centerY + (game.tempVector.y - centerY) / dragDistance - game.knobBounds.height / 2;
                } else {
                    game.knobBounds.x = game.tempVector.x - game.knobBounds.width / 2;
                    game.knobBounds.y = game.tempVector.y - game.knobBounds.height / 2;
                }

                // Direction is read from the clamped knob centre, not from the raw touch, so
                // dragging far outside the pad still steers by the arrow under the knob.
                float checkedX = game.knobBounds.x + game.knobBounds.width / 2;
                float checkedY = game.knobBounds.y + game.knobBounds.height / 2;
                int direction = -1;

                if (game.arrowLeft.contains(checkedX, checkedY)) {
                    direction = 3;
                } else if (game.arrowRight.contains(checkedX, checkedY)) {
                    direction = 2;
                }
                if (game.arrowUp.contains(checkedX, checkedY)) {
                    direction = 0;
                }
                if (game.arrowDown.contains(checkedX, checkedY)) {
                    direction = 1;
                }

                if (direction != -1) {
                    game.tryTurn(direction);
                }
            }

            // A drag that slides onto the pad with no drag active starts one, just as touchDown
            // does.
            if (!game.dragging && containsPointXY(game.dpadBounds, game.tempVector.x, game.tempVector.y)) {

                int direction = -1;

                if (game.arrowLeft.contains(game.tempVector.x, game.tempVector.y)) {
                    direction = 3;
                } else if (game.arrowRight.contains(game.tempVector.x, game.tempVector.y)) {
                    direction = 2;
                }
                if (game.arrowUp.contains(game.tempVector.x, game.tempVector.y)) {
                    direction = 0;
                }
                if (game.arrowDown.contains(game.tempVector.x, game.tempVector.y)) {
                    direction = 1;
                }

                if (direction != -1) {
                    game.tryTurn(direction);
                }

                game.knobBounds.x = game.tempVector.x - game.knobBounds.width / 2;
                game.knobBounds.y = game.tempVector.y - game.knobBounds.height / 2;
                game.dragging = true;
                game.dragPointer = pointer;
            }
        }

        if (SnakeGame.settings.CONTROL_TYPE == 2 && pointer == game.touchPointer &&
                    (game.screenState == 1 ||
                             (game.screenState == 5 && game.hints.size() != 0 &&
                                      game.isBasicHintStep(game.hints.get(0).index)))) {
            // delta is measured in tiles from the anchor, which was set at press time or after the
            // last swipe step.
            Vector2 delta = new Vector2(game.tempVector.x / game.tileSize, game.tempVector.y / game.tileSize).sub(game.pressPoint);

            // A swipe step is taken only once the value from delta.len() exceeds game.swipeThreshold. The
            // anchor then moves to the current point whether or not a turn follows.
            if (delta.len() > game.swipeThreshold) {
                game.pressPoint = new Vector2(game.tempVector.x / game.tileSize, game.tempVector.y / game.tileSize);
                // One axis must exceed 1.6 times the other. A delta of (2, 1) turns right, while
                // (1.5, 1.2) is too diagonal: it moves the anchor but does not turn.
                if (Math.abs(delta.x) > 1.6f * Math.abs(delta.y)) {
                    if (delta.x > 0) {
                        if (game.tryTurn(2)) {
                            // swipeTurnCount counts accepted turns within one gesture and goes back to
                            // 0 when that pointer lifts.
                            game.swipeTurnCount++;
                        }
                    } else {
                        if (game.tryTurn(3)) {
                            game.swipeTurnCount++;
                        }
                    }
                } else if (Math.abs(delta.y) > 1.6f * Math.abs(delta.x)) {
                    if (delta.y > 0) {
                        if (game.tryTurn(0)) {
                            game.swipeTurnCount++;
                        }
                    } else {
                        if (game.tryTurn(1)) {
                            game.swipeTurnCount++;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Mouse movement and scrolling are not used; returning false leaves them unhandled.
     */
    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }
}
