package com.galbelix.snakedefender;

import com.badlogic.gdx.Gdx;

/**
 * Runs on the thread started by LoadingScreen. It only hands a LoadCompleteTask to Gdx.app.postRunnable.
 */
class LoadingStarter implements Runnable {

    final LoadingScreen loadingScreen;

    LoadingStarter(LoadingScreen loadingScreen) {
        this.loadingScreen = loadingScreen;
    }

    @Override
    public void run() {
        Gdx.app.postRunnable(new LoadCompleteTask(this));
    }
}
