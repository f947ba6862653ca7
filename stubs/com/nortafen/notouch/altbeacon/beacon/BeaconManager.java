// Stand-in for the beacon SDK's repackaged AltBeacon library (com.nortafen.notouch.altbeacon),
// which is not in the tree nor served. Only the members the SDK calls. Bluetooth scanning is a
// device: while a consumer is bound, each scan cycle (scan period, then the between-scan period)
// "hears" the iBeacon advertisements of the beacons the BeaconSimulator puts in range, hands them
// raw to the non-beacon scan callback, and tells the range and monitor notifiers of the ranged and
// monitored regions they match.
package com.nortafen.notouch.altbeacon.beacon;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.nortafen.notouch.altbeacon.beacon.logging.LogManager;
import com.nortafen.notouch.altbeacon.beacon.service.MonitoringStatus;
import com.nortafen.notouch.altbeacon.beacon.service.scanner.NonBeaconLeScanCallback;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

public class BeaconManager {
    private static final String TAG = "BeaconManager";
    private static BeaconManager instance;
    private static BeaconSimulator beaconSimulator;
    private static boolean androidLScanningDisabled;
    private static boolean manifestCheckingDisabled;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BeaconConsumer> consumers = new CopyOnWriteArrayList<>();
    private final Set<RangeNotifier> rangeNotifiers = new CopyOnWriteArraySet<>();
    private final Set<MonitorNotifier> monitorNotifiers = new CopyOnWriteArraySet<>();
    private final Set<Region> rangedRegions = new CopyOnWriteArraySet<>();
    private NonBeaconLeScanCallback nonBeaconLeScanCallback;
    private boolean backgroundMode;
    private boolean scheduledScanJobs;
    private long foregroundScanPeriod = 1100, foregroundBetweenScanPeriod = 0;
    private long backgroundScanPeriod = 10000, backgroundBetweenScanPeriod = 300000;
    private final Runnable scanCycle = this::scanCycle;

    private BeaconManager(Context context) {
        this.context = context.getApplicationContext();
    }

