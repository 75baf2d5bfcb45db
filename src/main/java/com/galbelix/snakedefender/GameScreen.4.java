package com.galbelix.snakedefender;

import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.c_2;
import com.badlogic.gdx.d_2;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;
import java.util.ArrayList;

/**
 * Keeps the touch state for the in-game screens. Touch handlers read touchPoint2 or tempVector,
 * and they depend on the rule that at most one of canShoot, canBomb, canUpgradeHead and
 * canUpgradeDefense is true at a time.
 */
public class GameScreen implements com.badlogic.gdx.k {
    Rectangle leftButtonBounds = new Rectangle();
    Rectangle headRect = new Rectangle();
    Rectangle dragArea = new Rectangle();
    Rectangle shareButton = new Rectangle();
    Rectangle exitBounds = new Rectangle();
    Rectangle exitArea;
    Rectangle backRect;
    Rectangle energeticNodeArea;
    Rectangle fabricNodeArea;
    Rectangle pauseArea;
    Rectangle closeButton;
    Rectangle bombArea;
    Rectangle addSnakeRect;
    Rectangle bodyBounds;
    Rectangle accelerationArea;
    Rectangle menuBounds;
    Rectangle continueButton;
    Rectangle moduleRarityArea;
    Rectangle chatButtonArea;
    Rectangle dpadBounds;
    Rectangle inAppButton;
    Rectangle messageRect;
    Rectangle dialogRect;

    private boolean finished;
    private ArrayList floatingTexts = new ArrayList<>();
    ArrayList hints = new ArrayList<>();
    private String planetNameText = null;
    private String infoText = null;
    private Rectangle deathBoxBounds = new Rectangle();

    boolean nodeSelected = false;
    boolean dragged = false;
    boolean paused;
    boolean actionAvailable;
    boolean canShoot;
    boolean canBomb;
    boolean canUpgradeHead;
    boolean canUpgradeDefense;
    boolean slotOneSelected;
    boolean slotTwoSelected;
    boolean slotThreeSelected;
    boolean showingMessage;
    float messageTimer;

    Module selectedModule;

    int inventoryPage;
    int selectedNodeIndex;
    int screenState;
    int animationFrame;
    public float scale;
    public float screenWidth;
    public float screenHeight;
    Vector3 touchPoint2;
    Vector3 cameraPoint;
    Vector3 tempVector;
    com.badlogic.gdx.graphics.h camera;
    com.badlogic.gdx.graphics.g2d.f batch2;
    BitmapFont font;
    c_2 game;
    Hud hud;
    TouchHandler touchHandler;
    Polygon arrowDown;
    Polygon arrowUp;
    Polygon arrowLeft;
    World world;

    /**
     * Checks a window of six inventory entries that starts at inventoryPage * 2, so page 1 covers
     * indices 2 to 7. There is no break, so if hit boxes overlap, the last module that contains
     * the touch becomes selected. Selecting a module clears every node, tail and slot selection.
     */
    public void selectInventoryModule() {

        int startIndex = inventoryPage * 2;
        // The window can run past the end of the list, so each index is checked against the size
        // before get.
        for (int i = startIndex; i < startIndex + 6; i++) {
            if (i < world.snake.inventoryModuleArray.size()) {
                Module module = world.snake.inventoryModuleArray.get(i);

                if (TouchUtils.contains(module.rectangle, touchPoint2.x, touchPoint2.y)) {
                    dragged = false;
                    nodeSelected = false;
                    actionAvailable = false;
                    canShoot = false;
                    canUpgradeHead = false;
                    canBomb = false;
                    canUpgradeDefense = false;
                    slotOneSelected = false;
                    slotTwoSelected = false;
                    slotThreeSelected = false;
                    selectedModule = module;
                }
            }
        }
    }

