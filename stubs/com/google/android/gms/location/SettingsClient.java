// Stand-in for Google Play services' com.google.android.gms.location.SettingsClient
// (play-services-location). The real one asks the Play services app whether the device's
// location settings suit a request, and there is none here (Robolectric). This one asks Android's
// LocationManager: the settings suit when location and the GPS provider are on; otherwise the
// task fails with RESOLUTION_REQUIRED, whose resolution opens the device's location settings.
// tools/android-res.sh deletes the real class from target/classes. Only the members this project
// calls.
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class SettingsClient {

    private final Context context;

    public SettingsClient(Context context) {
        this.context = context;
    }

    public Task<LocationSettingsResponse> checkLocationSettings(LocationSettingsRequest request) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gps = manager.isLocationEnabled() && manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = manager.isLocationEnabled() && manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if (!gps) {
            PendingIntent settings = PendingIntent.getActivity(context, 0,
                    new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), PendingIntent.FLAG_IMMUTABLE);
            return Tasks.forException(new ResolvableApiException(new Status(
                    LocationSettingsStatusCodes.RESOLUTION_REQUIRED, "Location is off", settings)));
        }
        LocationSettingsResponse response = new LocationSettingsResponse();
        response.setResult(new LocationSettingsResult(Status.RESULT_SUCCESS,
                new LocationSettingsStates(gps, network, false, gps, network, false)));
        return Tasks.forResult(response);
    }
}
