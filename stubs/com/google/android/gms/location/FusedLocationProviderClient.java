// Stand-in for Google Play services' com.google.android.gms.location.FusedLocationProviderClient
// (play-services-location). The real one asks the Play services app for the fused position, and
// there is none here (Robolectric). This one hands on to Android's LocationManager: the fused
// last position is the newest last known fix of the device's providers. tools/android-res.sh
// deletes the real class from target/classes; the AAR's other classes stay. Only the members
// this project calls. Location updates are the device's GPS provider's, handed to the callback
// (on its looper) or sent with the PendingIntent as a LocationResult, as the fused provider does.
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FusedLocationProviderClient {

    /** The device's listeners standing for each callback or PendingIntent asking for updates. */
    private static final Map<Object, LocationListener> updates = new HashMap<>();

    private final Context context;
    private final LocationManager locationManager;

    public FusedLocationProviderClient(Context context) {
        this.context = context.getApplicationContext();
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /** The newest last known fix of the enabled providers, or null when none has one. */
    @SuppressWarnings("MissingPermission")
    public Task<Location> getLastLocation() {
        Location newest = null;
        for (String provider : locationManager.getProviders(true)) {
            Location last = locationManager.getLastKnownLocation(provider);
            if (last != null && (newest == null || last.getTime() > newest.getTime())) {
                newest = last;
            }
        }
        return Tasks.forResult(newest);
    }

    /** Each fix goes to the callback on the looper, up to the request's number of updates. */
    @SuppressWarnings("MissingPermission")
    public Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        int[] left = {request.getNumUpdates()};
        request(callback, request, location -> {
            callback.onLocationResult(LocationResult.create(Collections.singletonList(location)));
            if (--left[0] <= 0) {
                removeLocationUpdates(callback);
            }
        }, looper);
        return Tasks.forResult(null);
    }

    /** Each fix is sent with the PendingIntent, as a LocationResult. */
    @SuppressWarnings("MissingPermission")
    public Task<Void> requestLocationUpdates(LocationRequest request, PendingIntent pendingIntent) {
        request(pendingIntent, request, location -> {
            Intent fill = new Intent().putExtra("com.google.android.gms.location.EXTRA_LOCATION_RESULT",
                    LocationResult.create(Collections.singletonList(location)));
            try {
                pendingIntent.send(context, 0, fill);
            } catch (PendingIntent.CanceledException e) {
                removeLocationUpdates(pendingIntent);
            }
        }, Looper.getMainLooper());
        return Tasks.forResult(null);
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        remove(callback);
        return Tasks.forResult(null);
    }

    public Task<Void> removeLocationUpdates(PendingIntent pendingIntent) {
        remove(pendingIntent);
        return Tasks.forResult(null);
    }

    private interface Fix {
        void onFix(Location location);
    }

    @SuppressWarnings("MissingPermission")
    private void request(Object key, LocationRequest request, Fix fix, Looper looper) {
        remove(key);
        LocationListener listener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                fix.onFix(location);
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
        synchronized (updates) {
            updates.put(key, listener);
        }
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, request.getFastestInterval(),
                request.getSmallestDisplacement(), listener, looper);
    }

    private void remove(Object key) {
        LocationListener listener;
        synchronized (updates) {
            listener = updates.remove(key);
        }
        if (listener != null) {
            locationManager.removeUpdates(listener);
        }
    }
}
