// Stand-in for Google Mobile Ads' banner AdView (play-services-ads, not served by Maven Central).
// It is an empty view: no ad ever loads, and each load reports a failure to the listener.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    private AdListener listener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Fails at once, on the caller's thread, where the library loads asynchronously.
     */
    public void loadAd(AdRequest request) {
        listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
    }
}
