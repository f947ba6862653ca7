/*
 * Receives the outcome of a sign-up HTTP request and reports it through the nested callback
 * carried by a SessionManager.SignUpTask. onError covers transport failures. onResponse reads the
 * body once, parses it as JSON and branches on the status code: 200 stores the new user id, 401
 * may refresh the nonce and start a new sign-up, 403 yields a title and message, 422 maps field
 * validation codes to failure strings, and other codes go to NetworkUtils.reportErrorCode. A JSON
 * parse or lookup failure inside that branching ends in an ERROR_PARSER_RESPONSE failure.
 */
package app.location;

import android.os.Bundle;

import com.androidnetworking.error.ANError;
import com.cyrenix.CyreNixApp;
import com.cyrenix.consumer.R;
import com.cyrenix.managers.SessionManager;
import com.cyrenix.network.models.User;
import com.cyrenix.utils.BTUtils;

import com.androidnetworking.interfaces.OkHttpResponseListener;
import app.util.Logger;
import app.util.NetworkUtils;

import java.io.IOException;
import java.util.Objects;

import okhttp3.Response;

import org.json.JSONException;

import org.json.JSONObject;

/**
 * Network callback for sign-up. Every outcome ends in one call on the task's callback, except a
 * 401 without an "error" object, which returns silently.
 */
public class SignUpTask implements OkHttpResponseListener {

    /**
     * Request context handed to the NetworkUtils helpers and EventsManager error logging; the
     * parse-failure path also adds a "json" entry to it.
     */
    public final Bundle args;
    /**
     * Carries the original sign-up inputs, reused unchanged for the nonce retry, and the nested
     * callback that receives onComplete, onFailure or onMessageReceived.
     */
    public final SessionManager.SignUpTask callback;

    /**
     * Stores both references as given; neither is checked for null, so a null callback only fails
     * when a result is delivered.
     */
    public SignUpTask(SessionManager.SignUpTask callback, Bundle args) {
        this.callback = callback;
        this.args = args;
    }

    @Override
    public void onError(ANError anError) {
        // Transport-level failures land here instead of onResponse; NetworkUtils.handleError
        // builds a failure text from the tag, the request args and the error, and that text goes
        // straight to onFailure.
        callback.callback.onFailure(NetworkUtils.handleError("[SignUpTask] ", args, anError));
    }

