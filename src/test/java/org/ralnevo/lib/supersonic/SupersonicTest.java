/*
 * Exercises the supersonic plugin, which fronts the IronSource mediation SDK, through ExampleHost
 * commands, and checks the SDK's log lines, the events raised through ShadowRalnevo and the banner
 * view added to the activity's content. Before each test the game is started and init is sent with
 * app key key-1, so rewarded video is already set up when a test body runs. The interstitial and
 * the banner are set up by their first cache command. The banner size depends on the screen, and
 * the leaderboard test changes the screen with a Robolectric qualifier.
 */
package org.ralnevo.lib.supersonic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ironsource.mediationsdk.IronSourceBannerLayout;

import org.cocos2dx.javascript.ExampleHost;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.ralnevo.lib.core.ShadowRalnevo;
import org.ralnevo.lib.core.ralnevo;
import org.ralnevo.lib.supersonic_ads_base.ISupersonicAdapter;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class SupersonicTest {

	/**
	 * The registered plugin cast to its class, so a test can pass its own result object to
	 * callCommand and reach addAdapter and onResume directly.
	 */
	private ralnevo_Supersonic plugin;

	private static JSONObject supersonic(String command, String parameters) throws Exception {
		return ExampleHost.call("supersonic", command, parameters);
	}

	/**
	 * Depth-first search of the view tree for the first IronSourceBannerLayout; the loop condition
	 * checks instanceof on each pass, so a plain View ends the loop at once and null is returned.
	 */
	private static IronSourceBannerLayout banner(View view) {
		if (view instanceof IronSourceBannerLayout) return (IronSourceBannerLayout) view;
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			IronSourceBannerLayout banner = banner(((ViewGroup) view).getChildAt(i));
			if (banner != null) return banner;
		}
		return null;
	}

	@Before
	public void startTheGameAndInitIronSource() throws Exception {
		ExampleHost.start();
		plugin = (ralnevo_Supersonic) ShadowRalnevo.plugin("supersonic");
		supersonic("init", "{\"config\":{\"appkey\":\"key-1\"}}");
	}

	@Test
	public void initStartsRewardedVideoWithTheAppKeyAndRefusesAConfigWithoutOne() throws Exception {
		// init logs the app key it hands to IronSource and raises availability as true; a config
		// without appkey makes callCommand return false and logs one parse error.
		assertEquals(1, ExampleHost.logs("IronSource", "init REWARDED_VIDEO with app key key-1"));
		assertTrue(ShadowRalnevo.event("supersonic", "onRewardedVideoAdAvailabilityChanged").getBoolean("flag"));
		assertFalse(plugin.callCommand("init", new JSONObject("{\"config\":{}}"), new JSONObject()));
		assertEquals(1, ExampleHost.logs("cocos2d-x", "[ralnevo_supersonic] error parsing config for initWithConfig"));

		// validate runs IronSource's integration check, seen through its log line.
		supersonic("validate", "{}");
		assertEquals(1, ExampleHost.logs("IntegrationHelper", "Verifying Integration"));
	}

	@Test
	public void theRewardedVideoPlaysThroughForItsPlacement() throws Exception {
		assertTrue(supersonic("isRewardedVideoAvailable", "{}").getBoolean("flag"));
		// Cleared so that types lists only this show's events, which must come as opened, started,
		// ended, rewarded, closed.
		ShadowRalnevo.events.clear();
		supersonic("showRewardedVideo", "{}");
		assertEquals("onRewardedVideoAdOpened onRewardedVideoAdStarted onRewardedVideoAdEnded onRewardedVideoAdRewarded onRewardedVideoAdClosed",
				ShadowRalnevo.types("supersonic"));
		JSONObject reward = ShadowRalnevo.event("supersonic", "onRewardedVideoAdRewarded");
		// Without a placement_name the reward names DefaultRewardedVideo, with one unit of Virtual
		// Item.
		assertEquals("DefaultRewardedVideo", reward.getString("placement_name"));
		assertEquals("Virtual Item", reward.getString("reward_name"));
		assertEquals(1, reward.getInt("reward_amount"));

		// A named placement is carried through to the rewarded event.
		supersonic("showRewardedVideo", "{\"placement_name\":\"Home\"}");
		assertEquals("Home", ShadowRalnevo.event("supersonic", "onRewardedVideoAdRewarded").getString("placement_name"));
	}

	@Test
	public void consentReachesIronSourceAndUnityAds() throws Exception {
		// Turning tracking off is passed to IronSource as consent false and stored as the Unity
		// Ads gdpr.consent preference "false".
		supersonic("enableTracking", "{\"enable\":false}");
		assertEquals(1, ExampleHost.logs("IronSource", "consent false"));
		assertEquals("false", ralnevo.getActivity().getSharedPreferences("UnityAdsStorage", Context.MODE_PRIVATE).getString("gdpr.consent", null));
	}

	@Test
	public void theInterstitialStartsOnceLoadsAndShows() throws Exception {
		// cacheInterstitial is sent twice, but IronSource's interstitial is set up only once.
		supersonic("cacheInterstitial", "{}");
		supersonic("cacheInterstitial", "{}");
		assertEquals(1, ExampleHost.logs("IronSource", "init INTERSTITIAL"));
		assertEquals("interstitial", ShadowRalnevo.event("supersonic", "interstitialDidReceiveAd").getString("ad"));
		assertTrue(supersonic("isInterstititalReady", "{}").getBoolean("is_ready"));

		ShadowRalnevo.events.clear();
		// Showing uses up the interstitial: its events begin with will-present and end with
		// did-dismiss, and afterwards it is no longer ready.
		supersonic("showInterstitial", "{}");
		assertTrue(ShadowRalnevo.types("supersonic").startsWith("interstitialWillPresentScreen"));
		assertTrue(ShadowRalnevo.types("supersonic").endsWith("interstitialDidDismissScreen"));
		assertFalse(supersonic("isInterstititalReady", "{}").getBoolean("is_ready"));
	}

	@Test
	public void loadFailuresReachTheSupersonicListenerWithTheirErrorCode() throws Exception {
		// Re-init with an empty app key makes both loads fail, and each failure event carries
		// error code 508.
		supersonic("init", "{\"config\":{\"appkey\":\"\"}}");
		supersonic("cacheInterstitial", "{}");
		supersonic("cacheBanner", "{}");
		assertEquals(508, ShadowRalnevo.event("supersonic", "interstitialDidFailToReceiveAdWithError").getInt("error"));
		assertEquals(508, ShadowRalnevo.event("supersonic", "adViewDidFailToReceiveAdWithError").getInt("error"));
	}

	@Test
	public void theBannerLoadsAtTheBottomAndShowsHidesAndMeasures() throws Exception {
		// The id is -1 while no banner has been loaded.
		assertEquals(-1, supersonic("getBannerAd", "{}").getInt("id"));
		supersonic("cacheBanner", "{}");
		ViewGroup content = ralnevo.getActivity().findViewById(android.R.id.content);
		// View count after the first load; a second cacheBanner must add no view, yet it raises
		// adViewDidReceiveAd again, for two in all.
		int views = content.getChildCount();
		supersonic("cacheBanner", "{}");
		assertEquals(views, content.getChildCount());
		// split with limit -1 keeps trailing empty strings, so the piece count minus one is the
		// number of occurrences even when the last event is adViewDidReceiveAd.
		assertEquals(2, ShadowRalnevo.types("supersonic").split("adViewDidReceiveAd", -1).length - 1);
		IronSourceBannerLayout banner = banner(content);
		// The banner is placed centred at the bottom of the content frame.
		assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
		assertEquals("banner", ShadowRalnevo.event("supersonic", "adViewDidReceiveAd").getString("ad"));

		// hideBanner sets the banner GONE; binding the placement name banner then returns the
		// banner's id and makes it VISIBLE again.
		supersonic("hideBanner", "{}");
		assertEquals(View.GONE, banner.getVisibility());
		int id = supersonic("getBannerAd", "{}").getInt("id");
		assertEquals(id, ralnevo.bindNativeView(null, "banner", null));
		assertEquals(View.VISIBLE, banner.getVisibility());

		// bannerSize reports 320 by 70 on the default screen, while the content width and height
		// read through ralnevoNativeViewUtilities are 320 and 50.
		assertEquals("{\"width\":320,\"height\":70}", supersonic("bannerSize", "{}").toString());
		String utilities = "org.ralnevo.lib.core.ralnevoNativeViewUtilities";
		assertEquals(320f, ExampleHost.invoke(utilities, "getNativeViewContentWidth", new JSONArray().put(id)));
		assertEquals(50f, ExampleHost.invoke(utilities, "getNativeViewContentHeight", new JSONArray().put(id)));
	}

	@Test
	@Config(qualifiers = "w480dp-h800dp-xhdpi")
	public void aTallScreensBannerIsALeaderboard() throws Exception {
		// On a 480 by 800 dp xhdpi screen, bannerSize reports 1456 by 180.
		assertEquals("{\"width\":1456,\"height\":180}", supersonic("bannerSize", "{}").toString());
	}

	@Test
	public void theLifecycleReachesIronSourceOnceAndEveryAdapter() throws Exception {
		StringBuilder calls = new StringBuilder();
		// An adapter that records only consent and lifecycle calls, in the order they arrive.
		plugin.addAdapter(new ISupersonicAdapter() {
			public void initialize() { }
			public void setTestMode(boolean isTestMode) { }
			public void setConsent(boolean consent) { calls.append("setConsent ").append(consent).append(' '); }
			public void onStart() { calls.append("onStart "); }
			public void onStop() { calls.append("onStop "); }
			public void onPause() { calls.append("onPause "); }
			public void onResume() { calls.append("onResume "); }
			public void destroy() { }
		});
		// enableTracking true must send setConsent true to the adapter; the IronSource onResume
		// count is saved first because earlier steps may already have logged it.
		supersonic("enableTracking", "{\"enable\":true}");
		long resumes = ExampleHost.logs("IronSource", "onResume");
		ralnevo.onStart();
		ralnevo.onResume();
		// A direct plugin.onResume after ralnevo.onResume reaches the adapter a second time, but
		// IronSource logs onResume only once more for the two calls.
		plugin.onResume();
		ralnevo.onPause();
		ralnevo.onStop();
		assertEquals("setConsent true onStart onResume onResume onPause onStop ", calls.toString());
		assertEquals(resumes + 1, ExampleHost.logs("IronSource", "onResume"));
		assertEquals(1, ExampleHost.logs("IronSource", "onPause"));
	}
}
