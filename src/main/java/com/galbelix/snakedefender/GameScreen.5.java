package com.galbelix.snakedefender;

import com.badlogic.gdx.c_2;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Rectangle;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.ListIterator;

/**
 * This screen draws the game's heads-up display with one shared font and batch. screenState picks
 * what is shown: 1 the wave countdown and bomb count, 2 the commander and node panels, 5 a dialog
 * from hints.
 */
public class GameScreen implements com.badlogic.gdx.k {
    boolean slotOneSelected;
    boolean slotTwoSelected;
    boolean slotThreeSelected;
    //cached text labels
    com.badlogic.gdx.graphics.g2d.d easyIcon;
    String easyIconName;
    com.badlogic.gdx.graphics.g2d.d normalIcon;
    String normalIconName;
    com.badlogic.gdx.graphics.g2d.d waveLabel;
    String waveText;
    com.badlogic.gdx.graphics.g2d.d bonusFont;
    String bonusText;
    com.badlogic.gdx.graphics.g2d.d bombCountLabel;
    Module selectedModule;
    /**
     * This is an index into world.snake.SnakeArray and must be in range whenever nodeSelected is
     * true.
     */
    int selectedNodeIndex;
    int animationFrame;
    //information panels and buttons
    Rectangle commanderSlotA;
    Rectangle commanderSlotB;
    Rectangle bottomLeftButton;
    Rectangle bottomRightButton;
    Rectangle commanderSlotE;
    Rectangle commanderSlotF;
    Rectangle nodeSellArea;
    Rectangle moduleRarityArea;
    /**
     * 1 draws the wave countdown and bomb count, 2 the commander and node panels, and 5 the first
     * dialog in hints.
     */
    int screenState;
    /**
     * This is compared with equals on every frame, so it must be set before the first draw.
     */
    private String bombCountText;
    public float offsetX; //offset from center panel
    public float offsetY; //offset from bottom of center panel
    public float bottomMargin;
    public float scale;
    public int tileSize;
    public float screenWidth;
    public float screenHeight;
    World world; //reference to world
    Rectangle chatButtonArea;
    Rectangle homeArea;
    Rectangle accelerationArea;
    Rectangle bombArea;
    //states
    boolean nodeSelected = false;
    boolean dragged = false;
    boolean actionAvailable = false;
    boolean canShoot = false;
    boolean canBomb = false;
    boolean canUpgradeDefense = false;
    boolean canUpgradeHead = false;
    //labels
    private String countdownPrefix = null;
    private String labelText2 = null;
    private String labelText5 = null;
    private String enemiesLabel = null;
    private String labelText7 = null;
    private String labelText8 = null;
    private String labelText9 = null;
    private String labelText10 = null;
    private String labelText11 = null;
    private String nodeTypeOneText = null;
    private String branchThreeLabel = null;
    private String chanceLabel = null;
    private String branchFourLabel = null;
    private String bombGenTimeLabel = null;
    private String bombsLabel = null;
    private String branchTwoLabel = null;
    private String lineKeyA = null;
    private String branchZeroLabel = null;
    private String forWord = null;
    private String sellNodeLabel = null;
    private String alertIcon = null;
    private String chooseNodeHint = null;
    private String equipButton = null;
    private String backLabel = null;
    private String secondsSuffix = null;
    private String slotLabel = null;
    private String emptySlotText = null;
    private String blockedSlotText = null;
    private String levelAbbrev = null;
    private String planetNameText = null;
    Rectangle equipArea = new Rectangle();
    Rectangle backButton = new Rectangle();
    Rectangle centerPanel = new Rectangle();
    Rectangle commanderBarBounds = new Rectangle();
    /**
     * Holds DialogPanel items; only the first one is drawn.
     */
    ArrayList hints = new ArrayList<>();
    /**
     * Holds TextItem items queued for drawing; drawHud removes each one as it draws it.
     */
    private ArrayList floatingTexts = new ArrayList<>();
    c_2 game;
    com.badlogic.gdx.graphics.g2d.f batch2;
    BitmapFont font;
    GameInputProcessor2 hintRenderer;

