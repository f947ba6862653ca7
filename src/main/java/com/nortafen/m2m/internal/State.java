/*
 * Process-wide singleton that holds the SDK's runtime state: the application context, a weak
 * reference to the current activity, the listener manager, lazily built decision data, and beacon
 * sleep and cycle counters. Values that must outlive the process go to the SharedPreferences files
 * "m2m_state" and "m2m_keywords". Most preference helpers call getAppContext first, which also
 * replaces the stored app context. getDeviceUuid, getKeywords, isAppInForeground and
 * storeDeviceUuid instead rely on appContext having been set already.
 */
package com.nortafen.m2m.internal;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;

import com.nortafen.m2m.internal.data.DecisionData;
import com.nortafen.m2m.internal.log.Log;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

import org.json.JSONException;

/**
 * Singleton object used to hold state for the SDK
 */
public class State {

    /**
     * In-memory flag only. isBleObtainable and setBleObtainable use the stored "bleObtainable"
     * preference, so the two can differ.
     */
    public boolean bleObtainable = true;

    public String applicationUuid = null;
    /**
     * getDeviceUuid does not read this field; it returns the stored preference value.
     */
    public String deviceUuid = null;
    public String deviceUuidSource = null;

    /**
     * The App Context used by the SDK.
     */
    public Context appContext;
    /**
     * Stores the application context of whatever context is passed, replacing any earlier one, and
     * returns it. Lifecycle callbacks and the preference helpers call it for this side effect.
     */
    public Context getAppContext(Context context) {
        appContext = context.getApplicationContext();
        return appContext;
    }

    public boolean keywordsLoaded = false;
    /**
     * A weak reference lets a finished activity be collected; get() returns null until an activity
     * is set.
     */
    public WeakReference<Activity> currentActivity = new WeakReference<>(null);

    public String getDeviceUuid() {
        if (getInstance().appContext != null) {
            // Returns null when no UUID has been stored, as well as when appContext is unset.
            return getInstance().appContext.getSharedPreferences("m2m_state", Context.MODE_PRIVATE)
                    .getString("device_uuid", null);
        }
        return null;
    }

    public String getDeviceUuidSource() {
        if (getInstance().appContext != null) {
            return getInstance().appContext.getSharedPreferences("m2m_state", Context.MODE_PRIVATE)
                    .getString("device_uuid_source", null);
        }
        return null;
    }

    /**
     * Reads the stored keywords; returns null if they cannot be read.
     */
    public HashMap<String, String> getKeywords() {
        // Any failure, including a null appContext or unreadable JSON, makes the method return
        // null rather than a partial map.
        HashMap<String, String> keywordMap = null;
        try {
            keywordMap = new HashMap<>();
            SharedPreferences sPrefs = this.appContext.getApplicationContext()
                    .getSharedPreferences("m2m_keywords", Context.MODE_PRIVATE);
            if (sPrefs != null) {
                // A missing "keywords" entry falls back to an empty JSON object, which gives an
                // empty map.
                String sKeywords = sPrefs.getString("keywords",
                        new JSONObject().toString());
                JSONObject keywords = new JSONObject(sKeywords);
                for (Iterator<?> it = keywords.keys(); it.hasNext(); ) {
                    String key = (String) it.next();
                    keywordMap.put(key, keywords.getString(key));
                }
            }
        } catch (Exception e) {
            Log.mainLogger.warn("com.nortafen.m2m.internal.State",
                    "Context in State was null, most likely M2MBeaconMonitor methods have yet to " +
                            "be called.");
            keywordMap = null;
        }
        return keywordMap;
    }

    public M2MListenerManager listenerManager = new M2MListenerManager();

    /** The listener manager, as the network tasks name it. */
    public M2MListenerManager engagementListener = listenerManager;

    /** Whether the user limited ad tracking; sent with publisher init. */
    public boolean limitAdTracking = false;

    public enum BEACON_SLEEP_STATE {REGULAR_BEACON_SLEEP, INSIDE_GEOFENCE_RESET_BEACON_SLEEP, BEACON_SLEEP_DECAY}

    /**
     * The beacon sleep state determines which sleep interval to choose
     */
    public BEACON_SLEEP_STATE beaconSleepState = BEACON_SLEEP_STATE.REGULAR_BEACON_SLEEP;

    /**
     * Cycle counter used in foreground mode
     */
    public int foregroundCycleCount = 0;

