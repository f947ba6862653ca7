/*
 * Passes LocationSolver results on to LocationHelper: each callback logs, then forwards to the
 * helper's optional listener. A new location is first stored in the static
 * LocationHelper.myLocation and sent to the server. A permission denial never reaches the
 * listener; it makes the helper request location permission instead.
 */
package app.location;

import app.survey.model.GeoPoint;
import app.util.Logger;

public class MyLocationListener implements LocationSolver.Callback {
    public final LocationHelper solver;

    public MyLocationListener(LocationHelper locationHelper) {
        this.solver = locationHelper;
    }

    @Override
    public void onNoLocation() {
        LocationHelper.logger.log(Logger.LogLevel.W, "[LocationSolver] onLocationError()");
        LocationHelper.logger.log(Logger.LogLevel.I, "onMyLocationError()");
        // The listener is read from the helper on each callback and may be null, in which case the
        // event is only logged.
        LocationHelper.LocationListener listener = this.solver.listener;
        if (listener != null) {
            listener.onNoLocation();
        }
    }

    @Override
    public void onLocation(GeoPoint geoPoint) {
        LocationHelper.logger.log(Logger.LogLevel.D, "[LocationSolver] onLocation() " + geoPoint.toString());
        // The static myLocation is set before sendLocationToServer runs, so that hook sees the
        // new point. The listener then gets whatever myLocation holds afterwards.
        LocationHelper.myLocation = geoPoint;
        this.solver.sendLocationToServer();
        GeoPoint location = LocationHelper.myLocation;
        LocationHelper.logger.log(Logger.LogLevel.I, "onMyLocation()");
        LocationHelper.LocationListener listener = this.solver.listener;
        if (listener != null) {
            listener.onLocation(location);
        }
    }

    @Override
    public void onPermissionDenied() {
        LocationHelper.logger.log(Logger.LogLevel.W, "[LocationSolver] onLocationError()");
        this.solver.requestLocationPermission();
    }
}
