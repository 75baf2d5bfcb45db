package com.galbelix.snakedefender;

import android.view.KeyEvent;
import org.junit.Test;

public class ScratchH11Test extends OnMenus {
    @Test
    public void explore() throws Exception {
        MainMenuScreen menu = mainMenu();
        tapOn(menu.viewport, menu.classicButton);
        device.frames(5);
        GameScreen g = SnakeGame.worldManager;
        System.out.println("screen " + device.screen() + " state " + g.screenState + " hints " + g.hints.size());
        for (DialogPanel p : g.hints) System.out.println(" hint " + p.index + " ok " + p.showOkButton + " " + p.okBounds + " " + p.title);
        device.key(KeyEvent.KEYCODE_BACK);
        System.out.println("screen " + device.screen() + " state " + g.screenState);
        device.key(KeyEvent.KEYCODE_BACK);
        System.out.println("screen " + device.screen() + " state " + g.screenState);
        device.key(KeyEvent.KEYCODE_BACK);
        System.out.println("screen " + device.screen());
    }
}
