/*
 * Static bridge helpers that native or script code calls into for Android services, all reaching
 * the current activity through ralnevo.getActivity(). The pieces share state through static
 * fields. lockOrientation saves the orientation that unlockOrientation later restores.
 * scheduleLocalNotification and clearAllNotifications share a notification ID counter that is kept
 * both in memory and in private SharedPreferences, and the nested NotificationsPublisher posts
 * each delayed notification when its alarm fires. setWakeTimer installs a touch listener once and
 * then only updates the delay that listener reads. The other methods are standalone lookups:
 * preferences, directory sizes, storage paths, advertising ID, country code, clipboard and
 * dp-to-pixel conversion.
 */
package org.cocos2dx.javascript;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Build;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ralnevo.lib.core.ralnevo;

public class Helper 
{
	/**
	 * Decodes the raw bytes as UTF-8. Every Java runtime supports UTF-8, so the catch branch that
	 * leaves the result as "" is not expected to run; malformed sequences are replaced rather than
	 * rejected by the String constructor.
	 */
	public static String convertCStringToJniSafeString(final byte[] jbyteArray)  
    {
        String string = "";
        
        try 
        {
            string = new String(jbyteArray,"UTF-8");
        }
        catch(UnsupportedEncodingException ex)
        {
            Log.e("convertCStringToJniSafeString", "Couldn't convert the jbyteArray to jstring");
        }
        
        return string;
    }

