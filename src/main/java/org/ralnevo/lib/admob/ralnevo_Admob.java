/*
 * Bridges JSON commands from the engine to the Google Mobile Ads SDK. callCommand dispatches on
 * the command name. Most ad work is posted to the UI thread, either without waiting through
 * runOnUiThread or waiting for a value through UIWithResultDeadlock. The init command has to come
 * first, because setupPlacements fills the banner, interstitial, native and rewarded maps that the
 * other commands look keys up in. Interstitial, native and rewarded requests are built by one
 * method that applies the tracking flag and the test devices. Lifecycle callbacks go to the
 * registered IAdmobAdapter objects, and native placements start a repeating check that refreshes
 * old native ads.
 */
package org.ralnevo.lib.admob;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAd;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ralnevo.lib.core.CallWithResult;
import org.ralnevo.lib.core.UIWithResultDeadlock;
import org.ralnevo.lib.core.ralnevo;
import org.ralnevo.lib.core.ralnevo_plugin;

public class ralnevo_Admob implements ralnevo_plugin {
	/**
	 * Returned by getName and passed as the source key when the listeners raise events.
	 */
	public static String SDK_KEY = "admob";
	public static final String TAG = "admob";
	/**
	 * Grows with each step of setupPlacements and is attached to the Crashlytics report when
	 * getBannerAd names an unknown banner.
	 */
	private String initLog = "";

	// test suite launched by the runTestSuite command
	public static IAdmobTestSuite testSuite = null;

	private String appId;

	/**
	 * 3610000 ms is one hour plus ten seconds. expireOldNativeAds refreshes only ads older than
	 * 3600 * 1000 ms, so an ad still under that age at one tick waits for the next one and can
	 * live close to two hours.
	 */
	private final long expirationIntervalMillis = 3610000;
	/**
	 * Stays null until a native placement starts the check, and onDestroy only clears callbacks
	 * when it is set.
	 */
	private Handler handler;

	/**
	 * Cached smart banner size in pixels. -1 means not measured yet, which sends getBannerWidth
	 * and getBannerHeight to the UI thread to measure.
	 */
	int bannerHeight = -1;
	int bannerWidth = -1;

	private ConcurrentHashMap<String,ralnevo_Banner_Ad_Container> banners = new ConcurrentHashMap<String, ralnevo_Banner_Ad_Container>();
	private ConcurrentHashMap<String,InterstitialAd> interstitials = new ConcurrentHashMap<String, InterstitialAd>();
	private static ConcurrentHashMap<String,ralnevo_Native_Ad_Container> nativeAds;
	private static ConcurrentHashMap<String,RewardedVideoAd> rewardedAds;

	/**
	 * Static, so only one expiration loop runs across plugin instances. onDestroy clears it only
	 * when this instance created a handler.
	 */
	private static boolean expirationCheckStarted = false;

	/**
	 * push inserts at the head, so the list holds the ids in reverse order of the input array.
	 */
	private LinkedList<String> testDevices = new LinkedList<>();

    /**
     * Notified in the order addAdapter added them.
     */
    List<IAdmobAdapter> adapters = new ArrayList<>();

	public ralnevo_Admob() {
		// the shared native and rewarded maps start over with each plugin instance
		nativeAds = new ConcurrentHashMap<>();
		rewardedAds = new ConcurrentHashMap<>();
	}

