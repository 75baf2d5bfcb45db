package com.galbelix.snakedefender;

import com.badlogic.gdx.c_2;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Rectangle;
import java.util.Map;
import java.util.Set;

public class GameScreen implements com.badlogic.gdx.k {

	// ======== FIELDS ========

	World world;
	c_2 game;

	com.badlogic.gdx.graphics.g2d.f batch2;
	GameRenderer hintRenderer;
	BitmapFont font;
	Rectangle closeButton;
	boolean nodeSelected=false;
	boolean dragged = false;

	boolean slotOneSelected;
	boolean slotTwoSelected;
	boolean slotThreeSelected;


	int animationFrame;

	Rectangle hintTargetArea = new Rectangle();
	Rectangle hintTargetAreaB = new Rectangle();
	Rectangle hintTargetAreaC = new Rectangle();
	Rectangle backButton = new Rectangle();
	Rectangle centerPanel = new Rectangle();
	Rectangle chatButtonArea;

	public float offsetX, bottomMargin, scale;
	public float screenWidth, screenHeight;
	// Module and property label strings
	private String chanceLabel = null, moduleTypeName = null;
	private String commonRarityName = null, barTexture = null, epicRarityName = null, legendaryRarityName = null;
	private String propertyNameZero = null, moduleChanceStat = null, bombDamageStat = null;
	private String progressFill = null, headNodeDamageStat = null, bombSpeedStat = null, propertyNameSix = null, headNodeFireRateStat = null;
	private String propertyNameEight = null, drillEffectStat = null, propertyNameTen = null, propertyNameHundred = null, appleRadiusStat = null, secondsSuffix = null;

	// Rectangle for the add-node button
	Rectangle addSnakeRect;

	boolean actionAvailable = false;
	boolean canShoot = false;
	boolean canBomb = false;
	boolean canUpgradeDefense = false;
	boolean canUpgradeHead = false;
	Rectangle dialogRect;

	// ======== RENDER: LAYOUT ========

