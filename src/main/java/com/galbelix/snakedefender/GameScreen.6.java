package com.galbelix.snakedefender;
import com.badlogic.gdx.c_2;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;
import java.util.ArrayList;
import java.util.Iterator;

public class GameScreen implements com.badlogic.gdx.k {
    World world;
    int screenState;
    long startTime = System.currentTimeMillis();
    int animationFrame;
    int hintCount;
    public float screenWidth;
    public float screenHeight;
    GameRenderer hintRenderer;
    public int tileSize;



    // Flags
    /////////////////////////////
    boolean dragging;
    /////////////////////////////

    /////////////////////////////
    public float scale;
    private String backgroundRegion = "b";

    c_2 game;
    com.badlogic.gdx.graphics.h camera;
    Vector3 touchPoint2;
    Vector3 cameraPoint;
    BitmapFont font;
    com.badlogic.gdx.graphics.g2d.f batch2;
    /////////////////////////////

    // Conteiners
    /////////////////////////////
    private ArrayList floatingTexts = new ArrayList();
    /////////////////////////////

    // Menu coordinates
    //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    Rectangle inAppButton;
    Rectangle musicButton;
    Rectangle commanderSlotA;
    Rectangle commanderSlotB;
    Rectangle commanderSlotE;
    Rectangle commanderSlotF;
    Rectangle commanderBarBounds = new Rectangle();
    Rectangle hintBounds = new Rectangle();

    Rectangle homeButton;
    Rectangle backRect;
    Rectangle missionButton;
    Rectangle messageRect;

    Rectangle bottomLeftButton;
    Rectangle bottomRightButton;

    Rectangle leftButtonBounds = new Rectangle();
    //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    // Button coordinates
    //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    Rectangle homeButtonBounds;
    Rectangle backButtonBounds;
    Rectangle makeJumpButtonBounds;
    Rectangle pauseArea;
    Rectangle dialogRect;
    Rectangle debugOverlayBounds;
    Rectangle bombArea;
    Rectangle dpadBounds;
    float labelPadding = 0.0f;

