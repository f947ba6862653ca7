/*
 * Gets one location fix for a caller by listening to the GPS and network providers, with a timed
 * fallback to each provider's last known fix and then to the fused provider. start() checks
 * permissions, clears any earlier run with stop(), registers a listener for each enabled provider
 * and schedules LastLocationTask. Any result, from a listener or from the timer task, goes through
 * handleLocation, which stops all updates, reports the fix to Leanplum, copies it into the shared
 * GeoPoint and calls the Callback. destroy() stops the run and drops every reference, after which
 * getLocationManager() returns null and stop() only logs.
 */
package app.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.leanplum.Leanplum;
import com.leanplum.LeanplumLocationAccuracyType;

import app.survey.model.GeoPoint;
import app.util.Logger;
import app.util.Permissions;

import java.util.Timer;
import java.util.TimerTask;

import static app.util.Logger.LogLevel.D;
import static app.util.Logger.LogLevel.E;
import static app.util.Logger.LogLevel.I;
import static app.util.Logger.LogLevel.W;

public class LocationSolver extends RequestHelper {
    public static final Logger logger = new Logger("LocationSolver",false);
    public Context context;
    public Callback callback;
    public LocationManager locationManager;
    public LocationListener gpsListener, networkListener;
    /**
     * Cancelled by stop() and by NetworkLocationListener when an update arrives, so the fallback
     * task does not also report.
     */
    public Timer timer;
    /**
     * Reused across fixes: handleLocation overwrites its coordinates in place and hands this same
     * object to the callback.
     */
    public GeoPoint location;

    public FusedLocationProviderClient fusedClient;
    public LocationSolver(Context context, Callback callback) {
        logger.log(I,"LocationSolver()");
        this.context = context;
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        this.fusedClient = new FusedLocationProviderClient(context);
        this.callback = callback;
        location = new GeoPoint();
        // internalStart replaces this timer before scheduling, because stop() will have cancelled
        // it by then.
        timer = new Timer();
        gpsListener = new LocationCallback(this);
        networkListener =new NetworkLocationListener(this);

    }

    /**
     * Every result path ends here. stop() runs first to cancel the fallback timer and remove both
     * listeners, so neither provider keeps delivering updates to this run.
     */
    public static void handleLocation(LocationSolver solver, Location location) {
        logger.log(I,"gotGPSLocation() - " + (location == null ? "null" : location.toString()));
        solver.stop();
        if (location != null) {
            // Reported with GPS accuracy even when the fix came from the network provider or the
            // fused client.
            Leanplum.setDeviceLocation(location, LeanplumLocationAccuracyType.GPS);

            // After destroy() the field is null, but an in-flight fused result can still arrive
            // here.
            if (solver.location == null)
                solver.location = new GeoPoint();
            solver.location.latitude = location.getLatitude();
            solver.location.longitude = location.getLongitude();

            if (solver.callback != null) {
                // A non-null Location can still end in onNoLocation when the copied GeoPoint fails
                // isValid().
                if (solver.location.isValid())
                    solver.callback.onLocation(solver.location);
                else
                    solver.callback.onNoLocation();
            }
        } else if (solver.callback != null) {
            solver.callback.onNoLocation();
        }
    }

    /**
     * stop() must run before the fields are cleared, because it needs the manager and both
     * listeners to remove updates; clearing them first would leave the providers calling the
     * listeners.
     */
    public void destroy() {
        logger.log(I,"destroy()");
        stop();
        fusedClient = null;
        timer = null;
        context = null;
        locationManager = null;
        location = null;
        gpsListener = null;
        networkListener = null;
        callback = null;
        System.gc();
    }



    /**
     * Fetches the manager again only while a context remains, so it returns null after destroy().
     */
    public final LocationManager getLocationManager(){
        if (locationManager == null && context!= null) {
            locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        }
        return locationManager;
    }
    /*
        gps enabled check
    */
    public boolean isGpsEnabled() {
        boolean gpsEnabled = false;

        // Returns false when no manager exists or the query throws; the exception is logged and
        // passed to EventsManager.logException with a bundle naming class, method and message.
        try {
            gpsEnabled = getLocationManager() != null && getLocationManager()
                    .isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception e) {
            e.printStackTrace();
            logger.log(E,"Exception: " +e.getMessage());
            Bundle extras = new Bundle();
            extras.putString("class","LocationSolver");
            extras.putString("method", "isGpsEnabled");
            extras.putString("error_message", e.getMessage());
            EventsManager.logException(extras,e,null);
        }

        return gpsEnabled;
    }

    public final boolean isNetworkEnabled() {
        boolean networkEnabled = false;

        // Same handling as isGpsEnabled, for the network provider.
        try {
            networkEnabled = getLocationManager() != null && getLocationManager()
                    .isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        } catch (Exception e) {
            e.printStackTrace();
            logger.log(E,"Exception: " +e.getMessage());
            Bundle extras = new Bundle();
            extras.putString("class","LocationSolver");
            extras.putString("method", "isNetworkEnabled");
            extras.putString("error_message", e.getMessage());
            EventsManager.logException(extras,e,null);
        }

        return networkEnabled;
    }


    public void start(boolean isBackground) {
        logger.log(I,"start() - isBackground: " + isBackground);
        internalStart(isBackground);
    }