    /** One per application (per process, on a device). */
    public static synchronized BeaconManager getInstanceForApplication(Context context) {
        // A different application context gets a fresh manager here, which drops its consumers,
        // notifiers and ranged regions. AltBeacon instead keeps the first instance for the whole
        // process.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new BeaconManager(context);
        }
        return instance;
    }

    public static void setBeaconSimulator(BeaconSimulator simulator) {
        beaconSimulator = simulator;
    }

    public static void setAndroidLScanningDisabled(boolean disabled) {
        // The value is only stored and no scan here reads it, unlike AltBeacon, where it changes
        // which Android scanning API is used.
        androidLScanningDisabled = disabled;
    }

    public static void setManifestCheckingDisabled(boolean disabled) {
        manifestCheckingDisabled = disabled;
    }

    // ----- consumers

    public void bind(BeaconConsumer consumer) {
        if (!consumers.contains(consumer)) {
            consumers.add(consumer);
        }
        // Connection is reported at once and no service is bound. AltBeacon binds its
        // BeaconService through the consumer's bindService and calls onBeaconServiceConnect only
        // after that service connects.
        handler.post(consumer::onBeaconServiceConnect);
        scheduleScanCycle();
    }

    public void unbind(BeaconConsumer consumer) {
        consumers.remove(consumer);
        if (consumers.isEmpty()) {
            handler.removeCallbacks(scanCycle);
        }
    }

    public boolean isBound(BeaconConsumer consumer) {
        return consumers.contains(consumer);
    }

    public boolean isAnyConsumerBound() {
        return !consumers.isEmpty();
    }

    // ----- settings

    public void setEnableScheduledScanJobs(boolean enabled) {
        if (isAnyConsumerBound()) {
            throw new IllegalStateException("Method must be called before binding a consumer");
        }
        scheduledScanJobs = enabled;
    }

    public void setBackgroundMode(boolean background) {
        backgroundMode = background;
    }

    public boolean getBackgroundMode() {
        return backgroundMode;
    }

    public void setForegroundScanPeriod(long millis) {
        foregroundScanPeriod = millis;
    }

    public void setForegroundBetweenScanPeriod(long millis) {
        foregroundBetweenScanPeriod = millis;
    }

    public void setBackgroundScanPeriod(long millis) {
        backgroundScanPeriod = millis;
    }

    public void setBackgroundBetweenScanPeriod(long millis) {
        backgroundBetweenScanPeriod = millis;
    }

    public long getForegroundScanPeriod() {
        return foregroundScanPeriod;
    }

    public long getForegroundBetweenScanPeriod() {
        return foregroundBetweenScanPeriod;
    }

    /** The new periods take effect from the next cycle. */
    public void applySettings() {
        if (isAnyConsumerBound()) {
            handler.removeCallbacks(scanCycle);
            scheduleScanCycle();
        }
    }

    // ----- notifiers and regions

    public void addRangeNotifier(RangeNotifier notifier) {
        rangeNotifiers.add(notifier);
    }

    public void addMonitorNotifier(MonitorNotifier notifier) {
        monitorNotifiers.add(notifier);
    }

    public void setNonBeaconLeScanCallback(NonBeaconLeScanCallback callback) {
        nonBeaconLeScanCallback = callback;
    }

    public Collection<Region> getRangedRegions() {
        return new ArrayList<>(rangedRegions);
    }

    public Collection<Region> getMonitoredRegions() {
        return new ArrayList<>(MonitoringStatus.getInstanceForApplication(context).regions());
    }

    public void startMonitoringBeaconsInRegion(Region region) throws RemoteException {
        MonitoringStatus.getInstanceForApplication(context).addRegion(region);
    }

    public void stopMonitoringBeaconsInRegion(Region region) throws RemoteException {
        MonitoringStatus.getInstanceForApplication(context).removeRegion(region);
    }

    public void startRangingBeaconsInRegion(Region region) throws RemoteException {
        // There is no binding check: the region is recorded even with no consumer bound. AltBeacon
        // throws RemoteException when ranging starts before its service is bound.
        rangedRegions.add(region);
    }

    public void stopRangingBeaconsInRegion(Region region) throws RemoteException {
        rangedRegions.remove(region);
    }

    // ----- scanning

    private void scheduleScanCycle() {
        long scan = backgroundMode ? backgroundScanPeriod : foregroundScanPeriod;
        handler.postDelayed(scanCycle, Math.max(scan, 100));
    }

    /** The end of a scan period: reports what was heard, then waits out the between-scan period. */
    private void scanCycle() {
        if (!isAnyConsumerBound()) {
            return;
        }
        // The beacons heard come only from the static simulator and never from the Bluetooth
        // radio. With no simulator set, each cycle hears nothing, so ranged regions get empty
        // lists.
        List<Beacon> heard = beaconSimulator != null ? beaconSimulator.getBeacons() : Collections.emptyList();
        LogManager.d(TAG, "scan cycle heard %d beacons", heard.size());
        for (Beacon beacon : heard) {
            if (nonBeaconLeScanCallback != null) {
                nonBeaconLeScanCallback.onNonBeaconLeScan(device(beacon), beacon.getRssi(), advertisement(beacon));
            }
        }
        for (Region region : rangedRegions) {
            List<Beacon> inRegion = new ArrayList<>();
            for (Beacon beacon : heard) {
                if (region.matchesBeacon(beacon)) {
                    inRegion.add(beacon);
                }
            }
            for (RangeNotifier notifier : rangeNotifiers) {
                notifier.didRangeBeaconsInRegion(inRegion, region);
            }
        }
        MonitoringStatus status = MonitoringStatus.getInstanceForApplication(context);
        for (Region region : new ArrayList<>(status.regions())) {
            boolean inside = false;
            for (Beacon beacon : heard) {
                inside |= region.matchesBeacon(beacon);
            }
            if (status.setInside(region, inside)) {
                for (MonitorNotifier notifier : monitorNotifiers) {
                    if (inside) {
                        notifier.didEnterRegion(region);
                    } else {
                        notifier.didExitRegion(region);
                    }
                    notifier.didDetermineStateForRegion(inside ? MonitorNotifier.INSIDE : MonitorNotifier.OUTSIDE, region);
                }
            }
        }
        long between = backgroundMode ? backgroundBetweenScanPeriod : foregroundBetweenScanPeriod;
        handler.postDelayed(this::scheduleScanCycle, between);
    }

    private static BluetoothDevice device(Beacon beacon) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && beacon.getBluetoothAddress() != null ? adapter.getRemoteDevice(beacon.getBluetoothAddress()) : null;
    }

    /** The iBeacon advertisement a beacon sends: flags, then Apple's manufacturer data (0x004C, 0x02 0x15, UUID, major, minor, power). */
    private static byte[] advertisement(Beacon beacon) {
        ByteBuffer data = ByteBuffer.allocate(30);
        data.put(new byte[] {2, 0x01, 0x06, 26, (byte) 0xff, 0x4c, 0x00, 0x02, 0x15});
        ByteBuffer uuid = ByteBuffer.allocate(16);
        java.util.UUID id1 = java.util.UUID.fromString(beacon.getIdentifier(0).toString());
        uuid.putLong(id1.getMostSignificantBits()).putLong(id1.getLeastSignificantBits());
        data.put(uuid.array());
        data.putShort((short) beacon.getIdentifier(1).toInt());
        data.putShort((short) beacon.getIdentifier(2).toInt());
        data.put((byte) beacon.getTxPower());
        return data.array();
    }
}
