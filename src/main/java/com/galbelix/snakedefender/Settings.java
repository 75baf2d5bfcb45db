/*
 * Holds one player's saved preferences, achievement flags, hint records and the progress of the
 * normal and hardcore careers, alongside static values shared by the whole game, such as store
 * prices, planet names and the current worlds. Screen dimensions, tile size and scale are all
 * derived from DEFINITION_QUALITY. Each career score is kept next to an MD5 hex string of its
 * value, and the getters return the score only while the two still match. The constructor needs
 * Gdx.app to be ready, and it clears the shared worlds each time it runs.
 */
package com.galbelix.snakedefender;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;

import java.io.Serializable;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashSet;

/**
 * Static fields such as the in-app prices and the worlds are not serialized; every instance
 * field, including snake and commander, must hold a serializable value or writing fails.
 */
public class Settings implements Serializable {
    /**
     * Changing this value makes instances that were already serialized fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The channels are given as 0–255 values divided by 255, because Color takes components in the
     * 0–1 range.
     */
    public static final Color highlightColor = new Color(1.0f, 222f / 255f, 38f / 255f, 1f);

    public static final Color accentColor = new Color(0f, 166f / 255f, 201f / 255f, 1f);

    public static boolean debugMode = false;

    public static String buyAllAtOncePrice = null;
    public static String noAdsPrice = null;
    public static String saveCollectedPrice = null;
    public static String goldModule1Price = null;
    public static String goldModule2Price = null;
    public static String goldModule3Price = null;

    public static int screensSinceFullscreen = 0;
    public static int gamesSinceFullscreen = 0;

    /**
     * The three planet arrays are parallel, with 11 entries each, so a single index picks a key
     * and its English and Russian names; SOLAR_SYSTEM is at index 10.
     */
    public static final String[] planetNamesEn = {"Mercury", "Venus", "Earth", "Moon", "Mars", "Jupiter", "Saturn", "Uranus", "Neptun", "Pluto",
            "Solar system"};

    public static final String[] planetNamesRu = {"Меркурий",
            "Венера",
            "Земля",
            "Луна",
            "Марс",
            "Юпитер",
            "Сатурн",
            "Уран",
            "Нептун",
            "Плутон",
            "Солнечная система"};

    public static final String[] planetKeys = {"MERCURY", "VENUS", "EARTH", "MOON", "MARS", "JUPITER", "SATURN", "URANUS", "NEPTUN", "PLUTO", "SOLAR_SYSTEM"};

    /**
     * Searches linearly and returns the first matching index. It returns -1 for an unknown key,
     * and also for null, because equals(null) is false.
     */
    public static int indexOfPlanetKey(String key) {
        for (int i = 0; i < planetKeys.length; i++) {
            if (planetKeys[i].equals(key)) {
                return i;
            }
        }
        return -1;
    }

    public static World normalWorld = null;
    public static World hardcoreWorld = null;

    /**
     * Field initializers run in textual order before the constructor body, so later initializers
     * that call getScreenWidth see DEFINITION_QUALITY as 0.
     */
    public boolean ClassicGameMode;
    public int classicGamesPlayed;
    public boolean isHardcore;
    public int diedInHardcore;
    public boolean showFPS;
    public boolean vibration;

    public int initialFreeDeathLeft = 2;
    public int LANGUAGE = 0;
    public boolean musicOn = true;


    public int classicMaxScore = -1;

    public boolean achievementFirstSteps = false;
    public boolean achievementSpaceDefenderX1 = false;
    public boolean achievementSpaceDefenderX2 = false;
    public boolean achievementHardcoreDefenderX1 = false;
    public boolean achievementHardcoreDefenderX2 = false;
    public boolean achievementTogetherIsBetter = false;
    public boolean achievementSizeMatters = false;
    public boolean achievementModificationMaster = false;
    public boolean achievementFriendWithYourHead = false;
    public boolean achievementBombExpert = false;
    public boolean achievementShootingExpert = false;
    public boolean achievementDefenseExpert = false;
    public boolean achievementLieutenant = false;
    public boolean achievementCaptain = false;
    public boolean achievementMajor = false;
    public boolean achievementOnlyForward = false;
    public int diedInCareerModeCount = 0;
    public boolean achievementNewcomer = false;
    public boolean achievementGoodStart = false;
    public boolean achievementAmateur = false;
    public boolean achievementSkilful = false;
    public boolean achievementProfessional = false;
    public boolean achievementMaster = false;
    public boolean achievementIBeatDeveloper = false;
    public boolean achievementAmateurSurvival = false;
    public boolean achievementSkilfulSurvival = false;
    public boolean achievementProfessionalSurvival = false;
    public boolean achievementSurvivalMaster = false;
    public boolean achievementNoPlaceForAppleToFall = false;
    public boolean achievementNoRoomAtAll = false;
    public int regularRedEyeSteps = 0;


    public float accelerometerSensitivity = 1f;

    public int classicModeDifficulty = 2;

    public int CONTROL_TYPE = 2;
    public int DEFINITION_QUALITY = 0; // 0 - high, 1 - low

    public int FILTERING = 1;

    /**
     * Gives 36 at high quality and 18 at low quality.
     */
    public int getTileSize() {
        return (int) (36 * getScale());
    }

    public float getScale() {
        return (DEFINITION_QUALITY == 0) ? 1 : 0.5f;
    }

