/*
 * Runs one game session: the snake, its commander and every enemy, missile, bonus, apple, bomb,
 * explosion and enemy wave, all advanced by update(DELTA) once per frame. updateEffects turns the
 * frame's seconds into the millisecond clock delta and the per-frame step deltaCurrentFrame,
 * slowed during slow motion and scaled by accelerationRate. update then moves the snake, resolves
 * eating and contact, spawns wave enemies, fires weapons, moves missiles and enemies, and checks
 * for death and win. Timers hold the value of delta at their last event. Hardcore, classic and X2
 * choices are read from SnakeGame.settings, which also receives the results on win or death.
 */
package com.galbelix.snakedefender;

import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.Map;
import java.util.Random;

/**
 * Serializable with a fixed serialVersionUID, so instance fields travel with a saved World; the
 * static trail maps and missile buffers belong to the class and are not part of that state.
 * Settings.normalWorld or Settings.hardcoreWorld is cleared here whenever a career level ends in a
 * win or a death.
 */
public class World implements Serializable {
    private static final long serialVersionUID = 1L;

    public static boolean isActive;

    /**
     * Head position seen by updateBackground on the previous frame; the difference to the current
     * head position is the shift that scrolls the two star layers.
     */
    public float xTempForBackground;
    public float yTempForBackground;
    public float xShiftOfSnakeForBackground = 0f;
    public float yShiftOfSnakeForBackground = 0f;

    /**
     * deltaWhenWon and deltaWhenDied hold the clock value when the ending began; update moves
     * state to 1 or 2 once delayForWinInCareer or delayForDeathInCareer milliseconds have passed
     * since then.
     */
    int deltaWhenWon;
    int deltaWhenDied;
    int delayForWinInCareer;
    int delayForDeathInCareer;

    /**
     * Once either flag is set, updateSnake stops eating, collecting and colliding, and update
     * stops calling checkPlayerDeath; the flags are never cleared inside this class.
     */
    boolean initiateSnakeDeath;
    boolean initiateLevelWin;

    /**
     * Size of the playing field in grid cells; apples are placed on whole cells inside it, normal
     * enemies outside it are pulled back to its centre, and missiles more than one cell beyond it
     * are dropped.
     */
    public static int FIELD_WIDTH = 34;
    public static int FIELD_HEIGHT = 18;

    /**
     * Ghost copies for motion blur, rebuilt in updateEffects: snakeTrail holds up to five copies
     * of the tail node, missileTrails maps each missile to at most two copies, enemyTrails maps
     * each enemy to at most three copies.
     */
    public static ArrayList snakeTrail = new ArrayList<>();
    public static HashMap missileTrails = new HashMap<>();
    public static HashMap enemyTrails = new HashMap<>();

    public Commander commander;
    public Snake snake;
    /**
     * Live enemies. killEnemy moves an enemy from here to killedEnemiesArray, where update keeps
     * it for TIME_KILLED_ENEMIES_EXIST ms, or TIME_KILLED_BOSS_EXIST ms for a BossRounded, so its
     * death can still be drawn.
     */
    public ArrayList<AbstractEnemy> EnemyArray = new ArrayList<>();
    public ArrayList<AbstractEnemy> killedEnemiesArray = new ArrayList<>();
    /**
     * The wave just removed from arrayOfEnemyWaves; update lowers its deltaForFading each frame
     * and drops it once that reaches zero.
     */
    public EnemyWave tempEnemyWave;
    /**
     * killEnemy adds to the kill counters and eatApples to the apple counters; every counter
     * starts at zero for each World.
     */
    public int scoreForKilling, scoreForSellingGreenModules, scoreForSellingRedModules, scoreForSellingBlueModules, experienceForKilling, enemiesKilled, redModulesSold, greenModulesSold, blueModulesSold, smallApplesCollected, smallApplesScore, bigApplesCollected, bigApplesScore;
    /**
     * Both are in milliseconds of the game clock and are compared with delta minus the death stamp
     * that killEnemy writes into enemy.delta.
     */
    private final int TIME_KILLED_ENEMIES_EXIST = 150;
    private final int TIME_KILLED_BOSS_EXIST = 1750;
    public ArrayList<AbstractMissile> MissileArray = new ArrayList<>();
    public ArrayList<Bonus> BonusArray = new ArrayList<>();
    /**
     * Each module dropped by killEnemy during this level is added here as well as to BonusArray.
     */
    public ArrayList currentLevelModulesArray = new ArrayList<>();
    public ArrayList<Apple> AppleArray = new ArrayList<>();
    public ArrayList<Bomb> BombArray = new ArrayList<>();
    public ArrayList<Explosion> ExplosionArray = new ArrayList<>();
    /**
     * Element 0 is the wave currently spawning. createWavesForPlanet appends one wave per call,
     * and spawnEnemies removes element 0 once it has no enemies left and its pause is over.
     */
    public ArrayList<EnemyWave> arrayOfEnemyWaves = new ArrayList<>();

    /**
     * delta is the game clock in ms since the level began; deltaForMissile, deltaForEnemyToAppear,
     * deltaForEnergeticField, deltaForEnergyGear and deltaForMultiplier store delta at their last
     * event. deltaCurrentFrame is this frame's length after slow motion and acceleration,
     * counterForBlur counts career frames to pace the trails, and counterKilledInARow counts
     * kills.
     */
    public int delta, deltaForMultiplier, deltaForMissile, deltaForEnemyToAppear, deltaForEnergeticField, counterForBlur, deltaCurrentFrame, deltaForEnergyGear, deltaForSlowMotionEffect, slowMotionState, counterKilledInARow;
    public boolean isSlowMotionEnabled = false;

    /**
     * Target chosen for the head's missiles and shared by every shooting node; each code path that
     * kills this enemy sets it back to null first.
     */
    public AbstractEnemy enemySelected;

    /**
     * 0 while the level runs, 1 after a win delay, 2 after death (at once in classic mode, after
     * delayForDeathInCareer in career mode).
     */
    public int state;

    /**
     * totalNumberOfWaves is set by the create*Waves method of the current planet;
     * createSolarSystemWave leaves it at 0. numberOfCurrentWave starts at 1 and only spawnEnemies
     * raises it.
     */
    public int totalNumberOfWaves, numberOfCurrentWave = 1;

    public Rectangle enemyRectangle = new Rectangle();

    /**
     * Offsets of the two star layers; updateBackground moves the first by 1/12 and the second by
     * 1/6 of the head's movement, and keeps both inside a window by rotating their tile grids.
     */
    Rectangle backgroundStars;
    Rectangle backgroundMovingStars;

    Random randomNumber;

    public String savedPlanet;

    public boolean X2IsOn;

    /**
     * Divides the spawn interval in spawnEnemies, so 2 halves the wait between enemies; values
     * below 0.01 are reset to 1 there.
     */
    public float rateOfAppearingEnemies;

    /**
     * Multiplies each frame's length at the end of updateEffects, speeding up the whole game
     * clock; 1 leaves time unchanged.
     */
    public float accelerationRate = 1f;

    /**
     * Counts small apples eaten; every fifth one also brings a big apple.
     */
    public int countAppleHit;

    /**
     * Set only by eatApples in classic mode when an apple is eaten while the tail node is diving.
     */
    public boolean addNodesToSnakeLater = false;

    /**
     * Reads the chosen planet from the hardcore or normal slot, seeds the score, and builds the
     * level through initLevel.
     */
    public World(String savedPlanet, boolean X2IsOn) {
        this.savedPlanet = savedPlanet;
        this.X2IsOn = X2IsOn;

        // Both star layers start as field-sized rectangles at the origin.
        backgroundStars = new Rectangle(0, 0, FIELD_WIDTH, FIELD_HEIGHT);
        backgroundMovingStars = new Rectangle(0, 0, FIELD_WIDTH, FIELD_HEIGHT);

        String planet;
        if (SnakeGame.settings.isHardcore) {
            planet = SnakeGame.settings.planetChosenHardcore;
        } else {
            planet = SnakeGame.settings.planetChosen;
        }
        // Career play on any planet but SOLAR_SYSTEM continues from the saved score of the active
        // slot; otherwise the score is left unset here.
        if (!SnakeGame.settings.ClassicGameMode && planet != "SOLAR_SYSTEM") {
            setScore(SnakeGame.settings.isHardcore ? SnakeGame.settings.getScoreHardcore() : SnakeGame.settings.getScore());
        }

        // An unset scoreEncoded of 0 decodes to (0 - 3) / 2, which is -1 under Java's truncating
        // division, so without this clamp a fresh game would show -1.
        if (getScore() < 0) {
            setScore(0);
        }

        state = 0;

        randomNumber = new Random();

        rateOfAppearingEnemies = 1f;

        // Called last because it needs randomNumber for the first apple and reads settings for the
        // snake and commander.
        initLevel();
    }

    // the score is kept encoded in memory
    private int scoreEncoded;

    /**
     * Stores score * 2 + 3; a score of 10 is held as 23.
     */
    public void setScore(int score) {
        scoreEncoded = score * 2 + 3;
    }

    public void addScore(int amount) {
        setScore(getScore() + amount);
    }

    /**
     * Reverses setScore: 23 gives (23 - 3) / 2 = 10.
     */
    public int getScore() {
        return (scoreEncoded - 3) / 2;
    }

    /**
     * Only in classic mode, scales the snake's speed by the difficulty: 0.55 for 0, 1 for 1, 1.7
     * for 2 and 1.8 for 3; other values change nothing. It multiplies the current speed, so a
     * second call compounds, and snake must already exist.
     */
    public void applyDifficultySpeed() {
        if (SnakeGame.settings.ClassicGameMode) {
            switch (SnakeGame.settings.classicModeDifficulty) {
                case 0:
                    snake.SPEED_OF_SNAKE *= 0.55f;
                    break;
                case 1:
                    snake.SPEED_OF_SNAKE *= 1;
                    break;
                case 2:
                    snake.SPEED_OF_SNAKE *= 1.7f;
                    break;
                case 3:
                    snake.SPEED_OF_SNAKE *= 1.8f;
                    break;
            }
        }

    }

    /**
     * Chooses the commander and snake, resets the snake's position and per-level values, places
     * the first apple and, in career mode, the first wave. A saved snake with nodes is
     * straightened out on row 10; a saved snake without nodes or a new one gets four fresh nodes.
     */
    private void initLevel() {
        Commander savedCommander;
        if (SnakeGame.settings.isHardcore) {
            savedCommander = SnakeGame.settings.commanderHardcore;
        } else {
            savedCommander = SnakeGame.settings.commander;
        }
        String planetName;
        if (SnakeGame.settings.isHardcore) {
            planetName = SnakeGame.settings.planetChosenHardcore;
        } else {
            planetName = SnakeGame.settings.planetChosen;
        }

        // Career play on a normal planet with a saved commander works on its copy(); checkLevelWin
        // later hands this world's commander back to settings.
        if (!SnakeGame.settings.ClassicGameMode && savedCommander != null && planetName != "SOLAR_SYSTEM") {
            // commander creation
            commander = savedCommander.copy();
        } else {
            // commander creation
            commander = new Commander();
        }

        Snake savedSnake;
        if (SnakeGame.settings.isHardcore) {
            savedSnake = SnakeGame.settings.snakeHardcore;
        } else {
            savedSnake = SnakeGame.settings.snake;
        }
        // A saved snake keeps its node types and count but is laid out in a straight line with the
        // head at (16, 10) and node i at (16 - i, 10); a four-node snake therefore covers x 13 to
        // 16 on row 10.
        if (!SnakeGame.settings.ClassicGameMode && savedSnake != null && savedSnake.SnakeArray.size() > 0 && planetName != "SOLAR_SYSTEM") {
            snake = savedSnake.copy();
            // Node delta is the last-shot stamp that fireWeapons compares with the clock, which
            // restarts at 0, so it is cleared to let every node fire on schedule.
            for (NodeOfSnake node : snake.SnakeArray) {
                node.delta = 0;
            }
            snake.DIRECTION = 2;
            snake.changeSnakeDirection = false;
            snake.changeSnakeDirectionNext = false;
            snake.isDiving = false;

            // Direction 2 is the one growSnake logs as RIGHT, so the head faces away from the body
            // placed to its left. The head gets an empty wayDirectionArray; each body node gets
            // one entry below.
            snake.SnakeArray.get(0).DIRECTION = 2;
            snake.SnakeArray.get(0).isDiving = false;
            snake.SnakeArray.get(0).changeSnakeDirection = false;
            snake.SnakeArray.get(0).shift = 0;
            snake.SnakeArray.get(0).distanceBeforeTurn = 0;
            snake.SnakeArray.get(0).turnDistance = 0;
            snake.SnakeArray.get(0).xTurn = 0;
            snake.SnakeArray.get(0).yTurn = 0;
            snake.SnakeArray.get(0).xAbs = 0;
            snake.SnakeArray.get(0).yAbs = 0;
            snake.SnakeArray.get(0).xAbsOld = 0;
            snake.SnakeArray.get(0).yAbsOld = 0;
            snake.SnakeArray.get(0).xTurnSum = 0;
            snake.SnakeArray.get(0).yTurnSum = 0;
            snake.SnakeArray.get(0).wayDirectionArray.clear();
            snake.SnakeArray.get(0).x = 16;
            snake.SnakeArray.get(0).y = 10;

            // Starts at 1 because index 0 is the head. Each node gets a single WayDirection of
            // distance i in direction 2, matching its distance behind the head.
            for (int i = 1; i < snake.SnakeArray.size(); i++) {
                snake.SnakeArray.get(i).x = 16 - i;
                snake.SnakeArray.get(i).y = 10;
                snake.SnakeArray.get(i).isDiving = false;
                snake.SnakeArray.get(i).changeSnakeDirection = false;
                snake.SnakeArray.get(i).shift = 0;
                snake.SnakeArray.get(i).distanceBeforeTurn = 0;
                snake.SnakeArray.get(i).turnDistance = 0;
                snake.SnakeArray.get(i).xTurn = 0;
                snake.SnakeArray.get(i).yTurn = 0;
                snake.SnakeArray.get(i).xAbs = 0;
                snake.SnakeArray.get(i).yAbs = 0;
                snake.SnakeArray.get(i).xAbsOld = 0;
                snake.SnakeArray.get(i).yAbsOld = 0;
                snake.SnakeArray.get(i).xTurnSum = 0;
                snake.SnakeArray.get(i).yTurnSum = 0;
                snake.SnakeArray.get(i).wayDirectionArray.clear();
                snake.SnakeArray.get(i).DIRECTION = 2;
                snake.SnakeArray.get(i).wayDirectionArray.add(snake.SnakeArray.get(i).new WayDirection(i, (byte) 2, false));
            }
            Logger.log("We`ve taken snake from settings and set manually its position");
        } else {
            // A saved snake with an empty SnakeArray keeps its other state through copy(); classic
            // mode, the SOLAR_SYSTEM planet or no save build a new Snake for this commander.
            if (!SnakeGame.settings.ClassicGameMode && savedSnake != null && planetName != "SOLAR_SYSTEM") {
                snake = savedSnake.copy();
            } else {
                // snake creation
                snake = new Snake(commander);
            }

            // The head (type 0) at (0, 9) and three type-1 body nodes below it down to (0, 6), all
            // in direction 0, which growSnake logs as UP; y grows upward, so the body trails
            // beneath the head.
            snake.SnakeArray.add(new NodeOfSnake(0, 9, (byte) 0, (byte) 0, snake, delta));
            snake.SnakeArray.add(new NodeOfSnake(0, 8, (byte) 1, (byte) 0, snake, delta));
            snake.SnakeArray.add(new NodeOfSnake(0, 7, (byte) 1, (byte) 0, snake, delta));
            snake.SnakeArray.add(new NodeOfSnake(0, 6, (byte) 1, (byte) 0, snake, delta));
            // Each body node gets one path entry whose distance equals its index, the number of
            // cells it lags behind the head.
            snake.SnakeArray.get(1).wayDirectionArray.add(snake.SnakeArray.get(1).new WayDirection(1, (byte) 0, false));
            snake.SnakeArray.get(2).wayDirectionArray.add(snake.SnakeArray.get(2).new WayDirection(2, (byte) 0, false));
            snake.SnakeArray.get(3).wayDirectionArray.add(snake.SnakeArray.get(3).new WayDirection(3, (byte) 0, false));
            // The snake's own direction starts equal to the head's.
            snake.DIRECTION = snake.SnakeArray.get(0).DIRECTION;
            Logger.log("We`ve created new snake");
        }

        // Set again because a copied snake may carry a different commander than the one chosen
        // above.
        snake.commander = commander;
        // Every level starts at full health; deltaSinceDamageTaken of 10000 ms starts the snake as
        // if its last hit was long ago.
        snake.setHealthOfSnake(snake.getMaxHealthOfSnake());
        snake.deltaSinceDamageTaken = 10000;

        boolean X2;
        if (SnakeGame.settings.isHardcore) {
            X2 = SnakeGame.settings.isOnX2Hardcore;
        } else {
            X2 = SnakeGame.settings.isOnX2;
        }
        // On MERCURY without X2, until hint 5 has been shown in career mode, the snake starts at
        // 70.1% of its maximum health.
        if ((planetName == "MERCURY") && !X2 && !SnakeGame.settings.hintsShownCareerMode.contains(5)) {
            snake.setHealthOfSnake(snake.getMaxHealthOfSnake()*0.701f);
        }

        // Shield, drill mode and energy gear never carry over from a saved snake.
        snake.setShieldCapacity(0);
        snake.drillMode = false;

        snake.energyGear = 0;

        delta = 0;

        // apple creation
        spawnApple((byte) 0, AppleArray.listIterator());

        // Classic mode has no enemy waves, so arrayOfEnemyWaves stays empty there.
        if (!SnakeGame.settings.ClassicGameMode) {
            createWavesForPlanet();
        }

        // All three timers start at the initial clock value of 0.
        deltaForMissile = delta;

        deltaForEnemyToAppear = delta;

        deltaForEnergyGear = delta;
    }

    /**
     * True unless the active slot is on MERCURY without X2 and hint 12 has not been shown yet;
     * update spawns wave enemies only while this holds.
     */
    public boolean isPastMercuryTutorial() {
        boolean X2;
        if (SnakeGame.settings.isHardcore) {
            X2 = SnakeGame.settings.isOnX2Hardcore;
        } else {
            X2 = SnakeGame.settings.isOnX2;
        }
        String planetName;
        if (SnakeGame.settings.isHardcore) {
            planetName = SnakeGame.settings.planetChosenHardcore;
        } else {
            planetName = SnakeGame.settings.planetChosen;
        }
        return planetName != "MERCURY" || X2 || SnakeGame.settings.hintsShownCareerMode.contains(12);
    }

