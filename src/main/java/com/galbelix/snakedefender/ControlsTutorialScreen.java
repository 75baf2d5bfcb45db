/*
 * Screen where the player places the on-screen controls that the settings choose. Rectangles are
 * built in world units, from stored positions times settings.getScale(), and drawn through the
 * game's shared batch. resize computes the letterboxed viewport that both the GL viewport and
 * ControlsInputHandler's unproject use. The handler moves the rectangles directly, while
 * updateLayout rebuilds them from settings when the screen is created and on each show, so the
 * screen opens with the saved positions. Type 0 shows one joypad, and type 1 shows two labelled
 * axes with sliders, where selectedAxis chooses which one is highlighted and can be dragged.
 */
package com.galbelix.snakedefender;

import static com.galbelix.snakedefender.SnakeGame.settings;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

public class ControlsTutorialScreen implements com.badlogic.gdx.Screen{

/**
 * Kept so the input handler can switch screens through it.
 */
Game game;
com.badlogic.gdx.graphics.OrthographicCamera camera;
com.badlogic.gdx.graphics.g2d.SpriteBatch batch;
BitmapFont font;
/**
 * Set only in resize; the handler's unproject calls read it.
 */
Rectangle viewport;
com.badlogic.gdx.math.Vector3 touchPoint;//змінна для точки торкання
/**
 * Set by ControlsInputHandler and read by touchDragged there, not here.
 */
public boolean joypadDragging;// змінна для перевірки торкання джойстика на подальше його перетягування
ControlsInputHandler inputHandler;
Rectangle backButton;
Rectangle joypadBounds;
boolean horizontalDragging, verticalDragging;
Rectangle horizontalSlider, verticalSlider;
Rectangle horizontalLabelBounds, verticalLabelBounds;
/**
 * 0 selects the horizontal slider and 1 the vertical; an int field starts at 0, so horizontal is
 * selected first.
 */
int selectedAxis;

/**
 * Filled only for control type 1, and only when LANGUAGE is 0 or 1; otherwise these stay null.
 */
String instructionText = null;
String horizontalLabel = null;
String verticalLabel = null;
float labelPadding = 0;

    public ControlsTutorialScreen(Game game)
    {
        this.game = game;
        // Camera sized in world units and centred so that world (0,0) is the bottom-left corner of
        // the game area.
        this.camera = new com.badlogic.gdx.graphics.OrthographicCamera(settings.getScreenWidth(), settings.getScreenHeight());
        this.camera.position.set(settings.getScreenWidth() / 2, settings.getScreenHeight() / 2, 0);
        touchPoint = new Vector3();
        // Batch and font belong to the game and are shared with other screens, so this screen
        // neither creates nor disposes them.
        batch = ((SnakeGame)game).batch;
        font = ((SnakeGame)game).arialFont;
        inputHandler = new ControlsInputHandler(this);
        updateLayout();
    }

