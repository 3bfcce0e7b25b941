/*
 * Checks the core bridge class ralnevo under Robolectric: events forwarded to the engine through
 * ShadowRalnevo, lifecycle calls fanned out to every registered plugin, UIWithResultDeadlock calls
 * made from a GL thread onto the UI thread, and native views bound by placement name. onGlThread
 * from ExampleHost runs a body off the main looper and returns its value, which is how the hop
 * onto the UI thread is tested. ViewListener records the thread of each call, so the tests can
 * assert that calls from the engine are moved onto the UI thread.
 */
package org.ralnevo.lib.core;

import static org.cocos2dx.javascript.ExampleHost.onGlThread;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import org.cocos2dx.javascript.ExampleHost;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CoreTest {

	/** A native view's listener that notes its calls and the thread they came on */
	static class ViewListener implements IRalnevoNativeViewListener {
		/**
		 * Each call appends its text and then " on ui;" or " off ui;", so one string shows both
		 * the order of calls and their thread.
		 */
		final StringBuilder calls = new StringBuilder();

		private void note(String call) {
			// The Robolectric main looper is the UI thread, so comparing loopers tells which
			// thread made the call.
			calls.append(call).append(Looper.myLooper() == Looper.getMainLooper() ? " on ui;" : " off ui;");
		}

		public void onReady() { note("onReady"); }
		public void setRect(float x, float y, float width, float height) { note("setRect " + x + " " + y + " " + width + " " + height); }
		public void setVisible(boolean visible) { note("setVisible " + visible); }
		public void setOpacity(float opacity) { note("setOpacity " + opacity); }
		/**
		 * Fixed content size of 300 by 50, unlike the 320 by 50 view in the view test, so the
		 * content-size and pixel-size answers can be told apart.
		 */
		public float getContentWidth() { return 300; }
		public float getContentHeight() { return 50; }
	}

	@Before
	public void startTheGame() {
		ExampleHost.start();
	}

	@Test
	public void anEventReachesTheEngineUnlessItsPluginOrTypeIsMissing() throws Exception {
		// Cleared first so index 0 is this test's event; a null plugin or null type returns false
		// and reaches nothing, leaving one stored event whose parameters arrive as JSON text.
		ShadowRalnevo.events.clear();
		assertTrue(ralnevo.raiseRalneVoEvent("admob", "loaded", new JSONObject("{\"ad\":\"top\"}")));
		assertFalse(ralnevo.raiseRalneVoEvent(null, "loaded", new JSONObject()));
		assertFalse(ralnevo.raiseRalneVoEvent("admob", null, new JSONObject()));

		assertEquals(1, ShadowRalnevo.events.size());
		assertArrayEquals(new String[] {"admob", "loaded", "{\"ad\":\"top\"}"}, ShadowRalnevo.events.get(0));
	}

	@Test
	public void theLifecycleReachesEveryPlugin() {
		RecordingPlugin first = new RecordingPlugin();
		RecordingPlugin second = new RecordingPlugin();
		// Both plugins are added after start, and each must receive the same full sequence of
		// lifecycle calls.
		ralnevo.addInvokation(first);
		ralnevo.addInvokation(second);

		ralnevo.onStart();
		ralnevo.onResume();
		ralnevo.onActivityResult(1, 0, null);
		ralnevo.onBackPressed();
		ralnevo.onPause();
		ralnevo.onStop();
		ralnevo.onDestroy();

		// RecordingPlugin returns false from onActivityResult and onBackPressed, and both plugins
		// must still note those calls.
		String all = "onStart onResume onActivityResult onBackPressed onPause onStop onDestroy";
		assertEquals(all, first.calls.toString());
		assertEquals(all, second.calls.toString());
	}

	@Test
	public void uiCallsAnswerAtOnceFromBeforeALifecycleStepUntilTheStep() throws Exception {
		// Each pair is a before-step and its step: between them a UI call from the GL thread must
		// return null at once instead of waiting for the UI thread, and after the step it must
		// wait and return the callable's value again.
		Runnable[][] steps = {
				{ralnevo::beforeOnPause, ralnevo::onPause},
				{ralnevo::beforeOnStop, ralnevo::onStop},
				{ralnevo::beforeOnDestroy, ralnevo::onDestroy}};
		for (Runnable[] step : steps) {
			step[0].run();
			assertNull(onGlThread(() -> new UIWithResultDeadlock<>(() -> "ran").execute()));
			step[1].run();
			assertEquals("ran", onGlThread(() -> new UIWithResultDeadlock<>(() -> "ran").execute()));
		}
	}

	@Test
	public void aUiCallRunsOnTheUiThreadAndHandsItsValueToTheCaller() throws Exception {
		Boolean ranOnUi = onGlThread(() -> {
			// The body must really run off the main looper, or the check below would pass without
			// any thread hop.
			assertFalse(Looper.myLooper() == Looper.getMainLooper());
			// The callable reports whether it ran on the main looper, and execute must hand that
			// Boolean back to the GL-thread caller.
			return new UIWithResultDeadlock<>(() -> Looper.myLooper() == Looper.getMainLooper()).execute();
		});
		assertTrue(ranOnUi);
	}

	@Test
	public void aUiCallWhoseCallerIsInterruptedStillFinishesOnTheUiThread() {
		// A one-element array lets the lambda reach the thread it runs in; the callable interrupts
		// its caller and then joins it, so it returns only after execute has given up on the
		// interrupt.
		Thread[] caller = new Thread[1];
		caller[0] = new Thread(() -> new UIWithResultDeadlock<>(() -> {
			caller[0].interrupt();
			try {
				caller[0].join(); // the caller gives up and returns before the call ends
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			return "late";
		}).execute());
		caller[0].start();
		while (caller[0].isAlive()) shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void eachPlacementIsBoundOnceAndReleasedThroughItsListener() {
		ViewListener listener = new ViewListener();
		// A null view is accepted, and binding an already-bound placement name again returns its
		// earlier id.
		int first = ralnevo.bindNativeView(null, "first", listener);
		int second = ralnevo.bindNativeView(null, "second", new ViewListener());

		assertTrue(first != second);
		assertEquals(first, ralnevo.bindNativeView(null, "first", new ViewListener()));
		// The first listener's only recorded call is onReady, made on the UI thread; an id above
		// both bound ids is not found, so its release returns false.
		assertTrue(ralnevo.releaseNativeView(first));
		assertEquals("onReady on ui;", listener.calls.toString());
		assertFalse(ralnevo.releaseNativeView(Math.max(first, second) + 1));
	}

	@Test
	public void theEnginesViewCallsReachTheViewsListenerOnTheUiThread() throws Exception {
		View view = new View(ralnevo.getActivity());
		// Laid out at 320 by 50 so getNativeViewSizeInPixels has a measured size to report.
		view.layout(0, 0, 320, 50);
		ViewListener listener = new ViewListener();
		int id = ralnevo.bindNativeView(view, "view", listener);

		onGlThread(() -> {
			ralnevoNativeViewUtilities.setNativeViewRect(id, 1, 2, 320, 50);
			ralnevoNativeViewUtilities.setNativeViewVisibility(id, false);
			ralnevoNativeViewUtilities.setNativeViewOpacity(id, 0.5f);
			// Calls for id + 1, which is not bound, must reach no listener, and each of the three
			// logs that the id is not contained, hence the count of 3.
			ralnevoNativeViewUtilities.setNativeViewRect(id + 1, 1, 2, 3, 4);
			ralnevoNativeViewUtilities.setNativeViewVisibility(id + 1, true);
			ralnevoNativeViewUtilities.setNativeViewOpacity(id + 1, 1);
			return null;
		});

		assertEquals("setRect 1.0 2.0 320.0 50.0 on ui;setVisible false on ui;setOpacity 0.5 on ui;", listener.calls.toString());
		assertEquals(3, ExampleHost.logs("cocos2d-x", "id " + (id + 1) + " is not contained"));
		// The size in pixels comes from the view's layout, while the content width and height come
		// from the listener's fixed 300 and 50.
		assertArrayEquals(new float[] {320, 50}, ralnevoNativeViewUtilities.getNativeViewSizeInPixels(id), 0);
		assertEquals(300, ralnevoNativeViewUtilities.getNativeViewContentWidth(id), 0);
		assertEquals(50, ralnevoNativeViewUtilities.getNativeViewContentHeight(id), 0);
	}

	@Test
	public void theStoreIsTheManifestsStoreMetadata() {
		assertEquals("google", ralnevo.getStoreMetadata());
	}
}