    /**
     * Rewards the kill, rolls the drill and module drops, and moves the enemy into
     * killedEnemiesArray. With an iterator, that iterator must have just returned this enemy and
     * is used to remove it; with null the enemy is removed by value, so callers then walk
     * EnemyArray by index. A BossRounded takes its remaining spheres with it, and a sphere updates
     * its boss.
     */
    public void killEnemy(AbstractEnemy enemy, boolean byWeapon, ListIterator iterator) {
        float powerOfEnemy = 0;

        // Classes not tested here keep power 0 and earn neither experience nor score.
        if (enemy.getClass() == Enemy.class) {
            powerOfEnemy = Enemy.getPowerForLevel(enemy.level);
        }
        if (enemy.getClass() == EnemyDirectShooting.class) {
            powerOfEnemy = EnemyDirectShooting.getPowerForLevel(enemy.level);
        }
        if (enemy.getClass() == EnemyElectric.class) {
            powerOfEnemy = EnemyElectric.getPowerForLevel(enemy.level);
        }
        if (enemy.getClass() == EnemyScate.class) {
            powerOfEnemy = EnemyScate.getPowerForLevel(enemy.level);
        }
        if (enemy.getClass() == EnemyScate.class) {
            powerOfEnemy = EnemyScate.getPowerForLevel(enemy.level);
        }
        if (enemy.getClass() == BossRounded.class) {
            powerOfEnemy = BossRounded.getPowerForLevel(enemy.level);
        }
        if (enemy.getClass() == SphereOfBossRounded.class) {
            powerOfEnemy = SphereOfBossRounded.getPowerForLevel(enemy.level);
        }

        // Experience is ten times and score five times the enemy's power, truncated; power 2.5
        // gives 25 experience and 12 score.
        int experienceEarned = (int) (powerOfEnemy * 10);
        int scoreEarned = (int) (powerOfEnemy * 5);

        String planetName;
        if (SnakeGame.settings.isHardcore) {
            planetName = SnakeGame.settings.planetChosenHardcore;
        } else {
            planetName = SnakeGame.settings.planetChosen;
        }

        boolean X2Game;
        if (SnakeGame.settings.isHardcore) {
            X2Game = SnakeGame.settings.isOnX2Hardcore;
        } else {
            X2Game = SnakeGame.settings.isOnX2;
        }

        boolean levelAlreadyCompleted = false;
        // The planet counts as done if it is in the completion set for the current combination of
        // hardcore and X2.
        if (!SnakeGame.settings.isHardcore && !X2Game && SnakeGame.settings.PLANETS_COMPLETED.contains(planetName)) {
            levelAlreadyCompleted = true;
        }
        if (!SnakeGame.settings.isHardcore && X2Game && SnakeGame.settings.PLANETS_COMPLETED_X2.contains(planetName)) {
            levelAlreadyCompleted = true;
        }
        if (SnakeGame.settings.isHardcore && !X2Game && SnakeGame.settings.PLANETS_COMPLETED_HARDCORE.contains(planetName)) {
            levelAlreadyCompleted = true;
        }
        if (SnakeGame.settings.isHardcore && X2Game && SnakeGame.settings.PLANETS_COMPLETED_X2_HARDCORE.contains(planetName)) {
            levelAlreadyCompleted = true;
        }

        // A finished planet pays 20%, truncated: 25 experience and 12 score become 5 and 2.
        if (levelAlreadyCompleted) {
            experienceEarned = (int) (experienceEarned * 0.2f);
            scoreEarned = (int) (scoreEarned * 0.2f);
        }

        // The commander gains the experience and the world score grows by the same amount that the
        // statistics below record.
        commander.addExperience(experienceEarned);
        addScore(scoreEarned);

        enemiesKilled += 1;
        scoreForKilling += scoreEarned;
        experienceForKilling += experienceEarned;

        // bonus creation
        int drillBonusesOnField = 0;
        // Counts drill bonuses already lying on the field to set the drop odds below.
        for (Bonus bonus: BonusArray) {
            if (bonus.typeOfBonus == 0) {
                drillBonusesOnField = drillBonusesOnField + 1;
            }
        }
        // The fewer drill bonuses (type 0) already on the field, the more likely the next one is.
        // The odds are 1 in 10 with 0 or 1 present, 1 in 15 with 2, 1 in 20 with 3, and 1 in 25
        // with 4 or more. Only kills with byWeapon set roll for a drop, which means missile and bomb
        // kills; body-contact kills pass false.
        int drillDropDenominator = 10;
        if (drillBonusesOnField >= 4) {
            drillDropDenominator = 25;
        } else if (drillBonusesOnField >= 3) {
            drillDropDenominator = 20;
        } else if (drillBonusesOnField >= 2) {
            drillDropDenominator = 15;
        }

        HashSet completedPlanets;
        if (SnakeGame.settings.isHardcore) {
            completedPlanets = SnakeGame.settings.PLANETS_COMPLETED_HARDCORE;
        } else {
            completedPlanets = SnakeGame.settings.PLANETS_COMPLETED;
        }

        // Even a successful roll adds a drill bonus only once VENUS is in the completed set of the
        // active slot, whether or not X2 is on.
        if (byWeapon && randomNumber.nextInt(drillDropDenominator) == 0) {
            if (completedPlanets.contains("VENUS")) {
                BonusArray.add(new Bonus(enemy.xCoord, enemy.yCoord, 0));
                Logger.log("bonus drill true");
            }
        }

        // intensityFactor is the current wave's intensity over 2.7, times 1.5 with X2, held
        // between 1 and 10. A wave of intensity 5 gives 1.85, or 2.78 with X2; with no wave left
        // it is 1.
        float intensityFactor = 1;
        if (arrayOfEnemyWaves.size() != 0) {
            intensityFactor = ((EnemyWave) arrayOfEnemyWaves.get(0)).intensityOfWave / 2.7f;
        }
        if (X2Game) {
            intensityFactor = 1.5f * intensityFactor;
        }
        if (intensityFactor < 1) {
            intensityFactor = 1;
        }
        if (intensityFactor > 10) {
            intensityFactor = 10;
        }

        // The module roll is 1 in 65, or 1 in 325 on a finished planet, and is then divided by
        // (100 + module bonus 1) / 100. A bonus of 30 turns 65 into 65 / 1.3 = 50, so 1 in 50.
        float moduleDropDenominator = 65;
        if (levelAlreadyCompleted) {
            moduleDropDenominator = 5 * moduleDropDenominator;
        }
        // Modules drop only on EARTH or later in the Settings planet order, and only for weapon
        // kills.
        if (Settings.indexOfPlanetKey(planetName) >= Settings.indexOfPlanetKey("EARTH") && byWeapon && randomNumber.nextInt((int) (moduleDropDenominator / ((100.0f + snake.getModuleBonus(1)) / 100.0f))) == 0) {
            int moduleID;
            // From SATURN on, type 2 comes with odds 1 in (int)(140 / intensityFactor); else from
            // MOON on, type 1 with odds 1 in (int)(10 / intensityFactor); else type 0. With
            // intensityFactor 2 that is 1 in 70, then 1 in 5; at the cap of 10 the second bound is
            // 1, so nextInt always returns 0 and type 1 is certain.
            if (Settings.indexOfPlanetKey(planetName) >= Settings.indexOfPlanetKey("SATURN") && randomNumber.nextInt((int) (140 / intensityFactor)) == 0) {
                moduleID = 2;
            } else if (Settings.indexOfPlanetKey(planetName) >= Settings.indexOfPlanetKey("MOON") && randomNumber.nextInt((int) (10 / intensityFactor)) == 0) {
                moduleID = 1;
            } else {
                moduleID = 0;
            }

            // The module is placed where the enemy's position was and starts with age 0.
            Module module = new Module(enemy.xCoord, enemy.yCoord, moduleID, 0L);
            BonusArray.add(module);
            currentLevelModulesArray.add(module);
            Logger.log("bonus module true");
        }

        // A 3x3 explosion, shifted by half its size so it is centred on the enemy.
        ExplosionArray.add(new Explosion(enemy.xCoord + enemy.size / 2 - 1.5f, enemy.yCoord + enemy.size / 2 - 1.5f, 3, 3, (byte) 0));

        // enemy.delta becomes the death stamp that update compares with TIME_KILLED_ENEMIES_EXIST,
        // and the explosion just added follows the corpse while it still moves.
        enemy.delta = delta;
        enemy.health = 0;
        enemy.afterDeathExplosion = ExplosionArray.get(ExplosionArray.size() - 1);
        killedEnemiesArray.add(enemy);
        // Removing through the caller's iterator keeps that iteration valid; the null case removes
        // the enemy by value.
        if (iterator != null) {
            iterator.remove();
        } else if (iterator == null) {
            EnemyArray.remove(enemy);
        }

        // A dying boss explodes each sphere still in its sphereArray, removes it from EnemyArray,
        // stamps it dead and moves it to killedEnemiesArray, then clears its slot.
        if (enemy.getClass() == BossRounded.class) {
            for (int i = 0; i < ((BossRounded) enemy).sphereArray.length; i++) {
                if (((BossRounded) enemy).sphereArray[i] != null) {
                    ExplosionArray.add(new Explosion(((BossRounded) enemy).sphereArray[i].xCoord + (((BossRounded) enemy).sphereArray[i].size) / 2 - 1.5f, ((BossRounded) enemy).sphereArray[i].yCoord + (((BossRounded) enemy).sphereArray[i].size) / 2 - 1.5f, 3, 3, (byte) 0));
                    EnemyArray.remove(((BossRounded) enemy).sphereArray[i]);

                    ((BossRounded) enemy).sphereArray[i].delta = delta;
                    ((BossRounded) enemy).sphereArray[i].health = 0;
                    ExplosionArray.add(new Explosion(((BossRounded) enemy).sphereArray[i].xCoord + (((BossRounded) enemy).sphereArray[i].size) / 2 - 1.5f, ((BossRounded) enemy).sphereArray[i].yCoord + (((BossRounded) enemy).sphereArray[i].size) / 2 - 1.5f, 3, 3, (byte) 0));
                    ((BossRounded) enemy).sphereArray[i].afterDeathExplosion = ExplosionArray.get(ExplosionArray.size() - 1);
                    killedEnemiesArray.add(((BossRounded) enemy).sphereArray[i]);

                    ((BossRounded) enemy).sphereArray[i] = null;
                }
            }
            // Twenty more explosions at random points within 80% of the boss's size; each starts
            // with a delta 75 ms lower than the one before, so they go off one after another, the
            // last 1425 ms after the first, inside the 1750 ms the boss corpse stays.
            for (int i = 0; i < 20; i++) {
                ExplosionArray.add(new Explosion(enemy.xCoord + enemy.size / 2 + ((float) Math.random() - 0.5f) * enemy.size * 0.8f - 1.5f, enemy.yCoord + enemy.size / 2 + ((float) Math.random() - 0.5f) * enemy.size * 0.8f - 1.5f, 3, 3, (byte) 0));
                ExplosionArray.get(ExplosionArray.size() - 1).delta = i * (-75);
            }
        }

        // A killed sphere clears its own slot in the boss's sphereArray; once every slot is null
        // the boss is told all spheres are dead.
        if (enemy.getClass() == SphereOfBossRounded.class) {
            for (int i = 0; i < ((SphereOfBossRounded) enemy).bossRounded.sphereArray.length; i++) {
                if (((SphereOfBossRounded) enemy).bossRounded.sphereArray[i] == enemy) {
                    ((SphereOfBossRounded) enemy).bossRounded.sphereArray[i] = null;
                }
            }
            boolean allSpheresDead = true;
            for (int i = 0; i < ((SphereOfBossRounded) enemy).bossRounded.sphereArray.length; i++) {
                if (((SphereOfBossRounded) enemy).bossRounded.sphereArray[i] != null) {
                    allSpheresDead = false;
                }
            }
            // With no spheres left, the boss switches to MOVE_MODE 0 and heads for (FIELD_WIDTH -
            // 1.5, FIELD_HEIGHT / 2 + 1), which is (32.5, 10) with the integer division 18 / 2.
            if (allSpheresDead) {
                ((SphereOfBossRounded) enemy).bossRounded.allSpheresDead = true;
                ((SphereOfBossRounded) enemy).bossRounded.MOVE_MODE = 0;
                ((SphereOfBossRounded) enemy).bossRounded.pointDestination = new Vector2(FIELD_WIDTH - 1.5f, (FIELD_HEIGHT / 2) + 1);
            }
        }

        // dead is what trail cleanup and shooting nodes check, since they may still hold a
        // reference to this enemy.
        enemy.dead = true;

        // Counts kills and stamps the time of the latest one.
        counterKilledInARow += 1;
        deltaForMultiplier = delta;
    }

    /**
     * Appends the wave numbered numberOfCurrentWave for the active planet. initLevel calls it for
     * wave 1 and spawnEnemies after raising the wave number; a planet name not listed here adds no
     * wave.
     */
    public void createWavesForPlanet() {
        String planetName;
        if (SnakeGame.settings.isHardcore) {
            planetName = SnakeGame.settings.planetChosenHardcore;
        } else {
            planetName = SnakeGame.settings.planetChosen;
        }
        if (planetName == "MERCURY") {
            createMercuryWaves();
        } else if (planetName == "VENUS") {
            createVenusWaves();
        } else if (planetName == "EARTH") {
            createEarthWaves();
        } else if (planetName == "MOON") {
            createMoonWaves();
        } else if (planetName == "MARS") {
            createMarsWaves();
        } else if (planetName == "JUPITER") {
            createJupiterWaves();
        } else if (planetName == "SATURN") {
            createSaturnWaves();
        } else if (planetName == "URANUS") {
            createUranusWaves();
        } else if (planetName == "NEPTUN") {
            createNeptuneWaves();
        } else if (planetName == "PLUTO") {
            createPlutoWaves();
        } else if (planetName == "SOLAR_SYSTEM") {
            createSolarSystemWave();
        }
    }

    /**
     * Three fixed waves. The first EnemyWave argument is the number of start points, as in
     * createSolarSystemWave; generateEnemies is called only after every setter. A wave number past
     * the table adds nothing.
     */
    public void createMercuryWaves() {
        totalNumberOfWaves = 3;
        switch (numberOfCurrentWave) {
            case 1:
                // Wave 1 uses one start point, 25 power at intensity 0.4 and enemies of power 0 to
                // 4; waves 2 and 3 raise power and intensity.
                arrayOfEnemyWaves.add(new EnemyWave(1, this));
                ((EnemyWave) arrayOfEnemyWaves.get(arrayOfEnemyWaves.size() - 1)).setPowerOfWave(25);
                ((EnemyWave) arrayOfEnemyWaves.get(arrayOfEnemyWaves.size() - 1)).setIntensityOfWave(0.4f);
                ((EnemyWave) arrayOfEnemyWaves.get(arrayOfEnemyWaves.size() - 1)).setMinEnemyPower(0);
                ((EnemyWave) arrayOfEnemyWaves.get(arrayOfEnemyWaves.size() - 1)).setMaxEnemyPower(4);
                ((EnemyWave) arrayOfEnemyWaves.get(arrayOfEnemyWaves.size() - 1)).setDelayForWave(10000);
                ((EnemyWave) arrayOfEnemyWaves.get(arrayOfEnemyWaves.size() - 1)).generateEnemies();
                break;
            case 2:
                arrayOfEnemyWaves.add(new EnemyWave(1, this));
                ((EnemyWave) arrayOfEnemyWaves.get(arrayOfEnemyWaves.size() - 1)).setPowerOfWave(30);
                ((EnemyWave) arrayOfEnemyWaves.get(arrayOfEnemyWaves.size() - 1)).setIntensityOfWave(0.5f);
                ((EnemyWave) arrayOfEnemyWaves.get(arrayOfEnemyWaves.size() - 1)).setMinEnemyPower(4.1f);
                ((EnemyWave) arrayOfEnemyWaves.get(arrayOfEnemyWaves.size() - 1)).setMaxEnemyPower(4.1f);
                ((EnemyWave) arrayOfEnemyWaves.get(arrayOfEnemyWaves.size() - 1)).setDelayForWave(15000);
                ((EnemyWave) arrayOfEnemyWaves.get(arrayOfEnemyWaves.size() - 1)).generateEnemies();
                break;
            case 3:
                arrayOfEnemyWaves.add(new EnemyWave(3, this));
                ((EnemyWave) arrayOfEnemyWaves.get(arrayOfEnemyWaves.size() - 1)).setPowerOfWave(42);
                ((EnemyWave) arrayOfEnemyWaves.get(arrayOfEnemyWaves.size() - 1)).setIntensityOfWave(0.6f);
                ((EnemyWave) arrayOfEnemyWaves.get(arrayOfEnemyWaves.size() - 1)).setMinEnemyPower(0);
                ((EnemyWave) arrayOfEnemyWaves.get(arrayOfEnemyWaves.size() - 1)).setMaxEnemyPower(4.1f);
                ((EnemyWave) arrayOfEnemyWaves.get(arrayOfEnemyWaves.size() - 1)).setDelayForWave(15000);
                ((EnemyWave) arrayOfEnemyWaves.get(arrayOfEnemyWaves.size() - 1)).generateEnemies();
                break;
            default:
                break;
        }
    }

    /**
     * Three fixed waves of rising power, 40 to 50, and intensity, 0.65 to 0.75, with enemies of
     * power 0 to 5.
     */
    public void createVenusWaves() {
        totalNumberOfWaves = 3;
        switch (numberOfCurrentWave) {
            case 1:
                arrayOfEnemyWaves.add(new EnemyWave(2, this));
                ((EnemyWave) arrayOfEnemyWaves.get(arrayOfEnemyWaves.size() - 1)).setPowerOfWave(40);
                ((EnemyWave) arrayOfEnemyWaves.get(arrayOfEnemyWaves.size() - 1)).setIntensityOfWave(0.65f);
                ((EnemyWave) arrayOfEnemyWaves.get(arrayOfEnemyWaves.size() - 1)).setMinEnemyPower(0);
                ((EnemyWave) arrayOfEnemyWaves.get(arrayOfEnemyWaves.size() - 1)).setMaxEnemyPower(5);
                ((EnemyWave) arrayOfEnemyWaves.get(arrayOfEnemyWaves.size() - 1)).setDelayForWave(10000);
                ((EnemyWave) arrayOfEnemyWaves.get(arrayOfEnemyWaves.size() - 1)).generateEnemies();
                break;
            case 2:
                arrayOfEnemyWaves.add(new EnemyWave(3, this));
                ((EnemyWave) arrayOfEnemyWaves.get(arrayOfEnemyWaves.size() - 1)).setPowerOfWave(45);
                ((EnemyWave) arrayOfEnemyWaves.get(arrayOfEnemyWaves.size() - 1)).setIntensityOfWave(0.7f);
                ((EnemyWave) arrayOfEnemyWaves.get(arrayOfEnemyWaves.size() - 1)).setMinEnemyPower(0);
                ((EnemyWave) arrayOfEnemyWaves.get(arrayOfEnemyWaves.size() - 1)).setMaxEnemyPower(5);
                ((EnemyWave) arrayOfEnemyWaves.get(arrayOfEnemyWaves.size() - 1)).setDelayForWave(15000);
                ((EnemyWave) arrayOfEnemyWaves.get(arrayOfEnemyWaves.size() - 1)).generateEnemies();
                break;
            case 3:
                arrayOfEnemyWaves.add(new EnemyWave(3, this));
                ((EnemyWave) arrayOfEnemyWaves.get(arrayOfEnemyWaves.size() - 1)).setPowerOfWave(50);
                ((EnemyWave) arrayOfEnemyWaves.get(arrayOfEnemyWaves.size() - 1)).setIntensityOfWave(0.75f);
                ((EnemyWave) arrayOfEnemyWaves.get(arrayOfEnemyWaves.size() - 1)).setMinEnemyPower(0);
                ((EnemyWave) arrayOfEnemyWaves.get(arrayOfEnemyWaves.size() - 1)).setMaxEnemyPower(5);
                ((EnemyWave) arrayOfEnemyWaves.get(arrayOfEnemyWaves.size() - 1)).setDelayForWave(15000);
                ((EnemyWave) arrayOfEnemyWaves.get(arrayOfEnemyWaves.size() - 1)).generateEnemies();
                break;
            default:
                break;
        }
    }

    /**
     * Five fixed waves; intensity climbs from 1.1 to 1.9, and waves 1 and 3 fix the enemy power to
     * a narrow band.
     */
    public void createEarthWaves() {
        totalNumberOfWaves = 5;
        switch (numberOfCurrentWave) {
            case 1:
                arrayOfEnemyWaves.add(new EnemyWave(3, this));
                ((EnemyWave) arrayOfEnemyWaves.get(arrayOfEnemyWaves.size() - 1)).setPowerOfWave(60);
                ((EnemyWave) arrayOfEnemyWaves.get(arrayOfEnemyWaves.size() - 1)).setIntensityOfWave(1.1f);
                ((EnemyWave) arrayOfEnemyWaves.get(arrayOfEnemyWaves.size() - 1)).setMinEnemyPower(5);
                ((EnemyWave) arrayOfEnemyWaves.get(arrayOfEnemyWaves.size() - 1)).setMaxEnemyPower(5.1f);
                ((EnemyWave) arrayOfEnemyWaves.get(arrayOfEnemyWaves.size() - 1)).setDelayForWave(20000);
                ((EnemyWave) arrayOfEnemyWaves.get(arrayOfEnemyWaves.size() - 1)).generateEnemies();
                break;
            case 2:
                arrayOfEnemyWaves.add(new EnemyWave(2, this));
                ((EnemyWave) arrayOfEnemyWaves.get(arrayOfEnemyWaves.size() - 1)).setPowerOfWave(60);
                ((EnemyWave) arrayOfEnemyWaves.get(arrayOfEnemyWaves.size() - 1)).setIntensityOfWave(1.3f);
                ((EnemyWave) arrayOfEnemyWaves.get(arrayOfEnemyWaves.size() - 1)).setMinEnemyPower(0);
                ((EnemyWave) arrayOfEnemyWaves.get(arrayOfEnemyWaves.size() - 1)).setMaxEnemyPower(5.1f);
                ((EnemyWave) arrayOfEnemyWaves.get(arrayOfEnemyWaves.size() - 1)).setDelayForWave(20000);
                ((EnemyWave) arrayOfEnemyWaves.get(arrayOfEnemyWaves.size() - 1)).generateEnemies();
                break;
            case 3:
                arrayOfEnemyWaves.add(new EnemyWave(4, this));
                ((EnemyWave) arrayOfEnemyWaves.get(arrayOfEnemyWaves.size() - 1)).setPowerOfWave(60);
                ((EnemyWave) arrayOfEnemyWaves.get(arrayOfEnemyWaves.size() - 1)).setIntensityOfWave(1.5f);
                ((EnemyWave) arrayOfEnemyWaves.get(arrayOfEnemyWaves.size() - 1)).setMinEnemyPower(4);
                ((EnemyWave) arrayOfEnemyWaves.get(arrayOfEnemyWaves.size() - 1)).setMaxEnemyPower(4.1f);
                ((EnemyWave) arrayOfEnemyWaves.get(arrayOfEnemyWaves.size() - 1)).setDelayForWave(20000);
                ((EnemyWave) arrayOfEnemyWaves.get(arrayOfEnemyWaves.size() - 1)).generateEnemies();
                break;
            case 4:
                arrayOfEnemyWaves.add(new EnemyWave(3, this));
                ((EnemyWave) arrayOfEnemyWaves.get(arrayOfEnemyWaves.size() - 1)).setPowerOfWave(70);
                ((EnemyWave) arrayOfEnemyWaves.get(arrayOfEnemyWaves.size() - 1)).setIntensityOfWave(1.7f);
                ((EnemyWave) arrayOfEnemyWaves.get(arrayOfEnemyWaves.size() - 1)).setMinEnemyPower(0);
                ((EnemyWave) arrayOfEnemyWaves.get(arrayOfEnemyWaves.size() - 1)).setMaxEnemyPower(5.1f);
                ((EnemyWave) arrayOfEnemyWaves.get(arrayOfEnemyWaves.size() - 1)).setDelayForWave(20000);
                ((EnemyWave) arrayOfEnemyWaves.get(arrayOfEnemyWaves.size() - 1)).generateEnemies();
                break;
            case 5:
                arrayOfEnemyWaves.add(new EnemyWave(3, this));
                ((EnemyWave) arrayOfEnemyWaves.get(arrayOfEnemyWaves.size() - 1)).setPowerOfWave(85);
                ((EnemyWave) arrayOfEnemyWaves.get(arrayOfEnemyWaves.size() - 1)).setIntensityOfWave(1.9f);
                ((EnemyWave) arrayOfEnemyWaves.get(arrayOfEnemyWaves.size() - 1)).setMinEnemyPower(0);
                ((EnemyWave) arrayOfEnemyWaves.get(arrayOfEnemyWaves.size() - 1)).setMaxEnemyPower(5.1f);
                ((EnemyWave) arrayOfEnemyWaves.get(arrayOfEnemyWaves.size() - 1)).setDelayForWave(15000);
                ((EnemyWave) arrayOfEnemyWaves.get(arrayOfEnemyWaves.size() - 1)).generateEnemies();
                break;
            default:
                break;
        }
    }