    /**
     * Cycle counter used in background mode
     */
    public int backgroundCycleCount = 0;

    /**
     * The default global beacon sleep level (index)
     */
    public int beaconSleepLevel = 1;

    /*
     * Used for time measurement
     */
    public long sessionStartTime;
    public long sessionEndTime;

    public DecisionData decisionData;

    /**
     * Public and static, so it can be replaced directly without going through getInstance.
     */
    public static State instance;

    /**
     * Creation is lazy and synchronized, so concurrent first calls still build only one instance.
     */
    public static synchronized State getInstance() {
        if (instance == null) {
            instance = new State();
        }

        return instance;
    }

    public boolean bleEnabled = true;

    public boolean activityPaused = false;

    public void clearDeviceData() {
        try {
            // Each setter can throw JSONException; a failure skips the clears after it.
            getDecisionData().setInterstitialActionHandler2(null);
            getDecisionData().setLastLocalPushHandler2(null);
            getDecisionData().setCompleteActionPayload(null);

        } catch (JSONException e) {

            Log.mainLogger.warn("com.nortafen.m2m.internal.State", "JSONException");
        }
    }

    public long getSessionEndTime() {
        return sessionEndTime;
    }

    public long getSessionStartTime() {
        return sessionStartTime;
    }

    /**
     * Advances the foreground cycle counter. Sets it to zero when it exceeds 3.
     */
    public void advanceForegroundCycle() {
        // The counter runs 0, 1, 2, 3 and then back to 0: from 3 the increment gives 4, which
        // exceeds 3.
        if (++foregroundCycleCount > 3) {
            foregroundCycleCount = 0;
        }
    }

    /**
     * Advances the background cycle counter. Sets it to zero when it exceeds 3.
     */
    public void advanceBackgroundCycle() {
        // Same 0 to 3 cycle as the foreground counter.
        if (++backgroundCycleCount > 3) {
            backgroundCycleCount = 0;
        }
    }

    public boolean isBleObtainable(Context context) {
        // Defaults to true when nothing has been stored.
        boolean result = getAppContext(context.getApplicationContext())
                .getSharedPreferences("m2m_state", Context.MODE_PRIVATE)
                .getBoolean("bleObtainable", true);
        return result;
    }

    public synchronized DecisionData getDecisionData() {

        // Built lazily under this object's lock and kept on the singleton, so later calls get the
        // same DecisionData.
        if (instance.decisionData == null) {
            instance.decisionData = DecisionData.getInstance(this);
        }
        return instance.decisionData;

    }

    public synchronized boolean isAppInForeground(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningProcesses = manager.getRunningAppProcesses();
        // getRunningAppProcesses can return null; that case is treated as background.
        if (runningProcesses == null) {
            return false;
        }
        // Needs appContext to be set. Process names must equal the package name exactly, so
        // processes whose name adds a suffix never count as foreground.
        String mPackageName = appContext.getPackageName();
        for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
            if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && processInfo.processName.equals(mPackageName)) {
                return true;
            }
        }
        return false;
    }

    public void setBleLastObtained(Context context, int lastObtained) {
        // commit writes synchronously before returning.
        getAppContext(context.getApplicationContext())
                .getSharedPreferences("m2m_state", Context.MODE_PRIVATE).edit()
                .putInt("bleLastObtained", lastObtained).commit();
    }

    public int getBleLastObtained(Context context) {
        // Defaults to 2 when nothing has been stored.
        int result = getAppContext(context.getApplicationContext())
                .getSharedPreferences("m2m_state", Context.MODE_PRIVATE)
                .getInt("bleLastObtained", 2);
        return result;
    }

    public void setBleObtainable(Context context, boolean obtainable) {
        getAppContext(context.getApplicationContext())
                .getSharedPreferences("m2m_state", Context.MODE_PRIVATE).edit()
                .putBoolean("bleObtainable", obtainable).commit();

    }

    public void setCurrentActivity(Activity curActivity) {
        currentActivity = new WeakReference<>(curActivity);
    }

    public void storeDeviceUuid(String source, String uuid) {
        // Needs appContext to be set. Both keys go in one commit, so the UUID and its source are
        // written together.
        SharedPreferences.Editor e = getInstance().appContext
                .getSharedPreferences("m2m_state", Context.MODE_PRIVATE).edit();
        e.putString("device_uuid", uuid);
        e.putString("device_uuid_source", source);
        e.commit();
    }

}
