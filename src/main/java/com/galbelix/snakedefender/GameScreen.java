package com.galbelix.snakedefender;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.c_2;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import java.util.ArrayList;

/**
 * Screen that lays out the HUD rectangles and d-pad polygons, runs the hint state machine and
 * spawns bombs. The update method acts on screenState 1, 2, 4 and 5 only.
 */
public class GameScreen implements com.badlogic.gdx.k {
	private static int frameCounter = 0;

	int screenState;
	public com.badlogic.gdx.graphics.g2d.g batch;

	public float offsetX, offsetY, bottomMargin, scale;
	public int tileSize;
	public float screenWidth, screenHeight;

	WorldRenderer hud;
	GameRenderer hintRenderer;

	c_2 game;
	com.badlogic.gdx.graphics.OrthographicCamera camera;
	Vector3 touchPoint;
	Vector3 cameraPoint;
	Vector3 tempVector;
	com.badlogic.gdx.graphics.g2d.f batch2;
	BitmapFont font;

	private boolean finished;
	World world;
	float elapsed = 0f;

	int animationFrame;
	int activeIndex;
	boolean pressed;
	boolean held;
	boolean released;
	Vector2 pressPoint;
	boolean showingMessage;
	float messageTimer;
	com.badlogic.gdx.graphics.g2d.d firstIcon;
	String firstCaption;
	com.badlogic.gdx.graphics.g2d.d secondIcon;
	String secondCaption;
	com.badlogic.gdx.graphics.g2d.d thirdIcon;
	String thirdCaption;
	com.badlogic.gdx.graphics.g2d.d fourthIcon;
	String fourthCaption;
	com.badlogic.gdx.graphics.g2d.d fifthIcon;
	Module currentModule;
	private String composedText;

	String fragment1 = "c";
	String fragment2 = "o";
	String fragment3 = "s";
	String fragment4 = "p";
	String fragment5 = "k";
	String fragment6 = "m";
	String dot = ".";
	String fragment7 = "d";
	String fragment8 = "e";
	String fragment10 = "a";
	String fragment102 = "f";
	String fragment11 = "r";
	String fragment12 = "v";
	String fragment13 = "n";
	private String fragment14 = "i";
	private String fragment15 = "l";
	private String fragment16 = "t";
	private String fragment17 = "u";
	private String backgroundRegion = "b";
	private String dash = "-";

	private String digit1 = "1";
	private String digit2 = "2";
	private String digit3 = "3";
	private String digit4 = "4";
	private String digit5 = "5";
	private String digit6 = "6";
	private String digit7 = "7";
	private String digit8 = "8";
	private String digit9 = "9";
	private String digit0 = "0";

	private String fragment31 = "/";

	private String countdownPrefix = null;
	private String labelText2 = null;
	private String labelText3 = null;
	private String killStreakLabel = null;
	private String labelText5 = null;
	private String enemiesLabel = null;
	private String labelText7 = null;
	private String labelText8 = null;
	private String labelText9 = null;
	private String labelText10 = null;
	private String labelText11 = null;
	private String labelText12 = null;
	private String nodeTypeOneText = null;
	private String branchThreeLabel = null;
	private String chanceLabel = null;
	private String damageLabel = null;
	private String fireRateLabel = null;
	private String branchFourLabel = null;
	private String bombDamageLabel = null;
	private String bombGenTimeLabel = null;
	private String bombsLabel = null;
	private String branchTwoLabel = null;
	private String lineKeyA = null;
	private String branchZeroLabel = null;
	private String lineKeyC = null;
	private String forWord = null;
	private String alertIcon = null;
	private String quitLabel = null;
	private String chooseNodeHint = null;
	private String noUpgradesText = null;
	private String moduleTypeName = null;
	private String commonRarityName = null;
	private String barTexture = null;
	private String epicRarityName = null;
	private String legendaryRarityName = null;
	private String propertyNameZero = null;
	private String moduleChanceStat = null;
	private String bombDamageStat = null;
	private String progressFill = null;
	private String headNodeDamageStat = null;
	private String bombSpeedStat = null;
	private String propertyNameSix = null;
	private String headNodeFireRateStat = null;
	private String propertyNameEight = null;
	private String drillEffectStat = null;
	private String propertyNameTen = null;
	private String propertyNameHundred = null;
	private String appleRadiusStat = null;
	private String equipButton = null;
	private String backLabel = null;
	private String secondsSuffix = null;
	private String slotLabel = null;
	private String emptySlotText = null;
	private String blockedSlotText = null;
	private String lockedMessage = null;
	private String levelAbbrev = null;
	private String classicHintText = null;
	private String bigAppleHint = null;
	private String appleHintText = null;
	private String mercuryHintText = null;
	private String pointsHint = null;
	private String doubleTapHint = null;
	private String careerBigAppleHint = null;
	private String planetNameText = null;
	private String deadText = null;
	private String waveLabelSolar = null;
	private String invadedText = null;
	private String classicLabel = null;
	private String collectedLabel = null;
	private String scoreWord = null;
	private String experienceLabel = null;
	private String freeDeathText = null;
	private String noFreeDeathText = null;
	private String deathCountText = null;
	private String digitZero = null;
	private String freeDeathDoneText = null;
	private String secondButtonText = null;
	private String firstButtonText = null;
	private String labelText78 = null;

