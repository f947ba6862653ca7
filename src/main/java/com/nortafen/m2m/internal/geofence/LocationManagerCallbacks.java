package com.nortafen.m2m.internal.geofence;

import com.nortafen.m2m.internal.data.StoreLocation;
import com.nortafen.m2m.internal.data.UserLocation;
import com.nortafen.m2m.internal.log.Log;

import com.google.android.gms.location.GeofencingEvent;

import java.util.ArrayList;
import java.util.List;

public class LocationManagerCallbacks implements LocationManagerCallbacksInterface {
    public static List<LocationManagerCallbacksInterface> listeners =
            new ArrayList<LocationManagerCallbacksInterface>();

    /**
     * Every listener gets the same copy of the location rather than the caller's object. The list
     * stays locked for the whole dispatch, so a slow listener delays the others.
     */
    public static void notifyLocationChanged(UserLocation location, StoreLocation nearestLocation, GeofencingEvent event) {

        UserLocation locationCopy = new UserLocation(location);

        //synchronize the list
        synchronized (listeners) {
            // Code that adds or removes listeners must also synchronize on listeners, or this
            // iteration can fail partway.
            for(LocationManagerCallbacksInterface listener : listeners) {
                try {
                    listener.onLocationChanged(locationCopy, nearestLocation, event);

                //we still want to notify all other listeners if one throws an exception
                } catch (Exception ex) {
                    Log.rangeLogger.logErrorWithThrowable("LocationManagerCallbacks", "Exception", ex);
                }
            }
        }

    }

    public static void notifyLocationsFetched(UserLocation location, List<StoreLocation> storeLocations) {
        //make a defensive copy of location object
        UserLocation locationCopy = new UserLocation(location);
        // Listeners get a snapshot of the store list, so later changes to the caller's list do not
        // reach them.
        ArrayList<StoreLocation> storeLocationsCopy = new ArrayList<>(storeLocations);

        //synchronize the list
        synchronized (listeners) {
            for(LocationManagerCallbacksInterface listener : listeners) {
                try {
                    listener.onLocationsFetched(locationCopy, storeLocationsCopy);

                //we still want to notify all other listeners if one throws an exception
                } catch (Exception ex) {
                    Log.rangeLogger.logErrorWithThrowable("LocationManagerCallbacks", "Exception", ex);
                }
            }
        }

    }
    /**
     * Unlike the other notifiers, this one passes the caller's object without copying it.
     */
    public static void notifyUserLocation(UserLocation userLocation) {
        //synchronize the list
        synchronized (listeners) {
            for(LocationManagerCallbacksInterface listener : listeners) {
                try {
                    listener.onUserLocation(userLocation);

                    //we still want to notify all other listeners if one throws an exception
                } catch (Exception ex) {
                    Log.rangeLogger.logErrorWithThrowable("LocationManagerCallbacks", "Exception", ex);
                }
            }
        }

    }

    /**
     * These no-op overrides let a subclass override only the callbacks it needs.
     */
    @Override
    public void onLocationsFetched(UserLocation inLocation, List<StoreLocation> storeLocations) {
        //do nothing
    }
    @Override
    public void onLocationChanged(UserLocation location, StoreLocation nearestLocation, GeofencingEvent event) {
        //do nothing
    }
    @Override
    public void onUserLocation(UserLocation location) {
        // do nothing
    }

    @Override
    public void onRegionsTriggered(boolean initialRemove, List<StoreLocation> nearbyLocations, StoreLocation closestLocation) {

    }
}