    @Override
    public void onResponse(Response response) {
        // Status, success flag and message are logged before the body is touched, so they are
        // recorded even if reading or parsing the body fails.
        SessionManager.logger.log(Logger.LogLevel.I, "[SignUpTask]  onResponse() code: " + response.code());
        SessionManager.logger.log(Logger.LogLevel.I, "[SignUpTask]  onResponse() isSuccessful: " + response.isSuccessful());
        SessionManager.logger.log(Logger.LogLevel.I, "[SignUpTask]  onResponse() message: " + response.message());

        QaManager.logResponse("[SignUpTask] ", response.toString());
        // Stays empty when there is no body or reading it throws; new JSONObject("") then throws
        // JSONException, so such responses end as ERROR_PARSER_RESPONSE whatever the status code.
        String responseData = "";

        try {
            if (response.body() != null) {
                // An OkHttp response body can be read only once, so this string is the single copy
                // of the body; the later body() null checks only test that a body existed.
                responseData = Objects.requireNonNull(response.body()).string();
                SessionManager.logger.log(Logger.LogLevel.I, "[SignUpTask]  onResponse() body: " + responseData);
            }
        } catch (IOException e) {
            // A read failure is logged but not reported to the callback; control continues to
            // parsing with the empty string.
            e.printStackTrace();
            // log exception
            EventsManager.logException(args, e, null);
        }

        try {
            JSONObject responseJSON = new JSONObject(responseData);
            SessionManager.logger.log(Logger.LogLevel.D, "[SignUpTask]  responseJSON: " + responseJSON.toString());

            // valid request
            int statusDynamic = response.code();
            // A 200 without "data" still reports completion, but no user id is saved.
            if (statusDynamic == 200) {
                if (responseJSON.has("data")) {
                    JSONObject data = responseJSON.getJSONObject("data");
                    // getLong throws JSONException if user_id is missing or not numeric, which
                    // turns a 200 into an ERROR_PARSER_RESPONSE failure instead of onComplete.
                    long uid = data.getLong("user_id");

                    PrefManager.put("user_id", uid); // save just id to storage

                    // A session without a user gets a fresh User so the id can be attached; an
                    // existing user keeps its other fields and only its id changes.
                    if (SessionManager.currentUser == null)
                        SessionManager.currentUser = new User();
                    SessionManager.currentUser.setId(uid);

                    // Runs after both the stored preference and the in-memory user carry the new
                    // id.
                    EventsManager.setUser();
                }

                // notify the sign-up callback
                callback.callback.onComplete();
                // Returning here keeps a 200 from reaching the error-code checks and the fallback
                // reporter below.
                return;
            }

            // lets check error code
            if (statusDynamic == 401) { // http_unauthorized
                // A 401 without a body, like one without an "error" object, returns with no
                // callback.
                if (response.body() != null) {
                    if (!responseJSON.has("error")) {
                        return;
                    }

                    // Throws JSONException if "error" is not an object or has no "message", ending
                    // in ERROR_PARSER_RESPONSE. Messages other than the two cases below skip the
                    // switch and go straight to onFailure with the raw text.
                    String message = responseJSON.getJSONObject("error").get("message").toString();

                    switch (message) {
                        case "Nonce Expired":
                            SessionManager.logger.log(Logger.LogLevel.I, "[SignUpTask]  PARSER_NONCE_EXPIRED : " + message);
                            // Save Response nonce in storage with key : nonce_key
                            String new_nonce = response.header("Nonce-Api-Key", "");
                            PrefManager.put("nonce_key", new_nonce);
                            SessionManager.logger.log(Logger.LogLevel.I, "[SignUpTask]  Nonce response.code() --> " + response.code() + " response new nonce received");
                            // retry the sign-up with the new nonce
                            SessionManager.signUp(callback.recaptchaToken, callback.email, callback.password, callback.countryId, callback.referralId, callback.reactivate, callback.callback);
                            break;

                        case "Invalid Code Nonce":
                            SessionManager.logger.log(Logger.LogLevel.I, "[SignUpTask]  PARSER_INVALID_NONCE : " + message);
                            // log http error
                            EventsManager.logHttpError(args, response, message);
                            break;
                    }
                    callback.callback.onFailure(message);
                }
                return;
            }

            if (statusDynamic == 403) { // http_forbidden
                String title = "";
                String message = "";
                try {
                    // Only "message" is checked. If "code" is missing, the get throws after
                    // message is already set, and the catch leaves title empty. Example:
                    // {"error":{"message":"Blocked"}} gives title "" and message "Blocked".
                    if (responseJSON.has("error") && responseJSON.getJSONObject("error").has("message")) {
                        message = responseJSON.getJSONObject("error").get("message").toString();
                        title = responseJSON.getJSONObject("error").get("code").toString();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A blank or missing message is replaced by the default string resource.
                if (!BTUtils.isNotBlank(message)) {
                    message = CyreNixApp.getInstance().getString(R.string.vpn_screen_message_default);
                }
                callback.callback.onMessageReceived(title, message);
                return;
            }

            // validation errors
            if (statusDynamic == 422) { // http_unprocessable_content
                if (response.body() != null) {
                    //  1) error code
                    if (!responseJSON.has("error")) {
                        EventsManager.logMissingParam(args, response.toString(), "error");
                        callback.callback.onFailure("ERROR_MISSING_RESPONSE_DATA");
                        return;
                    }

                    // last field error code seen, reported by the default handler
                    String code = "";
                    // Fields are checked in the order email, password, referral_id, and the first
                    // recognised code returns at once. Example: email code "TAKEN" matches
                    // nothing, then password "INVALID_MIN" reports INVALID_PASSWORD.
                    JSONObject error = responseJSON.getJSONObject("error");
                    if (error.has("errors")) {
                        JSONObject errors = error.getJSONObject("errors");
                        if (errors.has("email")) {
                            JSONObject jsonError = errors.getJSONObject("email");
                            // A field entry lacking "code" or "message" throws here and ends in
                            // ERROR_PARSER_RESPONSE.
                            String errorMessage = "Error " + jsonError.get("code").toString() + " message: " + jsonError.get("message").toString();
                            SessionManager.logger.log(Logger.LogLevel.E, errorMessage);
                            code = jsonError.get("code").toString();
                            switch (code) {
                                case "INVALID_UNIQUE":
                                    callback.callback.onFailure("INVALID_UNIQUE");
                                    return;
                                case "INVALID_EMAIL":
                                    callback.callback.onFailure("INVALID_EMAIL");
                                    return;
                                case "INACTIVE_ACCOUNT":
                                    callback.callback.onFailure("INACTIVE_ACCOUNT");
                                    return;
                            }
                        }

                        if (errors.has("password")) {
                            JSONObject jsonError = errors.getJSONObject("password");
                            String errorMessage = "Error " + jsonError.get("code").toString() + " message: " + jsonError.get("message").toString();
                            SessionManager.logger.log(Logger.LogLevel.E, errorMessage);
                            code = jsonError.get("code").toString();
                            switch (code) {
                                case "INVALID_MIN":
                                // Too-short and generally invalid passwords both become one
                                // INVALID_PASSWORD failure, while INVALID_MAX keeps its own code.
                                case "INVALID":
                                    callback.callback.onFailure("INVALID_PASSWORD");
                                    return;
                                case "INVALID_MAX":
                                    callback.callback.onFailure("INVALID_MAX");
                                    return;
                            }
                        }
                        if (errors.has("referral_id")) {
                            JSONObject jsonError = errors.getJSONObject("referral_id");
                            String errorMessage = "Error " + jsonError.get("code").toString() + " message: " + jsonError.get("message").toString();
                            SessionManager.logger.log(Logger.LogLevel.E, errorMessage);
                            code = jsonError.get("code").toString();
                            switch (code) {
                                case "INVALID_EXISTS":
                                    callback.callback.onFailure("INVALID_REFERRAL");
                                    return;
                                case "INVALID_FORMAT":
                                    callback.callback.onFailure("INVALID_FORMAT");
                                    return;
                            }
                        }
                    }
                    // default handler
                    EventsManager.logHttpError(args, response, responseJSON.toString());
                    // code is the last unrecognised field code. It is empty if "errors" was absent
                    // or held none of the three fields. Example: only referral_id with "EXPIRED"
                    // gives onFailure("EXPIRED").
                    callback.callback.onFailure(code);
                    return;
                }

                // null response body
                EventsManager.logHttpError(args, response, "");
                // With no body, the HTTP reason phrase becomes the failure text.
                callback.callback.onFailure(response.message());
                return;
            }

            // Any status not handled above, for example 500 or 404, goes to
            // NetworkUtils.reportErrorCode, and the string it returns becomes the failure message.
            String errorMessage = NetworkUtils.reportErrorCode("[SignUpTask] ", args, response.code());
            callback.callback.onFailure(errorMessage);
        } catch (JSONException e) {
            e.printStackTrace();
            SessionManager.logger.log(Logger.LogLevel.E, "[SignUpTask] JSONException - " + e.getLocalizedMessage());
            // log exception
            args.putString("json", response.toString());
            EventsManager.logException(args, e, null);
            // Parse errors from every branch above, including the empty-body case, end up here.
            callback.callback.onFailure("ERROR_PARSER_RESPONSE");
        }
    }
}
