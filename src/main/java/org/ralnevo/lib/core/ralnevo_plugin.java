package org.ralnevo.lib.core;

import android.app.Activity;
import android.content.Intent;

import org.json.JSONObject;

/**
 * A plugin of the SDK. ralnevo dispatches the JSON-RPC calls
 * addressed to getName() and the activity lifecycle to it.
 */
public interface ralnevo_plugin {

	/**
	 * This is the key that ralnevo.callCommand's sdk argument is matched against, such as "admob"
	 * or "game_services".
	 */
	public String getName();

	/**
	 * Called once from ralnevo.init with the game's activity, before onStart and onResume.
	 */
	public void init(Activity activity);

	/**
	 * Runs a command of the plugin
	 * @param command the command name
	 * @param parameters the command's JSON parameters
	 * @param result the JSON answer, filled by the plugin
	 * @return whether the command succeeded
	 */
	public boolean callCommand(String command, JSONObject parameters, JSONObject result);

	public void onStart();

	public void onStop();

	public void onResume();

	public void onPause();

	public void onDestroy();

	public boolean onBackPressed();

	public boolean onActivityResult(int requestCode, int resultCode, Intent data);

}
