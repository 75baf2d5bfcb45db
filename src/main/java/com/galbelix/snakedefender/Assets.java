/*
 * Loads, holds and releases the game's shared textures, atlas regions, frame animations,
 * nine-patches and music tracks as public static fields that other code reads directly.
 * loadGameAssets picks the high- or standard-definition file set from the quality setting, loads
 * four texture atlases plus a starfield texture, applies the filtering setting, then fills every
 * region, animation, nine-patch and star-tile field from those atlases. loadMainMenuBackground and
 * loadMusic load their own resources, and each load method first disposes whatever it replaces.
 * Because applyTextureFilter also touches the main menu background, loadMainMenuBackground has to
 * run before loadGameAssets.
 */
package com.galbelix.snakedefender;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;

/**
 * Fields start null until a load method assigns them, except the two tile grids, which are
 * allocated when the class loads but filled by loadGameAssets. A region field is only usable while
 * the atlas it came from is alive, so nothing from here can be drawn between disposeAtlases and
 * the next loadGameAssets.
 */
public class Assets {

	/**
	 * Each Frames array holds every region an atlas has under one name, sorted by index, and the
	 * animation beside it is built from that same array in loadGameAssets. When adding a sequence,
	 * add both fields and both assignments together.
	 */
	public static Array<AtlasRegion> headGlowFullFrames;
	public static SpriteAnimation headGlowFullAnimation;

	public static Array<AtlasRegion> connectionFrames;
	public static SpriteAnimation connectionAnimation;

	public static Array<AtlasRegion> fabricFrames;
	public static SpriteAnimation fabricAnimation;

	public static Array<AtlasRegion> bombFrames;
	public static SpriteAnimation bombAnimation;

	public static Array<AtlasRegion> x3EphemerFrames;
	public static SpriteAnimation x3EphemerAnimation;

	public static Array<AtlasRegion> x3ShootingFrames;
	public static SpriteAnimation x3ShootingAnimation;

	public static Array<AtlasRegion> x3FlameFrames;
	public static SpriteAnimation x3FlameAnimation;

	public static Array<AtlasRegion> x3UsualFrames;
	public static SpriteAnimation x3UsualAnimation;

	/**
	 * This head sequence feeds nodeType0Animation, not an animation with an x3 prefix, so search
	 * for that name when changing the head.
	 */
	public static Array<AtlasRegion> x3HeadFrames;
	public static SpriteAnimation nodeType0Animation;

	public static Array<AtlasRegion> x3ConnectionFrames;
	public static SpriteAnimation x3ConnectionAnimation;

	public static Array<AtlasRegion> x3FabricFrames;
	public static SpriteAnimation x3FabricAnimation;

	public static Array<AtlasRegion> x3BombFrames;
	public static SpriteAnimation x3BombAnimation;

	public static Array<AtlasRegion> drillIconFrames;
	public static SpriteAnimation drillIconAnimation;

	public static TextureRegion movingStars;

	public static TextureRegion shootingNodeBullet;

	public static TextureRegion snakeBullet;
	public static TextureRegion yellowBullet;
	public static TextureRegion greenBullet;

	public static Array<AtlasRegion> missileFrames;
	public static SpriteAnimation missileAnimation;

	public static Array<AtlasRegion> missileGlowFrames;
	public static SpriteAnimation missileGlowAnimation;

	public static Array<AtlasRegion> orangeMissileFrames;
	public static SpriteAnimation orangeMissileAnimation;

	public static Array<AtlasRegion> violetMissileFrames;
	public static SpriteAnimation violetMissileAnimation;

	public static Array<AtlasRegion> blueAsteroidMissileFrames;
	public static SpriteAnimation blueAsteroidMissileAnimation;

	public static Array<AtlasRegion> greenAsteroidMissileFrames;
	public static SpriteAnimation greenAsteroidMissileAnimation;

	public static Array<AtlasRegion> redAsteroidMissileFrames;
	public static SpriteAnimation redAsteroidMissileAnimation;

	public static TextureRegion visualControls;
	public static TextureRegion visualControlTouched;

	public static TextureRegion targetMarker;

	public static TextureRegion drillNode;

	public static Array<AtlasRegion> snakeBombExplosionFrames;
	public static SpriteAnimation snakeBombExplosionAnimation;

	public static Array<AtlasRegion> enemyExplosionFrames;
	public static SpriteAnimation enemyExplosionAnimation;

	public static Array<AtlasRegion> missileExplosionFrames;
	public static SpriteAnimation missileExplosionAnimation;

	public static Array<AtlasRegion> appleHitExplosionFrames;
	public static SpriteAnimation appleHitExplosionAnimation;

	/**
	 * The asteroid arrays are named by colour but their animations by level: blue feeds
	 * enemyLevel1Animation, green feeds level 2 and red feeds level 3.
	 */
	public static Array<AtlasRegion> blueAsteroidFrames;
	public static SpriteAnimation enemyLevel1Animation;

	public static Array<AtlasRegion> greenAsteroidFrames;
	public static SpriteAnimation enemyLevel2Animation;

	public static Array<AtlasRegion> redAsteroidFrames;
	public static SpriteAnimation enemyLevel3Animation;

	public static Array<AtlasRegion> blueElectricMoveFrames;
	public static SpriteAnimation blueElectricMoveAnimation;

	public static Array<AtlasRegion> blueElectricChargeFrames;
	public static SpriteAnimation blueElectricChargeAnimation;

	public static Array<AtlasRegion> blueElectricFinalChargeFrames;
	public static SpriteAnimation blueElectricFinalChargeAnimation;

	public static Array<AtlasRegion> blueElectricFireStateFrames;
	public static SpriteAnimation blueElectricFireStateAnimation;

	public static Array<AtlasRegion> whiteLightningElectricFrames;
	public static SpriteAnimation whiteLightningElectricAnimation;

	public static Array<AtlasRegion> blueElectricLightningFrames;
	public static SpriteAnimation blueElectricLightningAnimation;

	public static Array<AtlasRegion> greenElectricMoveFrames;
	public static SpriteAnimation greenElectricMoveAnimation;

	public static Array<AtlasRegion> greenElectricChargeFrames;
	public static SpriteAnimation greenElectricChargeAnimation;

	public static Array<AtlasRegion> greenElectricFinalChargeFrames;
	public static SpriteAnimation greenElectricFinalChargeAnimation;

	public static Array<AtlasRegion> greenElectricFireStateFrames;
	public static SpriteAnimation greenElectricFireStateAnimation;

	public static Array<AtlasRegion> greenElectricLightningFrames;
	public static SpriteAnimation greenElectricLightningAnimation;

	public static Array<AtlasRegion> redElectricMoveFrames;
	public static SpriteAnimation redElectricMoveAnimation;

	public static Array<AtlasRegion> redElectricChargeFrames;
	public static SpriteAnimation redElectricChargeAnimation;

	public static Array<AtlasRegion> redElectricFinalChargeFrames;
	public static SpriteAnimation redElectricFinalChargeAnimation;

	public static Array<AtlasRegion> redElectricFireStateFrames;
	public static SpriteAnimation redElectricFireStateAnimation;

