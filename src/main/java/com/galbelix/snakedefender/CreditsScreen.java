package com.galbelix.snakedefender;

import com.badlogic.gdx.c_2;
import com.badlogic.gdx.d_2;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.BitmapFont.HAlignment;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

/**
 * Credits page with back, link and rate buttons. It is laid out in design units times the quality
 * scale and letterboxed into the window.
 */
public class CreditsScreen implements com.badlogic.gdx.k {
    c_2 game;
    Vector3 touchPoint;
    com.badlogic.gdx.graphics.g2d.f batch;
    com.badlogic.gdx.k creditsScreen;
    com.badlogic.gdx.graphics.h camera;
    public Rectangle viewport;
    BitmapFont font;

    public CreditsScreen(c_2 game) {
        this.game = game;

        // Must come first, because the camera and layout() read screenWidth, screenHeight, scale
        // and padding.
        updateDimensions();

        camera = new com.badlogic.gdx.graphics.h(screenWidth, screenHeight);
        camera.a.a(screenWidth / 2, screenHeight / 2, 0);

        touchPoint = new Vector3();
        batch = ((SnakeGame) game).batch;
        camera.a();
        batch.a(camera.f);
        font = ((SnakeGame) game).arialFont;

        layout();

        // Kept so CreditsInputHandler can pass this screen to SnakeGame.a.
        creditsScreen = this;
    }

    String titleText = null;
    String creatorText = null;
    String graphicsText = null;
    String helperText = null;
    String musicText = null;
    String trackText = null;
    String composerText = null;
    String rateText = null;

    private float scale;
    private float padding;

    /**
     * Rebuilt on each a() so that language and quality scale changes apply. It also replaces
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

        // These two lines are the same in every language.
        trackText = "Sample Band - 12 Gauge Double Trouble, The Wrong Arm Of The Law Is Back";
        composerText = "Sample Composer (samplecomposer) - Uncle Stu, Ruth & Andy";

        backButton = new Rectangle(40 * scale, 40 * scale, 80 * scale, 80 * scale);
        float linkWidth = 850 * scale;
        // Boxes are centred on the screen: with width 1280 and scale 1, x = 640 - 425 = 215.
        // Height is font.a(...).b for the text wrapped to linkWidth less two paddings, plus two
        // paddings.
        creatorLink = new Rectangle(screenWidth * 0.5f - linkWidth / 2, screenHeight * 0.83f, linkWidth,
                font.a(creatorText, linkWidth - padding * 2).b + padding * 2);
        artistLink = new Rectangle(screenWidth * 0.5f - linkWidth / 2, screenHeight * 0.67f, linkWidth,
                font.a(graphicsText, linkWidth - padding * 2).b + padding * 2);
        helperLink = new Rectangle(screenWidth * 0.5f - linkWidth / 2, screenHeight * 0.51f, linkWidth,
                font.a(helperText, linkWidth - padding * 2).b + padding * 2);
        facebookLink = new Rectangle(screenWidth * 0.5f - linkWidth / 2, screenHeight * 0.31f, linkWidth,
                font.a(helperText, linkWidth - padding * 2).b + padding * 2);
        composerLink = new Rectangle(screenWidth * 0.5f - linkWidth / 2, screenHeight * 0.15f, linkWidth,
                font.a(helperText, linkWidth - padding * 2).b + padding * 2);
        // The rate button hugs rateText with one padding on every side.
        rateButton = new Rectangle(screenWidth * 0.5f - font.a(rateText).a / 2 -padding, screenHeight * 0.08f, font
                .a(rateText).a + padding * 2, font.a(rateText).b + padding * 2);

        inputHandler = new CreditsInputHandler(this);
    }

    /**
     * color.s is multiplied by transparency for this one draw and restored afterwards, so later
     * draws keep the old value.
     */
    public void drawScaled(com.badlogic.gdx.graphics.g2d.o region, float x, float y, float width, float height,
                                  float transparency) {

        com.badlogic.gdx.graphics.b color = batch.e();
        float Opacity = color.s;
        color.s *= transparency;
        batch.a(color);

        batch.a(region, x, y, width, height);

        color.s = Opacity;
        batch.a(color);
    }

    // Common elements
    Rectangle backButton;
    Rectangle creatorLink;
    Rectangle artistLink;
    Rectangle helperLink;
    Rectangle facebookLink;
    Rectangle composerLink;
    Rectangle rateButton;
    CreditsInputHandler inputHandler;
    private float screenWidth;
    private float screenHeight;

