/*
 * Singleton that buffers fixes. Once the configured interval in seconds has passed since the last
 * upload, it hands the whole buffer to a LocationLogNetTask and starts a new buffer. getInstance
 * synchronizes on the class and addLocation on the instance, so buffer swaps and upload timing
 * can't interleave between threads.
 */
package com.nortafen.m2m.internal.util;

import android.content.Context;

import com.nortafen.m2m.internal.data.M2MSvcConfig;
import com.nortafen.m2m.internal.data.UserLocation;
import com.nortafen.m2m.internal.network.LocationLogNetTask;

import java.util.ArrayList;

/**
 * Collects the device's fixes and uploads them (/location/log) once per location log interval.
 */
public class LocationLogger {

    public static LocationLogger instance = null;

    public Context context;
    public ArrayList<UserLocation> locations = new ArrayList<>();
    /**
     * The clock starts at construction, so the first upload waits a full interval rather than
     * firing on the first fix.
     */
    public long lastUpload = System.currentTimeMillis();

    public LocationLogger(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized LocationLogger getInstance(Context context) {
        if (instance == null) instance = new LocationLogger(context);
        return instance;
    }

    public synchronized void addLocation(UserLocation location) {
        locations.add(location);
        long now = System.currentTimeMillis();
        // For example, with a 600 s interval, a fix arriving 600000 ms or more after the last
        // upload triggers an upload.
        if (now - lastUpload >= M2MSvcConfig.load(context).locationLogInterval * 1000L) {
            LocationLogNetTask task = new LocationLogNetTask();
            task.locations = locations;
            task.label = "location-log-" + now;
            // The task keeps the old list while a fresh list replaces it, so later fixes never
            // join an upload that is already queued.
            locations = new ArrayList<>();
            lastUpload = now;
            ExecutorUtil.executeLocationUpload(task);
        }
    }
}