	Rectangle leftButtonBounds = new Rectangle();
	Rectangle headRect = new Rectangle();
	Rectangle dragArea = new Rectangle();
	Rectangle backgroundArea;
	Rectangle sideBounds = new Rectangle();
	Rectangle exitBounds = new Rectangle();
	long startTime = System.currentTimeMillis();
	boolean nodeSelected = false;
	boolean dragging;
	boolean dragged = false;
	Rectangle inventoryPrevArea = new Rectangle();
	Rectangle accelerationArea;
	Rectangle bombArea;
	Rectangle bottomButtonRect = new Rectangle();
	int inventoryPage = 0;
	boolean actionAvailable = false;
	boolean canShoot = false;
	boolean canBomb = false;
	boolean canUpgradeDefense = false;
	boolean canUpgradeHead = false;
	float labelPadding = 0;
	String easyText = null;
	String normalText = null;
	String hardText = null;
	String masterText = null;
	Rectangle hintTargetArea = new Rectangle();
	Rectangle hintTargetAreaB = new Rectangle();
	Rectangle hintTargetAreaC = new Rectangle();
	int selectedSlot = -1;
	int hintCount;
	float hintAlpha = 0.8f;
	int hintCount2;
	int hintIndex = 0;

	Rectangle pauseArea;
	Rectangle energeticNodeArea;
	Rectangle fabricNodeArea;
	Rectangle exitArea;
	Rectangle helpButton;
	Rectangle closeButton;
	Rectangle continueButton;
	Rectangle moduleRarityArea;
	Rectangle homeButton;
	Rectangle missionButton;
	Rectangle messageRect;
	Rectangle musicButton;
	Rectangle inAppButton;
	Rectangle easyButton;
	Rectangle bodyBounds;
	Rectangle hardButton;
	Rectangle foodBounds;
	Rectangle dialogRect;
	Rectangle chatButtonArea;
	Rectangle backRect;
	Rectangle bombCountLabel;
	Rectangle addSnakeRect;
	Rectangle dpadBounds;
	Polygon arrowLeft;
	Polygon arrowRight;
	Polygon arrowUp;
	Polygon arrowDown;
	
	Rectangle hintBounds = new Rectangle();
	Rectangle commanderBarBounds = new Rectangle();
	Rectangle centerPanel = new Rectangle();
	Rectangle bottomArea = new Rectangle();
	Rectangle commanderSlotA;
	Rectangle commanderSlotB;
	Rectangle commanderSlotE;
	Rectangle commanderSlotF;
	Rectangle bottomLeftButton;
	Rectangle bottomRightButton;
	Rectangle equipArea = new Rectangle();
	Rectangle backButton = new Rectangle();
	private Rectangle closeButtonRect = new Rectangle();
	Rectangle commanderBounds = new Rectangle();
	ArrayList<Hint> hints = new ArrayList<Hint>();
	private ArrayList pendingItems = new ArrayList<>();

	public GameScreen(c_2 game) {
		this.game = game;
		this.camera = new com.badlogic.gdx.graphics.OrthographicCamera(screenWidth, screenHeight);

		camera.a.a(screenWidth / 2, screenHeight / 2, 0);

		this.touchPoint = new Vector3();
		this.cameraPoint = new Vector3();
		this.tempVector = new Vector3();

		batch2 = ((Game) game).batch;

		camera.a();
		batch2.a(camera.f);
		font = ((Game) game).arialFont;

		hintRenderer = new GameRenderer(this);
		batch = new com.badlogic.gdx.graphics.g2d.g();

		// layoutElements measures classicHintText, alertIcon, quitLabel, equipButton and
		// backLabel, which start as null, so the texts have to be loaded first.
		loadTexts();

		layoutElements();
	}

