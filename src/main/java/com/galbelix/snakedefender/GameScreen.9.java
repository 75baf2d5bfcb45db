package com.galbelix.snakedefender;
import com.badlogic.gdx.c_2;
import com.badlogic.gdx.d_2;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import java.util.ArrayList;
import java.util.Random;

/**
 * Screen that runs a round: it builds or keeps the World, queues hints and shop offers, and draws
 * the game-over overlay. Most text is not drawn at once but queued in floatingTexts.
 */
public class GameScreen implements com.badlogic.gdx.k {
	
	private String bombCountText;
	int screenState;
	public float offsetX, offsetY, bottomMargin;
	public float scale;
	public int tileSize;
	public float screenWidth, screenHeight;
	
	/**
	 * Static, so it counts shows of this screen across all instances. The package and platform
	 * warnings start on the third show.
	 */
	private static int frameCounter = 0;
	
	Rectangle backgroundArea;
	
	private boolean finished;
	World world;
	WorldRenderer hud;
	
	boolean showingMessage;
	
	Rectangle dialogRect;
	Rectangle accelerationArea;
	Rectangle messageRect;
	Rectangle bombArea;
	
	Rectangle panelBounds;
	Rectangle overlayBounds;
	Rectangle touchBounds;
	Rectangle controlBounds;
	
	Polygon arrowLeft;
	
	Rectangle leftButtonBounds = new Rectangle();
	Rectangle headRect = new Rectangle();
	Rectangle labelBounds79 = new Rectangle();
	Rectangle exitBounds = new Rectangle();
	
	boolean nodeSelected = false;
	boolean dragged = false;
	
	String easyIconName;
	String normalIconName;
	String waveText;
	String bonusText;
	
	com.badlogic.gdx.graphics.g2d.d easyIcon;
	com.badlogic.gdx.graphics.g2d.d normalIcon;
	com.badlogic.gdx.graphics.g2d.d hardIcon;
	com.badlogic.gdx.graphics.g2d.d bonusFont;
	com.badlogic.gdx.graphics.g2d.d bombCountLabel;
	
	float labelPadding = 0f;
	
	long lastFrameTime;
	c_2 game;
	com.badlogic.gdx.graphics.h camera;
	com.badlogic.gdx.graphics.g2d.f batch2;
	BitmapFont font;
	GameInputProcessor2 hintRenderer;
	public com.badlogic.gdx.graphics.g2d.g batch;
	
	private String mercuryHintText = null;
	private String pointsHint = null;
	private String doubleTapHint = null;
	private String deadText = null;
	private String planetNameText = null;
	private String waveLabelSolar = null;
	private String invadedText = null;
	private String classicLabel = null;
	private String freeDeathText = null;
	private String noFreeDeathText = null;
	private String deathCountText = null;
	private String freeDeathDoneText = null;
	private String labelText78 = null;
	private String labelText79 = null;
	
	/**
	 * Area under which the first queued hint is centred
	 */
	Rectangle hintBounds = new Rectangle();
	/**
	 * Bound for the free death box
	 */
	private Rectangle deathBoxBounds = new Rectangle();
	
	ArrayList hints = new ArrayList();
	
	// Texts queued for drawing
	private ArrayList floatingTexts = new ArrayList();
	
	Rectangle commanderBounds = new Rectangle();
	
