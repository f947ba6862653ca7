package app.location;

import android.app.job.JobParameters;
import android.app.job.JobService;

import app.survey.model.GeoPoint;
import app.util.Logger;

/**
 * Job 100 of UpdateLocationJobScheduler: finds the device position with a background
 * LocationSolver and posts it with ActionsManager.sendLocation. Each run ends after one answer
 * from the solver and, when a position was found, from the server.
 */
public class UpdateLocationJobService extends JobService {

    public LocationSolver solver;

    @Override
    public boolean onStartJob(final JobParameters params) {
        UpdateLocationJobScheduler.logger.log(Logger.LogLevel.I, "onStartJob()");
        solver = new LocationSolver(this, new LocationSolver.Callback() {
            @Override
            public void onLocation(GeoPoint location) {
                finishSolver();
                ActionsManager.sendLocation(location, new ActionsManager.SendLocationCallback() {
                    @Override
                    public void onError(String error) {
                        UpdateLocationJobScheduler.logger.log(Logger.LogLevel.E, "sendLocation() error: " + error);
                        jobFinished(params, false);
                    }

                    @Override
                    public void onSuccess() {
                        jobFinished(params, false);
                    }
                });
            }

            @Override
            public void onNoLocation() {
                finishSolver();
                jobFinished(params, false);
            }

            @Override
            public void onPermissionDenied() {
                finishSolver();
                jobFinished(params, false);
            }
        });
        // With no provider enabled the solver requests nothing and never calls back.
        if (!solver.isGpsEnabled() && !solver.isNetworkEnabled()) {
            finishSolver();
            return false;
        }
        solver.start(true);
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        UpdateLocationJobScheduler.logger.log(Logger.LogLevel.I, "onStopJob()");
        finishSolver();
        return false;
    }

    private void finishSolver() {
        if (solver != null) {
            solver.destroy();
            solver = null;
        }
    }
}
