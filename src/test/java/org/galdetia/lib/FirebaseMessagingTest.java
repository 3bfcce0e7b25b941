/*
 * Exercises the firebase_messaging plugin through the same JSON calls the game script makes. It
 * checks that the token is stable, that each topic change is logged with the topics left, and that
 * topic commands without a topic fail. It also checks that the launch intent's extras are logged
 * as JSON when the activity starts.
 */
package org.galdetia.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.ExampleHost;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.ralnevo.lib.core.ShadowRalnevo;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FirebaseMessagingTest {

	private static JSONObject messaging(String command, String parameters) throws Exception {
		return ExampleHost.call("firebase_messaging", command, parameters);
	}

	@Test
	public void theTokenIsThisInstallsAndTopicsAreSubscribedAndUnsubscribed() throws Exception {
		ExampleHost.start();
		// The token comes back under "value", and repeating the call gives the same one.
		String token = messaging("getToken", "{}").getString("value");
		assertFalse(token.isEmpty());
		assertEquals(token, messaging("getToken", "{}").getString("value"));

		messaging("subscribeToTopic", "{\"topic\":\"news\"}");
		messaging("subscribeToTopic", "{\"topic\":\"offers\"}");
		messaging("usubscribeFromTopic", "{\"topic\":\"news\"}");
		// Each log line lists the set left after the change: offers is still subscribed when news
		// is dropped.
		assertEquals(1, ExampleHost.logs("FirebaseMessaging", "subscribed to news, topics: [news]"));
		assertEquals(1, ExampleHost.logs("FirebaseMessaging", "unsubscribed from news, topics: [offers]"));

		ralnevo_FirebaseMessaging plugin = (ralnevo_FirebaseMessaging) ShadowRalnevo.plugin("firebase_messaging");
		// Called directly, callCommand returns false when "topic" is missing, while getToken needs
		// no parameters.
		assertFalse(plugin.callCommand("subscribeToTopic", new JSONObject(), new JSONObject()));
		assertFalse(plugin.callCommand("usubscribeFromTopic", new JSONObject(), new JSONObject()));
		assertTrue(plugin.callCommand("getToken", new JSONObject(), new JSONObject()));
	}

	@Test
	public void theStartLogsTheLaunchIntentsExtras() {
		ShadowRalnevo.reset();
		// The extras of the starting intent are written as a JSON object to the cocos2d log.
		Robolectric.buildActivity(AppActivity.class, new Intent().putExtra("campaign", "spring")).setup();
		assertEquals(1, ExampleHost.logs("cocos2d", "URL HASH: {\"campaign\":\"spring\"}"));
	}
}