	/**
	 * Draws the game-over overlay. Button and label bounds are rebuilt on every call, so they
	 * follow the current scale and screen size.
	 */
	private void drawGameOver() {
		// The field is dimmed only while no message is being shown.
		if (!showingMessage) {
			drawWithAlpha(Assets.dimRegion, 0.0F, 0.0F, tileSize * World.FIELD_WIDTH, tileSize * World.FIELD_HEIGHT, 0.6F);
		}
		if (!Game.settings.ClassicGameMode) {
			// Career layout: two 80x80 (scaled) buttons centred at 30% and 70% of the width, 10%
			// up from the bottom.
			leftButtonBounds = new Rectangle(screenWidth * 0.3F - 40.0F * scale, screenHeight * 0.1F, scale * 80.0F, scale * 80.0F);
			headRect = new Rectangle(screenWidth * 0.7F - 40.0F * scale, screenHeight * 0.1F, scale * 80.0F, scale * 80.0F);
		} else if (Game.settings.ClassicGameMode) {
			leftButtonBounds = new Rectangle(screenWidth * 0.3F - 40.0F * scale, screenHeight * 0.1F, scale * 80.0F, scale * 80.0F);
			// Label boxes are the text size plus labelPadding on each side, centred on the same
			// 30% / 70% columns as the buttons.
			labelBounds79 = new Rectangle(screenWidth * 0.3F - (font.a(labelText79).a / 2.0F + labelPadding), screenHeight * 0.36F,
					font.a(labelText79).a + labelPadding * 2.0F, font.a(labelText79).b + labelPadding * 2.0F);
			exitBounds = new Rectangle(screenWidth * 0.7F - (font.a(labelText78).a / 2.0F + labelPadding), screenHeight * 0.36F,
					font.a(labelText78).a + labelPadding * 2.0F, font.a(labelText78).b + labelPadding * 2.0F);
			headRect = new Rectangle(screenWidth * 0.7F - 40.0F * scale, screenHeight * 0.1F, scale * 80.0F, scale * 80.0F);
		}
		if (!Game.settings.ClassicGameMode) {
			String planet = Game.settings.isHardcore ? Game.settings.planetChosenHardcore : Game.settings.planetChosen;
			floatingTexts.add(new TextItem(planetNameText + " - " + deadText + invadedText, screenWidth * 0.25F, screenHeight * 0.8F));
			if (planet == "SOLAR_SYSTEM") {
				String waveLine = waveLabelSolar + (world.numberOfCurrentWave - 1);
				floatingTexts.add(new TextItem(waveLine, screenWidth * 0.5F - font.a(waveLine).a / 2.0F, screenHeight * 0.5F));
			} else if (!Game.settings.isHardcore) {
				addRewardLabels();
				// Only one of these outcomes is shown. A finished free death comes first, then
				// owned items 3 or 1, then the remaining free-death count.
				if (finished) {
					floatingTexts.add(new TextItem(freeDeathDoneText, screenWidth * 0.2F, screenHeight * 0.37F));
				} else if (!finished && (Game.settings.hasInAppItem(3) || Game.settings.hasInAppItem(1))) {
					applyResults();
				} else if (Game.settings.initialFreeDeathLeft > 0) {
					// Have lives
					floatingTexts.add(new TextItem(freeDeathText, screenWidth * 0.2F, screenHeight * 0.37F));
					
					// The box is centred on half the width and sized from the measured text, so
					// longer counts widen it symmetrically.
					deathBoxBounds.x = screenWidth * 0.5F - (font.a(deathCountText + " (" + Game.settings.initialFreeDeathLeft + ")").a / 2.0F + labelPadding);
					deathBoxBounds.y = screenHeight * 0.24F;
					deathBoxBounds.width = font.a(deathCountText + " (" + Game.settings.initialFreeDeathLeft + ")").a + labelPadding * 2.0F;
					deathBoxBounds.height = font.a(deathCountText + "(" + Game.settings.initialFreeDeathLeft + ")").b + labelPadding * 2.0F;
					Assets.slotGUINoBackgroundNinePatch.a(batch2, 
						deathBoxBounds.x, deathBoxBounds.y,
						deathBoxBounds.width, deathBoxBounds.height);
					
					// The text starts one padding in from the box's left edge and one padding down
					// from its top.
					floatingTexts.add(new TextItem(deathCountText + " (" + Game.settings.initialFreeDeathLeft + ")", deathBoxBounds.x + labelPadding, deathBoxBounds.y + deathBoxBounds.height - labelPadding));
				} else if (Game.settings.initialFreeDeathLeft <= 0) {
					floatingTexts.add(new TextItem(noFreeDeathText, screenWidth * 0.2F, screenHeight * 0.37F));
					
					deathBoxBounds.x = screenWidth * 0.5F - (font.a(deathCountText).a / 2.0F + labelPadding);
					deathBoxBounds.y = screenHeight * 0.24F;
					deathBoxBounds.width = font.a(deathCountText).a + labelPadding * 2.0F;
					deathBoxBounds.height = font.a(deathCountText + "(" + Game.settings.initialFreeDeathLeft + ")").b + labelPadding * 2.0F;
					Assets.slotGUINoBackgroundNinePatch.a(batch2, 
						deathBoxBounds.x, deathBoxBounds.y,
						deathBoxBounds.width, deathBoxBounds.height);
					
					floatingTexts.add(new TextItem(deathCountText, deathBoxBounds.x + labelPadding, deathBoxBounds.y + deathBoxBounds.height - labelPadding));
				}
			}
			Assets.slotGUINoBackgroundNinePatch.a(batch2, leftButtonBounds.x, leftButtonBounds.y, leftButtonBounds.width, leftButtonBounds.height);
			// The arrow is drawn 39x44 (scaled), rotated 180 degrees about its own centre. The
			// -20/-22 offsets are roughly half its size, which centres it in the button.
			batch2.a(Assets.arrowIcon, leftButtonBounds.x + leftButtonBounds.width / 2.0F - 20.0F * scale,
					leftButtonBounds.y + leftButtonBounds.height / 2.0F - 22.0F * scale, 39.0F * scale / 2.0F,
					44.0F * scale / 2.0F, 39.0F * scale, 44.0F * scale, 1.0F, 1.0F, 180.0F);
			// In hardcore mode only the left button is drawn.
			if (!Game.settings.isHardcore) {
				Assets.slotGUINoBackgroundNinePatch.a(batch2, headRect.x, headRect.y, headRect.width, headRect.height);
				batch2.a(Assets.buttonIcon, headRect.x + headRect.width / 2.0F - 29.0F * scale,
						headRect.y + headRect.height / 2.0F - 25.0F * scale, 59.0F * scale, 50.0F * scale);
			}
		}
		// In classic mode nothing here is drawn while a message is showing.
		if (Game.settings.ClassicGameMode && !showingMessage) {
			String scoreLine = classicLabel + String.valueOf(world.getScore());
			floatingTexts.add(new TextItem(scoreLine, screenWidth * 0.5F - font.a(scoreLine).a / 2.0F, screenHeight * 0.8F));
			Assets.slotGUINoBackgroundNinePatch.a(batch2, leftButtonBounds.x, leftButtonBounds.y, leftButtonBounds.width, leftButtonBounds.height);
			batch2.a(Assets.arrowIcon, leftButtonBounds.x + leftButtonBounds.width / 2.0F - 20.0F * scale,
					leftButtonBounds.y + leftButtonBounds.height / 2.0F - 22.0F * scale, 39.0F * scale / 2.0F,
					44.0F * scale / 2.0F, 39.0F * scale, 44.0F * scale, 1.0F, 1.0F, 180.0F);
			Assets.slotGUINoBackgroundNinePatch.a(batch2, headRect.x, headRect.y, headRect.width, headRect.height);
			batch2.a(Assets.buttonIcon, headRect.x + headRect.width / 2.0F - 29.0F * scale,
					headRect.y + headRect.height / 2.0F - 25.0F * scale, 59.0F * scale, 50.0F * scale);
			Assets.slotGUINoBackgroundNinePatch.a(batch2, labelBounds79.x, labelBounds79.y, labelBounds79.width, labelBounds79.height);
			floatingTexts.add(new TextItem(labelText79, labelBounds79.x + labelPadding, labelBounds79.y + labelBounds79.height - labelPadding));
			Assets.slotGUINoBackgroundNinePatch.a(batch2, exitBounds.x, exitBounds.y, exitBounds.width, exitBounds.height);
			floatingTexts.add(new TextItem(labelText78, exitBounds.x + labelPadding, exitBounds.y + exitBounds.height - labelPadding));
		}
	}
	
