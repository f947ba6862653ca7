/*
 * Sends the app's account and session requests (sign-up, login, SMS and email verification, token
 * refresh, profile, dashboard, wallet, settings, logout and deletion) through the Android
 * Networking library, all as static methods. Each request method builds an error-report Bundle
 * with buildBundle and a request from a RequestHelper builder, then queues it with a listener that
 * turns the reply into calls on one of the small callback interfaces. The methods share state: the
 * in-memory currentUser, values in PrefManager, and the access and refresh tokens in TokenManager.
 * Login, email verification and token refresh write the tokens and the user id, while logOut,
 * deleteUser and a failed refresh clear the tokens and announce the change with a
 * com.cyrenix.LOGOUT broadcast. Several calls go through nested AsyncTask classes whose
 * doInBackground only queues the request and hands the task to a listener class that holds its
 * callback.
 */
package com.cyrenix.managers;

import com.androidnetworking.common.Priority;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.androidnetworking.interfaces.OkHttpResponseListener;
import com.androidnetworking.interfaces.ParsedRequestListener;
import org.json.JSONObject;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Patterns;

import com.androidnetworking.error.ANError;
import com.cyrenix.CyreNixApp;
import com.cyrenix.consumer.R;
import com.cyrenix.network.models.CountriesRequest;
import com.cyrenix.network.models.BucketReward;
import com.cyrenix.network.models.Dashboard;
import com.cyrenix.network.models.DashboardData;
import com.cyrenix.network.models.DashboardRibbonItem;
import com.cyrenix.network.models.EmailValidationRequest;
import com.cyrenix.network.models.EmailVerificationRequest;
import com.cyrenix.network.models.FileRequest;
import com.cyrenix.network.models.FileUpload;
import com.cyrenix.network.models.Mechanic;
import com.cyrenix.network.models.PhoneVerificationRequest;
import com.cyrenix.network.models.PhotoUpload;
import com.cyrenix.network.models.Profile;
import com.cyrenix.network.models.ProfileData;
import com.cyrenix.network.models.SMSConfirmation;
import com.cyrenix.network.models.Settings;
import com.cyrenix.network.models.Survey;
import com.cyrenix.network.models.TokenRequest;
import com.cyrenix.network.models.TypicalAction;
import com.cyrenix.network.models.User;
import com.cyrenix.network.models.UserDataUpdate;
import com.cyrenix.network.models.actionssubmit.ActionSubmitRequest;
import com.cyrenix.network.models.actionssubmit.RewardData;
import com.cyrenix.network.models.appsettings.AppSettings;
import com.cyrenix.network.models.winning.Winning;
import com.cyrenix.network.models.winning.WinningsData;
import com.cyrenix.utils.BTUtils;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.uxcam.UXCam;

import io.branch.referral.Branch;

import app.survey.question.TextCallback;
import app.base.JsonResponseHandler;
import app.endpoints.ApiEndpoints.ApiUrl;
import app.location.AdvertisingIdTask;
import app.location.GetCountriesCallback;
import app.location.QaManager;
import app.location.CleanAnswersListener;
import app.location.EventsManager;
import app.location.LocationHelper;
import app.location.PrefManager;
import app.location.RegisterFirebaseTokenListener;
import app.location.RequestHelper;
import app.location.ResendLinkListener;
import app.location.EmailFragment;
import app.location.SeasonManager;
import app.location.TokenManager;
import app.location.UpdateLocationJobScheduler;
import app.location.WizardHelper;
import app.util.Logger;
import app.util.NetworkUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import okhttp3.Response;

import org.json.JSONException;

/**
 * Handles all session related requests with the current user data.
 */
public class SessionManager extends RequestHelper {

    /**
     * Shared by every method and nested task in this class, so all their log lines come from one
     * Logger built with the name SessionManager.
     */
    public static final Logger logger = new Logger("SessionManager", false);
    /**
     * Several response handlers (verifyEmail, extractUserId, the dashboard, the profile and the
     * user properties) create this user when it is null and then fill in its id, names, picture or
     * email. Callers read it directly, so it may hold only the fields that the responses received
     * so far have set.
     */
    public static User currentUser = null;
    /**
     * Holds the last raffle flag given to saveUserRaffle. The same value is also written to the
     * is_user_raffle preference.
     */
    public static boolean userRaffle;
    /**
     * The password typed at sign-up or login, held in memory only, until the texted code logs the
     * member in.
     */
    public static String consumerPassword = "";
    public static Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
    /**
     * Time in milliseconds of the last successful token refresh. It is -1 before the first refresh
     * and again after refreshToken's one-minute reset.
     */
    public static long lastTokenRefreshTime = -1;
    /**
     * Counts successful refreshes that each came within 10 seconds of the one before. refreshToken
     * forces a logout once the count reaches 5.
     */
    public static int tokenRefreshCounter = 0;

    static {
        // Loads the library that implements the native getPlatform. This runs once, when the class
        // is first initialised, so getPlatform can be called from any caller. A missing library
        // shows up as an error while the class is initialising.
        System.loadLibrary("native-lib");
    }

    public static void registerFirebaseToken(final String fcmToken, final RegisterTokenCallback callback) {
        // Queues the registration on an AsyncTask. The server's answer reaches the callback
        // through RegisterFirebaseTokenListener, which receives the task and so its callback
        // field.
        new RegisterFirebaseTokenTask(fcmToken, callback).execute();
    }

    public static void requestCopyData(final RequestCopyDataCallback callback) {
        // Posts with no body parameters. The JSON reply is only logged, so any reply the library
        // parses as JSON counts as success.
        ApiUrl url = ApiUrl.URL_REQUEST_COPY_DATA;
        logger.log(Logger.LogLevel.I, "RequestCopyData() - url: " + getEndpoint(url));

        final String tag = "SessionManager";
        // Here the variable named tag holds the class name and is passed in the class-name
        // position, while the bracketed label goes in the tag position. Other methods fill these
        // positions from callerClass and tag.
        final Bundle bundle = buildBundle(url, tag, "[RequestCopyData] ", "post");
        ANRequest.PostRequestBuilder request = createPostRequest(url);
        new ANRequest<>(request).getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                logger.log(Logger.LogLevel.I, "[RequestCopyData] onResponse() - " + response);
                callback.onSuccess();
            }

