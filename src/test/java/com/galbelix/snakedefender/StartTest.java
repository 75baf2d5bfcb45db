/*
 * Checks that the launched game reaches the main menu with the actions, settings and fonts set and
 * every static asset field filled. It also checks that a sequence screen holds each delay step for
 * its full time before handing over to its next screen.
 */
package com.galbelix.snakedefender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class StartTest extends OnDevice {

    @Test
    public void launcherStartsTheGameWhichLoadsItsAssetsAndShowsTheMainMenu() throws Exception {
        assertSame(SnakeGame.mainMenuScreen, game.getScreen());
        assertSame(activity, SnakeGame.actions);
        assertNotNull(SnakeGame.settings);
        assertNotNull(SnakeGame.arialFont);
        assertNotNull(SnakeGame.bicubicFont);
        // Every region, nine-patch, animation, texture and track the load names was found; only
        // the current game track is unset until a game plays.
        List<String> missing = new ArrayList<>();
        // Reflection reads every static object field of Assets; field.get(null) only runs once the
        // static check has passed.
        for (Field field : Assets.class.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) && !field.getType().isPrimitive()
                    && field.get(null) == null) {
                missing.add(field.getName());
            }
        }
        assertEquals(List.of("backgroundMusic"), missing);
        // Ten more frames must not leave the menu on their own.
        device.frames(10);
        assertSame(SnakeGame.mainMenuScreen, game.getScreen());
    }

    @Test
    public void aSequenceScreenWaitsOutEachDelayStepBeforeItsNextScreen() {
        SequenceScreen sequence = SnakeGame.sequenceScreen;
        // Wrapped in an ArrayList because List.of gives a list that cannot be changed.
        sequence.steps = new ArrayList(List.of(new DelayStep(0.5f)));
        sequence.nextScreen = SnakeGame.creditsScreen;
        // The two frames make 0.3 s and then 0.6 s in all, so the 0.5 s step ends on the second
        // frame, yet the screen changes only on the third.
        sequence.render(0.3f);
        sequence.render(0.3f);
        assertSame("the step ends at 0.5 s, and the next frame hands over", SnakeGame.mainMenuScreen, game.getScreen());
        sequence.render(0.1f);
        assertSame(SnakeGame.creditsScreen, game.getScreen());
    }
}
