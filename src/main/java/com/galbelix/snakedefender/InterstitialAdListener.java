/*
 * Keeps the activity's interstitial ad supplied: c() requests a fresh ad unless in-app item 1 or 2
 * is owned, load failures are only logged, and the remaining callbacks do nothing.
 */
package com.galbelix.snakedefender;

import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

public class InterstitialAdListener extends AdListener {

	final MainActivity activity;
	
	public InterstitialAdListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
    public void c() {
		// request the next interstitial unless an in-app item has removed ads
		if (!SnakeGame.settings.hasInAppItem(1) &&
	    	!SnakeGame.settings.hasInAppItem(2)) {
		    activity.interstitialAd.loadAd(new AdRequest.Builder().build());
	    }
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
      // No new request is made here, so after a failure nothing is loaded until c() runs again.
      Log.d("SERGANT", "fullscreenAd onFailedToReceiveAd (" + errorCode + ")");
    }

    @Override
    public void d() {
    }

    @Override
    public void b() {
    }

    @Override
    public void a() {
    }
}