    /**
     * Fourteen waves from one formula: 2 to 4 start points, power 36 + index, intensity 2.6 + 0.03
     * * index, delay 25000 + 400 * index ms. Wave 14 has index 13: power 49, intensity 2.99, delay
     * 30200 ms.
     */
    public void createMoonWaves() {
        totalNumberOfWaves = 14;

        int waveIndex = numberOfCurrentWave - 1;
        arrayOfEnemyWaves.add(new EnemyWave(randomNumber.nextInt(3) + 2, this));
        ((EnemyWave) arrayOfEnemyWaves.get(arrayOfEnemyWaves.size() - 1)).setPowerOfWave(36 + waveIndex * 1.0f);
        ((EnemyWave) arrayOfEnemyWaves.get(arrayOfEnemyWaves.size() - 1)).setIntensityOfWave(2.6f + waveIndex * 0.03f);
        ((EnemyWave) arrayOfEnemyWaves.get(arrayOfEnemyWaves.size() - 1)).setMinEnemyPower(0);
        ((EnemyWave) arrayOfEnemyWaves.get(arrayOfEnemyWaves.size() - 1)).setMaxEnemyPower(5);
        // Wave 10 alone draws enemies of power 10 to 15.
        if (waveIndex == 9) {
            ((EnemyWave) arrayOfEnemyWaves.get(arrayOfEnemyWaves.size() - 1)).setMinEnemyPower(10);
            ((EnemyWave) arrayOfEnemyWaves.get(arrayOfEnemyWaves.size() - 1)).setMaxEnemyPower(15);
        }
        ((EnemyWave) arrayOfEnemyWaves.get(arrayOfEnemyWaves.size() - 1)).setDelayForWave(25000 + waveIndex * 400);
        ((EnemyWave) arrayOfEnemyWaves.get(arrayOfEnemyWaves.size() - 1)).generateEnemies();
    }

    /**
     * Ten waves with 3 to 5 start points and enemies of power 10 to 15; wave 10 has power 75 + 9 *
     * 2.2 = 94.8 and intensity 5 + 9 * 0.08 = 5.72.
     */
    public void createMarsWaves() {
        totalNumberOfWaves = 10;

        int waveIndex = numberOfCurrentWave - 1;
        arrayOfEnemyWaves.add(new EnemyWave(randomNumber.nextInt(3) + 3, this));
        ((EnemyWave) arrayOfEnemyWaves.get(arrayOfEnemyWaves.size() - 1)).setPowerOfWave(75 + waveIndex * 2.2f);
        ((EnemyWave) arrayOfEnemyWaves.get(arrayOfEnemyWaves.size() - 1)).setIntensityOfWave(5 + waveIndex * 0.08f);
        ((EnemyWave) arrayOfEnemyWaves.get(arrayOfEnemyWaves.size() - 1)).setMinEnemyPower(10);
        ((EnemyWave) arrayOfEnemyWaves.get(arrayOfEnemyWaves.size() - 1)).setMaxEnemyPower(15);
        ((EnemyWave) arrayOfEnemyWaves.get(arrayOfEnemyWaves.size() - 1)).setDelayForWave(25000 + waveIndex * 400);
        ((EnemyWave) arrayOfEnemyWaves.get(arrayOfEnemyWaves.size() - 1)).generateEnemies();
    }

    /**
     * Ten waves of power 110 + 3.3 * index; wave 8 (index 7) switches to enemies of power 35 to
     * 45.
     */
    public void createJupiterWaves() {
        totalNumberOfWaves = 10;

        int waveIndex = numberOfCurrentWave - 1;
        arrayOfEnemyWaves.add(new EnemyWave(randomNumber.nextInt(3) + 3, this));
        ((EnemyWave) arrayOfEnemyWaves.get(arrayOfEnemyWaves.size() - 1)).setPowerOfWave(110 + waveIndex * 3.3f);
        ((EnemyWave) arrayOfEnemyWaves.get(arrayOfEnemyWaves.size() - 1)).setIntensityOfWave(6.4f + waveIndex * 0.08f);
        ((EnemyWave) arrayOfEnemyWaves.get(arrayOfEnemyWaves.size() - 1)).setMinEnemyPower(10);
        ((EnemyWave) arrayOfEnemyWaves.get(arrayOfEnemyWaves.size() - 1)).setMaxEnemyPower(15);
        // Index 7 is wave 8.
        if (waveIndex == 7) {
            ((EnemyWave) arrayOfEnemyWaves.get(arrayOfEnemyWaves.size() - 1)).setMinEnemyPower(35);
            ((EnemyWave) arrayOfEnemyWaves.get(arrayOfEnemyWaves.size() - 1)).setMaxEnemyPower(45);
        }
        ((EnemyWave) arrayOfEnemyWaves.get(arrayOfEnemyWaves.size() - 1)).setDelayForWave(25000 + waveIndex * 400);
        ((EnemyWave) arrayOfEnemyWaves.get(arrayOfEnemyWaves.size() - 1)).generateEnemies();
    }

    /**
     * Twelve waves of power 160 + 5 * index; the last has 215. Wave 10 (index 9) uses enemies of
     * power 35 to 45.
     */
    public void createSaturnWaves() {
        totalNumberOfWaves = 12;

        int waveIndex = numberOfCurrentWave - 1;
        arrayOfEnemyWaves.add(new EnemyWave(randomNumber.nextInt(3) + 3, this));
        ((EnemyWave) arrayOfEnemyWaves.get(arrayOfEnemyWaves.size() - 1)).setPowerOfWave(160 + waveIndex * 5f);
        ((EnemyWave) arrayOfEnemyWaves.get(arrayOfEnemyWaves.size() - 1)).setIntensityOfWave(7.1f + waveIndex * 0.12f);
        ((EnemyWave) arrayOfEnemyWaves.get(arrayOfEnemyWaves.size() - 1)).setMinEnemyPower(10);
        ((EnemyWave) arrayOfEnemyWaves.get(arrayOfEnemyWaves.size() - 1)).setMaxEnemyPower(15);
        if (waveIndex == 9) {
            ((EnemyWave) arrayOfEnemyWaves.get(arrayOfEnemyWaves.size() - 1)).setMinEnemyPower(35);
            ((EnemyWave) arrayOfEnemyWaves.get(arrayOfEnemyWaves.size() - 1)).setMaxEnemyPower(45);
        }
        ((EnemyWave) arrayOfEnemyWaves.get(arrayOfEnemyWaves.size() - 1)).setDelayForWave(25000 + waveIndex * 400);
        ((EnemyWave) arrayOfEnemyWaves.get(arrayOfEnemyWaves.size() - 1)).generateEnemies();
    }

    /**
     * Eight waves with 2 to 4 start points, all with enemies of power 35 to 45; power runs from
     * 350 to 350 + 7 * 9 = 413.
     */
    public void createUranusWaves() {
        totalNumberOfWaves = 8;

        int waveIndex = numberOfCurrentWave - 1;
        arrayOfEnemyWaves.add(new EnemyWave(randomNumber.nextInt(3) + 2, this));
        ((EnemyWave) arrayOfEnemyWaves.get(arrayOfEnemyWaves.size() - 1)).setPowerOfWave(350 + waveIndex * 9f);
        ((EnemyWave) arrayOfEnemyWaves.get(arrayOfEnemyWaves.size() - 1)).setIntensityOfWave(13.5f + waveIndex * 0.5f);
        ((EnemyWave) arrayOfEnemyWaves.get(arrayOfEnemyWaves.size() - 1)).setMinEnemyPower(35);
        ((EnemyWave) arrayOfEnemyWaves.get(arrayOfEnemyWaves.size() - 1)).setMaxEnemyPower(45);
        ((EnemyWave) arrayOfEnemyWaves.get(arrayOfEnemyWaves.size() - 1)).setDelayForWave(25000 + waveIndex * 400);
        ((EnemyWave) arrayOfEnemyWaves.get(arrayOfEnemyWaves.size() - 1)).generateEnemies();
    }

    /**
     * Ten waves like Uranus but from power 430 and intensity 19.
     */
    public void createNeptuneWaves() {
        totalNumberOfWaves = 10;

        int waveIndex = numberOfCurrentWave - 1;
        arrayOfEnemyWaves.add(new EnemyWave(randomNumber.nextInt(3) + 2, this));
        ((EnemyWave) arrayOfEnemyWaves.get(arrayOfEnemyWaves.size() - 1)).setPowerOfWave(430 + waveIndex * 9f);
        ((EnemyWave) arrayOfEnemyWaves.get(arrayOfEnemyWaves.size() - 1)).setIntensityOfWave(19f + waveIndex * 0.5f);
        ((EnemyWave) arrayOfEnemyWaves.get(arrayOfEnemyWaves.size() - 1)).setMinEnemyPower(35);
        ((EnemyWave) arrayOfEnemyWaves.get(arrayOfEnemyWaves.size() - 1)).setMaxEnemyPower(45);
        ((EnemyWave) arrayOfEnemyWaves.get(arrayOfEnemyWaves.size() - 1)).setDelayForWave(25000 + waveIndex * 400);
        ((EnemyWave) arrayOfEnemyWaves.get(arrayOfEnemyWaves.size() - 1)).generateEnemies();
    }

    /**
     * Four fixed waves of four start points that each pin the enemy power to one value, then a
     * boss wave.
     */
    public void createPlutoWaves() {
        totalNumberOfWaves = 5;
        switch (numberOfCurrentWave) {
            case 1:
                arrayOfEnemyWaves.add(new EnemyWave(4, this));
                ((EnemyWave) arrayOfEnemyWaves.get(arrayOfEnemyWaves.size() - 1)).setPowerOfWave(500);
                ((EnemyWave) arrayOfEnemyWaves.get(arrayOfEnemyWaves.size() - 1)).setIntensityOfWave(31);
                ((EnemyWave) arrayOfEnemyWaves.get(arrayOfEnemyWaves.size() - 1)).setMinEnemyPower(36);
                ((EnemyWave) arrayOfEnemyWaves.get(arrayOfEnemyWaves.size() - 1)).setMaxEnemyPower(36);
                ((EnemyWave) arrayOfEnemyWaves.get(arrayOfEnemyWaves.size() - 1)).setDelayForWave(15000);
                ((EnemyWave) arrayOfEnemyWaves.get(arrayOfEnemyWaves.size() - 1)).generateEnemies();
                break;
            case 2:
                arrayOfEnemyWaves.add(new EnemyWave(4, this));
                ((EnemyWave) arrayOfEnemyWaves.get(arrayOfEnemyWaves.size() - 1)).setPowerOfWave(500);
                ((EnemyWave) arrayOfEnemyWaves.get(arrayOfEnemyWaves.size() - 1)).setIntensityOfWave(31);
                ((EnemyWave) arrayOfEnemyWaves.get(arrayOfEnemyWaves.size() - 1)).setMinEnemyPower(37);
                ((EnemyWave) arrayOfEnemyWaves.get(arrayOfEnemyWaves.size() - 1)).setMaxEnemyPower(37);
                ((EnemyWave) arrayOfEnemyWaves.get(arrayOfEnemyWaves.size() - 1)).setDelayForWave(30000);
                ((EnemyWave) arrayOfEnemyWaves.get(arrayOfEnemyWaves.size() - 1)).generateEnemies();
                break;
            case 3:
                arrayOfEnemyWaves.add(new EnemyWave(4, this));
                ((EnemyWave) arrayOfEnemyWaves.get(arrayOfEnemyWaves.size() - 1)).setPowerOfWave(500);
                ((EnemyWave) arrayOfEnemyWaves.get(arrayOfEnemyWaves.size() - 1)).setIntensityOfWave(31);
                ((EnemyWave) arrayOfEnemyWaves.get(arrayOfEnemyWaves.size() - 1)).setMinEnemyPower(45);
                ((EnemyWave) arrayOfEnemyWaves.get(arrayOfEnemyWaves.size() - 1)).setMaxEnemyPower(45);
                ((EnemyWave) arrayOfEnemyWaves.get(arrayOfEnemyWaves.size() - 1)).setDelayForWave(30000);
                ((EnemyWave) arrayOfEnemyWaves.get(arrayOfEnemyWaves.size() - 1)).generateEnemies();
                break;
            case 4:
                arrayOfEnemyWaves.add(new EnemyWave(4, this));
                ((EnemyWave) arrayOfEnemyWaves.get(arrayOfEnemyWaves.size() - 1)).setPowerOfWave(500);
                ((EnemyWave) arrayOfEnemyWaves.get(arrayOfEnemyWaves.size() - 1)).setIntensityOfWave(31);
                ((EnemyWave) arrayOfEnemyWaves.get(arrayOfEnemyWaves.size() - 1)).setMinEnemyPower(44);
                ((EnemyWave) arrayOfEnemyWaves.get(arrayOfEnemyWaves.size() - 1)).setMaxEnemyPower(44);
                ((EnemyWave) arrayOfEnemyWaves.get(arrayOfEnemyWaves.size() - 1)).setDelayForWave(30000);
                ((EnemyWave) arrayOfEnemyWaves.get(arrayOfEnemyWaves.size() - 1)).generateEnemies();
                break;
            case 5:
                // Wave 5 holds a BossRounded added through addBoss and has no generateEnemies
                // call.
                arrayOfEnemyWaves.add(new EnemyWave(1, this));
                ((EnemyWave) arrayOfEnemyWaves.get(arrayOfEnemyWaves.size() - 1)).addBoss(new BossRounded(37, 7, delta));
                ((EnemyWave) arrayOfEnemyWaves.get(arrayOfEnemyWaves.size() - 1)).setPowerOfWave(100);
                ((EnemyWave) arrayOfEnemyWaves.get(arrayOfEnemyWaves.size() - 1)).setIntensityOfWave(25);
                ((EnemyWave) arrayOfEnemyWaves.get(arrayOfEnemyWaves.size() - 1)).setMinEnemyPower(75);
                ((EnemyWave) arrayOfEnemyWaves.get(arrayOfEnemyWaves.size() - 1)).setMaxEnemyPower(125);
                ((EnemyWave) arrayOfEnemyWaves.get(arrayOfEnemyWaves.size() - 1)).setDelayForWave(25000);
            default:
                break;
        }
    }

    /**
     * Endless waves for SOLAR_SYSTEM that grow by 12% each: power 30 * 1.12^(n - 1) and intensity
     * 1.5 * 1.12^(n - 1). Wave 1 has power 30 and intensity 1.5; wave 11 has about 93.2 and 4.66.
     * totalNumberOfWaves is not set here.
     */
    public void createSolarSystemWave() {
        float minEnemyPower = 0, maxEnemyPower = 0, waveIntensity, waveEnemyPower;

        // countOfStartPoints grows by one every 4 waves, starting at 3 and stopping at 8. Wave 1
        // gives 3, wave 10 gives 5, and wave 20 and later give 8.
        int countOfStartPoints = numberOfCurrentWave / 4 + 3;
        if (countOfStartPoints > 8) {
            countOfStartPoints = 8;
        }

        // Math.pow on doubles, cast to float for the wave setters.
        waveEnemyPower = (float)(30 * Math.pow(1.12, numberOfCurrentWave - 1));
        waveIntensity = (float)(1.5 * Math.pow(1.12, numberOfCurrentWave - 1));

        // The weak band's chance falls by 12% of intensity and the middle band's by 4%. Wave 1
        // (intensity 1.5) gives 0.82 and 0.94; from wave 17 (about 9.2) the first is 0, and from
        // wave 26 (about 25.5) both are 0, leaving only power 36 to 45.
        float firstEnemyPowerChance = 1 - waveIntensity * 12 / 100;
        if (firstEnemyPowerChance < 0) {
            firstEnemyPowerChance = 0;
        }
        float secondEnemyPowerChance = 1 - 4 * waveIntensity / 100;
        if (secondEnemyPowerChance < 0) {
            secondEnemyPowerChance = 0;
        }
        // Two independent draws: a weak wave of power up to 5.1 (minimum left at 0), else with the
        // second chance power 12 to 15, else 36 to 45.
        if (Math.random() < firstEnemyPowerChance) {
            maxEnemyPower = 5.1f;
        } else if (Math.random() < secondEnemyPowerChance) {
            minEnemyPower = 12f;
            maxEnemyPower = 15f;
        } else {
            minEnemyPower = 36f;
            maxEnemyPower = 45f;
        }
        // The delay grows by 300 ms per wave: wave 1 waits 10300 ms.
        arrayOfEnemyWaves.add(new EnemyWave(countOfStartPoints, this));
        ((EnemyWave) arrayOfEnemyWaves.get(arrayOfEnemyWaves.size() - 1)).setPowerOfWave(waveEnemyPower);
        ((EnemyWave) arrayOfEnemyWaves.get(arrayOfEnemyWaves.size() - 1)).setIntensityOfWave(waveIntensity);
        ((EnemyWave) arrayOfEnemyWaves.get(arrayOfEnemyWaves.size() - 1)).setMinEnemyPower(minEnemyPower);
        ((EnemyWave) arrayOfEnemyWaves.get(arrayOfEnemyWaves.size() - 1)).setMaxEnemyPower(maxEnemyPower);
        ((EnemyWave) arrayOfEnemyWaves.get(arrayOfEnemyWaves.size() - 1)).setDelayForWave(10000 + numberOfCurrentWave * 300);
        ((EnemyWave) arrayOfEnemyWaves.get(arrayOfEnemyWaves.size() - 1)).generateEnemies();
    }

