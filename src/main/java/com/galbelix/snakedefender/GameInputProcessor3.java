package com.galbelix.snakedefender;

/**
 * Input handler for FullPackScreen. Each pointer handler maps x and y through game.camera into
 * game.touchPoint before any hit test.
 */
public class GameInputProcessor3 implements com.badlogic.gdx.InputProcessor {
    final FullPackScreen game;

    public GameInputProcessor3 (FullPackScreen game) {
        this.game = game;
    }

    @Override
    public boolean keyUp (int keycode) {

        // 4 is the Android BACK key
        if (keycode == 4)
            game.exitScreen();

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

        game.camera.unproject(game.touchPoint.set((float) x, (float) y, 0f),
                game.viewport.x, game.viewport.y, game.viewport.width, game.viewport.height);

        // A hit on buyButtonBounds leaves the screen and returns true without setting isTouched,
        // so the matching touchUp call does nothing.
        if(Collisions.containsPointXY(game.buyButtonBounds, game.touchPoint.x, game.touchPoint.y)) {
            game.exitScreen();

            return true;
        }
        game.isTouched = true;

        return false;
    }

    @Override
    public boolean touchUp (int x, int y, int pointer, int button) {
        game.camera.unproject(game.touchPoint.set((float) x, (float) y, 0f),
                game.viewport.x, game.viewport.y, game.viewport.width, game.viewport.height);

        // This acts only when touchDown has set isTouched, and the flag is cleared
        // afterwards in every case.
        if(game.isTouched) {
            if (Collisions.containsPointXY(game.fullPackBounds, game.touchPoint.x, game.touchPoint.y)) {
                if(!SnakeGame.settings.hasInAppItem(1))
                    SnakeGame.actions.buyItem(1);
            }
            // Owning item 1 blocks ids 2 to 6 here, and each id is passed only while that item is
            // not yet owned.
            if (!SnakeGame.settings.hasInAppItem(1)) {
                if (Collisions.containsPointXY(game.disableAdsBounds, game.touchPoint.x, game.touchPoint.y)) {
                    if (!SnakeGame.settings.hasInAppItem(2))
                        SnakeGame.actions.buyItem(2);
                }
                if (Collisions.containsPointXY(game.riskFreeBounds, game.touchPoint.x, game.touchPoint.y)) {
                    if (!SnakeGame.settings.hasInAppItem(3))
                        SnakeGame.actions.buyItem(3);
                }
                if (Collisions.containsPointXY(game.goldModuleOneBounds, game.touchPoint.x, game.touchPoint.y)) {
                    if(!SnakeGame.settings.hasInAppItem(4))
                        SnakeGame.actions.buyItem(4);
                }
                if (Collisions.containsPointXY(game.goldModuleTwoBounds, game.touchPoint.x, game.touchPoint.y)) {
                    if(!SnakeGame.settings.hasInAppItem(5))
                        SnakeGame.actions.buyItem(5);
                }
                if (Collisions.containsPointXY(game.goldModuleThreeBounds, game.touchPoint.x, game.touchPoint.y)) {
                    if(!SnakeGame.settings.hasInAppItem(6))
                        SnakeGame.actions.buyItem(6);
                }
            }
        }
        game.isTouched = false;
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
