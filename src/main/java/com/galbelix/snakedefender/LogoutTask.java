/*
 * When run, logs a debug line and signs out through the activity's game helper.
 */
package com.galbelix.snakedefender;

import android.util.Log;

class LogoutTask implements Runnable {
    final MainActivity activity;

    LogoutTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Log.d("SERGANT", "LogOut called");
        activity.gameHelper.signOut();
    }
}