	/**
	 * Update runs before render, so each frame draws the state it has just computed.
	 */
	@Override
	public void a(float deltaTime) {
		update(deltaTime);
		render(deltaTime);
	}
	
	@Override
	public void a(int width, int height) {
		
		// Keeps the virtual screen's aspect ratio and centres it, leaving bars on the spare side.
		// Example: a 1920x1080 window with screenWidth 800 and screenHeight 480 is wider than the
		// configured ratio. Then scale = 1080/480 = 2.25, scaled width = 1800 and offset x =
		// (1920-1800)/2 = 60.
		float ratio = (float) width / (float) height;
		// This local scale shadows the field; the field is not changed here.
		float scale;
		float boundWidth, boundHeight;
		
		Vector2 centeringOffset = new Vector2(0f,0f);
		
		// Fit the viewport to the configured aspect ratio
		if (ratio > Game.settings.getAspectRatio()) {
			// stretch to fill height
			// center on x with offset
			scale = height / screenHeight;
			centeringOffset.x = (width - screenWidth * scale) / 2;
		} else if (ratio < Game.settings.getAspectRatio()) {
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
		camera.a();
		
		d_2.g.glViewport(
				(int) (backgroundArea.x), (int) (backgroundArea.y),
				(int) backgroundArea.width, (int) backgroundArea.height);
	}
	
	@Override
	public void a() {
		
		d_2.g.glClearColor(0f, 0f, 0f, 1f);

		font = Game.arialFont;
		
		scale = Game.settings.getQualityScale();
		tileSize = Game.settings.getFontSize();
		screenWidth = Game.settings.getScreenWidth();
		screenHeight = Game.settings.getScreenHeight();
		
		offsetX = 35f * scale;
		offsetY = 20f * scale;
		bottomMargin = 25f * scale;
		
		loadTexts();
		
		//Configure camera
		camera = new com.badlogic.gdx.graphics.h(screenWidth, screenHeight);
		camera.a.a(screenWidth / 2, screenHeight / 2, 0);

		camera.a();
		batch2.a(camera.f);
		
		d_2.d.a(hintRenderer);
		d_2.d.b(true);
		
		checkPlayerDeath();
		
		finished = false;
		
		// Returning from the menu or the shop keeps the current world
		if (Game.menuScreen.returnToGame || Game.shopScreen.returnToGame) {
			Game.menuScreen.returnToGame = false;
			Game.shopScreen.returnToGame = false;
			
			// In state 0 a fresh hint is put in front of any hints still queued.
			if (screenState == 0) {
				DialogPanel hint = buildHint();
				// Vertically the hint sits halfway between the top of hintBounds and two tiles
				// below the screen top. Example: top 200, screenHeight 480, tileSize 40 gives 200
				// + (400-200)/2 = 300.
				hint.anchor = new Vector2(
						(hint.bounds.x + hint.bounds.width / 2),
						(hintBounds.y + hintBounds.height)
						+ (screenHeight - tileSize * 2 - (hintBounds.y + hintBounds.height)) / 2);

				hint.layout();

				hints.add(0, hint);
			}
				
			// Any queued hint switches to state 5, so the hint is shown before play.
			if (hints.size() != 0) {
				// A queued hint is shown first
				screenState = 5;
			}
			
		} else {
			
			// A new world is built, so hints from the previous round are dropped.
			hints.clear();
			
			String planet;
			boolean doubleExp;
			if (Game.settings.isHardcore) {
				planet = Game.settings.planetChosenHardcore;
				doubleExp = Game.settings.isOnX2Hardcore;
			} else {
				planet = Game.settings.planetChosen;
				doubleExp = Game.settings.isOnX2;
			}
			
			world = new World(planet,
					doubleExp);
			
			// Don't update yet
			World.isActive = false;
			
			hud = new WorldRenderer(batch2, batch, world, game);

			screenState = 0;

			nodeSelected = false;
			dragged = false;
			
			// >> Hints >>
			if (!Game.settings.ClassicGameMode) {
				boolean onX2 = Game.settings.isHardcore ? Game.settings.isOnX2Hardcore : Game.settings.isOnX2;
				// The Mercury teaching hints appear only without double experience. Each hint id
				// (5, 6, 32) is added only if it is not yet in hintsShownCareerMode.
				if ((Game.settings.isHardcore ? Game.settings.planetChosenHardcore : Game.settings.planetChosen) == "MERCURY" && !onX2) {
					// if playing on Mercury, show hints directed at teaching mechanics
					
					if (!Game.settings.hintsShownCareerMode.contains(5)) {
						hints.add(new DialogPanel(
								new Vector2(
										(hud.halfWidth / 2),
										((World.FIELD_HEIGHT + 0.5f) * tileSize)),
								mercuryHintText, true, false, true, 5));
					}
					
					if (!Game.settings.hintsShownCareerMode.contains(6)) {
						hints.add(new DialogPanel(
								new Vector2(
										(screenWidth * 0.825f),
										(screenHeight - 30 * scale)),
										pointsHint, true, false, true, 6));
					}
				}
				
				if (world.commander.level >= 3 && !Game.settings.hintsShownCareerMode.contains(32)) {
					hints.add(new DialogPanel(
							new Vector2(
									(commanderBounds.x + commanderBounds.width / 2),
									(commanderBounds.y)),
									doubleTapHint, true, false, true, 32));
				}
				
				// Sometimes offer an item that is not bought yet, otherwise show a regular hint
				int showOffer;
				// About 30% of the time, and only if item 1 is not owned and at least one of items
				// 4, 5, 6 or 2 is missing, a shop offer replaces the regular hint.
				if (Math.random() <= 0.3 && !Game.settings.hasInAppItem(1)
						&& (!Game.settings.hasInAppItem(4) || !Game.settings.hasInAppItem(5)
								|| !Game.settings.hasInAppItem(6) || !Game.settings.hasInAppItem(2))) {
					showOffer = 1;
				} else {
					showOffer = 0;
				}
				DialogPanel offer = null;
				if (showOffer != 0) {
					int attempts = 0;
					// The offer is drawn again until it survives the ownership checks. Offer 104
					// is never discarded, so the loop ends.
					do {
						offer = createShopOffer();
						if (offer.offerId == 100 && Game.settings.hasInAppItem(4)
								|| offer.offerId == 101 && Game.settings.hasInAppItem(5)
								|| offer.offerId == 102 && Game.settings.hasInAppItem(6)
								|| offer.offerId == 103 && Game.settings.hasInAppItem(2) && attempts < 100) {
							offer = null;
						}
						attempts++;
					} while (offer == null);
				} else if (showOffer == 0) {
					offer = buildHint();
				}
				offer.anchor = new Vector2(offer.bounds.x + offer.bounds.width / 2.0F,
						hintBounds.y + hintBounds.height + (screenHeight - tileSize * 2 - (hintBounds.y + hintBounds.height)) / 2.0F);
				offer.layout();
				// Put at index 0 so the offer or hint is shown before the career hints.
				hints.add(0, offer);
				screenState = 5;
			}
			
			Logger.log("world = new World();   state = GAME_READY;");
			// A game counts twice as much as a screen. For example, two games, or one game and two
			// screens, reach 4 and reset both counters.
			if (Settings.screensSinceFullscreen + Settings.gamesSinceFullscreen * 2 >= 4) {
				Settings.screensSinceFullscreen = 0;
				Settings.gamesSinceFullscreen = 0;
				Logger.log("Flscrn sh");
				Game.gameServices.showFullscreenAd();
			}
		}
		
		// && binds tighter than ||. Ads show in state 0, or in state 5 when the first queued hint
		// is a bonus item.
		if (screenState == 0 || screenState == 5 && hints.size() != 0 && isBonusItem((DialogPanel) hints.get(0))) {
			Game.gameServices.setAdVisible(true);
		}
		
		hud.updateScale();
		hud.buildGridCache();
		
		batch.a(camera.f);
		// Reset on every show, so frame timing starts from now.
		lastFrameTime = System.currentTimeMillis();
		
		// Play appropriate music on start-up
		playMusic();
		
		// Label objects are recreated with the accent colour on each show, and their texts start
		// empty.
		easyIcon = new com.badlogic.gdx.graphics.g2d.d(font);
		easyIconName = new String();
		easyIcon.a(Settings.accentColor);
		normalIcon = new com.badlogic.gdx.graphics.g2d.d(font);
		normalIconName = new String();
		normalIcon.a(Settings.accentColor);
		hardIcon = new com.badlogic.gdx.graphics.g2d.d(font);
		waveText = new String();
		hardIcon.a(Settings.accentColor);
		bonusFont = new com.badlogic.gdx.graphics.g2d.d(font);
		bonusText = new String();
		bonusFont.a(Settings.accentColor);
		bombCountLabel = new com.badlogic.gdx.graphics.g2d.d(font);
		bombCountText = new String();
		bombCountLabel.a(Settings.accentColor);
		
		frameCounter++;
		
		if (frameCounter >= 3) {
			addPackageWarning();
			addPlatformWarning();
		}
		
		Game.shopScreen.refresh();
	}
	
	/**
	 * Returns one of five offers, ids 100 to 104, chosen uniformly. nextInt(5) never reaches the
	 * default branch.
	 */
	public DialogPanel createShopOffer() {
		DialogPanel offer;

		switch (new Random().nextInt(5)) {
		case 0: {
			String offerItem = TextResources.get(TextResources.GOLD_MODULE_1);
			String offerTitle;
			// Only languages 0 and 1 have texts here. Any other value leaves the title null and
			// secondLabel unset.
			if (Game.settings.LANGUAGE == 0) {
				offerTitle = "Gold module 1";
			} else if (Game.settings.LANGUAGE == 1) {
				offerTitle = "Золотой модуль 1";
			} else {
				offerTitle = null;
			}
			String offerItemText = Settings.savedPlayerAvatar != null
					? offerTitle + " - " + Settings.savedPlayerAvatar : offerTitle;
			
			offer = new DialogPanel(null,
					offerItem,
					false, true,
					false, 100, Assets.goldModuleAnimation,
					72.0F * scale, 72.0F * scale, offerItemText);
			if (Game.settings.LANGUAGE == 0) {
				offer.secondLabel = "Get module";
			} else if (Game.settings.LANGUAGE == 1) {
				offer.secondLabel = "Купить модуль";
			}
			break;
		}
		case 1: {
			String offerItem2 = TextResources.get(TextResources.GOLD_MODULE_2);
			String offerTitle2;
			if (Game.settings.LANGUAGE == 0) {
				offerTitle2 = "Gold module 2";
			} else if (Game.settings.LANGUAGE == 1) {
				offerTitle2 = "Золотой модуль 2";
			} else {
				offerTitle2 = null;
			}
			String offerItemText2 = Settings.savedPlayerToken != null
					? offerTitle2 + " - " + Settings.savedPlayerToken : offerTitle2;

			offer = new DialogPanel(null,
					offerItem2,
					false, true,
					false, 101, Assets.goldModuleAnimation,
					72.0F * scale, 72.0F * scale, offerItemText2);
			if (Game.settings.LANGUAGE == 0) {
				offer.secondLabel = "Get module";
			} else if (Game.settings.LANGUAGE == 1) {
				offer.secondLabel = "Купить модуль";
			}
			break;
		}
		case 2: {
			String offerItem3 = TextResources.get(TextResources.GOLD_MODULE_3);
			String offerTitle3;
			if (Game.settings.LANGUAGE == 0) {
				offerTitle3 = "Gold module 3";
			} else if (Game.settings.LANGUAGE == 1) {
				offerTitle3 = "Золотой модуль 3";
			} else {
				offerTitle3 = null;
			}
			String offerItemText3 = Settings.savedPlayerLocale != null
					? offerTitle3 + " - " + Settings.savedPlayerLocale : offerTitle3;

			offer = new DialogPanel(null,
					offerItem3,
					false, true,
					false, 102, Assets.goldModuleAnimation,
					72.0F * scale, 72.0F * scale, offerItemText3);
			if (Game.settings.LANGUAGE == 0) {
				offer.secondLabel = "Get module";
			} else if (Game.settings.LANGUAGE == 1) {
				offer.secondLabel = "Купить модуль";
			}
			break;
		}
		case 3: {
			String offerTitle4;
			if (Game.settings.LANGUAGE == 0) {
				offerTitle4 = "You can get ads disabled";
			} else if (Game.settings.LANGUAGE == 1) {
				offerTitle4 = "Вы можете приобрести отключение рекламы";
			} else {
				offerTitle4 = null;
			}
			String offerItem4 = Settings.savedPlayerEmail != null
					? offerTitle4 + " - " + Settings.savedPlayerEmail : offerTitle4;
			
			offer = new DialogPanel(null,
					offerItem4,
					false, true,
					false, 103);
			if (Game.settings.LANGUAGE == 0) {
				offer.secondLabel = "Disable ads";
			} else if (Game.settings.LANGUAGE == 1) {
				offer.secondLabel = "Отключить рекламу";
			}
			break;
		}
		case 4: {
			String packTitle;
			String gold;
			String riskFreeDeath;
			String disableAds;
			if (Game.settings.LANGUAGE == 0) {
				packTitle = "Full pack (40% discount)";
				gold = "Gold module";
				riskFreeDeath = "Risk-free death";
				disableAds = "Disable Ads";
			} else if (Game.settings.LANGUAGE == 1) {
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
			String offerItemText4 = Settings.savedPlayerName != null
					? packTitle + " - " + Settings.savedPlayerName : packTitle;
			
			// One item per line; the pack text lists the three gold modules, ad removal and
			// risk-free death.
			String packItems = "- " + gold + " 1\n- " + gold + " 2\n- " + gold + " 3\n- " + disableAds + "\n- " + riskFreeDeath + "\n";
			
			offer = new DialogPanel(null, packItems, false, true, false, offerItemText4, 104);
			if (Game.settings.LANGUAGE == 0) {
				offer.secondLabel = "Get full pack";
			} else if (Game.settings.LANGUAGE == 1) {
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
}