    /**
     * Selects the touched snake node and sets the one action flag that its type and level allow.
     * Level 6 is the cap, so a node at level 6 gets no upgrade action.
     */
    public void selectSnakeNode() {

        for (int i = 0; i < world.snake.SnakeArray.size(); i++) {
            boolean nodeContains = TouchUtils.contains(world.snake.SnakeArray.get(i).rectangle,
                    touchPoint2.x, touchPoint2.y);

            if (nodeContains) {
                nodeSelected = true;
                selectedNodeIndex = i;
                dragged = false;
                actionAvailable = false;
                canUpgradeHead = false;
                canUpgradeDefense = false;
                canBomb = false;
                canShoot = false;

                if (world.snake.SnakeArray.get(selectedNodeIndex).typeOfNode == 0 &&
                        (world.snake.SnakeArray.get(selectedNodeIndex)).level != 6) {
                    actionAvailable = true;
                    canUpgradeHead = true;
                    canUpgradeDefense = false;
                    canBomb = false;
                    canShoot = false;
                }

                if (world.snake.SnakeArray.get(selectedNodeIndex).typeOfNode == 3 &&
                        (world.snake.SnakeArray.get(selectedNodeIndex)).level != 6) {
                    actionAvailable = true;
                    canShoot = true;
                    canUpgradeHead = false;
                    canBomb = false;
                    canUpgradeDefense = false;
                }

                if (world.snake.SnakeArray.get(selectedNodeIndex).typeOfNode == 2 &&
                        (world.snake.SnakeArray.get(selectedNodeIndex)).level != 6) {
                    actionAvailable = true;
                    canUpgradeDefense = true;
                    canUpgradeHead = false;
                    canBomb = false;
                    canShoot = false;
                }

                if (world.snake.SnakeArray.get(selectedNodeIndex).typeOfNode == 4 &&
                        (world.snake.SnakeArray.get(selectedNodeIndex)).level != 6) {
                    actionAvailable = true;
                    canBomb = true;
                    canUpgradeHead = false;
                    canShoot = false;
                    canUpgradeDefense = false;
                }

                // For a plain node, the three cost checks run in order, and each later one
                // overrides the earlier ones. The cheapest path wins only if it is the only
                // affordable one: fast first, then slow, then base.
                if (world.snake.SnakeArray.get(selectedNodeIndex).typeOfNode == 1) {
                    if (world.getScore() >= NodeOfSnake.baseUpgradeCosts.get(0)) {
                        actionAvailable = true;
                        canUpgradeDefense = true;
                        canUpgradeHead = false;
                        canBomb = false;
                        canShoot = false;
                    }

                    if (world.getScore() >= NodeOfSnake.slowUpgradeCosts.get(0)) {
                        actionAvailable = true;
                        canBomb = true;
                        canUpgradeHead = false;
                        canShoot = false;
                        canUpgradeDefense = false;
                    }

                    if (world.getScore() >= NodeOfSnake.fastUpgradeCosts.get(0)) {
                        actionAvailable = true;
                        canShoot = true;
                        canUpgradeHead = false;
                        canBomb = false;
                        canUpgradeDefense = false;
                    }

                    // If nothing is affordable, the fast path is still offered so the menu has a
                    // default. This relies on actionAvailable having been reset above.
                    if (!actionAvailable) {
                        actionAvailable = true;
                        canShoot = true;
                        canUpgradeHead = false;
                        canBomb = false;
                        canUpgradeDefense = false;
                    }
                }
            }
        }
        // The tail check runs after the node loop, so a tap on the add area replaces any node
        // selection. Growth is offered only while the snake has fewer than 11 nodes.
        boolean snakeTail = TouchUtils.contains(addSnakeRect, touchPoint2.x, touchPoint2.y);
        if (snakeTail && world.snake.SnakeArray.size() < 11) {
            nodeSelected = false;
            dragged = true;
            actionAvailable = false;
            canShoot = false;
            canUpgradeHead = false;
            canBomb = false;
            canUpgradeDefense = false;
        }
    }