    // Draws the heads-up display: shield, wave and score texts, the commander and module panels,
    // the node details, the dialog panel and the floating texts.
    public void drawHud() {
        if (!SnakeGame.settings.ClassicGameMode) {
            font.a(0.7f);
            String shieldText = "" + (int) world.snake.getCurrentShield() + "/" + (int) world.snake.getMaxShield();
            if (world.snake.getShieldBonus() > 0.0d) {
                shieldText += " (+" + (int) world.snake.getShieldBonus() + ")";
            }
            // Each cached label is rebuilt only when its text differs from the last one, so an
            // unchanged frame just draws it again. The name fields are compared with equals, so
            // they must hold a non-null string before the first call.
            if (!normalIconName.equals(shieldText)) {
                normalIconName = shieldText;
                normalIcon.a(normalIconName, (World.FIELD_WIDTH * tileSize) / 2 / 2 - font.a(normalIconName).a / 2.0f, (World.FIELD_HEIGHT + 1.4f) * tileSize);
                normalIcon.a(new com.badlogic.gdx.graphics.b(0.09019608f, 0.40392157f, 0.47058824f, 1.0f));
            }
            normalIcon.a(batch2);
            font.a(1.0f);
            if (screenState == 1) {
                if (Settings.debugMode) {
                    if (World.isActive) {
                        this.font.a(com.badlogic.gdx.graphics.b.e);
                    }
                    font.a(batch2, "CH.", chatButtonArea.x + 15, chatButtonArea.y + 40);
                    this.font.a(Settings.accentColor);
                }
                if (world.arrayOfEnemyWaves.size() != 0) {
                    // The countdown needs state 0, a first wave with no enemies left in its list,
                    // and at least one further wave queued.
                    if (world.state == 0 && ((EnemyWave) world.arrayOfEnemyWaves.get(0)).arrayOfEnemies.size() == 0 && world.arrayOfEnemyWaves.size() > 1) {
                        // With the field clear, the countdown and labelText2 are always shown.
                        // With enemies still on the field, only the last 3000 ms are counted down.
                        if (world.EnemyArray.size() == 0) {
                            // Time left in milliseconds is the wave delay minus world.delta -
                            // deltaForEnemyToAppear. Dividing by 1000 gives the seconds shown.
                            font.a(batch2, countdownPrefix + ((((EnemyWave) world.arrayOfEnemyWaves.get(0)).delayForWave - (world.delta - world.deltaForEnemyToAppear)) / 1000), screenWidth * 0.25f, screenHeight * 0.5f);
                            font.a(batch2, labelText2, screenWidth * 0.28f, screenHeight * 0.46f);
                        } else if (((EnemyWave) world.arrayOfEnemyWaves.get(0)).delayForWave - (world.delta - world.deltaForEnemyToAppear) < 3000) {
                            font.a(batch2, countdownPrefix + ((((EnemyWave) world.arrayOfEnemyWaves.get(0)).delayForWave - (world.delta - world.deltaForEnemyToAppear)) / 1000), screenWidth * 0.25f, screenHeight * 0.5f);
                        }
                    }
                }
                boolean bomb = false;
                // This first pass only checks whether a type 4 node exists, so the bomb count
                // label is skipped entirely when the snake has none.
                Iterator it = world.snake.SnakeArray.iterator();
                while (true) {
                    if (it.hasNext()) {
                        if (((NodeOfSnake) it.next()).typeOfNode == 4) {
                            bomb = true;
                            break;
                        }
                    } else {
                        break;
                    }
                }
                if (bomb) {
                    int bombNodeCount = 0;
                    Iterator it2 = world.snake.SnakeArray.iterator();
                    while (true) {
                        if (it2.hasNext()) {
                            NodeOfSnake node = (NodeOfSnake) it2.next();
                            // This counts type 4 nodes whose bomb is created. The label is rebuilt
                            // only when that count changes.
                            if (node.typeOfNode == 4 && node.bombCreated) {
                                bombNodeCount++;
                            }
                        } else {
                            break;
                        }
                    }
                    if (!bombCountText.equals("" + bombNodeCount)) {
                        bombCountText = "" + bombNodeCount;
                        bombCountLabel.a(bombCountText, bombArea.x + (bombArea.width * 0.8f), bombArea.y + (bombArea.height * 0.2f));
                    }
                    bombCountLabel.a(batch2);
                }
            }
            String planet = null;
            boolean isOn;
            if (SnakeGame.settings.isHardcore) {
                planet = SnakeGame.settings.planetChosenHardcore;
                isOn = SnakeGame.settings.isOnX2Hardcore;
            } else {
                planet = SnakeGame.settings.planetChosen;
                isOn = SnakeGame.settings.isOnX2;
            }
            if (world.arrayOfEnemyWaves.size() != 0) {
                String text;
                if (planet == "SOLAR_SYSTEM") {
                    text = "" + labelText5 + world.numberOfCurrentWave;
                } else {
                    text = "" + labelText5 + world.numberOfCurrentWave + "/" + world.totalNumberOfWaves;
                }
                if (!waveText.equals(text)) {
                    waveText = text;
                    waveLabel.a(waveText, (screenWidth * 0.53f), screenHeight - 13 * scale);
                }
                waveLabel.a(batch2);
                if (!easyIconName.equals(enemiesLabel + ((EnemyWave) world.arrayOfEnemyWaves.get(0)).arrayOfEnemies.size())) {
                    easyIconName = enemiesLabel + ((EnemyWave) world.arrayOfEnemyWaves.get(0)).arrayOfEnemies.size();
                    easyIcon.a(easyIconName, (screenWidth * 0.683f), screenHeight - 13 * scale);
                }
                easyIcon.a(batch2);
            }
            // The commander panel shows in state 2, and also in state 5 when the first dialog
            // passes isSpecialSlot, so that dialog stays over the panel.
            if (screenState == 2 || (screenState == 5 && hints.size() != 0 && isSpecialSlot(((DialogPanel) hints.get(0))))) {
                // LANGUAGE 0 selects the English words and 1 the Russian ones.
                if (SnakeGame.settings.LANGUAGE == 0) {
                    font.a(batch2, planetNameText + (isOn ? "(X2)" : ""), (int) (screenWidth * 0.7), (int) (screenHeight * 0.9));
                } else if (SnakeGame.settings.LANGUAGE == 1) {
                    font.a(batch2, planetNameText + (isOn ? "(X2)" : ""), (int) (screenWidth * 0.7), (int) (screenHeight * 0.9));
                }
                String levelWord = null, lv = null;
                String powerWord = null, attackRateWord = null, defense = null, upPointsWord = null;
                if (SnakeGame.settings.LANGUAGE == 0) {
                    levelWord = "Level ";
                    lv = "lv";
                    powerWord = "Damage ";
                    attackRateWord = "Fire rate ";
                    defense = "Defense";
                    upPointsWord = "Upgrade points - ";
                } else if (SnakeGame.settings.LANGUAGE == 1) {
                    levelWord = "Уровень ";
                    lv = "ур";
                    powerWord = "Урон ";
                    attackRateWord = "Скорост. ";
                    defense = "Защита";
                    upPointsWord = "Очков улучшений - ";
                }
                this.font.a(0.85f);
                // The minus sign is hidden at level 0 and the plus sign at level 10, the two ends
                // of each commander stat.
                if (world.commander.getDamageLevel() != 0) {
                    font.a(batch2, "-", commanderSlotA.x + commanderSlotA.width / 2 - font.a("-").a / 2f, commanderSlotA.y + commanderSlotA.height / 2 + font.a("-").b / 2f);
                }
                if (world.commander.getDamageLevel() != 10) {
                    font.a(batch2, "+", commanderSlotB.x + commanderSlotB.width / 2 - font.a("+").a / 2f, commanderSlotB.y + commanderSlotB.height / 2 + font.a("+").b / 2f);
                }
                font.a(batch2, powerWord, commanderSlotA.x, commanderSlotA.y + commanderSlotA.height + 28 * scale);
                // Bonuses are fractions shown as whole percents, so 0.15 becomes "+15%".
                font.a(batch2, "+" + Math.round(100 * world.commander.getDamageBonus()) + "%", commanderSlotB.x - 12 * scale, commanderSlotA.y + commanderSlotA.height + 28 * scale);
                String number = "" + lv + " " + world.commander.getDamageLevel();
                font.a(batch2, number, commanderSlotA.x + (commanderSlotA.width + commanderSlotB.x - commanderSlotA.x) / 2 - font.a(number).a / 2f, commanderSlotA.y + 40 * scale);
                if (world.commander.getFireRateLevel() != 0) {
                    font.a(batch2, "-", bottomLeftButton.x + bottomLeftButton.width / 2 - font.a("-").a / 2f, bottomLeftButton.y + bottomLeftButton.height / 2 + font.a("-").b / 2f);
                }
                if (world.commander.getFireRateLevel() != 10) {
                    font.a(batch2, "+", bottomRightButton.x + bottomRightButton.width / 2 - font.a("+").a / 2f, bottomRightButton.y + bottomRightButton.height / 2 + font.a("+").b / 2f);
                }
                font.a(batch2, attackRateWord, bottomLeftButton.x, bottomLeftButton.y + bottomLeftButton.height + 28 * scale);
                font.a(batch2, "+" + Math.round(100 * world.commander.getFireRateBonus()) + "%", bottomRightButton.x - 12 * scale, bottomLeftButton.y + bottomLeftButton.height + 28 * scale);
                number = "" + lv + " " + world.commander.getFireRateLevel();
                font.a(batch2, number, bottomLeftButton.x + (bottomLeftButton.width + bottomRightButton.x - bottomLeftButton.x) / 2 - font.a(number).a / 2f, bottomLeftButton.y + 40 * scale);
                if (world.commander.getDefenseLevel() != 0) {
                    font.a(batch2, "-", commanderSlotE.x + commanderSlotE.width / 2 - font.a("-").a / 2f, commanderSlotE.y + commanderSlotE.height / 2 + font.a("-").b / 2f);
                }
                if (world.commander.getDefenseLevel() != 10) {
                    font.a(batch2, "+", commanderSlotF.x + commanderSlotF.width / 2 - font.a("+").a / 2f, commanderSlotF.y + commanderSlotF.height / 2 + font.a("+").b / 2f);
                }
                font.a(batch2, defense, commanderSlotE.x, commanderSlotE.y + commanderSlotE.height + 28 * scale);
                font.a(batch2, "+" + Math.round(100 * world.commander.getDefenseBonus()) + "%", commanderSlotF.x - 12 * scale, commanderSlotE.y + commanderSlotE.height + 28 * scale);
                number = "" + lv + " " + world.commander.getDefenseLevel();
                font.a(batch2, number, commanderSlotE.x + (commanderSlotE.width + commanderSlotF.x - commanderSlotE.x) / 2 - font.a(number).a / 2f, commanderSlotE.y + 40 * scale);
                font.a(batch2, levelWord + world.commander.level + "  " + upPointsWord + world.commander.getUpgradePoints(), commanderBarBounds.x, commanderBarBounds.y - 19 * scale);
                this.font.a(1.0f);
                // A slot's details show only while no node is selected or dragged and no node
                // action is offered.
                if (slotOneSelected && !dragged && !nodeSelected && !actionAvailable && !canShoot && !canUpgradeHead && !canBomb && !canUpgradeDefense) {
                    font.a(batch2, slotLabel + " 1" + " - " + (world.snake.moduleSlotOne == null ? "(" + emptySlotText + ")" : ""), centerPanel.x + screenWidth * 0.15f, centerPanel.y + centerPanel.height - bottomMargin);
                    if (world.snake.moduleSlotOne != null) {
                        Module b = world.snake.moduleSlotOne;
                        drawModuleInfo(b);
                        font.a(batch2, backLabel, backButton.x + backButton.width / 2 - font.a(backLabel).a / 2f, backButton.y + backButton.height / 2 + font.a(backLabel).b / 2f);
                    }
                }
                if (slotTwoSelected && !dragged && !nodeSelected && !actionAvailable && !canShoot && !canUpgradeHead && !canBomb && !canUpgradeDefense) {
                    font.a(batch2, slotLabel + " 2" + " - " + (world.snake.moduleSlotTwoIsBlocked ? "(" + blockedSlotText + ")" : "") + (world.snake.moduleSlotTwo == null && !world.snake.moduleSlotTwoIsBlocked ? "(" + emptySlotText + ")" : ""), centerPanel.x + screenWidth * 0.15f, centerPanel.y + centerPanel.height - bottomMargin);
                    if (world.snake.moduleSlotTwoIsBlocked) {
                        // The unlock price turns red while the score is short of it. The accent
                        // colour is restored afterwards.
                        if (world.getScore() < world.snake.moduleSlotTwoUnlockPrice) {
                            this.font.a(com.badlogic.gdx.graphics.b.d);
                        }
                        font.a(batch2, labelText10 + world.snake.moduleSlotTwoUnlockPrice, centerPanel.x + offsetX, centerPanel.y + offsetY + 80 * scale);
                        this.font.a(Settings.accentColor);
                    }
                    if (world.snake.moduleSlotTwo != null) {
                        Module b = world.snake.moduleSlotTwo;
                        drawModuleInfo(b);
                        font.a(batch2, backLabel, backButton.x + backButton.width / 2 - font.a(backLabel).a / 2f, backButton.y + backButton.height / 2 + font.a(backLabel).b / 2f);
                    }
                }
                if (slotThreeSelected && !dragged && !nodeSelected && !actionAvailable && !canShoot && !canUpgradeHead && !canBomb && !canUpgradeDefense) {
                    font.a(batch2, slotLabel + " 3" + " - " + (world.snake.moduleSlotThreeIsBlocked ? "(" + blockedSlotText + ")" : "") + (world.snake.moduleSlotThree == null && !world.snake.moduleSlotThreeIsBlocked ? "(" + emptySlotText + ")" : ""), centerPanel.x + screenWidth * 0.15f, centerPanel.y + centerPanel.height - bottomMargin);
                    if (world.snake.moduleSlotThreeIsBlocked) {
                        if (world.getScore() < world.snake.moduleSlotThreeUnlockPrice) {
                            this.font.a(com.badlogic.gdx.graphics.b.d);
                        }
                        font.a(batch2, labelText10 + world.snake.moduleSlotThreeUnlockPrice, centerPanel.x + offsetX, centerPanel.y + offsetY + 80 * scale);
                        this.font.a(Settings.accentColor);
                    }
                    if (world.snake.moduleSlotThree != null) {
                        Module b = world.snake.moduleSlotThree;
                        drawModuleInfo(b);
                        font.a(batch2, backLabel, backButton.x + backButton.width / 2 - font.a(backLabel).a / 2f, backButton.y + backButton.height / 2 + font.a(backLabel).b / 2f);
                    }
                }
                for (int i = 0; i < world.snake.inventoryModuleArray.size() && i < world.snake.inventoryModuleArray.size(); ++i) {
                    Module b = (Module) world.snake.inventoryModuleArray.get(i);
                    if (selectedModule != null && selectedModule == b && !dragged && !nodeSelected && !actionAvailable && !canShoot && !canUpgradeHead && !canBomb && !canUpgradeDefense) {
                        drawModuleInfo(b);
                        // Rarities 100, 101 and 102 get no sell label. Rarity 0 sells for 500, 1
                        // for 2000 and 2 for 10000; any other value shows 0.
                        if (b.rarityType != 100 && b.rarityType != 101 && b.rarityType != 102) {
                            int cost = 0;
                            if (b.rarityType == 0) {
                                cost = 500;
                            } else if (b.rarityType == 1) {
                                cost = 2000;
                            } else if (b.rarityType == 2) {
                                cost = 10000;
                            }
                            font.a(batch2, alertIcon, moduleRarityArea.x + moduleRarityArea.width / 2 - font.a(alertIcon).a / 2f, moduleRarityArea.y + moduleRarityArea.height / 2 + font.a(alertIcon).b / 2f);
                            font.a(batch2, forWord + " " + cost, moduleRarityArea.x + moduleRarityArea.width + 10 * scale, moduleRarityArea.y + 30 * scale);
                        }
                        font.a(batch2, equipButton, equipArea.x + equipArea.width / 2 - font.a(equipButton).a / 2f, equipArea.y + equipArea.height / 2 + font.a(equipButton).b / 2f);
                    }
                }
                // While a node is dragged, the panel shows the upgrade hint and its cost, in red
                // when the score is short.
                if (dragged) {
                    font.a(batch2, labelText9, centerPanel.x + screenWidth * 0.24f, centerPanel.y + centerPanel.height - bottomMargin);
                    font.a(batch2, labelText7, centerPanel.x + offsetX, centerPanel.y + centerPanel.height - bottomMargin - 0.1f * screenHeight);
                    font.a(batch2, labelText8, centerPanel.x + offsetX, centerPanel.y + centerPanel.height - bottomMargin - 0.16f * screenHeight);
                    if (world.getScore() >= world.snake.getUpgradeCost()) {
                        font.a(batch2, labelText10 + world.snake.getUpgradeCost(), centerPanel.x + offsetX, centerPanel.y + offsetY + 80 * scale);
                    } else {
                        this.font.a(new com.badlogic.gdx.graphics.b(com.badlogic.gdx.graphics.b.d));
                        font.a(batch2, labelText10 + world.snake.getUpgradeCost() + labelText11, centerPanel.x + offsetX, centerPanel.y + offsetY + 80 * scale);
                        this.font.a(new com.badlogic.gdx.graphics.b(Settings.accentColor));
                    }
                }
                if (nodeSelected) {
                    // Selling is offered for types 2, 3 and 4 at any level, but for a head only
                    // above level 1, since a level 1 head has paid for no upgrade.
                    if (((NodeOfSnake) (world.snake.SnakeArray.get(selectedNodeIndex))).typeOfNode == 2 || ((NodeOfSnake) (world.snake.SnakeArray.get(selectedNodeIndex))).typeOfNode == 4 || ((NodeOfSnake) (world.snake.SnakeArray.get(selectedNodeIndex))).typeOfNode == 3 || (((NodeOfSnake) (world.snake.SnakeArray.get(selectedNodeIndex))).typeOfNode == 0 && ((NodeOfSnake) (world.snake.SnakeArray.get(selectedNodeIndex))).level > 1)) {
                        // sum of the upgrade costs paid for the node so far
                        int cost = 0;
                        // Level L sums the first L entries of the node type's table. A type 2 node
                        // at level 3 sells for baseUpgradeCosts[0] + [1] + [2].
                        for (int i = 0; i < ((NodeOfSnake) (world.snake.SnakeArray.get(selectedNodeIndex))).level; ++i) {
                            if (((NodeOfSnake) (world.snake.SnakeArray.get(selectedNodeIndex))).typeOfNode == 0) {
                                // the head starts at level 1, so its costs begin one level later
                                if (i == 0) {
                                    ++i;
                                }
                                // For a head at level 3 this adds maxUpgradeCosts[0] and then [1].
                                // Bumping i to 1 on the first pass also moves the loop on, so a
                                // head sums one entry fewer than its level.
                                cost += (Integer) NodeOfSnake.maxUpgradeCosts.get(i - 1);
                            }
                            if (((NodeOfSnake) (world.snake.SnakeArray.get(selectedNodeIndex))).typeOfNode == 2) {
                                cost += (Integer) NodeOfSnake.baseUpgradeCosts.get(i);
                            }
                            if (((NodeOfSnake) (world.snake.SnakeArray.get(selectedNodeIndex))).typeOfNode == 3) {
                                cost += (Integer) NodeOfSnake.fastUpgradeCosts.get(i);
                            }
                            if (((NodeOfSnake) (world.snake.SnakeArray.get(selectedNodeIndex))).typeOfNode == 4) {
                                cost += (Integer) NodeOfSnake.slowUpgradeCosts.get(i);
                            }
                        }
                        font.a(batch2, sellNodeLabel, nodeSellArea.x + nodeSellArea.width / 2 - font.a(sellNodeLabel).a / 2f, nodeSellArea.y + nodeSellArea.height / 2 + font.a(sellNodeLabel).b / 2f);
                        font.a(batch2, forWord + " " + cost, nodeSellArea.x + nodeSellArea.width + 10 * scale, nodeSellArea.y + 30 * scale);
                    }
                    // A type 1 node is offered for half the current upgrade cost only when it is
                    // the last node and sits at index 4 or later. Integer division rounds down, so
                    // a cost of 301 shows 150.
                    if (((NodeOfSnake) (world.snake.SnakeArray.get(selectedNodeIndex))).typeOfNode == 1 && selectedNodeIndex == world.snake.SnakeArray.size() - 1 && selectedNodeIndex > 3) {
                        int cost = world.snake.getUpgradeCost() / 2;
                        font.a(batch2, alertIcon, moduleRarityArea.x + moduleRarityArea.width / 2 - font.a(alertIcon).a / 2f, moduleRarityArea.y + moduleRarityArea.height / 2 + font.a(alertIcon).b / 2f);
                        font.a(batch2, forWord + " " + cost, moduleRarityArea.x + moduleRarityArea.width + 10 * scale, moduleRarityArea.y + 30 * scale);
                    }
                } else if (!nodeSelected && !dragged && selectedModule == null && !slotOneSelected && !slotTwoSelected && !slotThreeSelected) {
                    font.a(batch2, chooseNodeHint, screenWidth * 0.1f, screenHeight * 0.17f);
                }
                if (nodeSelected) {
                    float offset = centerPanel.y + offsetY + 88 * scale;
                    if (((NodeOfSnake) (world.snake.SnakeArray.get(selectedNodeIndex))).typeOfNode == 1) {
                        font.a(batch2, nodeTypeOneText, centerPanel.x + offsetX, centerPanel.y + centerPanel.height - bottomMargin);
                        if (actionAvailable) {
                            font.a(batch2, ">", centerPanel.x + offsetX + screenWidth * 0.2f, centerPanel.y + centerPanel.height - bottomMargin);
                        }
                    }
                    // canUpgradeDefense lets a node of another type reach this block and show the
                    // defense stats it would get.
                    if (((NodeOfSnake) (world.snake.SnakeArray.get(selectedNodeIndex))).typeOfNode == 2 || canUpgradeDefense) {
                        int level = ((NodeOfSnake) (world.snake.SnakeArray.get(selectedNodeIndex))).level;
                        // With actionAvailable the panel previews the next level. A type 1 node
                        // previews level 1 of this type.
                        if (actionAvailable) {
                            if (((NodeOfSnake) (world.snake.SnakeArray.get(selectedNodeIndex))).typeOfNode == 1) {
                                level = 1;
                            } else {
                                level = ((NodeOfSnake) (world.snake.SnakeArray.get(selectedNodeIndex))).level + 1;
                            }
                        }
                        // Values are rounded to two decimals by scaling by 100, rounding and
                        // dividing back. For example, 1.236 becomes 1.24.
                        double rate = Math.round((NodeOfSnake.getShieldGeneratedPerSecond(2, level) + world.snake.getStatBonus(10)) * 100.0) / 100d;
                        // At level 1 this looks up level 0. The result is shown only when level is
                        // above 1.
                        double previousRate = Math.round((NodeOfSnake.getShieldGeneratedPerSecond(2, level - 1) + world.snake.getStatBonus(10)) * 100.0) / 100d;
                        // The difference is rounded again because subtracting two rounded doubles
                        // can leave a tail such as 0.30000000000000004.
                        double delta = Math.round((rate - previousRate) * 100) / 100d;
                        // Level 1, and a node already at level 6, show plain values. Any other
                        // level shows level - 1 with the gain up to level in brackets, so level 3
                        // reads "2(+1)".
                        if (level == 1 || ((NodeOfSnake) (world.snake.SnakeArray.get(selectedNodeIndex))).level == 6) {
                            font.a(batch2, branchTwoLabel + levelAbbrev + " " + level, centerPanel.x + screenWidth * 0.265f, centerPanel.y + centerPanel.height - bottomMargin);
                            font.a(batch2, lineKeyA + rate + " / " + secondsSuffix, centerPanel.x + offsetX, centerPanel.y + centerPanel.height - bottomMargin - 0.1f * screenHeight);
                        } else if (level > 1) {
                            font.a(batch2, branchTwoLabel + levelAbbrev + " " + (level - 1) + "(+1)", centerPanel.x + screenWidth * 0.17f, centerPanel.y + centerPanel.height - bottomMargin);
                            font.a(batch2, lineKeyA + previousRate + "(+" + delta + ")" + " / " + secondsSuffix, centerPanel.x + offsetX, centerPanel.y + centerPanel.height - bottomMargin - 0.1f * screenHeight);
                        }
                        if (actionAvailable) {
                            // The cost table is indexed by the target level minus one. With
                            // actionAvailable, a level 2 node previews level 3 and is priced at
                            // baseUpgradeCosts.get(2).
                            if (world.getScore() >= (Integer) NodeOfSnake.baseUpgradeCosts.get(level - 1)) {
                                font.a(batch2, labelText10 + (Integer) NodeOfSnake.baseUpgradeCosts.get(level - 1), centerPanel.x + offsetX, offset);
                            } else {
                                this.font.a(new com.badlogic.gdx.graphics.b(com.badlogic.gdx.graphics.b.d));
                                font.a(batch2, labelText10 + (Integer) NodeOfSnake.baseUpgradeCosts.get(level - 1) + labelText11, centerPanel.x + offsetX, offset);
                                this.font.a(new com.badlogic.gdx.graphics.b(Settings.accentColor));
                            }
                        }
                    }
                    if (((NodeOfSnake) (world.snake.SnakeArray.get(selectedNodeIndex))).typeOfNode == 4 || canBomb) {
                        int level = ((NodeOfSnake) (world.snake.SnakeArray.get(selectedNodeIndex))).level;
                        if (actionAvailable) {
                            if (((NodeOfSnake) (world.snake.SnakeArray.get(selectedNodeIndex))).typeOfNode == 1) {
                                level = 1;
                            } else {
                                level = ((NodeOfSnake) (world.snake.SnakeArray.get(selectedNodeIndex))).level + 1;
                            }
                        }
                        // Damage is the base plus a flat stat bonus, scaled by the commander
                        // bonus. A base of 10, a bonus of 2 and a commander bonus of 0.25 give 12
                        // × 1.25 = 15.0.
                        double dmg = Math.round((NodeOfSnake.getDamage(4, level) + world.snake.getStatBonus(2)) * (1f + world.commander.getDamageBonus()) * 100.0) / 100d;
                        double previousdmg = Math.round((NodeOfSnake.getDamage(4, level - 1) + world.snake.getStatBonus(2)) * (1f + world.commander.getDamageBonus()) * 100.0) / 100d;
                        double delta = Math.round((dmg - previousdmg) * 100) / 100d;
                        // Creation time is in milliseconds, cut by a percentage stat bonus and
                        // shown in seconds. For example, 8000 ms with a bonus of 25 gives 6000 ms,
                        // shown as 6.0.
                        double bombGenRate = Math.round((NodeOfSnake.getBombCreationTime(4, level) * (1 - world.snake.getStatBonus(5) / 100f)) / 1000f * 100) / 100d;
                        if (level == 1 || ((NodeOfSnake) (world.snake.SnakeArray.get(selectedNodeIndex))).level == 6) {
                            font.a(batch2, branchFourLabel + levelAbbrev + " " + level, centerPanel.x + screenWidth * 0.265f, centerPanel.y + centerPanel.height - bottomMargin);
                            font.a(batch2, bombGenTimeLabel + bombGenRate + secondsSuffix, centerPanel.x + offsetX, centerPanel.y + centerPanel.height - bottomMargin - 0.1f * screenHeight);
                            font.a(batch2, powerWord + dmg, centerPanel.x + offsetX, centerPanel.y + centerPanel.height - bottomMargin - 0.16f * screenHeight);
                            font.a(batch2, bombsLabel + NodeOfSnake.getDeltaForBombCreation(4, level), centerPanel.x + offsetX + screenWidth * 0.29f, centerPanel.y + centerPanel.height - bottomMargin - 0.16f * screenHeight);
                        } else if (level > 1) {
                            font.a(batch2, branchFourLabel + levelAbbrev + " " + (level - 1) + "(+1)", centerPanel.x + screenWidth * 0.17f, centerPanel.y + centerPanel.height - bottomMargin);
                            font.a(batch2, bombGenTimeLabel + bombGenRate + secondsSuffix, centerPanel.x + offsetX, centerPanel.y + centerPanel.height - bottomMargin - 0.1f * screenHeight);
                            font.a(batch2, powerWord + previousdmg + "(+" + delta + ")", centerPanel.x + offsetX, centerPanel.y + centerPanel.height - bottomMargin - 0.16f * screenHeight);
                            font.a(batch2, bombsLabel + NodeOfSnake.getDeltaForBombCreation(4, level - 1) + "(+" + (NodeOfSnake.getDeltaForBombCreation(4, level) - NodeOfSnake.getDeltaForBombCreation(4, level - 1)) + ")", centerPanel.x + offsetX + screenWidth * 0.29f, centerPanel.y + centerPanel.height - bottomMargin - 0.16f * screenHeight);
                        }
                        if (actionAvailable) {
                            if (world.getScore() >= (Integer) NodeOfSnake.slowUpgradeCosts.get(level - 1)) {
                                font.a(batch2, labelText10 + (Integer) NodeOfSnake.slowUpgradeCosts.get(level - 1), centerPanel.x + offsetX, offset);
                            } else {
                                this.font.a(new com.badlogic.gdx.graphics.b(com.badlogic.gdx.graphics.b.d));
                                font.a(batch2, labelText10 + (Integer) NodeOfSnake.slowUpgradeCosts.get(level - 1) + labelText11, centerPanel.x + offsetX, offset);
                                this.font.a(new com.badlogic.gdx.graphics.b(Settings.accentColor));
                            }
                        }
                    }
                    if (((NodeOfSnake) (world.snake.SnakeArray.get(selectedNodeIndex))).typeOfNode == 3 || canShoot) {
                        int level = ((NodeOfSnake) (world.snake.SnakeArray.get(selectedNodeIndex))).level;
                        if (actionAvailable) {
                            if (((NodeOfSnake) (world.snake.SnakeArray.get(selectedNodeIndex))).typeOfNode == 1) {
                                level = 1;
                            } else {
                                level = ((NodeOfSnake) (world.snake.SnakeArray.get(selectedNodeIndex))).level + 1;
                            }
                        }
                        // Fire rate stacks two multipliers: the stat bonus read as a percentage
                        // and the commander bonus read as a fraction. A rate of 2.0 with 10 and
                        // 0.2 gives 2.0 × 1.1 × 1.2 = 2.64.
                        double rate = Math.round(NodeOfSnake.getRateOfFire(3, level) * (1 + world.snake.getStatBonus(6) / 100f) * (1f + world.commander.getFireRateBonus()) * 100.0) / 100d;
                        double previousrate = Math.round(NodeOfSnake.getRateOfFire(3, level - 1) * (1 + world.snake.getStatBonus(6) / 100f) * (1f + world.commander.getFireRateBonus()) * 100.0) / 100d;
                        double ratedelta = Math.round((rate - previousrate) * 100) / 100d;
                        double dmg = Math.round((NodeOfSnake.getDamage(3, level) + world.snake.getStatBonus(3)) * (1f + world.commander.getDamageBonus()) * 100.0) / 100d;
                        double previousdmg = Math.round((NodeOfSnake.getDamage(3, level - 1) + world.snake.getStatBonus(3)) * (1f + world.commander.getDamageBonus()) * 100.0) / 100d;
                        double delta = Math.round((dmg - previousdmg) * 100) / 100d;
                        if (level == 1 || ((NodeOfSnake) (world.snake.SnakeArray.get(selectedNodeIndex))).level == 6) {
                            font.a(batch2, branchThreeLabel + levelAbbrev + " " + level, centerPanel.x + screenWidth * 0.265f, centerPanel.y + centerPanel.height - bottomMargin);
                            font.a(batch2, attackRateWord + rate, centerPanel.x + offsetX, centerPanel.y + centerPanel.height - bottomMargin - 0.1f * screenHeight);
                            font.a(batch2, powerWord + dmg, centerPanel.x + offsetX, centerPanel.y + centerPanel.height - bottomMargin - 0.16f * screenHeight);
                        } else if (level > 1) {
                            font.a(batch2, branchThreeLabel + levelAbbrev + " " + (level - 1) + "(+1)", centerPanel.x + screenWidth * 0.17f, centerPanel.y + centerPanel.height - bottomMargin);
                            font.a(batch2, attackRateWord + previousrate + "(+" + ratedelta + ")", centerPanel.x + offsetX, centerPanel.y + centerPanel.height - bottomMargin - 0.1f * screenHeight);
                            font.a(batch2, powerWord + previousdmg + "(+" + delta + ")", centerPanel.x + offsetX, centerPanel.y + centerPanel.height - bottomMargin - 0.16f * screenHeight);
                        }
                        if (actionAvailable) {
                            if (world.getScore() >= (Integer) NodeOfSnake.fastUpgradeCosts.get(level - 1)) {
                                font.a(batch2, labelText10 + (Integer) NodeOfSnake.fastUpgradeCosts.get(level - 1), centerPanel.x + offsetX, offset);
                            } else {
                                this.font.a(new com.badlogic.gdx.graphics.b(com.badlogic.gdx.graphics.b.d));
                                font.a(batch2, labelText10 + (Integer) NodeOfSnake.fastUpgradeCosts.get(level - 1) + labelText11, centerPanel.x + offsetX, offset);
                                this.font.a(new com.badlogic.gdx.graphics.b(Settings.accentColor));
                            }
                        }
                    }
                    // Unlike the other branches, the head never previews level 1. With
                    // actionAvailable it always shows its current level + 1, and actionAvailable
                    // alone picks the bracketed form.
                    if (((NodeOfSnake) (world.snake.SnakeArray.get(selectedNodeIndex))).typeOfNode == 0 || canUpgradeHead) {
                        int level;
                        if (actionAvailable) {
                            level = ((NodeOfSnake) (world.snake.SnakeArray.get(selectedNodeIndex))).level + 1;
                        } else {
                            level = ((NodeOfSnake) (world.snake.SnakeArray.get(selectedNodeIndex))).level;
                        }
                        double rate = Math.round(NodeOfSnake.getRateOfFire(0, level) * (1 + world.snake.getStatBonus(7) / 100f) * (1f + world.commander.getFireRateBonus()) * 100.0) / 100d;
                        double previousrate = Math.round(NodeOfSnake.getRateOfFire(0, level - 1) * (1 + world.snake.getStatBonus(7) / 100f) * (1f + world.commander.getFireRateBonus()) * 100.0) / 100d;
                        double ratedelta = Math.round((rate - previousrate) * 100) / 100d;
                        double dmg = Math.round((NodeOfSnake.getDamage(0, level) + world.snake.getStatBonus(4)) * (1f + world.commander.getDamageBonus()) * 100.0) / 100d;
                        double previousdmg = Math.round((NodeOfSnake.getDamage(0, level - 1) + world.snake.getStatBonus(4)) * (1f + world.commander.getDamageBonus()) * 100.0) / 100d;
                        double delta = Math.round((dmg - previousdmg) * 100) / 100d;
                        if (actionAvailable) {
                            font.a(batch2, branchZeroLabel + levelAbbrev + " " + (level - 1) + "(+1)", centerPanel.x + screenWidth * 0.17f, centerPanel.y + centerPanel.height - bottomMargin);
                            font.a(batch2, attackRateWord + previousrate + "(+" + ratedelta + ")", centerPanel.x + offsetX, centerPanel.y + centerPanel.height - bottomMargin - 0.06f * screenHeight);
                            font.a(batch2, powerWord + previousdmg + "(+" + delta + ")", centerPanel.x + offsetX, centerPanel.y + centerPanel.height - bottomMargin - 0.12f * screenHeight);
                            font.a(batch2, chanceLabel + " " + NodeOfSnake.getDeltaForNodeLevel(0, level - 1) + "(+" + (NodeOfSnake.getDeltaForNodeLevel(0, level) - NodeOfSnake.getDeltaForNodeLevel(0, level - 1)) + ")", centerPanel.x + offsetX, centerPanel.y + centerPanel.height - bottomMargin - 0.18f * screenHeight);
                        } else {
                            font.a(batch2, branchZeroLabel + levelAbbrev + " " + level, centerPanel.x + screenWidth * 0.17f, centerPanel.y + centerPanel.height - bottomMargin);
                            font.a(batch2, attackRateWord + rate, centerPanel.x + offsetX, centerPanel.y + centerPanel.height - bottomMargin - 0.06f * screenHeight);
                            font.a(batch2, powerWord + dmg, centerPanel.x + offsetX, centerPanel.y + centerPanel.height - bottomMargin - 0.12f * screenHeight);
                            font.a(batch2, chanceLabel + " " + NodeOfSnake.getDeltaForNodeLevel(0, level), centerPanel.x + offsetX, centerPanel.y + centerPanel.height - bottomMargin - 0.18f * screenHeight);
                        }
                        if (actionAvailable) {
                            // The head's table is shifted one step further because the head starts
                            // at level 1. Raising a level 1 head to level 2 costs
                            // maxUpgradeCosts.get(0), which matches the sell sum above.
                            if (world.getScore() >= (Integer) NodeOfSnake.maxUpgradeCosts.get(level - 2)) {
                                font.a(batch2, labelText10 + (Integer) NodeOfSnake.maxUpgradeCosts.get(level - 2), centerPanel.x + offsetX, offset);
                            } else {
                                this.font.a(new com.badlogic.gdx.graphics.b(com.badlogic.gdx.graphics.b.d));
                                font.a(batch2, labelText10 + (Integer) NodeOfSnake.maxUpgradeCosts.get(level - 2) + labelText11, centerPanel.x + offsetX, offset);
                                this.font.a(new com.badlogic.gdx.graphics.b(Settings.accentColor));
                            }
                        }
                    }
                }
            }
            if (Settings.debugMode) {
                font.a(batch2, world.accelerationRate + "x", accelerationArea.x + 10, accelerationArea.y + 20);
            }
        } else {
            // In classic mode only the pause notice is drawn, and only in state 2. The score below
            // is drawn in both modes.
            if (screenState == 2) {
                String text = null;
                if (SnakeGame.settings.LANGUAGE == 0) {
                    text = "Game is paused";
                } else if (SnakeGame.settings.LANGUAGE == 1) {
                    text = "Игра приостановлена";
                }
                font.a(batch2, text, screenWidth / 2 - font.a(text).a / 2f, screenHeight * 0.6f);
            }
        }
        if (!bonusText.equals("" + world.getScore())) {
            bonusText = "" + world.getScore();
            bonusFont.a(bonusText, (screenWidth * 0.825f), screenHeight - 13 * scale);
        }
        bonusFont.a(batch2);
        // Texts in any colour other than the highlight colour are drawn and removed here every
        // frame, so each one shows for a single frame and must be queued again to stay. Highlight
        // texts are skipped and left in the list for the dialog pass below, which draws them after
        // the panel so they sit on top of it.
        for (ListIterator iterator = floatingTexts.listIterator(); iterator.hasNext(); ) {
            TextItem text = (TextItem) iterator.next();
            // Colours are compared by reference, so a text counts as highlight or accent only when
            // it holds the very same colour object as Settings.
            if (text.color != Settings.highlightColor) {
                if (text.color != Settings.accentColor) {
                    // The font is shared by every label. A text in another colour sets its own
                    // colour here, and accent is put back right after the draw so the next label
                    // is not tinted.
                    this.font.a(text.color);
                }
                if (text.wrapped) {
                    font.a(batch2, text.text, text.position.x, text.position.y, text.lineWidth, text.alignment);
                } else {
                    font.a(batch2, text.text, text.position.x, text.position.y);
                }
                if (text.color != Settings.accentColor) {
                    this.font.a(Settings.accentColor);
                }
                iterator.remove();
            }
        }
        //dialog rendering
        if (screenState == 5) {
            if (hints.size() != 0) {
                DialogPanel hint = ((DialogPanel) hints.get(0));
                // Only the first queued dialog is drawn. Its buttons and icon appear only when
                // their flags or fields are set, and an animated drawable shows the frame for
                // animationFrame.
                Assets.dialogNinePatch.a(batch2, hint.bounds.x, hint.bounds.y, hint.bounds.width, hint.bounds.height);
                if (hint.showOkButton)
                    Assets.uiRectangleYellowNinePatch.a(batch2, hint.okBounds.x, hint.okBounds.y, hint.okBounds.width, hint.okBounds.height);
                if (hint.showSecondButton)
                    Assets.uiRectangleYellowNinePatch.a(batch2, hint.secondBounds.x, hint.secondBounds.y, hint.secondBounds.width, hint.secondBounds.height);
                if (hint.icon != null || hint.drawable != null) {
                    if (hint.icon != null)
                        batch2.a(hint.icon, hint.iconBounds.x, hint.iconBounds.y, hint.iconBounds.width, hint.iconBounds.height);
                    if (hint.drawable != null)
                        batch2.a(hint.drawable.a(animationFrame, 0), hint.iconBounds.x, hint.iconBounds.y, hint.iconBounds.width, hint.iconBounds.height);
                }
            }
            // This pass drains every remaining text, highlight ones included, after the dialog
            // panel and its buttons. It runs only in state 5, so outside a dialog the highlight
            // texts stay queued until a dialog frame comes.
            for (ListIterator iterator = floatingTexts.listIterator(); iterator.hasNext(); ) {
                TextItem text = (TextItem) iterator.next();
                if (text.color != Settings.accentColor) {
                    this.font.a(text.color);
                }
                if (text.wrapped) {
                    font.a(batch2, text.text, text.position.x, text.position.y, text.lineWidth, text.alignment);
                } else {
                    font.a(batch2, text.text, text.position.x, text.position.y);
                }
                if (text.color != Settings.accentColor) {
                    this.font.a(Settings.accentColor);
                }
                iterator.remove();
            }
        }
    }

}
