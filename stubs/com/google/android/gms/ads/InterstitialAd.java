// Stand-in for Google Mobile Ads' InterstitialAd (play-services-ads, not served by Maven Central).
// It loads an ad with loadAd(request), tells with isLoaded() whether one is loaded
// and shows it with show(). No ad ever loads: each load reports a failure to the listener.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Reports no fill before returning, where the library answers later.
     */
    public void loadAd(AdRequest request) {
        listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
