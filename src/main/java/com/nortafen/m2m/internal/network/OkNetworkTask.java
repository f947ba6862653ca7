/*
 * Sends one HTTP request per task on a worker thread, parses the JSON reply and reports the
 * outcome to listeners on the Android main thread. Subclasses supply the path, host and body, and
 * run() drives the steps: build the URL, body and device headers, call the beforeRequest
 * interceptors, execute on the shared OkHttpClient, then processResponse(). processResponse()
 * hands 2xx JSON to handleResponse(), which checks the status block, stores actions and fields in
 * the shared State, runs the action handlers and then calls handleData(). The static client and
 * interceptor list are shared by every task, so changes to either affect all later requests.
 */
package com.nortafen.m2m.internal.network;

import android.os.Handler;
import android.os.Looper;

import com.nortafen.m2m.internal.M2MServiceUtil;
import com.nortafen.m2m.internal.State;
import com.nortafen.m2m.internal.actions.ActionHandler;
import com.nortafen.m2m.internal.actions.ActionHandlerContext;
import com.nortafen.m2m.internal.actions.ActionHandlerFactoryException;
import com.nortafen.m2m.internal.data.DecisionData;
import com.nortafen.m2m.internal.data.M2MError;
import com.nortafen.m2m.internal.log.Log;
import com.nortafen.m2m.internal.util.ExecutorUtil;
import com.nortafen.m2m.internal.util.M2MException;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import okhttp3.ConnectionSpec;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;

// Network Calls
abstract public class OkNetworkTask implements Runnable {

    /**
     * Hooks run around every task; each call is wrapped in its own try/catch, so one that throws
     * is logged and does not stop the others or the request.
     */
    public static class RequestInterceptor {
        public void beforeRequest() {} // Before the request is executed
        public void beforeParse() {} // Before the response is handled
        public void onRequestError() {} // Request Error
        public void afterSuccess() {} // Request Success
        public void onCancel() {}
    }

    // Cannot be registered and deregistered from inside a RequestInterceptor
    public static List<RequestInterceptor> interceptors = new ArrayList<>();

    /**
     * Created lazily by the first constructor and replaced by applyUrl() whenever a task has a
     * custom url, so later tasks keep using the most recently built client.
     */
    static public OkHttpClient httpClient = null;



    static public interface SuccessListener {
        void onSuccess();
    }

    static public interface ErrorListener {
        void onError(M2MError error);
    }

    /**
     * Parsed from the reply's "status" object; handleResponse() treats any code of zero or more as
     * success.
     */
    static public class Status {
        public int code;
        public String message;
        public Status(JSONObject statusJson) {
            // A missing "result" defaults to 0, so a status block without it still counts as
            // success.
            this.code = statusJson.optInt("result", 0);
            this.message = statusJson.optString("result_message");
        }
    }

    /**
     * Stays null unless the reply had a parsable "status" object; handleResponse() uses the null
     * to report the -99 "No Status Block" error.
     */
    public Status status = null;

    /**
     * Both set by processResponse() for 2xx replies only; notifySuccess() reads responseJson when
     * checkEngagement is set.
     */
    public String responseBody;
    public JSONObject responseJson;


    abstract public String getPath();
    abstract public String getHost(); // If null will default to the API host

    public String url = null; // Used over getPath() & getHost() if set
    public String host = null;

    public boolean checkEngagement = false;
    /**
     * Set to false once any 2xx reply arrives, and set by handleException() from its canRetry
     * argument; the -2002 re-initialise path sets it back to true before running the task again.
     */
    public boolean retryable = true;
    public boolean sniffAndTell = false;

    /**
     * Counts the re-runs after a -2002 error; after three of them handleResponse() stops
     * re-initialising and reports the error instead.
     */
    public int retryCount = 0;


    // Should never need to modify these
    public static final MediaType jsonMediaType = MediaType.parse("application/json; charset=utf-8");
    public static final MediaType formMediaType = MediaType.parse("application/x-www-form-urlencoded");

    public SuccessListener successListener; // method to run if successful. This will be called on the main thread
    public ErrorListener errorListener; // method to run if error. This will be called on the main thread

    public abstract Request.Builder addBody(Request.Builder requestBuilder);

