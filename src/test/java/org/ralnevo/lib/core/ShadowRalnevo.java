package org.ralnevo.lib.core;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The engine's side of ralnevo's events: prints each one as
 * "event <plugin> <type> <json>" and keeps them for the tests.
 */
@Implements(ralnevo.class)
public class ShadowRalnevo {

	/**
	 * Copy-on-write, so events raised on SDK threads can be added while a test reads or clears the
	 * list.
	 */
	public static final List<String[]> events = new CopyOnWriteArrayList<>();

	@Implementation
	protected static void nativeRaiseRalneVoEvent(String plugin, String type, String parameters) {
		events.add(new String[] {plugin, type, parameters});
		System.out.println("event " + plugin + " " + type + " " + parameters);
	}

	/** The last event of that plugin and type, or null */
	public static JSONObject event(String plugin, String type) throws JSONException {
		// Walks back from the end, so the latest matching event wins.
		for (int i = events.size() - 1; i >= 0; i--) {
			String[] event = events.get(i);
			if (event[0].equals(plugin) && event[1].equals(type)) return new JSONObject(event[2]);
		}
		return null;
	}

	/** The types of the plugin's events, in order */
	public static String types(String plugin) {
		StringBuilder types = new StringBuilder();
		for (String[] event : events) {
			if (event[0].equals(plugin)) types.append(types.length() == 0 ? "" : " ").append(event[1]);
		}
		return types.toString();
	}

	/** The registered plugin of that name */
	public static ralnevo_plugin plugin(String name) {
		for (ralnevo_plugin plugin : ralnevo.plugins) {
			if (plugin.getName().equals(name)) return plugin;
		}
		return null;
	}

	/** The view bound under that id */
	public static android.view.View view(int id) {
		// Throws NullPointerException if nothing is bound under the id.
		return ralnevo.nativeViewMap.get(id).view;
	}

	/** The listener bound under that id */
	public static IRalnevoNativeViewListener listener(int id) {
		return ralnevo.nativeViewMap.get(id).listener;
	}

	/** Forgets the events, the plugins and the native views of an earlier run */
	public static void reset() {
		// Clears shared static state, so one test's plugins and views do not carry into the next.
		events.clear();
		ralnevo.plugins.clear();
		ralnevo.nativeViewMap.clear();
	}
}
