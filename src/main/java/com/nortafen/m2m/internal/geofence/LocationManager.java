/*
 * Tracks the device's position, fetches nearby store locations from the server and turns them into
 * geofences registered with the Play services location API. A broadcast receiver handles start,
 * stop and restart actions by calling into the singleton, which first swaps its registration
 * handler to match the current config. shouldRefreshLocations decides from distance, elapsed time,
 * an in-flight fetch and a speed check whether a new fetch is due. initiateLocationsFetch may
 * first obtain a high-accuracy fix, then schedules a GetLocationsNetTask; on success the batch is
 * saved to LocationManagerState and the geofences are rebuilt, and on error the task may be
 * retried. The locationFetchRunning flag links these steps and is cleared by each completion path
 * or by a scheduled reset.
 */
package com.nortafen.m2m.internal.geofence;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.nortafen.m2m.M2MBeaconMonitor;
import com.nortafen.m2m.internal.M2MServiceUtil;
import com.nortafen.m2m.internal.State;
import com.nortafen.m2m.internal.analytics.AnalyticsManager;
import com.nortafen.m2m.internal.data.GeofenceConfig;
import com.nortafen.m2m.internal.data.M2MError;
import com.nortafen.m2m.internal.data.M2MSvcConfig;
import com.nortafen.m2m.internal.data.StoreLocation;
import com.nortafen.m2m.internal.data.UserLocation;
import com.nortafen.m2m.internal.di.ComponentManager;
import com.nortafen.m2m.internal.log.Log;
import com.nortafen.m2m.internal.network.GetLocationsNetTask;
import com.nortafen.m2m.internal.util.ExecutorUtil;
import com.nortafen.m2m.internal.util.FailedLocLogger;
import com.nortafen.m2m.internal.util.LocationLogger;
import com.nortafen.m2m.internal.util.LocationUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Inject;

/**
 * Responsible for tracking the user's location, posting it to the servers for use by campaign
 * business logic, retrieving the store locations that will be used to generate geofences, and creating
 * the geofences and registering for location updates.
 */
public class LocationManager {

    public static final String TAG = "acme." + LocationManager.class.getSimpleName();

    /**
     * Built from the canonical class name, so the action is tied to this class; the receiver
     * compares intent actions against these three exact strings.
     */
    public final static String LOCATION_REQUEST_ACTION_NAME = LocationManager.class.getCanonicalName() + ".LOCATION_REQUEST_ACTION";

    public final static String LOCATION_STOP_ACTION_NAME = LocationManager.class.getCanonicalName() + ".LOCATION_STOP_SERVICE";

    public final static String LOCATION_RESTART_ACTION_NAME = LocationManager.class.getCanonicalName() + ".LOCATION_RESTART_SERVICE";

    /**
     * Static guard for the process. startService2 sets it before sending the start broadcast, and
     * it is cleared when the receiver handles the request action or when startService2 takes the
     * not-opted-in path.
     */
    public static boolean serviceStartedInProcess = false;

    /**
     * Created lazily by getInstance. Only the first call injects it; every later call still
     * overwrites state, appContext, the handlers and the logger.
     */
    public static LocationManager instance = null;

    /**
     * Application context, reassigned by getInstance, by the receiver and by
     * initiateLocationsFetch. updateGeofences2 falls back to State's context when this is null.
     */
    public Context appContext;

    /**
     * Either a FusedApiLocationUpdateRegHandler or an AlarmLocationUpdateRegHandler, chosen by
     * updateRegistrationHandler from GeofenceConfig.alarmsOverLocationUpdate.
     */
    public LocationUpdateRegistrationHandler registrationHandler;

    /**
     * Recreated on every getInstance call. getLocationUpdate2 passes it the first fix it gets
     * while state holds no lastUserLocation.
     */
    public LocationUpdatedHandler locationUpdatedHandler;

    /**
     * Injected once, then replaced by LocationManagerState.getInstance on every getInstance call.
     * Its readWriteLock is held for reading by shouldRefreshLocations and getClosestStoreLocation,
     * and its monitor guards writes to the batch, the boundary and the last request location.
     */
    @Inject
    public LocationManagerState state;

    /**
     * Set by initiateLocationsFetch and checked there and in shouldRefreshLocations, so a second
     * fetch does not start while one is in progress.
     */
    public boolean locationFetchRunning = false;

    public ArrayList<Geofence> pendingGeofences = new ArrayList<>();

    /**
     * The geofences most recently sent to addGeofences. updateGeofences2 clears and refills it;
     * removeAllGeofences2 clears it when removal succeeds or when no pending intent exists.
     */
    public ArrayList<Geofence> geofences = new ArrayList<>();

    /** The registered geofences, as LocationUpdatedHandler counts them. */
    public final ArrayList<Geofence> requestIds = geofences;

    /**
     * Taken from LocationLogger.getInstance in getInstance; shouldRefreshLocations skips logging
     * when it is null.
     */
    public LocationLogger locationLogger;

    /**
     * Each fetch is bracketed by the "location_fetch_started" and "location_fetch_finished" events
     * logged through this manager.
     */
    @Inject
    public AnalyticsManager analyticsManager;


