/*
 * Collects the app's HTTP helpers: a connectivity check, translation of HTTP status codes and
 * networking-library errors into the short error strings callers receive, a TLS 1.2-only OkHttp
 * client factory, and a cached User-Agent string. reportErrorCode and handleError both read the
 * app's global online flag first, so an offline device always yields "ERROR_CONNECTION" before any
 * status code is looked at; otherwise they map the code and, for most codes, forward the failure
 * to EventsManager for remote logging. createHttpClient builds on createClientBuilder, and
 * getUserAgent fills the shared static userAgent once per process.
 */
package app.util;

import android.content.ContentResolver;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import com.androidnetworking.error.ANError;
import com.cyrenix.CyreNixApp;
import com.google.android.gms.security.ProviderInstaller;
import com.cyrenix.consumer.R;

import app.core.AppConstants;
import app.location.EventsManager;
import app.location.QaManager;
import org.json.JSONObject;

import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.CipherSuite;
import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;
import okhttp3.TlsVersion;

import org.json.JSONException;

public class NetworkUtils implements AppConstants {
    public final static Logger LOG = new Logger("NetworkUtils", false);

    /**
     * Null until getUserAgent first runs, then holds the cached string; code that reads this field
     * directly before that call sees null.
     */
    public static String userAgent;