	public void drawLayout() {

		Assets.slotGUINoBackgroundNinePatch.a(batch2, hintTargetArea.x, hintTargetArea.y, hintTargetArea.width,
				hintTargetArea.height);

		Assets.slotGUINoBackgroundNinePatch.a(batch2, hintTargetAreaB.x, hintTargetAreaB.y, hintTargetAreaB.width,
				hintTargetAreaB.height);

		Assets.slotGUINoBackgroundNinePatch.a(batch2, hintTargetAreaC.x, hintTargetAreaC.y, hintTargetAreaC.width,
				hintTargetAreaC.height);

		// ---- Draw active module slot selection highlights ----

		// Slot One highlight
		if (slotOneSelected && !dragged && !nodeSelected && !actionAvailable && !canShoot && !canUpgradeHead
				&& !canBomb && !canUpgradeDefense) {

			// A 1*scale inset on each side, so width and height each shrink by 2*scale.
			Assets.gameSlotGUIWithBackgroundNinePatch.a(batch2, hintTargetArea.x + 1 * scale, hintTargetArea.y + 1 * scale,
					hintTargetArea.width - 2 * scale, hintTargetArea.height - 2 * scale);

			Assets.slotGUINoBackgroundNinePatch.a(batch2, centerPanel.x, centerPanel.y, centerPanel.width, centerPanel.height);

			if (world.snake.moduleSlotOne != null) {
				Assets.slotGUINoBackgroundNinePatch.a(batch2, backButton.x, backButton.y, backButton.width, backButton.height);
			}

		}

		if (world.snake.moduleSlotOne != null) {

			Module m = world.snake.moduleSlotOne;

			com.badlogic.gdx.graphics.g2d.o keyFrame1 = null;
			if (m.rarityType == 0) {
				keyFrame1 = Assets.blueModuleAnimation.a(animationFrame + 0, 0);
			} else if (m.rarityType == 1) {
				keyFrame1 = Assets.greenModuleAnimation.a(animationFrame + 0, 0);
			} else if (m.rarityType == 2) {
				keyFrame1 = Assets.redModuleAnimation.a(animationFrame + 0, 0);
			} else if (m.rarityType == 100 || m.rarityType == 101 || m.rarityType == 102) {
				keyFrame1 = Assets.goldModuleAnimation.a(animationFrame + 0, 0);
			}

			// Set on every draw, so the module follows its slot's current position and scale. It
			// is inset 2*scale from the slot corner and is 72*scale square, e.g. 108 at scale 1.5.
			m.rectangle.x = hintTargetArea.x + 2 * scale ;
			m.rectangle.y = hintTargetArea.y + 2 * scale;

			m.rectangle.width = 72*scale;
			m.rectangle.height = 72*scale;

			batch2.a(keyFrame1, m.rectangle.x, m.rectangle.y,m.rectangle.width,
					m.rectangle.height);
		}

		// Slot Two highlight
		if (slotTwoSelected && !dragged && !nodeSelected && !actionAvailable && !canShoot && !canUpgradeHead
				&& !canBomb && !canUpgradeDefense) {

			Assets.gameSlotGUIWithBackgroundNinePatch.a(batch2, hintTargetAreaB.x + 1 * scale, hintTargetAreaB.y + 1 * scale,
					hintTargetAreaB.width - 2 * scale, hintTargetAreaB.height - 2 * scale);

			Assets.slotGUINoBackgroundNinePatch.a(batch2, centerPanel.x, centerPanel.y, centerPanel.width, centerPanel.height);

			// Shown only for a locked slot whose unlock price the current score covers.
			if (world.snake.moduleSlotTwoIsBlocked && world.getScore() >= world.snake.moduleSlotTwoUnlockPrice) {
				// The icon is centred on closeButton: it is 52*scale wide and 53*scale high,
				// offset 27*scale and 25*scale from the centre.
				batch2.a(Assets.affordableIcon,
						closeButton.x + closeButton.width / 2 - 27 * scale * 2 / 2,
						closeButton.y + closeButton.height / 2 - 25 * scale * 2 / 2, 26 * scale * 2, 26.5f * scale * 2);
				Assets.gameUiRectangleYellowNinePatch.a(batch2, closeButton.x, closeButton.y, closeButton.width,
						closeButton.height);
			}

			if (world.snake.moduleSlotTwo != null) {
				Assets.slotGUINoBackgroundNinePatch.a(batch2, backButton.x, backButton.y, backButton.width, backButton.height);
			}
		}

		if (world.snake.moduleSlotTwoIsBlocked) {
			batch2.a(Assets.lock, hintTargetAreaB.x + 13 * scale, hintTargetAreaB.y + 6 * scale, 25 * scale * 2,
					32 * scale * 2);
		}

		if (world.snake.moduleSlotTwo != null) {

			Module m = world.snake.moduleSlotTwo;

			com.badlogic.gdx.graphics.g2d.o keyFrame1 = null;
			if (m.rarityType == 0) {
				keyFrame1 = Assets.blueModuleAnimation.a(animationFrame + 0, 0);
			} else if (m.rarityType == 1) {
				keyFrame1 = Assets.greenModuleAnimation.a(animationFrame + 0, 0);
			} else if (m.rarityType == 2) {
				keyFrame1 = Assets.redModuleAnimation.a(animationFrame + 0, 0);
			} else if (m.rarityType == 100 || m.rarityType == 101 || m.rarityType == 102) {
				keyFrame1 = Assets.goldModuleAnimation.a(animationFrame + 0, 0);
			}

			m.rectangle.x = hintTargetAreaB.x + 2 * scale ;
			m.rectangle.y = hintTargetAreaB.y + 2 * scale;

			m.rectangle.width = 72*scale;
			m.rectangle.height = 72*scale;

			batch2.a(keyFrame1, m.rectangle.x, m.rectangle.y, m.rectangle.width,
					m.rectangle.height);
		}

		// Slot Three highlight
		if (slotThreeSelected && !dragged && !nodeSelected && !actionAvailable && !canShoot && !canUpgradeHead
				&& !canBomb && !canUpgradeDefense) {

			Assets.gameSlotGUIWithBackgroundNinePatch.a(batch2, hintTargetAreaC.x + 1 * scale, hintTargetAreaC.y + 1 * scale,
					hintTargetAreaC.width - 2 * scale, hintTargetAreaC.height - 2 * scale);

			Assets.slotGUINoBackgroundNinePatch.a(batch2, centerPanel.x, centerPanel.y, centerPanel.width,
					centerPanel.height);

			if (world.snake.moduleSlotThreeIsBlocked && world.getScore() >= world.snake.moduleSlotThreeUnlockPrice) {

				batch2.a(Assets.affordableIcon,
						closeButton.x + closeButton.width / 2 - 27 * scale * 2 / 2,
						closeButton.y + closeButton.height / 2 - 25 * scale * 2 / 2, 26 * scale * 2, 26.5f * scale * 2);

				Assets.gameUiRectangleYellowNinePatch.a(batch2, closeButton.x, closeButton.y, closeButton.width,
						closeButton.height);
			}

			if (world.snake.moduleSlotThree != null) {
				Assets.slotGUINoBackgroundNinePatch.a(batch2, backButton.x, backButton.y, backButton.width, backButton.height);
			}
		}

		if (world.snake.moduleSlotThreeIsBlocked) {
			batch2.a(Assets.lock, hintTargetAreaC.x + 13 * scale, hintTargetAreaC.y + 6 * scale, 25 * scale * 2,
					32 * scale * 2);
		}

		if (world.snake.moduleSlotThree != null) {

			Module m = world.snake.moduleSlotThree;

			com.badlogic.gdx.graphics.g2d.o keyFrame1 = null;
			if (m.rarityType == 0) {
				keyFrame1 = Assets.blueModuleAnimation.a(animationFrame + 0, 0);
			} else if (m.rarityType == 1) {
				keyFrame1 = Assets.greenModuleAnimation.a(animationFrame + 0, 0);
			} else if (m.rarityType == 2) {
				keyFrame1 = Assets.redModuleAnimation.a(animationFrame + 0, 0);
			} else if (m.rarityType == 100 || m.rarityType == 101 || m.rarityType == 102) {
				keyFrame1 = Assets.goldModuleAnimation.a(animationFrame + 0, 0);
			}

			m.rectangle.x = hintTargetAreaC.x + 2 * scale ;
			m.rectangle.y = hintTargetAreaC.y + 2 * scale;

			m.rectangle.width = 72*scale;
			m.rectangle.height = 72*scale;

			batch2.a(keyFrame1, m.rectangle.x, m.rectangle.y, m.rectangle.width,
					m.rectangle.height);
		}


		// ---- Draw indicators on blocked slots that can be unlocked ----

		if (world.snake.moduleSlotTwoIsBlocked && world.getScore() >= world.snake.moduleSlotTwoUnlockPrice) {

			// Sized from screenWidth rather than scale, e.g. 26.88 on a 1280-wide screen.
			batch2.a(Assets.affordableIcon, hintTargetAreaB.x + 2 * scale,
					hintTargetAreaB.y + 56 * scale, screenWidth * 0.021f, screenWidth * 0.021f);
		}

		if (world.snake.moduleSlotThreeIsBlocked && world.getScore() >= world.snake.moduleSlotThreeUnlockPrice) {

			batch2.a(Assets.affordableIcon, hintTargetAreaC.x + 2 * scale,
					hintTargetAreaC.y + 56 * scale, screenWidth * 0.021f, screenWidth * 0.021f);
		}

		// ---- Draw snake nodes ----
		for (int i = 0; i < world.snake.SnakeArray.size(); i++) {

			// Node types with no branch below, such as type 1, keep this default frame.
			com.badlogic.gdx.graphics.g2d.o n = Assets.defaultNodeAnimation.a(animationFrame, 0);

			// Draw node type texture
			boolean affordable = isAffordable((NodeOfSnake) world.snake.SnakeArray.get(i));

			if (((NodeOfSnake) world.snake.SnakeArray.get(i)).typeOfNode == 0) {
				// The index i scales the argument passed for each node, so neighbouring nodes get
				// different values.
				n = Assets.nodeType0Animation.a(animationFrame + (i*3 * Assets.nodeType0Animation.b), 0);
			}
			if (((NodeOfSnake) world.snake.SnakeArray.get(i)).typeOfNode == 2) {
				n = Assets.nodeType2Animation.a(animationFrame + (i*3 * Assets.nodeType0Animation.b), 0);
			}
			if (((NodeOfSnake) world.snake.SnakeArray.get(i)).typeOfNode == 3) {
				n = Assets.nodeType3Animation.a(animationFrame + (i*3 * Assets.nodeType0Animation.b), 0);
			}
			if (((NodeOfSnake) world.snake.SnakeArray.get(i)).typeOfNode == 4) {
				n = Assets.nodeType4Animation.a(animationFrame + (i*3 * Assets.nodeType0Animation.b), 0);
			}

			Rectangle rect = ((NodeOfSnake) world.snake.SnakeArray.get(i)).rectangle;
			batch2.a(n, rect.x, rect.y, rect.width / 2, rect.height
					/ 2, rect.width, rect.height, 1, 1, -90);
			if (((NodeOfSnake) world.snake.SnakeArray.get(i)).typeOfNode == 4) {
				n = Assets.nodeType4OverlayAnimation.a(0f, 0);
				batch2.a(n, rect.x, rect.y, rect.width / 2, rect.height
						/ 2, rect.width, rect.height, 1, 1, -90);
			}

			// Draw joint between nodes
			if (i != world.snake.SnakeArray.size() - 1) {
				batch2.a(Assets.nodeJointAnimation.a(animationFrame, 0), rect.x
						+ 10 * scale - 2 * scale, rect.y
						- rect.width / 6, rect.width / 2 - 10 * scale, rect.width / 2
						+ rect.width / 6, rect.width / 3 - 5 * scale, rect.width
						/ 3f + 2 * scale, 1, 1, -90);

				batch2.a(Assets.nodeJointAnimation.a(animationFrame, 0), rect.x
						+ rect.width - (rect.width / 3f
						- 5 * scale) - 10 * scale - 2
						* scale, rect.y + -rect.width / 6,
						-rect.width / 2 + (rect.width / 3f - 5 * scale) + 10
								* scale, rect.width / 2 + rect.width / 6,
						rect.width / 3f - 5 * scale, rect.width / 3f
								+ 2 * scale, 1, 1, -90);
			} else {
				batch2.a(Assets.lastNodeJointAnimation.a(animationFrame, 0), rect.x
						+ 10 * scale - 2 * scale, rect.y
						- rect.width / 6, rect.width / 2 - 10 * scale, rect.width / 2
						+ rect.width / 6, rect.width / 3 - 5 * scale, rect.width
						/ 3f + 2 * scale, 1, 1, -90);

				batch2.a(Assets.lastNodeJointAnimation.a(animationFrame, 0), rect.x
						+ rect.width - (rect.width / 3f
						- 5 * scale) - 10 * scale - 2
						* scale, rect.y + -rect.width / 6,
						-rect.width / 2 + (rect.width / 3f - 5 * scale) + 10
								* scale, rect.width / 2 + rect.width / 6,
						rect.width / 3f - 5 * scale, rect.width / 3f
								+ 2 * scale, 1, 1, -90);
			}

			// Draw indicator on affordable nodes
			if (affordable) {
				batch2.a(Assets.affordableIcon, rect.x + screenWidth * 0.01f,
						rect.y + screenWidth * 0.045f, screenWidth * 0.021f, screenWidth * 0.021f);
			}

			// Draw level badge for nodes other than type 1
			if (((NodeOfSnake) world.snake.SnakeArray.get(i)).typeOfNode != 1) {
				com.badlogic.gdx.graphics.g2d.o temp = null;
				float width = 0;
				float height = 0;
				// Levels outside 1 to 6 leave temp null and both sizes 0. Each size is an even or
				// exact half in integer division, e.g. level 2 gives 22 and 28, which become 33
				// and 42 at scale 1.5.
				switch (((NodeOfSnake) world.snake.SnakeArray.get(i)).level) {
					case 0:
						break;
					case 1:
						temp = Assets.rank1Icon;
						width = 28/2;
						height = 56/2;
						break;

					case 2:
						temp = Assets.rank2Icon;
						width = 44/2;
						height = 56/2;
						break;

					case 3:
						temp = Assets.rank3Icon;
						width = 56/2;
						height = 56/2;
						break;

					case 4:
						temp = Assets.rank4Icon;
						width = 48/2;
						height = 48/2;
						break;

					case 5:
						temp = Assets.rank5Icon;
						width = 64/2;
						height = 62/2;
						break;

					case 6:
						temp = Assets.rank6Icon;
						width = 60/2;
						height = 64/2;
						break;

				}

				batch2.a(temp, rect.x + screenWidth * 0.055f,
						rect.y + screenHeight * 0.025f, height * scale, width * scale);

			}

		}

		// ---- Draw add-node button ----
		if (world.snake.SnakeArray.size() < 11) {

			Assets.slotGUINoBackgroundNinePatch.a(batch2, addSnakeRect.x, addSnakeRect.y, addSnakeRect.width,
					addSnakeRect.height);

			// The plus icon is 48*scale square, centred in addSnakeRect.
			batch2.a(Assets.plus, addSnakeRect.x
					+ addSnakeRect.width / 2 - 48 * scale / 2, addSnakeRect.y
					+ addSnakeRect.height / 2 - 48 * scale / 2, 48 * scale, 48
					* scale);

			// The affordable mark follows the current add-node price, so it appears once the score
			// reaches it.
			if (world.getScore() >= world.snake.getAddNodePrice()) {

				batch2.a(
						Assets.affordableIcon,
						addSnakeRect.x + screenWidth * 0.007f, addSnakeRect.y
								+ screenWidth * 0.044f, screenWidth * 0.021f,
						screenWidth * 0.021f);
			}
		}
	}

