package com.nortafen.m2m.internal.beaconservice;

import android.content.Context;
import android.location.Location;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.os.SystemClock;

import com.nortafen.m2m.internal.State;
import com.nortafen.m2m.internal.data.M2MSvcConfig;
import com.nortafen.m2m.internal.geofence.LocationManager;
import com.nortafen.m2m.internal.log.Log;
import com.nortafen.m2m.internal.network.IBeaconNotifyNetTask;
import com.nortafen.m2m.internal.util.ExecutorUtil;
import com.nortafen.m2m.internal.webview.M2MWebViewActivity;
import com.nortafen.notouch.altbeacon.beacon.Beacon;
import com.nortafen.notouch.altbeacon.beacon.BeaconManager;
import com.nortafen.notouch.altbeacon.beacon.Identifier;
import com.nortafen.notouch.altbeacon.beacon.MonitorNotifier;
import com.nortafen.notouch.altbeacon.beacon.RangeNotifier;
import com.nortafen.notouch.altbeacon.beacon.Region;
import com.nortafen.notouch.altbeacon.beacon.logging.LogManager;
import com.nortafen.notouch.altbeacon.beacon.logging.Loggers;
import com.nortafen.notouch.altbeacon.beacon.service.MonitoringStatus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * Singleton that sets up and controls beacon monitoring and ranging.
 */
public class BeaconService {

    public final static String TAG = "inmarket." + BeaconService.class.getSimpleName();

    // beacon consumer bound to the beacon manager
    public BeaconConsumerImpl consumer;

    // reference to application context
    public Context appContext;
    public Context context;

    // singleton instance
    public static BeaconService instance;

    // service state is shared by all the components of the service
    public static ServiceState state;

    /**
     * Every construction sets this static BeaconManager flag; getInstance constructs only while
     * instance is null.
     */
    public BeaconService() {
        BeaconManager.setManifestCheckingDisabled(true);
    }

    static {
        // Created at class load, so static methods such as sendIBeaconNotifications can use state
        // before getInstance has run.
        state = new ServiceState();
    }

    /** The service state, as the receivers name it. */
    public static ServiceState serviceState = state;

    // Returns true if a consumer is set up and the BeaconManager has a bound consumer
    public static synchronized boolean isBound() {
        // Static synchronized methods share the class lock with getInstance, so all three calls
        // here see the same instance.
        return getInstance().consumer != null
                && getInstance().appContext != null
                && BeaconManager.getInstanceForApplication(getInstance().appContext).isAnyConsumerBound();
    }

    /**
     * Only the interval kept in state changes here; the BeaconManager scan periods are left as
     * they are. While in the background, nothing changes.
     */
    public static synchronized void enterSleepState(Context context) {

        State sdkState = State.getInstance();
        M2MSvcConfig svcConfig = M2MSvcConfig.load(context);

        // only switch to the regular sleep interval while the app is in the foreground
        if (sdkState.isAppInForeground(context)) {
            state.scanIntervalSeconds = svcConfig.monitorSleepInterval;
            sdkState.beaconSleepState = State.BEACON_SLEEP_STATE.REGULAR_BEACON_SLEEP;
        }
    }

    // background service singleton instance
    public static synchronized BeaconService getInstance() {
        if (instance == null) {
            instance = new BeaconService();
        }

        return instance;
    }

    // service must maintain a reference to application context
    public static synchronized void setAppContext(Context context) {
        // A null context throws NullPointerException here.
        getInstance().appContext = context.getApplicationContext();
        getInstance().context = getInstance().appContext;
    }