    /**
     * Handles a tap while a node or the tail is selected: switching the offered action, selling,
     * downgrading, growing or upgrading. The else-if chain means only the branch for the selected
     * node's type can change the flags.
     */
    private void handleSelectionTap() {
        if (nodeSelected) {
            // Node 0 is recognised by its index here, not by its type, and exitArea is its only
            // choice.
            if (selectedNodeIndex == 0 &&
                    world.snake.SnakeArray.get(selectedNodeIndex).level != 6) {
                if (TouchUtils.contains(exitArea, touchPoint2.x, touchPoint2.y)) {
                    actionAvailable = true;
                    canUpgradeHead = true;
                    canUpgradeDefense = false;
                    canBomb = false;
                    canShoot = false;
                }
            } else if (world.snake.SnakeArray.get(selectedNodeIndex).typeOfNode == 1) {
                if (TouchUtils.contains(energeticNodeArea, touchPoint2.x, touchPoint2.y)) {
                    actionAvailable = true;
                    canUpgradeDefense = true;
                    canUpgradeHead = false;
                    canBomb = false;
                    canShoot = false;
                }
                if (TouchUtils.contains(pauseArea, touchPoint2.x, touchPoint2.y)) {
                    actionAvailable = true;
                    canShoot = true;
                    canUpgradeHead = false;
                    canBomb = false;
                    canUpgradeDefense = false;
                }
                if (TouchUtils.contains(fabricNodeArea, touchPoint2.x, touchPoint2.y)) {
                    actionAvailable = true;
                    canBomb = true;
                    canUpgradeHead = false;
                    canShoot = false;
                    canUpgradeDefense = false;
                }
            } else if (world.snake.SnakeArray.get(selectedNodeIndex).typeOfNode == 2 &&
                    (world.snake.SnakeArray.get(selectedNodeIndex)).level != 6) {
                if (TouchUtils.contains(energeticNodeArea, touchPoint2.x, touchPoint2.y)) {
                    actionAvailable = true;
                    canUpgradeDefense = true;
                    canUpgradeHead = false;
                    canBomb = false;
                    canShoot = false;
                }
            } else if (world.snake.SnakeArray.get(selectedNodeIndex).typeOfNode == 3 &&
                    (world.snake.SnakeArray.get(selectedNodeIndex)).level != 6) {
                if (TouchUtils.contains(pauseArea, touchPoint2.x, touchPoint2.y)) {
                    actionAvailable = true;
                    canShoot = true;
                    canUpgradeHead = false;
                    canBomb = false;
                    canUpgradeDefense = false;
                }
            } else if (world.snake.SnakeArray.get(selectedNodeIndex).typeOfNode == 4 &&
                    (world.snake.SnakeArray.get(selectedNodeIndex)).level != 6) {
                if (TouchUtils.contains(fabricNodeArea, touchPoint2.x, touchPoint2.y)) {
                    actionAvailable = true;
                    canBomb = true;
                    canUpgradeHead = false;
                    canShoot = false;
                    canUpgradeDefense = false;
                }
            }

            // Selling the last plain node returns half of the growth cost
            boolean handledModuleRarity = false;
            if (TouchUtils.contains(moduleRarityArea, touchPoint2.x, touchPoint2.y) &&
                    world.snake.SnakeArray.get(selectedNodeIndex).typeOfNode == 1 &&
                    selectedNodeIndex == world.snake.SnakeArray.size() - 1 &&
                    selectedNodeIndex > 3) {
                int growthCost = world.snake.getGrowthCost();
                int sellValue = growthCost / 2;
                world.snake.SnakeArray.remove(selectedNodeIndex);
                world.addScore(sellValue);
                // This undoes the 200 max health added per growth. Current health and shield are
                // then clamped so that neither is above the new maximum.
                world.snake.setMaxHealthOfSnake(world.snake.getMaxHealthOfSnake() - 200.0);
                if (world.snake.getHealthOfSnake() > world.snake.getMaxHealthOfSnake()) {
                    world.snake.setHealthOfSnake(world.snake.getMaxHealthOfSnake());
                }
                if (world.snake.getShieldCapacity() > world.snake.getMaxHealthOfSnake()) {
                    world.snake.setShieldCapacity(world.snake.getMaxHealthOfSnake());
                }
                nodeSelected = false;
                actionAvailable = false;
                chooseAction();
                // Once the node has been removed, selectedNodeIndex may be past the end of the
                // list. This flag stops the downgrade branch from running on the same tap.
                handledModuleRarity = true;
            }

            // Downgrading a node refunds everything spent on its upgrades
            if (!handledModuleRarity && TouchUtils.contains(continueButton, touchPoint2.x, touchPoint2.y) &&
                    ((world.snake.SnakeArray.get(selectedNodeIndex).typeOfNode == 2)
                            || (world.snake.SnakeArray.get(selectedNodeIndex).typeOfNode == 4)
                            || (world.snake.SnakeArray.get(selectedNodeIndex).typeOfNode == 3)
                            || ((world.snake.SnakeArray.get(selectedNodeIndex).typeOfNode == 0) &&
                            (world.snake.SnakeArray.get(selectedNodeIndex).level > 1)))) {
                int costCorrection = 0;
                // For the head, lev jumps from 0 to 1, so the sum covers
                // maxUpgradeCosts[0..level-2]. For example, level 3 refunds entries 0 and 1. This
                // matches the upgrade below, where reaching level L costs entry L-2. For other
                // types, the sum covers entries 0..level-1, because reaching level L costs entry
                // L-1.
                for (int lev = 0; lev < world.snake.SnakeArray.get(selectedNodeIndex).level; lev++) {
                    if (world.snake.SnakeArray.get(selectedNodeIndex).typeOfNode == 0) {
                        if (lev == 0) {
                            lev++;
                        }
                        costCorrection += NodeOfSnake.maxUpgradeCosts.get(lev - 1);
                    }

                    if (world.snake.SnakeArray.get(selectedNodeIndex).typeOfNode == 2) {
                        costCorrection += NodeOfSnake.baseUpgradeCosts.get(lev);
                    }

                    if (world.snake.SnakeArray.get(selectedNodeIndex).typeOfNode == 3) {
                        costCorrection += NodeOfSnake.fastUpgradeCosts.get(lev);
                    }

                    if (world.snake.SnakeArray.get(selectedNodeIndex).typeOfNode == 4) {
                        costCorrection += NodeOfSnake.slowUpgradeCosts.get(lev);
                    }
                }

                // The head stays a head at level 1. Every other type goes back to a plain node at
                // level 1.
                if (world.snake.SnakeArray.get(selectedNodeIndex).typeOfNode == 0) {
                    world.snake.SnakeArray.get(selectedNodeIndex).updateStats(1);
                } else {
                    world.snake.SnakeArray.get(selectedNodeIndex).setTypeOfNode((byte) 1);
                    world.snake.SnakeArray.get(selectedNodeIndex).updateStats(1);
                }
                world.addScore(costCorrection);
                nodeSelected = false;
                actionAvailable = false;
                chooseAction();
            }
        }

        if (dragged) {
            if (TouchUtils.contains(closeButton, touchPoint2.x, touchPoint2.y)) {
                // The check and the deduction both read the growth cost before growSnake runs. The
                // extra 200 max health is taken back when a node is sold.
                if (world.getScore() >= world.snake.getGrowthCost()) {
                    world.addScore(-world.snake.getGrowthCost());
                    dragged = false;
                    world.growSnake();
                    world.snake.setMaxHealthOfSnake(world.snake.getMaxHealthOfSnake() + 200.0);
                    if (world.snake.SnakeArray.size() >= 4) {
                        SnakeGame.settings.achievementTogetherIsBetter = true;
                    }
                    if (world.snake.SnakeArray.size() >= 7) {
                        SnakeGame.settings.achievementSizeMatters = true;
                    }

                    // Each achievement flag is cleared only after its call has been made with the
                    // network available. A flag set while offline stays set and is sent on a later
                    // growth.
                    if (SnakeGame.preferences.isNetworkAvailable()) {
                        if (SnakeGame.settings.achievementTogetherIsBetter) {
                            SnakeGame.preferences.buySkin();
                            SnakeGame.settings.achievementTogetherIsBetter = false;
                        }

                        if (SnakeGame.settings.achievementSizeMatters) {
                            SnakeGame.preferences.equipSkin();
                            SnakeGame.settings.achievementSizeMatters = false;
                        }
                    }
                }
                // This runs even when the purchase was not affordable, so the selection still
                // resets.
                chooseAction();
            }
        } else {
            if (actionAvailable && TouchUtils.contains(closeButton, touchPoint2.x, touchPoint2.y)) {
                // This is the target level. A plain node goes to level 1, and any other node goes
                // one level above its current one.
                int levelName;
                if (world.snake.SnakeArray.get(selectedNodeIndex).typeOfNode == 1) {
                    levelName = 1;
                } else {
                    levelName = world.snake.SnakeArray.get(selectedNodeIndex).level + 1;
                }
                // Only one of the four flags can be true, so at most one purchase runs per tap.
                // Each purchase clears the selection, which stops any repeat.
                if (canUpgradeDefense &&
                        world.getScore() >= NodeOfSnake.baseUpgradeCosts.get(levelName - 1)) {
                    world.snake.SnakeArray.get(selectedNodeIndex).setTypeOfNode((byte) 2);
                    world.snake.SnakeArray.get(selectedNodeIndex).updateStats(levelName);
                    world.addScore(-NodeOfSnake.baseUpgradeCosts.get(levelName - 1));
                    nodeSelected = false;
                    actionAvailable = false;

                    // The achievement flag follows the same pattern as above: it stays set until
                    // it is sent with the network available.
                    if (world.snake.SnakeArray.get(selectedNodeIndex).level == 6) {
                        SnakeGame.settings.achievementDefenseExpert = true;
                        if (SnakeGame.preferences.isNetworkAvailable() && SnakeGame.settings.achievementDefenseExpert) {
                            SnakeGame.preferences.restartGame();
                            SnakeGame.settings.achievementDefenseExpert = false;
                        }
                    }
                }
                if (canShoot && world.getScore() >= NodeOfSnake.fastUpgradeCosts.get(levelName - 1)) {
                    world.snake.SnakeArray.get(selectedNodeIndex).setTypeOfNode((byte) 3);
                    world.snake.SnakeArray.get(selectedNodeIndex).updateStats(levelName);
                    world.addScore(-NodeOfSnake.fastUpgradeCosts.get(levelName - 1));
                    nodeSelected = false;
                    actionAvailable = false;

                    if (world.snake.SnakeArray.get(selectedNodeIndex).level == 6) {
                        SnakeGame.settings.achievementShootingExpert = true;
                        if (SnakeGame.preferences.isNetworkAvailable() && SnakeGame.settings.achievementShootingExpert) {
                            SnakeGame.preferences.showLoading();
                            SnakeGame.settings.achievementShootingExpert = false;
                        }
                    }
                }
                if (canBomb && world.getScore() >= NodeOfSnake.slowUpgradeCosts.get(levelName - 1)) {
                    world.snake.SnakeArray.get(selectedNodeIndex).setTypeOfNode((byte) 4);
                    world.snake.SnakeArray.get(selectedNodeIndex).updateStats(levelName);
                    world.addScore(-NodeOfSnake.slowUpgradeCosts.get(levelName - 1));
                    nodeSelected = false;
                    actionAvailable = false;

                    if (world.snake.SnakeArray.get(selectedNodeIndex).level == 6) {
                        SnakeGame.settings.achievementBombExpert = true;
                        if (SnakeGame.preferences.isNetworkAvailable() && SnakeGame.settings.achievementBombExpert) {
                            SnakeGame.preferences.vibrate();
                            SnakeGame.settings.achievementBombExpert = false;
                        }
                    }
                }
                // The head's costs are offset by one because the head starts at level 1. For
                // example, upgrading from level 2 to target 3 costs maxUpgradeCosts[1]. This step
                // always changes node 0.
                if (canUpgradeHead &&
                        world.getScore() >= NodeOfSnake.maxUpgradeCosts.get(levelName - 2)) {
                    world.snake.SnakeArray.get(0).updateStats(world.snake.SnakeArray.get(0).level + 1);
                    world.addScore(-NodeOfSnake.maxUpgradeCosts.get(levelName - 2));
                    nodeSelected = false;
                    actionAvailable = false;

                    if (world.snake.SnakeArray.get(0).level == 6) {
                        SnakeGame.settings.achievementFriendWithYourHead = true;
                        if (SnakeGame.preferences.isNetworkAvailable() && SnakeGame.settings.achievementFriendWithYourHead) {
                            SnakeGame.preferences.clearScores();
                            SnakeGame.settings.achievementFriendWithYourHead = false;
                        }
                    }
                }
                chooseAction();
            }
        }
    }