    /**
     * Replaces every rectangle with a new one, so any unsaved dragged position is lost each time
     * this runs.
     */
    public void updateLayout() {
        // Base padding of 16 around label text, scaled like every other size here.
        labelPadding = 16f * settings.getScale();
        float buttonX = 40 * settings.getScale();
        float buttonY = 40 * settings.getScale();
        float buttonWidth = 80 * settings.getScale();
        float buttonHeight = 80 * settings.getScale();
        backButton = new Rectangle(buttonX, buttonY, buttonWidth, buttonHeight);
        if (settings.CONTROL_TYPE == 0)
        {
            // The saved unscaled corner times the scale gives the joypad's world position; its
            // size is a 252 square before scaling.
            float joypadX = settings.visualControlPosition.x * settings.getScale();
            float joypadY = settings.visualControlPosition.y * settings.getScale();
            float joypadWidth = 252 * settings.getScale();
            float joypadHeight = 252 * settings.getScale();
            joypadBounds = new Rectangle(joypadX, joypadY, joypadWidth, joypadHeight);
        } else if (settings.CONTROL_TYPE == 1)
        {
            if (settings.LANGUAGE == 1)
            {
                instructionText = "ПЕРЕТАСКИВАЙТЕ ЭЛЕМЕНТЫ УПРАВЛЕНИЯ НА ВАШЕ УСМОТРЕНИЕ";
                horizontalLabel = "ГОРИЗОНТАЛЬНОЕ";
                verticalLabel = "ВЕРТИКАЛЬНОЕ";
            }
            else if (settings.LANGUAGE == 0)
            {
                instructionText = "DRAG CONTROLS TO DESIRED POSITION";
                horizontalLabel = "HORIZONTAL";
                verticalLabel = "VERTICAL";
            }
            // Horizontal Label
            float horizontalLabelX = 620 * settings.getScale();
            float horizontalLabelY = 600 * settings.getScale();
            // Label boxes fit their text plus padding on both sides, so a longer translation gives
            // a wider box at the same left edge.
            float horizontalLabelWidth = new GlyphLayout(font, horizontalLabel).width + (labelPadding * 2);
            float horizontalLabelHeight = new GlyphLayout(font, horizontalLabel).height + (labelPadding * 2);
            horizontalLabelBounds = new Rectangle(horizontalLabelX, horizontalLabelY, horizontalLabelWidth, horizontalLabelHeight);

            // Vertical Label
            float verticalLabelX = 950 * settings.getScale();
            float verticalLabelY = 600 * settings.getScale();
            float verticalLabelWidth = new GlyphLayout(font, verticalLabel).width + (labelPadding * 2);
            float verticalLabelHeight = new GlyphLayout(font, verticalLabel).height + (labelPadding * 2);
            verticalLabelBounds = new Rectangle(verticalLabelX, verticalLabelY, verticalLabelWidth, verticalLabelHeight);

            // Set up draggable sliders with scaled dimensions
            float horizontalDraggableX = (settings.horizontalScreenTouchPosition - 110) * settings.getScale();
            // Half of 0.9 of the screen height minus half the 100 base height, so the slider is
            // centred vertically at 45 percent of the screen height.
            float horizontalDraggableY = settings.getScreenHeight() * 0.9f / 2 - 50 * settings.getScale();
            float horizontalDraggableWidth = 220 * settings.getScale(); // Scaled width
            float horizontalDraggableHeight = 100 * settings.getScale(); // Base height, scaled
            horizontalSlider = new Rectangle(horizontalDraggableX, horizontalDraggableY, horizontalDraggableWidth, horizontalDraggableHeight);

            // The vertical slider is centred horizontally on the screen and moves only in y; its y
            // comes from the saved centre minus half its 220 base height.
            float verticalDraggableX = settings.getScreenWidth() / 2 - 50 * settings.getScale();
            float verticalDraggableY = (settings.verticalScreenTouchPosition - 110) * settings.getScale();
            float verticalDraggableWidth = 100 * settings.getScale(); // Base width, scaled
            float verticalDraggableHeight = 220 * settings.getScale(); // Scaled height
            verticalSlider = new Rectangle(verticalDraggableX, verticalDraggableY, verticalDraggableWidth, verticalDraggableHeight);
        }
    }

