package app.cleanup;

import app.core.AppConstants;
import com.androidnetworking.internal.ANRequestQueue;

public class CacheCleanerImpl implements CacheCleaner, AppConstants {

    public CacheCleanerImpl(final CleanupController controller) {
    }

    @Override
    public void clear() {
        // Cancels every queued or running request. Only requests that actually became cancelled
        // are taken off the queue; the others stay.
        ANRequestQueue.getInstance().cancelAll(false);
    }
}
