package com.nortafen.m2m.internal.geofence;

import com.nortafen.m2m.internal.data.StoreLocation;
import com.nortafen.m2m.internal.data.UserLocation;

import g.k.b.e.j.f_2;

import java.util.List;

/**
 * Listener contract for geofence events. The static notifiers call these while holding the
 * listeners lock.
 */
public interface LocationManagerCallbacksInterface {

    void onLocationsFetched(UserLocation userLocation, List<StoreLocation> storeLocations);
    void onLocationChanged(UserLocation location, StoreLocation nearestLocation, f_2 event);
    void onUserLocation(UserLocation userLocation);
    void onRegionsTriggered(boolean initialRemove, List<StoreLocation> nearbyLocations, StoreLocation closestLocation);
}