    /**
     * The width and height are both halved together, so the aspect ratio is 1224/720 = 1.7 at
     * either quality.
     */
    public float getScreenWidth() {
        return (DEFINITION_QUALITY == 0) ? 1224 : 612;
    }

    public float getScreenHeight() {
        return (DEFINITION_QUALITY == 0) ? 720 : 360;
    }

    /**
     * Squared distance at which a moving enemy counts as arrived at its move point: 0.1 units.
     */
    public float getArrivalDistance() {
        return 0.01f;
    }

    public float getAspectRatio() {
        return getScreenWidth() / getScreenHeight();
    }

    /**
     * At construction the quality is 0, so x = 1224 - (int) 306.0 = 918 and y = (int) 48.96 = 48;
     * changing the quality later does not move this position.
     */
    public Vector2 visualControlPosition = new Vector2(getScreenWidth() - (int) (getScreenWidth() * 0.25), (int) (getScreenWidth() * 0.04));

    /**
     * Each int is stored boxed as an Integer, so adding the same item twice has no effect.
     */
    private HashSet inAppSet = new HashSet();

    public Settings() {
        // These worlds are static, so creating any Settings clears the worlds used by every other
        // instance.
        Settings.normalWorld = null;
        Settings.hardcoreWorld = null;
        // SnakeGame.actions is read only on Android because && stops early; Gdx.app must exist
        // before constructing.
        if (Gdx.app.getType() == Application.ApplicationType.Android && SnakeGame.actions.prefersAlternateLanguage()) {
            LANGUAGE = 1;
        }
        // Each commander has to exist before its snake, because the snake is built from it. The
        // null initializers on these fields run before this body, so they do not undo these
        // assignments.
        commander = new Commander();
        snake = new Snake(commander);

        commanderHardcore = new Commander();
        snakeHardcore = new Snake(commanderHardcore);
    }

    public void addInAppItem(int i) {
        inAppSet.add(i);
    }

    public void removeInAppItem(int i) {
        inAppSet.remove(i);
    }

    public boolean hasInAppItem(int i) {
        return inAppSet.contains(i);
    }

    // Career
    public Snake snake = null;
    public Commander commander = null;
    private int score = 0;
    /**
     * Starts as null, so a new instance's getScore fails the match and returns 0 until setScore is
     * called.
     */
    private String scoreHash = null;
    public HashSet PLANETS_COMPLETED = new HashSet();
    public HashSet PLANETS_COMPLETED_X2 = new HashSet();
    public String planetChosen = null;

    public boolean isOnX2 = false;
    public int solarSystemWavesFinished = 0;

    // Career Hardcore
    public Snake snakeHardcore = null;
    public Commander commanderHardcore = null;
    private int scoreHardcore = 0;
    private String scoreHardcoreHash = null;
    public HashSet PLANETS_COMPLETED_HARDCORE = new HashSet();
    public HashSet PLANETS_COMPLETED_X2_HARDCORE = new HashSet();
    public String planetChosenHardcore = null;

    public boolean isOnX2Hardcore = false;
    public int solarSystemWavesFinishedHardcore = 0;

    // Hints
    public HashSet hintsShownMainMenuScreen = new HashSet();
    public HashSet hintsShownMissionScreen = new HashSet();
    public HashSet hintsShownClassicMode = new HashSet();
    public HashSet hintsShownCareerMode = new HashSet();

    /**
     * At construction this is 1224 / 2 = 612, and the vertical value is 720 * 0.9 / 2 = 324.
     */
    public float horizontalScreenTouchPosition = getScreenWidth() / 2;
    public float verticalScreenTouchPosition = getScreenHeight() * 0.9f / 2f;

    /**
     * Returns 0 and logs a message when the stored hash does not equal the hash of the current
     * score, for example after the score field is changed without calling setScore.
     */
    public int getScore() {
        int newScore = 0;
        if (Settings.computeHash(this.score).equals(scoreHash)) {
            newScore = this.score;
        } else {
            Logger.log("Score hash not match stored hash");
        }
        return newScore;
    }

    /**
     * Sets the score and its hash together so the pair stays consistent for getScore.
     */
    public void setScore(int newScore) {
        this.score = newScore;
        this.scoreHash = Settings.computeHash(newScore);
    }

    /**
     * Hashes the decimal text of the score, so 42 is hashed as "42". If MD5 cannot be obtained,
     * the method returns null.
     */
    public static String computeHash(Integer score) {
        String hash = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(score.toString().getBytes());

            byte byteData[] = md.digest();

            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < byteData.length; i++) {
                // Adding 0x100 always produces three hex digits, and dropping the first keeps two,
                // with a leading zero when needed: byte 0x0a gives 266, which is "10a" and becomes
                // "0a". The 16 digest bytes give 32 characters.
                sb.append(Integer.toString((byteData[i] & 0xff) + 0x100, 16).substring(1));
            }
            hash = sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return hash;
    }

    /**
     * Uses the same check as getScore, but on the hardcore score and its own hash.
     */
    public int getScoreHardcore() {
        int newScore = 0;
        if (Settings.computeHash(this.scoreHardcore).equals(scoreHardcoreHash)) {
            newScore = this.scoreHardcore;
        } else {
            Logger.log("Score Hardcore hash not match stored hash");
        }
        return newScore;
    }

    public void setScoreHardcore(int newScore) {
        this.scoreHardcore = newScore;
        this.scoreHardcoreHash = Settings.computeHash(newScore);
    }
}
