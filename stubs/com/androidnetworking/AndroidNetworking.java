// Stand-in for the Fast Android Networking library (com.androidnetworking, 1.0.2 API), written
// for this project because the library is not served; it runs on OkHttp.
package com.androidnetworking;

import com.androidnetworking.internal.ANRequestQueue;

public class AndroidNetworking {

    private AndroidNetworking() {
    }

    /** Cancels the queued and running requests that carry this tag; their listeners are not called. */
    public static void cancel(Object tag) {
        ANRequestQueue.getInstance().cancelRequestWithGivenTag(tag, false);
    }
}