	public static Array<AtlasRegion> redElectricLightningFrames;
	public static SpriteAnimation redElectricLightningAnimation;

	public static Array<AtlasRegion> collisionFrames;
	public static SpriteAnimation collisionAnimation;

	public static Array<AtlasRegion> smallAppleFrames;
	public static SpriteAnimation smallAppleAnimation;
	public static Array<AtlasRegion> bigAppleFrames;
	public static SpriteAnimation bigAppleAnimation;

	public static TextureRegion shakeButton;
	public static TextureRegion fastForwardButton;

	public static Array<AtlasRegion> blackHoleFrames;
	public static SpriteAnimation blackHoleAnimation;

	/**
	 * loadGameAssets fills every cell from the movingStars region, and the 10 by 10 grid repeats
	 * one 5 by 5 block of sub-regions.
	 */
	public static TextureRegion[][] movingStarTiles = new TextureRegion[10][10];

	public static TextureRegion blackRectangle;
	public static TextureRegion lock;

	public static TextureRegion debugRectangle;

	public static TextureRegion earth;
	public static TextureRegion moon;
	public static TextureRegion mars;
	public static TextureRegion jupiter;
	public static TextureRegion mercury;
	public static TextureRegion venus;
	public static TextureRegion saturn;
	public static TextureRegion uranus;
	public static TextureRegion neptunPlanet;
	public static TextureRegion plutonPlanet;

	public static TextureRegion infinityLevel;

	public static TextureRegion bombDetonator;

	public static TextureRegion arrowNext;

	public static TextureRegion russian;
	public static TextureRegion english;

	public static TextureRegion shareButton;
	public static TextureRegion accept;
	public static TextureRegion repeat;

	public static TextureRegion bloodScreen;

	public static TextureRegion inventoryArrow;
	public static TextureRegion menuIcon;
	public static TextureRegion pulseHighlight;
	public static TextureRegion pause;

	/**
	 * Built with borders of 2 scaled pixels on each side, the thinnest of the nine-patches loaded
	 * here.
	 */
	public static NinePatch whiteTextureNinePatch;

	public static Array<AtlasRegion> blueDirectShootingFrames;
	public static SpriteAnimation blueDirectShootingAnimation;

	public static Array<AtlasRegion> greenDirectShootingFrames;
	public static SpriteAnimation greenDirectShootingAnimation;

	public static Array<AtlasRegion> redDirectShootingFrames;
	public static SpriteAnimation redDirectShootingAnimation;

	public static Array<AtlasRegion> directShootingMissileFrames;
	public static SpriteAnimation directShootingMissileAnimation;

	public static Array<AtlasRegion> cyanDirectShootingMissileFrames;
	public static SpriteAnimation cyanDirectShootingMissileAnimation;

	public static TextureRegion controlCircle;

	/**
	 * These atlases own the page textures behind every AtlasRegion field. disposeAtlases releases
	 * all four, and loadGameAssets creates fresh ones before it looks up any region.
	 */
	public static TextureAtlas gameAtlas;
	public static TextureAtlas secondGameAtlas;
	public static TextureAtlas uiAtlas;
	public static TextureAtlas bossRoundedAtlas;

	public static Array<AtlasRegion> blueModuleFrames;
	public static SpriteAnimation blueModuleAnimation;

	public static Array<AtlasRegion> greenModuleFrames;
	public static SpriteAnimation greenModuleAnimation;

	public static Array<AtlasRegion> redModuleFrames;
	public static SpriteAnimation redModuleAnimation;

	public static Array<AtlasRegion> goldModuleFrames;
	public static SpriteAnimation goldModuleAnimation;

	/**
	 * The animation built from these frames is declared further down, with the other scate base
	 * fields.
	 */
	public static Array<AtlasRegion> blueScateBaseFrames;

	public static TextureRegion playIcon;

	public static TextureRegion playIconSmall;

	public static TextureRegion plus;

	public static TextureRegion rank1Icon;
	public static TextureRegion rank2Icon;
	public static TextureRegion rank3Icon;
	public static TextureRegion rank4Icon;
	public static TextureRegion rank5Icon;
	public static TextureRegion rank6Icon;

	public static TextureRegion settingsIcon;

	public static TextureRegion upgradeIcon;

	public static NinePatch slotGUINoBackgroundNinePatch;

	public static NinePatch gameSlotGUIWithBackgroundNinePatch;
	/**
	 * These two come from gameAtlas. The uiRectangleYellow fields declared further down are built
	 * from regions of the same names in uiAtlas.
	 */
	public static NinePatch gameUiRectangleYellowNinePatch;
	public static NinePatch gameUiRectangleYellowWithBackgroundNinePatch;

	public static TextureRegion buyIcon;
	public static TextureRegion yellowArrowUp;

	public static TextureRegion interfaceLine;

	public static NinePatch healthExperienceBarNinePatch;
	public static NinePatch healthExperienceBarWhiteNinePatch;
	public static NinePatch slideBackgroundNinePatch;
	public static NinePatch slideBackgroundHorNinePatch;
	public static NinePatch slideButtonNinePatch;
	public static TextureRegion yellowTexture;
	/**
	 * Filled from the atlas region named redTexture, so search by that name rather than by the
	 * field name.
	 */
	public static TextureRegion healthBar;
	public static TextureRegion blueTexture;
	public static TextureRegion greenTexture;

	public static TextureRegion tile;
	public static TextureRegion tileLineHorizontal;
	public static TextureRegion tileLineVertical;

	public static Array<AtlasRegion> ephemerFrames;
	public static SpriteAnimation ephemerAnimation;

	public static Array<AtlasRegion> shootingFrames;
	public static SpriteAnimation shootingAnimation;

	public static Array<AtlasRegion> flameFrames;
	public static SpriteAnimation flameAnimation;

	public static Array<AtlasRegion> flameRedFrames;
	public static SpriteAnimation flameRedAnimation;

	public static Array<AtlasRegion> usualFrames;
	public static SpriteAnimation usualAnimation;

	public static Array<AtlasRegion> drillHeadShieldFrames;
	public static SpriteAnimation drillHeadShieldAnimation;

	public static Array<AtlasRegion> drillNodeShieldFrames;
	public static SpriteAnimation drillNodeShieldAnimation;

	public static Array<AtlasRegion> headFrames;
	public static SpriteAnimation headAnimation;

	public static Array<AtlasRegion> headGlowFrames;
	public static SpriteAnimation headGlowAnimation;

	public static Array<AtlasRegion> headGlowStrongFrames;
	public static SpriteAnimation headGlowStrongAnimation;

	public static TextureRegion shieldedPlanetIcon;
	public static TextureRegion shieldIcon;
	public static TextureRegion triangleForSettingScreen;
	public static TextureRegion infinityIcon;
	public static TextureRegion skullIcon;

	public static TextureRegion blueLine;

	public static Array<AtlasRegion> arrowHintFrames;
	public static SpriteAnimation arrowHintAnimation;

	public static TextureRegion questionSign;

	public static TextureRegion starDiscount;

	public static TextureRegion uiDollar;

