/*
 * Starts the app under Robolectric through its launcher activity before each test and waits until
 * the main menu shows. The device, the activity and the SnakeGame listener are left in fields for
 * the subclasses' tap helpers and checks.
 */
package com.galbelix.snakedefender;

import static org.junit.Assert.assertTrue;

import com.galbelix.snakedefender.device.Device;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Base of the job tests: the program started as the launcher starts it (MainActivity on the device
 * stand-in, 800x480 landscape), up to the main menu.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class OnDevice {
    protected Device device;
    protected MainActivity activity;
    protected SnakeGame game;

    @Before
    public void startToMainMenu() throws Exception {
        device = Device.start(MainActivity.class);
        activity = (MainActivity) device.activity;
        // The game is the activity's application listener, so this cast gives the tests direct
        // access to SnakeGame's screens.
        game = (SnakeGame) activity.getApplicationListener();
        assertTrue(device.waitFor("MainMenuScreen"));
    }
}
