/*
 * Draws the level map in one of two views chosen by showMap: a mode picker with a normal and a
 * hardcore panel showing progress counts, or a vertically scrolling column of planet rows with
 * unlock state, X2 buttons, the endless solar system level, a pulsing highlight on the saved run
 * and one tutorial hint. reset builds every layout rectangle in world units multiplied by the
 * settings scale, picks the completed sets and saved world of the current mode, queues hints,
 * chooses the starting scroll and aims the camera. The constructor and show both call reset, and
 * they first read scale and screen size, which reset depends on. resize stores a letterboxed
 * viewport that render and show pass to camera.unproject to turn touch pixels into world
 * coordinates. Scroll and fling state sits in package-visible fields that the
 * LevelMapInputProcessor, which is handed this screen, can reach, and render applies any active
 * bounce to scrollOffset before drawing.
 */
package com.galbelix.snakedefender;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Align;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Lifecycle order: the constructor runs reset once, show runs it again and installs the input
 * processor, resize sets the viewport, and render draws every frame.
 */
public class LevelMapScreen implements com.badlogic.gdx.Screen {
  /**
   * Window-pixel area of the letterboxed picture, replaced by resize; until resize runs it is an
   * empty rectangle.
   */
  Rectangle viewport = new Rectangle();
  /**
   * show clears this and the next two fields on every entry; render never reads them.
   */
  boolean dragging;
  boolean touchPressed;
  int dragDistance;
  private LevelMapInputProcessor inputHandler;

  /**
   * Mode picker panels, rebuilt at the end of reset and hit-tested against the finger in render to
   * show a pressed frame.
   */
  Rectangle planetsPanel;
  Rectangle hardcorePanel;
  private String normalLabel;
  private String hardcoreLabel;

  Rectangle solarSystemButton;

  /**
   * World y of the camera centre. In the map view it is clamped to the range from screenHeight/2
   * to mapHeight*scale - screenHeight/2; in the picker view it stays at screenHeight/2, so the
   * camera spans world y 0 to screenHeight.
   */
  public float scrollOffset;
  /**
   * Set by show from the current touch, unprojected, or from the screen centre when no finger is
   * down.
   */
  float touchStartY;
  /**
   * Kept in unscaled units; every comparison multiplies it by scale.
   */
  float mapHeight;

  Game game;

  /**
   * An int, so each decay step in render truncates toward zero; flingTimer counts seconds.
   */
  int flingAmount;
  float flingTimer;
  com.badlogic.gdx.graphics.OrthographicCamera camera;
  Vector3 touchPoint;
  com.badlogic.gdx.graphics.g2d.SpriteBatch batch;
  private BitmapFont font;
  float centerX;
  private float buttonSize;
  private float buttonPadding;
  /**
   * These three arrays have one slot fewer than planetNamesEn; reset fills planetTextures at
   * indices 0 to 9, so there must be at least ten rows.
   */
  Rectangle[] planetButtons = new Rectangle[Settings.planetNamesEn.length - 1];
  Rectangle[] x2Buttons = new Rectangle[Settings.planetNamesEn.length - 1];
  private com.badlogic.gdx.graphics.g2d.TextureRegion[] planetTextures = new com.badlogic.gdx.graphics.g2d.TextureRegion[Settings.planetNamesEn.length - 1];
  Rectangle backButton = new Rectangle();
  float screenWidth;
  float screenHeight;

  /**
   * Milliseconds accumulated as an int; it drives the saved-run pulse and the hint arrow frame.
   */
  private int animationTime;
  /**
   * False at construction, so the first reset always builds the picker layout with no hints.
   */
  boolean showMap;

  /**
   * Both sets refer to the settings sets of the current mode and are re-chosen on each reset.
   */
  HashSet completedPlanets;
  HashSet completedX2Planets;
  /**
   * Saved run of the current mode, filled by reset from Settings.normalWorld or
   * Settings.hardcoreWorld; savedPlanetId selects which row is highlighted.
   */
  boolean hasSavedProgress;
  String savedPlanetId;
  boolean savedX2IsOn;
  World savedGame;

  /**
   * Only the element at index 0 is drawn and used to pick the starting scroll.
   */
  ArrayList<DialogPanel> hints = new ArrayList<DialogPanel>();

  /**
   * While true, render moves scrollOffset by the fling each frame; it ends once flingTimer exceeds
   * one second.
   */
  boolean bounceActive = false;

  float scale;

  /**
   * The game must be a SnakeGame, since the batch is read from it by cast; the batch and arial
   * font are shared objects owned by the game.
   */
  public LevelMapScreen(Game game) {
    this.game = game;
    camera = new com.badlogic.gdx.graphics.OrthographicCamera();
    touchPoint = new Vector3();

    batch = ((SnakeGame) game).batch;
    font = SnakeGame.arialFont;

    inputHandler = new LevelMapInputProcessor(this);

    scale = SnakeGame.settings.getScale();
    screenWidth = SnakeGame.settings.getScreenWidth();
    screenHeight = SnakeGame.settings.getScreenHeight();

    reset();
  }