    Rectangle easyButton, hardButton, bodyBounds, foodBounds;
    String easyText = null;
    String normalText = null;
    String hardText = null;
    String masterText = null;
    //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    // Direction areas of the on-screen controller
    //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    Polygon arrowUp;
    Polygon arrowRight;
    Polygon arrowDown;
    Polygon arrowLeft;
    //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    private String labelText9 = null;
    private String labelText11 = null;
    private String labelText12 = null;
    private String chanceLabel = null;
    private String bombsLabel = null;
    private String lineKeyA = null;
    private String alertIcon = null;
    private String barTexture = null;
    private String progressFill = null;
    private String backLabel = null;
    private String classicHintText = null;
    //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    private void drawClassicModeHud() {
        if (GameSettings.settings.ClassicGameMode) {

            // Dim the playing field
            drawWithAlpha(Assets.blackRectangle, 0.0f, 0.0f, this.tileSize * World.FIELD_WIDTH,
                    this.tileSize * World.FIELD_HEIGHT, 0.6f);

            String langLabelTransition = null;
            String headLineTranslation = null;
            String descTranslation = null;

            // Only LANGUAGE 0 and 1 set these texts; any other value leaves all three null.
            if (GameSettings.settings.LANGUAGE == 0) {

                langLabelTransition = "Use jump to avoid self collision";
                headLineTranslation = "CLASSIC MODE";
                descTranslation = "These are 'APPLES' - collect these to gain score points";

            } else if (GameSettings.settings.LANGUAGE == 1) {

                langLabelTransition = "Для предотвращения столкновения с самим собой, используйте прыжок";
                headLineTranslation = "КЛАССИЧЕСКИЙ РЕЖИМ";
                descTranslation = "Это 'ЯБЛОКИ' - собирайте их, чтобы зарабатывать очки";

            }

            floatingTexts.add(new TextItem(headLineTranslation,
                    this.screenWidth * 0.5f - this.font.a(headLineTranslation).a / 2f, this.screenHeight
                    * 0.75f));

            // The small apple is one tile wide and centred on 39% of the width. The big apple at
            // 141 is two tiles wide and centred on 61%. tileSize / 2 is integer division, so an
            // odd tile size shifts it half a pixel.
            batch2.a(Assets.smallAppleAnimation.a(this.animationFrame, 0),
                    this.screenWidth*0.39f - this.tileSize / 2, this.screenHeight*0.58f, this.tileSize, this.tileSize);

            batch2.a(Assets.bigAppleAnimation.a(this.animationFrame, 0),
                    this.screenWidth*0.61f - this.tileSize, this.screenHeight*0.57f, this.tileSize * 2, this.tileSize * 2);


            // The text box is 650*scale wide and centred. With a 1280 screen at scale 1 it spans x
            // 315 to 965.
            this.floatingTexts.add(new TextItem(descTranslation + "\n" + langLabelTransition,
                    this.screenWidth / 2f - 325*scale, this.screenHeight * 0.53f, 650*scale, BitmapFont.HAlignment.CENTER));

            Assets.slotGUINoBackgroundNinePatch.a(
                    batch2,
                    easyButton.x, easyButton.y,
                    easyButton.width, easyButton.height);
            // Labels are anchored at the top-left of their box, inset by labelPadding; with the
            // default of 0 they sit exactly on the corner. Each call queues a new item in
            // floatingTexts.
            floatingTexts.add(new TextItem(easyText,
                    easyButton.x + labelPadding, easyButton.y
                    + easyButton.height - labelPadding));

            Assets.slotGUINoBackgroundNinePatch.a(
                    batch2,
                    hardButton.x, hardButton.y,
                    hardButton.width, hardButton.height);
            floatingTexts.add(new TextItem(normalText,
                    hardButton.x + labelPadding, hardButton.y
                    + hardButton.height - labelPadding));

            Assets.slotGUINoBackgroundNinePatch.a(
                    batch2,
                    bodyBounds.x, bodyBounds.y,
                    bodyBounds.width, bodyBounds.height);
            floatingTexts.add(new TextItem(hardText,
                    bodyBounds.x + labelPadding, bodyBounds.y
                    + bodyBounds.height - labelPadding));

            Assets.slotGUINoBackgroundNinePatch.a(
                    batch2,
                    foodBounds.x, foodBounds.y,
                    foodBounds.width, foodBounds.height);
            floatingTexts.add(new TextItem(masterText,
                    foodBounds.x + labelPadding, foodBounds.y
                    + foodBounds.height - labelPadding));

            // The bounds are rebuilt on every classic-mode draw as an 80x80 box 16 units from the
            // corner, scaled. Until the first such draw they are the empty Rectangle from the
            // field.
            leftButtonBounds = new Rectangle(16 * this.scale, 16 * this.scale,
                    80 * this.scale, 80 * this.scale);
            Assets.slotGUINoBackgroundNinePatch.a(
                    batch2,
                    leftButtonBounds.x, leftButtonBounds.y,
                    leftButtonBounds.width, leftButtonBounds.height);
            // The offsets 20 and 22 are about half of 39 and 44, which places the icon at the
            // centre of the button.
            batch2.a(Assets.playIcon,
                    leftButtonBounds.x + leftButtonBounds.width / 2f - 20 * this.scale, leftButtonBounds.y + leftButtonBounds.height / 2f - 22 * this.scale,
                    39 * scale / 2, 44 * scale / 2,
                    39 * scale, 44 * scale, 1, 1, 180);

        } else {
            // Dim the playing field
            drawWithAlpha(Assets.blackRectangle, 0.0f, 0.0f, this.tileSize * World.FIELD_WIDTH,
                    this.tileSize * World.FIELD_HEIGHT, 0.6f);

            Assets.slotGUINoBackgroundNinePatch.a(
                    batch2,
                    hintBounds.x, hintBounds.y,
                    hintBounds.width, hintBounds.height);

            // The hint box uses twice the usual padding.
            floatingTexts.add(new TextItem(classicHintText,
                    hintBounds.x + labelPadding * 2, hintBounds.y
                    + hintBounds.height - labelPadding * 2));
        }

    }

    private void drawEnemyIndicators() {
        // One marker per step of the enemy appearance rate
        float indicatorWidth = 15 * scale;
        float indicatorSize = 16 * scale;

        float indicatorX = this.screenWidth * 0.683f + 35 * scale;
        float Y = this.screenHeight - 17 * scale;

        // The thresholds sit 0.01 below 1, 1.5 and 2, so a rate that lands just short of those
        // values still shows its marker. Markers add up, so a rate of 2 shows all three.
        if (world.rateOfAppearingEnemies >= 0.99) {
            batch2.a(Assets.playIconSmall,
                    indicatorX, Y, indicatorWidth, indicatorSize);
        }
        if (world.rateOfAppearingEnemies >= 1.49) {
            batch2.a(Assets.playIconSmall,
                    indicatorX + (indicatorWidth - (3 * scale)), Y, indicatorWidth,
                    indicatorSize);
        }
        if (world.rateOfAppearingEnemies >= 1.99) {
            batch2.a(Assets.playIconSmall, indicatorX
                            + ((indicatorWidth - (3 * scale)) * 2), Y, indicatorWidth,
                    indicatorSize);
        }
    }

    private void drawGameHud() {
        // Draw pause button
        batch2.a(Assets.pause, this.dialogRect.x + this.dialogRect.width / 2f - 33 * scale / 2, this.dialogRect.y + this.dialogRect.height / 2f - 38 * scale / 2,
                33 * scale, 38 * scale);
        if (!GameSettings.settings.ClassicGameMode) {
            if (Settings.debugMode) {
                Assets.slotGUINoBackgroundNinePatch.a(
                        batch2,
                        this.pauseArea.x, this.pauseArea.y,
                        this.pauseArea.width, this.pauseArea.height);
            }
            drawEnemyIndicators();

            // Draw exclamation mark
            boolean couldUpgradeNow = false;
            // The loop stops at the first affordable node, since one is enough to show the alert.
            for (int i = 0; i < world.snake.SnakeArray.size(); i++) {
                if (isAffordable((NodeOfSnake) world.snake.SnakeArray.get(i))) {
                    couldUpgradeNow = true;
                    break;
                }
            }
            // Recruiting is offered only while the snake has fewer than 11 nodes and the score
            // covers the next node's price.
            boolean canRecruitNewSoldier = (world.getScore() >= world.snake.getNewNodePrice() && world.snake.SnakeArray.size() < 11);
            // A slot counts only while it is still blocked; once unlocked, its price no longer
            // raises the alert.
            boolean newSlotOpened = ((world.snake.moduleSlotTwoIsBlocked && world.getScore() >= world.snake.moduleSlotTwoUnlockPrice)
                    || (world.snake.moduleSlotThreeIsBlocked && world.getScore() >= world.snake.moduleSlotThreeUnlockPrice));
            if (couldUpgradeNow || canRecruitNewSoldier || newSlotOpened) {
                batch2.a(Assets.alertIcon,
                        this.dialogRect.x + 52 * scale, this.dialogRect.y + 40 * scale, 20 * scale, 20 * scale);
            }

            // The rank icon appears only from rank 1 up.
            if (world.commander.getRank() > 0) {
                batch2.a(Assets.rank1Icon, this.dialogRect.x - 5 * scale,
                        this.dialogRect.y + 45 * scale,
                        20 * scale, 10 * scale);
            }
        }

        if (!GameSettings.settings.ClassicGameMode) {
            // Draw bombs
            boolean anyNodeIsThirdLevel = false;
            // Any node of type 4 shows the bomb icon at half alpha; the loop stops at the first
            // match.
            Iterator iterator = world.snake.SnakeArray.iterator();
            while (iterator.hasNext()) {
                if (((NodeOfSnake) iterator.next()).typeOfNode == 4) {
                    anyNodeIsThirdLevel = true;
                    break;
                }
            }
            if (anyNodeIsThirdLevel) {
                drawWithAlpha(Assets.bombAnimation.a(0f, 0), this.bombArea.x,
                        this.bombArea.y, this.bombArea.width, this.bombArea.height, 0.5f);
            }
        }

        // The on-screen controller is drawn only for CONTROL_TYPE 0.
        if (GameSettings.settings.CONTROL_TYPE == 0) {
            // The colour is copied so its alpha can be scaled to 40% of the current value for the
            // arrow highlight alone. Alpha is written back at 310 so the factor does not build up
            // into the joystick drawing that follows.
            Color initialColor = new Color(batch2.e());
            float oldAlpha = initialColor.a;
            initialColor.a = 0.4f * oldAlpha;
            batch2.a(initialColor);

            // The knob rectangle's centre picks the highlighted direction, so the arrow follows
            // the knob rather than the raw touch.
            float currentMidX = backRect.x + backRect.width / 2f;
            float currentMidY = backRect.y + backRect.height / 2f;

            // Highlight the arrow of the direction the controller points to
            if (arrowDown.contains(currentMidX, currentMidY)) {
                batch2.a(new com.badlogic.gdx.graphics.g2d.o(Assets.arrowTexture), dpadBounds.x + dpadBounds.width / 2f - 87 * scale, dpadBounds.y + 3 * scale, 87 * scale, 122 * scale,
                        174 * scale, 122 * scale, 1, 1, 0);

            } else if (arrowUp.contains(currentMidX, currentMidY)) {
                batch2.a(new com.badlogic.gdx.graphics.g2d.o(Assets.arrowTexture), dpadBounds.x + dpadBounds.width / 2f - 87 * scale, dpadBounds.y + 3 * scale, 87 * scale, 122 * scale,
                        174 * scale, 122 * scale, 1, 1, 90);

            } else if (arrowRight.contains(currentMidX, currentMidY)) {
                batch2.a(new com.badlogic.gdx.graphics.g2d.o(Assets.arrowTexture), dpadBounds.x + dpadBounds.width / 2f - 87 * scale, dpadBounds.y + 3 * scale, 87 * scale, 122 * scale,
                        174 * scale, 122 * scale, 1, 1, 180);

            } else if (arrowLeft.contains(currentMidX, currentMidY)) {
                batch2.a(new com.badlogic.gdx.graphics.g2d.o(Assets.arrowTexture), dpadBounds.x + dpadBounds.width / 2f - 87 * scale, dpadBounds.y + 3 * scale, 87 * scale, 122 * scale,
                        174 * scale, 122 * scale, 1, 1, 270);
            }
            initialColor.a = oldAlpha;
            batch2.a(initialColor);

            // While dragging, the background is drawn at full alpha and only the knob is dimmed to
            // 70%. When idle, only the background is drawn, dimmed to 70%.
            if (dragging) {
                // draw background circle (big part)
                batch2.a(Assets.joystickBackground, this.dpadBounds.x,
                        this.dpadBounds.y, this.dpadBounds.width, this.dpadBounds.height);
            }

            Color c = new Color(batch2.e());
            float backup = c.a;
            c.a = 0.7f * backup;
            batch2.a(c);

            if (dragging) {
                // draw controller (small part)
                batch2.a(Assets.joystickKnob, this.backRect.x,
                        this.backRect.y, this.backRect.width, this.backRect.height);
            } else {
                // draw background circle (big part)
                batch2.a(Assets.joystickBackground, this.dpadBounds.x,
                        this.dpadBounds.y, this.dpadBounds.width, this.dpadBounds.height);
            }

            c.a = backup;
            batch2.a(c);
        }

        // Draw debug
        drawDebugOverlay();
    }

    private void drawDebugOverlay() {
        if (Settings.debugMode) {
            batch2.a(Assets.debugFrame, this.debugOverlayBounds.x,
                    this.debugOverlayBounds.y, this.debugOverlayBounds.width, this.debugOverlayBounds.height);
        }
    }

    // False when the node has reached level 6 of its type
    private boolean isNotMaxed(NodeOfSnake node) {
        // Types 0, 2, 3 and 4 stop at level 6. Any other type, 1 included, always counts as not
        // maxed.
        return (node.typeOfNode != 0 || node.level != 6) && (node.typeOfNode != 2 || node.level != 6)
                && (node.typeOfNode != 4 || node.level != 6) && (node.typeOfNode != 3 || node.level != 6);
    }

    /**
     * Type 0 looks up its cost at index level - 1, so its level must be at least 1. Types 2, 4 and
     * 3 look up index level in their own lists. Type 1 counts as affordable once the score reaches
     * the first entry of any of the fast, base or slow lists. Nodes that isNotMaxed rejects are
     * never affordable.
     */
    private boolean isAffordable(NodeOfSnake node) {
        if (!isNotMaxed(node)) return false;

        if (node.typeOfNode == 0
                && world.getScore() >= ((Integer) NodeOfSnake.maxUpgradeCosts.get(node.level - 1)).intValue()) {
            return true;
        } else if (node.typeOfNode == 2
                && world.getScore() >= ((Integer) NodeOfSnake.baseUpgradeCosts.get(node.level)).intValue()) {
            return true;
        } else if (node.typeOfNode == 4
                && world.getScore() >= ((Integer) NodeOfSnake.fastUpgradeCosts.get(node.level)).intValue()) {
            return true;
        } else if (node.typeOfNode == 3
                && world.getScore() >= ((Integer) NodeOfSnake.slowUpgradeCosts.get(node.level)).intValue()) {
            return true;
        } else if (node.typeOfNode == 1 && (world.getScore() >= ((Integer) NodeOfSnake.fastUpgradeCosts
                .get(0)).intValue()
                || world.getScore() >= ((Integer) NodeOfSnake.baseUpgradeCosts.get(0)).intValue() || world
                .getScore() >= ((Integer) NodeOfSnake.slowUpgradeCosts.get(0)).intValue())) {
            return true;
        } else {
            return false;
        }
    }

    private void drawMainMenu() {
        if (!GameSettings.settings.ClassicGameMode) {
            drawEnemyIndicators();
        }

        drawWithAlpha(Assets.blackRectangle, 0.0f, 0.0f, this.tileSize * World.FIELD_WIDTH,
                this.tileSize * World.FIELD_HEIGHT, 0.6f);

        batch2.a(Assets.pause, this.dialogRect.x + this.dialogRect.width / 2f - 33 * this.scale / 2, this.dialogRect.y + this.dialogRect.height / 2f - 38 * this.scale / 2,
                33 * this.scale, 38 * this.scale);

        batch2.a(Assets.playIcon, this.homeButton.x + this.homeButton.width / 2f - 39 * scale / 2, this.homeButton.y + this.homeButton.height / 2f - 44 * scale / 2,
                39 * scale, 44 * scale);
        Assets.slotGUINoBackgroundNinePatch.a(
                batch2,
                this.homeButton.x, this.homeButton.y,
                this.homeButton.width, this.homeButton.height);

        batch2.a(Assets.menuIcon, this.missionButton.x + this.missionButton.width / 2f - 45 * this.scale / 2, this.missionButton.y + this.missionButton.height / 2f - 45 * this.scale / 2,
                45 * this.scale, 45 * this.scale);
        Assets.slotGUINoBackgroundNinePatch.a(
                batch2,
                this.missionButton.x, this.missionButton.y,
                this.missionButton.width, this.missionButton.height);

        batch2.a(Assets.settingsIcon, this.messageRect.x + this.messageRect.width / 2f - 56 * this.scale / 2, this.messageRect.y + this.messageRect.height / 2f - 56 * this.scale / 2,
                56 * this.scale, 56 * this.scale);
        Assets.slotGUINoBackgroundNinePatch.a(
                batch2,
                this.messageRect.x, this.messageRect.y,
                this.messageRect.width, this.messageRect.height);

        RegionDrawer.drawTinted(batch2, Assets.gameDollar, this.inAppButton.x + this.inAppButton.width / 2f - 28 * this.scale / 2, this.inAppButton.y + this.inAppButton.height / 2f - 56 * this.scale / 2,
                28 * scale, 56 * scale, Settings.accentColor);
        Assets.slotGUINoBackgroundNinePatch.a(
                batch2,
                this.inAppButton.x, this.inAppButton.y,
                this.inAppButton.width, this.inAppButton.height);

        // Music icon is greyed out while music is off
        Color dupa = Settings.accentColor;
        // Music on keeps the accent colour; music off swaps in a fixed grey.
        if (GameSettings.settings.musicOn == false) {
            dupa = new Color(0.5411765f, 0.5411765f, 0.5411765f, 1f);
        }
        RegionDrawer.drawTinted(batch2,
                Assets.musicIcon, this.musicButton.x + this.musicButton.width / 2f - 56 * this.scale / 2, this.musicButton.y + this.musicButton.height / 2f - 56 * this.scale / 2,
                56 * this.scale, 56 * this.scale, dupa);
        Assets.slotGUINoBackgroundNinePatch.a(
                batch2,
                this.musicButton.x, this.musicButton.y,
                this.musicButton.width, this.musicButton.height);

        if (!(GameSettings.settings.ClassicGameMode)) {
            if (!GameSettings.settings.ClassicGameMode) {
                // Draw UI elements
                drawPanel();

                // Each skill has a pair of slots. The first pair member appears once the skill is
                // above 0, the second until the skill reaches 10, so both show in between.
                if (world.commander.getFirstSkillLevel() != 0) {
                    Assets.slotGUINoBackgroundNinePatch.a(batch2, this.commanderSlotA.x,
                            this.commanderSlotA.y, this.commanderSlotA.width, this.commanderSlotA.height);
                }
                if (world.commander.getFirstSkillLevel() != (10)) {
                    Assets.slotGUINoBackgroundNinePatch.a(batch2, this.commanderSlotB.x,
                            this.commanderSlotB.y, this.commanderSlotB.width, this.commanderSlotB.height);
                }
                if (world.commander.getSecondSkillLevel() != 0) {
                    Assets.slotGUINoBackgroundNinePatch.a(batch2, this.bottomLeftButton.x,
                            this.bottomLeftButton.y, this.bottomLeftButton.width, this.bottomLeftButton.height);
                }
                if (world.commander.getSecondSkillLevel() != (10)) {
                    Assets.slotGUINoBackgroundNinePatch.a(batch2, this.bottomRightButton.x,
                            this.bottomRightButton.y, this.bottomRightButton.width, this.bottomRightButton.height);
                }
                if (world.commander.getThirdSkillLevel() != 0) {
                    Assets.slotGUINoBackgroundNinePatch.a(batch2, this.commanderSlotE.x,
                            this.commanderSlotE.y, this.commanderSlotE.width, this.commanderSlotE.height);
                }
                if (world.commander.getThirdSkillLevel() != (10)) {
                    Assets.slotGUINoBackgroundNinePatch.a(batch2, this.commanderSlotF.x,
                            this.commanderSlotF.y, this.commanderSlotF.width, this.commanderSlotF.height);
                }

                // Fill the bar by the experience gained towards the next level
                if (world.commander.getExperience() > 0) {
                    // Fill width is the share of experience earned since the start of the current
                    // level: floor((bar width - 10*scale) * (exp - start) / (next - start)). With
                    // scale 1, a 210 bar, start 100, next 300 and exp 150, the fill is floor(200 *
                    // 50 / 200) = 50. The float cast makes the division fractional, so the fill
                    // grows between levels instead of jumping. The fill is skipped while
                    // experience is 0.
                    NinePatchDrawer.drawTinted(
                            batch2,
                            Assets.whiteTextureNinePatch,
                            this.commanderBarBounds.x + 5 * scale, this.commanderBarBounds.y - 17 * scale + 3 * scale,
                            (float) Math.floor((commanderBarBounds.width - 10 * scale)
                                    * ((float) (world.commander.getExperience() - world.commander
                                    .getExperienceForLevel(world.commander.level - 1))
                                    / (world.commander.getExperienceForNextLevel() - world.commander
                                    .getExperienceForLevel(world.commander.level - 1)))),
                            10 * scale, new Color(1, 1, 0, 1));
                }
                // Draw commander ranks progress bar
                Assets.barTexture.a(
                        batch2,
                        this.commanderBarBounds.x, this.commanderBarBounds.y - 17 * scale,
                        this.commanderBarBounds.width, 16 * scale);

                drawDebugOverlay();
            }
        }
    }
}