    public static class LocationManagerBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Returns before touching the singleton, so nothing is created or injected while the
            // monitor is not started.
            if(!M2MBeaconMonitor.started){
                M2MServiceUtil.logNotStarted(context,LocationManagerBroadcastReceiver.class,"onReceive");
                return;
            }
            // Delegate to non-static methods
            LocationManager m = LocationManager.getInstance(context);
            // getInstance has already set appContext to an application context; reading it back
            // and reassigning it leaves the field pointing at that same context.
            Context appContext = m.appContext.getApplicationContext();
            // String concatenation renders a null intent as the text "null", so building this
            // suffix does not throw before the null check below.
            String intentArgString = " - " + intent;
            m.appContext = appContext;
            if (intent == null) {
                Log.internal.debug(TAG, "handleIntent() - Received null intent" + intentArgString);
                m.logMessage("Received null intent" + intentArgString);
            } else if (intent.getAction() != null && (intent.getAction().equals(LocationManager.LOCATION_REQUEST_ACTION_NAME) || intent.getAction().equals(LocationManager.LOCATION_STOP_ACTION_NAME) || intent.getAction().equals(LocationManager.LOCATION_RESTART_ACTION_NAME))) {

                // Update in case they changed the way they pull location updates
                LocationManager.getInstance(m.appContext).updateRegistrationHandler();

                // Registers for updates, then clears serviceStartedInProcess so a later
                // startService2 call may send another start broadcast.
                if (intent.getAction() != null && intent.getAction().equals(LocationManager.LOCATION_REQUEST_ACTION_NAME)) {
                    Log.internal.debug(TAG, "handleIntent() - Interpreting as a start intent; registered for loc: " + m.registrationHandler.isRegisteredForLocationUpdates() + intentArgString);
                    m.logMessage("Interpreting as a start intent; registered for loc: " + m.registrationHandler.isRegisteredForLocationUpdates() + intentArgString);
                    m.registrationHandler.registerForLocationUpdates();
                    LocationManager.serviceStartedInProcess = false;
                } else if (intent.getAction() != null && intent.getAction().equals(LocationManager.LOCATION_STOP_ACTION_NAME)) {
                    Log.internal.debug(TAG, "handleIntent() - Interpreting as a stop intent; registered for loc: " + m.registrationHandler.isRegisteredForLocationUpdates() + intentArgString);
                    m.logMessage("Interpreting as a stop intent; registered for loc: " + m.registrationHandler.isRegisteredForLocationUpdates() + intentArgString);
                    // Geofences are removed first with no follow-up action, then updates are
                    // unregistered. Removal completes asynchronously, so unregistration does not
                    // wait for it.
                    m.removeAllGeofences2(null);
                    m.registrationHandler.unregisterForLocationUpdates();
                } else if(intent.getAction() != null && intent.getAction().equals(LocationManager.LOCATION_RESTART_ACTION_NAME)) {
                    Log.internal.debug(TAG, "handleIntent() - Interpreting as a restart intent" + intentArgString);
                    m.logMessage("Interpreting as a restart intent" + intentArgString);
                    // The lambda captures m, and startLocationUpdates calls
                    // registerForLocationUpdates on whichever handler m holds when the lambda
                    // runs.
                    m.registrationHandler.runAfterUnregister(() -> {
                        m.startLocationUpdates();
                    });
                }
            } else {
                // Covers a null action and any action other than the three above.
                Log.internal.debug(TAG, "handleIntent() - Bad intent" + intentArgString);
                m.logMessage("Bad intent" + intentArgString);
            }
        }
    }


    /**
     * Makes sure State has an application context, then sends the restart action only when
     * location permission is held. Without permission it returns quietly.
     */
    public static void sendRestartBroadcast(Context context) {
        if(State.getInstance().appContext == null) {
            State.getInstance().getAppContext(context);
        }
        if(M2MBeaconMonitor.hasLocationPermission()== false){
            return;
        }

        // Explicit component plus package restriction, so only this app's
        // LocationManagerBroadcastReceiver receives the action.
        Intent i = new Intent(context, LocationManagerBroadcastReceiver.class);
        i.setPackage(context.getPackageName());
        i.setAction(LocationManager.LOCATION_RESTART_ACTION_NAME);
        context.sendBroadcast(i);
    }

    /**
     * Get an instance of the singleton
     */
    public static synchronized LocationManager getInstance(Context mContext) {
        // Creation and injection happen under the class lock, so concurrent first calls build a
        // single instance.
        if (instance == null) {
            instance = new LocationManager();
            ComponentManager.instance.getAppComponent(mContext).inject(instance);
        }

        // These assignments run on every call, so the latest caller's context wins and the
        // injected state is replaced by the LocationManagerState singleton.
        instance.state = LocationManagerState.getInstance(mContext);

        instance.appContext = mContext.getApplicationContext();
        instance.locationUpdatedHandler = new LocationUpdatedHandler(mContext, instance);
        // updateRegistrationHandler reads appContext and the static instance, so it must run after
        // both are assigned above.
        instance.updateRegistrationHandler();
        instance.locationLogger = LocationLogger.getInstance(mContext);

        return instance;
    }



    /**
     * Starts the location fix service, or stops it when the user is not opted in for geofencing.
     *
     * @param context
     */
    public static void startService2(Context context) {
        // A null context returns silently; no State or config access happens.
        if(context == null) {
            return;
        }

        if(State.getInstance().appContext == null) {
            State.getInstance().getAppContext(context);
        }

        M2MSvcConfig svcConfig = M2MSvcConfig.load(context);
        // When not opted in, the method stops instead of starting. It sends the stop action only
        // if a handler is currently registered and permission is held, and otherwise it does
        // nothing beyond clearing the start guard.
        if (!svcConfig.isOptedInForGeofencing()) {
            Log.internal.warning(TAG,"startService() - isOptedInForGeofencing==false, so not actually starting service");
            {
                if(State.getInstance().appContext == null) {
                    State.getInstance().getAppContext(context);
                }
                // Cleared here so that a later opt-in can pass the duplicate-start check below.
                LocationManager.serviceStartedInProcess = false;
                LocationManager manager = LocationManager.getInstance(context);
                manager.updateRegistrationHandler();
                if(!LocationManager.getInstance(context).registrationHandler.isRegisteredForLocationUpdates()){
                    Log.internal.info(TAG, "stopService() - location fix service already stopped... returning");
                }
                else{
                    if(M2MBeaconMonitor.hasLocationPermission()) {
                        Intent i = new Intent(context, LocationManagerBroadcastReceiver.class);
                        i.setPackage(context.getPackageName());
                        i.setAction(LocationManager.LOCATION_STOP_ACTION_NAME);
                        context.sendBroadcast(i);
                    }
                }
            }
            return;
        }

        // Refreshes the handler type first, so the registration check below asks the handler that
        // the current config selects.
        LocationManager.getInstance(context).updateRegistrationHandler();
        {
            if (LocationManager.getInstance(context).registrationHandler.isRegisteredForLocationUpdates()) {
                Log.internal.info(TAG,"startService() - location fix service already kicked off... returning");
            }
            else{
                // Missing permission returns before the guard is set, so a later call after
                // permission is granted can still start.
                if(!M2MBeaconMonitor.hasLocationPermission()){
                    Log.internal.warning(TAG, "startService() - location permissions are not yet granted");
                    return;
                }

                // Stops duplicate start broadcasts within one process. In this class the guard is
                // cleared once the start intent is handled, and on the not-opted-in path.
                if (LocationManager.serviceStartedInProcess) {
                    Log.internal.warning(TAG, "startService() - already doing this for this process");
                    return;
                }
                // Set before the broadcast so a second call in this process returns early even if
                // the receiver has not run yet.
                LocationManager.serviceStartedInProcess = true;

                Log.internal.info(TAG,"startService() - kicking off the location fix service");

                Intent i = new Intent(context, LocationManagerBroadcastReceiver.class);
                i.setPackage(context.getPackageName());
                i.setAction(LocationManager.LOCATION_REQUEST_ACTION_NAME);
                i.putExtra("fromStartService", true);
                context.sendBroadcast(i);
            }
        }
    }

    /**
     * Returns true only when a refresh is due by distance or time, no fetch is running, and the
     * speed check allows it. Example: with minDistanceBeforeUpdate 500 and 620 m moved, it
     * refreshes; with 300 m moved, geofenceExpiryInterval 3600 and 3,700,000 ms since the last
     * success, the time test refreshes. Every false result except the early return for a running
     * fetch increments locationUpdatesFailingToTriggerFetch.
     */
    public boolean shouldRefreshLocations(UserLocation newUserLocation,boolean isLogRequired){
        String LOG_PREFIX = "evaluateLocationRefreshRequirement(" + newUserLocation + ") - ";
        Context mC = this.appContext;
        final GeofenceConfig geofenceConfig = GeofenceConfig.create(mC);
        // If we have enough info to not hit the server, we won't.

        final long now = System.currentTimeMillis();
        boolean shouldRefresh = false;
        // The read lock covers the decision, the logging and the running check, and the finally
        // block releases it on the early return as well.
        this.state.readWriteLock.readLock().lock();
        try {
            // Having no successful request yet always makes the refresh due, whatever the distance
            // or time settings.
            if (this.state.lastSuccessfulLocationsRequestedAt == null) {
                Log.internal.debug(TAG, LOG_PREFIX + "there is no last successful locations request location, so returning true");
                shouldRefresh = true;
            } else {
                // how far have we moved since last update
                final double dist = LocationUtil.distanceBetweenMeters(newUserLocation, this.state.lastSuccessfulLocationsRequestedAt);
                Log.internal.debug(TAG, LOG_PREFIX + "distance from previous location " + dist);
                // A zero or negative minimum turns the distance test off, and the comparison is
                // strict, so moving exactly the minimum distance does not trigger it.
                if (geofenceConfig.minDistanceBeforeUpdate>0 && geofenceConfig.minDistanceBeforeUpdate<dist) {
                    Log.internal.debug(TAG, LOG_PREFIX + "distance from last location " + dist + " is greater than minDistanceForLocationUpdate " + geofenceConfig.minDistanceBeforeUpdate);
                    shouldRefresh = true;
                } else {
                    // has enough time lapsed since last location update
                    if (this.state.lastSuccessfulLocationsRequestTime + (geofenceConfig.geofenceExpiryInterval * 1000) < now) {
                        shouldRefresh = true;
                        // The value logged is the time at which the refresh became due, not the
                        // time of the last refresh.
                        final long nextRefresh = this.state.lastSuccessfulLocationsRequestTime + (geofenceConfig.geofenceExpiryInterval * 1000);
                        Log.internal.debug(TAG, LOG_PREFIX + "locations refresh last at " + nextRefresh + " is greater than now, at " + now);
                    }
                }
            }

            // Logging happens whatever the decision is, including when the running check below
            // returns false.
            if (isLogRequired) {
                if (locationLogger != null) {
                    locationLogger.addLocation(newUserLocation);
                }
            }
            else {
                Log.internal.debug(TAG, LOG_PREFIX + "GOGOGO.  Not Logging as this location already exists.");
            }

            // Returning here skips both the speed check and the failure counter increment.
            if (locationFetchRunning || ExecutorUtil.isNetworkTaskActive(GetLocationsNetTask.class)) {
                Log.internal.debug(TAG, LOG_PREFIX + "STOPPED.  Last location refresh is still running.");
                return false;
            } else {
                Log.internal.debug(TAG, LOG_PREFIX + "GOGOGO.  Last location refresh is NOT running.");
            }
        } finally {
            this.state.readWriteLock.readLock().unlock();
        }

        final GeofenceConfig geofenceConfig2 = GeofenceConfig.create(this.appContext);

        // Runs even when shouldRefresh is already false, so a disallowed speed partition removes
        // geofences on every evaluated location. It also runs outside the read lock.
        boolean eval = evaluateUserSpeed(geofenceConfig2);

        shouldRefresh = eval && shouldRefresh;

        // Updates the location update fails count only when locations fetch will not run.
        if (!shouldRefresh) {
            // This is the only place the counter grows. onLocationsFetched and an allowed speed
            // partition reset it to zero.
            state.setLocationUpdatesFailingToTriggerFetch(state.locationUpdatesFailingToTriggerFetch + 1);
        }
        return shouldRefresh;
    }


    /**
     *
     * @param newUserLocation a freshly-minted UserLocation representing the user's current location
     * @return the closest StoreLocation object from the last client-local batch of locations
     * retrieved from the network
     */
    public synchronized StoreLocation getClosestStoreLocation(UserLocation newUserLocation) {
        // Works on a copy of lastNetworkRequestedBatch taken under the state monitor, so sorting
        // never reorders the stored batch. It returns null when the batch is empty.
        StoreLocation loc = null;
        final String LOG_PREFIX = "getClosestTo(context, newUserLocation:" + newUserLocation + ") - ";
        ArrayList<StoreLocation> available1 = null;
        this.state.readWriteLock.readLock().lock();
        try {
            ArrayList<StoreLocation> locations = null;
            synchronized (this.state) {
                // This first copy is used only as a lock object for the second copy; the list that
                // is sorted and returned from is locations.
                available1 = new ArrayList<>(this.state.lastNetworkRequestedBatch);
            }
            synchronized (available1) {
                synchronized (this.state) {
                    locations = new ArrayList<StoreLocation>(this.state.lastNetworkRequestedBatch);
                }
            } // synch available

            Log.internal.debug(TAG, LOG_PREFIX + "we have " + locations.size() + " StoreLocations to eval");
            if (locations.size() <= 0) {
                Log.internal.debug(TAG, LOG_PREFIX + "no locations available to evaluate");
                return null; // no available
            }

            // Index 0 is taken as the closest store, which depends on sortStoresByDistance
            // ordering the copy nearest first.
            LocationUtil.sortStoresByDistance(locations,newUserLocation);

            loc = locations.get(0);
            Log.internal.debug(TAG, LOG_PREFIX + "returning StoreLocation:" + loc);
        } finally {
            this.state.readWriteLock.readLock().unlock();
        }
        return loc;
    }


    /**
     * Reads the value that setCurrentInterval stores under "currentInterval" and returns 0 when it
     * was never set.
     */
    public int getCurrentInterval(Context context) {
        SharedPreferences s = M2MServiceUtil.getPreferences(context);
        return s.getInt("currentInterval", 0);
    }

    /**
     * Requests high-accuracy updates (at most 100, expiring after timeout seconds) on the main
     * looper. The callback gets the first fix more accurate than desiredAccuracy that arrives
     * within the timeout. If none does, the scheduled fallback delivers the last known location
     * instead. The client is built from this.appContext; mC is only passed on to the fallback.
     */
    @SuppressLint("MissingPermission")
    public void getLocationUpdate2(final Context mC, final int timeout, final long desiredAccuracy, final LocationCallback callback) {
        Log.internal.info(TAG, "location update for side service");
        final String LOG_PREFIX = "getLocationUpdate(appContext," + timeout + "," + desiredAccuracy + "," + callback + ") - ";
        final FusedLocationProviderClient fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this.appContext);
        final AtomicBoolean gotDesiredFix = new AtomicBoolean(false);
        Log.internal.info(TAG, LOG_PREFIX + "timeout in Secs: " + timeout);

        LocationRequest request = new LocationRequest();
        request.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        request.setNumUpdates(100);
        // expiration time of the request, guarded against overflow
        long timeoutInMilis = timeout * 1000;
        request.setExpirationDuration(timeoutInMilis);

        AtomicBoolean gotLocation = gotDesiredFix;

        // falls back to the last known location when no accurate fix arrived in time
        ExecutorUtil.scheduleNetworkTask(() -> fallBackToLastLocation(gotLocation, timeout, mC, callback), timeout + 1);
        // Captured before registering; fixes that arrive later than timeout seconds after this are
        // not delivered.
        long startTime = System.currentTimeMillis();

        com.google.android.gms.location.LocationCallback mLocationCallback = new com.google.android.gms.location.LocationCallback() {

            @Override
            public void onLocationResult(LocationResult locResult) {
                final String msg = "location update :onLocationChanged:" + locResult.toString();
                Log.internal.info(TAG, LOG_PREFIX + msg);
                if (locResult.getLastLocation() != null) {
                    Location location = locResult.getLastLocation();
                    // Repeats the null check on a second getLastLocation call; the value logged
                    // and used is the one from this call.
                    if (location == null) {
                        Log.external.error("acme.M2M", LOG_PREFIX + "locationResult.getLastLocation() returns null");
                        return;
                    }
                    // The first fix of any accuracy reaches locationUpdatedHandler only while
                    // state has no lastUserLocation.
                    if (LocationManager.this.state.lastUserLocation == null) {
                        LocationManager.this.locationUpdatedHandler.onLocationChange2(new UserLocation(location));
                    }
                    // Strict comparison: with desiredAccuracy 50, an accuracy of 35 is accepted
                    // and an accuracy of exactly 50 is not.
                    if (location.getAccuracy() < desiredAccuracy) {
                        Log.external.verbose("acme.M2M", LOG_PREFIX + "onLocationChanged:" + "Accuracy is " + location.getAccuracy());
                        // A fix that is accurate but late is not delivered and gotLocation is not
                        // set, so only the fallback can answer the callback. Updates are still
                        // removed below.
                        if ((System.currentTimeMillis() - startTime) < (timeout * 1000)) {
                            Log.external.verbose("acme.M2M", LOG_PREFIX + "callback.onLocation - got desired accuracy");
                            // Set before the callback runs, so a fallback that fires afterwards
                            // sees true and does not deliver a second location.
                            gotLocation.set(true);
                            callback.onLocation(location);
                        } else {
                            Log.external.verbose("acme.M2M", LOG_PREFIX + "Fetch Location is taking longer than," + timeout + " seconds");
                        }
                        // stop the updates for this callback
                        Task<Void> mTask = fusedLocationProviderClient.removeLocationUpdates(this);
                        Task<Void> mTaskImpl = mTask;
                        // Both listeners only log; the outcome of the removal does not change any
                        // state.
                        mTaskImpl.addOnSuccessListener(TaskExecutors.MAIN_THREAD, new OnSuccessListener() {
                            @Override
                            public void onSuccess(Object aVoid) {
                                Log.external.verbose("acme.M2M", LOG_PREFIX + "Success RemovingLocationUpdates ");
                            }
                        });
                        mTaskImpl.addOnFailureListener(TaskExecutors.MAIN_THREAD, new OnFailureListener() {
                            @Override
                            public void onFailure(Exception e) {
                                Log.external.verbose("acme.M2M", LOG_PREFIX + "Failure RemovingLocationUpdates" + e.getLocalizedMessage());
                            }
                        });


                    } else {
                        // An inaccurate fix keeps the updates running. The request ends on its own
                        // after 100 updates or when the expiration passes.
                        gotLocation.set(false);
                        Log.external.verbose("acme.M2M", LOG_PREFIX + "Accuracy is " + location.getAccuracy());
                    }
                }


            }
        };

        // Passing the main looper makes onLocationResult run on the main thread.
        Looper mainLooper = Looper.getMainLooper();
        // LC:registerLocationUpdates
        fusedLocationProviderClient.requestLocationUpdates(request, mLocationCallback, mainLooper);
    }

    /**
     * Delivers the last known location to the callback.
     *
     * @param
     */
    @SuppressLint("MissingPermission")
    public void getLastLocation(Context mC, LocationCallback callback) {
        // Play services may complete this task with a null location when none is cached, so
        // callbacks must accept null on success too.
        Task<Location> lastLocationTask = LocationServices.getFusedLocationProviderClient(mC).getLastLocation();
        Task<Location> mTask = lastLocationTask;
        mTask.addOnSuccessListener(TaskExecutors.MAIN_THREAD, new OnSuccessListener() {

            @Override
            public void onSuccess(Object result) {
                // The result is cast without a check and may be null.
                Location location = (Location) result;
                final String msg = "location update :Using Last Location";
                Log.internal.info(TAG, msg);
                callback.onLocation(location);
            }
        });
        // On failure the callback receives null.
        mTask.addOnFailureListener(TaskExecutors.MAIN_THREAD, new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // Failure is reported as a null location, the same value an empty cache produces
                // on success.
                callback.onLocation(null);
            }
        });
    }

    /**
     * Returns false only when permission is missing. An mS of 0 uses the cached location; any
     * other value is a timeout in seconds for a fresh fix with a fixed 50 m accuracy threshold.
     */
    public boolean getLocation(Context mC, int mS, LocationCallback callback) {
        if (!M2MBeaconMonitor.hasLocationPermission()) {
            return false;
        }
        if (mS == 0) {
            getLastLocation(mC, callback);
        } else {
            getLocationUpdate2(mC, mS, 50l, callback);
        }

        return true;
    }

    /**
     * Initiates a fetch of the store locations around the given user location.
     */
    public void initiateLocationsFetch(Context mC,UserLocation _imLocation) {

        final String LOG_PREFIX = "initiateLocationsFetch() - ";
        // This check comes before the null-context check, so a running fetch short-circuits even a
        // call with a null context.
        if(this.locationFetchRunning){
            Log.internal.warning(TAG, LOG_PREFIX + "already running");
            return;
        }

        Log.internal.info(TAG, LOG_PREFIX + "kicking off a new location refresh");
        if (mC == null) {
            Log.internal.info(TAG, LOG_PREFIX + "context is null, so returning");
            return;
        }
        Log.internal.info(TAG, LOG_PREFIX + "context is " + mC);
        // The context from this call replaces appContext and is used by the fix request and the
        // later geofence work.
        this.appContext = mC;

        final GeofenceConfig geofenceConfig = GeofenceConfig.create(mC);

        // Set before any asynchronous work. whenWeHaveLocation clears it on a double-null outcome,
        // onLocationsFetched and onLocationsFetchError clear it, and the scheduled reset clears it
        // as a last resort.
        this.locationFetchRunning = true;
        analyticsManager.analytics.logEvent("location_fetch_started");
        // safety reset of the running flag
        ExecutorUtil.scheduleNetworkTask(new Runnable() {
            @Override
            public void run() {
                // Runs after desiredAccuracyTimeout + 30; a timeout of 20 gives 50. It changes
                // nothing if a completion path has already cleared the flag.
                resetLocationFetchFlag();
            }
        }, geofenceConfig.desiredAccuracyTimeout + 30);

        LocationCallback callback = new LocationManager.LocationCallback() {
            @Override
            public void onLocation(Location location) {
                whenWeHaveLocation(LOG_PREFIX, _imLocation, location);
            }
        };

        // A fresh fix is fetched only when all four conditions hold. With desiredAccuracy 50 and
        // timeout 20, a passed accuracy of 120 triggers the fetch, while 30 takes the conversion
        // branch. Both branches read _imLocation.accuracy, so _imLocation and its accuracy must be
        // non-null here.
        if (geofenceConfig.locationRefreshAccuracyCheckEnabled && geofenceConfig.desiredAccuracy > 0 && geofenceConfig.desiredAccuracyTimeout > 0 && _imLocation.accuracy > geofenceConfig.desiredAccuracy) {
            // loop and try to get accuracy match until timeout expires at which point we'll just return whatever we have.
            Log.internal.info(TAG, LOG_PREFIX + _imLocation.accuracy + " accuracy was less than desired " + geofenceConfig.desiredAccuracy + ", so fetching high accuracy fix ");
            // The fallback path can deliver null, in which case whenWeHaveLocation falls back to
            // _imLocation.
            getLocationUpdate2(this.appContext, geofenceConfig.desiredAccuracyTimeout, geofenceConfig.desiredAccuracy, location -> callback.onLocation(location));
        } else {
            Log.internal.info(TAG, LOG_PREFIX + "accuracy was fine, so moving forward");
            // otherwise we just convert the UserLocation that we were passed into an android Location and move on
            Location location = new Location("Acme GeoFencing");
            location.setLongitude(_imLocation.longitude);
            location.setLatitude(_imLocation.latitude);
            location.setAccuracy(_imLocation.accuracy.floatValue());
            location.setAltitude(_imLocation.altitude);
            location.setTime(_imLocation.timestamp);
            location.setBearing(_imLocation.bearing);
            location.setSpeed(_imLocation.speed);
            // On this path the network task is scheduled synchronously, before
            // initiateLocationsFetch returns.
            whenWeHaveLocation(LOG_PREFIX, _imLocation, location);
        }
    }

    public void fallBackToLastLocation(AtomicBoolean gotDesiredFix, int timeout, Context mC, LocationCallback callback) {
        // Reads the shared flag that getLocationUpdate2 sets once an accurate fix is delivered in
        // time.
        if (!gotDesiredFix.get()) {
            final String msg = "Using Last Location after " + timeout + " secs";
            Log.internal.info(TAG, msg);
            getLastLocation(mC, callback);
        }
    }

    public void fetchLocations(Context mC, UserLocation _imLocation) {
        initiateLocationsFetch(mC, _imLocation);
    }

    public void getLocationUpdate(final Context mC, final int timeout, final long desiredAccuracy, final LocationCallback callback) {
        getLocationUpdate2(mC, timeout, desiredAccuracy, callback);
    }

    public void startLocationUpdates() {
        // Uses whichever handler is current; call updateRegistrationHandler first if the config
        // may have changed.
        registrationHandler.registerForLocationUpdates();
    }

    public void resetLocationFetchFlag() {
        // Does nothing when the flag is already false, so it logs no extra finished event in that
        // case.
        if(locationFetchRunning) {
            Log.internal.info(TAG, "locationFetchRunning safety flag reset enacted");
            this.locationFetchRunning = false;
            analyticsManager.analytics.logEvent("location_fetch_finished");
        }
    }

    public interface LocationCallback {
        /**
         * The location may be null, either from an empty last-location cache or from a failed
         * lookup.
         */
        public void onLocation(Location toAndroidLocation);
    }

    /**
     * Called once a location is available; requests the store locations for it from the servers.
     */
    public void whenWeHaveLocation(String LOG_PREFIX, UserLocation _imLocation, Location location) {
        LOG_PREFIX += " - whenWeHaveLocation - ";
        Log.internal.info(TAG, LOG_PREFIX + "entering");
        // A disabled location service is only logged; processing continues.
        if(!LocationUtil.isLocationServiceEnabled(this.appContext)){
            Log.external.error("acme.M2M", "LOCATION is Disabled");
        }
        // Gives up only when both the fresh fix and the passed location are null, and clears the
        // running flag itself because no network task will run.
        if (location == null && _imLocation == null) {
            Log.location.warning(TAG, LOG_PREFIX + "location and _imLocation was null.  Location fetch has failed, finally.  Returning.");
            this.locationFetchRunning = false;
            analyticsManager.analytics.logEvent("location_fetch_finished");
            // kick out immediately
            return;
        }
        UserLocation userLocation;
        // A fresh fix takes priority; the passed location is used only when no fix came back.
        if (location == null) {
            Log.location.warning(TAG, LOG_PREFIX + "location was null.  Falling back to passed in location");
            userLocation = new UserLocation(_imLocation);
        } else {
            userLocation = new UserLocation(location);
        }
            GetLocationsNetTask locs = new GetLocationsNetTask(userLocation);
            final UserLocation userLocation1 = userLocation;
            final String fullPrefix = LOG_PREFIX;
            // Both listeners capture this task and location, so a retry of the same task in
            // onLocationsFetchError reports back with the same values.
            locs.successListener = () -> onLocationsFetched(userLocation1, locs, fullPrefix);
            locs.errorListener = error -> onLocationsFetchError(fullPrefix, locs, userLocation1, error);
            analyticsManager.analytics.logEvent("on_get_locations_net_task");
            // Reset before the request; onLocationsFetchError reads this count after
            // advanceForegroundCycle to decide between retrying and giving up.
            State.getInstance().foregroundCycleCount = 0;
            ExecutorUtil.scheduleNetworkTask(locs, 0); // here we tell the server where we are and get the store locations in the response
    }

    public void onLocationsFetched(UserLocation userLocation, GetLocationsNetTask locs, String LOG_PREFIX) {
        this.locationFetchRunning = false;
        analyticsManager.analytics.logEvent("location_fetch_finished");
        Context app = this.appContext;
        LocationManagerState currentState = this.state;

        // A successful fetch resets both the retry count, to -1, and the failing-location counter,
        // to 0.
        currentState.setLocationRefreshRetryCount(-1);
        currentState.setLocationUpdatesFailingToTriggerFetch(0);
        synchronized (currentState) {
            // Written under the state monitor, matching the other writers of shared state fields.
            currentState.lastSuccessfulLocationsRequestedAt = userLocation;
        }
        currentState.setLastSuccessfulLocationsRequestTime(System.currentTimeMillis());
        currentState.save();

        // An empty or null batch still counts as a success for timing, but the stored batch and
        // the geofences are left unchanged.
        if (locs.storeLocations == null || locs.storeLocations.size() <= 0) {
            analyticsManager.analytics.logEvent("on_get_locations_net_task_bad_data");
            Log.internal.info(TAG, LOG_PREFIX + "locations apparently unavailable");
        } else {
            Log.internal.info(TAG, LOG_PREFIX + "locations have size " + locs.storeLocations.size());
            LocationManagerCallbacks.notifyLocationsFetched(userLocation, locs.storeLocations);
            // The batch is saved before the geofences are rebuilt, so getClosestStoreLocation
            // already sees the new stores.
            saveNetworkBatch(locs.storeLocations);
            analyticsManager.analytics.logEvent("on_get_locations_net_task_success");
            updateGeofences2(userLocation, locs.storeLocations);
        }

        // Makes sure location updates are running after a fetch; startService2 still applies its
        // opt-in, permission and duplicate checks.
        if (!this.registrationHandler.isRegisteredForLocationUpdates()) {
            Log.internal.info(TAG, LOG_PREFIX + "we are not registered for location updates, so STARTING LOCATION SERVICE FROM RECEIVER");
            startService2(app.getApplicationContext());
        } else {
            Log.internal.info(TAG, LOG_PREFIX + "already registered for location updates");
        }

    }

    public void onLocationsFetchError(String LOG_PREFIX, GetLocationsNetTask locs, UserLocation userLocation, M2MError error) {
        Log.internal.info(TAG, LOG_PREFIX + "there was an error in the locations fetch request " + error.toString());
        // The flag is cleared before any retry is scheduled, so the retried task runs while the
        // flag reads false.
        this.locationFetchRunning = false;
        analyticsManager.analytics.logEvent("location_fetch_finished");
        State instance = State.getInstance();
        instance.advanceForegroundCycle();
        // A positive count reschedules the same task with delay 30. Otherwise the failure is
        // recorded and the location is saved through FailedLocLogger.
        if (instance.foregroundCycleCount > 0) {
            ExecutorUtil.scheduleNetworkTask(locs, 30);
        } else {
            analyticsManager.analytics.logEvent("on_get_locations_net_task_error");
            FailedLocLogger.getInstance(this.appContext).logLocation(userLocation);
        }
    }

    /**
     * onSuccess runs on every branch (no pending intent, removal success, removal failure, no
     * permission), so callers can chain work on it regardless of the outcome. The geofences list
     * is cleared only when there is no pending intent or removal succeeds.
     */
    public void removeAllGeofences2(final Runnable onSuccess) {
        final String LOG_PREFIX = "removeAllGeofences(" + onSuccess + ") - ";
        Log.internal.debug(TAG, LOG_PREFIX + " entered");

        final Context childAppContext = this.appContext;
        final String LOG_PREFIX_CHILD = LOG_PREFIX;
        // With FLAG_NO_CREATE, getBroadcast returns null when no matching pending intent exists,
        // which is taken to mean that no geofences are registered.
        if(getGeofencePendingIntent2(childAppContext, PendingIntent.FLAG_NO_CREATE) == null){
            // no pending intent
            Log.internal.debug(TAG, LOG_PREFIX_CHILD + "no geofence pending intent exists");
            this.geofences.clear();
            if (onSuccess != null) {
                onSuccess.run();
            }
            return;
        }

        GeofencingClient geofencingClient = LocationServices.getGeofencingClient(childAppContext);
        if(M2MBeaconMonitor.checkLocationPermission(childAppContext)) {
            // Same request code and intent as in updateGeofences2, so this resolves to the pending
            // intent that the geofences were added with.
            PendingIntent geofencePendingIntent = getGeofencePendingIntent2(childAppContext, PendingIntent.FLAG_UPDATE_CURRENT);
            Task result = geofencingClient.removeGeofences(geofencePendingIntent);
            Task resultImpl = result;
            resultImpl.addOnSuccessListener(TaskExecutors.MAIN_THREAD, new OnSuccessListener() {
                @Override
                public void onSuccess(Object r5) {
                    // Each listener is called under the list's lock and inside its own try block,
                    // so an exception in one listener does not stop the others.
                    synchronized (LocationManagerCallbacks.listeners) {
                        for (LocationManagerCallbacksInterface lmci : LocationManagerCallbacks.listeners) {
                            try {
                                lmci.onRefreshRequested(false, null, null);

                            } catch (Exception e) {
                                Log.internal.exception("LocationManagerCallbacks", "Exception", e);
                            }
                        }
                    }

                    Context app = appContext;
                    Log.internal.debug(TAG, "Success on ResultCallback, geofences removed");
                    geofences.clear();

                    if (onSuccess != null) {
                        onSuccess.run();
                    }
                }
            });

            resultImpl.addOnFailureListener(TaskExecutors.MAIN_THREAD, new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    // Despite its name, onSuccess also runs when removal fails, before the failure
                    // is logged.
                    if (onSuccess != null) {
                        onSuccess.run();
                    }
                    Log.internal.debug(TAG, LOG_PREFIX_CHILD + "Failure to remove GeoFences, message=" + e.getLocalizedMessage());

                }
            });
        }else{
            Log.internal.debug(TAG, LOG_PREFIX + " NO Fine Access location.");
            if (onSuccess != null) {
                onSuccess.run();
            }
        }

    }

    public static class GeofenceApiResultCallback implements ResultCallback {
        @Override
        public void onResult(Result res) {
            if (((Status) res).isSuccess()) {
                throw null;
            }
            throw null;
        }
    }

    public void logMessage(String message) {
        // Goes through M2MServiceUtil.log with the "location-manager" category and level 0;
        // appContext must already be set.
        M2MServiceUtil.log(appContext, "location-manager", message, 0);
    }

    public void setCurrentInterval(Context context, int mS) {
        // apply writes asynchronously; getCurrentInterval reads the same key.
        M2MServiceUtil.getPreferences(context).edit().putInt("currentInterval", mS).apply();
    }

    /**
     * Evaluates whether the current user speed allows a location refresh.
     * If geofencing is disabled for the partition the speed falls in, all geofences are removed.
     */
    private boolean evaluateUserSpeed(GeofenceConfig geofenceConfig) {

        final double LMH = 0.44704; // 1 mph, as a measure in m/s
        boolean eval = true;

        // the lower and upper bounds are speeds in m/s
        final String LOG_PREFIX = "evaluateUserSpeed() - ";
        // A null speed or a zero flag mask skips the check entirely and returns true with no side
        // effects.
        final Double lastUserSpeed = this.state.lastUserSpeed;
        Log.location.info(TAG, LOG_PREFIX + "lastUserSpeed (m/s) = " + lastUserSpeed);
        if ((lastUserSpeed != null) && (geofenceConfig.speedBoundsFlags != 0)) {
            Log.location.info(TAG, LOG_PREFIX + "lastUserSpeed (mph) = " + LocationUtil.metersPerSecToMph(lastUserSpeed));

            // evaluate the speed, which is in m/s
            int partition = 0x00;
            String partitionName;
            // Partitions are bit values: lower 1, middle 2, upper 4. A speed equal to a bound
            // falls into that bound's outer partition. Only a NaN speed fails all three tests,
            // which leaves partition 0, and that is always treated as disabled.
            if (lastUserSpeed >= geofenceConfig.speedBoundsUpper) {
                partition = 4;
                // In upper bound.
                partitionName = "in the upper partition";
            } else if (lastUserSpeed <= geofenceConfig.speedBoundsLower) {
                partition = 1;
                partitionName = "in the lower partition";
            } else if (lastUserSpeed > geofenceConfig.speedBoundsLower && lastUserSpeed < geofenceConfig.speedBoundsUpper) {
                partition = 2;
                partitionName = "in the middle partition";
            } else {
                partitionName = "not in a partition";
            }

            {
                // Converted to mph only for the log message; the decision uses m/s.
                double lowerBound = geofenceConfig.speedBoundsLower;
                double upperBound = geofenceConfig.speedBoundsUpper;
                lowerBound /= LMH;
                upperBound /= LMH;

                String bounds = " lower = " + lowerBound + " and upper = " + upperBound;
                String msg2 = "the speed " + (lastUserSpeed / LMH) + " mph was " + partitionName + " of the boundaries " + bounds;
                Log.location.info(TAG, LOG_PREFIX + msg2);
            }

            // evaluate whether geofencing is supported in the current speed bounds config
            if ((geofenceConfig.speedBoundsFlags & partition) == 0) {
                Log.location.info(TAG, LOG_PREFIX + "geofencing is disabled when user speed is " + partitionName);
                this.removeAllGeofences2(null);
                eval = false;

            } else {
                // An allowed partition also resets the failing counter and saves state, even when
                // no refresh will happen.
                this.state.setLocationUpdatesFailingToTriggerFetch(0);
                this.state.save();
                Log.location.info(TAG, LOG_PREFIX + "geofencing is enabled when user speed is " + partitionName);
            }
        }

        return eval;
    }

    public final void saveNetworkBatch(List<StoreLocation> storeLocations) {

        // The list is copied but its StoreLocation elements are shared, so later changes to those
        // objects, such as the radius set in updateGeofences2, also appear in the stored batch.
        ArrayList<StoreLocation> locationsCopy = new ArrayList<StoreLocation>(storeLocations);

        LocationManagerState currentState = this.state;
        synchronized (currentState) {
            // Assigned under the state monitor that getClosestStoreLocation takes when copying the
            // batch.
            currentState.lastNetworkRequestedBatch = locationsCopy;
        }
        currentState.save();

    }

    public final void updateGeofences2(UserLocation fix, List<StoreLocation> storeLocations) {

        Log.internal.info(TAG, "updateGeofences() -  - entering with last location at " + fix + " and " + storeLocations.size() + " locations");

        // A local alias of the field; clearing and refilling it below changes the field's list.
        ArrayList<Geofence> geofences = this.geofences;

        // create a list of geofences
        ArrayList<Geofence> geofenceList = new ArrayList<Geofence>();


        // Falls back to State's context; State.appContext must already be set if this manager has
        // none.
        if (appContext == null) {
            appContext = State.getInstance().appContext.getApplicationContext();
        }
        GeofenceConfig config = GeofenceConfig.create(appContext);
        Log.internal.info(TAG, "buildGeofenceList() - geofenceConfig.locationExitsEnabled = " + config.locationExitsEnabled);
        Log.internal.info(TAG, "buildGeofenceList() - geofenceConfig.minDwellTimeForValidEntry = " + config.dwellTime);

        StoreLocation l = null;

        // adds a geofence for each store location
        for (StoreLocation storeLocation : storeLocations) {

            // use the configured range when no radius is set, 300 otherwise
            if (storeLocation.getRadius() == 0) {
                // Converts the configured range from feet to meters. This mutates the passed
                // StoreLocation objects, which are shared with the saved batch.
                storeLocation.setRadius((int) LocationUtil.feetToMeters(config.topOppRange));
            }else{
                storeLocation.setRadius(300);
            }

            // Tracks the store nearest to fix, which sizes the boundary region below.
            if (l == null || LocationUtil.distanceToStore(fix, storeLocation) < LocationUtil.distanceToStore(fix, l)) {
                l = storeLocation;
            }

            Log.internal.debug(TAG, "buildGeofenceList() - geofence for " + storeLocation.chainName + " lat/lon " + storeLocation.latitude + "," + storeLocation.longitude + " radius " + storeLocation.getRadius() + " location id " + storeLocation.getLocationId());
            try {
                // The request id is the location id in decimal, so transitions can be tied back to
                // a store.
                String requestId = Long.toString(storeLocation.getLocationId());
                double latitude = storeLocation.latitude;
                double longitude = storeLocation.longitude;
                float radiusMeters = storeLocation.getRadius();
                // Bits follow the Geofence transition constants: 1 enter, 2 exit, 4 dwell. A
                // positive dwell time replaces enter with dwell. Example: dwellTime 60 with exits
                // on gives 6; dwellTime 0 with exits off gives 1.
                int transitions = ((config.dwellTime > 0) ? 0x0 : 0x01)
                        | ((config.locationExitsEnabled) ? 0x2 : 0x0)
                        | ((config.dwellTime > 0) ? 0x04 : 0x0);
                // Seconds to ms; -1 when dwell is not used, since no dwell transition is requested
                // then.
                int loiteringDelayMs = (config.dwellTime > 0) ? config.dwellTime * 1000 : -1;

                geofenceList.add(new Geofence.Builder().setRequestId(requestId).setTransitionTypes(transitions).setCircularRegion(latitude, longitude, radiusMeters)
                        .setExpirationDuration(Geofence.NEVER_EXPIRE).setLoiteringDelay(loiteringDelayMs).build());

            } catch (Exception e) {
                // A store whose geofence fails to build is skipped; the others are still added.
                Log.location.exception(TAG, "buildGeofenceList() - exception", e);
            }

        }  // for

        // create our exit boundary geofence
        if (config.boundaryRegionRadius > 0) {
            // Re-reads the config; the radius comes from this second read.
            final GeofenceConfig config2 = GeofenceConfig.create(appContext);
            int boundaryRegionSize = config2.boundaryRegionRadius;
            if (l != null) {
                double distToClosest = LocationUtil.distanceToStore(fix, l);
                // Example: boundary 1000 m, closest store 3000 m away, which lies inside (1000,
                // 5000), so the boundary becomes 2250 m. At 800 m or 6000 m it stays at 1000 m.
                if (distToClosest > boundaryRegionSize && distToClosest < (boundaryRegionSize * 5)) {
                    //We use a slightly smaller boundary size in this case
                    boundaryRegionSize = (int) (distToClosest * .75);
                }
            }
            StoreLocation boundary = new StoreLocation();
            boundary.chainName = "m2m-locations-batch-boundary";

            // The boundary is centred on the fix used for this batch, so leaving it marks the
            // batch as stale.
            boundary.latitude = fix.latitude; // use the last location as the center of the boundary
            boundary.longitude = fix.longitude; // as above
            boundary.setRadius(boundaryRegionSize);

            Log.internal.info(TAG, "buildGeofenceList() - GEOFENCE_EXIT_BOUNDARY is " + boundary);
            String requestId = boundary.chainName;
            double latitude = fix.latitude;
            double longitude = fix.longitude;
            float radiusMeters = boundaryRegionSize;
            // Exit only (2), with no loitering delay.
            int transitions = 2;


            geofenceList.add(new Geofence.Builder().setRequestId(requestId).setTransitionTypes(transitions).setCircularRegion(latitude, longitude, radiusMeters)
                    .setExpirationDuration(Geofence.NEVER_EXPIRE).build());
            LocationManagerState instance = this.state;
            synchronized (instance) {
                // Saved under the state monitor and persisted right after.
                instance.lastBoundaryRegion = boundary;
            }
            instance.save();

        } else {
            Log.internal.info(TAG, "buildGeofenceList() - GEOFENCE_EXIT_BOUNDARY is disabled");
        }

        // This replaces the contents of the shared list, so the request below carries just this
        // batch.
        geofences.clear();
        // Replaces the field's contents with this batch; removeAllGeofences2 later clears the same
        // list.
        geofences.addAll(geofenceList);

        GeofencingClient geofencingClient = LocationServices.getGeofencingClient(appContext);
        if (M2MBeaconMonitor.checkLocationPermission(appContext)) {
            // The initial trigger uses enter (1), plus dwell (4) when a dwell time is set, so
            // geofences that already contain the device can fire as soon as they are added.
            int initialTrigger = 0x01;

            final GeofenceConfig config2 = GeofenceConfig.create(appContext);
            if (config2.dwellTime > 0) {
                initialTrigger |= 0x04;
            }

            // When every store failed to build and the boundary is disabled, this list is
            // empty and the check in build() rejects the request.
            GeofencingRequest geofenceRequest = new GeofencingRequest.Builder().setInitialTrigger(initialTrigger).addGeofences(geofences).build();
            // Same request code, intent and flag as removeAllGeofences2, so both methods work on
            // one pending intent.
            PendingIntent geofencePendingIntent = getGeofencePendingIntent2(appContext, PendingIntent.FLAG_UPDATE_CURRENT);

            // Play services replaces a registered geofence that has the same request id; stores
            // that are missing from this batch keep their old geofences until they are removed.
            Task result = geofencingClient.addGeofences(geofenceRequest, geofencePendingIntent);
            Task resultImpl = result;

            resultImpl.addOnSuccessListener(TaskExecutors.MAIN_THREAD, new OnSuccessListener() {
                         @Override
                         public void onSuccess(Object r3) {
                             // Only logs; the list was already updated before the request was
                             // sent.
                             Log.internal.debug(TAG, "updateGeofences() - geofence request for " + geofences.size() + " geofences created");
                             Context app = appContext;
                             int geofences1 = geofences.size();
                         }
                     }
            );
            resultImpl.addOnFailureListener(TaskExecutors.MAIN_THREAD, new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    // Failures are logged through M2MServiceUtil.logException as well as the
                    // internal log; the geofences list keeps the batch that was attempted.
                    M2MServiceUtil.logException(appContext,"log",e);
                    Log.internal.error(TAG, "updateGeofences() - Failure to create GeoFences, message=" + e.getLocalizedMessage());
                }
            });

        } else {
            Log.internal.error(TAG, "updateGeofences() -  NO Fine Access location.");
        }
    }

    public final PendingIntent getGeofencePendingIntent2(Context mC, int flagUpdating) {
        Log.internal.debug(TAG, "getGeofencePendingIntent() - context is " + this);
        // The component comes from appContext and the package from mC, so appContext must be
        // non-null when this is called.
        Intent intent = new Intent(appContext, GeofencingBroadcastReceiver.class);
        intent.setPackage(mC.getPackageName());
        // the hash of the receiver class's name serves as a stable request code
        return PendingIntent.getBroadcast(appContext, GeofencingBroadcastReceiver.class.getName().hashCode(), intent, flagUpdating);
    }

    public final void updateRegistrationHandler() {
        // Picks the alarm-based handler when the config asks for alarms, and the fused-API handler
        // otherwise.
        GeofenceConfig config = GeofenceConfig.create(appContext);
        Class<?> desired = FusedApiLocationUpdateRegHandler.class;
        if(config.alarmsOverLocationUpdate) {
            desired = AlarmLocationUpdateRegHandler.class;
        }

        String desiredName = desired.getSimpleName();
        Log.location.info( TAG, "updateLocationUpdateRegistrationHandler() -  using " + desiredName);

        /* Replace the current handler unless it is already of the desired type */
        boolean replace = true;
        if(registrationHandler != null) {
            // isAssignableFrom also accepts subclasses of the desired type. A handler of another
            // type that is registered is unregistered before it is replaced.
            if(!desired.isAssignableFrom(this.registrationHandler.getClass())) {
                if (registrationHandler.isRegisteredForLocationUpdates()) {
                    registrationHandler.unregisterForLocationUpdates();
                }
            } else {
                replace = false;
            }
        }

        if(replace) {
            // Passes the static instance, which getInstance has already assigned when it calls
            // this, so the handler points at the singleton.
            registrationHandler = (config.alarmsOverLocationUpdate) ? new AlarmLocationUpdateRegHandler(appContext, instance) : new FusedApiLocationUpdateRegHandler(appContext, instance);
        }

    }
}
