/*
 * Builds preconfigured Fast Android Networking request builders for endpoints keyed by ApiUrl,
 * plus a Bundle describing each request for logs and error handling. The URL and the API version
 * both come from ApiEndpoints.urlsByKey, where an entry's key holds the URL and its value holds
 * the version. A key with no entry throws NullPointerException. Each create method sends its
 * builder through configureRequest, which adds the JSON Accept header, the bearer token, the
 * version header when there is one, an HTTP client and the user agent.
 */
package app.location;

import android.os.Bundle;

import com.cyrenix.CyreNixApp;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.RequestBuilder;
import com.cyrenix.utils.BTUtils;

import app.endpoints.ApiEndpoints;
import app.util.NetworkUtils;

import java.util.HashMap;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

public class RequestHelper implements ApiEndpoints {

    public static <T extends RequestBuilder> T configureRequest(T request, ApiUrl key, boolean timeDelay) {
        HashMap<String, String> headers = new HashMap<>();

        headers.put("Accept", "application/json");
        // Only the refresh-token endpoint goes out without an Authorization header; every other
        // one carries the stored app_token.
        if (!key.equals(ApiUrl.URL_REFRESH_TOKEN)) {
            headers.put("Authorization", "Bearer " + TokenManager.getToken("app_token"));
        }

        if (hasApiVersion(key)) {
            headers.put("X-Srax-Big-Api-Version", getApiVersion(key));
        }

        request.addHeaders(headers);
        // Only createLongTimeoutRequest passes true, and that call gets a client derived from the
        // shared one with 240-second connect, read and write timeouts.
        if (timeDelay) {
            request.setOkHttpClient(NetworkUtils.createHttpClient().newBuilder()
                    .connectTimeout(240L, TimeUnit.SECONDS)
                    .readTimeout(240L, TimeUnit.SECONDS)
                    .writeTimeout(240L, TimeUnit.SECONDS)
                    .build());
        }
        else {
            request.setOkHttpClient(NetworkUtils.createHttpClient());
        }
        request.setUserAgent(NetworkUtils.getUserAgent(CyreNixApp.getInstance()));

        return request;
    }

    /**
     * The bundle records the method, class, tag, URL and version of a request, but not its token
     * or body.
     */
    public static Bundle buildBundle(ApiUrl key, String className, String tag, String requestType) {
        Bundle params = new Bundle();

        params.putString("request_type", requestType);
        params.putString("class", className);
        params.putString("method", tag);
        params.putString("endpoint", getEndpoint(key));

        if (hasApiVersion(key)) {
            params.putString("X-Srax-Big-Api-Version", getApiVersion(key));
        }

        return params;
    }

    public static String getEndpoint(ApiUrl key) {
        return Objects.requireNonNull(ApiEndpoints.urlsByKey.get(key)).key;
    }

    public static String getApiVersion(ApiUrl key) {
        return Objects.requireNonNull(ApiEndpoints.urlsByKey.get(key)).value;
    }

    // "-1" marks an endpoint without an API version header
    public static boolean hasApiVersion(ApiUrl key) {
        // Blank or "-1" gives false, and any other value, such as "2", gives true and adds the
        // header.
        return BTUtils.isNotBlank(getApiVersion(key)) && !"-1".equals(
                getApiVersion(key));
    }

    /**
     * Despite the name, this returns a DELETE builder.
     */
    public static ANRequest.DeleteRequestBuilder createBasicRequest(ApiUrl key) {
        return configureRequest(new ANRequest.DeleteRequestBuilder(getEndpoint(key)), key, false);
    }

    public static ANRequest.GetRequestBuilder createGetRequest(ApiUrl key) {
        return configureRequest(new ANRequest.GetRequestBuilder<>(getEndpoint(key)), key, false);
    }

    /**
     * Despite the name, this returns a PATCH builder.
     */
    public static ANRequest.PatchRequestBuilder createJsonRequest(ApiUrl key) {
        return configureRequest(new ANRequest.PatchRequestBuilder(getEndpoint(key)), key, false);
    }

    public static ANRequest.PostRequestBuilder createPostRequest(ApiUrl key) {
        return configureRequest(new ANRequest.PostRequestBuilder<>(getEndpoint(key)), key, false);
    }

    public static ANRequest.MultiPartBuilder createLongTimeoutRequest(ApiUrl key) {
        return (ANRequest.MultiPartBuilder) configureRequest(new ANRequest.MultiPartBuilder<>(getEndpoint(key)), key, true);
    }
}
