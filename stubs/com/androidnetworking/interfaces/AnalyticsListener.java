// Stand-in for the Fast Android Networking library (com.androidnetworking, 1.0.2 API), written
// for this project because the library is not served; it runs on OkHttp.
package com.androidnetworking.interfaces;

public interface AnalyticsListener {

    void onReceived(long timeTakenInMillis, long bytesSent, long bytesReceived, boolean isFromCache);
}