    /**
     * Handles the end-of-level buttons outside classic mode. Leaving clears the static trail lists
     * so that they do not carry over.
     */
    final void shareDefense() {
        if (!SnakeGame.settings.ClassicGameMode) {
            if (TouchUtils.contains(dragArea, tempVector.x, tempVector.y)) {
                game.a(SnakeGame.gameScreen);
                World.snakeTrail.clear();
                World.missileTrails.clear();
                World.enemyTrails.clear();
            }
            if (TouchUtils.contains(shareButton, tempVector.x, tempVector.y)) {
                if (d_2.a.b() == ApplicationType.Android) {
                    // planetName is used only for the X2 lookup. The shared text shows
                    // planetNameText.
                    String planetName;
                    if (SnakeGame.settings.isHardcore) {
                        planetName = SnakeGame.settings.planetChosenHardcore;
                    } else {
                        planetName = SnakeGame.settings.planetChosen;
                    }
                    boolean isDoubleLevel;
                    if (SnakeGame.settings.isHardcore) {
                        isDoubleLevel = SnakeGame.settings.PLANETS_COMPLETED_X2_HARDCORE.contains(planetName);
                    } else {
                        isDoubleLevel = SnakeGame.settings.PLANETS_COMPLETED_X2.contains(planetName);
                    }
                    // Only languages 0 and 1 produce a message, so any other value shares nothing.
                    if (SnakeGame.settings.LANGUAGE == 0) {
                        SnakeGame.preferences.showToast("I have defended " + planetNameText +
                                (isDoubleLevel ? " X2" : "") +
                                " in  Snake Defender  :)  https://store.example/apps/snakedefender");

                    } else if (SnakeGame.settings.LANGUAGE == 1) {
                        SnakeGame.preferences.showToast("Я защитил " + planetNameText +
                                (isDoubleLevel ? " X2" : "") +
                                "  в Snake Defender  :)  https://store.example/apps/snakedefender");
                    }
                }
            }
        }
    }

