/*
 * Coordinates background beacon scan wake times among apps that carry this receiver. pingOthers2
 * clears the shared preference state and broadcasts this app's AppInfo to every matching receiver.
 * In each receiving app, onReceive checks the incoming AppInfo, records it in a map stored in
 * SharedPreferences and keyed by package name hash, and arms one main-looper Handler. After
 * monitorSleepInterval seconds, updateWakeHandler marks the round evaluated and picks the
 * preferred entry against this app's own info. When the winner belongs to another app and is still
 * in the future, it reschedules the periodic beacon tasks to that app's wake time.
 */
package com.nortafen.m2m.internal.beaconservice;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Base64;

import com.nortafen.m2m.M2MBeaconMonitor;
import com.nortafen.m2m.internal.M2MServiceUtil;
import com.nortafen.m2m.internal.State;
import com.nortafen.m2m.internal.data.M2MSvcConfig;
import com.nortafen.m2m.internal.log.Log;
import com.nortafen.m2m.internal.util.IoUtil;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A {@link BroadcastReceiver} listens for broadcasts from other com.nortafen applications
 * so that beacon scanning across multiple sdk's / apps can be synchronized.
 */

public class ScanSyncReceiver extends BroadcastReceiver {

    public static final String TAG = "inmarket." + ScanSyncReceiver.class.getSimpleName();

    /**
     * Persists the round flag with commit, so the write finishes before returning. pingOthers2 and
     * onReceive clear it to start a round, and updateWakeHandler sets it once the collected times
     * have been evaluated.
     */
    public static synchronized void setWakeTimeEvald(final Context context, final Boolean val) {
        SharedPreferences settings = context.getSharedPreferences("m2m_scan_wake_times", 0);
        SharedPreferences.Editor editor  = settings.edit();
        editor.putBoolean("wakeTimeEvald", val);
        editor.commit();
    }

    /**
     * Reads the round flag, which defaults to false when it has never been written, so a fresh
     * install starts out collecting wake times.
     */
    public static synchronized Boolean isWakeTimeEvald(final Context context) {
        SharedPreferences settings = context.getSharedPreferences("m2m_scan_wake_times", 0);
        return settings.getBoolean("wakeTimeEvald", false);
    }

    /**
     * Returns the stored map decoded from Base64 and Java-deserialized. The class-level lock it
     * shares with saveWakeTimes keeps a read in this process from interleaving with a write.
     */
    public static synchronized HashMap<Integer, ScanSyncReceiver.AppInfo> loadWakeTimes(final Context context) {
        SharedPreferences settings = context.getSharedPreferences("m2m_scan_wake_times", 0);
        String erializedWakeTimes = settings.getString("wakeTimesByHashCode", null);

        // No stored string means nothing has been recorded yet, so an empty mutable map is
        // returned for callers to add to.
        if (erializedWakeTimes == null) {
            // Nothing there... okay
            return new HashMap<>();
        }

        return (HashMap<Integer, ScanSyncReceiver.AppInfo>) IoUtil.deserialize(Base64.decode(erializedWakeTimes, Base64.DEFAULT));
    }

    /**
     * Serializes the whole map and commits it as one Base64 string, replacing the previous map.
     * When serialize returns null nothing is written and the earlier map stays.
     */
    public static synchronized void saveWakeTimes(final Context context, final HashMap<Integer, ScanSyncReceiver.AppInfo> wakeTimes) {
        SharedPreferences settings = context.getSharedPreferences("m2m_scan_wake_times", 0);
        SharedPreferences.Editor editor  = settings.edit();
        byte[] serializedWakeTimes = IoUtil.serialize(wakeTimes);
        if (serializedWakeTimes != null) {
            editor.putString("wakeTimesByHashCode", Base64.encodeToString(serializedWakeTimes, Base64.DEFAULT));
            editor.commit();
        }
    }


