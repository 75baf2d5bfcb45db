package com.galbelix.snakedefender;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class VisibilityHandler
        extends Handler {
    final MainActivity activity;

    VisibilityHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        // What 0 hides the ad view. What 1 shows it only while bannerKeptHidden is false. Other
        // values are ignored.
        if (message.what == 0) {
            activity.adView.setVisibility(View.GONE);
        }

        if (message.what == 1 && !activity.bannerKeptHidden) {
            activity.adView.setVisibility(View.VISIBLE);
        }
    }
}
