/*
 * Runs the game's main menu. Each frame, render() picks one of three views from shared state: the
 * exit confirmation while menuState is 1, a settings-load error screen while
 * SnakeGame.settingsLoadFailed is set, or else the normal menu with mode buttons, corner icons and
 * at most one first-run hint. Touches are unprojected through the letterboxed viewport that
 * resize() computes, then tested against the rectangles that layoutButtons() builds from
 * screenWidth, screenHeight and uiScale. Those three values are only read in show(), so layout,
 * camera and hints all depend on show() running before the screen is drawn or touched. The error
 * screen acts on touch release; every other tap acts on touch down.
 */
package com.galbelix.snakedefender;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Align;

import java.util.ArrayList;

/**
 * Serves as both the Screen and the InputProcessor, so the rectangles it draws with are the same
 * ones its touch handlers test.
 */
public class MainMenuScreen implements Screen, InputProcessor {
    Game game;
    OrthographicCamera camera;
    SpriteBatch batch;

    /**
     * Design-space size read from settings in show(). It is zero until then, which makes every
     * rectangle laid out by the constructor zero-sized.
     */
    private float screenWidth;
    private float screenHeight;

    /**
     * Letterboxed window area in pixels, computed by resize(). Passing it to every unproject()
     * call removes the bar offset from touch coordinates.
     */
    Rectangle viewport;
    /**
     * Reused by touchDown() and touchUp() for each unprojected touch instead of allocating a new
     * vector.
     */
    private Vector3 touchPoint;
    BitmapFont font;

    public Rectangle careerButton;
    public Rectangle classicButton;
    private Rectangle hardcoreLeftButton;
    private Rectangle hardcoreRightButton;
    public Rectangle settingsButton;
    public Rectangle shopButton;
    private Rectangle leaderboardsButton;
    private Rectangle achievementsButton;
    private Rectangle logoutButton;
    public Rectangle exitButton;
    public Rectangle helpButton;
    private Rectangle retryBounds;
    private Rectangle backupBounds;
    private Rectangle newGameBounds;

    /**
     * Exit-dialog boxes. drawExitDialog() overwrites rateButton's width every frame according to
     * the language.
     */
    private Rectangle exitOkButton;
    private Rectangle cancelButton;
    private Rectangle rateButton;

    /**
     * Wraps this screen. Both the constructor and show() install it as the global input processor.
     */
    private InputMultiplexer inputMultiplexer = new InputMultiplexer(this);

    /**
     * 1 shows the exit dialog and 0 the normal menu; keyUp() and touchDown() also branch on it.
     */
    int menuState;
    private Rectangle loginButton;
    /**
     * Multiplier from design units to screen units, read in show(). It is 0 before that.
     */
    private float uiScale;
    /**
     * Error-screen strings, filled by layoutButtons() for language 0 or 1 and reused by render()
     * each frame.
     */
    private String errorTitle = null;
    private String retryLabel = null;
    private String backupLabel = null;
    private String newGameLabel = null;
    /**
     * uiScale is still 0 when these initializers run, so both fields start at 0. layoutButtons()
     * recomputes them once show() has read the real scale.
     */
    private float messagePadding = 16 * uiScale;
    private float messageWidth = 700 * uiScale;
    /**
     * Set once the store page has been opened from the exit dialog. It hides the rate box and
     * prompt until CANCEL clears it.
     */
    boolean rateRequested;
    /**
     * Milliseconds the normal menu has been drawn, used as the hint arrow's animation time. The
     * int compound assignment drops each frame's fractional millisecond, so a 16.6 ms frame adds
     * 16.
     */
    int elapsedMillis;

    /**
     * Queue of DialogPanel hints. Only element 0 is drawn and dismissed, so hints appear one at a
     * time in the order show() adds them.
     */
    ArrayList hints = new ArrayList();

    public MainMenuScreen(Game game) {
        this.game = game;
        // screenWidth and screenHeight are still 0 here. show() rebuilds the camera once they have
        // been read from settings.
        this.camera = new OrthographicCamera(screenWidth, screenHeight);
        this.camera.position.set(screenWidth / 2, screenHeight / 2, 0);
        batch = ((SnakeGame) game).batch;
        Gdx.input.setInputProcessor(inputMultiplexer);
        touchPoint = new Vector3();
        viewport = new Rectangle();
        font = ((SnakeGame) game).arialFont;
        // Runs with zero size and scale here, so all rectangles stay empty until show() calls
        // layoutButtons() again.
        layoutButtons();
        SnakeGame.actions.showAds(false);
    }