	/**
	 * Draws the info panel for one module: a title from rarity and type name, then one coloured
	 * line per property.
	 */
	public void drawModuleInfo(Module m) {

		// Module information window

		String rarityString = null;
		if (m.rarityType == 0) {
			rarityString = commonRarityName;
		} else if (m.rarityType == 1) {
			rarityString = barTexture;
		} else if (m.rarityType == 2) {
			rarityString = epicRarityName;
		} else if (m.rarityType == 100 || m.rarityType == 101 || m.rarityType == 102) {
			rarityString = legendaryRarityName;
		}

		String moduleName = rarityString + " " + moduleTypeName;

		// Rarities 100, 101 and 102 share the legendary name, and only this numeric suffix tells
		// them apart.
		if (m.rarityType == 100) {
			moduleName += " 1";
		} else if (m.rarityType == 101) {
			moduleName += " 2";
		} else if (m.rarityType == 102) {
			moduleName += " 3";
		}

		font.a(batch2, moduleName, centerPanel.x + screenWidth * 0.27f, centerPanel.y + centerPanel.height
				- bottomMargin);

		int index = 0;
		// Rows appear in the map's iteration order, and index counts every entry, so each entry
		// takes a row.
		for (Map.Entry entry : (Set<Map.Entry>) m.propertiesMap.entrySet()) {
			int nextKey = (Integer) entry.getKey();
			float nextValue = (Float) entry.getValue();

			// A value of exactly 0 sets no colour, so it keeps the default colour set after the
			// previous row.
			if (nextValue > 0) {
				font.a(com.badlogic.gdx.graphics.b.e);
			} else if (nextValue < 0) {
				font.a(com.badlogic.gdx.graphics.b.d);
			}

			font.a(batch2, getPropertyText(nextKey, nextValue), centerPanel.x + offsetX,
					centerPanel.y + centerPanel.height - bottomMargin - screenHeight * (0.06f * index + 0.08f));
			// Resetting after every row keeps one row's colour from carrying into the next row or
			// into later text.
			font.a(Settings.defaultFontColor);

			index++;
		}

	}

