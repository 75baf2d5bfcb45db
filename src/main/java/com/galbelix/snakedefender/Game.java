package com.galbelix.snakedefender;

/**
 * The name under which Assets, Commander, Settings and GameScreen read the game's shared statics
 * (settings, preferences, screens, fonts, saves). They are SnakeGame's: nothing creates a Game.
 */
public abstract class Game extends SnakeGame {

    private Game() {
        super(null);
    }
}
