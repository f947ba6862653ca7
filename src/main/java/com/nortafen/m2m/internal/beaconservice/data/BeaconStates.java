/*
 * Tracks beacon sightings in two maps keyed by each beacon's unique key and persists the whole
 * object by serialization to a cache file. getInstance restores the singleton or builds an empty
 * one, then attaches the Context that save needs. recordBeacon and trim rewrite the file after
 * each change. A beacon is cool when its key has no entry, or when that entry was last seen before
 * now minus the timeout.
 */
package com.nortafen.m2m.internal.beaconservice.data;

import android.content.Context;

import com.nortafen.m2m.internal.data.IBeacon;
import com.nortafen.m2m.internal.log.Log;
import com.nortafen.m2m.internal.util.IoUtil;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class BeaconStates implements Serializable
{
    public static final long serialVersionUID = 20170838161904L;
    public static final transient String logTag = "examplesdk." + BeaconStates.class.getSimpleName();
    public static transient BeaconStates instance = null;

    public HashMap<String, IBeacon> ourBeacons = new HashMap<>();
    public HashMap<String, IBeacon> feralBeacons = new HashMap<>();

    /**
     * Transient, so a deserialized instance has none until getInstance sets it, and save
     * dereferences it.
     */
    public transient Context context;

    /**
     * Returns whether the beacon was cool before this sighting, then stores it with the current
     * time. The check must come first: once the fresh timestamp is stored, the same key would
     * always read as not cool. A sighting under an existing key replaces that entry.
     */
    public final synchronized boolean recordBeacon(long timeOutMs, HashMap<String, IBeacon> beacons, IBeacon beacon)
    {
        boolean cool = isCool(timeOutMs, beacons, beacon);
        beacon.timestamp = new Date().getTime();
        beacons.put(beacon.getUniqueKey(), beacon);
        save();

        return cool;
    }

    public final synchronized List<IBeacon> trim(long timeOutMs, HashMap<String, IBeacon> beacons)
    {
        Log.mainLogger.debug(logTag, "entering trim with "  + beacons.size() + " beacons and expire at " + timeOutMs);

        List<IBeacon> trimmed = new ArrayList<>();

        // Removal goes through the iterator so the map can shrink mid-loop without
        // ConcurrentModificationException. Each entry is tested against itself, since isCool looks
        // it up by its own key.
        for (Iterator<Map.Entry<String, IBeacon>> it = beacons.entrySet().iterator(); it.hasNext(); )
        {
            Map.Entry<String, IBeacon> entry = it.next();
            Date lastSeen = new Date(entry.getValue().timestamp);
            Log.mainLogger.debug(logTag, "beacon " + entry.getValue() + " last seen at " + lastSeen);
            if(isCool(timeOutMs, beacons, entry.getValue()))
            {
                trimmed.add(entry.getValue());
                Log.mainLogger.debug(logTag, "beacon is now cool " + entry.getValue());
                it.remove();
            }
        }

        save();
        Log.mainLogger.debug(logTag, "leaving trim with "  + beacons.size() + " beacons, trimming " + trimmed.size() + " beacons, and expire at " + timeOutMs);

        return trimmed;
    }

    public final synchronized boolean isCool(long timeOutMs, HashMap<String, IBeacon> beacons, IBeacon beacon)
    {
        boolean cool = true;

        Date n = new Date();
        Date t = new Date();
        // timeOutMs is multiplied by 1000, so it is read as seconds. With 60 the cutoff is 60,000
        // ms before now, so an entry stamped 30 s ago is not cool and one stamped 90 s ago is.
        t.setTime(n.getTime() - timeOutMs * 1000);
        Log.mainLogger.debug(logTag, "entering isCool at " + n + ", and cool if last seen before " + t);

        IBeacon existingBeacon = beacons.get(beacon.getUniqueKey());
        if(existingBeacon != null && existingBeacon.timestamp >= t.getTime())
        {
            cool = false;
        }
        Log.mainLogger.debug(logTag, "beacon " + beacon + " is " + (cool ? "cool" : "not cool"));
        return cool;
    }

    public static synchronized BeaconStates getInstance(Context context)
    {
        if(instance == null)
        {
            File statesCacheFile = new File(context.getCacheDir(), "beaconStates.ser");
            instance = (BeaconStates)IoUtil.readObjectFromFile(statesCacheFile);

            if (instance == null)
            {
                instance = new BeaconStates();
            }
            // The file does not carry the transient context, so it is reattached here, and the
            // else branch replaces it on every later call.
            instance.context = context;
        }
        else
        {
            instance.context = context;
        }
        return instance;
    }

    public final synchronized void save()
    {
        File statesCacheFile = new File(context.getCacheDir(), "beaconStates.ser");
        IoUtil.writeObjectToFile(statesCacheFile, this);
    }
}