    /**
     * Builds every hit rectangle from screenWidth, screenHeight and uiScale, so it must run after
     * those are set and again whenever they change. Rectangles are replaced, not resized. With
     * uiScale 1 and a 1280x720 screen, settingsButton is at (1200, 640) sized 56x56, and
     * helpButton is at (1202, 10) sized 68x68.
     */
    public void layoutButtons() {
        // Exit-dialog boxes are sized from screenWidth alone. A width of 1280 gives an OK box 192
        // by 89.6 at x 448.
        exitOkButton = new Rectangle(screenWidth * 0.35f, screenHeight / 2, screenWidth * 0.15f, screenWidth * 0.07f);
        cancelButton = new Rectangle(screenWidth * 0.55f, screenHeight / 2, screenWidth * 0.16f, screenWidth * 0.07f);
        rateButton = new Rectangle(screenWidth * 0.45f, screenHeight * 0.30f, screenWidth * 0.15f, screenWidth * 0.07f);

        hardcoreLeftButton = new Rectangle(screenWidth * 0.2f, screenHeight * 0.45f, 400 * uiScale, 70 * uiScale);
        hardcoreRightButton = new Rectangle(screenWidth * 0.6f, screenHeight * 0.45f, 440 * uiScale, 70 * uiScale);

        // Login and logout share one rectangle. render() draws the icon that matches the signed-in
        // state, and touchDown() uses that state to choose the action.
        loginButton = new Rectangle(20 * uiScale, screenHeight - 74 * uiScale, 59 * uiScale, 50 * uiScale);
        logoutButton = new Rectangle(20 * uiScale, screenHeight - 74 * uiScale, 59 * uiScale, 50 * uiScale);
        leaderboardsButton = new Rectangle(120 * uiScale, screenHeight - 68 * uiScale, 54 * uiScale, 43 * uiScale);
        achievementsButton = new Rectangle(220 * uiScale, screenHeight - 76 * uiScale, 42 * uiScale, 60 * uiScale);

        // The mode buttons use fixed design-unit positions scaled by uiScale, not fractions of
        // screenWidth.
        careerButton = new Rectangle(172 * uiScale, 70 * uiScale, 300 * uiScale, 80 * uiScale);
        classicButton = new Rectangle(752 * uiScale, 70 * uiScale, 300 * uiScale, 80 * uiScale);

        settingsButton = new Rectangle(screenWidth - 80 * uiScale, screenHeight - 80 * uiScale, 56 * uiScale, 56 * uiScale);
        // Centred horizontally: half the 55-unit width is about 27, so the box starts 27 units
        // left of the screen centre.
        shopButton = new Rectangle(screenWidth / 2 - 27 * uiScale, screenHeight - 80 * uiScale, 55 * uiScale, 69 * uiScale);
        exitButton = new Rectangle(10 * uiScale, 10 * uiScale, 54 * uiScale, 67 * uiScale);
        // Anchored 10 units from the right edge by subtracting both the margin and the 68-unit
        // width from screenWidth.
        helpButton = new Rectangle(screenWidth - 10 * uiScale - 68 * uiScale, 10 * uiScale, 68 * uiScale, 68 * uiScale);

        { // ERROR windows
            // Only languages 0 and 1 have texts. They are chosen before the boxes below because
            // each box's height is measured from its label.
            if (SnakeGame.settings.LANGUAGE == 0) {
                errorTitle = "Failed to load settings";
                retryLabel = "Try to load again";
                backupLabel = "Load from auto-backup (may be not last variant of settings)";
                newGameLabel = "Begin new game (loose game progress but in-app purchases, google achievements and leaderboards should be fine)";
            } else if (SnakeGame.settings.LANGUAGE == 1) {
                errorTitle = "Ошибка загрузки сохранения";
                retryLabel = "Попробовать снова";
                backupLabel = "Загрузить из авто-бэкапа (может быть не последний вариант)";
                newGameLabel = "Начать новую игру (потеря игрового прогресса, но внутренние покупки, google достижения и лидерборды должны быть в порядке)";
            }
            messagePadding = 16 * uiScale;
            messageWidth = 700 * uiScale;
            // Each box is messageWidth plus padding on both sides, centred on screenWidth/2, and
            // as tall as its label wrapped to messageWidth plus padding above and below. With
            // uiScale 1 and width 1280, the box starts at x 640 - 350 - 16 = 274 and is 732 wide;
            // a label wrapping to 60 pixels makes it 92 tall.
            retryBounds = new Rectangle(screenWidth/2 - messageWidth / 2 - messagePadding, 400 * uiScale, messageWidth + (messagePadding * 2), new GlyphLayout(font, retryLabel, font.getColor(), messageWidth, Align.left, true).height + (messagePadding * 2));
            // The bottoms are fixed at 400, 270 and 100 units, so a label that wraps to more lines
            // grows its box upward toward the one above.
            backupBounds = new Rectangle(screenWidth/2 - messageWidth / 2 - messagePadding, 270 * uiScale, messageWidth + (messagePadding * 2), new GlyphLayout(font, backupLabel, font.getColor(), messageWidth, Align.left, true).height + (messagePadding * 2));
            newGameBounds = new Rectangle(screenWidth/2 - messageWidth / 2 - messagePadding, 100 * uiScale, messageWidth + (messagePadding * 2), new GlyphLayout(font, newGameLabel, font.getColor(), messageWidth, Align.left, true).height + (messagePadding * 2));
        }
    }

    /**
     * Scales the batch's current alpha by alpha for one draw, then restores the old alpha so later
     * draws keep their tint. A batch alpha of 1 with alpha 0.2 draws the region at 0.2. The Color
     * from getColor() is edited in place and handed back through setColor(). The batch must
     * already be begun.
     */
    public void drawFaded(TextureRegion region, float x, float y, float width, float height, float alpha) {
        Color color = batch.getColor();
        float oldAlpha = color.a;
        color.a *= alpha;
        batch.setColor(color);
        batch.draw(region, x, y, width, height);
        color.a = oldAlpha;
        batch.setColor(color);
    }