	public void spawnBombs () {
		for (int i = world.snake.SnakeArray.size() - 1; i >= 0; i--) {
			NodeOfSnake node = (NodeOfSnake) world.snake.SnakeArray.get(i);
			if  (node.typeOfNode == 4) {
				if (node.bombCreated == true) {
					node.bombCreated = false;
					int count = NodeOfSnake.getDeltaForBombCreation(node.typeOfNode, node.level);
					if(count > 3) {
						world.BombArray.add(new Bomb(node.x, node.y,  0 , 0, node.damage,0));
					}

					// A count of 3 is raised to 4 so the ring still holds three bombs. Without it
					// the ring would get only two.
					if(count == 3) {
						count +=1;
					}
					// Integer division runs before the float conversion, so count 4 gives 120, 5
					// gives 90 and 7 gives 60 degrees between bombs. A count of 1 divides by zero
					// here and throws ArithmeticException, so the step must return at least 2.
					float deltaAngle = 360/(count-1);
					float initialAngle = (float) Math.random() * 360;
					for(int k = 0; k < (count-1); k++) {
						// The angle wraps into 0..360 and is then scaled to radians: k = 1, delta
						// 120 and start 300 give 420 % 360 = 60, which is 60/360 * 6.2831855,
						// about 1.047.
						float newAngle = ((k*deltaAngle + initialAngle)%360/360)*6.2831855f;
						// Both components are scaled by 0.6, so every ring bomb gets a vector of
						// length 0.6 at its own angle. The centre bomb above gets zeros there
						// instead.
						world.BombArray.add(new Bomb(node.x, node.y, 0.6f * (float) Math.cos(newAngle), (float) (Math.sin(newAngle)) * 0.6f, node.damage, 0));
					}
					// Only one node is handled per call. Other nodes whose bombCreated is still
					// true wait for later calls, starting with the one nearest the end of
					// SnakeArray.
					break;
				}

			}
		}
	}

