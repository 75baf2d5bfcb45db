/*
 * Shows a modal alert saying the copy looks unofficial and offering to get the official one or to
 * exit. Language 0 gets English texts and language 1 gets Russian texts. The texts are first
 * written into four activity fields and then read back into the dialog.
 */
package com.galbelix.snakedefender;

import android.app.AlertDialog;
import android.content.DialogInterface;

class PirateDialogTask implements Runnable {
    final MainActivity activity;

    PirateDialogTask(MainActivity activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        // Any other language value leaves the four fields unchanged, so the dialog shows whatever
        // they last held.
        if(SnakeGame.settings.LANGUAGE == 0) {
            activity.lastShareText = "Seems like you have pirate version";
            activity.lastImageName = "Would you like to get free official version?";
            activity.lastLeaderboardId = "Get";
            activity.lastAchievementId = "Exit";
        } else if(SnakeGame.settings.LANGUAGE == 1) {
            activity.lastShareText = "Похоже у вас пиратская версия";
            activity.lastImageName = "Хотите скачать бесплатную официальную версию?";
            activity.lastLeaderboardId = "Скачать";
            activity.lastAchievementId = "Выйти";
        }

        AlertDialog alertDialog = new AlertDialog.Builder(activity.context).create();
        alertDialog.setTitle(activity.lastShareText);

        alertDialog.setMessage(activity.lastImageName);
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, activity.lastLeaderboardId,
                new RateClickListener(this));
        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, activity.lastAchievementId,
                new ExitClickListener(this));
        // Neither the back key nor a tap outside closes the dialog, so the player must pick one of
        // its two buttons.
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }
}
