/*
 * Declares the callbacks that location listeners implement: a fetched store batch, a
 * geofence-driven location change, a raw user location and triggered regions. onRefreshRequested
 * defaults to onRegionsTriggered, so implementers handle both through one method unless they
 * override it.
 */
package com.nortafen.m2m.internal.geofence;

import com.nortafen.m2m.internal.data.StoreLocation;
import com.nortafen.m2m.internal.data.UserLocation;

import com.google.android.gms.location.GeofencingEvent;

import java.util.List;

public interface LocationManagerCallbacksInterface {

    void onLocationsFetched(UserLocation userLocation, List<StoreLocation> storeLocations);
    void onLocationChanged(UserLocation location, StoreLocation nearestLocation, GeofencingEvent event);
    void onUserLocation(UserLocation userLocation);
    void onRegionsTriggered(boolean initialRemove, List<StoreLocation> nearbyLocations, StoreLocation closestLocation);

    default void onRefreshRequested(boolean initialRemove, List<StoreLocation> nearbyLocations, StoreLocation closestLocation) {
        onRegionsTriggered(initialRemove, nearbyLocations, closestLocation);
    }
}