	private void layoutElements() {
		labelPadding = 16 * scale;
		
		// The hint box is the text width plus four paddings, centred: text 200 wide at scale 1
		// gives 264, so x = 640 - 132 = 508 on a 1280 wide screen.
		float hintTextWidth = font.a(classicHintText).a + labelPadding * 4;
		hintBounds = new Rectangle(screenWidth / 2 - hintTextWidth / 2, screenHeight * 0.12f, hintTextWidth, font.a("A").b + labelPadding * 4);
		
		commanderBarBounds = new Rectangle(5 * scale, 320 * scale, 180 * scale, 300 * scale);
		// The panels sit side by side with 8 gaps: at scale 1 the commander bar spans 5 to 185,
		// the centre panel 193 to 1038 and the bottom area 1046 to 1206.
		centerPanel = new Rectangle(commanderBarBounds.x + commanderBarBounds.width + 8 * scale, 320 * scale, 845 * scale, 300 * scale);
		bottomArea = new Rectangle(centerPanel.x + centerPanel.width + 8 * scale, 308 * scale, 160 * scale, 324 * scale);
		float rightButtonX = centerPanel.x + centerPanel.width - 76 * scale;
		// Three 76 squares stepped by 84. Only the first is aligned to the right edge of the
		// centre panel, and the other two extend past it.
		hintTargetArea = new Rectangle(rightButtonX, 195 * scale, 76 * scale, 76 * scale);
		hintTargetAreaB = new Rectangle(rightButtonX + 84 * scale, 195 * scale, 76 * scale, 76 * scale);
		hintTargetAreaC = new Rectangle(rightButtonX + 168 * scale, 195 * scale, 76 * scale, 76 * scale);
		// Two columns 120 apart in rows at top minus 90, 195 and 300. At scale 1 the top is 620,
		// giving y 530, 425 and 320, so the last row sits on the bar's bottom edge.
		commanderSlotA = new Rectangle(commanderBarBounds.x, commanderBarBounds.y + commanderBarBounds.height - 90 * scale, 60 * scale, 60 * scale);
		commanderSlotB = new Rectangle(commanderSlotA.x + 120 * scale, commanderSlotA.y, 60 * scale, 60 * scale);
		commanderSlotE = new Rectangle(commanderBarBounds.x, commanderBarBounds.y + commanderBarBounds.height - 195 * scale, 60 * scale, 60 * scale);
		commanderSlotF = new Rectangle(commanderSlotE.x + 120 * scale, commanderSlotE.y, 60 * scale, 60 * scale);
		bottomLeftButton = new Rectangle(commanderBarBounds.x, commanderBarBounds.y + commanderBarBounds.height - 300 * scale, 60 * scale, 60 * scale);
		bottomRightButton = new Rectangle(bottomLeftButton.x + 120 * scale, bottomLeftButton.y, 60 * scale, 60 * scale);
		commanderBounds = new Rectangle(screenWidth * 0.665f, screenHeight - 58 * scale, 190 * scale, 57 * scale);
		
		continueButton = new Rectangle(centerPanel.x + offsetX, centerPanel.y + offsetY, font.a(alertIcon).a + labelPadding * 2, font.a(alertIcon).b + labelPadding * 2);
		moduleRarityArea = new Rectangle(centerPanel.x + offsetX, centerPanel.y + offsetY, font.a(quitLabel).a + labelPadding * 2, font.a(quitLabel).b + labelPadding * 2);
		closeButton = new Rectangle(centerPanel.x + centerPanel.width - 108 * scale, centerPanel.y + centerPanel.height - 108 * scale, 78 * scale, 78 * scale);
		dialogRect = new Rectangle(screenWidth - 94 * scale, screenHeight - 67 * scale, (int) (screenWidth * 0.055), (int) (screenWidth * 0.055));
		chatButtonArea = new Rectangle(screenWidth - (int) (screenWidth * 0.065), (int) (screenHeight * 0.5), (int) (screenWidth * 0.05), (int) (screenWidth * 0.05));
		accelerationArea = new Rectangle(screenWidth * 0.74f, screenHeight * 0.92f, (int) (screenWidth * 0.05), (int) (screenWidth * 0.05));
		bombArea = new Rectangle((int) (screenWidth * 0.01), (int) (screenHeight * 0.5), (int) (screenWidth * 0.1), (int) (screenWidth * 0.1));
		if (Game.settings.ClassicGameMode) {
			// In classic mode the five buttons are centred at 20 to 80 percent of the width. In
			// career mode they are packed from the left every 94.
			homeButton = new Rectangle(screenWidth * 0.2f - 43 * scale, 190 * scale, 87 * scale, 87 * scale);
			missionButton = new Rectangle(screenWidth * 0.35f - 43 * scale, 190 * scale, 87 * scale, 87 * scale);
			messageRect = new Rectangle(screenWidth * 0.5f - 43 * scale, 190 * scale, 87 * scale, 87 * scale);
			musicButton = new Rectangle(screenWidth * 0.65f - 43 * scale, 190 * scale, 87 * scale, 87 * scale);
			inAppButton = new Rectangle(screenWidth * 0.80f - 43 * scale, 190 * scale, 87 * scale, 87 * scale);
		} else if (!Game.settings.ClassicGameMode) {
			homeButton = new Rectangle(5 * scale, 190 * scale, 87 * scale, 87 * scale);
			missionButton = new Rectangle(99 * scale, 190 * scale, 87 * scale, 87 * scale);
			messageRect = new Rectangle(193 * scale, 190 * scale, 87 * scale, 87 * scale);
			musicButton = new Rectangle(287 * scale, 190 * scale, 87 * scale, 87 * scale);
			inAppButton = new Rectangle(381 * scale, 190 * scale, 87 * scale, 87 * scale);
		}
		equipArea = new Rectangle(centerPanel.x + centerPanel.width - (font.a(equipButton).a + labelPadding * 2) - offsetX,
				centerPanel.y + offsetY, font.a(equipButton).a + labelPadding * 2, font.a(equipButton).b + labelPadding * 2);
		backButton = new Rectangle(centerPanel.x + centerPanel.width - (font.a(backLabel).a + labelPadding * 2) - offsetX,
				centerPanel.y + offsetY, font.a(backLabel).a + labelPadding * 2, font.a(backLabel).b + labelPadding * 2);
		// Only LANGUAGE 0 and 1 assign the difficulty texts. Any other value leaves them null when
		// they are measured below.
		if (Game.settings.LANGUAGE == 0) {
			easyText = "EASY";
			normalText = "NORMAL";
			hardText = "HARD";
			masterText = "MASTER";
		} else if (Game.settings.LANGUAGE == 1) {
			easyText = "ЛЕГКО";
			normalText = "НОРМАЛЬНО";
			hardText = "СЛОЖНО";
			masterText = "МАСТЕР";
		}
		// The four difficulty buttons are centred on 14, 38, 62 and 86 percent of the width.
		easyButton = new Rectangle(screenWidth * 0.14f - (font.a(easyText).a + labelPadding * 2) / 2,
				screenHeight * 0.2f, font.a(easyText).a + labelPadding * 2, font.a(easyText).b + labelPadding * 2);
		bodyBounds = new Rectangle(screenWidth * 0.38f - (font.a(normalText).a + labelPadding * 2) / 2,
				screenHeight * 0.2f, font.a(normalText).a + labelPadding * 2, font.a(normalText).b + labelPadding * 2);
		hardButton = new Rectangle(screenWidth * 0.62f - (font.a(hardText).a + labelPadding * 2) / 2,
				screenHeight * 0.2f, font.a(hardText).a + labelPadding * 2, font.a(hardText).b + labelPadding * 2);
		foodBounds = new Rectangle(screenWidth * 0.86f - (font.a(masterText).a + labelPadding * 2) / 2,
				screenHeight * 0.2f, font.a(masterText).a + labelPadding * 2, font.a(masterText).b + labelPadding * 2);
		dpadBounds = new Rectangle(Game.settings.visualControlPosition.x * scale, Game.settings.visualControlPosition.y * scale, 252 * scale, 252 * scale);
		// Starts 20 below and left of the d-pad centre but is 102 wide, so it reaches mostly up
		// and to the right.
		backRect = new Rectangle(dpadBounds.x + dpadBounds.width / 2 - 20 * scale, dpadBounds.y + dpadBounds.height / 2 - 20 * scale, 102 * scale, 102 * scale);
		// Each arrow is a quadrilateral from one side of the d-pad to a small inner square of half
		// size width/12, 21 at scale 1. That inner square belongs to none of the four arrows.
		float[] leftArrowPoints = {
			    dpadBounds.x, dpadBounds.y,
			    dpadBounds.x, dpadBounds.y + dpadBounds.height,
			    dpadBounds.x + dpadBounds.width / 2 - dpadBounds.width / 12, dpadBounds.y + dpadBounds.height / 2 + dpadBounds.height / 12,
			    dpadBounds.x + dpadBounds.width / 2 - dpadBounds.width / 12, dpadBounds.y + dpadBounds.height / 2 - dpadBounds.height / 12
			};
		arrowLeft = new Polygon(leftArrowPoints);
		float[] rightArrowPoints = {
			    dpadBounds.x + dpadBounds.width, dpadBounds.y + dpadBounds.height,
			    dpadBounds.x + dpadBounds.width, dpadBounds.y,
			    dpadBounds.x + dpadBounds.width / 2 + dpadBounds.width / 12, dpadBounds.y + dpadBounds.height / 2 - dpadBounds.height / 12,
			    dpadBounds.x + dpadBounds.width / 2 + dpadBounds.width / 12, dpadBounds.y + dpadBounds.height / 2 + dpadBounds.height / 12
			};
		arrowRight = new Polygon(rightArrowPoints);
		float[] upArrowPoints = {
			    dpadBounds.x, dpadBounds.y + dpadBounds.height,
			    dpadBounds.x + dpadBounds.width, dpadBounds.y + dpadBounds.height,
			    dpadBounds.x + dpadBounds.width / 2 + dpadBounds.width / 12, dpadBounds.y + dpadBounds.height / 2 + dpadBounds.height / 12,
			    dpadBounds.x + dpadBounds.width / 2 - dpadBounds.width / 12, dpadBounds.y + dpadBounds.height / 2 + dpadBounds.height / 12
			};
		arrowUp = new Polygon(upArrowPoints);
		float[] downArrowPoints = {
			    dpadBounds.x, dpadBounds.y,
			    dpadBounds.x + dpadBounds.width, dpadBounds.y,
			    dpadBounds.x + dpadBounds.width / 2 + dpadBounds.width / 12, dpadBounds.y + dpadBounds.height / 2 - dpadBounds.height / 12,
			    dpadBounds.x + dpadBounds.width / 2 - dpadBounds.width / 12, dpadBounds.y + dpadBounds.height / 2 - dpadBounds.height / 12
			};
		arrowDown = new Polygon(downArrowPoints);
	}

