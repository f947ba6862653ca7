/*
 * Passes system location-provider change broadcasts to a LocationHelper. On each providers-changed
 * intent it rechecks GPS through the helper and calls onGpsEnabled or onGpsDisabled.
 */
package app.location;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

import static app.util.Logger.LogLevel.D;

public class GpsStateReceiver extends BroadcastReceiver {
	public final LocationHelper locationHelper;

	public GpsStateReceiver(LocationHelper helper) {
		super();
		locationHelper = helper;
	}

	@Override public void onReceive(Context context, Intent intent) {
		if (intent != null && intent.getAction() != null && intent.getAction().matches(LocationManager.PROVIDERS_CHANGED_ACTION)) {
			LocationHelper.logger.log(D, "gpsStateReceiver() - gpsEnabled: " + locationHelper.isGpsEnabled());
			if (locationHelper.isGpsEnabled()) {
				// Clearing the flag here stops the helper's onResume from rechecking and reporting
				// the same change a second time.
				locationHelper.gpsEnableRequested = false;
				locationHelper.onGpsEnabled();
			}
			else locationHelper.onGpsDisabled();
		}
	}
}
