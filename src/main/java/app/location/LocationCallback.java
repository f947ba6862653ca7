/*
 * Receives location-provider callbacks for a LocationSolver. Status changes and provider enable or
 * disable events are only logged. A location fix, which may be null, cancels the owner's timer and
 * is passed to LocationSolver.handleLocation along with the owner.
 */
package app.location;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import app.util.Logger;

public class LocationCallback implements LocationListener {

    public final LocationSolver owner;

    public LocationCallback(LocationSolver solver) {
        this.owner = solver;
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        LocationSolver.logger.log(Logger.LogLevel.I, "[Location] onStatusChanged() provider: " + provider + " status: " + status);
    }

    @Override
    public void onProviderEnabled(String provider) {
        LocationSolver.logger.log(Logger.LogLevel.I, "[Location] onProviderEnabled() provider: " + provider);
    }

    @Override
    public void onProviderDisabled(String provider) {
        LocationSolver.logger.log(Logger.LogLevel.I, "[Location] onProviderDisabled() provider: " + provider);
    }

    @Override
    public void onLocationChanged(Location location) {
        StringBuilder message = new StringBuilder("[Location] onLocationChanged() ");
        // A null fix is logged as "null" rather than dereferenced, and it is still passed on
        // below.
        message.append(location == null ? "null" : location.toString());
        LocationSolver.logger.log(Logger.LogLevel.I, message.toString());
        // The timer is only cancelled when the owner has one set, and always before handleLocation
        // runs.
        if (this.owner.timer != null) {
            this.owner.timer.cancel();
        }
        LocationSolver.handleLocation(this.owner, location);
    }
}
