/*
 * Draws the credits page: a dimmed background, a back button, five wrapped text boxes with a music
 * heading, and a rate button that switches nine-patch while touched. The constructor and show()
 * read scale and virtual size from settings through updateDimensions(), build a camera of that
 * size, then call layout(). layout() picks the texts for the current language and computes the
 * rectangles that render() draws into and CreditsInputHandler tests touches against. resize()
 * computes the letterboxed viewport that both render() and the handler pass to camera.unproject.
 * updateDimensions() must run before layout(), since every rectangle depends on scale, padding and
 * screen size.
 */
package com.galbelix.snakedefender;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Align;

public class CreditsScreen implements com.badlogic.gdx.Screen {
    /**
     * Always cast to SnakeGame to reach the shared batch, font and screens.
     */
    Game game;
    /**
     * Scratch vector filled by CreditsInputHandler when it unprojects a touch.
     */
    Vector3 touchPoint;
    com.badlogic.gdx.graphics.g2d.SpriteBatch batch;
    com.badlogic.gdx.Screen creditsScreen;
    com.badlogic.gdx.graphics.OrthographicCamera camera;
    /**
     * Null until the first resize(); the handler reads it on every touch.
     */
    public Rectangle viewport;
    /**
     * The game's shared font object, so the colour set in show() also applies wherever else this
     * font is drawn.
     */
    BitmapFont font;

    public CreditsScreen(Game game) {
        this.game = game;

        // Must come before the camera, whose size uses screenWidth and screenHeight.
        updateDimensions();

        camera = new com.badlogic.gdx.graphics.OrthographicCamera(screenWidth, screenHeight);
        // Centring the camera puts world (0, 0) at the bottom-left corner, the origin that every
        // rectangle here uses.
        camera.position.set(screenWidth / 2, screenHeight / 2, 0);

        touchPoint = new Vector3();
        batch = ((SnakeGame) game).batch;
        camera.update();
        batch.setProjectionMatrix(camera.combined);
        font = ((SnakeGame) game).arialFont;

        layout();

        // Kept so CreditsInputHandler can pass this screen to SnakeGame.transition.
        creditsScreen = this;
    }

    /**
     * Filled by layout(); for a LANGUAGE other than 0 or 1 the language-dependent texts keep their
     * earlier values.
     */
    String titleText = null;
    String creatorText = null;
    String graphicsText = null;
    String helperText = null;
    String musicText = null;
    String trackText = null;
    String composerText = null;
    String rateText = null;

    private float scale;
    /**
     * Set to 16 * scale by updateDimensions() and used as the inner margin of every box.
     */
    private float padding;

    /**
     * Rebuilt on each show() so that language and quality scale changes apply. It also replaces
     * inputHandler.
     */
    public void layout() {
        if (SnakeGame.settings.LANGUAGE == 0) {
            titleText = "Credits";
            creatorText = "Created by\nExample Studio - studio.example";
            graphicsText = "Graphics\nIvan Ivanov (sampleartist) - fl.ru/users/sampleartist";
            helperText = "With help of\nHelper Labs - helper.example";
            musicText = "Music";
            rateText = "RATE";
        } else if (SnakeGame.settings.LANGUAGE == 1) {
            titleText = "Создатели";
            creatorText = "Создал\nExample Studio - studio.example";
            graphicsText = "Графика\nИван Иванов (sampleartist) - fl.ru/users/sampleartist";
            helperText = "С помощью\nHelper Labs - helper.example";
            musicText = "Музыка";
            rateText = "Оценить";
        }

        // These two texts are the same in every language.
        trackText = "Sample Band - 12 Gauge Double Trouble, The Wrong Arm Of The Law Is Back";
        composerText = "Sample Composer (samplecomposer) - Uncle Stu, Ruth & Andy";

        // At scale 1 the back button is an 80 by 80 square placed 40 units in from the bottom-left
        // corner.
        backButton = new Rectangle(40 * scale, 40 * scale, 80 * scale, 80 * scale);
        float linkWidth = 850 * scale;
        // Boxes are centred on the screen: with width 1280 and scale 1, x = 640 - 425 = 215.
        // Height is the GlyphLayout height of the text wrapped to linkWidth less two paddings, plus two
        // paddings.
        creatorLink = new Rectangle(screenWidth * 0.5f - linkWidth / 2, screenHeight * 0.83f, linkWidth,
                new GlyphLayout(font, creatorText, font.getColor(), linkWidth - padding * 2, Align.left, true).height + padding * 2);
        // Each box's y is its bottom edge at a fixed fraction of screenHeight; with screenHeight
        // 720 the five boxes start at 597.6, 482.4, 367.2, 223.2 and 108 and grow upward by their
        // text height.
        artistLink = new Rectangle(screenWidth * 0.5f - linkWidth / 2, screenHeight * 0.67f, linkWidth,
                new GlyphLayout(font, graphicsText, font.getColor(), linkWidth - padding * 2, Align.left, true).height + padding * 2);
        helperLink = new Rectangle(screenWidth * 0.5f - linkWidth / 2, screenHeight * 0.51f, linkWidth,
                new GlyphLayout(font, helperText, font.getColor(), linkWidth - padding * 2, Align.left, true).height + padding * 2);
        facebookLink = new Rectangle(screenWidth * 0.5f - linkWidth / 2, screenHeight * 0.31f, linkWidth,
                new GlyphLayout(font, trackText, font.getColor(), linkWidth - padding * 2, Align.left, true).height + padding * 2);
        composerLink = new Rectangle(screenWidth * 0.5f - linkWidth / 2, screenHeight * 0.15f, linkWidth,
                new GlyphLayout(font, composerText, font.getColor(), linkWidth - padding * 2, Align.left, true).height + padding * 2);
        // The rate button is sized to its text plus one padding on each side and centred: with
        // width 1280, scale 1 and a text 100 wide, x = 640 - 50 - 16 = 574 and width = 132.
        rateButton = new Rectangle(screenWidth * 0.5f - new GlyphLayout(font, rateText).width / 2 -padding, screenHeight * 0.08f, new GlyphLayout(font, rateText)
                .width + padding * 2, new GlyphLayout(font, rateText).height + padding * 2);

        // A fresh handler on each layout; show() registers the one made by the layout() before it.
        inputHandler = new CreditsInputHandler(this);
    }