    /**
     * Advances the clock and updates the blur trails. Because delta is an int, each compound +=
     * truncates, so a 16.7 ms frame adds 16. In classic mode the clock just follows real time and
     * no trails are built.
     */
    public void updateEffects(float DELTA) {
        if (!SnakeGame.settings.ClassicGameMode) {
            // Slow motion runs for 4500 ms of real time: the first 3000 at one third speed
            // (slowMotionState 0), the next 1500 at two thirds (state 1). A 15 ms frame adds 5 ms
            // in the first phase and 10 in the second; the frame that ends the effect adds nothing
            // in this branch.
            if (isSlowMotionEnabled) {
                deltaForSlowMotionEffect += 1000 * DELTA;
                if (deltaForSlowMotionEffect < 3000) {
                    delta += 1000 * DELTA / 3;
                    deltaCurrentFrame = (int) (1000 * DELTA / 3);
                    slowMotionState = 0;
                } else if (deltaForSlowMotionEffect < 3000 + 1500) {
                    delta += 1000 * DELTA / 3 * 2;
                    deltaCurrentFrame = (int) (1000 * DELTA / 3 * 2);
                    slowMotionState = 1;
                } else {
                    isSlowMotionEnabled = false;
                    deltaForSlowMotionEffect = 0;
                }
            } else if (!isSlowMotionEnabled) {
                delta += 1000 * DELTA;
                deltaCurrentFrame = (int) (1000 * DELTA);
            }

            // Every 8th frame, outside slow motion or in its second phase, the two oldest snake
            // ghosts go. A new copy of the tail is added while slow motion is on, or else only
            // while the trail is not empty, so after slow motion ends it shrinks by two and grows
            // by one each time and empties.
            if (counterForBlur % 8 == 0) {
                if (!isSlowMotionEnabled || slowMotionState == 1) {
                    for (int i = 0; i < 2; i++) {
                        if (snakeTrail.size() != 0) {
                            snakeTrail.remove(0);
                        }
                    }
                }
                // The copy carries the tail's beta and turn flags so it is drawn at the same pose.
                if (isSlowMotionEnabled || (snakeTrail.size() != 0 && (!isSlowMotionEnabled || slowMotionState == 1))) {
                    snakeTrail.add(new NodeOfSnake(snake.SnakeArray.get(snake.SnakeArray.size() - 1).x, snake.SnakeArray.get(snake.SnakeArray.size() - 1).y, snake.SnakeArray.get(snake.SnakeArray.size() - 1).typeOfNode, snake.SnakeArray.get(snake.SnakeArray.size() - 1).DIRECTION, snake, snake.SnakeArray.get(snake.SnakeArray.size() - 1).delta));
                    ((NodeOfSnake) snakeTrail.get(snakeTrail.size() - 1)).beta = snake.SnakeArray.get(snake.SnakeArray.size() - 1).beta;
                    ((NodeOfSnake) snakeTrail.get(snakeTrail.size() - 1)).changeSnakeDirection = snake.SnakeArray.get(snake.SnakeArray.size() - 1).changeSnakeDirection;
                    ((NodeOfSnake) snakeTrail.get(snakeTrail.size() - 1)).CHANGE_DIRECTION = snake.SnakeArray.get(snake.SnakeArray.size() - 1).CHANGE_DIRECTION;
                }
            }
            // Caps the snake trail at five ghosts.
            if (snakeTrail.size() > 5) {
                snakeTrail.remove(0);
            }

            // Missile trails follow the snake trail's rule every 10th frame; each missile's trail
            // is created on first use, and trails left empty are dropped from the map.
            if (counterForBlur % 10 == 0) {
                if (!isSlowMotionEnabled || slowMotionState == 1) {
                    for (int i = 0; i < 2; i++) {
                        if (missileTrails.size() != 0) {
                            Iterator trailIterator = missileTrails.values().iterator();
                            while (trailIterator.hasNext()) {
                                ArrayList trail = (ArrayList) trailIterator.next();
                                if (trail.size() != 0) {
                                    trail.remove(0);
                                }

                            }
                            trailIterator = missileTrails.entrySet().iterator();
                            while (trailIterator.hasNext()) {
                                Map.Entry entry = (Map.Entry) trailIterator.next();
                                if (((ArrayList) entry.getValue()).size() == 0) {
                                    trailIterator.remove();
                                }
                            }
                        }
                    }
                }
                // Each missile class is copied through its own constructor with its current angle
                // or direction, so the ghost is drawn like the missile.
                if (isSlowMotionEnabled || (missileTrails.size() != 0 && (!isSlowMotionEnabled || slowMotionState == 1))) {
                    for (AbstractMissile missile: MissileArray) {
                        if (!missileTrails.containsKey(missile)) {
                            missileTrails.put(missile, new ArrayList<>());
                        }
                        if (missile.getClass() == MissileOfSnake.class) {
                            ((ArrayList) missileTrails.get(missile)).add(new MissileOfSnake(missile.xCoord, missile.yCoord, (float) ((MissileOfSnake) missile).xTargetCoord, (float) ((MissileOfSnake) missile).yTargetCoord, 0, this));
                            ((MissileOfSnake) ((ArrayList) missileTrails.get(missile)).get(((ArrayList) missileTrails.get(missile)).size() - 1)).angle= ((MissileOfSnake) missile).angle;
                        }
                        if (missile.getClass() == MissileOfShootingNode.class) {
                            ((ArrayList) missileTrails.get(missile)).add(new MissileOfShootingNode(missile.xCoord, missile.yCoord, (float) ((MissileOfShootingNode) missile).xTargetCoord, (float) ((MissileOfShootingNode) missile).yTargetCoord, 0, this));
                            ((MissileOfShootingNode) ((ArrayList) missileTrails.get(missile)).get(((ArrayList) missileTrails.get(missile)).size() - 1)).angle= ((MissileOfShootingNode) missile).angle;
                        }
                        if (missile.getClass() == MissileOfEnemy.class) {
                            ((ArrayList) missileTrails.get(missile)).add(new MissileOfEnemy(missile.xCoord, missile.yCoord, (float) ((MissileOfEnemy) missile).xTargetCoord, (float) ((MissileOfEnemy) missile).yTargetCoord, ((MissileOfEnemy) missile).delta, ((MissileOfEnemy) missile).enemy, snake));
                            ((MissileOfEnemy) ((ArrayList) missileTrails.get(missile)).get(((ArrayList) missileTrails.get(missile)).size() - 1)).angle= ((MissileOfEnemy) missile).angle;
                        }
                        if (missile.getClass() == MissileOfEnemyDirectShooting.class) {
                            ((ArrayList) missileTrails.get(missile)).add(new MissileOfEnemyDirectShooting(missile.xCoord, missile.yCoord, ((MissileOfEnemyDirectShooting) missile).direction, ((MissileOfEnemyDirectShooting) missile).grad, ((MissileOfEnemyDirectShooting) missile).enemy));
                        }
                        if (missile.getClass() == MissileOfBossRoundedCanon.class) {
                            ((ArrayList) missileTrails.get(missile)).add(new MissileOfBossRoundedCanon(missile.xCoord, missile.yCoord, ((MissileOfBossRoundedCanon) missile).direction, 0, ((MissileOfBossRoundedCanon) missile).enemy));
                        }
                        if (missile.getClass() == MissileOfRoundedBossSphere.class) {
                            ((ArrayList) missileTrails.get(missile)).add(new MissileOfRoundedBossSphere(missile.xCoord, missile.yCoord, ((MissileOfRoundedBossSphere) missile).angle, 0L, ((MissileOfRoundedBossSphere) missile).enemy));
                        }
                    }
                }
            }
            // Keeps at most two ghosts per missile.
            for (Object value : missileTrails.values()) {
                ArrayList trail = (ArrayList) value;
                if (trail.size() > 2) {
                    trail.remove(0);
                }
            }
            // A dead missile sheds one ghost per frame, so its trail fades out after the missile
            // is gone.
            for (Object key : missileTrails.keySet()) {
                AbstractMissile missile = (AbstractMissile) key;
                if (missile.dead && ((ArrayList) missileTrails.get(missile)).size() > 0) {
                    ((ArrayList) missileTrails.get(missile)).remove(0);
                }
            }

            // Enemy ghosts drop on a per-class beat: every 5th frame for Enemy, 14th for
            // EnemyElectric and EnemyDirectShooting, 10th for EnemyScate; a trail's class is read
            // from its oldest ghost.
            if (!isSlowMotionEnabled || slowMotionState == 1) {
                for (int i = 0; i < 2; i++) {
                    if (enemyTrails.size() != 0) {
                        Iterator trailIterator = enemyTrails.values().iterator();
                        while (trailIterator.hasNext()) {
                            ArrayList trail = (ArrayList) trailIterator.next();
                            if (trail.size() != 0) {
                                if ((counterForBlur % 5 == 0 && ((AbstractEnemy) trail.get(0)).getClass() == Enemy.class) || (counterForBlur % 14 == 0 && ((AbstractEnemy) trail.get(0)).getClass() == EnemyElectric.class) || (counterForBlur % 14 == 0 && ((AbstractEnemy) trail.get(0)).getClass() == EnemyDirectShooting.class) || (counterForBlur % 10 == 0 && ((AbstractEnemy) trail.get(0)).getClass() == EnemyScate.class)) {
                                    trail.remove(0);
                                }
                            }

                        }
                        trailIterator = enemyTrails.entrySet().iterator();
                        while (trailIterator.hasNext()) {
                            Map.Entry entry = (Map.Entry) trailIterator.next();
                            if (((ArrayList) entry.getValue()).size() == 0) {
                                trailIterator.remove();
                            }
                        }
                    }
                }
            }
            // New enemy ghosts are added every 14th frame for Enemy, every 28th for
            // EnemyDirectShooting and EnemyElectric, every 19th for EnemyScate, each with the
            // enemy's current scale.
            if (isSlowMotionEnabled || (enemyTrails.size() != 0 && (!isSlowMotionEnabled || slowMotionState == 1))) {
                for (AbstractEnemy enemy: EnemyArray) {
                    if (!enemyTrails.containsKey(enemy)) {
                        enemyTrails.put(enemy, new ArrayList<>());
                    }
                    if (counterForBlur % 14 == 0 && enemy.getClass() == Enemy.class) {
                        ((ArrayList) enemyTrails.get(enemy)).add(new Enemy(enemy.xCoord, enemy.yCoord, enemy.delta));
                        ((AbstractEnemy) ((ArrayList) enemyTrails.get(enemy)).get(((ArrayList) enemyTrails.get(enemy)).size() - 1)).scale = enemy.scale;
                    }
                    if (counterForBlur % 28 == 0 && enemy.getClass() == EnemyDirectShooting.class) {
                        ((ArrayList) enemyTrails.get(enemy)).add(new EnemyDirectShooting(enemy.xCoord, enemy.yCoord, enemy.delta, ((EnemyDirectShooting) enemy).direction));
                        ((AbstractEnemy) ((ArrayList) enemyTrails.get(enemy)).get(((ArrayList) enemyTrails.get(enemy)).size() - 1)).scale = enemy.scale;
                    }
                    if (counterForBlur % 28 == 0 && enemy.getClass() == EnemyElectric.class) {
                        ((ArrayList) enemyTrails.get(enemy)).add(new EnemyElectric(enemy.xCoord, enemy.yCoord, enemy.delta));
                        ((AbstractEnemy) ((ArrayList) enemyTrails.get(enemy)).get(((ArrayList) enemyTrails.get(enemy)).size() - 1)).scale = enemy.scale;
                    }
                    if (counterForBlur % 19 == 0 && enemy.getClass() == EnemyScate.class) {
                        ((ArrayList) enemyTrails.get(enemy)).add(new EnemyScate(enemy.xCoord, enemy.yCoord, enemy.delta, snake));
                        ((AbstractEnemy) ((ArrayList) enemyTrails.get(enemy)).get(((ArrayList) enemyTrails.get(enemy)).size() - 1)).scale = enemy.scale;
                        ((EnemyScate) ((ArrayList) enemyTrails.get(enemy)).get(((ArrayList) enemyTrails.get(enemy)).size() - 1)).angle = ((EnemyScate) enemy).angle;
                    }
                }
            }
            // Keeps at most three ghosts per enemy, and a dead enemy loses one per frame.
            for (Object value : enemyTrails.values()) {
                ArrayList trail = (ArrayList) value;
                if (trail.size() > 3) {
                    trail.remove(0);
                }
            }
            for (Object key : enemyTrails.keySet()) {
                AbstractEnemy enemy = (AbstractEnemy) key;
                if (enemy.dead && ((ArrayList) enemyTrails.get(enemy)).size() > 0) {
                    ((ArrayList) enemyTrails.get(enemy)).remove(0);
                }
            }

            counterForBlur += 1;
        } else if (SnakeGame.settings.ClassicGameMode) {
            delta += 1000 * DELTA;
            deltaCurrentFrame = (int) (1000 * DELTA);
        }

        // accelerationRate scales both the clock and the step: a 16 ms frame at rate 1.5 adds
        // another 8 ms to delta and sets deltaCurrentFrame to 24. The int step is truncated after
        // the multiply.
        delta += deltaCurrentFrame * accelerationRate - deltaCurrentFrame;
        deltaCurrentFrame *= accelerationRate;
    }

    /**
     * One frame. The snake moves first so the background and all later checks see its new
     * position; career-only work follows; the drill timer, shield refill and death and win checks
     * run last.
     */
    public void update(float DELTA) {
        updateEffects(DELTA);

        updateSnake(deltaCurrentFrame);

        if (!SnakeGame.settings.ClassicGameMode) {
            // In career mode the time since the snake was last hurt keeps growing each frame.
            snake.deltaSinceDamageTaken += deltaCurrentFrame;
        }

        updateBackground(deltaCurrentFrame);

        // if apples were added to snake while it was diving
        if (addNodesToSnakeLater) {
            // Growth deferred by eatApples waits until the tail node is no longer diving. The flag
            // is a boolean, so several apples eaten during one dive still add one node in total,
            // three on difficulty 3, as eatApples does at once.
            boolean snakeIsDiving = snake.SnakeArray.get(snake.SnakeArray.size() - 1).isDiving;
            if (!snakeIsDiving) {
                growSnake();
                if (SnakeGame.settings.classicModeDifficulty == 3) {
                    growSnake();
                    growSnake();
                }
                addNodesToSnakeLater = false;
            }
        }

        // deleting big apples after their lifetime
        ListIterator i = AppleArray.listIterator();
        // Big apples (type 1) vanish after 5000 ms in career mode; in classic mode after 10000 ms
        // on difficulty 0, 5000 on 1 and about 3333 on 2, with difficulty 3 keeping the 5000
        // default. The age compared here is from before this frame's increment further down.
        while (i.hasNext()) {
            Apple apple = (Apple) i.next();
            float timeBigAppleExists = 5000;
            if (SnakeGame.settings.ClassicGameMode) {
                switch (SnakeGame.settings.classicModeDifficulty) {
                    case 0:
                        timeBigAppleExists = 5000f / 0.5f;
                        break;
                    case 1:
                        timeBigAppleExists = 5000f / 1;
                        break;
                    case 2:
                        timeBigAppleExists = 5000f / 1.5f;
                        break;
                }
            }
            // Small apples (type 0) never expire.
            if (apple.type == 1) {
                if (apple.delta >= timeBigAppleExists) {
                    i.remove();
                }
            }
        }

        // aging of module bonuses
        i = BonusArray.listIterator();
        // Bonuses of type 1 are cast to Module and aged by the frame length; drill bonuses are not
        // aged.
        while (i.hasNext()) {
            Bonus bonus = (Bonus) i.next();
            if (bonus.typeOfBonus == 1) {
                ((Module)bonus).delta += deltaCurrentFrame;
            }
        }

        // checking which explosion should perish and remove it if so
        i = ExplosionArray.listIterator();
        // Each explosion type has its own end: types 0, 1 and 2 end once their animation has run;
        // type 3 counts down deltaToExists; type 4 ends after the snake bomb animation.
        while (i.hasNext()) {
            Explosion explosion = (Explosion) i.next();
            if (explosion != null) {
                // Type 4 explosions come from checkPlayerDeath with negative start deltas; once
                // one reaches positive time its node is marked exploded, which stops that node
                // from firing.
                if (explosion.type == 4) {
                    if (explosion.delta > 0) {
                        snake.SnakeArray.get(explosion.snakesNodeNumber).exploded = true;
                    }
                    if (explosion.delta > Assets.snakeBombExplosionAnimation.frameDuration * Assets.snakeBombExplosionAnimation.keyFrames.length) {
                        i.remove();
                    }
                }
                if (explosion.type == 0 && explosion.delta > Assets.enemyExplosionAnimation.frameDuration * Assets.enemyExplosionAnimation.keyFrames.length) {
                    i.remove();
                }
                if (explosion.type == 1 && explosion.delta > Assets.missileExplosionAnimation.frameDuration * Assets.missileExplosionAnimation.keyFrames.length) {
                    i.remove();
                }
                if (explosion.type == 2 && explosion.delta > Assets.appleHitExplosionAnimation.frameDuration * Assets.appleHitExplosionAnimation.keyFrames.length) {
                    i.remove();
                }
                // Contact sparks get deltaToExists of 25 ms each frame the contact lasts, so one
                // ends about 25 ms after the contact stops; clearing the back-references lets
                // handleEnemyCollisions create a fresh spark at the next contact.
                if (explosion.type == 3) {
                    explosion.deltaToExists -= deltaCurrentFrame;
                    if (explosion.deltaToExists <= 0) {
                        i.remove();
                        if (explosion.enemyCollided != null) {
                            explosion.enemyCollided.collisionExplosion = null;
                        }
                        if (explosion.nodeOfSnakeCollided != null) {
                            explosion.nodeOfSnakeCollided.collisionExplosion = null;
                        }
                    }
                }
                if (explosion != null) {
                    explosion.delta += deltaCurrentFrame;
                }
            } else {
                i.remove();
            }
        }

        // fading of the current and the previous wave
        if (arrayOfEnemyWaves.size() != 0) {
            // The current wave's fade-in value rises by the frame length and is capped at 800.
            if (((EnemyWave) arrayOfEnemyWaves.get(0)).deltaForFading < 800) {
                ((EnemyWave) arrayOfEnemyWaves.get(0)).deltaForFading += deltaCurrentFrame;
                if (((EnemyWave) arrayOfEnemyWaves.get(0)).deltaForFading > 800) {
                    ((EnemyWave) arrayOfEnemyWaves.get(0)).deltaForFading = 800;
                }
            }
        }
        // The previous wave fades out by the same step and is released when its value reaches
        // zero.
        if (tempEnemyWave != null) {
            if (tempEnemyWave.deltaForFading > 0) {
                tempEnemyWave.deltaForFading -= deltaCurrentFrame;
                if (tempEnemyWave.deltaForFading <= 0) {
                    tempEnemyWave = null;
                }
            }
        }

        // adding delta forAnimation (to get the right frame of animation later)
        for (Apple apple: AppleArray) {
            apple.delta += deltaCurrentFrame;
        }

        // each missile has a delta to determine its position for the move due to the speed
        for (AbstractMissile missile: MissileArray) {
            missile.delta = delta;
        }

        // checking if any missile perish due to long existion
        i = MissileArray.listIterator();
        while (i.hasNext()) {
            AbstractMissile missile = (AbstractMissile) i.next();
            if (missile.getClass() == MissileOfEnemy.class) {
                if ((delta - ((MissileOfEnemy) missile).delta) >= 4000L) {
                    i.remove();
                }
            }
        }

        // All snake nodes share the current clock as their animation time.
        for (NodeOfSnake node: snake.SnakeArray) {
            node.deltaForAnimation = delta;
        }

        if (!SnakeGame.settings.ClassicGameMode) {
            String planet;
            if (SnakeGame.settings.isHardcore) {
                planet = SnakeGame.settings.planetChosenHardcore;
            } else {
                planet = SnakeGame.settings.planetChosen;
            }

            HashSet completedPlanets;
            if (SnakeGame.settings.isHardcore) {
                completedPlanets = SnakeGame.settings.PLANETS_COMPLETED_HARDCORE;
            } else {
                completedPlanets = SnakeGame.settings.PLANETS_COMPLETED;
            }

            // energy
            if (completedPlanets.contains("MERCURY") && (planet != "MERCURY" || (SnakeGame.settings.isHardcore ? SnakeGame.settings.isOnX2Hardcore : SnakeGame.settings.isOnX2))) {
                // Gear 1, 2 and 3 are reached 5, 10 and 15 s after deltaForEnergyGear, shortened
                // by module bonus 100 as a percentage: a bonus of 20 gives 4, 8 and 12 s. This
                // block only raises the gear.
                float timeForGearThree = 15000.0f * (1.0f - snake.getModuleBonus(100) / 100.0f);
                float timeForGearTwo = 10000.0f * (1.0f - snake.getModuleBonus(100) / 100.0f);
                float timeForGearOne = 5000.0f * (1.0f - snake.getModuleBonus(100) / 100.0f);

                if ((delta - deltaForEnergyGear) >= timeForGearThree) {
                    snake.energyGear = 3;
                } else if ((delta - deltaForEnergyGear) >= timeForGearTwo) {
                    snake.energyGear = 2;
                } else if ((delta - deltaForEnergyGear) >= timeForGearOne) {
                    snake.energyGear = 1;
                }
            }

            // shortening the pause before the next wave when the field is empty
            if (arrayOfEnemyWaves.size() != 0) {
                // When the current wave has nothing left to spawn, the field is empty and more
                // waves follow, the remaining wait is cut to 3000 ms.
                if (((EnemyWave) arrayOfEnemyWaves.get(0)).arrayOfEnemies.size() == 0 && numberOfCurrentWave < totalNumberOfWaves && EnemyArray.size() == 0) {
                    // Moving the stamp back leaves exactly 3000 ms: with a 20000 ms delay and 5000
                    // ms elapsed the stamp becomes delta - 17000.
                    if (((EnemyWave) arrayOfEnemyWaves.get(0)).delayForWave - (delta - deltaForEnemyToAppear) > 3000) {
                        deltaForEnemyToAppear = delta + 3000 - ((EnemyWave) arrayOfEnemyWaves.get(0)).delayForWave;
                    }
                }
            }

            // bombs update
            i = BombArray.listIterator();
            // A triggered bomb (state 1) does full damage on its first frame, then damage in
            // slices while its animation runs, and is removed after that; an untriggered bomb
            // moves until timeToExist and is then removed.
            while (i.hasNext()) {
                Bomb bomb = (Bomb) i.next();
                // triggerBombsNearEnemies sets delta to 0 on trigger, so this branch runs once;
                // the increment at the end of the loop moves the bomb on to the slice branch.
                if (bomb.state == 1 && bomb.delta == 0) {
                    explodeBomb(bomb);
                } else if (bomb.state == 1 && bomb.delta <= Assets.snakeBombExplosionAnimation.frameDuration * Assets.snakeBombExplosionAnimation.keyFrames.length) {
                    explodeBombOverTime(bomb, deltaCurrentFrame);
                } else if (bomb.state == 1 && bomb.delta > Assets.snakeBombExplosionAnimation.frameDuration * Assets.snakeBombExplosionAnimation.keyFrames.length) {
                    i.remove();
                } else if (bomb.state != 1 && bomb.delta > bomb.timeToExist) {
                    i.remove();
                } else if (bomb.state != 1 && bomb.delta < bomb.timeToExist) {
                    bomb.move(deltaCurrentFrame);
                }
                bomb.delta += deltaCurrentFrame;
            }

            // bomb assembly in a snake
            for (NodeOfSnake node: snake.SnakeArray) {
                if (node.typeOfNode == 4) {
                    // While a bomb is held, the build timer is pinned to now, so the next build
                    // time starts once bombCreated is cleared.
                    if (!node.bombCreated) {
                        if (delta - node.deltaForBombCreation > node.timeForBombToCreate * (1.0f - snake.getModuleBonus(5) / 100.0f)) {
                            node.bombCreated = true;
                            node.deltaForBombCreation = delta;
                        }
                    } else {
                        node.deltaForBombCreation = delta;
                    }
                }
            }

            // Corpses expire 150 ms after death, a boss after 1750 ms. Until then normal corpses
            // keep moving and their death explosion is re-centred on them each frame; a boss
            // corpse stays where it died.
            i = killedEnemiesArray.listIterator();
            while (i.hasNext()) {
                AbstractEnemy enemy = (AbstractEnemy) i.next();
                enemy.deltaForAnimation += deltaCurrentFrame;

                if ((delta - enemy.delta >= TIME_KILLED_ENEMIES_EXIST && enemy.getClass() != BossRounded.class) ||
                        (delta - enemy.delta >= TIME_KILLED_BOSS_EXIST && enemy.getClass() == BossRounded.class)) {
                    i.remove();
                } else {
                    if (enemy.getClass() != BossRounded.class) {
                        enemy.move(deltaCurrentFrame);

                        enemy.afterDeathExplosion.rect.x = enemy.xCoord + enemy.size / 2 - enemy.afterDeathExplosion.rect.width / 2;
                        enemy.afterDeathExplosion.rect.y = enemy.yCoord + enemy.size / 2 - enemy.afterDeathExplosion.rect.height / 2;
                    }
                }
            }
            for (AbstractEnemy enemy: EnemyArray) {
                enemy.deltaForAnimation += deltaCurrentFrame;
            }
            // A boss uses delta as a running timer rather than a stamp, and deltaForShooting
            // counts time since its last volley.
            for (AbstractEnemy enemy: EnemyArray) {
                if (enemy.getClass() == BossRounded.class) {
                    enemy.delta = enemy.delta + deltaCurrentFrame;
                    ((BossRounded)enemy).deltaForShooting += deltaCurrentFrame;
                }
            }

            // No wave enemies appear during the MERCURY tutorial case of isPastMercuryTutorial.
            if (isPastMercuryTutorial()) {
                spawnEnemies();
            }

            fireWeapons();

            updateMissiles();

            // Enemies move first, then overlaps are flagged, then each enemy's look is eased.
            for (AbstractEnemy enemy: EnemyArray) {
                enemy.move(deltaCurrentFrame);
            }
            resolveEnemyOverlaps();
            // A flagged enemy shrinks by 0.2 scale and fades by 0.4 opacity per 400 ms, down to
            // 0.8 and 0.6.
            for (AbstractEnemy enemy: EnemyArray) {
                if (enemy.anotherEnemyOverlap && (enemy.scale > 0.8f || enemy.opacity > 0.6)) {
                    enemy.scale = (float) (enemy.scale - 0.2 * deltaCurrentFrame / 400.0);
                    enemy.opacity = (float) (enemy.opacity - 0.4 * deltaCurrentFrame / 400.0);
                    if (enemy.scale < 0.8) {enemy.scale = 0.8f;}
                    if (enemy.opacity < 0.6f) {enemy.opacity = 0.6f;}
                }
                // An enemy with no overlap grows back at 0.2 scale and 0.6 opacity per 400 ms. A
                // new enemy starts at scale 0.5, so it reaches 1 after about 1000 ms; only then is
                // justAppeared cleared, and only after that does body contact with the snake
                // count.
                if (!enemy.anotherEnemyOverlap && (enemy.scale < 1 || enemy.opacity < 1.0)) {
                    enemy.scale = (float) (enemy.scale + 0.2 * deltaCurrentFrame / 400.0);
                    enemy.opacity = (float) (enemy.opacity + 0.6 * deltaCurrentFrame / 400.0);
                    if (enemy.scale > 1.0) {
                        enemy.scale = 1;
                        if (enemy.justAppeared) {
                            enemy.justAppeared = false;
                        }
                    }
                    if (enemy.opacity > 1) {enemy.opacity = 1f;}
                }
            }

            // Runs after enemies have moved so triggers use their new rectangles; the bombs go off
            // on the next update.
            triggerBombsNearEnemies();

            // Runs last so enemies pushed off the field this frame are pulled back before drawing.
            keepEnemiesInBounds();
        }

        // Drill mode lasts 4500 ms plus 1000 ms per point of module bonus 9 after the drill bonus
        // was collected.
        if (snake.drillMode) {
            if ((delta - snake.deltaForDrillMode) >= 4500.0f + snake.getModuleBonus(9) * 1000.0f) {
                snake.drillMode = false;
            }
        }

        // Once per second of game time, and not while dying, the shield is refilled and capped at
        // the snake's maximum health.
        if ((delta - deltaForEnergeticField) >= 1000 && !initiateSnakeDeath) {
            double shieldGained = 0;
            for (NodeOfSnake currentNode: snake.SnakeArray) {
                if (currentNode.typeOfNode == 2) {
                    // Each type-2 node adds its own rate plus module bonus 10, so two nodes of
                    // rate 3 with a bonus of 1 add 8 per second.
                    shieldGained = currentNode.shieldGeneratedPerSecond + snake.getModuleBonus(10) + shieldGained;
                }
            }
            if (snake.getShieldCapacity() + shieldGained > snake.getMaxHealthOfSnake()) {
                snake.setShieldCapacity(snake.getMaxHealthOfSnake());
            } else {
                snake.setShieldCapacity((shieldGained + snake.getShieldCapacity()));
            }
            deltaForEnergeticField = delta;
        }

        // Death is checked only while no ending has begun.
        if (!initiateSnakeDeath && !initiateLevelWin) {
            checkPlayerDeath();
        }

        // In career mode the win is checked each frame until it happens; state changes only after
        // the ending's delay has passed.
        if (!SnakeGame.settings.ClassicGameMode) {
            if (!initiateLevelWin) {
                checkLevelWin();
            } else {
                // delayForWinInCareer is 1000 ms, or 2000 ms on PLUTO, set by checkLevelWin.
                if (delta - deltaWhenWon >= delayForWinInCareer) {
                    state = 1;
                }
            }
            if (initiateSnakeDeath) {
                if (delta - deltaWhenDied >= delayForDeathInCareer) {
                    state = 2;
                }
            }
        }
    }