	public static TextureRegion bossRingCenter;
	public static TextureRegion bossRingBody;
	public static Array<AtlasRegion> bossCoreFrames;
	public static SpriteAnimation bossCoreAnimation;
	public static Array<AtlasRegion> bossBallFrames;
	public static SpriteAnimation bossBallAnimation;

	public static Array<AtlasRegion> bossConnectionBallsFrames;
	public static SpriteAnimation bossConnectionBallsAnimation;

	public static Array<AtlasRegion> bossConnectionCenterFrames;
	public static SpriteAnimation bossConnectionCenterAnimation;

	/**
	 * The four tracks are created by loadMusic and released by disposeMusic. Each one is a
	 * separate Music object with its own completion listener.
	 */
	public static Music wrongArmMusic;
	public static Music doubleTroubleMusic;
	public static Music uncleStuMusic;
	public static Music ruthAndyMusic;

	public static SpriteAnimation blueScateBaseAnimation;
	public static Array<AtlasRegion> greenScateBaseFrames;
	public static SpriteAnimation greenScateBaseAnimation;
	public static Array<AtlasRegion> redScateBaseFrames;
	public static SpriteAnimation redScateBaseAnimation;
	public static Array<AtlasRegion> whiteScateLightningFrames;
	public static SpriteAnimation whiteScateLightningAnimation;

	public static TextureRegion leaderboardIcon;
	public static TextureRegion achievementIcon;
	public static TextureRegion settingsMainMenuIcon;
	public static TextureRegion infoIcon;
	public static TextureRegion exitIcon;

	public static TextureRegion rightArrow;
	public static TextureRegion leftArrow;

	public static TextureRegion googlePlusGray;
	public static TextureRegion googlePlus;

	public static NinePatch rectangleUINinePatch;
	public static NinePatch uiSlotGUIWithBackgroundNinePatch;
	public static NinePatch slotGUILessTransparentNinePatch;

	public static NinePatch slotGUIWithYellowBackgroundNinePatch;
	public static NinePatch uiRectangleYellowWithBackgroundNinePatch;
	/**
	 * A plain texture rather than an atlas page. It is loaded and disposed together with the
	 * atlases, and it is the source for starTiles.
	 */
	public static Texture starsBackground;

	public static TextureRegion grayRectangle;
	public static NinePatch uiRectangleYellowNinePatch;
	public static TextureRegion musicIcon;
	public static TextureRegion gameDollar;

	/**
	 * Loaded only by loadMainMenuBackground and released only by disposeMainMenuBackground,
	 * separately from the atlases, but applyTextureFilter still reads it.
	 */
	public static Texture mainMenuBackground;
	/**
	 * Filled by loadGameAssets with sub-regions of starsBackground, using the same 5 by 5
	 * repetition as movingStarTiles.
	 */
	public static TextureRegion[][] starTiles = new TextureRegion[10][10];

	/**
	 * Starts null, and no method in this class assigns or disposes it.
	 */
	public static Music backgroundMusic = null;

	/**
	 * Maps the FILTERING setting to a filter (0 gives Nearest, 1 gives Linear, any other value
	 * keeps the Nearest default) and sets it as both the minification and magnification filter. It
	 * applies this to the two background textures and to every page of all four atlases, so all
	 * six objects must already be loaded or a NullPointerException follows. loadGameAssets calls
	 * it after loading. It can also be called on its own after the setting changes, which
	 * refilters the textures without reloading them.
	 */
	public static void applyTextureFilter()
	{
		// This default is what values outside 0 and 1 end up with, because neither branch below
		// replaces it.
		Texture.TextureFilter filter = Texture.TextureFilter.Nearest;
		if (SnakeGame.settings.FILTERING == 0)
		{
			filter = Texture.TextureFilter.Nearest;
		}
		else if (SnakeGame.settings.FILTERING == 1)
		{
			filter = Texture.TextureFilter.Linear;
		}

		// Reads mainMenuBackground, so loadMainMenuBackground must have run first, even when only
		// game assets are needed.
		starsBackground.setFilter(filter, filter);
		mainMenuBackground.setFilter(filter, filter);
		// An atlas can span several page textures. getTextures returns each page, so every page
		// gets the same filter.
		for (Texture texture : gameAtlas.getTextures())
		{
			texture.setFilter(filter, filter);
		}

		for (Texture texture : gameAtlas.getTextures())
		{
			texture.setFilter(filter, filter);
		}

		for (Texture texture : secondGameAtlas.getTextures())
		{
			texture.setFilter(filter, filter);
		}

		for (Texture texture : uiAtlas.getTextures())
		{
			texture.setFilter(filter, filter);
		}

		for (Texture texture : bossRoundedAtlas.getTextures())
		{
			texture.setFilter(filter, filter);
		}
	}

	/**
	 * Disposes the current background first so repeated calls do not keep old textures in memory.
	 * A DEFINITION_QUALITY of 0 picks the full-size JPG, and any other value picks the -sd file.
	 */
	public static void loadMainMenuBackground()
	{
		disposeMainMenuBackground();
		if (SnakeGame.settings.DEFINITION_QUALITY == 0)
		{
			mainMenuBackground = new Texture(Gdx.files.internal("mainMenuBackground.jpg"));
		}
		else
		{
			mainMenuBackground = new Texture(Gdx.files.internal("mainMenuBackground-sd.jpg"));
		}
	}

	/**
	 * The null checks let this run before loadMusic has ever been called. The fields are not
	 * cleared afterwards, so they keep pointing at released tracks until loadMusic replaces them.
	 */
	public static void disposeMusic()
	{
		if (wrongArmMusic != null)
		{
			wrongArmMusic.dispose();
		}
		if (doubleTroubleMusic != null)
		{
			doubleTroubleMusic.dispose();
		}
		if (uncleStuMusic != null)
		{
			uncleStuMusic.dispose();
		}
		if (ruthAndyMusic != null)
		{
			ruthAndyMusic.dispose();
		}
	}

	/**
	 * Releases any previous tracks, then opens four tracks from internal files, giving each its
	 * own new MusicTrackListener as the completion listener. A missing or unreadable file makes
	 * newMusic throw. In that case the fields assigned before the failure hold the new tracks and
	 * the rest still hold the released ones.
	 */
	public static void loadMusic()
	{
		disposeMusic();
		wrongArmMusic = Gdx.audio.newMusic(Gdx.files
				.internal("data/Cluster_Buster_-_The_Wrong_Arm_Of_The_Law_Is_Back.ogg"));
		wrongArmMusic.setOnCompletionListener(new MusicTrackListener());
		doubleTroubleMusic = Gdx.audio.newMusic(Gdx.files
				.internal("data/Cluster_Buster_-_12_Gauge_Double_Trouble.ogg"));
		doubleTroubleMusic.setOnCompletionListener(new MusicTrackListener());
		uncleStuMusic = Gdx.audio.newMusic(Gdx.files
				.internal("data/Uncle_Stu.ogg"));
		uncleStuMusic.setOnCompletionListener(new MusicTrackListener());
		ruthAndyMusic = Gdx.audio.newMusic(Gdx.files
				.internal("data/Ruth_Andy.ogg"));
		ruthAndyMusic.setOnCompletionListener(new MusicTrackListener());
	}

