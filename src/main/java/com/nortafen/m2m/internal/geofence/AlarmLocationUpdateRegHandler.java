/*
 * Drives periodic location checks with one-shot exact alarms. registerForLocationUpdates sets an
 * alarm whose PendingIntent targets AlarmBroadcastReceiver, and every registration check tests
 * whether that PendingIntent exists. When the alarm fires, the receiver asks the LocationManager
 * from getInstance for a fix and passes it to doLocationUpdate for the closest-store lookup. Each
 * alarm fires once, so the loop continues only when the geofence config sets
 * alarmsOverLocationUpdate.
 */
package com.nortafen.m2m.internal.geofence;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Build;

import com.nortafen.m2m.M2MBeaconMonitor;
import com.nortafen.m2m.internal.M2MServiceUtil;
import com.nortafen.m2m.internal.data.GeofenceConfig;
import com.nortafen.m2m.internal.data.UserLocation;
import com.nortafen.m2m.internal.log.Log;

import java.util.Date;

public class AlarmLocationUpdateRegHandler implements LocationUpdateRegistrationHandler {

    public static final String logTag = "inmarket." + AlarmLocationUpdateRegHandler.class.getSimpleName();
    /**
     * Action of the alarm intent. Together with the package, target class and request code, it
     * identifies the one PendingIntent that this handler looks up and cancels.
     */
    public static final String intentAction = AlarmLocationUpdateRegHandler.class.getCanonicalName() + ".IM_LFP_ACTION";

    public Context appContext;
    public LocationManager locationManager;


    public AlarmLocationUpdateRegHandler (Context appContext, LocationManager locationManager){
        this.appContext = appContext.getApplicationContext();
        this.locationManager = locationManager;
    }

    @Override
    public void runAfterUnregister(Runnable successfullyUnregistered) {
        // Unregistering is synchronous here, so the callback runs right after both cancels, on the
        // caller's thread.
        unregisterForLocationUpdates();
        successfullyUnregistered.run();
    }

    @Override
    public boolean isRegisteredForLocationUpdates(){
        // FLAG_NO_CREATE returns the existing PendingIntent or null without creating one, so this
        // stays true after the alarm fires, until unregister cancels it.
        PendingIntent pendingIntent = getLocationRequestPendingIntent(appContext, PendingIntent.FLAG_NO_CREATE);
        Log.rangeLogger.debug(logTag, "isRegisteredForLocationUpdates() - pendingIntent = " +pendingIntent);
        return pendingIntent != null;
    }

    @Override
    public void registerForLocationUpdates() {
        PendingIntent pendingIntent = getLocationRequestPendingIntent(appContext, PendingIntent.FLAG_NO_CREATE);
        // Makes registration idempotent: while the PendingIntent exists, a second call changes
        // neither the interval nor the wake time.
        if (pendingIntent != null) {
            Log.mainLogger.debug(logTag,"registerForLocationUpdates() - loop is already scheduled");
            return;
        }

        GeofenceConfig geofenceConfig = GeofenceConfig.create(appContext);
        geofenceConfig.load();

        // The interval is reloaded from config on each new registration, and it is in seconds,
        // given the later multiplication by 1000.
        locationManager.setCurrentInterval(appContext, geofenceConfig.sleepSeconds);
        Log.rangeLogger.info(logTag,"registerForLocationUpdates() - geofence_normal_sleep: "
                +locationManager.getCurrentInterval(appContext)
        );

        pendingIntent = getLocationRequestPendingIntent(appContext, PendingIntent.FLAG_UPDATE_CURRENT);

        // Example for the wake time below: with a known user location and an interval of 300
        // seconds, startAt is now plus 300000 ms.
        AlarmManager alarmManager = (AlarmManager) appContext.getSystemService(Context.ALARM_SERVICE);

        // Wake after 5 seconds while no user location is known yet, otherwise after the current interval
        long startAt = System.currentTimeMillis() +
                (
                        locationManager.state.lastUserLocation == null ?
                                5000L
                        :
                                locationManager.getCurrentInterval(appContext) * 1000
                );

        Log.mainLogger.debug(logTag,"registerForLocationUpdates() - currentInterval is " + locationManager.getCurrentInterval(appContext)
                +", currentTime is " + new Date() + ", wakeTime is " +new Date(startAt)
        );

        // Either branch sets a single RTC_WAKEUP alarm at wall-clock time startAt, which wakes the
        // device and does not repeat.
        if (Build.VERSION.SDK_INT >= 23) {
            // Fires even while the device is idle
            alarmManager.setExactAndAllowWhileIdle(
                    AlarmManager.RTC_WAKEUP,
                    startAt,
                    pendingIntent
            );
        } else {
            alarmManager.setExact(
                    AlarmManager.RTC_WAKEUP,
                    startAt,
                    pendingIntent
            );
        }
    }

