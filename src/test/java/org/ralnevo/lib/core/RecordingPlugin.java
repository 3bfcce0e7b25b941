/*
 * Test plugin, added with ralnevo.addInvokation, that records each lifecycle and init call by name
 * so a test can compare the order against an expected string. Its callCommand puts the parameters
 * back into the result under the command's name.
 */
package org.ralnevo.lib.core;

import android.app.Activity;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

/** A plugin that notes each call ralnevo makes of it, and answers "echo" with its parameters */
public class RecordingPlugin implements ralnevo_plugin {

	/**
	 * Call names in order separated by single spaces, e.g. "onStart onResume"; the separator is
	 * added only after the first entry, so there is no leading space.
	 */
	public final StringBuilder calls = new StringBuilder();

	private void note(String call) {
		calls.append(calls.length() == 0 ? "" : " ").append(call);
	}

	@Override
	public String getName() { return "recorder"; }

	@Override
	public void init(Activity activity) { note("init"); }

	@Override
	public boolean callCommand(String command, JSONObject parameters, JSONObject result) {
		try {
			// A JSONException from put makes the command report failure instead of throwing.
			result.put(command, parameters);
		} catch (JSONException e) {
			return false;
		}
		return true;
	}

	@Override
	public void onStart() { note("onStart"); }

	@Override
	public void onStop() { note("onStop"); }

	@Override
	public void onResume() { note("onResume"); }

	@Override
	public void onPause() { note("onPause"); }

	@Override
	public void onDestroy() { note("onDestroy"); }

	/**
	 * Notes the call and returns false, leaving the back press unhandled.
	 */
	@Override
	public boolean onBackPressed() { note("onBackPressed"); return false; }

	@Override
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) { note("onActivityResult"); return false; }
}
