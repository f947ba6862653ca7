package app.consumer.util;

import app.util.ContextRef;

/*
 * Stand-in for the start-up check SDK's callback (see app.startup.check.core.StartupChecker): it
 * holds the weak reference to the screen that started the check.
 */
public class StartupCheckCallback {

    public final ContextRef contextRef;

    public StartupCheckCallback(ContextRef contextRef) {
        this.contextRef = contextRef;
    }
}
