package com.galbelix.snakedefender;

import android.app.Activity;

import com.purplebrain.adbuddiz.sdk.AdBuddiz;

class ShowAdRunnable implements Runnable {
	final MainActivity activity;
	private final Activity context;
	
	ShowAdRunnable(MainActivity activity, Activity context) {
		this.activity = activity;
		this.context = context;
	}
	
	@Override
    public void run() {
    	// Shows the interstitial when one is loaded, otherwise shows an AdBuddiz ad.
    	if (activity.interstitialAd.isLoaded())
    		activity.interstitialAd.show();
    	else 
    		AdBuddiz.showAd(context);
    	// Set on both paths, whichever ad was shown.
    	activity.fullscreenAdShown = true;
    }

}
