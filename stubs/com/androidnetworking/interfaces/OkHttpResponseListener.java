// Stand-in for the Fast Android Networking library (com.androidnetworking, 1.0.2 API), written
// for this project because the library is not served; it runs on OkHttp.
package com.androidnetworking.interfaces;

import com.androidnetworking.error.ANError;

import okhttp3.Response;

public interface OkHttpResponseListener {

    void onResponse(Response response);

    void onError(ANError anError);
}
