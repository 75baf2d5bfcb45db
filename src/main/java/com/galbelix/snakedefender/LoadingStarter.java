package com.galbelix.snakedefender;

import com.badlogic.gdx.d_2;

/**
 * Runs on the thread started by LoadingScreen. It only hands a LoadCompleteTask to d_2.a.a.
 */
class LoadingStarter implements Runnable {

    final LoadingScreen loadingScreen;

    LoadingStarter(LoadingScreen loadingScreen) {
        this.loadingScreen = loadingScreen;
    }

    @Override
    public void run() {
        d_2.a.a(new LoadCompleteTask(this));
    }
}