    public static void sendCrashlyticsJSCrash(String jsStackTraceJson)
    {
        List<StackTraceElement> list = new LinkedList<StackTraceElement>();
        String message;
        try {
            JSONObject jObject = new JSONObject(jsStackTraceJson);
            message = jObject.getString("msg");
            String filename = jObject.getString("filename");
            int lineno = jObject.getInt("lineno");
            list.add(new StackTraceElement("js_class", message, filename, lineno));
            JSONArray traceArray = jObject.getJSONArray("trace");
            for (int i = 0; i < traceArray.length(); i++) {
                JSONObject traceObj = traceArray.getJSONObject(i);
                String method = traceObj.getString("method");
                String filename2 = traceObj.getString("filename");
                list.add(new StackTraceElement("js_class", method, filename2, 0));
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        // The message is assigned on every path that reaches here, because any parse failure has
        // already thrown above.
        RuntimeException runtimeException = new RuntimeException(message);

        // Replacing the Java stack with the script frames makes the thrown exception report where
        // the script failed, not this method.
        runtimeException.setStackTrace(list.toArray(new StackTraceElement[list.size()]));

        throw runtimeException;
    }

    public static void lockOrientation()
    {
        // Saved before forcing a fixed orientation so unlockOrientation can put it back.
        defaultOrientation = ralnevo.getActivity().getRequestedOrientation();

        DisplayMetrics dm = new DisplayMetrics();
        ralnevo.getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;

        ScreenOrientation orientation = ScreenOrientation.UNKNOWN;
        // Portrait only when strictly taller than wide, so a square display counts as landscape.
        // For example, 1080x1920 gives portrait and 1920x1080 gives landscape. UNKNOWN is never
        // the outcome here.
        if (width < height) {
            orientation = ScreenOrientation.PORTRAIT;
        } else {
            orientation = ScreenOrientation.LANDSCAPE;
        }

        if (orientation == ScreenOrientation.LANDSCAPE) {
            ralnevo.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            lastOrientation = orientation;
        } else if (orientation == ScreenOrientation.PORTRAIT) {
            ralnevo.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            lastOrientation = orientation;
        }
    }

    /**
     * Only the last call matters for the final state: it sets the orientation that lockOrientation
     * saved. Calling this before any lockOrientation restores the int field's default of 0.
     */
    public static void unlockOrientation()
    {
        if(lastOrientation == ScreenOrientation.LANDSCAPE)
        {
            ralnevo.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        else if(lastOrientation == ScreenOrientation.PORTRAIT)
        {
            ralnevo.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        ralnevo.getActivity().setRequestedOrientation(defaultOrientation);
    }

    /**
     * The mode value 0 equals Context.MODE_PRIVATE. If the key holds a value of a different type,
     * SharedPreferences throws ClassCastException; the same holds for the three getters below.
     */
    public static boolean getBooleanPropertyFromPreferences(String preferencesName, String propertyName, boolean defaultValue)
    {
        SharedPreferences preferences = ralnevo.getActivity().getSharedPreferences(preferencesName, 0);
        if (preferences == null) {
            return false;
        }
        return preferences.getBoolean(propertyName, defaultValue);
    }

    public static String getStringPropertyFromPreferences(String preferencesName, String propertyName, String defaultValue)
    {
        SharedPreferences preferences = ralnevo.getActivity().getSharedPreferences(preferencesName, 0);
        if (preferences == null) {
            return "";
        }
        return preferences.getString(propertyName, defaultValue);
    }

    public static float getFloatPropertyFromPreferences(String preferencesName, String propertyName, float defaultValue)
    {
        SharedPreferences preferences = ralnevo.getActivity().getSharedPreferences(preferencesName, 0);
        return preferences == null ? 0 : preferences.getFloat(propertyName, defaultValue);
    }

    public static int getIntPropertyFromPreferences(String preferencesName, String propertyName, int defaultValue)
    {
        SharedPreferences preferences = ralnevo.getActivity().getSharedPreferences(preferencesName, 0);
        return preferences == null ? 0 : preferences.getInt(propertyName, defaultValue);
    }

    /**
     * Returns a byte total as a double, or -1 if any exception occurs. If name is an existing
     * directory path it is measured directly and locationFlag is ignored. Otherwise name is
     * resolved under each app storage root whose bit is set, and the sizes are added. For example,
     * flag 5 (1|4) sums name under the internal files directory and the external cache directory.
     * Roots where name is not a directory add nothing.
     */
    public static double getDirectorySize(String name, int locationFlag)
    {
        double size = 0;
        try
        {
            File rootDirectory = new File(name);
            if(rootDirectory.isDirectory())
            {
                return getDirectorySizeRecursive(rootDirectory);
            }
            else
            {
                //if not a directory then compare with storage locations
                // bit 1: internal files directory
                if( (locationFlag & 1) == 1 )
                {
                    File locationPath = new File(ralnevo.getActivity().getFilesDir().getAbsolutePath(), name);

                    if(locationPath.isDirectory())
                    {
                        size += getDirectorySizeRecursive(locationPath);
                    }
                }
                // bit 2: internal cache directory
                if( (locationFlag & 2) == 2 )
                {
                    File locationPath = new File(ralnevo.getActivity().getCacheDir().getAbsolutePath(), name);

                    if(locationPath.isDirectory())
                    {
                        size += getDirectorySizeRecursive(locationPath);
                    }
                }
                // bit 4: external cache directory
                if( (locationFlag & 4) == 4 )
                {
                    // getExternalCacheDir and getExternalFilesDir return null when external
                    // storage is unavailable; the resulting NullPointerException makes the whole
                    // call return -1, not a partial sum.
                    File locationPath = new File(ralnevo.getActivity().getExternalCacheDir().getAbsolutePath(), name);

                    if(locationPath.isDirectory())
                    {
                        size += getDirectorySizeRecursive(locationPath);
                    }
                }
                // bit 8: external files directory
                if( (locationFlag & 8) == 8 )
                {
                    File locationPath = new File(ralnevo.getActivity().getExternalFilesDir(null).getAbsolutePath(), name);

                    if(locationPath.isDirectory())
                    {
                        size += getDirectorySizeRecursive(locationPath);
                    }
                }
            }
        }
        catch (NullPointerException npe)
        {
            npe.printStackTrace();
            return -1;
        }
        catch (IllegalArgumentException IAE)
        {
            IAE.printStackTrace();
            return -1;
        }
        catch (Exception e )
        {
            e.printStackTrace();
            return -1;
        }

        return size;
    }

    /**
     * Sums file lengths depth-first. listFiles returns null for a non-directory or on an I/O
     * error, and such a branch contributes 0 rather than failing the whole walk.
     */
    public static double getDirectorySizeRecursive(File file)
    {
        double size = 0;
        File []filesList;
        try
        {
                filesList = file.listFiles();
        }
        catch (Exception e)
        {
                e.printStackTrace();
                return size;
        }

        if(filesList == null)
        {
            return size;
        }

        for (File subPath : filesList)
        {
            if(subPath.isDirectory())
            {
                size += getDirectorySizeRecursive(subPath);
            }
            else
            {
                size += subPath.length();
            }
        }
        return size;
    }

    /**
     * With delayInSeconds > 0, a broadcast alarm is scheduled that NotificationsPublisher turns
     * into the notification. Otherwise the notification is posted at once. Each call takes the
     * next ID, one above the highest ID stored so far, and records it so clearAllNotifications can
     * cancel the alarm later.
     */
    public static void scheduleLocalNotification(String title, String message, long delayInSeconds, boolean isExact, long channelID, String channelName, String channelDescription)
    {
        NotificationManager notificationManager = (NotificationManager) ralnevo.getActivity().getSystemService(Context.NOTIFICATION_SERVICE);

        SharedPreferences pref = getNotificationSharedPref();

        //epoch in milliseconds
        long futureInMillis = System.currentTimeMillis() + delayInSeconds * 1000;

        int iconId = ralnevo.getActivity().getResources().getIdentifier("ic_launcher", "mipmap", ralnevo.getActivity().getPackageName());
        // For example, channelID 3 gives the channel name channel-3. Creating a channel that
        // already exists with the same ID only updates its name and description.
        String channelId = String.format("channel-%d", channelID);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O)
        {
            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);

            notificationChannel.setDescription(channelDescription);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(ralnevo.getActivity(), channelId)
                .setSmallIcon(iconId)
                .setContentTitle(title)
                .setContentText(message)
                .setWhen(futureInMillis);

        Intent resultIntent = new Intent(ralnevo.getActivity(), ralnevo.getActivity().getClass());
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(ralnevo.getActivity());
        stackBuilder.addParentStack(ralnevo.getActivity().getClass());
        stackBuilder.addNextIntent(resultIntent);

        // Tapping the notification brings this activity back with its declared parent stack.
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0,PendingIntent.FLAG_UPDATE_CURRENT);
        notificationBuilder.setContentIntent(resultPendingIntent);

        // carry on from the last id stored, which outlives the process, so that clearAllNotifications reaches this one
        mCurrentNotificationID = (Math.max(mCurrentNotificationID, pref.getInt(SHARED_PREF_MAX_NOTIFICATION, 0))+1) % Integer.MAX_VALUE;

        // apply() writes asynchronously, but the in-memory preference value updates at once, so a
        // call that follows in the same process sees the new maximum.
        pref.edit().putInt(SHARED_PREF_MAX_NOTIFICATION, mCurrentNotificationID).apply();

        AlarmManager alarmManager = (AlarmManager) ralnevo.getActivity().getSystemService(Context.ALARM_SERVICE);

        if (delayInSeconds > 0)
        {
            Intent notificationIntent = new Intent(ralnevo.getActivity(), NotificationsPublisher.class);
            notificationIntent.putExtra(NOTIFICATION_ID, mCurrentNotificationID);
            notificationIntent.putExtra(NOTIFICATION, notificationBuilder.build());

            Log.d("cocos2d-x", "sending notification id : " + mCurrentNotificationID);
            // The notification ID is also the request code, so each scheduled notification gets
            // its own PendingIntent. Reusing an ID replaces the extras of the earlier pending
            // alarm.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(ralnevo.getActivity(), mCurrentNotificationID, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            // Exact alarms use RTC_WAKEUP and can wake the device. Inexact alarms use RTC, which
            // waits until the device is awake anyway, and set() lets the system batch them.
            int alarmType = (!isExact) ? AlarmManager.RTC : AlarmManager.RTC_WAKEUP;
            Log.d("cocos2d-x", "alarm type : " + alarmType);
            if (isExact)
            {
                alarmManager.setExact(alarmType, futureInMillis, pendingIntent);
            }
            else
            {
                alarmManager.set(alarmType, futureInMillis, pendingIntent);
            }
        }
        else
        {
            notificationManager.notify(mCurrentNotificationID,notificationBuilder.build());
        }
    }

    /**
     * Returns "" instead of throwing when external storage is unavailable or the call fails.
     */
    public static String getExternalCacheDirPath()
    {
        String externalCacheDirPath = "";
        try
        {
            externalCacheDirPath = ralnevo.getActivity().getExternalCacheDir().getAbsolutePath();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return externalCacheDirPath;
    }

    public static String getExternalFilesDirPath()
    {
        String externalFilesDirPath = "";
        try
        {
            externalFilesDirPath = ralnevo.getActivity().getExternalFilesDir(null).getAbsolutePath();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return externalFilesDirPath;
    }

    /**
     * cancelAll removes notifications already shown. The loop removes alarms still pending for
     * every ID between the stored minimum and maximum.
     */
    public static void clearAllNotifications()
    {
        NotificationManager notificationManager = (NotificationManager) ralnevo.getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();

        SharedPreferences pref = getNotificationSharedPref();
        int maxNotificationID = pref.getInt(SHARED_PREF_MAX_NOTIFICATION, 0);
        int minNotificationID = pref.getInt(SHARED_PREF_MIN_NOTIFICATION, 1);

        // clear by using AlarmManager
        for (int i=minNotificationID; i <= maxNotificationID; i++)
        {
            Log.d("cocos2d-x", " clear notification " + String.valueOf(i));
            AlarmManager am = (AlarmManager) ralnevo.getActivity().getSystemService(Context.ALARM_SERVICE);
            Intent notificationIntent = new Intent(ralnevo.getActivity(), NotificationsPublisher.class);

            // A PendingIntent matches on component and request code, not extras, so rebuilding it
            // with the same ID refers to the one created at scheduling time.
            PendingIntent pendingIntentRemove = PendingIntent.getBroadcast(ralnevo.getActivity(),i, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            try
            {
                am.cancel(pendingIntentRemove);
            }
            catch (Exception e)
            {
                Log.e("cocos2d-x","AlarmManager update was not canceled. " + e.toString());
            }
        }

        // Moves the lower bound past the last ID issued in this process so later clears skip
        // already-cancelled IDs. If nothing was scheduled since the process started,
        // mCurrentNotificationID is 0 and the bound returns to 1.
        pref.edit().putInt(SHARED_PREF_MIN_NOTIFICATION, mCurrentNotificationID + 1).apply();
    }

    /**
     * There are three kinds of result: the advertising ID; null when the user limits ad tracking;
     * and "" when the info is missing or any error occurs. The Play Services lookup blocks and
     * refuses to run on the main thread, and such a failure lands in the final catch and yields
     * "".
     */
    public static String getAdvertiserId()
    {
        String idfa = "";
        try
        {
            AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(ralnevo.getActivity());

            if(info == null)
            {
                return idfa;
            }
            return info.isLimitAdTrackingEnabled() ? null : info.getId();
        }
        catch (IOException e)
        {
            e.printStackTrace();
            return idfa;
        }
        catch (GooglePlayServicesNotAvailableException e)
        {
            e.printStackTrace();
            return idfa;
        }
        catch (GooglePlayServicesRepairableException e)
        {
            e.printStackTrace();
            return idfa;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return idfa;
        }
    }

    /**
     * From API 24 the top entry of the user's locale list is used; earlier versions have a single
     * locale. The result can be an empty string when the locale carries no country.
     */
    public static String getCountryCode()
    {
        Locale locale;
        if (Build.VERSION.SDK_INT >= 24)
        {
            locale = ralnevo.getActivity().getResources().getConfiguration().getLocales().get(0);
        }
        else
        {
            locale = ralnevo.getActivity().getResources().getConfiguration().locale;
        }

        return locale.getCountry();
    }

    /**
     * The clipboard write and the Toast are posted to the UI thread, so this returns before the
     * copy happens and can be called from any thread.
     */
    public static void copyToClipboard(final String text)
    {
        ralnevo.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ClipboardManager clipboardManager = (ClipboardManager) ralnevo.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                clipboardManager.setPrimaryClip(ClipData.newPlainText("Copied Content", text));
                Toast.makeText(ralnevo.getActivity(), "Content copied to clipboard", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Can be called repeatedly. Only the first call installs the touch listener, and later calls
     * only change the delay that listener reads. For example, 30 seconds gives 30000 ms, computed
     * in long so large values do not overflow int. The current activity must be an AppActivity or
     * the cast throws.
     */
    public static void setWakeTimer(int seconds)
    {
        lockDelayMS = seconds * 1000L;

        if (! isWakeLockSet)
        {
            isWakeLockSet = true;

            AppActivity appActivity = (AppActivity) ralnevo.getActivity();
            appActivity.getGLSurfaceView().setOnTouchListener(new View.OnTouchListener()
            {
                @Override
                public boolean onTouch(View view, MotionEvent event)
                {
                    // On each finger lift, the previous lock is released and a new timed
                    // bright-screen lock is taken, so the screen stays on for lockDelayMS after
                    // the last touch.
                    if (event.getAction() == MotionEvent.ACTION_UP)
                    {
                        PowerManager powerManager = (PowerManager) ralnevo.getActivity().getSystemService(Context.POWER_SERVICE);

                        if (interactionWakeLock != null)
                        {
                            if (interactionWakeLock.isHeld())
                            {
                                interactionWakeLock.release();
                            }
                        }
                        interactionWakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "APP INTERACTION LOCK");
                        interactionWakeLock.acquire(lockDelayMS);
                    }

                    // Returning false leaves the event unconsumed, so the GL view still gets its
                    // normal touch handling.
                    return false;
                }
            });
        }
    }

    /**
     * Receives the alarm broadcasts built in scheduleLocalNotification and posts the Notification
     * carried in the extras under the ID it was scheduled with. A missing ID reads as -1, and a
     * missing notification is ignored.
     */
    public static class NotificationsPublisher extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            Log.d("cocos2d-x", "got notification id : " + intent.getIntExtra(NOTIFICATION_ID, -1));
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            Notification notification = intent.getParcelableExtra(NOTIFICATION);

            if (notification == null) return;

            notificationManager.notify(intent.getIntExtra(NOTIFICATION_ID, -1), notification);
        }
    }

    /**
     * Uses the system display density. For example, 16 dp at density 2.0 gives 32 px.
     */
    public static float DPToPX(float DP)
    {
        float px = DP * Resources.getSystem().getDisplayMetrics().density;
        return px;
    }

    /**
     * Intent extra keys shared by the scheduler and NotificationsPublisher; both sides must use
     * the same strings.
     */
    private static final String NOTIFICATION = "notification";
    private static final String NOTIFICATION_ID = "notification-id";
    /**
     * Last notification ID issued in this process; it starts at 0 on each launch, and the stored
     * maximum keeps the sequence going.
     */
    private static int mCurrentNotificationID = 0;

    private static final String SHARED_PREF_NAME = "notification_data";
    /**
     * max_n holds the highest ID issued and min_n the lowest ID not yet swept by
     * clearAllNotifications.
     */
    private static final String SHARED_PREF_MAX_NOTIFICATION = "max_n";
    private static final String SHARED_PREF_MIN_NOTIFICATION = "min_n";
    private static SharedPreferences notificationSharedPref;

    private static int defaultOrientation;
    private static enum ScreenOrientation
    {
        UNKNOWN, PORTRAIT, LANDSCAPE
    }

    private static ScreenOrientation lastOrientation;

    /**
     * Read by the touch listener on every touch, so updates from setWakeTimer take effect on the
     * next touch.
     */
    private static long lockDelayMS;
    private static PowerManager.WakeLock interactionWakeLock;
    /**
     * Guards setWakeTimer so the listener is installed only once.
     */
    private static boolean isWakeLockSet;

    /**
     * Fetched lazily and cached, so the notification preferences are looked up through the
     * activity only on first use.
     */
    private static SharedPreferences getNotificationSharedPref()
    {
        if (notificationSharedPref == null)
        {
            notificationSharedPref = ralnevo.getActivity().getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        }
        return notificationSharedPref;
    }
}