    // sets up the consumer if needed, then binds it or starts monitoring if it is already bound
    public static synchronized void start2(Context context) {

        // maintain only long-lived references to application context
        setAppContext(context);
        // appContext was set just above; setupConsumer and startRegionMonitoring both read it, so
        // that call has to come first.
        BeaconService svc = getInstance();
        BeaconManager beaconManager = BeaconManager.getInstanceForApplication(context);

        // if beacon consumer is null, we have yet to set up our consumer
        if (svc.consumer == null) {
            Log.mainLogger.verbose(TAG, "start() - beaconConsumer is null, so setting up service");

            // If setupConsumer throws IllegalStateException, it propagates out of start2 and
            // svc.consumer stays null.
            svc.setupConsumer();
        }

        // check whether the consumer is bound to the beacon manager
        BeaconConsumerImpl currentConsumer = svc.consumer;
        boolean bound;
        bound = currentConsumer != null && beaconManager.isBound(currentConsumer);

        if (!bound) {

            Log.mainLogger.verbose(TAG, "start() - beaconConsumer is not bound, so binding");

            // binding completes asynchronously; the consumer's callback starts monitoring
            beaconManager.bind(svc.consumer);

        } else {

            Log.mainLogger.verbose(TAG, "start() - beaconConsumer is bound, so will start monitoring");

            // Already bound, so monitoring is started here rather than through the consumer
            // callback.
            svc.startRegionMonitoring();
        }
    }


    // clean up the service
    public static synchronized void stop2() {

        // unbind clears only the consumer and leaves appContext set, so cancelPeriodicTasks below
        // still gets a context.
        Log.mainLogger.verbose(TAG, "stop() - stopping beacon service");

        // tear down the beacon service
        unbind();

        // cancel the beacon periodic tasks
        BeaconPeriodicTasksBroadcastReceiver.cancelPeriodicTasks(getInstance().appContext);
    }

    // stop monitoring and ranging, and unbind the consumer
    public static synchronized void unbind() {

        BeaconService svc = getInstance();
        // Relies on appContext having been set through setAppContext.
        BeaconManager beaconManager = BeaconManager.getInstanceForApplication(svc.appContext);

        // Regions are stopped while the consumer is still attached, before it is unbound.
        svc.stopRegionMonitoring();

        if (svc.consumer != null) {

            beaconManager.unbind(svc.consumer);

            // Cleared so that the next start2 runs setupConsumer again.
            svc.consumer = null;
        }
    }

    // get regions that are being monitored
    public static List<Region> getMonitoredRegions() {
        // Returns a new ArrayList copy, so callers can stop regions while iterating without
        // walking the live collection.
        BeaconManager beaconManagerInstance = BeaconManager.getInstanceForApplication(getInstance().appContext);

        synchronized (MonitoringStatus.getInstanceForApplication(getInstance().appContext)) {
                return new ArrayList<Region>(beaconManagerInstance.getMonitoredRegions());
         }

    }

    // sets up monitor/range notifiers and the beacon consumer
    public final void setupConsumer() {

        BeaconManager beaconManager = BeaconManager.getInstanceForApplication(appContext);
        beaconManager.setBackgroundMode(false);

        // Scheduled scan jobs are used only when the config enables them and the device runs
        // Android 8.0 (API 26) or later.
        boolean scheduledScanJobs = M2MSvcConfig.load(appContext).scheduledScanJobsEnabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
        // Scan settings must be applied before any consumer is bound; otherwise this throws and no
        // consumer is created.
        beaconManager.setEnableScheduledScanJobs(scheduledScanJobs);

        // also applies the settings to the BeaconManager instance, if there is one
        BeaconManager.setAndroidLScanningDisabled(M2MSvcConfig.load(appContext).androidLScanningDisabled);

        if (Log.blockLogger.enabled) {
            LogManager.setLogger(Loggers.verboseLogger());
        }

        M2MSvcConfig svcConfig = M2MSvcConfig.load(appContext);

        // register an empty range notifier
        RangeNotifier rn = new RangeNotifier() {
            @Override
            public void didRangeBeaconsInRegion(Collection<Beacon> iBeacons, Region region) {
            }
        };
        beaconManager.addRangeNotifier(rn);

        // register an empty monitor notifier
        MonitorNotifier mn = new MonitorNotifier() {
            @Override
            public void didEnterRegion(Region region) {
            }

            @Override
            public void didExitRegion(Region region) {
            }

            @Override
            public void didDetermineStateForRegion(int state, Region region) {
            }
        };

        beaconManager.addMonitorNotifier(mn);

        long monitorSessionTime = svcConfig.monitorSessionTime;
        // Config values are in seconds; updateScanAndSleep2 takes the sleep interval first and the
        // session time second.
        updateScanAndSleep2(beaconManager, svcConfig.monitorSleepInterval, monitorSessionTime);
        // The consumer is created last, after the scan settings, and is given
        // startRegionMonitoring as the callback start2 relies on when it binds.
        beaconManager.setNonBeaconLeScanCallback(consumer = new BeaconConsumerImpl(appContext, state, () -> startRegionMonitoring()));
    }

