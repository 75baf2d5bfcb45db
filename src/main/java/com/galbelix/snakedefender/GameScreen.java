/*
 * Runs one game session as a libGDX Screen. render calls update and then draw, and the int
 * screenState picks the branch in both: 0 is the start overlay, 1 play, 2 the pause menu, 3 the
 * level-cleared screen, 4 game over and 5 a queued hint in front. show() either keeps the current
 * World, when SnakeGame.settingsScreen or shopScreen set fromGame, or builds a new World and
 * queues tutorial hints, shop offers or tips into the hints list; only the first entry of that
 * list is drawn and retired. During play, updateHints queues hints, records classic results and
 * steps the World. In the pause menu, layoutAndAddHints lays out the snake's nodes and routes taps
 * to the node, module and commander handlers, which share the selection flags and spend or refund
 * the world's score. Draw helpers queue most text in floatingTexts, which drawHud empties in the
 * same frame, and hide() and pause() store the career World in Settings or clear it once the round
 * has ended.
 */
package com.galbelix.snakedefender;

import static com.galbelix.snakedefender.Assets.doubleTroubleMusic;
import static com.galbelix.snakedefender.Assets.uncleStuMusic;
import static com.galbelix.snakedefender.Assets.wrongArmMusic;
import static com.galbelix.snakedefender.SnakeGame.actions;
import static com.galbelix.snakedefender.SnakeGame.saveSettings;
import static com.galbelix.snakedefender.SnakeGame.settings;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.BitmapFontCache;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.SpriteCache;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.StreamUtils;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * Screen that lays out the HUD rectangles and d-pad polygons, runs the hint state machine and
 * spawns bombs. The update method acts on screenState 1, 2, 4 and 5 only.
 *
 * Screen that runs one game: it queues tutorial hints, advances the world, records classic-mode
 * results and applies commander point changes. The hints and screen state it keeps decide what is
 * shown and handled.
 *
 * Keeps the touch state for the in-game screens. Touch handlers read touchPoint or tempVector,
 * and they depend on the rule that at most one of canShoot, canBomb, canUpgradeHead and
 * canUpgradeDefense is true at a time.
 *
 * This screen draws the game's heads-up display with one shared font and batch. screenState picks
 * what is shown: 1 the wave countdown and bomb count, 2 the commander and node panels, 5 a dialog
 * from hints.
 *
 * Draws the in-game inventory and node-upgrade panels and the end-of-level summary, and applies
 * the level rewards.
 *
 * Screen that runs a round: it builds or keeps the World, queues hints and shop offers, and draws
 * the game-over overlay. Most text is not drawn at once but queued in floatingTexts.
 *
 * Game screen: holds the UI texts for the chosen language and, in career mode, stores or clears
 * the saved world when the screen is hidden or paused.
 */
public class GameScreen implements Screen {
	/**
	 * Static, so it counts show() calls across every GameScreen instance and survives screen
	 * changes. From the third call on, each show() runs addPackageWarning and addPlatformWarning.
	 */
	private static int frameCounter = 0;

	// 1 while the game is running, 2 once it has been paused
	/**
	 * Values set in this file: 5 whenever a hint is queued, 4 when the world reports state 2, and
	 * 3 when it reports state 1. Some career hints are only checked while this is 1.
	 * 1 draws the wave countdown and bomb count, 2 the commander and node panels, and 5 the first
	 * dialog in hints.
	 */
	int screenState;
	/**
	 * Created in the constructor and handed to the WorldRenderer that show() builds. show() points
	 * its projection at the new camera each time, and dispose() releases it.
	 */
	public SpriteCache spriteCache;

	// GAME PROPERTIES
	public float offsetX; //offset from center panel
	/**
	 * Set in show() to 20 * scale, as offsetX is set to 35 * scale. Buttons and price lines in
	 * centerPanel are placed this far in from its left or right edge and from its bottom edge.
	 */
	public float offsetY; //offset from bottom of center panel
	/**
	 * Set in show() to 25 * scale. Panel headings and stat lines are measured down from the top of
	 * centerPanel by this margin, and then by fractions of screenHeight for each further line.
	 */
	public float bottomMargin;
	/**
	 * Layout factor from settings.getScale(), read in show(). Every size in the layout is a
	 * constant multiplied by it. The constructor runs layoutElements while this field and the
	 * screen size are still 0, so show() reads them first and then calls layoutElements again.
	 */
	public float scale;
	/**
	 * Screen pixels per world tile, read from settings in show(). World coordinates such as apple,
	 * enemy, bonus and head positions are multiplied by it to place hint anchors; for example, a
	 * tile x of 10.5 with tileSize 40 gives 420.
	 */
	public int tileSize;
	/**
	 * Virtual screen size, read from settings in show(). The camera is built with it, and resize()
	 * scales it into the real window with letterbox margins.
	 */
	public float screenWidth, screenHeight;

	// RENDERERS
	WorldRenderer worldRenderer;
	/**
	 * Created once in the constructor with this screen, and installed as the input processor each
	 * time show() runs.
	 */
	GameInputProcessor2 inputProcessor;

	/**
	 * Used to switch screens from the pause menu, the dialog handlers and the end-screen handlers.
	 */
	Game game;
	/**
	 * Replaced in show() by a camera of screenWidth by screenHeight centred on the screen. Taps
	 * are unprojected through it, with backgroundArea as the viewport, so they come out in the
	 * same coordinates as every button rectangle.
	 */
	OrthographicCamera camera;
	/**
	 * Latest tap unprojected into screen coordinates. update and layoutAndAddHints fill it on
	 * Gdx.input.justTouched() before calling the hit-test methods, and those methods all read this
	 * field rather than the raw input.
	 */
	Vector3 touchPoint;
	Vector3 cameraPoint;
	/**
	 * Tap position read by handleActionButtons and shareDefense. They do not unproject the touch
	 * themselves, so this must already hold screen coordinates when they are called.
	 */
	Vector3 tempVector;
	/**
	 * Shared batch taken from SnakeGame. draw() opens and closes it once per frame, and every draw
	 * helper in this class expects it to be open when called.
	 */
	SpriteBatch batch;
	/**
	 * SnakeGame.arialFont, read again in show(). drawHud changes its scale to 0.7 and 0.85 for
	 * some lines and sets it back to 1.0, and several helpers set a colour and then return it to
	 * Settings.accentColor, so other code can rely on the default scale and colour.
	 */
	BitmapFont font;

	/**
	 * Set by applyResults and cleared in show(). While it is true, the game-over screen shows
	 * freeDeathDoneText, and the death box no longer applies the level's results a second time.
	 */
	private boolean finished;
	// ======== FIELDS ========
	World world; //reference to world
	float lastCommanderTapTime = 0f;

	/**
	 * Milliseconds of play time: each clamped deltaTime times 1000 is cut to an int and added, so
	 * a step of 0.016 s adds 16. It serves as the state time for every animation key frame and as
	 * the clock of drawPulse.
	 */
	int animationFrame;
	int activeIndex;
	int touchPointer = -1;
	boolean pressed;
	boolean held;
	boolean released;
	Vector2 pressPoint;
	boolean showingMessage;
	float messageTimer;
	BitmapFontCache firstIcon;
	String firstCaption;
	BitmapFontCache secondIcon;
	String secondCaption;
	BitmapFontCache thirdIcon;
	String thirdCaption;
	BitmapFontCache fourthIcon;
	String fourthCaption;
	BitmapFontCache fifthIcon;
	Module currentModule;
	private String composedText;

	/**
	 * Single-character pieces. addPackageWarning and addPlatformWarning join them into the name
	 * they compare and into the text of the panel they queue.
	 */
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

	//labels
	private String countdownPrefix = null;
	/**
	 * Like every label from here down, this starts null and is filled only by loadTexts, and only
	 * for LANGUAGE 0 or 1. upgradeTimeText is drawn under the wave countdown while the field has
	 * no enemies.
	 */
	private String upgradeTimeText = null;
	private String multiplierLabel = null;
	private String killStreakLabel = null;
	private String wavesLabel = null;
	private String enemiesLabel = null;
	private String buyNodeText = null;
	private String buyNodeTextContinued = null;
	private String usualNodeTitle = null;
	private String priceLabel = null;
	private String notEnoughFundsText = null;
	private String uselessNodeText = null;
	/**
	 * Heading of the node panel while a plain node (type 1) is selected. A '>' is drawn after it
	 * once an upgrade branch has been chosen.
	 */
	private String nodeTypeOneText = null;
	/**
	 * Heading for a type 3 node, the shooting branch, followed by levelAbbrev and the level being
	 * shown.
	 */
	private String branchThreeLabel = null;
	private String chanceLabel = null;
	private String damageLabel = null;
	private String fireRateLabel = null;
	/**
	 * Heading for a type 4 node, the fabric branch that produces bombs.
	 */
	private String branchFourLabel = null;
	private String bombDamageLabel = null;
	private String bombGenTimeLabel = null;
	private String bombsLabel = null;
	/**
	 * Heading for a type 2 node, the energetic branch that produces shield.
	 */
	private String branchTwoLabel = null;
	private String producesShieldLabel = null;
	/**
	 * Heading for node type 0, the head, which only upgrades itself.
	 */
	private String branchZeroLabel = null;
	private String sellForLabel = null;
	private String forWord = null;
	private String sellUpgradeLabel = null;
	private String sellLabel = null;
	private String chooseNodeHint = null;
	private String noUpgradesText = null;
	// Module and property label strings
	private String moduleTypeName = null;
	private String commonRarityName = null;
	private String rareRarityName = null;
	private String epicRarityName = null;
	private String legendaryRarityName = null;
	/**
	 * describeProperty maps module property keys to the names from here on, in field order: 0, 1,
	 * 2, 3, 4, 5, 6, 7, 8, 9, 10, 100 and 101.
	 */
	private String propertyNameZero = null;
	private String moduleChanceStat = null;
	private String bombDamageStat = null;
	private String shootingNodeDamageStat = null;
	private String headNodeDamageStat = null;
	private String bombSpeedStat = null;
	private String propertyNameSix = null;
	private String headNodeFireRateStat = null;
	private String propertyNameEight = null;
	private String drillEffectStat = null;
	private String propertyNameTen = null;
	private String propertyNameHundred = null;
	private String appleRadiusStat = null;
	private String equipLabel = null;
	private String unequipLabel = null;
	private String secondsSuffix = null;
	private String slotLabel = null;
	private String emptySlotText = null;
	private String blockedSlotText = null;
	private String lockedMessage = null;
	private String levelAbbrev = null;
	private String playLabel = null;
	/**
	 * These are null here. The apple hints below pass them to DialogPanel unchanged.
	 */
	private String bigAppleHint = null;
	private String appleHintText = null;
	private String mercuryHintText = null;
	private String pointsHint = null;
	private String doubleTapHint = null;
	/**
	 * Text of career hint 7. It is anchored at the first apple once the control intro and the four
	 * turning hints are done.
	 */
	private String careerBigAppleHint = null;
	/**
	 * Display name of the chosen planet. loadTexts looks it up from planetChosen or
	 * planetChosenHardcore for the current difficulty, and it keeps its earlier value when no
	 * planet is chosen.
	 */
	private String planetNameText = null;
	private String deadText = null;
	/**
	 * Prefix of the game-over line on SOLAR_SYSTEM, followed by the number of waves completed,
	 * which is the current wave minus one.
	 */
	private String waveLabelSolar = null;
	private String invadedText = null;
	private String classicLabel = null;
	private String collectedLabel = null;
	private String scoreWord = null;
	private String experienceLabel = null;
	/**
	 * Shown above the death box while free deaths remain. noFreeDeathText takes its place when
	 * none are left and the box leads to the shop.
	 */
	private String freeDeathText = null;
	private String noFreeDeathText = null;
	private String deathCountText = null;
	private String digitZero = null;
	private String freeDeathDoneText = null;
	private String shareLabel = null;
	private String okLabel = null;
	private String shareScreenshotLabel = null;

	/**
	 * Back button of the start overlay and of the game-over screen. drawClassicModeHud and
	 * drawGameOver create it again each frame, and handleActionButtons tests whichever was built
	 * last.
	 */
	Rectangle leftButtonBounds = new Rectangle();
	/**
	 * Restart button of the game-over screen, recreated by drawGameOver each frame. In career
	 * hardcore it is neither drawn nor handled.
	 */
	Rectangle restartButton = new Rectangle();
	/**
	 * OK button of the level-cleared screen. showSafeMessage recreates it and then moves and sizes
	 * it to okLabel every frame, and shareDefense tests it.
	 */
	Rectangle okButton = new Rectangle();
	/**
	 * Viewport rectangle set by resize(): the letterboxed area in window pixels. It is passed to
	 * camera.unproject so that taps map into screen coordinates, and it stays null until resize()
	 * has run.
	 */
	Rectangle backgroundArea;
	Rectangle sideBounds = new Rectangle();
	/**
	 * Classic game-over button that starts the screenshot share. drawGameOver places it at 70% of
	 * the width, sized to its label.
	 */
	Rectangle shareScreenshotButton = new Rectangle();
	// watches
	long startTime = System.currentTimeMillis();
	//states
	boolean nodeSelected = false;
	// Flags
	/////////////////////////////
	boolean dragging;
	/**
	 * True while the add-node slot is selected. The buy button then grows the snake instead of
	 * upgrading a node, and the panel shows the growth price.
	 */
	boolean addNodeSelected = false;
	//Module areas in Inventory
	Rectangle inventoryPrevArea = new Rectangle();
	Rectangle accelerationArea;
	/**
	 * Bomb button at the left middle of the screen, 10% of the width square. The ready-bomb count
	 * is drawn inside it, and hint 31 points at its centre.
	 */
	Rectangle bombArea;
	/**
	 * Next-page arrow at the bottom of the inventory column, recreated by drawPanel every frame.
	 */
	Rectangle bottomButtonRect = new Rectangle();
	/**
	 * Scroll offset of the module inventory, in steps of two modules.
	 * Never negative. Each step shifts the inventory view by two modules.
	 * Counts rows of two modules, not pages of six: page 1 shows inventory indices 2 to 7.
	 */
	int inventoryPage = 0;
	//For upgrade chosen way
	boolean actionAvailable = false;
	boolean canShoot = false;
	boolean canBomb = false;
	boolean canUpgradeDefense = false;
	boolean canUpgradeHead = false;
	/**
	 * Set in layoutElements to 16 * scale. Text buttons are the size of their text plus two
	 * paddings, and their label is drawn one padding in from the left and from the top.
	 */
	float labelPadding = 0.0f;
	/**
	 * Difficulty labels. They are set in layoutElements rather than loadTexts because the
	 * difficulty buttons are sized from them in the same method.
	 */
	String easyText = null;
	String normalText = null;
	String hardText = null;
	String masterText = null;
	/**
	 * Module slot rectangles, 76 * scale square and 84 * scale apart, the first starting 76 *
	 * scale before the right edge of centerPanel.
	 */
	Rectangle moduleSlotOneArea = new Rectangle();
	Rectangle moduleSlotTwoArea = new Rectangle();
	Rectangle moduleSlotThreeArea = new Rectangle();
	int selectedSlot = -1;
	int dragPointer;
	float swipeThreshold = 0.8f;
	/**
	 * Node index that layoutAndAddHints places at 90% of the screen width. Nodes with larger
	 * indices go to its left, 3 tiles apart; the default 0 puts the head at the right.
	 */
	int rightmostNodeIndex;
	int swipeTurnCount = 0;

	// NODE AREAS
	Rectangle shootingNodeArea;
	Rectangle energeticNodeArea;
	Rectangle fabricNodeArea;
	Rectangle headUpgradeArea;
	Rectangle helpButton;
	/**
	 * Square button near the top-right corner of centerPanel. It buys the chosen node upgrade, a
	 * new node or a slot unlock, depending on the selection.
	 */
	Rectangle buyButton;
	/**
	 * The sell-upgrade and sell buttons sit at the same bottom-left corner of centerPanel. The
	 * node type and selection decide which one the handlers and the drawing treat as present.
	 */
	Rectangle sellUpgradeButton;
	Rectangle sellButton;
	// Menu coordinates
	Rectangle resumeButton;
	Rectangle missionButton;
	Rectangle settingsButton;
	Rectangle musicButton;
	Rectangle inAppButton;
	Rectangle easyButton;
	Rectangle normalButton;
	Rectangle hardButton;
	Rectangle masterButton;
	/**
	 * Pause button at the top right. Hints 10, 21 and 29 point at the middle of its bottom edge,
	 * and the upgrade and rank icons are drawn next to it.
	 */
	Rectangle pauseButton;
	Rectangle chatButtonArea;
	/**
	 * Knob of the on-screen joypad. drawGameHud highlights the arrow polygon that contains the
	 * knob's centre.
	 */
	Rectangle knobBounds;
	BitmapFontCache bombCountLabel;
	// Rectangle for the add-node button
	Rectangle addSnakeRect;
	/**
	 * On-screen joypad square, 252 * scale wide, placed at settings.visualControlPosition times
	 * scale.
	 */
	Rectangle dpadBounds;
	// Direction areas of the on-screen controller
	Polygon arrowLeft;
	/**
	 * Four zones of the joypad, one per turn direction, built in layoutElements around a small
	 * central square that belongs to none of them.
	 */
	Polygon arrowRight;
	Polygon arrowUp;
	Polygon arrowDown;
	
	/**
	 * Area under which the first queued hint is centred
	 */
	Rectangle playButton = new Rectangle();
	/**
	 * Commander panel at the left of the pause menu, 180 by 300 units at (5, 320) before scaling.
	 * Its six plus and minus buttons are placed from its top edge, and the experience bar runs
	 * just below it.
	 */
	Rectangle commanderBarBounds = new Rectangle();
	// INVENTORY SLOTS
	Rectangle centerPanel = new Rectangle();
	/**
	 * Inventory column to the right of centerPanel: six 76-unit slots in two columns, with the
	 * previous-page and next-page arrows at its top and bottom.
	 */
	Rectangle bottomArea = new Rectangle();
	//information panels and buttons
	Rectangle damageDownButton;
	/**
	 * Commander buttons. damageDown and damageUp lower and raise damage, defenseDown and defenseUp
	 * defense, and bottomLeft and bottomRight fire rate; each pair sits on one row, 120 units
	 * apart.
	 */
	Rectangle damageUpButton;
	Rectangle defenseDownButton;
	Rectangle defenseUpButton;
	Rectangle bottomLeftButton;
	Rectangle bottomRightButton;
	//Equip button
	Rectangle equipButton = new Rectangle();
	//Unequip button
	Rectangle unequipButton = new Rectangle();
	private Rectangle closeButtonRect = new Rectangle();
	/**
	 * Area near the top of the screen, at 66.5% of the width. Hint 32 points at the middle of its
	 * bottom edge.
	 */
	Rectangle commanderBounds = new Rectangle();
	/**
	 * Queued dialog panels. Only the first is drawn and acted on, and update removes it once it is
	 * highlighted and dismissed; adding at index 0 puts a panel ahead of the rest.
	 */
	ArrayList<DialogPanel> hints = new ArrayList<DialogPanel>();
	private ArrayList pendingItems = new ArrayList<>();

	/**
	 * Builds the screen once. show() rebuilds the camera, texts and layout each time the screen is
	 * shown, because the screen size and scale are still 0 when this constructor runs.
	 */
	public GameScreen(Game game) {
		this.game = game;
		// The screen size fields are still 0 here, so this camera only serves until show()
		// replaces it.
		this.camera = new com.badlogic.gdx.graphics.OrthographicCamera(screenWidth, screenHeight);

		camera.position.set(screenWidth / 2, screenHeight / 2, 0);

		this.touchPoint = new Vector3();
		this.cameraPoint = new Vector3();
		this.tempVector = new Vector3();

		// The batch comes from the SnakeGame instance, so game has to be a SnakeGame.
		batch = ((SnakeGame) game).batch;

		camera.update();
		batch.setProjectionMatrix(camera.combined);
		font = SnakeGame.arialFont;

		// Passes this screen so the input processor can call its turn, tap and special-action
		// methods.
		inputProcessor = new GameInputProcessor2(this);
		spriteCache = new SpriteCache();

		// layoutElements measures playLabel, sellUpgradeLabel, sellLabel, equipLabel and
		// unequipLabel, which start as null, so the texts have to be loaded first.
		loadTexts();

		layoutElements();
	}

	/**
	 * Releases the ready bombs of one fabric node (type 4). It scans from the tail, takes the
	 * first node whose bombCreated is set, clears that flag, adds the node's bombs to
	 * world.BombArray and stops; each call serves at most one node.
	 */
	public void spawnBombs () {
		for (int i = world.snake.SnakeArray.size() - 1; i >= 0; i--) {
			NodeOfSnake node = (NodeOfSnake) world.snake.SnakeArray.get(i);
			if  (node.typeOfNode == 4) {
				if (node.bombCreated == true) {
					node.bombCreated = false;
					// The bomb count depends on the node type and level. With more than 3, the
					// first bomb is added at the node with 0 in the two slots where the moving
					// bombs get their direction values.
					int count = NodeOfSnake.getBombCount(node.typeOfNode, node.level);
					if(count > 3) {
						world.BombArray.add(new Bomb(node.x, node.y,  0 , 0, node.damage,0));
					}

					// A count of 3 becomes 4, so the loop below still adds three moving bombs, as
					// for 4, but no bomb stays at the node.
					if(count == 3) {
						count +=1;
					}
					// Even spread of the moving bombs. 360/(count-1) is integer division, so 5
					// bombs give steps of 90 degrees and 8 give steps of 51.
					float deltaAngle = 360/(count-1);
					// Random start angle, so each volley points a different way.
					float initialAngle = (float) Math.random() * 360;
					for(int k = 0; k < (count-1); k++) {
						// Degrees to radians as (angle mod 360) / 360 * 2π. For k = 1 with a step
						// of 90 and a start of 30, this is 120 degrees, about 2.094 rad.
						float newAngle = ((k*deltaAngle + initialAngle)%360/360)*6.2831855f;
						// Each moving bomb starts at the node with 0.6 times the cosine and sine
						// of its angle and carries the node's damage.
						world.BombArray.add(new Bomb(node.x, node.y, 0.6f * (float) Math.cos(newAngle), (float) (Math.sin(newAngle)) * 0.6f, node.damage, 0));
					}
					// Only one node's bombs are released per call.
					break;
				}

			}
		}
	}

	/**
	 * Builds every fixed rectangle and the joypad polygons from screenWidth, screenHeight, scale,
	 * the offsets and the label texts, so loadTexts and the screen metrics must be set first.
	 * Positions are constants times scale; for example, commanderBarBounds at (5, 320) becomes
	 * (10, 640) at scale 2.
	 */
	private void layoutElements() {
		// Every text button below is sized from this padding, so it is set first.
		labelPadding = 16 * scale;
		
		// The play button is the text width plus four paddings, centred: text 200 wide at scale 1
		// gives 264, so x = 640 - 132 = 508 on a 1280 wide screen.
		float playTextWidth = new GlyphLayout(font, playLabel).width + labelPadding * 4;
		playButton = new Rectangle(screenWidth / 2 - playTextWidth / 2, screenHeight * 0.12f, playTextWidth, new GlyphLayout(font, "A").height + labelPadding * 4);
		
		// The pause-menu row runs from left to right: the commander bar at 5, centerPanel at 193
		// and the inventory at 1046 (at scale 1), each 8 units after the previous one ends.
		commanderBarBounds = new Rectangle(5 * scale, 320 * scale, 180 * scale, 300 * scale);
		centerPanel = new Rectangle(commanderBarBounds.x + commanderBarBounds.width + 8 * scale, 320 * scale, 845 * scale, 300 * scale);
		// The inventory column reaches 12 units below and above centerPanel, spanning 308 to 632
		// against 320 to 620.
		bottomArea = new Rectangle(centerPanel.x + centerPanel.width + 8 * scale, 308 * scale, 160 * scale, 324 * scale);
		// x of the first module slot, 76 units in from the right edge of centerPanel. At scale 1
		// this is 962, so the three slots start at 962, 1046 and 1130.
		float rightButtonX = centerPanel.x + centerPanel.width - 76 * scale;
		moduleSlotOneArea = new Rectangle(rightButtonX, 195 * scale, 76 * scale, 76 * scale);
		moduleSlotTwoArea = new Rectangle(rightButtonX + 84 * scale, 195 * scale, 76 * scale, 76 * scale);
		moduleSlotThreeArea = new Rectangle(rightButtonX + 168 * scale, 195 * scale, 76 * scale, 76 * scale);
		// The commander rows sit 90, 195 and 300 units below the top of the bar, which puts them
		// at y 530, 425 and 320 at scale 1. Each plus button is 120 units right of its minus
		// button.
		damageDownButton = new Rectangle(commanderBarBounds.x, commanderBarBounds.y + commanderBarBounds.height - 90 * scale, 60 * scale, 60 * scale);
		damageUpButton = new Rectangle(damageDownButton.x + 120 * scale, damageDownButton.y, 60 * scale, 60 * scale);
		defenseDownButton = new Rectangle(commanderBarBounds.x, commanderBarBounds.y + commanderBarBounds.height - 195 * scale, 60 * scale, 60 * scale);
		defenseUpButton = new Rectangle(defenseDownButton.x + 120 * scale, defenseDownButton.y, 60 * scale, 60 * scale);
		bottomLeftButton = new Rectangle(commanderBarBounds.x, commanderBarBounds.y + commanderBarBounds.height - 300 * scale, 60 * scale, 60 * scale);
		bottomRightButton = new Rectangle(bottomLeftButton.x + 120 * scale, bottomLeftButton.y, 60 * scale, 60 * scale);
		// Strip area near the top at 66.5% of the width, 58 units below the top edge; only hint 32
		// uses it in this class.
		commanderBounds = new Rectangle(screenWidth * 0.665f, screenHeight - 58 * scale, 190 * scale, 57 * scale);
		
		// The sell buttons are sized from their labels plus two paddings and anchored offsetX and
		// offsetY in from the bottom-left corner of centerPanel. On the constructor's call those
		// offsets are still 0.
		sellUpgradeButton = new Rectangle(centerPanel.x + offsetX, centerPanel.y + offsetY, new GlyphLayout(font, sellUpgradeLabel).width + labelPadding * 2, new GlyphLayout(font, sellUpgradeLabel).height + labelPadding * 2);
		sellButton = new Rectangle(centerPanel.x + offsetX, centerPanel.y + offsetY, new GlyphLayout(font, sellLabel).width + labelPadding * 2, new GlyphLayout(font, sellLabel).height + labelPadding * 2);
		// Buy button: a 78-unit square whose corner is 108 units in from the top-right corner of
		// centerPanel.
		buyButton = new Rectangle(centerPanel.x + centerPanel.width - 108 * scale, centerPanel.y + centerPanel.height - 108 * scale, 78 * scale, 78 * scale);
		// Pause button, 94 units from the right and 67 from the top. Its side is 5.5% of the width
		// cut to an int, which is 70 on a 1280-wide screen.
		pauseButton = new Rectangle(screenWidth - 94 * scale, screenHeight - 67 * scale, (int) (screenWidth * 0.055), (int) (screenWidth * 0.055));
		chatButtonArea = new Rectangle(screenWidth - (int) (screenWidth * 0.065), (int) (screenHeight * 0.5), (int) (screenWidth * 0.05), (int) (screenWidth * 0.05));
		accelerationArea = new Rectangle(screenWidth * 0.74f, screenHeight * 0.92f, (int) (screenWidth * 0.05), (int) (screenWidth * 0.05));
		// Bomb button, 1% in from the left at half height, with a side of 10% of the width: 128 on
		// a 1280-wide screen.
		bombArea = new Rectangle((int) (screenWidth * 0.01), (int) (screenHeight * 0.5), (int) (screenWidth * 0.1), (int) (screenWidth * 0.1));
		// Classic menu buttons are centred at 20%, 35%, 50%, 65% and 80% of the width; 43 units is
		// half of their 87-unit side.
		if (SnakeGame.settings.ClassicGameMode) {
			resumeButton = new Rectangle(screenWidth * 0.2f - 43 * scale, 190 * scale, 87 * scale, 87 * scale);
			missionButton = new Rectangle(screenWidth * 0.35f - 43 * scale, 190 * scale, 87 * scale, 87 * scale);
			settingsButton = new Rectangle(screenWidth * 0.5f - 43 * scale, 190 * scale, 87 * scale, 87 * scale);
			musicButton = new Rectangle(screenWidth * 0.65f - 43 * scale, 190 * scale, 87 * scale, 87 * scale);
			inAppButton = new Rectangle(screenWidth * 0.80f - 43 * scale, 190 * scale, 87 * scale, 87 * scale);
		} else if (!SnakeGame.settings.ClassicGameMode) {
			// Career menu buttons start 5 units from the left and step by 94 units: 87 wide with 7
			// between them.
			resumeButton = new Rectangle(5 * scale, 190 * scale, 87 * scale, 87 * scale);
			missionButton = new Rectangle(99 * scale, 190 * scale, 87 * scale, 87 * scale);
			settingsButton = new Rectangle(193 * scale, 190 * scale, 87 * scale, 87 * scale);
			musicButton = new Rectangle(287 * scale, 190 * scale, 87 * scale, 87 * scale);
			inAppButton = new Rectangle(381 * scale, 190 * scale, 87 * scale, 87 * scale);
		}
		// Right-aligned: x is the right edge of centerPanel minus the button width minus offsetX.
		// unequipButton below uses the same rule, so the two share a position.
		equipButton = new Rectangle(centerPanel.x + centerPanel.width - (new GlyphLayout(font, equipLabel).width + labelPadding * 2) - offsetX,
				centerPanel.y + offsetY, new GlyphLayout(font, equipLabel).width + labelPadding * 2, new GlyphLayout(font, equipLabel).height + labelPadding * 2);
		unequipButton = new Rectangle(centerPanel.x + centerPanel.width - (new GlyphLayout(font, unequipLabel).width + labelPadding * 2) - offsetX,
				centerPanel.y + offsetY, new GlyphLayout(font, unequipLabel).width + labelPadding * 2, new GlyphLayout(font, unequipLabel).height + labelPadding * 2);
		// Difficulty labels for LANGUAGE 0 and 1; for any other value they keep whatever they held
		// before.
		if (SnakeGame.settings.LANGUAGE == 0) {
			easyText = "EASY";
			normalText = "NORMAL";
			hardText = "HARD";
			masterText = "MASTER";
		} else if (SnakeGame.settings.LANGUAGE == 1) {
			easyText = "ЛЕГКО";
			normalText = "НОРМАЛЬНО";
			hardText = "СЛОЖНО";
			masterText = "МАСТЕР";
		}
		// Each difficulty button is centred on its own fraction of the width (14%, 38%, 62% and
		// 86%) at 20% of the height, and is sized from its label.
		easyButton = new Rectangle(screenWidth * 0.14f - (new GlyphLayout(font, easyText).width + labelPadding * 2) / 2,
				screenHeight * 0.2f, new GlyphLayout(font, easyText).width + labelPadding * 2, new GlyphLayout(font, easyText).height + labelPadding * 2);
		normalButton = new Rectangle(screenWidth * 0.38f - (new GlyphLayout(font, normalText).width + labelPadding * 2) / 2,
				screenHeight * 0.2f, new GlyphLayout(font, normalText).width + labelPadding * 2, new GlyphLayout(font, normalText).height + labelPadding * 2);
		hardButton = new Rectangle(screenWidth * 0.62f - (new GlyphLayout(font, hardText).width + labelPadding * 2) / 2,
				screenHeight * 0.2f, new GlyphLayout(font, hardText).width + labelPadding * 2, new GlyphLayout(font, hardText).height + labelPadding * 2);
		masterButton = new Rectangle(screenWidth * 0.86f - (new GlyphLayout(font, masterText).width + labelPadding * 2) / 2,
				screenHeight * 0.2f, new GlyphLayout(font, masterText).width + labelPadding * 2, new GlyphLayout(font, masterText).height + labelPadding * 2);
		// The joypad square is placed from settings.visualControlPosition, which is in the same
		// units as the other constants and is therefore multiplied by scale too.
		dpadBounds = new Rectangle(SnakeGame.settings.visualControlPosition.x * scale, SnakeGame.settings.visualControlPosition.y * scale, 252 * scale, 252 * scale);
		// The knob starts with its lower-left corner 20 units before the joypad centre, so its own
		// centre starts 31 units right of and above that centre at scale 1.
		knobBounds = new Rectangle(dpadBounds.x + dpadBounds.width / 2 - 20 * scale, dpadBounds.y + dpadBounds.height / 2 - 20 * scale, 102 * scale, 102 * scale);
		// The left zone joins the left edge of the square to the left side of a central square
		// whose half-side is 1/12 of the width. With 252 units that inner square is 42 units wide,
		// and a point inside it falls in no zone.
		float[] leftArrowPoints = {
			    dpadBounds.x, dpadBounds.y,
			    dpadBounds.x, dpadBounds.y + dpadBounds.height,
			    dpadBounds.x + dpadBounds.width / 2 - dpadBounds.width / 12, dpadBounds.y + dpadBounds.height / 2 + dpadBounds.height / 12,
			    dpadBounds.x + dpadBounds.width / 2 - dpadBounds.width / 12, dpadBounds.y + dpadBounds.height / 2 - dpadBounds.height / 12
			};
		arrowLeft = new Polygon(leftArrowPoints);
		// The right zone mirrors the left one on the right edge.
		float[] rightArrowPoints = {
			    dpadBounds.x + dpadBounds.width, dpadBounds.y + dpadBounds.height,
			    dpadBounds.x + dpadBounds.width, dpadBounds.y,
			    dpadBounds.x + dpadBounds.width / 2 + dpadBounds.width / 12, dpadBounds.y + dpadBounds.height / 2 - dpadBounds.height / 12,
			    dpadBounds.x + dpadBounds.width / 2 + dpadBounds.width / 12, dpadBounds.y + dpadBounds.height / 2 + dpadBounds.height / 12
			};
		arrowRight = new Polygon(rightArrowPoints);
		// The up zone joins the top edge to the top side of the central square.
		float[] upArrowPoints = {
			    dpadBounds.x, dpadBounds.y + dpadBounds.height,
			    dpadBounds.x + dpadBounds.width, dpadBounds.y + dpadBounds.height,
			    dpadBounds.x + dpadBounds.width / 2 + dpadBounds.width / 12, dpadBounds.y + dpadBounds.height / 2 + dpadBounds.height / 12,
			    dpadBounds.x + dpadBounds.width / 2 - dpadBounds.width / 12, dpadBounds.y + dpadBounds.height / 2 + dpadBounds.height / 12
			};
		arrowUp = new Polygon(upArrowPoints);
		// The down zone joins the bottom edge to the bottom side of the central square.
		float[] downArrowPoints = {
			    dpadBounds.x, dpadBounds.y,
			    dpadBounds.x + dpadBounds.width, dpadBounds.y,
			    dpadBounds.x + dpadBounds.width / 2 + dpadBounds.width / 12, dpadBounds.y + dpadBounds.height / 2 - dpadBounds.height / 12,
			    dpadBounds.x + dpadBounds.width / 2 - dpadBounds.width / 12, dpadBounds.y + dpadBounds.height / 2 - dpadBounds.height / 12
			};
		arrowDown = new Polygon(downArrowPoints);
	}

