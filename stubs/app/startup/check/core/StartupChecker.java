package app.startup.check.core;

import android.content.Context;

/*
 * Stand-in for the start-up check SDK that LoginActivity starts on every launch. That SDK is not
 * in the first commit and can't be identified or had here; this keeps only what LoginActivity
 * calls. The process-wide checker holds the application context and whether a check is running.
 */
public class StartupChecker {

    public static StartupChecker instance;

    public final Context context;
    public volatile boolean running;

    public StartupChecker(Context context) {
        this.context = context.getApplicationContext();
    }
}