    /**
     * Returns false when the connectivity service is unavailable or there is no active network; a
     * network that exists but is still connecting also counts as unavailable, since isConnected
     * must be true.
     */
    public static boolean isNetworkAvailable() {
        LOG.log(Logger.LogLevel.I, "CheckConnection()");
        ConnectivityManager connManager = (ConnectivityManager) CyreNixApp.getInstance().getSystemService(
                Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = null;
        if (connManager != null) {
            info = connManager.getActiveNetworkInfo();
        }
        return info != null && info.isConnected();
    }


    /**
     * Pure lookup with no logging: 401, 429 and 503 become fixed error keys rather than status
     * text, 0 is read as a cancelled request, and any unlisted code falls through to "Error " plus
     * the number, e.g. 418 gives "Error 418".
     */
    public static String getStatusMessage(int code){
        switch (code) {
            case 403:
                return "403 Forbidden";
            case 404:
                return  "404 Not Found";
            case 422:
                return  "422 Unprocessable Entity";
            case 429:
                return  "ERROR_TOO_MANY_ATTEMPTS";
            case 401:
                return "UNAUTHENTICATED";
            case 500:
                return "500 Server Error";
            case 502:
                return "502 Bad Gateway";
            case 503:
                return "ERROR_MAINTENANCE";
            case 504:
                return "504 Gateway Timeout";
            case 0:
                return "Request Cancelled";
            default:
                return "Error " + code;
        }
    }

    /**
     * A nonzero error code means the server sent a status, so the status table is used; code 0
     * means there was no HTTP status, and the library's own message is returned instead, or
     * "Request Cancelled" when that message is null.
     */
    public static String getErrorMessage(ANError error){
        int errorCode = error.getErrorCode();
        String errorMessage = "";
        if (errorCode != 0) {
            return getStatusMessage(errorCode);
        }
        else {
            if (error.getMessage() != null) {
                errorMessage = error.getMessage();
            } else {
                errorMessage = "Request Cancelled";
            }
            return errorMessage;
        }
    }

    /**
     * Returns a fresh builder with TLS settings but no timeouts, so callers can add their own
     * options before build().
     */
    public static OkHttpClient.Builder createClientBuilder() {
        OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();

        try {
            // Trust managers backed by the platform's default trust store
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(
                    TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            final TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();

            // Restricts handshakes to TLS 1.2 with the six listed suites; because this is the only
            // spec installed below, a server offering none of them fails the handshake, and plain
            // http URLs are rejected since no cleartext spec is present.
            ConnectionSpec connectionSpec = new ConnectionSpec.Builder(ConnectionSpec.COMPATIBLE_TLS)
                    .tlsVersions(TlsVersion.TLS_1_2)
                    .cipherSuites(
                            CipherSuite.TLS_ECDHE_RSA_WITH_AES_256_GCM_SHA384,
                            CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256,
                            CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA256,
                            CipherSuite.TLS_RSA_WITH_AES_256_GCM_SHA384,
                            CipherSuite.TLS_RSA_WITH_AES_128_GCM_SHA256,
                            CipherSuite.TLS_RSA_WITH_AES_128_CBC_SHA256)
                    .build();

            // Update the security provider before creating the TLS context
            ProviderInstaller.installIfNeeded(CyreNixApp.getInstance().getApplicationContext());
            // Requesting "TLSv1.2" ties the context to the same single version the connection spec
            // allows.
            final SSLContext sslContext = SSLContext.getInstance("TLSv1.2");
            sslContext.init(null, trustManagers, new SecureRandom());
            final javax.net.ssl.SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();

            // The cast expects the first default trust manager to be X509; OkHttp takes it
            // alongside the socket factory to validate and clean certificate chains, and a failed
            // cast is rethrown below.
            X509TrustManager trustManager = (X509TrustManager) trustManagers[0];

            okHttpClientBuilder.sslSocketFactory(sslSocketFactory, trustManager);
            // Replaces OkHttp's default spec list, so no fallback spec exists for servers that
            // reject this one.
            okHttpClientBuilder.connectionSpecs(Collections.singletonList(connectionSpec));

            return okHttpClientBuilder;
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Every call builds a new client with its own connection pool; connect, read and write each
     * time out after 30 seconds.
     */
    public static OkHttpClient createHttpClient() {
        return createClientBuilder()
                .connectTimeout(30L, TimeUnit.SECONDS)
                .readTimeout(30L, TimeUnit.SECONDS)
                .writeTimeout(30L, TimeUnit.SECONDS)
                .build();
    }

    /**
     * Builds the string only on the first call and caches it in userAgent; later calls ignore
     * their context argument and return the cached value for the life of the process. The result
     * is the app name, "/", a version, a Dalvik part from java.vm.version, the Android release,
     * the device's ANDROID_ID and a fixed build tag.
     */
    public static String getUserAgent(Context context) {
        if(userAgent == null){
            ContentResolver cr = context.getContentResolver();
            String androidId = Settings.Secure.getString(cr, Settings.Secure.ANDROID_ID);
            userAgent = context.getString(R.string.app_name)
                    + "/"+"1.3.10"+" "
                    + "Dalvik"+"/"
                    + System.getProperty("java.vm.version")+" "
                    + "Linux; U; "
                    + "Android "+ Build.VERSION.RELEASE+"; "
                    + androidId+ " Build/78";
        }
        // Logged on every call, including cache hits.
        String msg = "GetUserAgent() - "+ userAgent;
        LOG.log(Logger.LogLevel.D, msg);
        return userAgent;
    }


    /**
     * Maps a raw status code the same way as getStatusMessage but also reports most failures
     * through EventsManager; 401, 503 and 0 are returned without reporting, and 429 is reported as
     * "429 Too Many Requests" while the caller receives "ERROR_TOO_MANY_ATTEMPTS".
     */
    public static String reportErrorCode(String tag, Bundle bundle, int errorCode) {
        String msg = tag+" onError() errorCode: "+errorCode;
        LOG.log(Logger.LogLevel.I, msg);
        final String error;
        // When the global online flag is false the code is ignored and nothing is reported, e.g. a
        // 500 while offline returns "ERROR_CONNECTION".
        if (!CyreNixApp.online) {
            error = "ERROR_CONNECTION";
        } else {
            switch (errorCode) {
                case 403:
                    error = "403 Forbidden";
                    EventsManager.logErrorToSentry(error, bundle, null);
                    break;
                case 404:
                    error = "404 Not Found";
                    EventsManager.logErrorToSentry(error, bundle, null);
                    break;
                case 422:
                    error = "422 Unprocessable Entity";
                    EventsManager.logErrorToSentry(error, bundle, null);
                    break;
                case 429:
                    error = "ERROR_TOO_MANY_ATTEMPTS";
                    EventsManager.logErrorToSentry("429 Too Many Requests", bundle, null);
                    break;
                case 401:
                    error = "UNAUTHENTICATED";
                    break;
                case 500:
                    error = "500 Server Error";
                    EventsManager.logErrorToSentry(error, bundle, null);
                    break;
                case 502:
                    error = "502 Bad Gateway";
                    EventsManager.logErrorToSentry(error, bundle, null);
                    break;
                case 503:
                    error = "ERROR_MAINTENANCE";
                    break;
                case 504:
                    error = "504 Gateway Timeout";
                    EventsManager.logErrorToSentry(error, bundle, null);
                    break;
                case 0:
                    error = "Request Cancelled";
                    break;
                default:
                    error = "Error " + errorCode;
                    EventsManager.logErrorToSentry(error, bundle, null);
            }
        }
        return error;
    }

    /**
     * Full error path for a failed networking-library request: logs code, body, detail and
     * message, hands the error to QaManager, then picks the error string. Unlike reportErrorCode,
     * only 429, 401, 422 and 503 get special handling; other nonzero codes return the library's
     * message or, if it is null, the code as text, e.g. a 500 with a null message gives "500".
     */
    public static String handleError(String tag, Bundle bundle, ANError anError) {
        LOG.log(Logger.LogLevel.E,tag+" onError() - code: " + anError.getErrorCode());
        LOG.log(Logger.LogLevel.E,tag+" onError() - body: " + anError.getErrorBody());
        LOG.log(Logger.LogLevel.E,tag+" onError() - detail: " + anError.getErrorDetail());
        LOG.log(Logger.LogLevel.E,tag+" onError() - message: " + anError.getMessage());

        QaManager.logError(tag, anError);

        String error;
        if (!CyreNixApp.online) {
            error = "ERROR_CONNECTION";
        } else {
            if (anError.getErrorCode() != 0) {
                switch (anError.getErrorCode()) {
                    case 429:
                        error = "ERROR_TOO_MANY_ATTEMPTS";
                        EventsManager.logErrorToSentry("429 Too Many Requests", bundle, null);
                        break;
                    case 401:
                        error = "UNAUTHENTICATED";
                        break;
                    case 422:
                        // Reads the body as {"error":{"errors":{...}}}. Each break inside this
                        // block leaves the whole switch, so a matching well-known code skips the
                        // later checks and the logNetworkError call below. Otherwise later keys
                        // overwrite earlier results: with only a country entry whose code is "X",
                        // error is first "ERROR_PARSER_RESPONSE", then becomes "X", and the
                        // failure is logged.
                        try {
                            JSONObject errorJSON = new JSONObject(anError.getErrorBody());
                            LOG.log(Logger.LogLevel.D, tag+ " responseJSON: "+errorJSON.toString());
                            if (errorJSON.has("error")) {
                                JSONObject jsonError = errorJSON.getJSONObject("error");
                                if (jsonError.has("errors")) {
                                    JSONObject jsonErrors = jsonError.getJSONObject("errors");
                                    if (jsonErrors.has("unknown_location")) {
                                        JSONObject unknownLocation = jsonErrors.getJSONObject("unknown_location");
                                        // A missing code or message key throws JSONException here,
                                        // which sends the whole case to the catch and the result
                                        // "ERROR_PARSER_RESPONSE".
                                        String msgError = "Error " + unknownLocation.get("code").toString() + " message: " + unknownLocation.get("message").toString();
                                        LOG.log(Logger.LogLevel.E,msgError);
                                        String unknownCode = unknownLocation.get("code").toString();
                                        if (unknownCode.equals("UNKNOWN_USER_LOCATION")) {
                                            error = unknownCode;
                                            break;
                                        }
                                        // Any other code is kept but, unlike the match above,
                                        // execution continues, so a country or country_mismatched
                                        // entry can still replace it.
                                        error = unknownCode;
                                    } else {
                                        error = "ERROR_PARSER_RESPONSE";
                                    }
                                    if (jsonErrors.has("country")) {
                                        JSONObject country = jsonErrors.getJSONObject("country");
                                        String codeError = country.get("code").toString();
                                        if (codeError.equals("USER_NO_COUNTRY_SET")) {
                                            error = codeError;
                                            break;
                                        }
                                        error = codeError;
                                    }
                                    if (jsonErrors.has("country_mismatched")) {
                                        JSONObject unknownLocation = jsonErrors.getJSONObject("country_mismatched");
                                        String msgError = "Error " + unknownLocation.get("code").toString()
                                                + " message: " + unknownLocation.get("message").toString();
                                        LOG.log(Logger.LogLevel.E, msgError);
                                        String unknownCode = unknownLocation.get("code").toString();
                                        if (unknownCode.equals("USER_COUNTRY_MISMATCH")) {
                                            error = unknownCode;
                                            break;
                                        }
                                        error = unknownCode;
                                    }
                                } else {
                                    error = "ERROR_PARSER_RESPONSE";
                                }
                            } else {
                                error =  "ERROR_MISSING_RESPONSE_DATA";
                            }
                            // Reached only when no early break fired, so matched location and
                            // country codes are not reported.
                            EventsManager.logNetworkError(getErrorMessage(anError), bundle, anError);
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                            LOG.log(Logger.LogLevel.E, tag + "JSONException - " + ex.getMessage());
                            // The bundle must be non-null on this path, since the raw body is
                            // stored into it for the exception report.
                            bundle.putString("json", anError.getErrorBody());
                            EventsManager.logException(bundle, ex, anError);
                            error =  "ERROR_PARSER_RESPONSE";
                        }
                        break;
                    case 503:
                        error =  "ERROR_MAINTENANCE";
                        break;
                    default:
                        EventsManager.logNetworkError(getErrorMessage(anError), bundle, anError);
                        error = anError.getMessage() != null ? anError.getMessage() : String.valueOf(anError.getErrorCode());
                }
            } else {
                // Code 0 means no HTTP status, and the error detail must be non-null here since it
                // is compared directly. Cancellation and failures carrying a ConnectException
                // return fixed keys without reporting, while other transport failures are logged
                // and return the message or "0".
                if (anError.getErrorDetail().equals("requestCancelledError")) {
                    error =  "ERROR_REQUEST_CANCELLED";
                } else if (anError.getErrorDetail().equals("connectionError")
                        && anError.getMessage() != null && anError.getMessage().contains("ConnectException")){
                    error =  "ERROR_CONNECTION";
                } else {
                    EventsManager.logNetworkError(getErrorMessage(anError), bundle, anError);
                    error = anError.getMessage() != null ? anError.getMessage() : String.valueOf(anError.getErrorCode());
                }
            }
        }
        return error;
    }


}
