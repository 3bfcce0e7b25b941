/*
 * Stand-in for Google Play services and Play Games: services are present, connect() signs in
 * the one player of this device, and results answer at once, kept per client for its session.
 */
package com.google.android.gms.games.leaderboard;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.GamesStatusCodes;

public final class Leaderboards {
    public static final String ACTION_SHOW_ALL = "com.google.android.gms.games.VIEW_LEADERBOARDS";
    public static final String ACTION_SHOW = "com.google.android.gms.games.VIEW_LEADERBOARD_SCORES";
    public static final String EXTRA_LEADERBOARD_ID = "com.google.android.gms.games.LEADERBOARD_ID";

    public Intent getAllLeaderboardsIntent(GoogleApiClient client) {
        return new Intent(ACTION_SHOW_ALL);
    }

    public Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
        return new Intent(ACTION_SHOW).putExtra(EXTRA_LEADERBOARD_ID, leaderboardId);
    }

    public PendingResult<SubmitScoreResult> submitScoreImmediate(GoogleApiClient client, String leaderboardId, long score) {
        if (leaderboardId == null) return new PendingResult<SubmitScoreResult>(new SubmitScoreResult(GamesStatusCodes.STATUS_INTERNAL_ERROR, null));
        Long best = client.bestScores.get(leaderboardId);
        // Larger always counts as better here, and only this client's earlier submissions are
        // compared; Play Games follows the order configured for the leaderboard and its stored
        // scores.
        boolean newBest = best == null || score > best;
        if (newBest) client.bestScores.put(leaderboardId, score);
        return new PendingResult<SubmitScoreResult>(new SubmitScoreResult(GamesStatusCodes.STATUS_OK, new ScoreSubmissionData(newBest)));
    }

    /**
     * span and leaderboardCollection are ignored here, so the answer is this client's best
     * submitted score, while Play Games loads the score for that time span and collection.
     */
    public PendingResult<LoadPlayerScoreResult> loadCurrentPlayerLeaderboardScore(GoogleApiClient client, String leaderboardId, int span, int leaderboardCollection) {
        if (leaderboardId == null) return new PendingResult<LoadPlayerScoreResult>(new LoadPlayerScoreResult(GamesStatusCodes.STATUS_INTERNAL_ERROR, null));
        Long best = client.bestScores.get(leaderboardId);
        return new PendingResult<LoadPlayerScoreResult>(new LoadPlayerScoreResult(GamesStatusCodes.STATUS_OK, best == null ? null : new LeaderboardScore(best)));
    }

    public static final class SubmitScoreResult {
        private final Status status;
        private final ScoreSubmissionData scoreData;

        SubmitScoreResult(int statusCode, ScoreSubmissionData scoreData) {
            this.status = new Status(statusCode);
            this.scoreData = scoreData;
        }

        public Status getStatus() { return status; }
        public ScoreSubmissionData getScoreData() { return scoreData; }
    }

    public static final class LoadPlayerScoreResult {
        private final Status status;
        private final LeaderboardScore score;

        LoadPlayerScoreResult(int statusCode, LeaderboardScore score) {
            this.status = new Status(statusCode);
            this.score = score;
        }

        public Status getStatus() { return status; }
        public LeaderboardScore getScore() { return score; }
    }
}
