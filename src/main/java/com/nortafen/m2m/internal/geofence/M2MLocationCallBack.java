/*
 * Receives fused location updates and forwards the newest fix of each result to the shared
 * LocationManager's LocationUpdatedHandler. A null fix is reported as an event and dropped;
 * otherwise the fix is logged, wrapped in a UserLocation and passed to onLocationChange2.
 */
package com.nortafen.m2m.internal.geofence;

import android.content.Context;
import android.location.Location;

import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;
import com.nortafen.m2m.internal.M2MServiceUtil;
import com.nortafen.m2m.internal.data.UserLocation;
import com.nortafen.m2m.internal.log.Log;

public class M2MLocationCallBack extends LocationCallback {
    public LocationManager locationManager;
    public LocationUpdatedHandler handler;
    public Context context;

    public static final String LOG_TAG = "inmarket." + M2MLocationCallBack.class.getSimpleName();


    public M2MLocationCallBack(Context context) {
        this.context = context;

        this.locationManager = LocationManager.getInstance(context);
        // The handler is captured once here, so a handler replaced on LocationManager later is not
        // seen by this callback.
        handler = locationManager.locationUpdatedHandler;
    }

    @Override
    public void onLocationResult(LocationResult locationResult) {
        // getLastLocation gives the most recent fix in the batch; earlier fixes in the same result
        // are not handled.
        Location location = locationResult.getLastLocation();
        handleLocation(location);
    }

    public void handleLocation(Location location) {
        // A null fix is logged and reported with value 0, then ignored without touching state.
        if(location == null) {
            Log.rangeLogger.debug(LOG_TAG, "Google lied.  We don't actually have a location result.");
            M2MServiceUtil.reportEvent(locationManager.appContext, "location-manager", "Location Update - Google lied.  We don't actually have a location result.", 0);
            return;
        } // if
        String locationInfo = location.getLatitude() + "," + location.getLongitude() + "; acc:" + location.getAccuracy();
        locationManager.logMessage("Location Update had LocationResult " + locationInfo);
        Log.rangeLogger.debug(LOG_TAG, "Location Update had LocationResult " + locationInfo);

        //need to create an effectively final copy
        final UserLocation userLocation = new UserLocation(location);

        Log.rangeLogger.verbose(LOG_TAG, "about to call locationUpdateHandler at location lat/lon "+ location.getLatitude() + "," + location.getLongitude());

        Thread eventMonitorThread = new Thread(()->  {
            //we can be sure that there is a location result for this location
            Log.rangeLogger.verbose(LOG_TAG, "calling locationUpdatedHandler onLocationChange "+ handler);
            // onLocationChange2 is synchronized, so this waits for any fix the handler is still
            // processing.
            handler.onLocationChange2(userLocation);
        });
        eventMonitorThread.run();


    }

    @Override
    public void onLocationAvailability(LocationAvailability locationAvailability) {

    }
}