	/**
	 * Per-frame logic, run before draw. It clamps the step, advances animationFrame and acts on
	 * screenState. The world only steps through updateHints, which runs in state 1 and, in state
	 * 5, while a turning hint is in front.
	 */
	public void update(float deltaTime) {
		// Caps one step at 0.1 s, so a 0.5 s stall advances the game by only 0.1 s.
		if (deltaTime > 0.1f) deltaTime = 0.1f;
		animationFrame += (int) (deltaTime * 1000);
		
		switch (screenState) {
		// Play: updateHints queues hints and steps the world, and handleShake turns a shake into a
		// jump or a round shot.
		case 1:
			updateHints(deltaTime);
			handleShake();
			break;
		// Pause menu: lays out the node panel and handles its taps every frame.
		case 2:
			layoutAndAddHints();
			break;
		// Game over: waits out the screenshot delay that handleActionButtons started.
		case 4:
			if (showingMessage) {
				// messageTimer starts at 0.075 s, so the share runs a few frames after the tap.
				messageTimer -= deltaTime;
				if (messageTimer <= 0) {
					// Cleared before the screenshot is taken. saveScreenshot runs here in update,
					// before this frame's draw, and the frames drawn while showingMessage was true
					// left out the dark overlay and the classic texts.
					showingMessage = false;
					String screenshotPath = saveScreenshot();
					// saveScreenshot returns null when writing fails, and then nothing is shared.
					if (screenshotPath != null) {
						SnakeGame.actions.shareScreenshot(screenshotPath);
					}
				}
			}
			break;
		// Hint in front: retire it when it is done, keep the world running for turning hints, and
		// route shakes and commander taps to the hints that wait for them.
		case 5:
			if(hints.size() != 0) {
				if(hints.get(0).highlighted) {
					// Only highlighted hints are retired here. Their index goes into the shown set
					// of the current mode, so they are not queued again, and then the hint is
					// removed from the front.
					if(hints.get(0).dismissed) {
						if(SnakeGame.settings.ClassicGameMode) {
							SnakeGame.settings.hintsShownClassicMode.add(hints.get(0).index);
						}
						else {
							SnakeGame.settings.hintsShownCareerMode.add(hints.get(0).index);
						}
						// Hints 10, 21 and 29 ask for the pause button and hint 23 ends in the
						// commander panel, so these lead to the pause menu. layoutAndAddHints runs
						// first so the node rectangles exist before state 2 draws them.
						if (hints.get(0).index == 10 || hints.get(0).index == 21 || hints.get(0).index == 29 || hints.get(0).index == 23) {
							layoutAndAddHints();
							screenState = 2;
						} else {
							// Every other retired hint resumes play.
							screenState = 1;
						}
						hints.remove(0);
					}
				}
			}
			if(SnakeGame.settings.ClassicGameMode) {
			}
			if(hints.size() != 0) {
				if(hints.get(0).highlighted) {
					// Turning hints (0 to 4) keep updateHints running while highlighted, so the
					// snake keeps moving and the player can make the turn that dismisses them;
					// other hints leave the world still.
					if(hints.get(0).index == 0 || isBasicHintStep(hints.get(0).index)){
						updateHints(deltaTime);
					}
				}
			}
			if(hints.size() != 0) {
				// Shakes are still read for the classic jump hint 7 and the career round-shot hint
				// 20, since a jump or a round shot is what dismisses them.
				if((SnakeGame.settings.ClassicGameMode && hints.get(0).index == 7) || (!SnakeGame.settings.ClassicGameMode && hints.get(0).index == 20)) {
					handleShake();
				}
			}

			if (hints.size() != 0) {
				if (hints.get(0).highlighted) {
					// Hint 23 waits until every commander point is spent. Taps go to
					// handleCommanderButtons, and at zero points the hint is marked dismissed, so
					// the retire step at the top of this case handles it on the next frame.
					if (hints.get(0).index == 23) {
						if (Gdx.input.justTouched()) {
							// Unprojects through backgroundArea, the letterboxed viewport, so the
							// tap lands in the same coordinates as the button rectangles.
							camera.unproject(touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0), backgroundArea.x, backgroundArea.y, backgroundArea.width, backgroundArea.height);
							handleCommanderButtons();
						}
						if (world.commander.getAvailablePoints() == 0) {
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
		// Accelerometer input is only read on Android.
		if (Gdx.app.getType() == Application.ApplicationType.Android) {
			// Higher sensitivity lowers the threshold: a sensitivity of 2 gives 400.
			float SHAKE_THRESHOLD = 800 * (1.0f/SnakeGame.settings.accelerometerSensitivity);
			long curTime = System.currentTimeMillis();

			// Samples at most every 100 ms. lastFrameTime is reset in show(), so the first sample
			// after showing the screen waits that long.
			if (curTime - lastFrameTime> 100) {
				long diffTime = (curTime - lastFrameTime);
				lastFrameTime = curTime;
				float x = Gdx.input.getAccelerometerX();
				float y = Gdx.input.getAccelerometerY();
				float z = Gdx.input.getAccelerometerZ();
				// Change of the sum of the three axes per millisecond, times 10000. A change of 5
				// over 100 ms gives 500, which is above a threshold of 400.
				float speed = Math.abs(x + y + z - last_x - last_y - last_z) / diffTime * 10000;
				// No shake is reported while all three stored axes are still 0, so the first
				// reading is not compared against the initial zeros.
				if (speed > SHAKE_THRESHOLD && (last_x != 0 || last_y != 0 || last_z != 0)) {
					activateSpecial();
				}
				// Stored after the test, so the next sample is compared with this one.
				last_x = x;
				last_y = y;
				last_z = z;
			}
		}
	}

	/**
	 * Time in ms of the last accelerometer sample; last_x, last_y and last_z hold its readings.
	 */
	long lastFrameTime = 0;
	float last_x = 0;
	float last_y = 0;
	float last_z = 0;

	/**
	 * True for the four turning hints. Both mode branches test the same indices 1 to 4, so the
	 * mode does not change the result.
	 */
	boolean isBasicHintStep(int index) {
		return (SnakeGame.settings.ClassicGameMode && (index == 1 || index == 2 || index == 3 || index == 4))
				|| (!SnakeGame.settings.ClassicGameMode && (index == 1 || index == 2 || index == 3 || index == 4));
	}

    /**
     * Play-state step. It queues the next tutorial hints for the current mode and switches to
     * state 5 when it does, records classic results when the world ends, and then steps the world
     * while its state is 0. Several hints can be queued in one call, and they are shown one after
     * another.
     */
    private void updateHints(float deltaTime){

        // Whether each turning hint (1 left, 2 right, 3 up, 4 down) was already shown, read from
        // the shown set of the current mode.
        boolean hintTurnLeftShown;
        boolean hintTurnRightShown;
        boolean hintTurnUpShown;
        boolean hintTurnDownShown;


        if(SnakeGame.settings.ClassicGameMode){
            hintTurnLeftShown = SnakeGame.settings.hintsShownClassicMode.contains(1);
        }else{
            hintTurnLeftShown = SnakeGame.settings.hintsShownCareerMode.contains(1);
        }

        if(SnakeGame.settings.ClassicGameMode){
            hintTurnRightShown = SnakeGame.settings.hintsShownClassicMode.contains(2);
        }else{
            hintTurnRightShown = SnakeGame.settings.hintsShownCareerMode.contains(2);
        }


        if(SnakeGame.settings.ClassicGameMode){
            hintTurnUpShown = SnakeGame.settings.hintsShownClassicMode.contains(3);
        }else{
            hintTurnUpShown = SnakeGame.settings.hintsShownCareerMode.contains(3);
        }


        if(SnakeGame.settings.ClassicGameMode){
            hintTurnDownShown = SnakeGame.settings.hintsShownClassicMode.contains(4);
        }else{
            hintTurnDownShown = SnakeGame.settings.hintsShownCareerMode.contains(4);
        }


        // The control intro (hint 0) comes first. Until it is in the shown set, the turning and
        // apple hints of this else-if chain are not queued.
        if (SnakeGame.settings.ClassicGameMode && !SnakeGame.settings.hintsShownClassicMode.contains(0) || (!SnakeGame.settings.ClassicGameMode && !SnakeGame.settings.hintsShownCareerMode.contains(0))) {

            //DISPLAY HINT MOVING
            StringBuilder introText;

            introText = new StringBuilder();


            // The text explains how to turn for CONTROL_TYPE 0 (joypad), 1 (screen halves) and 2
            // (swipe), and ends with a line about the settings; another language leaves it empty.
            if (SnakeGame.settings.LANGUAGE == 0) {
                if(SnakeGame.settings.CONTROL_TYPE == 2) {
                    introText.append("Chosen control type - Swipe");
                    introText.append("\n- use swipe left, right, up, down to turn");
                }
                if(SnakeGame.settings.CONTROL_TYPE == 0) {
                    introText.append("Chosen control type - Joypad");
                    introText.append("\n- use joypad to turn");

                }
                if(SnakeGame.settings.CONTROL_TYPE == 1) {
                    introText.append("Chosen control type - Screen touch");
                    introText.append("\n- moving horizontally touch top, bottom half of the screen to turn up, down respectively");
                    introText.append("\n- moving vertically touch left, right half of the screen to turn left, right respectively");
                }

                introText.append("\n*You can change control type in settings");
            } else if (SnakeGame.settings.LANGUAGE == 1) {

                if(SnakeGame.settings.CONTROL_TYPE == 2) {
                    introText.append("Выбрано управление Свайпом");
                    introText.append("\n- проведите влево,вправо, вверх, вниз, чтобы повернуть в соответствующую сторону");
                }
                if(SnakeGame.settings.CONTROL_TYPE == 0) {
                    introText.append("Выбрано управление Джойстиком");
                    introText.append("\n- используйте джойстик для поворотов");
                }
                if(SnakeGame.settings.CONTROL_TYPE == 1) {
                    introText.append("Выбрано управление Касанием");
                    introText.append("\n- при горизонтальном движении коснитесь верхней, нижней половины экрана, чтобы повернуть вверх, вниз соответственно");
                    introText.append("\n- при вертикальном движении коснитесь левой, правой половины экрана, чтобы повернуть влево, вправо соответственно");
                }

                introText.append("\n*Вы можете изменить управление в настройках");
            }

            // No anchor vector is passed, so the intro is shown as a free panel.
            hints.add(new DialogPanel(null, introText.toString(), true, false, false, 0));
            screenState = 5;
        }


        //DISPLAY OTHER HINTS
        else if(hints.size() == 0 && (!hintTurnLeftShown || !hintTurnRightShown || !hintTurnUpShown || !hintTurnDownShown)) {

            // Turning hints start only when no other hint is queued and one of the four is still
            // unseen. This check also waits until no turn is in progress or queued and the head is
            // not diving, so the prompt comes while the snake can act on it.
            if (!world.snake.changeSnakeDirection && !((NodeOfSnake) world.snake.SnakeArray.get(0)).isDiving && !world.snake.changeSnakeDirectionNext) {

                String hintText = new String();
                int typeOfHint = -1;


                // DIRECTION 0 and 1 are one axis and 2 and 3 the other, as in tryTurn. Left and
                // right are offered while moving along 0/1, and up and down while moving along
                // 2/3, because a turn along the current axis is refused. When left and right are
                // done but up or down is not, nothing is queued until the snake moves along 2/3.
                if ((world.snake.DIRECTION != 3 && world.snake.DIRECTION != 2) || (hintTurnUpShown && hintTurnDownShown)) {

                    if ((world.snake.DIRECTION == 0 || world.snake.DIRECTION == 1) && (!hintTurnLeftShown || !hintTurnRightShown)) {
                        //DISPLAY HINT TURNING
                        if (!hintTurnLeftShown) {

                            if (SnakeGame.settings.LANGUAGE == 0) {
                                if(SnakeGame.settings.CONTROL_TYPE == 2) {
                                    hintText = "*Turn left (Swipe left)";
                                }
                                if(SnakeGame.settings.CONTROL_TYPE == 0) {
                                    hintText = "*Turn left (Touch left on joypad)";
                                }
                                // typeOfHint is set in both branches of this if, so it does not
                                // depend on CONTROL_TYPE; only the text does, and the text stays
                                // empty for control types other than 0, 1 and 2.
                                if(SnakeGame.settings.CONTROL_TYPE == 1) {
                                    typeOfHint = 1;
                                    hintText = "*Turn left (touch left half of the screen)";
                                }else{
                                    typeOfHint = 1;
                                }
                            } else if (SnakeGame.settings.LANGUAGE == 1) {
                                if(SnakeGame.settings.CONTROL_TYPE == 2) {
                                    hintText = "*Поверните влево (Проведите влево по экрану)";
                                }
                                if(SnakeGame.settings.CONTROL_TYPE == 0) {
                                    hintText = "*Поверните влево (Нажмите влево на виртуальном джойстике)";
                                }
                                if(SnakeGame.settings.CONTROL_TYPE == 1) {
                                    typeOfHint = 1;
                                    hintText = "*Поверните влево (Нажмите в левой половине экрана)";
                                }else{
                                    typeOfHint = 1;
                                }
                            } else {
                                // For any other language the hint is still queued, with empty
                                // text.
                                typeOfHint = 1;
                            }

                        } else if (!hintTurnRightShown) {
                            // Right turn: the same pattern as left, queued as hint 2.
                            if (SnakeGame.settings.LANGUAGE == 0) {
                                if(SnakeGame.settings.CONTROL_TYPE == 2) {
                                    hintText = "*Turn right (Swipe right)";
                                }
                                if(SnakeGame.settings.CONTROL_TYPE == 0) {
                                    hintText = "*Turn right (Touch right on joypad)";
                                }
                                if(SnakeGame.settings.CONTROL_TYPE == 1) {
                                    typeOfHint = 2;
                                    hintText = "*Turn right (touch right half of the screen)";
                                }else{
                                    typeOfHint = 2;
                                }
                            } else if (SnakeGame.settings.LANGUAGE == 1) {
                                if(SnakeGame.settings.CONTROL_TYPE == 2) {
                                    hintText = "*Поверните вправо (Проведите вправо по экрану)";
                                }
                                if(SnakeGame.settings.CONTROL_TYPE == 0) {
                                    hintText = "*Поверните вправо (Нажмите вправо на виртуальном джойстике)";
                                }
                                if(SnakeGame.settings.CONTROL_TYPE == 1) {
                                    typeOfHint = 2;
                                    hintText = "*Поверните вправо (Нажмите в правой половине экрана)";
                                }else{
                                    typeOfHint = 2;
                                }
                            } else {
                                typeOfHint = 2;
                            }
                        }
                    }

                } else if (!hintTurnUpShown) {
                    //DISPLAY HINT TURNING
                    if (SnakeGame.settings.LANGUAGE == 0) {
                        // Moving along 2/3: up comes first (hint 3), then down (hint 4) in the
                        // branch below.
                        if(SnakeGame.settings.CONTROL_TYPE == 2) {
                            hintText = "*Turn up (Swipe up)";
                        }
                        if(SnakeGame.settings.CONTROL_TYPE == 0) {
                            hintText = "*Turn up (Touch up on joypad)";
                        }
                        if(SnakeGame.settings.CONTROL_TYPE == 1) {
                            typeOfHint = 3;
                            hintText = "*Turn up (touch top half of the screen)";
                        }else{
                            typeOfHint = 3;
                        }
                    } else if (SnakeGame.settings.LANGUAGE == 1) {
                        if(SnakeGame.settings.CONTROL_TYPE == 2) {
                            hintText = "*Поверните вверх (Проведите вверх по экрану)";
                        }
                        if(SnakeGame.settings.CONTROL_TYPE == 0) {
                            hintText = "*Поверните вверх (Нажмите вверх на виртуальном джойстике)";
                        }
                        if(SnakeGame.settings.CONTROL_TYPE == 1) {
                            typeOfHint = 3;
                            hintText = "*Поверните вверх (Нажмите в верхней половине экрана)";
                        }else{
                            typeOfHint = 3;
                        }
                    } else {
                        typeOfHint = 3;
                    }
                } else if (!hintTurnDownShown) {
                    if (SnakeGame.settings.LANGUAGE == 0) {
                        if(SnakeGame.settings.CONTROL_TYPE == 2) {
                            hintText = "*Turn down (Swipe down)";
                        }
                        if(SnakeGame.settings.CONTROL_TYPE == 0) {
                            hintText = "*Turn down (Touch down on joypad)";
                        }
                        if(SnakeGame.settings.CONTROL_TYPE == 1) {
                            typeOfHint = 4;
                            hintText = "*Turn down (touch bottom half of the screen)";
                        }else{
                            typeOfHint = 4;
                        }
                    } else if (SnakeGame.settings.LANGUAGE == 1) {
                        if(SnakeGame.settings.CONTROL_TYPE == 2) {
                            hintText = "*Поверните вниз (Проведите вниз по экрану)";
                        }
                        if(SnakeGame.settings.CONTROL_TYPE == 0) {
                            hintText = "*Поверните вниз (Нажмите вниз на виртуальном джойстике)";
                        }
                        if(SnakeGame.settings.CONTROL_TYPE == 1) {
                            typeOfHint = 4;
                            hintText = "*Поверните вниз (Нажмите в нижней половине экрана)";
                        }else{
                            typeOfHint = 4;
                        }
                    } else {
                        typeOfHint = 4;
                    }
                }


                // typeOfHint stays -1 when no hint fits the current direction, and then nothing is
                // queued.
                if (typeOfHint != -1) {
                    hints.add(new DialogPanel(null, hintText, false, false, false, typeOfHint));
                    ((DialogPanel) hints.get(hints.size() - 1)).highlighted = true;
                    screenState = 5;
                }
            }
        }

        //DISPLAY APPLE HINTS
        else if(hints.size() == 0){

            // Apple hints come only after all turning hints are seen and no hint is queued.
            // Classic hint 5 points at the centre of the first apple, (x + size/2) * tileSize; for
            // example, x 10 and size 1 with tile 40 give 420.
            if(SnakeGame.settings.ClassicGameMode && !SnakeGame.settings.hintsShownClassicMode.contains(5)){

                hints.add(new DialogPanel(new Vector2((((Apple) world.AppleArray.get(0)).x + ((Apple) world.AppleArray.get(0)).size/2.0f)*tileSize, (((Apple) world.AppleArray.get(0)).y + ((Apple) world.AppleArray.get(0)).size/2.0f)*tileSize), appleHintText, true, false, true, 5));
                screenState = 5;
            }

            // Career shows its own first-apple hint under index 7. Classic index 7 is the jump
            // hint, but the two modes keep separate shown sets.
            if(!SnakeGame.settings.ClassicGameMode && !SnakeGame.settings.hintsShownCareerMode.contains(7)){

                hints.add(new DialogPanel(new Vector2((((Apple) world.AppleArray.get(0)).x + ((Apple) world.AppleArray.get(0)).size/2.0f)*tileSize, (((Apple) world.AppleArray.get(0)).y + ((Apple) world.AppleArray.get(0)).size/2.0f)*tileSize), careerBigAppleHint, true, false, true, 7));
                screenState = 5;
            }
        }

        // screenState == 1 skips this when a hint was already queued earlier in this call. After
        // the fifth apple hit, the hint points at the newest apple, the last one in AppleArray.
        if(SnakeGame.settings.ClassicGameMode  && screenState == 1 && world.countAppleHit == 5) {

            if (!SnakeGame.settings.hintsShownClassicMode.contains(6)) {

                String hintText = null;

                if (SnakeGame.settings.LANGUAGE == 0) {
                    hintText = "This is big APPLE. You get for it more points but it exists for short period of time. The sooner you collect it - more points you get";
                } else if (SnakeGame.settings.LANGUAGE == 1) {
                    hintText = "Это большое \"Яблоко\". Оно дает больше очков, но существует ограниченный период времени. Чем раньше его подберете - тем больше очков получите";
                }

                hints.add(new DialogPanel(new Vector2((((Apple) world.AppleArray.get(world.AppleArray.size() - 1)).x + ((Apple) world.AppleArray.get(world.AppleArray.size() - 1)).size/2.0f)*tileSize, (((Apple) world.AppleArray.get(world.AppleArray.size() - 1)).y + ((Apple) world.AppleArray.get(world.AppleArray.size() - 1)).size/2.0f)*tileSize), hintText, true, false, true, 6));
                screenState = 5;
            }
        }

        // Jump hint at eight apples hit. It is queued only while the snake is not turning or
        // diving, and it stays highlighted until dive() dismisses it.
        if(SnakeGame.settings.ClassicGameMode && world.countAppleHit == 8) {

            if (!SnakeGame.settings.hintsShownClassicMode.contains(7)) {
                if(!world.snake.changeSnakeDirection && !((NodeOfSnake) world.snake.SnakeArray.get(0)).isDiving) {

                    StringBuilder hintText = new StringBuilder();

                    if (SnakeGame.settings.LANGUAGE == 0) {

                        hintText = new StringBuilder("Snake can jump. To jump:\n- shake your gadget");
                        // The extra ways to jump depend on CONTROL_TYPE; screen-touch control (1)
                        // lists only the shake.
                        if(SnakeGame.settings.CONTROL_TYPE == 2) {
                            hintText.append("\n- touch screen with two fingers");
                        }
                        if(SnakeGame.settings.CONTROL_TYPE == 0) {
                            hintText.append("\n- touch screen outside of joypad");
                        }
                        hintText.append("\n*Jump to make this hint dissapear");
                    } else if (SnakeGame.settings.LANGUAGE == 1) {
                        hintText = new StringBuilder("Змейка может прыгать. Чтобы прыгнуть:\n- потрясите устройство");
                        if(SnakeGame.settings.CONTROL_TYPE == 2) {
                            hintText.append("\n- коснитесь к экрану двумя пальцами");
                        }
                        if(SnakeGame.settings.CONTROL_TYPE == 0) {
                            hintText.append("\n- коснитесь к экрану за пределами джойстика");
                        }
                        hintText.append("\n*Прыгните чтобы исчезла эта подсказка");
                    }

                    hints.add(new DialogPanel(null, hintText.toString(), false, false, false, 7));
                    ((DialogPanel) hints.get(hints.size() - 1)).highlighted = true;
                    screenState = 5;
                }
            }
        }





        //CAREER
        if(!SnakeGame.settings.ClassicGameMode && screenState == 1) {

            // Career hints are checked only if nothing was queued above in this call. Inside this
            // block each check can still queue, so several hints may stack in one frame. Hint 8
            // comes at the fifth apple hit and points at the newest apple.
            if(!SnakeGame.settings.hintsShownCareerMode.contains(8) && world.countAppleHit == 5){

                hints.add(new DialogPanel(new Vector2((((Apple) world.AppleArray.get(world.AppleArray.size() - 1)).x + ((Apple) world.AppleArray.get(world.AppleArray.size() - 1)).size/2.0f)*tileSize, (((Apple) world.AppleArray.get(world.AppleArray.size() - 1)).y + ((Apple) world.AppleArray.get(world.AppleArray.size() - 1)).size/2.0f)*tileSize), bigAppleHint, true, false, true, 8));
                screenState = 5;
            }

            // Hint 9 at the sixth apple hit, pointing at the score near the top right.
            if(!SnakeGame.settings.hintsShownCareerMode.contains(9) && world.countAppleHit == 6){

                String hintText = null;

                if (SnakeGame.settings.LANGUAGE == 0) {
                    hintText = "Get 500 points collecting APPLES";
                } else if (SnakeGame.settings.LANGUAGE == 1) {
                    hintText = "Наберите 500 очков, собирая \"ЯБЛОКИ\"";
                }

                hints.add(new DialogPanel(new Vector2(screenWidth * 0.825f, screenHeight - 30*scale), hintText, true, false, true, 9));
                screenState = 5;
            }



            // Hint 10 once the score reaches 500.
            if(!SnakeGame.settings.hintsShownCareerMode.contains(10) && world.getScore() >= 500){

                // bump the score so that an upgrade is affordable right away
                if(world.getScore() < 700){
                    world.setScore(700);
                }

                String hintText = null;

                if (SnakeGame.settings.LANGUAGE == 0) {
                    hintText = "You have enough points for upgrade. Touch pause button";
                } else if (SnakeGame.settings.LANGUAGE == 1) {
                    hintText = "Достаточно очков для улучшения. Нажмите кнопку паузы";
                }

                // Anchored at the middle of pauseButton's bottom edge.
                hints.add(new DialogPanel(new Vector2(pauseButton.x + pauseButton.width/2,pauseButton.y), hintText, false, false, true, 10));
                ((DialogPanel) hints.get(hints.size() - 1)).highlighted = true;
                screenState = 5;
            }



            //OTHER HINTS


            if(SnakeGame.settings.hintsShownCareerMode.contains(12) && !SnakeGame.settings.hintsShownCareerMode.contains(17)){

                // Hint 17 comes after hint 12 and points at the centre of a 4 by 4 tile square
                // whose corner is the first start point of the first wave. A start of (10, 5) with
                // tile 40 gives (480, 280).
                String hintText = null;

                if (SnakeGame.settings.LANGUAGE == 0) {
                    hintText = "This is black hole. Alien enemies come out of them";
                } else if (SnakeGame.settings.LANGUAGE == 1) {
                    hintText = "Это межпространственный разрыв, откуда вторгаются инопланетные войска";
                }

                StartPoint point = (StartPoint) ((EnemyWave) world.arrayOfEnemyWaves.get(0)).arrayOfStartPoints.get(0);

                hints.add(new DialogPanel(new Vector2((point.xCoord + 4.0f/2)*tileSize,(point.yCoord + 4.0f/2)*tileSize), hintText, true, false, true, 17));
                screenState = 5;
            }


            // Hints 18 and 19 come once hint 17 is seen and the first enemy is fully opaque. Hint
            // 19 is queued after 18 and is the highlighted one.
            if(SnakeGame.settings.hintsShownCareerMode.contains(17) && !SnakeGame.settings.hintsShownCareerMode.contains(18) && world.EnemyArray.size() != 0){

                if(((AbstractEnemy) world.EnemyArray.get(0)).opacity == 1){
                    String hintText = null;
                    String secondHintText = null;

                    if (SnakeGame.settings.LANGUAGE == 0) {

                        hintText = "This is enemy. Kill them to earn score and experience";
                        secondHintText = "*Touch it to aim and shoot it";
                    } else if (SnakeGame.settings.LANGUAGE == 1) {

                        hintText = "Это враг. Убивайте их чтобы заработать опыт и очки";
                        secondHintText = "*Нажмите на него, чтобы атаковать его";

                    }


                    AbstractEnemy enemy = (AbstractEnemy) world.EnemyArray.get(0);

                    hints.add(new DialogPanel(new Vector2((enemy.xCoord + enemy.size/2.0f)*tileSize,(enemy.yCoord + enemy.size/2.0f)*tileSize), hintText, true, false, true, 18));
                    hints.add(new DialogPanel(new Vector2((enemy.xCoord + enemy.size/2.0f)*tileSize,(enemy.yCoord + enemy.size/2.0f)*tileSize), secondHintText, false, false, true, 19));
                    ((DialogPanel) hints.get(hints.size() - 1)).highlighted = true;
                    screenState = 5;
                }
            }

            // Hint 20 when energyGear reaches 3, the level at which activateSpecial fires the
            // round shot. It stays until fireMissileRing dismisses it.
            if(!SnakeGame.settings.hintsShownCareerMode.contains(20) && world.snake.energyGear == 3){

                StringBuilder hintText = new StringBuilder();

                if (SnakeGame.settings.LANGUAGE == 0) {

                    hintText = new StringBuilder("Snake's head is glowing - means there is enough energy for round shot. To make round shot:\n- shake your gadget");
                    if(SnakeGame.settings.CONTROL_TYPE == 2) {
                        hintText.append("\n- touch screen with two fingers");
                    }
                    if(SnakeGame.settings.CONTROL_TYPE == 0) {
                        hintText.append("\n- touch screen with two fingers (one touch should be outside of joypad)");
                    }
                    hintText.append("\n*Make round shot for this hint to dissapear");
                } else if (SnakeGame.settings.LANGUAGE == 1) {

                    hintText = new StringBuilder("Голова змейки светится - значит набралось достаточно энергии для кругового удара. Для кругового удара:\n- потрясите устройство");
                    if(SnakeGame.settings.CONTROL_TYPE == 2) {
                        hintText.append("\n- коснитесь экрана двумя пальцами");
                    }
                    if(SnakeGame.settings.CONTROL_TYPE == 0) {
                        hintText.append("\n- коснитесь экрана двумя пальцами (одно прикосновение должно быть за пределами джойстика)");
                    }
                    hintText.append("\n*Сделайте круговой удар, чтобы исчезла эта подсказка");
                }

                hints.add(new DialogPanel(new Vector2((((NodeOfSnake) world.snake.SnakeArray.get(0)).x + ((NodeOfSnake) world.snake.SnakeArray.get(0)).size/2.0f)*tileSize, (((NodeOfSnake) world.snake.SnakeArray.get(0)).y + ((NodeOfSnake) world.snake.SnakeArray.get(0)).size/2.0f)*tileSize), hintText.toString(), false, false, true, 20));
                ((DialogPanel) hints.get(hints.size() - 1)).highlighted = true;
                screenState = 5;
            }

            // Hint 21 as soon as the commander has points to spend.
            if (world.commander.getAvailablePoints() != 0 &&
                    !SnakeGame.settings.hintsShownCareerMode.contains(21)) {

                String hintText = null;

                if (SnakeGame.settings.LANGUAGE == 0) {
                    hintText = "Level up - you can upgrade characteristics. Touch pause button";
                } else if (SnakeGame.settings.LANGUAGE == 1) {
                    hintText = "Повышение уровня - можно улучшить характеристики. Нажмите кнопку паузы";
                }

                hints.add(new DialogPanel(new Vector2(pauseButton.x + pauseButton.width/2,pauseButton.y), hintText, false, false, true, 21));
                ((DialogPanel) hints.get(hints.size() - 1)).highlighted = true;
                screenState = 5;
            }

            // Hints 24 and 25 look at the newest enemy, the last one in EnemyArray, once it is
            // fully opaque, for enemy levels 2 and 3.
            if(!SnakeGame.settings.hintsShownCareerMode.contains(24) && world.EnemyArray.size() != 0){

                if(((AbstractEnemy) world.EnemyArray.get(world.EnemyArray.size() - 1)).opacity == 1 && ((AbstractEnemy) world.EnemyArray.get(world.EnemyArray.size() - 1)).level == 2){

                    String hintText = null;

                    if (SnakeGame.settings.LANGUAGE == 0) {
                        hintText = "This is next level of enemy - green enemy. They are much more powerful than blue ones";
                    } else if (SnakeGame.settings.LANGUAGE == 1) {
                        hintText = "Это новый уровень врагов - зеленый. Значительно сильнее синих";
                    }

                    AbstractEnemy enemy = (AbstractEnemy) world.EnemyArray.get(world.EnemyArray.size() - 1);

                    hints.add(new DialogPanel(new Vector2((enemy.xCoord + enemy.size/2.0f)*tileSize,(enemy.yCoord + enemy.size/2.0f)*tileSize), hintText, true, false, true, 24));
                    screenState = 5;
                }
            }

            // Same rule as hint 24, for level 3 enemies.
            if(!SnakeGame.settings.hintsShownCareerMode.contains(25) && world.EnemyArray.size() != 0){

                if(((AbstractEnemy) world.EnemyArray.get(world.EnemyArray.size() - 1)).opacity == 1 && ((AbstractEnemy) world.EnemyArray.get(world.EnemyArray.size() - 1)).level == 3){

                    String hintText = null;

                    if (SnakeGame.settings.LANGUAGE == 0) {
                        hintText = "This is next level of enemy - red enemy. They are much more powerful than green ones";
                    } else if (SnakeGame.settings.LANGUAGE == 1) {
                        hintText = "Это новый уровень врагов - красный. Значительно сильнее зеленых";
                    }

                    AbstractEnemy enemy = (AbstractEnemy) world.EnemyArray.get(world.EnemyArray.size() - 1);

                    hints.add(new DialogPanel(new Vector2((enemy.xCoord + enemy.size/2.0f)*tileSize,(enemy.yCoord + enemy.size/2.0f)*tileSize), hintText, true, false, true, 25));
                    screenState = 5;
                }
            }

            // Hint 26 points at the first bonus of type 0 in BonusArray; the loop stops at the
            // first match.
            if(!SnakeGame.settings.hintsShownCareerMode.contains(26)){

                Vector2 position = new Vector2();

                boolean bonusFound = false;

                for(ListIterator i = world.BonusArray.listIterator(); i.hasNext();){
                    Bonus b = (Bonus) i.next();

                    if(b.typeOfBonus == 0){

                        position.x = (b.xCoord + b.size/2.0f) * tileSize;
                        position.y = (b.yCoord + b.size/2.0f) * tileSize;
                        bonusFound = true;
                    }

                    if(bonusFound){
                        break;
                    }
                }

                if(bonusFound){
                    String hintText = null;

                    if (SnakeGame.settings.LANGUAGE == 0) {
                        hintText = "This is a DRILL bonus. Pick it to temporarily become invincible";
                    } else if (SnakeGame.settings.LANGUAGE == 1) {
                        hintText = "Это бонус - ДРЕЛЬ. Подберите, чтобы временно стать неуязвимым";
                    }

                    hints.add(new DialogPanel(position, hintText, true, false, true, 26));
                    screenState = 5;
                }
            }

            // Hint 27 while drillMode is on, pointing at the head.
            if(!SnakeGame.settings.hintsShownCareerMode.contains(27) && world.snake.drillMode){

                String hintText = null;

                if (SnakeGame.settings.LANGUAGE == 0) {
                    hintText = "You picked DRILL. Snake temporarily invulnerable.";
                } else if (SnakeGame.settings.LANGUAGE == 1) {
                    hintText = "Вы подобрали ДРЕЛЬ. Змейка временно неуязвима.";
                }

                hints.add(new DialogPanel(new Vector2((((NodeOfSnake) world.snake.SnakeArray.get(0)).x + ((NodeOfSnake) world.snake.SnakeArray.get(0)).size/2.0f)*tileSize, (((NodeOfSnake) world.snake.SnakeArray.get(0)).y + ((NodeOfSnake) world.snake.SnakeArray.get(0)).size/2.0f)*tileSize), hintText, true, false, true, 27));
                screenState = 5;
            }

            // Hint 28 points at the first bonus of type 1, found the same way.
            if(!SnakeGame.settings.hintsShownCareerMode.contains(28)){

                Vector2 position = new Vector2();

                boolean bonusFound = false;

                for(ListIterator i = world.BonusArray.listIterator(); i.hasNext();){

                    Bonus b = (Bonus) i.next();

                    if(b.typeOfBonus == 1){

                        position.x = (b.xCoord + b.size/2.0f) * tileSize;
                        position.y = (b.yCoord + b.size/2.0f) * tileSize;

                        bonusFound = true;
                    }

                    if(bonusFound){
                        break;
                    }
                }

                if(bonusFound){
                    String hintText = null;

                    if (SnakeGame.settings.LANGUAGE == 0) {
                        hintText = "This is a Module. Pick it, modules usually have useful properties";
                    } else if (SnakeGame.settings.LANGUAGE == 1) {
                        hintText = "Это Модуль. Подберите, модули как правило обладают полезными свойствами";
                    }

                    hints.add(new DialogPanel(position, hintText, true, false, true, 28));
                    screenState = 5;
                }
            }

            // Hint 29 once the inventory holds any module.
            if(!SnakeGame.settings.hintsShownCareerMode.contains(29) && world.snake.inventoryModuleArray.size() != 0){

                String hintText = null;

                if (SnakeGame.settings.LANGUAGE == 0) {
                    hintText = "You`ve picked up module. Touch pause button";
                } else if (SnakeGame.settings.LANGUAGE == 1) {
                    hintText = "Вы подобрали модуль. Нажмите кнопку паузы";
                }

                hints.add(new DialogPanel(new Vector2(pauseButton.x + pauseButton.width/2,pauseButton.y), hintText, false, false, true, 29));
                ((DialogPanel) hints.get(hints.size() - 1)).highlighted = true;
                screenState = 5;
            }

            // Hint 31 once any fabric node (type 4) has a bomb ready; it points at the centre of
            // the bomb button.
            if(!SnakeGame.settings.hintsShownCareerMode.contains(31)){

               int countBombs  = 0;

               for(NodeOfSnake node : (ArrayList<NodeOfSnake>) world.snake.SnakeArray){
                   if(node.typeOfNode == 4 && node.bombCreated){
                       countBombs++;
                   }
               }

               if(countBombs >= 1) {

                   String hintText = null;

                   if (SnakeGame.settings.LANGUAGE == 0) {
                       hintText = "Touch this button to place bomb";
                   } else if (SnakeGame.settings.LANGUAGE == 1) {
                       hintText = "Нажмите на эту кнопку, чтобы поставить бомбу";
                   }

                   hints.add(new DialogPanel(new Vector2(bombArea.x + bombArea.width / 2, bombArea.y + bombArea.height / 2), hintText, true, false, true, 31));
                   screenState = 5;
               }
            }

        }





        // World state 2 ends the round. This runs once, because screenState becomes 4 and update
        // does not call this method in that state.
        if(world.state == 2){

            if(SnakeGame.settings.ClassicGameMode){

                // Results are kept in settings first, so a record earned while signed out is sent
                // after a later signed-in game.
                if(world.getScore() > SnakeGame.settings.classicMaxScore){
                    SnakeGame.settings.classicMaxScore = world.getScore();
                }


                // Each threshold sets its own flag, so a score of 3000 sets newcomer, good start
                // and amateur.
                if(world.getScore() >= 500){
                    SnakeGame.settings.achievementNewcomer = true;
                }

                if(world.getScore() >= 1000){
                    SnakeGame.settings.achievementGoodStart = true;
                }

                if(world.getScore() >= 2500){
                    SnakeGame.settings.achievementAmateur = true;
                }

                if(world.getScore() >= 5000){
                    SnakeGame.settings.achievementSkilful = true;
                }

                if(world.getScore() >= 10000){
                    SnakeGame.settings.achievementProfessional = true;
                }

                if(world.getScore() >= 15000){
                    SnakeGame.settings.achievementMaster = true;
                }

                if(world.getScore() >= 20000){
                    SnakeGame.settings.achievementIBeatDeveloper = true;
                }


                // Counts the finished classic games that have not been sent yet.
                SnakeGame.settings.regularRedEyeSteps = SnakeGame.settings.regularRedEyeSteps + 1;


                if(SnakeGame.actions.isSignedIn()){

                    // -1 marks that no best score is waiting to be sent.
                    if(SnakeGame.settings.classicMaxScore != -1){
                        SnakeGame.actions.submitClassicScore(SnakeGame.settings.classicMaxScore);
                        SnakeGame.settings.classicMaxScore = -1;
                    }

                    if(SnakeGame.settings.achievementNewcomer){
                        SnakeGame.actions.unlockAchievementNewcomer();
                        SnakeGame.settings.achievementNewcomer = false;
                    }

                    if(SnakeGame.settings.achievementGoodStart){
                        SnakeGame.actions.unlockAchievementGoodStart();
                        SnakeGame.settings.achievementGoodStart = false;
                    }

                    if(SnakeGame.settings.achievementAmateur){
                        SnakeGame.actions.unlockAchievementAmateur();
                        SnakeGame.settings.achievementAmateur = false;
                    }

                    if(SnakeGame.settings.achievementSkilful){
                        SnakeGame.actions.unlockAchievementSkilful();
                        SnakeGame.settings.achievementSkilful = false;
                    }

                    if(SnakeGame.settings.achievementProfessional){
                        SnakeGame.actions.unlockAchievementProfessional();
                        SnakeGame.settings.achievementProfessional = false;
                    }

                    if(SnakeGame.settings.achievementMaster){
                        SnakeGame.actions.unlockAchievementMaster();
                        SnakeGame.settings.achievementMaster = false;
                    }

                    if(SnakeGame.settings.achievementIBeatDeveloper){
                        SnakeGame.actions.unlockAchievementIBeatDeveloper();
                        SnakeGame.settings.achievementIBeatDeveloper = false;
                    }


                    // The same pending count goes to all seven tiers, and then it is reset.
                    if(SnakeGame.settings.regularRedEyeSteps > 0){

                        SnakeGame.actions.incrementRedEyeStepsTier1(SnakeGame.settings.regularRedEyeSteps);
                        SnakeGame.actions.incrementRedEyeStepsTier2(SnakeGame.settings.regularRedEyeSteps);
                        SnakeGame.actions.incrementRedEyeStepsTier3(SnakeGame.settings.regularRedEyeSteps);
                        SnakeGame.actions.incrementRedEyeStepsTier4(SnakeGame.settings.regularRedEyeSteps);
                        SnakeGame.actions.incrementRedEyeStepsTier5(SnakeGame.settings.regularRedEyeSteps);
                        SnakeGame.actions.incrementRedEyeStepsTier6(SnakeGame.settings.regularRedEyeSteps);
                        SnakeGame.actions.incrementRedEyeStepsTier7(SnakeGame.settings.regularRedEyeSteps);

                        SnakeGame.settings.regularRedEyeSteps = 0;
                    }

                }

                // Saved whether or not the player is signed in, so the pending values survive a
                // restart.
                SnakeGame.saveSettings();
            }

            screenState = 4;
        }


        // The world only steps in state 0; hints queued earlier in this call still get this
        // frame's step.
        if(world.state == 0){
            world.update(deltaTime);
        }


        // World state 1 leads to screenState 3, which showSafeMessage draws.
        if(world.state == 1){
            screenState = 3;
        }
    }

    /**
     * Pulls inventoryPage back after the inventory changes, so the last page stays full. With 8
     * modules on page 2 only 4 show, so the page becomes (8-6)/2 + 0 = 1, which shows indices 2 to
     * 7; below 6 modules the page is left as it is.
     */
    private void updateInventoryScroll(){

        if(world.snake.inventoryModuleArray.size() - inventoryPage * 2 < 6 && world.snake.inventoryModuleArray.size() >= 6){

            inventoryPage = (world.snake.inventoryModuleArray.size() - 6)/2 + (world.snake.inventoryModuleArray.size() % 2);
        }
    }

    /**
     * Spends and refunds commander points. Each characteristic stays within 0 to 10, and every
     * step moves exactly one point between it and the free pool, so their total is kept.
     * touchPoint must be in the same coordinates as the slot rectangles. Every pair is tested on
     * each call.
     */
    private void handleCommanderButtons(){

        // Damage up needs a free point and stops at level 10.
        if(Collisions.containsPointXY(damageUpButton, touchPoint.x, touchPoint.y) && world.commander.getAvailablePoints() != 0){

            if(world.commander.getDamageLevel() != 10) {
                world.commander.setDamageLevel(world.commander.getDamageLevel() + 1);
                world.commander.setAvailablePoints(world.commander.getAvailablePoints() - 1);
            }
        }

        // Damage down refunds a point and never goes below level 0.
        if(Collisions.containsPointXY(damageDownButton, touchPoint.x, touchPoint.y) && world.commander.getDamageLevel() != 0){

            world.commander.setDamageLevel(world.commander.getDamageLevel() - 1);
            world.commander.setAvailablePoints(world.commander.getAvailablePoints() + 1);
        }

        // bottomRightButton raises fire rate under the same rules as damage.
        if(Collisions.containsPointXY(bottomRightButton, touchPoint.x, touchPoint.y) && world.commander.getAvailablePoints() != 0){

            if(world.commander.getFireRateLevel() != 10) {
                world.commander.setFireRateLevel(world.commander.getFireRateLevel() + 1);
                world.commander.setAvailablePoints(world.commander.getAvailablePoints() - 1);
            }
        }

        // bottomLeftButton lowers fire rate and refunds a point.
        if(Collisions.containsPointXY(bottomLeftButton, touchPoint.x, touchPoint.y) && world.commander.getFireRateLevel() != 0){

            world.commander.setFireRateLevel(world.commander.getFireRateLevel() - 1);
            world.commander.setAvailablePoints(world.commander.getAvailablePoints() + 1);
        }

        // Same rule for the third characteristic, raised by defenseUpButton.
        if(Collisions.containsPointXY(defenseUpButton, touchPoint.x, touchPoint.y) && world.commander.getAvailablePoints() != 0){

            if(world.commander.getDefenseLevel() != 10) {
                world.commander.setDefenseLevel(world.commander.getDefenseLevel() + 1);
                world.commander.setAvailablePoints(world.commander.getAvailablePoints() - 1);
            }
        }

        // defenseDownButton lowers the third characteristic and refunds one point.
        if(Collisions.containsPointXY(defenseDownButton, touchPoint.x, touchPoint.y) && world.commander.getDefenseLevel() != 0){

            world.commander.setDefenseLevel(world.commander.getDefenseLevel() - 1);
            world.commander.setAvailablePoints(world.commander.getAvailablePoints() + 1);
        }
    }

    /**
     * Square area at 89% of the width, set in layoutAndAddHints.
     */
    Rectangle menuBounds;
    /**
     * Index into world.snake.SnakeArray of the selected node; it is meaningful only while
     * nodeSelected is true.
     */
    int selectedNodeIndex;
    /**
     * Module slot selection; updateModuleSelection keeps at most one of the three true.
     */
    boolean slotOneSelected;
    boolean slotTwoSelected;
    boolean slotThreeSelected;
    /**
     * Inventory module chosen for equip or sale. It is compared by identity with the inventory
     * entries.
     */
    Module selectedModule;

    /**
     * Pause-menu step, run every frame in state 2 and once when a pause-button hint retires. It
     * lays out the node row and upgrade areas, queues the menu tutorial hints when none are
     * waiting, and then handles a new tap on the menu buttons or, in career, on the node, module
     * and commander panels.
     */
    private void layoutAndAddHints() {
        if (!settings.ClassicGameMode) {
            int sSize = world.snake.SnakeArray.size();
            // Nodes are laid out right to left, each 3 tiles wide, and the node at index
            // rightmostNodeIndex sits at 90% of the width. For example, with width 1000 and tileSize 20,
            // index rightmostNodeIndex gets x = 900 and the next index gets x = 840.
            for (int i = 0; i < sSize; i++) {
                ((NodeOfSnake) (world.snake.SnakeArray.get(i))).rectangle = new Rectangle(
                        (screenWidth * 0.9f) - (tileSize * 3 * (i - rightmostNodeIndex)),
                        screenHeight * 0.06f, tileSize * 3, tileSize * 3);
            }
            // Square areas of 6% of the width near the bottom right and bottom left.
            menuBounds = new Rectangle((screenWidth * 0.89f),
                    screenHeight * 0.185f, (screenWidth * 0.06f),
                    screenWidth * 0.06f);
            helpButton = new Rectangle(screenWidth * 0.02f,
                    screenHeight * 0.185f, (screenWidth * 0.06f),
                    screenWidth * 0.06f);
            // The add-node button sits 9% of the width left of the last node, so it needs the node
            // rectangles set just above.
            addSnakeRect = new Rectangle(
                    (((NodeOfSnake) (world.snake.SnakeArray.get(world.snake.SnakeArray.size() - 1))).rectangle.x
                            - (screenWidth) * 0.09f), screenHeight * 0.082f,
                    (float) (78 * scale), (float) (78 * scale));
            // headUpgradeArea and fabricNodeArea share the same square at 50% of the width;
            // handleSelectionTap tells them apart by the selected node.
            headUpgradeArea = new Rectangle(screenWidth * 0.5f, screenHeight * 0.25f,
                    tileSize * 3, tileSize * 3);
            // The three upgrade choices stand at 40%, 50% and 60% of the width, a quarter of the
            // way up the screen.
            energeticNodeArea = new Rectangle(screenWidth * 0.4f,
                    screenHeight * 0.25f, tileSize * 3, tileSize * 3);
            fabricNodeArea = new Rectangle(screenWidth * 0.5f,
                    screenHeight * 0.25f, tileSize * 3, tileSize * 3);
            shootingNodeArea = new Rectangle(screenWidth * 0.6f, screenHeight * 0.25f,
                    tileSize * 3, tileSize * 3);
        }

        if (!settings.ClassicGameMode) {
            // Menu hints are queued only when none are waiting, so the queue is not filled twice
            // while it is being shown.
            if (hints.size() == 0) {

                // Hint 11 explains the menu the first time it opens.
                if (!settings.hintsShownCareerMode.contains(11)) {
                    String menuHintText = null;
                    if (settings.LANGUAGE == 0) {
                        menuHintText = "You can upgrade your SNAKE and stats here. Also equip modules or go to main menu, settings";
                    } else if (settings.LANGUAGE == 1) {
                        menuHintText = "Здесь вы можете улучшать вашу ЗМЕЙКУ и характеристики. Снаряжать имеющиеся модули или вернуться в главное меню, перейти к настройкам";
                    }
                    hints.add(new DialogPanel(null, menuHintText, true, false, false, 11));
                }


                // Node hints need a selected plain node other than the head and a score of at
                // least 700, which hint 10 makes sure of.
                if (nodeSelected && selectedNodeIndex != 0 && world.getScore() >= 700 && ((NodeOfSnake) (world.snake.SnakeArray.get(selectedNodeIndex))).typeOfNode == 1) {
                    if (!settings.hintsShownCareerMode.contains(12)) {
                        String usualNodeHintText = null;
                        if (settings.LANGUAGE == 0) {
                            usualNodeHintText = "You can choose three variants of upgrading usual node";
                        } else if (settings.LANGUAGE == 1) {
                            usualNodeHintText = "Есть три варианта улучшения обычного нода";
                        }
                        hints.add(new DialogPanel(null, usualNodeHintText, true, false, false, 12));
                    }

                    String upgradeButtonHintText = null;
                    String energeticNodeHintText = null;
                    String fabricNodeHintText = null;
                    String shootingNodeHintText = null;
                    if (settings.LANGUAGE == 0) {
                        upgradeButtonHintText = "After you chose upgrade - touch this button to upgrade";
                        energeticNodeHintText = "Energetic node - produces energetic shield";
                        fabricNodeHintText = "Fabric node - produces bombs";
                        shootingNodeHintText = "Shooting node - automatically shoots enemies";
                    } else if (settings.LANGUAGE == 1) {
                        upgradeButtonHintText = "Нажмите эту кнопку после того как выбрали улучшение";
                        energeticNodeHintText = "Энергетический нод - производит энергетический щит";
                        fabricNodeHintText = "Нод фабрика - производит бомбы";
                        shootingNodeHintText = "Стреляющий нод - автоматически стреляет по врагам";
                    }

                    // Each choice hint points at the top centre of its area, and hint 16 points at
                    // the bottom centre of the buy button.
                    if (!settings.hintsShownCareerMode.contains(13)) {
                        hints.add(new DialogPanel(new Vector2(shootingNodeArea.x + shootingNodeArea.width / 2,
                                (shootingNodeArea.y + shootingNodeArea.height)), shootingNodeHintText, true, false, true, 13));

                    }
                    if (!settings.hintsShownCareerMode.contains(14)) {
                        hints.add(new DialogPanel(new Vector2(fabricNodeArea.x + fabricNodeArea.width / 2,
                                (fabricNodeArea.y + fabricNodeArea.height)), fabricNodeHintText, true, false, true, 14));
                    }
                    if (!settings.hintsShownCareerMode.contains(15)) {
                        hints.add(new DialogPanel(new Vector2(energeticNodeArea.x + energeticNodeArea.width / 2,
                                (energeticNodeArea.y + energeticNodeArea.height)), energeticNodeHintText, true, false, true, 15));
                    }
                    if (!settings.hintsShownCareerMode.contains(16)) {
                        hints.add(new DialogPanel(new Vector2(buyButton.x + buyButton.width / 2, (buyButton.y)),
                                upgradeButtonHintText, true, false, true, 16));
                    }

                }

                // Five panels explain the commander points: four under index 22, and a final
                // highlighted one, 23, that update keeps up until every point is spent.
                if (world.commander.getAvailablePoints() != 0) {
                    if (!settings.hintsShownCareerMode.contains(22)) {
                        String availablePointsHintText = null,
                                upgradeHintText = null,
                                fireRateHintText = null,
                                defenseHintText = null,
                                damageHintText = null;
                        if (settings.LANGUAGE == 0) {
                            availablePointsHintText = "You have " + world.commander.getAvailablePoints() + " upgrade points available. Choose one of three characteristics";
                            upgradeHintText = "*Upgrade one of characteristics (damage, defense, shooting rate)";
                            fireRateHintText = "Shooting rate - increases shooting speed of your snake`s nodes";
                            defenseHintText = "Defense - increases defense of your snake";
                            damageHintText = "Damage - increases damage of your snake`s nodes";
                        } else if (settings.LANGUAGE == 1) {
                            availablePointsHintText = "Доступно " + world.commander.getAvailablePoints() + " очков улучшений. Выберите одну из трех характеристик";
                            upgradeHintText = "*Улучшите одну из характеристик (урон, защита, скорострельность)";
                            fireRateHintText = "Скорострельность - повышает скорость стрельбы нодов змейки";
                            defenseHintText = "Защита - повышает защиту змейки";
                            damageHintText = "Урон - повышает урон нодов змейки";
                        }

                        // Anchored right of the mission button, above it by a fifth of its height.
                        hints.add(new DialogPanel(new Vector2(missionButton.x + missionButton.width, missionButton.y + missionButton.height * 1.2f), availablePointsHintText, true, false, true, 22));
                        hints.add(new DialogPanel(new Vector2(damageUpButton.x + damageUpButton.width / 2, damageUpButton.y + damageUpButton.height / 2), damageHintText, true, false, true, 22));
                        hints.add(new DialogPanel(new Vector2(defenseUpButton.x + defenseUpButton.width / 2, defenseUpButton.y + defenseUpButton.height / 2), defenseHintText, true, false, true, 22));
                        hints.add(new DialogPanel(new Vector2(bottomRightButton.x + bottomRightButton.width / 2, bottomRightButton.y + bottomRightButton.height / 2), fireRateHintText, true, false, true, 22));
                        hints.add(new DialogPanel(null, upgradeHintText, false, false, false, 23));
                        hints.get(hints.size() - 1).highlighted = true;
                    }
                }

                // Two panels, both index 30, point at the first inventory slot and at the first
                // module slot.
                if (!settings.hintsShownCareerMode.contains(30) && (world.snake.inventoryModuleArray.size()) != 0) {
                    String inventoryHintText = null;
                    String slotsHintText = null;
                    if (settings.LANGUAGE == 0) {
                        inventoryHintText = "This is module you picked. Now it is in inventory, you need to equip it";
                        slotsHintText = "These are slots for modules. One is available now, two others need to be unlocked for score points";
                    } else if (settings.LANGUAGE == 1) {
                        inventoryHintText = "Это модуль, который вы подобрали. Сейчас он в инвентаре, надо его установить";
                        slotsHintText = "Это слоты для модулей. Один доступен сразу, еще два нужно открыть за очки";
                    }

                    // Centre of the first inventory slot: 38 units right and 82 units down from
                    // the top-left of the inventory column.
                    hints.add(new DialogPanel(new Vector2(bottomArea.x + (76 * scale) / 2, bottomArea.y + bottomArea.height - 120 * scale + (76 * scale) / 2), inventoryHintText, true, false, true, 30));

                    hints.add(new DialogPanel(new Vector2(moduleSlotOneArea.x + moduleSlotOneArea.width / 2, moduleSlotOneArea.y + moduleSlotOneArea.height), slotsHintText, true, false, true, 30));
                }


                // Any queued hint takes over the screen in state 5.
                if (hints.size() != 0) {
                    screenState = 5;
                }
            }
        }

        // Tap handling runs every frame in this state, whatever hints were queued above.
        if (Gdx.input.justTouched()) {
            camera.unproject(
                    touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0), backgroundArea.x, backgroundArea.y, backgroundArea.width,
                    backgroundArea.height);
            // Shop: fromGame makes the next show() keep this world, and screenState 2 returns the
            // player to the pause menu.
            if (Collisions.containsPointXY(inAppButton, touchPoint.x, touchPoint.y)) {
                SnakeGame.shopScreen.fromGame = true;
                Logger.log("We had to get to the inApp screen");
                screenState = 2;
                game.setScreen(SnakeGame.shopScreen);
            } else if (Collisions.containsPointXY(musicButton, touchPoint.x, touchPoint.y)) {
                // Toggles music and saves the setting; turning it off stops whichever of the three
                // tracks is playing.
                if (!settings.musicOn) {
                    settings.musicOn = true;
                    playMusic();
                    saveSettings();
                } else {
                    settings.musicOn = false;
                    if (doubleTroubleMusic.isPlaying())
                        doubleTroubleMusic.stop();
                    if (uncleStuMusic.isPlaying())
                        uncleStuMusic.stop();
                    if (wrongArmMusic.isPlaying())
                        wrongArmMusic.stop();
                    saveSettings();
                }
            } else if (!settings.ClassicGameMode && (Collisions.containsPointXY(missionButton, touchPoint.x, touchPoint.y) || Collisions.containsPointXY(settingsButton, touchPoint.x,
                    touchPoint.y))) {
                // The mission button leaves for the level map. hide() then stores the world,
                // because screenState is 2.
                if (Collisions.containsPointXY(missionButton, touchPoint.x,
                        touchPoint.y)) {
                    Logger.log("We had to get to the mission screen");
                    game.setScreen(SnakeGame.levelMapScreen);
                } else if (Collisions.containsPointXY(settingsButton, touchPoint.x,
                        touchPoint.y)) {
                    // Settings uses the same return path as the shop, with fromGame set.
                    SnakeGame.settingsScreen.fromGame = true;
                    Logger.log("We had to get to the setting screen");
                    screenState = 2;
                    game.setScreen(SnakeGame.settingsScreen);
                }
            } else if (settings.ClassicGameMode && (Collisions.containsPointXY(settingsButton, touchPoint.x,
                    touchPoint.y))) {
                SnakeGame.settingsScreen.fromGame = true;
                Logger.log("We had to get to the setting screen");
                screenState = 2;
                game.setScreen(SnakeGame.settingsScreen);
            } else if (settings.ClassicGameMode && (Collisions.containsPointXY(missionButton, touchPoint.x, touchPoint.y))) {
                game.setScreen(SnakeGame.mainMenuScreen);
            } else if (!settings.ClassicGameMode) {


                // These run before the buttons below because they set the slot flags,
                // selectedModule, addNodeSelected and nodeSelected that every button guard tests. Tapping
                // a slot clears selectedModule here.
                selectSnakeNode();
                updateModuleSelection();
                handleSelectionTap();
                selectInventoryModule();

                // handle prev/next scroll clicks
                if (Collisions.containsPointXY(inventoryPrevArea, touchPoint.x, touchPoint.y) && inventoryPage > 0) {
                    inventoryPage--;
                }
                // The next-page arrow works only while more than six modules remain from the
                // current row.
                if (Collisions.containsPointXY(bottomButtonRect, touchPoint.x, touchPoint.y) && (world.snake.inventoryModuleArray.size() - (inventoryPage * 2)) > 6) {
                    inventoryPage++;
                }

                // sell the selected module
                if (Collisions.containsPointXY(sellButton, touchPoint.x, touchPoint.y) && selectedModule != null && !addNodeSelected && !nodeSelected && !actionAvailable && !canShoot && !canUpgradeHead && !canBomb
                        && !canUpgradeDefense && selectedModule.rarityType != 100 && selectedModule.rarityType != 101 && selectedModule.rarityType != 102) {
                    // Sale price by rarity 0, 1 and 2 is 500, 2000 and 10000. Gold modules (100 to
                    // 102) are excluded by the guard above, and the world keeps counters and
                    // totals per rarity.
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
                    // chooseAction then selects a node or the add slot. Every module-detail guard
                    // needs both of those clear, so the sold module's details are no longer drawn.
                    world.addScore(priceToAddScore);
                    world.snake.inventoryModuleArray.remove(selectedModule);
                    updateInventoryScroll();
                    chooseAction();
                }

                if (Collisions.containsPointXY(equipButton, touchPoint.x, touchPoint.y) && selectedModule != null && !addNodeSelected && !nodeSelected && !actionAvailable && !canShoot && !canUpgradeHead && !canBomb
                        && !canUpgradeDefense) {
                    // No free slot: slot one is taken, and the other two are each either taken or
                    // locked.
                    if (world.snake.moduleSlotOne != null && (world.snake.moduleSlotTwo != null || world.snake.moduleSlotTwoIsBlocked)
                            && (world.snake.moduleSlotThree != null || world.snake.moduleSlotThreeIsBlocked)) {
                        SnakeGame.actions.showToastText(lockedMessage);
                    } else {
                        // Fills the first free unlocked slot, in the order one, two, three.
                        if (world.snake.moduleSlotOne == null) {
                            world.snake.moduleSlotOne = selectedModule;
                        } else if (world.snake.moduleSlotTwo == null && !world.snake.moduleSlotTwoIsBlocked) {
                            world.snake.moduleSlotTwo = selectedModule;
                        } else if (world.snake.moduleSlotThree == null && !world.snake.moduleSlotThreeIsBlocked) {
                            world.snake.moduleSlotThree = selectedModule;
                        }

                        // Property 8 is added to the snake's maximum health while the module is
                        // equipped; current health is not raised here.
                        if (selectedModule.propertiesMap.containsKey(8)) {
                            world.snake.setMaxHealthOfSnake((world.snake.getMaxHealthOfSnake() + (Float) selectedModule.propertiesMap.get(8)));
                        }
                        world.snake.inventoryModuleArray.remove(selectedModule);

                        // Cleared so that the panel stops showing a module that now sits in a
                        // slot.
                        selectedModule = null;
                        updateInventoryScroll();
                        chooseAction();
                    }
                }

                // Returns the selected slot's module to the end of the inventory. Only one slot
                // flag can be set, so only one slot is emptied.
                if (Collisions.containsPointXY(unequipButton, touchPoint.x, touchPoint.y) && !addNodeSelected && !nodeSelected && !actionAvailable && !canShoot && !canUpgradeHead && !canBomb && !canUpgradeDefense
                        && (slotOneSelected || slotTwoSelected || slotThreeSelected)) {
                    if (slotOneSelected && world.snake.moduleSlotOne != null) {
                        // Takes back the property-8 health bonus and clamps current health to the
                        // lowered maximum.
                        if (world.snake.moduleSlotOne.propertiesMap.containsKey(8)) {
                            world.snake.setMaxHealthOfSnake((world.snake.getMaxHealthOfSnake() - (Float) world.snake.moduleSlotOne.propertiesMap.get(8)));
                            if (world.snake.getHealthOfSnake() > world.snake.getMaxHealthOfSnake()) {
                                world.snake.setHealthOfSnake(world.snake.getMaxHealthOfSnake());
                            }
                            if (world.snake.getHealthOfSnake() > world.snake.getMaxHealthOfSnake()) {
                                world.snake.setHealthOfSnake(world.snake.getMaxHealthOfSnake());
                            }
                        }

                        world.snake.inventoryModuleArray.add(world.snake.moduleSlotOne);
                        updateInventoryScroll();
                        world.snake.moduleSlotOne = null;
                    }

                    if (slotTwoSelected && world.snake.moduleSlotTwo != null) {

                        if (world.snake.moduleSlotTwo.propertiesMap.containsKey(8)) {
                            world.snake.setMaxHealthOfSnake((world.snake.getMaxHealthOfSnake() - (Float) world.snake.moduleSlotTwo.propertiesMap.get(8)));
                            if (world.snake.getHealthOfSnake() > world.snake.getMaxHealthOfSnake()) {
                                world.snake.setHealthOfSnake(world.snake.getMaxHealthOfSnake());
                            }
                            if (world.snake.getHealthOfSnake() > world.snake.getMaxHealthOfSnake()) {
                                world.snake.setHealthOfSnake(world.snake.getMaxHealthOfSnake());
                            }
                        }

                        world.snake.inventoryModuleArray.add(world.snake.moduleSlotTwo);
                        updateInventoryScroll();
                        world.snake.moduleSlotTwo = null;
                    }

                    if (slotThreeSelected && world.snake.moduleSlotThree != null) {
                        if (world.snake.moduleSlotThree.propertiesMap.containsKey(8)) {
                            world.snake.setMaxHealthOfSnake((world.snake.getMaxHealthOfSnake() - (Float) world.snake.moduleSlotThree.propertiesMap.get(8)));
                            if (world.snake.getHealthOfSnake() > world.snake.getMaxHealthOfSnake()) {
                                world.snake.setHealthOfSnake(world.snake.getMaxHealthOfSnake());
                            }
                            if (world.snake.getHealthOfSnake() > world.snake.getMaxHealthOfSnake()) {
                                world.snake.setHealthOfSnake(world.snake.getMaxHealthOfSnake());
                            }
                        }

                        world.snake.inventoryModuleArray.add(world.snake.moduleSlotThree);
                        updateInventoryScroll();
                        world.snake.moduleSlotThree = null;
                    }

                    chooseAction();
                }


                // unlock the selected module slot for score points
                if (Collisions.containsPointXY(buyButton, touchPoint.x, touchPoint.y) && !addNodeSelected && !nodeSelected && !actionAvailable && !canShoot && !canUpgradeHead && !canBomb && !canUpgradeDefense
                        && (slotTwoSelected || slotThreeSelected)) {


                    // Unlocks a locked slot for its price when the score covers it.
                    if (slotTwoSelected && world.snake.moduleSlotTwoIsBlocked && world.getScore() >= world.snake.moduleSlotTwoUnlockPrice) {
                        world.snake.moduleSlotTwoIsBlocked = false;
                        world.addScore(-world.snake.moduleSlotTwoUnlockPrice);
                    }

                    if (slotThreeSelected && world.snake.moduleSlotThreeIsBlocked && world.getScore() >= world.snake.moduleSlotThreeUnlockPrice) {
                        world.snake.moduleSlotThreeIsBlocked = false;
                        world.addScore(-world.snake.moduleSlotThreeUnlockPrice);

                        // The achievement flag stays set in settings when there is no network, so
                        // it can be unlocked later.
                        settings.achievementModificationMaster = true;
                        if (actions.isNetworkAvailable() && settings.achievementModificationMaster) {
                            actions.unlockModificationMaster();
                            settings.achievementModificationMaster = false;
                        }

                    }

                }

                // Commander buttons are checked on every tap, whatever is selected.
                handleCommanderButtons();

            }
        }
    }

    /**
     * Selects the tapped module slot and clears the node, add-node, action and inventory
     * selections, so the slot panel is the only one drawn.
     */
    public void updateModuleSelection() {
        boolean selectionMade = false;

        if (Collisions.containsPointXY(moduleSlotOneArea, touchPoint.x,
                touchPoint.y)) {
            slotOneSelected = true;
            slotTwoSelected = false;
            slotThreeSelected = false;
            selectionMade = true;
        }

        if (Collisions.containsPointXY(moduleSlotTwoArea, touchPoint.x,
                touchPoint.y)) {
            slotTwoSelected = true;
            slotOneSelected = false;
            slotThreeSelected = false;
            selectionMade = true;
        }

        if (Collisions.containsPointXY(moduleSlotThreeArea, touchPoint.x,
                touchPoint.y)) {
            slotThreeSelected = true;
            slotTwoSelected = false;
            slotOneSelected = false;
            selectionMade = true;
        }

        // Only a hit clears the other selections; a tap elsewhere leaves the slot selection as it
        // is.
        if (selectionMade) {
            addNodeSelected = false;
            nodeSelected = false;
            actionAvailable = false;
            canShoot = false;
            canUpgradeHead = false;
            canBomb = false;
            canUpgradeDefense = false;
            selectedModule = null;
        }
    }

    // Conteiners
    // Texts queued for drawing
    private ArrayList floatingTexts = new ArrayList();
    private String infoText = null;
    /**
     * Bound for the free death box
     */
    private Rectangle deathBoxBounds = new Rectangle();
    boolean paused;

    /**
     * Selects the tapped module among the six visible ones, indices inventoryPage*2 to
     * inventoryPage*2 + 5. Their rectangles are set by drawPanel, so hit tests use the last drawn
     * positions; modules off the page keep older rectangles and are not tested.
     */
    public void selectInventoryModule() {

        int startIndex = inventoryPage * 2;
        for (int i = startIndex; i < startIndex + 6; i++) {
            if (i < world.snake.inventoryModuleArray.size()) {
                Module module = world.snake.inventoryModuleArray.get(i);

                // A hit clears every node and slot selection, so only the module panel applies.
                if (Collisions.containsPointXY(module.rectangle, touchPoint.x, touchPoint.y)) {
                    addNodeSelected = false;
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
     * Selects the tapped node, using the rectangles from layoutAndAddHints, and offers an upgrade
     * for it. A typed node below level 6 gets its own branch, and a plain node gets a branch it
     * can afford; a maxed node is selected with no action. The add slot is checked last and wins
     * over a node.
     */
    public void selectSnakeNode() {

        for (int i = 0; i < world.snake.SnakeArray.size(); i++) {
            boolean nodeContains = Collisions.containsPointXY(world.snake.SnakeArray.get(i).rectangle,
                    touchPoint.x, touchPoint.y);

            if (nodeContains) {
                nodeSelected = true;
                selectedNodeIndex = i;
                addNodeSelected = false;
                actionAvailable = false;
                canUpgradeHead = false;
                canUpgradeDefense = false;
                canBomb = false;
                canShoot = false;

                // The head (type 0) upgrades itself while below level 6.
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

                // Plain node: each branch is tried against its first price, and the last one that
                // passes wins, in the order energetic, fabric, shooting. When none is affordable,
                // shooting is offered anyway.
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
        // The add slot only counts while the snake has fewer than 11 nodes.
        boolean snakeTail = Collisions.containsPointXY(addSnakeRect, touchPoint.x, touchPoint.y);
        if (snakeTail && world.snake.SnakeArray.size() < 11) {
            nodeSelected = false;
            addNodeSelected = true;
            actionAvailable = false;
            canShoot = false;
            canUpgradeHead = false;
            canBomb = false;
            canUpgradeDefense = false;
        }
    }

    /**
     * Applies a tap to the current selection: choose an upgrade branch, sell the last plain node,
     * sell a node's upgrades, grow the snake or buy the chosen upgrade. Each purchase or sale ends
     * with chooseAction, which selects the next default.
     */
    private void handleSelectionTap() {
        if (nodeSelected) {
            // Node 0 is recognised by its index here, not by its type, and headUpgradeArea is its only
            // choice.
            if (selectedNodeIndex == 0 &&
                    world.snake.SnakeArray.get(selectedNodeIndex).level != 6) {
                if (Collisions.containsPointXY(headUpgradeArea, touchPoint.x, touchPoint.y)) {
                    actionAvailable = true;
                    canUpgradeHead = true;
                    canUpgradeDefense = false;
                    canBomb = false;
                    canShoot = false;
                }
            } else if (world.snake.SnakeArray.get(selectedNodeIndex).typeOfNode == 1) {
                if (Collisions.containsPointXY(energeticNodeArea, touchPoint.x, touchPoint.y)) {
                    actionAvailable = true;
                    canUpgradeDefense = true;
                    canUpgradeHead = false;
                    canBomb = false;
                    canShoot = false;
                }
                if (Collisions.containsPointXY(shootingNodeArea, touchPoint.x, touchPoint.y)) {
                    actionAvailable = true;
                    canShoot = true;
                    canUpgradeHead = false;
                    canBomb = false;
                    canUpgradeDefense = false;
                }
                if (Collisions.containsPointXY(fabricNodeArea, touchPoint.x, touchPoint.y)) {
                    actionAvailable = true;
                    canBomb = true;
                    canUpgradeHead = false;
                    canShoot = false;
                    canUpgradeDefense = false;
                }
            } else if (world.snake.SnakeArray.get(selectedNodeIndex).typeOfNode == 2 &&
                    (world.snake.SnakeArray.get(selectedNodeIndex)).level != 6) {
                // Upgraded nodes can only continue their own branch, and not past level 6.
                if (Collisions.containsPointXY(energeticNodeArea, touchPoint.x, touchPoint.y)) {
                    actionAvailable = true;
                    canUpgradeDefense = true;
                    canUpgradeHead = false;
                    canBomb = false;
                    canShoot = false;
                }
            } else if (world.snake.SnakeArray.get(selectedNodeIndex).typeOfNode == 3 &&
                    (world.snake.SnakeArray.get(selectedNodeIndex)).level != 6) {
                if (Collisions.containsPointXY(shootingNodeArea, touchPoint.x, touchPoint.y)) {
                    actionAvailable = true;
                    canShoot = true;
                    canUpgradeHead = false;
                    canBomb = false;
                    canUpgradeDefense = false;
                }
            } else if (world.snake.SnakeArray.get(selectedNodeIndex).typeOfNode == 4 &&
                    (world.snake.SnakeArray.get(selectedNodeIndex)).level != 6) {
                if (Collisions.containsPointXY(fabricNodeArea, touchPoint.x, touchPoint.y)) {
                    actionAvailable = true;
                    canBomb = true;
                    canUpgradeHead = false;
                    canShoot = false;
                    canUpgradeDefense = false;
                }
            }

            // Selling the last plain node returns half of the growth cost
            boolean nodeSold = false;
            // Only the last node may be sold, only if it is plain, and only beyond index 3, so at
            // least four nodes remain.
            if (Collisions.containsPointXY(sellButton, touchPoint.x, touchPoint.y) &&
                    world.snake.SnakeArray.get(selectedNodeIndex).typeOfNode == 1 &&
                    selectedNodeIndex == world.snake.SnakeArray.size() - 1 &&
                    selectedNodeIndex > 3) {
                // The growth cost is read before the node is removed; with a cost of 1500 the
                // refund is 750.
                int growthCost = world.snake.getGrowthCost();
                int sellValue = growthCost / 2;
                world.snake.SnakeArray.remove(selectedNodeIndex);
                world.addScore(sellValue);
                // Removes the 200 health that each node adds when bought, then clamps health and
                // shield to the new maximum.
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
                // Stops the sell-upgrade check below from reading the removed index.
                nodeSold = true;
            }

            // Downgrading a node refunds everything spent on its upgrades
            if (!nodeSold && Collisions.containsPointXY(sellUpgradeButton, touchPoint.x, touchPoint.y) &&
                    ((world.snake.SnakeArray.get(selectedNodeIndex).typeOfNode == 2)
                            || (world.snake.SnakeArray.get(selectedNodeIndex).typeOfNode == 4)
                            || (world.snake.SnakeArray.get(selectedNodeIndex).typeOfNode == 3)
                            || ((world.snake.SnakeArray.get(selectedNodeIndex).typeOfNode == 0) &&
                            (world.snake.SnakeArray.get(selectedNodeIndex).level > 1)))) {
                // Sums every price paid for the node's levels; for a type 2 node at level 3 this
                // is baseUpgradeCosts 0, 1 and 2.
                int costCorrection = 0;
                for (int lev = 0; lev < world.snake.SnakeArray.get(selectedNodeIndex).level; lev++) {
                    if (world.snake.SnakeArray.get(selectedNodeIndex).typeOfNode == 0) {
                        // The head starts at level 1 and its first purchase is maxUpgradeCosts[0],
                        // so lev jumps to 1 and the sum covers indices 0 to level-2. At level 3 it
                        // adds indices 0 and 1.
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

                // The head drops back to level 1; other nodes turn plain at level 1 before the
                // refund is added.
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

        // Add slot: buying grows the snake for its growth cost, which is read before the snake
        // grows.
        if (addNodeSelected) {
            if (Collisions.containsPointXY(buyButton, touchPoint.x, touchPoint.y)) {
                if (world.getScore() >= world.snake.getGrowthCost()) {
                    world.addScore(-world.snake.getGrowthCost());
                    addNodeSelected = false;
                    world.growSnake();
                    // Each bought node adds 200 maximum health, the amount that selling one
                    // removes.
                    world.snake.setMaxHealthOfSnake(world.snake.getMaxHealthOfSnake() + 200.0);
                    // Achievement flags are set at 4 and 7 nodes, and they stay set in settings
                    // until a network is available.
                    if (world.snake.SnakeArray.size() >= 4) {
                        SnakeGame.settings.achievementTogetherIsBetter = true;
                    }
                    if (world.snake.SnakeArray.size() >= 7) {
                        SnakeGame.settings.achievementSizeMatters = true;
                    }

                    if (SnakeGame.actions.isNetworkAvailable()) {
                        if (SnakeGame.settings.achievementTogetherIsBetter) {
                            SnakeGame.actions.unlockTogetherIsBetter();
                            SnakeGame.settings.achievementTogetherIsBetter = false;
                        }

                        if (SnakeGame.settings.achievementSizeMatters) {
                            SnakeGame.actions.unlockSizeMatters();
                            SnakeGame.settings.achievementSizeMatters = false;
                        }
                    }
                }
                // chooseAction runs even when the score is short, moving the selection on.
                chooseAction();
            }
        } else {
            // Upgrade: at most one of the can flags is set, so at most one of the branches below
            // applies.
            if (actionAvailable && Collisions.containsPointXY(buyButton, touchPoint.x, touchPoint.y)) {
                // A plain node buys level 1 of its new branch, and other nodes buy their next
                // level. Branch prices are read at targetLevel - 1, so level 1 costs index 0.
                int targetLevel;
                if (world.snake.SnakeArray.get(selectedNodeIndex).typeOfNode == 1) {
                    targetLevel = 1;
                } else {
                    targetLevel = world.snake.SnakeArray.get(selectedNodeIndex).level + 1;
                }
                if (canUpgradeDefense &&
                        world.getScore() >= NodeOfSnake.baseUpgradeCosts.get(targetLevel - 1)) {
                    // Type and stats change first, and then the price is taken at the same index
                    // as the check.
                    world.snake.SnakeArray.get(selectedNodeIndex).setTypeOfNode((byte) 2);
                    world.snake.SnakeArray.get(selectedNodeIndex).updateStats(targetLevel);
                    world.addScore(-NodeOfSnake.baseUpgradeCosts.get(targetLevel - 1));
                    nodeSelected = false;
                    actionAvailable = false;

                    // Reaching level 6 sets the branch's achievement, which is unlocked at once
                    // when the network is up and otherwise kept in settings.
                    if (world.snake.SnakeArray.get(selectedNodeIndex).level == 6) {
                        SnakeGame.settings.achievementDefenseExpert = true;
                        if (SnakeGame.actions.isNetworkAvailable() && SnakeGame.settings.achievementDefenseExpert) {
                            SnakeGame.actions.unlockDefenseExpert();
                            SnakeGame.settings.achievementDefenseExpert = false;
                        }
                    }
                }
                if (canShoot && world.getScore() >= NodeOfSnake.fastUpgradeCosts.get(targetLevel - 1)) {
                    world.snake.SnakeArray.get(selectedNodeIndex).setTypeOfNode((byte) 3);
                    world.snake.SnakeArray.get(selectedNodeIndex).updateStats(targetLevel);
                    world.addScore(-NodeOfSnake.fastUpgradeCosts.get(targetLevel - 1));
                    nodeSelected = false;
                    actionAvailable = false;

                    if (world.snake.SnakeArray.get(selectedNodeIndex).level == 6) {
                        SnakeGame.settings.achievementShootingExpert = true;
                        if (SnakeGame.actions.isNetworkAvailable() && SnakeGame.settings.achievementShootingExpert) {
                            SnakeGame.actions.unlockShootingExpert();
                            SnakeGame.settings.achievementShootingExpert = false;
                        }
                    }
                }
                if (canBomb && world.getScore() >= NodeOfSnake.slowUpgradeCosts.get(targetLevel - 1)) {
                    world.snake.SnakeArray.get(selectedNodeIndex).setTypeOfNode((byte) 4);
                    world.snake.SnakeArray.get(selectedNodeIndex).updateStats(targetLevel);
                    world.addScore(-NodeOfSnake.slowUpgradeCosts.get(targetLevel - 1));
                    nodeSelected = false;
                    actionAvailable = false;

                    if (world.snake.SnakeArray.get(selectedNodeIndex).level == 6) {
                        SnakeGame.settings.achievementBombExpert = true;
                        if (SnakeGame.actions.isNetworkAvailable() && SnakeGame.settings.achievementBombExpert) {
                            SnakeGame.actions.unlockBombExpert();
                            SnakeGame.settings.achievementBombExpert = false;
                        }
                    }
                }
                // The head's price index is targetLevel - 2 because the head starts at level 1; at
                // level 2 the next level costs maxUpgradeCosts[1].
                if (canUpgradeHead &&
                        world.getScore() >= NodeOfSnake.maxUpgradeCosts.get(targetLevel - 2)) {
                    // canUpgradeHead is only set for node 0, so the head is addressed directly.
                    world.snake.SnakeArray.get(0).updateStats(world.snake.SnakeArray.get(0).level + 1);
                    world.addScore(-NodeOfSnake.maxUpgradeCosts.get(targetLevel - 2));
                    nodeSelected = false;
                    actionAvailable = false;

                    if (world.snake.SnakeArray.get(0).level == 6) {
                        SnakeGame.settings.achievementFriendWithYourHead = true;
                        if (SnakeGame.actions.isNetworkAvailable() && SnakeGame.settings.achievementFriendWithYourHead) {
                            SnakeGame.actions.unlockFriendWithYourHead();
                            SnakeGame.settings.achievementFriendWithYourHead = false;
                        }
                    }
                }
                chooseAction();
            }
        }
    }

    /**
     * Buttons of the level-cleared screen (state 3), tested against tempVector. OK returns to the
     * level map and clears the static trail lists. Share posts a text naming the planet, with '
     * X2' when the planet is in the completed-X2 set for the current difficulty, and only runs on
     * Android.
     */
    final void shareDefense() {
        if (!SnakeGame.settings.ClassicGameMode) {
            if (Collisions.containsPointXY(okButton, tempVector.x, tempVector.y)) {
                game.setScreen(SnakeGame.levelMapScreen);
                // The trail lists are static, so they are cleared when leaving this world.
                World.snakeTrail.clear();
                World.missileTrails.clear();
                World.enemyTrails.clear();
            }
            if (Collisions.containsPointXY(shareDefenseButton, tempVector.x, tempVector.y)) {
                if (Gdx.app.getType() == ApplicationType.Android) {
                    // The planet key is only used to check whether its X2 run is done; the shared
                    // text uses planetNameText.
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
                    if (SnakeGame.settings.LANGUAGE == 0) {
                        SnakeGame.actions.shareText("I have defended " + planetNameText +
                                (isDoubleLevel ? " X2" : "") +
                                " in  Snake Defender  :)  https://store.example/apps/snakedefender");

                    } else if (SnakeGame.settings.LANGUAGE == 1) {
                        SnakeGame.actions.shareText("Я защитил " + planetNameText +
                                (isDoubleLevel ? " X2" : "") +
                                "  в Snake Defender  :)  https://store.example/apps/snakedefender");
                    }
                }
            }
        }
    }

    /**
     * Handles the end-screen buttons for both modes. In hardcore mode, the restartButton and the
     * death-box option are disabled.
     */
    final void handleActionButtons() {
        // Toast text for the screenshot share, chosen by language.
        String message = null;
        if (!SnakeGame.settings.ClassicGameMode) {
            // Career back button: goes to the level map and clears the static trails.
            if (Collisions.containsPointXY(leftButtonBounds, tempVector.x, tempVector.y)) {
                game.setScreen(SnakeGame.levelMapScreen);
                World.snakeTrail.clear();
                World.missileTrails.clear();
                World.enemyTrails.clear();
            }
            if (!SnakeGame.settings.isHardcore &&
                    Collisions.containsPointXY(restartButton, tempVector.x, tempVector.y)) {
                // Restart clears the saved normal world before switching to the game screen, so no
                // saved normal world remains.
                Settings.normalWorld = null;
                game.setScreen(SnakeGame.gameScreen);
                World.snakeTrail.clear();
                World.missileTrails.clear();
                World.enemyTrails.clear();
            }
            // Death box: spends a free death to keep the level's rewards, or opens the shop on
            // item 3 when none are left. finished stops a second use.
            if (Collisions.containsPointXY(deathBoxBounds, tempVector.x, tempVector.y) &&
                    !SnakeGame.settings.isHardcore && !finished) {
                if (SnakeGame.settings.initialFreeDeathLeft > 0) {
                    SnakeGame.settings.initialFreeDeathLeft--;
                    applyResults();
                } else if (SnakeGame.settings.initialFreeDeathLeft <= 0) {
                    SnakeGame.shopScreen.pendingModule = 3;
                    SnakeGame.shopScreen.fromGame = true;
                    Logger.log("We had to get to the inApp screen to buy " +
                            "IN_APP_SAVE_COLLECTED");
                    SnakeGame.shopScreen.pendingModule = 3;
                    game.setScreen(SnakeGame.shopScreen);
                }
            }
        } else if (SnakeGame.settings.ClassicGameMode) {
            // The classic back button goes to the main menu.
            if (Collisions.containsPointXY(leftButtonBounds, tempVector.x, tempVector.y)) {
                game.setScreen(SnakeGame.mainMenuScreen);
            }
            if (Collisions.containsPointXY(restartButton, tempVector.x, tempVector.y)) {
                game.setScreen(SnakeGame.gameScreen);
                // Shows a fullscreen ad when the game count is a multiple of 4; the count is not
                // changed here.
                if (SnakeGame.settings.classicGamesPlayed % 4 == 0) {
                    SnakeGame.actions.showFullscreenAd();
                }
            }
            // Share score posts the current score in a text; Android only.
            if (Collisions.containsPointXY(shareScoreButton, tempVector.x, tempVector.y)) {
                if (Gdx.app.getType() == ApplicationType.Android) {
                    if (SnakeGame.settings.LANGUAGE == 0) {
                        SnakeGame.actions.shareText("My result " +
                                String.valueOf(world.getScore()) +
                                " points in  Snake Defender (classic mode). Try to beat :)  https://store.example/apps/snakedefender");

                    } else if (SnakeGame.settings.LANGUAGE == 1) {
                        SnakeGame.actions.shareText("Мой результат " +
                                String.valueOf(world.getScore()) +
                                " очков в Snake Defender (классический режим). Попробуйте побить :)  https://store.example/apps/snakedefender");
                    }
                }
            }
            // Screenshot share only starts the wait here; the state 4 step in update takes the
            // picture after messageTimer runs out.
            if (Collisions.containsPointXY(shareScreenshotButton, tempVector.x, tempVector.y)) {
                if (Gdx.app.getType() == ApplicationType.Android) {
                    if (SnakeGame.settings.LANGUAGE == 0) {
                        message = "Please wait - it may take few seconds";
                    } else if (SnakeGame.settings.LANGUAGE == 1) {
                        message = "Подождите - это может занять несколько секунд";
                    }
                    SnakeGame.actions.showToastText(message);
                    showingMessage = true;
                    messageTimer = 0.075F;
                }
            }
        }
    }

    /**
     * Hints that belong to the pause menu (11 to 16, 22, 23 and 30). drawDialog draws the pause
     * menu behind them, and drawHud shows the commander and node panels while they are up.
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
     * Index 100 or more covers the shop offers (100 to 104), the buildHint tips (200) and the
     * warning panels (1000). drawDialog draws the start overlay behind them and no pause icon, and
     * show() turns on ads for them.
     */
    public boolean isBonusItem(DialogPanel panel) {
        return panel.index >= 100;
    }

    /**
     * Draws one frame inside a single batch pass: the world, the top interface strip, the overlay
     * for screenState, and then drawHud, which also empties floatingTexts.
     */
    public void draw(float dt) {
        // Only the color buffer is cleared each frame.
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        batch.begin();
        worldRenderer.draw();
        // Top interface strip, 28 units tall, 68 units below the top.
        batch.draw(Assets.interfaceLine, 0.0F, screenHeight - 68.0F * scale,
                screenWidth, 28.0F * scale);

        switch (screenState) {
            // State 0 is the start overlay: the classic intro or the career play button.
            case 0:
                drawClassicModeHud();
                break;
            case 1:
                drawGameHud();
                break;
            case 2:
                drawMainMenu();
                break;
            // State 3 is the level-cleared screen.
            case 3:
                showSafeMessage();
                break;
            case 4:
                drawGameOver();
                break;
            case 5:
                drawDialog();
                break;
            default:
        }

        drawHud();
        batch.end();
    }

    /**
     * Draws the front hint in state 5. It picks the screen behind it by hint type, draws its
     * pointing arrow, and queues its texts in highlight colour so that drawHud draws them over the
     * panel background.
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

            // Anchored hints show an animated arrow, rotated by the panel's angle around its
            // centre.
            if (panel.anchored) {
                batch.draw(Assets.arrowHintAnimation.getKeyFrame(animationFrame, 0),
                        panel.anchorBounds.x, panel.anchorBounds.y,
                        panel.anchorBounds.width / 2, panel.anchorBounds.height / 2, panel.anchorBounds.width, panel.anchorBounds.height, 1, 1,
                        panel.angle);
            }

            if (panel.message != null) {
                // The message is wrapped to the panel width and centred, starting one margin below
                // the panel top.
                floatingTexts.add(new TextItem(panel.message, panel.bounds.x + DialogPanel.padding,
                        panel.bounds.y + panel.bounds.height - DialogPanel.margin,
                        DialogPanel.panelWidth, Align.center));
                ((TextItem) floatingTexts.get(floatingTexts.size() - 1)).color = Settings.highlightColor;
            }

            // The title goes below the message and the icon, each of which is followed by a
            // margin.
            float labelY = panel.bounds.y + panel.bounds.height - DialogPanel.margin;

            if (panel.message != null) {
                labelY -= (new GlyphLayout(font, panel.message).height + DialogPanel.margin);
            }

            if (panel.icon != null || panel.drawableAnim != null) {
                labelY -= (panel.iconHeight + DialogPanel.margin);
            }

            floatingTexts.add(new TextItem(panel.title, panel.bounds.x + DialogPanel.padding, labelY,
                    DialogPanel.panelWidth, Align.center));
            ((TextItem) floatingTexts.get(floatingTexts.size() - 1)).color = Settings.highlightColor;

            // Button labels sit one padding in and one margin below the top of their boxes.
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

        // The pause icon is 33 by 38 units scaled and is centred in pauseButton. With scale 1 and a
        // width of 200, its x is pauseButton.x + 100 - 16.5.
        if (hints.size() == 0 || !isBonusItem((DialogPanel) hints.get(0))) {
            batch.draw(Assets.pause, pauseButton.x + pauseButton.width / 2 - 33 * scale / 2,
                    pauseButton.y + pauseButton.height / 2 - 38 * scale / 2,
                    33 * scale, 38 * scale);
        }
    }

    //cached text labels
    BitmapFontCache enemiesCache;
    /**
     * Cached HUD labels. Each cache keeps its last text, and drawHud calls setText only when the
     * text changes; show() creates them with an empty string so the first frame always sets them.
     */
    String enemiesCacheText;
    BitmapFontCache healthCache;
    String healthCacheText;
    BitmapFontCache waveLabel;
    String waveText;
    BitmapFontCache scoreCache;
    String scoreCacheText;
    private String bombCountText;
    Rectangle homeArea;

    // Draws the heads-up display: shield, wave and score texts, the commander and module panels,
    // the node details, the dialog panel and the floating texts.
    public void drawHud() {
        if (!SnakeGame.settings.ClassicGameMode) {
            // The shield line is drawn at 0.7 scale, and the font goes back to 1.0 after it.
            font.getData().setScale(0.7f);
            // Health and maximum, with the shield in brackets when there is any, for example
            // 850/1200 (+40).
            String shieldText = "" + (int) world.snake.getHealthOfSnake() + "/" + (int) world.snake.getMaxHealthOfSnake();
            if (world.snake.getShieldCapacity() > 0.0d) {
                shieldText += " (+" + (int) world.snake.getShieldCapacity() + ")";
            }
            if (!healthCacheText.equals(shieldText)) {
                healthCacheText = shieldText;
                // Centred on a quarter of the field width, 1.4 tiles above the field; the colour
                // is set with the text.
                healthCache.setText(healthCacheText, (World.FIELD_WIDTH * tileSize) / 2 / 2 - new GlyphLayout(font, healthCacheText).width / 2.0f, (World.FIELD_HEIGHT + 1.4f) * tileSize);
                healthCache.setColor(new Color(0.09019608f, 0.40392157f, 0.47058824f, 1.0f));
            }
            healthCache.draw(batch);
            font.getData().setScale(1.0f);
            // The countdown and the bomb count only show during play.
            if (screenState == 1) {
                if (Settings.debugMode) {
                    if (World.isActive) {
                        this.font.setColor(Color.GREEN);
                    }
                    font.draw(batch, "CH.", chatButtonArea.x + 15, chatButtonArea.y + 40);
                    this.font.setColor(Settings.accentColor);
                }
                if (world.arrayOfEnemyWaves.size() != 0) {
                    // The countdown shows only while the world runs, the first wave's enemy list
                    // is empty and more waves follow. The time left is delayForWave minus the time
                    // since deltaForEnemyToAppear, divided by 1000.
                    if (world.state == 0 && ((EnemyWave) world.arrayOfEnemyWaves.get(0)).arrayOfEnemies.size() == 0 && world.arrayOfEnemyWaves.size() > 1) {
                        // With the field clear, the countdown and upgradeTimeText are always shown.
                        // With enemies still on the field, only the last 3000 ms are counted down.
                        if (world.EnemyArray.size() == 0) {
                            font.draw(batch, countdownPrefix + ((((EnemyWave) world.arrayOfEnemyWaves.get(0)).delayForWave - (world.delta - world.deltaForEnemyToAppear)) / 1000), screenWidth * 0.25f, screenHeight * 0.5f);
                            font.draw(batch, upgradeTimeText, screenWidth * 0.28f, screenHeight * 0.46f);
                        } else if (((EnemyWave) world.arrayOfEnemyWaves.get(0)).delayForWave - (world.delta - world.deltaForEnemyToAppear) < 3000) {
                            font.draw(batch, countdownPrefix + ((((EnemyWave) world.arrayOfEnemyWaves.get(0)).delayForWave - (world.delta - world.deltaForEnemyToAppear)) / 1000), screenWidth * 0.25f, screenHeight * 0.5f);
                        }
                    }
                }
                // The counter only appears when some node is a fabric node (type 4).
                boolean bomb = false;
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
                    // Counts the fabric nodes with a bomb ready; the cached label changes only
                    // when that number does.
                    int bombNodeCount = 0;
                    Iterator it2 = world.snake.SnakeArray.iterator();
                    while (true) {
                        if (it2.hasNext()) {
                            NodeOfSnake node = (NodeOfSnake) it2.next();
                            if (node.typeOfNode == 4 && node.bombCreated) {
                                bombNodeCount++;
                            }
                        } else {
                            break;
                        }
                    }
                    if (!bombCountText.equals("" + bombNodeCount)) {
                        bombCountText = "" + bombNodeCount;
                        // Placed at 80% across and 20% up the bomb button.
                        bombCountLabel.setText(bombCountText, bombArea.x + (bombArea.width * 0.8f), bombArea.y + (bombArea.height * 0.2f));
                    }
                    bombCountLabel.draw(batch);
                }
            }
            // The planet and the X2 flag come from the hardcore or normal fields, depending on the
            // difficulty.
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
                // SOLAR_SYSTEM shows only the current wave; other planets show current and total,
                // for example Waves 3/10.
                if (planet == "SOLAR_SYSTEM") {
                    text = "" + wavesLabel + world.numberOfCurrentWave;
                } else {
                    text = "" + wavesLabel + world.numberOfCurrentWave + "/" + world.totalNumberOfWaves;
                }
                if (!waveText.equals(text)) {
                    waveText = text;
                    waveLabel.setText(waveText, (screenWidth * 0.53f), screenHeight - 13 * scale);
                }
                waveLabel.draw(batch);
                // Enemies left in the first wave.
                if (!enemiesCacheText.equals(enemiesLabel + ((EnemyWave) world.arrayOfEnemyWaves.get(0)).arrayOfEnemies.size())) {
                    enemiesCacheText = enemiesLabel + ((EnemyWave) world.arrayOfEnemyWaves.get(0)).arrayOfEnemies.size();
                    enemiesCache.setText(enemiesCacheText, (screenWidth * 0.683f), screenHeight - 13 * scale);
                }
                enemiesCache.draw(batch);
            }
            // Commander and node panel texts for the pause menu, or while a pause-menu hint is in
            // front.
            if (screenState == 2 || (screenState == 5 && hints.size() != 0 && isSpecialSlot(((DialogPanel) hints.get(0))))) {
                if (SnakeGame.settings.LANGUAGE == 0) {
                    font.draw(batch, planetNameText + (isOn ? "(X2)" : ""), (int) (screenWidth * 0.7), (int) (screenHeight * 0.9));
                } else if (SnakeGame.settings.LANGUAGE == 1) {
                    font.draw(batch, planetNameText + (isOn ? "(X2)" : ""), (int) (screenWidth * 0.7), (int) (screenHeight * 0.9));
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
                // Commander texts are drawn at 0.85 scale.
                this.font.getData().setScale(0.85f);
                // '-' is shown only above level 0 and '+' only below level 10, the same limits
                // that handleCommanderButtons keeps.
                if (world.commander.getDamageLevel() != 0) {
                    font.draw(batch, "-", damageDownButton.x + damageDownButton.width / 2 - new GlyphLayout(font, "-").width / 2f, damageDownButton.y + damageDownButton.height / 2 + new GlyphLayout(font, "-").height / 2f);
                }
                if (world.commander.getDamageLevel() != 10) {
                    font.draw(batch, "+", damageUpButton.x + damageUpButton.width / 2 - new GlyphLayout(font, "+").width / 2f, damageUpButton.y + damageUpButton.height / 2 + new GlyphLayout(font, "+").height / 2f);
                }
                font.draw(batch, powerWord, damageDownButton.x, damageDownButton.y + damageDownButton.height + 28 * scale);
                // The bonus is shown as a percent, so 0.15 becomes +15%.
                font.draw(batch, "+" + Math.round(100 * world.commander.getDamageBonus()) + "%", damageUpButton.x - 12 * scale, damageDownButton.y + damageDownButton.height + 28 * scale);
                String number = "" + lv + " " + world.commander.getDamageLevel();
                // Centred between the left edge of the minus button and the right edge of the plus
                // button: 5 and 185 at scale 1, so around 95.
                font.draw(batch, number, damageDownButton.x + (damageDownButton.width + damageUpButton.x - damageDownButton.x) / 2 - new GlyphLayout(font, number).width / 2f, damageDownButton.y + 40 * scale);
                if (world.commander.getFireRateLevel() != 0) {
                    font.draw(batch, "-", bottomLeftButton.x + bottomLeftButton.width / 2 - new GlyphLayout(font, "-").width / 2f, bottomLeftButton.y + bottomLeftButton.height / 2 + new GlyphLayout(font, "-").height / 2f);
                }
                if (world.commander.getFireRateLevel() != 10) {
                    font.draw(batch, "+", bottomRightButton.x + bottomRightButton.width / 2 - new GlyphLayout(font, "+").width / 2f, bottomRightButton.y + bottomRightButton.height / 2 + new GlyphLayout(font, "+").height / 2f);
                }
                font.draw(batch, attackRateWord, bottomLeftButton.x, bottomLeftButton.y + bottomLeftButton.height + 28 * scale);
                font.draw(batch, "+" + Math.round(100 * world.commander.getFireRateBonus()) + "%", bottomRightButton.x - 12 * scale, bottomLeftButton.y + bottomLeftButton.height + 28 * scale);
                number = "" + lv + " " + world.commander.getFireRateLevel();
                font.draw(batch, number, bottomLeftButton.x + (bottomLeftButton.width + bottomRightButton.x - bottomLeftButton.x) / 2 - new GlyphLayout(font, number).width / 2f, bottomLeftButton.y + 40 * scale);
                if (world.commander.getDefenseLevel() != 0) {
                    font.draw(batch, "-", defenseDownButton.x + defenseDownButton.width / 2 - new GlyphLayout(font, "-").width / 2f, defenseDownButton.y + defenseDownButton.height / 2 + new GlyphLayout(font, "-").height / 2f);
                }
                if (world.commander.getDefenseLevel() != 10) {
                    font.draw(batch, "+", defenseUpButton.x + defenseUpButton.width / 2 - new GlyphLayout(font, "+").width / 2f, defenseUpButton.y + defenseUpButton.height / 2 + new GlyphLayout(font, "+").height / 2f);
                }
                font.draw(batch, defense, defenseDownButton.x, defenseDownButton.y + defenseDownButton.height + 28 * scale);
                font.draw(batch, "+" + Math.round(100 * world.commander.getDefenseBonus()) + "%", defenseUpButton.x - 12 * scale, defenseDownButton.y + defenseDownButton.height + 28 * scale);
                number = "" + lv + " " + world.commander.getDefenseLevel();
                font.draw(batch, number, defenseDownButton.x + (defenseDownButton.width + defenseUpButton.x - defenseDownButton.x) / 2 - new GlyphLayout(font, number).width / 2f, defenseDownButton.y + 40 * scale);
                // Commander level and free points, below the experience bar.
                font.draw(batch, levelWord + world.commander.level + "  " + upPointsWord + world.commander.getAvailablePoints(), commanderBarBounds.x, commanderBarBounds.y - 19 * scale);
                this.font.getData().setScale(1.0f);
                // A slot's details show only while no node or add slot is selected and no node
                // action is offered.
                if (slotOneSelected && !addNodeSelected && !nodeSelected && !actionAvailable && !canShoot && !canUpgradeHead && !canBomb && !canUpgradeDefense) {
                    // Slot heading, with (empty) when nothing is equipped; the module's details
                    // and the unequip label follow.
                    font.draw(batch, slotLabel + " 1" + " - " + (world.snake.moduleSlotOne == null ? "(" + emptySlotText + ")" : ""), centerPanel.x + screenWidth * 0.15f, centerPanel.y + centerPanel.height - bottomMargin);
                    if (world.snake.moduleSlotOne != null) {
                        Module b = world.snake.moduleSlotOne;
                        drawModuleInfo(b);
                        font.draw(batch, unequipLabel, unequipButton.x + unequipButton.width / 2 - new GlyphLayout(font, unequipLabel).width / 2f, unequipButton.y + unequipButton.height / 2 + new GlyphLayout(font, unequipLabel).height / 2f);
                    }
                }
                if (slotTwoSelected && !addNodeSelected && !nodeSelected && !actionAvailable && !canShoot && !canUpgradeHead && !canBomb && !canUpgradeDefense) {
                    // The slot 2 heading says (locked) or (empty), and the unlock price turns red
                    // while the score is short.
                    font.draw(batch, slotLabel + " 2" + " - " + (world.snake.moduleSlotTwoIsBlocked ? "(" + blockedSlotText + ")" : "") + (world.snake.moduleSlotTwo == null && !world.snake.moduleSlotTwoIsBlocked ? "(" + emptySlotText + ")" : ""), centerPanel.x + screenWidth * 0.15f, centerPanel.y + centerPanel.height - bottomMargin);
                    if (world.snake.moduleSlotTwoIsBlocked) {
                        if (world.getScore() < world.snake.moduleSlotTwoUnlockPrice) {
                            this.font.setColor(Color.RED);
                        }
                        font.draw(batch, priceLabel + world.snake.moduleSlotTwoUnlockPrice, centerPanel.x + offsetX, centerPanel.y + offsetY + 80 * scale);
                        // The colour goes back to the accent whether or not it was set to red.
                        this.font.setColor(Settings.accentColor);
                    }
                    if (world.snake.moduleSlotTwo != null) {
                        Module b = world.snake.moduleSlotTwo;
                        drawModuleInfo(b);
                        font.draw(batch, unequipLabel, unequipButton.x + unequipButton.width / 2 - new GlyphLayout(font, unequipLabel).width / 2f, unequipButton.y + unequipButton.height / 2 + new GlyphLayout(font, unequipLabel).height / 2f);
                    }
                }
                if (slotThreeSelected && !addNodeSelected && !nodeSelected && !actionAvailable && !canShoot && !canUpgradeHead && !canBomb && !canUpgradeDefense) {
                    font.draw(batch, slotLabel + " 3" + " - " + (world.snake.moduleSlotThreeIsBlocked ? "(" + blockedSlotText + ")" : "") + (world.snake.moduleSlotThree == null && !world.snake.moduleSlotThreeIsBlocked ? "(" + emptySlotText + ")" : ""), centerPanel.x + screenWidth * 0.15f, centerPanel.y + centerPanel.height - bottomMargin);
                    if (world.snake.moduleSlotThreeIsBlocked) {
                        if (world.getScore() < world.snake.moduleSlotThreeUnlockPrice) {
                            this.font.setColor(Color.RED);
                        }
                        font.draw(batch, priceLabel + world.snake.moduleSlotThreeUnlockPrice, centerPanel.x + offsetX, centerPanel.y + offsetY + 80 * scale);
                        this.font.setColor(Settings.accentColor);
                    }
                    if (world.snake.moduleSlotThree != null) {
                        Module b = world.snake.moduleSlotThree;
                        drawModuleInfo(b);
                        font.draw(batch, unequipLabel, unequipButton.x + unequipButton.width / 2 - new GlyphLayout(font, unequipLabel).width / 2f, unequipButton.y + unequipButton.height / 2 + new GlyphLayout(font, unequipLabel).height / 2f);
                    }
                }
                // Finds the selected module among the inventory by identity and draws its details,
                // sale price and equip label.
                for (int i = 0; i < world.snake.inventoryModuleArray.size() && i < world.snake.inventoryModuleArray.size(); ++i) {
                    Module b = (Module) world.snake.inventoryModuleArray.get(i);
                    if (selectedModule != null && selectedModule == b && !addNodeSelected && !nodeSelected && !actionAvailable && !canShoot && !canUpgradeHead && !canBomb && !canUpgradeDefense) {
                        drawModuleInfo(b);
                        // Gold modules (100 to 102) cannot be sold, so they get no sell label.
                        if (b.rarityType != 100 && b.rarityType != 101 && b.rarityType != 102) {
                            int cost = 0;
                            if (b.rarityType == 0) {
                                cost = 500;
                            } else if (b.rarityType == 1) {
                                cost = 2000;
                            } else if (b.rarityType == 2) {
                                cost = 10000;
                            }
                            font.draw(batch, sellLabel, sellButton.x + sellButton.width / 2 - new GlyphLayout(font, sellLabel).width / 2f, sellButton.y + sellButton.height / 2 + new GlyphLayout(font, sellLabel).height / 2f);
                            font.draw(batch, forWord + " " + cost, sellButton.x + sellButton.width + 10 * scale, sellButton.y + 30 * scale);
                        }
                        font.draw(batch, equipLabel, equipButton.x + equipButton.width / 2 - new GlyphLayout(font, equipLabel).width / 2f, equipButton.y + equipButton.height / 2 + new GlyphLayout(font, equipLabel).height / 2f);
                    }
                }
                // While the add slot is selected, the panel shows the upgrade hint and its cost, in red
                // when the score is short.
                if (addNodeSelected) {
                    font.draw(batch, usualNodeTitle, centerPanel.x + screenWidth * 0.24f, centerPanel.y + centerPanel.height - bottomMargin);
                    font.draw(batch, buyNodeText, centerPanel.x + offsetX, centerPanel.y + centerPanel.height - bottomMargin - 0.1f * screenHeight);
                    font.draw(batch, buyNodeTextContinued, centerPanel.x + offsetX, centerPanel.y + centerPanel.height - bottomMargin - 0.16f * screenHeight);
                    if (world.getScore() >= world.snake.getGrowthCost()) {
                        font.draw(batch, priceLabel + world.snake.getGrowthCost(), centerPanel.x + offsetX, centerPanel.y + offsetY + 80 * scale);
                    } else {
                        this.font.setColor(new Color(Color.RED));
                        font.draw(batch, priceLabel + world.snake.getGrowthCost() + notEnoughFundsText, centerPanel.x + offsetX, centerPanel.y + offsetY + 80 * scale);
                        this.font.setColor(new Color(Settings.accentColor));
                    }
                }
                // Node panel: the sell-upgrade refund for upgraded nodes, and the sell price for
                // the last plain node.
                if (nodeSelected) {
                    if (((NodeOfSnake) (world.snake.SnakeArray.get(selectedNodeIndex))).typeOfNode == 2 || ((NodeOfSnake) (world.snake.SnakeArray.get(selectedNodeIndex))).typeOfNode == 4 || ((NodeOfSnake) (world.snake.SnakeArray.get(selectedNodeIndex))).typeOfNode == 3 || (((NodeOfSnake) (world.snake.SnakeArray.get(selectedNodeIndex))).typeOfNode == 0 && ((NodeOfSnake) (world.snake.SnakeArray.get(selectedNodeIndex))).level > 1)) {
                        // sum of the upgrade costs paid for the node so far
                        int cost = 0;
                        for (int i = 0; i < ((NodeOfSnake) (world.snake.SnakeArray.get(selectedNodeIndex))).level; ++i) {
                            if (((NodeOfSnake) (world.snake.SnakeArray.get(selectedNodeIndex))).typeOfNode == 0) {
                                // the head starts at level 1, so its costs begin one level later
                                if (i == 0) {
                                    ++i;
                                }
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
                        font.draw(batch, sellUpgradeLabel, sellUpgradeButton.x + sellUpgradeButton.width / 2 - new GlyphLayout(font, sellUpgradeLabel).width / 2f, sellUpgradeButton.y + sellUpgradeButton.height / 2 + new GlyphLayout(font, sellUpgradeLabel).height / 2f);
                        // The refund shown is the same sum that handleSelectionTap pays.
                        font.draw(batch, forWord + " " + cost, sellUpgradeButton.x + sellUpgradeButton.width + 10 * scale, sellUpgradeButton.y + 30 * scale);
                    }
                    // Same rule as handleSelectionTap: the last node, plain, with an index above
                    // 3, for half the growth cost.
                    if (((NodeOfSnake) (world.snake.SnakeArray.get(selectedNodeIndex))).typeOfNode == 1 && selectedNodeIndex == world.snake.SnakeArray.size() - 1 && selectedNodeIndex > 3) {
                        int cost = world.snake.getGrowthCost() / 2;
                        font.draw(batch, sellLabel, sellButton.x + sellButton.width / 2 - new GlyphLayout(font, sellLabel).width / 2f, sellButton.y + sellButton.height / 2 + new GlyphLayout(font, sellLabel).height / 2f);
                        font.draw(batch, forWord + " " + cost, sellButton.x + sellButton.width + 10 * scale, sellButton.y + 30 * scale);
                    }
                } else if (!nodeSelected && !addNodeSelected && selectedModule == null && !slotOneSelected && !slotTwoSelected && !slotThreeSelected) {
                    // Nothing is selected, so the player is prompted to choose a node.
                    font.draw(batch, chooseNodeHint, screenWidth * 0.1f, screenHeight * 0.17f);
                }
                if (nodeSelected) {
                    // y of the price line, 88 units up from the bottom of centerPanel.
                    float offset = centerPanel.y + offsetY + 88 * scale;
                    if (((NodeOfSnake) (world.snake.SnakeArray.get(selectedNodeIndex))).typeOfNode == 1) {
                        font.draw(batch, nodeTypeOneText, centerPanel.x + offsetX, centerPanel.y + centerPanel.height - bottomMargin);
                        if (actionAvailable) {
                            font.draw(batch, ">", centerPanel.x + offsetX + screenWidth * 0.2f, centerPanel.y + centerPanel.height - bottomMargin);
                        }
                    }
                    // Energetic stats show for a type 2 node or while the energetic branch is
                    // chosen. level is the level being bought when an action is offered (1 for a
                    // plain node), and the current level otherwise.
                    if (((NodeOfSnake) (world.snake.SnakeArray.get(selectedNodeIndex))).typeOfNode == 2 || canUpgradeDefense) {
                        int level = ((NodeOfSnake) (world.snake.SnakeArray.get(selectedNodeIndex))).level;
                        if (actionAvailable) {
                            if (((NodeOfSnake) (world.snake.SnakeArray.get(selectedNodeIndex))).typeOfNode == 1) {
                                level = 1;
                            } else {
                                level = ((NodeOfSnake) (world.snake.SnakeArray.get(selectedNodeIndex))).level + 1;
                            }
                        }
                        // Shield per second plus module property 10, rounded to two decimals, so
                        // 1.234 becomes 1.23.
                        double rate = Math.round((NodeOfSnake.getShieldGeneratedPerSecond(2, level) + world.snake.getModuleBonus(10)) * 100.0) / 100d;
                        double previousRate = Math.round((NodeOfSnake.getShieldGeneratedPerSecond(2, level - 1) + world.snake.getModuleBonus(10)) * 100.0) / 100d;
                        double delta = Math.round((rate - previousRate) * 100) / 100d;
                        // At level 1 or 6 one value is shown. Otherwise the heading shows the
                        // current level with (+1), and the line shows the previous value with its
                        // gain.
                        if (level == 1 || ((NodeOfSnake) (world.snake.SnakeArray.get(selectedNodeIndex))).level == 6) {
                            font.draw(batch, branchTwoLabel + levelAbbrev + " " + level, centerPanel.x + screenWidth * 0.265f, centerPanel.y + centerPanel.height - bottomMargin);
                            font.draw(batch, producesShieldLabel + rate + " / " + secondsSuffix, centerPanel.x + offsetX, centerPanel.y + centerPanel.height - bottomMargin - 0.1f * screenHeight);
                        } else if (level > 1) {
                            font.draw(batch, branchTwoLabel + levelAbbrev + " " + (level - 1) + "(+1)", centerPanel.x + screenWidth * 0.17f, centerPanel.y + centerPanel.height - bottomMargin);
                            font.draw(batch, producesShieldLabel + previousRate + "(+" + delta + ")" + " / " + secondsSuffix, centerPanel.x + offsetX, centerPanel.y + centerPanel.height - bottomMargin - 0.1f * screenHeight);
                        }
                        if (actionAvailable) {
                            // The price of that level is at index level - 1 in the cost list; it
                            // turns red with notEnoughFundsText when the score is short.
                            if (world.getScore() >= (Integer) NodeOfSnake.baseUpgradeCosts.get(level - 1)) {
                                font.draw(batch, priceLabel + (Integer) NodeOfSnake.baseUpgradeCosts.get(level - 1), centerPanel.x + offsetX, offset);
                            } else {
                                this.font.setColor(new Color(Color.RED));
                                font.draw(batch, priceLabel + (Integer) NodeOfSnake.baseUpgradeCosts.get(level - 1) + notEnoughFundsText, centerPanel.x + offsetX, offset);
                                this.font.setColor(new Color(Settings.accentColor));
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
                        // Bomb damage: the base value plus module property 2, times 1 plus the
                        // commander damage bonus, rounded to two decimals.
                        double dmg = Math.round((NodeOfSnake.getDamage(4, level) + world.snake.getModuleBonus(2)) * (1f + world.commander.getDamageBonus()) * 100.0) / 100d;
                        double previousdmg = Math.round((NodeOfSnake.getDamage(4, level - 1) + world.snake.getModuleBonus(2)) * (1f + world.commander.getDamageBonus()) * 100.0) / 100d;
                        double delta = Math.round((dmg - previousdmg) * 100) / 100d;
                        // Seconds per bomb: the creation time in ms, cut by module property 5 as a
                        // percent, then divided by 1000. 4000 ms with 10 gives 3.6.
                        double bombGenRate = Math.round((NodeOfSnake.getBombCreationTime(4, level) * (1 - world.snake.getModuleBonus(5) / 100f)) / 1000f * 100) / 100d;
                        if (level == 1 || ((NodeOfSnake) (world.snake.SnakeArray.get(selectedNodeIndex))).level == 6) {
                            font.draw(batch, branchFourLabel + levelAbbrev + " " + level, centerPanel.x + screenWidth * 0.265f, centerPanel.y + centerPanel.height - bottomMargin);
                            font.draw(batch, bombGenTimeLabel + bombGenRate + secondsSuffix, centerPanel.x + offsetX, centerPanel.y + centerPanel.height - bottomMargin - 0.1f * screenHeight);
                            font.draw(batch, powerWord + dmg, centerPanel.x + offsetX, centerPanel.y + centerPanel.height - bottomMargin - 0.16f * screenHeight);
                            font.draw(batch, bombsLabel + NodeOfSnake.getBombCount(4, level), centerPanel.x + offsetX + screenWidth * 0.29f, centerPanel.y + centerPanel.height - bottomMargin - 0.16f * screenHeight);
                        } else if (level > 1) {
                            font.draw(batch, branchFourLabel + levelAbbrev + " " + (level - 1) + "(+1)", centerPanel.x + screenWidth * 0.17f, centerPanel.y + centerPanel.height - bottomMargin);
                            font.draw(batch, bombGenTimeLabel + bombGenRate + secondsSuffix, centerPanel.x + offsetX, centerPanel.y + centerPanel.height - bottomMargin - 0.1f * screenHeight);
                            font.draw(batch, powerWord + previousdmg + "(+" + delta + ")", centerPanel.x + offsetX, centerPanel.y + centerPanel.height - bottomMargin - 0.16f * screenHeight);
                            font.draw(batch, bombsLabel + NodeOfSnake.getBombCount(4, level - 1) + "(+" + (NodeOfSnake.getBombCount(4, level) - NodeOfSnake.getBombCount(4, level - 1)) + ")", centerPanel.x + offsetX + screenWidth * 0.29f, centerPanel.y + centerPanel.height - bottomMargin - 0.16f * screenHeight);
                        }
                        if (actionAvailable) {
                            if (world.getScore() >= (Integer) NodeOfSnake.slowUpgradeCosts.get(level - 1)) {
                                font.draw(batch, priceLabel + (Integer) NodeOfSnake.slowUpgradeCosts.get(level - 1), centerPanel.x + offsetX, offset);
                            } else {
                                this.font.setColor(new Color(Color.RED));
                                font.draw(batch, priceLabel + (Integer) NodeOfSnake.slowUpgradeCosts.get(level - 1) + notEnoughFundsText, centerPanel.x + offsetX, offset);
                                this.font.setColor(new Color(Settings.accentColor));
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
                        // Fire rate times (1 + property 6 / 100) and times (1 + the commander
                        // fire-rate bonus); 2.0 with 10 and 0.2 gives 2.64.
                        double rate = Math.round(NodeOfSnake.getRateOfFire(3, level) * (1 + world.snake.getModuleBonus(6) / 100f) * (1f + world.commander.getFireRateBonus()) * 100.0) / 100d;
                        double previousrate = Math.round(NodeOfSnake.getRateOfFire(3, level - 1) * (1 + world.snake.getModuleBonus(6) / 100f) * (1f + world.commander.getFireRateBonus()) * 100.0) / 100d;
                        double ratedelta = Math.round((rate - previousrate) * 100) / 100d;
                        // Damage plus module property 3, scaled by the commander damage bonus.
                        double dmg = Math.round((NodeOfSnake.getDamage(3, level) + world.snake.getModuleBonus(3)) * (1f + world.commander.getDamageBonus()) * 100.0) / 100d;
                        double previousdmg = Math.round((NodeOfSnake.getDamage(3, level - 1) + world.snake.getModuleBonus(3)) * (1f + world.commander.getDamageBonus()) * 100.0) / 100d;
                        double delta = Math.round((dmg - previousdmg) * 100) / 100d;
                        if (level == 1 || ((NodeOfSnake) (world.snake.SnakeArray.get(selectedNodeIndex))).level == 6) {
                            font.draw(batch, branchThreeLabel + levelAbbrev + " " + level, centerPanel.x + screenWidth * 0.265f, centerPanel.y + centerPanel.height - bottomMargin);
                            font.draw(batch, attackRateWord + rate, centerPanel.x + offsetX, centerPanel.y + centerPanel.height - bottomMargin - 0.1f * screenHeight);
                            font.draw(batch, powerWord + dmg, centerPanel.x + offsetX, centerPanel.y + centerPanel.height - bottomMargin - 0.16f * screenHeight);
                        } else if (level > 1) {
                            font.draw(batch, branchThreeLabel + levelAbbrev + " " + (level - 1) + "(+1)", centerPanel.x + screenWidth * 0.17f, centerPanel.y + centerPanel.height - bottomMargin);
                            font.draw(batch, attackRateWord + previousrate + "(+" + ratedelta + ")", centerPanel.x + offsetX, centerPanel.y + centerPanel.height - bottomMargin - 0.1f * screenHeight);
                            font.draw(batch, powerWord + previousdmg + "(+" + delta + ")", centerPanel.x + offsetX, centerPanel.y + centerPanel.height - bottomMargin - 0.16f * screenHeight);
                        }
                        if (actionAvailable) {
                            if (world.getScore() >= (Integer) NodeOfSnake.fastUpgradeCosts.get(level - 1)) {
                                font.draw(batch, priceLabel + (Integer) NodeOfSnake.fastUpgradeCosts.get(level - 1), centerPanel.x + offsetX, offset);
                            } else {
                                this.font.setColor(new Color(Color.RED));
                                font.draw(batch, priceLabel + (Integer) NodeOfSnake.fastUpgradeCosts.get(level - 1) + notEnoughFundsText, centerPanel.x + offsetX, offset);
                                this.font.setColor(new Color(Settings.accentColor));
                            }
                        }
                    }
                    // Head stats use properties 7 (fire rate) and 4 (damage) and also show the
                    // round-shot missile count.
                    if (((NodeOfSnake) (world.snake.SnakeArray.get(selectedNodeIndex))).typeOfNode == 0 || canUpgradeHead) {
                        int level;
                        if (actionAvailable) {
                            // The head always shows its next level when an action is offered,
                            // since it has no plain-node case.
                            level = ((NodeOfSnake) (world.snake.SnakeArray.get(selectedNodeIndex))).level + 1;
                        } else {
                            level = ((NodeOfSnake) (world.snake.SnakeArray.get(selectedNodeIndex))).level;
                        }
                        double rate = Math.round(NodeOfSnake.getRateOfFire(0, level) * (1 + world.snake.getModuleBonus(7) / 100f) * (1f + world.commander.getFireRateBonus()) * 100.0) / 100d;
                        double previousrate = Math.round(NodeOfSnake.getRateOfFire(0, level - 1) * (1 + world.snake.getModuleBonus(7) / 100f) * (1f + world.commander.getFireRateBonus()) * 100.0) / 100d;
                        double ratedelta = Math.round((rate - previousrate) * 100) / 100d;
                        double dmg = Math.round((NodeOfSnake.getDamage(0, level) + world.snake.getModuleBonus(4)) * (1f + world.commander.getDamageBonus()) * 100.0) / 100d;
                        double previousdmg = Math.round((NodeOfSnake.getDamage(0, level - 1) + world.snake.getModuleBonus(4)) * (1f + world.commander.getDamageBonus()) * 100.0) / 100d;
                        double delta = Math.round((dmg - previousdmg) * 100) / 100d;
                        if (actionAvailable) {
                            font.draw(batch, branchZeroLabel + levelAbbrev + " " + (level - 1) + "(+1)", centerPanel.x + screenWidth * 0.17f, centerPanel.y + centerPanel.height - bottomMargin);
                            font.draw(batch, attackRateWord + previousrate + "(+" + ratedelta + ")", centerPanel.x + offsetX, centerPanel.y + centerPanel.height - bottomMargin - 0.06f * screenHeight);
                            font.draw(batch, powerWord + previousdmg + "(+" + delta + ")", centerPanel.x + offsetX, centerPanel.y + centerPanel.height - bottomMargin - 0.12f * screenHeight);
                            font.draw(batch, chanceLabel + " " + NodeOfSnake.getRoundShotMissileCount(0, level - 1) + "(+" + (NodeOfSnake.getRoundShotMissileCount(0, level) - NodeOfSnake.getRoundShotMissileCount(0, level - 1)) + ")", centerPanel.x + offsetX, centerPanel.y + centerPanel.height - bottomMargin - 0.18f * screenHeight);
                        } else {
                            font.draw(batch, branchZeroLabel + levelAbbrev + " " + level, centerPanel.x + screenWidth * 0.17f, centerPanel.y + centerPanel.height - bottomMargin);
                            font.draw(batch, attackRateWord + rate, centerPanel.x + offsetX, centerPanel.y + centerPanel.height - bottomMargin - 0.06f * screenHeight);
                            font.draw(batch, powerWord + dmg, centerPanel.x + offsetX, centerPanel.y + centerPanel.height - bottomMargin - 0.12f * screenHeight);
                            font.draw(batch, chanceLabel + " " + NodeOfSnake.getRoundShotMissileCount(0, level), centerPanel.x + offsetX, centerPanel.y + centerPanel.height - bottomMargin - 0.18f * screenHeight);
                        }
                        if (actionAvailable) {
                            // The head's price index is level - 2 because the head starts at level
                            // 1.
                            if (world.getScore() >= (Integer) NodeOfSnake.maxUpgradeCosts.get(level - 2)) {
                                font.draw(batch, priceLabel + (Integer) NodeOfSnake.maxUpgradeCosts.get(level - 2), centerPanel.x + offsetX, offset);
                            } else {
                                this.font.setColor(new Color(Color.RED));
                                font.draw(batch, priceLabel + (Integer) NodeOfSnake.maxUpgradeCosts.get(level - 2) + notEnoughFundsText, centerPanel.x + offsetX, offset);
                                this.font.setColor(new Color(Settings.accentColor));
                            }
                        }
                    }
                }
            }
            // Debug only: the current acceleration rate, next to its area.
            if (Settings.debugMode) {
                font.draw(batch, world.accelerationRate + "x", accelerationArea.x + 10, accelerationArea.y + 20);
            }
        } else {
            // The classic pause shows only a centred message.
            if (screenState == 2) {
                String text = null;
                if (SnakeGame.settings.LANGUAGE == 0) {
                    text = "Game is paused";
                } else if (SnakeGame.settings.LANGUAGE == 1) {
                    text = "Игра приостановлена";
                }
                font.draw(batch, text, screenWidth / 2 - new GlyphLayout(font, text).width / 2f, screenHeight * 0.6f);
            }
        }
        // The score label is drawn in every state.
        if (!scoreCacheText.equals("" + world.getScore())) {
            scoreCacheText = "" + world.getScore();
            scoreCache.setText(scoreCacheText, (screenWidth * 0.825f), screenHeight - 13 * scale);
        }
        scoreCache.draw(batch);
        // Texts queued by the draw helpers this frame. This first pass draws and removes every
        // text not in highlight colour, and accent-coloured texts skip the colour change;
        // highlight texts wait for the dialog pass.
        for (ListIterator iterator = floatingTexts.listIterator(); iterator.hasNext(); ) {
            TextItem text = (TextItem) iterator.next();
            if (text.color != Settings.highlightColor) {
                if (text.color != Settings.accentColor) {
                    this.font.setColor(text.color);
                }
                if (text.wrapped) {
                    font.draw(batch, text.text, text.position.x, text.position.y, text.lineWidth, text.alignment, true);
                } else {
                    font.draw(batch, text.text, text.position.x, text.position.y);
                }
                if (text.color != Settings.accentColor) {
                    this.font.setColor(Settings.accentColor);
                }
                iterator.remove();
            }
        }
        //dialog rendering
        if (screenState == 5) {
            // Dialog pass: the panel background, the button boxes and the icon are drawn first,
            // then the held highlight texts on top.
            if (hints.size() != 0) {
                DialogPanel hint = ((DialogPanel) hints.get(0));
                Assets.gameUiRectangleYellowWithBackgroundNinePatch.draw(batch, hint.bounds.x, hint.bounds.y, hint.bounds.width, hint.bounds.height);
                if (hint.showOkButton)
                    Assets.uiRectangleYellowNinePatch.draw(batch, hint.okBounds.x, hint.okBounds.y, hint.okBounds.width, hint.okBounds.height);
                if (hint.showSecondButton)
                    Assets.uiRectangleYellowNinePatch.draw(batch, hint.secondBounds.x, hint.secondBounds.y, hint.secondBounds.width, hint.secondBounds.height);
                if (hint.icon != null || hint.drawableAnim != null) {
                    if (hint.icon != null)
                        batch.draw(hint.icon, hint.iconBounds.x, hint.iconBounds.y, hint.iconBounds.width, hint.iconBounds.height);
                    if (hint.drawableAnim != null)
                        batch.draw(hint.drawableAnim.getKeyFrame(animationFrame, 0), hint.iconBounds.x, hint.iconBounds.y, hint.iconBounds.width, hint.iconBounds.height);
                }
            }
            // Draws and removes everything left, so in state 5 the queue is empty at the end of
            // the frame.
            for (ListIterator iterator = floatingTexts.listIterator(); iterator.hasNext(); ) {
                TextItem text = (TextItem) iterator.next();
                if (text.color != Settings.accentColor) {
                    this.font.setColor(text.color);
                }
                if (text.wrapped) {
                    font.draw(batch, text.text, text.position.x, text.position.y, text.lineWidth, text.alignment, true);
                } else {
                    font.draw(batch, text.text, text.position.x, text.position.y);
                }
                if (text.color != Settings.accentColor) {
                    this.font.setColor(Settings.accentColor);
                }
                iterator.remove();
            }
        }
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    // Button coordinates
    //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    Rectangle homeButtonBounds;
    Rectangle backButtonBounds;
    Rectangle makeJumpButtonBounds;
    Rectangle debugOverlayBounds;
    //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    private void drawClassicModeHud() {
        if (SnakeGame.settings.ClassicGameMode) {

            // Dim the playing field
            drawWithAlpha(Assets.blackRectangle, 0.0f, 0.0f, this.tileSize * World.FIELD_WIDTH,
                    this.tileSize * World.FIELD_HEIGHT, 0.6f);

            String jumpTipText = null;
            String headlineText = null;
            String applesText = null;

            if (SnakeGame.settings.LANGUAGE == 0) {

                jumpTipText = "Use jump to avoid self collision";
                headlineText = "CLASSIC MODE";
                applesText = "These are 'APPLES' - collect these to gain score points";

            } else if (SnakeGame.settings.LANGUAGE == 1) {

                jumpTipText = "Для предотвращения столкновения с самим собой, используйте прыжок";
                headlineText = "КЛАССИЧЕСКИЙ РЕЖИМ";
                applesText = "Это 'ЯБЛОКИ' - собирайте их, чтобы зарабатывать очки";

            }

            // Headline centred at 75% of the height.
            floatingTexts.add(new TextItem(headlineText,
                    this.screenWidth * 0.5f - new GlyphLayout(this.font, headlineText).width / 2f, this.screenHeight
                    * 0.75f));

            // The small apple is one tile wide, the big apple two tiles.
            batch.draw(Assets.smallAppleAnimation.getKeyFrame(this.animationFrame, 0),
                    this.screenWidth*0.39f - this.tileSize / 2, this.screenHeight*0.58f, this.tileSize, this.tileSize);

            batch.draw(Assets.bigAppleAnimation.getKeyFrame(this.animationFrame, 0),
                    this.screenWidth*0.61f - this.tileSize, this.screenHeight*0.57f, this.tileSize * 2, this.tileSize * 2);


            // Wrapped to 650 units and centred on the screen.
            this.floatingTexts.add(new TextItem(applesText + "\n" + jumpTipText,
                    this.screenWidth / 2f - 325*scale, this.screenHeight * 0.53f, 650*scale, Align.center));

            Assets.slotGUINoBackgroundNinePatch.draw(
                    batch,
                    easyButton.x, easyButton.y,
                    easyButton.width, easyButton.height);
            floatingTexts.add(new TextItem(easyText,
                    easyButton.x + labelPadding, easyButton.y
                    + easyButton.height - labelPadding));

            Assets.slotGUINoBackgroundNinePatch.draw(
                    batch,
                    hardButton.x, hardButton.y,
                    hardButton.width, hardButton.height);
            floatingTexts.add(new TextItem(hardText,
                    hardButton.x + labelPadding, hardButton.y
                    + hardButton.height - labelPadding));

            Assets.slotGUINoBackgroundNinePatch.draw(
                    batch,
                    normalButton.x, normalButton.y,
                    normalButton.width, normalButton.height);
            floatingTexts.add(new TextItem(normalText,
                    normalButton.x + labelPadding, normalButton.y
                    + normalButton.height - labelPadding));

            Assets.slotGUINoBackgroundNinePatch.draw(
                    batch,
                    masterButton.x, masterButton.y,
                    masterButton.width, masterButton.height);
            floatingTexts.add(new TextItem(masterText,
                    masterButton.x + labelPadding, masterButton.y
                    + masterButton.height - labelPadding));

            // Back button recreated each frame at the bottom left; handleActionButtons tests it.
            leftButtonBounds = new Rectangle(16 * this.scale, 16 * this.scale,
                    80 * this.scale, 80 * this.scale);
            Assets.slotGUINoBackgroundNinePatch.draw(
                    batch,
                    leftButtonBounds.x, leftButtonBounds.y,
                    leftButtonBounds.width, leftButtonBounds.height);
            // The play icon is rotated 180 degrees around its centre so that it points left.
            batch.draw(Assets.playIcon,
                    leftButtonBounds.x + leftButtonBounds.width / 2f - 20 * this.scale, leftButtonBounds.y + leftButtonBounds.height / 2f - 22 * this.scale,
                    39 * scale / 2, 44 * scale / 2,
                    39 * scale, 44 * scale, 1, 1, 180);

        } else {
            // Dim the playing field
            drawWithAlpha(Assets.blackRectangle, 0.0f, 0.0f, this.tileSize * World.FIELD_WIDTH,
                    this.tileSize * World.FIELD_HEIGHT, 0.6f);

            // Career: the play button that layoutElements placed at 12% of the height.
            Assets.slotGUINoBackgroundNinePatch.draw(
                    batch,
                    playButton.x, playButton.y,
                    playButton.width, playButton.height);

            // The play button uses twice the usual padding.
            floatingTexts.add(new TextItem(playLabel,
                    playButton.x + labelPadding * 2, playButton.y
                    + playButton.height - labelPadding * 2));
        }

    }

    /**
     * Draws up to three markers for the enemy appearance rate next to the enemies count.
     */
    private void drawEnemyIndicators() {
        // One marker per step of the enemy appearance rate
        float indicatorWidth = 15 * scale;
        float indicatorSize = 16 * scale;

        // Placed to the right of the enemies count near the top.
        float indicatorX = this.screenWidth * 0.683f + 35 * scale;
        float indicatorY = this.screenHeight - 17 * scale;

        // Thresholds just under 1, 1.5 and 2 keep rounded rates counting. Each marker sits 12
        // units after the previous one, so they overlap by 3.
        if (world.rateOfAppearingEnemies >= 0.99) {
            batch.draw(Assets.playIconSmall,
                    indicatorX, indicatorY, indicatorWidth, indicatorSize);
        }
        if (world.rateOfAppearingEnemies >= 1.49) {
            batch.draw(Assets.playIconSmall,
                    indicatorX + (indicatorWidth - (3 * scale)), indicatorY, indicatorWidth,
                    indicatorSize);
        }
        if (world.rateOfAppearingEnemies >= 1.99) {
            batch.draw(Assets.playIconSmall, indicatorX
                            + ((indicatorWidth - (3 * scale)) * 2), indicatorY, indicatorWidth,
                    indicatorSize);
        }
    }

    /**
     * Play HUD: the pause button; in career the enemy-rate markers, the upgrade and rank icons and
     * the bomb button; then the joypad for CONTROL_TYPE 0 and the debug overlay.
     */
    private void drawGameHud() {
        // Draw pause button
        batch.draw(Assets.pause, this.pauseButton.x + this.pauseButton.width / 2f - 33 * scale / 2, this.pauseButton.y + this.pauseButton.height / 2f - 38 * scale / 2,
                33 * scale, 38 * scale);
        if (!SnakeGame.settings.ClassicGameMode) {
            if (Settings.debugMode) {
                Assets.slotGUINoBackgroundNinePatch.draw(
                        batch,
                        this.shootingNodeArea.x, this.shootingNodeArea.y,
                        this.shootingNodeArea.width, this.shootingNodeArea.height);
            }
            drawEnemyIndicators();

            // Draw exclamation mark
            boolean couldUpgradeNow = false;
            // The upgrade icon shows when any node, a new node or a locked slot is affordable.
            for (int i = 0; i < world.snake.SnakeArray.size(); i++) {
                if (isAffordable((NodeOfSnake) world.snake.SnakeArray.get(i))) {
                    couldUpgradeNow = true;
                    break;
                }
            }
            boolean canBuyNode = (world.getScore() >= world.snake.getGrowthCost() && world.snake.SnakeArray.size() < 11);
            boolean newSlotOpened = ((world.snake.moduleSlotTwoIsBlocked && world.getScore() >= world.snake.moduleSlotTwoUnlockPrice)
                    || (world.snake.moduleSlotThreeIsBlocked && world.getScore() >= world.snake.moduleSlotThreeUnlockPrice));
            if (couldUpgradeNow || canBuyNode || newSlotOpened) {
                batch.draw(Assets.upgradeIcon,
                        this.pauseButton.x + 52 * scale, this.pauseButton.y + 40 * scale, 20 * scale, 20 * scale);
            }

            // The rank icon shows while commander points are unspent.
            if (world.commander.getAvailablePoints() > 0) {
                batch.draw(Assets.rank1Icon, this.pauseButton.x - 5 * scale,
                        this.pauseButton.y + 45 * scale,
                        20 * scale, 10 * scale);
            }
        }

        if (!SnakeGame.settings.ClassicGameMode) {
            // Draw bombs
            boolean anyNodeIsThirdLevel = false;
            Iterator iterator = world.snake.SnakeArray.iterator();
            while (iterator.hasNext()) {
                if (((NodeOfSnake) iterator.next()).typeOfNode == 4) {
                    anyNodeIsThirdLevel = true;
                    break;
                }
            }
            // The bomb button is drawn at half alpha once the snake has any fabric node.
            if (anyNodeIsThirdLevel) {
                drawWithAlpha(Assets.bombAnimation.getKeyFrame(0f, 0), this.bombArea.x,
                        this.bombArea.y, this.bombArea.width, this.bombArea.height, 0.5f);
            }
        }

        // The joypad is only drawn for CONTROL_TYPE 0.
        if (SnakeGame.settings.CONTROL_TYPE == 0) {
            // A copy of the batch colour, so the old alpha can be put back after drawing at 40%.
            Color initialColor = new Color(batch.getColor());
            float oldAlpha = initialColor.a;
            initialColor.a = 0.4f * oldAlpha;
            batch.setColor(initialColor);

            float currentMidX = knobBounds.x + knobBounds.width / 2f;
            float currentMidY = knobBounds.y + knobBounds.height / 2f;

            // Highlight the arrow of the direction the controller points to
            if (arrowDown.contains(currentMidX, currentMidY)) {
                // Each zone uses the same pressed image, rotated 0 for down, 180 for up, 90 for
                // right and 270 for left. A knob centre in the middle square highlights nothing.
                batch.draw(new TextureRegion(Assets.visualControlTouched), dpadBounds.x + dpadBounds.width / 2f - 87 * scale, dpadBounds.y + 3 * scale, 87 * scale, 122 * scale,
                        174 * scale, 122 * scale, 1, 1, 0);

            } else if (arrowUp.contains(currentMidX, currentMidY)) {
                batch.draw(new TextureRegion(Assets.visualControlTouched), dpadBounds.x + dpadBounds.width / 2f - 87 * scale, dpadBounds.y + 3 * scale, 87 * scale, 122 * scale,
                        174 * scale, 122 * scale, 1, 1, 180);

            } else if (arrowRight.contains(currentMidX, currentMidY)) {
                batch.draw(new TextureRegion(Assets.visualControlTouched), dpadBounds.x + dpadBounds.width / 2f - 87 * scale, dpadBounds.y + 3 * scale, 87 * scale, 122 * scale,
                        174 * scale, 122 * scale, 1, 1, 90);

            } else if (arrowLeft.contains(currentMidX, currentMidY)) {
                batch.draw(new TextureRegion(Assets.visualControlTouched), dpadBounds.x + dpadBounds.width / 2f - 87 * scale, dpadBounds.y + 3 * scale, 87 * scale, 122 * scale,
                        174 * scale, 122 * scale, 1, 1, 270);
            }
            initialColor.a = oldAlpha;
            batch.setColor(initialColor);

            // While dragging, the base is drawn at full alpha and the knob at 70%; otherwise only
            // the base is drawn, at 70%. dragging is not set in this method.
            if (dragging) {
                // draw background circle (big part)
                batch.draw(Assets.visualControls, this.dpadBounds.x,
                        this.dpadBounds.y, this.dpadBounds.width, this.dpadBounds.height);
            }

            Color c = new Color(batch.getColor());
            float backup = c.a;
            c.a = 0.7f * backup;
            batch.setColor(c);

            if (dragging) {
                // draw controller (small part)
                batch.draw(Assets.controlCircle, this.knobBounds.x,
                        this.knobBounds.y, this.knobBounds.width, this.knobBounds.height);
            } else {
                // draw background circle (big part)
                batch.draw(Assets.visualControls, this.dpadBounds.x,
                        this.dpadBounds.y, this.dpadBounds.width, this.dpadBounds.height);
            }

            c.a = backup;
            batch.setColor(c);
        }

        // Draw debug
        drawDebugOverlay();
    }

    /**
     * Draws the debug rectangle only when Settings.debugMode is on.
     */
    private void drawDebugOverlay() {
        if (Settings.debugMode) {
            batch.draw(Assets.debugRectangle, this.debugOverlayBounds.x,
                    this.debugOverlayBounds.y, this.debugOverlayBounds.width, this.debugOverlayBounds.height);
        }
    }

    // False when the node has reached level 6 of its type
    private boolean isNotMaxed(NodeOfSnake node) {
        // Plain nodes (type 1) always pass, so any plain node counts as upgradable.
        return (node.typeOfNode != 0 || node.level != 6) && (node.typeOfNode != 2 || node.level != 6)
                && (node.typeOfNode != 4 || node.level != 6) && (node.typeOfNode != 3 || node.level != 6);
    }

    /**
     * True if the node's next purchase fits the score. The head reads maxUpgradeCosts at level - 1
     * (level 2 checks index 1); type 2 reads baseUpgradeCosts, type 4 fastUpgradeCosts and type 3
     * slowUpgradeCosts at index level; a plain node needs any of the three first prices.
     */
    private boolean isAffordable(NodeOfSnake node) {
        // Maxed nodes are never affordable.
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

    /**
     * Pause menu: dims the field and draws the five menu buttons, and in career also the node and
     * inventory panel, the commander buttons and the experience bar.
     */
    private void drawMainMenu() {
        if (!SnakeGame.settings.ClassicGameMode) {
            drawEnemyIndicators();
        }

        drawWithAlpha(Assets.blackRectangle, 0.0f, 0.0f, this.tileSize * World.FIELD_WIDTH,
                this.tileSize * World.FIELD_HEIGHT, 0.6f);

        batch.draw(Assets.pause, this.pauseButton.x + this.pauseButton.width / 2f - 33 * this.scale / 2, this.pauseButton.y + this.pauseButton.height / 2f - 38 * this.scale / 2,
                33 * this.scale, 38 * this.scale);

        // Each button draws its icon centred and then its frame on top.
        batch.draw(Assets.playIcon, this.resumeButton.x + this.resumeButton.width / 2f - 39 * scale / 2, this.resumeButton.y + this.resumeButton.height / 2f - 44 * scale / 2,
                39 * scale, 44 * scale);
        Assets.slotGUINoBackgroundNinePatch.draw(
                batch,
                this.resumeButton.x, this.resumeButton.y,
                this.resumeButton.width, this.resumeButton.height);

        batch.draw(Assets.menuIcon, this.missionButton.x + this.missionButton.width / 2f - 45 * this.scale / 2, this.missionButton.y + this.missionButton.height / 2f - 45 * this.scale / 2,
                45 * this.scale, 45 * this.scale);
        Assets.slotGUINoBackgroundNinePatch.draw(
                batch,
                this.missionButton.x, this.missionButton.y,
                this.missionButton.width, this.missionButton.height);

        batch.draw(Assets.settingsIcon, this.settingsButton.x + this.settingsButton.width / 2f - 56 * this.scale / 2, this.settingsButton.y + this.settingsButton.height / 2f - 56 * this.scale / 2,
                56 * this.scale, 56 * this.scale);
        Assets.slotGUINoBackgroundNinePatch.draw(
                batch,
                this.settingsButton.x, this.settingsButton.y,
                this.settingsButton.width, this.settingsButton.height);

        MainMenuScreen.drawTinted(batch, Assets.gameDollar, this.inAppButton.x + this.inAppButton.width / 2f - 28 * this.scale / 2, this.inAppButton.y + this.inAppButton.height / 2f - 56 * this.scale / 2,
                28 * scale, 56 * scale, Settings.accentColor);
        Assets.slotGUINoBackgroundNinePatch.draw(
                batch,
                this.inAppButton.x, this.inAppButton.y,
                this.inAppButton.width, this.inAppButton.height);

        // Music icon is greyed out while music is off
        Color dupa = Settings.accentColor;
        // The music icon is tinted grey while music is off.
        if (SnakeGame.settings.musicOn == false) {
            dupa = new Color(0.5411765f, 0.5411765f, 0.5411765f, 1f);
        }
        MainMenuScreen.drawTinted(batch,
                Assets.musicIcon, this.musicButton.x + this.musicButton.width / 2f - 56 * this.scale / 2, this.musicButton.y + this.musicButton.height / 2f - 56 * this.scale / 2,
                56 * this.scale, 56 * this.scale, dupa);
        Assets.slotGUINoBackgroundNinePatch.draw(
                batch,
                this.musicButton.x, this.musicButton.y,
                this.musicButton.width, this.musicButton.height);

        if (!(SnakeGame.settings.ClassicGameMode)) {
            if (!SnakeGame.settings.ClassicGameMode) {
                // Draw UI elements
                drawPanel();

                // Commander button frames are drawn only when the step is possible, matching the
                // '+' and '-' texts.
                if (world.commander.getDamageLevel() != 0) {
                    Assets.slotGUINoBackgroundNinePatch.draw(batch, this.damageDownButton.x,
                            this.damageDownButton.y, this.damageDownButton.width, this.damageDownButton.height);
                }
                if (world.commander.getDamageLevel() != (10)) {
                    Assets.slotGUINoBackgroundNinePatch.draw(batch, this.damageUpButton.x,
                            this.damageUpButton.y, this.damageUpButton.width, this.damageUpButton.height);
                }
                if (world.commander.getFireRateLevel() != 0) {
                    Assets.slotGUINoBackgroundNinePatch.draw(batch, this.bottomLeftButton.x,
                            this.bottomLeftButton.y, this.bottomLeftButton.width, this.bottomLeftButton.height);
                }
                if (world.commander.getFireRateLevel() != (10)) {
                    Assets.slotGUINoBackgroundNinePatch.draw(batch, this.bottomRightButton.x,
                            this.bottomRightButton.y, this.bottomRightButton.width, this.bottomRightButton.height);
                }
                if (world.commander.getDefenseLevel() != 0) {
                    Assets.slotGUINoBackgroundNinePatch.draw(batch, this.defenseDownButton.x,
                            this.defenseDownButton.y, this.defenseDownButton.width, this.defenseDownButton.height);
                }
                if (world.commander.getDefenseLevel() != (10)) {
                    Assets.slotGUINoBackgroundNinePatch.draw(batch, this.defenseUpButton.x,
                            this.defenseUpButton.y, this.defenseUpButton.width, this.defenseUpButton.height);
                }

                // Fill the bar by the experience gained towards the next level
                if (world.commander.getExperience() > 0) {
                    // The fill width is the share of the way from the previous level's experience
                    // to the current target, floored. For example, from 100 to 300 with 200 fills
                    // half of the bar's width minus 10.
                    WorldRenderer.drawTinted(
                            batch,
                            Assets.whiteTextureNinePatch,
                            this.commanderBarBounds.x + 5 * scale, this.commanderBarBounds.y - 17 * scale + 3 * scale,
                            (float) Math.floor((commanderBarBounds.width - 10 * scale)
                                    * ((float) (world.commander.getExperience() - world.commander
                                    .getExperienceForLevel(world.commander.level - 1))
                                    / (world.commander.getExperienceForCurrentLevel() - world.commander
                                    .getExperienceForLevel(world.commander.level - 1)))),
                            10 * scale, new Color(1, 1, 0, 1));
                }
                // Draw commander ranks progress bar
                Assets.healthExperienceBarNinePatch.draw(
                        batch,
                        this.commanderBarBounds.x, this.commanderBarBounds.y - 17 * scale,
                        this.commanderBarBounds.width, 16 * scale);

                drawDebugOverlay();
            }
        }
    }

	// ======== RENDER: LAYOUT ========

	public void drawLayout() {

		// Draws the module slots, the node row with its joints and badges, and the add-node
		// button, and moves each equipped module's rectangle into its slot.
		Assets.slotGUINoBackgroundNinePatch.draw(batch, moduleSlotOneArea.x, moduleSlotOneArea.y, moduleSlotOneArea.width,
				moduleSlotOneArea.height);

		Assets.slotGUINoBackgroundNinePatch.draw(batch, moduleSlotTwoArea.x, moduleSlotTwoArea.y, moduleSlotTwoArea.width,
				moduleSlotTwoArea.height);

		Assets.slotGUINoBackgroundNinePatch.draw(batch, moduleSlotThreeArea.x, moduleSlotThreeArea.y, moduleSlotThreeArea.width,
				moduleSlotThreeArea.height);

		// ---- Draw active module slot selection highlights ----

		// Slot One highlight
		if (slotOneSelected && !addNodeSelected && !nodeSelected && !actionAvailable && !canShoot && !canUpgradeHead
				&& !canBomb && !canUpgradeDefense) {

			// Selected slot: an inner highlight, the centre panel frame, and the unequip frame
			// when the slot holds a module.
			Assets.gameSlotGUIWithBackgroundNinePatch.draw(batch, moduleSlotOneArea.x + 1 * scale, moduleSlotOneArea.y + 1 * scale,
					moduleSlotOneArea.width - 2 * scale, moduleSlotOneArea.height - 2 * scale);

			Assets.slotGUINoBackgroundNinePatch.draw(batch, centerPanel.x, centerPanel.y, centerPanel.width, centerPanel.height);

			if (world.snake.moduleSlotOne != null) {
				Assets.slotGUINoBackgroundNinePatch.draw(batch, unequipButton.x, unequipButton.y, unequipButton.width, unequipButton.height);
			}

		}

		if (world.snake.moduleSlotOne != null) {

			Module m = world.snake.moduleSlotOne;

			TextureRegion moduleFrame = null;
			// Module sprite by rarity: blue, green or red, or gold for 100 to 102.
			if (m.rarityType == 0) {
				moduleFrame = Assets.blueModuleAnimation.getKeyFrame(animationFrame + 0, 0);
			} else if (m.rarityType == 1) {
				moduleFrame = Assets.greenModuleAnimation.getKeyFrame(animationFrame + 0, 0);
			} else if (m.rarityType == 2) {
				moduleFrame = Assets.redModuleAnimation.getKeyFrame(animationFrame + 0, 0);
			} else if (m.rarityType == 100 || m.rarityType == 101 || m.rarityType == 102) {
				moduleFrame = Assets.goldModuleAnimation.getKeyFrame(animationFrame + 0, 0);
			}

			// The module's rectangle is moved into the slot, 2 units in and 72 units square.
			m.rectangle.x = moduleSlotOneArea.x + 2 * scale ;
			m.rectangle.y = moduleSlotOneArea.y + 2 * scale;

			m.rectangle.width = 72*scale;
			m.rectangle.height = 72*scale;

			batch.draw(moduleFrame, m.rectangle.x, m.rectangle.y,m.rectangle.width,
					m.rectangle.height);
		}

		// Slot Two highlight
		if (slotTwoSelected && !addNodeSelected && !nodeSelected && !actionAvailable && !canShoot && !canUpgradeHead
				&& !canBomb && !canUpgradeDefense) {

			Assets.gameSlotGUIWithBackgroundNinePatch.draw(batch, moduleSlotTwoArea.x + 1 * scale, moduleSlotTwoArea.y + 1 * scale,
					moduleSlotTwoArea.width - 2 * scale, moduleSlotTwoArea.height - 2 * scale);

			Assets.slotGUINoBackgroundNinePatch.draw(batch, centerPanel.x, centerPanel.y, centerPanel.width, centerPanel.height);

			if (world.snake.moduleSlotTwoIsBlocked && world.getScore() >= world.snake.moduleSlotTwoUnlockPrice) {
				// The icon is centred on buyButton: it is 52*scale wide and 53*scale high,
				// offset 27*scale and 25*scale from the centre.
				batch.draw(Assets.buyIcon,
						buyButton.x + buyButton.width / 2 - 27 * scale * 2 / 2,
						buyButton.y + buyButton.height / 2 - 25 * scale * 2 / 2, 26 * scale * 2, 26.5f * scale * 2);
				Assets.gameUiRectangleYellowNinePatch.draw(batch, buyButton.x, buyButton.y, buyButton.width,
						buyButton.height);
			}

			if (world.snake.moduleSlotTwo != null) {
				Assets.slotGUINoBackgroundNinePatch.draw(batch, unequipButton.x, unequipButton.y, unequipButton.width, unequipButton.height);
			}
		}

		// A lock is drawn over a slot that is still locked.
		if (world.snake.moduleSlotTwoIsBlocked) {
			batch.draw(Assets.lock, moduleSlotTwoArea.x + 13 * scale, moduleSlotTwoArea.y + 6 * scale, 25 * scale * 2,
					32 * scale * 2);
		}

		if (world.snake.moduleSlotTwo != null) {

			Module m = world.snake.moduleSlotTwo;

			TextureRegion moduleFrame = null;
			if (m.rarityType == 0) {
				moduleFrame = Assets.blueModuleAnimation.getKeyFrame(animationFrame + 0, 0);
			} else if (m.rarityType == 1) {
				moduleFrame = Assets.greenModuleAnimation.getKeyFrame(animationFrame + 0, 0);
			} else if (m.rarityType == 2) {
				moduleFrame = Assets.redModuleAnimation.getKeyFrame(animationFrame + 0, 0);
			} else if (m.rarityType == 100 || m.rarityType == 101 || m.rarityType == 102) {
				moduleFrame = Assets.goldModuleAnimation.getKeyFrame(animationFrame + 0, 0);
			}

			m.rectangle.x = moduleSlotTwoArea.x + 2 * scale ;
			m.rectangle.y = moduleSlotTwoArea.y + 2 * scale;

			m.rectangle.width = 72*scale;
			m.rectangle.height = 72*scale;

			batch.draw(moduleFrame, m.rectangle.x, m.rectangle.y, m.rectangle.width,
					m.rectangle.height);
		}

		// Slot Three highlight
		if (slotThreeSelected && !addNodeSelected && !nodeSelected && !actionAvailable && !canShoot && !canUpgradeHead
				&& !canBomb && !canUpgradeDefense) {

			Assets.gameSlotGUIWithBackgroundNinePatch.draw(batch, moduleSlotThreeArea.x + 1 * scale, moduleSlotThreeArea.y + 1 * scale,
					moduleSlotThreeArea.width - 2 * scale, moduleSlotThreeArea.height - 2 * scale);

			Assets.slotGUINoBackgroundNinePatch.draw(batch, centerPanel.x, centerPanel.y, centerPanel.width,
					centerPanel.height);

			if (world.snake.moduleSlotThreeIsBlocked && world.getScore() >= world.snake.moduleSlotThreeUnlockPrice) {

				batch.draw(Assets.buyIcon,
						buyButton.x + buyButton.width / 2 - 27 * scale * 2 / 2,
						buyButton.y + buyButton.height / 2 - 25 * scale * 2 / 2, 26 * scale * 2, 26.5f * scale * 2);

				Assets.gameUiRectangleYellowNinePatch.draw(batch, buyButton.x, buyButton.y, buyButton.width,
						buyButton.height);
			}

			if (world.snake.moduleSlotThree != null) {
				Assets.slotGUINoBackgroundNinePatch.draw(batch, unequipButton.x, unequipButton.y, unequipButton.width, unequipButton.height);
			}
		}

		if (world.snake.moduleSlotThreeIsBlocked) {
			batch.draw(Assets.lock, moduleSlotThreeArea.x + 13 * scale, moduleSlotThreeArea.y + 6 * scale, 25 * scale * 2,
					32 * scale * 2);
		}

		if (world.snake.moduleSlotThree != null) {

			Module m = world.snake.moduleSlotThree;

			TextureRegion moduleFrame = null;
			if (m.rarityType == 0) {
				moduleFrame = Assets.blueModuleAnimation.getKeyFrame(animationFrame + 0, 0);
			} else if (m.rarityType == 1) {
				moduleFrame = Assets.greenModuleAnimation.getKeyFrame(animationFrame + 0, 0);
			} else if (m.rarityType == 2) {
				moduleFrame = Assets.redModuleAnimation.getKeyFrame(animationFrame + 0, 0);
			} else if (m.rarityType == 100 || m.rarityType == 101 || m.rarityType == 102) {
				moduleFrame = Assets.goldModuleAnimation.getKeyFrame(animationFrame + 0, 0);
			}

			m.rectangle.x = moduleSlotThreeArea.x + 2 * scale ;
			m.rectangle.y = moduleSlotThreeArea.y + 2 * scale;

			m.rectangle.width = 72*scale;
			m.rectangle.height = 72*scale;

			batch.draw(moduleFrame, m.rectangle.x, m.rectangle.y, m.rectangle.width,
					m.rectangle.height);
		}


		// ---- Draw indicators on blocked slots that can be unlocked ----

		if (world.snake.moduleSlotTwoIsBlocked && world.getScore() >= world.snake.moduleSlotTwoUnlockPrice) {

			// Buy marker on a locked slot that the score can unlock.
			batch.draw(Assets.buyIcon, moduleSlotTwoArea.x + 2 * scale,
					moduleSlotTwoArea.y + 56 * scale, screenWidth * 0.021f, screenWidth * 0.021f);
		}

		if (world.snake.moduleSlotThreeIsBlocked && world.getScore() >= world.snake.moduleSlotThreeUnlockPrice) {

			batch.draw(Assets.buyIcon, moduleSlotThreeArea.x + 2 * scale,
					moduleSlotThreeArea.y + 56 * scale, screenWidth * 0.021f, screenWidth * 0.021f);
		}

		// ---- Draw snake nodes ----
		for (int i = 0; i < world.snake.SnakeArray.size(); i++) {

			// Default sprite for plain nodes; the other types replace it below.
			TextureRegion n = Assets.x3UsualAnimation.getKeyFrame(animationFrame, 0);

			// Draw node type texture
			boolean affordable = isAffordable((NodeOfSnake) world.snake.SnakeArray.get(i));

			if (((NodeOfSnake) world.snake.SnakeArray.get(i)).typeOfNode == 0) {
				// Each node's animation is shifted by three frames per index, so neighbours do not
				// move in step.
				n = Assets.nodeType0Animation.getKeyFrame(animationFrame + (i*3 * Assets.nodeType0Animation.frameDuration), 0);
			}
			if (((NodeOfSnake) world.snake.SnakeArray.get(i)).typeOfNode == 2) {
				n = Assets.x3EphemerAnimation.getKeyFrame(animationFrame + (i*3 * Assets.nodeType0Animation.frameDuration), 0);
			}
			if (((NodeOfSnake) world.snake.SnakeArray.get(i)).typeOfNode == 3) {
				n = Assets.x3ShootingAnimation.getKeyFrame(animationFrame + (i*3 * Assets.nodeType0Animation.frameDuration), 0);
			}
			if (((NodeOfSnake) world.snake.SnakeArray.get(i)).typeOfNode == 4) {
				n = Assets.x3FabricAnimation.getKeyFrame(animationFrame + (i*3 * Assets.nodeType0Animation.frameDuration), 0);
			}

			Rectangle rect = ((NodeOfSnake) world.snake.SnakeArray.get(i)).rectangle;
			// Nodes are drawn rotated -90 degrees around their centre.
			batch.draw(n, rect.x, rect.y, rect.width / 2, rect.height
					/ 2, rect.width, rect.height, 1, 1, -90);
			// Fabric nodes get the bomb sprite on top.
			if (((NodeOfSnake) world.snake.SnakeArray.get(i)).typeOfNode == 4) {
				n = Assets.x3BombAnimation.getKeyFrame(0f, 0);
				batch.draw(n, rect.x, rect.y, rect.width / 2, rect.height
						/ 2, rect.width, rect.height, 1, 1, -90);
			}

			// Draw joint between nodes
			if (i != world.snake.SnakeArray.size() - 1) {
				// Two joint shapes between each node and the next; after the last node the same
				// two shapes use the flame animation.
				batch.draw(Assets.x3ConnectionAnimation.getKeyFrame(animationFrame, 0), rect.x
						+ 10 * scale - 2 * scale, rect.y
						- rect.width / 6, rect.width / 2 - 10 * scale, rect.width / 2
						+ rect.width / 6, rect.width / 3 - 5 * scale, rect.width
						/ 3f + 2 * scale, 1, 1, -90);

				batch.draw(Assets.x3ConnectionAnimation.getKeyFrame(animationFrame, 0), rect.x
						+ rect.width - (rect.width / 3f
						- 5 * scale) - 10 * scale - 2
						* scale, rect.y + -rect.width / 6,
						-rect.width / 2 + (rect.width / 3f - 5 * scale) + 10
								* scale, rect.width / 2 + rect.width / 6,
						rect.width / 3f - 5 * scale, rect.width / 3f
								+ 2 * scale, 1, 1, -90);
			} else {
				batch.draw(Assets.x3FlameAnimation.getKeyFrame(animationFrame, 0), rect.x
						+ 10 * scale - 2 * scale, rect.y
						- rect.width / 6, rect.width / 2 - 10 * scale, rect.width / 2
						+ rect.width / 6, rect.width / 3 - 5 * scale, rect.width
						/ 3f + 2 * scale, 1, 1, -90);

				batch.draw(Assets.x3FlameAnimation.getKeyFrame(animationFrame, 0), rect.x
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
				// Buy marker on nodes whose next upgrade is affordable.
				batch.draw(Assets.buyIcon, rect.x + screenWidth * 0.01f,
						rect.y + screenWidth * 0.045f, screenWidth * 0.021f, screenWidth * 0.021f);
			}

			// Draw level badge for nodes other than type 1
			if (((NodeOfSnake) world.snake.SnakeArray.get(i)).typeOfNode != 1) {
				TextureRegion temp = null;
				float width = 0;
				float height = 0;
				// Rank badge by level; the sizes are half of the listed pixel sizes.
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

				// The badge is drawn with its height as the drawn width and its width as the drawn
				// height.
				batch.draw(temp, rect.x + screenWidth * 0.055f,
						rect.y + screenHeight * 0.025f, height * scale, width * scale);

			}

		}

		// ---- Draw add-node button ----
		if (world.snake.SnakeArray.size() < 11) {

			// Add-node button while there are fewer than 11 nodes, with a buy marker when the
			// score covers the growth cost.
			Assets.slotGUINoBackgroundNinePatch.draw(batch, addSnakeRect.x, addSnakeRect.y, addSnakeRect.width,
					addSnakeRect.height);

			batch.draw(Assets.plus, addSnakeRect.x
					+ addSnakeRect.width / 2 - 48 * scale / 2, addSnakeRect.y
					+ addSnakeRect.height / 2 - 48 * scale / 2, 48 * scale, 48
					* scale);

			if (world.getScore() >= world.snake.getGrowthCost()) {

				batch.draw(
						Assets.buyIcon,
						addSnakeRect.x + screenWidth * 0.007f, addSnakeRect.y
								+ screenWidth * 0.044f, screenWidth * 0.021f,
						screenWidth * 0.021f);
			}
		}
	}

	/**
	 * Draws a module's name and one line per property in the centre panel.
	 */
	public void drawModuleInfo(Module m) {

		// Module information window

		String rarityString = null;
		if (m.rarityType == 0) {
			rarityString = commonRarityName;
		} else if (m.rarityType == 1) {
			rarityString = rareRarityName;
		} else if (m.rarityType == 2) {
			rarityString = epicRarityName;
		} else if (m.rarityType == 100 || m.rarityType == 101 || m.rarityType == 102) {
			rarityString = legendaryRarityName;
		}

		// The name is the rarity plus the module word; gold modules add their number 1, 2 or 3 for
		// types 100, 101 and 102.
		String moduleName = rarityString + " " + moduleTypeName;

		if (m.rarityType == 100) {
			moduleName += " 1";
		} else if (m.rarityType == 101) {
			moduleName += " 2";
		} else if (m.rarityType == 102) {
			moduleName += " 3";
		}

		font.draw(batch, moduleName, centerPanel.x + screenWidth * 0.27f, centerPanel.y + centerPanel.height
				- bottomMargin);

		int index = 0;
		// Property lines are 6% of the height apart, starting 8% below the name, in the map's
		// iteration order. Positive values are green, negative values red, and zero keeps the
		// current colour.
		for (Map.Entry entry : (Set<Map.Entry>) m.propertiesMap.entrySet()) {
			int nextKey = (Integer) entry.getKey();
			float nextValue = (Float) entry.getValue();

			if (nextValue > 0) {
				font.setColor(Color.GREEN);
			} else if (nextValue < 0) {
				font.setColor(Color.RED);
			}

			font.draw(batch, describeProperty(nextKey, nextValue), centerPanel.x + offsetX,
					centerPanel.y + centerPanel.height - bottomMargin - screenHeight * (0.06f * index + 0.08f));
			// The colour is reset after each line.
			font.setColor(Settings.accentColor);

			index++;
		}

	}

	/**
	 * Formats one module property as its name, a sign and the value with a unit: percent by
	 * default, plain for keys 2, 3, 4, 8, 10 and 101 and for unknown keys, and seconds for key 9.
	 * Key 7 with 15 gives 'Head node firerate +15.0%'.
	 */
	public String describeProperty(int key, float value) {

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
				propertyName = shootingNodeDamageStat;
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

		// Positive values get ' +' and others a space before the value, whose own minus sign
		// shows.
		return new String(propertyName + (value > 0 ? " +" : " ") + value + (isPercentage ? "%" : "")
				+ (isSeconds ? secondsSuffix : ""));

	}

	float stateTime;
	
	Game parentGame;
	Vector3 lastTouchPoint;
	
	Rectangle frameRect;
	Rectangle panelRect;
	Rectangle boxRect;
	Rectangle zoneRect;
	/**
	 * Share button of the level-cleared screen, recreated by showSafeMessage each frame.
	 */
	Rectangle shareDefenseButton = new Rectangle();

	/**
	 * Career pause panel: drawLayout, then the inventory column with its arrows, slots, scroll bar
	 * and modules, then the pulses and buy buttons for the current selection. It also rebuilds the
	 * page-arrow rectangles and moves the visible modules' rectangles, which the tap handlers read
	 * on the next tap.
	 */
	public void drawPanel()
	{	
		drawLayout();
				
		// The arrow rectangles are rebuilt every frame at the top and bottom of the inventory
		// column, 40 units tall.
		inventoryPrevArea = new Rectangle(bottomArea.x,bottomArea.y+bottomArea.height-40*scale,159*scale,40*scale);
		bottomButtonRect = new Rectangle(bottomArea.x,bottomArea.y,159*scale,40*scale);
		
		// inventory prev button
		batch.draw(Assets.inventoryArrow, inventoryPrevArea.x,inventoryPrevArea.y+inventoryPrevArea.height/2-22*scale/2,159*scale/2,22*scale/2,159*scale,22*scale,1,1,180);	// inventory prev button
	
		
		// inventory next button
		batch.draw(Assets.inventoryArrow, bottomButtonRect.x,bottomButtonRect.y+bottomButtonRect.height/2-22*scale/2,159*scale,22*scale);	// inventory next button
			
		
		
		// Draw inventory slots
		for (int i = 0; i < 6; i++)
		{
			// Six slot frames in two columns 80 units apart, with rows 80 units down starting 120
			// below the column top.
			Assets.slotGUINoBackgroundNinePatch.draw(batch, bottomArea.x + (i % 2) *80*scale,bottomArea.y+bottomArea.height-120*scale-(i/2)*80*scale,76*scale, 76*scale);
		}                			
	
		
		
				
		
		
		// draw scroll bar
		if (world.snake.inventoryModuleArray.size() > 6)
		{
				// The scroll bar only appears beyond six modules.
				float areaY = bottomArea.y+bottomArea.height-300*scale;
				float areaHeight = 280*scale;
				
				Assets.slideBackgroundNinePatch.draw(batch, bottomArea.x+158*scale,areaY,16*scale,areaHeight);
				int arrayLength = world.snake.inventoryModuleArray.size();		
				// rows = (n+1)/2 with integer division, and the bar is 3/rows of the track. With
				// 10 modules that is 5 rows and 168 of 280 units.
				float barHeight = (1.0f - ((((arrayLength+1)/2) - 3.0f) / ((arrayLength+1)/2))) * areaHeight;
				// Each page moves the bar down by 1/rows of the track, which is 56 units per page
				// with 5 rows.
				Assets.slideButtonNinePatch.draw(batch, bottomArea.x+158*scale,areaY+areaHeight-barHeight -1.0f / ((arrayLength+1)/2) * inventoryPage  * areaHeight,16*scale,barHeight);	// scroll	
		}
		
		
		
		
		// PAINT INVENTORY MODULES AT ANIMATION FRAME
		for (int i = 0; i < world.snake.inventoryModuleArray.size(); i++)
		{
			if (i < world.snake.inventoryModuleArray.size())
			{
				Module itemToDraw = (Module)world.snake.inventoryModuleArray.get(i);
					
						
				// draw inventory module Texture
				TextureRegion currentGlowingFrame = null;
								
				// Selected module: a glow on its slot when visible, the centre panel frame, a sell
				// frame unless the module is gold, and the equip frame.
				if (selectedModule != null)
				{		
						if (selectedModule == itemToDraw && !addNodeSelected && !nodeSelected)
						{							
							if (!actionAvailable && !canBomb && !canShoot && !canUpgradeHead && !canUpgradeDefense)
							{							
									if (i >= inventoryPage*2 && i < (inventoryPage*2)+6)
									{
										Assets.slotGUILessTransparentNinePatch.draw(batch, itemToDraw.rectangle.x-1, itemToDraw.rectangle.y-1, itemToDraw.rectangle.width+2,  itemToDraw.rectangle.height+2);	// selected module glow
									}
									
									
									Assets.slotGUINoBackgroundNinePatch.draw(batch, centerPanel.x, centerPanel.y, centerPanel.width, centerPanel.height);	// center area of equip window
									
									if (selectedModule.rarityType != 100 && selectedModule.rarityType != 101 && selectedModule.rarityType != 102)	// draw rarity frame area of equip window
									{
										Assets.slotGUINoBackgroundNinePatch.draw(batch, sellButton.x, sellButton.y, sellButton.width,  sellButton.height);
									}							
				
								
									Assets.slotGUINoBackgroundNinePatch.draw(batch, equipButton.x, equipButton.y, equipButton.width, equipButton.height);  // equips area				
							}	
						}		
				}

						
				// Only the six modules from inventoryPage*2 on are drawn and moved.
				if (i >= inventoryPage*2 && i < (inventoryPage*2)+6)
				{

											
					if (itemToDraw.rarityType == 0)
					{
						// The animation is shifted 200 ms per index, so modules glow out of step.
						currentGlowingFrame = Assets.blueModuleAnimation.getKeyFrame(animationFrame + i*200,0);
					}							
					else if (itemToDraw.rarityType == 1)
					{
						currentGlowingFrame = Assets.greenModuleAnimation.getKeyFrame(animationFrame + i*200,0);
					}
					else if (itemToDraw.rarityType == 2)
					{
						currentGlowingFrame = Assets.redModuleAnimation.getKeyFrame(animationFrame + i*200,0);
					}	
					else if (itemToDraw.rarityType == 100 || itemToDraw.rarityType == 101 || itemToDraw.rarityType == 102)
					{
						currentGlowingFrame = Assets.goldModuleAnimation.getKeyFrame(animationFrame + i*200,0);
					}
					
					// The column comes from i % 2 and the row from the index relative to the page,
					// so with page 1 index 4 is in row 1. The module sits 2 units inside its slot.
					itemToDraw.rectangle.x = bottomArea.x+(80*(i%2)+2)*scale;
					itemToDraw.rectangle.y = bottomArea.y+bottomArea.height-120*scale-(80*((i-inventoryPage*2)/2)-2)*scale;
					itemToDraw.rectangle.width = 72*scale;
					itemToDraw.rectangle.height = 72*scale;
					
					batch.draw(currentGlowingFrame, itemToDraw.rectangle.x, itemToDraw.rectangle.y, itemToDraw.rectangle.width, itemToDraw.rectangle.height);
				}						

							
			}
		}
		
	
				
		
		
		// highlight adding button
		if (addNodeSelected)
		{
			// Pulse around the add button, sized like the head node and centred on the button.
			float headWidth = ((NodeOfSnake)world.snake.SnakeArray.get(0)).rectangle.width;
			drawPulse(addSnakeRect.x + (addSnakeRect.width - headWidth)/2,addSnakeRect.y + (addSnakeRect.height - headWidth)/2,headWidth,headWidth,animationFrame);
			
			Assets.slotGUINoBackgroundNinePatch.draw(batch, centerPanel.x, centerPanel.y, centerPanel.width, centerPanel.height);	// center area of equip window				
		
			// draw buy button if player has enough points
			if (world.getScore() >= world.snake.getGrowthCost())
			{
				batch.draw(Assets.buyIcon, buyButton.x+buyButton.width/2-54*scale/2, buyButton.y+buyButton.height/2-50*scale/2, 52*scale, 53*scale);	
				Assets.gameUiRectangleYellowNinePatch.draw(batch, buyButton.x, buyButton.y, buyButton.width, buyButton.height);	// buy button			
			}	
			
		}
		
		
		
		if (nodeSelected)
		{
			// Pulse on the selected node.
			drawPulse(((NodeOfSnake)world.snake.SnakeArray.get(selectedNodeIndex)).rectangle.x,((NodeOfSnake)world.snake.SnakeArray.get(selectedNodeIndex)).rectangle.y,((NodeOfSnake)world.snake.SnakeArray.get(selectedNodeIndex)).rectangle.width,((NodeOfSnake)world.snake.SnakeArray.get(selectedNodeIndex)).rectangle.height, animationFrame);
			
			
			// Plain node: all three choice areas are shown, each with a buy marker when its first
			// price is covered.
			if (((NodeOfSnake)world.snake.SnakeArray.get(selectedNodeIndex)).typeOfNode == 1)
			{
				batch.draw(Assets.x3EphemerAnimation.getKeyFrame(animationFrame, 0), energeticNodeArea.x, energeticNodeArea.y, energeticNodeArea.width/2, energeticNodeArea.height/2, energeticNodeArea.width, energeticNodeArea.height, 1, 1, -90);	// energetic node area
				
				if (world.getScore() >= (Integer)NodeOfSnake.baseUpgradeCosts.get(0))
				{
					batch.draw(Assets.buyIcon, energeticNodeArea.x + screenWidth * 0.010f, energeticNodeArea.y + screenWidth * 0.045f, screenWidth * 0.021f, screenWidth * 0.021f);
				}
			
			
				batch.draw(Assets.x3ShootingAnimation.getKeyFrame(animationFrame, 0), shootingNodeArea.x, shootingNodeArea.y, shootingNodeArea.width/2, shootingNodeArea.height/2, shootingNodeArea.width, shootingNodeArea.height, 1, 1, -90);	// shooting node area
				
				if (world.getScore() >= (Integer)NodeOfSnake.fastUpgradeCosts.get(0))
				{
					batch.draw(Assets.buyIcon, shootingNodeArea.x + screenWidth * 0.010f, shootingNodeArea.y + screenWidth * 0.045f, screenWidth * 0.021f, screenWidth * 0.021f);
				}
				
				
				batch.draw(Assets.x3FabricAnimation.getKeyFrame(animationFrame, 0), fabricNodeArea.x, fabricNodeArea.y, fabricNodeArea.width/2, fabricNodeArea.height/2, fabricNodeArea.width, fabricNodeArea.height, 1, 1, -90);	// fabric node area
				batch.draw(Assets.x3BombAnimation.getKeyFrame(0.0f,0), fabricNodeArea.x, fabricNodeArea.y, fabricNodeArea.width/2, fabricNodeArea.height/2, fabricNodeArea.width, fabricNodeArea.height, 1, 1, -90);	// fabric node area				
				
				if (world.getScore() >= (Integer)NodeOfSnake.slowUpgradeCosts.get(0))
				{
					batch.draw(Assets.buyIcon, fabricNodeArea.x + screenWidth * 0.010f, fabricNodeArea.y + screenWidth * 0.045f, screenWidth * 0.021f, screenWidth * 0.021f);
				}

				
			}	
			
			// Upgraded nodes below level 6 show only their own branch, with a marker when the
			// price at index level is covered.
			if (((NodeOfSnake)world.snake.SnakeArray.get(selectedNodeIndex)).typeOfNode == 3 && ((NodeOfSnake)world.snake.SnakeArray.get(selectedNodeIndex)).level != 6)
			{
				batch.draw(Assets.x3ShootingAnimation.getKeyFrame(animationFrame, 0), shootingNodeArea.x, shootingNodeArea.y, shootingNodeArea.width/2, shootingNodeArea.height/2, shootingNodeArea.width, shootingNodeArea.height, 1, 1, -90);	// shooting node area
				
				if (world.getScore() >= (Integer)NodeOfSnake.fastUpgradeCosts.get(((NodeOfSnake)world.snake.SnakeArray.get(selectedNodeIndex)).level))
				{
					batch.draw(Assets.buyIcon, shootingNodeArea.x + screenWidth * 0.010f, shootingNodeArea.y + screenWidth * 0.045f, screenWidth * 0.021f, screenWidth * 0.021f);
				}

			}
			
			if (((NodeOfSnake)world.snake.SnakeArray.get(selectedNodeIndex)).typeOfNode == 4 && ((NodeOfSnake)world.snake.SnakeArray.get(selectedNodeIndex)).level != 6)
			{				
				batch.draw(Assets.x3FabricAnimation.getKeyFrame(animationFrame, 0), fabricNodeArea.x, fabricNodeArea.y, fabricNodeArea.width/2, fabricNodeArea.height/2, fabricNodeArea.width, fabricNodeArea.height, 1, 1, -90);	// fabric node area
				batch.draw(Assets.x3BombAnimation.getKeyFrame(0.0f,0), fabricNodeArea.x, fabricNodeArea.y, fabricNodeArea.width/2, fabricNodeArea.height/2, fabricNodeArea.width, fabricNodeArea.height, 1, 1, -90);	// fabric node area				
				
				if (world.getScore() >= (Integer)NodeOfSnake.slowUpgradeCosts.get(((NodeOfSnake)world.snake.SnakeArray.get(selectedNodeIndex)).level))
				{
					batch.draw(Assets.buyIcon, fabricNodeArea.x + screenWidth * 0.010f, fabricNodeArea.y + screenWidth * 0.045f, screenWidth * 0.021f, screenWidth * 0.021f);
				}

			}
						
			if (((NodeOfSnake)world.snake.SnakeArray.get(selectedNodeIndex)).typeOfNode == 2 && ((NodeOfSnake)world.snake.SnakeArray.get(selectedNodeIndex)).level != 6)
			{
				batch.draw(Assets.x3EphemerAnimation.getKeyFrame(animationFrame, 0), energeticNodeArea.x, energeticNodeArea.y, energeticNodeArea.width/2, energeticNodeArea.height/2, energeticNodeArea.width, energeticNodeArea.height, 1, 1, -90);	// energetic node area
				
				if (world.getScore() >= (Integer)NodeOfSnake.baseUpgradeCosts.get(((NodeOfSnake)world.snake.SnakeArray.get(selectedNodeIndex)).level))
				{
					batch.draw(Assets.buyIcon, energeticNodeArea.x + screenWidth * 0.010f, energeticNodeArea.y + screenWidth * 0.045f, screenWidth * 0.021f, screenWidth * 0.021f);
				}

			}
			
			
			
			// The head's marker checks maxUpgradeCosts at level - 1.
			if (((NodeOfSnake)world.snake.SnakeArray.get(selectedNodeIndex)).typeOfNode == 0 && ((NodeOfSnake)world.snake.SnakeArray.get(selectedNodeIndex)).level != 6)
			{
				batch.draw(Assets.nodeType0Animation.getKeyFrame(animationFrame, 0), headUpgradeArea.x, headUpgradeArea.y, headUpgradeArea.width/2, headUpgradeArea.height/2, headUpgradeArea.width, headUpgradeArea.height, 1, 1, -90);	// head node area
				
				if (world.getScore() >= (Integer)NodeOfSnake.maxUpgradeCosts.get(((NodeOfSnake)world.snake.SnakeArray.get(selectedNodeIndex)).level-1))
				{
					batch.draw(Assets.buyIcon, headUpgradeArea.x + screenWidth * 0.010f, headUpgradeArea.y + screenWidth * 0.045f, screenWidth * 0.021f, screenWidth * 0.021f);
				}

			}
			
						
			// draw continue button
			if (((NodeOfSnake)world.snake.SnakeArray.get(selectedNodeIndex)).typeOfNode == 2 || ((NodeOfSnake)world.snake.SnakeArray.get(selectedNodeIndex)).typeOfNode == 4 || ((NodeOfSnake)world.snake.SnakeArray.get(selectedNodeIndex)).typeOfNode == 3 || (((NodeOfSnake)world.snake.SnakeArray.get(selectedNodeIndex)).typeOfNode == 0 && ((NodeOfSnake)world.snake.SnakeArray.get(selectedNodeIndex)).level > 1))
			{

				int neededScore = 0;
				// sum the prices of the node's levels
				for (int i = 0; i < ((NodeOfSnake)world.snake.SnakeArray.get(selectedNodeIndex)).level; i++)
				{
					if (((NodeOfSnake)world.snake.SnakeArray.get(selectedNodeIndex)).typeOfNode == 0)
					{
						if (i == 0)
						{
							i++;
						}
						neededScore += (Integer)NodeOfSnake.maxUpgradeCosts.get(i-1);
					}					
					
					if (((NodeOfSnake)world.snake.SnakeArray.get(selectedNodeIndex)).typeOfNode == 2)
					{
						neededScore += (Integer)NodeOfSnake.baseUpgradeCosts.get(i);
					}
					
					if (((NodeOfSnake)world.snake.SnakeArray.get(selectedNodeIndex)).typeOfNode == 3)
					{
						neededScore += (Integer)NodeOfSnake.fastUpgradeCosts.get(i);
					}
										
					if (((NodeOfSnake)world.snake.SnakeArray.get(selectedNodeIndex)).typeOfNode == 4)
					{
						neededScore += (Integer)NodeOfSnake.slowUpgradeCosts.get(i);
					}						
				}
				
				// Frame for the sell-upgrade button.
				Assets.slotGUINoBackgroundNinePatch.draw(batch, sellUpgradeButton.x, sellUpgradeButton.y, sellUpgradeButton.width, sellUpgradeButton.height);
			}
			
			// draw rarity frame area
			if (((NodeOfSnake)world.snake.SnakeArray.get(selectedNodeIndex)).typeOfNode == 1)
			{						
				// Frame for the sell button on the last plain node beyond index 3.
				if (selectedNodeIndex == world.snake.SnakeArray.size()-1 && selectedNodeIndex > 3)
				{
					Assets.slotGUINoBackgroundNinePatch.draw(batch, sellButton.x, sellButton.y, sellButton.width, sellButton.height);
				}
			}		
		}
		
		
		else if (!nodeSelected && !addNodeSelected && selectedModule == null && !slotOneSelected && !slotTwoSelected)
		{

		}
		
		
		
		// draw center equip area
		if (nodeSelected)
		{ 
			// Centre panel frame for the node details.
			Assets.slotGUINoBackgroundNinePatch.draw(batch, centerPanel.x, centerPanel.y, centerPanel.width, centerPanel.height);
			
			if (((NodeOfSnake)world.snake.SnakeArray.get(selectedNodeIndex)).typeOfNode == 1)
			{
				
				
			}
				
			// Pulses the energetic area and shows the buy button when the price at index sumCount
			// - 1 is covered. sumCount is the level being bought, 1 for a plain node, so a type 2
			// node at level 2 checks index 2.
			if (((NodeOfSnake)world.snake.SnakeArray.get(selectedNodeIndex)).typeOfNode == 2 || canUpgradeDefense)
			{
				// draw highlighted fields		
				if (actionAvailable)
				{
					drawPulse(energeticNodeArea.x,energeticNodeArea.y,energeticNodeArea.width,energeticNodeArea.height,animationFrame);							
				}
				
				
				int sumCount;
							
							
				// check and draw button if player has enough money to make action
				sumCount = ((NodeOfSnake)world.snake.SnakeArray.get(selectedNodeIndex)).level;
				
				
			
				if (actionAvailable)
				{
					if (((NodeOfSnake)world.snake.SnakeArray.get(selectedNodeIndex)).typeOfNode == 1)
					{
						sumCount = 1;
					}
					else
					{
						sumCount = ((NodeOfSnake)world.snake.SnakeArray.get(selectedNodeIndex)).level + 1;	// level
					}
				}

				
				if (actionAvailable && world.getScore() >= (Integer)NodeOfSnake.baseUpgradeCosts.get(sumCount - 1))
				{
					batch.draw(Assets.buyIcon, buyButton.x+buyButton.width/2-54*scale/2, buyButton.y+buyButton.height/2-50*scale/2, 52*scale, 53*scale);	
					Assets.gameUiRectangleYellowNinePatch.draw(batch, buyButton.x, buyButton.y, buyButton.width, buyButton.height);	// buy button
				}
			}
			
								
			// Entered for a type 4 node or while canUpgradeHead is set. It pulses fabricNodeArea,
			// the same square as headUpgradeArea, and tests slowUpgradeCosts at sumCount - 1.
			if (((NodeOfSnake)world.snake.SnakeArray.get(selectedNodeIndex)).typeOfNode == 4 || canUpgradeHead)
			{
				// draw highlighted fields		
				if (actionAvailable)
				{
					drawPulse(fabricNodeArea.x,fabricNodeArea.y,fabricNodeArea.width,fabricNodeArea.height,animationFrame);							
				}
				
				
				// Same price indexing as the energetic block, against slowUpgradeCosts.
				int sumCount;
							
							
				// check and draw button if player has enough money to make action
				sumCount = ((NodeOfSnake)world.snake.SnakeArray.get(selectedNodeIndex)).level;
				
								
				if (actionAvailable)
				{
					if (((NodeOfSnake)world.snake.SnakeArray.get(selectedNodeIndex)).typeOfNode == 1)
					{
						sumCount = 1;
					}
					else
					{
						sumCount = ((NodeOfSnake)world.snake.SnakeArray.get(selectedNodeIndex)).level + 1;	// level
					}
				}

				
				if (actionAvailable && world.getScore() >= (Integer)NodeOfSnake.slowUpgradeCosts.get(sumCount - 1))
				{
					batch.draw(Assets.buyIcon, buyButton.x+buyButton.width/2-54*scale/2, buyButton.y+buyButton.height/2-50*scale/2, 52*scale, 53*scale);	
					Assets.gameUiRectangleYellowNinePatch.draw(batch, buyButton.x, buyButton.y, buyButton.width, buyButton.height);	// buy button
				}				
			}
			
			// Entered for a type 3 node or while canBomb is set. It pulses shootingNodeArea and
			// tests fastUpgradeCosts at sumCount - 1.
			if (((NodeOfSnake)world.snake.SnakeArray.get(selectedNodeIndex)).typeOfNode == 3 || canBomb)
			{
				// draw highlighted fields		
				if (actionAvailable)
				{
					drawPulse(shootingNodeArea.x,shootingNodeArea.y,shootingNodeArea.width,shootingNodeArea.height,animationFrame);							
				}
				
				
				// Same price indexing as the energetic block, against fastUpgradeCosts.
				int sumCount;
							
							
				// check and draw button if player has enough money to make action
				sumCount = ((NodeOfSnake)world.snake.SnakeArray.get(selectedNodeIndex)).level;
				
								
				if (actionAvailable)
				{
					if (((NodeOfSnake)world.snake.SnakeArray.get(selectedNodeIndex)).typeOfNode == 1)
					{
						sumCount = 1;
					}
					else
					{
						sumCount = ((NodeOfSnake)world.snake.SnakeArray.get(selectedNodeIndex)).level + 1;	// level
					}
				}

				
				if (actionAvailable && world.getScore() >= (Integer)NodeOfSnake.fastUpgradeCosts.get(sumCount - 1))
				{
					batch.draw(Assets.buyIcon, buyButton.x+buyButton.width/2-54*scale/2, buyButton.y+buyButton.height/2-50*scale/2, 52*scale, 53*scale);	
					Assets.gameUiRectangleYellowNinePatch.draw(batch, buyButton.x, buyButton.y, buyButton.width, buyButton.height);	// buy button
				}				
			}
			
			// Entered for the head or while canShoot is set. It pulses headUpgradeArea and tests
			// maxUpgradeCosts.
			if (((NodeOfSnake)world.snake.SnakeArray.get(selectedNodeIndex)).typeOfNode == 0 || canShoot)
			{
				// draw highlighted fields		
				if (actionAvailable)
				{
					drawPulse(headUpgradeArea.x,headUpgradeArea.y,headUpgradeArea.width,headUpgradeArea.height,animationFrame);							
				}
				
				
				int sumCount;
							
							
				// check and draw button if player has enough money to make action
				sumCount = ((NodeOfSnake)world.snake.SnakeArray.get(selectedNodeIndex)).level;
				
								
				if (actionAvailable)
				{
					// The head's sumCount is always its next level.
					sumCount = ((NodeOfSnake)world.snake.SnakeArray.get(selectedNodeIndex)).level + 1;	// level				
				}
	
				
				// sumCount - 2 equals level - 1, the same exit price index used above. Example:
				// level 3 reads maxUpgradeCosts index 2.
				if (actionAvailable && world.getScore() >= (Integer)NodeOfSnake.maxUpgradeCosts.get(sumCount - 2))
				{
					batch.draw(Assets.buyIcon, buyButton.x+buyButton.width/2-54*scale/2, buyButton.y+buyButton.height/2-50*scale/2, 52*scale, 53*scale);	
					Assets.gameUiRectangleYellowNinePatch.draw(batch, buyButton.x, buyButton.y, buyButton.width, buyButton.height);	// buy button
				}
			}
		}
	}
	

	/**
	 * Draws two highlight bars, under and over an area, that drift apart and back together on a
	 * 1400 ms cycle.
	 */
	public void drawPulse(float x,float y,float width, float height, long pulseFrame)
	{
		// Rises from 0 to 0.055 over the first 700 ms of each cycle and falls back over the next
		// 700; at 350 ms it is 0.0275.
		double pulseFactor = 0.055 * ((pulseFrame % 700) / 700.0);
		
		if (pulseFrame % (2 * 700) > 700)
		{
			pulseFactor = 0.055 - pulseFactor;
		}
		
		
		// The lower bar sits below the area by 1.5% of its height plus the pulse, flipped 180
		// degrees; the upper bar sits at 89.5% plus the pulse.
		batch.draw(Assets.pulseHighlight, x,(float)(y - (height * (0.015 + pulseFactor))), width/2,12 * scale/2,width, 17*scale, 1, 1, 180);	// bottom highlight
		batch.draw(Assets.pulseHighlight, x,(float)(y + (height * (0.895 + pulseFactor))) ,width, 17*scale);	// top highlight			
	}
	
	/**
	 * Level-cleared screen (state 3): dims the field, names the planet with the level-cleared
	 * text, lists the rewards, and draws the OK and share buttons that shareDefense handles.
	 */
	private void showSafeMessage()
	{ 
		drawWithAlpha(Assets.blackRectangle, 0,0,tileSize*World.FIELD_WIDTH,tileSize*World.FIELD_HEIGHT,0.6f);
		
		if (!SnakeGame.settings.ClassicGameMode)
		{		
			// Recreated each frame, then moved and sized to their labels below.
			shareDefenseButton = new Rectangle(screenWidth*0.25f,screenHeight*0.25f,scale*100,scale*100);
			okButton = new Rectangle(screenWidth*0.55f,screenHeight*0.25f,scale*100,scale*100);
		}
		
		
		if (!SnakeGame.settings.ClassicGameMode)
		{			
			String text = null;

			if (SnakeGame.settings.LANGUAGE == 0)
			{
				text = "is safe now";
			}
			else if (SnakeGame.settings.LANGUAGE == 1)
			{
				text = "теперь в безопасности";
			}

			
			// Planet name plus the level-cleared text, centred at 80% of the height.
			font.draw(batch, planetNameText + " " + text, screenWidth*0.5f - new GlyphLayout(font, planetNameText + " " + text).width/2, screenHeight*0.8f);
			
			// write collected items
			addRewardLabels();

			
			// draw first button panel and text
			okButton.x = screenWidth*0.7f - (new GlyphLayout(font, okLabel).width/2 + labelPadding);
			okButton.y = screenHeight*0.24f;
			okButton.width = new GlyphLayout(font, okLabel).width+labelPadding*2;
			okButton.height = new GlyphLayout(font, okLabel).height+labelPadding*2;
			Assets.slotGUINoBackgroundNinePatch.draw(batch, okButton.x,  okButton.y, okButton.width, okButton.height);
			
			floatingTexts.add(new TextItem(okLabel, okButton.x+labelPadding, okButton.y+okButton.height-labelPadding));
		
			
			// draw second button panel and text
			shareDefenseButton.x = screenWidth*0.3f - (new GlyphLayout(font, shareLabel).width/2 + labelPadding);
			shareDefenseButton.y = screenHeight*0.24f;
			shareDefenseButton.width = new GlyphLayout(font, shareLabel).width+labelPadding*2;
			shareDefenseButton.height = new GlyphLayout(font, shareLabel).height+labelPadding*2;
			Assets.slotGUINoBackgroundNinePatch.draw(batch, shareDefenseButton.x,  shareDefenseButton.y, shareDefenseButton.width, shareDefenseButton.height);
			
			floatingTexts.add(new TextItem(shareLabel, shareDefenseButton.x+labelPadding, shareDefenseButton.y+shareDefenseButton.height-labelPadding));	
		}
	}
	
	
	private void applyResults()
	{
		// add experience from the score the player received
		world.commander.setExperience(world.commander.getExperience() + (int)((world.smallApplesScore+world.bigApplesScore+world.scoreForKilling) * 0.2f));
		SnakeGame.settings.commander = world.commander;
		
				
		// add modules the player received
		for (Module module : (ArrayList<Module>)world.currentLevelModulesArray)
		{
			SnakeGame.settings.snake.inventoryModuleArray.add(module);
		}
				
		SnakeGame.saveAll();

		
		finished = true;			
	}
	
	private void addRewardLabels()
	{
		floatingTexts.add(new TextItem(collectedLabel,screenWidth*0.32f, screenHeight*0.7f));
		floatingTexts.add(new TextItem("- " + scoreWord + " " + (world.smallApplesScore+world.bigApplesScore+world.scoreForKilling),screenWidth*0.35f, screenHeight*0.63f));
		floatingTexts.add(new TextItem("- " + experienceLabel + " " + (world.experienceForKilling),screenWidth*0.35f, screenHeight*0.55f));			
		
		// collect modules amount
		int epicModules = 0; 
		int rareModules = 0;
		int commonModules = 0;
		
		for (Module module : (ArrayList<Module>)world.currentLevelModulesArray)
		{							
			if (module.rarityType == 0)
			{
				commonModules++;
			}
			else if (module.rarityType == 1)
			{
				rareModules++;
			}
			else if (module.rarityType == 2)
			{
				epicModules++;
			}						
		}
		
		batch.draw(Assets.blueModuleAnimation.getKeyFrame(animationFrame + 0*200,0), screenWidth*0.35f, screenHeight*0.392f, scale*72, scale*72);
		floatingTexts.add(new TextItem("- " + commonModules, screenWidth*0.415f, screenHeight*0.46f));
		
		batch.draw(Assets.greenModuleAnimation.getKeyFrame(animationFrame + 1*200,0), screenWidth*0.46f, screenHeight*0.392f, scale*72, scale*72);
		floatingTexts.add(new TextItem("- " + rareModules, screenWidth*0.525f, screenHeight*0.46f));
		
		batch.draw(Assets.redModuleAnimation.getKeyFrame(animationFrame + 2*200,0), screenWidth*0.57f, screenHeight*0.392f, scale*72, scale*72);
		floatingTexts.add(new TextItem("- " + epicModules, screenWidth*0.635f, screenHeight*0.46f));
	}
	
	Rectangle panelBounds;
	Rectangle overlayBounds;
	Rectangle touchBounds;
	Rectangle controlBounds;
	Rectangle shareScoreButton = new Rectangle();
	private String shareScoreLabel = null;
	
	private void drawGameOver() {
		if (!showingMessage) {
			drawWithAlpha(Assets.blackRectangle, 0.0F, 0.0F, tileSize * World.FIELD_WIDTH, tileSize * World.FIELD_HEIGHT, 0.6F);
		}
		if (!SnakeGame.settings.ClassicGameMode) {
			leftButtonBounds = new Rectangle(screenWidth * 0.3F - 40.0F * scale, screenHeight * 0.1F, scale * 80.0F, scale * 80.0F);
			restartButton = new Rectangle(screenWidth * 0.7F - 40.0F * scale, screenHeight * 0.1F, scale * 80.0F, scale * 80.0F);
		} else if (SnakeGame.settings.ClassicGameMode) {
			leftButtonBounds = new Rectangle(screenWidth * 0.3F - 40.0F * scale, screenHeight * 0.1F, scale * 80.0F, scale * 80.0F);
			shareScoreButton = new Rectangle(screenWidth * 0.3F - (new GlyphLayout(font, shareScoreLabel).width / 2.0F + labelPadding), screenHeight * 0.36F,
					new GlyphLayout(font, shareScoreLabel).width + labelPadding * 2.0F, new GlyphLayout(font, shareScoreLabel).height + labelPadding * 2.0F);
			shareScreenshotButton = new Rectangle(screenWidth * 0.7F - (new GlyphLayout(font, shareScreenshotLabel).width / 2.0F + labelPadding), screenHeight * 0.36F,
					new GlyphLayout(font, shareScreenshotLabel).width + labelPadding * 2.0F, new GlyphLayout(font, shareScreenshotLabel).height + labelPadding * 2.0F);
			restartButton = new Rectangle(screenWidth * 0.7F - 40.0F * scale, screenHeight * 0.1F, scale * 80.0F, scale * 80.0F);
		}
		if (!SnakeGame.settings.ClassicGameMode) {
			String planet = SnakeGame.settings.isHardcore ? SnakeGame.settings.planetChosenHardcore : SnakeGame.settings.planetChosen;
			floatingTexts.add(new TextItem(planetNameText + " - " + deadText + invadedText, screenWidth * 0.25F, screenHeight * 0.8F));
			if (planet == "SOLAR_SYSTEM") {
				String waveLine = waveLabelSolar + (world.numberOfCurrentWave - 1);
				floatingTexts.add(new TextItem(waveLine, screenWidth * 0.5F - new GlyphLayout(font, waveLine).width / 2.0F, screenHeight * 0.5F));
			} else if (!SnakeGame.settings.isHardcore) {
				addRewardLabels();
				if (finished) {
					floatingTexts.add(new TextItem(freeDeathDoneText, screenWidth * 0.2F, screenHeight * 0.37F));
				} else if (!finished && (SnakeGame.settings.hasInAppItem(3) || SnakeGame.settings.hasInAppItem(1))) {
					applyResults();
				} else if (SnakeGame.settings.initialFreeDeathLeft > 0) {
					// Have lives
					floatingTexts.add(new TextItem(freeDeathText, screenWidth * 0.2F, screenHeight * 0.37F));
					
					deathBoxBounds.x = screenWidth * 0.5F - (new GlyphLayout(font, deathCountText + " (" + SnakeGame.settings.initialFreeDeathLeft + ")").width / 2.0F + labelPadding);
					deathBoxBounds.y = screenHeight * 0.24F;
					deathBoxBounds.width = new GlyphLayout(font, deathCountText + " (" + SnakeGame.settings.initialFreeDeathLeft + ")").width + labelPadding * 2.0F;
					deathBoxBounds.height = new GlyphLayout(font, deathCountText + "(" + SnakeGame.settings.initialFreeDeathLeft + ")").height + labelPadding * 2.0F;
					Assets.slotGUINoBackgroundNinePatch.draw(batch, 
						deathBoxBounds.x, deathBoxBounds.y,
						deathBoxBounds.width, deathBoxBounds.height);
					
					floatingTexts.add(new TextItem(deathCountText + " (" + SnakeGame.settings.initialFreeDeathLeft + ")", deathBoxBounds.x + labelPadding, deathBoxBounds.y + deathBoxBounds.height - labelPadding));
				} else if (SnakeGame.settings.initialFreeDeathLeft <= 0) {
					floatingTexts.add(new TextItem(noFreeDeathText, screenWidth * 0.2F, screenHeight * 0.37F));
					
					deathBoxBounds.x = screenWidth * 0.5F - (new GlyphLayout(font, deathCountText).width / 2.0F + labelPadding);
					deathBoxBounds.y = screenHeight * 0.24F;
					deathBoxBounds.width = new GlyphLayout(font, deathCountText).width + labelPadding * 2.0F;
					deathBoxBounds.height = new GlyphLayout(font, deathCountText + "(" + SnakeGame.settings.initialFreeDeathLeft + ")").height + labelPadding * 2.0F;
					Assets.slotGUINoBackgroundNinePatch.draw(batch, 
						deathBoxBounds.x, deathBoxBounds.y,
						deathBoxBounds.width, deathBoxBounds.height);
					
					floatingTexts.add(new TextItem(deathCountText, deathBoxBounds.x + labelPadding, deathBoxBounds.y + deathBoxBounds.height - labelPadding));
				}
			}
			Assets.slotGUINoBackgroundNinePatch.draw(batch, leftButtonBounds.x, leftButtonBounds.y, leftButtonBounds.width, leftButtonBounds.height);
			batch.draw(Assets.playIcon, leftButtonBounds.x + leftButtonBounds.width / 2.0F - 20.0F * scale,
					leftButtonBounds.y + leftButtonBounds.height / 2.0F - 22.0F * scale, 39.0F * scale / 2.0F,
					44.0F * scale / 2.0F, 39.0F * scale, 44.0F * scale, 1.0F, 1.0F, 180.0F);
			if (!SnakeGame.settings.isHardcore) {
				Assets.slotGUINoBackgroundNinePatch.draw(batch, restartButton.x, restartButton.y, restartButton.width, restartButton.height);
				batch.draw(Assets.repeat, restartButton.x + restartButton.width / 2.0F - 29.0F * scale,
						restartButton.y + restartButton.height / 2.0F - 25.0F * scale, 59.0F * scale, 50.0F * scale);
			}
		}
		if (SnakeGame.settings.ClassicGameMode && !showingMessage) {
			String scoreLine = classicLabel + String.valueOf(world.getScore());
			floatingTexts.add(new TextItem(scoreLine, screenWidth * 0.5F - new GlyphLayout(font, scoreLine).width / 2.0F, screenHeight * 0.8F));
			Assets.slotGUINoBackgroundNinePatch.draw(batch, leftButtonBounds.x, leftButtonBounds.y, leftButtonBounds.width, leftButtonBounds.height);
			batch.draw(Assets.playIcon, leftButtonBounds.x + leftButtonBounds.width / 2.0F - 20.0F * scale,
					leftButtonBounds.y + leftButtonBounds.height / 2.0F - 22.0F * scale, 39.0F * scale / 2.0F,
					44.0F * scale / 2.0F, 39.0F * scale, 44.0F * scale, 1.0F, 1.0F, 180.0F);
			Assets.slotGUINoBackgroundNinePatch.draw(batch, restartButton.x, restartButton.y, restartButton.width, restartButton.height);
			batch.draw(Assets.repeat, restartButton.x + restartButton.width / 2.0F - 29.0F * scale,
					restartButton.y + restartButton.height / 2.0F - 25.0F * scale, 59.0F * scale, 50.0F * scale);
			Assets.slotGUINoBackgroundNinePatch.draw(batch, shareScoreButton.x, shareScoreButton.y, shareScoreButton.width, shareScoreButton.height);
			floatingTexts.add(new TextItem(shareScoreLabel, shareScoreButton.x + labelPadding, shareScoreButton.y + shareScoreButton.height - labelPadding));
			Assets.slotGUINoBackgroundNinePatch.draw(batch, shareScreenshotButton.x, shareScreenshotButton.y, shareScreenshotButton.width, shareScreenshotButton.height);
			floatingTexts.add(new TextItem(shareScreenshotLabel, shareScreenshotButton.x + labelPadding, shareScreenshotButton.y + shareScreenshotButton.height - labelPadding));
		}
	}
	
	/**
	 * Update runs before draw, so each frame draws the state it has just computed.
	 */
	@Override
	public void render(float deltaTime) {
		update(deltaTime);
		draw(deltaTime);
	}
	
	@Override
	public void resize(int width, int height) {
		
		float ratio = (float) width / (float) height;
		float scale;
		float boundWidth, boundHeight;
		
		Vector2 centeringOffset = new Vector2(0f,0f);
		
		// Fit the viewport to the configured aspect ratio
		if (ratio > SnakeGame.settings.getAspectRatio()) {
			// stretch to fill height
			// center on x with offset
			scale = height / screenHeight;
			centeringOffset.x = (width - screenWidth * scale) / 2;
		} else if (ratio < SnakeGame.settings.getAspectRatio()) {
			// stretch to fill width
			// center on y with offset
			scale = width / screenWidth;
			centeringOffset.y = (height - screenHeight * scale) / 2;
		} else {
			scale = width / screenWidth;
		}
		
		boundWidth = screenWidth * scale;
		boundHeight = scale * screenHeight;
		
		backgroundArea = new Rectangle(centeringOffset.x, centeringOffset.y,
				boundWidth, boundHeight);
		// Initialise viewport
		camera.update();
		
		Gdx.gl.glViewport(
				(int) (backgroundArea.x), (int) (backgroundArea.y),
				(int) backgroundArea.width, (int) backgroundArea.height);
	}
	
	/**
	 * Runs the world's death check on a world kept from before, under the same conditions as
	 * World.update: only while that world is in play (state 0) and no death or win sequence has
	 * started, so a finished world is not counted twice. Before the first world it does nothing.
	 */
	private void checkPlayerDeath() {
		if (world != null && world.state == 0 && !world.initiateSnakeDeath && !world.initiateLevelWin) {
			world.checkPlayerDeath();
		}
	}
	
	@Override
	public void show() {
		
		Gdx.gl.glClearColor(0f, 0f, 0f, 1f);

		font = SnakeGame.arialFont;
		
		scale = SnakeGame.settings.getScale();
		tileSize = SnakeGame.settings.getTileSize();
		screenWidth = SnakeGame.settings.getScreenWidth();
		screenHeight = SnakeGame.settings.getScreenHeight();
		
		offsetX = 35f * scale;
		offsetY = 20f * scale;
		bottomMargin = 25f * scale;
		
		loadTexts();
		layoutElements();
		
		//Configure camera
		camera = new OrthographicCamera(screenWidth, screenHeight);
		camera.position.set(screenWidth / 2, screenHeight / 2, 0);

		camera.update();
		batch.setProjectionMatrix(camera.combined);
		
		Gdx.input.setInputProcessor(inputProcessor);
		Gdx.input.setCatchBackKey(true);
		
		checkPlayerDeath();
		
		finished = false;
		
		// Returning from the menu or the shop keeps the current world
		if (SnakeGame.settingsScreen.fromGame || SnakeGame.shopScreen.fromGame) {
			SnakeGame.settingsScreen.fromGame = false;
			SnakeGame.shopScreen.fromGame = false;
			
			if (screenState == 0) {
				DialogPanel hint = buildHint();
				// Vertically the hint sits halfway between the top of playButton and two tiles
				// below the screen top. Example: top 200, screenHeight 480, tileSize 40 gives 200
				// + (400-200)/2 = 300.
				hint.anchor = new Vector2(
						(hint.bounds.x + hint.bounds.width / 2),
						(playButton.y + playButton.height)
						+ (screenHeight - tileSize * 2 - (playButton.y + playButton.height)) / 2);

				hint.layout();

				hints.add(0, hint);
			}
				
			if (hints.size() != 0) {
				// A queued hint is shown first
				screenState = 5;
			}
			
		} else {
			
			hints.clear();
			
			String planet;
			boolean doubleExp;
			if (SnakeGame.settings.isHardcore) {
				planet = SnakeGame.settings.planetChosenHardcore;
				doubleExp = SnakeGame.settings.isOnX2Hardcore;
			} else {
				planet = SnakeGame.settings.planetChosen;
				doubleExp = SnakeGame.settings.isOnX2;
			}
			
			world = new World(planet,
					doubleExp);
			
			// Don't update yet
			World.isActive = false;
			
			worldRenderer = new WorldRenderer(batch, spriteCache, world, game);

			screenState = 0;

			nodeSelected = false;
			addNodeSelected = false;
			
			// >> Hints >>
			if (!SnakeGame.settings.ClassicGameMode) {
				boolean onX2 = SnakeGame.settings.isHardcore ? SnakeGame.settings.isOnX2Hardcore : SnakeGame.settings.isOnX2;
				if ((SnakeGame.settings.isHardcore ? SnakeGame.settings.planetChosenHardcore : SnakeGame.settings.planetChosen) == "MERCURY" && !onX2) {
					// if playing on Mercury, show hints directed at teaching mechanics
					
					if (!SnakeGame.settings.hintsShownCareerMode.contains(5)) {
						hints.add(new DialogPanel(
								new Vector2(
										(worldRenderer.halfWidth / 2),
										((World.FIELD_HEIGHT + 0.5f) * tileSize)),
								mercuryHintText, true, false, true, 5));
					}
					
					if (!SnakeGame.settings.hintsShownCareerMode.contains(6)) {
						hints.add(new DialogPanel(
								new Vector2(
										(screenWidth * 0.825f),
										(screenHeight - 30 * scale)),
										pointsHint, true, false, true, 6));
					}
				}
				
				if (world.commander.level >= 3 && !SnakeGame.settings.hintsShownCareerMode.contains(32)) {
					hints.add(new DialogPanel(
							new Vector2(
									(commanderBounds.x + commanderBounds.width / 2),
									(commanderBounds.y)),
									doubleTapHint, true, false, true, 32));
				}
				
				// Sometimes offer an item that is not bought yet, otherwise show a regular hint
				int showOffer;
				if (Math.random() <= 0.3 && !SnakeGame.settings.hasInAppItem(1)
						&& (!SnakeGame.settings.hasInAppItem(4) || !SnakeGame.settings.hasInAppItem(5)
								|| !SnakeGame.settings.hasInAppItem(6) || !SnakeGame.settings.hasInAppItem(2))) {
					showOffer = 1;
				} else {
					showOffer = 0;
				}
				DialogPanel offer = null;
				if (showOffer != 0) {
					int attempts = 0;
					do {
						offer = createShopOffer();
						if (offer.index == 100 && SnakeGame.settings.hasInAppItem(4)
								|| offer.index == 101 && SnakeGame.settings.hasInAppItem(5)
								|| offer.index == 102 && SnakeGame.settings.hasInAppItem(6)
								|| offer.index == 103 && SnakeGame.settings.hasInAppItem(2) && attempts < 100) {
							offer = null;
						}
						attempts++;
					} while (offer == null);
				} else if (showOffer == 0) {
					offer = buildHint();
				}
				offer.anchor = new Vector2(offer.bounds.x + offer.bounds.width / 2.0F,
						playButton.y + playButton.height + (screenHeight - tileSize * 2 - (playButton.y + playButton.height)) / 2.0F);
				offer.layout();
				hints.add(0, offer);
				screenState = 5;
			}
			
			Logger.log("world = new World();   state = GAME_READY;");
			if (Settings.screensSinceFullscreen + Settings.gamesSinceFullscreen * 2 >= 4) {
				Settings.screensSinceFullscreen = 0;
				Settings.gamesSinceFullscreen = 0;
				Logger.log("Flscrn sh");
				SnakeGame.actions.showFullscreenAd();
			}
		}
		
		if (screenState == 0 || screenState == 5 && hints.size() != 0 && isBonusItem((DialogPanel) hints.get(0))) {
			SnakeGame.actions.showAds(true);
		}
		
		worldRenderer.updateScale();
		worldRenderer.buildGridCache();
		
		spriteCache.setProjectionMatrix(camera.combined);
		lastFrameTime = System.currentTimeMillis();
		
		// Play appropriate music on start-up
		playMusic();
		
		enemiesCache = new BitmapFontCache(font);
		enemiesCacheText = new String();
		enemiesCache.setColor(Settings.accentColor);
		healthCache = new BitmapFontCache(font);
		healthCacheText = new String();
		healthCache.setColor(Settings.accentColor);
		waveLabel = new BitmapFontCache(font);
		waveText = new String();
		waveLabel.setColor(Settings.accentColor);
		scoreCache = new BitmapFontCache(font);
		scoreCacheText = new String();
		scoreCache.setColor(Settings.accentColor);
		bombCountLabel = new BitmapFontCache(font);
		bombCountText = new String();
		bombCountLabel.setColor(Settings.accentColor);
		
		frameCounter++;
		
		if (frameCounter >= 3) {
			addPackageWarning();
			addPlatformWarning();
		}
		
		SnakeGame.shopScreen.syncAllSnakes();
	}
	
	public DialogPanel createShopOffer() {
		DialogPanel offer;

		switch (new Random().nextInt(5)) {
		case 0: {
			String offerItem = FullPackScreen.describeModule(FullPackScreen.goldModuleOne);
			String offerTitle;
			if (SnakeGame.settings.LANGUAGE == 0) {
				offerTitle = "Gold module 1";
			} else if (SnakeGame.settings.LANGUAGE == 1) {
				offerTitle = "Золотой модуль 1";
			} else {
				offerTitle = null;
			}
			String offerItemText = Settings.goldModule1Price != null
					? offerTitle + " - " + Settings.goldModule1Price : offerTitle;
			
			offer = new DialogPanel(null,
					offerItem,
					false, true,
					false, 100, Assets.goldModuleAnimation,
					72.0F * scale, 72.0F * scale, offerItemText);
			if (SnakeGame.settings.LANGUAGE == 0) {
				offer.secondLabel = "Get module";
			} else if (SnakeGame.settings.LANGUAGE == 1) {
				offer.secondLabel = "Купить модуль";
			}
			break;
		}
		case 1: {
			String offerItem2 = FullPackScreen.describeModule(FullPackScreen.goldModuleTwo);
			String offerTitle2;
			if (SnakeGame.settings.LANGUAGE == 0) {
				offerTitle2 = "Gold module 2";
			} else if (SnakeGame.settings.LANGUAGE == 1) {
				offerTitle2 = "Золотой модуль 2";
			} else {
				offerTitle2 = null;
			}
			String offerItemText2 = Settings.goldModule2Price != null
					? offerTitle2 + " - " + Settings.goldModule2Price : offerTitle2;

			offer = new DialogPanel(null,
					offerItem2,
					false, true,
					false, 101, Assets.goldModuleAnimation,
					72.0F * scale, 72.0F * scale, offerItemText2);
			if (SnakeGame.settings.LANGUAGE == 0) {
				offer.secondLabel = "Get module";
			} else if (SnakeGame.settings.LANGUAGE == 1) {
				offer.secondLabel = "Купить модуль";
			}
			break;
		}
		case 2: {
			String offerItem3 = FullPackScreen.describeModule(FullPackScreen.goldModuleThree);
			String offerTitle3;
			if (SnakeGame.settings.LANGUAGE == 0) {
				offerTitle3 = "Gold module 3";
			} else if (SnakeGame.settings.LANGUAGE == 1) {
				offerTitle3 = "Золотой модуль 3";
			} else {
				offerTitle3 = null;
			}
			String offerItemText3 = Settings.goldModule3Price != null
					? offerTitle3 + " - " + Settings.goldModule3Price : offerTitle3;

			offer = new DialogPanel(null,
					offerItem3,
					false, true,
					false, 102, Assets.goldModuleAnimation,
					72.0F * scale, 72.0F * scale, offerItemText3);
			if (SnakeGame.settings.LANGUAGE == 0) {
				offer.secondLabel = "Get module";
			} else if (SnakeGame.settings.LANGUAGE == 1) {
				offer.secondLabel = "Купить модуль";
			}
			break;
		}
		case 3: {
			String offerTitle4;
			if (SnakeGame.settings.LANGUAGE == 0) {
				offerTitle4 = "You can get ads disabled";
			} else if (SnakeGame.settings.LANGUAGE == 1) {
				offerTitle4 = "Вы можете приобрести отключение рекламы";
			} else {
				offerTitle4 = null;
			}
			String offerItem4 = Settings.noAdsPrice != null
					? offerTitle4 + " - " + Settings.noAdsPrice : offerTitle4;
			
			offer = new DialogPanel(null,
					offerItem4,
					false, true,
					false, 103);
			if (SnakeGame.settings.LANGUAGE == 0) {
				offer.secondLabel = "Disable ads";
			} else if (SnakeGame.settings.LANGUAGE == 1) {
				offer.secondLabel = "Отключить рекламу";
			}
			break;
		}
		case 4: {
			String packTitle;
			String gold;
			String riskFreeDeath;
			String disableAds;
			if (SnakeGame.settings.LANGUAGE == 0) {
				packTitle = "Full pack (40% discount)";
				gold = "Gold module";
				riskFreeDeath = "Risk-free death";
				disableAds = "Disable Ads";
			} else if (SnakeGame.settings.LANGUAGE == 1) {
				packTitle = "Все сразу (40% экономии)";
				riskFreeDeath = "Безопасное поражение";
				disableAds = "Отключить рекламу";
				gold = "Золотой модуль";
			} else {
				disableAds = null;
				riskFreeDeath = null;
				gold = null;
				packTitle = null;
			}
			String offerItemText4 = Settings.buyAllAtOncePrice != null
					? packTitle + " - " + Settings.buyAllAtOncePrice : packTitle;
			
			String packItems = "- " + gold + " 1\n- " + gold + " 2\n- " + gold + " 3\n- " + disableAds + "\n- " + riskFreeDeath + "\n";
			
			offer = new DialogPanel(null, packItems, false, true, false, offerItemText4, 104);
			if (SnakeGame.settings.LANGUAGE == 0) {
				offer.secondLabel = "Get full pack";
			} else if (SnakeGame.settings.LANGUAGE == 1) {
				offer.secondLabel = "Купить все сразу";
			}
			break;
		}
		default:
			offer = null;
			break;
		}

		return offer;
	}
		
	

	
	/**
	 * Acts only when musicOn is set; with it off, neither the game tracks nor ruthAndyMusic are
	 * touched.
	 */
	public static void playMusic() {
		if (SnakeGame.settings.musicOn) {
			if (Assets.backgroundMusic != null)
				Assets.backgroundMusic.play();
            else { //play random!
            	if (!Assets.wrongArmMusic.isPlaying() && !Assets.doubleTroubleMusic.isPlaying() && !Assets.uncleStuMusic.isPlaying()) {
            		double rand = Math.random()*3;
            		if (rand >= 2) {
            			Assets.wrongArmMusic.play();
                        Assets.backgroundMusic = Assets.wrongArmMusic;
            		} else 
            			if (rand >= 1) {
            				Assets.doubleTroubleMusic.play();
                            Assets.backgroundMusic = Assets.doubleTroubleMusic;
            			} else {
            				Assets.uncleStuMusic.play();
                            Assets.backgroundMusic = Assets.uncleStuMusic;
            			}
            	}
            }
		
			// ruthAndyMusic gets stop() only when its isPlaying() is true, and only after the game-track branch
			// has run.
			if (Assets.ruthAndyMusic.isPlaying()) 
				Assets.ruthAndyMusic.stop();
		}        
	}
	
	private void addPlatformWarning() {
		if (Gdx.app.getType() == Application.ApplicationType.Android) {
			String m = "ca-app-pub-0000000000000000/0000000000";
			
			// The hint is queued on every call while the platform reports no purchase for this
			// key, so repeated calls add duplicates.
			if (!SnakeGame.actions.hasPurchase(m))
				hints.add(new DialogPanel(null, this.fragment4+this.fragment14+this.fragment11+this.fragment10+this.fragment16+this.fragment8+" "+this.fragment12+
						this.fragment8+this.fragment11+this.fragment3+this.fragment14+this.fragment2+this.fragment13+" "+this.dash+" "+this.fragment14+
						this.fragment13+this.fragment3+this.fragment16+this.fragment10+this.fragment15+this.fragment15+
						" "+this.fragment2+this.fragment102+this.fragment102+this.fragment14+this.fragment1+this.fragment14+this.fragment10+this.fragment15, true, false, false, 1000));
					
		}
	}
	
	private void addPackageWarning() {
		Package pack = getClass().getPackage();
		String m = this.fragment1+this.fragment2+this.fragment6+this.dot+this.fragment3+this.fragment4+this.fragment2+this.fragment5+this.fragment7+this.fragment8+this.fragment12+
				this.dot+this.fragment3+this.fragment13+this.fragment10+this.fragment5+this.fragment8+this.fragment7+this.fragment8+this.fragment102+this.fragment8+this.fragment13+
				this.fragment7+this.fragment8+this.fragment11;
		
		if (!pack.getName().equals(m))
			hints.add(new DialogPanel(null, this.fragment4+this.fragment14+this.fragment11+this.fragment10+this.fragment16+this.fragment8+" "+this.fragment12+
					this.fragment8+this.fragment11+this.fragment3+this.fragment14+this.fragment2+this.fragment13+" "+this.dash+" "+this.fragment14+
					this.fragment13+this.fragment3+this.fragment16+this.fragment10+this.fragment15+this.fragment15+
					" "+this.fragment2+this.fragment102+this.fragment102+this.fragment14+this.fragment1+this.fragment14+this.fragment10+this.fragment15, true, false, false, 1000));
				
	}
	
	public DialogPanel buildHint() {
		DialogPanel hint = null;
		
		Random rand = new Random();
		int num = rand.nextInt(10);
		String hTitle = null;
		if (SnakeGame.settings.LANGUAGE == 0)
			hTitle = "Hint";
		else
			if (SnakeGame.settings.LANGUAGE == 1)
				hTitle = "Совет";
		
		String hText = null;
		switch(num) {
		case 0: {
			if (SnakeGame.settings.LANGUAGE == 0)
				hText = "Do not forget to spend upgrade points on one of the characteristics: damage, rate of fire, defense";
			else 
				if (SnakeGame.settings.LANGUAGE == 1)
					hText = "Не забывайте тратить очки улучшений на одну из характеристик: урон, скорострельность, защита";
			
			
			hint = new DialogPanel(null, hText, false, false, false, hTitle, 200);
		}break;
		case 1: {
			if (SnakeGame.settings.LANGUAGE == 0)
				hText = "Try different tactics of upgrading nodes. Upgrades can be sold for 100% of their value";
			else 
				if (SnakeGame.settings.LANGUAGE == 1)
					hText = "Пробуйте разные тактики улучшений нодов. Улучшения можно продавать за 100% их стоимости";
			
			
			hint = new DialogPanel(null, hText, false, false, false, hTitle, 200);
		}break;
		case 2: {
			if (SnakeGame.settings.LANGUAGE == 0)
				hText = "Snake can not jump in the Career mode. Play in Classic mode";
			else 
				if (SnakeGame.settings.LANGUAGE == 1)
					hText = "Змейка не умеет прыгать в режиме Карьеры. Играйте в классическом режиме";
			
			
			hint = new DialogPanel(null, hText, false, false, false, hTitle, 200);
		}break;
		case 3: {
			if (SnakeGame.settings.LANGUAGE == 0)
				hText = "Use Drill wisely – hit maximum number of opponents while it is active";
			else 
				if (SnakeGame.settings.LANGUAGE == 1)
					hText = "Используйте Дрель с умом - столкнитесь с максимальным количеством противников во время ее действия";
			
			
			hint = new DialogPanel(null, hText, false, false, false, hTitle, 200);
		}break;
		case 4: {
			if (SnakeGame.settings.LANGUAGE == 0)
				hText = "If you do not like controls - change/adjust them in the settings";
			else 
				if (SnakeGame.settings.LANGUAGE == 1)
					hText = "Не нравиться управление - смените/отрегулируйте в настройках";
			
			
			hint = new DialogPanel(null, hText, false, false, false, hTitle, 200);
		}break;
		case 5: {
			if (SnakeGame.settings.LANGUAGE == 0)
				hText = "This icon next to the pause button indicates that you can upgrade one of the characteristics (damage rate, protection)";
			else 
				if (SnakeGame.settings.LANGUAGE == 1)
					hText = "Эта иконка рядом с кнопкой паузы говорит о возможности улучшить одну из характеристик (урон, скорострельность, защита)";
			
			
			hint = new DialogPanel(null, hText, false, false, false, 200, Assets.rank1Icon, 28*scale, 14*scale, hTitle);
		}break;
		case 6: {
			if (SnakeGame.settings.LANGUAGE == 0)
				hText = "This icon next to the pause button indicates the possibility to upgrade one of the nodes or unlock module slot";
			else 
				if (SnakeGame.settings.LANGUAGE == 1)
					hText = "Эта иконка рядом с кнопкой паузы говорит о возможности улучшить один из нодов или разблокировать слот модуля";
			
			
			hint = new DialogPanel(null, hText, false, false, false, 200, Assets.upgradeIcon, 54*scale, 55*scale, hTitle);
		}break;
		case 7: {
			if (SnakeGame.settings.LANGUAGE == 0)
				hText = "Do not forget to use the round shot (when snake's head is glowing)";
			else 
				if (SnakeGame.settings.LANGUAGE == 1)
					hText = "Не забывайте использовать круговой удар (когда светится голова змейки)";
			
			
			hint = new DialogPanel(null, hText, false, false, false, hTitle, 200);
		}break;
		case 8: {
			if (SnakeGame.settings.LANGUAGE == 0)
				hText = "For module bonuses to take effect, you need to install the module from the inventory  in one of the three slots";
			else 
				if (SnakeGame.settings.LANGUAGE == 1)
					hText = "Чтобы бонусы модуля начали действовать, надо установить модуль из инвентаря в один из трех слотов";
			
			
			hint = new DialogPanel(null, hText, false, false, false, 200, Assets.blueModuleAnimation, 72*scale, 72*scale, hTitle);
		}break;
		case 9: {
			if (SnakeGame.settings.LANGUAGE == 0)
				hText = "Your survival depends on the ability to control the snake. You can train to maneuver the snake without enemies  in the classic mode";
			else 
				if (SnakeGame.settings.LANGUAGE == 1)
					hText = "Ваше выживание зависит от умения управлять змейкой. Потренироваться маневрировать змейкой без врагов можно в классическом режиме";
			
			
			hint = new DialogPanel(null, hText, false, false, false, hTitle, 200);
		}break;
		}
		
		return hint;
	}		

    Rectangle firstBounds;
    Rectangle secondBounds;
    Rectangle thirdBounds;
    Rectangle fourthBounds = new Rectangle();

    // Fills the UI texts for the chosen language (0 = English, 1 = Russian)
    public void loadTexts() {

        String planetName;
        if (SnakeGame.settings.isHardcore)
            planetName = SnakeGame.settings.planetChosenHardcore;
        else
            planetName = SnakeGame.settings.planetChosen;

        if (planetName != null) {
            if(SnakeGame.settings.LANGUAGE == 0){
                planetNameText = Settings.planetNamesEn[Settings.indexOfPlanetKey(planetName)];
            }else if(SnakeGame.settings.LANGUAGE == 1) {
                planetNameText = Settings.planetNamesRu[Settings.indexOfPlanetKey(planetName)];
            }
        }

        if(SnakeGame.settings.LANGUAGE == 0){
            appleHintText = "This is APPLE(Abnormal Pure Plasma Liquid Energy). Collect these to earn score";
        }else if(SnakeGame.settings.LANGUAGE == 1){
            appleHintText = "Это \"Яблоко\" (A.P.P.L.E. - Abnormal Pure Plasma Liquid Energy). Их надо собирать для набора очков";
        }

        if(SnakeGame.settings.LANGUAGE == 0){
            mercuryHintText = "This is defense of our ship. At the moment it is not full";
            pointsHint = "These are the points we have. We need them to upgrade our SNAKE";
            careerBigAppleHint = "This is small APPLE(Abnormal Pure Plasma Liquid Energy). Collect these to gain points and restore health";
            bigAppleHint = "This is big APPLE(Abnormal Pure Plasma Liquid Energy). They are more valuable but exist for short period of time";
            doubleTapHint = "Double tap here to change rate of appearing enemies (1x, 1.5x, 2x)";
        }else if(SnakeGame.settings.LANGUAGE == 1){
            mercuryHintText = "Это запас прочности нашего корабля. На данный момент он не полный";
            pointsHint = "Это очки. Они нужны для улучшения ЗМЕЙКИ";
            careerBigAppleHint = "Это маленькое \"ЯБЛОКО\"(APPLE - Abnormal Pure Plasma Liquid Energy). Их нужно собирать, чтобы набирать очки и восстанавливать жизни";
            bigAppleHint = "Это большое \"ЯБЛОКО\". Оно ценнее маленького, но существует короткий период времени";
            doubleTapHint = "Двойным тапом здесь можно изменить скорость появления врагов (1\u0445, 1.5\u0445, 2\u0445)";
        }

        if(SnakeGame.settings.LANGUAGE == 0){
            deadText = "You are dead";
            waveLabelSolar = "Progress of waves ";
            invadedText = " has been invaded by aliens!";
            classicLabel = "Your score is ";
            collectedLabel = "Collected during this level:";
            scoreWord = "score";
            experienceLabel = "experience";
            freeDeathText = "To save these experience, modules, 20% of score use:";
            noFreeDeathText = "To save these experience, modules, 20% of score get:";
            deathCountText = "Risk-free death";
            freeDeathDoneText = "Experience, modules, 20% of score collected during this level are saved";
            shareLabel = "share";
            okLabel = "OK";
            shareScreenshotLabel = "share screenshot";
            shareScoreLabel = "share score";
        }else if(SnakeGame.settings.LANGUAGE == 1){
            deadText = "Вы мертвы";
            waveLabelSolar = "Волн пройдено ";
            invadedText = " захвачен(а) инопланетянами!";
            classicLabel = "Ваш счет ";
            collectedLabel = "Набрано за уровень:";
            scoreWord = "очков";
            experienceLabel = "опыта";
            freeDeathText = "Чтобы сохранить этот опыт, модули, 20% очков используйте:";
            noFreeDeathText = "Чтобы сохранить этот опыт, модули, 20% очков приобретите:";
            deathCountText = "Безопасное поражение";
            freeDeathDoneText = "Опыт, модули, 20% очков набранных за этот уровень сохранены";
            shareLabel = "поделиться";
            okLabel = "OK";
            shareScreenshotLabel = "поделиться скриншотом";
            shareScoreLabel = "поделиться счетом";
        }

        if(SnakeGame.settings.LANGUAGE == 0){
            // Labels ending in a space are prefixes for a value appended after them. notEnoughFundsText
            // starts with a space because it follows a price.
            wavesLabel = "Waves ";
            enemiesLabel = "Enemies ";
            countdownPrefix = "NEXT ENEMY WAVE COMES IN ... ";
            upgradeTimeText = "excellent time to upgrade your snake";
            multiplierLabel = "MULTIPLIER x";
            killStreakLabel = " Enemies killed in a row ";
            // buyNodeText and buyNodeTextContinued read as one sentence split over two lines. Each language
            // breaks it where its own wording allows, so they need not split at the same words.
            buyNodeText = "YOU CAN BUY USUAL NODE - it will give +200 hp ";
            buyNodeTextContinued = "you can upgrade it to something useful";
            usualNodeTitle = "USUAL NODE ";
            priceLabel = "Price ";
            notEnoughFundsText = " - you have not enough funds";
            uselessNodeText = "USUAL NODE - it is useless now";
            nodeTypeOneText = "USUAL NODE";
            branchThreeLabel = "SHOOTING NODE ";
            chanceLabel = "Missiles in round shot";
            damageLabel = "Damage ";
            fireRateLabel = "Fire rate ";
            branchFourLabel = "FABRIC NODE ";
            bombDamageLabel = "Damage of bomb ";
            bombGenTimeLabel = "Time to generate bomb ";
            bombsLabel = "Bombs ";
            branchTwoLabel = "ENERGETIC NODE ";
            producesShieldLabel = "Produces shield ";
            branchZeroLabel = "HEAD OF SNAKE ";
            sellForLabel = "Sell for ";
            forWord = "for";
            sellUpgradeLabel = "SELL UPGRADE";
            sellLabel = "SELL";
            chooseNodeHint = "CHOOSE NODE TO UPGRADE";
            noUpgradesText = "THERE ARE NO POSSIBLE UPGRADES";
            moduleTypeName = "module";
            commonRarityName = "Usual";
            // rareRarityName holds the second rarity name, between commonRarityName and
            // epicRarityName.
            rareRarityName = "Rare";
            epicRarityName = "Ultra rare";
            legendaryRarityName = "Gold";
            propertyNameZero = "Speed of snake";
            moduleChanceStat = "Chance to find module";
            bombDamageStat = "Bomb damage";
            shootingNodeDamageStat = "Shooting node damage";
            headNodeDamageStat = "Head node damage";
            bombSpeedStat = "Speed generation of bomb";
            propertyNameSix = "Shooting node firerate";
            headNodeFireRateStat = "Head node firerate";
            propertyNameEight = "Health of snake";
            drillEffectStat = "Drill effect";
            propertyNameTen = "Generation of shield by energetic nodes";
            propertyNameHundred = "Generation speed of round shot";
            appleRadiusStat = "Apple collect radius";
            equipLabel = "EQUIP";
            unequipLabel = "UNEQUIP";
            secondsSuffix = "s";
            slotLabel = "Slot";
            emptySlotText = "empty";
            blockedSlotText = "locked";
            lockedMessage = "There are no free slots";
            levelAbbrev = "lvl";
            playLabel = "PLAY";
        }else if(SnakeGame.settings.LANGUAGE == 1){
            wavesLabel = "Волны ";
            enemiesLabel = "Врагов ";
            countdownPrefix = "СЛЕДУЮЩАЯ ВОЛНА ВРАГОВ ЧЕРЕЗ ... ";
            upgradeTimeText = "отличное время улучшить змейку";
            multiplierLabel = "МНОЖИТЕЛЬ \u0445";
            killStreakLabel = " Убито врагов подряд ";
            buyNodeText = "ОБЫЧНЫЙ НОД - +200 к жизни, его можно ";
            buyNodeTextContinued = "улучшить до чего то полезного";
            usualNodeTitle = "ОБЫЧНЫЙ НОД";
            priceLabel = "Цена ";
            notEnoughFundsText = " - у вас недостаточно средств";
            uselessNodeText = "ОБЫЧНЫЙ НОД - пока что бесполезен";
            nodeTypeOneText = "ОБЫЧНЫЙ НОД";
            branchThreeLabel = "СТРЕЛЯЮЩИЙ НОД ";
            chanceLabel = "Снарядов кругового удара";
            damageLabel = "Урон ";
            fireRateLabel = "Скорострельность ";
            branchFourLabel = "НОД ФАБРИКА ";
            bombDamageLabel = "Урон бомбы ";
            bombGenTimeLabel = "Время создания бомбы ";
            bombsLabel = "Бомб ";
            branchTwoLabel = "ЭНЕРГЕТИЧЕСКИЙ НОД ";
            producesShieldLabel = "Генерирует щит ";
            branchZeroLabel = "ГОЛОВА ЗМЕЙКИ ";
            sellForLabel = "Продать за ";
            forWord = "за";
            sellUpgradeLabel = "ПРОДАТЬ УЛУЧШЕНИЕ";
            sellLabel = "ПРОДАТЬ";
            chooseNodeHint = "ВЫБЕРИТЕ НОД ДЛЯ УЛУЧШЕНИЯ";
            noUpgradesText = "НЕТ ВОЗМОЖНЫХ УЛУЧШЕНИЙ";
            moduleTypeName = "модуль";
            commonRarityName = "Обычный";
            rareRarityName = "Редкий";
            epicRarityName = "Ультра редкий";
            legendaryRarityName = "Золотой";
            propertyNameZero = "Скорость змейки";
            moduleChanceStat = "Шанс найти модуль";
            bombDamageStat = "Урон бомб";
            shootingNodeDamageStat = "Урон стреляющих нодов";
            headNodeDamageStat = "Урон головы змейки";
            bombSpeedStat = "Скорость создания бомб";
            propertyNameSix = "Скорострельность стреляющих нодов";
            headNodeFireRateStat = "Скорострельность головы змейки";
            propertyNameEight = "Жизнь змейки";
            drillEffectStat = "Эффект дрель";
            propertyNameTen = "Генерация щита энергетическими нодами";
            propertyNameHundred = "Скорость набора кругового удара";
            appleRadiusStat = "Радиус сбора яблок";
            equipLabel = "УСТАНОВИТЬ";
            unequipLabel = "СНЯТЬ";
            secondsSuffix = "с";
            slotLabel = "Слот";
            emptySlotText = "пуст";
            blockedSlotText = "заблокирован";
            lockedMessage = "Нет свободных слотов";
            levelAbbrev = "ур.";
            playLabel = "ИГРАТЬ";
        }
    }
    WorldRenderer renderer;

    @Override
    public void hide() {

        if (!SnakeGame.settings.ClassicGameMode && (screenState != 4) && (screenState != 3))
            saveWorld();
        else if ((!SnakeGame.settings.ClassicGameMode && ((screenState == 4) || (screenState == 3)))) {
            if (SnakeGame.settings.isHardcore)
                Settings.hardcoreWorld = null;
            else
                Settings.normalWorld = null;

            SnakeGame.saveWorlds();
            Logger.log("World has nulled");
        }

        Logger.log("GameScreen hidden");
    }

    public void saveWorld() {
        if (!SnakeGame.settings.ClassicGameMode) {
            // Hardcore uses hardcoreWorld, normal play uses normalWorld, matching the slots cleared
            // in hide().
            if (SnakeGame.settings.isHardcore){
                Settings.hardcoreWorld = world;
            }
            else {
                Settings.normalWorld = world;
            }
            SnakeGame.saveWorlds();
            Logger.log("World has been saved");
        }
    }

    @Override
    public void pause() {

        pauseGame();

        if (!SnakeGame.settings.ClassicGameMode && (screenState != 4) && (screenState != 3))
            saveWorld();

        Logger.log("GameScreen pause() called");
    }

    public void pauseGame() {

        if (screenState != 1)
            return;

        if (SnakeGame.settings.ClassicGameMode || (!SnakeGame.settings.ClassicGameMode && (!world.initiateSnakeDeath) && (!world.initiateLevelWin))) {
            screenState = 2;

            if (SnakeGame.settings.ClassicGameMode == false) {
                if (!nodeSelected) {
                    chooseAction();
                }
            }
        }
    }

    @Override
    public void resume() {

    }

    public void dispose() {
        spriteCache.dispose();
    }

    Rectangle TapParameter = new Rectangle();

    public void fireMissileRing()
    {
        float startX = (((NodeOfSnake) world.snake.SnakeArray.get(0)).x + 0.5f - 0.42f);
        float startY = (((NodeOfSnake) world.snake.SnakeArray.get(0)).y + 0.5f - 0.42f);
        int numberOfMissiles = NodeOfSnake.getRoundShotMissileCount(0, ((NodeOfSnake) world.snake.SnakeArray.get(0)).level);
        for (int i = 0; i < numberOfMissiles; i++) {
            float angle0 = i * 360.0f / numberOfMissiles % 360.0f / 360.0f * 2.0f * 3.1415927f;
            world.MissileArray.add(new MissileOfSnake(startX, startY, startX + 100 * (float) Math.cos(angle0), startY + 100 * (float) Math.sin(angle0), ((NodeOfSnake) world.snake.SnakeArray.get(0)).damage, world));
        }
        startTime = System.currentTimeMillis();
        world.snake.energyGear = 0;
        world.deltaForEnergyGear = world.delta;
        world.isSlowMotionEnabled = true;
        if(hints.size() != 0 && ((DialogPanel)hints.get(0)).highlighted && ((DialogPanel)hints.get(0)).index==20)
        {
            ((DialogPanel)hints.get(0)).dismissed = true;
        }
    }

    final void activateSpecial()
    {
        if(SnakeGame.settings.ClassicGameMode) {
            dive();
        }
        else if(!SnakeGame.settings.ClassicGameMode && world.snake.energyGear ==3) {
            fireMissileRing();
        }
    }

    public void dive() {
        if (world.snake.changeSnakeDirection || ((NodeOfSnake) world.snake.SnakeArray.get(0)).isDiving) {
            if(hints.size() != 0 && ((DialogPanel)hints.get(0)).highlighted && ((DialogPanel)hints.get(0)).index==7)
            {
                ((DialogPanel)hints.get(0)).dismissed = true;
            }
        }
        else {
            world.snake.isDiving = true;
            ((NodeOfSnake) world.snake.SnakeArray.get(0)).isDiving = true;
            ((NodeOfSnake) world.snake.SnakeArray.get(0)).isGettingLarger = true;
            if(hints.size() != 0 && ((DialogPanel)hints.get(0)).highlighted&& ((DialogPanel)hints.get(0)).index==7)
            {
                ((DialogPanel)hints.get(0)).dismissed = true;
            }
        }
    }

    public void drawWithAlpha(TextureRegion region, float x, float y, float width, float height, float alpha) {
        Color c = batch.getColor();
        float oldAlpha = c.a;
        c.a *= alpha;
        batch.setColor(c);
        batch.draw(region, x, y, width, height);
        c.a = oldAlpha;
        batch.setColor(c);
    }

    public boolean tryTurn(int dir) {
        if(world.snake.changeSnakeDirection || ((NodeOfSnake) world.snake.SnakeArray.get(0)).isDiving) {
            // A turn is already pending: queue the next one
            if (((NodeOfSnake) world.snake.SnakeArray.get(0)).changeSnakeDirection && world.snake.changeSnakeDirection && !world.snake.changeSnakeDirectionNext && !((NodeOfSnake) world.snake.SnakeArray.get(0)).isDiving) {
                if(dir==3 && world.snake.DIRECTION != 2 && world.snake.DIRECTION != 3) {
                    world.snake.directionNext = 3;
                    world.snake.changeSnakeDirectionNext = true;
                    return true;
                }
                if(dir==2 && world.snake.DIRECTION != 3 && world.snake.DIRECTION != 2) {
                    world.snake.directionNext = 2;
                    world.snake.changeSnakeDirectionNext = true;
                    return true;
                }
                if(dir==0 && world.snake.DIRECTION != 1 && world.snake.DIRECTION != 0) {
                    world.snake.directionNext = 0;
                    world.snake.changeSnakeDirectionNext = true;
                    return true;
                }
                if(dir==1 && world.snake.DIRECTION != 0 && world.snake.DIRECTION != 1) {
                    world.snake.directionNext = 1;
                    world.snake.changeSnakeDirectionNext = true;
                    return true;
                }
            }
            return false;
        }
        else if(dir==3 && world.snake.DIRECTION != 2 && world.snake.DIRECTION != 3 && (hints.size()==0 || SnakeGame.settings.ClassicGameMode && ((DialogPanel)hints.get(0)).index==1 || !SnakeGame.settings.ClassicGameMode && ((DialogPanel)hints.get(0)).index==1)) {
            world.snake.DIRECTION=3;
            world.snake.changeSnakeDirection = true;
            if(hints.size()!=0)
            ((DialogPanel)hints.get(0)).dismissed=true;
            return true;
        }
        else if(dir==2 && world.snake.DIRECTION != 3 && world.snake.DIRECTION != 2 && (hints.size()==0 || SnakeGame.settings.ClassicGameMode && ((DialogPanel)hints.get(0)).index==2 || !SnakeGame.settings.ClassicGameMode && ((DialogPanel)hints.get(0)).index==2)) {
            world.snake.DIRECTION=2;
            world.snake.changeSnakeDirection = true;
            if(hints.size()!=0)
            ((DialogPanel)hints.get(0)).dismissed=true;
            return true;
        }
        else if(dir==0 && world.snake.DIRECTION != 1 && world.snake.DIRECTION != 0 && (hints.size()==0 || SnakeGame.settings.ClassicGameMode && ((DialogPanel)hints.get(0)).index==3 || !SnakeGame.settings.ClassicGameMode && ((DialogPanel)hints.get(0)).index==3)) {
            world.snake.DIRECTION=0;
            world.snake.changeSnakeDirection = true;
            if(hints.size()!=0)
            ((DialogPanel)hints.get(0)).dismissed=true;
            return true;
        }
        else if(dir==1 && world.snake.DIRECTION != 0 && world.snake.DIRECTION != 1 && (hints.size()==0 || SnakeGame.settings.ClassicGameMode && ((DialogPanel)hints.get(0)).index==4 || !SnakeGame.settings.ClassicGameMode && ((DialogPanel)hints.get(0)).index==4)) {
            world.snake.DIRECTION=1;
            world.snake.changeSnakeDirection = true;
            if(hints.size()!=0)
            ((DialogPanel)hints.get(0)).dismissed=true;
            return true;
        }
        return false;
    }

    final void chooseAction() {
        boolean emptyNodesExist = false;
        for (int i = 0; i < world.snake.SnakeArray.size(); i++) {
            if(isNotMaxed((NodeOfSnake)world.snake.SnakeArray.get(i))) {
                emptyNodesExist = true;
                nodeSelected = true;
                selectedNodeIndex = i;
                break;
            }
        }
        boolean canGrowSnake =  world.getScore()>=world.snake.getGrowthCost() && world.snake.SnakeArray.size()<11;
        if(emptyNodesExist) {
            for (int i = 0; i < world.snake.SnakeArray.size(); i++) {
                if(isAffordable((NodeOfSnake)world.snake.SnakeArray.get(i))) {
                    nodeSelected = true;
                    selectedNodeIndex = i;
                    break;
                }
            }
            if(((NodeOfSnake)world.snake.SnakeArray.get(selectedNodeIndex)).typeOfNode==0 && ((NodeOfSnake)world.snake.SnakeArray.get(selectedNodeIndex)).level!=6) {
                actionAvailable = true;
                canUpgradeHead = true;
                canUpgradeDefense = false;
                canBomb = false;
                canShoot = false;
            }
            if(((NodeOfSnake)world.snake.SnakeArray.get(selectedNodeIndex)).typeOfNode==3 && ((NodeOfSnake)world.snake.SnakeArray.get(selectedNodeIndex)).level!=6) {
                actionAvailable = true;
                canShoot = true;
                canUpgradeHead = false;
                canBomb = false;
                canUpgradeDefense = false;
            }
            if(((NodeOfSnake)world.snake.SnakeArray.get(selectedNodeIndex)).typeOfNode==2 && ((NodeOfSnake)world.snake.SnakeArray.get(selectedNodeIndex)).level!=6) {
                actionAvailable = true;
                canUpgradeDefense = true;
                canUpgradeHead = false;
                canBomb = false;
                canShoot = false;
            }
            if(((NodeOfSnake)world.snake.SnakeArray.get(selectedNodeIndex)).typeOfNode==4 && ((NodeOfSnake)world.snake.SnakeArray.get(selectedNodeIndex)).level!=6) {
                actionAvailable = true;
                canBomb = true;
                canUpgradeHead = false;
                canShoot = false;
                canUpgradeDefense = false;
            }
            if(((NodeOfSnake)world.snake.SnakeArray.get(selectedNodeIndex)).typeOfNode==1) {
                if( world.getScore()>=((Integer)NodeOfSnake.baseUpgradeCosts.get(0)).intValue()) {
                    actionAvailable = true;
                    canUpgradeDefense = true;
                    canUpgradeHead = false;
                    canBomb = false;
                    canShoot = false;
                }
                if( world.getScore()>=((Integer)NodeOfSnake.slowUpgradeCosts.get(0)).intValue()) {
                    actionAvailable = true;
                    canBomb = true;
                    canUpgradeHead = false;
                    canShoot = false;
                    canUpgradeDefense = false;
                }
                if( world.getScore()>=((Integer)NodeOfSnake.fastUpgradeCosts.get(0)).intValue()) {
                    actionAvailable = true;
                    canShoot = true;
                    canUpgradeHead = false;
                    canBomb = false;
                    canUpgradeDefense = false;
                }
                if(!actionAvailable) {
                    actionAvailable = true;
                    canShoot = true;
                    canUpgradeHead = false;
                    canBomb = false;
                    canUpgradeDefense = false;
                }
            }
        }
        else if(canGrowSnake) {
            addNodeSelected = true;
        }
        else if(!emptyNodesExist) {
            nodeSelected = true;
            selectedNodeIndex = 0;
        }
    }

    public String saveScreenshot() {
        Pixmap pixmap = readFramebuffer(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);
        String outFileName = "snake_defender" + Calendar.getInstance().getTimeInMillis() + ".png";
        FileHandle file = Gdx.files.external("SnakeDefender/" + outFileName);
        OutputStream outStream = file.write(false);

        PixmapIO.writePNG(file, pixmap);

        try
        {
            byte[] array = PngEncoder.encode(pixmap);
            outStream.write(array);
            outStream.close();
            if (pixmap != null)
                pixmap.dispose();
        }
        catch (IOException e)
        {
            StreamUtils.closeQuietly(outStream);
            if (pixmap != null)
                pixmap.dispose();
            outFileName = null;
        }
        return outFileName;
    }


    public Pixmap readFramebuffer(int x, int y, int w, int h, boolean flipY) {
        Gdx.gl.glPixelStorei(0xD05, 1);
        Pixmap pixmap = new Pixmap(w, h, Pixmap.Format.RGBA8888);
        ByteBuffer pixels = pixmap.getPixels();
        Gdx.gl.glReadPixels(x, y, w, h, 6408, 5121, pixels);

        byte[] lines = new byte[w * h * 4];
        if ( flipY ) {
            // Reverse the row order, since the framebuffer is read bottom-up
            int numBytes = w * 4;
            byte[] line = new byte[numBytes];
            for( int i = 0; i < h; i++ ) {
                pixels.position( ( h - i - 1 ) * numBytes );
                pixels.get( line );
                System.arraycopy( line, 0, lines, i * numBytes, numBytes );
            }
            pixels.clear();
            pixels.put( lines );
        } else {
            pixels.clear();
            pixels.get( lines );
        }

        return pixmap;
    }
}
