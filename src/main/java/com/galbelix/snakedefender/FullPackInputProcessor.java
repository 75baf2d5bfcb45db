/*
 * Turns touches on the full-pack screen into in-app purchase requests, and leaves the screen on
 * the back key or the back button. touchDown maps the press into the screen's shared touchPoint
 * and either exits or arms the screen's isTouched flag. touchUp maps the release and, only when
 * armed, tests the release point against each item's bounds, calling SnakeGame.actions.buyItem for
 * items not yet owned, then disarms. A purchase therefore needs a press that missed the back
 * button followed by a release over an item.
 */
package com.galbelix.snakedefender;

import com.badlogic.gdx.Input;

/**
 * Input handler for FullPackScreen. Each pointer handler maps x and y through screen.camera into
 * screen.touchPoint before any hit test.
 */
public class FullPackInputProcessor implements com.badlogic.gdx.InputProcessor {
    /**
     * The screen whose camera, viewport, bounds, touchPoint and isTouched flag all handlers share;
     * fixed at construction.
     */
    final FullPackScreen screen;

    public FullPackInputProcessor (FullPackScreen screen) {
        this.screen = screen;
    }

    @Override
    public boolean keyUp (int keycode) {
        // The back key exits, but the event is still reported as not handled.
        if (keycode == Input.Keys.BACK)
            screen.exitScreen();

        return false;
    }

    @Override
    public boolean keyDown (int keycode) {

        return false;
    }

    @Override
    public boolean keyTyped (char character) {

        return false;
    }

    @Override
    public boolean touchDown (int x, int y, int pointer, int button) {

        // unproject turns window coordinates, whose y grows downward, into world coordinates
        // within the given viewport rect, so the bounds below are compared in world units.
        screen.camera.unproject(screen.touchPoint.set((float) x, (float) y, 0f),
                screen.viewport.x, screen.viewport.y, screen.viewport.width, screen.viewport.height);

        // A hit on backButtonBounds leaves the screen and returns true without setting isTouched,
        // so the matching touchUp call does nothing.
        if(Collisions.containsPointXY(screen.backButtonBounds, screen.touchPoint.x, screen.touchPoint.y)) {
            screen.exitScreen();

            return true;
        }
        // Only a press that missed the back button arms touchUp, and the press itself is still
        // reported as not handled.
        screen.isTouched = true;

        return false;
    }

    @Override
    public boolean touchUp (int x, int y, int pointer, int button) {
        screen.camera.unproject(screen.touchPoint.set((float) x, (float) y, 0f),
                screen.viewport.x, screen.viewport.y, screen.viewport.width, screen.viewport.height);

        // This acts only when touchDown has set isTouched, and the flag is cleared
        // afterwards in every case.
        if(screen.isTouched) {
            // Every test uses the release position, so the press may start anywhere off the back
            // button.
            if (Collisions.containsPointXY(screen.fullPackBounds, screen.touchPoint.x, screen.touchPoint.y)) {
                if(!SnakeGame.settings.hasInAppItem(1))
                    SnakeGame.actions.buyItem(1);
            }
            // Owning item 1 blocks ids 2 to 6 here, and each id is passed only while that item is
            // not yet owned.
            if (!SnakeGame.settings.hasInAppItem(1)) {
                if (Collisions.containsPointXY(screen.disableAdsBounds, screen.touchPoint.x, screen.touchPoint.y)) {
                    if (!SnakeGame.settings.hasInAppItem(2))
                        SnakeGame.actions.buyItem(2);
                }
                if (Collisions.containsPointXY(screen.riskFreeBounds, screen.touchPoint.x, screen.touchPoint.y)) {
                    if (!SnakeGame.settings.hasInAppItem(3))
                        SnakeGame.actions.buyItem(3);
                }
                if (Collisions.containsPointXY(screen.goldModuleOneBounds, screen.touchPoint.x, screen.touchPoint.y)) {
                    if(!SnakeGame.settings.hasInAppItem(4))
                        SnakeGame.actions.buyItem(4);
                }
                if (Collisions.containsPointXY(screen.goldModuleTwoBounds, screen.touchPoint.x, screen.touchPoint.y)) {
                    if(!SnakeGame.settings.hasInAppItem(5))
                        SnakeGame.actions.buyItem(5);
                }
                if (Collisions.containsPointXY(screen.goldModuleThreeBounds, screen.touchPoint.x, screen.touchPoint.y)) {
                    if(!SnakeGame.settings.hasInAppItem(6))
                        SnakeGame.actions.buyItem(6);
                }
            }
        }
        // Disarmed on every path, so each armed press gives at most one round of purchase tests.
        screen.isTouched = false;
        return false;
    }

    @Override
    public boolean touchDragged (int x, int y, int pointer) {
        return false;
    }

    @Override
    public boolean mouseMoved (int x, int y) {
        return false;
    }

    @Override
    public boolean scrolled (float amountX, float amountY) {
        return false;
    }
}
