package app.location;

import android.os.Bundle;

import com.cyrenix.CyreNixApp;
import com.cyrenix.utils.BTUtils;

import app.endpoints.ApiEndpoints;
import app.util.NetworkUtils;

import java.util.HashMap;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

public class RequestHelper implements ApiEndpoints {

    /**
     * Applies the shared headers, HTTP client and user agent to any request and returns the same
     * instance. When timeDelay is set, connect, read and write timeouts are 240 seconds each.
     */
    public static <T extends g.d.b.h_2> T configureRequest(T request, ApiUrl key, boolean timeDelay) {
        HashMap<String, String> headers = new HashMap<>();

        headers.put("Accept", "application/json");
        // The token refresh endpoint is the only one sent without a bearer token.
        if (!key.equals(ApiUrl.URL_REFRESH_TOKEN)) {
            headers.put("Authorization", "Bearer " + TokenManager.getToken("app_token"));
        }

        if (hasApiVersion(key)) {
            headers.put("X-Srax-Big-Api-Version", getApiVersion(key));
        }

        request.c(headers);
        if (timeDelay) {
            // newBuilder keeps the shared client's settings and changes only the three timeouts.
            request.b(NetworkUtils.createHttpClient().newBuilder()
                    .connectTimeout(240L, TimeUnit.SECONDS)
                    .readTimeout(240L, TimeUnit.SECONDS)
                    .writeTimeout(240L, TimeUnit.SECONDS)
                    .build());
        }
        else {
            request.b(NetworkUtils.createHttpClient());
        }
        request.a(NetworkUtils.getUserAgent(CyreNixApp.getInstance()));

        return request;
    }

    /**
     * Describes the request for error reporting: type, caller class, method tag, endpoint, and the
     * API version when one applies.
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
        // requireNonNull throws NullPointerException when the key has no entry in urlsByKey.
        return Objects.requireNonNull(ApiEndpoints.urlsByKey.get(key)).url;
    }

    public static String getApiVersion(ApiUrl key) {
        return Objects.requireNonNull(ApiEndpoints.urlsByKey.get(key)).apiVersion;
    }

    // "-1" marks an endpoint without an API version header
    public static boolean hasApiVersion(ApiUrl key) {
        // A blank version also counts as none, so neither the header nor the bundle entry is
        // added.
        return BTUtils.isNotBlank(getApiVersion(key)) && !"-1".equals(
                getApiVersion(key));
    }

    public static g.d.b.b.g_2 createBasicRequest(ApiUrl key) {
        return configureRequest(new g.d.b.b.g_2(getEndpoint(key)), key, false);
    }

    public static g.d.b.b.h_2 createGetRequest(ApiUrl key) {
        return configureRequest(new g.d.b.b.h_2<>(getEndpoint(key)), key, false);
    }

    public static g.d.b.b.j_2 createJsonRequest(ApiUrl key) {
        return configureRequest(new g.d.b.b.j_2(getEndpoint(key)), key, false);
    }

    public static g.d.b.b.k_2 createPostRequest(ApiUrl key) {
        return configureRequest(new g.d.b.b.k_2<>(getEndpoint(key)), key, false);
    }

    /**
     * This is the only builder that passes timeDelay as true.
     */
    public static g.d.b.b.i_2 createLongTimeoutRequest(ApiUrl key) {
        return (g.d.b.b.i_2) configureRequest(new g.d.b.b.i_2<>(getEndpoint(key)), key, true);
    }
}
