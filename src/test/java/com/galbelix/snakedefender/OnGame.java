/*
 * Adds taps on screens that draw through a camera of their own, shortcuts into the career map, a
 * career game and a classic game, and helpers that close hints, mark hints as seen and send a
 * two-finger tap. A point in a camera's world units is projected into the screen's viewport and
 * flipped to a device row before the device taps it. JUnit runs the @Before methods of
 * superclasses first, so the app is already at the main menu when the frame counter is reset here.
 * The shortcuts rely on the main menu's hints being closed, which mainMenu does for them.
 */
package com.galbelix.snakedefender;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;
import com.galbelix.snakedefender.device.Device;

import org.junit.Before;

import java.lang.reflect.Field;

/** Taps on the career map and in the game, where the screens draw through a camera of their own. */
public abstract class OnGame extends OnMenus {

    /** GameScreen counts its shows in a static, from 0 when the process starts; the tests share
     *  one class loader, so each starts the count again as a new process would. */
    @Before
    public void newProcessCount() throws Exception {
        // getDeclaredField with setAccessible reaches the field whatever its access, and
        // setInt(null, 0) works only because the field is static.
        Field shows = GameScreen.class.getDeclaredField("frameCounter");
        shows.setAccessible(true);
        shows.setInt(null, 0);
    }

    /** Device point (origin top left) of a point in the units a camera draws into a viewport. */
    protected Vector3 onDevice(Camera camera, Rectangle viewport, float x, float y) {
        Vector3 v = camera.project(new Vector3(x, y, 0), viewport.x, viewport.y, viewport.width, viewport.height);
        // camera.project measures y from the bottom, while device rows count from the top; on a
        // 480-high device, a projected y of 0 becomes row 479.
        v.y = Device.HEIGHT - 1 - v.y;
        return v;
    }

    protected void tapOn(Camera camera, Rectangle viewport, Rectangle r) {
        Vector3 v = onDevice(camera, viewport, r.x + r.width / 2, r.y + r.height / 2);
        device.tap(v.x, v.y);
    }

    protected void tapOn(GameScreen g, Rectangle r) {
        // The game screen draws through its camera into backgroundArea, which therefore serves as
        // its viewport.
        tapOn(g.camera, g.backgroundArea, r);
    }

    protected void tapOn(LevelMapScreen map, Rectangle r) {
        tapOn(map.camera, map.viewport, r);
    }

    /** The level map from the main menu's career button. */
    protected LevelMapScreen careerMap() {
        tapOn(mainMenu().viewport, SnakeGame.mainMenuScreen.careerButton);
        return SnakeGame.levelMapScreen;
    }

    /** A game on the first planet, through the map's normal panel and planet button. */
    protected GameScreen careerGame() {
        LevelMapScreen map = careerMap();
        tapOn(map, map.planetsPanel);
        tapOn(map, map.planetButtons[0]);
        return SnakeGame.gameScreen;
    }

    /** A classic game from the main menu, the difficulty chosen with its button. */
    protected GameScreen classicGame() {
        tapOn(mainMenu().viewport, SnakeGame.mainMenuScreen.classicButton);
        GameScreen g = SnakeGame.gameScreen;
        tapOn(g, g.normalButton);
        return g;
    }

    /** Closes the queued hints that wait for a tap (OK, the offer's box, or anywhere). */
    protected void closeHints(GameScreen g) {
        // The loop stops at a highlighted hint, which waits for a move rather than a tap. Each
        // pass closes the first hint in the way that hint accepts: by its OK button, by the play
        // button for a bonus offer, or by a tap in the middle of the 800x480 device.
        while (!g.hints.isEmpty() && !g.hints.get(0).highlighted) {
            DialogPanel hint = g.hints.get(0);
            if (hint.showOkButton) tapOn(g, hint.okBounds);
            else if (g.isBonusItem(hint)) tapOn(g, g.playButton);
            else device.tap(400, 240);
        }
    }

    /** The game's teaching hints seen already (a returning player), so a game runs without them. */
    protected void hintsSeen() {
        // Marks the indices 0 to 39 as shown in both the classic and the career set.
        for (int i = 0; i < 40; i++) {
            SnakeGame.settings.hintsShownClassicMode.add(i);
            SnakeGame.settings.hintsShownCareerMode.add(i);
        }
    }

    /** Two fingers down at once (the second joins the first), then both lifted. */
    protected void twoFingerTap(float x1, float y1, float x2, float y2) {
        long t = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] p = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        p[1].id = 1;
        MotionEvent.PointerCoords[] c = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        c[0].x = x1; c[0].y = y1; c[1].x = x2; c[1].y = y2;
        device.touch(MotionEvent.ACTION_DOWN, x1, y1);
        // Pointer index 1 is packed into the action with ACTION_POINTER_INDEX_SHIFT, so this event
        // reads as the second finger joining the first; both events use the same time t and carry
        // both pointers' coordinates.
        device.view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 2, p, c, 0, 0, 1, 1, 0, 0, 0, 0));
        // One frame between the downs and the ups lets the game poll both fingers as held down
        // together.
        device.frames(1);
        device.view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 2, p, c, 0, 0, 1, 1, 0, 0, 0, 0));
        device.touch(MotionEvent.ACTION_UP, x1, y1);
        device.frames(1);
    }
}