            @Override
            public void onError(ANError anError) {
                // handleError reports the failure together with the bundle and returns a string.
                // That string is passed on to the caller as the failure code.
                String error = NetworkUtils.handleError("[RequestCopyData] ", bundle, anError);
                callback.onFailure(error);
            }
        });
    }

    public static void resendLink(String email, int feature, final ResendLinkCallback callback) {
        // Queues a ResendLinkTask. Feature 0 selects the sign-up resend-link endpoint and 1
        // selects the forgot-password email endpoint.
        new ResendLinkTask(email, feature, callback).execute();
    }

    public static void resetPassword(String verificationCode, String password, final ResetPasswordCallback callback) {
        // Queues the reset task. The password travels only in the request body and never goes into
        // the error-report bundle.
        new ResetPasswordTask(verificationCode, password, callback).execute();
    }

    /**
     * Send an SMS with verification code.
     *
     * @param phoneNumber Phone number of the user.
     * @param email       Email of the user.
     * @param feature     The feature caller (0 for sign up, 2 for an action)
     * @param callback    Callback for the result.
     */
    public static void sendSms(String phoneNumber, String email, int feature, final SendSmsCallback callback) {
        ApiUrl url;
        // Feature 0 picks the sign-up SMS endpoint and 2 picks the action SMS endpoint. Any other
        // value leaves url null.
        switch (feature) {
            case 0:
                url = ApiUrl.URL_SIGN_UP_SEND_SMS;
                break;
            case 2:
                url = ApiUrl.URL_ACTION_SEND_SMS;
                break;
            default:
                url = null;
                break;
        }
        logger.log(Logger.LogLevel.I, "SendSMS() url: " + getEndpoint(url));

        String callerClass = "SessionManager";
        String tag = "[SendSMS] ";
        // The bundle copies the body parameters, so an error report shows the same phone number
        // and email that were sent.
        final Bundle bundle = buildBundle(url, callerClass, tag, "post");
        bundle.putString("phone_number", phoneNumber);
        bundle.putString("email", email);

        ANRequest.PostRequestBuilder request = createPostRequest(url);
        request.addBodyParameter("phone_number", phoneNumber);
        request.addBodyParameter("email", email);
        // JsonResponseHandler parses the reply as SMSConfirmation before calling onParsed. The
        // parsed object is not read, so reaching onParsed is enough for success.
        new ANRequest<>(request).getAsJSONObject(new JsonResponseHandler(SMSConfirmation.class) {
            @Override
            public void onParsed(JSONObject jsonResponse, Object response) {
                logger.log(Logger.LogLevel.I, "[SendSMS] onResponse() - " + jsonResponse);
                QaManager.logResponse("[SendSMS] ", jsonResponse.toString());
                callback.onSuccess();
            }

            @Override
            public void onError(ANError anError) {
                logger.log(Logger.LogLevel.E, "[SendSMS] onError() - code: " + anError.getErrorCode());
                logger.log(Logger.LogLevel.E, "[SendSMS] onError() - body: " + anError.getErrorBody());
                logger.log(Logger.LogLevel.E, "[SendSMS] onError() - detail: " + anError.getErrorDetail());
                logger.log(Logger.LogLevel.E, "[SendSMS] onError() - message: " + anError.getMessage());

                QaManager.logError("[SendSMS] ", anError);

                // A 422 carries field validation errors in the shape error.errors.<field>.code.
                // Every other failure status goes straight to NetworkUtils.handleError.
                if (anError.getErrorCode() == 422) {
                    try {
                        JSONObject jsonResponse = new JSONObject(anError.getErrorBody());

                        // Without an error object there is nothing to map. The missing key is
                        // logged and the caller gets the fixed code ERROR_MISSING_RESPONSE_DATA.
                        if (!jsonResponse.has("error")) {
                            EventsManager.logMissingParam(bundle, jsonResponse.toString(), "error");
                            callback.onFailure("ERROR_MISSING_RESPONSE_DATA");
                            return;
                        }

                        JSONObject messageObject = jsonResponse.getJSONObject("error");
                        // This stays empty when the errors object is absent, so such a 422 ends
                        // with onFailure("") after logging.
                        String code = "";
                        if (messageObject.has("errors")) {
                            JSONObject errorObject = messageObject.getJSONObject("errors");
                            // phone_number is checked before email, and a mapped code returns at
                            // once. An unmapped code stays in code and can be overwritten by the
                            // email check. For example, phone_number INVALID_FORMAT together with
                            // email INVALID_REQUIRED ends as INVALID_REQUIRED.
                            if (errorObject.has("phone_number")) {
                                JSONObject errorFormObject = errorObject.getJSONObject("phone_number");
                                logger.log(Logger.LogLevel.E, "Error " + errorFormObject.get("code").toString() +
                                        " message: " + errorFormObject.get("message").toString());
                                code = errorFormObject.get("code").toString();
                                switch (code) {
                                    case "INVALID_EXISTS": {
                                        callback.onFailure("INVALID_EXISTS");
                                        return;
                                    }
                                    case "INVALID_UNIQUE": {
                                        callback.onFailure("INVALID_UNIQUE");
                                        return;
                                    }
                                    case "INVALID_DIGITS_RANGE": {
                                        callback.onFailure("INVALID_DIGITS_RANGE");
                                        return;
                                    }
                                    default:
                                        break;
                                }
                            }
                            if (errorObject.has("email")) {
                                JSONObject errorFormObject = errorObject.getJSONObject("email");
                                logger.log(Logger.LogLevel.E, "Error " + errorFormObject.get("code").toString() +
                                        " message: " + errorFormObject.get("message").toString());
                                code = errorFormObject.get("code").toString();
                                switch (code) {
                                    case "INVALID_EMAIL": {
                                        callback.onFailure("INVALID_EMAIL");
                                        return;
                                    }
                                    default:
                                        break;
                                }
                            }
                        }
                        // Reached only when no known code matched. The network error is logged and
                        // the last code read is passed on unchanged, possibly empty.
                        EventsManager.logNetworkError(NetworkUtils.getErrorMessage(anError), bundle, anError);
                        callback.onFailure(code);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        logger.log(Logger.LogLevel.E, "[SendSMS] JSONException - " + e.getMessage());
                        // Adds the raw body to the bundle, so the exception report shows the text
                        // that failed to parse.
                        bundle.putString("json", anError.getErrorBody());
                        EventsManager.logException(bundle, e, anError);
                        callback.onFailure("ERROR_PARSER_RESPONSE");
                    }
                } else {
                    String errorMessage = NetworkUtils.handleError("[SendSMS] ", bundle, anError);
                    callback.onFailure(errorMessage);
                }
            }
        });
    }

    /**
     * Saves whether the user takes part in raffles.
     */
    @SuppressWarnings("ConstantConditions")
    public static void saveUserRaffle(boolean isUserRaffle) {
        // A change is flagged only when a stored value already exists and differs from the new
        // one. For example, stored false and new true calls setCountryChanged(true). The first
        // save after the preferences were cleared never flags, because contains is false.
        if (PrefManager.contains("is_user_raffle") &&
                PrefManager.getBoolean("is_user_raffle", false) != isUserRaffle) {
            logger.log(Logger.LogLevel.W, "PREF_IS_USER_RAFFLE was " + !isUserRaffle + " and isUserRaffle is: " + isUserRaffle);
            CyreNixApp.setCountryChanged(true);
        }
        // The static field and the preference are both updated, whether or not a change was
        // flagged.
        userRaffle = isUserRaffle;
        PrefManager.put("is_user_raffle", isUserRaffle);
    }

    /*
     * Start tracking
     */
    public static void startTracking() {
        logger.log(Logger.LogLevel.I, "StartTracking()");
        // Tracking counts as on when the preference was never written, so a new install schedules
        // the location job. When tracking is off, the scheduled job with id 100 is cancelled
        // instead.
        if (PrefManager.getBoolean("tracking_enabled", true)) {
            UpdateLocationJobScheduler.scheduleUpdateLocationJob(CyreNixApp.getInstance());
            logger.log(Logger.LogLevel.D, "Tracking scheduled.");
        } else {
            UpdateLocationJobScheduler.cancelJob(CyreNixApp.getInstance(), 100);
            logger.log(Logger.LogLevel.D, "Tracking stopped.");
        }
    }

    /**
     * Update user settings
     */
    public static void updateSetting(String setting, final String value, final UpdateSettingCallback callback) {
        // The setting name is used both as the body key and as the bundle key, so each call
        // updates exactly one setting.
        ApiUrl url = ApiUrl.URL_UPDATE_SETTING;
        logger.log(Logger.LogLevel.I, "UpdateSetting()");

        String callerClass = "SessionManager";
        String tag = "[UpdateSetting] ";
        final Bundle bundle = buildBundle(url, callerClass, tag, "patch");
        bundle.putString(setting, value);

        ANRequest.PostRequestBuilder request = createJsonRequest(url);
        request.addBodyParameter(setting, value);
        // The reply is parsed as ActionSubmitRequest, and only its reward data is handed to the
        // caller.
        new ANRequest<>(request).getAsJSONObject(new JsonResponseHandler(ActionSubmitRequest.class) {
            @Override
            public void onParsed(JSONObject jsonResponse, Object response) {
                ActionSubmitRequest actionSubmitRequest = (ActionSubmitRequest) response;
                logger.log(Logger.LogLevel.I, "onResponse() - " + jsonResponse);
                QaManager.logResponse("[UpdateSetting] ", jsonResponse.toString());
                // getRewardData may be null here. Unlike updateUserInfo, no empty RewardData is
                // put in its place, so UpdateSettingCallback implementations must accept null.
                callback.onSuccess(actionSubmitRequest.getRewardData());
            }

            @Override
            public void onError(ANError anError) {
                String error = NetworkUtils.handleError("[UpdateSetting] ", bundle, anError);
                callback.onFailure(error);
            }
        });
    }

    /**
     * Update user country
     */
    public static void updateUserCountry(String value, final UpdateUserCallback callback) {
        ApiUrl url = ApiUrl.URL_UPDATE_COUNTRY;
        logger.log(Logger.LogLevel.I, "UpdateUserCountry() - url: " + getEndpoint(url));

        final String tag = "SessionManager";
        // Uses the same argument order as requestCopyData, with the class name in the variable
        // called tag.
        final Bundle bundle = buildBundle(url, tag, "[UpdateUserCountry] ", "patch");
        bundle.putString("id", value);

        ANRequest.PostRequestBuilder request = createJsonRequest(url);
        request.addBodyParameter("id", value);
        // The plain JSON listener means the success body is only logged, never mapped to a model.
        new ANRequest<>(request).getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                logger.log(Logger.LogLevel.I, "onResponse() - " + response);
                QaManager.logResponse("[UpdateUserCountry] ", response.toString());
                // Marks the country as changed for the rest of the app. The callback always gets a
                // fresh, empty RewardData, because the reply is not parsed for a reward.
                CyreNixApp.setCountryChanged(true);
                callback.onSuccess(new RewardData());
            }

            @Override
            public void onError(ANError anError) {
                logger.log(Logger.LogLevel.E, "[UpdateUserCountry] onError() - code: " + anError.getErrorCode());
                logger.log(Logger.LogLevel.E, "[UpdateUserCountry] onError() - body: " + anError.getErrorBody());
                logger.log(Logger.LogLevel.E, "[UpdateUserCountry] onError() - detail: " + anError.getErrorDetail());
                logger.log(Logger.LogLevel.E, "[UpdateUserCountry] onError() - message: " + anError.getMessage());

                QaManager.logError("[UpdateUserCountry] ", anError);

                if (anError.getErrorCode() == 422) {
                    try {
                        JSONObject jsonResponse = new JSONObject(anError.getErrorBody());
                        logger.log(Logger.LogLevel.D, "[UpdateUserCountry]  responseJSON: " + jsonResponse.toString());
                        if (!jsonResponse.has("error")) {
                            EventsManager.logMissingParam(bundle, jsonResponse.toString(), "error");
                            callback.onFailure("ERROR_MISSING_RESPONSE_DATA");
                            return;

                        }

                        JSONObject messageObject = jsonResponse.getJSONObject("error");
                        String code = "";
                        if (messageObject.has("errors")) {
                            JSONObject errorObject = messageObject.getJSONObject("errors");
                            // Only the id field is mapped. INVALID_NUMERIC and INVALID pass
                            // through unchanged, and any other code is logged and passed on as
                            // read.
                            if (errorObject.has("id")) {
                                JSONObject errorFormObject = errorObject.getJSONObject("id");
                                logger.log(Logger.LogLevel.E, "Error " + errorFormObject.get("code").toString() +
                                        " message: " + errorFormObject.get("message").toString());
                                code = errorFormObject.get("code").toString();
                                switch (code) {
                                    case "INVALID_NUMERIC": {
                                        callback.onFailure("INVALID_NUMERIC");
                                        return;
                                    }
                                    case "INVALID": {
                                        callback.onFailure("INVALID");
                                        return;
                                    }
                                    default:
                                        break;
                                }
                            }
                        }
                        EventsManager.logNetworkError(NetworkUtils.getErrorMessage(anError), bundle, anError);
                        callback.onFailure(code);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        logger.log(Logger.LogLevel.E, "[UpdateUserCountry] JSONException - " + e.getMessage());
                        bundle.putString("json", anError.getErrorBody());
                        EventsManager.logException(bundle, e, anError);
                        callback.onFailure("ERROR_PARSER_RESPONSE");
                    }
                } else {
                    String errorMessage = NetworkUtils.handleError("[UpdateUserCountry] ", bundle, anError);
                    callback.onFailure(errorMessage);
                }
            }
        });
    }

    /**
     * Update user basic data
     */
    public static void updateUserInfo(String key, final String value, final UpdateUserCallback callback) {
        ApiUrl url = ApiUrl.URL_UPDATE_BASIC_INFO;
        logger.log(Logger.LogLevel.I, "UpdateUserInfo() url: " + getEndpoint(url));
        String tag = "[UpdateUserInfo] ";
        String callerClass = "SessionManager";
        final Bundle bundle = buildBundle(url, callerClass, tag, "patch");
        // The bundle stores the value under the same key that is sent, so reports show which field
        // was being changed.
        bundle.putString(key, value);

        // Only the key country_id flags a country change, and only after the server accepts the
        // update.
        final boolean isCountry = key.equals("country_id");
        logger.log(Logger.LogLevel.D, "setCountry: " + isCountry);

        ANRequest.PostRequestBuilder request = createJsonRequest(url);
        request.addBodyParameter(key, value);
        new ANRequest<>(request).getAsJSONObject(new JsonResponseHandler(UserDataUpdate.class) {
            @Override
            public void onParsed(JSONObject jsonResponse, Object response) {
                UserDataUpdate userDataUpdate = (UserDataUpdate) response;
                logger.log(Logger.LogLevel.I, "[UpdateUserInfo] onResponse() - " + jsonResponse);
                QaManager.logResponse("[UpdateUserInfo] ", jsonResponse.toString());
                if (isCountry) {
                    CyreNixApp.setCountryChanged(true);
                }
                // An empty RewardData stands in for a missing one, so UpdateUserCallback never
                // receives null from this method.
                if (userDataUpdate.getRewardData() != null) {
                    callback.onSuccess(userDataUpdate.getRewardData());
                } else {
                    callback.onSuccess(new RewardData());
                }
            }

            @Override
            public void onError(ANError anError) {
                logger.log(Logger.LogLevel.E, "[UpdateUserInfo] onError() - code: " + anError.getErrorCode());
                logger.log(Logger.LogLevel.E, "[UpdateUserInfo] onError() - body: " + anError.getErrorBody());
                logger.log(Logger.LogLevel.E, "[UpdateUserInfo] onError() - detail: " + anError.getErrorDetail());
                logger.log(Logger.LogLevel.E, "[UpdateUserInfo] onError() - message: " + anError.getMessage());

                QaManager.logError("[UpdateUserInfo] ", anError);

                if (anError.getErrorCode() == 422) {
                    try {
                        JSONObject jsonResponse = new JSONObject(anError.getErrorBody());
                        logger.log(Logger.LogLevel.D, "[UpdateUserInfo]  responseJSON: " + jsonResponse.toString());
                        if (!jsonResponse.has("error")) {
                            EventsManager.logMissingParam(bundle, jsonResponse.toString(), "error");
                            callback.onFailure("ERROR_MISSING_RESPONSE_DATA");
                            return;

                        }
                        JSONObject messageObject = jsonResponse.getJSONObject("error");
                        String code = "";
                        if (messageObject.has("errors")) {
                            JSONObject errorObject = messageObject.getJSONObject("errors");
                            // Fields are checked in a fixed order, and a mapped code returns at
                            // once. INVALID_MAX is renamed per field (first_name, last_name,
                            // referral_id, address, city and country each get their own name), so
                            // the caller can tell which length limit failed. Other mapped codes
                            // pass through unchanged.
                            if (errorObject.has("first_name")) {
                                JSONObject errorFormObject = errorObject.getJSONObject("first_name");
                                logger.log(Logger.LogLevel.E, "Error " + errorFormObject.get("code").toString() +
                                        " message: " + errorFormObject.get("message").toString());
                                code = errorFormObject.get("code").toString();
                                switch (code) {
                                    case "INVALID_MAX": {
                                        callback.onFailure("INVALID_FIRST_NAME_MAX");
                                        return;
                                    }
                                    default:
                                        break;
                                }
                            }
                            if (errorObject.has("last_name")) {
                                JSONObject errorFormObject = errorObject.getJSONObject("last_name");
                                logger.log(Logger.LogLevel.E, "Error " + errorFormObject.get("code").toString() +
                                        " message: " + errorFormObject.get("message").toString());
                                code = errorFormObject.get("code").toString();
                                switch (code) {
                                    case "INVALID_MAX": {
                                        callback.onFailure("INVALID_LAST_NAME_MAX");
                                        return;
                                    }
                                    default:
                                        break;
                                }
                            }
                            // For gender only INVALID_UNKNOWN is mapped, and it passes through
                            // under the same name.
                            if (errorObject.has("gender")) {
                                JSONObject errorFormObject = errorObject.getJSONObject("gender");
                                logger.log(Logger.LogLevel.E, "Error " + errorFormObject.get("code").toString() +
                                        " message: " + errorFormObject.get("message").toString());
                                code = errorFormObject.get("code").toString();
                                switch (code) {
                                    case "INVALID_UNKNOWN": {
                                        callback.onFailure("INVALID_UNKNOWN");
                                        return;
                                    }
                                    default:
                                        break;
                                }
                            }
                            // Both birthday codes, the format check and the before-or-equal date
                            // check, pass through unchanged.
                            if (errorObject.has("birthday")) {
                                JSONObject errorFormObject = errorObject.getJSONObject("birthday");
                                logger.log(Logger.LogLevel.E, "Error " + errorFormObject.get("code").toString() +
                                        " message: " + errorFormObject.get("message").toString());
                                code = errorFormObject.get("code").toString();
                                switch (code) {
                                    case "INVALID_DATE_FORMAT": {
                                        callback.onFailure("INVALID_DATE_FORMAT");
                                        return;
                                    }
                                    case "INVALID_DATE_BEFORE_OR_EQUAL": {
                                        callback.onFailure("INVALID_DATE_BEFORE_OR_EQUAL");
                                        return;
                                    }
                                    default:
                                        break;
                                }
                            }
                            // The referral field maps six codes. Only INVALID_MAX is renamed, to
                            // INVALID_REFERRAL_MAX, and the other five keep their server names.
                            if (errorObject.has("referral_id")) {
                                JSONObject errorFormObject = errorObject.getJSONObject("referral_id");
                                logger.log(Logger.LogLevel.E, "Error " + errorFormObject.get("code").toString() +
                                        " message: " + errorFormObject.get("message").toString());
                                code = errorFormObject.get("code").toString();
                                switch (code) {
                                    case "UNAVAILABLE_REFERRAL": {
                                        callback.onFailure("UNAVAILABLE_REFERRAL");
                                        return;
                                    }
                                    case "INVALID_MAX": {
                                        callback.onFailure("INVALID_REFERRAL_MAX");
                                        return;
                                    }
                                    case "INVALID_EXISTS": {
                                        callback.onFailure("INVALID_EXISTS");
                                        return;
                                    }
                                    case "INVALID_FORMAT": {
                                        callback.onFailure("INVALID_FORMAT");
                                        return;
                                    }
                                    case "INVALID_REFERRAL": {
                                        callback.onFailure("INVALID_REFERRAL");
                                        return;
                                    }
                                    case "INVALID_PARENT_REFERRAL": {
                                        callback.onFailure("INVALID_PARENT_REFERRAL");
                                        return;
                                    }
                                    default:
                                        break;
                                }
                            }
                            if (errorObject.has("address")) {
                                JSONObject errorFormObject = errorObject.getJSONObject("address");
                                logger.log(Logger.LogLevel.E, "Error " + errorFormObject.get("code").toString() +
                                        " message: " + errorFormObject.get("message").toString());
                                code = errorFormObject.get("code").toString();
                                switch (code) {
                                    case "INVALID_MAX": {
                                        callback.onFailure("INVALID_ADDRESS_MAX");
                                        return;
                                    }
                                    default:
                                        break;
                                }
                            }
                            if (errorObject.has("city")) {
                                JSONObject errorFormObject = errorObject.getJSONObject("city");
                                logger.log(Logger.LogLevel.E, "Error " + errorFormObject.get("code").toString() +
                                        " message: " + errorFormObject.get("message").toString());
                                code = errorFormObject.get("code").toString();
                                switch (code) {
                                    case "INVALID_MAX": {
                                        callback.onFailure("INVALID_CITY_MAX");
                                        return;
                                    }
                                    default:
                                        break;
                                }
                            }
                            if (errorObject.has("country")) {
                                JSONObject errorFormObject = errorObject.getJSONObject("country");
                                logger.log(Logger.LogLevel.E, "Error " + errorFormObject.get("code").toString() +
                                        " message: " + errorFormObject.get("message").toString());
                                code = errorFormObject.get("code").toString();
                                switch (code) {
                                    case "INVALID_MAX": {
                                        callback.onFailure("INVALID_COUNTRY_MAX");
                                        return;
                                    }
                                    default:
                                        break;
                                }
                            }
                            // For zip_code only INVALID_DIGITS is mapped. A zip code that fails
                            // any other rule falls through to the generic ending.
                            if (errorObject.has("zip_code")) {
                                JSONObject errorFormObject = errorObject.getJSONObject("zip_code");
                                logger.log(Logger.LogLevel.E, "Error " + errorFormObject.get("code").toString() +
                                        " message: " + errorFormObject.get("message").toString());
                                code = errorFormObject.get("code").toString();
                                switch (code) {
                                    case "INVALID_DIGITS": {
                                        callback.onFailure("INVALID_DIGITS");
                                        return;
                                    }
                                    default:
                                        break;
                                }
                            }
                            // profile_picture is the last field checked, so its unmapped code, if
                            // present, is the one passed on.
                            if (errorObject.has("profile_picture")) {
                                JSONObject errorFormObject = errorObject.getJSONObject("profile_picture");
                                logger.log(Logger.LogLevel.E, "Error " + errorFormObject.get("code").toString() +
                                        " message: " + errorFormObject.get("message").toString());
                                code = errorFormObject.get("code").toString();
                                switch (code) {
                                    case "INVALID_URL": {
                                        callback.onFailure("INVALID_URL");
                                        return;
                                    }
                                    default:
                                        break;
                                }
                            }
                        }
                        // When several fields carry unmapped codes, the last one in check order
                        // wins. With first_name INVALID_MIN and zip_code INVALID_REQUIRED, the
                        // callback gets INVALID_REQUIRED.
                        EventsManager.logNetworkError(NetworkUtils.getErrorMessage(anError), bundle, anError);
                        callback.onFailure(code);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        logger.log(Logger.LogLevel.E, "[UpdateUserInfo] JSONException - " + e.getMessage());
                        bundle.putString("json", anError.getErrorBody());
                        EventsManager.logException(bundle, e, anError);
                        callback.onFailure("ERROR_PARSER_RESPONSE");
                    }
                } else {
                    String errorMessage = NetworkUtils.handleError("[UpdateUserInfo] ", bundle, anError);
                    callback.onFailure(errorMessage);
                }
            }
        });
    }

    /**
     * Upload a new profile picture
     */
    public static void uploadAvatar(final Uri fileUri, final UploadAvatarCallback callback) {
        ApiUrl url = ApiUrl.URL_UPLOAD_FILE;
        logger.log(Logger.LogLevel.I, "UploadAvatar() url: " + getEndpoint(url));

        String callerClass = "SessionManager";
        String tag = "[UploadAvatar] ";
        // The bundle records the local file path and the upload type, so a failed upload report
        // shows which file was sent.
        final Bundle bundle = buildBundle(url, callerClass, tag, "upload");
        bundle.putString("file", fileUri.getPath());
        bundle.putString("type", "profile_picture");

        // The file goes as the multipart part named file, with type set to profile_picture, on a
        // long-timeout builder at HIGH priority.
        ANRequest.MultiPartBuilder uploadRequest = createLongTimeoutRequest(url);
        // requireNonNull makes a Uri without a path throw NullPointerException here, before any
        // request is queued.
        uploadRequest.addMultipartFile("file", new File(Objects.requireNonNull(fileUri.getPath())));
        uploadRequest.addMultipartParameter("type", "profile_picture");
        uploadRequest.setPriority(Priority.HIGH);

        new ANRequest<>(uploadRequest).getAsJSONObject(new JsonResponseHandler(FileRequest.class) {
            @Override
            public void onParsed(JSONObject jsonResponse, Object response) {
                FileRequest fileRequest = (FileRequest) response;
                logger.log(Logger.LogLevel.I, "[UploadAvatar] onResponse() - " + jsonResponse);
                QaManager.logResponse("[UploadAvatar] ", jsonResponse.toString());

                // The caller gets the path reported by the server in FileRequest, not the local
                // path.
                callback.onSuccess(fileRequest.getPath());

                // The local file is deleted only after a successful upload and after the callback
                // has run, so the callback still sees the file in place. A failed upload leaves
                // the file on disk.
                final boolean deleted = new File(fileUri.getPath()).delete();
                logger.log(Logger.LogLevel.W, "File successfully deleted? " + deleted);
            }

            @Override
            public void onError(ANError anError) {
                String error = NetworkUtils.handleError("[UploadAvatar] ", bundle, anError);
                callback.onFailure(error);
            }
        });
    }

    /*
     * VerifyCode (Phone Number) of the user.
     */
    public static void verifyCode(String phoneNumber, String code, int feature, final VerifyCodeCallback callback) {
        ApiUrl url;
        // Feature 0 picks the sign-up code endpoint, 1 the sign-up phone-code endpoint and 2 the
        // action endpoint. Any other value leaves url null.
        switch (feature) {
            case 2:
                url = ApiUrl.URL_ACTION_VERIFY_CODE;
                break;
            case 1:
                url = ApiUrl.URL_SIGN_UP_VERIFY_PHONE_CODE;
                break;
            case 0:
                url = ApiUrl.URL_SIGN_UP_VERIFY_CODE;
                break;
            default:
                url = null;
                break;
        }
        logger.log(Logger.LogLevel.I, "VerifyCode() url: " + getEndpoint(url));

        String callerClass = "SessionManager";
        String tag = "[VerifyCode] ";
        final Bundle bundle = buildBundle(url, callerClass, tag, "post");
        bundle.putString("verification_code", code);
        bundle.putString("phone_number", phoneNumber);

        ANRequest.PostRequestBuilder request = createPostRequest(url);
        request.addBodyParameter("verification_code", code);
        request.addBodyParameter("phone_number", phoneNumber);
        new ANRequest<>(request).getAsJSONObject(new JsonResponseHandler(PhoneVerificationRequest.class) {
            @Override
            public void onParsed(JSONObject jsonResponse, Object response) {
                PhoneVerificationRequest phoneVerificationRequest = (PhoneVerificationRequest) response;
                logger.log(Logger.LogLevel.I, "[VerifyCode] onResponse() - " + jsonResponse);
                QaManager.logResponse("[VerifyCode] ", jsonResponse.toString());
                // There are three outcomes. Reward data is handed to onRewardGranted; a valid code
                // without reward data gives onRewardGranted(null); neither gives
                // ERROR_MISSING_RESPONSE_DATA. Callers must therefore handle a null RewardData.
                if (phoneVerificationRequest.getRewardData() != null) {
                    callback.onRewardGranted(phoneVerificationRequest.getRewardData());
                } else if (phoneVerificationRequest.isValidCode()) {
                    callback.onRewardGranted(null);
                } else {
                    EventsManager.logMissingParam(bundle, jsonResponse.toString(), "reward_data");
                    callback.onFailure("ERROR_MISSING_RESPONSE_DATA");
                }
            }

            @Override
            public void onError(ANError anError) {
                logger.log(Logger.LogLevel.E, "[VerifyCode] onError() - code: " + anError.getErrorCode());
                logger.log(Logger.LogLevel.E, "[VerifyCode] onError() - body: " + anError.getErrorBody());
                logger.log(Logger.LogLevel.E, "[VerifyCode] onError() - detail: " + anError.getErrorDetail());
                logger.log(Logger.LogLevel.E, "[VerifyCode] onError() - message: " + anError.getMessage());

                QaManager.logError("[VerifyCode] ", anError);

                if (anError.getErrorCode() == 422) {
                    try {
                        JSONObject jsonResponse = new JSONObject(anError.getErrorBody());
                        logger.log(Logger.LogLevel.D, "[VerifyCode]  responseJSON: " + jsonResponse.toString());
                        if (!jsonResponse.has("error")) {
                            EventsManager.logMissingParam(bundle, jsonResponse.toString(), "error");
                            callback.onFailure("ERROR_MISSING_RESPONSE_DATA");
                            return;

                        }

                        JSONObject messageObject = jsonResponse.getJSONObject("error");
                        String errorCode = "";
                        if (messageObject.has("errors")) {
                            JSONObject errorObject = messageObject.getJSONObject("errors");
                            if (errorObject.has("phone_number")) {
                                JSONObject errorFormObject = errorObject.getJSONObject("phone_number");
                                logger.log(Logger.LogLevel.E, "Error " + errorFormObject.get("code").toString() +
                                        " message: " + errorFormObject.get("message").toString());
                                errorCode = errorFormObject.get("code").toString();
                                // A plain INVALID on phone_number is reported as
                                // INVALID_DIGITS_RANGE, the same as the explicit range code.
                                switch (errorCode) {
                                    case "INVALID": {
                                        callback.onFailure("INVALID_DIGITS_RANGE");
                                        return;
                                    }
                                    case "INVALID_DIGITS_RANGE": {
                                        callback.onFailure("INVALID_DIGITS_RANGE");
                                        return;
                                    }
                                    default:
                                        break;
                                }
                            }
                            if (errorObject.has("verification_code")) {
                                JSONObject errorFormObject = errorObject.getJSONObject("verification_code");
                                logger.log(Logger.LogLevel.E, "Error " + errorFormObject.get("code").toString() +
                                        " message: " + errorFormObject.get("message").toString());
                                errorCode = errorFormObject.get("code").toString();
                                // On verification_code, INVALID and INVALID_EXISTS both become
                                // INVALID_EXISTS, while INVALID_EXPIRATION passes through
                                // unchanged.
                                switch (errorCode) {
                                    case "INVALID": {
                                        callback.onFailure("INVALID_EXISTS");
                                        return;
                                    }
                                    case "INVALID_EXISTS": {
                                        callback.onFailure("INVALID_EXISTS");
                                        return;
                                    }
                                    case "INVALID_EXPIRATION": {
                                        callback.onFailure("INVALID_EXPIRATION");
                                        return;
                                    }
                                    default:
                                        break;
                                }
                            }
                        }
                        EventsManager.logNetworkError(NetworkUtils.getErrorMessage(anError), bundle, anError);
                        callback.onFailure(errorCode);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        logger.log(Logger.LogLevel.E, "[VerifyCode] JSONException - " + e.getMessage());
                        bundle.putString("json", anError.getErrorBody());
                        EventsManager.logException(bundle, e, anError);
                        callback.onFailure("ERROR_PARSER_RESPONSE");
                    }
                } else {
                    String errorMessage = NetworkUtils.handleError("[VerifyCode] ", bundle, anError);
                    callback.onFailure(errorMessage);
                }
            }
        });
    }

    /*
     * Verify email for new user
     */
    public static void verifyEmail(String email, String code, final VerifyEmailCallback callback) {
        ApiUrl url = ApiUrl.URL_SIGN_UP_VERIFY_EMAIL;
        logger.log(Logger.LogLevel.I, "VerifyEmail() url: " + getEndpoint(url));

        String callerClass = "SessionManager";
        String tag = "[VerifyEmail] ";
        final Bundle bundle = buildBundle(url, callerClass, tag, "post");
        bundle.putString("verification_code", code);
        bundle.putString("email", email);

        ANRequest.PostRequestBuilder request = createPostRequest(url);
        request.addBodyParameter("verification_code", code);
        request.addBodyParameter("email", email);
        // This uses the raw-response listener, so any status the library treats as a response,
        // including 208 and 422, arrives in onResponse() and is handled by status code.
        new ANRequest<>(request).getAsOkHttpResponse(new OkHttpResponseListener() {
            @Override
            public void onResponse(Response response) {
                logger.log(Logger.LogLevel.I, "[VerifyEmail]  onResponse() code: " + response.code());
                logger.log(Logger.LogLevel.I, "[VerifyEmail]  onResponse() isSuccessful: " + response.isSuccessful());
                logger.log(Logger.LogLevel.I, "[VerifyEmail]  onResponse() message: " + response.message());

                // Logs the response's summary string here, because the body has not been read yet.
                QaManager.logResponse("[VerifyEmail] ", response.toString());

                // An OkHttp body can be read only once, so it is copied into this string and every
                // branch below uses the copy. If reading fails, the string stays empty. An empty
                // string makes the 200 branch report missing data and the 422 branch report a
                // parse error.
                String responseString = "";
                if (response.body() != null) {
                    try {
                        responseString = response.body().string();
                        logger.log(Logger.LogLevel.I, "[VerifyEmail]  onResponse() body: " + responseString);
                    } catch (IOException e) {
                        e.printStackTrace();
                        EventsManager.logException(bundle, e, null);
                    }
                }

                switch (response.code()) {
                    case 200:
                        if (BTUtils.isNotBlank(responseString)) {
                            // Parsed with a new plain Gson, so fields of EmailVerificationRequest
                            // are read even without @Expose.
                            final EmailVerificationRequest verificationRequest = new Gson().fromJson(responseString, EmailVerificationRequest.class);
                            if (verificationRequest != null) {
                                // Only a positive id is stored. A reply with id 0 leaves the
                                // user_id preference and currentUser unchanged.
                                if (verificationRequest.getUserId() > 0) {
                                    PrefManager.put("user_id", verificationRequest.getUserId());
                                    if (SessionManager.currentUser == null) {
                                        currentUser = new User();
                                    }
                                    currentUser.setId(verificationRequest.getUserId());
                                    EventsManager.setUser();
                                }
                                if (verificationRequest.getRewardData() != null) {
                                    // For example, reward data with hasReward true and an amount
                                    // of 2.5 calls onSuccess(true, 2.5). A reply without reward
                                    // data calls onSuccess(false, 0).
                                    callback.onSuccess(verificationRequest.getRewardData().hasReward(), verificationRequest.getRewardData().getRewardAmount());
                                } else {
                                    callback.onSuccess(false, 0);
                                }
                            } else {
                                EventsManager.logMissingParam(bundle, responseString, "error");
                                callback.onFailure("ERROR_MISSING_RESPONSE_DATA");
                            }
                        } else {
                            EventsManager.logMissingParam(bundle, responseString, "error");
                            callback.onFailure("ERROR_MISSING_RESPONSE_DATA");
                        }
                        break;
                    // A 208 maps to onBalance with no body parsing.
                    case 208:
                        callback.onBalance();
                        break;
                    // The same mapping as the 422 handling in onError: for email, INVALID_EMAIL
                    // passes through and INVALID_EXISTS becomes INVALID_EMAIL_EXISTS; for
                    // verification_code, INVALID_EXPIRATION and INVALID pass through.
                    case 422:
                        String errorCode = "";
                        try {
                            JSONObject jsonResponse = new JSONObject(responseString);
                            logger.log(Logger.LogLevel.D, "[VerifyEmail]  responseJSON: " + jsonResponse.toString());
                            if (!jsonResponse.has("error")) {
                                EventsManager.logMissingParam(bundle, jsonResponse.toString(), "error");
                                callback.onFailure("ERROR_MISSING_RESPONSE_DATA");
                                return;

                            }

                            JSONObject messageObject = jsonResponse.getJSONObject("error");
                            if (messageObject.has("errors")) {
                                JSONObject errorObject = messageObject.getJSONObject("errors");
                                if (errorObject.has("email")) {
                                    JSONObject errorFormObject = errorObject.getJSONObject("email");
                                    logger.log(Logger.LogLevel.E, "Error " + errorFormObject.get("code").toString() +
                                            " message: " + errorFormObject.get("message").toString());
                                    errorCode = errorFormObject.get("code").toString();
                                    if (errorCode.equals("INVALID_EMAIL")) {
                                        callback.onFailure("INVALID_EMAIL");
                                        return;
                                    } else if (errorCode.equals("INVALID_EXISTS")) {
                                        callback.onFailure("INVALID_EMAIL_EXISTS");
                                        return;
                                    }
                                }
                                if (errorObject.has("verification_code")) {
                                    JSONObject errorFormObject = errorObject.getJSONObject("verification_code");
                                    logger.log(Logger.LogLevel.E, "Error " + errorFormObject.get("code").toString() +
                                            " message: " + errorFormObject.get("message").toString());
                                    errorCode = errorFormObject.get("code").toString();
                                    if (errorCode.equals("INVALID_EXPIRATION")) {
                                        callback.onFailure("INVALID_EXPIRATION");
                                        return;
                                    } else if (errorCode.equals("INVALID")) {
                                        callback.onFailure("INVALID");
                                        return;
                                    }
                                }
                            }
                            // Logged with the OkHttp response and body text, because no ANError
                            // exists on this path.
                            EventsManager.logHttpError(bundle, response, responseString);
                            callback.onFailure(errorCode);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            logger.log(Logger.LogLevel.E, "[VerifyEmail] JSONException - " + e.getMessage());
                            bundle.putString("json", responseString);
                            EventsManager.logException(bundle, e, null);
                            callback.onFailure("ERROR_PARSER_RESPONSE");
                        }
                        break;
                    default:
                        // Every other status is turned into a failure code by reportErrorCode.
                        String errorMessage = NetworkUtils.reportErrorCode("[VerifyEmail] ", bundle, response.code());
                        callback.onFailure(errorMessage);
                        break;
                }
            }

            @Override
            public void onError(ANError anError) {
                logger.log(Logger.LogLevel.E, "[VerifyEmail]  onError() - code: " + anError.getErrorCode());
                logger.log(Logger.LogLevel.E, "[VerifyEmail]  onError() - body: " + anError.getErrorBody());
                logger.log(Logger.LogLevel.E, "[VerifyEmail]  onError() - detail: " + anError.getErrorDetail());
                logger.log(Logger.LogLevel.E, "[VerifyEmail]  onError() - message: " + anError.getMessage());

                QaManager.logError("[VerifyEmail] ", anError);

                // A 422 can also arrive here as an ANError, for example when the request itself
                // fails. It is mapped by the same rules as in onResponse, so callers get the same
                // codes either way.
                if (anError.getErrorCode() == 422) {
                    try {
                        JSONObject jsonResponse = new JSONObject(anError.getErrorBody());
                        logger.log(Logger.LogLevel.D, "[VerifyEmail]  responseJSON: " + jsonResponse.toString());
                        if (!jsonResponse.has("error")) {
                            EventsManager.logMissingParam(bundle, jsonResponse.toString(), "error");
                            callback.onFailure("ERROR_MISSING_RESPONSE_DATA");
                            return;

                        }

                        JSONObject messageObject = jsonResponse.getJSONObject("error");
                        String errorCode = "";
                        if (messageObject.has("errors")) {
                            JSONObject errorObject = messageObject.getJSONObject("errors");
                            if (errorObject.has("email")) {
                                JSONObject errorFormObject = errorObject.getJSONObject("email");
                                logger.log(Logger.LogLevel.E, "Error " + errorFormObject.get("code").toString() +
                                        " message: " + errorFormObject.get("message").toString());
                                errorCode = errorFormObject.get("code").toString();
                                if (errorCode.equals("INVALID_EMAIL")) {
                                    callback.onFailure("INVALID_EMAIL");
                                    return;
                                } else if (errorCode.equals("INVALID_EXISTS")) {
                                    callback.onFailure("INVALID_EMAIL_EXISTS");
                                    return;
                                }
                            }
                            if (errorObject.has("verification_code")) {
                                JSONObject errorFormObject = errorObject.getJSONObject("verification_code");
                                logger.log(Logger.LogLevel.E, "Error " + errorFormObject.get("code").toString() +
                                        " message: " + errorFormObject.get("message").toString());
                                errorCode = errorFormObject.get("code").toString();
                                if (errorCode.equals("INVALID_EXPIRATION")) {
                                    callback.onFailure("INVALID_EXPIRATION");
                                    return;
                                } else if (errorCode.equals("INVALID")) {
                                    callback.onFailure("INVALID");
                                    return;
                                }
                            }
                        }
                        EventsManager.logNetworkError(NetworkUtils.getErrorMessage(anError), bundle, anError);
                        callback.onFailure(errorCode);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        logger.log(Logger.LogLevel.E, "[VerifyEmail] JSONException - " + e.getMessage());
                        bundle.putString("json", anError.getErrorBody());
                        EventsManager.logException(bundle, e, anError);
                        callback.onFailure("ERROR_PARSER_RESPONSE");
                    }
                } else {
                    String errorMessage = NetworkUtils.handleError("[VerifyEmail] ", bundle, anError);
                    callback.onFailure(errorMessage);
                }
            }
        });
    }

    /**
     * Request a password reset code by email or SMS.
     */
    public static void verifyUser(String contact, boolean isEmail, VerifyUserCallback callback) {
        // Queues the task, which posts the contact as email or phone_number to the matching
        // forgot-password endpoint.
        new VerifyUserTask(contact, isEmail, callback).execute();
    }

    public static void extractUserId(final String accessToken) {
        logger.log(Logger.LogLevel.I, "extractUserId()");
        // A blank token leaves everything unchanged.
        if (BTUtils.isNotBlank(accessToken)) {
            // The JWT payload sits between the first and the last dot
            String body = accessToken.substring(accessToken.indexOf(".") + 1, accessToken.lastIndexOf("."));
            try {
                // The payload is Base64-decoded, parsed as JSON and its sub claim read as a long.
                // A missing or non-numeric sub throws JSONException, which is handled below.
                long userId = new JSONObject(new String(BTUtils.base64Decode(body.getBytes()))).getLong("sub");
                // The id goes to the user_id preference and to currentUser, and then EventsManager
                // is told the user changed. This matches what verifyEmail and getUserProperties do
                // with an id.
                PrefManager.put("user_id", userId);
                if (SessionManager.currentUser == null) {
                    currentUser = new User();
                }
                currentUser.setId(userId);
                EventsManager.setUser();
            } catch (JSONException e) {
                e.printStackTrace();
                Bundle bundle = new Bundle();
                bundle.putString("class", "SessionManager");
                bundle.putString("method", "extractUserId");
                // The decoded payload text is attached, so the report shows what failed to parse.
                bundle.putString("json", new String(BTUtils.base64Decode(body.getBytes())));
                bundle.putString("error_message", e.getMessage());
                EventsManager.logException(bundle, e, null);
            }
        }
    }

    /**
     * Attempt log in
     */
    public static void attemptLogin(final String emailOrPhone, final String password, final LoginCallback callback) {
        ApiUrl url = ApiUrl.URL_LOGIN;
        logger.log(Logger.LogLevel.I, "AttemptLogin() url: " + getEndpoint(url));

        // The identifier counts as an email when it matches Android's email address pattern.
        // Anything else is sent as a phone number.
        boolean isEmail = Patterns.EMAIL_ADDRESS.matcher(emailOrPhone).matches();
        String email;
        String phoneNumber;
        if (isEmail) {
            email = emailOrPhone;
            // For an email login this phone value is used only as a cnonce input. The body carries
            // only the email. A phone login uses an empty email in both places.
            phoneNumber = "9999999999";
        } else {
            email = "";
            phoneNumber = emailOrPhone;
        }

        // The server-issued nonce is kept under nonce_key and is empty when none has been stored.
        // The 401 Nonce Expired branch replaces it and retries.
        String nonce = PrefManager.getString("nonce_key", "");
        logger.log(Logger.LogLevel.I, "[AttemptLogin]  AttemptLogin() - nonce " + nonce);

        String currentEmail;
        if (email.length() > 0) {
            // Only the cnonce uses the lowercased email. The body sends the email exactly as
            // typed.
            currentEmail = email.toLowerCase();
        } else {
            currentEmail = "";
        }

        // The inputs are the hex password length, the lowercased email twice, the password, the
        // phone value, an empty referral, the nonce and the hex email length. For example, an
        // 8-character password gives "8" and a 17-character email gives "11". SignUpTask passes
        // the same arguments in the same order, with the referral id in place of the empty string.
        String cnonce = BTUtils.buildCnonce(Integer.toHexString(password.length()), currentEmail, password,
                currentEmail, phoneNumber, "", nonce, Integer.toHexString(email.length()));
        logger.log(Logger.LogLevel.I, "[AttemptLogin]  AttemptLogin() - url: cnonce " + cnonce);


        logger.log(Logger.LogLevel.D, "Param email: " + email);
        logger.log(Logger.LogLevel.D, "Param phone_number: " + phoneNumber);
        // The password is never written to the log or the bundle. Only a placeholder is logged.
        logger.log(Logger.LogLevel.D, "Param password: [hidden]");
        logger.log(Logger.LogLevel.D, "Param nonce: " + nonce);
        logger.log(Logger.LogLevel.D, "Param cnonce: " + cnonce);

        String callerClass = "SessionManager";
        String tag = "[AttemptLogin] ";
        final Bundle bundle = buildBundle(url, callerClass, tag, "post");
        // The bundle records whichever identifier was sent, under its own key, and never the
        // password.
        bundle.putString(isEmail ? "email" : "phone_number", isEmail ? email : phoneNumber);

        ANRequest.PostRequestBuilder request = createPostRequest(url);
        request.addBodyParameter((isEmail ? "email" : "phone_number"), (isEmail ? email : phoneNumber));
        request.addBodyParameter("password", password);
        request.addBodyParameter("nonce", nonce);
        request.addBodyParameter("cnonce", cnonce);
        new ANRequest<>(request).getAsJSONObject(new JsonResponseHandler(TokenRequest.class) {
            @Override
            public void onParsed(JSONObject jsonResponse, Object response) {
                TokenRequest tokenResponse = (TokenRequest) response;
                logger.log(Logger.LogLevel.I, "[AttemptLogin] onResponse() - " + jsonResponse);
                QaManager.logResponse("[AttemptLogin] ", jsonResponse.toString());
                // Each token is stored only when it is non-blank. The remaining success steps run
                // whenever the token object exists: marking the account verified, initialising the
                // app, resetting location state and starting or stopping in-market.
                if (tokenResponse.getToken() != null) {
                    if (BTUtils.isNotBlank(tokenResponse.getToken().getAccessToken())) {
                        TokenManager.storeToken("app_token", tokenResponse.getToken().getAccessToken());
                        // The user id is taken from the new access token right after it is stored,
                        // so currentUser has an id before onSuccess runs.
                        extractUserId(tokenResponse.getToken().getAccessToken());
                    }
                    if (BTUtils.isNotBlank(tokenResponse.getToken().getRefreshToken())) {
                        TokenManager.storeToken("refresh_token", tokenResponse.getToken().getRefreshToken());
                    }
                    PrefManager.put("account_verified", Boolean.TRUE);
                    CyreNixApp.initialized();
                    LocationHelper.reset();
                    CyreNixApp.getInstance().startOrStopInMarket();
                    callback.onSuccess();
                } else {
                    EventsManager.logMissingParam(bundle, jsonResponse.toString(), "token");
                    callback.onError2("ERROR_MISSING_RESPONSE_DATA");
                }
            }

            @Override
            public void onError(ANError anError) {
                logger.log(Logger.LogLevel.E, "[AttemptLogin] onError() - code: " + anError.getErrorCode());
                logger.log(Logger.LogLevel.E, "[AttemptLogin] onError() - body: " + anError.getErrorBody());
                logger.log(Logger.LogLevel.E, "[AttemptLogin] onError() - detail: " + anError.getErrorDetail());
                logger.log(Logger.LogLevel.E, "[AttemptLogin] onError() - message: " + anError.getMessage());

                QaManager.logError("[AttemptLogin] ", anError);

                // 401 may retry with a fresh nonce and otherwise means bad credentials. 403 goes
                // to onCodeError with the server's code and message. 422 is mapped per field. Any
                // other status goes through handleError.
                switch (anError.getErrorCode()) {
                    case 401:
                        if (BTUtils.isNotBlank(anError.getErrorBody())) {
                            try {
                                JSONObject jsonResponse = new JSONObject(anError.getErrorBody());
                                if (jsonResponse.has("error")) {
                                    String msgCode = jsonResponse.getJSONObject("error").get("message").toString();
                                    switch (msgCode) {
                                        case "Nonce Expired":
                                            logger.log(Logger.LogLevel.I, "[AttemptLogin]  PARSER_NONCE_EXPIRED : Nonce Expired");
                                            // The new nonce from the Nonce-Api-Key response header
                                            // replaces the stored one before the retry. The
                                            // recursive attemptLogin reads it from preferences and
                                            // builds a fresh cnonce, and the callback is passed
                                            // along, so the caller hears only the retry's result.
                                            PrefManager.put("nonce_key", anError.getResponse().header("Nonce-Api-Key", ""));
                                            logger.log(Logger.LogLevel.I, "[AttemptLogin]  Nonce response.code() --> " + anError.getErrorCode() + " response new nonce -> " + anError.getResponse().header("Nonce-Api-Key", ""));
                                            attemptLogin(emailOrPhone, password, callback);
                                            return;
                                        // This case is logged as a network error and then falls
                                        // through to INVALID_CREDENTIALS, like any other 401.
                                        case "Invalid Code Nonce":
                                            logger.log(Logger.LogLevel.I, "[AttemptLogin]  PARSER_INVALID_NONCE : Invalid Code Nonce");
                                            EventsManager.logNetworkError(NetworkUtils.getErrorMessage(anError), bundle, anError);
                                            break;

                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // Reached for every 401 except Nonce Expired, including a blank or
                        // unparsable body.
                        callback.onError2( "INVALID_CREDENTIALS");
                        break;
                    case 403:
                        String message = "";
                        String code = "";
                        if (BTUtils.isNotBlank(anError.getErrorBody())) {
                            try {
                                JSONObject jsonResponse = new JSONObject(anError.getErrorBody());
                                // The code is read only when a message exists. Otherwise both stay
                                // empty.
                                if (jsonResponse.has("error") && jsonResponse.getJSONObject("error").has("message")) {
                                    message = jsonResponse.getJSONObject("error").get("message").toString();
                                    code = jsonResponse.getJSONObject("error").get("code").toString();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // A blank message is replaced by the default string resource. The code may
                        // still be empty, so onCodeError can receive an empty code with the
                        // default text.
                        if (!BTUtils.isNotBlank(message)) {
                            message = CyreNixApp.getInstance().getString(R.string.vpn_screen_message_default);
                        }
                        callback.onCodeError(code, message);
                        break;
                    case 422:
                        try {
                            JSONObject jsonResponse = new JSONObject(anError.getErrorBody());
                            if (!jsonResponse.has("error")) {
                                EventsManager.logMissingParam(bundle, jsonResponse.toString(), "error");
                                callback.onError2("ERROR_MISSING_RESPONSE_DATA");
                                return;

                            }
                            JSONObject messageObject = jsonResponse.getJSONObject("error");
                            String errorCode = "";
                            if (messageObject.has("errors")) {
                                JSONObject errorObject = messageObject.getJSONObject("errors");
                                if (errorObject.has("email")) {
                                    JSONObject errorFormObject = errorObject.getJSONObject("email");
                                    logger.log(Logger.LogLevel.E, "Error " + errorFormObject.get("code").toString() +
                                            " message: " + errorFormObject.get("message").toString());
                                    errorCode = errorFormObject.get("code").toString();
                                    switch (errorCode) {
                                        // For email, INVALID_FIELD_MANDATORY is reported as
                                        // INVALID_EMAIL and INVALID_NOT_VERIFIED as
                                        // INVALID_EMAIL_NOT_VERIFIED. For phone_number,
                                        // INVALID_NOT_VERIFIED becomes INVALID_PHONE_NOT_VERIFIED.
                                        case "INVALID_FIELD_MANDATORY": {
                                            callback.onError2("INVALID_EMAIL");
                                            return;
                                        }
                                        case "INVALID_NOT_VERIFIED": {
                                            callback.onError2("INVALID_EMAIL_NOT_VERIFIED");
                                            return;
                                        }
                                        default:
                                            break;
                                    }
                                }
                                if (errorObject.has("phone_number")) {
                                    JSONObject errorFormObject = errorObject.getJSONObject("phone_number");
                                    logger.log(Logger.LogLevel.E, "Error " + errorFormObject.get("code").toString() +
                                            " message: " + errorFormObject.get("message").toString());
                                    errorCode = errorFormObject.get("code").toString();
                                    switch (errorCode) {
                                        case "INVALID_NOT_VERIFIED": {
                                            callback.onError2("INVALID_PHONE_NOT_VERIFIED");
                                            return;
                                        }
                                        default:
                                            break;
                                    }
                                }
                            }
                            EventsManager.logNetworkError(NetworkUtils.getErrorMessage(anError), bundle, anError);
                            callback.onError2(errorCode);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            logger.log(Logger.LogLevel.E, "[AttemptLogin] JSONException - " + e.getMessage());
                            bundle.putString("json", anError.getErrorBody());
                            EventsManager.logException(bundle, e, anError);
                            callback.onError2("ERROR_PARSER_RESPONSE");
                        }
                        break;
                    default:
                        String errorMessage = NetworkUtils.handleError("[AttemptLogin] ", bundle, anError);
                        callback.onError2(errorMessage);
                        break;
                }
            }
        });
    }

    public static void signUp(final String recaptchaToken, final String email, final String password, long countryId,
                              final String referralId, boolean reactivate, SignUpCallback callback) {
        // Queues the sign-up on an AsyncTask. The server's answer reaches the callback through
        // app.location.SignUpTask.
        new SignUpTask(recaptchaToken, email, password, countryId, referralId, reactivate, callback).execute();
    }

    public static void cleanAnswers(CleanAnswersCallback callback) {
        // Queues the task that posts the clean-answers request. CleanAnswersListener receives the
        // task and its callback.
        new CleanAnswersTask(callback).execute();
    }

    /*
     * Delete the user account
     */
    public static void deleteUser(boolean force, final DeleteUserCallback callback) {
        ApiUrl url = ApiUrl.URL_DELETE_ME;
        logger.log(Logger.LogLevel.I, "DeleteUser() url: " + getEndpoint(url));

        String callerClass = "SessionManager";
        String tag = "[DeleteUser] ";
        final Bundle bundle = buildBundle(url, callerClass, tag, "delete");
        // force is sent as the string "1" or "0" in the body and stored as an int in the bundle.
        bundle.putInt("force", force ? 1 : 0);

        ANRequest.PostRequestBuilder request = createBasicRequest(url);
        request.addBodyParameter("force", force ? "1" : "0");

        new ANRequest<>(request).getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                logger.log(Logger.LogLevel.I, "[DeleteUser] onResponse() - " + response);
                QaManager.logResponse("[DeleteUser] ", response.toString());
                logger.log(Logger.LogLevel.I, "logAccountDelete()");
                EventsManager.logEvent("account_delete");
                logger.log(Logger.LogLevel.I, "completeDeletion()");
                // Tokens are cleared first: the app tokens, then each linked social account's
                // token and secret.
                TokenManager.deleteAppTokens();
                TokenManager.removeToken("facebook_token");
                TokenManager.removeToken("twitter_token");
                TokenManager.removeToken("twitter_secret");
                TokenManager.removeToken("linked_in_token");
                TokenManager.removeToken("tumblr_token");
                TokenManager.removeToken("tumblr_secret");

                // These values are read before clearAll wipes them and written back afterwards.
                // The content texts, the store version code and the login nonce therefore survive
                // account deletion, while everything else in preferences is removed.
                String monetizationInfo = PrefManager.getString("monetization_info", "");
                String aboutInfo = PrefManager.getString("about_info", "");
                String bankingInfo = PrefManager.getString("banking_info", "");
                int versionCode = PrefManager.getInt("store_version_code", 78);
                String rewardsProgramInfo = PrefManager.getString("rewards_program_info", "");
                String nonce = PrefManager.getString("nonce_key", "");

                PrefManager.clearAll();
                PrefManager.put("monetization_info", monetizationInfo);
                PrefManager.put("about_info", aboutInfo);
                PrefManager.put("banking_info", bankingInfo);
                PrefManager.put("store_version_code", versionCode);
                PrefManager.put("rewards_program_info", rewardsProgramInfo);
                PrefManager.put("nonce_key", nonce);

                // This broadcast is the only sign of success. DeleteUserCallback has no success
                // method, so listeners of com.cyrenix.LOGOUT must handle the change of screen.
                Intent intent = new Intent("com.cyrenix.LOGOUT");
                CyreNixApp.getInstance().sendBroadcast(intent);
            }

            @Override
            public void onError(ANError anError) {
                // Failures are passed to the callback with the code returned by handleError.
                String error = NetworkUtils.handleError("[DeleteUser] ", bundle, anError);
                callback.onFailure(error);
            }
        });
    }

    /*
      Get application settings.
     */
    public static void getAppSettings() {
        ApiUrl url = ApiUrl.URL_APP_SETTINGS;
        logger.log(Logger.LogLevel.I, "GetAppSettings() url: " + getEndpoint(url));

        String callerClass = "SessionManager";
        final String tag = "[GetAppSettings] ";
        // The tag is final because the anonymous listener below uses it in its log lines.
        final Bundle bundle = buildBundle(url, callerClass, tag, "get");

        ANRequest.GetRequestBuilder request = createGetRequest(url);
        // The request is created here but queued only by getAsObject at the end, after the
        // listener is built.
        ANRequest appSettingsRequest = new ANRequest<>(request);
        ParsedRequestListener<AppSettings> listener = new ParsedRequestListener<AppSettings>() {
            @Override
            public void onResponse(AppSettings settings) {
                logger.log(Logger.LogLevel.I, tag + "onResponse() - " + settings);
                // The texts are kept under the keys PrefManager.getString has built-in fallbacks
                // for; a section missing from the response leaves the stored value alone.
                if (settings.getAbout() != null) PrefManager.put("about_info", settings.getAboutContent());
                if (settings.getDataMonetization() != null) PrefManager.put("monetization_info", settings.getDataMonetizationContent());
                if (settings.getBanking() != null) PrefManager.put("banking_info", settings.getBanking().toString());
                if (settings.getBankingRewards() != null) PrefManager.put("rewards_program_info", settings.getBankingRewards().toString());
                if (settings.androidVersion != null) PrefManager.put("store_version_code", settings.getAndroidVersion());
            }

            @Override
            public void onError(ANError anError) {
                // The returned code is ignored, because this method has no callback. A failure is
                // only logged, and the stored texts stay as they were.
                NetworkUtils.handleError(tag, bundle, anError);
            }
        };
        // Parse the response as AppSettings and queue the request
        appSettingsRequest.getAsObject(AppSettings.class, listener);
    }

    /*
      Get the countries; GetCountriesCallback keeps them in the persisted cache.
     */
    public static void getCountries() {
        ApiUrl url = ApiUrl.URL_COUNTRIES;
        logger.log(Logger.LogLevel.I, "GetCountries() url: " + getEndpoint(url));

        Bundle bundle = buildBundle(url, "SessionManager", "[GetCountries] ", "get");
        // GetCountriesCallback parses the reply as CountriesRequest and keeps the bundle for its
        // own error reports.
        new ANRequest<>(createGetRequest(url)).getAsJSONObject(new GetCountriesCallback(CountriesRequest.class, bundle));
    }

    /*
     * Get bucket reward for user.
     */
    public static void getBucketReward(final BucketRewardCallback callback) {
        ApiUrl url = ApiUrl.URL_GET_BUCKET_REWARD;
        logger.log(Logger.LogLevel.I, "GetBucketReward() url: " + getEndpoint(url));

        String callerClass = "SessionManager";
        String tag = "[GetBucketReward] ";
        final Bundle bundle = buildBundle(url, callerClass, tag, "get");

        ANRequest.GetRequestBuilder request = createGetRequest(url);
        new ANRequest<>(request).getAsJSONObject(new JsonResponseHandler(BucketReward.class) {
            @Override
            public void onParsed(JSONObject jsonResponse, Object response) {
                BucketReward bucketReward = (BucketReward) response;
                logger.log(Logger.LogLevel.I, "[GetBucketReward] onResponse() - " + jsonResponse);
                QaManager.logResponse("[GetBucketReward] ", jsonResponse.toString());
                if (bucketReward != null) {
                    // Raffle participation is true whenever the reply has a raffles value at all,
                    // whatever that value holds. A null reply skips the update.
                    saveUserRaffle(bucketReward.getRaffles() != null);
                }
                // The callback receives the parsed object as is, which may be null.
                callback.onSuccess(bucketReward);
            }

            @Override
            public void onError(ANError anError) {
                String error = NetworkUtils.handleError("[GetBucketReward] ", bundle, anError);
                callback.onFailure(error);
            }
        });
    }

    /**
     * Get the user dashboard data.
     */
    @SuppressWarnings("ConstantConditions")
    public static void getDashboardData(final DashboardCallback callback) {
        ApiUrl url = ApiUrl.URL_DASHBOARD;
        logger.log(Logger.LogLevel.I, "GetDashboardData() url: " + getEndpoint(url));

        String callerClass = "SessionManager";
        String tag = "[GetDashboardData] ";
        final Bundle bundle = buildBundle(url, callerClass, tag, "get");

        ANRequest.GetRequestBuilder request = createGetRequest(url);
        new ANRequest<>(request).getAsJSONObject(new JsonResponseHandler(Dashboard.class) {
            @Override
            public void onParsed(JSONObject jsonResponse, Object response) {
                Dashboard dashboardResponse = (Dashboard) response;
                logger.log(Logger.LogLevel.I, "[GetDashboardData] onResponse() response: " + jsonResponse);
                QaManager.logResponse("[GetDashboardData] ", jsonResponse.toString());
                final DashboardData dashboardData = dashboardResponse.getDashboardData();
                if (dashboardData != null) {
                    // saveUserRaffle runs first, so a changed raffle flag marks the country as
                    // changed before the user fields are copied.
                    saveUserRaffle(dashboardData.isUserRaffle());
                    if (SessionManager.currentUser == null) {
                        currentUser = new User();
                    }
                    /*  User */
                    currentUser.setBigId(dashboardData.getBigId());
                    currentUser.setFirstName(dashboardData.getFirstName());
                    PrefManager.put("consumer_first_name", dashboardData.getFirstName());
                    currentUser.setLastName(dashboardData.getLastName());
                    PrefManager.put("consumer_last_name", dashboardData.getLastName());
                    currentUser.setProfilePicture(dashboardData.getProfilePicture());
                    /* Show tour */
                    if (dashboardData.showRewardsTutorial() != null) {
                        // This is an OR with the stored flag, so once true it stays true until
                        // some other code writes false. For example, server false and stored true
                        // gives true, and a flag never stored defaults to true. A null from the
                        // server skips the update.
                        boolean shouldShowNewTour = dashboardData.showRewardsTutorial() ||
                                PrefManager.getBoolean("show_new_rewards_tour", true);
                        PrefManager.put("show_new_rewards_tour", shouldShowNewTour);
                    }
                    /* Marketplace */
                    PrefManager.put("receive_sponsored_surveys", dashboardData.optedInToMarketplace());
                    /* Online Community */
                    PrefManager.put("has_friends", dashboardData.hasFriends());
                    PrefManager.put("has_team", dashboardData.hasTeam());
                    PrefManager.put("has_stream", dashboardData.hasStream());

                    /* Ribbons should display */
                    ArrayList<ArrayList<DashboardRibbonItem>> displayRibbons = new ArrayList<>();
                    // Only ribbon items whose type is known are kept, and groups left empty are
                    // dropped. For example, [[known, unknown], [unknown]] becomes [[known]]. If
                    // nothing survives, the response's original ribbons are kept unchanged.
                    if (!dashboardData.getRibbons().isEmpty()) {
                        for (ArrayList<DashboardRibbonItem> item : dashboardData.getRibbons()) {
                            ArrayList<DashboardRibbonItem> ribbons = new ArrayList<>();
                            if (!item.isEmpty()) {
                                for (DashboardRibbonItem ribbonItem : item) {
                                    if (ribbonItem.isTypeKnown()) {
                                        ribbons.add(ribbonItem);
                                    }
                                }
                            }
                            if (!ribbons.isEmpty()) {
                                displayRibbons.add(ribbons);
                            }
                        }
                    }
                    if (!displayRibbons.isEmpty()) {
                        dashboardData.setRibbons(displayRibbons);
                    }

                    /* Actions to display */
                    ArrayList<TypicalAction> typicalActions = new ArrayList<>();
                    if (!dashboardData.getTypicalActions().isEmpty()) {
                        for (TypicalAction typicalAction : dashboardData.getTypicalActions()) {
                            Mechanic mechanic;
                            // question and conflict-resolution actions carry their own content.
                            // survey, upload and photo get a mechanic built from the action's
                            // title (and, for a survey, its question count). Any other name is
                            // logged and the action is dropped.
                            switch (typicalAction.getMechanicName()) {
                                case "question":
                                case "conflict-resolution":
                                    // A question action without content aborts the whole dashboard
                                    // with ERROR_PARSER_RESPONSE, and onSuccess is never called.
                                    // The raffle flag, user fields and preferences already written
                                    // above keep their new values.
                                    if (typicalAction.getActionContent() == null) {
                                        EventsManager.logMissingParam(bundle, typicalAction.toString(), "content");
                                        callback.onFailure("ERROR_PARSER_RESPONSE");
                                        return;
                                    }
                                    mechanic = typicalAction.getActionContent();
                                    break;
                                case "survey":
                                    Survey survey = new Survey();
                                    survey.setTitle(typicalAction.getTitle());
                                    survey.setNumberOfQuestions(typicalAction.getQuestions());
                                    mechanic = survey;
                                    break;
                                case "upload":
                                    FileUpload fileUpload = new FileUpload();
                                    fileUpload.setTitle(typicalAction.getTitle());
                                    mechanic = fileUpload;
                                    break;
                                case "photo":
                                    PhotoUpload photoUpload = new PhotoUpload();
                                    photoUpload.setTitle(typicalAction.getTitle());
                                    mechanic = photoUpload;
                                    break;
                                default:
                                    mechanic = null;
                                    logger.log(Logger.LogLevel.E, "Unable to identify mechanic " + typicalAction.getMechanicName());
                            }
                            if (mechanic != null) {
                                typicalAction.setMechanic(mechanic);
                                typicalActions.add(typicalAction);
                            }
                        }
                    }

                    // As with ribbons, the filtered list replaces the original only when at least
                    // one action survived.
                    if (!typicalActions.isEmpty()) {
                        dashboardData.setTypicalActions(typicalActions);
                    }

                    DashboardRibbonItem checkInRibbon = dashboardData.getRibbonItem("checkIn");
                    if (checkInRibbon != null) {
                        // The check-in ribbon's explanation is stored for later display whenever
                        // that ribbon is present.
                        PrefManager.put("check_in_explanation", checkInRibbon.getExplanation());
                    }

                    // The season and, if present, the raffle receive the response's current hour.
                    // The season then becomes SeasonManager's current season.
                    dashboardData.getSeason().setCurrentHour(dashboardData.getCurrentHour());
                    SeasonManager.updateCurrentSeason(dashboardData.getSeason());
                    if (dashboardData.getRaffle() != null) {
                        dashboardData.getRaffle().setCurrentHour(dashboardData.getCurrentHour());
                    }

                    // onSuccess runs before the user properties request is sent, so the caller
                    // gets the dashboard without waiting for that second request.
                    // getUserProperties then updates currentUser on its own.
                    callback.onSuccess(dashboardData);
                    SessionManager.getUserProperties();

                    // Send the advertising id when the server asks for it
                    if (dashboardData.sendAdvertisingId()) {
                        AsyncTask<Void, Void, Void> advertisingIdTask = new AdvertisingIdTask();
                        if (!AdvertisingIdTask.running) {
                            AdvertisingIdTask.logger.log(Logger.LogLevel.I, "getAdvertisingId()");
                            advertisingIdTask.execute();
                        }
                    }
                } else {
                    // A reply without a data object is logged with its body, and the caller gets
                    // ERROR_MISSING_RESPONSE_DATA.
                    EventsManager.logMissingParam(bundle, jsonResponse.toString(), "data");
                    callback.onFailure("ERROR_MISSING_RESPONSE_DATA");
                }
            }

            @Override
            public void onError(ANError anError) {
                String error = NetworkUtils.handleError("[GetDashboardData] ", bundle, anError);
                callback.onFailure(error);
            }
        });
    }

    /*
     * Get profile data for user.
     */
    public static void getProfileData(final GetProfileCallback callback) {
        ApiUrl url = ApiUrl.URL_GET_PROFILE_DATA;
        logger.log(Logger.LogLevel.I, "GetProfileData() url: " + getEndpoint(url));

        String callerClass = "SessionManager";
        String tag = "[GetProfileData] ";
        final Bundle bundle = buildBundle(url, callerClass, tag, "get");

        ANRequest.GetRequestBuilder request = createGetRequest(url);
        new ANRequest<>(request).getAsJSONObject(new JsonResponseHandler(Profile.class) {

            @Override
            public void onParsed(JSONObject jsonResponse, Object response) {
                Profile profile = (Profile) response;
                logger.log(Logger.LogLevel.I, "[GetProfileData] onResponse() - " + jsonResponse);
                QaManager.logResponse("[GetProfileData] ", jsonResponse.toString());
                // The profile email is copied into currentUser and the consumer_email preference
                // before the callback runs.
                final ProfileData profileData = profile.getProfileData();
                if (profileData != null) {
                    if (SessionManager.currentUser == null) {
                        currentUser = new User();
                    }
                    currentUser.setEmail(profileData.getEmail());
                    PrefManager.put("consumer_email", profileData.getEmail());
                    callback.onSuccess(profileData);
                } else {
                    EventsManager.logMissingParam(bundle, jsonResponse.toString(), "data");
                    callback.onFailure("ERROR_MISSING_RESPONSE_DATA");
                }
            }

            @Override
            public void onError(ANError anError) {
                String error = NetworkUtils.handleError("[GetProfileData] ", bundle, anError);
                callback.onFailure(error);
            }
        });
    }

    /*
     * Get user settings
     */
    public static void getSettings(final GetSettingsCallback callback) {
        ApiUrl url = ApiUrl.URL_USER_SETTINGS;
        logger.log(Logger.LogLevel.I, "GetSettings() url: " + getEndpoint(url));

        String callerClass = "SessionManager";
        String tag = "[GetSettings] ";
        final Bundle bundle = buildBundle(url, callerClass, tag, "get");

        ANRequest.GetRequestBuilder request = createGetRequest(url);
        new ANRequest<>(request).getAsJSONObject(new JsonResponseHandler(Settings.class) {
            @Override
            public void onParsed(JSONObject jsonResponse, Object response) {
                Settings settingsResponse = (Settings) response;
                logger.log(Logger.LogLevel.I, "[GetSettings] onResponse() - " + jsonResponse);
                QaManager.logResponse("[GetSettings] ", jsonResponse.toString());
                // The parsed Settings object is passed on unchanged, with no validation.
                callback.onSuccess(settingsResponse);
            }

            @Override
            public void onError(ANError anError) {
                String error = NetworkUtils.handleError("[GetSettings] ", bundle, anError);
                callback.onFailure(error);
            }
        });
    }

    /**
     * Get user properties
     */
    public static void getUserProperties() {
        ApiUrl url = ApiUrl.URL_USER_PROPERTIES;
        logger.log(Logger.LogLevel.I, "GetUserProperties() url: " + getEndpoint(url));

        String className = "SessionManager";
        String tag = "[GetUserProperties] ";
        final Bundle bundle = buildBundle(url, className, tag, "get");

        ANRequest.GetRequestBuilder request = createGetRequest(url);
        // There is no callback. The result goes only to EventsManager.saveUserProperties, so
        // callers cannot learn whether this request succeeded.
        new ANRequest<>(request).getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject jsonResponse) {
                logger.log(Logger.LogLevel.I, "[GetUserProperties] onResponse() - " + jsonResponse);
                QaManager.logResponse("[GetUserProperties] ", jsonResponse.toString());
                if (jsonResponse.has("data")) {
                    try {
                        // The data object becomes a map that is sent as analytics properties after
                        // the extra entries below are added.
                        HashMap<String, Object> userProperties = BTUtils.jsonToMap(jsonResponse.getJSONObject("data"));
                        if (SessionManager.currentUser == null) {
                            currentUser = new User();
                        }

                        if (userProperties.containsKey("id")) {
                            // For example, an id of 4521 gives user_id "4521", the user's id and
                            // an EventsManager update. A key with no value parses as 0 and is
                            // skipped.
                            long id = Long.parseLong(BTUtils.findValue(userProperties, "id") != null ?
                                    Objects.requireNonNull(BTUtils.findValue(userProperties, "id")).toString() : "0");
                            logger.log(Logger.LogLevel.I, "[GetUserProperties] user_id -> " + id);
                            if (id > 0) {
                                userProperties.put("user_id", String.valueOf(id));
                                currentUser.setId(id);
                                EventsManager.setUser();
                            }
                        }

                        // The email is copied only when email_verified is true and the email is
                        // non-blank, so an unverified address never replaces currentUser's email
                        // here.
                        if (BTUtils.findValue(userProperties, "email_verified") != null &&
                                BTUtils.findValue(userProperties, "email") != null &&
                                (Boolean)BTUtils.findValue(userProperties, "email_verified") &&
                                BTUtils.isNotBlank(Objects.requireNonNull(BTUtils.findValue(userProperties, "email")).toString())) {
                            currentUser.setEmail(Objects.requireNonNull(BTUtils.findValue(userProperties, "email")).toString());
                        }

                        // A UXCam session starts at most once per process. uxcam_enable must be a
                        // Boolean true, and CyreNixApp.uxCamStarted blocks any repeat.
                        if (userProperties.containsKey("uxcam_enable") && (userProperties.get("uxcam_enable") instanceof Boolean) &&
                                (Boolean) userProperties.get("uxcam_enable") && !CyreNixApp.uxCamStarted) {
                            CyreNixApp.logger.log(Logger.LogLevel.I, "ActivateUXCam");
                            UXCam.startNewSession();
                            CyreNixApp.uxCamStarted = true;
                        }

                        // The app version, carrier name and in-market setting are added to the
                        // server's properties before saving. The carrier is skipped when no
                        // telephony service exists.
                        userProperties.put("app_version", "1.3.10");
                        TelephonyManager telManager = (TelephonyManager) CyreNixApp.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
                        if (telManager != null) {
                            userProperties.put("carrier", telManager.getNetworkOperatorName());
                        }
                        userProperties.put("location_offers", PrefManager.getBoolean("inmarket_enabled", false));

                        EventsManager.saveUserProperties(userProperties);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        logger.log(Logger.LogLevel.E, "[GetUserProperties] JSONException - " + e.getMessage());
                        bundle.putString("json", jsonResponse.toString());
                        EventsManager.logException(bundle, e, null);
                    }
                } else {
                    EventsManager.logMissingParam(bundle, jsonResponse.toString(), "data");
                }
            }

            @Override
            public void onError(ANError anError) {
                NetworkUtils.handleError("[GetUserProperties] ", bundle, anError);
            }
        });
    }

    /**
     * GetWalletData
     */
    public static void getWalletData(String date, String filter, final GetWalletDataCallback callback) {
        ApiUrl url = ApiUrl.URL_GET_WALLET_DATA;
        logger.log(Logger.LogLevel.I, "GetWalletData() url: " + getEndpoint(url));

        String className = "SessionManager";
        String tag = "[GetWalletData] ";
        final Bundle bundle = buildBundle(url, className, tag, "get");

        // The optional date and filter go into the bundle only when non-blank, matching what is
        // sent.
        if (BTUtils.isNotBlank(date)) {
            bundle.putString("last_date", date);
        }
        if (BTUtils.isNotBlank(filter)) {
            bundle.putString("filter", filter);
        }

        ANRequest.GetRequestBuilder request = createGetRequest(url);
        // The query parameter name is chosen by the same non-blank test, so date and filter are
        // named only when they have a value.
        request.addQueryParameter(BTUtils.isNotBlank(date) ? "last_date" : "", date);
        request.addQueryParameter(BTUtils.isNotBlank(filter) ? "filter" : "", filter);
        new ANRequest<>(request).getAsJSONObject(new JsonResponseHandler(Winning.class) {
            @Override
            public void onParsed(JSONObject jsonResponse, Object response) {
                Winning winning = (Winning) response;
                logger.log(Logger.LogLevel.I, "[GetWalletData] onResponse() - " + jsonResponse);
                QaManager.logResponse("[GetWalletData] ", jsonResponse.toString());
                final WinningsData winningsData = winning.getWinningsData();
                if (winningsData != null) {
                    callback.onSuccess(winningsData);
                } else {
                    EventsManager.logMissingParam(bundle, jsonResponse.toString(), "data");
                    callback.onFailure("ERROR_MISSING_RESPONSE_DATA");
                }
            }

            @Override
            public void onError(ANError anError) {
                logger.log(Logger.LogLevel.E, "[GetWalletData]  onError() - code: " + anError.getErrorCode());
                logger.log(Logger.LogLevel.E, "[GetWalletData]  onError() - body: " + anError.getErrorBody());
                logger.log(Logger.LogLevel.E, "[GetWalletData]  onError() - detail: " + anError.getErrorDetail());
                logger.log(Logger.LogLevel.E, "[GetWalletData]  onError() - message: " + anError.getMessage());

                QaManager.logError("[GetWalletData] ", anError);

                if (anError.getErrorCode() == 422) {
                    try {
                        JSONObject jsonResponse = new JSONObject(anError.getErrorBody());
                        logger.log(Logger.LogLevel.D, "[GetWalletData]  responseJSON: " + jsonResponse.toString());
                        if (!jsonResponse.has("error")) {
                            EventsManager.logMissingParam(bundle, jsonResponse.toString(), "error");
                            callback.onFailure("ERROR_MISSING_RESPONSE_DATA");
                            return;

                        }
                        JSONObject messageObject = jsonResponse.getJSONObject("error");
                        String code = "";
                        if (messageObject.has("errors")) {
                            JSONObject errorObject = messageObject.getJSONObject("errors");
                            // The wallet's validation codes for filter, last_id,
                            // country_mismatched and unknown_location all pass through under their
                            // server names.
                            if (errorObject.has("filter")) {
                                JSONObject errorFormObject = errorObject.getJSONObject("filter");
                                logger.log(Logger.LogLevel.E, "Error " + errorFormObject.get("code").toString() +
                                        " message: " + errorFormObject.get("message").toString());
                                code = errorFormObject.get("code").toString();
                                switch (code) {
                                    case "INVALID_INCLUSION": {
                                        callback.onFailure("INVALID_INCLUSION");
                                        return;
                                    }
                                    default:
                                        break;
                                }
                            }
                            if (errorObject.has("last_id")) {
                                JSONObject errorFormObject = errorObject.getJSONObject("last_id");
                                logger.log(Logger.LogLevel.E, "Error " + errorFormObject.get("code").toString() +
                                        " message: " + errorFormObject.get("message").toString());
                                code = errorFormObject.get("code").toString();
                                switch (code) {
                                    case "INVALID_FILLED_VALUE": {
                                        callback.onFailure("INVALID_FILLED_VALUE");
                                        return;
                                    }
                                    case "INVALID_STRING": {
                                        callback.onFailure("INVALID_STRING");
                                        return;
                                    }
                                    default:
                                        break;
                                }
                            }
                            if (errorObject.has("country_mismatched")) {
                                JSONObject errorFormObject = errorObject.getJSONObject("country_mismatched");
                                logger.log(Logger.LogLevel.E, "Error " + errorFormObject.get("code").toString() +
                                        " message: " + errorFormObject.get("message").toString());
                                code = errorFormObject.get("code").toString();
                                switch (code) {
                                    case "USER_COUNTRY_MISMATCH": {
                                        callback.onFailure("USER_COUNTRY_MISMATCH");
                                        return;
                                    }
                                    default:
                                        break;
                                }
                            }
                            if (errorObject.has("unknown_location")) {
                                JSONObject errorFormObject = errorObject.getJSONObject("unknown_location");
                                logger.log(Logger.LogLevel.E, "Error " + errorFormObject.get("code").toString() +
                                        " message: " + errorFormObject.get("message").toString());
                                code = errorFormObject.get("code").toString();
                                switch (code) {
                                    case "UNKNOWN_USER_LOCATION": {
                                        callback.onFailure("UNKNOWN_USER_LOCATION");
                                        return;
                                    }
                                    default:
                                        break;
                                }
                            }
                        }
                        EventsManager.logNetworkError(NetworkUtils.getErrorMessage(anError), bundle, anError);
                        callback.onFailure(code);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        logger.log(Logger.LogLevel.E, "[GetWalletData] JSONException - " + e.getMessage());
                        bundle.putString("json", anError.getErrorBody());
                        EventsManager.logException(bundle, e, anError);
                        callback.onFailure("ERROR_PARSER_RESPONSE");
                    }
                } else {
                    String error = NetworkUtils.handleError("[GetWalletData] ", bundle, anError);
                    callback.onFailure(error);
                }
            }
        });
    }

    /**
     * Check if the given email is verified or not
     */
    public static void isEmailVerified(String email, final IsEmailVerifiedCallback callback) {
        ApiUrl url = ApiUrl.URL_IS_EMAIL_VERIFIED;
        logger.log(Logger.LogLevel.I, "IsEmailVerified() url: " + getEndpoint(url));

        String className = "SessionManager";
        String tag = "[IsEmailVerified] ";
        final Bundle bundle = buildBundle(url, className, tag, "get");
        bundle.putString("email", email);

        ANRequest.GetRequestBuilder request = createGetRequest(url);
        request.addQueryParameter("email", email);
        new ANRequest<>(request).getAsJSONObject(new JsonResponseHandler(EmailValidationRequest.class) {
            @Override
            public void onParsed(JSONObject jsonResponse, Object response) {
                EmailValidationRequest emailValidation = (EmailValidationRequest) response;
                logger.log(Logger.LogLevel.I, "[IsEmailVerified] onResponse() - " + jsonResponse);
                QaManager.logResponse("[IsEmailVerified] ", jsonResponse.toString());
                // The parsed verified flag is passed on as is.
                boolean isValid = emailValidation.isEmailVerified();
                callback.onSuccess(isValid);
            }

            @Override
            public void onError(ANError anError) {
                logger.log(Logger.LogLevel.E, "[IsEmailVerified] onError() - code: " + anError.getErrorCode());
                logger.log(Logger.LogLevel.E, "[IsEmailVerified] onError() - body: " + anError.getErrorBody());
                logger.log(Logger.LogLevel.E, "[IsEmailVerified] onError() - detail: " + anError.getErrorDetail());
                logger.log(Logger.LogLevel.E, "[IsEmailVerified] onError() - message: " + anError.getMessage());

                QaManager.logError("[IsEmailVerified] ", anError);

                if (anError.getErrorCode() == 422) {
                    try {
                        JSONObject jsonResponse = new JSONObject(anError.getErrorBody());
                        if (!jsonResponse.has("error")) {
                            EventsManager.logMissingParam(bundle, jsonResponse.toString(), "error");
                            callback.onFailure("ERROR_MISSING_RESPONSE_DATA");
                            return;

                        }

                        JSONObject messageObject = jsonResponse.getJSONObject("error");
                        String code = "";
                        if (messageObject.has("errors")) {
                            JSONObject errorObject = messageObject.getJSONObject("errors");
                            if (errorObject.has("email")) {
                                JSONObject errorFormObject = errorObject.getJSONObject("email");
                                logger.log(Logger.LogLevel.E, "Error " + errorFormObject.get("code").toString() +
                                        " message: " + errorFormObject.get("message").toString());
                                code = errorFormObject.get("code").toString();
                                // Only INVALID_EXISTS on email is mapped, and it is renamed to
                                // INVALID_EMAIL_EXISTS to match verifyEmail.
                                if (code.equals("INVALID_EXISTS")) {
                                    callback.onFailure("INVALID_EMAIL_EXISTS");
                                    return;
                                }
                            }
                        }
                        EventsManager.logNetworkError(NetworkUtils.getErrorMessage(anError), bundle, anError);
                        callback.onFailure(code);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        logger.log(Logger.LogLevel.E, "[IsEmailVerified] JSONException - " + e.getMessage());
                        bundle.putString("json", anError.getErrorBody());
                        EventsManager.logException(bundle, e, anError);
                        callback.onFailure("ERROR_PARSER_RESPONSE");
                    }
                } else {
                    String error = NetworkUtils.handleError("[IsEmailVerified] ", bundle, anError);
                    callback.onFailure(error);
                }
            }
        });
    }

    /**
     * Check if user is currently logged.
     */
    public static boolean isLoggedIn() {
        // The check is local only: a non-blank stored app token counts as logged in, with no
        // server call.
        return BTUtils.isNotBlank(TokenManager.getToken("app_token"));
    }

    /**
     * Log out
     */
    public static void logOut() {
        logger.log(Logger.LogLevel.I, "LogOut()");

        logger.log(Logger.LogLevel.I, "completeLogOut()");

        // The app tokens and each linked social account's token and secret are removed before the
        // preferences are cleared.
        TokenManager.deleteAppTokens();
        TokenManager.removeToken("facebook_token");
        TokenManager.removeToken("twitter_token");
        TokenManager.removeToken("twitter_secret");
        TokenManager.removeToken("linked_in_token");
        TokenManager.removeToken("tumblr_token");
        TokenManager.removeToken("tumblr_secret");

        // Resets WizardHelper's raffle flag. SessionManager.userRaffle is not touched here.
        WizardHelper.userRaffle = false;

        // These values are read before clearAll wipes them. They are restored afterwards, so the
        // content texts, the store version code and the login nonce survive logout.
        final int storeVersionCode = PrefManager.getInt("store_version_code", 78);
        final String monetizationInfo = PrefManager.getString("monetization_info", "");
        final String aboutInfo = PrefManager.getString("about_info", "");

        String bankingInfo = PrefManager.getString("banking_info", "");
        String rewardsProgramInfo = PrefManager.getString("rewards_program_info", "");
        String nonce = PrefManager.getString("nonce_key", "");
        HashMap<String, Object> savedData = new HashMap<>();
        // Onboarding and prompt flags are carried across the logout, each with its own default
        // when never stored. show_new_rewards_tour defaults to false here, while getDashboardData
        // reads it with a default of true.
        savedData.put("wizard_messaging_done", PrefManager.getBoolean("wizard_messaging_done", false));
        savedData.put("splash_video_played", PrefManager.getBoolean("splash_video_played", false));
        savedData.put("show_skip_question_dialog", PrefManager.getBoolean("show_skip_question_dialog", true));
        savedData.put("show_new_rewards_tour", PrefManager.getBoolean("show_new_rewards_tour", false));
        savedData.put("show_new_badge", PrefManager.getBoolean("show_new_badge", true));
        savedData.put("opt_in_prompt_shown", PrefManager.getBoolean("opt_in_prompt_shown", false));

        // consumer_authenticated is written as true whatever its earlier value was.
        savedData.put("consumer_authenticated", Boolean.TRUE);
        // The in-market opt-in is carried across the logout together with the partner-offer and
        // seasons-intro flags below.
        savedData.put("inmarket_enabled", PrefManager.getBoolean("inmarket_enabled", false));

        // Partner offers section
        savedData.put("has_enter_once_section_partnerOffers", PrefManager.getBoolean("has_enter_once_section_partnerOffers", false));
        savedData.put("show_new_badge_section_partnerOffers", PrefManager.getBoolean("show_new_badge_section_partnerOffers", true));

        // Seasons Intro
        savedData.put("has_enter_once_section_seasons_intro", PrefManager.getBoolean("has_enter_once_section_seasons_intro", false));

        // clearAll runs only after every value to keep has been read, and the values are restored
        // right after. Reordering these steps would lose the kept preferences.
        PrefManager.clearAll();
        PrefManager.put("monetization_info", monetizationInfo);
        PrefManager.put("about_info", aboutInfo);
        PrefManager.put("banking_info", bankingInfo);
        PrefManager.put("store_version_code", storeVersionCode);
        PrefManager.put("rewards_program_info", rewardsProgramInfo);
        PrefManager.put("nonce_key", nonce);
        for (String key : savedData.keySet()) {
            PrefManager.put(key, savedData.get(key));
        }
        // The temporary map is emptied once its values are back in preferences.
        savedData.clear();

        // Log out from the linking library when it is running
        if (Branch.getInstance() != null) {
            // Branch queues its logout request itself.
            Branch.getInstance().logout();
        }

        // Runs after the preferences are restored, so it sees the kept in-market setting.
        CyreNixApp.getInstance().startOrStopInMarket();

        // Remove Instance Id
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    FirebaseInstanceId.getInstance().deleteInstanceId();
                } catch (IOException e) {
                    e.printStackTrace();
                    logger.log(Logger.LogLevel.E, "IOException " + e.getMessage());
                    final Bundle bundle = new Bundle();
                    bundle.putString("class", "SessionManager");
                    bundle.putString("method", "LogOut");
                    bundle.putString("error_message", e.getMessage());
                    EventsManager.logException(bundle, e, null);
                }
            }
        }).start();

        // The logout broadcast goes out at once, without waiting for the instance-id thread.
        Intent intent = new Intent("com.cyrenix.LOGOUT");
        CyreNixApp.getInstance().sendBroadcast(intent);
    }

    public static void rateAppFeedback(String message, final RateAppFeedbackCallback callback) {
        ApiUrl url = ApiUrl.URL_RATE_APP_FEEDBACK;
        logger.log(Logger.LogLevel.I, "RateAppFeedback() url: " + getEndpoint(url));

        String callerClass = "SessionManager";
        String tag = "[RateAppFeedback] ";
        final Bundle bundle = buildBundle(url, callerClass, tag, "post");
        // The comment text is copied into the bundle, so a failed submission report includes it.
        bundle.putString("comment", message);

        ANRequest.PostRequestBuilder request = createPostRequest(url);
        request.addBodyParameter("comment", message);
        new ANRequest<>(request).getAsOkHttpResponse(new OkHttpResponseListener() {
            @Override
            public void onResponse(Response response) {
                logger.log(Logger.LogLevel.I, "[RateAppFeedback]  onResponse() code: " + response.code());
                logger.log(Logger.LogLevel.I, "[RateAppFeedback]  onResponse() isSuccessful: " + response.isSuccessful());
                logger.log(Logger.LogLevel.I, "[RateAppFeedback]  onResponse() message: " + response.message());

                // Only the status message is logged here, because the body is never read.
                QaManager.logResponse("[RateAppFeedback] ", response.message());

                switch (response.code()) {
                    // Only 201 counts as success. Any other status that reaches onResponse(), 200
                    // included, is reported as an error code.
                    case 201:
                        callback.onSuccess();
                        break;
                    default:
                        String error = NetworkUtils.reportErrorCode("[RateAppFeedback] ", bundle, response.code());
                        callback.onFailure(error);
                        break;
                }
            }

            @Override
            public void onError(ANError anError) {
                String error = NetworkUtils.handleError("[RateAppFeedback] ", bundle, anError);
                callback.onFailure(error);
            }
        });
    }

    /**
     * Ask for new tokens
     */
    @SuppressWarnings("deprecation")
    public synchronized static void refreshToken(final TextCallback callback) {
        // synchronized serialises only the building and queueing of the request. The reply arrives
        // later on the listener, outside the lock.
        ApiUrl url = ApiUrl.URL_REFRESH_TOKEN;
        logger.log(Logger.LogLevel.I, "RefreshToken() url: " + getEndpoint(url));

        String methodName = "";
        // Reads a frame of the current stack to record which method asked for the refresh. Any
        // failure leaves the name empty and the refresh goes ahead.
        try {
            methodName = Thread.currentThread().getStackTrace()[3].getMethodName();
            logger.log(Logger.LogLevel.D, "methodName " + methodName);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String className = "SessionManager";
        String tag = "[RefreshToken] ";
        final Bundle bundle = buildBundle(url, className, tag, "post");
        bundle.putString("calling_method", methodName);

        final ANRequest.PostRequestBuilder request = createPostRequest(url);
        // The stored refresh token is sent as a Bearer Authorization header on this request.
        request.addHeaders("Authorization", "Bearer " + TokenManager.getToken("refresh_token"));
        new ANRequest<>(request).getAsJSONObject(new JsonResponseHandler(TokenRequest.class) {
            @Override
            public void onParsed(JSONObject jsonResponse, Object response) {
                TokenRequest tokens = (TokenRequest) response;
                logger.log(Logger.LogLevel.I, "[RefreshToken] onResponse() - " + jsonResponse);
                QaManager.logResponse("[RefreshToken] ", jsonResponse.toString());
                if (tokens.getToken() != null) {
                    // A gap of over 60 seconds since the last refresh resets the counter, and so
                    // does the first refresh, when the time is -1. Each refresh within 10 seconds
                    // of the previous one adds 1. For example, refreshes at 0, 2, 4, 6, 8 and 10
                    // seconds bring the counter to 5 on the sixth refresh. A gap between 10 and 60
                    // seconds neither adds to nor resets the counter.
                    if (System.currentTimeMillis() - lastTokenRefreshTime > 60000) {
                        lastTokenRefreshTime = -1;
                        tokenRefreshCounter = 0;
                        logger.log(Logger.LogLevel.W, "[RefreshToken] tokenRefreshCounter RESET");
                    }

                    if (lastTokenRefreshTime > 0 && System.currentTimeMillis() - lastTokenRefreshTime < 10000){
                        tokenRefreshCounter++;
                        logger.log(Logger.LogLevel.W, "[RefreshToken] tokenRefreshCounter: " + tokenRefreshCounter);
                    }
                    lastTokenRefreshTime = System.currentTimeMillis();

                    // At 5 quick refreshes the new tokens are not stored. The app tokens are
                    // deleted and a logout with the session-expired message is broadcast. The
                    // callback is not called on this path.
                    if (tokenRefreshCounter >= 5) {
                        logger.log(Logger.LogLevel.E, "[RefreshToken] Too Many Token Refresh");
                        EventsManager.logErrorToSentry("Too Many Token Refresh", bundle, null);
                        TokenManager.deleteAppTokens();
                        Intent intent = new Intent("com.cyrenix.LOGOUT");
                        intent.putExtra("EXTRA_LOGOUT_MESSAGE", CyreNixApp.getInstance().getString(R.string.session_expired));
                        CyreNixApp.getInstance().sendBroadcast(intent);
                    } else {
                        if (tokens.getToken() != null) {
                            if (BTUtils.isNotBlank(tokens.getToken().getAccessToken())) {
                                TokenManager.storeToken("app_token", tokens.getToken().getAccessToken());
                                extractUserId(tokens.getToken().getAccessToken());
                            }
                            if (BTUtils.isNotBlank(tokens.getToken().getRefreshToken())) {
                                TokenManager.storeToken("refresh_token", tokens.getToken().getRefreshToken());
                            }
                        }
                        // onEmpty signals success. onText carries a failure code.
                        callback.onEmpty();
                    }
                } else {
                    EventsManager.logMissingParam(bundle, jsonResponse.toString(), "token");
                    callback.onText("ERROR_MISSING_RESPONSE_DATA");
                }
            }

            @Override
            public void onError(ANError anError) {
                logger.log(Logger.LogLevel.E, "[RefreshToken] onError() - code: " + anError.getErrorCode());
                logger.log(Logger.LogLevel.E, "[RefreshToken] onError() - body: " + anError.getErrorBody());
                logger.log(Logger.LogLevel.E, "[RefreshToken] onError() - detail: " + anError.getErrorDetail());
                logger.log(Logger.LogLevel.E, "[RefreshToken] onError() - message: " + anError.getMessage());

                QaManager.logError("[RefreshToken] ", anError);

                switch (anError.getErrorCode()) {
                    // A rejected refresh token (401 or 403) deletes the app tokens and broadcasts
                    // a logout with the session-expired message. The callback is not called.
                    case 403:
                    case 401:
                        TokenManager.deleteAppTokens();
                        Intent intent = new Intent("com.cyrenix.LOGOUT");
                        intent.putExtra("EXTRA_LOGOUT_MESSAGE", CyreNixApp.getInstance().getString(R.string.session_expired));
                        CyreNixApp.getInstance().sendBroadcast(intent);
                        break;
                    // A 422 logs the refresh_token field error, if any, and then also logs out.
                    // The callback hears only when the error body cannot be parsed.
                    case 422:
                        try {
                            JSONObject jsonResponse = new JSONObject(anError.getErrorBody());
                            if (jsonResponse.has("error")) {
                                JSONObject messageObject = jsonResponse.getJSONObject("error");
                                if (messageObject.has("errors")) {
                                    JSONObject errorObject = messageObject.getJSONObject("errors");
                                    if (errorObject.has("refresh_token")) {
                                        JSONObject errorFormObject = errorObject.getJSONObject("refresh_token");
                                        logger.log(Logger.LogLevel.E, "Error " + errorFormObject.get("code").toString() +
                                                " message: " + errorFormObject.get("message").toString());
                                    }
                                }
                            }
                            EventsManager.logNetworkError(NetworkUtils.getErrorMessage(anError), bundle, anError);
                            TokenManager.deleteAppTokens();
                            Intent intent_ = new Intent("com.cyrenix.LOGOUT");
                            intent_.putExtra("EXTRA_LOGOUT_MESSAGE", CyreNixApp.getInstance().getString(R.string.session_expired));
                            CyreNixApp.getInstance().sendBroadcast(intent_);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            logger.log(Logger.LogLevel.E, "[RefreshToken] JSONException - " + e.getMessage());
                            bundle.putString("json", anError.getErrorBody());
                            EventsManager.logException(bundle, e, anError);
                            callback.onText("ERROR_PARSER_RESPONSE");
                        }
                        break;
                    default:
                        String error = NetworkUtils.handleError("[RefreshToken] ", bundle, anError);
                        callback.onText(error);
                        break;
                }
            }
        });
    }

    /**
     * Implemented in native-lib, loaded in the static block. SignUpTask sends its value in the
     * X-Client-ID header.
     */
    public native static String getPlatform();

    /**
     * Receives only failures: RegisterFirebaseTokenListener passes the error code.
     */
    public interface RegisterTokenCallback {
        void onFirebaseTokenResult(String registrationResponse);
    }

    public interface RequestCopyDataCallback {
        void onSuccess();

        void onFailure(String code);
    }

    public interface ResetPasswordCallback {
        void onSuccess();

        void onError(String error);
    }

    public interface SendSmsCallback {
        void onSuccess();

        void onFailure(String code);
    }

    public interface ResendLinkCallback {
        void onSuccess(boolean hasSms);

        void onFailure(String code);
    }

    public interface VerifyCodeCallback {
        /**
         * rewardData is null when the code was valid but the server granted no reward.
         */
        void onRewardGranted(RewardData rewardData);

        void onFailure(String code);
    }

    public interface VerifyEmailCallback {
        /**
         * hasReward is false and rewardAmount is 0 when the reply had no reward data.
         */
        void onSuccess(boolean hasReward, double rewardAmount);

        /**
         * Called for a 208 status.
         */
        void onBalance();

        void onFailure(String code);
    }

    public interface VerifyUserCallback {
        void onSuccess();

        void onFailure(String errorMessage);
    }

    /**
     * Receives only failures: CleanAnswersListener passes the error code.
     */
    public interface CleanAnswersCallback {
        void onAuthResult(String result);
    }

    public interface LoginCallback {

        /**
         * Called after the tokens are stored and the app has been re-initialised.
         */
        void onSuccess();

        /**
         * Receives INVALID_CREDENTIALS, the mapped 422 codes, missing-data and parse codes, and
         * handleError's codes.
         */
        void onError2(String code);

        /**
         * Called only for 403, with the server's code (possibly empty) and a message that falls
         * back to a string resource.
         */
        void onCodeError(String code, String message);

    }

    /**
     * onComplete follows a 200, onMessageReceived a 403 with the server's title and message.
     */
    public interface SignUpCallback {
        void onComplete();

        void onMessageReceived(String title, String message);

        void onFailure(String code);
    }

    /**
     * Has only a failure method. A successful deletion is announced through the
     * com.cyrenix.LOGOUT broadcast.
     */
    public interface DeleteUserCallback {

        void onFailure(String code);

    }

    public interface GetProfileCallback {
        /**
         * Called after the email is copied into currentUser and preferences.
         */
        void onSuccess(ProfileData profileData);

        void onFailure(String code);
    }

    public interface DashboardCallback {
        /**
         * The data arrives with its ribbons and actions already filtered and the season already
         * updated.
         */
        void onSuccess(DashboardData dashboardData);

        void onFailure(String code);
    }

    public interface GetWalletDataCallback {
        void onSuccess(WinningsData winningsData);

        void onFailure(String code);
    }

    public interface IsEmailVerifiedCallback {
        void onSuccess(boolean verified);

        void onFailure(String code);
    }

    public interface GetSettingsCallback {
        void onSuccess(Settings settings);

        void onFailure(String code);
    }

    public interface BucketRewardCallback {
        /**
         * The response may be null.
         */
        void onSuccess(BucketReward response);

        void onFailure(String code);
    }

    public interface UploadAvatarCallback {
        /**
         * The path is the one reported by the server. The local file is deleted right after this
         * returns.
         */
        void onSuccess(String path);

        void onFailure(String code);
    }

    public interface UpdateUserCallback {
        /**
         * Never null from updateUserInfo or updateUserCountry.
         */
        void onSuccess(RewardData rewardData);

        void onFailure(String code);
    }

    public interface UpdateSettingCallback {
        /**
         * May be null, because updateSetting passes the reward data without substituting an empty
         * one.
         */
        void onSuccess(RewardData rewardData);

        void onFailure(String code);
    }

    public interface RateAppFeedbackCallback {
        void onSuccess();

        void onFailure(String code);
    }

    /**
     * Runs the resend-link request from an AsyncTask. doInBackground only builds and queues the
     * request. ResendLinkListener receives the task itself, so it reaches these public fields and
     * the callback.
     */
    public static class ResendLinkTask extends AsyncTask<Void, Void, Object> {

        public String email;
        public int type;
        public ResendLinkCallback callback;

        public ResendLinkTask(String email, int type, ResendLinkCallback callback) {
            this.email = email;
            this.type = type;
            this.callback = callback;
        }

        @Override
        public Object doInBackground(Void... voids) {
            logger.log(Logger.LogLevel.I, "[ResendLinkTask] doInBackground()");
            ApiUrl url = null;
            // Type 0 picks the sign-up resend-link endpoint and 1 the forgot-password email
            // endpoint. Any other type leaves url null.
            switch (type) {
                case 0:
                    url = ApiUrl.URL_SIGN_UP_RESEND_LINK;
                    break;
                case 1:
                    url = ApiUrl.URL_FORGOT_PASSWORD_SEND_EMAIL;
                    break;
            }
            logger.log(Logger.LogLevel.I, "ResendLink() url: " + getEndpoint(url));

            String className = "SessionManager";
            String tag = "[ResendLinkTask] ";
            final Bundle bundle = buildBundle(url, className, tag, "post");
            bundle.putString("email", email);

            ANRequest.PostRequestBuilder request = createPostRequest(url);
            request.addBodyParameter("email", email);
            new ANRequest<>(request).getAsOkHttpResponse(new ResendLinkListener(this, bundle));
            // The task returns as soon as the request is queued. The server's answer arrives later
            // through the listener, not through this return value.
            return false;
        }

    }

    /**
     * Runs the password reset from an AsyncTask. The listener class EmailFragment receives the
     * task, and through it the callback.
     */
    public static class ResetPasswordTask extends AsyncTask<Void, Void, Object> {

        public String verificationCode;
        public String password;
        public ResetPasswordCallback callback;

        public ResetPasswordTask(String verificationCode, String password, ResetPasswordCallback callback) {
            this.verificationCode = verificationCode;
            this.password = password;
            this.callback = callback;
        }

        @Override
        public Object doInBackground(Void... voids) {
            ApiUrl url = ApiUrl.URL_RESET_PASSWORD;
            logger.log(Logger.LogLevel.I, "[ResetPasswordTask]  doInBackground() url: " + getEndpoint(url));

            String className = "SessionManager";
            String tag = "[ResetPasswordTask] ";
            final Bundle bundle = buildBundle(url, className, tag, "post");
            // Only the verification code goes into the bundle. The password is sent in the body
            // but never recorded.
            bundle.putString("verification_code", verificationCode);

            ANRequest.PostRequestBuilder request = createPostRequest(url);
            request.addBodyParameter("password", password);
            request.addBodyParameter("verification_code", verificationCode);
            new ANRequest<>(request).getAsOkHttpResponse(new EmailFragment(this, bundle));
            return false;
        }

    }

    /**
     * Runs the FCM token registration from an AsyncTask. RegisterFirebaseTokenListener receives
     * the task and reports failures to its callback.
     */
    public static class RegisterFirebaseTokenTask extends AsyncTask<Void, Void, Object> {

        public String fcmToken;
        public RegisterTokenCallback callback;

        public RegisterFirebaseTokenTask(String fcmToken, RegisterTokenCallback callback) {
            this.fcmToken = fcmToken;
            this.callback = callback;
        }

        @Override
        public Object doInBackground(Void... voids) {
            ApiUrl url = ApiUrl.URL_REGISTER_FIREBASE_TOKEN;
            logger.log(Logger.LogLevel.I, "[RegisterFirebaseTokenTask]  doInBackground() url: " + getEndpoint(url));

            String className = "SessionManager";
            String tag = "[RegisterFirebaseTokenTask] ";
            final Bundle bundle = buildBundle(url, className, tag, "post");
            bundle.putString("fcm_token", fcmToken);

            ANRequest.PostRequestBuilder request = createPostRequest(url);
            request.addBodyParameter("fcm_token", fcmToken);
            new ANRequest<>(request).getAsOkHttpResponse(new RegisterFirebaseTokenListener(this, bundle));
            return false;
        }

    }

    /**
     * Runs the sign-up request from an AsyncTask. All inputs are public fields, so
     * app.location.SignUpTask, which receives the task, can reach them and the callback.
     */
    public static class SignUpTask extends AsyncTask<Void, Void, Object> {

        public String recaptchaToken;
        public String email;
        public String password;
        public long countryId;
        public String referralId;
        public boolean reactivate;
        public SignUpCallback callback;

        public SignUpTask(String recaptchaToken, String email, String password, long countryId, String referralId,
                   boolean reactivate, SignUpCallback callback) {
            this.recaptchaToken = recaptchaToken;
            this.email = email;
            this.password = password;
            this.countryId = countryId;
            this.referralId = referralId;
            this.reactivate = reactivate;
            this.callback = callback;
        }

        @Override
        public Object doInBackground(Void... voids) {
            ApiUrl url = ApiUrl.URL_SIGN_UP;
            logger.log(Logger.LogLevel.I, "[SignUpTask]  doInBackground() - url: " + getEndpoint(url));

            // The data-monetization choice is sent as 1 or 0, with false as the default when never
            // set.
            final int monetize = PrefManager.getBoolean("data_monetization", false) ? 1 : 0;
            String nonce = PrefManager.getString("nonce_key", "");
            // The phone number comes from the consumer_phone_full preference, with a fixed value
            // when none is stored. It feeds both the body and the cnonce.
            String phoneNumberFull = PrefManager.getString("consumer_phone_full", "9999999999");
            // Built with the same argument order as in attemptLogin, with this task's referral id
            // in the referral position. A server that checks the cnonce will reject it if either
            // the order or the inputs differ from what is sent.
            String cnonce = BTUtils.buildCnonce(Integer.toHexString(password.length()), email.toLowerCase(),
                    password, email.toLowerCase(), phoneNumberFull, referralId,
                    nonce, Integer.toHexString(email.length()));
            logger.log(Logger.LogLevel.I, "[SignUpTask]  doInBackground() - cnonce " + cnonce);

            logger.log(Logger.LogLevel.D, "Param password: [hidden]");
            logger.log(Logger.LogLevel.D, "Param referral_id: " + referralId);
            logger.log(Logger.LogLevel.D, "Param reactivate: " + reactivate);

            String className = "SessionManager";
            String tag = "[SignUpTask] ";
            final Bundle bundle = buildBundle(url, className, tag, "post");
            // The bundle copies every body value except the password, and adds the referral and
            // reactivate entries only when they apply.
            bundle.putString("recaptcha_type", "android");
            bundle.putString("recaptcha_token", recaptchaToken);
            bundle.putString("email", email);
            bundle.putLong("country_id", countryId);
            bundle.putString("monetize", String.valueOf(monetize));
            bundle.putString("phone_number", phoneNumberFull);
            bundle.putString("nonce", nonce);
            bundle.putString("cnonce", cnonce);
            if (BTUtils.isNotBlank(referralId)) {
                bundle.putString("referral_id", referralId);
            }
            if (reactivate) {
                bundle.putInt("reactivate", 1);
            }

            ANRequest.PostRequestBuilder request = createPostRequest(url);
            // Identifies the client with the value from the native getPlatform.
            request.addHeaders("X-Client-ID", getPlatform());
            request.addBodyParameter("recaptcha_type", "android");
            request.addBodyParameter("recaptcha_token", recaptchaToken);
            request.addBodyParameter("email", email);
            request.addBodyParameter("password", password);
            request.addBodyParameter("country_id", String.valueOf(countryId));
            request.addBodyParameter("monetize", String.valueOf(monetize));
            request.addBodyParameter("phone_number", phoneNumberFull);
            request.addBodyParameter("nonce", nonce);
            request.addBodyParameter("cnonce", cnonce);
            // Each of these parameter names depends on its condition, so referral_id and
            // reactivate are named only when a referral id exists or reactivation is requested.
            request.addBodyParameter(BTUtils.isNotBlank(referralId) ? "referral_id" : "", referralId);
            request.addBodyParameter(reactivate ? "reactivate" : "", "1");
            // The fully qualified name tells apart the listener class in app.location from this
            // nested SignUpTask.
            new ANRequest<>(request).getAsOkHttpResponse(new app.location.SignUpTask(this, bundle));
            return false;
        }

    }

    /**
     * Runs the forgot-password request from an AsyncTask. isEmail chooses both the endpoint and
     * the body key used for the contact.
     */
    public static class VerifyUserTask extends AsyncTask<Void, Void, Object> {

        public String contact;
        public boolean isEmail;
        public VerifyUserCallback callback;

        public VerifyUserTask(String contact, boolean isEmail, VerifyUserCallback callback) {
            this.contact = contact;
            this.isEmail = isEmail;
            this.callback = callback;
        }

        @Override
        public Object doInBackground(Void... voids) {
            logger.log(Logger.LogLevel.I, "[VerifyUserTask]  doInBackground()");
            ApiUrl url = isEmail ? ApiUrl.URL_FORGOT_PASSWORD_SEND_EMAIL : ApiUrl.URL_FORGOT_PASSWORD_SEND_SMS;
            logger.log(Logger.LogLevel.I, "VerifyUser() url: " + getEndpoint(url));

            String className = "SessionManager";
            String tag = "[VerifyUserTask] ";
            final Bundle bundle = buildBundle(url, className, tag, "post");
            if (isEmail) {
                bundle.putString("email", contact);
            } else {
                bundle.putString("phone_number", contact);
            }

            ANRequest.PostRequestBuilder request = createPostRequest(url);
            if (isEmail) {
                request.addBodyParameter("email", contact);
            } else {
                request.addBodyParameter("phone_number", contact);
            }
            // The fully qualified name tells apart the listener class in app.location from the
            // nested VerifyUserCallback interface.
            new ANRequest<>(request).getAsOkHttpResponse(new app.location.VerifyUserCallback(this, bundle));
            return false;
        }

    }

    /**
     * Runs the clean-answers request from an AsyncTask. CleanAnswersListener receives the task and
     * reports failures to its callback.
     */
    public static class CleanAnswersTask extends AsyncTask<Void, Void, Object> {

        public CleanAnswersCallback callback;

        public CleanAnswersTask(CleanAnswersCallback callback) {
            this.callback = callback;
        }

        @Override
        public Object doInBackground(Void... voids) {
            ApiUrl url = ApiUrl.URL_CLEAN_ANSWERS;
            logger.log(Logger.LogLevel.I, "[CleanAnswersTask]  doInBackground() url: " + getEndpoint(url));

            String className = "SessionManager";
            String tag = "[CleanAnswersTask] ";
            final Bundle bundle = buildBundle(url, className, tag, "post");

            // The request carries no body parameters, so the server acts on the signed-in user
            // alone.
            ANRequest.PostRequestBuilder request = createPostRequest(url);
            new ANRequest<>(request).getAsOkHttpResponse(new CleanAnswersListener(this, bundle));
            return false;
        }

    }

}
