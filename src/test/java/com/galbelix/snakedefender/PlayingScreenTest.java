/*
 * Plays GameScreen through device input. Swipes, screen halves, the joypad and keys steer the
 * snake, and the pause menu stops and resumes play, acting only once for a press that is held.
 * Hints teach each turn once, the career pause menu spends points and buys or sells nodes and
 * modules, and career deaths and wins lead on to a retry, the map or the next planet. Two fingers
 * fire a round shot or jump, and classic results can be shared. The screenState values these tests
 * use are 1 for play, 2 for pause, 3 for a win and 4 for results; the directions are 0 up, 1 down,
 * 2 right and 3 left.
 */
package com.galbelix.snakedefender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class PlayingScreenTest extends OnGame {

    /**
     * Reads the deathBoxBounds field through reflection; getDeclaredField with setAccessible finds
     * it whatever its access.
     */
    private static Rectangle deathBox(GameScreen g) throws Exception {
        java.lang.reflect.Field box = GameScreen.class.getDeclaredField("deathBoxBounds");
        box.setAccessible(true);
        return (Rectangle) box.get(g);
    }

    private int direction(GameScreen g) {
        // the head reaches the next tile and takes the turn
        for (int i = 0; i < 100 && (g.world.snake.changeSnakeDirection || g.world.snake.changeSnakeDirectionNext); i++) device.frames(1);
        return g.world.snake.DIRECTION;
    }

    @Test
    public void aClassicGameSteersPausesAndResumes() {
        hintsSeen();
        GameScreen g = classicGame();
        assertEquals(1, g.screenState);
        assertEquals(0, g.world.snake.DIRECTION); // heading up
        // Device rows grow downward, so a drag from x 400 to 200 is a swipe to the left, and a
        // drag from y 240 to 100 is a swipe up.
        device.drag(400, 240, 200, 240); // swipe left
        assertEquals(3, direction(g));
        device.drag(400, 240, 400, 100); // swipe up
        assertEquals(0, direction(g));

        tapOn(g, g.pauseButton); // the pause button
        assertEquals(2, g.screenState);
        float y = g.world.snake.SnakeArray.get(0).y;
        device.frames(30);
        // While paused, the head does not move over 30 frames, so the check uses zero tolerance.
        assertEquals(y, g.world.snake.SnakeArray.get(0).y, 0);
        tapOn(g, g.resumeButton); // resume
        assertEquals(1, g.screenState);
        device.frames(30);
        assertTrue(g.world.snake.SnakeArray.get(0).y != y);

        // The first back pauses the game; a second back from the pause menu opens the settings
        // screen.
        device.key(KeyEvent.KEYCODE_BACK);
        assertEquals(2, g.screenState);
        device.key(KeyEvent.KEYCODE_BACK);
        assertEquals("SettingsScreen", device.screen());
    }

    @Test
    public void aPressHeldOnThePauseMenuActsOnce() {
        hintsSeen();
        GameScreen g = classicGame();
        device.key(KeyEvent.KEYCODE_BACK);
        boolean music = SnakeGame.settings.musicOn;
        // The centre of the music button, projected from the game camera to a device point.
        Vector3 v = onDevice(g.camera, g.backgroundArea, g.musicButton.x + g.musicButton.width / 2, g.musicButton.y + g.musicButton.height / 2);
        device.touch(MotionEvent.ACTION_DOWN, v.x, v.y);
        device.frames(4); // a finger rests on the glass
        device.touch(MotionEvent.ACTION_UP, v.x, v.y);
        device.frames(1);
        // A press held over four frames toggles the music once, and the stored settings agree with
        // it.
        assertEquals(!music, SnakeGame.settings.musicOn);
        assertEquals(!music, SettingsTest.saved().musicOn);
    }

    @Test
    public void eachControlTypeAndTheKeysSteer() {
        hintsSeen();
        SnakeGame.settings.CONTROL_TYPE = 1; // touch the screen's halves
        GameScreen g = classicGame();
        // On the 800-pixel-wide device, x 100 falls in the left half and x 700 in the right.
        device.tap(100, 240);
        assertEquals(3, direction(g));
        device.tap(400, 40); // top half
        assertEquals(0, direction(g));
        device.tap(700, 240);
        assertEquals(2, direction(g));

        SnakeGame.settings.CONTROL_TYPE = 0; // the on-screen joypad
        float[] down = g.arrowDown.getTransformedVertices();
        // getTransformedVertices returns x,y pairs. The tap lands between the x of vertices 2 and
        // 3 and 5 units above vertex 0's y, which is inside the down arrow.
        tapOn(g, new Rectangle((down[4] + down[6]) / 2, down[1] + 5, 0, 0));
        assertEquals(1, direction(g));
        float[] left = g.arrowLeft.getTransformedVertices();
        // The tap lands 5 units in from vertex 0's x, halfway between the y of vertices 0 and 1.
        tapOn(g, new Rectangle(left[0] + 5, (left[1] + left[3]) / 2, 0, 0));
        assertEquals(3, direction(g));

        // W steers up and DPAD_RIGHT steers right, on top of the touch controls.
        device.key(KeyEvent.KEYCODE_W);
        assertEquals(0, direction(g));
        device.key(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(2, direction(g));

        // The pressed arrow lights: the art lights the down arrow, turned 180 for up and 90 for right.
        List<Float> turns = new ArrayList<>();
        // The batch is swapped on both the screen and its world renderer, so whichever one draws
        // the pad is caught. It records the rotation of each draw of the visualControlTouched
        // region, which it matches by the region's U and V.
        g.batch = g.worldRenderer.batch = new SpriteBatch() {
            @Override
            public void draw(TextureRegion region, float x, float y, float originX, float originY, float width, float height,
                    float scaleX, float scaleY, float rotation) {
                if (region.getU() == Assets.visualControlTouched.getU() && region.getV() == Assets.visualControlTouched.getV()) turns.add(rotation);
                super.draw(region, x, y, originX, originY, width, height, scaleX, scaleY, rotation);
            }
        };
        Rectangle pad = g.dpadBounds;
        // The up point lies 5 units below the pad's top edge, and the right point 5 units in from
        // its right edge.
        Vector3 up = onDevice(g.camera, g.backgroundArea, pad.x + pad.width / 2, pad.y + pad.height - 5);
        Vector3 right = onDevice(g.camera, g.backgroundArea, pad.x + pad.width - 5, pad.y + pad.height / 2);
        for (Vector3 v : new Vector3[] {up, right}) {
            device.touch(MotionEvent.ACTION_DOWN, v.x, v.y);
            device.frames(1);
            device.touch(MotionEvent.ACTION_UP, v.x, v.y);
            device.frames(1);
        }
        // Exactly two lit draws were recorded, in order: 180 for up, then 90 for right.
        assertEquals(List.of(180f, 90f), turns);
    }

    @Test
    public void turnHintsTeachEachTurnOnceAndHoldOtherTurns() {
        // No hintsSeen here, so the classic hints run as a new player sees them.
        GameScreen g = classicGame();
        closeHints(g); // the control type hint
        device.frames(2);
        assertEquals(1, g.hints.get(0).index); // "turn left", while heading up
        assertTrue(g.hints.get(0).highlighted);
        // While the left turn is being taught, a right swipe is held back and the snake keeps
        // heading up.
        device.drag(400, 240, 600, 240); // not the turn being taught
        assertEquals(0, direction(g));
        device.drag(400, 240, 200, 240);
        assertEquals(3, direction(g));
        // The turn taught is recorded at once in the shown set.
        assertTrue(SnakeGame.settings.hintsShownClassicMode.contains(1));
        device.frames(1);
        assertEquals(3, g.hints.get(0).index); // then "turn up"

        // Hints 2 to 5 are marked as seen, the snake dies, the queue is cleared and the screen is
        // put back to play, so that the death reaches the results panel with nothing left to
        // teach.
        SnakeGame.settings.hintsShownClassicMode.add(2);
        SnakeGame.settings.hintsShownClassicMode.add(3);
        SnakeGame.settings.hintsShownClassicMode.add(4);
        SnakeGame.settings.hintsShownClassicMode.add(5);
        g.world.snake.setHealthOfSnake(0);
        g.hints.clear();
        g.screenState = 1;
        device.frames(2);
        tapOn(g, g.restartButton); // play again: no hint left to teach
        tapOn(g, g.normalButton);
        device.frames(10);
        assertEquals(1, g.screenState);
        assertTrue(g.hints.isEmpty());
    }

    @Test
    public void theCareerPauseMenuSpendsCommanderPointsAndUpgradesNodes() {
        hintsSeen();
        GameScreen g = careerGame();
        closeHints(g);
        World w = g.world;
        // Two commander points and 20000 score pay for everything bought below.
        w.commander.setAvailablePoints(2);
        w.setScore(20000);
        tapOn(g, g.pauseButton);
        assertEquals(2, g.screenState);
        device.frames(1);

        tapOn(g, g.damageUpButton); // damage up
        tapOn(g, g.damageUpButton);
        tapOn(g, g.damageUpButton); // no point left
        assertEquals(2, w.commander.getDamageLevel());
        assertEquals(0, w.commander.getAvailablePoints());
        tapOn(g, g.damageDownButton); // and down again
        assertEquals(1, w.commander.getDamageLevel());
        assertEquals(1, w.commander.getAvailablePoints());

        int nodes = w.snake.SnakeArray.size();
        // The growth cost is read before buying, so the expected score uses the price that was
        // actually paid.
        int cost = w.snake.getGrowthCost();
        tapOn(g, g.addSnakeRect); // grow
        tapOn(g, g.buyButton);
        assertEquals(nodes + 1, w.snake.SnakeArray.size());
        assertEquals(20000 - cost, w.getScore());

        device.frames(1);
        NodeOfSnake node = w.snake.SnakeArray.get(1);
        // Node 1 is the first node after the head; one frame has passed, so its rectangle sits
        // where it was drawn.
        tapOn(g, node.rectangle);
        tapOn(g, g.fabricNodeArea); // the bomb factory
        tapOn(g, g.buyButton);
        assertEquals(4, node.typeOfNode);
        // The bomb factory turns the node into type 4 and costs the first entry of
        // slowUpgradeCosts.
        assertEquals(20000 - cost - NodeOfSnake.slowUpgradeCosts.get(0), w.getScore());
        tapOn(g, node.rectangle);
        tapOn(g, g.sellUpgradeButton); // downgrade: all spent comes back
        // Selling the upgrade returns the node to type 1 and brings the score back to what it was
        // before the upgrade.
        assertEquals(1, node.typeOfNode);
        assertEquals(20000 - cost, w.getScore());

        NodeOfSnake last = w.snake.SnakeArray.get(w.snake.SnakeArray.size() - 1);
        tapOn(g, last.rectangle);
        tapOn(g, g.sellButton); // sell the tail node
        assertEquals(nodes, w.snake.SnakeArray.size());
        assertEquals(20000, w.getScore()); // half the next node's cost: what this one cost

        Module module = new Module(0, 0, 0, 0);
        w.snake.inventoryModuleArray.add(module);
        // One frame lays out the added module, so its rectangle can be tapped.
        device.frames(1);
        tapOn(g, module.rectangle);
        tapOn(g, g.equipButton);
        // The equip button puts the selected module into slot one, the same object and not a copy.
        assertSame(module, w.snake.moduleSlotOne);
    }

    @Test
    public void careerDeathOffersAFreeDeathThenRetryOrTheMap() throws Exception {
        hintsSeen();
        GameScreen g = careerGame();
        closeHints(g);
        World first = g.world;
        first.commander.setExperience(0);
        first.smallApplesScore = 500;
        first.snake.setHealthOfSnake(0);
        // Waits up to 200 frames for the results panel, state 4.
        for (int i = 0; i < 200 && g.screenState != 4; i++) device.frames(1);
        assertEquals(4, g.screenState);
        device.frames(1);

        tapOn(g, deathBox(g)); // keep what was collected
        assertEquals(1, SnakeGame.settings.initialFreeDeathLeft);
        // The 500 small-apple score comes back as 100 experience, starting from 0.
        assertEquals(100, SnakeGame.settings.commander.getExperience());
        tapOn(g, deathBox(g)); // once per death
        assertEquals(1, SnakeGame.settings.initialFreeDeathLeft);

        tapOn(g, g.restartButton); // try again
        assertNotSame(first, g.world);
        // The retry builds a new World on the same planet.
        assertEquals("MERCURY", g.world.savedPlanet);
        closeHints(g);
        g.world.snake.setHealthOfSnake(0);
        for (int i = 0; i < 200 && g.screenState != 4; i++) device.frames(1);
        tapOn(g, g.leftButtonBounds);
        // Going back to the map drops the saved world, so Settings.normalWorld becomes null.
        assertEquals("LevelMapScreen", device.screen());
        assertNull(Settings.normalWorld);
    }

    @Test
    public void aCareerWinCompletesThePlanetAndOpensTheNext() {
        hintsSeen();
        GameScreen g = careerGame();
        closeHints(g);
        World w = g.world;
        w.arrayOfEnemyWaves.clear();
        w.EnemyArray.clear();
        // With no waves or enemies left and the wave counter at the total, the world can finish;
        // the test waits up to 200 frames for the win state, 3.
        w.numberOfCurrentWave = w.totalNumberOfWaves;
        for (int i = 0; i < 200 && g.screenState != 3; i++) device.frames(1);
        assertEquals(3, g.screenState);
        assertTrue(SnakeGame.settings.PLANETS_COMPLETED.contains("MERCURY"));
        device.frames(1);

        tapOn(g, g.shareDefenseButton); // share the defence
        device.frames(1);
        Intent share = shadowOf(activity).getNextStartedActivity();
        // The share intent wraps the real one in EXTRA_INTENT, and its text names the planet.
        assertTrue(share.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class).getStringExtra(Intent.EXTRA_TEXT).startsWith("I have defended Mercury"));

        tapOn(g, g.okButton); // OK
        LevelMapScreen map = SnakeGame.levelMapScreen;
        assertEquals("LevelMapScreen", device.screen());
        assertNull(Settings.normalWorld);
        // The map first shows a hint, which has to be closed before the planet button responds.
        tapOn(map, map.hints.get(0).okBounds); // X2 is open now
        tapOn(map, map.planetButtons[1]);
        assertEquals("GameScreen", device.screen());
        // The same game screen object now holds a world for the second planet.
        assertEquals("VENUS", g.world.savedPlanet);
    }

    @Test
    public void aRoundShotFiresWithFullEnergyAndAClassicJumpAnyTime() {
        hintsSeen();
        GameScreen g = careerGame();
        closeHints(g);
        World w = g.world;
        // Two fingers at device points (300,200) and (500,200).
        twoFingerTap(300, 200, 500, 200);
        assertEquals(0, w.MissileArray.size()); // the energy is not full yet
        // An energyGear of 3 lets the shot fire; firing empties it and turns slow motion on.
        w.snake.energyGear = 3;
        twoFingerTap(300, 200, 500, 200);
        assertFalse(w.MissileArray.isEmpty());
        assertEquals(0, w.snake.energyGear);
        assertTrue(w.isSlowMotionEnabled);

        device.key(KeyEvent.KEYCODE_BACK);
        device.key(KeyEvent.KEYCODE_BACK); // to the map, the world kept
        // Leaving to the map keeps this same world in Settings.normalWorld.
        assertSame(w, Settings.normalWorld);
        careerMapToMainMenu();
        GameScreen c = classicGame();
        twoFingerTap(300, 200, 500, 200);
        // In classic mode the same two-finger gesture makes the head dive.
        assertTrue(c.world.snake.SnakeArray.get(0).isDiving);
    }

    /**
     * Two taps on the map's back button, which lead back to the main menu before classicGame taps
     * the classic button.
     */
    private void careerMapToMainMenu() {
        LevelMapScreen map = SnakeGame.levelMapScreen;
        tapOn(map, map.backButton);
        tapOn(map, map.backButton);
    }

    @Test
    public void aClassicResultIsSharedAsScoreOrScreenshot() {
        hintsSeen();
        GameScreen g = classicGame();
        g.world.setScore(700);
        g.world.snake.setHealthOfSnake(0);
        device.frames(2);
        tapOn(g, g.shareScoreButton); // share score
        Intent share = shadowOf(activity).getNextStartedActivity();
        // The shared text starts with the score that was set, 700.
        assertTrue(share.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class).getStringExtra(Intent.EXTRA_TEXT).startsWith("My result 700 points"));

        tapOn(g, g.shareScreenshotButton); // share screenshot
        assertEquals("Please wait - it may take few seconds", ShadowToast.getTextOfLatestToast());
        device.frames(10); // then the screen is written for sharing
        // Exactly one PNG is expected, so the external "SnakeDefender" folder must start out
        // empty.
        FileHandle[] shots = Gdx.files.external("SnakeDefender").list(".png");
        assertEquals(1, shots.length);
        assertEquals(Gdx.graphics.getWidth(), new Pixmap(shots[0]).getWidth());
        Intent shot = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals("image/png", shot.getType());
        // The shared image is a content URI under the media provider, and its type is PNG.
        assertTrue(shot.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class).toString().startsWith("content://media/"));
    }
}
