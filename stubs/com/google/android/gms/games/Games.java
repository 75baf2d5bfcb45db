// Stand-in for Google Play games services (play-services-games, not served by Maven Central):
// achievements and leaderboards. Nobody is ever signed in here, so nothing is sent.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

public final class Games {
    public static final AchievementsApi Achievements = new AchievementsApi();
    public static final LeaderboardsApi Leaderboards = new LeaderboardsApi();

    private Games() {
    }

    public static class AchievementsApi {
        public void unlock(GoogleApiClient client, String id) {
        }

        public void increment(GoogleApiClient client, String id, int numSteps) {
        }

        /**
         * An empty Intent that names no screen to start, where the library's opens the
         * achievements screen.
         */
        public Intent getAchievementsIntent(GoogleApiClient client) {
            return new Intent();
        }
    }

    public static class LeaderboardsApi {
        public void submitScore(GoogleApiClient client, String leaderboardId, long score) {
        }

        public Intent getAllLeaderboardsIntent(GoogleApiClient client) {
            return new Intent();
        }
    }
}
