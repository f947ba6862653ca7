/*
 * Turns the result of a reset-password HTTP call into one call on task.callback: onSuccess for
 * status 204, onError with a code string for anything else. Transport failures go through
 * NetworkUtils.handleError. A 422 body is parsed for per-field codes under error.errors, and those
 * codes are mapped to a small set of app codes. Any other status has its body closed and is
 * reported through NetworkUtils.reportErrorCode. The same extras Bundle is passed to every logging
 * and reporting call, and it is written to when JSON parsing fails.
 */
package app.location;

import android.os.Bundle;

import com.androidnetworking.error.ANError;
import com.cyrenix.managers.SessionManager;

import app.util.Logger;
import app.util.NetworkUtils;
import com.androidnetworking.interfaces.OkHttpResponseListener;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Objects;

import okhttp3.Response;

import org.json.JSONException;

/**
 * Receives the result of a reset-password request and turns each outcome into one call on
 * task.callback.
 */
public class EmailFragment implements OkHttpResponseListener {
    /**
     * Supplies the callback that receives each outcome; every branch below ends by calling it
     * once.
     */
    public final SessionManager.ResetPasswordTask task;
    /**
     * The constructor keeps this same Bundle object, so the "json" entry added on a parse failure
     * also shows up in whatever Bundle was passed in.
     */
    public final Bundle extras;

    public EmailFragment(SessionManager.ResetPasswordTask task, Bundle bundle) {
        this.task = task;
        this.extras = bundle;
    }

    @Override
    public void onError(ANError anError) {
        // Network-level failures never reach status parsing; handleError builds the string handed
        // to onError.
        this.task.callback.onError(NetworkUtils.handleError("[ResetPasswordTask] ", this.extras, anError));
    }

    @Override
    public void onResponse(Response response) {
        SessionManager.logger.log(Logger.LogLevel.I, "[ResetPasswordTask]  onResponse() code: " + response.code());
        SessionManager.logger.log(Logger.LogLevel.I, "[ResetPasswordTask]  onResponse() isSuccessful: " + response.isSuccessful());
        SessionManager.logger.log(Logger.LogLevel.I, "[ResetPasswordTask]  onResponse() message: " + response.message());
        QaManager.logResponse("[ResetPasswordTask] ", response.toString());
        // 204 means success with no body.
        if (response.code() == 204) {
            this.task.callback.onSuccess();
        } else if (response.code() == 422 && response.body() != null) {
            // Validation failure: the body carries per-field error codes
            try {
                // string() reads the whole body. An IOException here lands in the second catch,
                // and its message becomes the error code.
                JSONObject responseJSON = new JSONObject(Objects.requireNonNull(response.body()).string());
                SessionManager.logger.log(Logger.LogLevel.D, "[ResetPasswordTask]  responseJSON: " + responseJSON.toString());
                if (responseJSON.has("error")) {
                    JSONObject errorObject = responseJSON.getJSONObject("error");
                    String statusCode = "";
                    if (errorObject.has("errors")) {
                        JSONObject errors = errorObject.getJSONObject("errors");
                        if (errors.has("verification_code")) {
                            JSONObject verificationCode = errors.getJSONObject("verification_code");
                            // get() throws JSONException if "code" or "message" is missing, which
                            // ends in ERROR_PARSER_RESPONSE.
                            SessionManager.logger.log(Logger.LogLevel.E, "Error " + verificationCode.get("code").toString() + " message: " + verificationCode.get("message").toString());
                            statusCode = verificationCode.get("code").toString();
                            // 65535 means no match. The hashCode switch only narrows the
                            // candidates and equals() confirms them, so an unknown code leaves c
                            // at 65535 and no case below fires.
                            char c = 65535;
                            switch (statusCode.hashCode()) {
                                case -114067516:
                                    if (statusCode.equals("INVALID_EXISTS")) {
                                        c = 0;
                                        break;
                                    }
                                    break;
                                case -2125213161:
                                    if (statusCode.equals("INVALID_EXPIRATION")) {
                                        c = 1;
                                        break;
                                    }
                                    break;
                            }
                            // A recognised verification code returns at once. An unrecognised one
                            // falls through to the password check, with statusCode still holding
                            // it.
                            switch (c) {
                                case 0:
                                    this.task.callback.onError("INVALID_EXISTS");
                                    return;
                                case 1:
                                    this.task.callback.onError("INVALID_EXPIRATION");
                                    return;
                            }
                        }
                        if (errors.has("password")) {
                            JSONObject password = errors.getJSONObject("password");
                            SessionManager.logger.log(Logger.LogLevel.E, "Error " + password.get("code").toString() + " message: " + password.get("message").toString());
                            // Overwrites statusCode, so when both fields are present and neither
                            // code is recognised, the password code is the one reported.
                            statusCode = password.get("code").toString();
                            char c2 = 65535;
                            switch (statusCode.hashCode()) {
                                case 1201083338:
                                    if (statusCode.equals("INVALID_MIN")) {
                                        c2 = 0;
                                        break;
                                    }
                                    break;
                                case 1201083100:
                                    if (statusCode.equals("INVALID_MAX")) {
                                        c2 = 2;
                                        break;
                                    }
                                    break;
                                case -1617199657:
                                    if (statusCode.equals("INVALID")) {
                                        c2 = 1;
                                        break;
                                    }
                                    break;
                            }
                            // INVALID_MIN and plain INVALID both become INVALID_PASSWORD, while
                            // INVALID_MAX keeps its own code.
                            switch (c2) {
                                case 0:
                                case 1:
                                    this.task.callback.onError("INVALID_PASSWORD");
                                    return;
                                case 2:
                                    this.task.callback.onError("INVALID_MAX");
                                    return;
                            }
                        }
                    }
                    // Reached for unrecognised codes or when "errors" is absent. statusCode is
                    // then the last field code read, or the empty string if none was read. For
                    // example, a verification_code of "INVALID_OTHER" alone yields
                    // onError("INVALID_OTHER").
                    EventsManager.logHttpError(this.extras, response, responseJSON.toString());
                    this.task.callback.onError(statusCode);
                    return;
                }
                // The body parsed as JSON but had no top-level "error" key.
                EventsManager.logMissingParam(this.extras, responseJSON.toString(), "error");
                this.task.callback.onError("ERROR_MISSING_RESPONSE_DATA");
            } catch (JSONException e) {
                e.printStackTrace();
                SessionManager.logger.log(Logger.LogLevel.E, "[ResetPasswordTask] JSONException - " + e.getMessage());
                // Stores response.toString() in the Bundle, not the body text, before the
                // exception is reported.
                this.extras.putString("json", response.toString());
                EventsManager.logException(this.extras, e, null);
                this.task.callback.onError("ERROR_PARSER_RESPONSE");
            } catch (IOException e2) {
                e2.printStackTrace();
                SessionManager.logger.log(Logger.LogLevel.E, "[ResetPasswordTask] IOException - " + e2.getMessage());
                EventsManager.logException(this.extras, e2, null);
                this.task.callback.onError(e2.getMessage());
            }
        } else {
            // Other statuses, including 422 with no body, never read the body, so it is closed
            // here before the status code is reported.
            if (response.body() != null) {
                response.body().close();
            }
            this.task.callback.onError(NetworkUtils.reportErrorCode("[ResetPasswordTask] ", this.extras, response.code()));
        }
    }
}
