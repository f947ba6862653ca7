package app.startup.check.core;

import app.consumer.util.StartupCheckCallback;

/*
 * Stand-in for the start-up check SDK's task (see StartupChecker): runs on its own thread and
 * ends the check. There are no checks to run here, so nothing reaches the callback.
 */
public class StartupCheckTask implements Runnable {

    public final StartupChecker checker;
    public final StartupCheckCallback callback;

    public StartupCheckTask(StartupChecker checker, StartupCheckCallback callback) {
        this.checker = checker;
        this.callback = callback;
    }

    @Override
    public void run() {
        checker.running = false;
    }
}
