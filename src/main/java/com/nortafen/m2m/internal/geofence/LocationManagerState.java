/*
 * Holds the geofencing bookkeeping as one process-wide object, persisted by Java serialization to
 * a file in the app cache directory. This covers the last boundary region, the last fetched store
 * batch, the last user location and speed, where and when the last fetch succeeded, and two
 * counters. getInstance creates the object on first use and loads the saved file into it at once.
 * Callers then change fields, directly or through the chaining setters, and call save() to write
 * the whole object back. restore2 copies saved fields over the live ones, pulling in state written
 * since the last load.
 */
package com.nortafen.m2m.internal.geofence;

import android.content.Context;

import com.nortafen.m2m.internal.data.StoreLocation;
import com.nortafen.m2m.internal.data.UserLocation;
import com.nortafen.m2m.internal.log.Log;
import com.nortafen.m2m.internal.util.IoUtil;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class LocationManagerState implements Serializable {
    public static String stateFileName = "LocationManagerState.State.ser";
    public static String LOG_TAG = "inmarket." + LocationManagerState.class.getSimpleName();
    /**
     * The single shared object, created and filled only inside getInstance.
     */
    public static LocationManagerState instance;

    /**
     * Transient, so it is not written to the file; getInstance replaces it on every call, so the
     * latest caller's context is used to find the cache directory.
     */
    public transient Context context = null;
    /**
     * Transient and starts at 0; restore2 compares it with the file's modification time to decide
     * whether to reload.
     */
    public transient long lastFileModified = 0;

    public StoreLocation lastBoundaryRegion = null;
    public ArrayList<StoreLocation> lastNetworkRequestedBatch = new ArrayList<>(300);
    public UserLocation lastUserLocation = null;
    public Double lastUserSpeed = null;
    public UserLocation lastSuccessfulLocationsRequestedAt = null;
    public Long lastSuccessfulLocationsRequestTime = 0L;
    public Integer locationUpdatesFailingToTriggerFetch = 0;
    public Integer locationRefreshRetryCount = 0;

    public static final long serialVersionUID = -1456498832982377124L;
    public ReadWriteLock readWriteLock;

    public LocationManagerState(Context context) {
        this.context = context;
        readWriteLock = new ReentrantReadWriteLock();
    }

    /**
     * Synchronized on the class, so concurrent first calls create and restore only one object.
     */
    public synchronized static LocationManagerState getInstance(Context context) {
        if (instance == null) {
            instance = new LocationManagerState(context);
            instance.restore2();
        } // if
        instance.context = context;
        return instance;
    } // getInstance


    /**
     * Serializes every non-transient field into the cache file; needs context to be set, which
     * getInstance ensures.
     */
    public synchronized void save() {
        File savedState = new File(context.getCacheDir(), stateFileName);
        IoUtil.writeObjectToFile(savedState, this);
    } // save

    /**
     * Holds both the object's monitor and the write lock while copying, so no synchronized setter
     * or save() runs partway through. A missing file or a null read leaves the current values
     * untouched.
     */
    public synchronized void restore2() {
        readWriteLock.writeLock().lock();
        try {
            File savedState = new File(context.getCacheDir(), stateFileName);
            if(!savedState.exists()) {
                Log.rangeLogger.verbose(LOG_TAG, "restore() - state file does not exist, so returning");
                return;
            }//if

            // Reloads only when the modification time differs from lastFileModified; on a fresh
            // object that field is 0, so an existing file is read.
            if(savedState.lastModified() != lastFileModified) {
                LocationManagerState loadedState = (LocationManagerState) IoUtil.readObjectFromFile(savedState);
                if(loadedState != null) {
                    Log.rangeLogger.verbose(LOG_TAG, "restore() - successfully loaded last state; copying to current");

                    this.lastBoundaryRegion = loadedState.lastBoundaryRegion;
                    this.lastNetworkRequestedBatch = loadedState.lastNetworkRequestedBatch;
                    this.lastUserLocation = loadedState.lastUserLocation;
                    this.lastUserSpeed = loadedState.lastUserSpeed;
                    this.lastSuccessfulLocationsRequestedAt = loadedState.lastSuccessfulLocationsRequestedAt;
                    this.lastSuccessfulLocationsRequestTime = loadedState.lastSuccessfulLocationsRequestTime;
                    this.locationUpdatesFailingToTriggerFetch = loadedState.locationUpdatesFailingToTriggerFetch;
                    this.locationRefreshRetryCount = loadedState.locationRefreshRetryCount;
                } // if
            } // if
            else {
                Log.rangeLogger.verbose(LOG_TAG, "restore() - file modified time has not changed, so will not reload");
            } // else
        }
        finally {
            readWriteLock.writeLock().unlock();
        }
    } // restore2


    /**
     * Setters return this so a change can run straight into save(), as in
     * setLocationRefreshRetryCount(n).save().
     */
    public synchronized LocationManagerState setLastSuccessfulLocationsRequestTime(long requestTime) {

        this.lastSuccessfulLocationsRequestTime = requestTime;
        return this;
    }

    public synchronized LocationManagerState setLocationRefreshRetryCount(Integer locationRefreshRetryCount) {

        this.locationRefreshRetryCount = locationRefreshRetryCount;
        return this;
    }

    public synchronized LocationManagerState setLocationUpdatesFailingToTriggerFetch(Integer count) {

        this.locationUpdatesFailingToTriggerFetch = count;
        return this;
    }
}
