// Stand-in for the Play games sign-in helper (BaseGameUtils' GameHelper, which needs Google Play
// services): it never signs in. beginUserInitiatedSignIn() is the user-started sign-in.
package com.google.example.games.basegameutils;

import android.app.Activity;

import com.google.android.gms.common.api.GoogleApiClient;

public class GameHelper {
    private final GoogleApiClient apiClient = new GoogleApiClient();

    public GameHelper(Activity activity) {
    }

    /**
     * Always false, even after beginUserInitiatedSignIn.
     */
    public boolean isSignedIn() {
        return false;
    }

    public void beginUserInitiatedSignIn() {
    }

    public void signOut() {
    }

    public GoogleApiClient getApiClient() {
        return apiClient;
    }
}