    @Override
    public void render (float delta) {
        // Clears with the black that show() set through glClearColor.
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        camera.update();
        // camera.combined is pushed to the batch before any begin(), so all three views draw with
        // the current camera.
        batch.setProjectionMatrix(camera.combined);

        if (menuState == 2) {
        } else if (menuState == 1) {
            // The faded background gets its own begin/end pair because drawExitDialog() begins and
            // ends the batch itself.
            batch.begin();
            drawFaded(new TextureRegion(Assets.mainMenuBackground), 0, 0, screenWidth, screenHeight, 0.2f);
            batch.end();
            drawExitDialog();
        } else if (SnakeGame.settingsLoadFailed) {
            batch.begin();
            drawFaded(new TextureRegion(Assets.mainMenuBackground), 0, 0, screenWidth, screenHeight, 0.2f);

            // Centred by subtracting half the measured title width from the screen centre; the
            // title sits 550 units up.
            font.draw(batch, errorTitle, screenWidth / 2 - new GlyphLayout(font, errorTitle).width / 2, 550 * uiScale);

            // Each box defaults to the plain nine-patch. While a finger or button is held, the box
            // under the first pointer switches to the slot nine-patch, giving press feedback
            // before touchUp() acts on release.
            NinePatch retryLabelBg = Assets.rectangleUINinePatch;
            NinePatch backupLabelBg = Assets.rectangleUINinePatch;
            NinePatch newGameLabelBg = Assets.rectangleUINinePatch;
            if (Gdx.input.isTouched()) {
                Vector3 testPoint = new Vector3(Gdx.input.getX(0), Gdx.input.getY(0), 0);
                // Unprojects through the same letterboxed viewport as the touch handlers, so the
                // highlight matches the area touchUp() tests.
                camera.unproject(testPoint, viewport.x, viewport.y, viewport.width, viewport.height);
                retryLabelBg = Collisions.containsPoint(retryBounds, new Vector2(testPoint.x, testPoint.y)) ? Assets.uiSlotGUIWithBackgroundNinePatch : retryLabelBg;
                backupLabelBg = Collisions.containsPoint(backupBounds, new Vector2(testPoint.x, testPoint.y)) ? Assets.uiSlotGUIWithBackgroundNinePatch : backupLabelBg;
                newGameLabelBg = Collisions.containsPoint(newGameBounds, new Vector2(testPoint.x, testPoint.y)) ? Assets.uiSlotGUIWithBackgroundNinePatch : newGameLabelBg;
            }
            retryLabelBg.draw(batch, retryBounds.x, retryBounds.y, retryBounds.width, retryBounds.height);
            // Text starts messagePadding inside the box and is drawn down from padding below its
            // top, wrapped and centred within messageWidth. This matches the height measured in
            // layoutButtons().
            font.draw(batch, retryLabel, retryBounds.x + messagePadding, retryBounds.y + retryBounds.height - messagePadding, messageWidth, Align.center, true);
            backupLabelBg.draw(batch, backupBounds.x, backupBounds.y, backupBounds.width, backupBounds.height);
            font.draw(batch, backupLabel, backupBounds.x + messagePadding, backupBounds.y + backupBounds.height - messagePadding, messageWidth, Align.center, true);
            newGameLabelBg.draw(batch, newGameBounds.x, newGameBounds.y, newGameBounds.width, newGameBounds.height);
            font.draw(batch, newGameLabel, newGameBounds.x + messagePadding, newGameBounds.y + newGameBounds.height - messagePadding, messageWidth, Align.center, true);
            batch.end();
        } else {
            // Advances only while the normal menu is shown, so the hint arrow's animation holds
            // still under the dialog and the error screen.
            elapsedMillis += delta * 1000;
            batch.begin();
            // Drawn at full opacity here, unlike the 0.2-alpha background behind the dialog and
            // error screen.
            batch.draw(Assets.mainMenuBackground, 0, 0, screenWidth, screenHeight);
            drawTinted(batch, Assets.settingsMainMenuIcon, settingsButton.x, settingsButton.y, settingsButton.width, settingsButton.height, Settings.accentColor);
            // The dollar icon is 35 units wide, centred in shopButton by starting 17 units left of
            // its centre, and keeps the button's full height.
            drawTinted(batch, Assets.uiDollar,
                    shopButton.x + (shopButton.width / 2) - uiScale * 17, shopButton.y,
                    uiScale * 35, shopButton.height,
                    Settings.accentColor);
            // The exit and help icons are inset 10 units from the left and bottom and made 10
            // units narrower and shorter, so they sit against the top right of their buttons.
            drawTinted(batch, Assets.exitIcon, exitButton.x + 10 * uiScale, exitButton.y + 10 * uiScale, exitButton.width - 10 * uiScale, exitButton.height - 10 * uiScale, Settings.accentColor);

            drawTinted(batch, Assets.infoIcon, helpButton.x + 10 * uiScale, helpButton.y + 10 * uiScale, helpButton.width - 10 * uiScale, helpButton.height - 10 * uiScale, Settings.accentColor);

            String careerButtonLabel = null;
            String classicButtonLabel = null;
            { // game mode labels
                if (SnakeGame.settings.LANGUAGE == 0) {
                    careerButtonLabel = "CAREER";
                    classicButtonLabel = "CLASSIC";
                } else if (SnakeGame.settings.LANGUAGE == 1) {
                    careerButtonLabel = "КАРЬЕРА";
                    classicButtonLabel = "КЛАССИКА";
                }
            }
            // Centres the label on the button: x backs off half the text width, and since the font
            // draws downward from y, adding half the text height centres it vertically. With
            // uiScale 1, careerButton's centre is (172 + 150, 70 + 40) = (322, 110).
            Vector2 buttonCentre = new Vector2(careerButton.x + careerButton.width / 2, careerButton.y + careerButton.height / 2);
            SnakeGame.bicubicFont.draw(batch, careerButtonLabel,
                    buttonCentre.x - new GlyphLayout(SnakeGame.bicubicFont, careerButtonLabel).width/2,
                    buttonCentre.y + new GlyphLayout(SnakeGame.bicubicFont, careerButtonLabel).height/2);

            buttonCentre = new Vector2(classicButton.x + classicButton.width / 2, classicButton.y + classicButton.height / 2);
            SnakeGame.bicubicFont.draw(batch, classicButtonLabel,
                    buttonCentre.x - new GlyphLayout(SnakeGame.bicubicFont, classicButtonLabel).width/2,
                    buttonCentre.y + new GlyphLayout(SnakeGame.bicubicFont, classicButtonLabel).height/2);

            // When signed in, the plain Google icon is drawn and then drawn again tinted over
            // itself, and the leaderboard and achievement icons appear. Otherwise only the gray
            // icon is drawn, in the same rectangle that touchDown() treats as the login button.
            if (((SnakeGame) game).actions.isSignedIn()) {
                batch.draw(Assets.googlePlus, logoutButton.x, logoutButton.y, logoutButton.width, logoutButton.height);
                drawTinted(batch, Assets.googlePlus, logoutButton.x, logoutButton.y, logoutButton.width, logoutButton.height, Settings.accentColor);
                drawTinted(batch, Assets.leaderboardIcon, leaderboardsButton.x, leaderboardsButton.y, leaderboardsButton.width, leaderboardsButton.height, Settings.accentColor);
                drawTinted(batch, Assets.achievementIcon, achievementsButton.x, achievementsButton.y, achievementsButton.width, achievementsButton.height, Settings.accentColor);
            } else if (!((SnakeGame) game).actions.isSignedIn()) {
                batch.draw(Assets.googlePlusGray, loginButton.x, loginButton.y, loginButton.width, loginButton.height);
            }

            // Only the first queued hint is drawn. DialogPanel bounds are in unscaled units, so
            // every coordinate and size is multiplied by uiScale here; a panel x of 200 lands at
            // 300 when uiScale is 1.5.
            if (hints.size() != 0) {
                DialogPanel panel = (DialogPanel) hints.get(0);
                if (panel.anchored) {
                    // The arrow is rotated by panel.angle around the centre of its drawn
                    // rectangle, with elapsedMillis as the animation time.
                    batch.draw(Assets.arrowHintAnimation.getKeyFrame(elapsedMillis, 0),
                            panel.anchorBounds.x * uiScale,
                            panel.anchorBounds.y * uiScale,
                            (panel.anchorBounds.width/2) * uiScale, (panel.anchorBounds.height/2) * uiScale,
                            panel.anchorBounds.width * uiScale,
                            panel.anchorBounds.height * uiScale,
                            1, 1, panel.angle);
                }
                Assets.uiRectangleYellowWithBackgroundNinePatch.draw(
                        batch,
                        panel.bounds.x * uiScale, panel.bounds.y * uiScale,
                        panel.bounds.width * uiScale, panel.bounds.height * uiScale);
                // Title and button text switch to highlightColor, and the font goes back to
                // accentColor after each. show() made accentColor the font's default for the rest
                // of the menu.
                font.setColor(Settings.highlightColor);
                font.draw(batch, panel.title,
                        (panel.bounds.x + DialogPanel.padding) * uiScale,
                        (panel.bounds.y + panel.bounds.height - DialogPanel.margin) * uiScale,
                        DialogPanel.panelWidth * uiScale, Align.center, true);
                font.setColor(Settings.accentColor);
                if (panel.icon != null) {
                    batch.draw(
                            panel.icon,
                            panel.iconBounds.x * uiScale, panel.iconBounds.y * uiScale,
                            panel.iconBounds.width * uiScale, panel.iconBounds.height * uiScale);
                }
                // The OK box drawn at okBounds is the area touchDown() tests after dividing the
                // touch by uiScale.
                if (panel.showOkButton) {
                    Assets.uiRectangleYellowNinePatch.draw(
                            batch,
                            panel.okBounds.x * uiScale, panel.okBounds.y * uiScale,
                            panel.okBounds.width * uiScale, panel.okBounds.height * uiScale);
                    font.setColor(Settings.highlightColor);
                    font.draw(batch,
                            "OK",
                            (panel.okBounds.x + DialogPanel.padding) * uiScale,
                            (panel.okBounds.y + panel.okBounds.height - DialogPanel.margin) * uiScale);
                    font.setColor(Settings.accentColor);
                }
                if (panel.showSecondButton) {
                    Assets.uiRectangleYellowNinePatch.draw(
                            batch,
                            panel.secondBounds.x * uiScale, panel.secondBounds.y * uiScale,
                            panel.secondBounds.width * uiScale, panel.secondBounds.height * uiScale);
                    font.setColor(Settings.highlightColor);
                    font.draw(batch,
                            panel.secondLabel,
                            (panel.secondBounds.x + DialogPanel.padding) * uiScale,
                            (panel.secondBounds.y + panel.secondBounds.height - DialogPanel.margin) * uiScale);
                    font.setColor(Settings.accentColor);
                }
            }

            batch.end();
        }
    }