    /**
     * Bosses and their spheres are exempt; any other enemy outside x -0.5 to FIELD_WIDTH or y -0.5
     * to FIELD_HEIGHT is placed at (17, 9).
     */
    public void keepEnemiesInBounds() {
        for (AbstractEnemy enemy: EnemyArray) {
            if (enemy.getClass() != BossRounded.class && enemy.getClass() != SphereOfBossRounded.class) {
                if (enemy.xCoord < -0.5f || enemy.xCoord > FIELD_WIDTH || enemy.yCoord < -0.5f || enemy.yCoord > FIELD_HEIGHT) {
                    enemy.xCoord = FIELD_WIDTH / 2;
                    enemy.yCoord = FIELD_HEIGHT / 2;
                }
            }
        }
    }

    /**
     * Any enemy touching an untriggered bomb sets it off; the explosion itself runs in update.
     */
    public void triggerBombsNearEnemies() {
        for (int i = 0; i < EnemyArray.size(); i++) {
            for (Bomb bomb: BombArray) {
                if (bomb.state != 1) {
                    if (Collisions.overlaps(EnemyArray.get(i).rectangle, bomb.rectangle)) {
                        bomb.state = 1;
                        bomb.delta = 0;
                    }
                }
            }
        }
    }

    /**
     * Marks the older enemy of each overlapping pair, where older means a lower index in
     * EnemyArray, since enemies are appended when spawned. An enemy stops testing after its first
     * match, and already marked enemies are skipped. With three mutually overlapping enemies 0, 1
     * and 2, enemies 0 and 1 are marked and 2 is not.
     */
    public void resolveEnemyOverlaps() {
        for (AbstractEnemy enemy: EnemyArray) {
            enemy.anotherEnemyOverlap = false;
        }
        for (int i = 0; i < EnemyArray.size(); i++) {
            for (int j = 0; j < EnemyArray.size(); j++) {
                if (i == j) {
                } else {
                    if (EnemyArray.get(i).anotherEnemyOverlap) {
                        break;
                    }
                    if (EnemyArray.get(j).anotherEnemyOverlap) {
                        continue;
                    }
                    // Whichever loop order finds the pair, only the lower index is marked.
                    if (Collisions.overlaps(EnemyArray.get(i).rectangle, EnemyArray.get(j).rectangle)) {
                        if (i > j) {
                            EnemyArray.get(j).anotherEnemyOverlap = true;
                        } else if (j > i) {
                            EnemyArray.get(i).anotherEnemyOverlap = true;
                        }
                        break;
                    }
                }
            }
        }

    }

    /**
     * Deals the bomb's full damage once to every enemy in the blast area and kills those left at
     * zero health.
     */
    public void explodeBomb(Bomb bomb) {
        for (int i = 0; i < EnemyArray.size(); i++) {
            if (Collisions.overlaps(bomb.rectangleOfExplosion, EnemyArray.get(i).rectangle)) {
                // Damage is (bomb.damage + module bonus 2) * (1 + commander damage bonus),
                // truncated: 20 with a bonus of 5 and a commander bonus of 0.1 gives 27.
                EnemyArray.get(i).takeDamage((int) ((bomb.damage + snake.getModuleBonus(2)) * (1 + commander.getDamageBonus())));
                if (EnemyArray.get(i).health <= 0) {
                    if (EnemyArray.get(i) == enemySelected) {
                        enemySelected = null;
                    }
                    killEnemy(EnemyArray.get(i), true, null);
                    // killEnemy with a null iterator removes the enemy by value, so the index is
                    // stepped back to reach the enemy that moved into its place.
                    i--;
                }
            }
        }
    }

    /**
     * Each frame of the blast animation deals the same full bomb damage multiplied by this frame's
     * share of the animation length, so over the whole animation the blast deals about one more
     * full hit.
     */
    public void explodeBombOverTime(Bomb bomb, long DELTA_IN_MILLIS) {
        ListIterator i = EnemyArray.listIterator();
        while (i.hasNext()) {
            AbstractEnemy enemy = (AbstractEnemy) i.next();
            boolean inExplosion = false;
            if (Collisions.overlaps(enemy.rectangle, bomb.rectangleOfExplosion)) {
                inExplosion = true;
            }
            if (inExplosion) {
                // The full damage is truncated to int before the share is applied, and the product
                // is truncated again.
                enemy.takeDamage((int) ((float) ((int) ((bomb.damage + snake.getModuleBonus(2)) * (1 + commander.getDamageBonus()))) * (DELTA_IN_MILLIS / (Assets.snakeBombExplosionAnimation.frameDuration * Assets.snakeBombExplosionAnimation.keyFrames.length))));
                if (enemy.health <= 0) {
                    if (enemy == enemySelected) {
                        enemySelected = null;
                    }
                    killEnemy(enemy, true, i);
                    // A boss also takes its spheres out of EnemyArray, so the walk goes on with a
                    // new iterator at the same place.
                    i = EnemyArray.listIterator(Math.min(i.nextIndex(), EnemyArray.size()));
                }
            }
        }
    }

    /**
     * The level is won when no wave is left, no enemy is alive and the last wave was reached;
     * totalNumberOfWaves stays 0 for SOLAR_SYSTEM while numberOfCurrentWave starts at 1, so that
     * planet never gets here. The win banks field modules, saves progress to the active slot,
     * reports the finish and unlocks achievements.
     */
    public void checkLevelWin() {
        if (arrayOfEnemyWaves.size() == 0 && EnemyArray.size() == 0 && numberOfCurrentWave == totalNumberOfWaves) {
            // Modules still lying on the field go into the snake's inventory; drill bonuses are
            // simply removed.
            ListIterator i = BonusArray.listIterator();
            while (i.hasNext()) {
                Bonus bonus = (Bonus) i.next();
                if (bonus.getClass() == Module.class) {
                    snake.inventoryModuleArray.add((Module) bonus);
                }
                i.remove();
            }
            // Apples vanish so nothing can be eaten during the win delay.
            AppleArray.clear();
            Settings.gamesSinceFullscreen += 1;
            initiateLevelWin = true;
            deltaWhenWon = delta;
            // The win plays in slow motion; updateEffects ends it after 4500 ms of real time.
            isSlowMotionEnabled = true;
            String planet;
            if (SnakeGame.settings.isHardcore) {
                planet = SnakeGame.settings.planetChosenHardcore;
            } else {
                planet = SnakeGame.settings.planetChosen;
            }
            if (planet.equals("PLUTO")) {
                delayForWinInCareer = 2000;
            } else {
                delayForWinInCareer = 1000;
            }
            if (SnakeGame.settings.isHardcore) {
                String X2;
                if (SnakeGame.settings.isOnX2Hardcore) {
                    X2 = "X2";
                } else {
                    X2 = "";
                }
                SnakeGame.actions.logEvent("Career", "Finished", "Hardcore" + X2 + "-" + planet);
            } else {
                String X2;
                if (SnakeGame.settings.isOnX2) {
                    X2 = "X2";
                } else {
                    X2 = "";
                }
                SnakeGame.actions.logEvent("Career", "Finished", "Normal" + X2 + "-" + planet);
            }

            // achievement
            SnakeGame.settings.achievementFirstSteps = true;
            // The snake, score and commander of this world become the saved ones for the active
            // slot, and the planet is marked as completed, in the X2 set too when X2 is on.
            if (SnakeGame.settings.isHardcore) {
                SnakeGame.settings.snakeHardcore = snake;
                SnakeGame.settings.setScoreHardcore(getScore());
                SnakeGame.settings.commanderHardcore = commander;
                SnakeGame.settings.PLANETS_COMPLETED_HARDCORE.add(planet);
                if (SnakeGame.settings.isOnX2Hardcore) {
                    SnakeGame.settings.PLANETS_COMPLETED_X2_HARDCORE.add(planet);
                }
                // Completing the second-to-last key in Settings.planetKeys earns the defender
                // achievement for the slot and X2 setting.
                if (planet.equals(Settings.planetKeys[Settings.planetKeys.length - 2])) {
                    if (SnakeGame.settings.isOnX2Hardcore) {
                        SnakeGame.settings.achievementHardcoreDefenderX2 = true;
                    } else {
                        SnakeGame.settings.achievementHardcoreDefenderX1 = true;
                    }
                }
            } else {
                SnakeGame.settings.snake = snake;
                SnakeGame.settings.setScore(getScore());
                SnakeGame.settings.commander = commander;
                SnakeGame.settings.PLANETS_COMPLETED.add(planet);
                if (SnakeGame.settings.isOnX2) {
                    SnakeGame.settings.PLANETS_COMPLETED_X2.add(planet);
                }
                if (planet.equals(Settings.planetKeys[Settings.planetKeys.length - 2])) {
                    if (SnakeGame.settings.isOnX2) {
                        SnakeGame.settings.achievementSpaceDefenderX2 = true;
                    } else {
                        SnakeGame.settings.achievementSpaceDefenderX1 = true;
                    }
                }
            }

            // checking achievements
            if (SnakeGame.actions.isSignedIn()) {
                if (SnakeGame.settings.achievementFirstSteps) {
                    SnakeGame.actions.unlockFirstSteps();
                    SnakeGame.settings.achievementFirstSteps = false;
                }
                if (SnakeGame.settings.achievementSpaceDefenderX1) {
                    SnakeGame.actions.unlockSpaceDefenderX1();
                    SnakeGame.settings.achievementSpaceDefenderX1 = false;
                }
                if (SnakeGame.settings.achievementSpaceDefenderX2) {
                    SnakeGame.actions.unlockSpaceDefenderX2();
                    SnakeGame.settings.achievementSpaceDefenderX2 = false;
                }
                if (SnakeGame.settings.achievementHardcoreDefenderX1) {
                    SnakeGame.actions.unlockHardcoreDefenderX1();
                    SnakeGame.settings.achievementHardcoreDefenderX1 = false;
                }
                if (SnakeGame.settings.achievementHardcoreDefenderX2) {
                    SnakeGame.actions.unlockHardcoreDefenderX2();
                    SnakeGame.settings.achievementHardcoreDefenderX2 = false;
                }
            }
            // The slot's saved world is cleared before saveAll runs.
            if (SnakeGame.settings.isHardcore) {
                Settings.hardcoreWorld = null;
            } else {
                Settings.normalWorld = null;
            }
            SnakeGame.saveAll();
        }
    }

    /**
     * The snake always moves, also during a win or death delay; eating, bonuses and collisions
     * stop once an ending has begun.
     */
    public void updateSnake(int DELTA_IN_MILLIS) {
        snake.moveSnake(DELTA_IN_MILLIS);

        if (!initiateSnakeDeath && !initiateLevelWin) {
            eatApples();

            if (!SnakeGame.settings.ClassicGameMode) {
                collectBonuses();
            }

            // snake handle collision
            if (!snake.drillMode) {
                // Drill mode turns off the snake's own collision handling.
                snake.handleCollisions(delta, deltaCurrentFrame, ExplosionArray);
            }

            if (!SnakeGame.settings.ClassicGameMode) {
                handleEnemyCollisions();
            }
        }

    }

    /**
     * Converts the head's movement into parallax scrolling of two star layers whose 10x10 tile
     * grids in Assets are rotated when an offset leaves its window. The grids are static, so the
     * rotation is shared by everything that draws them.
     */
    public void updateBackground(int DELTA_IN_MILLIS) {
        // A head jump of more than one cell in a frame is not treated as movement: resetting the
        // stored position first makes that frame's shift zero.
        if (Math.abs(snake.SnakeArray.get(0).x - xTempForBackground) > 1) {
            xTempForBackground = snake.SnakeArray.get(0).x;
        }
        if (Math.abs(snake.SnakeArray.get(0).y - yTempForBackground) > 1) {
            yTempForBackground = snake.SnakeArray.get(0).y;
        }
        // With the head moving 0.24 cells right, the still layer moves 0.02 and the moving layer
        // 0.04.
        xShiftOfSnakeForBackground = xShiftOfSnakeForBackground + (snake.SnakeArray.get(0).x - xTempForBackground);
        yShiftOfSnakeForBackground = yShiftOfSnakeForBackground + (snake.SnakeArray.get(0).y - yTempForBackground);
        xTempForBackground = snake.SnakeArray.get(0).x;
        yTempForBackground = snake.SnakeArray.get(0).y;

        // stars
        backgroundStars.x += xShiftOfSnakeForBackground / 12;
        backgroundMovingStars.x += xShiftOfSnakeForBackground / 6;
        xShiftOfSnakeForBackground = 0;
        backgroundStars.y += yShiftOfSnakeForBackground / 12;
        backgroundMovingStars.y += yShiftOfSnakeForBackground / 6;
        yShiftOfSnakeForBackground = 0;

        // background stars
        if (backgroundStars.x <= 0) {
            // The offset must stay in (0, 40 - width], which is (0, 6] for the 34-wide field.
            // Reaching 0 adds 4 and moves the last tile column to the front, shifting the others
            // one column right; the second index of starTiles is the column.
            backgroundStars.x += 4;
            com.badlogic.gdx.graphics.g2d.TextureRegion[] wrappedTiles = new com.badlogic.gdx.graphics.g2d.TextureRegion[10];
            for (int i = 0; i < 10; i++) {
                wrappedTiles[i] = Assets.starTiles[i][9];
            }
            for (int i = 9; i > 0; i--) {
                for (int j = 0; j < 10; j++) {
                    Assets.starTiles[j][i] = Assets.starTiles[j][i-1];
                }
            }
            for (int i = 0; i < 10; i++) {
                Assets.starTiles[i][0] = wrappedTiles[i];
            }
        }
        // Past the upper bound the offset drops by 4 and the first column moves to the end.
        if (backgroundStars.x > 40 - backgroundStars.width) {
            backgroundStars.x -= 4;
            com.badlogic.gdx.graphics.g2d.TextureRegion[] wrappedTiles = new com.badlogic.gdx.graphics.g2d.TextureRegion[10];
            for (int i = 0; i < 10; i++) {
                wrappedTiles[i] = Assets.starTiles[i][0];
            }
            for (int i = 0; i < 9; i++) {
                for (int j = 0; j < 10; j++) {
                    Assets.starTiles[j][i] = Assets.starTiles[j][i+1];
                }
            }
            for (int i = 0; i < 10; i++) {
                Assets.starTiles[i][9] = wrappedTiles[i];
            }
        }
        // Vertically the same is done with rows, the first index: at 0 the first row moves to the
        // end.
        if (backgroundStars.y <= 0) {
            backgroundStars.y += 4;
            com.badlogic.gdx.graphics.g2d.TextureRegion[] wrappedTiles = new com.badlogic.gdx.graphics.g2d.TextureRegion[10];
            for (int i = 0; i < 10; i++) {
                wrappedTiles[i] = Assets.starTiles[0][i];
            }
            for (int i = 0; i < 9; i++) {
                for (int j = 0; j < 10; j++) {
                    Assets.starTiles[i][j] = Assets.starTiles[i+1][j];
                }
            }
            for (int i = 0; i < 10; i++) {
                Assets.starTiles[9][i] = wrappedTiles[i];
            }
        }
        // Past the vertical bound the last row moves to the front.
        if (backgroundStars.y > 40 - backgroundStars.height) {
            backgroundStars.y -= 4;
            com.badlogic.gdx.graphics.g2d.TextureRegion[] wrappedTiles = new com.badlogic.gdx.graphics.g2d.TextureRegion[10];
            for (int i = 0; i < 10; i++) {
                wrappedTiles[i] = Assets.starTiles[9][i];
            }
            for (int i = 9; i > 0; i--) {
                for (int j = 0; j < 10; j++) {
                    Assets.starTiles[i][j] = Assets.starTiles[i-1][j];
                }
            }
            for (int i = 0; i < 10; i++) {
                Assets.starTiles[0][i] = wrappedTiles[i];
            }
        }

        // moving stars
        if (backgroundMovingStars.x <= 0) {
            // The moving layer wraps exactly like the still layer, using its own tile grid.
            backgroundMovingStars.x += 4;
            com.badlogic.gdx.graphics.g2d.TextureRegion[] wrappedTiles = new com.badlogic.gdx.graphics.g2d.TextureRegion[10];
            for (int i = 0; i < 10; i++) {
                wrappedTiles[i] = Assets.movingStarTiles[i][9];
            }
            for (int i = 9; i > 0; i--) {
                for (int j = 0; j < 10; j++) {
                    Assets.movingStarTiles[j][i] = Assets.movingStarTiles[j][i-1];
                }
            }
            for (int i = 0; i < 10; i++) {
                Assets.movingStarTiles[i][0] = wrappedTiles[i];
            }
        }
        if (backgroundMovingStars.x > 40 - backgroundMovingStars.width) {
            backgroundMovingStars.x -= 4;
            com.badlogic.gdx.graphics.g2d.TextureRegion[] wrappedTiles = new com.badlogic.gdx.graphics.g2d.TextureRegion[10];
            for (int i = 0; i < 10; i++) {
                wrappedTiles[i] = Assets.movingStarTiles[i][0];
            }
            for (int i = 0; i < 9; i++) {
                for (int j = 0; j < 10; j++) {
                    Assets.movingStarTiles[j][i] = Assets.movingStarTiles[j][i+1];
                }
            }
            for (int i = 0; i < 10; i++) {
                Assets.movingStarTiles[i][9] = wrappedTiles[i];
            }
        }
        if (backgroundMovingStars.y <= 0) {
            backgroundMovingStars.y += 4;
            com.badlogic.gdx.graphics.g2d.TextureRegion[] wrappedTiles = new com.badlogic.gdx.graphics.g2d.TextureRegion[10];
            for (int i = 0; i < 10; i++) {
                wrappedTiles[i] = Assets.movingStarTiles[0][i];
            }
            for (int i = 0; i < 9; i++) {
                for (int j = 0; j < 10; j++) {
                    Assets.movingStarTiles[i][j] = Assets.movingStarTiles[i+1][j];
                }
            }
            for (int i = 0; i < 10; i++) {
                Assets.movingStarTiles[9][i] = wrappedTiles[i];
            }
        }
        if (backgroundMovingStars.y > 40 - backgroundMovingStars.height) {
            backgroundMovingStars.y -= 4;
            com.badlogic.gdx.graphics.g2d.TextureRegion[] wrappedTiles = new com.badlogic.gdx.graphics.g2d.TextureRegion[10];
            for (int i = 0; i < 10; i++) {
                wrappedTiles[i] = Assets.movingStarTiles[9][i];
            }
            for (int i = 9; i > 0; i--) {
                for (int j = 0; j < 10; j++) {
                    Assets.movingStarTiles[i][j] = Assets.movingStarTiles[i-1][j];
                }
            }
            for (int i = 0; i < 10; i++) {
                Assets.movingStarTiles[0][i] = wrappedTiles[i];
            }
        }
    }

