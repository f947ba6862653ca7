/*
 * Holds the beacon service's mutable state: ranged beacons, notification queues keyed by each
 * beacon's unique key, cooldown end times, last-seen times, and the scan interval that
 * AppInfo.populate reports. The two queue methods merge repeat sightings: the first sighting
 * stores a copy stamped in whole seconds, and later ones only raise its count. queueAfterCooldown
 * checks cooldownEnds before queuing. The ranging checks ask BeaconManager for this application's
 * ranged regions.
 */
package com.nortafen.m2m.internal.beaconservice;

import android.content.Context;

import com.nortafen.m2m.internal.data.IBeacon;
import com.nortafen.m2m.internal.log.Log;
import com.nortafen.notouch.altbeacon.beacon.BeaconManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceState {

    public Map<String, IBeacon> rangedBeacons = new HashMap<String, IBeacon>();
    public boolean active = false;
    public List<IBeacon> beaconList = new ArrayList<IBeacon>();
    public Map<String, IBeacon> pendingNotifications = new HashMap<String, IBeacon>();
    public Map<String, Date> cooldownEnds = new HashMap<String, Date>();
    public Map<String, Long> lastSeenTimes = new HashMap<String, Long>();
    public final Map<String, IBeacon> cooledNotifications = new HashMap<String, IBeacon>();
    /**
     * Seconds; ScanSyncReceiver.AppInfo.populate reads it as currentSleepInterval.
     */
    public int scanIntervalSeconds = 30;

    /**
     * Locks pendingNotifications so that concurrent sightings of the same key cannot both insert a
     * first copy.
     */
    public void queueForNotify(IBeacon beacon) {
        String key = beacon.getUniqueKey();

        synchronized (pendingNotifications) {
            if (!pendingNotifications.containsKey(key)) {
                Log.RANGING.info("inmarket.RANGING", "beacon " + key + " will be sent to the /i-beacon/notify endpoint.");
                IBeacon pendingBeacon = new IBeacon(beacon);
                // Example: 12,345 ms becomes timestamp 12, since integer division keeps whole
                // seconds.
                pendingBeacon.timestamp = new Date().getTime() / 1000L;
                pendingNotifications.put(key, pendingBeacon);
            } else {
                IBeacon pendingBeacon = pendingNotifications.get(key);
                pendingBeacon.count = pendingBeacon.count + 1;
                pendingNotifications.put(key, pendingBeacon);
                Log.RANGING.info("inmarket.RANGING", "beacon " + key + " already to be sent to the /i-beacon/notify endpoint.");
            }
        }
    }

    /**
     * Locks cooledNotifications and then cooldownEnds; any other code that holds both should take
     * them in this order to avoid deadlock.
     */
    public void queueAfterCooldown(IBeacon beacon) {
        String key = beacon.getUniqueKey();

        synchronized (cooledNotifications) {
            synchronized (cooldownEnds) {
                if (cooldownEnds.containsKey(key)) {
                    Date endTime = cooldownEnds.get(key);
                    Date now = new Date();

                    // A beacon still cooling down, including one at the exact end instant, is
                    // dropped. Once past the end its entry is removed, so later sightings skip
                    // this check until a new end time is stored.
                    if (!now.after(endTime)) {
                        Log.RANGING.debug("inmarket.RANGING", "IBeacon " + key + " has NOT cooled down yet, still " + (endTime.getTime() - now.getTime()) + " milliseconds to go.");
                        // We're not done cooling down, so we will not queue up the value.
                        return;
                    }
                    Log.RANGING.debug("inmarket.RANGING", "IBeacon " + key + " has been cool for " + (now.getTime() - endTime.getTime()) + " milliseconds now.");
                    // We are done cooling down, so we can move on.
                    cooldownEnds.remove(key);
                }
            }

            // Queued the same way as in queueForNotify, but into cooledNotifications under its own
            // lock.
            if (!cooledNotifications.containsKey(key)) {
                Log.RANGING.info("inmarket.RANGING", "beacon " + key + " will be sent to the /i-beacon/notify endpoint.");
                IBeacon pendingBeacon = new IBeacon(beacon);
                pendingBeacon.timestamp = new Date().getTime() / 1000L;
                cooledNotifications.put(key, pendingBeacon);
            } else {
                IBeacon pendingBeacon = cooledNotifications.get(key);
                pendingBeacon.count = pendingBeacon.count + 1;
                cooledNotifications.put(key, pendingBeacon);
                Log.RANGING.info("inmarket.RANGING", "beacon " + key + " already to be sent to the /i-beacon/notify endpoint.");
            }
        }
    }

    /**
     * True when BeaconManager reports at least one ranged region; isRanging returns the same
     * answer.
     */
    public boolean hasRangedBeacons(Context ctx) {
        ArrayList<?> regions = (ArrayList<?>) BeaconManager.getInstanceForApplication(ctx).getRangedRegions();
        return regions.size() > 0;
    }

    public void setActive(Boolean active) {
        this.active = active;
    }

    public boolean isRanging(Context ctx) {
        return hasRangedBeacons(ctx);
    }

    public void set(boolean active) {
        setActive(active);
    }
}
