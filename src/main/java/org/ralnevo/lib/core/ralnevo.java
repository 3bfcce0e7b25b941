/*
 * Static hub that links the native bridge to the plugins and native views. Plugins register
 * through addInvokation. init stores the activity and initialises each plugin registered so far,
 * so registration must come before it. callCommand parses the JSON parameters and sends them to
 * the plugin whose name matches. The lifecycle methods forward to every plugin and reset the
 * UIWithResultDeadlock ignore flag. The beforeOn* methods set that flag and abort a blocked call.
 * Native views are stored in a static map, keyed by integer id and unique by placement.
 */
package org.ralnevo.lib.core;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Root of the SDK plugins. Dispatches the JSON-RPC calls received
 * through the JNI bridge to the registered ralnevo_plugin
 * instances and forwards the activity lifecycle to them.
 */

public class ralnevo {

	/**
	 * Also used as the log tag by ralnevoNativeViewUtilities in this package.
	 */
	protected static String logTag = "ralnevo";
	private static String metadataKey = "store";
	
	/**
	 * Stays null until init runs. getActivity, getRootView and getStoreMetadata all depend on it.
	 */
	private static Activity activity;

	/**
	 * (non-javadoc)
	 * Anchors all the plugins which are currently running
	 */
	static LinkedList<ralnevo_plugin> plugins;
			
	/**
	 * Ids start at 0 and go up by one for each new placement. They are not reused.
	 */
	private static int nextViewId = 0;
	/**
	 * releaseNativeView leaves the entry in this map, so its id keeps resolving afterwards.
	 */
	public static HashMap<Integer,ralnevoNativeView> nativeViewMap = new HashMap<Integer,ralnevoNativeView>();
	
	/**
	 * Set to true by onResume and onPause before the plugins are notified, and cleared by the
	 * IronSource adapter once it has forwarded one call.
	 */
	public static boolean hack_IronSourceFirstRun;
			
	static {
		hack_IronSourceFirstRun = false;
		plugins = new LinkedList<ralnevo_plugin>();
	}
	
	/**
	 * Returns the value of the store meta-data in the
	 * Android manifest, or an empty string
	 */
	public static String getStoreMetadata() {
		String metadata = null;
		
		try {
		    ApplicationInfo ai = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
    		// If the manifest has no meta-data bundle, metaData is null and the
    		// NullPointerException branch catches it. A missing "store" key gives null, which
    		// becomes "" below.
    		metadata = ai.metaData.getString(metadataKey);
		} catch (PackageManager.NameNotFoundException e) {
		    Log.e("cocos2d-x", "[ralnevo] Failed to load meta-data, NameNotFound: " + e.getMessage());
		} catch (NullPointerException e) {
		    Log.e("cocos2d-x", "[ralnevo] Failed to load meta-data, NullPointer: " + e.getMessage());
		} catch (Exception e) {
		    Log.e("cocos2d-x", "[ralnevo] Failed to load meta-data, Exception: " + e.getMessage());
		}

		if (metadata == null) metadata = "";
		return metadata;
		
	}
	
	public static void addInvokation(ralnevo_plugin q) {
		// push inserts at the head, so plugins run in reverse order of registration. For example,
		// registering A and then B makes B get each callback first. If two plugins share a name,
		// callCommand picks the one registered last.
		plugins.push(q);
	}
	
	public static void init(final Activity a) {
		activity = a;

		// Plugins registered after this loop has run never receive init.
		for (ralnevo_plugin p : plugins) p.init(a);
	
	}
	
	public static String callCommand(String query, String command, String parameters) {
		try {
			// Invalid parameter JSON returns the "Parsing Error" object. The plugin's boolean
			// return is ignored, so the caller always gets whatever the plugin put into r, which
			// is "{}" if it wrote nothing.
			JSONObject p = new JSONObject(parameters);			
			JSONObject r = new JSONObject();
			
			// check each plugin
			for (ralnevo_plugin plugin : plugins) {
				if (plugin.getName().equals(query)) {
					plugin.callCommand(command, p, r);
					return r.toString();
				}
			}
		} catch (JSONException e) {
			return "{\"error\":\"Parsing Error\"}";
		}
		return "{\"error\":\"SDK not found\"}";
	}
	