    public void draw(float deltaTime)
    {
        GL20 gl = Gdx.gl;
        // Clears the previous frame; only the region inside the GL viewport set in resize is
        // drawn.
        gl.glClear(GL20.GL_COLOR_BUFFER_BIT);//очистка кадру від попереднього зображення
        this.camera.update();// встановлення ортогональної проекції
        this.batch.setProjectionMatrix(this.camera.combined);
        batch.begin();
        // The back button is a nine-patch box with a 39 by 44 arrow centred in it.
        Assets.rectangleUINinePatch.draw(batch, backButton.x, backButton.y, backButton.width, backButton.height);

        this.batch.draw(Assets.leftArrow, backButton.x + backButton.width / 2 - 20 * settings.getScale(), backButton.y + backButton.height / 2 - 22 * settings.getScale(), 39 * settings.getScale(), 44 * settings.getScale());
        if (settings.CONTROL_TYPE == 0)
        {

            this.batch.draw(Assets.visualControls, joypadBounds.x, joypadBounds.y, joypadBounds.width, joypadBounds.height);
            // Draw the instruction text
            String instructionText = null;
            if (settings.LANGUAGE == 1)
                instructionText = "ПЕРЕТАСКИВАЙТЕ ЭЛЕМЕНТЫ УПРАВЛЕНИЯ НА ВАШЕ УСМОТРЕНИЕ";
            else if (settings.LANGUAGE == 0)
                instructionText = "DRAG CONTROLS TO DESIRED POSITION";

            font.draw(batch, instructionText, (int)(settings.getScreenWidth() * 0.05), (int)(settings.getScreenHeight() * 0.85));
        } else if (settings.CONTROL_TYPE == 1)
        {
            font.draw(batch, instructionText, (int)(settings.getScreenWidth() * 0.05), (int)(settings.getScreenHeight() * 0.80));
            // Both labels start with the plain patch, and the selected axis's label is swapped for
            // the slot patch to mark it.
            com.badlogic.gdx.graphics.g2d.NinePatch horizontalButton = Assets.rectangleUINinePatch;
            com.badlogic.gdx.graphics.g2d.NinePatch verticalButton = Assets.rectangleUINinePatch;
            if (selectedAxis == 1)
            {
                // Two copies of the same triangle, rotated 0 and 180 degrees about an origin near
                // the slider centre, form the arrows that show the allowed drag direction. The
                // blue line marks the vertical slider's centre across the full screen width.
                batch.draw(Assets.triangleForSettingScreen, verticalSlider.x+verticalSlider.width/2-32 * settings.getScale(), verticalSlider.y+verticalSlider.height/2+25 * settings.getScale(), 32 * settings.getScale(), -25 * settings.getScale(), 64 * settings.getScale(), 56 * settings.getScale(), 1f, 1f, 0);
                batch.draw(Assets.triangleForSettingScreen, verticalSlider.x+verticalSlider.width/2-32 * settings.getScale(), verticalSlider.y+verticalSlider.height/2+25 * settings.getScale(), 32 * settings.getScale(), -25 * settings.getScale(), 64 * settings.getScale(), 56 * settings.getScale(), 1f, 1f, 180);
                batch.draw(Assets.blueLine, 0, verticalSlider.y+verticalSlider.height/2-4, settings.getScreenWidth(), 8 * settings.getScale());
                verticalButton = Assets.uiSlotGUIWithBackgroundNinePatch;
            }
            if (selectedAxis == 0)
            {
                batch.draw(Assets.triangleForSettingScreen, horizontalSlider.x+horizontalSlider.width/2-32 * settings.getScale(), horizontalSlider.y+horizontalSlider.height/2+25 * settings.getScale(), 32 * settings.getScale(), -25 * settings.getScale(), 64 * settings.getScale(), 56 * settings.getScale(), 1f, 1f, 90);
                batch.draw(Assets.triangleForSettingScreen, horizontalSlider.x+horizontalSlider.width/2-32 * settings.getScale(), horizontalSlider.y+horizontalSlider.height/2+25 * settings.getScale(), 32 * settings.getScale(), -25 * settings.getScale(), 64 * settings.getScale(), 56 * settings.getScale(), 1f, 1f, 270);
                // The guide line is drawn horizontally with a length equal to the screen height
                // and rotated 90 degrees about its midpoint. Its x puts that midpoint at the
                // slider centre, so the line ends up vertical through the slider and spans the
                // screen height.
                batch.draw(Assets.blueLine, horizontalSlider.x+horizontalSlider.width/2-settings.getScreenHeight()/2, settings.getScreenHeight()/2 - 4, settings.getScreenHeight()/2, 4 * settings.getScale(), settings.getScreenHeight(), 8 * settings.getScale(), 1f, 1f, 90);
                horizontalButton = Assets.uiSlotGUIWithBackgroundNinePatch;
            }
            // Render labels with draggable sliders
            horizontalButton.draw(batch, horizontalLabelBounds.x, horizontalLabelBounds.y, horizontalLabelBounds.width, horizontalLabelBounds.height);
            // The text is inset by labelPadding from the left and top edges of its box, which
            // matches the padding added to the box size in updateLayout.
            font.draw(batch, horizontalLabel, horizontalLabelBounds.x + labelPadding, horizontalLabelBounds.y + horizontalLabelBounds.height - labelPadding);
            verticalButton.draw(batch, verticalLabelBounds.x, verticalLabelBounds.y, verticalLabelBounds.width, verticalLabelBounds.height);
            font.draw(batch, verticalLabel, verticalLabelBounds.x + labelPadding, verticalLabelBounds.y + verticalLabelBounds.height - labelPadding);
        }
        batch.end();
        // Turns blending off after the batch ends, so later GL state starts without blending.
        gl.glDisable(GL20.GL_BLEND);

    }

