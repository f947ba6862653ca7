// Stand-in for the Fast Android Networking library (com.androidnetworking, 1.0.2 API), written
// for this project because the library is not served; it runs on OkHttp.
package com.androidnetworking.common;

import java.util.Map;

import okhttp3.OkHttpClient;

/** What every request builder offers, so shared settings can be applied to any of them. */
public interface RequestBuilder {

    RequestBuilder addHeaders(Map<String, String> headerMap);

    RequestBuilder setOkHttpClient(OkHttpClient okHttpClient);

    RequestBuilder setUserAgent(String userAgent);
}