    /**
     * The old color is copied first because SpriteBatch.getColor() returns the batch's own Color
     * object, which setColor() overwrites in place. Without the copy, the restore would reapply
     * the tint.
     */
    public static void drawTinted(SpriteBatch batch, TextureRegion region, float x, float y, float width, float height, Color color) {
        Color oldColor = new Color(batch.getColor());
        batch.setColor(color);
        batch.draw(region, x, y, width, height);
        batch.setColor(oldColor);
    }

    /**
     * Draws the exit dialog in its own begin/end pair, so callers must have ended the batch. Text
     * positions and the rate-box width are fixed pixel values not scaled by uiScale, while the OK
     * and CANCEL boxes follow screenWidth from layoutButtons().
     */
    public void drawExitDialog() {
        String rateString = null;
        String ratePrompt = null;
        String cancelString = null;
        String okString = null;
        String exitQuestion = null;

        batch.begin();

        Assets.rectangleUINinePatch.draw(batch, exitOkButton.x, exitOkButton.y,
                exitOkButton.width, exitOkButton.height);

        Assets.rectangleUINinePatch.draw(batch, cancelButton.x, cancelButton.y,
                cancelButton.width, cancelButton.height);

        { // exit dialog labels
            if (SnakeGame.settings.LANGUAGE == 0) {
                // The rate box width suits each language's word and is reset every frame,
                // replacing the width set by layoutButtons().
                rateButton.setWidth(140);

                rateString = "RATE";
                ratePrompt = "Please rate this game :)";
                cancelString = "CANCEL";
                okString = "OK";
                exitQuestion = "Do you really want to exit?";
            } else
            if (SnakeGame.settings.LANGUAGE == 1) {
                rateButton.setWidth(190);

                rateString = "Оценить";
                ratePrompt = "Пожалуйста оцените приложение :)";
                cancelString = "ОТМЕНА";
                okString = "ДА";
                exitQuestion = "Вы действительно хотите выйти? ";
            }
        }

        font.draw(batch, exitQuestion, 460, screenHeight / 2 + 140);

        font.draw(batch, okString, exitOkButton.x + 45 , exitOkButton.y + 45);
        font.draw(batch, cancelString, cancelButton.x + 30 , cancelButton.y + 45);

        // After the store page has been opened, the rate box and its prompt are no longer drawn,
        // and touchDown() stops reopening the page.
        if (!rateRequested) {
            Assets.rectangleUINinePatch.draw(batch, rateButton.x, rateButton.y,
                    rateButton.width, rateButton.height);
            font.draw(batch, ratePrompt, rateButton.x - 70, rateButton.y + 120);
            font.draw(batch, rateString, rateButton.x + 30 , rateButton.y + 45);
        }

        batch.end();
    }

