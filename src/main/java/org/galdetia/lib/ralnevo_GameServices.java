/*
 * Connects a game engine's string-command channel to Google Play Games. callCommand parses JSON
 * arguments and dispatches to private methods that share one GoogleApiClient, built by the "init"
 * command from a config mapping readable leaderboard and achievement keys to service ids.
 * Immediate answers are returned as booleans or written into the caller's output object.
 * Asynchronous outcomes arrive later as events raised through ralnevo.raiseRalneVoEvent under the
 * "game_services" key. Connection attempts are coordinated by mInConnectionProgress and
 * mSilenceConnect: tryConnect sets them on the UI thread, and the connection callbacks or
 * onActivityResult clear them.
 */
package org.galdetia.lib;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesActivityResultCodes;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;
import com.google.android.gms.games.leaderboard.Leaderboards;

import java.security.InvalidParameterException;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;
import org.ralnevo.lib.core.ralnevo;
import org.ralnevo.lib.core.ralnevo_plugin;

/*
  Configuration template :

  config = {
      leaderboards: {
          CPP_ARMY: {
              id: "LEADERBOARD_ID_1"
          },
          CPP_DARKSOULS: {
              id: "LEADERBOARD_ID_2"
          },
          CPP_CHAOS: {
              id: "LEADERBOARD_ID_3"
          }
      },
      achievements: {
          AHK_DZARGON: {
              id: "ACHIEVEMENT_ID_1"
          },
          AHK_THANATOS: {
              id: "ACHIEVEMENT_ID_2"
          },
          AS_LEPRIKON: {
              id: "ACHIEVEMENT_ID_3"
          }
      }
  }

 */

public class ralnevo_GameServices implements ralnevo_plugin {

    /**
     * Built by initWithConfig and null until the "init" command succeeds. Every method that uses
     * it checks for null first and returns false. Most methods also require isConnected(), so a
     * call made before signin has completed also returns false.
     */
    private GoogleApiClient mGoogleApiClient;

    /**
     * Recorded by tryConnect just before connect(). When it is true, the failure listener only
     * clears the progress flag and raises the event: no resolution screen or error dialog is
     * shown.
     */
    private boolean mSilenceConnect = false;
    /**
     * Stops tryConnect from calling connect() while an attempt is pending. It is cleared on
     * connect, suspend, silent or unresolvable failure, and when the REQUEST_RESOLVE_ERROR result
     * comes back. While a resolution screen is open it stays true, so further sign-in attempts are
     * ignored until that screen returns.
     */
    private boolean mInConnectionProgress = false;

    /**
     * Keyed by the config section names (for example CPP_ARMY → LEADERBOARD_ID_1). A lookup of an
     * unknown name yields null, and that null id is handed to the Games calls as is. Running init
     * again adds or overwrites entries but never removes old ones.
     */
    private HashMap<String, String> mLeaderboards = new HashMap<>();
    private HashMap<String, String> mAchievements = new HashMap<>();

    /**
     * Returned by getName and used as the source key of every event this plugin raises.
     */
    private static String SDK_KEY = "game_services";

    // RalneVo events key
    private static String ON_CONN_STATE_CHANGED_KEY = "onConnectionStatusChanged";

    /**
     * Each asynchronous operation has a success key and an error key. Error payloads carry
     * "error_code" and "error_description" alongside "name".
     */
    private static String ON_ACHIEVEMENTS_UNLOCKED_KEY = "onAchievementsUnlocked";
    private static String ON_ACHIEVEMENTS_UNLOCKED_ERR_KEY = "onAchievementUnlockError";

    /**
     * Incrementing has three outcomes: a plain step, a step that completes the achievement, and an
     * error. Each raises its own key.
     */
    private static String ON_INCREMENTED_ACHIEVEMENT_STEP_KEY = "onIncrementedAchievementStep";
    private static String ON_INCREMENTED_ACHIEVEMENT_UNLOCKED_KEY = "onIncrementedAchievementUnlocked";
    private static String ON_INCREMENTED_ACHIEVEMENT_ERR_KEY = "onIncrementedAchievementError";

