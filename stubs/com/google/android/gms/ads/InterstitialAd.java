// Stand-in for Google Mobile Ads' InterstitialAd (play-services-ads, not served by Maven Central).
// Members carry the names the game calls: a(request) loads an ad, b() tells whether one is
// loaded, c() shows it. No ad ever loads: each load reports a failure to the listener.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void a(AdRequest request) {
        listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
    }

    public boolean b() {
        return false;
    }

    public void c() {
    }
}
