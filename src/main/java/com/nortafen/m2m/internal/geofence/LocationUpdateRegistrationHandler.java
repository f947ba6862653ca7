package com.nortafen.m2m.internal.geofence;

/**
 * How LocationManager keeps getting the device's position: by alarms or by fused location updates.
 */
public interface LocationUpdateRegistrationHandler {
    void registerForLocationUpdates();

    void unregisterForLocationUpdates();

    boolean isRegisteredForLocationUpdates();

    void runAfterUnregister(Runnable successfullyUnregistered);
}