    /**
     * Start monitoring configured regions
     */
    public final void startRegionMonitoring() {

        try {
            // Periodic tasks are scheduled before the regions are updated, so a RemoteException
            // from updateWorldRegions2 is logged and the schedule stays.
            BeaconPeriodicTasksBroadcastReceiver.schedule2(appContext, 0, false);
            //start regions
            updateWorldRegions2();
            List<Region> monitoredRegions = getMonitoredRegions();

            // log region start
            for (Region trackedRegion : monitoredRegions) {
                Log.mainLogger.debug(TAG, "monitoring region " + trackedRegion);
            }
        } catch (RemoteException e) {
            Log.mainLogger.error(TAG, "exception", e);
        }
    }

    /**
     * Stop monitoring and ranging all regions
     */
    public final void stopRegionMonitoring() {

        BeaconManager beaconManager = BeaconManager.getInstanceForApplication(appContext);
        // This cast holds because getMonitoredRegions always returns an ArrayList.
        ArrayList<Region> regions = (ArrayList<Region>) getMonitoredRegions();

        // Monitoring and ranging stop in separate try blocks, so a RemoteException on one side
        // does not skip the other; inside a loop, one failure ends that loop.
        try {
            for (Region monitoredRegion : regions) {

                // stop monitoring region
                beaconManager.stopMonitoringBeaconsInRegion(monitoredRegion);
            }
        } catch (RemoteException e) {
            Log.mainLogger.error(TAG, "exception", e);
        }

        try {
            // Iterates over a copy, so the loop is unaffected if stopping a region changes the
            // returned collection.
            for (Region rangedRegion : new ArrayList<>(beaconManager.getRangedRegions())) {

                // stop ranging region
                beaconManager.stopRangingBeaconsInRegion(rangedRegion);
            }
        } catch (RemoteException e) {
            Log.mainLogger.error(TAG, "exception", e);
        }
    }

    /**
     * Updates the world regions being monitored
     * @throws RemoteException
     */
    public final void updateWorldRegions2() throws RemoteException {

        Log.mainLogger.debug(TAG, "entering updateWorldRegions()");
        M2MSvcConfig svcConfig = M2MSvcConfig.load(appContext);
        // Reads consumer.appContext, so consumer must be non-null or this throws
        // NullPointerException.
        BeaconManager beaconManager = BeaconManager.getInstanceForApplication(consumer.appContext);

        List<String> uuids = svcConfig.proximityUuids;

        // With no configured UUIDs nothing changes, and regions already monitored keep running.
        if (uuids != null && !uuids.isEmpty()) {

            // run through the configured regions
            LinkedList<String> configuredUuids = new LinkedList<>(svcConfig.proximityUuids);
            List<Region> monitoredRegions = getMonitoredRegions();

            LinkedList<String> monitoredUuids = new LinkedList<>(); // monitored is list of monitored

            // eliminate uuid's that have already been configured and are being monitored
            for (Region activeRegion : monitoredRegions) {
                // Filter out any regions created outside of M2M
                if (!activeRegion.getUniqueId().startsWith("m2m-world-region-")) {
                    continue;
                }

                // check if the currently activeRegion's proximity uuid is in the list of configuredUuids, and that its major/minor are null
                if (configuredUuids.contains(activeRegion.getId1().toString().toUpperCase()) && activeRegion.getId2() == null && activeRegion.getId3() == null) {
                    // Only upper-case configured strings can match the upper-cased region UUID. A
                    // region with a major or minor set is stopped even if its UUID is configured.
                    monitoredUuids.add(activeRegion.getId1().toString().toUpperCase());
                } else {
                    // no longer in configuration, so stop monitoring
                    Log.mainLogger.info(TAG, "stopping monitoring " + activeRegion);
                    beaconManager.stopMonitoringBeaconsInRegion(activeRegion);
                }
            }

            // add configured uuid's that are not currently being monitored
            for (String configuredUuid : configuredUuids) {

                // if the uuid is not found in the monitored list
                if (!monitoredUuids.contains(configuredUuid)) {

                    // create a region for it
                    Region region = new Region("m2m-world-region-" + configuredUuid, Identifier.fromUuid(UUID.fromString(configuredUuid)), null, null);

                    // start monitoring it
                    Log.mainLogger.info(TAG, "starting monitoring " + region);
                    // The region id is the prefix plus the configured string, which is what the
                    // filter above recognizes. UUID.fromString throws IllegalArgumentException on
                    // a malformed entry, which ends this pass.
                    beaconManager.startMonitoringBeaconsInRegion(region);
                }
            }
        }
    }

