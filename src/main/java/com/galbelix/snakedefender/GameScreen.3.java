package com.galbelix.snakedefender;

import static com.galbelix.snakedefender.Assets.doubleTroubleMusic;
import static com.galbelix.snakedefender.Assets.uncleStuMusic;
import static com.galbelix.snakedefender.Assets.wrongArmMusic;
import static com.galbelix.snakedefender.SnakeGame.preferences;
import static com.galbelix.snakedefender.SnakeGame.saveSettings;
import static com.galbelix.snakedefender.SnakeGame.settings;

import com.badlogic.gdx.c_2;
import com.badlogic.gdx.d_2;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import java.util.ArrayList;

public class GameScreen implements com.badlogic.gdx.k {
    c_2 game;

    com.badlogic.gdx.graphics.h camera;
    Vector3 touchPoint;
    com.badlogic.gdx.graphics.g2d.f batch;
    GameInputProcessor2 hintRenderer;

    public float scale;
    public int tileSize;
    public float screenWidth;
    public float screenHeight;
    Polygon arrowUp;
    Polygon arrowDown;
    Polygon arrowLeft;

    Rectangle backgroundArea;
    Rectangle missionButton;
    Rectangle inAppButton;
    Rectangle musicButton;

    Rectangle dpadBounds;
    Rectangle helpButton;
    Rectangle menuBounds;
    Rectangle dialogRect;
    Rectangle closeButton;

    int screenState;
    boolean nodeSelected = false;
    boolean dragged = false;
    Rectangle dragArea = new Rectangle();
    Rectangle exitArea;
    Rectangle pauseArea;
    Rectangle energeticNodeArea;
    Rectangle fabricNodeArea;
    int selectedNodeIndex;

    World world;

    Rectangle messageRect;

    Rectangle addSnakeRect;

    //Module areas in Inventory
    Rectangle inventoryPrevArea = new Rectangle();
    Rectangle moduleRarityArea;
    Rectangle bottomButtonRect = new Rectangle();
    Rectangle bottomArea = new Rectangle();
    /**
     * The node at this index is drawn at 90% of the screen width.
     */
    int hintCount2; 
    /**
     * Never negative. Each step shifts the inventory view by two modules.
     */
    int inventoryPage = 0;
    //For upgrade chosen way
    boolean actionAvailable = false;
    boolean canShoot = false;
    boolean canBomb = false;
    boolean canUpgradeDefense = false;
    boolean canUpgradeHead = false;
    Rectangle hintTargetArea = new Rectangle();
    Rectangle hintTargetAreaB = new Rectangle();
    Rectangle hintTargetAreaC = new Rectangle();
    /**
     * updateModuleSelection leaves at most one of these set.
     */
    boolean slotOneSelected, slotTwoSelected, slotThreeSelected;
    private String lockedMessage;
    Module selectedModule;
    Rectangle bottomRightButton;
    Rectangle commanderSlotB;
    Rectangle commanderSlotF;
    //Equip button
    Rectangle equipArea = new Rectangle();
    //Unequip button
    Rectangle backButton = new Rectangle();

    ArrayList<Hint> hints = new ArrayList<Hint>();