    /**
     * Fires the head, then every shooting node, then each enemy by type, and advances
     * EnemyElectric through its cycle.
     */
    public void fireWeapons() {
        // Snake weapons
        if ((!snake.SnakeArray.get(0).exploded) && (delta - snake.SnakeArray.get(0).delta >= 1000.0f * (1.0f - snake.getModuleBonus(7) / 100.0f) * (1.0f - commander.getFireRateBonus()) / NodeOfSnake.getRateOfFire(0, snake.SnakeArray.get(0).level))) {
            // The head only shoots at a selected enemy.
            if (enemySelected != null) {
                MissileArray.add(new MissileOfSnake(snake.SnakeArray.get(0).x + 0.5f - 0.42f, snake.SnakeArray.get(0).y + 0.5f - 0.42f, enemySelected, snake.SnakeArray.get(0).damage, this));
            }
            // The timer restarts even when no enemy is selected, so the first shot after a
            // selection can wait up to one interval.
            snake.SnakeArray.get(0).delta = delta;
        }

        // Shooting nodes are type 3 and use module bonus 6 in the same interval formula.
        for (NodeOfSnake node: snake.SnakeArray) {
            if (node.typeOfNode == 3) {
                if (!node.exploded) {
                    // As with the head, the timer restarts whether or not a shot was made,
                    // including when the field is empty.
                    if (delta - node.delta >= 1000.0f * (1.0f - snake.getModuleBonus(6) / 100.0f) * (1.0f - commander.getFireRateBonus()) / NodeOfSnake.getRateOfFire(3, node.level)) {
                        if (EnemyArray.size() > 0) {
                            if (enemySelected != null) {
                                MissileArray.add(new MissileOfShootingNode(node.x, node.y, enemySelected, node.damage, this));
                            } else {
                                // Without a selection, a node keeps its own target until that
                                // target dies, then takes the first enemy no node is aiming at.
                                if (node.targetEnemy == null || node.targetEnemy.dead) {
                                    boolean enemyFree;
                                    for (AbstractEnemy enemy: EnemyArray) {
                                        enemyFree = true;
                                        for (NodeOfSnake snakeNode: snake.SnakeArray) {
                                            if (snakeNode.targetEnemy == enemy) {
                                                enemyFree = false;
                                            }
                                        }
                                        if (enemyFree) {
                                            node.targetEnemy = enemy;
                                            break;
                                        }
                                    }
                                    // If every enemy is already someone's target, a random one is
                                    // taken.
                                    if (node.targetEnemy == null || node.targetEnemy.dead) {
                                        node.targetEnemy = EnemyArray.get(randomNumber.nextInt(EnemyArray.size()));
                                    }

                                    MissileArray.add(new MissileOfShootingNode(node.x, node.y, node.targetEnemy, node.damage, this));
                                } else {
                                    MissileArray.add(new MissileOfShootingNode(node.x, node.y, node.targetEnemy, node.damage, this));
                                }
                            }
                        }
                        node.delta = delta;
                    }
                }
            }
        }

        // enemies weapons
        for (AbstractEnemy enemy: EnemyArray) {
            // In MOVE_MODE 2 a boss fires every 80 ms from each living sphere; in MOVE_MODE 1 it
            // fires four cannon missiles every 100 ms.
            if (enemy.getClass() == BossRounded.class) {
                if (((BossRounded)enemy).MOVE_MODE == 2) {
                    if (((BossRounded)enemy).deltaForShooting > 80) {
                        for (int i = 0; i < ((BossRounded)enemy).sphereArray.length; i++) {
                            if (((BossRounded)enemy).sphereArray[i] != null) {
                                // Sphere i fires at boss.angle + 72 * i degrees, converted to
                                // radians, from a point a third of the sphere's size from its
                                // centre in that direction.
                                MissileArray.add(new MissileOfRoundedBossSphere(((BossRounded)enemy).sphereArray[i].centerPos.x + (float)(((BossRounded)enemy).sphereArray[i].rectangle.width / 3 * Math.cos(((((BossRounded) enemy).angle + i * 72)) / 360 * 2 * Math.PI)) - 0.3195f, ((BossRounded)enemy).sphereArray[i].centerPos.y + (float)(((BossRounded)enemy).sphereArray[i].rectangle.height / 3 * Math.sin(((((BossRounded) enemy).angle + i * 72)) / 360 * 2 * Math.PI)) - 0.3195f, ((BossRounded) enemy).angle + i * 72, i, ((BossRounded)enemy).sphereArray[i]));
                            }
                        }
                        ((BossRounded)enemy).deltaForShooting = 0;
                    }
                } else if (((BossRounded)enemy).MOVE_MODE == 1) {
                    if (((BossRounded)enemy).deltaForShooting > 100) {
                        MissileArray.add(new MissileOfBossRoundedCanon(((BossRounded)enemy).xCoord - 0.2f, ((BossRounded)enemy).yCoord + 0.2f, (byte) 3, 0, ((BossRounded)enemy)));
                        MissileArray.add(new MissileOfBossRoundedCanon(((BossRounded)enemy).xCoord + ((BossRounded)enemy).size / 2 - 0.42f, ((BossRounded)enemy).yCoord - 0.84f, (byte) 1, 0, ((BossRounded)enemy)));
                        MissileArray.add(new MissileOfBossRoundedCanon(((BossRounded)enemy).xCoord - 0.2f, ((BossRounded)enemy).yCoord + ((BossRounded)enemy).size - 0.84f - 0.2f, (byte) 3, 0, ((BossRounded)enemy)));
                        MissileArray.add(new MissileOfBossRoundedCanon(((BossRounded)enemy).xCoord + ((BossRounded)enemy).size / 2 - 0.42f, ((BossRounded)enemy).yCoord + ((BossRounded)enemy).size, (byte) 0, 0, ((BossRounded)enemy)));
                        ((BossRounded)enemy).deltaForShooting = 0;
                    }
                }
            }
            // Enemy and EnemyDirectShooting fire when their class interval has passed since their
            // last shot. The interval is 1000 / the per-level shooting rate, in
            // ms.
            if ((enemy.getClass() == Enemy.class && delta - enemy.delta >= (1000.0 / Enemy.getShootingRate(enemy.level))) || (enemy.getClass() == EnemyDirectShooting.class && delta - enemy.delta >= (1000.0 / EnemyDirectShooting.getShootingRate(enemy.level)))) {
                // Level 1 fires one missile from the enemy's corner. Level 2 fires two from points
                // 0.42 of its size left and right of the centre. Level 3 fires three from points
                // 0.42 of its size from the centre, 120 degrees apart: straight up and down-left
                // and down-right, using 0.87 and 0.5 as the sine and cosine offsets. Every missile
                // aims at the head's position at firing time.
                if (enemy.getClass() == Enemy.class) {
                    if (enemy.level == 1) {
                        MissileArray.add(new MissileOfEnemy(enemy.xCoord, enemy.yCoord, snake.SnakeArray.get(0).x, snake.SnakeArray.get(0).y, delta, enemy, snake));
                    }

                    if (enemy.level == 2) {
                        MissileArray.add(new MissileOfEnemy(enemy.xCoord + enemy.size / 2 - enemy.size * 0.42f - MissileOfEnemy.missileSize / 2, enemy.yCoord + enemy.size / 2 - MissileOfEnemy.missileSize / 2, snake.SnakeArray.get(0).x, snake.SnakeArray.get(0).y, delta, enemy, snake));
                        MissileArray.add(new MissileOfEnemy(enemy.xCoord + enemy.size / 2 + enemy.size * 0.42f - MissileOfEnemy.missileSize / 2, enemy.yCoord + enemy.size / 2 - MissileOfEnemy.missileSize / 2, snake.SnakeArray.get(0).x, snake.SnakeArray.get(0).y, delta, enemy, snake));
                    }

                    if (enemy.level == 3) {
                        MissileArray.add(new MissileOfEnemy(enemy.xCoord + enemy.size / 2 - MissileOfEnemy.missileSize / 2, enemy.yCoord + enemy.size / 2 - MissileOfEnemy.missileSize / 2 + enemy.size * 0.42f, snake.SnakeArray.get(0).x, snake.SnakeArray.get(0).y, delta, enemy, snake));
                        MissileArray.add(new MissileOfEnemy(enemy.xCoord + enemy.size / 2 - MissileOfEnemy.missileSize / 2 - 0.87f * enemy.size * 0.42f, enemy.yCoord + enemy.size / 2 - MissileOfEnemy.missileSize / 2 - 0.5f * enemy.size * 0.42f, snake.SnakeArray.get(0).x, snake.SnakeArray.get(0).y, delta, enemy, snake));
                        MissileArray.add(new MissileOfEnemy(enemy.xCoord + enemy.size / 2 - MissileOfEnemy.missileSize / 2 + 0.87f * enemy.size * 0.42f, enemy.yCoord + enemy.size / 2 - MissileOfEnemy.missileSize / 2 - 0.5f * enemy.size * 0.42f, snake.SnakeArray.get(0).x, snake.SnakeArray.get(0).y, delta, enemy, snake));
                    }

                    enemy.delta = delta;
                }

                // A direct-shooting enemy fires one missile in its fixed direction from its
                // centre.
                if (enemy.getClass() == EnemyDirectShooting.class) {
                    MissileArray.add(new MissileOfEnemyDirectShooting(enemy.xCoord + enemy.size / 2 - 0.5f, enemy.yCoord + enemy.size / 2 - 0.5f, ((EnemyDirectShooting)enemy).direction, 0, enemy));

                    enemy.delta = delta;
                }
            }

            // scate
            if (enemy.getClass() == EnemyScate.class) {
                // An EnemyScate drains the snake only within 5 units and 20 degrees of its target,
                // while ready or within 1000 ms after its stamp. The first drain while ready
                // stamps the time, giving a 1000 ms burst; 5000 ms after the stamp it is ready
                // again.
                if (((EnemyScate)enemy).readyToShoot || (delta - enemy.delta <= 1000 && delta - enemy.delta >= 0)) {
                    // Drain is enemy.damage per second scaled by the frame length, and none is
                    // taken in drill mode.
                    if ((((EnemyScate) enemy).getDistanceToTarget() > 5.0f) || (Math.abs(((EnemyScate) enemy).getAngleDifference()) > 20.0f)) {

                    } else {
                        if (!snake.drillMode) {
                            snake.takeDamage(enemy.damage * deltaCurrentFrame / 1000.0f);
                        }
                        if (((EnemyScate)enemy).readyToShoot) {
                            ((EnemyScate)enemy).delta = delta;
                            ((EnemyScate)enemy).readyToShoot = false;
                        }
                    }
                } else if (enemy.getClass() == EnemyScate.class && delta - enemy.delta >= 5000){
                    ((EnemyScate)enemy).readyToShoot = true;
                }
                // spawnEnemies stamps a new EnemyScate 2000 ms into the future; once the clock is
                // within 500 ms of that stamp it becomes ready, so its first burst can come 1500
                // ms after it appears.
                if (enemy.getClass() == EnemyScate.class && delta - enemy.delta < 0 && delta - enemy.delta >= -500) {
                    ((EnemyScate)enemy).readyToShoot = true;
                }
            }

            // EnemyElectric cycles on its animation clock: state 1 at 4000 ms, 2 at 4500, 3 at
            // 5000, and back to 0 with a reset at 7000. In state 3 handleEnemyCollisions makes its
            // field destroy snake missiles and hurt the snake, so the field is up for 2 of every 7
            // seconds. Only one step is taken per frame.
            if (enemy.getClass() == EnemyElectric.class) {
                if (((EnemyElectric)enemy).state == 0 && enemy.deltaForAnimation >= 4000) {
                    ((EnemyElectric)enemy).state = 1;
                } else if (((EnemyElectric)enemy).state == 1 && enemy.deltaForAnimation >= 4500) {
                    ((EnemyElectric)enemy).state = 2;
                } else if (((EnemyElectric)enemy).state == 2 && enemy.deltaForAnimation >= 5000) {
                    ((EnemyElectric)enemy).state = 3;
                } else if (((EnemyElectric)enemy).state == 3 && enemy.deltaForAnimation >= 7000) {
                    ((EnemyElectric)enemy).state = 0;
                    enemy.deltaForAnimation = 0;
                }
            }
        }
    }

    /**
     * Moves every missile by the time since the previous call, tests each against its targets,
     * then resolves missile-on-missile hits and drops missiles that left the field.
     */
    public void updateMissiles() {
        ListIterator i = MissileArray.listIterator();
        while (i.hasNext()) {
            AbstractMissile missile = (AbstractMissile) i.next();

            // deltaForMissile is set at the end of this method, so the step is the game time since
            // the previous frame.
            missile.move(this.delta - deltaForMissile);

            boolean missileHit = false;

            // enemy missile hits snake
            if (missile.getClass() == MissileOfEnemy.class || missile.getClass() == MissileOfEnemyDirectShooting.class || missile.getClass() == MissileOfBossRoundedCanon.class || missile.getClass() == MissileOfRoundedBossSphere.class) {
                missileHit = checkMissileHitSnake(missile);
            }

            // shooting node missile checking collisions with enemies
            if (missile.getClass() == MissileOfShootingNode.class && !missileHit) {
                missileHit = checkShootingNodeHit((MissileOfShootingNode) missile);
            }

            // snake missile checking collision with enemies
            if (missile.getClass() == MissileOfSnake.class && !missileHit) {
                missileHit = checkSnakeMissileHit((MissileOfSnake) missile);
            }

            // A hit missile leaves a 1.5 by 1.5 explosion centred on it and is taken out through
            // the iterator.
            if (missileHit) {
                ExplosionArray.add(new Explosion(missile.xCoord + missile.size / 2 - 0.75f, missile.yCoord + missile.size / 2 - 0.75f, 1.5f, 1.5f, (byte) 1));
                missile.dead = true;
                i.remove();
            }
        }

        // Runs after the hit checks, so a missile that struck its target this frame cannot also
        // cancel an opposing missile.
        resolveMissileCollisions();

        removeOffscreenMissiles();

        deltaForMissile = this.delta;
    }

    /**
     * Static and reused by every call and every World; both are cleared before each use.
     */
    private static ArrayList snakeMissileBuffer = new ArrayList<>();
    private static ArrayList enemyMissileBuffer = new ArrayList<>();

    /**
     * Lets snake and enemy missiles destroy each other in pairs: each snake missile cancels at
     * most one enemy missile, and that enemy missile leaves the buffer so it cannot be matched
     * twice. Both are marked dead, removed from MissileArray and replaced by one explosion.
     */
    public void resolveMissileCollisions() {
        snakeMissileBuffer.clear();
        enemyMissileBuffer.clear();

        for (int i = 0; i < MissileArray.size(); i++) {
            AbstractMissile missile = MissileArray.get(i);
            if (missile.getClass() == MissileOfSnake.class || missile.getClass() == MissileOfShootingNode.class) {
                snakeMissileBuffer.add(missile);
            } else if (missile.getClass() == MissileOfEnemy.class ||
                       missile.getClass() == MissileOfEnemyDirectShooting.class ||
                       missile.getClass() == MissileOfBossRoundedCanon.class ||
                       missile.getClass() == MissileOfRoundedBossSphere.class) {
                enemyMissileBuffer.add(missile);
            }
        }

        // Both buffers are walked from the end, so removing the matched enemy missile does not
        // disturb the indices still to come.
        for (int s = snakeMissileBuffer.size() - 1; s >= 0; s--) {
            AbstractMissile playerMissile = (AbstractMissile)snakeMissileBuffer.get(s);

            for (int e = enemyMissileBuffer.size() - 1; e >= 0; e--) {
                AbstractMissile enemyMissile = (AbstractMissile)enemyMissileBuffer.get(e);

                if (Collisions.overlaps(playerMissile.rectangle, enemyMissile.rectangle)) {
                    // The explosion is centred between the two missiles: half the corner offset is
                    // added to the player missile's centre. At (10, 5) and (10.4, 5.2) with size
                    // 0.84, its centre x is 10 + 0.42 + 0.2 = 10.62, midway between the centres
                    // 10.42 and 10.82.
                    float collisionCorrectionX = enemyMissile.xCoord - playerMissile.xCoord;
                    float collisionCorrectionY = enemyMissile.yCoord - playerMissile.yCoord;

                    ExplosionArray.add(new Explosion(playerMissile.xCoord + playerMissile.size / 2 + collisionCorrectionX / 2 - 0.75f,
                                                     playerMissile.yCoord + playerMissile.size / 2 + collisionCorrectionY / 2 - 0.75f,
                                                     1.5f,
                                                     1.5f,
                                                     (byte) 1));

                    playerMissile.dead = true;
                    enemyMissile.dead = true;

                    MissileArray.remove(playerMissile);
                    MissileArray.remove(enemyMissile);
                    // Only the enemy buffer is pruned; the outer loop moves on to the next snake
                    // missile by itself.
                    enemyMissileBuffer.remove(e);

                    break;
                }
            }
        }
    }

    /**
     * Spawns the current wave's next enemy when enough time has passed, and advances to the next
     * wave or ends the last one once the wave is empty.
     */
    public void spawnEnemies() {
        if (arrayOfEnemyWaves.size() != 0) {
            if (((EnemyWave) arrayOfEnemyWaves.get(0)).getEnemyCount() != 0) {
                float powerOfEnemy = 0;
                // The interval depends on the class and level of the enemy at the front of the
                // wave; SphereOfBossRounded is not listed because spheres enter with their boss.
                if (((AbstractEnemy) ((EnemyWave) arrayOfEnemyWaves.get(0)).arrayOfEnemies.get(0)).getClass() == Enemy.class) {
                    powerOfEnemy = Enemy.getPowerForLevel(((AbstractEnemy) ((EnemyWave) arrayOfEnemyWaves.get(0)).arrayOfEnemies.get(0)).level);
                } else if (((AbstractEnemy) ((EnemyWave) arrayOfEnemyWaves.get(0)).arrayOfEnemies.get(0)).getClass() == EnemyDirectShooting.class) {
                    powerOfEnemy = EnemyDirectShooting.getPowerForLevel(((AbstractEnemy) ((EnemyWave) arrayOfEnemyWaves.get(0)).arrayOfEnemies.get(0)).level);
                } else if (((AbstractEnemy) ((EnemyWave) arrayOfEnemyWaves.get(0)).arrayOfEnemies.get(0)).getClass() == EnemyElectric.class) {
                    powerOfEnemy = EnemyElectric.getPowerForLevel(((AbstractEnemy) ((EnemyWave) arrayOfEnemyWaves.get(0)).arrayOfEnemies.get(0)).level);
                } else if (((AbstractEnemy) ((EnemyWave) arrayOfEnemyWaves.get(0)).arrayOfEnemies.get(0)).getClass() == EnemyScate.class) {
                    powerOfEnemy = EnemyScate.getPowerForLevel(((AbstractEnemy) ((EnemyWave) arrayOfEnemyWaves.get(0)).arrayOfEnemies.get(0)).level);
                } else if (((AbstractEnemy) ((EnemyWave) arrayOfEnemyWaves.get(0)).arrayOfEnemies.get(0)).getClass() == BossRounded.class) {
                    powerOfEnemy = BossRounded.getPowerForLevel(((AbstractEnemy) ((EnemyWave) arrayOfEnemyWaves.get(0)).arrayOfEnemies.get(0)).level);
                }

                // Protects the division below from a rate near zero.
                if (rateOfAppearingEnemies < 0.01f) {
                    rateOfAppearingEnemies = 1;
                }
                // The wait is power / intensity * 1000 / rateOfAppearingEnemies ms: an enemy of
                // power 4 in a wave of intensity 0.4 waits 10000 ms, and at intensity 5 only 800
                // ms. A class not listed above has power 0 and spawns at once.
                if (delta - deltaForEnemyToAppear >= powerOfEnemy / ((EnemyWave) arrayOfEnemyWaves.get(0)).intensityOfWave * 1000.0f / rateOfAppearingEnemies) {
                    AbstractEnemy enemy = ((EnemyWave) arrayOfEnemyWaves.get(0)).removeNextEnemy();
                    enemy.delta = delta;
                    // An EnemyScate is stamped 2000 ms ahead; fireWeapons readies it once the
                    // clock is within 500 ms of that.
                    if (enemy.getClass() == EnemyScate.class) {
                        enemy.delta += 2000;
                    }
                    EnemyArray.add(enemy);
                    // With X2, health, maximum health and damage are doubled, for a boss's spheres
                    // too.
                    if (SnakeGame.settings.isHardcore ? SnakeGame.settings.isOnX2Hardcore : SnakeGame.settings.isOnX2) {
                        EnemyArray.get(EnemyArray.size() - 1).health *= 2.0f;
                        EnemyArray.get(EnemyArray.size() - 1).damage *= 2;
                        EnemyArray.get(EnemyArray.size() - 1).MAX_HEALTH *= 2.0f;

                        if (enemy.getClass() == BossRounded.class) {
                            for (int i = 0; i < ((BossRounded)enemy).sphereArray.length; i++) {
                                ((BossRounded) enemy).sphereArray[i].health *= 2.0f;
                                ((BossRounded) enemy).sphereArray[i].MAX_HEALTH *= 2.0f;
                                ((BossRounded) enemy).sphereArray[i].damage *= 2;
                            }
                        }
                    }
                    // Normal enemies start small and faint and grow in through the scale and
                    // opacity easing in update.
                    if (enemy.getClass() != BossRounded.class) {
                        EnemyArray.get(EnemyArray.size() - 1).scale = 0.5f;
                        EnemyArray.get(EnemyArray.size() - 1).opacity = 0.4f;
                    }

                    // A boss's spheres are added after it as separate enemies, so they move, take
                    // damage and die on their own.
                    if (enemy.getClass() == BossRounded.class) {
                        for (int i = 0; i < ((BossRounded)enemy).sphereArray.length; i++) {
                            EnemyArray.add(((BossRounded) enemy).sphereArray[i]);
                        }
                    }

                    deltaForEnemyToAppear = delta;
                }
            }

            // Once the wave has nothing left to spawn it is either the last wave or gives way to
            // the next.
            if (((EnemyWave) arrayOfEnemyWaves.get(0)).arrayOfEnemies.size() == 0) {
                String planet;
                if (SnakeGame.settings.isHardcore) {
                    planet = SnakeGame.settings.planetChosenHardcore;
                } else {
                    planet = SnakeGame.settings.planetChosen;
                }
                // The last wave of a normal planet is removed 5000 ms after its final spawn, which
                // lets checkLevelWin succeed once the field is clear; it is kept as tempEnemyWave
                // to fade out.
                if (numberOfCurrentWave >= totalNumberOfWaves && planet != "SOLAR_SYSTEM") {
                    if (delta - deltaForEnemyToAppear >= 5000) {
                        tempEnemyWave = (EnemyWave) arrayOfEnemyWaves.get(0);
                        arrayOfEnemyWaves.remove(0);
                    }
                } else {
                    // Otherwise, after the wave's delay, the wave number rises, the old wave goes
                    // to tempEnemyWave and a new one is appended; SOLAR_SYSTEM always takes this
                    // branch.
                    if (delta - deltaForEnemyToAppear >= ((EnemyWave) arrayOfEnemyWaves.get(0)).delayForWave) {
                        numberOfCurrentWave += 1;
                        tempEnemyWave = (EnemyWave) arrayOfEnemyWaves.get(0);
                        deltaForEnemyToAppear = delta;
                        arrayOfEnemyWaves.remove(0);
                        createWavesForPlanet();
                    }
                }
            }
        }
    }