    /**
     * Starts a new sync round from this app. It returns early when sync is disabled or the app is
     * in the foreground; otherwise it resets the evaluated flag and the stored map before
     * announcing nextWakeTime.
     */
    public static synchronized void pingOthers2(final Context context, final long nextWakeTime) {
        M2MSvcConfig config = M2MSvcConfig.load(context);

        if (!Boolean.valueOf(config.scanSyncEnabled)) {
            Log.BEACON.info(TAG, "pingOthers() - scan sync is not enabled; returning");
            return;
        }

        if (State.getInstance().isAppInForeground(context)) {
            Log.BEACON.info(TAG, "pingOthers() - in foreground, so not emitting scan sync broadcast");
            return;
        }

        int myPkgHashCode = context.getPackageName().hashCode();
        Log.BEACON.info(TAG, "pingOthers() - Pinging others with wake time " + new Date(nextWakeTime) + " from app with hash code " + myPkgHashCode);

        // Clearing the flag lets replies from other apps be recorded and lets onReceive arm a new
        // wake handler.
        setWakeTimeEvald(context, false);

        // Start with an empty wakeTimesByHashCode.
        {
            // Dropping earlier entries keeps wake times from a previous round out of the next
            // selection.
            saveWakeTimes(context, new HashMap<Integer, ScanSyncReceiver.AppInfo>());
        }

        // Send our information to the other app(s):
        Intent syncIntent = new Intent("com.nortafen.m2m.internal.beaconservice.BeaconPeriodicTasksBroadcast.SYNC");

        final ScanSyncReceiver.AppInfo myInfo = new ScanSyncReceiver.AppInfo();
        myInfo.populate(context, nextWakeTime);
        myInfo.writeToIntent(syncIntent);

        sendSyncBroadcasts(context, syncIntent);
    }


    /**
     * Resolves every receiver that declares the sync action, which can include this app's own.
     * Each one gets a copy of the intent naming its package and class as the component, so every
     * delivery is explicit.
     */
    public static void sendSyncBroadcasts(Context context, Intent syncIntent) {

        PackageManager manager = context.getPackageManager();

        List<ResolveInfo> resolveInfos = manager.queryBroadcastReceivers(
                syncIntent, 0);

        for (ResolveInfo resolveInfo : resolveInfos) {
            Intent explicitPing = new Intent(syncIntent);
            Log.BEACON.info(TAG, "sending sync ping to " + resolveInfo.activityInfo.applicationInfo.packageName);
            explicitPing.setComponent(new ComponentName(resolveInfo.activityInfo.applicationInfo.packageName, resolveInfo.activityInfo.name));
            context.sendBroadcast(explicitPing);
        }
    }

    /**
     * Shared across receiver instances; it is non-null while an evaluation is pending, which stops
     * onReceive from posting a second one.
     */
    public static Handler wakeHandler = null;