    private static String ON_SET_ACHIEVEMENT_STEPS_KEY = "onSetAchievementSteps";
    private static String ON_SET_ACHIEVEMENT_STEPS_ERR_KEY = "onSetAchievementStepsError";

    private static String ON_REVEAL_KEY = "onReveal";
    private static String ON_REVEAL_ERR_KEY = "onRevealError";

    private static String ON_LOAD_ACHIEVEMENTS_KEY = "onLoadAchievements";
    private static String ON_LOAD_ACHIEVEMENTS_ERR_KEY = "onLoadAchievementsError";

    private static String ON_SCORE_SUBMITTED_KEY = "onScoreSubmitted";
    private static String ON_SCORE_SUBMITTED_ERR_KEY = "onScoreSubmittedError";

    private static String ON_MY_SCORE_KEY = "onMyScore";
    private static String ON_MY_SCORE_ERR_KEY = "onMyScoreError";

    /**
     * Passed to startActivityForResult or startResolutionForResult so onActivityResult can tell
     * which screen returned. The four values must stay distinct.
     */
    private static final int REQUEST_ALL_LEADERBOARD = 578235;
    private static final int REQUEST_LEADERBOARD = 578234;
    private static final int REQUEST_ACHIEVEMENTS = 34423423;
    private static final int REQUEST_RESOLVE_ERROR = 12321;