    /**
     * Fits the design size into the window while keeping its aspect ratio and centring it, storing
     * the result in viewport for glViewport and for unprojecting touches. A window wider than the
     * settings' ratio is scaled by height, with bars left and right. Design size 1280x720 in a
     * 2000x720 window gives scale 1 and an x offset of (2000 - 1280) / 2 = 360. A taller window is
     * scaled by width, with bars above and below.
     */
    @Override
    public void resize(int width, int height) {
        float scale;
        float aspectRatio = (float) width / (float) height;
        Vector2 viewportOffset = new Vector2(0, 0);

        if (aspectRatio > SnakeGame.settings.getAspectRatio()) {
            scale = (float) height / screenHeight;
            viewportOffset.x = (width - screenWidth * scale) / 2;
        } else if (aspectRatio < SnakeGame.settings.getAspectRatio()) {
            scale = (float) width / screenWidth;
            viewportOffset.y = (height - screenHeight * scale) / 2;
        } else {
            scale = (float) width / screenWidth;
        }

        float viewportWidth = screenWidth * scale;
        float viewportHeight = screenHeight * scale;
        // Replaced on each resize; render() and both touch handlers read the current one.
        viewport = new Rectangle(viewportOffset.x, viewportOffset.y, viewportWidth, viewportHeight);
        camera.update();
        Gdx.gl.glViewport((int) viewport.x, (int) viewport.y,
                (int) viewport.width, (int) viewport.height);
    }

