/*
 * Stand-in for Google Play services and Play Games: services are present, connect() signs in
 * the one player of this device, and results answer at once, kept per client for its session.
 */
package com.google.android.gms.games.leaderboard;

public final class ScoreSubmissionData {
    private final boolean newBest;

    public ScoreSubmissionData(boolean newBest) {
        this.newBest = newBest;
    }

    /** The one player's submission is the same for every time span */
    public Result getScoreResult(int timeSpan) {
        // Real results differ by span, so a daily best need not be an all-time best.
        return new Result(newBest);
    }

    public static final class Result {
        public final boolean newBest;

        public Result(boolean newBest) {
            this.newBest = newBest;
        }
    }
}
