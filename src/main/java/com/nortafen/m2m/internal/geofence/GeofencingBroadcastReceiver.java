/*
 * Handles a geofencing broadcast once the monitor has started. It injects the analytics and the
 * A/B test provider, decodes the GeofencingEvent and walks each triggering fence. Each fence is
 * logged as a device entry or exit. On exit, the batch boundary fence clears all geofences, with a
 * fetch of locations around the triggering position as the follow-up. Any other fence starts a
 * notify task, or a notify-exit task on exit, on the network executor.
 */
package com.nortafen.m2m.internal.geofence;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;
import com.nortafen.m2m.M2MBeaconMonitor;
import com.nortafen.m2m.internal.M2MServiceUtil;
import com.nortafen.m2m.internal.analytics.AnalyticsManager;
import com.nortafen.m2m.internal.analytics.abTests.tests.AbTestLocationNotifyNetTask;
import com.nortafen.m2m.internal.data.UserLocation;
import com.nortafen.m2m.internal.di.ComponentManager;
import com.nortafen.m2m.internal.log.Log;
import com.nortafen.m2m.internal.network.LocationNotifyExitNetTask;
import com.nortafen.m2m.internal.network.LocationNotifyNetTask;
import com.nortafen.m2m.internal.util.ExecutorUtil;

import javax.inject.Provider;

/**
 * Receives the geofence transitions of the fences LocationManager registered: entering (or
 * dwelling in) a store's fence notifies the server (/location/notify), leaving it does too when
 * exits are on (/location/notify-exit); leaving the batch's boundary fence fetches the stores
 * around the new position.
 */
public class GeofencingBroadcastReceiver extends BroadcastReceiver {

    public static final String TAG = "inmarket." + GeofencingBroadcastReceiver.class.getSimpleName();

    public AnalyticsManager analyticsManager;
    public Provider<AbTestLocationNotifyNetTask> abTestLocationNotifyNetTask;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!M2MBeaconMonitor.started) {
            M2MServiceUtil.handleNotStarted(context, GeofencingBroadcastReceiver.class, "onReceive");
            return;
        }
        ComponentManager.instance.getAppComponent(context).inject(this);
        // A null event or an event with an error stops processing; the error code is logged only
        // when an event exists.
        GeofencingEvent event = GeofencingEvent.fromIntent(intent);
        if (event == null || event.hasError()) {
            Log.location.error(TAG, "onReceive() - geofencing error " + (event == null ? "" : event.getErrorCode()));
            return;
        }
        int transition = event.getGeofenceTransition();
        Location triggeringLocation = event.getTriggeringLocation();
        // Without a triggering location, the tasks carry a null location and a boundary exit is
        // ignored.
        UserLocation where = triggeringLocation != null ? new UserLocation(triggeringLocation) : null;
        // Registers the A/B test's events before they are reported
        abTestLocationNotifyNetTask.get();
        for (Geofence geofence : event.getTriggeringGeofences()) {
            String requestId = geofence.getRequestId();
            // Any transition other than exit, such as enter or dwell, is logged as an entry.
            M2MServiceUtil.sendDeviceLogEntry(context, transition == Geofence.GEOFENCE_TRANSITION_EXIT ? "geo-region-exit" : "geo-region-entry", requestId, 0);
            // The boundary's request id is a fixed string and is skipped with continue, so it
            // never becomes a store notify.
            if ("m2m-locations-batch-boundary".equals(requestId)) {
                if (transition == Geofence.GEOFENCE_TRANSITION_EXIT && where != null) {
                    LocationManager manager = LocationManager.getInstance(context);
                    // The fetch is passed as the callback of removeAllGeofences2 rather than
                    // called here, so its timing follows that removal.
                    manager.removeAllGeofences2(() -> manager.fetchLocations(context, where));
                }
                continue;
            }
            // LocationNotifyExitNetTask is a subclass of LocationNotifyNetTask, so the fields set
            // below apply to both kinds of task.
            LocationNotifyNetTask task = transition == Geofence.GEOFENCE_TRANSITION_EXIT
                    ? new LocationNotifyExitNetTask() : new LocationNotifyNetTask();
            task.locationId = requestId;
            task.geofence = true;
            task.location = where;
            // Only entry-side tasks report analytics: one event when the task is queued and
            // another from its success listener.
            if (!(task instanceof LocationNotifyExitNetTask)) {
                analyticsManager.analytics.reportEvent("on_location_notify_net_task");
                task.successListener = () -> analyticsManager.analytics.reportEvent("on_location_notify_net_task_success");
            }
            ExecutorUtil.executeNetworkTask(task);
        }
    }
}
