/*
 * Checks AppActivity's wiring through the ralnevo dispatcher: which plugin names it registers,
 * that init and the lifecycle reach plugins in order, and how callCommand answers a known plugin,
 * an unknown one and unparsable parameters.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.ralnevo.lib.core.RecordingPlugin;
import org.ralnevo.lib.core.ShadowRalnevo;
import org.ralnevo.lib.core.ralnevo;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void theActivityRegistersThePluginsInitsThemAndForwardsTheLifecycle() {
		// The reset comes before adding the recorder, so it is registered alongside the activity's
		// plugins before onCreate and sees init.
		ShadowRalnevo.reset();
		RecordingPlugin recorder = new RecordingPlugin();
		ralnevo.addInvokation(recorder);
		ActivityController<AppActivity> app = Robolectric.buildActivity(AppActivity.class).setup();

		assertSame(app.get(), ralnevo.getActivity());
		for (String sdk : new String[] {"admob", "supersonic", "appsflyer", "firebase_messaging", "game_services"}) {
			// An unknown command on a registered plugin answers "{}", whereas an unregistered name
			// answers "SDK not found". So this proves each of these names is registered.
			assertEquals(sdk, "{}", ralnevo.callCommand(sdk, "noSuchCommand", "{}"));
		}
		assertEquals("init onStart onResume", recorder.calls.toString());
		app.pause();
		assertEquals("init onStart onResume onPause", recorder.calls.toString());
	}

	@Test
	public void aCommandReachesItsPluginAndBadCallsGetTheirErrors() throws Exception {
		ExampleHost.start();

		assertEquals("{\"version\":\"11020000\"}", ralnevo.callCommand("game_services", "getVersion", "{}"));
		assertEquals("{\"error\":\"SDK not found\"}", ralnevo.callCommand("no_such_sdk", "getVersion", "{}"));
		// Parameters that are not JSON get a parsing error rather than reaching the plugin.
		assertEquals("{\"error\":\"Parsing Error\"}", ralnevo.callCommand("game_services", "getVersion", "not json"));
	}
}
