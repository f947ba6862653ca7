// Stand-in for Google Play services' geofencing (play-services-location), which asks the Play
// services app to watch the fences; there is none here (Robolectric). Geofencing runs on Android's
// LocationManager: each fix of the device's GPS provider is checked against the registered fences,
// and a fence entered or left sends its PendingIntent, which GeofencingEvent reads. tools/android-res.sh
// deletes the real classes from target/classes. Only the members this project calls.
package com.google.android.gms.location;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/** What a fence's PendingIntent carries: the transition, the fences and the fix that triggered it. */
public class GeofencingEvent {
    static final String ACTION_GEOFENCE_TRANSITION = "com.google.android.gms.location.GEOFENCE_TRANSITION";
    static final String EXTRA_TRANSITION = "com.google.android.location.intent.extra.transition";
    static final String EXTRA_GEOFENCES = "com.google.android.location.intent.extra.geofence_list";
    static final String EXTRA_LOCATION = "com.google.android.location.intent.extra.triggering_location";
    static final String EXTRA_ERROR = "gms_error_code";

    private final int errorCode;
    private final int transition;
    private final List<Geofence> geofences;
    private final Location location;

    private GeofencingEvent(int errorCode, int transition, List<Geofence> geofences, Location location) {
        this.errorCode = errorCode;
        this.transition = transition;
        this.geofences = geofences;
        this.location = location;
    }

    /** Null for an intent that is no geofencing event. */
    public static GeofencingEvent fromIntent(Intent intent) {
        if (intent == null || !(intent.hasExtra(EXTRA_TRANSITION) || intent.hasExtra(EXTRA_ERROR))) {
            return null;
        }
        List<Geofence> geofences = new ArrayList<>();
        Parcelable[] fences = intent.getParcelableArrayExtra(EXTRA_GEOFENCES);
        for (Parcelable parcelable : fences == null ? new Parcelable[0] : fences) {
            Bundle fence = (Bundle) parcelable;
            geofences.add(new Geofence.Circle(fence.getString("id"), fence.getInt("transitions"),
                    fence.getDouble("lat"), fence.getDouble("lng"), fence.getFloat("radius")));
        }
        return new GeofencingEvent(intent.getIntExtra(EXTRA_ERROR, -1), intent.getIntExtra(EXTRA_TRANSITION, -1),
                geofences, intent.getParcelableExtra(EXTRA_LOCATION));
    }

    /** The fences as the event carries them. */
    static Bundle[] toBundles(List<Geofence.Circle> fences) {
        Bundle[] bundles = new Bundle[fences.size()];
        for (int i = 0; i < bundles.length; i++) {
            Geofence.Circle fence = fences.get(i);
            bundles[i] = new Bundle();
            bundles[i].putString("id", fence.requestId);
            bundles[i].putInt("transitions", fence.transitionTypes);
            bundles[i].putDouble("lat", fence.latitude);
            bundles[i].putDouble("lng", fence.longitude);
            bundles[i].putFloat("radius", fence.radius);
        }
        return bundles;
    }

    public boolean hasError() {
        return errorCode != -1;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getGeofenceTransition() {
        return transition;
    }

    public List<Geofence> getTriggeringGeofences() {
        return geofences;
    }

    public Location getTriggeringLocation() {
        return location;
    }
}
