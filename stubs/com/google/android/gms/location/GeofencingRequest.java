// Stand-in for Google Play services' geofencing (play-services-location), which asks the Play
// services app to watch the fences; there is none here (Robolectric). Geofencing runs on Android's
// LocationManager: each fix of the device's GPS provider is checked against the registered fences,
// and a fence entered or left sends its PendingIntent, which GeofencingEvent reads. tools/android-res.sh
// deletes the real classes from target/classes. Only the members this project calls.
package com.google.android.gms.location;

import java.util.ArrayList;
import java.util.List;

/** The fences to add and the transition to report for a fence the device is already in. */
public class GeofencingRequest {
    public static final int INITIAL_TRIGGER_ENTER = 1;
    public static final int INITIAL_TRIGGER_EXIT = 2;
    public static final int INITIAL_TRIGGER_DWELL = 4;

    private final List<Geofence> geofences;
    private final int initialTrigger;

    private GeofencingRequest(List<Geofence> geofences, int initialTrigger) {
        this.geofences = geofences;
        this.initialTrigger = initialTrigger;
    }

    public List<Geofence> getGeofences() {
        return new ArrayList<>(geofences);
    }

    public int getInitialTrigger() {
        return initialTrigger;
    }

    public static final class Builder {
        private final List<Geofence> geofences = new ArrayList<>();
        private int initialTrigger = INITIAL_TRIGGER_ENTER | INITIAL_TRIGGER_DWELL;

        public Builder addGeofences(List<Geofence> fences) {
            geofences.addAll(fences);
            return this;
        }

        public Builder setInitialTrigger(int initialTrigger) {
            this.initialTrigger = initialTrigger;
            return this;
        }

        public GeofencingRequest build() {
            if (geofences.isEmpty()) {
                throw new IllegalArgumentException("No geofence has been added to this request.");
            }
            return new GeofencingRequest(new ArrayList<>(geofences), initialTrigger);
        }
    }
}