    /**
     * Handles the end-screen buttons for both modes. In hardcore mode, the headRect exit and the
     * death-box option are disabled.
     */
    final void handleActionButtons() {
        String message = null;
        if (!SnakeGame.settings.ClassicGameMode) {
            if (TouchUtils.contains(leftButtonBounds, tempVector.x, tempVector.y)) {
                game.a(SnakeGame.gameScreen);
                World.snakeTrail.clear();
                World.missileTrails.clear();
                World.enemyTrails.clear();
            }
            if (!SnakeGame.settings.isHardcore &&
                    TouchUtils.contains(headRect, tempVector.x, tempVector.y)) {
                // The active world is cleared before leaving, so it is not reused.
                Settings.activeWorld = null;
                game.a(SnakeGame.worldManager);
                World.snakeTrail.clear();
                World.missileTrails.clear();
                World.enemyTrails.clear();
            }
            if (TouchUtils.contains(deathBoxBounds, tempVector.x, tempVector.y) &&
                    !SnakeGame.settings.isHardcore && !finished) {
                // Free saves are used up first. After that, the tap opens the shop with purchase
                // type 3, and this screen's state is left as it is.
                if (SnakeGame.settings.initialFreeDeathLeft > 0) {
                    SnakeGame.settings.initialFreeDeathLeft--;
                    applyResults();
                } else if (SnakeGame.settings.initialFreeDeathLeft <= 0) {
                    SnakeGame.shopScreen.purchaseType = 3;
                    SnakeGame.shopScreen.openedFromGame = true;
                    Logger.log("We had to get to the inApp screen to buy " +
                            "IN_APP_SAVE_COLLECTED");
                    SnakeGame.shopScreen.purchaseType = 3;
                    game.a(SnakeGame.shopScreen);
                }
            }
        } else if (SnakeGame.settings.ClassicGameMode) {
            if (TouchUtils.contains(leftButtonBounds, tempVector.x, tempVector.y)) {
                game.a(SnakeGame.musicManager);
            }
            if (TouchUtils.contains(headRect, tempVector.x, tempVector.y)) {
                game.a(SnakeGame.worldManager);
                // This counter is 0 before any game, and 0 % 4 == 0, so the call also runs before
                // the first game.
                if (SnakeGame.settings.classicGamesPlayed % 4 == 0) {
                    SnakeGame.preferences.hideLoading();
                }
            }
            if (TouchUtils.contains(shareButton, tempVector.x, tempVector.y)) {
                if (d_2.a.b() == ApplicationType.Android) {
                    if (SnakeGame.settings.LANGUAGE == 0) {
                        SnakeGame.preferences.showToast("My result " +
                                String.valueOf(world.getScore()) +
                                " points in  Snake Defender (classic mode). Try to beat :)  https://store.example/apps/snakedefender");

                    } else if (SnakeGame.settings.LANGUAGE == 1) {
                        SnakeGame.preferences.showToast("Мой результат " +
                                String.valueOf(world.getScore()) +
                                " очков в Snake Defender (классический режим). Попробуйте побить :)  https://store.example/apps/snakedefender");
                    }
                }
            }
            if (TouchUtils.contains(exitBounds, tempVector.x, tempVector.y)) {
                if (d_2.a.b() == ApplicationType.Android) {
                    if (SnakeGame.settings.LANGUAGE == 0) {
                        message = "Please wait - it may take few seconds";
                    } else if (SnakeGame.settings.LANGUAGE == 1) {
                        message = "Подождите - это может занять несколько секунд";
                    }
                    SnakeGame.preferences.showToastText(message);
                    showingMessage = true;
                    // The message flag and its short timer are set only on Android, where the text
                    // was actually shown.
                    messageTimer = 0.075F;
                }
            }
        }
    }

