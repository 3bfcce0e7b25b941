/*
 * Exercises the admob plugin after init with a fixed set of placements. The tests cover placement
 * setup, request options, loading and its errors, showing and hiding, native ads placed by engine
 * calls, refresh of loaded native ads, the test suite and lifecycle handling. Engine calls go
 * through ExampleHost on the GL thread, and ShadowRalnevo maps the returned ids back to views,
 * listeners and the emitted events.
 */
package org.ralnevo.lib.admob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.ads.mediationtestsuite.MediationTestSuite;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.ExampleHost;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.ralnevo.lib.core.ShadowRalnevo;
import org.ralnevo.lib.core.ralnevo;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AdmobTest {

	/**
	 * Each name maps to an ad type and unit id. The no_ placements have empty ids so that caching
	 * them fails. There are three native placements so that each can be placed in a different
	 * rect.
	 */
	private static final String CONFIG = "{\"config\":{\"appid\":\"app-1\",\"placements\":{"
			+ "\"top\":{\"type\":\"banner\",\"id\":\"unit-b\"},\"full\":{\"type\":\"interstitial\",\"id\":\"unit-i\"},"
			+ "\"card\":{\"type\":\"native\",\"id\":\"unit-n\"},\"square\":{\"type\":\"native\",\"id\":\"unit-s\"},"
			+ "\"tile\":{\"type\":\"native\",\"id\":\"unit-t\"},\"reward\":{\"type\":\"rewarded\",\"id\":\"unit-r\"},"
			+ "\"no_banner\":{\"type\":\"banner\",\"id\":\"\"},\"no_full\":{\"type\":\"interstitial\",\"id\":\"\"},"
			+ "\"no_card\":{\"type\":\"native\",\"id\":\"\"}}}}";

	private ActivityController<AppActivity> app;

	private static JSONObject admob(String command, String parameters) throws Exception {
		return ExampleHost.call("admob", command, parameters);
	}

	private static JSONObject named(String command, String name) throws Exception {
		return admob(command, "{\"name\":\"" + name + "\"}");
	}

	@Before
	public void startTheGameAndInitAdmob() throws Exception {
		// Every test starts from a new activity with admob already initialised with CONFIG.
		app = ExampleHost.start();
		admob("init", CONFIG);
	}

	@Test
	public void initSetsUpEachPlacementAndABadConfigNothing() throws Exception {
		int banner = named("getBannerAd", "top").getInt("id");
		View content = app.get().findViewById(android.R.id.content);
		// The banner is an AdView whose grandparent is the content view. The rewarded ad has
		// loaded after init alone, while the interstitial waits for cacheAd.
		assertTrue(ShadowRalnevo.view(banner) instanceof AdView);
		assertEquals(content, ShadowRalnevo.view(banner).getParent().getParent());
		assertEquals("reward", ShadowRalnevo.event("admob", "onRewardedVideoAdLoaded").getString("ad"));
		assertFalse(named("isReady", "full").getBoolean("is_ready"));

		// A config without placements is refused and logged once. After that no banner id is given
		// (-1) and nothing is ready.
		ExampleHost.start();
		admob("init", "{\"config\":{\"appid\":\"app-1\"}}");
		assertEquals(1, ExampleHost.logs("cocos2d-x", "[ralnevo_Admob] Configuration error"));
		assertEquals(-1, named("getBannerAd", "top").getInt("id"));
		assertFalse(named("isReady", "reward").getBoolean("is_ready"));
	}

	@Test
	public void requestsNameTheTestDevicesAndWithoutTrackingAreNonPersonalised() throws Exception {
		ralnevo_Admob plugin = (ralnevo_Admob) ShadowRalnevo.plugin("admob");
		admob("setTestDevices", "{\"devices\":[\"DEV1\",\"DEV2\"]}");
		admob("enableTracking", "{\"enable\":false}");
		// With tracking off, requests list both test devices and carry npa "1", and the consent
		// also goes to IronSource. Turning tracking on removes the AdMob extras bundle entirely.
		AdRequest request = plugin.createAdRequestBuilder().build();
		assertEquals(new HashSet<>(Arrays.asList("DEV1", "DEV2")), new HashSet<>(request.getTestDevices()));
		assertEquals("1", request.getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));
		assertEquals(1, ExampleHost.logs("IronSource", "consent false"));

		admob("enableTracking", "{\"enable\":true}");
		assertNull(plugin.createAdRequestBuilder().build().getNetworkExtrasBundle(AdMobAdapter.class));
		assertEquals(1, ExampleHost.logs("IronSource", "consent true"));
	}

	@Test
	public void cacheAdLoadsEachKindOrReportsTheError() throws Exception {
		// Each row holds a good placement, its load event, a placement with an empty id and its
		// failure event.
		String[][] kinds = {{"top", "adViewDidReceiveAd", "no_banner", "adViewDidFailToReceiveAdWithError"},
				{"full", "interstitialDidReceiveAd", "no_full", "interstitialDidFailToReceiveAdWithError"},
				{"card", "nativeDidReceiveAd", "no_card", "nativeDidFailToReceiveAdWithError"}};
		for (String[] kind : kinds) {
			named("cacheAd", kind[0]);
			named("cacheAd", kind[2]);
			JSONObject loaded = ShadowRalnevo.event("admob", kind[1]);
			assertEquals(kind[0], loaded.getString("ad"));
			assertEquals(AdMobAdapter.class.getName(), loaded.getString("ad_source"));
			// The failing load reports ERROR_CODE_INVALID_REQUEST, and a successful one names
			// AdMobAdapter as its source.
			assertEquals(AdRequest.ERROR_CODE_INVALID_REQUEST, ShadowRalnevo.event("admob", kind[3]).getInt("error"));
		}
	}

	@Test
	public void adsShowAndHideAndTheRewardedOnePlaysThroughAndLoadsAgain() throws Exception {
		View banner = ShadowRalnevo.view(named("getBannerAd", "top").getInt("id"));
		named("hideAd", "top");
		assertEquals(View.GONE, banner.getVisibility());
		named("showAd", "top");
		assertEquals(View.VISIBLE, banner.getVisibility());

		named("cacheAd", "full");
		// Clearing the events leaves only those from the two showAd calls for the order check
		// below.
		ShadowRalnevo.events.clear();
		named("showAd", "full");
		named("showAd", "reward");
		// The interstitial opens and closes, and the rewarded ad plays through, pays out, closes
		// and loads again.
		assertEquals("interstitialWillPresentScreen interstitialDidDismissScreen onRewardedVideoAdOpened onRewardedVideoAdStarted "
				+ "onRewardedVideoAdEnded onRewardedVideoAdRewarded onRewardedVideoAdClosed onRewardedVideoAdLoaded", ShadowRalnevo.types("admob"));
		JSONObject reward = ShadowRalnevo.event("admob", "onRewardedVideoAdRewarded");
		assertEquals("coins", reward.getString("reward_name"));
		assertEquals(10, reward.getInt("reward_amount"));
		// Showing uses up the interstitial, while the rewarded ad is ready again because it
		// reloaded.
		assertFalse(named("isReady", "full").getBoolean("is_ready"));
		assertTrue(named("isReady", "reward").getBoolean("is_ready"));
	}

	@Test
	public void readinessBannerSizeVersionAndVolume() throws Exception {
		named("cacheAd", "full");
		named("cacheAd", "card");
		assertTrue(named("isReady", "full").getBoolean("is_ready"));
		assertTrue(named("isReady", "card").getBoolean("is_ready"));
		// A native ad is ready only after cacheAd; square was never cached.
		assertFalse(named("isReady", "square").getBoolean("is_ready"));
		assertEquals("{\"width\":320,\"height\":50}", named("bannerSize", "top").toString());
		assertEquals("11.0.2", admob("getVersion", "{}").getString("version"));
		admob("setAppVolume", "{\"volume\":0.25}");
		admob("setAppMuted", "{\"muted\":true}");
		assertEquals(0.25f, MobileAds.getAppVolume(), 0);
		assertTrue(MobileAds.isAppMuted());
	}

	/**
	 * Calls the native-view utilities' static methods by name on the GL thread, as the engine
	 * would. Arguments go through a JSON array, so numbers are converted to each parameter's type.
	 */
	private static void engine(String method, Object... arguments) throws Exception {
		ExampleHost.onGlThread(() -> ExampleHost.invoke("org.ralnevo.lib.core.ralnevoNativeViewUtilities", method, new JSONArray(arguments)));
	}

	/** Caches the native ad, binds it and has the engine place it in a rect of that size; returns its view */
	private static View placeNativeAd(String name, float width, float height) throws Exception {
		// The ad must be cached first, or createNativeAd answers -1.
		named("cacheAd", name);
		int id = admob("createNativeAd", "{\"placement_id\":\"" + name + "\"}").getInt("id");
		// The rect is x 0, y 100 plus the given size, and its shape picks the layout the ad is
		// filled into.
		engine("setNativeViewRect", id, 0, 100, width, height);
		// The view is read from the container registered as the listener for that id.
		return ((ralnevo_Native_Ad_Container) ShadowRalnevo.listener(id)).adView;
	}

	@Test
	public void aNativeAdIsBoundOnceLoadedAndFilledInTheLayoutThatFitsItsRect() throws Exception {
		// Both an uncached placement and an unknown one give -1.
		assertEquals(-1, admob("createNativeAd", "{\"placement_id\":\"card\"}").getInt("id"));
		assertEquals(-1, admob("createNativeAd", "{\"placement_id\":\"nothing\"}").getInt("id"));
		// A 320x50 rect gets title, call to action and message. A 200x200 rect gets a media view
		// but no icon, and a 100x100 rect gets an icon but no message.
		View wide = placeNativeAd("card", 320, 50);
		View large = placeNativeAd("square", 200, 200);
		View small = placeNativeAd("tile", 100, 100);

		assertEquals("Test Ad: unit-n", ((TextView) wide.findViewById(R.id.title)).getText().toString());
		assertEquals("Install", ((TextView) wide.findViewById(R.id.appinstall_call_to_action)).getText().toString());
		assertEquals("A native test ad", ((TextView) wide.findViewById(R.id.msg)).getText().toString());
		assertNotNull(large.findViewById(R.id.mediaView));
		assertNull(large.findViewById(R.id.icon));
		assertNotNull(((ImageView) small.findViewById(R.id.icon)).getDrawable());
		assertNull(small.findViewById(R.id.msg));
		assertNotNull(wide.getParent());

		// A new id for the same placement still reaches the view placed first, as the checks on
		// wide show.
		int id = admob("createNativeAd", "{\"placement_id\":\"card\"}").getInt("id");
		engine("setNativeViewOpacity", id, 0.5);
		engine("setNativeViewVisibility", id, false);
		assertEquals(0.5f, wide.getAlpha(), 0);
		assertEquals(View.GONE, wide.getVisibility());
		// Release takes effect on the main looper, which must be idled before the view is
		// detached.
		ralnevo.releaseNativeView(id);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(wide.getParent());
	}

	@Test
	public void aVeryTallRectTakesTheBannerLayoutAndAnAdWithoutAnIconShowsNone() throws Exception {
		// A 40x400 rect gets the layout that has the message view.
		assertNotNull(placeNativeAd("card", 40, 400).findViewById(R.id.msg));

		named("cacheAd", "tile");
		int id = admob("createNativeAd", "{\"placement_id\":\"tile\"}").getInt("id");
		ralnevo_Native_Ad_Container tile = (ralnevo_Native_Ad_Container) ShadowRalnevo.listener(id);
		// The ad is swapped before the rect is set, so binding uses an ad without an icon. The
		// icon view exists but has no drawable.
		tile.nativeAd = new UnifiedNativeAd("No icon", "A native ad", "Install", null);
		engine("setNativeViewRect", id, 0, 100, 100, 100);
		assertNull(((ImageView) tile.adView.findViewById(R.id.icon)).getDrawable());
	}

	@Test
	public void aLoadedNativeAdIsRefreshedOnCacheAdAndWhenAnHourOld() throws Exception {
		// The flag is static, so it is cleared and the game started again before init, making this
		// run the one that starts the expiry check.
		java.lang.reflect.Field started = ralnevo_Admob.class.getDeclaredField("expirationCheckStarted");
		started.setAccessible(true);
		started.set(null, false);
		ExampleHost.start();
		admob("init", CONFIG);
		View card = placeNativeAd("card", 320, 50);
		// cacheAd on an already loaded native ad loads it again, so the receive event count goes
		// from 1 to 2 and the placed view stays visible.
		named("cacheAd", "card");
		// Splitting with limit -1 keeps trailing pieces, so the occurrence count is the number of
		// pieces minus 1.
		assertEquals(2, ShadowRalnevo.types("admob").split("nativeDidReceiveAd", -1).length - 1);
		assertEquals(View.VISIBLE, card.getVisibility());

		// After 3600 s there is still no refresh; within the next 20 s a third load happens.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3600));
		assertEquals(2, ShadowRalnevo.types("admob").split("nativeDidReceiveAd", -1).length - 1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
		assertEquals(3, ShadowRalnevo.types("admob").split("nativeDidReceiveAd", -1).length - 1);
	}

	@Test
	public void getBannerAdShowsTheBannerAndAnUnknownNameIsReported() throws Exception {
		// getBannerAd makes a hidden banner visible again.
		named("hideAd", "top");
		int id = named("getBannerAd", "top").getInt("id");
		assertEquals(View.VISIBLE, ShadowRalnevo.view(id).getVisibility());
		assertEquals(-1, named("getBannerAd", "bottom").getInt("id"));
		// An unknown banner gives -1 and one Crashlytics line that lists the known banners, top
		// among them.
		assertEquals(1, ExampleHost.logs("Crashlytics", "Banner bottom not found.\nBanners: "));
		assertEquals(1, ExampleHost.logs("Crashlytics", "top"));
	}

	@Test
	public void theTestSuiteOpensWithTheAppId() throws Exception {
		// The suite opens with the config's appid, through the hook set in AppActivity.
		admob("runTestSuite", "{}");
		Intent suite = shadowOf(app.get()).getNextStartedActivity();
		assertEquals(MediationTestSuite.ACTION, suite.getAction());
		assertEquals("app-1", suite.getStringExtra(MediationTestSuite.APP_ID));
	}

	@Test
	public void ironSourceHearsEachPauseAndResumeOnceAndTheBannersDieWithTheActivity() throws Exception {
		// Setup has already logged some pauses and resumes, so the counts are taken as a baseline,
		// and each pause or resume must add exactly one.
		long pauses = ExampleHost.logs("IronSource", "onPause"), resumes = ExampleHost.logs("IronSource", "onResume");
		app.pause().resume();
		assertEquals(pauses + 1, ExampleHost.logs("IronSource", "onPause"));
		assertEquals(resumes + 1, ExampleHost.logs("IronSource", "onResume"));

		// With this flag set, a fresh adapter's onResume logs one more resume.
		ralnevo.hack_IronSourceFirstRun = true;
		new org.ralnevo.lib.admob_supersonic.ralnevo_Admob_Supersonic().onResume();
		assertEquals(resumes + 2, ExampleHost.logs("IronSource", "onResume"));

		named("cacheAd", "top");
		AdView banner = (AdView) ShadowRalnevo.view(named("getBannerAd", "top").getInt("id"));
		assertNotNull(banner.getMediationAdapterClassName());
		// Once the activity is destroyed the banner no longer reports a mediation adapter, so
		// banners go with the activity.
		app.pause().stop().destroy();
		assertNull(banner.getMediationAdapterClassName());
	}
}
