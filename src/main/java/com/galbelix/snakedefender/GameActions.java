/*
 * Declares what the shared game code asks of the platform it runs on: ad visibility, in-app
 * purchases and the store, sharing, toasts and logging, sign-in, leaderboards, achievements and
 * their stepped progress, pushing values such as score, coins and lives, and switching screens.
 * Logger reaches an implementation through SnakeGame.actions, and only on Android. isPremium,
 * hasPurchase, isNetworkAvailable, isSignedIn and prefersAlternateLanguage return booleans; every
 * other method returns nothing.
 */
package com.galbelix.snakedefender;

/**
 * The abstract modifier adds nothing: an interface is abstract by definition, and each of its
 * methods is implicitly public and abstract.
 */
public abstract interface GameActions {

    public abstract void hideAds();

    /**
     * Takes a visibility flag, while hideAds takes no argument.
     */
    public abstract void showAds(boolean visible);

    public abstract void openStore();

    public abstract void rateApp();

    public abstract void shareScore();

    public abstract void openBrowser();

    public abstract void checkInAppItems();

    /**
     * Toasts come in two forms, one taking an int resource and one taking text.
     */
    public abstract void showToastResource(int resource);

    public abstract void showToastText(CharSequence text);

    public abstract void shareText(String text);

    /**
     * Logger passes its message and a fixed tag.
     */
    public abstract void log(String message, String tag);

    public abstract void showTitledMessage(String caption, String text, String button);

    public abstract void setSoundEnabled(boolean value);

    public abstract void logError(String message, String tag);

    public abstract void setLevel(int level);

    public abstract void playSound(String filename);

    public abstract void setScore(int score);

    public abstract void openUrl(String url);

    public abstract boolean isPremium();

    /**
     * Takes an SKU string, whereas buyItem takes the numeric item id that InventoryListener maps
     * from those same SKUs.
     */
    public abstract boolean hasPurchase(String sku);

    public abstract void setCoins(int coins);

    public abstract void login();

    public abstract void setLives(int lives);

    public abstract void logout();

    public abstract void setStage(int stage);

    public abstract void setSpeed(int speed);

    public abstract void showLeaderboards();

    public abstract void setDifficulty(int difficulty);

    public abstract void showAchievements();

    /**
     * Although it has no public modifier, this method is still public, as every interface method
     * is.
     */
    abstract void setMusicVolume(int volume);

    public abstract void saveGame();

    public abstract void setBonus(int bonus);

    public abstract void loadGame();

    /**
     * FullPackInputProcessor calls this with in-app item ids 1 to 6, one per purchasable item.
     */
    public abstract void buyItem(int itemId);

    public abstract void pauseGame();

    public abstract void resumeGame();

    public abstract void endGame();

    public abstract void unlockDefenseExpert();

    public abstract void unlockShootingExpert();

    public abstract void showFullscreenAd();

    public abstract void unlockBombExpert();

    public abstract boolean isNetworkAvailable();

    public abstract void unlockFriendWithYourHead();

    public abstract void syncScores();

    public abstract void unlockAll();

    public abstract void exitApp();

    public abstract void unlockModificationMaster();

    public abstract void unlockTogetherIsBetter();

    public abstract void unlockSizeMatters();

    public abstract void refreshUi();

    public abstract void showShop();

    public abstract void showGameOver();

    public abstract void showMainMenu();

    public abstract void showSettings();

    public abstract void showHelp();

    public abstract void showCredits();

    public abstract void showCredits2();

    public abstract void showLevelSelect();

    public abstract boolean isSignedIn();

    public abstract boolean prefersAlternateLanguage();

    /**
     * World passes a category, an action and a label.
     */
    public abstract void logEvent(String category, String action, String label);

    public abstract void shareScreenshot(String fileName);

    /**
     * Classic scores and solar system wave counts go through separate submit methods.
     */
    public abstract void submitClassicScore(int score);

    public abstract void submitSolarSystemWaves(int waves);

    public abstract void unlockLieutenant();

    public abstract void unlockCaptain();

    public abstract void unlockMajor();

    public abstract void unlockAchievementNewcomer();

    public abstract void unlockAchievementGoodStart();

    public abstract void unlockAchievementAmateur();

    public abstract void unlockAchievementSkilful();

    public abstract void unlockAchievementProfessional();

    public abstract void unlockAchievementMaster();

    public abstract void unlockAchievementIBeatDeveloper();

    /**
     * Each of the seven tiers has its own method, and each takes a step count.
     */
    public abstract void incrementRedEyeStepsTier1(int steps);

    public abstract void incrementRedEyeStepsTier2(int steps);

    public abstract void incrementRedEyeStepsTier3(int steps);

    public abstract void incrementRedEyeStepsTier4(int steps);

    public abstract void incrementRedEyeStepsTier5(int steps);

    public abstract void incrementRedEyeStepsTier6(int steps);

    public abstract void incrementRedEyeStepsTier7(int steps);

    public abstract void unlockFirstSteps();

    public abstract void unlockSpaceDefenderX1();

    public abstract void unlockSpaceDefenderX2();

    public abstract void unlockHardcoreDefenderX1();

    public abstract void unlockHardcoreDefenderX2();

    public abstract void unlockAmateurSurvival();

    public abstract void unlockSkilfulSurvival();

    public abstract void unlockProfessionalSurvival();

    public abstract void unlockSurvivalMaster();

    public abstract void unlockOnlyForward();

    /**
     * Takes a count, like the tier methods, instead of unlocking in a single call.
     */
    public abstract void incrementDeathCount(int count);

    public abstract void unlockNoRoomAtAll();

    public abstract void unlockNoPlaceForAppleToFall();

}