	/**
	 * loads game assets - atlas objects.
	 */
	public static void loadGameAssets()
	{
		// Releasing the previous atlases and starsBackground first lets this method run again, for
		// example after the quality setting changes, without holding two sets of textures. Every
		// region field read below is looked up again from the new atlases.
		disposeAtlases();
		
		// A quality of 0 selects the four -hd atlas files, and any other value selects the four
		// -sd files. All four atlases always come from the same set, so regions that share a name
		// across atlases match in resolution.
		if (SnakeGame.settings.DEFINITION_QUALITY == 0)
		{
			gameAtlas = new TextureAtlas(Gdx.files.internal("SnakeGameAtlas-hd.txt"));
			secondGameAtlas = new TextureAtlas(Gdx.files.internal("SnakeGameSecondAtlas-hd.txt"));
			uiAtlas = new TextureAtlas(Gdx.files.internal("SnakeUIAtlas-hd.txt"));
			bossRoundedAtlas = new TextureAtlas(Gdx.files.internal("SnakeGameBossRoundedAtlas-hd.txt"));
		}
		else
		{
			gameAtlas = new TextureAtlas(Gdx.files.internal("SnakeGameAtlas-sd.txt"));
			secondGameAtlas = new TextureAtlas(Gdx.files.internal("SnakeGameSecondAtlas-sd.txt"));
			uiAtlas = new TextureAtlas(Gdx.files.internal("SnakeUIAtlas-sd.txt"));
			bossRoundedAtlas = new TextureAtlas(Gdx.files.internal("SnakeGameBossRoundedAtlas-sd.txt"));
		}

		// The starfield follows the same quality flag: 0 gives the full-size JPG and anything else
		// gives the -sd version.
		if (SnakeGame.settings.DEFINITION_QUALITY == 0)
		{
			starsBackground = new Texture(Gdx.files.internal("Stars-with-clouds.jpg"));
		}
		else
		{
			starsBackground = new Texture(Gdx.files.internal("Stars-with-clouds-sd.jpg"));
		}
		
		// Runs once all five textures of this method exist and before any region is drawn. It also
		// reads mainMenuBackground, which this method does not load.
		applyTextureFilter();
		
		/**
		 * Boss atlas start
		 */
		bossRingCenter = bossRoundedAtlas.findRegion("ring_center");
		// The boss parts all come from bossRoundedAtlas, and all four boss animations below are
		// built with the same first argument of 90.
		bossRingBody = bossRoundedAtlas.findRegion("ring_body");
		// findRegions collects every region with this name, ordered by index. A name that is
		// absent gives an empty array, not null.
		bossBallFrames = bossRoundedAtlas.findRegions("Boss_ball/sphere");
		bossBallAnimation = new SpriteAnimation(90, bossBallFrames);
		bossCoreFrames = bossRoundedAtlas.findRegions("Boss_core/core");
		bossCoreAnimation = new SpriteAnimation(90, bossCoreFrames);
		bossConnectionBallsFrames = bossRoundedAtlas.findRegions("Boss_connection_balls/connection");
		bossConnectionBallsAnimation = new SpriteAnimation(90, bossConnectionBallsFrames);
		bossConnectionCenterFrames = bossRoundedAtlas.findRegions("Boss_connection_center/connection");
		bossConnectionCenterAnimation = new SpriteAnimation(90, bossConnectionCenterFrames);
		/**
		 * Boss atlas end
		 */
		
		/**
		 * SnakeGameSecondAtlas loading start
		 */
		movingStars = secondGameAtlas.findRegion("Moving_Stars");
		// findRegion returns null for a name the atlas lacks. Such a null is only noticed later,
		// when the field is drawn.
		tile = secondGameAtlas.findRegion("Tile");
		tileLineHorizontal = secondGameAtlas.findRegion("tile_line_horizontal");
		tileLineVertical = secondGameAtlas.findRegion("tile_line_vertical");
		
	    // creating stars texture in memory
	    for (int row = 0; row < 10; row++)
	    {
	        // Each cell is a square of tileSize * 4 pixels, offset by (column % 5) and (row % 5)
	        // steps of that size, so columns 5 to 9 reuse the sources of columns 0 to 4. With a
	        // tileSize of 32 each side is 128, and cell [3][7] starts at x = 2 * 128 = 256 and y =
	        // 3 * 128 = 384. The source therefore has to be at least 20 * tileSize pixels on each
	        // side, which is 640 in this example.
	        for (int column = 0; column < 10; column++)
	        {
	        	starTiles[row][column] = new TextureRegion(starsBackground,
	        			column % 5 * SnakeGame.settings.getTileSize() * 4,
	        			row % 5 * SnakeGame.settings.getTileSize() * 4,
	        			SnakeGame.settings.getTileSize() * 4,
	        			SnakeGame.settings.getTileSize() * 4);
	        	
	        	// These offsets are relative to the movingStars region, not to its atlas page, so
	        	// the cells stay inside that region as long as it is at least 20 * tileSize pixels
	        	// on each side.
	        	movingStarTiles[row][column] = new TextureRegion(movingStars,
	        			column % 5 * SnakeGame.settings.getTileSize() * 4,
	        			row % 5 * SnakeGame.settings.getTileSize() * 4,
	        			SnakeGame.settings.getTileSize() * 4,
	        			SnakeGame.settings.getTileSize() * 4);
	        }
	    }
	    /**
		 * SnakeGameSecondAtlas loading end
		 */

		/**
		 *  SnakeUIAtlas start
		 */
		rightArrow = uiAtlas.findRegion("rightArrow");
		leftArrow = uiAtlas.findRegion("leftArrow");

		googlePlusGray = uiAtlas.findRegion("googlePlusGray");
		googlePlus = uiAtlas.findRegion("googlePlus");

		// The NinePatch arguments are the left, right, top and bottom borders in pixels. Each is
		// 10 scaled by getScale and truncated by the int cast, so a scale of 1.5 gives 15 and a
		// scale of 0.75 gives 7.5, which becomes 7. Those edge strips keep their size while the
		// centre stretches.
		rectangleUINinePatch = new NinePatch(uiAtlas.findRegion("rectangleUI"),
				(int) (10 * SnakeGame.settings.getScale()),
				(int) (10 * SnakeGame.settings.getScale()),
				(int) (10 * SnakeGame.settings.getScale()),
				(int) (10 * SnakeGame.settings.getScale()));

		// The UI-atlas slot uses 15-pixel scaled borders, while gameSlotGUIWithBackgroundNinePatch
		// further down uses 10 on a gameAtlas region of the same name.
		uiSlotGUIWithBackgroundNinePatch = new NinePatch(uiAtlas.findRegion("slotGUIWithBackground"),
				(int) (15 * SnakeGame.settings.getScale()),
				(int) (15 * SnakeGame.settings.getScale()),
				(int) (15 * SnakeGame.settings.getScale()),
				(int) (15 * SnakeGame.settings.getScale()));

		slotGUILessTransparentNinePatch = new NinePatch(uiAtlas.findRegion("slotGUILessTransparent"),
				(int) (12 * SnakeGame.settings.getScale()),
				(int) (12 * SnakeGame.settings.getScale()),
				(int) (12 * SnakeGame.settings.getScale()),
				(int) (12 * SnakeGame.settings.getScale()));

		slotGUIWithYellowBackgroundNinePatch = new NinePatch(uiAtlas.findRegion("slotGUIWithYellowBackground"),
				(int) (15 * SnakeGame.settings.getScale()),
				(int) (15 * SnakeGame.settings.getScale()),
				(int) (15 * SnakeGame.settings.getScale()),
				(int) (15 * SnakeGame.settings.getScale()));
		
		// The same as uiRectangleYellowWithBackground in SnakeGameAtlas
        uiRectangleYellowWithBackgroundNinePatch = new NinePatch(uiAtlas.findRegion("uiRectangleYellowWithBackground"),
                (int) (15f * SnakeGame.settings.getScale()),
                (int) (15f * SnakeGame.settings.getScale()),
                (int) (15f * SnakeGame.settings.getScale()),
                (int) (15f * SnakeGame.settings.getScale()));

		// The main menu icons come from uiAtlas, so they become unusable together with it when
		// disposeAtlases runs.
		leaderboardIcon = uiAtlas.findRegion("leaderboardIcon");

		achievementIcon = uiAtlas.findRegion("achievementIcon");

		settingsMainMenuIcon = uiAtlas.findRegion("settingsMainMenuIcon");

		infoIcon = uiAtlas.findRegion("infoIcon");

		exitIcon = uiAtlas.findRegion("exitIcon");

		// Both language flags are looked up here, alongside the other uiAtlas regions.
		russian = uiAtlas.findRegion("russian");
		english = uiAtlas.findRegion("english");

		// Each planet has its own region. The last two fields carry a Planet suffix and read the
		// regions neptun and pluton.
		earth = uiAtlas.findRegion("earth");
		moon = uiAtlas.findRegion("moon");
		mars = uiAtlas.findRegion("mars");
		jupiter = uiAtlas.findRegion("jupiter");
		mercury = uiAtlas.findRegion("mercury");
		venus = uiAtlas.findRegion("venus");
		saturn = uiAtlas.findRegion("saturn");
		uranus = uiAtlas.findRegion("uranus");
		neptunPlanet = uiAtlas.findRegion("neptun");
		plutonPlanet = uiAtlas.findRegion("pluton");

		infinityLevel = uiAtlas.findRegion("infinity");
		grayRectangle = uiAtlas.findRegion("grayRectangle");
		shieldedPlanetIcon = uiAtlas.findRegion("shieldedPlanetIcon");
		shieldIcon = uiAtlas.findRegion("shieldIcon");
		triangleForSettingScreen = uiAtlas
				.findRegion("triangleForSettingScreen");
		infinityIcon = uiAtlas.findRegion("infinityIcon");
		skullIcon = uiAtlas.findRegion("skullIcon");
		blueLine = uiAtlas.findRegion("blueLine");

		// The only animation built from uiAtlas, made from every arrowHint region in index order.
		arrowHintFrames = uiAtlas.findRegions("arrowHint");
		arrowHintAnimation = new SpriteAnimation(80, arrowHintFrames);

		// This uses the same 15 scaled border on every side as gameUiRectangleYellowNinePatch,
		// which is built from the region of the same name in gameAtlas.
		uiRectangleYellowNinePatch = new NinePatch(
				uiAtlas.findRegion("uiRectangleYellow"),
				(int) (15f * SnakeGame.settings.getScale()),
				(int) (15f * SnakeGame.settings.getScale()),
				(int) (15f * SnakeGame.settings.getScale()),
				(int) (15f * SnakeGame.settings.getScale()));
		questionSign = uiAtlas.findRegion("questionSign");

		starDiscount = uiAtlas.findRegion("starDiscount");
		uiDollar = uiAtlas.findRegion("dollar");

		// These two are read from gameAtlas even though they sit among the uiAtlas lookups.
		// uiDollar and gameDollar are both the region named dollar, each from a different atlas.
		musicIcon = gameAtlas.findRegion("musicIcon");
		gameDollar = gameAtlas.findRegion("dollar");

		/**
		 * SnakeUIAtlas end
		 */

		/**
		 *  SnakeGameAtlas start
		 */
		// Snake bombs start
		snakeBombExplosionFrames = gameAtlas
				.findRegions("snakeBomb/Explosion");
		// The snake bomb explosion is built with 32, and the enemy, missile and apple-hit
		// explosions below use 40, 30 and 40.
		snakeBombExplosionAnimation = new SpriteAnimation(32,
				snakeBombExplosionFrames);
		// Snake bombs end

		// Enemy explosion animation 
		enemyExplosionFrames = gameAtlas.findRegions("enemy/Explosion");
		enemyExplosionAnimation = new SpriteAnimation(40, enemyExplosionFrames);
		// Enemy explosion animation end

		missileExplosionFrames = gameAtlas.findRegions("missile/explosion");
		missileExplosionAnimation = new SpriteAnimation(30,
				missileExplosionFrames);

		appleHitExplosionFrames = gameAtlas.findRegions("appleHit/explosion");
		appleHitExplosionAnimation = new SpriteAnimation(40,
				appleHitExplosionFrames);

		// missile
		missileFrames = gameAtlas.findRegions("missile/missile");
		// Every missile sequence in this group is built with the same first argument, 70.
		missileAnimation = new SpriteAnimation(70, missileFrames);

		missileGlowFrames = gameAtlas.findRegions("missileGlow/missile");
		missileGlowAnimation = new SpriteAnimation(70, missileGlowFrames);

		orangeMissileFrames = gameAtlas
				.findRegions("missile-shooting-node/missile_orange");
		orangeMissileAnimation = new SpriteAnimation(70, orangeMissileFrames);

		violetMissileFrames = gameAtlas
				.findRegions("missile-shooting-node/missile_violet");
		violetMissileAnimation = new SpriteAnimation(70, violetMissileFrames);

		blueAsteroidMissileFrames = gameAtlas
				.findRegions("EnemyAsteroid/blue/missile");
		// The asteroid missiles sit under EnemyAsteroid/<colour>/missile, next to the asteroid
		// bodies loaded further down from EnemyAsteroid/<colour>/asteroid.
		blueAsteroidMissileAnimation = new SpriteAnimation(70,
				blueAsteroidMissileFrames);

		greenAsteroidMissileFrames = gameAtlas
				.findRegions("EnemyAsteroid/green/missile");
		greenAsteroidMissileAnimation = new SpriteAnimation(70,
				greenAsteroidMissileFrames);

		redAsteroidMissileFrames = gameAtlas
				.findRegions("EnemyAsteroid/red/missile");
		redAsteroidMissileAnimation = new SpriteAnimation(70,
				redAsteroidMissileFrames);
		// missile end

		// snake
		drillHeadShieldFrames = gameAtlas.findRegions("Drill/Drill_head/shield");
		// The shield overlays for the drill head and the drill node come from separate Drill
		// subfolders and use the same value, 70.
		drillHeadShieldAnimation = new SpriteAnimation(70, drillHeadShieldFrames);

		drillNodeShieldFrames = gameAtlas.findRegions("Drill/Drill_node/shield");
		drillNodeShieldAnimation = new SpriteAnimation(70, drillNodeShieldFrames);
		
		headFrames = gameAtlas.findRegions("head/head");
		headAnimation = new SpriteAnimation(70, headFrames);

		headGlowFrames = gameAtlas.findRegions("headGlow/head");
		headGlowAnimation = new SpriteAnimation(70, headGlowFrames);

		headGlowStrongFrames = gameAtlas.findRegions("headGlowStrong/head");
		headGlowStrongAnimation = new SpriteAnimation(70, headGlowStrongFrames);
		
		headGlowFullFrames = gameAtlas.findRegions("headGlowFull/head");
		// headGlowFull is built with 120, while the other head variants above use 70.
		headGlowFullAnimation = new SpriteAnimation(120, headGlowFullFrames);

		usualFrames = gameAtlas.findRegions("usual/usual");
		usualAnimation = new SpriteAnimation(70, usualFrames);

		connectionFrames = gameAtlas.findRegions("connection/connection");
		connectionAnimation = new SpriteAnimation(70, connectionFrames);

		flameFrames = gameAtlas.findRegions("flame/flame");
		flameAnimation = new SpriteAnimation(50, flameFrames);

		flameRedFrames = gameAtlas.findRegions("flameRed/flameRed");
		flameRedAnimation = new SpriteAnimation(50, flameRedFrames);

		ephemerFrames = gameAtlas.findRegions("ephemer/ephemer");
		ephemerAnimation = new SpriteAnimation(100, ephemerFrames);

		fabricFrames = gameAtlas.findRegions("fabric/fabric");
		fabricAnimation = new SpriteAnimation(70, fabricFrames);

		shootingFrames = gameAtlas.findRegions("shooting/shooting");
		shootingAnimation = new SpriteAnimation(70, shootingFrames);

		bombFrames = gameAtlas.findRegions("bomb/bomb");
		bombAnimation = new SpriteAnimation(100, bombFrames);

		// multiplied by 3
		x3HeadFrames = gameAtlas.findRegions("x3/head/head");
		// The multiplied-by-3 sequences sit under the x3/ prefix. Most are built with 110, and the
		// connection and flame sequences use 80.
		nodeType0Animation = new SpriteAnimation(110, x3HeadFrames);

		x3UsualFrames = gameAtlas.findRegions("x3/usual/usual");
		x3UsualAnimation = new SpriteAnimation(110, x3UsualFrames);

		x3ConnectionFrames = gameAtlas.findRegions("x3/connection/connection");
		x3ConnectionAnimation = new SpriteAnimation(80, x3ConnectionFrames);

		x3FlameFrames = gameAtlas.findRegions("x3/flame/flame");
		x3FlameAnimation = new SpriteAnimation(80, x3FlameFrames);

		x3EphemerFrames = gameAtlas.findRegions("x3/ephemer/ephemer");
		x3EphemerAnimation = new SpriteAnimation(110, x3EphemerFrames);

		x3FabricFrames = gameAtlas.findRegions("x3/fabric/fabric");
		x3FabricAnimation = new SpriteAnimation(110, x3FabricFrames);

		x3ShootingFrames = gameAtlas.findRegions("x3/shooting/shooting");
		x3ShootingAnimation = new SpriteAnimation(110, x3ShootingFrames);

		x3BombFrames = gameAtlas.findRegions("x3/bomb/bomb");
		x3BombAnimation = new SpriteAnimation(110, x3BombFrames);

		// Although it is loaded inside the x3 group, the drill icon path does not use the x3/
		// prefix.
		drillIconFrames = gameAtlas.findRegions("Drill/Icon/drill");
		drillIconAnimation = new SpriteAnimation(80, drillIconFrames);
		// multiplied by 3 end

		// snake end

		// interface
		visualControls = gameAtlas.findRegion("visualControls");

		// The touched-control region is separate from the idle controls region. Code that draws
		// controls picks between the two fields.
		visualControlTouched = gameAtlas.findRegion("visualControlTouched");

		smallAppleFrames = gameAtlas.findRegions("smallApple/smallApple");
		// Both apple sizes are built with the same value, 35.
		smallAppleAnimation = new SpriteAnimation(35, smallAppleFrames);
		bigAppleFrames = gameAtlas.findRegions("bigApple/bigApple");
		bigAppleAnimation = new SpriteAnimation(35, bigAppleFrames);

		shakeButton = gameAtlas.findRegion("shakeButton");
		fastForwardButton = gameAtlas.findRegion("fast-forward-button");
		blackRectangle = gameAtlas.findRegion("blackRectangle");
		lock = gameAtlas.findRegion("lock");

		// modules
		blueModuleFrames = gameAtlas.findRegions("Blue/module");
		// Module sequences live under one top-level folder per colour (Blue, Green, Red and Gold),
		// each with a region named module.
		blueModuleAnimation = new SpriteAnimation(70, blueModuleFrames);

		greenModuleFrames = gameAtlas.findRegions("Green/module");
		greenModuleAnimation = new SpriteAnimation(70, greenModuleFrames);

		redModuleFrames = gameAtlas.findRegions("Red/module");
		redModuleAnimation = new SpriteAnimation(70, redModuleFrames);

		goldModuleFrames = gameAtlas.findRegions("Gold/module");
		goldModuleAnimation = new SpriteAnimation(70, goldModuleFrames);
		// modules end

		shareButton = gameAtlas.findRegion("shareButton");
		accept = gameAtlas.findRegion("accept");
		repeat = gameAtlas.findRegion("repeat");
		controlCircle = gameAtlas.findRegion("controlCircle");

		// Enemy scate start
		// scate base
		blueScateBaseFrames = gameAtlas.findRegions("EnemyScate/Base/blue/Base");
		// All three scate base colours use 65, as does the single white lightning sequence below,
		// which all colours share.
		blueScateBaseAnimation = new SpriteAnimation(65, blueScateBaseFrames);

		greenScateBaseFrames = gameAtlas.findRegions("EnemyScate/Base/green/Base");
		greenScateBaseAnimation = new SpriteAnimation(65, greenScateBaseFrames);

		redScateBaseFrames = gameAtlas.findRegions("EnemyScate/Base/red/Base");
		redScateBaseAnimation = new SpriteAnimation(65, redScateBaseFrames);
		// scate base end

		// scate lightning
		whiteScateLightningFrames = gameAtlas.findRegions("EnemyScate/Lightning/white/Lightning");
		whiteScateLightningAnimation = new SpriteAnimation(65, whiteScateLightningFrames);
		// scate lightning end
		// Enemy scate end

		// Enemy direct shooting start
		blueDirectShootingFrames = gameAtlas.findRegions("EnemyDirectShooting/blue/direct");
		// The three direct-shooting colours and both of their missile sequences are all built with
		// 100.
		blueDirectShootingAnimation = new SpriteAnimation(100, blueDirectShootingFrames);

		greenDirectShootingFrames = gameAtlas.findRegions("EnemyDirectShooting/green/direct");
		greenDirectShootingAnimation = new SpriteAnimation(100, greenDirectShootingFrames);

		redDirectShootingFrames = gameAtlas.findRegions("EnemyDirectShooting/red/direct");
		redDirectShootingAnimation = new SpriteAnimation(100, redDirectShootingFrames);

		// Missile
		directShootingMissileFrames = gameAtlas.findRegions("EnemyDirectShooting/missile/missile");
		directShootingMissileAnimation = new SpriteAnimation(100, directShootingMissileFrames);
		
		cyanDirectShootingMissileFrames = gameAtlas.findRegions("EnemyDirectShooting/missileCyan/missile");
		cyanDirectShootingMissileAnimation = new SpriteAnimation(100, cyanDirectShootingMissileFrames);
		// Enemy direct shooting end

		// Enemy asteroid start
		blueAsteroidFrames = gameAtlas.findRegions("EnemyAsteroid/blue/asteroid");
		// The asteroid colour decides the level animation: blue gives level 1, green level 2 and
		// red level 3.
		enemyLevel1Animation = new SpriteAnimation(70, blueAsteroidFrames);

		greenAsteroidFrames = gameAtlas.findRegions("EnemyAsteroid/green/asteroid");
		enemyLevel2Animation = new SpriteAnimation(70, greenAsteroidFrames);

		redAsteroidFrames = gameAtlas.findRegions("EnemyAsteroid/red/asteroid");
		enemyLevel3Animation = new SpriteAnimation(70, redAsteroidFrames);
		// Enemy asteroid end

		// Enemy electric start
		// white lightning
		whiteLightningElectricFrames = gameAtlas.findRegions("EnemyElectric/whiteLightning/electric");
		// One white lightning sequence is shared by all three electric colours, while each colour
		// also has its own lightning sequence.
		whiteLightningElectricAnimation = new SpriteAnimation(70, whiteLightningElectricFrames);

		// blue electric
		blueElectricMoveFrames = gameAtlas.findRegions("EnemyElectric/blue/move/electric");
		// Each electric colour loads five stages with the same values: move 50, charge 40,
		// finalCharge 30, fireState 20 and lightning 70. The green and red blocks below repeat the
		// blue one with only the colour folder changed.
		blueElectricMoveAnimation = new SpriteAnimation(50, blueElectricMoveFrames);

		blueElectricChargeFrames = gameAtlas.findRegions("EnemyElectric/blue/charge/electric");
		blueElectricChargeAnimation = new SpriteAnimation(40, blueElectricChargeFrames);

		blueElectricFinalChargeFrames = gameAtlas.findRegions("EnemyElectric/blue/finalCharge/electric");
		blueElectricFinalChargeAnimation = new SpriteAnimation(30, blueElectricFinalChargeFrames);

		blueElectricFireStateFrames = gameAtlas.findRegions("EnemyElectric/blue/fireState/electric");
		blueElectricFireStateAnimation = new SpriteAnimation(20, blueElectricFireStateFrames);

		blueElectricLightningFrames = gameAtlas.findRegions("EnemyElectric/blue/lightning/electric");
		blueElectricLightningAnimation = new SpriteAnimation(70, blueElectricLightningFrames);

		// green electric
		greenElectricMoveFrames = gameAtlas.findRegions("EnemyElectric/green/move/electric");
		greenElectricMoveAnimation = new SpriteAnimation(50, greenElectricMoveFrames);

		greenElectricChargeFrames = gameAtlas.findRegions("EnemyElectric/green/charge/electric");
		greenElectricChargeAnimation = new SpriteAnimation(40, greenElectricChargeFrames);

		greenElectricFinalChargeFrames = gameAtlas.findRegions("EnemyElectric/green/finalCharge/electric");
		greenElectricFinalChargeAnimation = new SpriteAnimation(30, greenElectricFinalChargeFrames);

		greenElectricFireStateFrames = gameAtlas.findRegions("EnemyElectric/green/fireState/electric");
		greenElectricFireStateAnimation = new SpriteAnimation(20, greenElectricFireStateFrames);

		greenElectricLightningFrames = gameAtlas.findRegions("EnemyElectric/green/lightning/electric");
		greenElectricLightningAnimation = new SpriteAnimation(70, greenElectricLightningFrames);

		// red electric
		redElectricMoveFrames = gameAtlas.findRegions("EnemyElectric/red/move/electric");
		redElectricMoveAnimation = new SpriteAnimation(50, redElectricMoveFrames);

		redElectricChargeFrames = gameAtlas.findRegions("EnemyElectric/red/charge/electric");
		redElectricChargeAnimation = new SpriteAnimation(40, redElectricChargeFrames);

		redElectricFinalChargeFrames = gameAtlas.findRegions("EnemyElectric/red/finalCharge/electric");
		redElectricFinalChargeAnimation = new SpriteAnimation(30, redElectricFinalChargeFrames);

		redElectricFireStateFrames = gameAtlas.findRegions("EnemyElectric/red/fireState/electric");
		redElectricFireStateAnimation = new SpriteAnimation(20, redElectricFireStateFrames);

		redElectricLightningFrames = gameAtlas.findRegions("EnemyElectric/red/lightning/electric");
		redElectricLightningAnimation = new SpriteAnimation(70, redElectricLightningFrames);
		// Enemy electric end

		collisionFrames = gameAtlas.findRegions("collision");
		// The collision effect is built with 25, the smallest value passed to any animation in
		// this method.
		collisionAnimation = new SpriteAnimation(25, collisionFrames);

		// Four separate bullet regions are looked up here, each from gameAtlas under its own
		// hyphenated name.
		snakeBullet = gameAtlas.findRegion("snake-bullet");

		shootingNodeBullet = gameAtlas.findRegion("shootingNode-bullet");

		yellowBullet = gameAtlas.findRegion("yellow-bullet");
		greenBullet = gameAtlas.findRegion("green-bullet");

		// Filled from the region named enemySelection. pulseHighlight further down comes from
		// nodeSelection.
		targetMarker = gameAtlas.findRegion("enemySelection");

		drillNode = gameAtlas.findRegion("drillNode");

		// The black hole comes from secondGameAtlas even though it sits among the gameAtlas
		// lookups, so releasing that atlas also invalidates it.
		blackHoleFrames = secondGameAtlas.findRegions("blackHole");
		blackHoleAnimation = new SpriteAnimation(80, blackHoleFrames);
		
		debugRectangle = gameAtlas.findRegion("debugRectangle");
		
		bombDetonator = gameAtlas.findRegion("bombDetonator");
		
		arrowNext = gameAtlas.findRegion("arrowNext");
		
		bloodScreen = gameAtlas.findRegion("bloodScreen");
		
		inventoryArrow  = gameAtlas.findRegion("inventoryArrow");
		
		// Filled from the region named nodeSelection, not one named after the field.
		pulseHighlight = gameAtlas.findRegion("nodeSelection");
		
		// game menu
		pause = gameAtlas.findRegion("pause");
		menuIcon = gameAtlas.findRegion("menuIcon");
		playIcon = gameAtlas.findRegion("playIcon");
		playIconSmall = gameAtlas.findRegion("playIconSmall");
		settingsIcon = gameAtlas.findRegion("settingsIcon");
		upgradeIcon = gameAtlas.findRegion("upgradeIcon");
		// game menu end
		
		
		plus = gameAtlas.findRegion("plus");
		
		// The six rank icons map one to one onto the regions rank1 to rank6.
		rank1Icon = gameAtlas.findRegion("rank1");
		rank2Icon = gameAtlas.findRegion("rank2");
		rank3Icon = gameAtlas.findRegion("rank3");
		rank4Icon = gameAtlas.findRegion("rank4");
		rank5Icon = gameAtlas.findRegion("rank5");
		rank6Icon = gameAtlas.findRegion("rank6");
		
		// Built with a scaled border of 10 on every side, from gameAtlas.
		slotGUINoBackgroundNinePatch = new NinePatch(gameAtlas.findRegion("slotGUINoBackground"),
				(int) (10 * SnakeGame.settings.getScale()),
				(int) (10 * SnakeGame.settings.getScale()),
				(int) (10 * SnakeGame.settings.getScale()),
				(int) (10 * SnakeGame.settings.getScale()));

		// Built from gameAtlas's slotGUIWithBackground region with 10-pixel borders. The uiAtlas
		// region of the same name gets 15 in uiSlotGUIWithBackgroundNinePatch.
		gameSlotGUIWithBackgroundNinePatch = new NinePatch(gameAtlas.findRegion("slotGUIWithBackground"),
				(int) (10 * SnakeGame.settings.getScale()),
				(int) (10 * SnakeGame.settings.getScale()),
				(int) (10 * SnakeGame.settings.getScale()),
				(int) (10 * SnakeGame.settings.getScale()));
		
		// Only the left and right strips are fixed. With top and bottom at 0 there are no fixed
		// rows, so the bar can be any width without distorting its end caps.
		healthExperienceBarNinePatch = new NinePatch(gameAtlas.findRegion("healthExperienceBar"),
				(int) (10 * SnakeGame.settings.getScale()),
				(int) (10 * SnakeGame.settings.getScale()),
				0,
				0);
		
		// Uses the same border layout as the coloured bar above, so the two can be drawn at
		// identical sizes.
		healthExperienceBarWhiteNinePatch = new NinePatch(gameAtlas.findRegion("healthExperienceBarWhite"),
				(int) (10 * SnakeGame.settings.getScale()),
				(int) (10 * SnakeGame.settings.getScale()),
				0,
				0);

		// Only the top and bottom strips are fixed, so this background keeps its end caps when
		// stretched vertically. The Hor version below fixes the left and right strips instead.
		slideBackgroundNinePatch = new NinePatch(gameAtlas.findRegion("slideBackground"),
				0,
				0,
				(int) (10 * SnakeGame.settings.getScale()),
				(int) (10 * SnakeGame.settings.getScale()));

		slideBackgroundHorNinePatch = new NinePatch(gameAtlas.findRegion("slideBackgroundHor"),
				(int) (10 * SnakeGame.settings.getScale()),
				(int) (10 * SnakeGame.settings.getScale()),
				0,
				0);

		// Uses the same fixed top and bottom strips as slideBackgroundNinePatch.
		slideButtonNinePatch = new NinePatch(gameAtlas.findRegion("slideButton"),
				0,
				0,
				(int) (10 * SnakeGame.settings.getScale()),
				(int) (10 * SnakeGame.settings.getScale()));
				
		// These flat colour regions are read straight from gameAtlas. Only the red one is stored
		// under a field with a different name, healthBar.
		yellowTexture = gameAtlas.findRegion("yellowTexture");
		healthBar = gameAtlas.findRegion("redTexture");
		blueTexture = gameAtlas.findRegion("blueTexture");
		greenTexture = gameAtlas.findRegion("greenTexture");
		
		// A 2-pixel border truncates to 0 once the scale drops below 0.5; a scale of 0.4, for
		// example, gives 0.8, which becomes 0. The patch then has no fixed edges at all.
		whiteTextureNinePatch = new NinePatch(gameAtlas.findRegion("whiteTexture"),
				(int) (2 * SnakeGame.settings.getScale()),
				(int) (2 * SnakeGame.settings.getScale()),
				(int) (2 * SnakeGame.settings.getScale()),
				(int) (2 * SnakeGame.settings.getScale()));

		// This is the gameAtlas version of uiRectangleYellowNinePatch, with the same scaled border
		// of 15.
		gameUiRectangleYellowNinePatch = new NinePatch(gameAtlas.findRegion("uiRectangleYellow"),
				(int) (15 * SnakeGame.settings.getScale()),
				(int) (15 * SnakeGame.settings.getScale()),
				(int) (15 * SnakeGame.settings.getScale()),
				(int) (15 * SnakeGame.settings.getScale()));	
		
		// The same as uiRectangleYellowWithBackgroundNinePatch in SnakeUIAtlas
		gameUiRectangleYellowWithBackgroundNinePatch = new NinePatch(gameAtlas.findRegion("uiRectangleYellowWithBackground"),
				(int) (15 * SnakeGame.settings.getScale()),
				(int) (15 * SnakeGame.settings.getScale()),
				(int) (15 * SnakeGame.settings.getScale()),
				(int) (15 * SnakeGame.settings.getScale()));	
		
		// buyIcon is the filled arrow region, while yellowArrowUp below is the outline region.
		buyIcon = gameAtlas.findRegion("yellowArrowUpFilled");
		yellowArrowUp = gameAtlas.findRegion("yellowArrowUp");
		
		// The last lookup of the method, also read from gameAtlas.
		interfaceLine = gameAtlas.findRegion("interfaceLine");
		
		/**
		 *  SnakeGameAtlas end
		 */
	}

