package com.nortafen.m2m.internal.beaconservice;

import android.content.Context;

import com.nortafen.m2m.internal.data.IBeacon;
import com.nortafen.m2m.internal.log.Log;
import com.nortafen.notouch.altbeacon.beacon.Beacon;
import com.nortafen.notouch.altbeacon.beacon.RangeNotifier;
import com.nortafen.notouch.altbeacon.beacon.Region;

import java.util.Collection;

/**
 * The range callback for ranged beacons.
 * Queues each ranged beacon in the service state.
 */
public class RangeNotifierImpl implements RangeNotifier {

    // log tag
    public final static String TAG = "inmarket." + RangeNotifierImpl.class.getSimpleName();

    // service state
    public ServiceState serviceState;

    public RangeNotifierImpl(Context cxt, ServiceState serviceState) {
        this.serviceState = serviceState;
        cxt.getApplicationContext();
    }
    /**
     * Every beacon goes to the cooldown queue, and also to the notify queue while active is true.
     * An empty collection changes nothing.
     */
    @Override
    public void didRangeBeaconsInRegion(Collection<Beacon> iBeacons, Region region) {

        // loop through found beacons and add to data structure
        for (Beacon b : iBeacons) {

            // turn the beacon into an IB for our convenience
            IBeacon beacon = new IBeacon(b);
            // Beacons with the same unique key are queued under that key.
            String key = beacon.getUniqueKey();

            // log the seen beacon
            Log.mainLogger.verbose(TAG, "beacon seen " + key);

            // while a session is active, queue the beacon for notification
            if (Boolean.valueOf(this.serviceState.active)) {
                this.serviceState.queueForNotify(beacon);
            }

            // always queue it with a cooldown period
            serviceState.queueAfterCooldown(beacon);
        }
    }
}