	public void update(float deltaTime) {
		// Caps the step at 0.1 s so one long frame, such as after a pause, cannot push timers and
		// hints far ahead at once.
		if (deltaTime > 0.1f) deltaTime = 0.1f;
		// The counter advances in whole milliseconds: a 0.016 s frame adds 16.
		animationFrame += (int) (deltaTime * 1000);
		
		switch (screenState) {
		case 1:
			updateHints(deltaTime);
			handleShake();
			break;
		case 2:
			layoutAndAddHints();
			break;
		case 4:
			if (showingMessage) {
				messageTimer -= deltaTime;
				// The screenshot is taken only once, when the message timer runs out, because
				// showingMessage is cleared first. A null path skips sharing.
				if (messageTimer <= 0) {
					showingMessage = false;
					String screenshotPath = saveScreenshot();
					if (screenshotPath != null) {
						Game.preferences.shareScreenshot(screenshotPath);
					}
				}
			}
			break;
		case 5:
			if(hints.size() != 0) {
				if(hints.get(0).highlighted) {
					if(hints.get(0).dismissed) {
						if(Game.settings.ClassicGameMode) {
							Game.settings.hintsShownClassicMode.add(hints.get(0).index);
						}
						else {
							Game.settings.hintsShownCareerMode.add(hints.get(0).index);
						}
						// Dismissing hint 10, 21, 29 or 23 moves to state 2 after laying out the
						// hints again. Any other hint returns to state 1.
						if (hints.get(0).index == 10 || hints.get(0).index == 21 || hints.get(0).index == 29 || hints.get(0).index == 23) {
							layoutAndAddHints();
							screenState = 2;
						} else {
							screenState = 1;
						}
						hints.remove(0);
					}
				}
			}
			if(Game.settings.ClassicGameMode) {
			}
			// The size is checked again because the dismissed hint may have just emptied the list.
			if(hints.size() != 0) {
				if(hints.get(0).highlighted) {
					// While hint 0 or a basic hint 1 to 4 is highlighted, normal hint updates keep
					// running under it.
					if(hints.get(0).index == 0 || isBasicHint(hints.get(0).index)){
						updateHints(deltaTime);
					}
				}
			}
			if(hints.size() != 0) {
				// Shaking counts only while hint 7 is at the head in classic mode or hint 20 in
				// career mode.
				if((Game.settings.ClassicGameMode && hints.get(0).index == 7) || (!Game.settings.ClassicGameMode && hints.get(0).index == 20)) {
					handleShake();
				}
			}

			if (hints.size() != 0) {
				if (hints.get(0).highlighted) {
					if (hints.get(0).index == 23) {
						if (Gdx.input.g()) {
							camera.a(touchPoint.a(Gdx.input.d(), Gdx.input.e(), 0), backgroundArea.x, backgroundArea.y, backgroundArea.width, backgroundArea.height);
							handleCommanderButtons();
						}
						// Hint 23 closes itself once the commander state is back to 0.
						if (world.commander.getState() == 0) {
							hints.get(0).dismissed = true;
						}
					}
				}
			}
		
			break;
		}
	}
	