    @Override
    public void a(float delta) {
        // Draw
        d_2.g.glClear(d_2.g.GL_COLOR_BUFFER_BIT);
        batch.b();

        // A new region wrapper is made on every frame.
        drawScaled(new com.badlogic.gdx.graphics.g2d.o(Assets.mainMenuBackground), 0, 0, screenWidth, screenHeight, 0.2f);

        // Back button
        Assets.rectangleUINinePatch.a(batch, backButton.x, backButton.y, backButton.width, backButton.height);
        batch.a(Assets.leftArrow, backButton.x + backButton.width / 2.0f - 20 * scale, backButton.y
                + backButton.height / 2.0f - 22 * scale, 39 * scale, 44 * scale);

        // Wrapped text is drawn from the top inner edge of each box, one padding in.
        font.a(batch, creatorText, creatorLink.x + padding, creatorLink.y + creatorLink.height - padding,
                creatorLink.width - padding * 2, BitmapFont.HAlignment.CENTER);

        font.a(batch, graphicsText, artistLink.x + padding, artistLink.y + artistLink.height - padding,
                artistLink.width - padding * 2, HAlignment.CENTER);

        font.a(batch, helperText, helperLink.x + padding, helperLink.y + helperLink.height - padding,
                helperLink.width - padding * 2, HAlignment.CENTER);

        // The heading sits one line, font.a("A").b, above the top of facebookLink.
        font.a(batch, musicText, screenWidth * 0.5f - font.a(musicText).a / 2, facebookLink.y + facebookLink.height + font.a("A").b);

        font.a(batch, trackText, facebookLink.x + padding, facebookLink.y + facebookLink.height - padding,
                facebookLink.width - padding * 2, HAlignment.CENTER);

        font.a(batch, composerText, composerLink.x + padding, composerLink.y + composerLink.height - padding,
                composerLink.width - padding * 2, HAlignment.CENTER);

        com.badlogic.gdx.graphics.g2d.e ninePatch = Assets.rectangleUINinePatch;

        // Pointer 0 is mapped through camera.a with the letterbox viewport so it matches the
        // rectangles. A hit makes the rate button draw with the other nine-patch.
        if (d_2.d.f()) {
            // A local copy, so the touchPoint field used by CreditsInputHandler is left alone.
            Vector3 touchPoint = new Vector3(d_2.d.a(0), d_2.d.b(0), 0);
            camera.a(touchPoint, viewport.x, viewport.y, viewport.width,
                    viewport.height);

            if (Collisions.containsPoint(rateButton,
                    new Vector2(touchPoint.x, touchPoint.y))) {
                ninePatch = Assets.uiSlotGUIWithBackgroundNinePatch;
            }
        }

        ninePatch.a(batch, rateButton.x, rateButton.y, rateButton.width, rateButton.height);

        font.a(batch, rateText, rateButton.x + padding, rateButton.y + rateButton.height - padding);

        batch.d();
    }

    /**
     * Uses the cached screenWidth and screenHeight. Touch checks read viewport, so this must run
     * before the first touch.
     */
    @Override
    public void a(int width, int height) {
        float viewportScale;

        float aspectRatio = (float) width / height;

        Vector2 offset = new Vector2(0.0f, 0.0f);
        if (aspectRatio > SnakeGame.settings.getAspectRatio()) {
            viewportScale = height / screenHeight;
            offset.x = (width - screenWidth * viewportScale) / 2.0f;
        } else if (aspectRatio < SnakeGame.settings.getAspectRatio()) {
            viewportScale = width / screenWidth;
            offset.y = (height - screenHeight * viewportScale) / 2.0f;
        } else {
            viewportScale = width / screenWidth;
        }
        float viewportWidth = screenWidth * viewportScale;
        float viewportHeight = screenHeight * viewportScale;
        viewport = new Rectangle(offset.x, offset.y, viewportWidth, viewportHeight);
        camera.a();

        d_2.g.glViewport((int) viewport.x, (int) viewport.y, (int) viewport.width, (int) viewport.height);
    }

    @Override
    public void a() {
        d_2.g.glClearColor(0.0f, 0.0f, 0.0f, 1);
        updateDimensions();
        font = ((SnakeGame) game).arialFont;
        font.a(Settings.accentColor);

        camera = new com.badlogic.gdx.graphics.h(screenWidth, screenHeight);
        camera.a.a(screenWidth / 2, screenHeight / 2, 0);
        camera.a();
        batch.a(camera.f);

        // Registers the handler made by the previous layout(). The layout() call below builds
        // another one, which the next a() registers. Both point at this screen.
        d_2.d.a(inputHandler);
        d_2.d.b(true);

        layout();
    }

    /**
     * padding is 16 design units, for example 24 at scale 1.5.
     */
    public void updateDimensions() {
        scale = SnakeGame.settings.getQualityScale();
        screenWidth = SnakeGame.settings.getScreenWidth();
        screenHeight = SnakeGame.settings.getScreenHeight();
        padding = 16 * scale;
    }

    @Override
    public void b() {
    }

    @Override
    public void c() {
    }

    @Override
    public void d() {
    }

    public void dispose() {

    }

}
