/*
 * Turns raw BLE scan records delivered through NonBeaconLeScanCallback into iBeacon events.
 * onNonBeaconLeScan parses each record with an iBeacon layout and checks it against the service's
 * monitored regions and the BeaconManager's ranged regions whose ids start with "m2m-". For a
 * match it records a cooldown, queues the beacon on the shared ServiceState, fires enter and range
 * notifications off-thread, and starts a timed session whose end calls
 * BeaconService.sendIBeaconNotifications. A beacon that matches no such region is treated as feral
 * and reported through onFeralBeaconSeen under its own cooldown. The remaining methods adapt the
 * stored application context to the BeaconConsumer interface so the service can be bound.
 */
package com.nortafen.m2m.internal.beaconservice;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.nortafen.m2m.internal.State;
import com.nortafen.m2m.internal.beaconservice.data.BeaconStates;
import com.nortafen.m2m.internal.data.IBeacon;
import com.nortafen.m2m.internal.data.M2MSvcConfig;
import com.nortafen.m2m.internal.log.Log;
import com.nortafen.m2m.internal.util.ExecutorUtil;
import com.nortafen.m2m.internal.util.IoUtil;
import com.nortafen.notouch.altbeacon.beacon.Beacon;
import com.nortafen.notouch.altbeacon.beacon.BeaconConsumer;
import com.nortafen.notouch.altbeacon.beacon.BeaconManager;
import com.nortafen.notouch.altbeacon.beacon.BeaconParser;
import com.nortafen.notouch.altbeacon.beacon.Region;
import com.nortafen.notouch.altbeacon.beacon.service.scanner.NonBeaconLeScanCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Fires applicable notifications to MonitorNotifier and RangeNotifier based
 * on data from the beacon service.
 */
public class BeaconConsumerImpl implements BeaconConsumer, NonBeaconLeScanCallback {
    public static final String logTag = "inmarket." + BeaconConsumerImpl.class.getSimpleName();
    public Context appContext;
    /**
     * Runs on each onBeaconServiceConnect; the consumer does nothing else when the service
     * connects.
     */
    public Runnable callback;
    public MonitorNotifierImpl monitorNotifier;
    public RangeNotifierImpl rangeNotifier;
    public BeaconParser beaconParser;

    /**
     * Shared with both notifiers. Scans read and change its lastSeenTimes map, its notify queues
     * and its active flag.
     */
    public ServiceState serviceState;

    /**
     * Non-null only while a session timer is pending on the main looper.
     */
    public Handler sessionHandler;
    /**
     * Layout given to beaconParser; a scan record that does not fit it makes fromScanData return
     * null.
     */
    private static final String ibeaconLayout = "m:2-3=0215,i:4-19,i:20-21,i:22-23,p:24-24";

    public BeaconConsumerImpl(Context context, ServiceState serviceState, Runnable callback) {
        // Only the application context is kept, and bindService and unbindService both go through
        // it.
        appContext = context.getApplicationContext();

        this.callback = callback;

        this.serviceState = serviceState;

        monitorNotifier = new MonitorNotifierImpl(context, serviceState);
        rangeNotifier = new RangeNotifierImpl(context, serviceState);

        beaconParser = new BeaconParser("m2m-ibeacon");
        beaconParser.setBeaconLayout(ibeaconLayout);
    }

    @Override
    public void onBeaconServiceConnect() {
        callback.run();
    }

    @Override
    public Context getApplicationContext() {
        return appContext;
    }

    @Override
    public boolean bindService(Intent intent, ServiceConnection conn, int mode) {
        Log.main.warn(logTag, "binding service connection");
        return appContext.bindService(intent, conn, mode);
    }

    @Override
    public void unbindService(ServiceConnection conn) {
        Log.main.warn(logTag, "unbinding service connection");
        appContext.unbindService(conn);
    }

    @Override
    public void onNonBeaconLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        Beacon beacon = beaconParser.fromScanData(scanRecord, rssi, device);
        // A null beacon means the record is not an iBeacon under this layout, so nothing is
        // recorded or reported.
        if (beacon == null)
            return;
        Log.main.debug(logTag, "beacon " + beacon);

        BeaconManager bm = BeaconManager.getInstanceForApplication(appContext);

        IBeacon iBeacon = new IBeacon(beacon);

        List<Region> regions = BeaconService.getMonitoredRegions();
        List<Region> managerRegions = new ArrayList<>(bm.getRangedRegions());
        regions.addAll(managerRegions);
        // Stays true unless some m2m- region matches, and after the loop it decides whether the
        // feral path runs.
        boolean feralBeacon = true;

