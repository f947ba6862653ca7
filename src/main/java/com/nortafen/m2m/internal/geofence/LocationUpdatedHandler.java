/*
 * Turns each new user location into geofencing actions. onLocationChange2 logs analytics events,
 * reloads config and the shared LocationManagerState, then records the fix and the speed since the
 * previous fix. It notifies listeners and looks up the closest store. With a previous fix and a
 * known store it asks LocationManager whether to refresh, and on a yes removes all geofences and
 * fetches from the removal callback. Otherwise it resets the retry count from service config and
 * fetches at once. The method is synchronized, so one handler processes fixes one at a time.
 */
package com.nortafen.m2m.internal.geofence;

import android.content.Context;

import com.nortafen.m2m.internal.analytics.AnalyticsManager;
import com.nortafen.m2m.internal.data.GeofenceConfig;
import com.nortafen.m2m.internal.data.M2MSvcConfig;
import com.nortafen.m2m.internal.data.StoreLocation;
import com.nortafen.m2m.internal.data.UserLocation;
import com.nortafen.m2m.internal.di.ComponentManager;
import com.nortafen.m2m.internal.log.Log;
import com.nortafen.m2m.internal.util.LocationUtil;

import java.util.ArrayList;
import java.util.Calendar;

import javax.inject.Inject;

public class LocationUpdatedHandler {
    public static String TAG = "inmarket." + LocationUpdatedHandler.class.getSimpleName();
    @Inject public AnalyticsManager analytics;
    public Context context;
    public GeofenceConfig geofenceConfig;
    public LocationManager locationManager = null;
    public LocationManagerState state;

    public LocationUpdatedHandler(Context context,
                                  LocationManager locationManager){

        // Injection runs first so analytics is set before any location is handled.
        ComponentManager.instance.getAppComponent(context).inject(this);

        this.context = context;
        this.locationManager = locationManager;
        this.geofenceConfig = GeofenceConfig.create(context);
        this.state = LocationManagerState.getInstance(context);

        // A stored interval of 0 counts as unset and is replaced by the configured sleepSeconds; a
        // nonzero interval is kept.
        if (locationManager.getCurrentInterval(context) == 0) {
            locationManager.setCurrentInterval(context, geofenceConfig.sleepSeconds);
        } // if
    }//ctor