  /**
   * Rebuilds all per-entry state from the settings; it must run after scale, screenWidth and
   * screenHeight are set, because every rectangle and the camera size derive from them.
   */
  public void reset() {
    hints.clear();

    // A new camera each time, sized to the design screen; it is only positioned once the starting
    // scroll is known.
    camera = new com.badlogic.gdx.graphics.OrthographicCamera(screenWidth, screenHeight);

    // Hardcore and normal progress are kept in separate sets, so switching mode and calling reset
    // swaps which set the map reads.
    completedPlanets = SnakeGame.settings.isHardcore ? SnakeGame.settings.PLANETS_COMPLETED_HARDCORE : SnakeGame.settings.PLANETS_COMPLETED;
    completedX2Planets = SnakeGame.settings.isHardcore ? SnakeGame.settings.PLANETS_COMPLETED_X2_HARDCORE : SnakeGame.settings.PLANETS_COMPLETED_X2;

    hasSavedProgress = false;
    savedPlanetId = null;
    savedGame = null;

    savedX2IsOn = false;

    // Each mode keeps its own saved run: normal reads normalWorld and hardcore reads hardcoreWorld.
    if (((!SnakeGame.settings.isHardcore) && (Settings.normalWorld != null)) || ((SnakeGame.settings.isHardcore) && (Settings.hardcoreWorld != null))) {
      hasSavedProgress = true;
      savedGame = SnakeGame.settings.isHardcore ? Settings.hardcoreWorld : Settings.normalWorld;
      savedPlanetId = savedGame.savedPlanet;
      savedX2IsOn = savedGame.X2IsOn;
    }

    // LANGUAGE 0 gives English labels and 1 Russian; any other value leaves the fields as they
    // were.
    if (SnakeGame.settings.LANGUAGE == 0) {
      this.normalLabel = "NORMAL";
      this.hardcoreLabel = "HARDCORE";
    } else if (SnakeGame.settings.LANGUAGE == 1) {
      this.normalLabel = "ОБЫЧНЫЙ";
      this.hardcoreLabel = "ХАРДКОР";
    }

    // The default scroll of half the screen height puts world y 0 at the bottom edge of the view.
    centerX = screenWidth / 2.0F;
    this.scrollOffset = (screenHeight / 2.0F);

    // Rows are 300 units apart from y 60. With scale 1, row 2 sits at y 60 + 2*300 = 660 and its
    // button is 100 + 2*20 = 140 units square.
    buttonPadding = (20.0F * scale);
    buttonSize = (100.0F * scale);
    for (int i = 0; i < planetButtons.length; i++) {
      planetButtons[i] = new Rectangle(screenWidth * 0.32F, 60.0F * scale + i * 300 * scale, buttonSize + buttonPadding * 2.0F, buttonSize + buttonPadding * 2.0F);
      // The X2 button sits 100 units to the right of the planet button, at the same height, and is
      // widened by the "X2" text width plus one padding so the label fits beside the icon.
      this.x2Buttons[i] = new Rectangle(planetButtons[i].x + planetButtons[i].width + 100.0F * scale, planetButtons[i].y, planetButtons[i].width + new GlyphLayout(font, "X2").width + buttonPadding, planetButtons[i].height);
    }

    // 3060 equals 60 + 10*300, the row position that follows the tenth planet.
    solarSystemButton = new Rectangle(screenWidth * 0.32F, 3060.0F * scale, buttonSize + buttonPadding * 2.0F, buttonSize + buttonPadding * 2.0F);

    // Texture order has to match the row order of Settings.planetKeys and the name arrays, since
    // every row uses the same index i for all of them.
    this.planetTextures[0] = Assets.mercury;
    this.planetTextures[1] = Assets.venus;
    this.planetTextures[2] = Assets.earth;
    this.planetTextures[3] = Assets.moon;
    this.planetTextures[4] = Assets.mars;
    this.planetTextures[5] = Assets.jupiter;
    this.planetTextures[6] = Assets.saturn;
    this.planetTextures[7] = Assets.uranus;
    this.planetTextures[8] = Assets.neptunPlanet;
    this.planetTextures[9] = Assets.plutonPlanet;

    // Clears any fling left from a previous visit so the map does not start moving.
    this.flingTimer = 0.0F;
    this.flingAmount = 0;
    this.bounceActive = false;

    // Hints exist only in the map view. In normal mode the else-if chain adds at most one hint,
    // taking the first unmet step; hardcore mode adds only its own warning.
    if (this.showMap) {
      if (!SnakeGame.settings.isHardcore) {
        // The first hint is not checked against hintsShownMissionScreen, so it reappears on every
        // reset until the first planet is completed.
        if (!completedPlanets.contains(Settings.planetKeys[0])) {
          String hintText = null;
          if (SnakeGame.settings.LANGUAGE == 0) {
            hintText = "Touch this button to defend planet";
          } else if (SnakeGame.settings.LANGUAGE == 1) {
            hintText = "Нажмите кнопку, чтобы защитить планету";
          }

          // Anchored at the top centre of the first planet button. The last argument is the hint
          // number; for hints 2, 3, 4 and 0 it is the same number that is looked up in
          // hintsShownMissionScreen.
          hints.add(new DialogPanel(new Vector2(planetButtons[0].x + planetButtons[0].width / 2.0F, planetButtons[0].y + planetButtons[0].height), hintText, false, false, true, 1));
        } else if ((!completedX2Planets.contains(Settings.planetKeys[0])) && (!SnakeGame.settings.hintsShownMissionScreen.contains(Integer.valueOf(2)))) {
          String hintText = null;

          if (SnakeGame.settings.LANGUAGE == 0) {
            hintText = "You can play level in X2 mode - enemies are twice stronger";
          } else if (SnakeGame.settings.LANGUAGE == 1) {
            hintText = "Вы можете пройти уровень в режиме Х2 - враги вдвое сильнее";
          }

          hints.add(new DialogPanel(new Vector2(x2Buttons[0].x + x2Buttons[0].width / 2.0F, x2Buttons[0].y + x2Buttons[0].height), hintText, true, false, true, 2));
        } else if (!SnakeGame.settings.hintsShownMissionScreen.contains(Integer.valueOf(3))) {
          String hintText = null;

          if (SnakeGame.settings.LANGUAGE == 0) {
            hintText = "You can replay missions as many time as you want, but you`ll get fewer resources in replays";
          } else if (SnakeGame.settings.LANGUAGE == 1) {
            hintText = "Вы можете перепроходить миссии сколько угодно раз, но уже получая меньше ресурсов в них";
          }

          // A null position gives a hint with no anchor point.
          hints.add(new DialogPanel(null, hintText, true, false, false, 3));
        } else if ((completedPlanets.contains(Settings.planetKeys[(Settings.planetKeys.length - 2)])) && (SnakeGame.settings.solarSystemWavesFinished == 0) && (!SnakeGame.settings.isHardcore) && (!SnakeGame.settings.hintsShownMissionScreen.contains(Integer.valueOf(4)))) {
          String hintText = null;

          if (((SnakeGame) game).settings.LANGUAGE == 0) {
            hintText = "Protect solar system from endless enemies, goal - to survive as long as possible. Infinite waves don`t affect previous game progress.";
          } else if (((SnakeGame) game).settings.LANGUAGE == 1) {
            hintText = "Защищайте солнечную систему от бесконечных волн нападения, цель - выжить как можно дольше. Бесконечные волны не влияют на прошлый игровой прогресс.";
          }

          // Anchored at the bottom centre of the solar system button.
          hints.add(new DialogPanel(new Vector2(solarSystemButton.x + solarSystemButton.width / 2.0F, solarSystemButton.y), hintText, true, false, true, 4));
        }
      }

      if (SnakeGame.settings.isHardcore) {
        String hintText = null;

        if (SnakeGame.settings.LANGUAGE == 0) {
          hintText = "You`re in HARDCORE mode. In case of defeat you loose progress";
        } else if (SnakeGame.settings.LANGUAGE == 1) {
          hintText = "Вы в хардкорном режиме. В случае поражения вы теряете прогресс";
        }

        if (!SnakeGame.settings.hintsShownMissionScreen.contains(Integer.valueOf(0))) {
          hints.add(new DialogPanel(null, hintText, true, false, false, 0));
        }
      }
    }

    // Hardcore has no solar system row, so its map ends at 3000, just above the tenth row; normal
    // mode extends to 3360 to cover the solar row and its label at 3260.
    this.mapHeight = (SnakeGame.settings.isHardcore ? 3000 : 3360);

    // Starting scroll priority: the first hint, then the next unfinished level when no run is
    // saved, then the row of the saved run.
    if (this.showMap) {
      int i;
      if (hints.size() != 0) {
        float hintY = hints.get(0).bounds.y;
        // Centres the view on the middle of the hint panel so the player sees it at once.
        scrollOffset = (hintY + hints.get(0).bounds.height / 2.0F);
      } else if (!this.hasSavedProgress) {
        // Counts the consecutive completed planets from the start; the first gap stops the count,
        // so later completions past a gap are ignored.
        int levelsCompleted = 0;
        for (i = 0; i < Settings.planetKeys.length; i++) {
          if (SnakeGame.settings.isHardcore ? SnakeGame.settings.PLANETS_COMPLETED_HARDCORE.contains(Settings.planetKeys[i]) : SnakeGame.settings.PLANETS_COMPLETED.contains(Settings.planetKeys[i])) {
            levelsCompleted++;
          } else {
            break;
          }
        }

        // With three or more levels done and the X2 of the planet three steps back still open, the
        // view targets the X2 frontier instead. For example, with planets 0 to 4 done but X2 of
        // planet 2 not done, the X2 prefix count is used.
        if ((levelsCompleted >= 3) && (!(SnakeGame.settings.isHardcore ? SnakeGame.settings.PLANETS_COMPLETED_X2_HARDCORE : SnakeGame.settings.PLANETS_COMPLETED_X2).contains(Settings.planetKeys[(levelsCompleted - 3)]))) {
          levelsCompleted = 0;
          for (i = 0; i < Settings.planetKeys.length; i++) {
            if (SnakeGame.settings.isHardcore ? SnakeGame.settings.PLANETS_COMPLETED_X2_HARDCORE.contains(Settings.planetKeys[i]) : SnakeGame.settings.PLANETS_COMPLETED_X2.contains(Settings.planetKeys[i])) {
              levelsCompleted++;
            } else {
              break;
            }

          }

        }

        // Turns the count into that row's button y. A count of 1 at scale 1 gives 60 + 300 = 360,
        // which the clamp below then raises to screenHeight/2 if that is larger.
        scrollOffset = (60.0F * scale + levelsCompleted * 300 * scale);
      } else {
        // Scrolls to the row index of the saved planet key.
        scrollOffset = (60.0F * scale + Settings.indexOfPlanetKey(savedPlanetId) * 300 * scale);
      }

      // Lower clamp first, then upper, so when the map is shorter than the screen the upper limit
      // wins.
      if (this.scrollOffset < screenHeight / 2.0F) {
        this.scrollOffset = (screenHeight / 2.0F);
      }

      if (this.scrollOffset > mapHeight * scale - screenHeight / 2.0F) {
        this.scrollOffset = (mapHeight * scale - screenHeight / 2.0F);
      }
    }

    // The camera sits at the horizontal centre and at scrollOffset vertically; the batch takes its
    // matrix at once so the next frame draws in world units.
    camera.position.set(this.centerX, this.scrollOffset, 0.0F);
    camera.update();
    batch.setProjectionMatrix(camera.combined);

    // Both panels are 480 by 160 units and centred horizontally; normal sits at y 400 and hardcore
    // below it at y 150.
    planetsPanel = new Rectangle(screenWidth * 0.5F - 240.0F * scale, 400.0F * scale, 480.0F * scale, 160.0F * scale);
    hardcorePanel = new Rectangle(screenWidth * 0.5F - 240.0F * scale, 150.0F * scale, 480.0F * scale, 160.0F * scale);
  }