    /**
     * At zero health, classic mode ends at once. Career mode starts a staged death: slow motion, a
     * slowed snake, exploding nodes, a reported event, and either wiping hardcore progress or
     * recording survival results; state becomes 2 in update after delayForDeathInCareer.
     */
    public void checkPlayerDeath() {
        if (snake.getHealthOfSnake() <= 0) {
            // Classic mode counts the game and saves settings straight away.
            if (SnakeGame.settings.ClassicGameMode) {
                state = 2;
                SnakeGame.settings.classicGamesPlayed += 1;
                SnakeGame.saveSettings();
            } else {

                Settings.screensSinceFullscreen += 1;

                // Setting this flag stops update from checking death again.
                initiateSnakeDeath = true;
                deltaWhenDied = delta;
                isSlowMotionEnabled = true;
                // The snake keeps moving during the death delay, at one eighth of its speed.
                snake.SPEED_OF_SNAKE /= 8;

                // The delay is the bomb animation length plus 50 ms per node, which covers the
                // staggered node explosions below; ten nodes add 500 ms.
                delayForDeathInCareer = (int) (Assets.snakeBombExplosionAnimation.frameDuration * Assets.snakeBombExplosionAnimation.keyFrames.length + snake.SnakeArray.size() * 50);

                // snake explosion
                for (int i = 0; i < snake.SnakeArray.size(); i++) {
                    // One type-4 explosion per node, each starting 50 ms later than the one before
                    // from the head, so the snake blows up head to tail; snakesNodeNumber lets
                    // update mark that node exploded.
                    ExplosionArray.add(new Explosion(snake.SnakeArray.get(i).rectangle.x + (snake.SnakeArray.get(i).rectangle.width) / 2 - 1.25f, snake.SnakeArray.get(i).rectangle.y + (snake.SnakeArray.get(i).rectangle.height) / 2 - 1.25f, 2.5f, 2.5f, (byte) 4));
                    ExplosionArray.get(ExplosionArray.size() - 1).delta = i * (-50);
                    ExplosionArray.get(ExplosionArray.size() - 1).snakesNodeNumber = i;
                }

                String planet;
                if (SnakeGame.settings.isHardcore) {
                    planet = SnakeGame.settings.planetChosenHardcore;
                } else {
                    planet = SnakeGame.settings.planetChosen;
                }
                int solarSystemWaves;
                if (SnakeGame.settings.isHardcore) {
                    solarSystemWaves = SnakeGame.settings.solarSystemWavesFinishedHardcore;
                } else {
                    solarSystemWaves = SnakeGame.settings.solarSystemWavesFinished;
                }

                if (SnakeGame.settings.isHardcore) {
                    String X2;
                    if (SnakeGame.settings.isOnX2Hardcore) {
                        X2 = "X2";
                    } else {
                        X2 = "";
                    }
                    SnakeGame.actions.logEvent("Career", "Died", "Hardcore" + X2 + "-" + planet);
                } else {
                    String X2;
                    if (SnakeGame.settings.isOnX2) {
                        X2 = "X2";
                    } else {
                        X2 = "";
                    }
                    SnakeGame.actions.logEvent("Career", "Died", "Normal" + X2 + "-" + planet);
                }

                // Dying in hardcore wipes that slot: score 0, a new commander and snake, no
                // completed planets and no survival record.
                if (SnakeGame.settings.isHardcore) {
                    // backup world is set to NULL if died
                    Settings.hardcoreWorld = null;
                    // snake data is deleted if dead
                    SnakeGame.settings.setScoreHardcore(0);
                    // A new Snake is built for the new commander, and the shop screen is synced to
                    // the new snake.
                    SnakeGame.settings.commanderHardcore = new Commander();
                    SnakeGame.settings.snakeHardcore = new Snake(SnakeGame.settings.commanderHardcore);
                    SnakeGame.shopScreen.syncAllSnakes();
                    SnakeGame.settings.PLANETS_COMPLETED_HARDCORE.clear();
                    SnakeGame.settings.PLANETS_COMPLETED_X2_HARDCORE.clear();
                    // final wave is set to 0 if died
                    SnakeGame.settings.solarSystemWavesFinishedHardcore = 0;

                    SnakeGame.settings.diedInHardcore += 1;
                    SnakeGame.saveAll();
                } else {
                    // achievements
                    if (planet == "SOLAR_SYSTEM") {
                        // numberOfCurrentWave - 1 is the number of finished waves: dying in wave
                        // 11 counts 10 and earns the first survival achievement.
                        if (numberOfCurrentWave - 1 >= 10) {
                            SnakeGame.settings.achievementAmateurSurvival = true;
                        }
                        if (numberOfCurrentWave - 1 >= 20) {
                            SnakeGame.settings.achievementSkilfulSurvival = true;
                        }
                        if (numberOfCurrentWave - 1 >= 50) {
                            SnakeGame.settings.achievementProfessionalSurvival = true;
                        }
                        if (numberOfCurrentWave - 1 >= 100) {
                            SnakeGame.settings.achievementSurvivalMaster = true;
                        }
                        // The best survival count is updated only when beaten.
                        if (numberOfCurrentWave - 1 > solarSystemWaves) {
                            SnakeGame.settings.solarSystemWavesFinished = numberOfCurrentWave - 1;
                        }


                        // submitting the result and checking achievements
                        if (SnakeGame.actions.isSignedIn()) {
                            SnakeGame.actions.submitSolarSystemWaves(SnakeGame.settings.solarSystemWavesFinished);
                            if (SnakeGame.settings.achievementAmateurSurvival) {
                                SnakeGame.actions.unlockAmateurSurvival();
                                SnakeGame.settings.achievementAmateurSurvival = false;
                            }
                            if (SnakeGame.settings.achievementSkilfulSurvival) {
                                SnakeGame.actions.unlockSkilfulSurvival();
                                SnakeGame.settings.achievementSkilfulSurvival = false;
                            }
                            if (SnakeGame.settings.achievementProfessionalSurvival) {
                                SnakeGame.actions.unlockProfessionalSurvival();
                                SnakeGame.settings.achievementProfessionalSurvival = false;
                            }
                            if (SnakeGame.settings.achievementSurvivalMaster) {
                                SnakeGame.actions.unlockSurvivalMaster();
                                SnakeGame.settings.achievementSurvivalMaster = false;
                            }
                        }
                    }

                    Settings.normalWorld = null;
                    SnakeGame.saveAll();
                }
                // Deaths are counted until they can be reported; with a signed-in session the
                // count is submitted and reset to 0.
                SnakeGame.settings.diedInCareerModeCount += 1;

                // checking achievements after death
                SnakeGame.settings.achievementOnlyForward = true;
                if (SnakeGame.actions.isSignedIn()) {
                    if (SnakeGame.settings.achievementOnlyForward) {
                        SnakeGame.actions.unlockOnlyForward();
                        SnakeGame.settings.achievementOnlyForward = false;
                    }

                    if (SnakeGame.settings.diedInCareerModeCount > 0) {
                        SnakeGame.actions.incrementDeathCount(SnakeGame.settings.diedInCareerModeCount);
                        SnakeGame.settings.diedInCareerModeCount = 0;
                        SnakeGame.saveAll();
                    }
                }
            }
        }
    }

    /**
     * Drops missiles more than one cell outside the field; the index steps back after each removal
     * so the next missile is not skipped.
     */
    public void removeOffscreenMissiles() {
        for (int i = 0; i < MissileArray.size(); i++) {
            AbstractMissile missile = MissileArray.get(i);
            if (missile.xCoord < -1 || missile.yCoord < -1 || missile.xCoord > FIELD_WIDTH + 1 || missile.yCoord > FIELD_HEIGHT + 1) {
                MissileArray.remove(missile);
                missile.dead = true;
                i--;
            }
        }
    }

    /**
     * Handles enemies touching the snake: electric fields in state 3 destroy snake missiles and
     * drain touching nodes, and body contact hurts both the snake and the enemy. Kills here pass
     * byWeapon false, so they never drop bonuses.
     */
    public void handleEnemyCollisions() {
        ArrayList snakeMissiles = new ArrayList();
        // The snake's missiles are gathered once per call and shared by all electric fields.
        for (int i = MissileArray.size() - 1; i >= 0; i--) {
            AbstractMissile missile = MissileArray.get(i);
            if (missile.getClass() == MissileOfSnake.class || missile.getClass() == MissileOfShootingNode.class) {
                snakeMissiles.add(missile);
            }
        }

        ListIterator i = EnemyArray.listIterator();
        while (i.hasNext()) {
            AbstractEnemy enemy = (AbstractEnemy) i.next();
            if (enemy.getClass() == EnemyElectric.class) {
                if (((EnemyElectric)enemy).state == 3) {
                    for (int j = snakeMissiles.size() - 1; j >= 0; j--) {
                        AbstractMissile missile = (AbstractMissile) snakeMissiles.get(j);
                        Rectangle missileRect = missile.rectangle;
                        // Missiles are stopped by a circle of radius 0.4 of the field rectangle's
                        // width, centred on the enemy.
                        Circle fieldCircle = new Circle(enemy.rectangle.x + enemy.rectangle.width / 2, enemy.rectangle.y + enemy.rectangle.height / 2, ((EnemyElectric)enemy).electricFieldRectangle.width * 0.8f / 2);
                        if (Collisions.overlapsCircle(missileRect, fieldCircle)) {
                            ExplosionArray.add(new Explosion(missile.xCoord + missile.size / 2 - 0.75f, missile.yCoord + missile.size / 2 - 0.75f, 1.5f, 1.5f, (byte) 1));
                            MissileArray.remove(missile);
                            missile.dead = true;
                        }
                    }
                }
            }

            boolean snakeInField = false;
            float damageTaken = 0;
            // Each node is tested against the field and against the enemy's body.
            for (int j = 0; j < snake.SnakeArray.size(); j++) {
                // collision with energy field of enemy
                if (enemy.getClass() == EnemyElectric.class) {
                    if (((EnemyElectric)enemy).state == 3) {
                        Rectangle nodeRect = snake.SnakeArray.get(j).rectangle;
                        // The damaging circle is larger than the missile one, radius 0.45 of the
                        // field width. However many nodes are inside, the field drains
                        // enemy.damage per second once per enemy.
                        Circle fieldCircle = new Circle(enemy.rectangle.x + enemy.rectangle.width / 2, enemy.rectangle.y + enemy.rectangle.height / 2, ((EnemyElectric) enemy).electricFieldRectangle.width * 0.9f / 2);
                        if (Collisions.overlapsCircle(nodeRect, fieldCircle)) {
                            snakeInField = true;
                            damageTaken = enemy.damage;
                        }
                    }
                }

                // collision with snake body
                if (Collisions.overlaps(snake.SnakeArray.get(j).rectangle, enemy.rectangle)) {
                    // Newly spawned enemies do no contact damage and take none until they have
                    // grown in.
                    if (!enemy.justAppeared) {
                        if (!snake.drillMode) {
                            // Body contact costs the snake its full maximum health over 3000 ms;
                            // the snake takes none in drill mode.
                            snake.takeDamage(snake.getMaxHealthOfSnake() * deltaCurrentFrame / 3000.0);
                            SnakeGame.vibrate();

                            // The first contact creates a spark at the midpoint between the two
                            // centres; later contacts move that same spark.
                            if (enemy.collisionExplosion == null) {
                                enemy.collisionExplosion = new Explosion((snake.SnakeArray.get(j).rectangle.width / 2 + (enemy.rectangle.width / 2 + enemy.rectangle.x + snake.SnakeArray.get(j).rectangle.x)) / 2, (snake.SnakeArray.get(j).rectangle.height / 2 + (enemy.rectangle.height / 2 + enemy.rectangle.y + snake.SnakeArray.get(j).rectangle.y)) / 2, (byte) 3);
                                enemy.collisionExplosion.enemyCollided = enemy;

                                ExplosionArray.add(enemy.collisionExplosion);
                            } else {
                                float newXPosition = (snake.SnakeArray.get(j).rectangle.width / 2 + (enemy.rectangle.width / 2 + enemy.rectangle.x + snake.SnakeArray.get(j).rectangle.x)) / 2 - 0.975f, newYPosition = (snake.SnakeArray.get(j).rectangle.height / 2 + (enemy.rectangle.height / 2 + enemy.rectangle.y + snake.SnakeArray.get(j).rectangle.y)) / 2 - 0.975f;
                                // If the new midpoint is within one frame's travel at 3 units per
                                // second, the spark jumps there; otherwise it moves towards it at
                                // that speed.
                                if (Math.pow(newXPosition - enemy.collisionExplosion.rect.x, 2) + Math.pow(newYPosition - enemy.collisionExplosion.rect.y, 2) <= Math.pow(3.0f * deltaCurrentFrame / 1000f, 2)) {
                                    enemy.collisionExplosion.rect.x = newXPosition;
                                    enemy.collisionExplosion.rect.y = newYPosition;
                                } else {
                                    double vX = (newXPosition - enemy.collisionExplosion.rect.x) / (Math.sqrt(Math.pow((newXPosition - enemy.collisionExplosion.rect.x), 2) + Math.pow((newYPosition - enemy.collisionExplosion.rect.y), 2))) * 3;
                                    double vY = 3;
                                    if (newXPosition != enemy.collisionExplosion.rect.x) {
                                        vY = (newYPosition - enemy.collisionExplosion.rect.y) * vX / (newXPosition - enemy.collisionExplosion.rect.x);
                                    }

                                    enemy.collisionExplosion.rect.x += vX * (deltaCurrentFrame) / 1000;
                                    enemy.collisionExplosion.rect.y += vY * (deltaCurrentFrame) / 1000;
                                }
                            }
                            // Refreshed each frame of contact; update removes the spark about 25
                            // ms after contact ends.
                            enemy.collisionExplosion.deltaToExists = 25;
                        }
                        if (snake.getHealthOfSnake() <= 0) {
                            snake.setHealthOfSnake(0);
                        }

                        if (enemy == enemySelected) {
                            enemySelected = null;
                        }

                        // The enemy takes the same share of the snake's maximum health, three
                        // times as much in drill mode: a maximum of 300 with a 16 ms frame gives
                        // 1, or 4 in drill mode, after truncation.
                        float multiplier = 1;
                        if (snake.drillMode) {
                            multiplier = 3;
                        }

                        enemy.takeDamage((int) (multiplier * snake.getMaxHealthOfSnake() * deltaCurrentFrame / 3000.0));
                        if (enemy.health <= 0) {
                            killEnemy(enemy, false, i);
                            // As in explodeBombOverTime: a boss takes its spheres with it.
                            i = EnemyArray.listIterator(Math.min(i.nextIndex(), EnemyArray.size()));
                        }
                        // Contact with the first touching node ends the node loop, so each enemy
                        // deals and takes contact damage once per frame.
                        break;
                    }
                }
            }
            // Field damage scales with the frame length and is skipped in drill mode.
            if (snakeInField) {
                if (!snake.drillMode) {
                    snake.takeDamage(deltaCurrentFrame * damageTaken / 1000.0f);
                }
            }
        }
    }

    /**
     * A missile hits the snake if it overlaps a 0.6 by 0.6 box placed 0.2 in from the corner of
     * any node's rectangle. In drill mode the hit still counts and the missile is destroyed, but
     * no damage is taken.
     */
    public boolean checkMissileHitSnake (AbstractMissile missile) {
        boolean missileHit = false;

        Rectangle rect = new Rectangle();
        rect.width = 0.6f;
        rect.height = 0.6f;

        // Stops at the first node hit, so one missile damages the snake at most once.
        for (int j = 0; j < snake.SnakeArray.size(); j++) {
            rect.x = snake.SnakeArray.get(j).rectangle.x + 0.2f;
            rect.y = snake.SnakeArray.get(j).rectangle.y + 0.2f;
            if (Collisions.overlaps(rect, missile.rectangle)) {
                if (!snake.drillMode) {
                    snake.takeDamage(missile.damage);
                }
                missileHit = true;
                break;
            }
        }

        return missileHit;
    }

    /**
     * A head missile hits the first enemy whose central 70% overlaps it; the enemyRectangle field
     * is reused as that hit box.
     */
    public boolean checkSnakeMissileHit(MissileOfSnake missile) {
        boolean missileHit = false;

        for (int k = 0; k < EnemyArray.size(); k++) {
            AbstractEnemy enemy = EnemyArray.get(k);

            // A 15% margin is cut from each side of the enemy rectangle.
            enemyRectangle.x = enemy.rectangle.x + enemy.rectangle.width * 0.15f;
            enemyRectangle.y = enemy.rectangle.y + enemy.rectangle.height * 0.15f;
            enemyRectangle.width = enemy.rectangle.width * 0.7f;
            enemyRectangle.height = enemy.rectangle.height * 0.7f;
            if (Collisions.overlaps(missile.rectangle, enemyRectangle)) {
                enemy.takeDamage((int) ((missile.damage + snake.getModuleBonus(4)) * (1 + commander.getDamageBonus())));

                if (enemy.health <= 0) {
                    if (enemy == enemySelected) {
                        enemySelected = null;
                    }
                    killEnemy(enemy, true, null);
                }
                // The loop stops right after a hit, so removing a killed enemy from EnemyArray
                // cannot skip another enemy.
                missileHit = true;
                break;
            }
        }

        return missileHit;
    }

    /**
     * Same as checkSnakeMissileHit, with module bonus 3 in place of bonus 4 in the damage.
     */
    public boolean checkShootingNodeHit(MissileOfShootingNode missile) {
        boolean missileHit = false;

        for (int k = 0; k < EnemyArray.size(); k++) {
            AbstractEnemy enemy = EnemyArray.get(k);

            enemyRectangle.x = enemy.rectangle.x + enemy.rectangle.width * 0.15f;
            enemyRectangle.y = enemy.rectangle.y + enemy.rectangle.height * 0.15f;
            enemyRectangle.width = enemy.rectangle.width * 0.7f;
            enemyRectangle.height = enemy.rectangle.height * 0.7f;
            if (Collisions.overlaps(missile.rectangle, enemyRectangle)) {
                enemy.takeDamage((int) ((missile.damage + snake.getModuleBonus(3)) * (1 + commander.getDamageBonus())));

                if (enemy.health <= 0) {
                    if (enemy == enemySelected) {
                        enemySelected = null;
                    }
                    killEnemy(enemy, true, null);
                }

                missileHit = true;
                break;
            }
        }

        return missileHit;
    }

    /**
     * The head picks up any overlapping bonus: type 0 starts drill mode from now, type 1 goes into
     * the inventory as a Module and leaves an explosion.
     */
    public void collectBonuses() {
        ListIterator i = BonusArray.listIterator();
        while (i.hasNext()) {
            Bonus bonus = (Bonus) i.next();
            if (Collisions.overlaps(bonus.rectangle, snake.SnakeArray.get(0).rectangle) && bonus.typeOfBonus == 0) {
                snake.drillMode = true;
                snake.deltaForDrillMode = delta;
                i.remove();
            }
            // A bonus removed as type 0 cannot match this type-1 test, so removal happens at most
            // once per bonus.
            if (Collisions.overlaps(bonus.rectangle, snake.SnakeArray.get(0).rectangle) && bonus.typeOfBonus == 1) {
                ExplosionArray.add(new Explosion(bonus.rectangle.x + bonus.rectangle.width / 2 - 1.5f, bonus.rectangle.y + bonus.rectangle.height / 2 - 1.5f, 3, 3, (byte) 2));
                snake.inventoryModuleArray.add((Module) bonus);
                i.remove();
            }
        }
    }

