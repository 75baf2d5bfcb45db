/*
 * Loading proceeds in three hops. render() starts a LoadingStarter thread once per showing, that
 * thread posts a LoadCompleteTask back through Gdx.app.postRunnable, and the task calls
 * SnakeGame.loadAssetsAndMusic on the render thread in a later frame. The static flags
 * SnakeGame.loadingStarted and SnakeGame.assetsLoaded are the only state shared along this path;
 * show() clears both, so each showing loads again. The camera is sized to the virtual screen from
 * settings, and resize() letterboxes it into the window.
 */
package com.galbelix.snakedefender;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

/**
 * Shows the loading text over the main menu background, starts one loader thread from the first
 * rendered frame, and moves on once SnakeGame.assetsLoaded is true.
 */
public class LoadingScreen implements com.badlogic.gdx.Screen{
    public Rectangle viewport;
    String loadingText = null;
    Game game;
    com.badlogic.gdx.graphics.OrthographicCamera camera;
    com.badlogic.gdx.graphics.g2d.SpriteBatch batch;

    public LoadingScreen(Game game) {
        this.game = game;
        // The camera uses the virtual size from settings; centring it puts world (0, 0) at the
        // bottom-left.
        camera = new com.badlogic.gdx.graphics.OrthographicCamera(SnakeGame.settings.getScreenWidth(), SnakeGame.settings.getScreenHeight());
        camera.position.set(SnakeGame.settings.getScreenWidth() / 2,  SnakeGame.settings.getScreenHeight() / 2, 0);
        batch = ((SnakeGame)game).batch;
        camera.update();
        batch.setProjectionMatrix(camera.combined);
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClear(Gdx.gl.GL_COLOR_BUFFER_BIT);
        batch.begin();
        batch.draw(Assets.mainMenuBackground, 0,0,SnakeGame.settings.getScreenWidth(),SnakeGame.settings.getScreenHeight());
        // The text is centred on x = 610 * scale and drawn 100 * scale up: at scale 1 a text 200
        // wide starts at x = 510.
        SnakeGame.bicubicFont.draw(batch, loadingText, 610 * SnakeGame.settings.getScale() - new com.badlogic.gdx.graphics.g2d.GlyphLayout(SnakeGame.bicubicFont, loadingText).width / 2, 100 * SnakeGame.settings.getScale());

        batch.end();
        // The static loadingStarted flag lets only one LoadingStarter thread start per showing. show() clears
        // it again.
        if (!SnakeGame.loadingStarted) {
            SnakeGame.loadingStarted = true;
            // The thread only posts a task, so the loading itself runs on the render thread after
            // this frame, not on the new thread.
            new Thread(new LoadingStarter(this)).start();
        }

        // This class only ever clears assetsLoaded, so the screen switch waits for the flag to be
        // set somewhere outside this class.
        if (SnakeGame.assetsLoaded) {
            // Checked on every frame, including the one that started the thread.
            game.setScreen(((SnakeGame) game).mainMenuScreen);
        }
    }

    @Override
    public void resize(int width, int height) {
        float viewportScale;
        float aspectRatio = (float) width / height;

        Vector2 offset = new Vector2(0.0f, 0.0f);
        // Example: virtual 1280 by 720 in a 1920 by 1080 window has equal ratios, so the last
        // branch gives scale 1.5 and no offset.
        if (aspectRatio > SnakeGame.settings.getAspectRatio()) {
            viewportScale = height
                    / SnakeGame.settings.getScreenHeight();
            offset.x = (width - SnakeGame.settings.getScreenWidth()
                    * viewportScale)
                    / 2.0f;
        } else if (aspectRatio < SnakeGame.settings.getAspectRatio()) {
            viewportScale = width
                    / SnakeGame.settings.getScreenWidth();
            offset.y = (height - SnakeGame.settings.getScreenHeight()
                    * viewportScale)
                    / 2.0f;
        } else {
            viewportScale = width
                    / SnakeGame.settings.getScreenWidth();
        }
        float viewportWidth = SnakeGame.settings.getScreenWidth()
                * viewportScale;
        float viewportHeight = SnakeGame.settings.getScreenHeight()
                * viewportScale;
        viewport = new Rectangle(offset.x, offset.y, viewportWidth,
                viewportHeight);
        camera.update();
        Gdx.gl.glViewport((int) viewport.x, (int) viewport.y,
                (int) viewport.width, (int) viewport.height);


    }

    @Override
    public void show() {
        // Both flags are static, so clearing them here also wipes what any earlier showing left
        // behind.
        SnakeGame.loadingStarted = false;
        SnakeGame.assetsLoaded = false;
        if (SnakeGame.settings.LANGUAGE == 0) {
            loadingText = "LOADING";
        } else if (SnakeGame.settings.LANGUAGE == 1) {
            loadingText = "ЗАГРУЗКА";
        }
            // Sets the colour on the shared bicubic font, where it stays in effect for other
            // screens.
            SnakeGame.bicubicFont.setColor(Settings.accentColor);
    }

    @Override
    public void hide() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    public void dispose() {
        }
    }