    /**
     * Used as the completion passed to removeAllGeofences2; message only prefixes the log line.
     */
    public void refetchLocations(final String message,final UserLocation inLocation) {

        Log.mainLogger.verbose(TAG,
                message + "removed all geofences, before New LocationsFetch"
        );
        //All geofences removed; fetch the new locations
        locationManager.fetchLocations(context, inLocation);

    }
    public synchronized void onLocationChange2(final UserLocation inLocation) {

        //do our daily analytics sync
        long dailySyncTime = analytics.localData.getLong("analytics", "daily_sync_time", -1);
        // Compares the day of year with the stored value, so daily_sync fires on the first fix of
        // a new day, and the default -1 makes the very first call fire. Example: stored 45 and
        // today 45 gives no event; today 46 logs it and stores 46.
        int doy = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        if(doy != dailySyncTime) {
            analytics.localData.putLong("analytics", "daily_sync_time", doy);
            analytics.analytics.logEvent("daily_sync");
        }

        analytics.analytics.logEvent("on_location_change");

        // A null fix still counts toward the analytics events above but changes no state.
        if (inLocation == null) {

            Log.rangeLogger.debug(TAG, "onLocationChange() - no inLocation at onLocationChange");
            return;
        }

        Log.rangeLogger.debug(TAG, "onLocationChange() - onLocationChange lat/lon " + inLocation.latitude + "," +inLocation.longitude);
        Log.fileLogger.info("inmarket.M2M", "onLocationChange() - " + "Actively Monitoring for Location Changes");
        if (context == null) {
            Log.fileLogger.info("inmarket.M2M", "onLocationChange() - " + "Need to close the Location Updates or give it a new context");
        }

        geofenceConfig.load();
        // Reloads state from disk so values saved elsewhere are seen before they are compared and
        // overwritten.
        state.restore2();

        final UserLocation newLocation = new UserLocation(inLocation);
        // Read before the overwrite below; read afterwards, it would compare the new fix with
        // itself.
        final UserLocation lastLocation = state.lastUserLocation;

        //set the last user location and user speed
        synchronized (state) {
            state.lastUserLocation = inLocation; // need to set this no matter what
        }
        state.save();

        //notify location has changed
        LocationManagerCallbacks.notifyUserLocation(inLocation);

        boolean movedLocation = false;

        if(lastLocation != null) {
            // Based on timestamps, not distance: a fix with the same timestamp counts as not moved
            // even if its coordinates differ.
            movedLocation = !newLocation.timestamp.equals(lastLocation.timestamp);

            //make sure to get an absolute distance
            double distance = Math.abs(LocationUtil.distanceBetween(newLocation, lastLocation));
            // Speed is distance over elapsed seconds, e.g. 100 m with timestamps 20000 ms apart
            // gives 5 m/s, about 11.2 mph. Equal timestamps divide by zero, giving Infinity, or
            // NaN for zero distance; both are reset to 0 below.
            double metersPerSecond = distance / Math.abs((newLocation.timestamp - lastLocation.timestamp) / 1000.0);

            if (Double.isNaN(metersPerSecond) || Double.isInfinite(metersPerSecond)) {
                metersPerSecond = 0;
            }
            Log.mainLogger.verbose(TAG, "onLocationChange() - newLocation = " + newLocation);
            Log.mainLogger.verbose(TAG, "onLocationChange() - lastLocation = " + lastLocation);
            Log.mainLogger.verbose(TAG, "onLocationChange() - distance = " + distance);
            Log.mainLogger.verbose(TAG, "onLocationChange() - metersPerSec = " + metersPerSecond);
            Log.mainLogger.verbose(TAG, "onLocationChange() - milesPerHour = " + (metersPerSecond / 0.447040));

            //set User's Speed
            synchronized (state) {
                state.lastUserSpeed = metersPerSecond;
            }
            state.save();
        } // if

        //obviously get the closest location and check that
        // without a closest location, a large fallback distance is used
        StoreLocation closestStoreLocation = LocationManager.getInstance(context).getClosestStoreLocation(inLocation);
        // Fallback distance in meters, taken only when no closest store is found.
        final double DEFAULT_FARTHEST_DISTANCE = 1000000;
        final double closestLocationMetersAway = closestStoreLocation != null ? LocationUtil.distanceToStore(inLocation, closestStoreLocation) : DEFAULT_FARTHEST_DISTANCE;
        if(closestStoreLocation != null) {
            Log.rangeLogger.debug(TAG, "onLocationChange() - Closest Location is lat/lon " + closestStoreLocation.latitude + "," + closestStoreLocation.longitude + "; dist=" + closestLocationMetersAway);
        }//if

        //only evaluate a refresh once there is a closest store location and a previous location
        if(closestStoreLocation != null && lastLocation != null) {
            // A refresh is considered only once a fetch has succeeded and recorded where it was
            // made; otherwise the fix is only logged.
            if(state.lastSuccessfulLocationsRequestedAt != null) {
                Log.rangeLogger.debug(TAG,"onLocationChange() - Evaluating whether we should refresh locations at lat/lon "+newLocation.latitude + "," + newLocation.longitude);
                if(locationManager.shouldRefreshLocations(newLocation, movedLocation)) {
                    Log.rangeLogger.debug(TAG, "onLocationChange() - "
                            + "intending now to refresh locations");
                    // The fetch is passed as the callback of removeAllGeofences2 rather than
                    // called directly.
                    locationManager.removeAllGeofences2(() -> refetchLocations("onLocationChange() - ", newLocation));
                }
                else {
                    // Counts a fix that led to no fetch and saves the count at once.
                    state.setLocationUpdatesFailingToTriggerFetch(state.locationUpdatesFailingToTriggerFetch + 1).save();
                    //we are no longer refershing locations
                    Log.rangeLogger.debug(TAG, "onLocationChange() - "
                            + "new location did not meet requirements for refresh");

                    Log.rangeLogger.debug(TAG, "onLocationChange() - "
                            + "active GeoFences size ="
                            + new ArrayList<>(locationManager.requestIds).size());
                }//else
            }//if
            else {
                Log.rangeLogger.debug(TAG, "onLocationChange() - No action will be taken at lat/lon " + newLocation.latitude + "," + newLocation.longitude);
            }//else
        }//if
        else {

            //get the total retries from config
            int totalRetries = M2MSvcConfig.load(context.getApplicationContext()).geofencingLocationFetchRetries;
            // Reached on the first fix (no previous location) or when no closest store is known;
            // the retry count is reset to the configured total before fetching.
            state.setLocationRefreshRetryCount(totalRetries).save();

            Log.rangeLogger.debug(TAG,"onLocationChange() - Rest Kicking off first location fetch with lat/lon "+newLocation.latitude + "," + newLocation.longitude);
            //call the location fetch if we do not have any saved locations (first run)
            locationManager.fetchLocations(context, newLocation);
        }
    }//onLocationChange2

    /** Handles a fix the alarm fetched as a location change; returns the store closest to it. */
    public StoreLocation getClosestStoreLocation(UserLocation location) {
        // Runs the full change handling first, which may start a fetch, then returns
        // LocationManager's closest store for the same fix.
        onLocationChange2(location);
        return locationManager.getClosestStoreLocation(location);
    }
}
