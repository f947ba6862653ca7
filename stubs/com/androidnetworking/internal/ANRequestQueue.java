// Stand-in for the Fast Android Networking library (com.androidnetworking, 1.0.2 API), written
// for this project because the library is not served; it runs on OkHttp.
package com.androidnetworking.internal;

import com.androidnetworking.common.ANRequest;

import java.util.Collections;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/** Keeps the requests that are queued or running, so they can be cancelled by tag. */
public class ANRequestQueue {

    private static final ANRequestQueue INSTANCE = new ANRequestQueue();

    private final Set<ANRequest> mCurrentRequests =
            Collections.newSetFromMap(new ConcurrentHashMap<ANRequest, Boolean>());

    public static ANRequestQueue getInstance() {
        return INSTANCE;
    }

    public ANRequest addRequest(ANRequest request) {
        mCurrentRequests.add(request);
        return request;
    }

    public void finish(ANRequest request) {
        mCurrentRequests.remove(request);
    }

    public void cancelRequestWithGivenTag(Object tag, boolean forceCancel) {
        if (tag == null) {
            return;
        }
        for (Iterator<ANRequest> iterator = mCurrentRequests.iterator(); iterator.hasNext(); ) {
            ANRequest request = iterator.next();
            if (tag.equals(request.getTag())) {
                cancel(request, iterator, forceCancel);
            }
        }
    }

    /** Cancels every current request; one already being delivered stays unless forceCancel. */
    public void cancelAll(boolean forceCancel) {
        for (Iterator<ANRequest> iterator = mCurrentRequests.iterator(); iterator.hasNext(); ) {
            cancel(iterator.next(), iterator, forceCancel);
        }
    }

    private static void cancel(ANRequest request, Iterator<ANRequest> iterator, boolean forceCancel) {
        request.cancel(forceCancel);
        if (request.isCanceled()) {
            iterator.remove();
        }
    }
}