    // sets new beacon manager scan parameters and applies them
    public static synchronized void updateScanAndSleep2(BeaconManager beaconManager, long newScanSleepSeconds, long newScanSessionSeconds) {
        String logMsg = "updateScanAndSleep() - new scan sleep: " + newScanSleepSeconds + "s, and new scan session: " + newScanSessionSeconds + "s";
        Log.mainLogger.debug(TAG, logMsg);

        // convert seconds to milliseconds before we pass into beacon manager
        long newScanIntervalMillis = TimeUnit.SECONDS.toMillis(newScanSessionSeconds);
        long newScanBetweenIntervalMillis = TimeUnit.SECONDS.toMillis(newScanSleepSeconds);

        // Both pairs of fields get the same values. Example: sleep 0 and session 6 give 6000 ms
        // for r and p, and 0 ms for s and q.
        beaconManager.setForegroundScanPeriod(newScanIntervalMillis);
        beaconManager.setForegroundBetweenScanPeriod(newScanBetweenIntervalMillis);
        beaconManager.setBackgroundScanPeriod(newScanIntervalMillis);
        beaconManager.setBackgroundBetweenScanPeriod(newScanBetweenIntervalMillis);

        beaconManager.applySettings();
    }

    public static void scheduleRegionSession(BeaconService svc, Region region, int scanDelaySeconds) {
        scheduleScanWithPeriodicTasks(svc, region, scanDelaySeconds);
    }

    // ranges the region and, after the session, runs the periodic tasks
    public static void scheduleScanWithPeriodicTasks(BeaconService svc, Region region, int scanDelaySeconds) {
        svc.scheduleScan(region, scanDelaySeconds, () -> startPeriodicTasks(svc));
    }

    /**
     * Ranges the region with continuous scanning for the given delay (at least 6 seconds),
     * then runs the runnable and restores the previous scan periods.
     * @param scanDelaySeconds
     * @param runnable
     */
    public void scheduleScan(final Region region, int scanDelaySeconds, Runnable runnable) {
        // The end of the session is posted to the main looper, so runnable and the restore run on
        // the main thread. Time spent in deep sleep does not count toward the wait, because
        // uptimeMillis stops then. If ranging throws RemoteException, nothing is posted and the
        // scan periods keep their scan values.
        try {
            BeaconManager beaconManager = BeaconManager.getInstanceForApplication(appContext);


            // grab the original scan parameters before swapping them out for the scan
            int bleScanSeconds = scanDelaySeconds <= 6 ? 6 : scanDelaySeconds;
            // Example: a delay of 3 becomes 6 seconds, and 10 stays 10. The previous periods are
            // read back in whole seconds, so 1500 ms is restored as 1000 ms.
            long monitorSleepSeconds = TimeUnit.MILLISECONDS.toSeconds(beaconManager.getForegroundBetweenScanPeriod());
            long monitorSessionSeconds = TimeUnit.MILLISECONDS.toSeconds(beaconManager.getForegroundScanPeriod());
            // The session is always 6 s with no sleep; scanDelaySeconds only sets how long before
            // the restore runs.
            BeaconService.updateScanAndSleep2(beaconManager, 0L, 6L);

            beaconManager.setBackgroundMode(false);

            // start ranging the region
            beaconManager.startRangingBeaconsInRegion(region);

            // fire up the handler
            Handler h = new Handler(Looper.getMainLooper());

            // schedule the end of the scan session
            h.postAtTime(() -> runScanSession(runnable, beaconManager, monitorSleepSeconds, monitorSessionSeconds, region),
                    SystemClock.uptimeMillis() + TimeUnit.SECONDS.toMillis(bleScanSeconds));

        } catch (RemoteException e) {
            Log.mainLogger.error(TAG, "remote exception", e);
        }
    }

