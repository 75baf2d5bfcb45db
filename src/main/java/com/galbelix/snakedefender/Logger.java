package com.galbelix.snakedefender;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;

public class Logger {
    /**
     * On Android the message goes through SnakeGame.actions, which must already be set;
     * elsewhere it goes to standard output or error.
     */
    public static void log(String message) {
        if(Gdx.app.getType() == Application.ApplicationType.Android)
            SnakeGame.actions.log(message, "SERGANT");
        else System.out.println(message);
    }

    public static void logError(String message) {
        if(Gdx.app.getType() == Application.ApplicationType.Android)
            SnakeGame.actions.logError(message, "SERGANT");
        else System.err.println(message);
    }
}
