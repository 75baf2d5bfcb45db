package com.galbelix.snakedefender;

/**
 * Created by LoadingStarter. It calls SnakeGame.loadAssetsAndMusic for the game that owns the loading screen.
 */
class LoadCompleteTask implements Runnable {

    final LoadingStarter loadingStarter;

    LoadCompleteTask(LoadingStarter loadingStarter) {
        this.loadingStarter = loadingStarter;
    }

    @Override
    public void run() {
        ((SnakeGame) loadingStarter.loadingScreen.game).loadAssetsAndMusic();
        }
    }
