/*
 * Steps the game's World 16 ms at a time in classic and career modes and checks its rules: turning
 * and the body following, the head hitting the body, apples, waves and kills, missiles, bombs,
 * pickups and modules, experience, winning, dying and saving. world() and quietWorld() write the
 * mode, difficulty and planet into the shared SnakeGame.settings and put the new world on the game
 * screen, and run() advances it. Tests add enemies, missiles, bombs and bonuses straight into the
 * world's lists and read score, experience, health and state back. Settings the helpers don't
 * write, such as completed planets and hardcore, stay as a test leaves them.
 */
package com.galbelix.snakedefender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.List;

/** The World rules, on a World built as GameScreen builds it and stepped frame by frame. */
public class WorldTest extends OnDevice {

    /** A new world on the planet (null: classic mode, difficulty 1), past the Mercury tutorial. */
    private World world(String planet) {
        Settings s = SnakeGame.settings;
        s.ClassicGameMode = planet == null;
        s.classicModeDifficulty = 1;
        s.planetChosen = planet;
        s.planetChosenHardcore = planet;
        s.hintsShownCareerMode.add(12);
        World w = new World(planet, false);
        // The game screen holds this world, so tryTurn on it steers the snake here.
        SnakeGame.gameScreen.world = w;
        return w;
    }

    private static void run(World w, int frames) {
        // Stepping stops at the first frame whose state is not 0, so a win or loss is never
        // stepped past; 620 frames are at most 9.92 s.
        for (int i = 0; i < frames && w.state == 0; i++) w.update(0.016f);
    }

    private static NodeOfSnake node(World w, int i) {
        return w.snake.SnakeArray.get(i);
    }

    /** An apple put the next cell but one ahead of the head, which heads up; played until eaten. */
    private static Apple eat(World w, byte type, int age) {
        w.AppleArray.clear();
        // Two rows on from the head, wrapped past the top edge by the modulo; at the 4 cells per
        // second measured below, that takes about 32 frames, inside the 60 allowed.
        Apple apple = new Apple(node(w, 0).x, ((int) node(w, 0).y + 2) % World.FIELD_HEIGHT, type, age);
        w.AppleArray.add(apple);
        for (int f = 0; f < 60 && w.AppleArray.contains(apple); f++) run(w, 1);
        return apple;
    }

    @Test
    public void turnsStartAtTheHalfCellQueueAndTheBodyFollowsThePath() {
        World w = world(null);
        GameScreen screen = SnakeGame.gameScreen;
        run(w, 5);
        // Turn 2 is taken; one frame later, mid-turn, its reverse 3 is refused while 1 is queued.
        assertTrue(screen.tryTurn(2));
        run(w, 1);
        assertFalse("no reversal", screen.tryTurn(3));
        assertTrue("queued while turning", screen.tryTurn(1));
        // 2.4 s finish both turns; the first four nodes then share the head's column one cell
        // apart, so the body kept to the head's path.
        run(w, 150);
        assertEquals(0, w.state);
        assertEquals(1, node(w, 0).DIRECTION);
        for (int i = 0; i < 4; i++) {
            assertEquals("column of node " + i, node(w, 0).x, node(w, i).x, 0.01f);
            assertEquals("spacing of node " + i, node(w, 0).y + i, node(w, i).y, 0.01f);
        }
        assertEquals(Math.round(node(w, 0).x), node(w, 0).x, 0.01f);
        assertFalse(screen.tryTurn(0));

        NodeOfSnake tail = node(w, 3);
        // A single queued tail turn; a move of 1.5 reaches it, so it is removed and its direction
        // 2 taken.
        tail.wayDirectionArray.clear();
        tail.wayDirectionArray.add(tail.new WayDirection(1, (byte) 2, true));
        tail.moveBy(1.5);
        assertTrue("the last turn entry used up", tail.wayDirectionArray.isEmpty());
        assertEquals(2, tail.DIRECTION);
    }

    @Test
    public void theHeadRunningIntoTheBodyEndsClassicAndDrainsCareer() {
        for (String planet : new String[] {null, "EARTH"}) {
            World w = world(planet);
            w.arrayOfEnemyWaves.clear();
            // Ten nodes from the starting four, then turns 2, 1 and 3, each waited out for up to
            // 40 frames, bring the head back into the body.
            for (int i = 0; i < 6; i++) w.growSnake();
            int played = SnakeGame.settings.classicGamesPlayed;
            for (int dir : new int[] {2, 1, 3}) {
                SnakeGame.gameScreen.tryTurn(dir);
                for (int f = 0; f < 40 && w.snake.changeSnakeDirection; f++) run(w, 1);
            }
            run(w, 60);
            // Classic ends (state 2) and counts a game played; career plays on with health below
            // 1000.
            if (planet == null) {
                assertEquals(2, w.state);
                assertEquals(played + 1, SnakeGame.settings.classicGamesPlayed);
            } else {
                assertEquals(0, w.state);
                assertTrue(w.snake.getHealthOfSnake() < 1000);
            }
        }
    }