    /**
     * color.a is multiplied by transparency for this one draw and restored afterwards, so later
     * draws keep the old value.
     */
    public void drawScaled(com.badlogic.gdx.graphics.g2d.TextureRegion region, float x, float y, float width, float height,
                                  float transparency) {

        com.badlogic.gdx.graphics.Color color = batch.getColor();
        float oldAlpha = color.a;
        color.a *= transparency;
        batch.setColor(color);

        batch.draw(region, x, y, width, height);

        color.a = oldAlpha;
        batch.setColor(color);
    }

    // Common elements
    Rectangle backButton;
    /**
     * Hit and draw rectangles in camera units, rebuilt by every layout() and read by
     * CreditsInputHandler.
     */
    Rectangle creatorLink;
    Rectangle artistLink;
    Rectangle helperLink;
    Rectangle facebookLink;
    Rectangle composerLink;
    Rectangle rateButton;
    CreditsInputHandler inputHandler;
    /**
     * Virtual screen size from settings, not the window size; the camera and layout() work in
     * these units.
     */
    private float screenWidth;
    private float screenHeight;

    @Override
    public void render(float delta) {
        // Draw
        Gdx.gl.glClear(Gdx.gl.GL_COLOR_BUFFER_BIT);
        batch.begin();

        // Alpha 0.2 over the black clear colour set in show() dims the menu background.
        drawScaled(new com.badlogic.gdx.graphics.g2d.TextureRegion(Assets.mainMenuBackground), 0, 0, screenWidth, screenHeight, 0.2f);

        // Back button
        Assets.rectangleUINinePatch.draw(batch, backButton.x, backButton.y, backButton.width, backButton.height);
        // The 39 by 44 arrow is shifted back by about half its size so it sits in the centre of
        // the back button.
        batch.draw(Assets.leftArrow, backButton.x + backButton.width / 2.0f - 20 * scale, backButton.y
                + backButton.height / 2.0f - 22 * scale, 39 * scale, 44 * scale);

        // y is the top of the text, so each box's text starts one padding below the box's top
        // edge; wrapping uses the same width as in layout(), so the text height matches the box.
        font.draw(batch, creatorText, creatorLink.x + padding, creatorLink.y + creatorLink.height - padding,
                creatorLink.width - padding * 2, Align.center, true);

        font.draw(batch, graphicsText, artistLink.x + padding, artistLink.y + artistLink.height - padding,
                artistLink.width - padding * 2, Align.center, true);

        font.draw(batch, helperText, helperLink.x + padding, helperLink.y + helperLink.height - padding,
                helperLink.width - padding * 2, Align.center, true);

        // The heading sits one line, the GlyphLayout height of "A", above the top of facebookLink.
        font.draw(batch, musicText, screenWidth * 0.5f - new GlyphLayout(font, musicText).width / 2, facebookLink.y + facebookLink.height + new GlyphLayout(font, "A").height);

        font.draw(batch, trackText, facebookLink.x + padding, facebookLink.y + facebookLink.height - padding,
                facebookLink.width - padding * 2, Align.center, true);

        font.draw(batch, composerText, composerLink.x + padding, composerLink.y + composerLink.height - padding,
                composerLink.width - padding * 2, Align.center, true);

        com.badlogic.gdx.graphics.g2d.NinePatch ninePatch = Assets.rectangleUINinePatch;

        // Pointer 0 is mapped through camera.unproject with the letterbox viewport so it matches the
        // rectangles. A hit makes the rate button draw with the other nine-patch.
        if (Gdx.input.isTouched()) {
            // Uses its own vector, so the handler's touchPoint is left as it was.
            Vector3 touchPoint = new Vector3(Gdx.input.getX(0), Gdx.input.getY(0), 0);
            camera.unproject(touchPoint, viewport.x, viewport.y, viewport.width,
                    viewport.height);

            if (Collisions.containsPoint(rateButton,
                    new Vector2(touchPoint.x, touchPoint.y))) {
                ninePatch = Assets.uiSlotGUIWithBackgroundNinePatch;
            }
        }

        // Drawn after the touch test, so the chosen nine-patch applies in this same frame.
        ninePatch.draw(batch, rateButton.x, rateButton.y, rateButton.width, rateButton.height);

        // Text is placed one padding in from the left and top, matching how layout() sized the
        // button around it.
        font.draw(batch, rateText, rateButton.x + padding, rateButton.y + rateButton.height - padding);

        batch.end();
    }

