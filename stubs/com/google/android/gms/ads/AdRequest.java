// Stand-in for Google Mobile Ads' AdRequest (play-services-ads, not served by Maven Central).
package com.google.android.gms.ads;

public class AdRequest {
    /** The error code a failed load reports: the ad server had no ad. */
    public static final int ERROR_CODE_NO_FILL = 3;

    AdRequest() {
    }

    public static class Builder {
        /**
         * Takes no settings, unlike the library's Builder.
         */
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