    /**
     * The shared client is built at most once, under the class lock so tasks constructed
     * concurrently cannot both build it; it accepts only the modern TLS connection spec.
     */
    public OkNetworkTask() {
        synchronized (OkNetworkTask.class) {
            if (httpClient == null) {
                OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
                clientBuilder.connectionSpecs(Collections.singletonList(new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS).build()));
                httpClient = clientBuilder.build();
            }
        }
    }

    // Default Implement overide for aditional actions
    public void handleData(final JSONObject data) throws JSONException {
        // This only gets called when there was not an error
    }

    /**
     * Returns true only when a "status" object exists and its result code is zero or more. On
     * success it logs, scans data.actions, runs the action handlers and calls handleData(). On
     * failure it reports an M2MError, re-initialises and re-runs the task for -2002, or throws
     * M2MException for -3001 and -3002. A false return makes processResponse() skip
     * notifySuccess() and the afterSuccess hooks.
     */
    public final boolean handleResponse(final JSONObject json) throws JSONException, M2MException {
        boolean successful = false;
        if (json.has("status")) {
            try {
                JSONObject statusJson = json.getJSONObject("status");
                status = new Status(statusJson);
                // Example: {"status":{"result":-1}} sets status but leaves successful false, so
                // the error branch below reports code -1.
                if (status.code >= 0) {
                    successful = true;
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }

        if (successful) {
            String msg = "";
            // The simple class name is compared case-insensitively against the known task classes
            // only to pick a log line; other subclasses get none.
            final String className = this.getClass().getSimpleName();
            if (className.equalsIgnoreCase(AdvertiserDecisionNetTask.class.getSimpleName())) {
                msg = "Successful Decision";
            } else if (className.equalsIgnoreCase(CheckInNetTask.class.getSimpleName())) {
                msg = "Successful Checkin Request";
            } else if (className.equalsIgnoreCase(GetLocationsNetTask.class.getSimpleName())) {
                msg = "Successful Locations Request";
            } else if (className.equalsIgnoreCase(GetCheckInLocationNetTask.class.getSimpleName())) {
                msg = "Successful Checkin Locations Request";
            } else if (className.equalsIgnoreCase(IBeaconNotifyNetTask.class.getSimpleName())) {
                msg = "Successful Beacon Notify";
            } else if (className.equalsIgnoreCase(IBeaconNotifyExitNetTask.class.getSimpleName())) {
                msg = "Successful Beacon Exit";
            } else if (className.equalsIgnoreCase(LocationNotifyNetTask.class.getSimpleName())) {
                msg = "Successful Location Notify";
            }

            // msg stays empty when no class matched, so nothing is logged then.
            if (msg.length() > 1) {
                Log.events.info("vendor.M2M", msg);
            }

            JSONObject dataJson = json.optJSONObject("data");
            JSONArray actionsArray = null;
            if (dataJson != null) {
                if (dataJson.has("actions")) {
                    actionsArray = dataJson.optJSONArray("actions");

                    if (actionsArray != null) {
                        Log.network.verbose("vendor.M2M-Network", "Check for complete action payload");
                        // Each element that is an object is checked for its "type"; non-object
                        // elements are skipped here, but the fields step below still runs for
                        // them.
                        for (int actionNum = 0; actionNum < actionsArray.length(); ++actionNum) {
                            if (actionsArray.optJSONObject(actionNum) != null) {
                                try {
                                    if ("queue_interstitial".equalsIgnoreCase(actionsArray
                                            .optJSONObject(actionNum)
                                            .optString("type"))) {
                                        Log.network.verbose("vendor.M2M-Network", "Seting complete action payload, " + json.toString());
                                        // The whole response, not just this action, is stored as
                                        // text so it can be replayed later.
                                        State.getInstance().getDecisionData().setCompleteActionPayload(json.toString());
                                    } else if (actionsArray.optJSONObject(actionNum)
                                            .optString("type")
                                            .equalsIgnoreCase("sniff-and-tell")) {
                                        // Marks this task and raises the shared beaconSleepLevel
                                        // to 1, which PostNetworkTask sends as range_num on wild
                                        // beacon notifications.
                                        sniffAndTell = true;
                                        State.getInstance().beaconSleepLevel = 1;
                                    }
                                } catch (JSONException e) {
                                    Log.general.warn("vendor.M2M-Network", "JSONException");
                                }
                            }
                            // Runs once per array element, so the replacement fields are set to
                            // data.fields, or cleared to null when it is absent or not an object,
                            // even for an empty-typed action.
                            try {
                                DecisionData decisionData = State.getInstance().getDecisionData();
                                if (dataJson.has("fields")) {
                                    JSONObject fieldsJson = dataJson.optJSONObject("fields");
                                    if (fieldsJson != null) {
                                        decisionData.setActionHandlerReplacementFields2(fieldsJson);
                                    } else {
                                        decisionData.setActionHandlerReplacementFields2(null);
                                    }
                                } else {
                                    decisionData.setActionHandlerReplacementFields2(null);
                                }
                            } catch (JSONException e) {
                                Log.general.warn("vendor.M2M-Network", "JSONException");
                            }

                        }
                    }
                }
            }

            if (actionsArray != null) {
                {
                    String logMsg = "handle actions array: " + actionsArray.toString();
                    Log.general.debug("vendor.M2M", logMsg);
                }

                try {
                    // The factory builds handlers from the raw array; a factory failure is logged
                    // and skips every action, but handleData() still runs afterwards.
                    List<ActionHandler> actions = ActionHandler.Type.factory(actionsArray);
                    final ActionHandlerContext actionHandlerContext = new ActionHandlerContext();
                    actionHandlerContext.androidContext = State.getInstance().appContext;
                    try {
                        ExecutorUtil.executeActionHandlers2(actionHandlerContext, actions);
                    }
                    catch (InterruptedException e) {
                        Log.general.logException("vendor.M2M-Network", "InterruptedException waiting for ActionHandler\'s from /advertiser/decision to finish (1)", e);
                    }
                }
                catch (ActionHandlerFactoryException factoryException) {
                    Log.general.logException("vendor.M2M-Network", "Exception:", factoryException);
                }
            }

            // getJSONObject throws JSONException when "data" is missing or not an object;
            // processResponse() catches that and reports -101 "improper JSON" even though the
            // status said success.
            handleData(json.getJSONObject("data"));
        }
        else {
            // Falls back to "Unknown Server Error" when the status has no message; the status code
            // becomes the error code unless the "error" block overrides it.
            if (status != null) {
                String msg = status.message;
                if (msg == null) {
                    msg = "Unknown Server Error";
                }

                M2MError m2mError = new M2MError(status.code, msg);
                if (json.has("error")) {
                	JSONObject errorJson = json.getJSONObject("error");
                    int errorCode = errorJson.optInt("code", -100);
                    // A -2002 from any task except the publisher init task triggers
                    // re-initialisation; once retryCount reaches 3 the branch falls through and
                    // notifyError() reports the status error.
                    if (errorCode == -2002 && (!PublisherInitNetTask.class.isAssignableFrom(this.getClass()))) {
                        if (retryCount < 3) {
                            final M2MError originalError = m2mError;
                            // Re-initialise, then run this task again; report the original error if that fails
                            M2MServiceUtil.reinitialize(
                                    State.getInstance().appContext, () -> {
                                        retryCount += 1;
                                        retryable = true;
                                        ExecutorUtil.executeNetworkTask(OkNetworkTask.this);
                                    },
                                    initError -> notifyError(originalError)
                            );
                            // Returns without notifying: the re-run task reports its own outcome
                            // later, and the original error is reported only if re-initialising
                            // fails.
                            return successful;
                        }
                    } else if (errorCode == -3002 || errorCode == -3001) {
                        // -3001 and -3002 throw rather than notify, so no error listener or
                        // onRequestError hook runs; run() rethrows the message on the main thread.
                        Object message = errorJson.opt("message");
                        String stringMsg = (null != message ? message.toString() : "Invalid App UUID");
                        throw new M2MException(stringMsg, errorCode);
                    } else if (errorJson.has("message")) {
                        Object message = errorJson.opt("message");
                        String stringMsg = (null != message ? message.toString() : msg);
                        m2mError = new M2MError(errorCode, stringMsg);
                    }
                }
                notifyError(m2mError);
            }
            else {
                // A reply without a usable status block, including one whose "status" was not an
                // object, is reported as -99.
                notifyError(new M2MError(-99, "No Status Block in the Response"));
                Log.general.error("vendor.M2M-Network", "Missing Staus Block");
            }
        }

        return successful;
    }

    /**
     * Both headers come from the shared State; a null value is logged and the header omitted
     * rather than sent empty.
     */
    public final void addDeviceHeaders(Request.Builder requestBuilder) {
        if (State.getInstance().getDeviceUuid() != null) {
            requestBuilder.addHeader("M2M_UUID", State.getInstance().getDeviceUuid());
        } else {
            String msg = this.getClass().getSimpleName() + ":DeviceUUID is Null";
            Log.general.warn("vendor.M2M-Network", msg);
        }
        if (State.getInstance().getDeviceUuidSource() != null) {
            requestBuilder.addHeader("M2M_UUID_SRC", State.getInstance().getDeviceUuidSource());
        } else {
            String msg = this.getClass().getSimpleName() + ":DeviceUUIDSource is Null";
            Log.network.warn("vendor.M2M-Network", msg);
        }

    }

    /**
     * Without a custom url the fixed API base is joined with getPath(), so getPath() must start
     * with "/".
     */
    public final void applyUrl(Request.Builder requestBuilder) {
        String targetUrl = null;

        // getHost() is not used for the URL on this path.
        if (url == null) {
            targetUrl = "https://m2m-api.vendor.example" + getPath();

            requestBuilder.url(targetUrl);
            String msg = this.getClass().getSimpleName() + ":Request: " + targetUrl;
            Log.network.verbose("vendor.M2M-Network", msg);
        } else {
            String msg = this.getClass().getSimpleName() + ":Request: " + url;
            Log.network.verbose("vendor.M2M-Network", msg);
            requestBuilder.url(url);

            // A custom URL gets its own client, allowing cleartext for plain http
            OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
            if (url.startsWith("https")) {
                clientBuilder.connectionSpecs(Collections.singletonList(new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS).build()));
            } else {
                clientBuilder.connectionSpecs(Collections.singletonList(new ConnectionSpec.Builder(ConnectionSpec.CLEARTEXT).build()));
            }
            // Overwrites the static client, so any task run after this one, including ones with no
            // custom url, uses the client built here.
            httpClient = clientBuilder.build();
        }
    }

    /**
     * Any 2xx reply is read in full as text and parsed; non-2xx replies are closed and reported as
     * -100 with the HTTP code in the message.
     */
    public final void processResponse(Response response) throws  IOException, M2MException {
        if (response.isSuccessful()) {
            // Once the server has answered with 2xx, the request is not to be retried, even if the
            // body later fails to parse.
            retryable = false;

            Log.network.info("vendor.M2M-Network", this.getClass().getSimpleName() + ":Request successful");

            // The body can be read only once, so it is kept in responseBody for later use and
            // logging.
            responseBody = response.body().string();
            response.body().close();

            Log.network.info("vendor.M2M-Network", this.getClass().getSimpleName() + ":Response body: " + responseBody);

            try {
                responseJson = new JSONObject(responseBody);
                Log.network.info("vendor.M2M-Network", this.getClass().getSimpleName() + ":Successfully parsed JSON");

                synchronized (interceptors) {
                    for (RequestInterceptor interceptor : interceptors) {
                        try {
                            interceptor.beforeParse();
                        } catch (Exception e) {
                            Log.network.logException("vendor.M2M-Network", "Exception", e);
                        }
                    }
                }

                // notifySuccess() runs before the afterSuccess hooks, and neither runs when
                // handleResponse() has already reported an error.
                if (handleResponse(responseJson)) {
                    notifySuccess();

                    synchronized (interceptors) {
                        for (RequestInterceptor interceptor : interceptors) {
                            try {
                                interceptor.afterSuccess();
                            } catch (Exception e) {
                                Log.network.logException("vendor.M2M-Network", "Exception", e);
                            }
                        }
                    }
                }
            } catch (JSONException e) {

                Log.network.error("vendor.M2M-Network", this.getClass().getSimpleName() + ":JsonParseError:" + e.getMessage());

                String msg = "NetworkError(" + this.getClass().getSimpleName() + ") Error Parsing Json\n" + e.getMessage();
                Log.network.error("vendor.M2M-Network", this.getClass().getSimpleName() + ":" + msg);
                Log.network.error("vendor.M2M-Network", this.getClass().getSimpleName() + ":" + responseBody);

                e.printStackTrace();
                // Reached both for unparsable text and for a JSONException thrown inside
                // handleResponse(), such as a success reply without "data".
                notifyError(new M2MError(-101,"M2M Server has responded with improper JSON"));
            }
        } else {

            Log.network.info("vendor.M2M-Network", this.getClass().getSimpleName() + ":Request failed with OkHttp Code :" + response.code());
            response.close();

            notifyError(new M2MError(-100, "Unknown Server Error status code " + response.code()));
        }

    }

    /**
     * Hooks run on the calling worker thread, while the listener is posted to the main looper, so
     * it runs after this method returns.
     */
    public void notifyError(M2MError error) {

        synchronized (interceptors) {
            for (RequestInterceptor interceptor : interceptors) {
                try {
                    interceptor.onRequestError();
                } catch (Exception e) {
                    Log.network.logException("vendor.M2M-Network", "Exception", e);
                }
            }
        }

        if (errorListener != null) {
            new Handler(Looper.getMainLooper()).post(() -> errorListener.onError(error));
        }
    }

    public void notifySuccess() {
        if (successListener != null) {
            new Handler(Looper.getMainLooper()).post(() -> successListener.onSuccess());
        }

        // Only the first queue_interstitial action that has an "ads" array decides engagement.
        // Example: [{"type":"queue_interstitial","ads":[]}] gives engaged false and calls
        // engagementNotAvailable(). A reply with no such action also counts as not engaged, but a
        // reply with no actions array calls nothing.
        if (checkEngagement) {
            JSONObject dataJson = responseJson.optJSONObject("data");
            if (dataJson != null) {
                if (dataJson.has("actions")) {
                    JSONArray actions = dataJson.optJSONArray("actions");
                    if (actions != null) {
                        boolean engaged = false;
                        for (int i = 0; i < actions.length(); i++) {
                            JSONObject action = actions.optJSONObject(i);

                            if (action != null) {
                                String actionType = action.optString("type");
                                if (actionType != null && actionType.equalsIgnoreCase("queue_interstitial")) {
                                    JSONArray ads = action.optJSONArray("ads");
                                    if (ads != null) {
                                        engaged = (ads.length() > 0);
                                        break;
                                    }
                                }
                            }
                        }

                        if (!engaged) {
                            State.getInstance().engagementListener.engagementNotAvailable();
                        }
                    }
                }
            }
        }
    }

    /**
     * canRetry is auto-unboxed, so a null Boolean would throw here; every call in run() passes
     * false.
     */
    public final void handleException(Exception e, int exceptionCode, Boolean canRetry) {
        retryable = canRetry;

        Log.network.error("vendor.M2M-Network", this.getClass().getSimpleName() + ":NetworkException(" + e.getClass().getSimpleName() + "):" + e.getMessage());
        String msg = e.getMessage();

        // An unknown host gets a user-facing message in place of the exception text; other
        // exceptions keep their own message.
        if (e instanceof UnknownHostException) {
            msg = "Having trouble connecting to the server. Please try again later";
        }

        notifyError(new M2MError(exceptionCode, msg));
    }

    @Override
    public void run() {
        // The catch order matters: SocketTimeoutException and UnknownHostException are IOException
        // subclasses, so they must be caught first to get -110 and -10 instead of -100.
        try {
            Request.Builder requestBuilder = new Request.Builder();
            if (this instanceof GetNetworkTask) {
                // The URL is not applied here for GET tasks
            } else {
                // Records the host, defaulting to the API host when getHost() returns null;
                // applyUrl() builds the URL from the url field or getPath().
                this.host = getHost();
                if (this.host == null) {
                    this.host = "m2m-api.vendor.example";
                }

                applyUrl(requestBuilder);
            }

            addBody(requestBuilder);
            addDeviceHeaders(requestBuilder);

            Request request = requestBuilder.build();

            String msg = this.getClass().getSimpleName() + ": Request headers: " + request.headers();
            Log.network.verbose("vendor.M2M-Network", msg);

            if (request.body() != null) {
                msg = this.getClass().getSimpleName() + ": Request body.mediaType: " + request.body().contentType();
                Log.network.verbose("vendor.M2M-Network", msg);
            } else {
                msg = this.getClass().getSimpleName() + ": Request body = null";
                Log.network.verbose("vendor.M2M-Network", msg);
            }

            // The beforeRequest hooks run after the request is fully built and before it is sent,
            // holding the list lock so the list cannot change during the loop.
            synchronized (interceptors) {
                for (RequestInterceptor interceptor : interceptors) {
                    try {
                        interceptor.beforeRequest();
                    } catch (Exception e) {
                        Log.network.logException("vendor.M2M-Network", "Exception", e);
                    }
                }
            }

            Log.network.info("vendor.M2M-Network", this.getClass().getSimpleName() + ":" + request.toString());
            // Runs synchronously on the current thread, so run() must be called off the main
            // thread.
            Response response = httpClient.newCall(request).execute();

            try {
                processResponse(response);
            } catch (M2MException e) {
                // The M2MException is turned into an uncaught RuntimeException on the main thread,
                // so it reaches the app's default handler instead of any error listener.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        throw new RuntimeException(e.getMessage());
                    }
                });
            } catch (Exception e) {
                // Any other failure while processing, such as an IOException reading the body, is
                // reported as -100.
                handleException(e, -100, false);
            }
        } catch (SocketTimeoutException e) {
            handleException(e, -110, false);
        } catch (UnknownHostException e) {
            handleException(e, -10, false);
        } catch (IOException e) {
            handleException(e, -100, false);
        }
    }

}