    /**
     * Does nothing while music is off. The background track is released and set to null unless the
     * settings screen's or the shop's fromGame flag asks to keep it.
     */
    public static void updateMusic() {
        if (SnakeGame.settings.musicOn) {
            // Starts the menu track only when it is not already playing, so repeated show() calls
            // do not restart it.
            if (!Assets.ruthAndyMusic.isPlaying())
                Assets.ruthAndyMusic.play();
            // Checked for null first because an earlier call may have set it to null.
            if (Assets.backgroundMusic != null && Assets.backgroundMusic.isPlaying()) {
                if (!SnakeGame.settingsScreen.fromGame && !SnakeGame.shopScreen.fromGame) {
                    Assets.backgroundMusic.stop();
                    Assets.backgroundMusic = null;
                } else Assets.backgroundMusic.pause();
            }
        }
    }

    /**
     * Reads scale and screen size from settings, rebuilds the camera to match, and only then lays
     * out the buttons, because layoutButtons() and the hint anchors read those values. It also
     * reinstalls the input processor, catches the back key, updates music, resets font colours,
     * rebuilds the hint queue and calls the platform actions.
     */
    @Override
    public void show() {
        String settingsHintText = null;

        Gdx.gl.glClearColor(0, 0, 0, 1);
        font = ((SnakeGame) game).arialFont;
        uiScale = SnakeGame.settings.getScale();
        screenWidth = SnakeGame.settings.getScreenWidth();
        screenHeight = SnakeGame.settings.getScreenHeight();
        // Rebuilt rather than adjusted because the constructor created it with zero size.
        camera = new OrthographicCamera(screenWidth, screenHeight);
        this.camera.position.set(screenWidth/2, screenHeight/2,0);
        camera.update();
        batch.setProjectionMatrix(camera.combined);

        Gdx.input.setInputProcessor(inputMultiplexer);
        Gdx.input.setCatchBackKey(true);
        // Must follow the size reads above and precede the hints below, which anchor at
        // settingsButton and loginButton.
        layoutButtons();
        updateMusic();
        // Default text colour for the menu; render() switches to highlightColor only briefly.
        font.setColor(Settings.accentColor);
        SnakeGame.bicubicFont.setColor(Settings.accentColor);
        { // first-run hints
            String signInHintText = null;
            // Cleared so repeated show() calls do not queue the same hint twice.
            hints.clear();
            if (SnakeGame.settings.LANGUAGE == 0) {
                settingsHintText = "Settings (language, resolution,  controls, smoothing etc)";
                signInHintText = "Sign in to enable leaderboard and achievements";
            } else
            if (SnakeGame.settings.LANGUAGE == 1) {
                settingsHintText = "Настройки (язык, разрешение, управление, сглаживание и тд)";
                signInHintText = "Авторизуйтесь для доступа к таблице рекордов и достижениям";
            }
            // A hint is queued only if its index is not yet recorded as shown. Index 0 is the
            // settings hint, anchored under settingsButton, which is drawn with the settings icon.
            // Index 1 is the sign-in hint under the login icon.
            if (!SnakeGame.settings.hintsShownMainMenuScreen.contains(0))
                hints.add(new DialogPanel(
                        new Vector2(settingsButton.x + settingsButton.width / 2, settingsButton.y),
                        settingsHintText,
                        true, false, true,
                        0));
            // When both hints are pending, the settings hint is queued first, so this one appears
            // only after that one is dismissed.
            if (!SnakeGame.settings.hintsShownMainMenuScreen.contains(1))
                hints.add(new DialogPanel(
                        new Vector2(loginButton.x + loginButton.width / 2, loginButton.y),
                        signInHintText,
                        true, false, true,
                        1));
        }

        ((SnakeGame) game).actions.showAds(false);
        ((SnakeGame) game).actions.showMainMenu();
        ((SnakeGame) game).actions.checkInAppItems();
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

    /**
     * Holds nothing of its own to free: the batch and fonts are taken from the game object.
     */
    public void dispose() {

    }

    /**
     * On desktop, F switches between fullscreen at the current display mode and a window the size
     * of the display. Other keys are ignored. Returns false.
     */
    @Override
    public boolean keyDown(int keycode) {
        if ((Gdx.app.getType() == Application.ApplicationType.Desktop) && (keycode == Input.Keys.F)) {
            // toggle fullscreen with F
            boolean isFullscreen = !Gdx.graphics.isFullscreen();
            if (isFullscreen) Gdx.graphics.setFullscreenMode(Gdx.graphics.getDisplayMode()); else Gdx.graphics.setWindowedMode(Gdx.graphics.getDisplayMode().width, Gdx.graphics.getDisplayMode().height);
        }
        return false;
    }

    /**
     * BACK in menu state 0 calls the platform exitApp() action and logs before exiting; in state 1
     * it exits directly. The C and N keys act only on desktop. Returns false for every key.
     */
    @Override
    public boolean keyUp(int keycode) {
        // 4: back key
        if ((keycode == Input.Keys.BACK) && this.menuState == 0) {
            SnakeGame.actions.exitApp();
            Logger.log("Exiting program");
            Gdx.app.exit();
        } else if ((keycode == Input.Keys.BACK) && this.menuState == 1) {
            Gdx.app.exit();
        }
        // 31: C, unlocks all planets on desktop
        if ((keycode == Input.Keys.C) && (Gdx.app.getType() == Application.ApplicationType.Desktop)) {
            // Career and hardcore state are rebuilt the same way: a new Commander and Snake,
            // completed planets, score 400000 and zero finished waves. Then all saves are written.
            Settings.normalWorld = null;
            SnakeGame.settings.commander = new Commander();
            SnakeGame.settings.snake = new Snake(SnakeGame.settings.commander);
            // Stops before the last key, so every planet but the last is marked completed. With
            // five keys, indices 0 to 3 are added.
            for(int i = 0; i < Settings.planetKeys.length - 1; i++) {
                SnakeGame.settings.PLANETS_COMPLETED.add(Settings.planetKeys[i]);
                SnakeGame.settings.PLANETS_COMPLETED_X2.add(Settings.planetKeys[i]);
            }
            SnakeGame.settings.setScore( 400000 );
            SnakeGame.settings.solarSystemWavesFinished = 0;

            Settings.hardcoreWorld = null;
            SnakeGame.settings.commanderHardcore = new Commander();
            SnakeGame.settings.snakeHardcore = new Snake(SnakeGame.settings.commanderHardcore);
            for(int i = 0; i < Settings.planetKeys.length - 1; i++) {
                SnakeGame.settings.PLANETS_COMPLETED_HARDCORE.add(Settings.planetKeys[i]);
                SnakeGame.settings.PLANETS_COMPLETED_X2_HARDCORE.add(Settings.planetKeys[i]);
            }
            SnakeGame.settings.setScoreHardcore(400000);
            SnakeGame.settings.solarSystemWavesFinishedHardcore = 0;
            // Persists both modes in one call after all their fields have been set.
            SnakeGame.saveAll();
        }
        // 42: N, resets progress on desktop
        if ((keycode == Input.Keys.N) && (Gdx.app.getType() == Application.ApplicationType.Desktop)) {
            // Clears career and hardcore progress alike, then writes all saves.
            Settings.normalWorld = null;

            SnakeGame.settings.setScore( 0 );
            SnakeGame.settings.commander = new Commander();
            SnakeGame.settings.snake = new Snake(SnakeGame.settings.commander);
            SnakeGame.settings.PLANETS_COMPLETED.clear();
            SnakeGame.settings.PLANETS_COMPLETED_X2.clear();
            SnakeGame.settings.solarSystemWavesFinished = 0;

            Settings.hardcoreWorld = null;
            SnakeGame.settings.setScoreHardcore(0);
            SnakeGame.settings.commanderHardcore = new Commander();
            SnakeGame.settings.snakeHardcore = new Snake(SnakeGame.settings.commanderHardcore);
            SnakeGame.settings.PLANETS_COMPLETED_HARDCORE.clear();
            SnakeGame.settings.PLANETS_COMPLETED_X2_HARDCORE.clear();
            SnakeGame.settings.solarSystemWavesFinishedHardcore = 0;
            SnakeGame.saveAll();
        }
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    /**
     * Unprojects the touch into design coordinates through the letterboxed viewport, then tests
     * rectangles. Exit responds only in menu state 0, and help in any state, even on the error
     * screen. Returns false.
     */
    @Override
    public boolean touchDown(int x, int y, int pointer, int button) {
        camera.unproject(touchPoint.set(x, y, 0), viewport.x, viewport.y, viewport.width, viewport.height);
        if ((Collisions.containsPointXY(exitButton, touchPoint.x, touchPoint.y)) && this.menuState == 0 ) {
            SnakeGame.actions.exitApp();
            Logger.log("Exiting program");
            Gdx.app.exit();
        }
        if (Collisions.containsPointXY(helpButton, touchPoint.x, touchPoint.y)) {
            ((SnakeGame) game).transition(this, SnakeGame.creditsScreen);
        }
        // This unbraced if governs the whole if/else chain that follows. While settings failed to
        // load, no dialog, hint or menu button reacts here; touchUp() handles that screen.
        if (!SnakeGame.settingsLoadFailed)
        if (this.menuState == 2) {
            if (Collisions.containsPointXY(hardcoreLeftButton, touchPoint.x, touchPoint.y))
            {
            }
            if (Collisions.containsPointXY(hardcoreRightButton, touchPoint.x, touchPoint.y))
            {
            }
        } else if (this.menuState == 1) {
            // exitOkButton is labelled with okString and confirms the exit.
            if (Collisions.containsPointXY(exitOkButton, touchPoint.x, touchPoint.y)) {
                // Exits through Gdx.app.exit() alone, without the platform exitApp() call made by
                // the main exit button.
                Gdx.app.exit();
            }
            if (Collisions.containsPointXY(rateButton, touchPoint.x, touchPoint.y)) {
                // Opens the store page only on Android, and only once until CANCEL resets
                // rateRequested.
                if (Gdx.app.getType() == Application.ApplicationType.Android && !rateRequested) {
                    SnakeGame.actions.openUrl("market://details?id=com.galbelix.snakedefender");
                    rateRequested = true;
                }
            }
            if (Collisions.containsPointXY(cancelButton, touchPoint.x, touchPoint.y)) {
                // Returns to the normal menu. Clearing rateRequested shows the rate box again the
                // next time the dialog opens.
                this.menuState = 0;
                rateRequested = false;
            }
        } else if (hints.size() != 0) {
            if (((DialogPanel) hints.get(0)).showOkButton) {
                // okBounds is in unscaled units, so the touch is divided by uiScale; with uiScale
                // 1.5, a touch at (300, 150) is tested as (200, 100).
                if (Collisions.containsPointXY(((DialogPanel) hints.get(0)).okBounds,touchPoint.x / uiScale, touchPoint.y / uiScale)) {
                    // Recording the index keeps show() from queuing this hint again, and removing
                    // element 0 brings the next hint forward.
                    SnakeGame.settings.hintsShownMainMenuScreen.add( ((DialogPanel) hints.get(0)).index );
                    hints.remove(0);
                }
            } else {
                // Without an OK button, any tap dismisses the hint.
                SnakeGame.settings.hintsShownMainMenuScreen.add( ((DialogPanel) hints.get(0)).index );
                hints.remove(0);
            }
        } else {
            if (Collisions.containsPointXY(settingsButton, touchPoint.x, touchPoint.y)) {
                Gdx.input.setOnscreenKeyboardVisible(false);
                ((SnakeGame) game).transition(this, SnakeGame.settingsScreen);
            }
            if (Collisions.containsPointXY(shopButton, touchPoint.x, touchPoint.y)) {
                ((SnakeGame) game).transition(this, SnakeGame.shopScreen);
            }
            if (Collisions.containsPointXY(careerButton, touchPoint.x, touchPoint.y)) {
                // Career enters LevelMapScreen through transition(), while classic sets gameScreen
                // directly; each sets the mode flag before leaving.
                SnakeGame.settings.ClassicGameMode = false;
                ((SnakeGame) game).actions.showAds(false);
                Gdx.input.setOnscreenKeyboardVisible(false);
                // The levelMapCreated flag makes the asset initialisation and LevelMapScreen creation happen
                // only on the first career entry. Later taps reuse SnakeGame.levelMapScreen.
                if (!((SnakeGame) game).levelMapCreated) {
                    Assets.initialize();
                    ((SnakeGame) game).levelMapCreated = true;
                    SnakeGame.levelMapScreen = new LevelMapScreen(game);
                }
                ((SnakeGame) game).transition(this, SnakeGame.levelMapScreen);
            }
            if (Collisions.containsPointXY(classicButton, touchPoint.x, touchPoint.y)) {
                SnakeGame.settings.ClassicGameMode = true;
                ((SnakeGame) game).actions.showAds(false);
                Gdx.input.setOnscreenKeyboardVisible(false);
                // Switches with setScreen() directly rather than through transition().
                game.setScreen(SnakeGame.gameScreen);
            }
            // Login and logout share a rectangle, so both tests run on the same tap; their
            // opposite isSignedIn() checks select between them.
            if(Collisions.containsPointXY(loginButton, touchPoint.x, touchPoint.y)) {
                if(!((SnakeGame) game).actions.isSignedIn()) {
                    ((SnakeGame) game).actions.login();
                    Logger.log("LOGIN called from main menu");
                }
            }
            if(Collisions.containsPointXY(logoutButton, touchPoint.x, touchPoint.y)) {
                if(((SnakeGame) game).actions.isSignedIn()) {
                    ((SnakeGame) game).actions.logout();
                    Logger.log("LOGOUT called from main menu");
                }
            }
            // Leaderboards and achievements respond only when signed in, matching when render()
            // draws their icons.
            if(Collisions.containsPointXY(leaderboardsButton, touchPoint.x, touchPoint.y)) {
                if(((SnakeGame) game).actions.isSignedIn()) {
                    ((SnakeGame) game).actions.showLeaderboards();
                }
            }
            if(Collisions.containsPointXY(achievementsButton, touchPoint.x, touchPoint.y)) {
                if (((SnakeGame) game).actions.isSignedIn()) {
                    ((SnakeGame) game).actions.showAchievements();
                }
            }
        }
        return false;
    }

    /**
     * Handles the error screen on release, so a press that slides off a box does nothing. Only the
     * first matching box in the else-if chain acts. Other taps are ignored here. Returns false.
     */
    @Override
    public boolean touchUp(int x, int y, int pointer, int button) {
        camera.unproject(touchPoint.set(x, y, 0), viewport.x, viewport.y, viewport.width, viewport.height);
        if (SnakeGame.settingsLoadFailed) {

            if (Collisions.containsPointXY(retryBounds, touchPoint.x, touchPoint.y)) {
                SnakeGame.loadAll();
            } else if (Collisions.containsPointXY(backupBounds, touchPoint.x, touchPoint.y)) {
                SnakeGame.loadBackups();
            } else if (Collisions.containsPointXY(newGameBounds, touchPoint.x, touchPoint.y)) {
                // Replaces settings with a fresh Settings object and clears the failure flag, so
                // render() shows the normal menu from the next frame. In-app items are then
                // checked again against the new settings.
                SnakeGame.settings = new Settings();
                SnakeGame.settingsLoadFailed = false;
                SnakeGame.actions.checkInAppItems();
            }
        }
        return false;
    }

    @Override
    public boolean touchDragged(int x, int y, int pointer) {
        return false;
    }

    @Override
    public boolean mouseMoved(int x, int y) {
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }
}