  /**
   * Change alpha of a batch before drawing colored texture
   *
   * @param scaleAlpha - alpha scale to set. Scaled applied for current batch color alpha
   */
  public void drawScaled(com.badlogic.gdx.graphics.g2d.TextureRegion textureRegion, float x, float y, float width, float height, float scaleAlpha) {
    com.badlogic.gdx.graphics.Color color = batch.getColor();
    float oldAlpha = color.a;
    color.a = (oldAlpha * scaleAlpha);
    batch.setColor(color);
    batch.draw(textureRegion, x, y, width, height);
    color.a = oldAlpha;
    batch.setColor(color);
  }

  @Override
  public void render(float deltaTime) {
    Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
    // The int cast drops the fraction of each frame: with deltaTime 0.0167 only 16 ms is added, so
    // the clock runs slightly slow.
    animationTime = (int) (animationTime + deltaTime * 1000.0F);
    if (showMap) {
      flingTimer += deltaTime;
      if (!bounceActive) {
        // When no bounce is running, flingAmount decays and the timer resets every frame, so a
        // stale fling cannot carry into the next bounce.
        flingAmount *= (1.0F - flingTimer / 0.1F);
        flingTimer = 0.0F;
      }

      // During a bounce the view moves by half of flingAmount each frame while flingAmount shrinks
      // by a factor of (1 - deltaTime). At deltaTime 0.016 that factor is 0.984. The bounce ends
      // once flingTimer passes one second.
      if (bounceActive) {
        // Integer halving: a fling of 7 moves the view down 3 units this frame, while a negative
        // fling moves it up.
        scrollOffset -= flingAmount / 2;
        // The int truncation also applies here: 7 * 0.984 = 6.888 becomes 6, so small flings die
        // out after a few frames.
        flingAmount *= (1.0F - deltaTime / 1.0F);
        // The same bounds as in reset keep the view inside the map.
        if (scrollOffset < screenHeight / 2.0F) {
          scrollOffset = (screenHeight / 2.0F);
        }

        if (scrollOffset > mapHeight * scale - screenHeight / 2.0F) {
          scrollOffset = (mapHeight * scale - screenHeight / 2.0F);
        }

        camera.position.set(centerX, scrollOffset, 0.0F);
        camera.update();
        batch.setProjectionMatrix(camera.combined);

        // flingTimer is only zeroed while no bounce is running, so during a bounce it measures the
        // bounce's own duration.
        if (flingTimer > 1.0F) {
          bounceActive = false;
        }
      }

      String levelLabel;

      String waveLabel;
      String solarSystemLabel;
      String notCompletedLabel;
      if (SnakeGame.settings.LANGUAGE == 0) {
        levelLabel = "Level ";
        waveLabel = "Waves defeated ";
        solarSystemLabel = "SOLAR SYTEM - (infinite waves)";
        notCompletedLabel = "COMPLETE PREVIOUS LEVEL";
      } else if (SnakeGame.settings.LANGUAGE == 1) {
        levelLabel = "Уровень ";
        waveLabel = "Волн пройдено ";
        solarSystemLabel = "СОЛНЕЧНАЯ СИСТЕМА - (бесконечные волны)";
        notCompletedLabel = "ЗАВЕРШИТЕ ПРЕДЫДУЩИЙ УРОВЕНЬ";
      } else {
        levelLabel = null;
        waveLabel = null;
        solarSystemLabel = null;
        notCompletedLabel = null;
      }

      batch.begin();
      float maxSavedGameAlpha = 0.9F;
      float minSavedGameAlpha = 0.1F;

      // Alpha of the saved game highlight pulses up and down every second
      float t = maxSavedGameAlpha * (animationTime % 1000.0F) / 1000.0F;
      // Triangle wave from 0.1 to 1.0 with a two-second period. At 250 ms t is 0.225, giving
      // 0.325; at 1250 ms the falling half gives 0.9 - 0.225 + 0.1 = 0.775.
      float transitionAlpha = (animationTime % (2.0F * 1000.0F) > 1000.0F ? maxSavedGameAlpha - t : t) + minSavedGameAlpha;

      // One row per planet, drawn bottom to top in the order of the key arrays.
      for (int i = 0; i < Settings.planetNamesEn.length - 1; i++) {
        // Planet images alternate sides: odd rows on the left at x 30, even rows on the right
        // edge.
        batch.draw(planetTextures[i], i % 2 == 1 ? 30.0F * scale : screenWidth - 270.0F * scale, i * 300 * scale + 20.0F * scale, 240.0F * scale, 240.0F * scale);
        // Row title at 260 + i*300, above the 140-unit button that starts at 60 + i*300.
        font.draw(batch, levelLabel + (i + 1) + " " + (SnakeGame.settings.LANGUAGE == 0 ? Settings.planetNamesEn[i] : Settings.planetNamesRu[i]), screenWidth * 0.3F, 260.0F * scale + i * 300 * scale);

        // A row is unlocked when it is the first row or the planet below it is completed; locked
        // rows show only the "complete previous level" text.
        if ((i == 0) || (completedPlanets.contains(Settings.planetKeys[(i - 1)]))) {
          if (!completedPlanets.contains(Settings.planetKeys[i])) {
            Assets.rectangleUINinePatch.draw(batch, planetButtons[i].x, planetButtons[i].y, planetButtons[i].width, planetButtons[i].height);
            batch.draw(Assets.shieldedPlanetIcon, planetButtons[i].x + buttonPadding, planetButtons[i].y + buttonPadding, buttonSize, buttonSize);
          } else {
            // Completed planets use the slot frame and unlock their X2 button.
            Assets.uiSlotGUIWithBackgroundNinePatch.draw(batch, planetButtons[i].x, planetButtons[i].y, planetButtons[i].width, planetButtons[i].height);

            batch.draw(Assets.shieldedPlanetIcon, planetButtons[i].x + buttonPadding, planetButtons[i].y + buttonPadding, buttonSize, buttonSize);

            float x2Width;
            // X2 follows the same chain rule: the X2 of the row below must be completed.
            if ((i == 0) || (completedX2Planets.contains(Settings.planetKeys[(i - 1)]))) {
              if (!completedX2Planets.contains(Settings.planetKeys[i])) {
                Assets.rectangleUINinePatch.draw(batch, x2Buttons[i].x, x2Buttons[i].y, x2Buttons[i].width, x2Buttons[i].height);
                batch.draw(Assets.shieldedPlanetIcon, x2Buttons[i].x + buttonPadding, x2Buttons[i].y + buttonPadding, buttonSize, buttonSize);

                x2Width = new GlyphLayout(font, "X2").width;
                // The "X2" text is right-aligned inside the button with one padding gap. Its top
                // is set half a glyph height above the button centre, so the text sits vertically
                // centred.
                font.draw(batch, "X2", x2Buttons[i].x + x2Buttons[i].width - x2Width - buttonPadding, x2Buttons[i].y + x2Buttons[i].height / 2.0F + new GlyphLayout(font, "X2").height / 2.0F);
              } else {
                Assets.uiSlotGUIWithBackgroundNinePatch.draw(batch, x2Buttons[i].x, x2Buttons[i].y, x2Buttons[i].width, x2Buttons[i].height);
                batch.draw(Assets.shieldedPlanetIcon, x2Buttons[i].x + buttonPadding, x2Buttons[i].y + buttonPadding, buttonSize, buttonSize);

                x2Width = new GlyphLayout(font, "X2").width;
                font.draw(batch, "X2", x2Buttons[i].x + x2Buttons[i].width - x2Width - buttonPadding, x2Buttons[i].y + x2Buttons[i].height / 2.0F + new GlyphLayout(font, "X2").height / 2.0F);
              }
            }
          }
        } else {
          font.draw(batch, notCompletedLabel, planetButtons[i].x - 50.0F * scale, planetButtons[i].y);
        }

        // The pulsing highlight goes on the planet button or on its X2 button, depending on which
        // mode the saved run used.
        if ((this.hasSavedProgress) && (Settings.indexOfPlanetKey(this.savedPlanetId) == i) && (!this.savedX2IsOn)) {
          drawScaledBatch(Assets.slotGUIWithYellowBackgroundNinePatch, planetButtons[i].x, planetButtons[i].y, planetButtons[i].width, planetButtons[i].height, transitionAlpha);

          // The icon is drawn again over the faded frame so it stays fully opaque.
          batch.draw(Assets.shieldedPlanetIcon, planetButtons[i].x + buttonPadding, planetButtons[i].y + buttonPadding, buttonSize, buttonSize);
        }

        if ((this.hasSavedProgress) && (Settings.indexOfPlanetKey(this.savedPlanetId) == i) && (this.savedX2IsOn)) {
          drawScaledBatch(Assets.slotGUIWithYellowBackgroundNinePatch, x2Buttons[i].x, x2Buttons[i].y, x2Buttons[i].width, x2Buttons[i].height, transitionAlpha);
          batch.draw(Assets.shieldedPlanetIcon, x2Buttons[i].x + buttonPadding, x2Buttons[i].y + buttonPadding, buttonSize, buttonSize);

          float x2Width = new GlyphLayout(font, "X2").width;
          font.draw(batch, "X2", x2Buttons[i].x + x2Buttons[i].width - x2Width - buttonPadding, x2Buttons[i].y + x2Buttons[i].height / 2.0F + new GlyphLayout(font, "X2").height / 2.0F);
        }
      }

      // The solar system row is drawn only in normal mode and is unlocked by completing the planet
      // at planetKeys.length - 2.
      if (!SnakeGame.settings.isHardcore) {
        batch.draw(Assets.infinityLevel, 20.0F * scale, 3080.0F * scale, 270.0F * scale, 160.0F * scale);
        font.draw(batch, solarSystemLabel, screenWidth * 0.3F, 3260.0F * scale);

        if (!SnakeGame.settings.PLANETS_COMPLETED.contains(Settings.planetKeys[(Settings.planetKeys.length - 2)])) {
          font.draw(batch, notCompletedLabel, solarSystemButton.x - 50.0F * scale, solarSystemButton.y);
        } else if (SnakeGame.settings.PLANETS_COMPLETED.contains(Settings.planetKeys[(Settings.planetKeys.length - 2)])) {
          Assets.rectangleUINinePatch.draw(batch, solarSystemButton.x, solarSystemButton.y, solarSystemButton.width, solarSystemButton.height);
          batch.draw(Assets.shieldedPlanetIcon, solarSystemButton.x + buttonPadding, solarSystemButton.y + buttonPadding, buttonSize, buttonSize);

          // The saved-run highlight here requires normalWorld to be non-null and the saved id to
          // equal "SOLAR_SYSTEM".
          if ((Settings.normalWorld != null) && ("SOLAR_SYSTEM".equals(this.savedPlanetId))) {
            drawScaledBatch(Assets.slotGUIWithYellowBackgroundNinePatch, solarSystemButton.x, solarSystemButton.y, solarSystemButton.width, solarSystemButton.height, transitionAlpha);

            batch.draw(Assets.shieldedPlanetIcon, solarSystemButton.x + buttonPadding, solarSystemButton.y + buttonPadding, buttonSize, buttonSize);
          }

          int waves = SnakeGame.settings.isHardcore ? SnakeGame.settings.solarSystemWavesFinishedHardcore : SnakeGame.settings.solarSystemWavesFinished;
          // The wave count is shown in green only after at least one wave has been finished.
          if (waves > 0) {
            font.setColor(com.badlogic.gdx.graphics.Color.GREEN);
            font.draw(batch, waveLabel + (SnakeGame.settings.isHardcore ? SnakeGame.settings.solarSystemWavesFinishedHardcore : SnakeGame.settings.solarSystemWavesFinished), solarSystemButton.x + solarSystemButton.width + 80.0F * scale, solarSystemButton.y + solarSystemButton.height / 2.0F + new GlyphLayout(font, "A").height / 2.0F);

            // Each colour change is undone back to accentColor, because the font is shared by all
            // later text.
            font.setColor(Settings.accentColor);
          }

        }

      }

      if (SnakeGame.settings.isHardcore) {
        font.setColor(com.badlogic.gdx.graphics.Color.RED);
        // Placed relative to the bottom of the current view rather than the map, so the label
        // follows the scroll.
        font.draw(batch, "HARDCORE", screenWidth - 170.0F * scale, scrollOffset - screenHeight / 2.0F + 32.0F * scale);

        font.setColor(Settings.accentColor);
      }

      // Only the first queued hint is drawn: an optional arrow, its panel, the wrapped title and
      // an optional OK button.
      if (hints.size() != 0) {
        DialogPanel hint = hints.get(0);
        if (hint.anchored) {
          // The arrow frame comes from animationTime and is rotated by the hint angle about the
          // centre of its bounds.
          batch.draw(Assets.arrowHintAnimation.getKeyFrame(animationTime, 0), hint.anchorBounds.x, hint.anchorBounds.y, hint.anchorBounds.width / 2.0F, hint.anchorBounds.height / 2.0F, hint.anchorBounds.width, hint.anchorBounds.height, 1.0F, 1.0F, hint.angle);
        }

        Assets.uiRectangleYellowWithBackgroundNinePatch.draw(batch, hint.bounds.x, hint.bounds.y, hint.bounds.width, hint.bounds.height);
        font.setColor(Settings.highlightColor);
        // The title wraps to the panel width and is centred.
        font.draw(batch, hint.title, hint.bounds.x + DialogPanel.padding, hint.bounds.y + hint.bounds.height - DialogPanel.margin, DialogPanel.panelWidth, Align.center, true);
        font.setColor(Settings.accentColor);

        if (hint.showOkButton) {
          Assets.uiRectangleYellowNinePatch.draw(batch, hint.okBounds.x, hint.okBounds.y, hint.okBounds.width, hint.okBounds.height);
          font.setColor(Settings.highlightColor);
          font.draw(batch, "OK", hint.okBounds.x + DialogPanel.padding, hint.okBounds.y + hint.okBounds.height - DialogPanel.margin);

          font.setColor(Settings.accentColor);
        }
      }

      batch.end();
      // Reapplies the camera so the back-button pass below uses any position the bounce set this
      // frame.
      camera.update();
      batch.setProjectionMatrix(camera.combined);
    } else {
      // Picker view: the camera still covers world y 0 to screenHeight, so the panel rectangles
      // map straight onto the screen.
      float padding = 22.0F * scale;

      batch.begin();

      // A fresh region of the menu background drawn at 20% of the batch alpha.
      drawScaled(new com.badlogic.gdx.graphics.g2d.TextureRegion(Assets.mainMenuBackground), 0.0F, 0.0F, screenWidth, screenHeight, 0.2F);

      com.badlogic.gdx.graphics.g2d.NinePatch planetPatch = Assets.rectangleUINinePatch;
      com.badlogic.gdx.graphics.g2d.NinePatch hardcorePatch = Assets.rectangleUINinePatch;
      // Press feedback: the raw touch is unprojected through the letterbox viewport, and any panel
      // under the finger switches to the slot frame for this frame.
      if (Gdx.input.isTouched()) {
        Vector3 touch = new Vector3(Gdx.input.getX(0), Gdx.input.getY(0), 0.0F);
        camera.unproject(touch, viewport.x, viewport.y, viewport.width, viewport.height);

        if (Collisions.containsPoint(planetsPanel, new Vector2(touch.x, touch.y))) {
          planetPatch = Assets.uiSlotGUIWithBackgroundNinePatch;
        }

        if (Collisions.containsPoint(hardcorePanel, new Vector2(touch.x, touch.y))) {
          hardcorePatch = Assets.uiSlotGUIWithBackgroundNinePatch;
        }
      }

      planetPatch.draw(batch, planetsPanel.x, planetsPanel.y, planetsPanel.width, planetsPanel.height);
      SnakeGame.bicubicFont.draw(batch, this.normalLabel, planetsPanel.x + planetsPanel.width / 2.0F - new GlyphLayout(SnakeGame.bicubicFont, this.normalLabel).width / 2.0F, planetsPanel.y + planetsPanel.height - padding * 1.5F);

      // The normal panel shows the completed count, the X2 count and the finished solar waves;
      // each total is planetKeys.length - 1.
      int levelsCompleted = SnakeGame.settings.PLANETS_COMPLETED.size();
      int levelsCompletedX2 = SnakeGame.settings.PLANETS_COMPLETED_X2.size();

      batch.draw(Assets.shieldedPlanetIcon, planetsPanel.x + planetsPanel.width * 0.05F, planetsPanel.y + 20.0F * scale, 40.0F * scale, 40.0F * scale);
      // Text y adds the height of "X" so the top of the text sits just above the icon baseline.
      font.draw(batch, levelsCompleted + "/" + (Settings.planetKeys.length - 1), planetsPanel.x + planetsPanel.width * 0.05F + 47.0F * scale, planetsPanel.y + 28.0F * scale + new GlyphLayout(font, "X").height);

      batch.draw(Assets.shieldedPlanetIcon, planetsPanel.x + planetsPanel.width * 0.345F, planetsPanel.y + 20.0F * scale, 40.0F * scale, 40.0F * scale);
      font.draw(batch, "(X2) " + levelsCompletedX2 + "/" + (Settings.planetKeys.length - 1), planetsPanel.x + planetsPanel.width * 0.345F + 44.0F * scale, planetsPanel.y + 28.0F * scale + new GlyphLayout(font, "X").height);

      batch.draw(Assets.infinityIcon, planetsPanel.x + planetsPanel.width * 0.765F, planetsPanel.y + 24.0F * scale, 56.0F * scale, 36.0F * scale);
      font.draw(batch, "" + SnakeGame.settings.solarSystemWavesFinished, planetsPanel.x + planetsPanel.width * 0.765F + 62.0F * scale, planetsPanel.y + 28.0F * scale + new GlyphLayout(font, "X").height);

      // Hardcore counts come from the hardcore sets, and the skull shows diedInHardcore.
      levelsCompleted = SnakeGame.settings.PLANETS_COMPLETED_HARDCORE.size();
      levelsCompletedX2 = SnakeGame.settings.PLANETS_COMPLETED_X2_HARDCORE.size();
      hardcorePatch.draw(batch, hardcorePanel.x, hardcorePanel.y, hardcorePanel.width, hardcorePanel.height);
      SnakeGame.bicubicFont.draw(batch, this.hardcoreLabel, hardcorePanel.x + hardcorePanel.width / 2.0F - new GlyphLayout(SnakeGame.bicubicFont, this.hardcoreLabel).width / 2.0F, hardcorePanel.y + hardcorePanel.height - padding * 1.5F);

      batch.draw(Assets.shieldedPlanetIcon, hardcorePanel.x + hardcorePanel.width * 0.05F, hardcorePanel.y + 20.0F * scale, 40.0F * scale, 40.0F * scale);
      font.draw(batch, levelsCompleted + "/" + (Settings.planetKeys.length - 1), hardcorePanel.x + hardcorePanel.width * 0.05F + 47.0F * scale, hardcorePanel.y + 28.0F * scale + new GlyphLayout(font, "X").height);

      batch.draw(Assets.shieldedPlanetIcon, hardcorePanel.x + hardcorePanel.width * 0.35F, hardcorePanel.y + 20.0F * scale, 40.0F * scale, 40.0F * scale);
      font.draw(batch, "(X2) " + levelsCompletedX2 + "/" + (Settings.planetKeys.length - 1), hardcorePanel.x + hardcorePanel.width * 0.35F + 44.0F * scale, hardcorePanel.y + 28.0F * scale + new GlyphLayout(font, "X").height);

      batch.draw(Assets.skullIcon, hardcorePanel.x + hardcorePanel.width * 0.77F, hardcorePanel.y + 20.0F * scale, 40.0F * scale, 39.0F * scale);
      font.draw(batch, "" + SnakeGame.settings.diedInHardcore, hardcorePanel.x + hardcorePanel.width * 0.77F + 47.0F * scale, hardcorePanel.y + 28.0F * scale + new GlyphLayout(font, "X").height);

      batch.end();
    }

    batch.begin();

    // Rebuilt every frame at 60 units from the bottom-left corner of the current view, so it
    // follows the scroll in the map view.
    backButton = new Rectangle(60.0F * scale, this.scrollOffset - screenHeight / 2.0F + 60.0F * scale, 80.0F * scale, 80.0F * scale);
    Assets.rectangleUINinePatch.draw(batch, backButton.x, backButton.y, backButton.width, backButton.height);
    // The arrow is 39 by 44 units, offset by about half that size so it sits in the centre of the
    // 80-unit button.
    batch.draw(Assets.leftArrow, backButton.x + backButton.width / 2.0F - 20.0F * scale, backButton.y + backButton.height / 2.0F - 22.0F * scale, 39.0F * scale, 44.0F * scale);
    batch.end();
  }

