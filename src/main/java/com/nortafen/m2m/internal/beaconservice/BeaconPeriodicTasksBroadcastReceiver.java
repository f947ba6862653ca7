/*
 * Runs the periodic beacon cycle, driven by an alarm this receiver keeps re-arming for itself.
 * While the SDK is started, each onReceive adjusts the scan interval when nothing is being ranged.
 * If beacon opt-in is set, it cancels and re-arms the alarm for scanIntervalSeconds plus
 * monitorSessionTime, starts the beacon service and schedules a stop after the session. It then
 * re-monitors our beacons returned by the cooldown trim, sends the feral beacons held in
 * ServiceState.rangedBeacons to the notify-wild network task, and logs changes in Bluetooth
 * adapter availability. The static alarm helpers all build the same PendingIntent through
 * createPendingIntent, so scheduling, lookup and cancelling refer to one alarm.
 */
package com.nortafen.m2m.internal.beaconservice;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Build;
import android.os.DeadObjectException;
import android.os.Handler;
import android.os.Looper;

import com.nortafen.m2m.M2MBeaconMonitor;
import com.nortafen.m2m.internal.M2MServiceUtil;
import com.nortafen.m2m.internal.State;
import com.nortafen.m2m.internal.beaconservice.data.BeaconStates;
import com.nortafen.m2m.internal.data.GeofenceConfig;
import com.nortafen.m2m.internal.data.IBeacon;
import com.nortafen.m2m.internal.data.M2MError;
import com.nortafen.m2m.internal.data.M2MSvcConfig;
import com.nortafen.m2m.internal.data.SniffAndTellConfig;
import com.nortafen.m2m.internal.geofence.LocationManager;
import com.nortafen.m2m.internal.log.Log;
import com.nortafen.m2m.internal.network.IBeaconNotifyWildNetTask;
import com.nortafen.m2m.internal.util.ExecutorUtil;
import com.nortafen.m2m.internal.util.IoUtil;
import com.nortafen.notouch.altbeacon.beacon.BeaconManager;
import com.nortafen.notouch.altbeacon.beacon.Identifier;
import com.nortafen.notouch.altbeacon.beacon.Region;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BeaconPeriodicTasksBroadcastReceiver extends BroadcastReceiver {
    public static final String logTag = "inmarket." + BeaconPeriodicTasksBroadcastReceiver.class.getSimpleName();

    public static final String receiverClassName = BeaconPeriodicTasksBroadcastReceiver.class.getCanonicalName();

    /**
     * Created in onReceive on first use and then reused, including by monitorBeacon.
     */
    public MonitorNotifierImpl monitorNotifier;

    // Cancel a previously scheduled task, if and only if it has been scheduled via schedule()
    public static synchronized void cancelPeriodicTasks(final Context aContext)
    {
        Log.trace.verbose(logTag, "cancel() - entering");

        // Obtain an instance of the alarm manager system service
        final AlarmManager alarmManager = (AlarmManager) aContext.getSystemService(Context.ALARM_SERVICE);

        // Passing this flag makes createPendingIntent a lookup, as in isScheduled, so a null
        // result means nothing is scheduled.
        final PendingIntent alarmIntent = createPendingIntent(aContext,1 << 29);

        // Cancelling the PendingIntent as well as the alarm is what lets isScheduled return false
        // afterwards.
        if(alarmIntent != null)
        {
            // The pending intent matching the supplied intent exists - it has been scheduled.  Cancel currently scheduled
            // operation, so the periodic event will not occur in the future for the supplied intent
            alarmManager.cancel(alarmIntent);

            // Now we cancel the pending intent itself
            alarmIntent.cancel();
        }

        Log.sdk.info("inmarket.M2M", "cancel() - Canceled Operation");
    }

    public static PendingIntent createPendingIntent(final Context aContext, final int alarmAction)
    {
        final Context applicationContext = aContext.getApplicationContext();
        final Intent alarmIntent = new Intent();

        alarmIntent.setClass(applicationContext, BeaconPeriodicTasksBroadcastReceiver.class);

        alarmIntent.setAction(receiverClassName);

        alarmIntent.setPackage(aContext.getPackageName());

        // Create a pending intent which can be used as match for the intent if it's there
        int requestCode = receiverClassName.hashCode();
        return PendingIntent.getBroadcast(applicationContext, requestCode, alarmIntent, alarmAction);
    }

    public  static synchronized boolean isScheduled(Context aContext) {
        return createPendingIntent(aContext, 1 << 29) != null;
    }

    /**
     * Sends the beacons gathered in serviceState.rangedBeacons to IBeaconNotifyWildNetTask,
     * filtered by lastSeenTimes, which maps each UUID to the time its cooldown ends. With
     * checkCooldown, a beacon still cooling is dropped, and one whose cooldown has expired loses
     * its entry and is sent. Without checkCooldown, beacons already in the map are sent and their
     * entries are left alone. New UUIDs get an end time and are sent. The map is saved and
     * rangedBeacons cleared before any request, which goes out only once a location arrives.
     */
    public static void reportFeralBeacons2(Context context, boolean checkCooldown) {
        final ServiceState serviceState = BeaconService.serviceState;
        final M2MSvcConfig config = M2MSvcConfig.load(context);
        int staleFeralBeacons = 0;
        List<IBeacon> ranged = new ArrayList<>();

        // If the network task is executing, then return here without clearing beacon list.
        if (ExecutorUtil.isNetworkTaskActive(IBeaconNotifyWildNetTask.class)) {
            // Returning here keeps rangedBeacons and their cooldowns untouched for the next call.
            Log.trace.verbose("inmarket.FERALBEACON", "M2M IBeaconNotifyWildNetTask is already executing...saving feral beacons for later");
            return;
        }

        // Stay locked for the whole time here because we are accessing both
        // the rangedBeacons Map and also the lastSeenTime Map.
        synchronized (serviceState.rangedBeacons) {
            for (final Iterator<Map.Entry<String, IBeacon>> itr = serviceState.rangedBeacons.entrySet().iterator(); itr.hasNext(); ) {
                final Map.Entry<String, IBeacon> entry = itr.next();
                final String uuid = entry.getKey();
                if (serviceState.lastSeenTimes.containsKey(uuid)) {


                    if (checkCooldown) {
                        Long coolDownTS = serviceState.lastSeenTimes.get(uuid);
                        Date coolDownDate = new Date(coolDownTS);
                        Date todayDate = new Date();

                        if (todayDate.after(coolDownDate)) {
                            // cool down time is expired.
                            Log.trace.debug("inmarket.FERALBEACON", "IBeacon " + uuid + " has been cool for " + (todayDate.getTime() - coolDownDate.getTime()) + " milliseconds now.");
                            // The expired entry is removed rather than renewed, so the next time
                            // this UUID appears it is treated as new and gets a fresh end time.
                            serviceState.lastSeenTimes.remove(uuid);
                        } else {
                            // still in cool down.
                            itr.remove();
                            Log.trace.debug("inmarket.FERALBEACON", "IBeacon " + uuid + " has NOT cooled down yet, still " + (coolDownDate.getTime() - todayDate.getTime()) + " milliseconds to go.");
                        }
                    } else {
                        Log.trace.debug("inmarket.FERALBEACON", "IBeacon " + uuid + "already exists. Do not modify the cool down");
                    }
                } else {
                    /*
                        Store the time at which the beacon's cooldown ends.  The cooldown time is
                        stored in seconds so we convert to milliseconds for storage.
                    */
                    Log.trace.verbose("inmarket.FERALBEACON", "reportFeralBeacons() - adding " + uuid + " to the cooldown map");
                    // With feralBeaconCooldown 300, the stored end is now plus 300000 ms.
                    serviceState.lastSeenTimes.put(uuid, System.currentTimeMillis() + (config.feralBeaconCooldown * 1000));
                }
            }

            Log.trace.info("inmarket.FERALBEACON", "feralBeaconCooldown" + serviceState.lastSeenTimes.toString());
            synchronized (serviceState.lastSeenTimes) {
                // Written to the same cache file that BeaconConsumerImpl reads back into
                // lastSeenTimes when a beacon enters a region.
                IoUtil.writeObject(new File(context.getCacheDir(), "feralBeaconCoolDown"), (Serializable) serviceState.lastSeenTimes);
            }

            staleFeralBeacons = serviceState.rangedBeacons.size();
            ranged = new ArrayList<>(serviceState.rangedBeacons.values());

            // Clear the hashmap so this exact set of beacons can't be reported twice.
            serviceState.rangedBeacons.clear();
        }

        final SniffAndTellConfig sniffAndTellConfig = new SniffAndTellConfig(context);

        String surveyId = null;
        // With nothing to send, the sleep level drops to 1, the stored survey is discarded and no
        // network call is made.
        if (staleFeralBeacons == 0) {
            Log.sdk.info("inmarket.M2M", "No Feral Beacons To Report");
            State.getInstance().beaconSleepLevel = 1;
            sniffAndTellConfig.surveyId = null;
            sniffAndTellConfig.surveyTimestamp = 0;
            sniffAndTellConfig.save();
            return;
        } else {
            // Check IF we have a survey from last time!  If it has been too long ignore it.
            if (sniffAndTellConfig.surveyId != null) {
                long surveyTS = sniffAndTellConfig.surveyTimestamp;
                long surveyAge = (new Date().getTime() - surveyTS);
                // surveyAge is in milliseconds, so a survey older than 40 seconds is logged and
                // dropped, and the request goes out with a null surveyId.
                if (surveyAge > 40000) {
                    Log.sdk.info("inmarket.M2M", "The survey is " + (surveyAge / 1000) + " secs old. So not using it in NotifyWild ");
                } else {
                    surveyId = sniffAndTellConfig.surveyId;
                }
            }
        }
        Log.sdk.info("inmarket.M2M", "Found Ferral Beacons:" + staleFeralBeacons);
        Log.trace.debug("inmarket.FERALBEACON", "reportFeralBeacons() - Calling /i-beacon/notify-wild with " + staleFeralBeacons + " iBeacons");

        Log.sdk.info("inmarket.M2M", "SurveyId:" + surveyId);
        final IBeaconNotifyWildNetTask iBeaconNotifyWildNetTask = new IBeaconNotifyWildNetTask(surveyId);
        // The task keeps this snapshot and the map was cleared when it was taken, so a failed
        // request never sends these beacons again.
        iBeaconNotifyWildNetTask.beacons = ranged;

        // Get our position and report it along with the beacons.
        final int notifyWildTimeout = config.refreshLocationTimeout;
        // The network task is started only from onLocation, and config.refreshLocationTimeout is
        // what getLocation is given as the timeout.
        LocationManager.getInstance(context).getLocation(context, notifyWildTimeout, new LocationManager.LocationCallback() {
            private void onWildNetSuccess(IBeaconNotifyWildNetTask taskInstance) {
                Log.sdk.info("inmarket.M2M", "Successful IBeaconNotifyWild Request");
                // A sniff-and-tell response leaves beaconSleepLevel where it is; any other success
                // returns it to 1.
                if (!taskInstance.sniffAndTell)
                    State.getInstance().beaconSleepLevel = 1;
            }

            // Any failure returns the sleep level to 1 and resets the sniff-and-tell sleep, range
            // and survey fields before saving them.
            private void onWildNetFailure(SniffAndTellConfig sniffAndTellConfig, M2MError error) {
                Log.sdk.info("inmarket.M2M", "IBeaconNotifyWildNetTask failed with error:" + error.toString());
                State.getInstance().beaconSleepLevel = 1;
                sniffAndTellConfig.sleepForNextNotifyWild = 0;
                sniffAndTellConfig.rangeForNextNotifyWild = 0;
                sniffAndTellConfig.rangeForSurvey = 1;
                sniffAndTellConfig.surveyId = null;
                sniffAndTellConfig.surveyTimestamp = 0;
                sniffAndTellConfig.save();
            }

            @Override
            public void onLocation(Location location) {
                iBeaconNotifyWildNetTask.location = location;
                iBeaconNotifyWildNetTask.successListener = () -> onWildNetSuccess(iBeaconNotifyWildNetTask);
                iBeaconNotifyWildNetTask.errorListener = (error) -> onWildNetFailure(sniffAndTellConfig, error);
                ExecutorUtil.executeNetworkTask(iBeaconNotifyWildNetTask);
            }
        });
    }


    /**
     * Schedules this receiver's alarm.
     * Unless {@code exact} is set, {@code when} is a delay in seconds from the current time (0 meaning 5 seconds),
     * and an already scheduled alarm is left as it is.
     * When {@code exact} is set, {@code when} is the alarm time in milliseconds.
     *
     * @param aContext      - used to get an instance of the {@code AlarmManager}
     * @param when          - delay in seconds, or the alarm time in millis when {@code exact} is set
     */
    public static synchronized void schedule2(final Context aContext, long when, boolean exact) {
        final Context applicationContext = aContext.getApplicationContext();

        // Zero is replaced by 5 before the non-exact conversion, so a non-exact call with when=0
        // fires about 5000 ms from now.
        if (when == 0) {
            when = 5;
        }

        // non-exact calls pass seconds from now, exact calls pass the alarm time
        if (exact == false) {
            // Example: when=70 gives the current time plus 70000 ms.
            when = (when * 1000) + System.currentTimeMillis();
        }

        // A non-exact call never replaces a pending alarm, while an exact call always resets it
        // through FLAG_UPDATE_CURRENT.
        if (isScheduled(aContext) && !exact) {
            Log.trace.verbose(logTag, "schedule() - the intent " +
                    BeaconPeriodicTasksBroadcastReceiver.class.getCanonicalName() +
                    " is already scheduled, so doing nothing");
        } else {
            Log.trace.verbose(logTag, "schedule() - next checkup at \"" + new Date(when) + "\"");

            final PendingIntent alarmIntent = createPendingIntent(aContext, PendingIntent.FLAG_UPDATE_CURRENT);
            final AlarmManager alarmManager = (AlarmManager) applicationContext.getSystemService(Context.ALARM_SERVICE);


            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                alarmManager.setExactAndAllowWhileIdle(0, when, alarmIntent);
            } else {
                alarmManager.setExact(0, when, alarmIntent);
            }

            if (!exact) {
                // Only non-exact schedules pass the computed alarm time on to
                // ScanSyncReceiver.pingOthers2.
                ScanSyncReceiver.pingOthers2(aContext, when);
            }

        }
    }

    /**
     * Unbinds the beacon service only once the sleep level is at most 1 and nothing is being
     * ranged. Otherwise it re-arms itself through scheduleStopScan2 and checks again every
     * monitorSessionTime seconds until both hold.
     */
    public void handleStopScan2(Context aContext) {
        if (State.getInstance().beaconSleepLevel <= 1 && !BeaconService.serviceState.hasRangedBeacons(aContext)) {
            Log.main.verbose(logTag, "handleStopScan() - STOP_SCAN - stopping beacon service");
            BeaconService.unbind();
        } else {
            Log.main.verbose(logTag, "handleStopScan() - STOP_SCAN - still ranging, so will schedule another stop");
            scheduleStopScan2(aContext);
        }
    }

    /**
     * Builds a region from the beacon's stored region id, UUID, major and minor and reports an
     * exit for it. onReceive runs it for each beacon that the ourBeacons trim returns.
     * iBeacon.region must be set and proximityUuid must parse, or UUID.fromString throws.
     */
    public void monitorBeacon(IBeacon iBeacon) {
        Region monitorRegion = new Region(
                iBeacon.region.getUniqueId(),
                Identifier.fromUuid(UUID.fromString(iBeacon.proximityUuid)),
                Identifier.fromInt(iBeacon.major),
                Identifier.fromInt(iBeacon.minor));
        monitorNotifier.didExitRegion(monitorRegion);
    }

    /**
     * This method will schedule a stop scan after the configured monitor session time (in seconds)
     */
    public void scheduleStopScan2(Context context) {
        final M2MSvcConfig config = M2MSvcConfig.load(context);
        final int when = config.monitorSessionTime;

        Log.main.verbose(logTag, "scheduleStopScan() - STOP_SCAN - in " + when + " seconds");

        Handler h = new Handler(Looper.getMainLooper());
        // A monitorSessionTime of 10 posts the check 10000 ms later on the main looper. The
        // Handler is not kept, so this post cannot be cancelled from here.
        h.postDelayed(() -> handleStopScan2(context), when * 1000);
    }

    /**
     * Sets serviceState.scanIntervalSeconds from the beacon sleep state and whether the app is in
     * the foreground, then applies it with monitorSessionTime to the BeaconManager. The regular
     * and inside-geofence states use monitorSleepInterval and move to decay when the app is in the
     * background. In decay, a foreground app resets to regular; otherwise the interval grows by
     * monitorPercentageDecay percent, capped at monitorMaxSleepInterval.
     */
    private static void updateScanIntervalAndSessionLength2 (final Context aContext)
    {
        Context applicationContext = aContext.getApplicationContext();
        Log.sdk.info("inmarket.M2M", "static updateScanIntervalAndSessionLength() entered for "+applicationContext.getPackageName()
        );
        final ServiceState serviceState = BeaconService.serviceState;
        M2MSvcConfig config = M2MSvcConfig.load(applicationContext);
        final State state = State.getInstance();
        GeofenceConfig.create(applicationContext);

        if(state.beaconSleepState == State.BEACON_SLEEP_STATE.REGULAR_BEACON_SLEEP)
        {
            serviceState.scanIntervalSeconds = config.monitorSleepInterval;
            if(!state.isAppInForeground(applicationContext))
                state.beaconSleepState = State.BEACON_SLEEP_STATE.BEACON_SLEEP_DECAY;
        }
        else if(state.beaconSleepState == State.BEACON_SLEEP_STATE.INSIDE_GEOFENCE_RESET_BEACON_SLEEP)
        {
            serviceState.scanIntervalSeconds = config.monitorSleepInterval;
            // Decay is set first and then overridden to regular when the app is in the foreground,
            // so the inside-geofence state lasts a single pass.
            state.beaconSleepState = State.BEACON_SLEEP_STATE.BEACON_SLEEP_DECAY;

            if(state.isAppInForeground(applicationContext))
                state.beaconSleepState = State.BEACON_SLEEP_STATE.REGULAR_BEACON_SLEEP;
        }
        else
        {
            if(state.isAppInForeground(applicationContext))
            {
                serviceState.scanIntervalSeconds = config.monitorSleepInterval;
                state.beaconSleepState = State.BEACON_SLEEP_STATE.REGULAR_BEACON_SLEEP;
            }
            else
            {
                int maxSleepInterval = config.monitorMaxSleepInterval;
                // Example: an interval of 60 with a decay of 50 gives round(30.0)=30, so the new
                // interval is 90 seconds, or monitorMaxSleepInterval if that is lower, such as 80.
                int decayValue = (int) Math.round((double) serviceState.scanIntervalSeconds * config.monitorPercentageDecay / 100.0);
                int currentSleepInterval = serviceState.scanIntervalSeconds;
                int newSleepInterval = currentSleepInterval+decayValue;
                Log.trace.verbose(logTag, "currentSleepInterval "+currentSleepInterval+" newSleepInterval "+newSleepInterval+
                        " decay percentage "+config.monitorPercentageDecay+" decayValue "+decayValue+
                        " maxSleepInterval "+maxSleepInterval);
                serviceState.scanIntervalSeconds = (newSleepInterval <= maxSleepInterval)?newSleepInterval:maxSleepInterval;
            }

        }

        Log.sdk.info("inmarket.M2M", "updateScanIntervalAndSessionLength() for "+applicationContext.getPackageName()+" for " + serviceState.scanIntervalSeconds + " seconds");
        Log.trace.verbose(logTag, "static updateScanIntervalAndSessionLength() entered for "+applicationContext.getPackageName()+" for "+
                        serviceState.scanIntervalSeconds+" with "+config.monitorSleepInterval+
                        " bstate "+state.beaconSleepState.toString());


        BeaconManager bm = BeaconManager.getInstanceForApplication(applicationContext);
        BeaconService.updateScanAndSleep2(bm, serviceState.scanIntervalSeconds, config.monitorSessionTime);
    }

    @Override
    public void onReceive(final  Context context, Intent intent) {
        // When the monitor is not started, nothing below runs, so this pass sets no new alarm.
        if (!M2MBeaconMonitor.started) {
            M2MServiceUtil.handleStopped(context, BeaconPeriodicTasksBroadcastReceiver.class, "onReceive");
            return;
        }

        Log.trace.debug(logTag,"onReceive() - entering with intent: " + intent);

        M2MServiceUtil.sendDeviceLogEntry(context, "beacon-periodic-tasks", "" + intent, 0);

         // The interval changes only while the sleep level is at most 1 and no beacons are being
         // ranged.
         if (State.getInstance().beaconSleepLevel <= 1 && !BeaconService.serviceState.hasRangedBeacons(context)) {
            updateScanIntervalAndSessionLength2(context);
        }

        // Cancelling first is required because schedule2 without exact does nothing while an alarm
        // is still registered.
        cancelPeriodicTasks(context);

        final BeaconManager beaconManager = BeaconManager.getInstanceForApplication(context);

        M2MSvcConfig m2MSvcConfig = M2MSvcConfig.load(context);
        if(m2MSvcConfig.beaconOptin) {

            // Next alarm in seconds: scanIntervalSeconds 60 plus monitorSessionTime 10 gives 70,
            // which falls after the stop scheduled 10 seconds out.
            final int when = BeaconService.serviceState.scanIntervalSeconds + M2MSvcConfig.load(context).monitorSessionTime;
            schedule2(context.getApplicationContext(), when, false);
            scheduleStopScan2(context.getApplicationContext());

            BeaconService.start2(context);
            if (BeaconService.isBound()) {
                // Flipping the mode and then forcing false leaves background mode off after one
                // change of mode.
                boolean wasAutoMonitoring = beaconManager.getBackgroundMode();
                beaconManager.setBackgroundMode(!wasAutoMonitoring);
                beaconManager.setBackgroundMode(false);
            }
        } else {
            Log.trace.verbose(logTag, "onReceive() - beacon_optin is 0, so not rescheduling");
        }

        if (monitorNotifier == null) {
            monitorNotifier = new MonitorNotifierImpl(context,BeaconService.serviceState);
        }

        List<IBeacon> itemsToRemonitor = BeaconStates.getInstance(context).trim(
                M2MSvcConfig.load(BeaconStates.instance.context).iBeaconCooldown, BeaconStates.getInstance(context).ourBeacons);

        // Re-monitor the beacons returned when trimming our beacons' cooldown map.

        for(final IBeacon item : itemsToRemonitor) {
            ExecutorUtil.executeNonNetworkTask(() -> monitorBeacon(item));
        }

         // Feral reporting uses the same condition as the interval update, checked again after the
         // service was started, and always applies cooldowns.
         if (State.getInstance().beaconSleepLevel <= 1 && !BeaconService.serviceState.hasRangedBeacons(context)) {
            reportFeralBeacons2(context, true);
        }

        // Trim the feral beacons every time without checking.  This will at least
        // mean that our hash map won't grow unbounded when we can't find a network.
        BeaconStates.getInstance(context).trim(M2MSvcConfig.load(BeaconStates.instance.context).feralBeaconCooldown, BeaconStates.getInstance(context).feralBeacons);

        // Bluetooth state
        BLEStateChangeHelper serviceEventReceiver = new BLEStateChangeHelper();

        Context appContext = context.getApplicationContext();
        BLEStateChangeHelper.BLEServiceEvent serviceEvent;

        // A failure while getting the adapter counts as unavailable, except a DeadObjectException,
        // which gets its own event.
        try {
            BluetoothAdapter bt = ((BluetoothManager) appContext.getApplicationContext().

                    getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();

            if (bt == null) {
                serviceEvent = BLEStateChangeHelper.BLEServiceEvent.BLE_ADAPTER_UNAVAILABLE;
            } else {
                if (bt.isEnabled())
                    serviceEvent = BLEStateChangeHelper.BLEServiceEvent.BLE_ADAPTER_AVAILABLE;
                else
                    serviceEvent = BLEStateChangeHelper.BLEServiceEvent.BLE_ADAPTER_UNAVAILABLE;
            }
        } catch (SecurityException e) {
            Log.main.error(BLEStateChangeHelper.logTag, "Cannot consruct bluetooth adapter.  Security Exception");
            serviceEvent = BLEStateChangeHelper.BLEServiceEvent.BLE_ADAPTER_UNAVAILABLE;
        } catch (Exception e) {
            if (DeadObjectException.class.isAssignableFrom(e.getClass()))
                serviceEvent = BLEStateChangeHelper.BLEServiceEvent.BLE_ADAPTER_DEADOBJECT;
            else
                serviceEvent = BLEStateChangeHelper.BLEServiceEvent.BLE_ADAPTER_UNAVAILABLE;
        }

            /* we maintain a count of how many times ble has been obtained/unobtained
            ie. bluetooth was turned on and off several times or not.
            So if there is consistency with the obtainability we do not sent any event.
            If there is change in obtainability we reset the count to 0
            If Event is Obtainable then the count increments , else it decrements
            Once count gets to 1 , it sends an ble available/unavailable event
     */
        if (serviceEvent.equals(BLEStateChangeHelper.BLEServiceEvent.BLE_ADAPTER_AVAILABLE)) {
            // A change in availability resets the count to 0 and flips the stored flag, and each
            // pass then moves the count one step. The log entry goes out when the count is already
            // 1. Example after Bluetooth turns on: 0 stores 1, the next pass at 1 sends AVAILABLE
            // and stores 2, and later passes at 2 change nothing.
            int curEventCount;
            if (!State.getInstance().isBleObtainable(appContext)) {
                curEventCount = 0;
                State.getInstance().setBleLastObtained(appContext, 0);
                State.getInstance().setBleObtainable(appContext, true);
            } else {
                curEventCount = State.getInstance().getBleLastObtained(appContext);
            }
            Log.trace.verbose("inmarket.BLESTATE", "serviceEventReceiver.onReceive() - " + curEventCount + ">=" + 1);
            if (curEventCount >= 1) {
                if (curEventCount == 1) {
                    serviceEventReceiver.sendDeviceLogEntryBle(appContext, serviceEvent.toString());
                    State.getInstance().setBleLastObtained(appContext, curEventCount + 1);
                }
            } else {
                State.getInstance().setBleLastObtained(appContext, curEventCount + 1);
            }


        } else if (serviceEvent.equals(BLEStateChangeHelper.BLEServiceEvent.BLE_ADAPTER_UNAVAILABLE)
                || serviceEvent.equals(BLEStateChangeHelper.BLEServiceEvent.BLE_ADAPTER_DEADOBJECT)
                || serviceEvent.equals(BLEStateChangeHelper.BLEServiceEvent.BLE_ADAPTER_STOPSCANLE_NPE)) {

            // Mirrors the available case in the negative direction: 0 stores -1, the next pass
            // sends the event name and stores -2, and nothing more is sent until availability
            // changes. UNAVAILABLE and DEADOBJECT share one count, so the name sent is whichever
            // occurs on the sending pass.
            int curEventCount;
            if (State.getInstance().isBleObtainable(appContext)) {
                curEventCount = 0;
                State.getInstance().setBleLastObtained(appContext, 0);
                State.getInstance().setBleObtainable(appContext, false);
            } else {
                curEventCount = State.getInstance().getBleLastObtained(appContext);
            }


            Log.trace.verbose("inmarket.BLESTATE", "serviceEventReceiver.onReceive() - " + curEventCount + "<=" + -1);
            if (curEventCount <= -1) {
                if (curEventCount == -1) {
                    serviceEventReceiver.sendDeviceLogEntryBle(appContext, serviceEvent.toString());
                    State.getInstance().setBleLastObtained(appContext, curEventCount - 1);
                }

            } else {
                State.getInstance().setBleLastObtained(appContext, curEventCount - 1);
            }

        }
    }
}
