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
        LocationHelper.logger.log(Logger.LogLevel.WARN, "[LocationSolver] onLocationError()");
        LocationHelper.logger.log(Logger.LogLevel.INFO, "onMyLocationError()");
        LocationHelper.LocationListener listener = this.solver.listener;
        if (listener != null) {
            listener.onLocationError();
        }
    }

    @Override
    public void onLocation(GeoPoint geoPoint) {
        LocationHelper.logger.log(Logger.LogLevel.DEBUG, "[LocationSolver] onLocation() " + geoPoint.toString());
        // The static lastLocation is set before onLastLocationChanged runs, so that hook sees the
        // new point. The listener then gets whatever lastLocation holds afterwards.
        LocationHelper.lastLocation = geoPoint;
        this.solver.onLastLocationChanged();
        GeoPoint location = LocationHelper.lastLocation;
        LocationHelper.logger.log(Logger.LogLevel.INFO, "onMyLocation()");
        LocationHelper.LocationListener listener = this.solver.listener;
        // With no listener registered, the location is only stored.
        if (listener != null) {
            listener.onLocationFound(location);
        }
    }

    @Override
    public void onPermissionDenied() {
        LocationHelper.logger.log(Logger.LogLevel.WARN, "[LocationSolver] onLocationError()");
        // Denied permission triggers a new request instead of notifying the listener.
        this.solver.requestLocationPermission2();
    }
}
