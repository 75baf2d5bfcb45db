/*
 * Hosts the game on Android and answers its GameActions calls. onCreate starts SnakeGame with this
 * activity as its actions object, lays a hidden bottom banner over the game view, loads an
 * interstitial, creates the Play games helper and starts billing setup, whose listeners later set
 * helperInited and inventory. The game calls in from libGDX's rendering thread, so anything
 * touching views or starting activities is posted to the UI thread, either through runOnUiThread
 * or through visibilityHandler. Ownership is read two ways: hasPurchase asks the cached inventory,
 * while the ad checks ask SnakeGame.settings.
 */
package com.galbelix.snakedefender;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.galbelix.snakedefender.billing.util.IabHelper;
import com.galbelix.snakedefender.billing.util.IabPurchase;
import com.galbelix.snakedefender.billing.util.Inventory;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.games.Games;
import com.google.example.games.basegameutils.GameHelper;

import java.util.Locale;

/**
 * The launcher activity: runs SnakeGame on libGDX and does the Android work the game asks for
 * through GameActions (toasts, links, sharing, ads, in-app purchases, Play games).
 */
public class MainActivity extends AndroidApplication implements GameActions {
    // In-app item ids 1 to 6, as FullPackInputProcessor, InventoryListener and PurchaseListener use
    // them.
    private static final String[] SKUS = {"buy_all_at_once", "no_ads", "save_collected",
            "gold_module_1", "gold_module_2", "gold_module_3"};
    /**
     * Request code passed with every purchase flow that buyItem starts.
     */
    private static final int PURCHASE_REQUEST = 10001;

    /**
     * Tag for shareScreenshot's error log line; log and logError take their tag from the caller.
     */
    String logTag = "SERGANT";
    Context context;
    /**
     * Built in onCreate; its setup runs asynchronously and reports through SetupListener.
     */
    IabHelper billingHelper;
    InventoryListener inventoryListener;
    PurchaseListener purchaseListener;
    // Set by SetupListener once billing setup is done.
    boolean helperInited;
    // The last inventory InventoryListener received.
    Inventory inventory;
    AdView adView;
    boolean bannerKeptHidden;
    /**
     * Takes showAds's messages, so the game thread hands each banner visibility change to the
     * handler instead of touching the view itself.
     */
    VisibilityHandler visibilityHandler;
    InterstitialAd interstitialAd;
    boolean fullscreenAdShown;
    GameHelper gameHelper;

    // Title, message and button labels of the dialog PirateDialogTask shows.
    String lastShareText;
    String lastImageName;
    String lastLeaderboardId;
    String lastAchievementId;

    // Pieces of the store link that RateClickListener joins; their values are not in this source.
    String pkgPart1, pkgPart2, pkgPart3, pkgPart4, pkgPart5, pkgPart6, pkgPart7, pkgPart8,
            pkgPart9, pkgPart10, pkgPart11, pkgPart12, pkgPart13, pkgSeparator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context holds this activity for code that needs a Context.
        context = this;
        // initialize makes the game view the content view, so the banner added below is laid over
        // it rather than replacing it.
        initialize(new SnakeGame(this), new AndroidApplicationConfiguration());

        // The banner starts hidden; the screens show it through showAds(true).
        visibilityHandler = new VisibilityHandler(this);
        adView = new AdView(this);
        // GONE rather than INVISIBLE, so the hidden banner takes no layout space.
        adView.setVisibility(View.GONE);
        adView.setAdListener(new BannerAdListener(this));
        addContentView(adView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        // The banner ad is requested at once even though it is hidden, so an ad may already be
        // loaded when showAds first reveals it.
        adView.loadAd(new AdRequest.Builder().build());

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdListener(new InterstitialAdListener(this));
        // Requested once here, before any showFullscreenAd call.
        interstitialAd.loadAd(new AdRequest.Builder().build());

        // Constructed in onCreate; login, logout, isSignedIn and every Play games call below go
        // through this helper.
        gameHelper = new GameHelper(this);

        inventoryListener = new InventoryListener(this);
        // Both listeners exist before setup starts, so they are ready when the purchase flow or an
        // inventory query calls back.
        purchaseListener = new PurchaseListener(this);
        billingHelper = new IabHelper(this);
        // Setup is asynchronous. Until SetupListener sets helperInited, checkInAppItems does
        // nothing, and hasPurchase answers false while inventory is still null.
        billingHelper.startSetup(new SetupListener(this));
    }

