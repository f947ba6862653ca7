// Stand-in for the beacon SDK's repackaged AltBeacon library (com.nortafen.notouch.altbeacon),
// which is not in the tree nor served. Only the members the SDK calls.
package com.nortafen.notouch.altbeacon.beacon.service;

import android.content.Context;

import com.nortafen.notouch.altbeacon.beacon.Region;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/** The monitored regions, and whether the device is inside each. */
public class MonitoringStatus {
    private static MonitoringStatus instance;
    private Context context;
    private final Map<Region, Boolean> regions = new LinkedHashMap<>();

    /** One per application (per process, on a device). */
    public static synchronized MonitoringStatus getInstanceForApplication(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new MonitoringStatus();
            instance.context = context.getApplicationContext();
        }
        return instance;
    }

    public synchronized Set<Region> regions() {
        return regions.keySet();
    }

    public synchronized void addRegion(Region region) {
        regions.put(region, false);
    }

    public synchronized void removeRegion(Region region) {
        regions.remove(region);
    }

    /** Records whether the device is inside; returns true when that changed. */
    public synchronized boolean setInside(Region region, boolean inside) {
        Boolean before = regions.put(region, inside);
        return before == null || before != inside;
    }
}
