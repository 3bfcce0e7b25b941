package org.ralnevo.lib.appsflyer;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.ralnevo.lib.core.ralnevo;
import org.ralnevo.lib.core.ralnevo_plugin;

/**
 * 
 * Plugin for AppsFlyer
 * 
 * <p>
 * <b>Initialisation example:</b>
 * <p>
 * 
 * Place the following in your AndroidManifest.xml:
 * <pre>
 * &lt;meta-data android:name="appsflyer_api_key" android:value="YOUR_APPSFLYER_KEY" /&gt;
 * </pre>
 * 
 * <p>
 * <b>Callbacks:</b>
 * <p>
 * onInstallConversionDataLoaded, onInstallConversionFailure,
 * onAppOpenAttribution, onAppOpenAttributionFailure
 * 
 * <p>
 * <b>Available JSON-RPC commands:</b>
 * <p>
 * 
 * <ul>
 * <li> <u>init</u>
 * <p>
 * Does nothing; the plugin is initialised together with the activity.
 * <p>
 * </li>
 * <p>
 * <li> <u>trackEvent</u>
 * <p>
 * trackEvent
 * <p>
 * Send the following JSONObject as parameter:
 * <pre>
 * "{'event_name':'name', 'event_values':{event values json object}}"
 * </pre>
 * <p>
 * </li>
 * <p>
 * <li> <u>validateAndTrackInAppPurchase</u>
 * <p>
 * Track In App Purchase
 * <p>
 * Send the following JSONObject as parameter:
 * <pre>
 * "{'public_key':'abc', 'signature':'signature', 'purchase_data':'data json string', 'price':'price', 'currency':'USD', 'additional_parameters':{add paramters json object}}"
 * </pre>
 * <p>
 * </li>
 * <p>
 *	
 * <li> <u>enableTracking</u> - Enable/Disable tracking
 * <p>
 * Send the following JSONObject as parameter:
 * <pre>
 * "{'enable':'true/false'}"
 * </pre>
 * <p>
 * </li>
 * <p>
 *	
 * <li> <u>setCustomerUserId</u>
 * <p>
 * Send the following JSONObject as parameter:
 * <pre>
 * "{'id':'user_id'}"
 * </pre>
 * <p>
 * </li>
 * <p>
 * 
 * <li> <u>getAppsFlyerUID</u>
 * <p>
 * Get the AppsFlyer UID
 * <p>
 * Send the following JSONObject as parameter: <br>
 * <pre>
 * { }
 * </pre>
 * <br>
 * And get back the following from the result JSONObject:<br>
 * <pre>
 * 'appsflyer_uid' - The AppsFlyer UID string
 * </pre>
 * <p>
 * </li>
 * <p>
 */
public class ralnevo_AppsFlyer implements ralnevo_plugin {

	/**
	 * pluginName is both the name ralnevo.callCommand matches queries against and the plugin name
	 * on every event raised to native code.
	 */
	private static String pluginName = "appsflyer";
	
	@Override
	public String getName() {
		return pluginName;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onStop() {
	}

	@Override
	public void onResume() {
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onDestroy() {
	}

	/**
	 * Registers the purchase validator before tracking starts. A missing package or an empty api
	 * key is only logged, so the plugin stays registered but tracks nothing.
	 */
	@Override
	public void init(final Activity activity) {
		try {
			AppsFlyerLib.getInstance().registerValidatorListener(activity, new ralnevo_AppsFlyerIAPValidationListener());
			Bundle metaData = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA).metaData;
			// metaData is null when the manifest declares no meta-data at all. That case and an
			// absent key both end as an empty string.
			String appsflyerKey = metaData != null ? metaData.getString("appsflyer_api_key", "") : "";
			if (!appsflyerKey.isEmpty()) {
				startTracking(appsflyerKey);
			} else {
				Log.e("appsflyer", "init failed cant get api key");
			}
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("appsflyer", "init failed - cant get app package name");
			e.printStackTrace();
		}
	}

	/**
	 * Returns false only on a JSON error. An unknown command also returns true and leaves result
	 * empty.
	 */
	@Override
	public boolean callCommand(String command, JSONObject parameters,
			JSONObject result) {
		try {
			if(command.equals("init")) {
				// Nothing to do here.
				return true;
			} else if(command.equals("trackEvent")) {
				// Both fields are required. A missing one throws into the outer catch and the
				// command returns false without tracking.
				String eventName = parameters.getString("event_name");
				JSONObject eventValues = parameters.getJSONObject("event_values"); 
				trackEvent(eventName, eventValues);
				Log.d("cocos2d-x", "[ralnevo_AppsFlyer] tracking event :" + eventName + " with parameters " + eventValues);
				return true;
			} else if(command.equals("enableTracking")) {
				// getBoolean accepts a JSON boolean or the strings "true" and "false", as in the
				// class example.
				Boolean enable = parameters.getBoolean("enable");
				// The SDK takes the inverse flag, so enable=true passes stopTracking=false.
				Boolean stopTracking = ((enable==true)?false:true);
				AppsFlyerLib.getInstance().stopTracking(stopTracking, ralnevo.getActivity());
				Log.d("cocos2d-x", "[ralnevo_AppsFlyer] enableTracking: stopTracking value:" + stopTracking.toString());
				return true;
			} else if(command.equals("setCustomerUserId")) {
				String id = parameters.getString("id");
				AppsFlyerLib.getInstance().setCustomerUserId(id);
				return true;
			} else if(command.equals("validateAndTrackInAppPurchase")) {
				String publicKey = null;
				String signature = null;
				String purchaseData = null; 
				String price = null; 
				String currency = null;
				HashMap<String, String> additionalParameters = null;
				// A missing field is only printed here. The purchase call below still runs, with
				// that field and all fields read after it left null.
				try { 
					publicKey = parameters.getString("public_key"); 
					signature = parameters.getString("signature");
					purchaseData = parameters.getString("purchase_data");
					price = parameters.getString("price");
					currency = parameters.getString("currency");
					// additional_parameters is optional, and without it null is passed on. Values
					// go through getString, so numbers and nested objects arrive in their string
					// form.
					if (parameters.has("additional_parameters")) {
						JSONObject additionalParametersJSON = parameters.getJSONObject("additional_parameters");
						additionalParameters = new HashMap<String, String>();
						Iterator<?> keys = additionalParametersJSON.keys();
						while( keys.hasNext() ) { 
							String key = (String)keys.next();
							additionalParameters.put(key, additionalParametersJSON.getString(key));
						}
					}
				} catch (JSONException e) { 
					e.printStackTrace();
				}
				AppsFlyerLib.getInstance().validateAndTrackInAppPurchase(ralnevo.getActivity(), publicKey, signature, purchaseData, price, currency, additionalParameters);
				return true;
			} else if(command.equals("getAppsFlyerUID")) {
				// The UID goes into result, which ralnevo.callCommand returns as the reply string.
				result.put("appsflyer_uid", getAppsFlyerUID());
			}
		} catch(JSONException e) {
			Log.e("cocos2d-x", "[ralnevo_AppsFlyer] a JSON error has occured");
			e.printStackTrace();
			return false;
		}
		return true;
	}

	@Override
	public boolean onBackPressed() {
		return false;
	}

	@Override
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}
	
