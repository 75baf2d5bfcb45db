package com.galbelix.snakedefender;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;
import com.galbelix.snakedefender.device.Device;
import android.view.KeyEvent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class H10Scratch {
    Device device;
    Vector3 at(Camera c, Rectangle vp, float x, float y) {
        Vector3 v = c.project(new Vector3(x, y, 0), vp.x, vp.y, vp.width, vp.height);
        v.y = 480 - v.y; return v;
    }
    void tapAt(Camera c, Rectangle vp, Rectangle r) {
        Vector3 v = at(c, vp, r.x + r.width / 2, r.y + r.height / 2);
        System.out.println("tap " + v.x + " " + v.y + " for " + r);
        device.tap(v.x, v.y);
    }
    void ls() { for (File f : RuntimeEnvironment.getApplication().getFilesDir().listFiles()) System.out.println("  " + f.getName() + " " + f.length()); }

    @Test
    public void explore() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        System.out.println("dir " + dir + " loaded " + SnakeGame.loaded);
        Files.write(new File(dir, "settings.ser").toPath(), new byte[] {1, 2, 3, 4, 5});
        device = Device.start(MainActivity.class);
        System.out.println(device.waitFor("MainMenuScreen") + " failed " + SnakeGame.settingsLoadFailed);
        ls();
        device.frames(5);
        MainMenuScreen m = SnakeGame.musicManager;
        System.out.println("failed " + SnakeGame.settingsLoadFailed + " retry " + m.hints.size());
        java.lang.reflect.Field f = MainMenuScreen.class.getDeclaredField("retryBounds"); f.setAccessible(true);
        tapAt(m.camera, m.viewport, (Rectangle) f.get(m));
        System.out.println("failed " + SnakeGame.settingsLoadFailed);
        ls();
        device.key(KeyEvent.KEYCODE_BACK);
        System.out.println("finishing " + device.activity.isFinishing());
        device.pause();
        ls();
    }
}
