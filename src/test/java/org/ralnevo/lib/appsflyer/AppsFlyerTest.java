/*
 * Drives the appsflyer plugin through ExampleHost command calls under Robolectric and checks what
 * reaches the AppsFlyer SDK: its properties, its cached outgoing requests, its log lines and the
 * listeners it holds in static fields. The game activity is started before each test, and the
 * first test expects the manifest's key to be set in the SDK by that start alone. Work the SDK
 * does on its own threads is checked by polling with eventually. Callbacks are driven directly on
 * the listener that held reads back, and the events they raise are read from ShadowRalnevo.
 */
package org.ralnevo.lib.appsflyer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.appsflyer.AFLogger;
import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.AppsFlyerProperties;
import com.appsflyer.cache.CacheManager;

import java.lang.invoke.MethodHandles;
import java.util.Collections;
import java.util.concurrent.Callable;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.ExampleHost;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.ralnevo.lib.core.ShadowRalnevo;
import org.ralnevo.lib.core.ralnevo;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppsFlyerTest {

	/**
	 * The activity from ExampleHost.start(), used for its package manager and as the context
	 * passed to the SDK when asking for its UID.
	 */
	private AppActivity activity;

	/**
	 * Sends a command with JSON-text parameters to the plugin named appsflyer through ExampleHost
	 * and returns the command's result object.
	 */
	private static JSONObject appsflyer(String command, String parameters) throws Exception {
		return ExampleHost.call("appsflyer", command, parameters);
	}

	/** The SDK's static field of that (obfuscated) name and type: the listener it holds */
	private static <T> T held(String name, Class<T> type) throws Throwable {
		// privateLookupIn gives a lookup with private access inside AppsFlyerLib, so the getter
		// can read a non-public static field; invoke returns Object, and type.cast throws
		// ClassCastException if the held value is of another type.
		return type.cast(MethodHandles.privateLookupIn(AppsFlyerLib.class, MethodHandles.lookup()).findStaticGetter(AppsFlyerLib.class, name, type).invoke());
	}

	/** Waits for what the SDK does on its own threads */
	private static boolean eventually(Callable<Boolean> done) throws Exception {
		// Polls at most 100 times with 50 ms sleeps, about five seconds, and stops early once done
		// is true; the last call is repeated so the result is the state after the final wait,
		// which means a negative check such as assertFalse(eventually(...)) always waits the full
		// time.
		for (int i = 0; i < 100 && !done.call(); i++) Thread.sleep(50);
		return done.call();
	}

	private static boolean cached(String text) {
		// True when any request the SDK has cached for the activity has post data containing the
		// text, so tracked events can be checked without a server.
		return CacheManager.getInstance().getCachedRequests(ralnevo.getActivity()).stream().anyMatch(request -> request.getPostData().contains(text));
	}

	@Before
	public void startTheGame() {
		activity = ExampleHost.start().get();
	}

	@Test
	public void theStartTracksWithTheManifestsKeyAndAnEmptyKeyOnlyLogs() throws Throwable {
		// No init command has been sent yet, so this key in the SDK's properties comes from
		// starting the game.
		assertEquals("YOUR_APPSFLYER_KEY", AppsFlyerProperties.getInstance().getString(AppsFlyerProperties.AF_KEY));
		// The conversion listener the SDK holds must be a class nested in ralnevo_AppsFlyer, and
		// the held purchase-validator listener must be the plugin's own type.
		assertEquals(ralnevo_AppsFlyer.class, held("ˏॱ", AppsFlyerConversionListener.class).getClass().getEnclosingClass());
		assertTrue(held("ॱ", com.appsflyer.AppsFlyerInAppPurchaseValidatorListener.class) instanceof ralnevo_AppsFlyerIAPValidationListener);
		// An explicit init through callCommand with empty parameters still reports success.
		assertTrue(ShadowRalnevo.plugin("appsflyer").callCommand("init", new JSONObject(), new JSONObject()));

		// Blanking the manifest meta-data key and re-running init must make the plugin log exactly
		// once that it cannot get the key.
		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
				.applicationInfo.metaData.putString("appsflyer_api_key", "");
		ShadowRalnevo.plugin("appsflyer").init(activity);
		assertEquals(1, ExampleHost.logs("appsflyer", "init failed cant get api key"));
	}

	@Test
	public void eventsAreTrackedWithTheirValuesUntilTrackingStops() throws Exception {
		// event_values is sent as the event's values; the SDK writes them as a JSON string inside
		// the request, hence the escaped quotes in the second match.
		appsflyer("trackEvent", "{\"event_name\":\"af_level_achieved\",\"event_values\":{\"af_level\":3}}");
		assertTrue(eventually(() -> cached("\"eventName\":\"af_level_achieved\"") && cached("\"eventValue\":\"{\\\"af_level\\\":3}\"")));

		// Once tracking is stopped, a later event must not appear in the cache even after the full
		// wait; enabling it again must clear the SDK's stopped flag.
		appsflyer("enableTracking", "{\"enable\":false}");
		assertTrue(AppsFlyerLib.getInstance().isTrackingStopped());
		appsflyer("trackEvent", "{\"event_name\":\"af_tutorial_completion\",\"event_values\":{}}");
		assertFalse(eventually(() -> cached("af_tutorial_completion")));
		appsflyer("enableTracking", "{\"enable\":true}");
		assertFalse(AppsFlyerLib.getInstance().isTrackingStopped());
	}

	@Test
	public void theCustomerIdIsSetAndTheUidIsTheSdks() throws Exception {
		// The id must land in the SDK's APP_USER_ID property, and the plugin's getAppsFlyerUID
		// must equal the UID the SDK gives for the activity.
		appsflyer("setCustomerUserId", "{\"id\":\"user-42\"}");
		assertEquals("user-42", AppsFlyerProperties.getInstance().getString(AppsFlyerProperties.APP_USER_ID));
		assertEquals(AppsFlyerLib.getInstance().getAppsFlyerUID(activity), appsflyer("getAppsFlyerUID", "{}").getString("appsflyer_uid"));
	}

	@Test
	public void aPurchaseGoesToTheSdksValidationEvenWithAFieldMissing() throws Exception {
		// The log line counted below is matched at the SDK's verbose level, so the level is raised
		// first.
		AppsFlyerLib.getInstance().setLogLevel(AFLogger.LogLevel.VERBOSE);
		appsflyer("validateAndTrackInAppPurchase", "{\"public_key\":\"pk\",\"signature\":\"sig\",\"purchase_data\":\"{}\","
				+ "\"price\":\"0.99\",\"currency\":\"USD\",\"additional_parameters\":{\"sku\":\"gems\"}}");
		// The logged line shows purchase_data, price and currency reaching the SDK's validation in
		// that order.
		assertEquals(1, ExampleHost.logs("AppsFlyer_4.8.13", "Validate in app called with parameters: {} 0.99 USD"));
		// no network here: the SDK's validation fails, and says so to the plugin's listener
		assertTrue(eventually(() -> ExampleHost.logs("cocos2d-x", "[AppsFlyer] IAP validation failed") == 1));

		// With public_key, purchase_data, price and currency all missing, the call still reaches
		// the SDK, and its failure is logged a second time, counted here without waiting.
		appsflyer("validateAndTrackInAppPurchase", "{\"signature\":\"sig\"}");
		assertEquals(2, ExampleHost.logs("cocos2d-x", "[AppsFlyer] IAP validation failed"));
	}

	@Test
	public void theConversionAndAttributionCallbacksRaiseTheirEvents() throws Throwable {
		// Calls each callback of the SDK's held conversion listener directly, so no network answer
		// is needed, and each must raise its own event on the appsflyer plugin.
		AppsFlyerConversionListener listener = held("ˏॱ", AppsFlyerConversionListener.class);
		listener.onInstallConversionDataLoaded(Collections.singletonMap("af_status", "Organic"));
		listener.onInstallConversionFailure("timeout");
		listener.onAppOpenAttribution(Collections.singletonMap("link", "mygame://open"));
		listener.onAttributionFailure("no link");

		// Failure callbacks carry their message under error, and onAttributionFailure raises
		// onAppOpenAttributionFailure rather than an event named after the callback.
		assertEquals("Organic", ShadowRalnevo.event("appsflyer", "onInstallConversionDataLoaded").getString("af_status"));
		assertEquals("timeout", ShadowRalnevo.event("appsflyer", "onInstallConversionFailure").getString("error"));
		assertEquals("mygame://open", ShadowRalnevo.event("appsflyer", "onAppOpenAttribution").getString("link"));
		assertEquals("no link", ShadowRalnevo.event("appsflyer", "onAppOpenAttributionFailure").getString("error"));
	}
}