	/**
	 * Forwards each conversion and attribution callback to native code as an event named in the
	 * class comment. Failures carry their text under "error". Exceptions are logged and swallowed,
	 * so this always returns true.
	 */
	private boolean startTracking(String appsflyerKey) {
		try {
			AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {
				
				@Override
				public void onAttributionFailure(String errorMessage) {
					JSONObject jo = new JSONObject();
					try {
						jo.put("error", errorMessage);
						ralnevo.raiseRalneVoEvent(pluginName, "onAppOpenAttributionFailure", jo);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				
				@Override
				public void onAppOpenAttribution(Map<String, String> attributionData) {
					// The attribution map becomes a flat JSON object of string values.
					ralnevo.raiseRalneVoEvent(pluginName, "onAppOpenAttribution", new JSONObject(attributionData));
				}
				
				@Override
				public void onInstallConversionFailure(String errorMessage) {
					Log.d("AppsFlyer_4.8.18", "error getting conversion data: " + errorMessage);
					JSONObject jo = new JSONObject();
					try {
						jo.put("error", errorMessage);
						ralnevo.raiseRalneVoEvent(pluginName, "onInstallConversionFailure", jo);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				
				@Override
				public void onInstallConversionDataLoaded(Map<String, String> conversionData) {
					for (String attrName : conversionData.keySet())
						Log.d("AppsFlyer_4.8.18", "attribute: " + attrName + " = " + conversionData.get(attrName));

					ralnevo.raiseRalneVoEvent(pluginName, "onInstallConversionDataLoaded", new JSONObject(conversionData));
				}
			};
			// init runs before startTracking so the key and listener are in place when tracking
			// begins.
			AppsFlyerLib.getInstance().init(appsflyerKey, conversionListener, ralnevo.getActivity().getApplication());
			AppsFlyerLib.getInstance().startTracking(ralnevo.getActivity().getApplication());
		} catch (Exception e) {
			Log.e("cocos2d-x", "[ralnevo_AppsFlyer] Error while starting to track events. Error: " + e.getMessage());
			e.printStackTrace();
		}
		return true;
	}
	
	/**
	 * Copies event_values one level deep. Nested objects stay JSONObject values in the map.
	 * Returns false without sending anything if reading a key fails.
	 */
	private boolean trackEvent(String eventName, JSONObject eventValues) {
		Iterator<?> keys = eventValues.keys();
		Map<String, Object> eventValueMap = new HashMap<String, Object>();
		try {
			while( keys.hasNext() ) { 
				String key = (String)keys.next();
				eventValueMap.put(key, eventValues.get(key));
			}
		} catch (JSONException e) {
			Log.e("cocos2d-x", "[ralnevo_AppsFlyer] a JSON error has occured in trackEvent");
			e.printStackTrace();
			return false;
		}
		AppsFlyerLib.getInstance().trackEvent(ralnevo.getActivity().getApplicationContext(), eventName, eventValueMap);
		return true;
	}
	
	private String getAppsFlyerUID() {
		return AppsFlyerLib.getInstance().getAppsFlyerUID(ralnevo.getActivity().getApplicationContext());
	}
	
}
