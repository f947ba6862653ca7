package app.cleanup;

import java.util.Iterator;

import app.core.AppConstants;
import net.galletro.NetworkClient;
import com.androidnetworking.common.ANRequest;

public class CacheCleanerImpl implements CacheCleaner, AppConstants {

    public CacheCleanerImpl(final CleanupController controller) {
    }

    @Override
    public void clear() {
        NetworkClient instance = NetworkClient.getInstance();
        // This walks the client's own request collection, removing through the iterator so the
        // loop's removals are allowed.
        final Iterable<ANRequest> pendingRequests = instance.requests;
        try {
            for (Iterator<ANRequest> iterator = pendingRequests.iterator(); iterator.hasNext(); ) {
                ANRequest pendingRequest = iterator.next();
                pendingRequest.cancel(false);
                // Only requests that actually became cancelled are finished and removed; the
                // others stay.
                if (pendingRequest.cancelled) {
                    pendingRequest.finish();
                    iterator.remove();
                }
            }
        } catch (Exception e) {
            // An exception ends the loop, so the requests after it stay pending.
            e.printStackTrace();
        }
    }
}