    /**
     * Adds one body node behind the tail, keeping the path that the tail is following. The tail
     * must have at least one WayDirection entry; the head gets none in initLevel, so a head alone
     * cannot grow here.
     */
    public void growSnake() {
        // If the tail's next path entry is not a turn, the new node goes one cell behind it: y - 1
        // for direction 0, y + 1 for 1, x - 1 for 2, x + 1 for 3.
        if (!((NodeOfSnake.WayDirection) snake.SnakeArray.get(snake.SnakeArray.size() - 1).wayDirectionArray.get(0)).changeSnakeDirection) {
            if (((NodeOfSnake.WayDirection) snake.SnakeArray.get(snake.SnakeArray.size() - 1).wayDirectionArray.get(0)).direction == 0) {
                snake.SnakeArray.add(new NodeOfSnake(snake.SnakeArray.get(snake.SnakeArray.size() - 1).x, snake.SnakeArray.get(snake.SnakeArray.size() - 1).y - 1, (byte) 1, snake.SnakeArray.get(snake.SnakeArray.size() - 1).DIRECTION, snake, delta));
            } else if (((NodeOfSnake.WayDirection) snake.SnakeArray.get(snake.SnakeArray.size() - 1).wayDirectionArray.get(0)).direction == 1) {
                snake.SnakeArray.add(new NodeOfSnake(snake.SnakeArray.get(snake.SnakeArray.size() - 1).x, snake.SnakeArray.get(snake.SnakeArray.size() - 1).y + 1, (byte) 1, snake.SnakeArray.get(snake.SnakeArray.size() - 1).DIRECTION, snake, delta));
            } else if (((NodeOfSnake.WayDirection) snake.SnakeArray.get(snake.SnakeArray.size() - 1).wayDirectionArray.get(0)).direction == 2) {
                snake.SnakeArray.add(new NodeOfSnake(snake.SnakeArray.get(snake.SnakeArray.size() - 1).x - 1, snake.SnakeArray.get(snake.SnakeArray.size() - 1).y, (byte) 1, snake.SnakeArray.get(snake.SnakeArray.size() - 1).DIRECTION, snake, delta));
            } else if (((NodeOfSnake.WayDirection) snake.SnakeArray.get(snake.SnakeArray.size() - 1).wayDirectionArray.get(0)).direction == 3) {
                snake.SnakeArray.add(new NodeOfSnake(snake.SnakeArray.get(snake.SnakeArray.size() - 1).x + 1, snake.SnakeArray.get(snake.SnakeArray.size() - 1).y, (byte) 1, snake.SnakeArray.get(snake.SnakeArray.size() - 1).DIRECTION, snake, delta));
            }

            // The new node copies the tail's whole path, and its first segment is one cell longer
            // because it starts one cell further back: a tail at (13, 10) with entry (3, direction
            // 2) gives a node at (12, 10) with distance 4.
            for (int i = 0; i < snake.SnakeArray.get(snake.SnakeArray.size() - 2).wayDirectionArray.size(); i++) {
                snake.SnakeArray.get(snake.SnakeArray.size() - 1).wayDirectionArray.add(snake.SnakeArray.get(snake.SnakeArray.size() - 1).new WayDirection(((NodeOfSnake.WayDirection) snake.SnakeArray.get(snake.SnakeArray.size() - 2).wayDirectionArray.get(i)).distance, ((NodeOfSnake.WayDirection) snake.SnakeArray.get(snake.SnakeArray.size() - 2).wayDirectionArray.get(i)).direction, ((NodeOfSnake.WayDirection) snake.SnakeArray.get(snake.SnakeArray.size() - 2).wayDirectionArray.get(i)).changeSnakeDirection));
            }
            ((NodeOfSnake.WayDirection) snake.SnakeArray.get(snake.SnakeArray.size() - 1).wayDirectionArray.get(0)).distance += 1;
            return;
        } else {
            // At a turn, the new node's position is worked back from the tail's turn sums and
            // turnDistance along the direction it is moving in and the one it is turning to.
            if (((NodeOfSnake.WayDirection) snake.SnakeArray.get(snake.SnakeArray.size() - 1).wayDirectionArray.get(0)).changeSnakeDirection) {
                float newX = 0, newY = 0;
                if (snake.SnakeArray.get(snake.SnakeArray.size() - 1).DIRECTION == 0) {
                    Logger.log("addapple direction UP and change direction");
                    if (snake.SnakeArray.get(snake.SnakeArray.size() - 1).CHANGE_DIRECTION == 2) {
                        newX = snake.SnakeArray.get(snake.SnakeArray.size() - 1).x - (float) snake.SnakeArray.get(snake.SnakeArray.size() - 1).xTurnSum;
                    } else if (snake.SnakeArray.get(snake.SnakeArray.size() - 1).CHANGE_DIRECTION == 3) {
                        newX = snake.SnakeArray.get(snake.SnakeArray.size() - 1).x + (float) snake.SnakeArray.get(snake.SnakeArray.size() - 1).xTurnSum;
                    }
                    newY = snake.SnakeArray.get(snake.SnakeArray.size() - 1).y - (float) snake.SnakeArray.get(snake.SnakeArray.size() - 1).yTurnSum - snake.SnakeArray.get(snake.SnakeArray.size() - 1).turnDistance;
                } else if (snake.SnakeArray.get(snake.SnakeArray.size() - 1).DIRECTION == 1) {
                    Logger.log("addapple direction DOWN and change direction");
                    if (snake.SnakeArray.get(snake.SnakeArray.size() - 1).CHANGE_DIRECTION == 2) {
                        newX = snake.SnakeArray.get(snake.SnakeArray.size() - 1).x - (float) snake.SnakeArray.get(snake.SnakeArray.size() - 1).xTurnSum;
                    } else if (snake.SnakeArray.get(snake.SnakeArray.size() - 1).CHANGE_DIRECTION == 3) {
                        newX = snake.SnakeArray.get(snake.SnakeArray.size() - 1).x + (float) snake.SnakeArray.get(snake.SnakeArray.size() - 1).xTurnSum;
                    }
                    newY = snake.SnakeArray.get(snake.SnakeArray.size() - 1).y + (float) snake.SnakeArray.get(snake.SnakeArray.size() - 1).yTurnSum + snake.SnakeArray.get(snake.SnakeArray.size() - 1).turnDistance;
                } else if (snake.SnakeArray.get(snake.SnakeArray.size() - 1).DIRECTION == 3) {
                    Logger.log("addapple direction LEFT and change direction");
                    if (snake.SnakeArray.get(snake.SnakeArray.size() - 1).CHANGE_DIRECTION == 0) {
                        newY = snake.SnakeArray.get(snake.SnakeArray.size() - 1).y - (float) snake.SnakeArray.get(snake.SnakeArray.size() - 1).yTurnSum;
                    } else if (snake.SnakeArray.get(snake.SnakeArray.size() - 1).CHANGE_DIRECTION == 1) {
                        newY = snake.SnakeArray.get(snake.SnakeArray.size() - 1).y + (float) snake.SnakeArray.get(snake.SnakeArray.size() - 1).yTurnSum;
                    } else {
                        newY = 0;
                    }
                    newX = snake.SnakeArray.get(snake.SnakeArray.size() - 1).x + (float) (snake.SnakeArray.get(snake.SnakeArray.size() - 1).xTurnSum) + snake.SnakeArray.get(snake.SnakeArray.size() - 1).turnDistance;
                } else if (snake.SnakeArray.get(snake.SnakeArray.size() - 1).DIRECTION == 2) {
                    Logger.log("addapple direction RIGHT and change direction");
                    if (snake.SnakeArray.get(snake.SnakeArray.size() - 1).CHANGE_DIRECTION == 0) {
                        newY = snake.SnakeArray.get(snake.SnakeArray.size() - 1).y - (float) snake.SnakeArray.get(snake.SnakeArray.size() - 1).yTurnSum;
                    } else if (snake.SnakeArray.get(snake.SnakeArray.size() - 1).CHANGE_DIRECTION == 1) {
                        newY = snake.SnakeArray.get(snake.SnakeArray.size() - 1).y + (float) snake.SnakeArray.get(snake.SnakeArray.size() - 1).yTurnSum;
                    }
                    newX = snake.SnakeArray.get(snake.SnakeArray.size() - 1).x - (float) (snake.SnakeArray.get(snake.SnakeArray.size() - 1).xTurnSum) - snake.SnakeArray.get(snake.SnakeArray.size() - 1).turnDistance;
                }
                // After the position is set, the tail's path is copied in the same way.
                snake.SnakeArray.add(new NodeOfSnake(newX, newY, (byte) 1, snake.SnakeArray.get(snake.SnakeArray.size() - 1).DIRECTION, snake, delta));

                for (int i = 0; i < snake.SnakeArray.get(snake.SnakeArray.size() - 2).wayDirectionArray.size(); i++) {
                    snake.SnakeArray.get(snake.SnakeArray.size() - 1).wayDirectionArray.add(snake.SnakeArray.get(snake.SnakeArray.size() - 1).new WayDirection(((NodeOfSnake.WayDirection) snake.SnakeArray.get(snake.SnakeArray.size() - 2).wayDirectionArray.get(i)).distance, ((NodeOfSnake.WayDirection) snake.SnakeArray.get(snake.SnakeArray.size() - 2).wayDirectionArray.get(i)).direction, ((NodeOfSnake.WayDirection) snake.SnakeArray.get(snake.SnakeArray.size() - 2).wayDirectionArray.get(i)).changeSnakeDirection));
                }

                // A straight segment in the tail's current direction is put in front of the copied
                // path, and the following entry is shortened to 1, so the new node first follows
                // the tail into the turn.
                snake.SnakeArray.get(snake.SnakeArray.size() - 1).wayDirectionArray.add(0, snake.SnakeArray.get(snake.SnakeArray.size() - 1).new WayDirection(((NodeOfSnake.WayDirection) snake.SnakeArray.get(snake.SnakeArray.size() - 1).wayDirectionArray.get(0)).distance, snake.SnakeArray.get(snake.SnakeArray.size() - 2).DIRECTION, false));
                ((NodeOfSnake.WayDirection) snake.SnakeArray.get(snake.SnakeArray.size() - 1).wayDirectionArray.get(1)).distance = 1;
                return;
            }
        }
    }

    /**
     * Eats every apple the head's mouth overlaps while the head is not diving. Classic mode grows
     * the snake and scores by difficulty; career mode scores by wave intensity and heals instead
     * of growing.
     */
    public void eatApples() {
        ListIterator i = AppleArray.listIterator();
        while (i.hasNext()) {
            Apple apple = (Apple) i.next();

            // The mouth is the central half of the head rectangle, copied so the head's own
            // rectangle is not changed.
            Rectangle mouthRect = new Rectangle(snake.SnakeArray.get(0).rectangle);
            mouthRect.x = mouthRect.x + mouthRect.width * 0.25f;
            mouthRect.y = mouthRect.y + mouthRect.height * 0.25f;
            mouthRect.width = mouthRect.width * 0.5f;
            mouthRect.height = mouthRect.height * 0.5f;

            // Module bonus 101 widens the mouth by twice its value on each axis, centred: a bonus
            // of 0.5 turns a 0.5 mouth on a 1-cell head into 1.5.
            if (snake.getModuleBonus(101) > 0) {
                float sizeDifference = snake.getModuleBonus(101) * 2;
                Logger.log("sizeDiff = " + sizeDifference);
                mouthRect.x = mouthRect.x - sizeDifference / 2;
                mouthRect.y = mouthRect.y - sizeDifference / 2;
                mouthRect.width = mouthRect.width + sizeDifference;
                mouthRect.height = sizeDifference + mouthRect.height;
            }

            // The eaten apple is removed through the iterator, and new apples are inserted through
            // it further down.
            if (Collisions.overlaps(mouthRect, apple.rectangle) && (!snake.SnakeArray.get(0).isDiving)) {
                ExplosionArray.add(new Explosion(apple.rectangle.x + apple.rectangle.width / 2 - 1.5f, apple.rectangle.y + apple.rectangle.height / 2 - 1.5f, 3, 3, (byte) 2));
                i.remove();
                // Growth is deferred while the tail is diving and done in update once it surfaces;
                // difficulty 3 grows three nodes per apple.
                if (SnakeGame.settings.ClassicGameMode) {
                    if (snake.SnakeArray.get(snake.SnakeArray.size() - 1).isDiving) {
                        addNodesToSnakeLater = true;
                    } else {
                        growSnake();
                        if (SnakeGame.settings.classicModeDifficulty == 3) {
                            growSnake();
                            growSnake();
                        }
                    }
                    // A small apple scores 5, 10, 30 or 100 for difficulty 0 to 3 and always
                    // brings a new small apple; every fifth also brings a big one.
                    // ListIterator.add puts the new apples before the cursor, so this loop does
                    // not visit them.
                    if (apple.type == 0) {
                        switch (SnakeGame.settings.classicModeDifficulty) {
                            case 0:
                                addScore(5);
                                break;
                            case 1:
                                addScore(10);
                                break;
                            case 2:
                                addScore(30);
                                break;
                            case 3:
                                addScore(100);
                                break;
                        }
                        countAppleHit += 1;
                        spawnApple((byte) 0, i);

                        if (countAppleHit % 5 == 0) {
                            spawnApple((byte) 1, i);
                        }
                    } else if (apple.type == 1) {
                        // A big apple's value grows with its age: (50 + 100 * age / 5000) times
                        // 0.5, 1, 3 or 10. At 2500 ms on difficulty 1 it scores 100.
                        switch (SnakeGame.settings.classicModeDifficulty) {
                            case 0:
                                addScore((int) ((50.0f + 100.0f * apple.delta / 5000.0f) * 0.5));
                                break;
                            case 1:
                                addScore((int) ((50.0f + 100.0f * apple.delta / 5000.0f) * 1.0f));
                                break;
                            case 2:
                                addScore((int) ((50.0f + 100.0f * apple.delta / 5000.0f) * 3.0f));
                                break;
                            case 3:
                                addScore((int) ((50.0f + 100.0f * apple.delta / 5000.0f) * 10.0f));
                                break;
                        }
                    }
                } else if (!SnakeGame.settings.ClassicGameMode) {
                    // Here intensityFactor is the wave intensity over 2.7 with a floor of 1, with
                    // no X2 factor and no cap.
                    float intensityFactor = 1;
                    if (arrayOfEnemyWaves.size() != 0) {
                        intensityFactor = ((EnemyWave) arrayOfEnemyWaves.get(0)).intensityOfWave / 2.7f;
                    }
                    if (intensityFactor < 1) {
                        intensityFactor = 1;
                    }

                    boolean reducedScore = false;
                    String planet;
                    if (SnakeGame.settings.isHardcore) {
                        planet = SnakeGame.settings.planetChosenHardcore;
                    } else {
                        planet = SnakeGame.settings.planetChosen;
                    }
                    boolean X2;
                    if (SnakeGame.settings.isHardcore) {
                        X2 = SnakeGame.settings.isOnX2Hardcore;
                    } else {
                        X2 = SnakeGame.settings.isOnX2;
                    }
                    // As in killEnemy, apples on a planet finished in the current slot and X2
                    // setting pay 20%.
                    if ((!SnakeGame.settings.isHardcore && !X2 && SnakeGame.settings.PLANETS_COMPLETED.contains(planet)) || (!SnakeGame.settings.isHardcore && X2 && SnakeGame.settings.PLANETS_COMPLETED_X2.contains(planet)) || (SnakeGame.settings.isHardcore && !X2 && SnakeGame.settings.PLANETS_COMPLETED_HARDCORE.contains(planet)) || (SnakeGame.settings.isHardcore && X2 && SnakeGame.settings.PLANETS_COMPLETED_X2_HARDCORE.contains(planet))) {
                        reducedScore = true;
                    }

                    if (apple.type == 0) {
                        // A small apple scores 40 * intensityFactor: at intensity 5 that is 74, or
                        // 14 on a finished planet.
                        int score = (int) (40 * intensityFactor);
                        if (reducedScore) {
                            score = (int) (0.2f * score);
                        }
                        addScore(score);

                        smallApplesCollected += 1;
                        smallApplesScore += score;

                        // A small apple heals 4% of maximum health, capped at the maximum.
                        snake.setHealthOfSnake(snake.getHealthOfSnake() + snake.getMaxHealthOfSnake() * 0.04);

                        if (snake.getHealthOfSnake() > snake.getMaxHealthOfSnake()) {
                            snake.setHealthOfSnake(snake.getMaxHealthOfSnake());
                        }

                        countAppleHit += 1;
                        // Same refill rule as in classic mode: one new small apple, and a big one
                        // on every fifth.
                        spawnApple((byte) 0, i);

                        if (countAppleHit % 5 == 0) {
                            spawnApple((byte) 1, i);
                        }
                    } else if (apple.type == 1) {
                        // A big apple scores 160 * intensityFactor (296 at intensity 5, 59 on a
                        // finished planet) and heals 10%, but brings no new apple.
                        int score = (int)(160 * intensityFactor);
                        if (reducedScore) {
                            score = (int) (0.2f * score);
                        }
                        addScore(score);

                        bigApplesCollected += 1;
                        bigApplesScore += score;

                        snake.setHealthOfSnake(snake.getHealthOfSnake() + snake.getMaxHealthOfSnake() * 0.1);

                        if (snake.getHealthOfSnake() > snake.getMaxHealthOfSnake()) {
                            snake.setHealthOfSnake(snake.getMaxHealthOfSnake());
                        }
                    }
                }
            }
        }
    }

    /**
     * A place is free if it overlaps no apple and no snake node, and in career mode none of the
     * 4x4 areas at the current wave's start points.
     */
    public boolean isFreeSpace(Rectangle rect) {
        Rectangle startArea;

        for (Apple apple: AppleArray) {
            if (Collisions.overlaps(apple.rectangle, rect)) {
                return false;
            }
        }

        for (NodeOfSnake node: snake.SnakeArray) {
            if (Collisions.overlaps(node.rectangle, rect)) {
                return false;
            }
        }

        // In classic mode there are no waves, so start points are not checked.
        if (!SnakeGame.settings.ClassicGameMode) {
            if (arrayOfEnemyWaves.size() != 0) {
                for (Object element : ((EnemyWave) arrayOfEnemyWaves.get(0)).arrayOfStartPoints) {
                    StartPoint point = (StartPoint) element;
                    startArea = new Rectangle(point.xCoord, point.yCoord, 4f, 4f);
                    if (Collisions.overlaps(rect, startArea)) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Places a small (1x1) or big (2x2) apple on whole cells, added through the given iterator. If
     * no place is found, an achievement is flagged instead.
     */
    public void spawnApple(byte type, ListIterator i) {
        float size = 0;
        float xRandomPosition;
        float yRandomPosition;
        Rectangle candidateRect = new Rectangle();

        if (type == 0) {
            size = 1;
        } else if (type == 1) {
            size = 2;
        }

        boolean spaceFree = false;
        int attempts = 0;

        // Random cells are drawn from 0 to 33 by 0 to 17 for small apples and one less on each
        // axis for big ones, so a 2x2 apple stays on the field.
        do {
            xRandomPosition = 0;
            yRandomPosition = 0;
            if (type == 0) {
                xRandomPosition = randomNumber.nextInt(FIELD_WIDTH);
                yRandomPosition = randomNumber.nextInt(FIELD_HEIGHT);
            } else if (type == 1) {
                xRandomPosition = randomNumber.nextInt(FIELD_WIDTH-1);
                yRandomPosition = randomNumber.nextInt(FIELD_HEIGHT-1);
            }

            // The candidate is shrunk by 0.001 on each side so it stays strictly inside its cells.
            candidateRect.x = xRandomPosition + 0.001f;
            candidateRect.y = yRandomPosition + 0.001f;
            candidateRect.width = size - 0.002f;
            candidateRect.height = size - 0.002f;

            if (isFreeSpace(candidateRect)) {
                spaceFree = true;
            }
            // While the snake has fewer than (int)(0.4 * 34 * 18) = 244 nodes the random search
            // goes on until it succeeds; from 244 nodes on it gives up after 10 tries.
            attempts += 1;
        } while ((!spaceFree && snake.SnakeArray.size() < (int)(0.4 * FIELD_WIDTH * FIELD_HEIGHT)) || (!spaceFree && snake.SnakeArray.size() >= (int)(0.4 * FIELD_WIDTH * FIELD_HEIGHT) && attempts < 10));

        // the random search failed, scanning the field row by row
        if (!spaceFree) {
            // The row scan goes from y 0 upward and each row from x 0, and stops at the first free
            // place, so the list holds one position and the random pick returns it.
            ArrayList freeSpacesArray = new ArrayList();
            for (float y = 0; y + size <= FIELD_HEIGHT; y++) {
                if (spaceFree) {
                    break;
                }
                for (float x = 0; x + size <= FIELD_WIDTH; x++) {
                    if (isFreeSpace(new Rectangle(x + 0.001f, y + 0.001f, size - 0.002f, size - 0.002f))) {
                        freeSpacesArray.add(new Vector2(x, y));
                        spaceFree = true;
                        break;
                    }
                }
            }
            // Only a found place replaces the random coordinates.
            if (spaceFree) {
                Vector2 position = (Vector2) freeSpacesArray.get(randomNumber.nextInt(freeSpacesArray.size()));

                xRandomPosition = position.x;
                yRandomPosition = position.y;
            }
        }

        // With no free place at all, a small apple flags one achievement and a big apple another;
        // both are unlocked and cleared only with a signed-in session.
        if (spaceFree) {
            i.add(new Apple(xRandomPosition, yRandomPosition, type, 0L));
        } else {
            if (type == 0) {
                SnakeGame.settings.achievementNoRoomAtAll = true;
                Logger.log("achievementNoRoomAtAll = true");
            } else if (type == 1) {
                SnakeGame.settings.achievementNoPlaceForAppleToFall = true;
                Logger.log("achievementNoPlaceForAppleToFall = true");
            }
            if (SnakeGame.actions.isSignedIn()) {
                if (SnakeGame.settings.achievementNoRoomAtAll) {
                    SnakeGame.actions.unlockNoRoomAtAll();
                    SnakeGame.settings.achievementNoRoomAtAll = false;
                }
                if (SnakeGame.settings.achievementNoPlaceForAppleToFall) {
                    SnakeGame.actions.unlockNoPlaceForAppleToFall();
                    SnakeGame.settings.achievementNoPlaceForAppleToFall = false;
                }
            }
        }
    }

}