	/**
	 * Expects config to hold an appid string and a placements object that maps each key to an
	 * object with type and id. Keys with an unknown type are skipped silently. A missing field
	 * throws JSONException, which ends the loop and returns false, and any placements already
	 * added stay registered.
	 */
	private boolean setupPlacements(JSONObject config){
		initLog += "init started\n";

		 // loop over the placements and create an ad holder for each one
		try {
			JSONObject placements = config.getJSONObject("placements");

			for (Iterator<String> iter = placements.keys(); iter.hasNext();) {
				String key = iter.next();
				JSONObject params = placements.getJSONObject(key);
				String type = params.getString("type");
				String adUnit = params.getString("id");
				// appid is read, and MobileAds.initialize is called, once per placement rather
				// than once per config. With zero placements neither happens and appId stays null.
				appId = config.getString("appid");
				initLog += "Admob init appid " + appId + "\n";
				MobileAds.initialize(ralnevo.getActivity(), appId);	

				if (type.equals("banner")) {
					// The container gets the key and this plugin. loadAd and showAd delegate to it
					// for banner keys.
					banners.put(key, new ralnevo_Banner_Ad_Container(adUnit, key, ralnevo_Admob.this));
					initLog += "banner added " + key + "\n";
				} else if (type.equals("interstitial")){
					InterstitialAd interstitial = new InterstitialAd(ralnevo.getActivity());
	                interstitial.setAdUnitId(adUnit);
					// The listener is given the placement key, not the unit id, so interstitial
					// events report the key in their ad field.
					interstitial.setAdListener(new ralnevo_Admob_Interstitial_AdListener(key, interstitial));
	                interstitials.put(key, interstitial);
					initLog += "interstitial added " + key + "\n";
				} else if (type.equals("native")){
                    ralnevo_Native_Ad_Container container = new ralnevo_Native_Ad_Container(adUnit, key);
                    nativeAds.put(key, container);
                    // Only the first native placement, across all instances, starts the loop.
                    if (!expirationCheckStarted) {
                    	expirationCheckStarted = true;
						startExpirationCheck();
					}
				} else if (type.equals("rewarded")){
					RewardedVideoAd ad = MobileAds.getRewardedVideoAdInstance(ralnevo.getActivity());
					ad.setRewardedVideoAdListener(new ralnevo_Admob_Rewarded_AdListener(key, adUnit, this, ad));
					rewardedAds.put(key, ad);
					// automatically load the rewarded ad on init
					loadRewardedAd(key, adUnit);
					initLog += "rewarded added " + key + "\n";
				}
			}
		} catch(JSONException e){
			initLog += "[ralnevo_Admob] Configuration error. Error: " + e.toString() + "\n";
			Log.d("cocos2d-x", "[ralnevo_Admob] Configuration error. Error: " + e.toString());
			return false;
		}
		return true;
    }

    /**
     * Returns -1 for an unknown key. Otherwise it returns the id from ralnevo.bindNativeView and
     * also stores it as the container's slotIndex.
     */
    public int bindNativeLayout(String key){
        ralnevo_Native_Ad_Container container = nativeAds.get(key);
        if (container == null){
            return -1;
        }

        int nid = ralnevo.bindNativeView(container.adView, key, container);
        container.slotIndex = nid;
        return nid;
    }

	/**
	 * Runs on the command's thread, unlike most commands. The list is cleared first, so a parse
	 * error partway through keeps only the devices read before it and returns false.
	 */
	private boolean setTestDevices(JSONArray devices){
		testDevices.clear();
		try {
			for (int i=0; i<devices.length(); ++i) {
				String device = devices.getString(i);
				testDevices.push(device);
			}
		} catch (JSONException e) {
			Log.e("cocos2d-x", "[ralnevo_admob] Error parsing test devices list. Error: " + e.getMessage());
			return false;
		}
		return true;
	}

	/**
	 * With tracking off, the npa value 1 in the AdMob adapter's extras bundle requests
	 * non-personalised ads.
	 */
	protected AdRequest.Builder createAdRequestBuilder() {
		AdRequest.Builder adRequestBuilder;
		// we check if the user gave us permission to show personalised ads (or we must use non personalised)
		if (trackingEnabled) {
			adRequestBuilder = new AdRequest.Builder();
		} else {
			Bundle extras = new Bundle();
			extras.putString("npa", "1");
			Log.d("cocos2d-x", "ralnevo_admob] build request - enable Tracking: false");
			adRequestBuilder = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras);
		}

		// add test devices
		List<String> testDevices = new ArrayList<>(this.testDevices);
		for (String device : testDevices) {
			adRequestBuilder.addTestDevice(device);
		}