    @Test
    public void applesGrowTheClassicSnakeScoreByDifficultyAndHealInCareer() {
        World w = world(null);
        for (int eaten = 1; eaten <= 5; eaten++) {
            // At difficulty 1 each small apple adds a node and 10 points, so five make 9 nodes and
            // 50 points.
            eat(w, (byte) 0, 0);
            assertEquals(4 + eaten, w.snake.SnakeArray.size());
            assertEquals(10 * eaten, w.getScore());
        }
        assertEquals("a new small apple and, every fifth, a big one", 2, w.AppleArray.size());
        Apple big = eat(w, (byte) 1, 2500);
        // delta is read after eating rather than taken as the 2500 given; 100 points per 5 s is
        // one point per 50 of delta.
        assertEquals("a big apple gives 50 + 100 per 5 s of its age", 50 + 50 + big.delta / 50, w.getScore());

        w = world("EARTH");
        w.arrayOfEnemyWaves.clear();
        w.snake.setHealthOfSnake(500);
        eat(w, (byte) 0, 0);
        // A career apple adds no node; it scores 40 and heals 500 to 540.
        assertEquals(4, w.snake.SnakeArray.size());
        assertEquals(40, w.getScore());
        assertEquals(540, w.snake.getHealthOfSnake(), 0.01);
        SnakeGame.settings.PLANETS_COMPLETED.add("EARTH");
        eat(w, (byte) 0, 0);
        // A fifth of 40 is 8, so the score goes from 40 to 48.
        assertEquals("a completed planet gives a fifth", 48, w.getScore());
    }

    @Test
    public void wavesSpawnOnTimeAndKillsGiveExperienceAndScore() {
        World w = world("MERCURY");
        w.AppleArray.clear(); // no apple in the head's way to add to the score
        EnemyWave wave = w.arrayOfEnemyWaves.get(0);
        assertEquals(3, w.totalNumberOfWaves);
        assertTrue(wave.powerOfEnemiesInWave >= 25);
        int queued = wave.getEnemyCount();
        // 620 frames are 9.92 s, short of the first spawn at 10 s; ten more frames reach 10.08 s
        // and take one enemy off the wave.
        run(w, 620);
        assertEquals("one spawn per 4 / 0.4 s", 0, w.EnemyArray.size());
        run(w, 10);
        assertEquals(1, w.EnemyArray.size());
        assertEquals(queued - 1, wave.getEnemyCount());

        Enemy enemy = new Enemy(20, 5, w.delta);
        w.EnemyArray.add(enemy);
        w.killEnemy(enemy, false, null);
        assertEquals(41, w.commander.getExperience());
        assertEquals(20, w.getScore());
        assertTrue(enemy.dead);
        assertSame(enemy, w.killedEnemiesArray.get(0));
        assertFalse(w.EnemyArray.contains(enemy));
    }

    /** A career world on a planet with no waves left to come, so only what a test adds is there. */
    private World quietWorld(String planet) {
        World w = world(planet);
        w.arrayOfEnemyWaves.clear();
        // 0 keeps the empty wave list from reading as the last wave cleared, which the win test
        // sets up by using the total.
        w.numberOfCurrentWave = 0;
        return w;
    }

    @Test
    public void missilesHitEnemiesAndTheSnakeThroughShieldAndDefenseAndCancelEachOther() {
        World w = quietWorld("EARTH");
        // Level 5 damage gives 50 x 1.2 = 60, taking the enemy from 190 to 130.
        w.commander.setDamageLevel(5);
        Enemy enemy = new Enemy(12, 8, w.delta);
        w.EnemyArray.add(enemy);
        w.MissileArray.add(new MissileOfSnake(2, 9, enemy, 50, w));
        for (int f = 0; f < 200 && w.MissileArray.size() > 0; f++) run(w, 1);
        assertEquals("50 x 1.2", 190 - 60, enemy.health, 0.01);

        w.EnemyArray.clear();
        w.commander.setDefenseLevel(5);
        // Level 5 defense turns the missile's 20 into 16; the shield takes 10 and health the other
        // 6, so 1000 becomes 994.
        w.snake.setShieldCapacity(10);
        NodeOfSnake head = node(w, 0);
        w.MissileArray.add(new MissileOfEnemy(head.x, head.y + 2.5f, head.x, head.y, w.delta, enemy, w.snake));
        for (int f = 0; f < 100 && w.MissileArray.size() > 0; f++) run(w, 1);
        assertEquals(0, w.snake.getShieldCapacity(), 0.01);
        assertEquals("20 x 0.8 - 10 of shield", 994, w.snake.getHealthOfSnake(), 0.01);

        MissileOfEnemy incoming = new MissileOfEnemy(20, 5, 0, 5, w.delta, enemy, w.snake);
        MissileOfSnake outgoing = new MissileOfSnake(20, 5, 30, 5, 50, w);
        w.MissileArray.add(incoming);
        w.MissileArray.add(outgoing);
        // Missiles of both sides at one point cancel each other in the same frame.
        run(w, 1);
        assertTrue(incoming.dead && outgoing.dead);
        assertTrue(w.MissileArray.isEmpty());
    }

