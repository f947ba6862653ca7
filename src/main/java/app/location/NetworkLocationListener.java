/*
 * Network-provider listener for a LocationSolver run: each location update cancels the solver's
 * fallback timer and hands the fix to LocationSolver.handleLocation, which stops both providers
 * and reports to the callback. Status and provider enable or disable events are only logged.
 */
package app.location;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import static app.util.Logger.LogLevel.I;

public class NetworkLocationListener implements LocationListener {
    public final LocationSolver solver;

    public NetworkLocationListener(LocationSolver solver) {
        this.solver = solver;
    }
    @Override
    public void onLocationChanged(Location location) {
        LocationSolver.logger.log(I, "[Network] onLocationChanged() " + (location == null ? "null" : location.toString()));
        // The timer is null after destroy(). Cancelling it first keeps the last-known fallback
        // from also reporting.
        if (solver.timer != null)
            solver.timer.cancel();
        // handleLocation also calls stop(), which removes this listener, so the first network
        // update ends the run.
        LocationSolver.handleLocation(solver, location);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        // Status changes are logged only and do not restart or stop the run.
        LocationSolver.logger.log(I, "[Network] onStatusChanged() provider: " + provider + " status: " + status);
    }

    @Override
    public void onProviderEnabled(String provider) {
        LocationSolver.logger.log(I, "[Network] onProviderEnabled() provider: " + provider);
    }

    @Override
    public void onProviderDisabled(String provider) {
        LocationSolver.logger.log(I, "[Network] onProviderDisabled() provider: " + provider);
    }
}