    /**
     * Panel indices that draw the main-menu layer under the dialog.
     */
    public boolean isSpecialSlot(DialogPanel panel) {
        return panel.index == 11 ||
                panel.index == 12 ||
                panel.index == 13 ||
                panel.index == 14 ||
                panel.index == 15 ||
                panel.index == 16 ||
                panel.index == 22 ||
                panel.index == 23 ||
                panel.index == 30;
    }

    /**
     * Indices of 100 and above mark bonus panels, which use the classic-mode layer and hide the
     * pause icon.
     */
    public boolean isBonusItem(DialogPanel panel) {
        return panel.index >= 100;
    }

    /**
     * Draw order sets the layering. The HUD and the interface strip come first, then the layer for
     * the current state, then drawHud on top. For screenState values outside 0 to 5, only the
     * common layers are drawn.
     */
    public void render(float dt) {
        // 16384 is GL_COLOR_BUFFER_BIT, so only the color buffer is cleared each frame.
        d_2.g.glClear(16384);
        batch2.b();
        hud.draw();
        // The strip is 28 * scale tall, and its bottom edge sits 68 * scale below the top of the
        // screen.
        batch2.a(Assets.interfaceLine, 0.0F, screenHeight - 68.0F * scale,
                screenWidth, 28.0F * scale);

        switch (screenState) {
            case 0:
                drawClassicModeHud();
                break;
            case 1:
                drawGameHud();
                break;
            case 2:
                drawMainMenu();
                break;
            case 3:
                showSafeMessage();
                break;
            case 4:
                buildHud();
                break;
            case 5:
                drawDialog();
                break;
            default:
        }

        drawHud();
        batch2.d();
    }

