/*
 * Logs banner load failures and, when d() runs without in-app item 1 or 2 owned, removes the
 * activity's banner view from the layout and sets its bannerKeptHidden flag; the other callbacks
 * do nothing.
 */
package com.galbelix.snakedefender;

import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.AdListener;

public class BannerAdListener extends AdListener {
	final MainActivity activity;
	
	public BannerAdListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
    public void c() {
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
      // Only logs the error code, with no retry requested here.
      Log.d("SERGANT", "onFailedToReceiveAd (" + errorCode + ")");
    }

    @Override
    public void d() {
    	// hide the banner unless an in-app item has already removed ads
    	if (!SnakeGame.settings.hasInAppItem(1) &&
    			!SnakeGame.settings.hasInAppItem(2)) {
	    	activity.bannerKeptHidden = true;
	    	activity.adView.setVisibility(View.GONE);
	    	Log.d("SERGANT", "notShowAds = true");
    	}
    }

    @Override
    public void b() {
    }

    @Override
    public void a() {
    }
}
