/*
 * Runs the game under Robolectric, plays a scripted sequence of input and prints what changed
 * after each step. start reads the script from the script system property or from the file it
 * names, splits it into steps and maps each step's first word to a Device call. report then prints
 * only what is new since the last report, using the counters and the files map as its memory. It
 * covers log lines, toasts, dialogs, started activities and files whose size or modification time
 * changed.
 */
package com.galbelix.snakedefender;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;

import com.galbelix.snakedefender.device.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the program on the device stand-in (800x480 landscape) and plays a script.
 * mvn -q test -Dtest=Start -Dscript="frames 120; tap 400 240; drag 100 300 300 300; key BACK"
 * Steps (separated by ';' or new lines; -Dscript may also name a file): tap x y, drag x1 y1 x2 y2,
 * key NAME (an Android KEYCODE_ name: BACK, MENU, ...), frames n (16 ms each), wait ScreenName
 * (frames until the game shows it, at most 10 s), pause, resume (the activity: Home and back).
 * After each step it prints the screen shown, the log, toasts, dialogs, activities started and
 * the files written.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    /**
     * These count the log lines, toasts and dialogs already printed, so each report shows only the
     * newer ones.
     */
    private int logsSeen, toastsSeen, dialogsSeen;
    /**
     * Maps each relative path to the "size, modified time" stamp last seen for it, which listFiles
     * compares against.
     */
    private final Map<String, String> files = new HashMap<>();

    @Test
    public void start() throws Exception {
        String script = System.getProperty("script", "frames 120");
        // A script value that names an existing file is replaced by that file's text.
        if (new File(script).isFile()) script = Files.readString(new File(script).toPath());
        Device device = Device.start(MainActivity.class);
        // One frame runs before the first report so that it shows the first screen.
        device.frames(1);
        report("start", device);
        for (String step : script.split("[;\n]")) {
            // Words are split on whitespace; a step missing an argument throws when that argument
            // is read.
            String[] w = step.trim().split("\\s+");
            // Blank steps and steps starting with # are skipped, which allows empty lines and
            // comments in a script file.
            if (w[0].isEmpty() || w[0].startsWith("#")) continue;
            // For key, a leading KEYCODE_ is stripped and then added back, so BACK and
            // KEYCODE_BACK name the same key; any other first word fails on the last branch.
            if (w[0].equals("tap")) device.tap(f(w[1]), f(w[2]));
            else if (w[0].equals("drag")) device.drag(f(w[1]), f(w[2]), f(w[3]), f(w[4]));
            else if (w[0].equals("key")) device.key(KeyEvent.keyCodeFromString("KEYCODE_" + w[1].replaceFirst("^KEYCODE_", "")));
            else if (w[0].equals("frames")) device.frames(Integer.parseInt(w[1]));
            else if (w[0].equals("wait")) {
                // A screen not reached within the wait ends the run with an exception instead of
                // going on.
                if (!device.waitFor(w[1])) throw new IllegalStateException(w[1] + " not shown within 10 s");
            }
            else if (w[0].equals("pause")) device.pause();
            else if (w[0].equals("resume")) device.resume();
            else throw new IllegalArgumentException("unknown step: " + step.trim());
            // Each step is reported under its own text, after it has run.
            report(step.trim(), device);
        }
    }

    private static float f(String s) {
        return Float.parseFloat(s);
    }

    private void report(String step, Device device) {
        // The frame id shows how far the game has advanced since the start.
        System.out.println("== " + step + "   [frame " + device.graphics.getFrameId() + "]");
        System.out.println("screen: " + device.screen() + (device.activity.isFinishing() ? " (activity finishing)" : ""));
        var logs = ShadowLog.getLogs();
        for (ShadowLog.LogItem item : logs.subList(logsSeen, logs.size())) {
            // Only DEBUG and higher priorities are printed, and LifecycleMonitor lines are
            // dropped.
            if (item.type < android.util.Log.DEBUG || item.tag.equals("LifecycleMonitor")) continue;
            // The priority indexes the string, so Log.DEBUG (3) prints D and Log.ERROR (6) prints
            // E.
            System.out.println("log: " + "??VDIWEA".charAt(item.type) + "/" + item.tag + ": " + item.msg
                    + (item.throwable == null ? "" : " " + item.throwable));
        }
        logsSeen = logs.size();
        if (ShadowToast.shownToastCount() > toastsSeen) {
            // Only the latest toast's text is printed, with the number of new toasts when more
            // than one appeared.
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast()
                    + (ShadowToast.shownToastCount() - toastsSeen > 1 ? " (last of " + (ShadowToast.shownToastCount() - toastsSeen) + ")" : ""));
            toastsSeen = ShadowToast.shownToastCount();
        }
        var dialogs = ShadowDialog.getShownDialogs();
        for (Dialog dialog : dialogs.subList(dialogsSeen, dialogs.size())) {
            // AlertDialogs print their title and message; other dialogs print their toString.
            System.out.println("dialog: " + (dialog instanceof AlertDialog
                    ? shadowOf((AlertDialog) dialog).getTitle() + " / " + shadowOf((AlertDialog) dialog).getMessage() : dialog));
        }
        dialogsSeen = dialogs.size();
        Application app = RuntimeEnvironment.getApplication();
        // getNextStartedActivity removes each intent it returns, so the loop drains them and none
        // repeat in later reports.
        for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
            System.out.println("activity started: " + intent.toUri(0));
        }
        // The parent of the files directory is the app's whole data directory, so files beside the
        // files directory are listed too.
        File data = app.getFilesDir().getParentFile();
        listFiles(data, data.getPath());
        File external = app.getExternalFilesDir(null);
        // External storage may be absent, hence the null check; its paths are shown relative to
        // its parent.
        if (external != null) listFiles(external, external.getParentFile().getPath());
    }

    private void listFiles(File dir, String root) {
        File[] list = dir.listFiles();
        // listFiles gives null for a directory that does not exist or cannot be read.
        if (list == null) return;
        for (File file : list) {
            if (file.isDirectory()) {
                listFiles(file, root);
                continue;
            }
            // Paths are printed relative to root, without the leading separator.
            String name = file.getPath().substring(root.length() + 1);
            String stamp = file.length() + " bytes, modified " + file.lastModified();
            // put returns the previous stamp, so a file is reported when it is new or when its
            // size or modified time changed; a rewrite that keeps both is not reported.
            if (!stamp.equals(files.put(name, stamp))) System.out.println("file written: " + name + " (" + file.length() + " bytes)");
        }
    }
}
