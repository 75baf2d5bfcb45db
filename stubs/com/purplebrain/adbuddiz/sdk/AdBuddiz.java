// Stand-in for the AdBuddiz ad SDK (not served by Maven Central): it never has an ad to show.
package com.purplebrain.adbuddiz.sdk;

import android.app.Activity;

public final class AdBuddiz {
    private AdBuddiz() {
    }

    /**
     * Does nothing, where the SDK shows an ad.
     */
    public static void showAd(Activity activity) {
    }
}
