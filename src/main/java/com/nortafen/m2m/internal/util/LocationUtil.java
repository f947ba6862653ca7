/*
 * Static helpers. Distances come from Location.distanceBetween, in meters, as floats widened to
 * double, and stores are sorted by that distance. Speeds and lengths are converted with fixed
 * factors, and the location settings and permission level are read through system services.
 */
package com.nortafen.m2m.internal.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.nortafen.m2m.internal.data.StoreLocation;
import com.nortafen.m2m.internal.data.UserLocation;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Distances between fixes and stores, unit conversions and the device's location settings.
 */
public class LocationUtil {

    public static double distanceBetween(UserLocation a, UserLocation b) {
        float[] results = new float[1];
        // Only the first result slot is read, which holds the distance in meters; bearings would
        // need a longer array.
        Location.distanceBetween(a.latitude, a.longitude, b.latitude, b.longitude, results);
        return results[0];
    }

    public static double distanceBetweenMeters(UserLocation a, UserLocation b) {
        return distanceBetween(a, b);
    }

    public static double distanceToStore(UserLocation fix, StoreLocation store) {
        float[] results = new float[1];
        Location.distanceBetween(fix.latitude, fix.longitude, store.latitude, store.longitude, results);
        return results[0];
    }

    /** Nearest store first. */
    public static void sortStoresByDistance(ArrayList<StoreLocation> stores, UserLocation fix) {
        // Sorts the list in place and recomputes both distances on each comparison; stores at
        // equal distance keep their order, since Collections.sort is stable.
        Collections.sort(stores, (a, b) -> Double.compare(distanceToStore(fix, a), distanceToStore(fix, b)));
    }

    public static double feetToMeters(double feet) {
        return feet * 0.3048d;
    }

    public static double mphToMetersPerSec(int mph) {
        // Uses 0.44704 m/s per mph; for example, 10 mph gives 4.4704 m/s.
        return mph * 0.44704d;
    }

    public static double metersPerSecToMph(Double metersPerSecond) {
        // A null argument throws when it is unboxed.
        return metersPerSecond / 0.44704d;
    }

    public static boolean isLocationServiceEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Location counts as enabled when either the GPS or the network provider is on; a missing
        // manager counts as disabled.
        return manager != null && (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    /** "authorizedAlways", "authorizedWhenInUse" or "denied", as publisher init reports it. */
    public static String getLocationPermissionStatus(Context context) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return "denied";
        }
        // Before Android Q there is no separate background permission, so fine location alone
        // reports authorizedAlways.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && ContextCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return "authorizedWhenInUse";
        }
        return "authorizedAlways";
    }
}