    /**
     * In career mode this rebuilds the node and button layout on every call, queues any unseen
     * hints, then handles the current tap. Classic mode only handles the shop, music and
     * navigation taps.
     */
    private void layoutAndAddHints() {
        if (!settings.ClassicGameMode) {
            int sSize = world.snake.SnakeArray.size();
            // Nodes are laid out right to left, each 3 tiles wide, and the node at index
            // hintCount2 sits at 90% of the width. For example, with width 1000 and tileSize 20,
            // index hintCount2 gets x = 900 and the next index gets x = 840.
            for (int i = 0; i < sSize; i++) {
                ((NodeOfSnake) (world.snake.SnakeArray.get(i))).rectangle = new Rectangle(
                        (screenWidth * 0.9f) - (tileSize * 3 * (i - hintCount2)),
                        screenHeight * 0.06f, tileSize * 3, tileSize * 3);
            }
            menuBounds = new Rectangle((screenWidth * 0.89f),
                    screenHeight * 0.185f, (screenWidth * 0.06f),
                    screenWidth * 0.06f);
            helpButton = new Rectangle(screenWidth * 0.02f,
                    screenHeight * 0.185f, (screenWidth * 0.06f),
                    screenWidth * 0.06f);
            // Anchored to the last node's rectangle, so the loop above must run first. SnakeArray
            // must not be empty, or size() - 1 is -1 and get() throws.
            addSnakeRect = new Rectangle(
                    (((NodeOfSnake) (world.snake.SnakeArray.get(world.snake.SnakeArray.size() - 1))).rectangle.x
                            - (screenWidth) * 0.09f), screenHeight * 0.082f,
                    (float) (78 * scale), (float) (78 * scale));
            exitArea = new Rectangle(screenWidth * 0.5f, screenHeight * 0.25f,
                    tileSize * 3, tileSize * 3);
            energeticNodeArea = new Rectangle(screenWidth * 0.4f,
                    screenHeight * 0.25f, tileSize * 3, tileSize * 3);
            fabricNodeArea = new Rectangle(screenWidth * 0.5f,
                    screenHeight * 0.25f, tileSize * 3, tileSize * 3);
            pauseArea = new Rectangle(screenWidth * 0.6f, screenHeight * 0.25f,
                    tileSize * 3, tileSize * 3);
        }

        if (!settings.ClassicGameMode) {
            // Hints are built only while the list is empty, so repeated calls don't queue
            // duplicates. Each hint is skipped once its id is in hintsShownCareerMode.
            if (hints.size() == 0) {

                if (!settings.hintsShownCareerMode.contains(11)) {
                    // For any LANGUAGE other than 0 or 1, the hint text stays null.
                    String h1Text = null;
                    if (settings.LANGUAGE == 0) {
                        h1Text = "You can upgrade your SNAKE and stats here. Also equip modules or go to main menu, settings";
                    } else if (settings.LANGUAGE == 1) {
                        h1Text = "Здесь вы можете улучшать вашу ЗМЕЙКУ и характеристики. Снаряжать имеющиеся модули или вернуться в главное меню, перейти к настройкам";
                    }
                    hints.add(new Hint(null, h1Text, true, false, false, 11));
                }


                // Short-circuit order matters: get(selectedNodeIndex) is reached only when a node
                // other than index 0 is selected and the score is at least 700.
                if (nodeSelected && selectedNodeIndex != 0 && world.getScore() >= 700 && ((NodeOfSnake) (world.snake.SnakeArray.get(selectedNodeIndex))).typeOfNode == 1) {
                    if (!settings.hintsShownCareerMode.contains(12)) {
                        String h4Text = null;
                        if (settings.LANGUAGE == 0) {
                            h4Text = "You can choose three variants of upgrading usual node";
                        } else if (settings.LANGUAGE == 1) {
                            h4Text = "Есть три варианта улучшения обычного нода";
                        }
                        hints.add(new Hint(null, h4Text, true, false, false, 12));
                    }

                    String h5Text1 = null;
                    String h5Text2 = null;
                    String h5Text3 = null;
                    String h5Text4 = null;
                    if (settings.LANGUAGE == 0) {
                        h5Text1 = "After you chose upgrade - touch this button to upgrade";
                        h5Text2 = "Energetic node - produces energetic shield";
                        h5Text3 = "Fabric node - produces bombs";
                        h5Text4 = "Shooting node - automatically shoots enemies";
                    } else if (settings.LANGUAGE == 1) {
                        h5Text1 = "Нажмите эту кнопку после того как выбрали улучшение";
                        h5Text2 = "Энергетический нод - производит энергетический щит";
                        h5Text3 = "Нод фабрика - производит бомбы";
                        h5Text4 = "Стреляющий нод - автоматически стреляет по врагам";
                    }

                    if (!settings.hintsShownCareerMode.contains(13)) {
                        // Each hint is anchored at the top centre of its area. These areas come
                        // from the layout block above, which runs under the same ClassicGameMode
                        // condition on every call.
                        hints.add(new Hint(new Vector2(pauseArea.x + pauseArea.width / 2,
                                (pauseArea.y + pauseArea.height)), h5Text4, true, false, true, 13));

                    }
                    if (!settings.hintsShownCareerMode.contains(14)) {
                        hints.add(new Hint(new Vector2(fabricNodeArea.x + fabricNodeArea.width / 2,
                                (fabricNodeArea.y + fabricNodeArea.height)), h5Text3, true, false, true, 14));
                    }
                    if (!settings.hintsShownCareerMode.contains(15)) {
                        hints.add(new Hint(new Vector2(energeticNodeArea.x + energeticNodeArea.width / 2,
                                (energeticNodeArea.y + energeticNodeArea.height)), h5Text2, true, false, true, 15));
                    }
                    if (!settings.hintsShownCareerMode.contains(16)) {
                        hints.add(new Hint(new Vector2(closeButton.x + closeButton.width / 2, (closeButton.y)),
                                h5Text1, true, false, true, 16));
                    }

                }

                if (world.commander.getUpgradePoints() != 0) {
                    if (!settings.hintsShownCareerMode.contains(22)) {
                        String t8t1 = null,
                                t8t2 = null,
                                t8t3 = null,
                                t8t4 = null,
                                t8t5 = null;
                        if (settings.LANGUAGE == 0) {
                            t8t1 = "You have " + world.commander.getUpgradePoints() + " upgrade points available. Choose one of three characteristics";
                            t8t2 = "*Upgrade one of characteristics (damage, defense, shooting rate)";
                            t8t3 = "Shooting rate - increases shooting speed of your snake`s nodes";
                            t8t4 = "Defense - increases defense of your snake";
                            t8t5 = "Damage - increases damage of your snake`s nodes";
                        } else if (settings.LANGUAGE == 1) {
                            t8t1 = "Доступно " + world.commander.getUpgradePoints() + " очков улучшений. Выберите одну из трех характеристик";
                            t8t2 = "*Улучшите одну из характеристик (урон, защита, скорострельность)";
                            t8t3 = "Скорострельность - повышает скорость стрельбы нодов змейки";
                            t8t4 = "Защита - повышает защиту змейки";
                            t8t5 = "Урон - повышает урон нодов змейки";
                        }

                        // The four anchored hints share id 22, and the unanchored summary uses id
                        // 23. The points count is copied into the text when the hint is built.
                        hints.add(new Hint(new Vector2(missionButton.x + missionButton.width, missionButton.y + missionButton.height * 1.2f), t8t1, true, false, true, 22));
                        hints.add(new Hint(new Vector2(commanderSlotB.x + commanderSlotB.width / 2, commanderSlotB.y + commanderSlotB.height / 2), t8t5, true, false, true, 22));
                        hints.add(new Hint(new Vector2(commanderSlotF.x + commanderSlotF.width / 2, commanderSlotF.y + commanderSlotF.height / 2), t8t4, true, false, true, 22));
                        hints.add(new Hint(new Vector2(bottomRightButton.x + bottomRightButton.width / 2, bottomRightButton.y + bottomRightButton.height / 2), t8t3, true, false, true, 22));
                        hints.add(new Hint(null, t8t2, false, false, false, 23));
                        // This marks the id 23 summary hint just added as highlighted.
                        hints.get(hints.size() - 1).highlighted = true;
                    }
                }

                if (!settings.hintsShownCareerMode.contains(30) && (world.snake.inventoryModuleArray.size()) != 0) {
                    String t10iText = null;
                    String t10sText = null;
                    if (settings.LANGUAGE == 0) {
                        t10iText = "This is module you picked. Now it is in inventory, you need to equip it";
                        t10sText = "These are slots for modules. One is available now, two others need to be unlocked for score points";
                    } else if (settings.LANGUAGE == 1) {
                        t10iText = "Это модуль, который вы подобрали. Сейчас он в инвентаре, надо его установить";
                        t10sText = "Это слоты для модулей. Один доступен сразу, еще два нужно открыть за очки";
                    }

                    // Points at the centre of the first 76 * scale cell, 120 * scale below the top
                    // of bottomArea. At scale 1 that is x + 38 and top - 82.
                    hints.add(new Hint(new Vector2(bottomArea.x + (76 * scale) / 2, bottomArea.y + bottomArea.height - 120 * scale + (76 * scale) / 2), t10iText, true, false, true, 30));

                    hints.add(new Hint(new Vector2(hintTargetArea.x + hintTargetArea.width / 2, hintTargetArea.y + hintTargetArea.height), t10sText, true, false, true, 30));
                }


                // Any queued hint switches the screen into state 5.
                if (hints.size() != 0) {
                    screenState = 5;
                }
            }
        }

        // touchPoint is overwritten here and is read by every hit test below and by the selection
        // helpers.
        if (d_2.d.g()) {
            camera.a(
                    touchPoint.a(d_2.d.d(), d_2.d.e(), 0), backgroundArea.x, backgroundArea.y, backgroundArea.width,
                    backgroundArea.height);
            // This is an else-if chain, so one tap triggers at most one of shop, music or
            // navigation. Only the final career-mode branch lets several inventory buttons act on
            // the same tap.
            if (Collisions.containsPointXY(inAppButton, touchPoint.x, touchPoint.y)) {
                ((SnakeGame) game).shopScreen.openedFromGameScreen = true;
                Logger.log("We had to get to the inApp screen");
                screenState = 2;
                game.a(((SnakeGame) game).shopScreen);
            } else if (Collisions.containsPointXY(musicButton, touchPoint.x, touchPoint.y)) {
                // Both branches flip musicOn and persist it.
                if (!settings.musicOn) {
                    settings.musicOn = true;
                    playMusic();
                    saveSettings();
                } else {
                    settings.musicOn = false;
                    if (doubleTroubleMusic.e())
                        doubleTroubleMusic.d();
                    if (uncleStuMusic.e())
                        uncleStuMusic.d();
                    if (wrongArmMusic.e())
                        wrongArmMusic.d();
                    saveSettings();
                }
            } else if (!settings.ClassicGameMode && (Collisions.containsPointXY(missionButton, touchPoint.x, touchPoint.y) || Collisions.containsPointXY(messageRect, touchPoint.x,
                    touchPoint.y))) {
                if (Collisions.containsPointXY(missionButton, touchPoint.x,
                        touchPoint.y)) {
                    Logger.log("We had to get to the mission screen");
                    game.a(((SnakeGame) game).gameScreen);
                } else if (Collisions.containsPointXY(messageRect, touchPoint.x,
                        touchPoint.y)) {
                    ((SnakeGame) game).menuScreen.openedFromGameScreen = true;
                    Logger.log("We had to get to the setting screen");
                    screenState = 2;
                    game.a(((SnakeGame) game).menuScreen);
                }
            } else if (settings.ClassicGameMode && (Collisions.containsPointXY(messageRect, touchPoint.x,
                    touchPoint.y))) {
                ((SnakeGame) game).menuScreen.openedFromGameScreen = true;
                Logger.log("We had to get to the setting screen");
                screenState = 2;
                game.a(((SnakeGame) game).menuScreen);
            } else if (settings.ClassicGameMode && (Collisions.containsPointXY(missionButton, touchPoint.x, touchPoint.y))) {
                game.a(((SnakeGame) game).musicManager);
            } else if (!settings.ClassicGameMode) {


                // These run before the buttons below because they set the slot flags,
                // selectedModule, dragged and nodeSelected that every button guard tests. Tapping
                // a slot clears selectedModule here.
                selectSnakeNode();
                updateModuleSelection();
                handleSelectionTap();
                selectInventoryModule();

                // handle prev/next scroll clicks
                if (Collisions.containsPointXY(inventoryPrevArea, touchPoint.x, touchPoint.y) && inventoryPage > 0) {
                    inventoryPage--;
                }
                // Each page moves the inventory view by two modules, and next is allowed while
                // more than six remain from the offset. With 9 modules, page 0 goes to 1 (9 > 6),
                // page 1 goes to 2 (7 > 6), and page 2 stops there (5).
                if (Collisions.containsPointXY(bottomButtonRect, touchPoint.x, touchPoint.y) && (world.snake.inventoryModuleArray.size() - (inventoryPage * 2)) > 6) {
                    inventoryPage++;
                }

                // sell the selected module
                if (Collisions.containsPointXY(moduleRarityArea, touchPoint.x, touchPoint.y) && selectedModule != null && !dragged && !nodeSelected && !actionAvailable && !canShoot && !canUpgradeHead && !canBomb
                        && !canUpgradeDefense && selectedModule.rarityType != 100 && selectedModule.rarityType != 101 && selectedModule.rarityType != 102) {
                    int priceToAddScore = 0;
                    if (selectedModule.rarityType == 0) {
                        priceToAddScore = 500;
                        world.blueModulesSold++;
                        world.scoreForSellingBlueModules += 500;
                    } else if (selectedModule.rarityType == 1) {
                        priceToAddScore = 2000;
                        world.greenModulesSold++;
                        world.scoreForSellingGreenModules += 2000;
                    } else if (selectedModule.rarityType == 2) {
                        priceToAddScore = 10000;
                        world.redModulesSold++;
                        world.scoreForSellingRedModules += 10000;
                    }
                    world.addScore(priceToAddScore);
                    world.snake.inventoryModuleArray.remove(selectedModule);
                    updateInventoryScroll();
                    chooseAction();
                }

                if (Collisions.containsPointXY(equipArea, touchPoint.x, touchPoint.y) && selectedModule != null && !dragged && !nodeSelected && !actionAvailable && !canShoot && !canUpgradeHead && !canBomb
                        && !canUpgradeDefense) {
                    // Slot one has no blocked flag. When every slot is filled or blocked, only the
                    // toast is shown and nothing moves.
                    if (world.snake.moduleSlotOne != null && (world.snake.moduleSlotTwo != null || world.snake.moduleSlotTwoIsBlocked)
                            && (world.snake.moduleSlotThree != null || world.snake.moduleSlotThreeIsBlocked)) {
                        ((SnakeGame) game).preferences.showToastText((CharSequence) lockedMessage);
                    } else {
                        // The module goes into the first free, unblocked slot, in the order one,
                        // two, three.
                        if (world.snake.moduleSlotOne == null) {
                            world.snake.moduleSlotOne = selectedModule;
                        } else if (world.snake.moduleSlotTwo == null && !world.snake.moduleSlotTwoIsBlocked) {
                            world.snake.moduleSlotTwo = selectedModule;
                        } else if (world.snake.moduleSlotThree == null && !world.snake.moduleSlotThreeIsBlocked) {
                            world.snake.moduleSlotThree = selectedModule;
                        }

                        // Property key 8 must hold a Float, or the cast throws. Its value is added
                        // to max health on equip, while current health is left unchanged.
                        if (selectedModule.propertiesMap.containsKey(8)) {
                            world.snake.setMaxHealth((world.snake.getMaxHealth() + (Float) selectedModule.propertiesMap.get(8)));
                        }
                        world.snake.inventoryModuleArray.remove(selectedModule);

                        // Cleared so no later check in this same tap acts on the equipped module.
                        selectedModule = null;
                        updateInventoryScroll();
                        chooseAction();
                    }
                }

                if (Collisions.containsPointXY(backButton, touchPoint.x, touchPoint.y) && !dragged && !nodeSelected && !actionAvailable && !canShoot && !canUpgradeHead && !canBomb && !canUpgradeDefense
                        && (slotOneSelected || slotTwoSelected || slotThreeSelected)) {
                    // Removing a module takes its bonus off max health, then clamps health and
                    // displayed health to the new max. For example, max 120 with a +20 module and
                    // health 115 becomes max 100 with health 100.
                    if (slotOneSelected && world.snake.moduleSlotOne != null) {
                        if (world.snake.moduleSlotOne.propertiesMap.containsKey(8)) {
                            world.snake.setMaxHealth((world.snake.getMaxHealth() - (Float) world.snake.moduleSlotOne.propertiesMap.get(8)));
                            if (world.snake.getHealth() > world.snake.getMaxHealth()) {
                                world.snake.setHealth(world.snake.getMaxHealth());
                            }
                            if (world.snake.getDisplayedHealth() > world.snake.getMaxHealth()) {
                                world.snake.setDisplayedHealth(world.snake.getMaxHealth());
                            }
                        }

                        // The module returns to the end of the inventory. updateModuleSelection
                        // sets the slot flags exclusively, so a tap that selected a slot unequips
                        // only that one.
                        world.snake.inventoryModuleArray.add(world.snake.moduleSlotOne);
                        updateInventoryScroll();
                        world.snake.moduleSlotOne = null;
                    }

                    if (slotTwoSelected && world.snake.moduleSlotTwo != null) {

                        if (world.snake.moduleSlotTwo.propertiesMap.containsKey(8)) {
                            world.snake.setMaxHealth((world.snake.getMaxHealth() - (Float) world.snake.moduleSlotTwo.propertiesMap.get(8)));
                            if (world.snake.getHealth() > world.snake.getMaxHealth()) {
                                world.snake.setHealth(world.snake.getMaxHealth());
                            }
                            if (world.snake.getDisplayedHealth() > world.snake.getMaxHealth()) {
                                world.snake.setDisplayedHealth(world.snake.getMaxHealth());
                            }
                        }

                        world.snake.inventoryModuleArray.add(world.snake.moduleSlotTwo);
                        updateInventoryScroll();
                        world.snake.moduleSlotTwo = null;
                    }

                    if (slotThreeSelected && world.snake.moduleSlotThree != null) {
                        if (world.snake.moduleSlotThree.propertiesMap.containsKey(8)) {
                            world.snake.setMaxHealth((world.snake.getMaxHealth() - (Float) world.snake.moduleSlotThree.propertiesMap.get(8)));
                            if (world.snake.getHealth() > world.snake.getMaxHealth()) {
                                world.snake.setHealth(world.snake.getMaxHealth());
                            }
                            if (world.snake.getDisplayedHealth() > world.snake.getMaxHealth()) {
                                world.snake.setDisplayedHealth(world.snake.getMaxHealth());
                            }
                        }

                        world.snake.inventoryModuleArray.add(world.snake.moduleSlotThree);
                        updateInventoryScroll();
                        world.snake.moduleSlotThree = null;
                    }

                    chooseAction();
                }


                // unlock the selected module slot for score points
                if (Collisions.containsPointXY(closeButton, touchPoint.x, touchPoint.y) && !dragged && !nodeSelected && !actionAvailable && !canShoot && !canUpgradeHead && !canBomb && !canUpgradeDefense
                        && (slotTwoSelected || slotThreeSelected)) {


                    // Only slots two and three can be unlocked. This needs the slot to be blocked
                    // and the score to cover the price, which is then deducted.
                    if (slotTwoSelected && world.snake.moduleSlotTwoIsBlocked && world.getScore() >= world.snake.moduleSlotTwoUnlockPrice) {
                        world.snake.moduleSlotTwoIsBlocked = false;
                        world.addScore(-world.snake.moduleSlotTwoUnlockPrice);
                    }

                    if (slotThreeSelected && world.snake.moduleSlotThreeIsBlocked && world.getScore() >= world.snake.moduleSlotThreeUnlockPrice) {
                        world.snake.moduleSlotThreeIsBlocked = false;
                        world.addScore(-world.snake.moduleSlotThreeUnlockPrice);

                        // The flag stays true when no network is available. When a network is
                        // available, resetProgress is called and the flag is cleared.
                        settings.achievementModificationMaster = true;
                        if (preferences.isNetworkAvailable() && settings.achievementModificationMaster) {
                            preferences.resetProgress();
                            settings.achievementModificationMaster = false;
                        }

                    }

                }

                // Runs on every career-mode tap that reaches this branch.
                handleCommanderButtons();

            }
        }
    }

    /**
     * A tap on a slot selects only that slot and clears node, drag, action and module selection.
     * If the areas overlap, C beats B and B beats A. A tap outside all three leaves the flags
     * unchanged.
     */
    public void updateModuleSelection() {
        boolean selectionMade = false;

        if (Collisions.containsPointXY(hintTargetArea, touchPoint.x,
                touchPoint.y)) {
            slotOneSelected = true;
            slotTwoSelected = false;
            slotThreeSelected = false;
            selectionMade = true;
        }

        if (Collisions.containsPointXY(hintTargetAreaB, touchPoint.x,
                touchPoint.y)) {
            slotTwoSelected = true;
            slotOneSelected = false;
            slotThreeSelected = false;
            selectionMade = true;
        }

        if (Collisions.containsPointXY(hintTargetAreaC, touchPoint.x,
                touchPoint.y)) {
            slotThreeSelected = true;
            slotTwoSelected = false;
            slotOneSelected = false;
            selectionMade = true;
        }

        if (selectionMade) {
            dragged = false;
            nodeSelected = false;
            actionAvailable = false;
            canShoot = false;
            canUpgradeHead = false;
            canBomb = false;
            canUpgradeDefense = false;
            selectedModule = null;
        }
    }
}