    @SuppressLint("MissingPermission")
    private void internalStart(boolean isBackground) {
        logger.log(I,"internalStart()");
        Context context = this.context;
        logger.log(I,"hasLocationPermission()");
        // Background runs check only the background permission; foreground runs check
        // Permissions.LOCATION_PERMISSIONS.
        if (isBackground
                ? Permissions.hasPermissions(context, "android.permission.ACCESS_BACKGROUND_LOCATION")
                : Permissions.hasPermissions(context, Permissions.LOCATION_PERMISSIONS)) {

            // requestLocationUpdates without a Looper argument delivers on the calling thread's
            // Looper and throws if there is none, so one is prepared on threads that lack it.
            if (Looper.myLooper() == null) {
                Looper.prepare();
            }
            logger.log(D, "Stopping first to start from scratch...");
            // Clears listeners and a timer left by an earlier run so they are not still active
            // alongside this one.
            stop();
            boolean gpsIsEnabled = isGpsEnabled();
            boolean networkIsEnabled = isNetworkEnabled();

            // When neither provider is enabled, nothing is registered or scheduled and no callback
            // is made.
            if (gpsIsEnabled || networkIsEnabled) {
                if (gpsIsEnabled) {
                    // 3000 ms minimum interval and 0 m minimum distance between updates.
                    getLocationManager().requestLocationUpdates(
                            LocationManager.GPS_PROVIDER,
                            3000,
                            0,
                            gpsListener
                    );
                }

                if (networkIsEnabled) {
                    // For the network listener, the first update delivered ends the run through
                    // handleLocation.
                    getLocationManager().requestLocationUpdates(
                            LocationManager.NETWORK_PROVIDER,
                            3000,
                            0,
                            networkListener
                    );
                }
                // Falls back to the last known location if no update has arrived by then
                timer = new Timer();
                // A fresh Timer is needed because stop() above cancelled the old one, and a
                // cancelled Timer rejects new tasks; the task runs 9100 ms later on the timer's
                // own thread.
                timer.schedule(new LastLocationTask(), 9100);
            }

        } else {
            logger.log(W,"Permissions not granted.");
            if (callback!=null) {
                callback.onPermissionDenied();
            }
        }
    }

    /**
     * Can be called repeatedly or after destroy(). Each missing part is skipped.
     */
    public final void stop() {
        logger.log(I,"stop()");
        if (timer!=null)
            timer.cancel();
        if (getLocationManager() != null && gpsListener != null) {
            getLocationManager().removeUpdates(gpsListener);
        }

        if (getLocationManager() != null && networkListener != null) {
            getLocationManager().removeUpdates(networkListener);
        }
    }



    /*
        uses the newest of the last GPS and network fixes, else asks the fused provider
    */
    public class LastLocationTask extends TimerTask {


        @SuppressLint({"MissingPermission"})
        @Override
        public void run() {
            logger.log(I,"GetLastLocation() RUN");
            // Removes both listeners so no provider update competes with the fallback result.
            stop();
            Location last_gps = null;
            Location last_network = null;
            if (getLocationManager() != null) {
                if (isGpsEnabled()) {
                    last_gps = getLocationManager().getLastKnownLocation(LocationManager.GPS_PROVIDER);
                }
                if (isNetworkEnabled()) {
                    last_network = getLocationManager().getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                }
            }

            // Picks the newer fix by getTime(): a GPS fix at 5000 ms and a network fix at 8000 ms
            // picks network, and equal times also pick network.
            if (last_gps !=null && last_network != null) {
                if (last_gps.getTime() > last_network.getTime())
                    handleLocation(LocationSolver.this, last_gps);
                else
                    handleLocation(LocationSolver.this, last_network);
            }else if (last_gps != null) {
                handleLocation(LocationSolver.this, last_gps);
            } else if (last_network != null) {
                handleLocation(LocationSolver.this, last_network);
            } else if (isGpsEnabled()){
                logger.log(D,"Using fusedLocation.");
                Task<Location> locationTask = fusedClient.getLastLocation();
                OnSuccessListener lListener = new OnSuccessListener() {
                    @Override
                    public void onSuccess(Object _location) {
                        Location location = (Location) _location;
                        logger.log(I,"onSuccess()");
                        handleLocation(LocationSolver.this, location);
                    }
                };
                // Both fused listeners run on the main thread, not on the timer thread.
                locationTask.addOnSuccessListener(TaskExecutors.MAIN_THREAD, lListener);

                OnFailureListener fListener = new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        logger.log(I,"onFailure()");
                        // A failed fused lookup is reported as no location.
                        handleLocation(LocationSolver.this, null);
                    }
                };
                locationTask.addOnFailureListener(TaskExecutors.MAIN_THREAD,  fListener);

            } else {
                // No cached fix and GPS off: reports no location at once.
                handleLocation(LocationSolver.this, null);
            }
        }
    }

    /**
     * Result of a start() run. Calls can come from a provider listener, the timer thread or the
     * main thread.
     */
    public interface Callback {
        void onLocation(GeoPoint lat_long);

        /**
         * Sent for a null fix, a fix whose GeoPoint is not valid, or a failed fused lookup.
         */
        void onNoLocation();
        /**
         * Sent only when the permission check in internalStart fails.
         */
        void onPermissionDenied();
    }
}