    @Override
    public void unregisterForLocationUpdates() {
        PendingIntent pendingIntent = getLocationRequestPendingIntent(appContext, PendingIntent.FLAG_NO_CREATE);
        if (pendingIntent == null) {
            Log.mainLogger.debug(logTag,"unregisterForLocationUpdates() -already unregistered for location updates");
            return;
        }
        Log.rangeLogger.debug(logTag,"unregisterForLocationUpdates() -canceling pending intent " +pendingIntent);
        AlarmManager alarmManager = (AlarmManager) appContext.getSystemService(Context.ALARM_SERVICE);
        // Both steps are needed: AlarmManager.cancel drops the alarm, and PendingIntent.cancel
        // removes the token, so later FLAG_NO_CREATE lookups return null and registration can run
        // again.
        alarmManager.cancel(pendingIntent);
        pendingIntent.cancel();
    }

    public final PendingIntent getLocationRequestPendingIntent(Context context, int mode) {
        Intent intent = new Intent(intentAction);
        intent.setPackage(context.getPackageName());
        intent.setClass(context, AlarmBroadcastReceiver.class);
        // A fixed request code, so every call, with either flag, resolves to the same
        // PendingIntent.
        int requestCode = AlarmBroadcastReceiver.class.getName().hashCode();
        PendingIntent result = PendingIntent.getBroadcast(context.getApplicationContext(), requestCode, intent, mode);
        Log.rangeLogger.debug(logTag,"getLocationRequestPendingIntent() - "
                +"Getting pending intent "
                +intentAction
                +" for sleep interval "
                +locationManager.getCurrentInterval(context)
        );
        return result;
    }

    /**
     * Receives alarm and calls our location update code.
     */
    public static class AlarmBroadcastReceiver extends BroadcastReceiver {

        public static final String logTag = "inmarket." + AlarmBroadcastReceiver.class.getSimpleName();

        @Override
        public void onReceive(Context context, Intent intent) {
            // Before the monitor has started, an alarm only starts the service and returns, with
            // no location fetch and no rescheduling.
            if (!M2MBeaconMonitor.started) {
                //start M2M service
                M2MServiceUtil.startService(context, AlarmBroadcastReceiver.class, "onReceive");
                return;
            }
            Log.mainLogger.debug(logTag, "onReceive() - received intent = " + intent);
            LocationManager locationManager =
                    LocationManager.getInstance(context);
            LocationUpdateRegistrationHandler locationUpdateRegistrationHandler = locationManager.registrationHandler;
            GeofenceConfig geofenceConfig = GeofenceConfig.create(context);
            geofenceConfig.load();

            // isAssignableFrom also accepts subclasses, and with any other handler type this alarm
            // does nothing further.
            if (AlarmLocationUpdateRegHandler.class.isAssignableFrom(locationUpdateRegistrationHandler.getClass())) {
                // Only proceed with an initial fix if the locationUpdateRegistrationHandler var is AlarmLocationUpdateHandler.
                Log.mainLogger.debug(logTag, "onReceive() - fetching an initial fix");

                AlarmLocationUpdateRegHandler s = (AlarmLocationUpdateRegHandler) locationUpdateRegistrationHandler;
                LocationManager instance = LocationManager.getInstance(s.appContext);
                instance.logMessage("AlarmBroadcastReceiver at " + new Date());
                // Timeout and accuracy come from the config loaded above, and a delivered fix goes
                // to doLocationUpdate.
                instance.getLocationUpdate(s.appContext.getApplicationContext(), geofenceConfig.desiredAccuracyTimeout, geofenceConfig.desiredAccuracy, (Location location) -> {
                    doLocationUpdate(instance, location);
                });

                // Each alarm fires once, so the loop is renewed here. Unregister must come first,
                // because register returns early while the old PendingIntent still exists.
                if (geofenceConfig.alarmsOverLocationUpdate) {
                    locationUpdateRegistrationHandler.unregisterForLocationUpdates();
                    locationUpdateRegistrationHandler.registerForLocationUpdates();
                }
            }
        }
    }

    /**
     * Wraps the Android Location in a UserLocation and hands it to the location manager's handler
     * for the closest-store lookup.
     */
    public static void doLocationUpdate(LocationManager locationManager, Location location) {
        Log.mainLogger.debug(logTag, "doLocationUpdate() - AlarmBroadcastReceiver has location " + location);
        locationManager.locationUpdatedHandler.getClosestStoreLocation(new UserLocation(location));
    }
}