    /**
     * Only the first hint is shown. Its index decides which layer is drawn beneath it.
     */
    public void drawDialog() {
        if (hints.size() != 0) {
            DialogPanel panel = (DialogPanel) hints.get(0);

            if (isSpecialSlot(panel)) {
                drawMainMenu();
            } else if (isBonusItem(panel)) {
                drawClassicModeHud();
            } else {
                drawGameHud();
            }

            if (panel.anchored) {
                batch2.a(Assets.arrowHintAnimation.getKeyFrame(animationFrame, 0),
                        panel.anchorBounds.x, panel.anchorBounds.y,
                        panel.anchorBounds.width / 2, panel.anchorBounds.height / 2, panel.anchorBounds.width, panel.anchorBounds.height, 1, 1,
                        panel.angle);
            }

            if (panel.message != null) {
                floatingTexts.add(new TextItem(panel.message, panel.bounds.x + DialogPanel.padding,
                        panel.bounds.y + panel.bounds.height - DialogPanel.margin,
                        DialogPanel.panelWidth, BitmapFont.HAlignment.CENTER));
                ((TextItem) floatingTexts.get(floatingTexts.size() - 1)).color = Settings.highlightColor;
            }

            // The title is placed below the message and the icon. It starts one margin under the
            // panel's top edge and moves down by each part's height plus a margin.
            float labelY = panel.bounds.y + panel.bounds.height - DialogPanel.margin;

            if (panel.message != null) {
                labelY -= (font.a(panel.message).b + DialogPanel.margin);
            }

            if (panel.icon != null || panel.drawable != null) {
                labelY -= (panel.iconHeight + DialogPanel.margin);
            }

            floatingTexts.add(new TextItem(panel.title, panel.bounds.x + DialogPanel.padding, labelY,
                    DialogPanel.panelWidth, BitmapFont.HAlignment.CENTER));
            ((TextItem) floatingTexts.get(floatingTexts.size() - 1)).color = Settings.highlightColor;

            if (panel.showOkButton) {
                floatingTexts.add(new TextItem("OK", panel.okBounds.x + DialogPanel.padding,
                        panel.okBounds.y + panel.okBounds.height - DialogPanel.margin));
                ((TextItem) floatingTexts.get(floatingTexts.size() - 1)).color = Settings.highlightColor;
            }
            if (panel.showSecondButton) {
                floatingTexts.add(new TextItem(panel.secondLabel, panel.secondBounds.x + DialogPanel.padding,
                        panel.secondBounds.y + panel.secondBounds.height - DialogPanel.margin));
                ((TextItem) floatingTexts.get(floatingTexts.size() - 1)).color = Settings.highlightColor;
            }
        }

        // The pause icon is 33 by 38 units scaled and is centred in dialogRect. With scale 1 and a
        // width of 200, its x is dialogRect.x + 100 - 16.5.
        if (hints.size() == 0 || !isBonusItem((DialogPanel) hints.get(0))) {
            batch2.a(Assets.pause, dialogRect.x + dialogRect.width / 2 - 33 * scale / 2,
                    dialogRect.y + dialogRect.height / 2 - 38 * scale / 2,
                    33 * scale, 38 * scale);
        }
    }

}