    @Override
    public void onReceive(final Context context, Intent syncIntent) {
        // A broadcast that arrives before the monitor has started is handed to a deferred start
        // and not otherwise processed.
        if (!M2MBeaconMonitor.started) {
            // Monitor not started yet
            M2MServiceUtil.deferredStart(context, ScanSyncReceiver.class, "onReceive");
            return;
        }

        M2MSvcConfig config = M2MSvcConfig.load(context);

        if (!config.beaconOptin) {
            Log.BEACON.info(TAG, "onReceive() - beacon optin false; returning");
            return;
        }

        if (!Boolean.valueOf(config.scanSyncEnabled)) {
            Log.BEACON.info(TAG, "onReceive() - scan sync is not enabled; returning");
            return;
        }

        if (State.getInstance().isAppInForeground(context)) {
            Log.BEACON.info(TAG, "onReceive() - in foreground, so not processing received scan sync broadcast");
            return;
        }

        if (syncIntent.getAction() == null || !syncIntent.getAction().equalsIgnoreCase("com.nortafen.m2m.internal.beaconservice.BeaconPeriodicTasksBroadcast.SYNC")) {
            Log.BEACON.warn(TAG, "onReceive() - Wrong intent action for the sync receiver");
            return;
        }

        final ScanSyncReceiver.AppInfo otherAppInfo = new ScanSyncReceiver.AppInfo(syncIntent);
        // Missing extras read back as 0, so a zero in any of these seven fields rejects the
        // broadcast; monitorPercentageDecay is not checked here and may be 0.
        boolean extrasReceived = otherAppInfo.nextWakeTime != 0
                && otherAppInfo.pkgHashCode != 0
                && otherAppInfo.m2mRelsno != 0
                && otherAppInfo.currentSleepInterval != 0
                && otherAppInfo.monitorSessionTime != 0
                && otherAppInfo.monitorMaxSleepInterval != 0
                && otherAppInfo.monitorSleepInterval != 0;

        if (!extrasReceived) {
            Log.BEACON.warn(TAG, "onReceive() - Expected extras not received");
            return;
        }
        final ScanSyncReceiver.AppInfo myInfo = new ScanSyncReceiver.AppInfo();
        // Own wake time is set 1,000,000 ms (about 16.7 minutes) ahead, so in updateWakeHandler
        // any other app with equal m2mRelsno and a sooner wake time beats it.
        myInfo.populate(context, System.currentTimeMillis()+1000000);

        // Record the received wake time; a delayed handler later picks the preferred one.
        synchronized (this) {
            // Times outside the window set by the local config, or from apps with different
            // monitor settings, are rejected before anything is stored.
            if (!otherAppInfo.isDoable2(myInfo)) {
                Log.BEACON.info(TAG, "onReceive() - ignoring (not doable) received wake time \"" + new Date(otherAppInfo.nextWakeTime) + "\" from package hashCode " + otherAppInfo.pkgHashCode);
                return;
            }

            // Once a round has been evaluated, further times are ignored while a periodic task is
            // scheduled. With nothing scheduled, the flag is cleared and this broadcast opens a
            // new round.
            if (isWakeTimeEvald(context)) {

                if (BeaconPeriodicTasksBroadcastReceiver.isScheduled(context)) {
                    Log.BEACON.info(TAG, "onReceive() - ignoring (wake handler already ran this round) received wake time \"" + new Date(otherAppInfo.nextWakeTime) + "\" from package hashCode " + otherAppInfo.pkgHashCode);
                    return;
                } else {
                    Log.BEACON.info(TAG, "onReceive() - (would ignore, except no intent is scheduled) received wake time \"" + new Date(otherAppInfo.nextWakeTime) + "\" from package hashCode " + otherAppInfo.pkgHashCode);
                    setWakeTimeEvald(context, false);
                }
            }

            Log.BEACON.info(TAG, "onReceive() - recording wake time \"" + new Date(otherAppInfo.nextWakeTime) + "\" from package hashCode " + otherAppInfo.pkgHashCode);

            HashMap<Integer, ScanSyncReceiver.AppInfo> wakeTimes = loadWakeTimes(context);
            // The map is keyed by package name hash, so a later broadcast from the same app
            // replaces its earlier entry.
            wakeTimes.put(otherAppInfo.pkgHashCode, otherAppInfo);

            saveWakeTimes(context, wakeTimes);
        }

        Runnable wakeTimeRunnable = () -> updateWakeHandler(context, myInfo);

        synchronized (ScanSyncReceiver.class) {
            if (wakeHandler == null && !isWakeTimeEvald(context)) {
                wakeHandler = new Handler(Looper.getMainLooper());
                // Example: with monitorSleepInterval 30 the handler runs 30000 ms of uptime later
                // on the main thread, and every broadcast arriving in between is collected. It is
                // armed only when none is pending and the round is not yet evaluated.
                wakeHandler.postAtTime(wakeTimeRunnable, SystemClock.uptimeMillis() + (1000 * M2MSvcConfig.load(context).monitorSleepInterval));
            }
        }
    }