	// Detects a shake of the device from the change of the accelerometer sum, sampled every 100 ms.
	public void handleShake() {
		if (Gdx.app.getType() == Application.ApplicationType.Android) {
			// The threshold shrinks as the sensitivity grows: sensitivity 2 gives 400. A
			// sensitivity of 0 makes it infinite in float arithmetic, so no shake ever fires.
			float SHAKE_THRESHOLD = 800 * (1.0f/Game.settings.accelerometerSensitivity);
			long curTime = System.currentTimeMillis();

			if (curTime - lastFrameTime> 100) {
				long diffTime = (curTime - lastFrameTime);
				lastFrameTime = curTime;
				float x = Gdx.input.a();
				float y = Gdx.input.b();
				float z = Gdx.input.c();
				// Only the change in the sum of the three axes counts, scaled to a 10 s base. A
				// change of 3 over 100 ms gives 3 / 100 * 10000 = 300.
				float speed = Math.abs(x + y + z - last_x - last_y - last_z) / diffTime * 10000;
				// All-zero previous values mean no real sample yet, so the jump from zero on the
				// first reading is not taken as a shake.
				if (speed > SHAKE_THRESHOLD && (last_x != 0 || last_y != 0 || last_z != 0)) {
					activateSpecial();
				}
				last_x = x;
				last_y = y;
				last_z = z;
			}
		}
	}

	long lastFrameTime = 0;
	float last_x = 0;
	float last_y = 0;
	float last_z = 0;

	private boolean isBasicHint(int index) {
		// Both branches test the same indices, so the result is true for 1 to 4 in either mode.
		return (Game.settings.ClassicGameMode && (index == 1 || index == 2 || index == 3 || index == 4))
				|| (!Game.settings.ClassicGameMode && (index == 1 || index == 2 || index == 3 || index == 4));
	}

}