		return adRequestBuilder;
	}


	/**
	 * Checks banners, then interstitials, then natives. A key in none of these, rewarded keys
	 * included, returns false. A native container that already holds an ad is refreshed rather
	 * than requested again.
	 */
	private boolean loadAd(String key){
		if (banners.containsKey(key)){
			banners.get(key).loadAd();
		}
		else if (interstitials.containsKey(key)){
			interstitials.get(key).loadAd(createAdRequestBuilder().build());
		}
		else if (nativeAds.containsKey(key)){
            if (!nativeAds.get(key).adLoaded) {
                nativeAds.get(key).adLoader.loadAd(createAdRequestBuilder().build());
            } else {
                nativeAds.get(key).refresh();
            }
		}
		else {
			return false;
		}
		return true;
	}

	/**
	 * Returns true for any known banner, interstitial or rewarded key, even when the ad is not
	 * loaded and nothing is shown. Native keys return false, because natives are bound through
	 * createNativeAd instead.
	 */
	private boolean showAd(String key){
		if (banners.containsKey(key)) {
			banners.get(key).setVisible(true);
			return true;
		}
		else if (interstitials.containsKey(key)){
			InterstitialAd interstitial = interstitials.get(key);
			if (interstitial.isLoaded()){
				interstitial.show();
			}
			return true;
		}
		else if (rewardedAds.containsKey(key)){
			RewardedVideoAd rewardedAd = rewardedAds.get(key);
			if (rewardedAd.isLoaded()){
				rewardedAd.show();
			}
			return true;
		}
		else {
            return false;
        }

	}

	/**
	 * Only banners can be hidden. Every other key returns false.
	 */
	private boolean hideAd(String key){
		if (banners.containsKey(key)) {
			banners.get(key).setVisible(false);
			return true;
		}
		return false;
	}

	/**
	 * Banner keys always report false, because only the interstitial, native and rewarded maps are
	 * checked.
	 */
	private boolean isAdLoaded(String key){
		if (interstitials.containsKey(key)){
			InterstitialAd interstitial = interstitials.get(key);
			return interstitial.isLoaded();
		}
		else if (nativeAds.containsKey(key)){
            return nativeAds.get(key).adLoaded;
		}
		else if (rewardedAds.containsKey(key)){
			RewardedVideoAd rewardedAd = rewardedAds.get(key);
            return rewardedAd.isLoaded();
		}
		return false;
	}

	/**
	 * The size comes from AdSize.SMART_BANNER for the current activity, not from the key's own
	 * banner, and is cached. Unknown keys return 0 and leave the cache as it was.
	 */
	private int measureBannerWidth(String key) {
		if (banners.containsKey(key)) {
			bannerWidth = AdSize.SMART_BANNER.getWidthInPixels(ralnevo.getActivity());
			return bannerWidth;
		}
		return 0;
	}
	private int measureBannerHeight(String key) {
		if (banners.containsKey(key)) {
			bannerHeight = AdSize.SMART_BANNER.getHeightInPixels(ralnevo.getActivity());
			return bannerHeight;
		}
		return 0;
	}

	/**
	 * Returns true as soon as the work is posted, so the caller never sees setupPlacements fail.
	 */
	private boolean initOnUiThread(JSONObject config) {
		final ralnevo_Admob h = this;
		final JSONObject fconfig = config;
		ralnevo.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {

				h.setupPlacements(fconfig);
			}
		});
		return true;
	}

	private boolean loadAdOnUiThread(String key) {
		final ralnevo_Admob h = this;
		final String fkey = key;
		ralnevo.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				h.loadAd(fkey);
			}
		});
		return true;
	}

	private boolean showAdOnUiThread(String key) {
		final ralnevo_Admob h = this;
		final String fkey = key;
		ralnevo.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				h.showAd(fkey);
			}
		});
		return true;
	}

	private boolean hideAdOnUiThread(String key) {
		final ralnevo_Admob h = this;
		final String fkey = key;
		ralnevo.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				h.hideAd(fkey);
			}
		});
		return true;
	}

	/**
	 * The fast path needs both a known key and a positive cached width. Otherwise it waits for
	 * measureBannerWidth on the UI thread, and a null result maps to 0.
	 */
	private int getBannerWidth(String key) {
		if (banners.containsKey(key) && bannerWidth > 0) {
			return bannerWidth;
		} else {
			final ralnevo_Admob h = this;
			final String fkey = key;
			CallWithResult<Integer> task = new CallWithResult<Integer>() {
				@Override
				public Integer call() {

					return h.measureBannerWidth(fkey);
				}
			};

			UIWithResultDeadlock<Integer> o = new UIWithResultDeadlock(task);
			Integer nullableResult = o.execute();

			return nullableResult != null ? nullableResult : 0;
		}
	}

	/**
	 * Same scheme as getBannerWidth, using the cached height.
	 */
	private int getBannerHeight(String key) {
		if (banners.containsKey(key) && bannerHeight > 0) {
			return bannerHeight;
		} else {
			final ralnevo_Admob h = this;
			final String fkey = key;
			CallWithResult<Integer> task = new CallWithResult<Integer>() {
				@Override
				public Integer call() {
					return h.measureBannerHeight(fkey);
				}
			};

			UIWithResultDeadlock<Integer> o = new UIWithResultDeadlock(task);
			Integer nullableResult = o.execute();

			return nullableResult != null ? nullableResult : 0;
		}
	}

	/**
	 * Reads the loaded state on the UI thread and waits for it. A null result counts as not ready.
	 */
	private boolean isReady(String key) {
		final ralnevo_Admob h = this;
		final String fkey = key;
		CallWithResult<Boolean> task = new CallWithResult<Boolean>() {
			@Override
			public Boolean call() {
				return h.isAdLoaded(fkey);
			}
		};

		UIWithResultDeadlock<Boolean> o = new UIWithResultDeadlock(task);
		Boolean nullableResult = o.execute();

		return nullableResult != null ? nullableResult : false;
	}

	/**
	 * Binds only a native ad that has already loaded. In every other case, or on a null result,
	 * the id is -1.
	 */
	private int createNativeAd(final String placementId) {
		final ralnevo_Admob h = this;
		final String fPlacementId = placementId;
		CallWithResult<Integer> task = new CallWithResult<Integer>() {
			@Override
			public Integer call() {
				int nid = -1;
				if (nativeAds.containsKey(fPlacementId) && nativeAds.get(fPlacementId).adLoaded) {
					nid = h.bindNativeLayout(fPlacementId);
				} else {
					Log.w(ralnevo_Admob.TAG, "ad not loaded cant bind layout if ad not yet loaded");
				}
				return nid;
			}
		};

		UIWithResultDeadlock<Integer> o = new UIWithResultDeadlock(task);
		Integer nullableResult = o.execute();

		return nullableResult != null ? nullableResult : -1;
	}

	/**
	 * Starts true, so requests are personalised until an enableTracking command turns it off. A
	 * change affects only requests built after it.
	 */
	private boolean trackingEnabled = true;
	private void setTrackingEnabled(boolean enable){
	    trackingEnabled = enable;

        for (IAdmobAdapter adapter : adapters) {
            adapter.setTrackingEnabled(enable);
        }
    }


	/**
	 * Setup happens through the init command instead.
	 */
	@Override
	public void init(Activity activity) {

	}

	@Override
	public String getName() {
		return SDK_KEY;
	}

	private boolean runTestSuiteOnUiThread() {
		final ralnevo_Admob h = this;
		ralnevo.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {

				h.runTestSuite(appId);
			}
		});
		return true;
	}

	/**
	 * callCommand checks that testSuite is set before posting this. appId is whatever
	 * setupPlacements read last.
	 */
	private boolean runTestSuite(String appId) {
		testSuite.launch(appId);
		return true;
	}


	/**
	 * Returns false when a required parameter is missing. Otherwise it returns the posting
	 * helper's true, or true for value-returning commands, whose results go into ret. Unknown
	 * command names also return true and leave ret unchanged.
	 */
	@Override
	public boolean callCommand(String commandName, JSONObject params, JSONObject ret) {
		try {
			boolean result = true;
			if (commandName.equals("init")) {
				result = initOnUiThread(params.getJSONObject("config"));
			} else if (commandName.equals("setTestDevices")) {
				result = setTestDevices(params.getJSONArray("devices"));
			} else if (commandName.equals("cacheAd")) {
				result = loadAdOnUiThread(params.getString("name"));
			} else if (commandName.equals("showAd")) {
				result = showAdOnUiThread(params.getString("name"));
			} else if (commandName.equals("hideAd")) {
				result = hideAdOnUiThread(params.getString("name"));
			} else if (commandName.equals("isReady")) {
				ret.put("is_ready", isReady(params.getString("name")));
			} else if (commandName.equals("bannerSize")) {
				String key = params.getString("name");
				int width = getBannerWidth(key);
				int height = getBannerHeight(key);
				ret.put("width", width);
				ret.put("height", height);
			} else if (commandName.equals("setAppVolume")) {
				double volume = params.getDouble("volume");
				MobileAds.setAppVolume((float) volume);
			} else if (commandName.equals("setAppMuted")) {
				boolean val = params.getBoolean("muted");
				MobileAds.setAppMuted(val);
			} else if (commandName.equals("getVersion")) {
				ret.put("version", getSdkVersion());
			} else if (commandName.equals("createNativeAd")) {
				int id = createNativeAd(params.getString("placement_id"));
				ret.put("id", id);
			} else if (commandName.equals("runTestSuite")) {
				// With no test suite registered, the command returns true and does nothing.
				if(testSuite!=null) {
					result = runTestSuiteOnUiThread();
				}
			} else if (commandName.equals("enableTracking")) {
			    setTrackingEnabled(params.getBoolean("enable"));

			} else if (commandName.equals("getBannerAd")) {
				final String bannerKey = params.getString("name");
				int viewId = -1;

				if (banners.containsKey(bannerKey)) {
					// The view id is read on the calling thread, and visibility is then set on the
					// UI thread.
					viewId = banners.get(bannerKey).getNativeViewId();
					setBannerVisibility(true, bannerKey);
				} else {
					// For an unknown name, the report lists every banner and interstitial key
					// together with the init trace, and the returned id stays -1.
					String bannerNames = TextUtils.join(", ", banners.keySet());
					String intNames = TextUtils.join(", ", interstitials.keySet());
					Crashlytics.logException(new RuntimeException("Banner " + bannerKey + " not found.\nBanners: " + bannerNames + "\nInterstitals: " + intNames +
							"\nSTART OF INIT MSG:\n" + initLog));
				}
				ret.put("id", viewId);
			}

			return result;
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * Returns true at once. The name is looked up only when the runnable runs.
	 */
	protected boolean setBannerVisibility(final boolean visible, final String name) {
        ralnevo.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ralnevo_Banner_Ad_Container banner = banners.get(name);
                banner.setVisible(visible);
            }
        });
        return true;
    }

    @Override
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

    @Override
    public void onStart() {
        for (IAdmobAdapter adapter : adapters) {
            adapter.onStart();
        }
    }

    @Override
    public void onStop() {
        for (IAdmobAdapter adapter : adapters) {
            adapter.onStop();
        }
    }

    @Override
    public void onResume() {
        for (IAdmobAdapter adapter : adapters) {
            adapter.onResume();
        }
    }

    @Override
    public void onPause() {
        for (IAdmobAdapter adapter : adapters) {
            adapter.onPause();
        }
    }

    @Override
    public boolean onBackPressed() {
        for (IAdmobAdapter adapter : adapters) {
            adapter.onBackPressed();
        }
        return false;
    }

    @Override
	public void onDestroy() {
		// stop the native ads' expiration check; the next plugin's native placements start it again
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			expirationCheckStarted = false;
		}

		// destroy banner
		for (ralnevo_Banner_Ad_Container banner : banners.values()) {
			if (banner.getAdView() != null) {
				banner.getAdView().destroy();
			}
		}

        for (IAdmobAdapter adapter : adapters) {
            adapter.onDestroy();
        }
	}

    public void addAdapter(IAdmobAdapter adapter) {
	    adapters.add(adapter);
    }

    /**
     * new Handler() binds to the looper of the calling thread, here the UI thread during
     * setupPlacements. The runnable posts itself again after each pass, so the loop continues
     * until onDestroy removes its callbacks.
     */
    private void startExpirationCheck() {
		try {
			handler = new Handler();
			handler.postDelayed(new Runnable() {
				public void run() {
					expireOldNativeAds();
					handler.postDelayed(this, expirationIntervalMillis);
				}
			}, expirationIntervalMillis);
		} catch (Exception e){
			Log.w("admob", "Exception in startAdsExpirationCheck: " + e.getMessage());
		}
	}

    /**
     * A loadTime of 0 marks a container that has not loaded, and it is skipped. Example: an ad
     * loaded at time t and checked at t + 3610000 has age 3610000, which is more than 3600000, so
     * it is refreshed.
     */
    private void expireOldNativeAds(){
	    for(Map.Entry<String, ralnevo_Native_Ad_Container> entry : nativeAds.entrySet()){
	        ralnevo_Native_Ad_Container container = entry.getValue();
	        if (container.loadTime == 0){
	            continue;
            }
	        long age = System.currentTimeMillis() - container.loadTime;
	        if (age > 3600 * 1000){
	            container.refresh();
            }
        }
    }

    /**
     * Keys not registered as rewarded are ignored. The request uses the current tracking and
     * test-device settings.
     */
    protected void loadRewardedAd(String key, String adId){
		if (rewardedAds.containsKey(key)){
			RewardedVideoAd ad = rewardedAds.get(key);
			ad.loadAd(adId, createAdRequestBuilder().build());
		}
	}

    private String getSdkVersion() {
    	return "11.0.2";
	}
}