  /**
   * Change alpha of a batch before drawing ninePatch
   *
   * @param scaleAlpha - alpha scale to set. Scaled applied for current batch color alpha
   */
  public void drawScaledBatch(com.badlogic.gdx.graphics.g2d.NinePatch ninePatch, float x, float y, float width, float height, float scaleAlpha) {
    com.badlogic.gdx.graphics.Color color = batch.getColor();
    float oldAlpha = color.a;
    color.a = (oldAlpha * scaleAlpha);
    batch.setColor(color);
    ninePatch.draw(batch, x, y, width, height);
    color.a = oldAlpha;
    batch.setColor(color);
  }

  @Override
  public void resize(int width, int height) {
    float aspectRatio = (float) width / height;

    Vector2 viewportOffset = new Vector2(0.0F, 0.0F);
    float viewportScale;
    // A wider window fits the height and centres horizontally, while a taller one fits the width
    // and centres vertically.
    if (aspectRatio > SnakeGame.settings.getAspectRatio()) {
      viewportScale = height / screenHeight;
      viewportOffset.x = ((width - screenWidth * viewportScale) / 2.0F);
    } else if (aspectRatio < SnakeGame.settings.getAspectRatio()) {
      viewportScale = width / screenWidth;
      viewportOffset.y = ((height - screenHeight * viewportScale) / 2.0F);
    } else {
      viewportScale = width / screenWidth;
    }

    float viewportWidth = screenWidth * viewportScale;
    float viewportHeight = screenHeight * viewportScale;
    // Stored so that unproject in render and show can convert touches using the same area that
    // glViewport draws into.
    viewport = new Rectangle(viewportOffset.x, viewportOffset.y, viewportWidth, viewportHeight);

    camera.update();

    Gdx.gl.glViewport((int) viewport.x, (int) viewport.y, (int) viewport.width, (int) viewport.height);
  }

