// Stand-in for the phone: Robolectric builds the activity, and this class plays the parts of the
// device that Robolectric lacks. It gives libGDX the GL stand-in (DeviceGL), drives the frames
// through AndroidGraphics' renderer callbacks as the GL thread would (surface created, surface
// changed to an 800x480 landscape screen, then one onDrawFrame per frame, 16 ms of device time
// apart), feeds touches and keys to the game view as MotionEvents and KeyEvents, and tells
// Robolectric's MediaPlayer about the music files in the assets. Nothing of the game or of libGDX
// is replaced.
package com.galbelix.snakedefender.device;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.GL20;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.io.InputStream;
import java.time.Duration;

import javax.microedition.khronos.opengles.GL10;

import static org.robolectric.Shadows.shadowOf;

public class Device {
    public static final int WIDTH = 800;
    public static final int HEIGHT = 480;
    /**
     * Device time moves 16 ms per frame however long a frame takes, unlike a phone, whose GL
     * thread draws on its own schedule.
     */
    public static final Duration FRAME = Duration.ofMillis(16);

    public final ActivityController<? extends AndroidApplication> controller;
    public final AndroidApplication activity;
    public final AndroidGraphics graphics;
    public final View view;
    private final GL20 gl = DeviceGL.create();
    private long downTime;

    /** Starts the activity as the launcher would (create, start, resume, shown), then the GL surface. */
    public static Device start(Class<? extends AndroidApplication> activityClass) {
        // An asset's descriptor opens the APK at the asset's offset: the offset names the asset.
        DataSource.setFileDescriptorTransform((fd, offset) -> "asset at " + offset);
        tellMediaPlayerAboutMusic("");
        return new Device(Robolectric.buildActivity(activityClass).create().start().resume().visible());
    }

    private Device(ActivityController<? extends AndroidApplication> controller) {
        this.controller = controller;
        activity = controller.get();
        graphics = (AndroidGraphics) activity.getGraphics();
        view = graphics.getView();
        view.requestFocus(); // as the window does when it gains focus
        graphics.setGL20(gl);
        graphics.onSurfaceCreated((GL10) gl, null);
        // The surface is always reported as 800x480.
        graphics.onSurfaceChanged((GL10) gl, WIDTH, HEIGHT);
    }

    /** Runs n frames: the UI thread's due work for 16 ms of device time, then one frame. */
    public void frames(int n) {
        for (int i = 0; i < n; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(FRAME);
            // Frames are drawn on the calling thread and only when asked for; nothing draws
            // between calls.
            graphics.onDrawFrame((GL10) gl);
        }
    }

    /** Runs frames, 16 ms of real time apart as well (the game's own threads, such as its loader,
     *  run in real time), until the game shows the named screen; false if not within 10 s. */
    public boolean waitFor(String screen) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; !screen().equals(screen); Thread.sleep(FRAME.toMillis())) {
            if (System.currentTimeMillis() > end) return false;
            frames(1);
        }
        return true;
    }

    /** The activity paused (Home pressed): libGDX pauses the game through the GL thread. A
     *  finishing activity is also stopped and destroyed: libGDX's destroy waits on the UI thread
     *  for the GL thread's next frame, which a GL thread of its own then draws, as on the phone. */
    public void pause() {
        if (!activity.isFinishing()) {
            controller.pause();
            return;
        }
        Thread uiThread = Thread.currentThread();
        // A phone's GL thread keeps drawing; here this thread draws a single frame once the UI
        // thread is waiting in destroy.
        Thread glThread = new Thread(() -> {
            while (uiThread.getState() != Thread.State.WAITING) Thread.yield();
            graphics.onDrawFrame((GL10) gl);
        }, "GLThread");
        glThread.start();
        controller.pause();
        try {
            glThread.join();
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        controller.stop().destroy();
    }

    /** The activity shown again after pause(): the game resumes on the next frame. */
    public void resume() {
        controller.resume();
        frames(1);
    }

    public void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        frames(1);
        touch(MotionEvent.ACTION_UP, x, y);
        frames(1);
    }

    /** A finger put down at (x1, y1), moved to (x2, y2) over ten frames, then lifted. */
    public void drag(float x1, float y1, float x2, float y2) {
        touch(MotionEvent.ACTION_DOWN, x1, y1);
        frames(1);
        for (int i = 1; i <= 10; i++) {
            touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10);
            frames(1);
        }
        touch(MotionEvent.ACTION_UP, x2, y2);
        frames(1);
    }

    /** Sends a touch to the game view, in screen coordinates (origin top left). */
    public void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        if (action == MotionEvent.ACTION_DOWN) downTime = now;
        // A single pointer with no meta state; real touches can carry several pointers.
        MotionEvent event = MotionEvent.obtain(downTime, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** A key pressed and released, through the window to the focused game view and the activity. */
    public void key(int keyCode) {
        long now = SystemClock.uptimeMillis();
        // Key events carry no repeat count, scan code or source device.
        activity.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, keyCode, 0));
        activity.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, keyCode, 0));
        frames(1);
    }

    /** The class name of the screen the game shows, or of the listener when it is not a Game. */
    public String screen() {
        ApplicationListener listener = activity.getApplicationListener();
        if (!(listener instanceof Game)) return listener.getClass().getSimpleName();
        Object screen = ((Game) listener).getScreen();
        return screen == null ? "none" : screen.getClass().getName().replaceFirst(".*\\.", "");
    }

    /** Registers each .ogg under the given asset folder (and its subfolders) with its length. */
    static void tellMediaPlayerAboutMusic(String folder) {
        AssetManager assets = RuntimeEnvironment.getApplication().getAssets();
        try {
            for (String name : assets.list(folder)) {
                String path = folder.isEmpty() ? name : folder + "/" + name;
                if (!name.endsWith(".ogg")) {
                    if (!name.contains(".")) tellMediaPlayerAboutMusic(path);
                    continue;
                }
                ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(oggMillis(assets, path), 0);
                try (AssetFileDescriptor fd = assets.openFd(path)) {
                    ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("asset at " + fd.getStartOffset()), info);
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Length of an Ogg Vorbis file: the last page's sample position over the sample rate. */
    private static int oggMillis(AssetManager assets, String path) throws IOException {
        byte[] b;
        try (InputStream in = assets.open(path)) {
            b = in.readAllBytes();
        }
        // The length comes from the file's bytes rather than a decoder: the little-endian sample
        // rate at byte 40 of the Vorbis identification header on the first page, and the 8-byte
        // granule position at offset 6 of the last OggS page found searching back.
        long rate = (b[40] & 0xff) | (b[41] & 0xff) << 8 | (b[42] & 0xff) << 16 | (long) (b[43] & 0xff) << 24;
        for (int i = b.length - 27; i >= 0; i--) {
            if (b[i] == 'O' && b[i + 1] == 'g' && b[i + 2] == 'g' && b[i + 3] == 'S') {
                long samples = 0;
                for (int k = 7; k >= 0; k--) samples = samples << 8 | (b[i + 6 + k] & 0xff);
                return (int) (samples * 1000 / rate);
            }
        }
        // A file with no Ogg page registers a length of 0.
        return 0;
    }
}