    @Override
    public void resize(int width, int height) {
        float viewportScale;

        // Compares the window's aspect ratio with the settings' ratio to choose which side fills
        // the window.
        float aspectRatio = (float) width / height;

        Vector2 offset = new Vector2(0.0f, 0.0f);
        if (aspectRatio > SnakeGame.settings.getAspectRatio()) {
            // Window wider than the game: the height fills it and the side bars share the leftover
            // width.
            viewportScale = height / screenHeight;
            offset.x = (width - screenWidth * viewportScale) / 2.0f;
        } else if (aspectRatio < SnakeGame.settings.getAspectRatio()) {
            // Example with virtual 1280 by 720 in a 1000 by 1000 window: scale = 0.78125, height =
            // 562.5, so offset.y = (1000 - 562.5) / 2 = 218.75.
            viewportScale = width / screenWidth;
            offset.y = (height - screenHeight * viewportScale) / 2.0f;
        } else {
            viewportScale = width / screenWidth;
        }
        float viewportWidth = screenWidth * viewportScale;
        float viewportHeight = screenHeight * viewportScale;
        viewport = new Rectangle(offset.x, offset.y, viewportWidth, viewportHeight);
        camera.update();

        // The casts truncate, so the GL viewport can be up to one pixel smaller than the float
        // rectangle used for unprojection.
        Gdx.gl.glViewport((int) viewport.x, (int) viewport.y, (int) viewport.width, (int) viewport.height);
    }

    @Override
    public void show() {
        Gdx.gl.glClearColor(0.0f, 0.0f, 0.0f, 1);
        // Settings may have changed since the last showing, so size and scale are read again
        // before the camera and layout() use them.
        updateDimensions();
        font = ((SnakeGame) game).arialFont;
        font.setColor(Settings.accentColor);

        camera = new com.badlogic.gdx.graphics.OrthographicCamera(screenWidth, screenHeight);
        camera.position.set(screenWidth / 2, screenHeight / 2, 0);
        camera.update();
        batch.setProjectionMatrix(camera.combined);

        // Registers the handler made by the previous layout(). The layout() call below builds
        // another one, which the next show() registers. Both point at this screen.
        Gdx.input.setInputProcessor(inputHandler);
        // Keeps the platform from acting on Back, so the handler's keyUp receives it.
        Gdx.input.setCatchBackKey(true);

        // Runs after the dimensions and font are refreshed, since the rectangles are measured with
        // both.
        layout();
    }

    public void updateDimensions() {
        scale = SnakeGame.settings.getScale();
        screenWidth = SnakeGame.settings.getScreenWidth();
        screenHeight = SnakeGame.settings.getScreenHeight();
        // Example: scale 1.5 gives padding 24.
        padding = 16 * scale;
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void hide() {
    }

    public void dispose() {

    }

}