    /**
     * Accepts each purchase the billing helper reports as made; no developer payload is checked.
     */
    static boolean acknowledgePurchase(IabPurchase purchase) {
        return true;
    }

    // The same test the ad listeners make: item 1 or 2 removes the ads.
    private boolean adsRemoved() {
        return SnakeGame.settings.hasInAppItem(1) || SnakeGame.settings.hasInAppItem(2);
    }

    private void start(final Intent intent) {
        // libGDX calls game code on its rendering thread, so activities are started from the UI
        // thread instead.
        runOnUiThread(() -> startActivity(intent));
    }

    private void unlock(int achievement) {
        // Achievement ids are string resources passed in by the one-line wrappers below; both
        // calls go through the helper's API client.
        Games.Achievements.unlock(gameHelper.getApiClient(), getString(achievement));
    }

    private void increment(int achievement, int steps) {
        Games.Achievements.increment(gameHelper.getApiClient(), getString(achievement), steps);
    }

    @Override
    public void showToastText(CharSequence text) {
        // Toasts are made on the UI thread through ToastRunnable.
        runOnUiThread(new ToastRunnable(this, text));
    }

    // Logger.log: the message goes to the log under the tag.
    @Override
    public void log(String message, String tag) {
        Log.d(tag, message);
    }

    // Logger.logError.
    @Override
    public void logError(String message, String tag) {
        Log.e(tag, message);
    }

    @Override
    public void logEvent(String category, String action, String label) {
        // category becomes the tag, and action and label are joined by a space. For example,
        // ("menu", "tap", "play") logs "tap play" under "menu".
        Log.i(category, action + " " + label);
    }

    @Override
    public boolean prefersAlternateLanguage() {
        // Compares only the language code of the default locale, so ru_RU and ru_BY both give true
        // and every non-Russian locale gives false.
        return "ru".equals(Locale.getDefault().getLanguage());
    }

    @Override
    public boolean isNetworkAvailable() {
        NetworkInfo info = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        // getActiveNetworkInfo gives null when no network is active, which counts as offline, as
        // does a network that exists but is not connected.
        return info != null && info.isConnected();
    }

