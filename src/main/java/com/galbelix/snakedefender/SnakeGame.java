/*
 * Runs the libGDX game. create() loads the settings and both worlds from serialized files, builds
 * fonts at the quality the settings choose, creates the screens into static fields and starts on
 * the loading screen. render() draws the current screen, then may draw an FPS label over it.
 * Static helpers read and write the settings and the two world files through ObjectFileStore, and
 * dispose() also writes backup copies. Order matters: settings must be loaded before loadFonts()
 * and initScreenMetrics() read them, and the fonts must exist before initScreenMetrics() builds
 * the label from arialFont.
 */
package com.galbelix.snakedefender;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.BitmapFontCache;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class SnakeGame extends Game {
    public SpriteBatch batch;
    public float screenWidth;
    public float screenHeight;
    public boolean levelMapCreated = false;
    private BitmapFontCache fpsLabel;
    private String fpsText;
    private float fpsTextY;
    private float elapsedSeconds;
    /**
     * These static fields can be reached through the class from any code; they are set in the
     * constructor, create() and the load methods.
     */
    public static GameActions actions;
    public static Settings settings;
    public static boolean settingsLoadFailed;
    public static MainMenuScreen mainMenuScreen;
    public static LevelMapScreen levelMapScreen;
    public static SettingsScreen settingsScreen;
    public static GameScreen gameScreen;
    public static CreditsScreen creditsScreen;
    public static ControlsTutorialScreen controlsTutorialScreen;
    public static LoadingScreen loadingScreen;
    public static FullPackScreen shopScreen;
    public static SequenceScreen sequenceScreen;

    public static BitmapFont arialFont;
    public static BitmapFont bicubicFont;

    public static boolean assetsLoaded;
    public static boolean loadingStarted;

    public SnakeGame(GameActions actions) {
        SnakeGame.actions = actions;
    }

    @Override
    public void create() {
        // This must come first, because loadFonts() reads settings.DEFINITION_QUALITY and
        // initScreenMetrics() reads the screen size from settings.
        loadAll();
        Assets.loadMainMenuBackground();

        Assets.backgroundMusic = null;

        loadFonts();

        // The argument is the largest number of sprites the batch holds before it must flush.
        batch = new SpriteBatch(2000);

        // levelMapScreen is not created here and stays null until something else assigns it, which
        // is why render() only compares against it and dispose() checks it for null.
        settingsScreen = new SettingsScreen(this);
        gameScreen = new GameScreen(this);
        mainMenuScreen = new MainMenuScreen(this);
        controlsTutorialScreen = new ControlsTutorialScreen(this);
        creditsScreen = new CreditsScreen(this);
        shopScreen = new FullPackScreen(this);
        loadingScreen = new LoadingScreen(this);
        sequenceScreen = new SequenceScreen(this);

        // The label is bound to whichever arialFont exists when this runs, so it has to follow
        // loadFonts().
        initScreenMetrics();

        setScreen(loadingScreen);
    }

    /**
     * currentScreen is ignored; the call only switches to newScreen.
     */
    public void transition(Screen currentScreen, Screen newScreen) {
        setScreen(newScreen);
    }

    public void initScreenMetrics() {
        screenWidth = settings.getScreenWidth();
        screenHeight = settings.getScreenHeight();

        // init FPS label
        fpsLabel = new BitmapFontCache(SnakeGame.arialFont);
        // An empty string makes the first FPS comparison in render() fail, so the label gets its
        // text on the first frame it is shown.
        fpsText = new String();
        fpsLabel.setColor(Settings.accentColor);
    }

    /**
     * Loads game assets and music, then marks assetsLoaded.
     */
    public void loadAssetsAndMusic() {
        Assets.loadGameAssets();
        Assets.loadMusic();
        // The flag is set only after both loads have returned.
        assetsLoaded = true;
    }

    /**
     * Music is not reloaded here, only the background, fonts and game assets.
     */
    public void rebuildGraphics() {
        Assets.loadMainMenuBackground();
        loadFonts();
        Assets.loadGameAssets();
    }

    public void loadFonts() {
        // Because setOwnsTexture(true) was set when they were built, disposing the old fonts also
        // frees their textures.
        if(arialFont != null) {
            arialFont.dispose();
        }
        if(bicubicFont != null) {
            bicubicFont.dispose();
        }

        // A quality of 0 picks the larger 30 and 50 size fonts; any other value picks the 15 and
        // 25 size fonts.
        if (settings.DEFINITION_QUALITY == 0) {
            Texture arialFontTexture = new Texture(Gdx.files.internal("data/arialFont30_00.png"));
            arialFontTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            arialFont = new BitmapFont(Gdx.files.internal("data/arialFont30.fnt"), new com.badlogic.gdx.graphics.g2d.TextureRegion(arialFontTexture), false);

            Texture bicubicTexture = new Texture(Gdx.files.internal("data/bicubic50_00.png"));
            bicubicTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            bicubicFont = new BitmapFont(Gdx.files.internal("data/bicubic50.fnt"), new com.badlogic.gdx.graphics.g2d.TextureRegion(bicubicTexture), false);
        } else {
            Texture arialFontTexture = new Texture(Gdx.files.internal("data/arialFont15_00.png"));
            arialFontTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            arialFont = new BitmapFont(Gdx.files.internal("data/arialFont15.fnt"), new com.badlogic.gdx.graphics.g2d.TextureRegion(arialFontTexture), false);

            Texture bicubicTexture = new Texture(Gdx.files.internal("data/bicubic25_00.png"));
            bicubicTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            bicubicFont = new BitmapFont(Gdx.files.internal("data/bicubic25.fnt"), new com.badlogic.gdx.graphics.g2d.TextureRegion(bicubicTexture), false);
        }
        // The fonts now own the textures made above, so disposing a font frees its texture too.
        arialFont.setOwnsTexture(true);
        bicubicFont.setOwnsTexture(true);
    }

    @Override
    public void render() {
        elapsedSeconds += Gdx.graphics.getDeltaTime();
        if (getScreen() != null)
            getScreen().render(Gdx.graphics.getDeltaTime());

        if(settings.showFPS) {
            // update FPS label
            if(!fpsText.equals(""+Gdx.graphics.getFramesPerSecond())) {
                fpsText = ""+Gdx.graphics.getFramesPerSecond();
                fpsTextY = screenHeight * 0.05f;
                fpsLabel.setText(fpsText, screenWidth - screenWidth * 0.04f, fpsTextY);
            }
            batch.begin();

            if (getScreen() == levelMapScreen) {
                // On the level map the label is shifted by the scroll position relative to the
                // screen centre. For example, with scrollOffset 500, a height of 480 and fpsTextY
                // 24, the offset is 500 - 240 + 24 - 24 = 260.
                float offset = levelMapScreen.scrollOffset - settings.getScreenHeight() / 2.0f + screenHeight * 0.05f  - fpsTextY;
                if (offset != 0) {
                    fpsLabel.setPosition(0, offset);
                }
            }

            fpsLabel.draw(batch);
            batch.end();
        }
    }

    //======================================
    //              Save/Load
    //======================================

    public static void loadAll() {
        settings = null;
        loadSettings();
        loadWorlds();
    }

    public static void saveAll() {
        saveSettings();
        saveWorlds();
    }

    public static void loadBackups() {
        settings = null;
        // The file name here is not "settings.ser", so a missing or unreadable backup always sets
        // settingsLoadFailed.
        readSettingsFile("settingsBackup.ser");
        readWorldFiles("normalWorldBackup.ser", "hardcoreWorldBackup.ser");
    }

    public static void saveBackups() {
        writeSettingsFile("settingsBackup.ser");
        writeWorldFiles("normalWorldBackup.ser", "hardcoreWorldBackup.ser");
    }

    //===============
    //   Settings
    //===============

    public static void loadSettings() {
        readSettingsFile("settings.ser");
    }

    public static void readSettingsFile(String file) {
        settings = null;
        // Read settings
        boolean settingsFileExists = Gdx.files.local(file).exists();
        // If the file is missing, settings stays null and the fallback below supplies defaults.
        if (settingsFileExists) {
            ObjectFileStore store = new ObjectFileStore(file);
            store.openForRead();     // Read back from file.
            settings = (Settings) store.readObject();
            store.closeInput();
        }

        // Fresh install gets default settings; any other settings that could not be read
        // are replaced by defaults and flagged with settingsLoadFailed.
        SnakeGame.settingsLoadFailed = false;
        // The flag stays false only for settings.ser when neither it nor the backup exists. A
        // failed read of an existing file, a missing backup file, or a missing settings.ser with a
        // backup present all set settingsLoadFailed.
        if (settings == null && !settingsFileExists && file.equals("settings.ser") && !Gdx.files.local("settingsBackup.ser").exists()) {
            settings = new Settings();
        } else if (settings == null){
            settings = new Settings();
            SnakeGame.settingsLoadFailed = true;
        }
    }

    //===============
    //   Worlds
    //===============

    public static void loadWorlds() {
        readWorldFiles("normalWorld.ser", "hardcoreWorld.ser");
    }

    /**
     * Unlike readSettingsFile(), this does not check whether the files exist before reading them.
     */
    public static void readWorldFiles(String normalWorldFile, String hardcoreWorldFile) {
        // Read worlds
        ObjectFileStore store = new ObjectFileStore(normalWorldFile);
        store.openForRead();     // Read back from file.
        // The normal world goes to normalWorld and the hardcore world to hardcoreWorld. The same
        // pairing is used when writing.
        Settings.normalWorld = (World) store.readObject();
        store.closeInput();

        store = new ObjectFileStore(hardcoreWorldFile);
        store.openForRead();     // Read back from file.
        Settings.hardcoreWorld = (World) store.readObject();
        store.closeInput();
    }

    //===============
    //     Write
    //===============

    public static void saveSettings() {
        writeSettingsFile("settings.ser");
    }

    /**
     * The current static settings are written as they are, so they must be non-null by this point.
     */
    public static void writeSettingsFile(String file) {
        ObjectFileStore store = new ObjectFileStore(file);  // Create store
        store.openForWrite();     // Prepare for writing.
        store.writeObject(settings);       // Write object
        store.closeOutput();             // Close file
    }

    public static void saveWorlds() {
        writeWorldFiles("normalWorld.ser", "hardcoreWorld.ser");
    }

    public static void writeWorldFiles(String normalWorldFile, String hardcoreWorldFile) {
        ObjectFileStore store = new ObjectFileStore(normalWorldFile);  // Create store
        store.openForWrite();     // Prepare for writing.
        store.writeObject(Settings.normalWorld);       // Write object
        store.closeOutput();             // Close file

        store = new ObjectFileStore(hardcoreWorldFile);  // Create store
        store.openForWrite();     // Prepare for writing.
        store.writeObject(Settings.hardcoreWorld);       // Write object
        store.closeOutput();             // Close file
    }

    // =======================================

    public static void vibrate() {
        // Vibrates for 200 ms, and only when vibration is enabled. settings must already be
        // loaded.
        if(settings.vibration) {
            Gdx.input.vibrate(200);
        }
    }

    @Override
    public void dispose() {
        super.dispose();

        // The backup files are rewritten at every shutdown where settings exist, so they hold the
        // state from the last clean exit.
        if (SnakeGame.settings != null) {
            SnakeGame.saveBackups();
            Logger.log("Settings were saved to backup");
        }

        Assets.disposeAll();

        // Disposing the fonts also frees the textures that loadFonts() created.
        batch.dispose();
        arialFont.dispose();
        bicubicFont.dispose();

        gameScreen.dispose();
        mainMenuScreen.dispose();
        // levelMapScreen is null-checked. All other screens are created in create(), so they are not.
        if(levelMapScreen != null) levelMapScreen.dispose();
        settingsScreen.dispose();
        controlsTutorialScreen.dispose();
        creditsScreen.dispose();
        loadingScreen.dispose();
        shopScreen.dispose();
        sequenceScreen.dispose();

        Logger.log("Game was disposed");
    }
}
