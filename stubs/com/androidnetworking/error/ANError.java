// Stand-in for the Fast Android Networking library (com.androidnetworking, 1.0.2 API), written
// for this project because the library is not served; it runs on OkHttp.
package com.androidnetworking.error;

import okhttp3.Response;

/**
 * A failed request. An answer from the server outside 2xx carries its HTTP code, body and
 * Response (detail "responseFromServerError"); a failure without an answer has code 0 and the
 * cause as its message (detail "connectionError" or "parseError").
 */
public class ANError extends Exception {

    private final int errorCode;
    private final String errorBody;
    private final String errorDetail;
    private final Response response;

    /** An answer from the server that is not a success. */
    public ANError(Response response, String errorBody) {
        this.errorCode = response.code();
        this.errorBody = errorBody;
        this.errorDetail = "responseFromServerError";
        this.response = response;
    }

    /** A failure with no answer to hand over: the connection or the parsing failed. */
    public ANError(Throwable cause, String errorDetail) {
        super(cause);
        this.errorCode = 0;
        this.errorBody = null;
        this.errorDetail = errorDetail;
        this.response = null;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorBody() {
        return errorBody;
    }

    public String getErrorDetail() {
        return errorDetail;
    }

    public Response getResponse() {
        return response;
    }
}
