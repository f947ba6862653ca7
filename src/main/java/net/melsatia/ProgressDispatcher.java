/*
 * Runnable that carries one analytics callback with byte counts and a completion flag, so the call
 * can be posted to another thread.
 */
package net.melsatia;

import com.androidnetworking.interfaces.AnalyticsListener;

public final class ProgressDispatcher implements Runnable {
    public final AnalyticsListener callback;
    public final boolean complete;
    public final long bytesDone;
    public final long bytesRemaining;
    public final long bytesTotal;

    /**
     * The values are passed to onReceived in the order done, total, remaining, complete.
     */
    public ProgressDispatcher(final AnalyticsListener callback, final long bytesDone, final long bytesTotal, final long bytesRemaining,
            final boolean complete) {
        this.callback = callback;
        this.bytesDone = bytesDone;
        this.bytesTotal = bytesTotal;
        this.bytesRemaining = bytesRemaining;
        this.complete = complete;
    }

    @Override
    public void run() {
        // A null callback makes run do nothing. Otherwise values pass through unchanged, e.g. done
        // 300, total 1000, remaining 700, complete false.
        if (callback != null) {
            callback.onReceived(bytesDone, bytesTotal, bytesRemaining, complete);
        }
    }
}
