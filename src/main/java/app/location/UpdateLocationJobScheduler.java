package app.location;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;

import app.util.Logger;

/**
 * Schedules and cancels the periodic location upload, job 100, run by UpdateLocationJobService.
 */
public class UpdateLocationJobScheduler {
    public static final Logger logger = new Logger("UpdateLocationJobScheduler", false);

    public static final int JOB_ID = 100;

    /** How often the position is sent: the shortest period the platform allows. */
    public static final long INTERVAL = JobInfo.getMinPeriodMillis();

    /**
     * Replaces any earlier schedule of the job. The job runs only with a network connection.
     */
    public static void scheduleUpdateLocationJob(Context context) {
        logger.log(Logger.LogLevel.I, "scheduleUpdateLocationJob()");
        JobInfo job = new JobInfo.Builder(JOB_ID, new ComponentName(context, UpdateLocationJobService.class))
                .setPeriodic(INTERVAL)
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                .build();
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (scheduler != null) {
            scheduler.schedule(job);
        }
    }

    public static void cancelJob(Context context, int jobId) {
        logger.log(Logger.LogLevel.I, "cancelJob() jobId: " + jobId);
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (scheduler != null) {
            scheduler.cancel(jobId);
        }
    }
}