    /**
     * Runs on the main looper after the collection window. Setting the flag first makes onReceive
     * ignore later broadcasts while a task is scheduled.
     */
    public void updateWakeHandler(Context context, AppInfo myAppInfo) {
        Log.BEACON.info(TAG, "onReceive().updateWakeHandler entering runnable");
        wakeHandler = null;

        synchronized (this) {
            setWakeTimeEvald(context, true);

            HashMap<Integer, ScanSyncReceiver.AppInfo> wakeTimesInner = loadWakeTimes(context);

            if (wakeTimesInner.size() == 0) {
                Log.BEACON.info(TAG, "onReceive().updateWakeHandler no wakeTimes accumulated");
                return;
            }

            // This app's own info, carrying the wake time passed in from onReceive, is the
            // baseline that stored entries must beat.
            ScanSyncReceiver.AppInfo bestWakeTime = new AppInfo();
            bestWakeTime.populate(context, myAppInfo.nextWakeTime);

            // Pick the preferred wake time:
            for (Map.Entry<Integer, ScanSyncReceiver.AppInfo> e :
                    wakeTimesInner.entrySet()) {

                // Example: with equal m2mRelsno, a stored wake time 40 s away beats a baseline
                // about 16.7 minutes away; a higher m2mRelsno wins whatever its time.
                if (e.getValue().isMoreRecentThan(bestWakeTime)) {
                    bestWakeTime = e.getValue();
                }
            }

            // The chosen time must be more than 250 ms ahead; an earlier one is only logged as
            // rejected.
            if (bestWakeTime.nextWakeTime > (System.currentTimeMillis() + 250)) {
                if (bestWakeTime.pkgHashCode != myAppInfo.pkgHashCode) {
                    Log.BEACON.info(TAG, "SyncReceiver.onReceive() - accepted wake time \"" + new Date(bestWakeTime.nextWakeTime) + "\" from package hashCode " + bestWakeTime.pkgHashCode + " (my hash code " + myAppInfo.pkgHashCode + ")");
                    // Existing periodic tasks are cancelled before the accepted time is scheduled
                    // in their place.
                    BeaconPeriodicTasksBroadcastReceiver.cancelPeriodicTasks(context);
                    BeaconPeriodicTasksBroadcastReceiver.schedule2(context, bestWakeTime.nextWakeTime, true);
                } else {
                    Log.BEACON.info(TAG, "SyncReceiver.onReceive() - the selected app to sync with has the same hashcode as ours, so ignoring");
                }
            } else {
                // it is in the past:
                Log.BEACON.info(TAG, "SyncReceiver.onReceive() - rejecting old wake time \"" + new Date(bestWakeTime.nextWakeTime) + "\" from package hashCode " + bestWakeTime.pkgHashCode + " (my hash code " + myAppInfo.pkgHashCode + ")");
            }
        }

    }


    /**
     * Snapshot of one app's scan timing and monitor settings. It is carried between apps as intent
     * extras and stored, serialized, in the wake time map.
     */
    public static class AppInfo implements Serializable {
        /**
         * Fixed so that maps stored by saveWakeTimes keep deserializing; changing it makes already
         * stored maps unreadable by Java serialization.
         */
        public static final long serialVersionUID = 20170829120402L;
        public long nextWakeTime;
        public int pkgHashCode;
        public int m2mRelsno;
        public int currentSleepInterval;
        public int monitorSessionTime;
        public int monitorMaxSleepInterval;
        public int monitorSleepInterval;
        public int monitorPercentageDecay;

        public AppInfo() {
        }