    // The share buttons pass the text to share.
    @Override
    public void shareText(String text) {
        // A null chooser title leaves the system's default title.
        start(Intent.createChooser(new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, text), null));
    }

    // GameScreen passes the name of the screenshot it wrote under SnakeDefender/ in external storage.
    @Override
    public void shareScreenshot(String fileName) {
        try {
            // The screenshot is decoded from external storage and added to the shared image store,
            // and the uri string returned for it is what gets shared. Any exception on the way is
            // logged and nothing is shared.
            String uri = MediaStore.Images.Media.insertImage(getContentResolver(), BitmapFactory.decodeFile(
                    Gdx.files.external("SnakeDefender/" + fileName).file().getPath()), fileName, null);
            start(Intent.createChooser(new Intent(Intent.ACTION_SEND).setType("image/png")
                    .putExtra(Intent.EXTRA_STREAM, Uri.parse(uri)), null));
        } catch (Exception e) {
            Log.d(logTag, "Cannot share screenshot, error - " + e);
        }
    }

    // The rate and store buttons pass the link to open.
    @Override
    public void openUrl(String url) {
        // Any url the caller gives is opened through whatever app handles ACTION_VIEW for it.
        start(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    // FullPackInputProcessor and FullPackScreen pass the in-app item id to buy.
    @Override
    public void buyItem(final int i) {
        // Item id i maps to SKUS[i - 1], so valid ids run from 1 to 6; for example, buyItem(3)
        // requests save_collected. The flow starts an activity, so it is posted to the UI thread.
        runOnUiThread(() -> billingHelper.launchPurchaseFlow(this, SKUS[i - 1], PURCHASE_REQUEST,
                purchaseListener));
    }

    @Override
    public boolean hasPurchase(String sku) {
        // Reads the inventory cached by InventoryListener; before the first one arrives, every sku
        // answers false.
        return inventory != null && inventory.hasPurchase(sku);
    }

    // The main menu asks for this each time it shows and after new Settings: the owned in-app
    // items are read again once billing setup is done.
    @Override
    public void checkInAppItems() {
        // A request made before setup is done is dropped, not queued.
        if (helperInited)
            runOnUiThread(new InAppCheckTask(this));
    }

    @Override
    public void showAds(boolean visible) {
        // Sends 1 only when visible is true and neither item 1 nor item 2 is owned; every other
        // case sends 0, so showAds(true) with no_ads owned still sends 0.
        visibilityHandler.sendEmptyMessage(visible && !adsRemoved() ? 1 : 0);
    }

    // GameScreen asks for a fullscreen ad every few games and screens: an interstitial.
    @Override
    public void showFullscreenAd() {
        // Skipped entirely once item 1 or 2 is owned; nothing is posted.
        if (!adsRemoved())
            runOnUiThread(new ShowAdRunnable(this, this));
    }

    // The main menu's exit, before Gdx.app.exit().
    @Override
    public void exitApp() {
        finish();
    }

    // The main menu has nothing for Android to do when it shows.
    @Override
    public void showMainMenu() {
    }

    @Override
    public boolean isSignedIn() {
        return gameHelper.isSignedIn();
    }

    // Main menu login.
    @Override
    public void login() {
        // Sign-in is posted to the UI thread; isSignedIn asks the same helper.
        runOnUiThread(new LoginRunnable(this));
    }

    @Override
    public void logout() {
        runOnUiThread(new LogoutTask(this));
    }

    // Main menu leaderboards.
    @Override
    public void showLeaderboards() {
        // The all-leaderboards and achievements screens are activities supplied by the Play games
        // library, started on the UI thread.
        start(Games.Leaderboards.getAllLeaderboardsIntent(gameHelper.getApiClient()));
    }

    // Main menu achievements.
    @Override
    public void showAchievements() {
        start(Games.Achievements.getAchievementsIntent(gameHelper.getApiClient()));
    }

    @Override
    public void submitClassicScore(int score) {
        // Both submissions go straight through the API client with the raw int as the score.
        Games.Leaderboards.submitScore(gameHelper.getApiClient(),
                getString(R.string.leaderboard_classic), score);
    }

    @Override
    public void submitSolarSystemWaves(int waves) {
        Games.Leaderboards.submitScore(gameHelper.getApiClient(),
                getString(R.string.leaderboard_solar_system_waves), waves);
    }

    /**
     * Each wrapper unlocks the achievement whose id is the matching string resource.
     */
    @Override public void unlockLieutenant() { unlock(R.string.achievement_lieutenant); }
    @Override public void unlockCaptain() { unlock(R.string.achievement_captain); }
    @Override public void unlockMajor() { unlock(R.string.achievement_major); }
    @Override public void unlockAchievementNewcomer() { unlock(R.string.achievement_newcomer); }
    @Override public void unlockAchievementGoodStart() { unlock(R.string.achievement_good_start); }
    @Override public void unlockAchievementAmateur() { unlock(R.string.achievement_amateur); }
    @Override public void unlockAchievementSkilful() { unlock(R.string.achievement_skilful); }
    @Override public void unlockAchievementProfessional() { unlock(R.string.achievement_professional); }
    @Override public void unlockAchievementMaster() { unlock(R.string.achievement_master); }
    @Override public void unlockAchievementIBeatDeveloper() { unlock(R.string.achievement_i_beat_developer); }
    // GameScreen's node and snake achievements.
    @Override public void unlockTogetherIsBetter() { unlock(R.string.achievement_together_is_better); }
    @Override public void unlockSizeMatters() { unlock(R.string.achievement_size_matters); }
    @Override public void unlockDefenseExpert() { unlock(R.string.achievement_defense_expert); }
    @Override public void unlockShootingExpert() { unlock(R.string.achievement_shooting_expert); }
    @Override public void unlockBombExpert() { unlock(R.string.achievement_bomb_expert); }
    @Override public void unlockFriendWithYourHead() { unlock(R.string.achievement_friend_with_your_head); }
    @Override public void unlockModificationMaster() { unlock(R.string.achievement_modification_master); }
    /**
     * Each tier is its own achievement, incremented by the steps passed to that tier's method.
     */
    @Override public void incrementRedEyeStepsTier1(int steps) { increment(R.string.achievement_red_eye_tier_1, steps); }
    @Override public void incrementRedEyeStepsTier2(int steps) { increment(R.string.achievement_red_eye_tier_2, steps); }
    @Override public void incrementRedEyeStepsTier3(int steps) { increment(R.string.achievement_red_eye_tier_3, steps); }
    @Override public void incrementRedEyeStepsTier4(int steps) { increment(R.string.achievement_red_eye_tier_4, steps); }
    @Override public void incrementRedEyeStepsTier5(int steps) { increment(R.string.achievement_red_eye_tier_5, steps); }
    @Override public void incrementRedEyeStepsTier6(int steps) { increment(R.string.achievement_red_eye_tier_6, steps); }
    @Override public void incrementRedEyeStepsTier7(int steps) { increment(R.string.achievement_red_eye_tier_7, steps); }
    @Override public void unlockFirstSteps() { unlock(R.string.achievement_first_steps); }
    @Override public void unlockSpaceDefenderX1() { unlock(R.string.achievement_space_defender_x1); }
    @Override public void unlockSpaceDefenderX2() { unlock(R.string.achievement_space_defender_x2); }
    @Override public void unlockHardcoreDefenderX1() { unlock(R.string.achievement_hardcore_defender_x1); }
    @Override public void unlockHardcoreDefenderX2() { unlock(R.string.achievement_hardcore_defender_x2); }
    @Override public void unlockAmateurSurvival() { unlock(R.string.achievement_amateur_survival); }
    @Override public void unlockSkilfulSurvival() { unlock(R.string.achievement_skilful_survival); }
    @Override public void unlockProfessionalSurvival() { unlock(R.string.achievement_professional_survival); }
    @Override public void unlockSurvivalMaster() { unlock(R.string.achievement_survival_master); }
    @Override public void unlockOnlyForward() { unlock(R.string.achievement_only_forward); }
    /**
     * count is passed as the increment step, not as a total.
     */
    @Override public void incrementDeathCount(int count) { increment(R.string.achievement_death_count, count); }
    @Override public void unlockNoRoomAtAll() { unlock(R.string.achievement_no_room_at_all); }
    @Override public void unlockNoPlaceForAppleToFall() { unlock(R.string.achievement_no_place_for_apple_to_fall); }

    // Members no file calls: nothing to do on Android.
    @Override public void hideAds() { }
    @Override public void openStore() { }
    @Override public void rateApp() { }
    @Override public void shareScore() { }
    @Override public void openBrowser() { }
    @Override public void showToastResource(int resource) { }
    @Override public void showTitledMessage(String caption, String text, String button) { }
    @Override public void setSoundEnabled(boolean value) { }
    @Override public void setLevel(int level) { }
    @Override public void playSound(String filename) { }
    @Override public void setScore(int score) { }
    /**
     * isPremium always answers false, whatever has been bought.
     */
    @Override public boolean isPremium() { return false; }
    @Override public void setCoins(int coins) { }
    @Override public void setLives(int lives) { }
    @Override public void setStage(int stage) { }
    @Override public void setSpeed(int speed) { }
    @Override public void setDifficulty(int difficulty) { }
    @Override public void setMusicVolume(int volume) { }
    @Override public void saveGame() { }
    @Override public void setBonus(int bonus) { }
    @Override public void loadGame() { }
    @Override public void pauseGame() { }
    @Override public void resumeGame() { }
    @Override public void endGame() { }
    @Override public void refreshUi() { }
    @Override public void showShop() { }
    @Override public void showGameOver() { }
    @Override public void showSettings() { }
    @Override public void showHelp() { }
    @Override public void showCredits() { }
    @Override public void showCredits2() { }
    @Override public void showLevelSelect() { }
    @Override public void syncScores() { }
    @Override public void unlockAll() { }
}
