/*
 * Loads geofencing and location-update settings from the "inmarket.geofencing" SharedPreferences
 * file into plain fields, with a built-in default for each missing key, and writes them back on
 * save. create attaches the Context before calling load, because both load and save need it to
 * open the file. A notification secret is generated once and persisted, so later loads return the
 * same value. hashCode folds the settings into one string, so configs with the same values hash
 * alike.
 */
package com.nortafen.m2m.internal.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.nortafen.m2m.internal.log.Log;
import com.nortafen.m2m.internal.util.LocationUtil;

import java.util.UUID;

public class GeofenceConfig
{
    public int sleepSeconds;
    public int desiredAccuracy;
    public int desiredAccuracyTimeout;
    public int topOppRange;

    public String notificationSecret;

    public int dwellTime;
    public int locationUpdatePriority;
    public int minDistanceBeforeUpdate;
    public int smallestDisplacementForLocationUpdate;
    public int locationUpdateFastestInterval;
    public boolean locationExitsEnabled;
    public int boundaryRegionRadius;
    public int geofenceExpiryInterval;
    public boolean alarmsOverLocationUpdate;
    public boolean locationRefreshAccuracyCheckEnabled;
    public int speedBoundsFlags;
    public double speedBoundsUpper;
    public double speedBoundsLower;
    public int noMovementTolerance;

    /**
     * Required by load and save; create sets it before the first load.
     */
    public Context context;

    public static synchronized GeofenceConfig create(Context context)
    {
        GeofenceConfig newGcObject = new GeofenceConfig();
        newGcObject.context = context;
        newGcObject.load();

        return newGcObject;
    }

    public synchronized void load()
    {
        SharedPreferences sharedPreferences = context.getSharedPreferences("inmarket.geofencing", Context.MODE_PRIVATE);
        sleepSeconds                            = sharedPreferences.getInt("sleepSeconds", 30);
        // The cast truncates, so the default is 30.
        desiredAccuracy                         = sharedPreferences.getInt("desiredAccuracy", (int)30.48); // 100 feet in meters
        desiredAccuracyTimeout                  = sharedPreferences.getInt("desiredAccuracyTimeout", 10);
        topOppRange                             = sharedPreferences.getInt("topOppRange", (int)LocationUtil.feetToMeters(300));
        // A new random UUID is drawn on every load that finds no stored secret; the save below
        // pins the first one.
        notificationSecret                      = sharedPreferences.getString("notificationSecret", UUID.randomUUID().toString());
        locationUpdatePriority                  = sharedPreferences.getInt("locationUpdatePriority", 102);
        minDistanceBeforeUpdate                 = sharedPreferences.getInt("minDistanceBeforeUpdate", 1000);
        smallestDisplacementForLocationUpdate   = sharedPreferences.getInt("smallestDisplacementForLocationUpdate", 0);
        locationUpdateFastestInterval           = sharedPreferences.getInt("locationUpdateFastestInterval", 0);
        locationExitsEnabled                    = sharedPreferences.getBoolean("locationExitsEnabled", false);
        boundaryRegionRadius                    = sharedPreferences.getInt("boundaryRegionRadius", 500);
        geofenceExpiryInterval                  = sharedPreferences.getInt("geofenceExpiryInterval", 3600);
        dwellTime                               = sharedPreferences.getInt("dwellTime", 0);
        locationRefreshAccuracyCheckEnabled     = sharedPreferences.getBoolean("locationRefreshAccuracyCheckEnabled", false);
        alarmsOverLocationUpdate                = sharedPreferences.getBoolean("alarmsOverLocationUpdate", true);
        speedBoundsFlags                        = sharedPreferences.getInt("speedBoundsFlags", 0);
        // Stored as float and widened to double here. save narrows it back, so any precision
        // beyond float is lost on the way through storage.
        speedBoundsUpper                        = sharedPreferences.getFloat("speedBoundsUpper", (float)LocationUtil.mphToMetersPerSec(25));
        speedBoundsLower                        = sharedPreferences.getFloat("speedBoundsLower", (float)LocationUtil.mphToMetersPerSec(5));

        noMovementTolerance                     = sharedPreferences.getInt("noMovementTolerance", 0);

        // Only a load that finds no stored secret writes back. That persists the generated secret
        // together with the values just loaded for every field save writes.
        if (!sharedPreferences.contains("notificationSecret"))
        {
            save();
        }
    }

    /**
     * desiredAccuracy and desiredAccuracyTimeout are read by load but not written here, so save
     * leaves their stored values unchanged. commit() writes synchronously.
     */
    public synchronized void save()
    {
        SharedPreferences sharedPreferences = context.getSharedPreferences("inmarket.geofencing", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("sleepSeconds", sleepSeconds);
        editor.putInt("dwellTime", dwellTime);
        editor.putInt("topOppRange", topOppRange);
        editor.putInt("locationUpdatePriority", locationUpdatePriority);
        editor.putInt("minDistanceBeforeUpdate", minDistanceBeforeUpdate);
        editor.putInt("geofenceExpiryInterval", geofenceExpiryInterval);
        editor.putString("notificationSecret", notificationSecret);
        editor.putInt("boundaryRegionRadius", boundaryRegionRadius);
        editor.putBoolean("locationExitsEnabled", locationExitsEnabled);
        editor.putInt("locationUpdateFastestInterval", locationUpdateFastestInterval);
        editor.putBoolean("locationRefreshAccuracyCheckEnabled", locationRefreshAccuracyCheckEnabled);
        editor.putBoolean("alarmsOverLocationUpdate", alarmsOverLocationUpdate);
        editor.putInt("smallestDisplacementForLocationUpdate", smallestDisplacementForLocationUpdate);
        editor.putInt("speedBoundsFlags", speedBoundsFlags);
        editor.putFloat("speedBoundsUpper", (float)speedBoundsUpper);
        editor.putFloat("speedBoundsLower", (float)speedBoundsLower);
        editor.putInt("noMovementTolerance", noMovementTolerance);
        editor.commit();
    }

    @Override public int hashCode()
    {
        // Values are joined as text with no separator, so the result depends on field order.
        // Distinct configs can still build the same string: sleepSeconds 1 with dwellTime 23, and
        // sleepSeconds 12 with dwellTime 3, give the same prefix. desiredAccuracy,
        // desiredAccuracyTimeout and context take no part.
        String hashCodeString = String.valueOf(sleepSeconds)
                + String.valueOf(dwellTime)
                + String.valueOf(topOppRange)
                + String.valueOf(locationUpdatePriority)
                + String.valueOf(minDistanceBeforeUpdate)
                + String.valueOf(smallestDisplacementForLocationUpdate)
                + String.valueOf(geofenceExpiryInterval)
                + notificationSecret
                + String.valueOf(boundaryRegionRadius)
                + String.valueOf(locationExitsEnabled)
                + String.valueOf(locationUpdateFastestInterval)
                + String.valueOf(locationRefreshAccuracyCheckEnabled)
                + String.valueOf(alarmsOverLocationUpdate)
                + String.valueOf(speedBoundsFlags)
                + String.valueOf(speedBoundsUpper)
                + String.valueOf(speedBoundsLower)
                + String.valueOf(noMovementTolerance);

        Log.mainLogger.debug(GeofenceConfig.class.getSimpleName(), "hashCodeString = " + hashCodeString);

        return hashCodeString.hashCode();
    }
}