    /**
     * The restore and the stop of ranging run in finally, so an exception from runnable does not
     * leave the temporary scan periods in place.
     */
    public static void runScanSession(final Runnable runnable, final BeaconManager beaconManager, final long monitorSleepSeconds,
                                      long monitorSessionSeconds, Region region) {
        try {
            runnable.run();
        } catch (Exception e) {
            Log.mainLogger.error(TAG, "exception", e);
        }
        finally {
            try {
                // restore the original scan periods
                updateScanAndSleep2(beaconManager, monitorSleepSeconds, monitorSessionSeconds);

                beaconManager.setBackgroundMode(false);
                beaconManager.stopRangingBeaconsInRegion(region); // stop ranging the region
            } catch (RemoteException e) {
                Log.mainLogger.error(TAG, "remote exception", e);
            }
        }
    }

    public static void startPeriodicTasks(BeaconService svc) {

        // stamp the session end time
        State.getInstance().sessionEndTime = System.currentTimeMillis();

        BeaconPeriodicTasksBroadcastReceiver.reportFeralBeacons2(svc.appContext, false);
    }

    /**
     * Holds the class lock and then the cooledNotifications lock. The network task starts only
     * from the location callback.
     */
    synchronized static public void sendIBeaconNotifications() {

        // only service if there are beacons to report
        synchronized (state.cooledNotifications) {
            if (state.cooledNotifications.size() > 0) {

                Log.blockLogger.debug(TAG, "onReceive() - Calling /i-beacon/notify with " + state.cooledNotifications.size() + " iBeacons");

                // init the config
                M2MSvcConfig svcConfig = M2MSvcConfig.getInstance();

                // build the notification task
                final IBeaconNotifyNetTask ibTask = new IBeaconNotifyNetTask();
                // Copied before clearing, so the task keeps this batch and any beacon queued later
                // goes into the next one.
                ibTask.beacons = new ArrayList<>(state.cooledNotifications.values());
                state.cooledNotifications.clear();

                int locationTimeout = svcConfig.refreshLocationTimeout;

                // grab the location for the payload
                LocationManager.getInstance(getInstance().appContext).getLocation(getInstance().appContext, locationTimeout, new LocationManager.LocationCallback() {
                    @Override
                    public void onLocation(Location location) {
                        ibTask.location = location;
                        ExecutorUtil.executeNetworkTask(ibTask);
                    }
                });
            } else {
                Log.blockLogger.debug(TAG, "onReceive() - No iBeacons ranged, so not calling /i-beacon/notify");
            }
        }
    }

    /**
     * scanSeconds is passed as the location timeout. deliverLocation marks the session inactive
     * again once the location arrives.
     */
    public static void requestLocationAndSetSession(Context cxt, final BeaconService svc, int scanSeconds) {

        // mark the session as inactive
        state.setActive(false);

        LocationManager.getInstance(cxt).getLocation(svc.appContext, scanSeconds, BeaconService::deliverLocation);
    }

    /**
     * rangingListener is skipped while null. The listener gets a copy of beaconList. If it throws,
     * pendingNotifications is not cleared and active is not reset.
     */
    public static void deliverLocation(Location location) {
        synchronized (state.beaconList) {
            state.beaconList.clear();
            state.beaconList.addAll(state.pendingNotifications.values());

            if (M2MWebViewActivity.rangingListener != null) {
                M2MWebViewActivity.rangingListener.onRangingComplete(location, new ArrayList<>(state.beaconList));
            }
            state.pendingNotifications.clear();
            state.setActive(false);
        }
    }
}
