/*
 * Exercises the game_services plugin through engine calls, plus direct callCommand calls where
 * only the boolean answer matters. A config from init maps the script's leaderboard and
 * achievement names to ids. The tests cover sign-in state, player fields, achievement unlocks and
 * steps, scores per board and span, and the result screens. Outcomes are read back as the events
 * the plugin emits, taken from ShadowRalnevo by type.
 */
package org.galdetia.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.google.android.gms.games.GamesActivityResultCodes;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.leaderboard.Leaderboards;

import java.security.InvalidParameterException;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.ExampleHost;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.ralnevo.lib.core.ShadowRalnevo;
import org.ralnevo.lib.core.ralnevo;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class GameServicesTest {

	/**
	 * Both sections are needed, since init refuses a config with only one of them. The names used
	 * in the tests must be keys here, and any other name is reported as unknown.
	 */
	private static final String CONFIG = "{\"config\":{"
			+ "\"leaderboards\":{\"CPP_ARMY\":{\"id\":\"LB1\"},\"CPP_CHAOS\":{\"id\":\"LB2\"}},"
			+ "\"achievements\":{\"AHK_DZARGON\":{\"id\":\"A1\"},\"AS_LEPRIKON\":{\"id\":\"A2\"}}}}";

	private AppActivity activity;
	private ralnevo_GameServices plugin;

	private static JSONObject games(String command, String parameters) throws Exception {
		return ExampleHost.call("game_services", command, parameters);
	}

	/**
	 * The unlock test checks the same type twice with different values, so this must return the
	 * most recent event of that type.
	 */
	private static JSONObject event(String type) throws Exception {
		return ShadowRalnevo.event("game_services", type);
	}

	/**
	 * Skips the JSON-RPC layer to see the plugin's boolean answer, which the engine call does not
	 * return.
	 */
	private boolean answers(String command, String parameters) throws Exception {
		return plugin.callCommand(command, new JSONObject(parameters), new JSONObject());
	}

	@Before
	public void startTheGame() {
		activity = ExampleHost.start().get();
		plugin = (ralnevo_GameServices) ShadowRalnevo.plugin("game_services");
	}

	private void signIn() throws Exception {
		games("init", CONFIG);
		games("signin", "{\"silence\":false}");
	}

	@Test
	public void nothingAnswersBeforeInitAndAConfigWithoutBoardsOrAchievementsIsRefused() throws Exception {
		// Before init, sign-in and sign-out fail, yet isConnected still answers false.
		assertFalse(answers("signin", "{\"silence\":true}"));
		assertFalse(answers("signout", "{}"));
		assertFalse(games("isConnected", "{}").getBoolean("status"));
		assertFalse(answers("init", "{\"config\":{\"achievements\":{}}}"));
		assertFalse(answers("init", "{\"config\":{\"leaderboards\":{}}}"));
		// Each refused config logs once: two refusals, two lines.
		assertEquals(2, ExampleHost.logs("cocos2d-x", "[ralnevo_GameServices] Configuration error"));
	}

	@Test
	public void signingInConnectsTheOnePlayerAndSigningOutDisconnects() throws Exception {
		games("init", CONFIG);
		// The player's identity commands fail until sign-in.
		assertFalse(answers("getIdentifier", "{}"));
		assertFalse(answers("getPlayerAccountField", "{}"));

		games("signin", "{\"silence\":false}");
		assertEquals("connected", event("onConnectionStatusChanged").getString("state"));
		assertTrue(games("isConnected", "{}").getBoolean("status"));
		String id = games("getIdentifier", "{}").getString("id");
		JSONObject player = games("getPlayerAccountField", "{}");
		assertEquals(id, player.getString("player_id"));
		// Every one of these keys must be present, whatever its value.
		for (String field : new String[] {"display_name", "title", "icon_image_uri", "hires_image_uri", "last_play_timestamp", "retrieved_timestamp"}) {
			assertTrue(field, player.has(field));
		}

		games("signout", "{}");
		assertFalse(games("isConnected", "{}").getBoolean("status"));
	}

	@Test
	public void achievementsUnlockOnceStepAndRevealAndAnUnknownOneIsAnError() throws Exception {
		signIn();
		games("unlockAchievement", "{\"ach_name\":\"AHK_DZARGON\",\"show_banner\":true}");
		// The first unlock reports first_time true and a repeat false, whatever show_banner is.
		assertTrue(event("onAchievementsUnlocked").getBoolean("first_time"));
		games("unlockAchievement", "{\"ach_name\":\"AHK_DZARGON\",\"show_banner\":false}");
		assertFalse(event("onAchievementsUnlocked").getBoolean("first_time"));

		games("incrementAchievement", "{\"ach_name\":\"AS_LEPRIKON\",\"increment\":2}");
		games("setAchievementSteps", "{\"ach_name\":\"AS_LEPRIKON\",\"steps\":5}");
		games("revealAchievement", "{\"ach_name\":\"AS_LEPRIKON\"}");
		assertEquals("AS_LEPRIKON", event("onIncrementedAchievementStep").getString("name"));
		assertEquals("AS_LEPRIKON", event("onSetAchievementSteps").getString("name"));
		assertEquals("AS_LEPRIKON", event("onReveal").getString("name"));

		// A name missing from the config gives each command its own error event carrying
		// STATUS_ACHIEVEMENT_UNKNOWN.
		games("unlockAchievement", "{\"ach_name\":\"NOPE\",\"show_banner\":true}");
		games("incrementAchievement", "{\"ach_name\":\"NOPE\",\"increment\":1}");
		games("setAchievementSteps", "{\"ach_name\":\"NOPE\",\"steps\":1}");
		games("revealAchievement", "{\"ach_name\":\"NOPE\"}");
		for (String error : new String[] {"onAchievementUnlockError", "onIncrementedAchievementError", "onSetAchievementStepsError", "onRevealError"}) {
			assertEquals(error, GamesStatusCodes.STATUS_ACHIEVEMENT_UNKNOWN, event(error).getInt("error_code"));
		}

		games("loadAchievements", "{}");
		assertTrue(event("onLoadAchievementsError").has("error"));
	}

	@Test
	public void scoresAreKeptPerBoardAndTheBestIsFlagged() throws Exception {
		signIn();
		// With no score submitted yet, the board answers error code -999.
		games("getMyScore", "{\"board_name\":\"CPP_ARMY\",\"span\":2,\"collection_type\":0}");
		assertEquals(-999, event("onMyScoreError").getInt("error_code"));

		// 100 is the first score, so it is the best in all three spans; 50 afterwards is best in
		// none.
		games("submitScore", "{\"board_name\":\"CPP_ARMY\",\"score\":100}");
		JSONObject best = event("onScoreSubmitted");
		assertTrue(best.getBoolean("is_max_score_all_time") && best.getBoolean("is_max_score_week") && best.getBoolean("is_max_score_today"));
		games("submitScore", "{\"board_name\":\"CPP_ARMY\",\"score\":50}");
		JSONObject lower = event("onScoreSubmitted");
		assertFalse(lower.getBoolean("is_max_score_all_time") || lower.getBoolean("is_max_score_week") || lower.getBoolean("is_max_score_today"));
		games("submitScore", "{\"board_name\":\"NOPE\",\"score\":1}");
		assertTrue(event("onScoreSubmittedError").has("error_code"));

		// The stored best, 100, is returned, not the later 50.
		games("getMyScore", "{\"board_name\":\"CPP_ARMY\",\"span\":1,\"collection_type\":1}");
		assertEquals(100, event("onMyScore").getLong("score"));
		// A span of 3 or a collection type of 2 throws. onGlThread unwraps the GL thread's
		// ExecutionException, so the original exception type reaches this catch.
		for (String wrong : new String[] {"\"span\":3,\"collection_type\":0", "\"span\":0,\"collection_type\":2"}) {
			try {
				games("getMyScore", "{\"board_name\":\"CPP_ARMY\"," + wrong + "}");
				fail(wrong);
			} catch (InvalidParameterException expected) {
			}
		}
	}

	@Test
	public void theScreensOpenForAResultAndAReconnectSignsOut() throws Exception {
		String[][] screens = {{"showAchievements", "{}", Achievements.ACTION_SHOW},
				{"showLeaderboard", "{\"board_name\":\"CPP_CHAOS\"}", Leaderboards.ACTION_SHOW},
				{"showAllLeaderboards", "{}", Leaderboards.ACTION_SHOW_ALL}};
		// Signing in again in each pass is needed, because the previous pass's reconnect result
		// signed the player out.
		for (String[] screen : screens) {
			signIn();
			games(screen[0], screen[1]);
			ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
			assertEquals(screen[2], started.intent.getAction());
			// Each screen, given RESULT_RECONNECT_REQUIRED, signs the player out.
			shadowOf(activity).receiveResult(started.intent, GamesActivityResultCodes.RESULT_RECONNECT_REQUIRED, null);
			assertFalse(screen[0], games("isConnected", "{}").getBoolean("status"));
		}

		// Clearing first means the connected event checked next can only come from this result.
		ShadowRalnevo.events.clear();
		// This request code with RESULT_OK, forwarded the way AppActivity forwards results,
		// reconnects the player once the main looper runs.
		ralnevo.onActivityResult(12321, Activity.RESULT_OK, null);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("connected", event("onConnectionStatusChanged").getString("state"));
		assertEquals("11020000", games("getVersion", "{}").getString("version"));
	}
}