        /**
         * Fills the fields from this app: its package name hash, a fixed m2mRelsno, the current
         * scan interval from BeaconService.state, and four monitor settings from the loaded
         * config.
         */
        public void populate(Context myCtx, long nextWakeTime) {

            this.nextWakeTime = nextWakeTime;
            this.pkgHashCode = myCtx.getPackageName().hashCode();
            this.m2mRelsno = Integer.valueOf("353");
            this.currentSleepInterval = BeaconService.state.scanIntervalSeconds;
            this.monitorSessionTime = M2MSvcConfig.load(myCtx).monitorSessionTime;
            this.monitorMaxSleepInterval = M2MSvcConfig.load(myCtx).monitorMaxSleepInterval;
            this.monitorSleepInterval = M2MSvcConfig.load(myCtx).monitorSleepInterval;
            this.monitorPercentageDecay = M2MSvcConfig.load(myCtx).monitorPercentageDecay;

        }


        /**
         * Each extra missing from the intent becomes 0, which onReceive uses to detect an
         * incomplete broadcast.
         */
        public AppInfo(Intent syncIntent) {
            this.nextWakeTime = syncIntent.getLongExtra("next_wake_time", 0);
            this.pkgHashCode = syncIntent.getIntExtra("pkg_hash_code", 0);
            this.m2mRelsno = syncIntent.getIntExtra("m2m_relsno", 0);
            this.currentSleepInterval = syncIntent.getIntExtra("current_sleep_interval", 0);
            this.monitorSessionTime = syncIntent.getIntExtra("monitor_session_time", 0);
            this.monitorMaxSleepInterval = syncIntent.getIntExtra("monitor_max_sleep_interval", 0);
            this.monitorSleepInterval = syncIntent.getIntExtra("monitor_sleep_interval", 0);
            this.monitorPercentageDecay = syncIntent.getIntExtra("monitor_percentage_decay", 0);
        }

        /**
         * These keys must match those read by the Intent constructor; otherwise receiving apps see
         * zeros and drop the broadcast.
         */
        public void writeToIntent(Intent outIntent) {
            outIntent.putExtra("next_wake_time", this.nextWakeTime);
            outIntent.putExtra("pkg_hash_code", this.pkgHashCode);
            outIntent.putExtra("m2m_relsno", this.m2mRelsno);
            outIntent.putExtra("current_sleep_interval", this.currentSleepInterval);
            outIntent.putExtra("monitor_session_time", this.monitorSessionTime);
            outIntent.putExtra("monitor_max_sleep_interval", this.monitorMaxSleepInterval);
            outIntent.putExtra("monitor_sleep_interval", this.monitorSleepInterval);
            outIntent.putExtra("monitor_percentage_decay", this.monitorPercentageDecay);
        }

        /**
         * True when this entry has a higher m2mRelsno, or the same m2mRelsno with a strictly
         * earlier wake time. Equal times do not replace the current best.
         */
        public boolean isMoreRecentThan(ScanSyncReceiver.AppInfo compareTo) {
            return this.m2mRelsno > compareTo.m2mRelsno || (this.m2mRelsno >= compareTo.m2mRelsno && this.nextWakeTime < compareTo.nextWakeTime);
        }

        public boolean isDoable2(ScanSyncReceiver.AppInfo myInfo) {
            long nowTime = System.currentTimeMillis();

            // Example: with monitorSleepInterval 30 and monitorMaxSleepInterval 300 in the local
            // config, the wake time must fall strictly between now + 20 s and now + 310 s. The
            // four monitor settings must also equal this app's.
            boolean isDoable = this.nextWakeTime > nowTime + ((M2MSvcConfig.getInstance().monitorSleepInterval * 1000) - 10000)
                    && this.nextWakeTime < nowTime + ((M2MSvcConfig.getInstance().monitorMaxSleepInterval * 1000) + 10000)
                    && myInfo.monitorMaxSleepInterval == this.monitorMaxSleepInterval
                    && myInfo.monitorSessionTime == this.monitorSessionTime
                    && myInfo.monitorPercentageDecay == this.monitorPercentageDecay
                    && myInfo.monitorSleepInterval == this.monitorSleepInterval;

            Log.BEACON.info(TAG, "isDoable(" + this.nextWakeTime + ") - is " + (isDoable ? "" : "NOT ") + "doable.");
            return isDoable;
        }
    }
}
