// Stand-in for Google Mobile Ads' AdListener (play-services-ads, not served by Maven Central).
// The ad callbacks carry the names that BannerAdListener and InterstitialAdListener override;
// no ad ever loads here, so only onAdFailedToLoad is ever called.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void a() {
    }

    public void b() {
    }

    public void c() {
    }

    public void d() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