        for(Region region : regions) {
            // Regions without the m2m- prefix are ignored, so a beacon that matches only such
            // regions still counts as feral.
            if (!region.getUniqueId().startsWith("m2m-"))
                continue;

            if (region.matchesBeacon(beacon)) {
                boolean suppressEnterNotification = true;
                feralBeacon = false;
                Log.main.debug(logTag, "beacon " + beacon + " matches region " + region);
                // For the m2m-naked-ranging region as ranged by BeaconManager, no cooldown is
                // recorded and the enter path is always skipped. For other regions the enter path
                // runs only when recordBeacon returns true.
                if (!(region.getUniqueId().equalsIgnoreCase("m2m-naked-ranging")
                        && (managerRegions.contains(region)))) {
                    suppressEnterNotification = !BeaconStates.getInstance(appContext).recordBeacon(
                            M2MSvcConfig.load(BeaconStates.instance.context).iBeaconCooldown, BeaconStates.getInstance(appContext).ourBeacons, iBeacon);
                }
                // Set before the queue and notifier calls so the queued beacon carries the region
                // it matched.
                iBeacon.region = region;
                if (!suppressEnterNotification) {
                    // Reload the feral beacon cooldown map from the cache
                    synchronized (serviceState.lastSeenTimes) {
                        serviceState.lastSeenTimes.clear();
                        Map cachedCooldowns = (Map) IoUtil.readObject(new File(appContext.getApplicationContext().getCacheDir(),
                                "feralBeaconCoolDown"));
                        if (cachedCooldowns != null) {
                            serviceState.lastSeenTimes.putAll(cachedCooldowns);
                        }
                    }
                    // The beacon is queued for notification only while serviceState is active, but
                    // queueAfterCooldown runs either way.
                    if (serviceState.active) {
                        serviceState.queueForNotify(iBeacon);
                    }
                    serviceState.queueAfterCooldown(iBeacon);
                    ExecutorUtil.executeNonNetworkTask(() -> monitorNotifier.didEnterRegion(region));

                    // The first time through we'll just start a session.  Beacons
                    // won't be checked until the end of the session.
                    final M2MSvcConfig config = M2MSvcConfig.load(appContext);
                    // Only the first entering beacon schedules the timer, and later ones during
                    // the session join it. With sessionTime 30, the task runs 30000 ms of uptime
                    // after that first beacon.
                    if (sessionHandler == null) {
                        final int sessionLength = config.sessionTime; // Make a local copy in case it changes.
                        sessionHandler = new Handler(Looper.getMainLooper());
                        // Nulling sessionHandler inside the task ends the session, so the next
                        // entering beacon schedules a new one.
                        Runnable task = () -> {
                            sessionHandler = null;
                            BeaconService.sendIBeaconNotifications();
                        };
                        sessionHandler.postAtTime(task,
                                SystemClock.uptimeMillis() +
                                        TimeUnit.SECONDS.toMillis(sessionLength));
                    }
                }

                // Ranging listeners get a one-beacon list for each matching region, whether or not
                // the enter path ran.
                if (serviceState.hasRangedBeacons(appContext)) {
                    List<Beacon> rangedBeacons = new ArrayList<>();
                    rangedBeacons.add(beacon);
                    ExecutorUtil.executeNonNetworkTask(() -> rangeNotifier.didRangeBeaconsInRegion(rangedBeacons, region));
                }
            }
        }

        // Feral cooldown entries are trimmed on every scan, even when the beacon matched a region.
        BeaconStates.getInstance(appContext).trim(
                M2MSvcConfig.load(BeaconStates.instance.context).feralBeaconCooldown, BeaconStates.getInstance(appContext).feralBeacons);

        if (feralBeacon) {

            // recordBeacon, checked against feralBeaconCooldown, decides whether this sighting is
            // reported now.
            if (BeaconStates.getInstance(appContext).recordBeacon(
                    M2MSvcConfig.load(BeaconStates.instance.context).feralBeaconCooldown, BeaconStates.getInstance(appContext).feralBeacons,iBeacon)) {
                ExecutorUtil.executeNonNetworkTask(() -> monitorNotifier.onFeralBeaconSeen(beacon));
            } else {
                // While the beacon sleep level is raised, report the feral beacon
                // even though it has not gone stale yet.
                if (State.getInstance().beaconSleepLevel > 1) {
                    ExecutorUtil.executeNonNetworkTask(() -> monitorNotifier.onFeralBeaconSeen(beacon));
                }
            }
        }
    }
}