    @Test
    public void anElectricEnemyReachesAPointStraightBelowIt() {
        World w = quietWorld("EARTH");
        EnemyElectric enemy = new EnemyElectric(20, 10, w.delta);
        // The target shares the enemy's x, so the path is straight down; a new yNextMovePoint
        // shows the enemy arrived.
        enemy.xNextMovePoint = enemy.xCoord;
        enemy.yNextMovePoint = 5;
        for (int f = 0; f < 200 && enemy.yNextMovePoint == 5; f++) enemy.move(50);
        assertTrue("arrived and picked a new point", enemy.yNextMovePoint != 5);
        assertTrue(enemy.yCoord < 10);
    }

    @Test
    public void aBombTouchedByAnEnemyExplodesAndKillsWithAReward() {
        World w = quietWorld("EARTH");
        EnemyDirectShooting enemy = new EnemyDirectShooting(20, 5, w.delta, (byte) 0);
        w.EnemyArray.add(enemy);
        Bomb bomb = new Bomb(20.5f, 5.5f, 0, 0, 100, 0);
        w.BombArray.add(bomb);
        // The bomb overlaps the enemy at (20, 5); within three frames it goes off (state 1), and
        // the kill gives 40 experience and 20 score.
        run(w, 3);
        assertEquals(1, bomb.state);
        assertTrue(enemy.dead);
        assertEquals(40, w.commander.getExperience());
        assertEquals(20, w.getScore());
        run(w, 100);
        assertTrue(w.BombArray.isEmpty());

        Enemy weak = new Enemy(20, 5, w.delta);
        Enemy tough = new Enemy(20, 5, w.delta);
        weak.health = 50;
        tough.health = 1000;
        w.EnemyArray.add(weak);
        w.EnemyArray.add(tough);
        // The same blast hits both enemies: the one at 50 health dies, and the one at 1000 loses
        // the bomb's 100.
        w.explodeBomb(new Bomb(20.5f, 5.5f, 0, 0, 100, 0));
        assertTrue(weak.dead);
        assertEquals("the next enemy in the blast is hit too", 900, tough.health, 0.01);

        w.EnemyArray.clear();
        BossRounded boss = new BossRounded(20, 5, w.delta);
        w.EnemyArray.add(boss);
        for (SphereOfBossRounded sphere : boss.sphereArray) w.EnemyArray.add(sphere);
        Enemy escort = new Enemy(40, 30, w.delta);
        w.EnemyArray.add(escort);
        boss.health = 1;
        // The boss, at health 1, dies with its spheres while the blast walks the same list; the
        // escort at (40, 30) is out of reach and must be all that is left.
        w.explodeBombOverTime(new Bomb(boss.xCoord, boss.yCoord, 0, 0, 100, 0), 16);
        assertTrue("the boss dies with its spheres, and the walk goes on", boss.dead);
        assertEquals(List.of(escort), w.EnemyArray);
    }

    @Test
    public void theHeadPicksUpModulesAndDrillsAndEquippedModulesGiveTheirBonus() {
        World w = quietWorld("EARTH");
        NodeOfSnake head = node(w, 0);
        Module module = new Module(head.x, head.y + 2, 0, 0);
        w.BonusArray.add(module);
        w.BonusArray.add(new Bonus(head.x, head.y + 4, 0));
        // 1.28 s at 4 cells per second carries the head over the module 2 rows on and the bonus 4
        // rows on.
        run(w, 80);
        assertTrue(w.BonusArray.isEmpty());
        assertSame(module, w.snake.inventoryModuleArray.get(0));
        assertTrue(w.snake.drillMode);
        // 4.8 s outlasts the 4.5 s drill.
        run(w, 300);
        assertFalse("drill lasts 4.5 s", w.snake.drillMode);

        module.propertiesMap.clear();
        // Property 0 at 50 adds half the speed, and 6 cells per second for 0.16 s is 0.96.
        module.propertiesMap.put(0, 50f);
        w.snake.moduleSlotOne = module;
        float y = head.y;
        run(w, 10);
        assertEquals("speed 4 + 50%", 0.96f, head.y - y, 0.01f);
    }

