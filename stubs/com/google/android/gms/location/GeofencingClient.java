// Stand-in for Google Play services' geofencing (play-services-location), which asks the Play
// services app to watch the fences; there is none here (Robolectric). Geofencing runs on Android's
// LocationManager: each fix of the device's GPS provider is checked against the registered fences,
// and a fence entered or left sends its PendingIntent, which GeofencingEvent reads. tools/android-res.sh
// deletes the real classes from target/classes. Only the members this project calls.
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class GeofencingClient {

    /** A registered fence, where it sends and whether the device is inside it. */
    private static final class Watched {
        final Geofence.Circle fence;
        final PendingIntent pendingIntent;
        Boolean inside;

        Watched(Geofence.Circle fence, PendingIntent pendingIntent) {
            this.fence = fence;
            this.pendingIntent = pendingIntent;
        }
    }

    /** The fences watched on each device (its LocationManager), and the listener watching them. */
    private static final class Device {
        final Map<String, Watched> fences = new LinkedHashMap<>();
        LocationListener listener;
    }

    private static final Map<LocationManager, Device> devices = new WeakHashMap<>();

    private final Context context;
    private final LocationManager locationManager;

    public GeofencingClient(Context context) {
        this.context = context.getApplicationContext();
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    private static Device device(LocationManager locationManager) {
        return devices.computeIfAbsent(locationManager, key -> new Device());
    }

    /** Watches the fences; one the device is in already reports the request's initial trigger. */
    @SuppressWarnings("MissingPermission")
    public Task<Void> addGeofences(GeofencingRequest request, PendingIntent pendingIntent) {
        List<Watched> added = new ArrayList<>();
        synchronized (GeofencingClient.class) {
            Device device = device(locationManager);
            for (Geofence geofence : request.getGeofences()) {
                Watched watched = new Watched((Geofence.Circle) geofence, pendingIntent);
                device.fences.put(geofence.getRequestId(), watched);
                added.add(watched);
            }
            if (device.listener == null) {
                device.listener = new LocationListener() {
                    @Override
                    public void onLocationChanged(Location location) {
                        check(location, null, 0);
                    }

                    @Override
                    public void onStatusChanged(String provider, int status, Bundle extras) {
                    }

                    @Override
                    public void onProviderEnabled(String provider) {
                    }

                    @Override
                    public void onProviderDisabled(String provider) {
                    }
                };
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, device.listener, Looper.getMainLooper());
            }
        }
        Location last = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (last != null) {
            check(last, added, request.getInitialTrigger());
        }
        return Tasks.forResult(null);
    }

    public Task<Void> removeGeofences(PendingIntent pendingIntent) {
        synchronized (GeofencingClient.class) {
            Device device = device(locationManager);
            device.fences.values().removeIf(watched -> watched.pendingIntent.equals(pendingIntent));
            if (device.fences.isEmpty() && device.listener != null) {
                locationManager.removeUpdates(device.listener);
                device.listener = null;
            }
        }
        return Tasks.forResult(null);
    }

    /**
     * Compares the fix with the fences (those just added, or all): a change from outside to inside
     * is an enter, the reverse an exit; a fence just added that the device is in reports the
     * initial trigger.
     */
    private void check(Location location, List<Watched> justAdded, int initialTrigger) {
        Map<PendingIntent, Map<Integer, List<Geofence.Circle>>> toSend = new LinkedHashMap<>();
        synchronized (GeofencingClient.class) {
            for (Watched watched : justAdded != null ? justAdded : new ArrayList<>(device(locationManager).fences.values())) {
                float[] distance = new float[1];
                Location.distanceBetween(location.getLatitude(), location.getLongitude(),
                        watched.fence.latitude, watched.fence.longitude, distance);
                boolean inside = distance[0] <= watched.fence.radius;
                int transition = 0;
                if (justAdded != null) {
                    transition = inside ? initialTrigger & Geofence.GEOFENCE_TRANSITION_ENTER : 0;
                } else if (watched.inside != null && inside != watched.inside) {
                    transition = inside ? Geofence.GEOFENCE_TRANSITION_ENTER : Geofence.GEOFENCE_TRANSITION_EXIT;
                }
                watched.inside = inside;
                if (transition != 0 && (watched.fence.transitionTypes & transition) != 0) {
                    toSend.computeIfAbsent(watched.pendingIntent, key -> new LinkedHashMap<>())
                            .computeIfAbsent(transition, key -> new ArrayList<>()).add(watched.fence);
                }
            }
        }
        for (Map.Entry<PendingIntent, Map<Integer, List<Geofence.Circle>>> send : toSend.entrySet()) {
            for (Map.Entry<Integer, List<Geofence.Circle>> transition : send.getValue().entrySet()) {
                // The fence's PendingIntent names its receiver only; the action lets the host
                // (Robolectric, which matches broadcasts by action) deliver it to that receiver.
                Intent fill = new Intent(GeofencingEvent.ACTION_GEOFENCE_TRANSITION)
                        .putExtra(GeofencingEvent.EXTRA_TRANSITION, transition.getKey())
                        .putExtra(GeofencingEvent.EXTRA_GEOFENCES, GeofencingEvent.toBundles(transition.getValue()))
                        .putExtra(GeofencingEvent.EXTRA_LOCATION, location);
                try {
                    send.getKey().send(context, 0, fill);
                } catch (PendingIntent.CanceledException e) {
                    removeGeofences(send.getKey());
                }
            }
        }
    }
}