    /**
     * Parses both sections, then builds the client without connecting it; connecting happens later
     * through signin. A missing "leaderboards" or "achievements" object, or an entry without "id",
     * throws JSONException, which is logged and gives false. Leaderboards are read first, so a bad
     * achievements section leaves the leaderboard entries in the map while the client stays
     * unbuilt. With the template config, mLeaderboards ends up with three entries, e.g. CPP_CHAOS
     * → LEADERBOARD_ID_3.
     */
    private boolean initWithConfig(JSONObject conf) {
        try {
            JSONObject leaderboards = conf.getJSONObject("leaderboards");
            for (Iterator<String> i = leaderboards.keys(); i.hasNext();) {
                String key = i.next();
                String id = leaderboards.getJSONObject(key).getString("id");
                mLeaderboards.put(key, id);
            }

            JSONObject achievements = conf.getJSONObject("achievements");
            for (Iterator<String> i = achievements.keys(); i.hasNext();) {
                String key = i.next();
                String id = achievements.getJSONObject(key).getString("id");
                mAchievements.put(key, id);
            }


            // connection event handler
            mGoogleApiClient = new GoogleApiClient.Builder(ralnevo.getActivity())
                .addApi(Games.API)
                .addScope(Games.SCOPE_GAMES)
                .addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
                        @Override
                        public void onConnectionFailed(ConnectionResult connectionResult) {
                            // In silent mode a failure is never surfaced as UI. Otherwise a
                            // resolvable failure launches the resolution flow, and an unresolvable
                            // one shows the Play services error dialog.
                            if (mSilenceConnect) {
                                mInConnectionProgress = false;
                            } else {
                                if (connectionResult.hasResolution()) {
                                    try {
                                        // If this launch succeeds, mInConnectionProgress is left
                                        // true on purpose. onActivityResult clears it when
                                        // REQUEST_RESOLVE_ERROR returns and, on RESULT_OK,
                                        // reconnects.
                                        connectionResult.startResolutionForResult(ralnevo.getActivity(), REQUEST_RESOLVE_ERROR);
                                    } catch (IntentSender.SendIntentException e) {
                                        // Unable to resolve
                                        mInConnectionProgress = false;
                                    }
                                } else {
                                    // The dialog uses request code 0, which onActivityResult does
                                    // not handle, so closing it triggers no retry.
                                    GoogleApiAvailability.getInstance().getErrorDialog(ralnevo.getActivity(), connectionResult.getErrorCode(), 0).show();
                                    mInConnectionProgress = false;
                                }
                            }

                            // The "failed" event is raised on every path, including while a
                            // resolution screen is open. A successful resolution therefore
                            // produces "failed" first and "connected" later.
                            JSONObject payload = new JSONObject();
                            try {
                                payload.put("state", "failed");
                            } catch (JSONException e) {}

                            ralnevo.raiseRalneVoEvent(SDK_KEY, ON_CONN_STATE_CHANGED_KEY, payload);
                        }
                    })
                .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks(){
                        @Override
                        public void onConnected(Bundle bnd) {
                            JSONObject payload = new JSONObject();
                            try {
                                payload.put("state", "connected");
                            } catch (JSONException e) {}

                            // Clearing the flag lets a later signin start a fresh connect after a
                            // disconnect.
                            mInConnectionProgress = false;
                            ralnevo.raiseRalneVoEvent(SDK_KEY, ON_CONN_STATE_CHANGED_KEY, payload);
                        }

                        @Override
                        public void onConnectionSuspended(int cause) {
                            JSONObject payload = new JSONObject();
                            try {
                                payload.put("state", "suspended");
                            } catch (JSONException e) {}

                            // A suspension also clears the flag, so the next signin can call
                            // connect() again.
                            mInConnectionProgress = false;
                            ralnevo.raiseRalneVoEvent(SDK_KEY, ON_CONN_STATE_CHANGED_KEY, payload);
                        }
                    })
                .build();

            // Success means only that the config was read and the client built; no connection has
            // been attempted yet.
            return true;

        } catch (JSONException e) {
            Log.d("cocos2d-x", "[ralnevo_GameServices] Configuration error. Error: " + e.toString());
        }

        return false;
    }

    /**
     * Returns true only when a connect attempt was posted. It returns false when init has not run,
     * when the client is already connected, or when a non-silent call finds Play services
     * unavailable. The true result does not promise that connect() ran, because tryConnect skips
     * it while an attempt is pending. The outcome arrives as an onConnectionStatusChanged event.
     */
    private boolean signin(boolean silence) {
        if (mGoogleApiClient == null) {
            return false;
        }

        if (!mGoogleApiClient.isConnected()) {

            final GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
            final int available = googleApiAvailability.isGooglePlayServicesAvailable(ralnevo.getActivity());
            final boolean available_result = (available == ConnectionResult.SUCCESS);
            // Silent mode skips the availability check and goes straight to tryConnect. Any
            // problem then surfaces as a silent "failed" event.
            if (silence || available_result) {
                tryConnect(silence);
                return true;
            } else {
                if (googleApiAvailability.isUserResolvableError(available)) {
                    // The dialog must be shown on the UI thread, so it is posted there. It is
                    // shown only for user-resolvable codes; other codes just return false.
                    ralnevo.getActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                googleApiAvailability.getErrorDialog(ralnevo.getActivity(), available, 0).show();
                            }
                        });
                }
                return false;
            }
        }
        // Already connected: nothing to do, and this is reported as false, not as success.
        return false;
    }

    /**
     * Returns true whenever the client exists, whether or not it was connected. The progress flags
     * are not touched here.
     */
    private boolean signout() {
        if (mGoogleApiClient == null) {
            return false;
        }

        if (mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
        return true;
    }

    /**
     * Writes into the caller's output object. A null player id still returns true but puts "error"
     * instead of "id", so the caller must check which key is present.
     */
    private boolean getIdentifier(JSONObject input) {
        if (mGoogleApiClient == null || !mGoogleApiClient.isConnected()) {
            return false;
        }

        String id = Games.Players.getCurrentPlayerId(mGoogleApiClient);
        if (id != null) {
            try {
                input.put("id", id);
            } catch (JSONException e) {
                return false;
            }
        } else {
            try {
                input.put("error", "can't get the player id");
            } catch (JSONException e) {
                return false;
            }
        }
        return true;
    }

    /**
     * Follows the same pattern as getIdentifier: a missing player gives true plus an "error"
     * field. A JSONException from any put returns false, and output may then already hold some of
     * the fields.
     */
    private boolean getPlayerAccountField(JSONObject input) {
        if (mGoogleApiClient == null || !mGoogleApiClient.isConnected()) {
            return false;
        }

        Player p = Games.Players.getCurrentPlayer(mGoogleApiClient);

        if (p != null) {
            try {
                input.put("display_name", p.getDisplayName());
                input.put("player_id", p.getPlayerId());
                input.put("title", p.getTitle());
                input.put("icon_image_uri", p.getIconImageUri());
                input.put("hires_image_uri", p.getHiResImageUri());
                input.put("last_play_timestamp", p.getLastPlayedWithTimestamp());
                input.put("retrieved_timestamp", p.getRetrievedTimestamp());
            } catch (JSONException e) {
                return false;
            }
        } else {
            try {
                input.put("error", "can't get the player field");
            } catch (JSONException e) {
                return false;
            }
        }
        return true;
    }

    /**
     * Reports only the client's connected state. A pending connect attempt counts as not
     * connected.
     */
    private boolean isConnected() {
        return mGoogleApiClient != null && mGoogleApiClient.isConnected();
    }

    private boolean loadAchievements() {
        if (mGoogleApiClient == null || !mGoogleApiClient.isConnected()) {
            return false;
        }

        // Loading achievements is not supported; always reports an error event
        JSONObject payload = new JSONObject();
        try {
            payload.put("error", "this function didn't implemented");
        } catch (JSONException e) {}

        ralnevo.raiseRalneVoEvent(SDK_KEY, ON_LOAD_ACHIEVEMENTS_ERR_KEY, payload);
        // True means only that the command was accepted. The sole outcome is the
        // onLoadAchievementsError event raised just above.
        return true;
    }

    private boolean showAchievements() {
        if (mGoogleApiClient == null || !mGoogleApiClient.isConnected()) {
            return false;
        }

        // The screen's result comes back through onActivityResult under REQUEST_ACHIEVEMENTS.
        // There, RESULT_RECONNECT_REQUIRED triggers signout.
        Intent i = Games.Achievements.getAchievementsIntent(mGoogleApiClient);

        ralnevo.getActivity().startActivityForResult(i, REQUEST_ACHIEVEMENTS);

        return true;
    }

    private boolean showLeaderboard(String name) {
        if (mGoogleApiClient == null || !mGoogleApiClient.isConnected()) {
            return false;
        }

        // An unknown board name gives a null id from the map, which is passed on to the intent
        // builder.
        String id = mLeaderboards.get(name);
        Intent i = Games.Leaderboards.getLeaderboardIntent(mGoogleApiClient, id);
        ralnevo.getActivity().startActivityForResult(i, REQUEST_LEADERBOARD);

        return true;
    }

    private boolean showAllLeaderboards() {
        if (mGoogleApiClient == null || !mGoogleApiClient.isConnected()) {
            return false;
        }

        Intent i = Games.Leaderboards.getAllLeaderboardsIntent(mGoogleApiClient);
        ralnevo.getActivity().startActivityForResult(i, REQUEST_ALL_LEADERBOARD);

        return true;
    }

    /**
     * Returns true once the request is queued; the outcome arrives only as an event. On success
     * the payload holds "name" plus one newBest flag per time span. For example, a 500 submission
     * against a daily best of 300 and a weekly best of 600 gives is_max_score_today true and
     * is_max_score_week false.
     */
    private boolean submitScore(final String name, int score) {
        if (mGoogleApiClient == null || !mGoogleApiClient.isConnected()) {
            return false;
        }
        String id = mLeaderboards.get(name);
        final int original_score = score;

        PendingResult<Leaderboards.SubmitScoreResult> pendingResult = Games.Leaderboards.submitScoreImmediate(mGoogleApiClient, id, score);

        pendingResult.setResultCallback(new ResultCallback<Leaderboards.SubmitScoreResult>() {
                @Override
                public void onResult(Leaderboards.SubmitScoreResult result) {
                    JSONObject payload = new JSONObject();
                    try {
                        payload.put("name", name);
                    } catch (JSONException e) {}

                    // Any status other than STATUS_OK, including transient ones, goes to the error
                    // event.
                    if (result.getStatus().getStatusCode() == GamesStatusCodes.STATUS_OK) {
                        try {
                            boolean all_time = result.getScoreData().getScoreResult(LeaderboardVariant.TIME_SPAN_ALL_TIME).newBest;
                            boolean week = result.getScoreData().getScoreResult(LeaderboardVariant.TIME_SPAN_WEEKLY).newBest;
                            boolean today = result.getScoreData().getScoreResult(LeaderboardVariant.TIME_SPAN_DAILY).newBest;

                            payload.put("is_max_score_all_time", all_time);
                            payload.put("is_max_score_week", week);
                            payload.put("is_max_score_today", today);
                        } catch (JSONException e) {}

                        ralnevo.raiseRalneVoEvent(SDK_KEY, ON_SCORE_SUBMITTED_KEY, payload);
                    } else {
                        try {
                            // Only the failure payload carries the submitted score; the success
                            // payload has the name and flags alone.
                            payload.put("score", original_score);
                            payload.put("error_code", result.getStatus().getStatusCode());
                            // The description is the result object's toString(), not a message
                            // from the status.
                            payload.put("error_description", result.toString());
                        } catch (JSONException e) {}

                        ralnevo.raiseRalneVoEvent(SDK_KEY, ON_SCORE_SUBMITTED_ERR_KEY, payload);
                    }
                }
            });

        return true;
    }

    /**
     * time_span must be one of the three LeaderboardVariant spans, and collection must be public
     * or social. Anything else throws InvalidParameterException, a runtime exception that
     * callCommand's JSONException handler does not catch. Validation only runs when connected; a
     * disconnected call returns false without checking. For example, span 7 while connected
     * throws, while WEEKLY with PUBLIC queues a query.
     */
    private boolean getMyScore(final String name, int time_span, int collection) {
        if (mGoogleApiClient == null || !mGoogleApiClient.isConnected()) {
            return false;
        } else {
            switch(time_span) {
            case LeaderboardVariant.TIME_SPAN_ALL_TIME:
                break;
            case LeaderboardVariant.TIME_SPAN_DAILY:
                break;
            case LeaderboardVariant.TIME_SPAN_WEEKLY:
                break;
            default:
                throw new InvalidParameterException("span arg is invalid, value : " + String.valueOf(time_span));
            }

            switch(collection) {
            case LeaderboardVariant.COLLECTION_PUBLIC:
                break;
            case LeaderboardVariant.COLLECTION_SOCIAL:
                break;
            default:
                throw new InvalidParameterException("collection_type arg is invalid, value : " + String.valueOf(collection));
            }
        }

        // Copied into finals so the callback can echo the requested span and collection in the
        // success payload.
        final int span = time_span;
        final int collection_type = collection;
        String id = mLeaderboards.get(name);
        PendingResult<Leaderboards.LoadPlayerScoreResult> pendingResult = Games.Leaderboards.loadCurrentPlayerLeaderboardScore(mGoogleApiClient, id, span, collection);

        pendingResult.setResultCallback(new ResultCallback<Leaderboards.LoadPlayerScoreResult>() {
                @Override
                public void onResult(Leaderboards.LoadPlayerScoreResult result) {
                    JSONObject payload = new JSONObject();
                    try {
                        payload.put("name", name);
                    } catch (JSONException e) {}

                    if (result.getStatus().getStatusCode() == GamesStatusCodes.STATUS_OK) {
                        LeaderboardScore score = result.getScore();

                        // A STATUS_OK result can still lack a score object, so this case is
                        // handled separately.
                        if (score != null) {
                            try {
                                payload.put("time_span", span);
                                payload.put("collection_type", collection_type);
                                // getRawScore returns a long, stored as such in the payload.
                                payload.put("score", score.getRawScore());
                            } catch (JSONException e) {}

                            ralnevo.raiseRalneVoEvent(SDK_KEY, ON_MY_SCORE_KEY, payload);
                        } else {
                            try {
                                // Both -999 and this description are produced here, not by the
                                // service.
                                payload.put("error_code", -999);
                                payload.put("error_description", "this is ralnevo error : the result contain null score");
                            } catch (JSONException e) {}

                            ralnevo.raiseRalneVoEvent(SDK_KEY, ON_MY_SCORE_ERR_KEY, payload);
                        }

                    } else {
                        try {
                            payload.put("error_code", result.getStatus().getStatusCode());
                            payload.put("error_description", result.toString());
                        } catch (JSONException e) {}

                        ralnevo.raiseRalneVoEvent(SDK_KEY, ON_MY_SCORE_ERR_KEY, payload);
                    }
                }
            });

        return true;
    }

    /**
     * show_notify is accepted but never used. Both STATUS_OK and STATUS_ACHIEVEMENT_UNLOCKED raise
     * the success event; "first_time" is true only for STATUS_OK. An unknown name passes a null
     * id, as in the leaderboard methods.
     */
    private boolean unlockAchievement(final String ach_name, boolean show_notify) { // TODO : android notify not handled
        if (mGoogleApiClient == null || !mGoogleApiClient.isConnected()) {
            return false;
        }
        String id = mAchievements.get(ach_name);
        PendingResult<Achievements.UpdateAchievementResult> pendingResult = Games.Achievements.unlockImmediate(mGoogleApiClient, id);

        pendingResult.setResultCallback(new ResultCallback<Achievements.UpdateAchievementResult>() {
                @Override
                public void onResult(Achievements.UpdateAchievementResult result) {
                    JSONObject payload = new JSONObject();
                    try {
                        payload.put("name", ach_name);
                    } catch (JSONException e) {}

                    // Any other status code, for example a network failure, goes to the error
                    // event.
                    if (result.getStatus().getStatusCode() == GamesStatusCodes.STATUS_OK || result.getStatus().getStatusCode() == GamesStatusCodes.STATUS_ACHIEVEMENT_UNLOCKED) {

                        try {
                            payload.put("first_time", (result.getStatus().getStatusCode() == GamesStatusCodes.STATUS_OK));
                        } catch (JSONException e) {}

                        ralnevo.raiseRalneVoEvent(SDK_KEY, ON_ACHIEVEMENTS_UNLOCKED_KEY, payload);

                    } else {
                        try {
                            payload.put("error_code", result.getStatus().getStatusCode());
                            payload.put("error_description", result.toString());
                        } catch (JSONException e) {}

                        ralnevo.raiseRalneVoEvent(SDK_KEY, ON_ACHIEVEMENTS_UNLOCKED_ERR_KEY, payload);
                    }
                }
            });

        return true;
    }

    /**
     * The success payloads carry only "name". STATUS_ACHIEVEMENT_UNLOCKED is read as the increment
     * that completed the achievement and gets its own event, apart from a plain step.
     */
    private boolean incrementAchievement(final String ach_name, int value) {
        if (mGoogleApiClient == null || !mGoogleApiClient.isConnected()) {
            return false;
        }
        String id = mAchievements.get(ach_name);
        PendingResult<Achievements.UpdateAchievementResult> pendingResult = Games.Achievements.incrementImmediate(mGoogleApiClient, id, value);

        pendingResult.setResultCallback(new ResultCallback<Achievements.UpdateAchievementResult>() {
                @Override
                public void onResult(Achievements.UpdateAchievementResult result) {
                    JSONObject payload = new JSONObject();
                    try {
                        payload.put("name", ach_name);
                    } catch (JSONException e) {}

                    if (result.getStatus().getStatusCode() == GamesStatusCodes.STATUS_OK) {
                        ralnevo.raiseRalneVoEvent(SDK_KEY, ON_INCREMENTED_ACHIEVEMENT_STEP_KEY, payload);
                    } else if (result.getStatus().getStatusCode() == GamesStatusCodes.STATUS_ACHIEVEMENT_UNLOCKED) {
                        ralnevo.raiseRalneVoEvent(SDK_KEY, ON_INCREMENTED_ACHIEVEMENT_UNLOCKED_KEY, payload);
                    } else {
                        try {
                            payload.put("error_code", result.getStatus().getStatusCode());
                            payload.put("error_description", result.toString());
                        } catch (JSONException e) {}

                        ralnevo.raiseRalneVoEvent(SDK_KEY, ON_INCREMENTED_ACHIEVEMENT_ERR_KEY, payload);
                    }
                }
            });
        return true;
    }

    /**
     * Only STATUS_OK counts as revealed; every other code raises onRevealError.
     */
    private boolean revealAchievement(final String ach_name) {
        if (mGoogleApiClient == null || !mGoogleApiClient.isConnected()) {
            return false;
        }
        String id = mAchievements.get(ach_name);
        PendingResult<Achievements.UpdateAchievementResult> pendingResult = Games.Achievements.revealImmediate(mGoogleApiClient, id);

        pendingResult.setResultCallback(new ResultCallback<Achievements.UpdateAchievementResult>() {
                @Override
                public void onResult(Achievements.UpdateAchievementResult result) {
                    JSONObject payload = new JSONObject();
                    try {
                        payload.put("name", ach_name);
                    } catch (JSONException e) {}

                    if (result.getStatus().getStatusCode() == GamesStatusCodes.STATUS_OK) {
                        ralnevo.raiseRalneVoEvent(SDK_KEY, ON_REVEAL_KEY, payload);
                    } else {
                        try {
                            payload.put("error_code", result.getStatus().getStatusCode());
                            payload.put("error_description", result.toString());
                        } catch (JSONException e) {}

                        ralnevo.raiseRalneVoEvent(SDK_KEY, ON_REVEAL_ERR_KEY, payload);
                    }
                }
            });

        return true;
    }

    /**
     * Only STATUS_OK counts as success. Unlike incrementAchievement, STATUS_ACHIEVEMENT_UNLOCKED
     * here falls through to the error event.
     */
    private boolean setAchievementSteps(final String ach_name, int steps) {
        if (mGoogleApiClient == null || !mGoogleApiClient.isConnected()) {
            return false;
        }
        String id = mAchievements.get(ach_name);
        PendingResult<Achievements.UpdateAchievementResult> pendingResult = Games.Achievements.setStepsImmediate(mGoogleApiClient, id, steps);

        pendingResult.setResultCallback(new ResultCallback<Achievements.UpdateAchievementResult>() {
                @Override
                public void onResult(Achievements.UpdateAchievementResult result) {
                    JSONObject payload = new JSONObject();
                    try {
                        payload.put("name", ach_name);
                    } catch (JSONException e) {}

                    if (result.getStatus().getStatusCode() == GamesStatusCodes.STATUS_OK) {
                        ralnevo.raiseRalneVoEvent(SDK_KEY, ON_SET_ACHIEVEMENT_STEPS_KEY, payload);
                    } else {
                        try {
                            payload.put("error_code", result.getStatus().getStatusCode());
                            payload.put("error_description", result.toString());
                        } catch (JSONException e) {}

                        ralnevo.raiseRalneVoEvent(SDK_KEY, ON_SET_ACHIEVEMENT_STEPS_ERR_KEY, payload);
                    }
                }
            });

        return true;
    }

    private String getVersion() {
        // Reports the library's compile-time version constant, not the version of the services
        // installed on the device. It works even before init.
        return String.valueOf(GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE);
    }

    /**
     * Setup happens in the "init" command instead, because it needs the JSON config.
     */
    @Override
    public void init(Activity activity) {
        // nothing to do
    }

    @Override
    public String getName() {
        return SDK_KEY;
    }

    /**
     * Dispatches on exact command strings. An unknown command returns true and leaves output
     * untouched. A missing or mistyped argument throws JSONException, which is printed and turns
     * ret to false. ret starts as true, so isConnected and getVersion report true unless their put
     * fails. Runtime exceptions, such as the one from getMyScore's validation, escape this method.
     */
    @Override
    public boolean callCommand(String command, JSONObject args, JSONObject output) {
        boolean ret = true;

        try {
            if(command.equals("init")) {
                JSONObject config = args.getJSONObject("config");
                ret = initWithConfig(config);
            } else if (command.equals("isConnected")) {
                output.put("status", isConnected());
            } else if (command.equals("signin")) {
                // "silence" is required; without it getBoolean throws and the command returns
                // false before any connect attempt.
                boolean sdk_silence = args.getBoolean("silence");
                ret = signin(sdk_silence);
            } else if (command.equals("signout")) {
                ret = signout();
            } else if (command.equals("getIdentifier")) {
                ret = getIdentifier(output);
            } else if (command.equals("getPlayerAccountField")) {
                ret = getPlayerAccountField(output);
            } else if (command.equals("loadAchievements")) {
                ret = loadAchievements();
            }  else if (command.equals("showAchievements")) {
                ret = showAchievements();
            }  else if (command.equals("unlockAchievement")) {
                String name = args.getString("ach_name");
                // Parsed and passed on, but unlockAchievement ignores this flag.
                boolean sdk_show_banner = args.getBoolean("show_banner");
                ret = unlockAchievement(name, sdk_show_banner);
            }  else if (command.equals("incrementAchievement")) {
                String name = args.getString("ach_name");
                int sdk_increment = args.getInt("increment");
                ret = incrementAchievement(name, sdk_increment);
            }  else if (command.equals("setAchievementSteps")) {
                String name = args.getString("ach_name");
                int sdk_steps  = args.getInt("steps");
                ret = setAchievementSteps(name, sdk_steps);
            } else if (command.equals("revealAchievement")) {
                String name = args.getString("ach_name");
                ret = revealAchievement(name);
            } else if (command.equals("submitScore")) {
                String name = args.getString("board_name");
                int sdk_score = args.getInt("score");
                ret = submitScore(name, sdk_score);
            } else if (command.equals("getMyScore")) {
                String name = args.getString("board_name");
                int sdk_span = args.getInt("span");
                // Passed through unchecked; getMyScore validates it against the LeaderboardVariant
                // constants.
                int sdk_collection_type = args.getInt("collection_type");
                ret = getMyScore(name, sdk_span, sdk_collection_type);
            } else if (command.equals("showLeaderboard")) {
                String name = args.getString("board_name");
                ret = showLeaderboard(name);
            } else if (command.equals("showAllLeaderboards")) {
                ret = showAllLeaderboards();
            } else if (command.equals("getVersion")) {
                output.put("version", getVersion());
            }
        } catch (JSONException e) {
            ret = false;
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * Always returns false, even after handling one of this plugin's request codes.
     */
    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if(mGoogleApiClient == null) {
            return false;
        }

        if (requestCode == REQUEST_RESOLVE_ERROR) {
            // The flag is cleared whatever the result, since the resolution screen has closed. A
            // cancelled resolution does not retry and raises no further event beyond the earlier
            // "failed".
            mInConnectionProgress = false; // TODO : check if this be setted to false
            if (resultCode == Activity.RESULT_OK) {
                // Retries non-silently only on RESULT_OK and only if no connect is already
                // running, so a second connect() call is never issued.
                if (!mGoogleApiClient.isConnecting()) { // Make sure the app is not already attempting to connect
                    // try connect again
                    tryConnect(false);
                }
            }
        }

        if(requestCode == REQUEST_ACHIEVEMENTS) {
            // RESULT_RECONNECT_REQUIRED from any Games screen disconnects the client. The caller
            // must issue signin again to restore the connection.
            if(resultCode == GamesActivityResultCodes.RESULT_RECONNECT_REQUIRED) {
                signout();
            }
        }

        if(requestCode == REQUEST_LEADERBOARD) {
            if(resultCode == GamesActivityResultCodes.RESULT_RECONNECT_REQUIRED) {
                signout();
            }
        }

        if(requestCode == REQUEST_ALL_LEADERBOARD) {
            if(resultCode == GamesActivityResultCodes.RESULT_RECONNECT_REQUIRED) {
                signout();
            }
        }
        return false;
    }

    /**
     * The check-and-set of mInConnectionProgress runs on the UI thread, so calls from other
     * threads are queued and only the first starts connect(). mSilenceConnect is stored before
     * connect() so the failure listener sees the matching mode. For example, signin(true) followed
     * by signin(false) before the first finishes: the second call is ignored and a failure stays
     * silent.
     */
    private void tryConnect(final boolean silence) {
        ralnevo.getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    if (!mInConnectionProgress) {
                        mInConnectionProgress = true;
                        mSilenceConnect = silence;
                        mGoogleApiClient.connect();
                    }
                }
            });
    }

    /**
     * The lifecycle hooks are empty: the client is never connected or disconnected on start, stop
     * or destroy, only through signin, signout and onActivityResult.
     */
    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public boolean onBackPressed() {
        // Back presses are never consumed by this plugin.
        return false;
    }
}