    @Test
    public void experienceRaisesTheCommanderAndGivesAPointTheRankIconShows() {
        World w = quietWorld("EARTH");
        assertEquals(0, w.commander.getAvailablePoints());
        BossRounded boss = new BossRounded(20, 5, w.delta);
        w.EnemyArray.add(boss);
        for (SphereOfBossRounded sphere : boss.sphereArray) w.EnemyArray.add(sphere);
        // A sphere gives 200, and the boss kill brings the total to 1200, which makes level 2 with
        // one point.
        w.killEnemy(boss.sphereArray[0], true, null);
        assertEquals(200, w.commander.getExperience());
        w.killEnemy(boss, true, null);
        assertTrue("the spheres die with the boss", w.EnemyArray.isEmpty());
        assertEquals(1200, w.commander.getExperience());
        assertEquals(2, w.commander.level);
        assertEquals(1, w.commander.getAvailablePoints());
    }

    @Test
    public void clearingTheLastWaveWinsAndSavesProgressAndDeathEndsTheRun() {
        World w = quietWorld("EARTH");
        w.numberOfCurrentWave = w.totalNumberOfWaves;
        // With the wave count at the total and nothing left, one frame wins: the module still on
        // the field goes into the inventory, and the planet, snake and score are saved.
        w.addScore(300);
        Module module = new Module(30, 1, 1, 0);
        w.BonusArray.add(module);
        run(w, 1);
        assertTrue(w.initiateLevelWin);
        assertTrue(w.snake.inventoryModuleArray.contains(module));
        Settings s = SnakeGame.settings;
        assertTrue(s.PLANETS_COMPLETED.contains("EARTH"));
        assertSame(w.snake, s.snake);
        assertEquals(300, s.getScore());
        run(w, 250);
        assertEquals("1 s of world time later, slowed down", 1, w.state);

        w = quietWorld("MOON");
        // The next world starts from the saved snake and score but moves a copy.
        assertNotSame("the next world plays a copy of the saved snake", s.snake, w.snake);
        float savedY = s.snake.SnakeArray.get(0).rectangle.y;
        run(w, 10);
        assertEquals("the saved snake stays where it was", savedY, s.snake.SnakeArray.get(0).rectangle.y, 0);
        assertEquals(300, w.getScore());
        // Zero health starts the death but keeps state 0; within 300 frames the run ends with
        // state 2.
        w.snake.setHealthOfSnake(0);
        run(w, 1);
        assertTrue(w.initiateSnakeDeath);
        assertEquals(0, w.state);
        run(w, 300);
        assertEquals(2, w.state);

        s.isHardcore = true;
        s.PLANETS_COMPLETED_HARDCORE.add("MERCURY");
        w = quietWorld("EARTH");
        w.snake.setHealthOfSnake(0);
        run(w, 1);
        assertTrue("a hardcore death wipes the progress", s.PLANETS_COMPLETED_HARDCORE.isEmpty());
        assertEquals(1, s.diedInHardcore);
    }

    @Test
    public void aSavedWorldReadsBackAndPlaysOn() {
        World w = world("EARTH");
        // The spawn rate of 4 and the huge health let 600 frames, 9.6 s, bring enemies out with
        // the snake still alive.
        w.rateOfAppearingEnemies = 4;
        NodeOfSnake head = node(w, 0);
        w.snake.inventoryModuleArray.add(new Module(0, 0, 2, 0));
        w.snake.setMaxHealthOfSnake(1e6);
        w.snake.setHealthOfSnake(1e6);
        run(w, 600);
        assertFalse(w.EnemyArray.isEmpty());
        Settings.normalWorld = w;
        SnakeGame.saveWorlds();
        // Both calls go through the static Settings.normalWorld; the world read back is a new
        // object whose nodes point at its own snake.
        SnakeGame.loadWorlds();
        World read = Settings.normalWorld;
        assertNotSame(w, read);
        assertEquals(w.delta, read.delta);
        assertEquals(w.EnemyArray.size(), read.EnemyArray.size());
        assertEquals(head.y, node(read, 0).y, 0);
        assertEquals(w.snake.SnakeArray.size(), read.snake.SnakeArray.size());
        assertSame(read.snake, node(read, 3).snake);
        assertEquals(w.snake.inventoryModuleArray.get(0).propertiesMap, read.snake.inventoryModuleArray.get(0).propertiesMap);
        SnakeGame.gameScreen.world = read;
        run(read, 100);
        run(w, 100);
        // After the same 100 frames both heads are on the same y, so the read world plays on as
        // the saved one does.
        assertEquals(node(w, 0).y, node(read, 0).y, 0.001f);
    }
}