    @Override
    public void render(float deltaTime) {
    // отрисовка элементов игры
        this.draw(deltaTime);

    }

    @Override
    public void resize(int width, int height) {
    // изменение размеров элементов игры с сохранием пропорций
        float aspectRatio = (float)width/height;
        Vector2 crop = new com.badlogic.gdx.math.Vector2(0f, 0f);
        float scale;

        //если setting aspectRatio > aspectRatio игры то масштаб значение по высоте а по ширине добавляют поля
        if (aspectRatio > settings.getAspectRatio())
        {
            // A wider window scales by height and centres with side bars. For example, a 2880 by
            // 1440 window with a 1280 by 720 game gives scale 2, width 2560 and crop.x 160.
            scale = height / settings.getScreenHeight();
            crop.x = (width - settings.getScreenWidth()*scale)/2f;
            // если setting aspectRatio < aspectRatio игры то масштаб значение по ширине а по высоте добавляют поля
        }else if (aspectRatio < settings.getAspectRatio())
        {
            // A taller window scales by width and adds bars at the top and bottom; an equal ratio
            // needs no crop.
            scale = width / settings.getScreenWidth();
            crop.y = (height - settings.getScreenHeight()*scale)/2f;
        }else
            scale = width / settings.getScreenWidth();
        // расчитывой значения для каждой оси.
        float w = settings.getScreenWidth()*scale;
        float h = scale*settings.getScreenHeight();
        //построение прямоугольника по рассчитанным значениям
        viewport = new Rectangle(crop.x, crop.y, w, h);
        camera.update();
        //документирование размеров и положения новой вью-поинт
        Gdx.gl.glViewport((int)viewport.x, (int)viewport.y, (int)viewport.width, (int)viewport.height);

    }

    // rebuilds the camera and layout and takes over the input
    @Override
    public void show() {
        // The camera is rebuilt at the game size on each show, and the font is fetched again from
        // the game.
        font = ((SnakeGame)game).arialFont;
        this.camera = new com.badlogic.gdx.graphics.OrthographicCamera(settings.getScreenWidth(),
                settings.getScreenHeight());
        this.camera.position.set(settings.getScreenWidth()/2, settings.getScreenHeight()/2, 0);
        this.camera.update();
        this.batch.setProjectionMatrix(camera.combined);
        Gdx.input.setInputProcessor(inputHandler);
        // Catching the back key lets Input.Keys.BACK reach the handler's keyUp, which saves and
        // returns to settings, instead of leaving the app.
        Gdx.input.setCatchBackKey(true);
        // Rebuilds the rectangles from the current settings, so a change of control type, language
        // or scale is applied here.
        updateLayout();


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
     * Nothing to release; the batch, font and assets are owned elsewhere.
     */
    public void dispose() {

    }
}
