/*
 * Builds a fused location request from the geofence configuration and delivers each update as a
 * broadcast to the nested receiver. The existence of a matching PendingIntent is the only
 * registration flag. Registration, lookup and unregistration all build the same PendingIntent
 * through getPendingIntent, so a FLAG_NO_CREATE lookup finds exactly the one that registration
 * created, and cancelling it clears the flag. When an update arrives, the receiver injects its
 * analytics, reports an event and passes the LocationResult to M2MLocationCallBack.
 */
package com.nortafen.m2m.internal.geofence;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.nortafen.m2m.M2MBeaconMonitor;
import com.nortafen.m2m.internal.M2MServiceUtil;
import com.nortafen.m2m.internal.analytics.AnalyticsManager;
import com.nortafen.m2m.internal.data.GeofenceConfig;
import com.nortafen.m2m.internal.di.ComponentManager;
import com.nortafen.m2m.internal.log.Log;

/**
 * Registers a PendingIntent for fused location updates; each update reaches LocationBroadcastReceiver,
 * which hands the fix to LocationManager's LocationUpdatedHandler. The PendingIntent is the record of
 * registration.
 */
public class FusedApiLocationUpdateRegHandler implements LocationUpdateRegistrationHandler {

    public static final String logTag = "inmarket." + FusedApiLocationUpdateRegHandler.class.getSimpleName();
    /**
     * The action is part of the intent's identity, so registration and every later lookup have to
     * build the intent with the same action to address the same PendingIntent.
     */
    public static final String intentAction = FusedApiLocationUpdateRegHandler.class.getCanonicalName() + ".IM_LOCATION_UPDATE";

    public Context appContext;
    public LocationManager locationManager;

    public FusedApiLocationUpdateRegHandler(Context appContext, LocationManager locationManager) {
        // Keeps the application context, so that a passed activity context is not retained by the
        // handler.
        this.appContext = appContext.getApplicationContext();
        this.locationManager = locationManager;
    }

    @Override
    public boolean isRegisteredForLocationUpdates() {
        // FLAG_NO_CREATE returns null instead of creating a PendingIntent, so a non-null result
        // means a registration is still live.
        return getPendingIntent(PendingIntent.FLAG_NO_CREATE) != null;
    }

    @SuppressLint("MissingPermission")
    @Override
    public void registerForLocationUpdates() {
        // Returns early when already registered, which avoids a second request, and also when
        // location permission is missing; in both cases nothing is requested.
        if (isRegisteredForLocationUpdates() || !M2MBeaconMonitor.checkLocationPermission(appContext)) {
            return;
        }
        GeofenceConfig config = GeofenceConfig.create(appContext);
        LocationRequest request = new LocationRequest();
        request.setPriority(config.locationUpdatePriority);
        // Config values are in seconds; for example, sleepSeconds 300 gives an interval of 300000
        // ms. The long literal keeps the multiplication out of int range.
        request.setInterval(config.sleepSeconds * 1000L);
        request.setFastestInterval(config.locationUpdateFastestInterval * 1000L);
        request.setSmallestDisplacement(config.smallestDisplacementForLocationUpdate);
        Log.mainLogger.debug(logTag, "registerForLocationUpdates() - every " + config.sleepSeconds + " s");
        // FLAG_UPDATE_CURRENT creates the PendingIntent or reuses the existing one, and that same
        // PendingIntent is what later FLAG_NO_CREATE lookups find.
        LocationServices.getFusedLocationProviderClient(appContext)
                .requestLocationUpdates(request, getPendingIntent(PendingIntent.FLAG_UPDATE_CURRENT));
    }

    @Override
    public void unregisterForLocationUpdates() {
        PendingIntent pendingIntent = getPendingIntent(PendingIntent.FLAG_NO_CREATE);
        if (pendingIntent == null) {
            return;
        }
        // Removing updates stops deliveries first; cancel then makes the FLAG_NO_CREATE lookup
        // return null, so isRegisteredForLocationUpdates reports false afterwards.
        LocationServices.getFusedLocationProviderClient(appContext).removeLocationUpdates(pendingIntent);
        pendingIntent.cancel();
    }

    @Override
    public void runAfterUnregister(Runnable successfullyUnregistered) {
        // Unregistration is a plain call here, so the callback runs right after it, even when
        // nothing was registered.
        unregisterForLocationUpdates();
        successfullyUnregistered.run();
    }

    public final PendingIntent getPendingIntent(int mode) {
        Intent intent = new Intent(intentAction);
        intent.setPackage(appContext.getPackageName());
        intent.setClass(appContext, LocationBroadcastReceiver.class);
        // The request code is the hash of the receiver's class name, a fixed value, so every call
        // addresses the same PendingIntent. FLAG_MUTABLE is OR-ed into every mode so that the
        // location service can add its result extras to the intent.
        return PendingIntent.getBroadcast(appContext, LocationBroadcastReceiver.class.getName().hashCode(), intent,
                mode | PendingIntent.FLAG_MUTABLE);
    }

    /**
     * Receives the fused location updates.
     */
    public static class LocationBroadcastReceiver extends BroadcastReceiver {
        public AnalyticsManager analyticsManager;

        @Override
        public void onReceive(Context context, Intent intent) {
            // When the monitor hasn't started, the broadcast goes to handleNotStarted, and nothing
            // is injected or processed.
            if (!M2MBeaconMonitor.started) {
                M2MServiceUtil.handleNotStarted(context, LocationBroadcastReceiver.class, "onReceive");
                return;
            }
            // Injection fills analyticsManager, so it has to happen before the report below.
            ComponentManager.instance.getAppComponent(context).inject(this);
            // A broadcast without a result yields null and is dropped before any analytics event
            // is reported.
            LocationResult result = LocationResult.hasResult(intent) ? LocationResult.extractResult(intent) : null;
            if (result == null) {
                return;
            }
            analyticsManager.analytics.reportEvent("on_location_update");
            new M2MLocationCallBack(context).onLocationResult(result);
        }
    }
}