	/**
	 * Builds one module property line as name, sign and value, then "%" for percentage keys or the
	 * seconds suffix for key 9. For example, key 1 with 5.0 gives the name then " +5.0%", key 2
	 * with 5.0 gives " +5.0", and key 9 with -2.5 gives " -2.5" then the suffix. Keys not listed
	 * get no "%".
	 */
	public String getPropertyText(int key, float value) {

		boolean isPercentage = true;
		boolean isSeconds = false;

		String propertyName = null;

		switch (key) {
			case 0:
				propertyName = propertyNameZero;
				break;

			case 1:
				propertyName = moduleChanceStat;
				break;

			case 2:
				propertyName = bombDamageStat;
				isPercentage = false;
				break;

			case 3:
				propertyName = progressFill;
				isPercentage = false;
				break;

			case 4:
				propertyName = headNodeDamageStat;
				isPercentage = false;
				break;

			case 5:
				propertyName = bombSpeedStat;
				break;

			case 6:
				propertyName = propertyNameSix;
				break;

			case 7:
				propertyName = headNodeFireRateStat;
				break;

			case 8:
				propertyName = propertyNameEight;
				isPercentage = false;
				break;

			case 9:
				propertyName = drillEffectStat;
				isSeconds = true;
				isPercentage = false;
				break;

			case 10:
				propertyName = propertyNameTen;
				isPercentage = false;
				break;
			case 100:
				propertyName = propertyNameHundred;
				break;

			case 101:
				propertyName = appleRadiusStat;
				isPercentage = false;
				break;

			default:
				isPercentage = false;
				break;
		}

		// The value prints with float formatting, so whole numbers keep ".0". Zero and negatives
		// get only a space before them, because the minus sign comes from the number itself.
		return new String(propertyName + (value > 0 ? " +" : " ") + value + (isPercentage ? "%" : "")
				+ (isSeconds ? secondsSuffix : ""));

	}
}