	public static boolean raiseRalneVoEvent(String plugin, String type, JSONObject parameters) {
		// A null plugin or type returns false without reaching native code. parameters must not be
		// null, because toString is called on it.
		if (plugin == null || type == null) return false;
		nativeRaiseRalneVoEvent(plugin, type, parameters.toString());
		return true;
	}
	
	private static native void nativeRaiseRalneVoEvent(String plugin, String type, String parameters);
		
	public static int bindNativeView(View view, String placement, IRalnevoNativeViewListener listener) {
		Log.d(logTag, "binding native view");
		// Linear scan by placement. Binding "banner" twice returns the same id, say 0, both times,
		// and the second view and listener are discarded.
		for (Map.Entry<Integer, ralnevoNativeView> pair : nativeViewMap.entrySet()) {
			if (pair.getValue().placement.equals(placement)) {
			    Log.d(logTag, "placement already binded, returning its id");
			    return pair.getValue().id;
			}
		}
		int id = nextViewId++;
		nativeViewMap.put(id, new ralnevoNativeView(id, view, placement, listener));
		return id;
	}
	
	public static boolean releaseNativeView(int id) {
		Log.d(logTag,"releaseNativeView id: " + id);
		try {
			if (nativeViewMap.containsKey(id)) {
				// Releasing only calls the listener's onReady. An exception thrown by the listener
				// is printed and makes the method return false.
				nativeViewMap.get(id).listener.onReady();
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	public static Activity getActivity() {
		return activity;
	}
	
	
	public static ViewGroup getRootView() {
		return (ViewGroup)getActivity().getWindow().getDecorView().getRootView();
	}
	
	/**
	 * Every plugin is notified whatever the other plugins return, and this method always returns
	 * false. onBackPressed works the same way.
	 */
	public static boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		for (ralnevo_plugin p : plugins) {
			p.onActivityResult(requestCode, resultCode, data);
		}
		return false;
	}
	
	public static void onStart() {
		// Every lifecycle callback clears the ignore flag, so UIWithResultDeadlock.execute can
		// dispatch to the UI thread again after a beforeOn* call has blocked it.
		synchronized(UIWithResultDeadlock.ignore) { UIWithResultDeadlock.ignore[0] = false; }
		for (ralnevo_plugin p : plugins) {
			p.onStart();
		}
	}

	public static void onStop() {
		synchronized(UIWithResultDeadlock.ignore) { UIWithResultDeadlock.ignore[0] = false; }
		for (ralnevo_plugin p : plugins) {
			p.onStop();
		}
	}
	
	public static void onResume() {
		synchronized(UIWithResultDeadlock.ignore) { UIWithResultDeadlock.ignore[0] = false; }
		
		hack_IronSourceFirstRun=true;
		
		for (ralnevo_plugin p : plugins) {
			p.onResume();
		}
	}
	
	public static void onPause() {
		synchronized(UIWithResultDeadlock.ignore) { UIWithResultDeadlock.ignore[0] = false; }
		
		hack_IronSourceFirstRun=true;

		for (ralnevo_plugin p : plugins) {
			p.onPause();
		}
	}
	
	public static void onDestroy() {
		synchronized(UIWithResultDeadlock.ignore) { UIWithResultDeadlock.ignore[0] = false; }
		for (ralnevo_plugin p : plugins) {
			p.onDestroy();
		}
	}
	
	public static void beforeOnPause() {
		// The flag is set before abort so that any new execute returns at once. abort then
		// releases a caller still waiting, unless the UI thread has already started that call.
		synchronized(UIWithResultDeadlock.ignore) { UIWithResultDeadlock.ignore[0] = true; }
		UIWithResultDeadlock.abort();
	}
	
	public static void beforeOnDestroy() {
		synchronized(UIWithResultDeadlock.ignore) { UIWithResultDeadlock.ignore[0] = true; }
		UIWithResultDeadlock.abort();
	}
	
	public static void beforeOnStop() {
		synchronized(UIWithResultDeadlock.ignore) { UIWithResultDeadlock.ignore[0] = true; }
		UIWithResultDeadlock.abort();
	}
	
	public static boolean onBackPressed() {
		for (ralnevo_plugin p : plugins) {
			p.onBackPressed();
		}	
		return false;
	}
	
}
