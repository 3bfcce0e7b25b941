/*
 * Drives Helper's static utilities against a real AppActivity under Robolectric and checks what
 * the device would see. A fresh activity is started before each test, and data is planted through
 * Android APIs or shadows before Helper reads it. Calls that the engine makes from its GL thread
 * go through ExampleHost.onGlThread, so work handed to the main looper has finished before the
 * asserts run.
 */
package org.cocos2dx.javascript;

import static org.cocos2dx.javascript.ExampleHost.onGlThread;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.galdetia.billing.IabException;
import org.json.JSONException;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HelperTest {

	/**
	 * Each test gets a new activity from ExampleHost.start, which also resets the dispatcher.
	 */
	private AppActivity activity;

	@Before
	public void startTheGame() {
		activity = ExampleHost.start().get();
	}

	/**
	 * Makes the parent directories and a file of exactly that many zero bytes, so the directory
	 * sizes later are plain sums of these counts.
	 */
	private static void write(File file, int bytes) throws Exception {
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(new byte[bytes]);
		}
	}

	@Test
	public void bytesAreReadAsUtf8() {
		// This mixes ASCII with a two-byte accented letter and a three-byte check mark, so a
		// decoder that read bytes one at a time would fail.
		assertEquals("héllo ✓", Helper.convertCStringToJniSafeString("héllo ✓".getBytes(StandardCharsets.UTF_8)));
	}

	@Test
	public void aJsCrashIsThrownWithTheJsStack() {
		try {
			Helper.sendCrashlyticsJSCrash("{\"msg\":\"x is undefined\",\"filename\":\"main.js\",\"lineno\":12,"
					+ "\"trace\":[{\"method\":\"update\",\"filename\":\"game.js\"},{\"method\":\"tick\",\"filename\":\"loop.js\"}]}");
			fail();
		} catch (RuntimeException e) {
			assertEquals("x is undefined", e.getMessage());
			StackTraceElement[] stack = e.getStackTrace();
			assertEquals(3, stack.length);
			assertEquals("js_class.x is undefined(main.js:12)", stack[0].toString());
			assertEquals("js_class.update(game.js:0)", stack[1].toString());
			assertEquals("js_class.tick(loop.js:0)", stack[2].toString());
		}
		try {
			// Truncated JSON still comes out as a RuntimeException, with the parse error as its
			// cause.
			Helper.sendCrashlyticsJSCrash("{\"msg\":");
			fail();
		} catch (RuntimeException e) {
			assertTrue(e.getCause() instanceof JSONException);
		}
	}

	@Test
	public void theOrientationLocksToTheCurrentOneAndUnlocksToTheOneBefore() {
		// SENSOR is set first, so unlocking has a previous value distinct from the locked one to
		// restore.
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		Helper.lockOrientation();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
		Helper.unlockOrientation();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, activity.getRequestedOrientation());

		// After the qualifier switch the lock gives landscape, which shows it follows the current
		// configuration rather than always locking to portrait.
		RuntimeEnvironment.setQualifiers("+land");
		Helper.lockOrientation();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
	}

	@Test
	public void preferencesGiveTheStoredValueOrTheDefault() {
		// commit is synchronous, so the values are stored before Helper reads them.
		activity.getSharedPreferences("game", 0).edit().putBoolean("sound", false).putString("name", "Ann")
				.putFloat("volume", 0.5f).putInt("level", 7).commit();

		assertFalse(Helper.getBooleanPropertyFromPreferences("game", "sound", true));
		assertEquals("Ann", Helper.getStringPropertyFromPreferences("game", "name", "-"));
		assertEquals(0.5f, Helper.getFloatPropertyFromPreferences("game", "volume", 1), 0);
		assertEquals(7, Helper.getIntPropertyFromPreferences("game", "level", 1));
		// A missing key and a missing preferences file both return the caller's default.
		assertTrue(Helper.getBooleanPropertyFromPreferences("game", "music", true));
		assertEquals("-", Helper.getStringPropertyFromPreferences("other", "name", "-"));
		assertEquals(1, Helper.getFloatPropertyFromPreferences("game", "speed", 1), 0);
		assertEquals(3, Helper.getIntPropertyFromPreferences("game", "lives", 3));
	}

	@Test
	public void aDirectorysSizeIsTheBytesUnderItInTheLocationsTheFlagsPick() throws Exception {
		write(new File(activity.getFilesDir(), "data/a"), 10);
		write(new File(activity.getFilesDir(), "data/sub/b"), 5);
		write(new File(activity.getCacheDir(), "data/c"), 7);
		write(new File(activity.getExternalCacheDir(), "data/d"), 20);
		write(new File(activity.getExternalFilesDir(null), "data/e"), 40);

		// Flag 0 takes the path as given, and the count is recursive: a(10) plus sub/b(5) makes
		// 15.
		assertEquals(15, Helper.getDirectorySize(new File(activity.getFilesDir(), "data").getPath(), 0), 0);
		// The flags act as bits: 1 files dir, 2 cache, 4 external cache, 8 external files. With 15
		// the sizes add up: 15+7+20+40 = 82.
		assertEquals(15, Helper.getDirectorySize("data", 1), 0);
		assertEquals(7, Helper.getDirectorySize("data", 2), 0);
		assertEquals(20, Helper.getDirectorySize("data", 4), 0);
		assertEquals(40, Helper.getDirectorySize("data", 8), 0);
		assertEquals(82, Helper.getDirectorySize("data", 15), 0);
		// A null path gives -1, not 0.
		assertEquals(-1, Helper.getDirectorySize(null, 1), 0);
	}

	@Test
	public void aNotificationIsPostedNowOrByItsAlarmAndClearedWithTheAlarms() throws Exception {
		NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));

		// A zero delay posts at once. The channel id is "channel-" plus the channel number, and
		// the channel takes the given name and description.
		Helper.scheduleLocalNotification("Now", "posted at once", 0, false, 7, "Rewards", "Daily rewards");
		Notification now = shadowOf(notifications).getAllNotifications().get(0);
		assertEquals("channel-7", now.getChannelId());
		assertEquals("Rewards", notifications.getNotificationChannel("channel-7").getName());
		assertEquals("Daily rewards", notifications.getNotificationChannel("channel-7").getDescription());
		assertEquals("Now", shadowOf(now).getContentTitle());

		// With the exact flag true the alarm is RTC_WAKEUP, with false it is RTC. The 60 s alarm
		// is the earliest, so peekNextScheduledAlarm returns it.
		Helper.scheduleLocalNotification("Later", "in a minute", 60, true, 7, "Rewards", "Daily rewards");
		Helper.scheduleLocalNotification("Later", "in an hour", 3600, false, 7, "Rewards", "Daily rewards");
		assertEquals(2, alarms.getScheduledAlarms().size());
		ShadowAlarmManager.ScheduledAlarm exact = alarms.peekNextScheduledAlarm();
		assertEquals(AlarmManager.RTC_WAKEUP, exact.getType());
		assertEquals(AlarmManager.RTC, alarms.getScheduledAlarms().get(1).getType());
		alarms.fireAlarm(exact); // the device hands the alarm's broadcast to the receiver it names
		Intent broadcast = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
		assertEquals(Helper.NotificationsPublisher.class.getName(), broadcast.getComponent().getClassName());
		// The shadow only records the broadcast, so the receiver is run by hand. Its notification
		// plus the immediate one makes 2.
		new Helper.NotificationsPublisher().onReceive(activity, broadcast);
		assertEquals(2, shadowOf(notifications).size());

		// One call removes both the posted notifications and the alarms still pending.
		Helper.clearAllNotifications();
		assertEquals(0, shadowOf(notifications).size());
		assertEquals(0, alarms.getScheduledAlarms().size());

		// the game starts again, its ids from zero in memory: the next alarm is still cleared
		java.lang.reflect.Field lastId = Helper.class.getDeclaredField("mCurrentNotificationID");
		// The counter is private and static, so it can only be zeroed through reflection. If
		// Helper renames it, getDeclaredField throws.
		lastId.setAccessible(true);
		lastId.setInt(null, 0);
		Helper.scheduleLocalNotification("Later", "tomorrow", 86400, false, 7, "Rewards", "Daily rewards");
		Helper.clearAllNotifications();
		assertEquals(0, alarms.getScheduledAlarms().size());
	}

	@Test
	@Config(qualifiers = "fr-rFR-xhdpi")
	public void devicePathsCountryAndDensity() {
		assertEquals(activity.getExternalCacheDir().getAbsolutePath(), Helper.getExternalCacheDirPath());
		assertEquals(activity.getExternalFilesDir(null).getAbsolutePath(), Helper.getExternalFilesDirPath());
		assertEquals("FR", Helper.getCountryCode());
		assertEquals(20, Helper.DPToPX(10), 0);
	}

	@Test
	public void theAdvertiserIdIsThisDevicesAndStaysTheSame() {
		// The id is non-empty and the same on a second call.
		String id = Helper.getAdvertiserId();
		assertFalse(id.isEmpty());
		assertEquals(id, Helper.getAdvertiserId());
	}

	@Test
	public void copiedTextIsOnTheClipboardAndTheToastSaysSo() throws Exception {
		// The copy runs on the GL thread, as the engine calls it. onGlThread idles the main
		// looper, so the clipboard write and the toast are done before the checks.
		onGlThread(() -> {
			Helper.copyToClipboard("code 1234");
			return null;
		});
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("code 1234", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals("Content copied to clipboard", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aTouchsEndHoldsTheScreenAwakeForTheSetTime() {
		// With a 5 s timer, an ACTION_UP on the GL surface view acquires a wake lock.
		Helper.setWakeTimer(5);
		MotionEvent up = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0);
		activity.getGLSurfaceView().dispatchTouchEvent(up);
		PowerManager.WakeLock first = ShadowPowerManager.getLatestWakeLock();
		assertTrue(first.isHeld());

		// A second touch releases the first lock and starts a new 5 s period. At 4.9 s it is still
		// held, and at 5.1 s it has been released.
		activity.getGLSurfaceView().dispatchTouchEvent(up);
		PowerManager.WakeLock second = ShadowPowerManager.getLatestWakeLock();
		assertFalse(first.isHeld());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
		assertTrue(second.isHeld());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertFalse(second.isHeld());
	}

	@Test
	public void aBillingExceptionCarriesItsResult() {
		// The response code, message and cause go in together. The message can be read both from
		// the result and from the exception itself.
		Exception cause = new IllegalStateException("service disconnected");
		IabException e = new IabException(3, "Billing unavailable", cause);
		assertEquals("Billing unavailable", e.getResult().getMessage());
		assertEquals("Billing unavailable", e.getMessage());
		assertSame(cause, e.getCause());
	}
}
