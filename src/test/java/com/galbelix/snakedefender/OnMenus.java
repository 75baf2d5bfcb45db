/*
 * Turns a rectangle in a screen's layout units into a tap at its centre in device pixels, and
 * closes the main menu's first-run hints so that later taps reach the buttons. Every menu test
 * builds on these two helpers.
 */
package com.galbelix.snakedefender;

import com.badlogic.gdx.math.Rectangle;
import com.galbelix.snakedefender.device.Device;

/** Taps on the buttons a screen lays out, as the user's finger finds them on the device. */
public abstract class OnMenus extends OnDevice {

    /** Taps the middle of a rectangle given in a screen's layout units (origin bottom left),
     *  shown through that screen's letterboxed viewport in device pixels. */
    protected void tapOn(Rectangle viewport, Rectangle r) {
        // scale is the viewport width over the layout width; for example, an 800-pixel viewport
        // over a 1224-unit layout gives about 0.654, so a layout x of 612 lands 400 pixels into
        // the viewport.
        float scale = viewport.width / SnakeGame.settings.getScreenWidth();
        device.tap(viewport.x + (r.x + r.width / 2) * scale,
                Device.HEIGHT - 1 - viewport.y - (r.y + r.height / 2) * scale);
    }

    /** The main menu's first-run hints closed with their OK buttons, so the menu takes taps. */
    protected MainMenuScreen mainMenu() {
        MainMenuScreen menu = SnakeGame.mainMenuScreen;
        // At most five taps are made, so a hint that does not close cannot keep the loop running.
        for (int i = 0; i < 5 && !menu.hints.isEmpty(); i++) tapOn(menu.viewport, ((DialogPanel) menu.hints.get(0)).okBounds);
        return menu;
    }
}