	public static void initialize()
	{ 
	}
	
	@Override
	protected void finalize()
	{ 
	}
	
	/**
	 * Releases the menu background, then the atlases together with the starfield, then the four
	 * tracks. backgroundMusic is left alone, and no field is set to null.
	 */
	public static void disposeAll()
	{ 
		disposeMainMenuBackground();
		disposeAtlases();
		disposeMusic();
	}
	
	/**
	 * The null checks let this run before anything has been loaded, which is the case when
	 * loadGameAssets calls it the first time. The fields keep pointing at the released objects
	 * until loadGameAssets assigns new ones.
	 */
	public static void disposeAtlases()
	{ 
		if (starsBackground != null)
		{
			// The starfield is released here rather than with the menu background because
			// loadGameAssets loads it alongside the atlases and cuts starTiles from it.
			starsBackground.dispose();
		}
		
		if (gameAtlas != null)
		{ 
			gameAtlas.dispose();
		}
		
		if (secondGameAtlas != null)
		{
			secondGameAtlas.dispose();
		}

		if (uiAtlas != null)
		{ 
			uiAtlas.dispose();
		}
		
		if (bossRoundedAtlas != null)
		{ 
			bossRoundedAtlas.dispose();
		}
	}
	
	/**
	 * Called both by loadMainMenuBackground before each reload and by disposeAll. The field is not
	 * cleared, so it refers to a released texture until the next load.
	 */
	public static void disposeMainMenuBackground()
	{ 
		if (mainMenuBackground != null) {
			mainMenuBackground.dispose();
		}
	}
}