  @Override
  public void show() {
    Gdx.gl.glClearColor(0.0F, 0.0F, 0.0F, 1.0F);

    font = ((SnakeGame) game).arialFont;

    scale = SnakeGame.settings.getScale();
    screenWidth = SnakeGame.settings.getScreenWidth();
    screenHeight = SnakeGame.settings.getScreenHeight();

    reset();

    // Back-key catching keeps the platform back key from closing the app, so the input processor
    // receives it.
    Gdx.input.setInputProcessor(inputHandler);
    Gdx.input.setCatchBackKey(true);

    // Clears drag and fling state so a gesture from the previous screen is not carried over.
    dragDistance = 0;
    flingTimer = 0.0F;
    flingAmount = 0;
    bounceActive = false;
    dragging = false;
    touchPressed = false;

    // If a finger is already down on entry, its unprojected y becomes the drag start; this uses
    // the camera that reset just placed and the viewport from the last resize.
    if (Gdx.input.isTouched(0)) {
      Vector3 touch = new Vector3(Gdx.input.getX(0), Gdx.input.getY(0), 0.0F);
      camera.unproject(touch, viewport.x, viewport.y, viewport.width, viewport.height);
      touchStartY = touch.y;
    } else {
      touchStartY = (screenHeight / 2.0F);
    }

    // Sets the shared font colour back to the accent colour that the text drawing in render
    // assumes.
    font.setColor(Settings.accentColor);
    ((SnakeGame) game).actions.showAds(true);

    MainMenuScreen.updateMusic();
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

  /**
   * Holds nothing to release: the batch and fonts it draws with belong to SnakeGame.
   */
  public void dispose() {
  }
}
