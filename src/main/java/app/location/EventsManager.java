/*
 * Sends analytics events, screen states, user properties and error reports from the app to several
 * analytics and error services. Event and state names are matched against fixed tables that pick
 * which services receive each one, and unknown names throw. The error helpers add a timestamp,
 * error code, message and body to a Bundle, then all pass it to logErrorToSentry. That method also
 * forwards the error to Firebase and Facebook app events, copies every bundle entry into Sentry,
 * and calls setUser so reports carry the user's identity. The user id comes first from
 * SessionManager.currentUser and otherwise from the stored "user_id" preference; the methods share
 * only that, PrefManager, the app's firebaseAnalytics field and the SDKs' global instances.
 */
package app.location;

import com.androidnetworking.common.ANRequest;
import org.json.JSONObject;

import android.os.Bundle;

import com.androidnetworking.error.ANError;
import com.cyrenix.CyreNixApp;
import com.cyrenix.managers.SessionManager;
import com.amplitude.api.Amplitude;
import com.amplitude.api.Identify;
import com.cyrenix.utils.BTUtils;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.network.connectionclass.ConnectionClassManager;
import com.facebook.network.connectionclass.ConnectionQuality;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.leanplum.Leanplum;

import app.util.Logger;
import app.util.NetworkUtils;
import io.branch.referral.Branch;
import io.branch.referral.util.BranchEvent;
import io.sentry.Sentry;
import io.sentry.SentryEvent;
import io.sentry.SentryLevel;
import io.sentry.protocol.Message;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

import org.json.JSONException;

/**
 * Holds only static methods and one static logger, so callers never need an instance.
 */
public class EventsManager extends RequestHelper {

    public static final Logger logger = new Logger("EventsManager", false);

    /**
     * Returns the trimmed, lowercased text; input that BTUtils.isNotBlank rejects gives "" instead
     * of null, so results can be compared without null checks, e.g. "  Wizard " becomes "wizard".
     */
    public static String normalize(String str) {
        String normal = "";
        if (BTUtils.isNotBlank(str)) {
            normal = str.trim().toLowerCase();
        }
        return normal;
    }

    /**
     * Adds value to a numeric user attribute twice: in Leanplum through a direct POST to its
     * setUserAttributes REST endpoint, and in Amplitude through Identify.add. The method returns
     * before the POST completes, and IncrementUserAttributeListener handles the reply using the
     * bundle built here.
     */
    public static void increaseUserProperty(String property, int value) {
        logger.log(Logger.LogLevel.I, "IncreaseUserProperty() property: " + property + " amount: " + value);
        Bundle eventBundle = new Bundle();
        String endpointURL = "https://www.leanplum.com/api?action=setUserAttributes";
        logger.log(Logger.LogLevel.I, "IncrementUserAttribute() url: " + endpointURL);
        // The id comes from the in-memory session user first, then from the persisted "user_id"
        // preference; if neither is positive, the request is still sent with an empty userId.
        String userId = "";
        if (SessionManager.currentUser != null && SessionManager.currentUser.getId() > 0L) {
            userId = String.valueOf(SessionManager.currentUser.getId());
        } else if (PrefManager.getLong("user_id", 0L) > 0L) {
            userId = String.valueOf(PrefManager.getLong("user_id", 0L));
        }
        // Holds a single entry, e.g. property "points" with value 5 serializes as {"points":5},
        // which is sent as userAttributeValuesToIncrement.
        JSONObject attributesJSON = new JSONObject();
        try {
            attributesJSON.put(property, value);
            logger.log(Logger.LogLevel.I, "userId: " + userId + " Leanplum getUserId: " + Leanplum.getUserId());
            logger.log(Logger.LogLevel.I, "attributesJSON: " + attributesJSON.toString());
            // The bundle mirrors the request fields so the listener and error logging can report
            // what was sent; "class" and "endpoint" later become the Sentry logger and transaction
            // names in logErrorToSentry.
            eventBundle.putString("class", "EventsManager");
            eventBundle.putString("method", "[IncrementUserAttribute] ");
            eventBundle.putString("endpoint", endpointURL);
            eventBundle.putString("request_type", "post");
            eventBundle.putString("appId", "YOUR_LEANPLUM_APP_ID");
            eventBundle.putString("clientKey", "YOUR_LEANPLUM_CLIENT_KEY");
            eventBundle.putString("apiVersion", "1.0.6");
            eventBundle.putString("userId", userId);
            eventBundle.putString("userAttributeValuesToIncrement", attributesJSON.toString());
            // Carries the same fields that were copied into the bundle, so the two must be kept in
            // step when a parameter is added.
            ANRequest.PostRequestBuilder bodyRequest = new ANRequest.PostRequestBuilder<>(endpointURL);
            bodyRequest.addHeaders("Content-Type", "application/json");
            bodyRequest.addBodyParameter("appId", "YOUR_LEANPLUM_APP_ID");
            bodyRequest.addBodyParameter("clientKey", "YOUR_LEANPLUM_CLIENT_KEY");
            bodyRequest.addBodyParameter("apiVersion", "1.0.6");
            bodyRequest.addBodyParameter("userId", userId);
            bodyRequest.addBodyParameter("userAttributeValuesToIncrement", attributesJSON.toString());
            bodyRequest.setOkHttpClient(NetworkUtils.createHttpClient());
            // getAsJSONObject queues the request and hands the result to the listener later;
            // nothing here waits for it.
            new ANRequest<>(bodyRequest).getAsJSONObject(new IncrementUserAttributeListener(eventBundle));
        } catch (JSONException e) {
            e.printStackTrace();
            logger.log(Logger.LogLevel.E, "[IncrementUserAttribute] JSONException - " + e.getMessage());
            eventBundle.putString("json", attributesJSON.toString());
            logException(eventBundle, e, null);
        }
        // Runs after the try block on both paths, so Amplitude is incremented even when the
        // request was never sent; Identify.add adds to the stored number rather than replacing it.
        Identify identify = new Identify(); // AMPLITUDE
        identify.add(property, value);
        Amplitude.getInstance().identify(identify);
    }

    /**
     * For events with no parameters; the name still goes through the flag table, so a name not
     * listed there throws.
     */
    public static void logEvent(String event) {
        Bundle bundle = new Bundle();
        logEventWithBundle(event, bundle);
    }

    /**
     * Names are matched exactly and case-sensitively; the switch only chooses the flags, and the
     * blocks below send the event to each service whose bit is set.
     */
    public static void logEventWithBundle(String event, Bundle bundle) {
        // Analytics Flags
        // 001 LEANPLUM
        // 010 AMPLITUDE
        // 100 BRANCH
        int flags;
        switch (event) {
            case "signup_initiated":
            case "verified_email":
            case "phone_confirm":
            case "wizard_complete":
                // 7 is 1|2|4, so these onboarding milestones go to Leanplum, Amplitude and Branch;
                // the check at the end also sends them to Facebook and Firebase.
                flags = 7;
                break;

            // 2 sets only the Amplitude bit, so this event skips Leanplum and Branch.
            case "s_actions_success":
                flags = 2;
                break;

            case "account_delete":
            case "termsofservice_accept":
            case "privacypolicy_accept":
            case "datamonetization_accept":
            case "datamonetization_deny":
            case "passwordforgot_submit":
            case "wizard_begin":
            case "wizard_skip":
            case "location_enable":
            case "streamvideo_start":
            case "streamvideo_complete":
            case "teamvideo_start":
            case "teamvideo_complete":
            case "invite_send":
            case "action_skip":
            case "team_create":
            case "team_invite":
            case "team_complete":
            case "learning_share":
            case "wizard_lastquestion":
            case "bank_connect":
            case "reward_connect":
            case "lotameid_failed":
            case "redeemoption_select":
            case "redeemcashoption_select":
            case "redeemgiftcardbrand_select":
            case "redeemgiftcardoption_select":
            case "redeemcash_request":
            case "redeemgiftcard_request":
            case "redeem_share":
            case "paypalaccount_connect":
            case "paypalaccount_unlink":
            case "bigrewards_start":
            case "bigrewards_tour_completed":
            case "bigrewards_detail_take_survey":
            case "bigrewards_dialog_take_survey":
            case "bigrewards_dialog_not_now":
            case "bigrewards_survey_continue":
            case "bigrewards_survey_complete":
            case "bigrewards_receipt_upload":
            case "bigrewards_receipt_scan":
            case "bigrewards_receipt_processing_error":
            case "bigrewards_go_to_wallet":
            case "bigrewards_manual_process_start":
            case "bigrewards_manual_submit":
            case "bigrewards_manual_success":
            case "bigrewards_detail_expand":
            case "bigrewards_processing_receipt_finish":
            case "bigrewards_redeem_go_back_to_promotions":
            case "bigrewards_manual_upload_error_try_again":
            case "bigrewards_manual_upload_error_campaigns":
            case "wallet_filter_selected":
            case "bigrewards_scan_receipt_success":
            case "bigrewards_promotion_complete_continue":
            case "bigrewards_promotion_progress_continue":
            case "redeemcharity_select":
            case "redeemcharity_request":
            case "redeemcharityoption_select":
            case "s_survey_start":
            case "s_survey_learn":
            case "s_survey_later":
            case "s_survey_disc_gotit":
            case "s_survey_disc_later":
            case "s_survey_wv_tooltip":
            case "s_survey_wv_back":
            case "s_survey_wv_trouble":
            case "s_survey_ss_cont":
            case "s_survey_ss_leave":
            case "s_comp_goto":
            case "s_comp_back":
            case "s_survey_empty_tooltip":
            case "s_survey_empty_back":
            case "s_survey_err_back":
            case "s_survey_help_submit":
            case "s_survey_help_gotit":
            case "s_survey_error":
            case "s_survey_empty":
            case "s_survey_success":
            case "s_survey_redirect":
            case "s_actions_start":
            case "s_actions_optin":
            case "s_actions_disclaimer":
            case "s_actions_tryagain":
            case "s_actions_return":
            case "redeemoption_select_banner":
            case "redeemoffer_select":
            case "redeemoffer_subscription":
            case "redeemoffer_details":
            case "redeemoffer_details_continue":
            case "condition_link":
            case "redeemoffer_finish":
            case "nav_rateapp":
            case "rate_enjoying_app":
            case "rate_notenjoying_app":
            case "rate_app_yes":
            case "rate_app_no":
            case "rate_feedback_yes":
            case "rate_feedback_no":
            case "rate_feedback_submit":
            case "redeem_cash_vendor_select":
            case "s_survey_available":
            case "s_survey_select":
            case "s_survey_timer_tooltip":
            case "s_survey_timer_close":
            case "s_survey_inventory_tooltip":
            case "bigrewards_visitwebsite":
            case "bigrewards_ineligible_back":
            case "vpn_message_show":
            case "wizard_skip_gotit":
            case "wizard_continue":
            case "bigseasons_tourcomplete":
            case "bigseasons_achievement":
            case "bigseasons_levelbreakdown":
            case "bigseasons_moreinfo":
            case "bigseasons_thisseason":
            case "bigseasons_myearnings":
            case "bigseasons_record":
            case "bigseasons_redeem":
            case "bigseasons_requestedit":
            case "bigseasons_redemptionrules":
            case "bigseasons_totalearnings":
            case "redeem_notavailable":
            case "redeem_fraud":
            case "bigrewards_promotion_select":
            case "connectcard_start":
            case "connectrewards_start":
            case "invitefriends_start":
            case "connectnetwork_start":
            case "checkin_start":
            case "location_start":
            case "bigrewards_eligible_nothanks":
            case "dailybonus_start":
            case "dailybonus_claim":
            case "dailybonus_success_gotit":
            case "dailybonus_info":
            case "dailybonus_unlocked":
            case "dailybonus_rewarded":
            case "signup_completed":
            case "location_offers_start":
            case "location_offers_optin":
            case "location_offers_optout":
            case "location_offers_toggle":
            case "bigintraffle_tourcomplete":
            case "bigintraffle_moreinfo":
            case "bigintraffle_gettickets":
            case "bigintraffle_mp_gettickets":
            case "bigintraffle_rules":
            case "bigintraffle_ticketsinfo":
            case "bigintraffle_redeem_continue":
            case "bigintraffle_redeem_finish":
            case "bigintraffle_redeem_success":
                // 3 is 1|2, which sends these to Leanplum and Amplitude but not to Branch; a new
                // event name must be added to one of these groups or the default case throws.
                flags = 3;
                break;

            // An unknown name throws an unchecked exception instead of being dropped, so a
            // misspelled event fails where it is logged.
            default:
                throw new RuntimeException("Unable to resolve flags for event " + event);
        }
        logger.log(Logger.LogLevel.I, "LogCustomEvent() event: " + event + " bundle: " + bundle);

        // Bit 1 selects Leanplum; bundle entries are copied into a map, and with no entries the
        // overload without parameters is used.
        if ((flags & 1) != 0) {
            logger.log(Logger.LogLevel.D, "flags: " + flags + " LEANPLUM!");
            HashMap<String, Object> params = new HashMap<>();
            if (!bundle.isEmpty()) {
                for (String key : bundle.keySet()) {
                    Object value = bundle.get(key);
                    params.put(key, value);
                }
            }
            if (params.size() > 0) {
                Leanplum.track(event, params);
            } else {
                Leanplum.track(event);
            }
        }
        // Bit 2 selects Amplitude; because the try wraps the whole loop, a JSONException stops
        // copying at that key, and the event is still sent with the entries copied before it.
        if ((flags & 2) != 0) {
            logger.log(Logger.LogLevel.D, "flags: " + flags + " AMPLITUDE!");
            JSONObject eventJSON = new JSONObject();
            try {
                if (!bundle.isEmpty()) {
                    for (String key : bundle.keySet()) {
                        Object value = bundle.get(key);
                        eventJSON.put(key, value);
                    }
                }
            } catch (JSONException e) {
                logger.log(Logger.LogLevel.E, "JSONException e: " + e.getMessage());
            }
            // The choice depends on the bundle size, not the JSON size, so an empty bundle sends
            // null properties.
            if (bundle.size() > 0) {
                Amplitude.getInstance().logEvent(event, eventJSON);
            } else {
                Amplitude.getInstance().logEvent(event, null);
            }
        }
        // Bit 4 selects Branch; addCustomDataProperty takes a String, so each value is converted
        // with toString().
        if ((flags & 4) != 0) {
            logger.log(Logger.LogLevel.D, "flags: " + flags + " BRANCH!");
            BranchEvent branchEvent = new BranchEvent(event);
            if (!bundle.isEmpty()) {
                for (String key : bundle.keySet()) {
                    Object value = bundle.get(key);
                    String val = value.toString();
                    branchEvent.addCustomDataProperty(key, val);
                }
            }
            CyreNixApp app = CyreNixApp.getInstance();
            // When Branch.getInstance() returns null, the Branch event is dropped without any log.
            if (Branch.getInstance() != null) {
                branchEvent.logEvent(app);
            }
        }
        // These four names match the flags-7 group, and they are also sent with the raw bundle to
        // Facebook app events and, when the app's Firebase instance is set, to Firebase Analytics.
        // This list and that group must be changed together.
        if (event.equals("signup_initiated") || event.equals("verified_email")
                || event.equals("wizard_complete") || event.equals("phone_confirm")) {
            AppEventsLogger.newLogger(CyreNixApp.getInstance()).logEvent(event, bundle);
            FirebaseAnalytics analytics = CyreNixApp.firebaseAnalytics;
            if (analytics != null) {
                analytics.logEvent(event, bundle);
            }
        }
    }

    /**
     * Changes the caller's bundle in place: user_id, environment and build_number are added first,
     * so they are present even when the maintenance check below returns early.
     */
    public static void logErrorToSentry(String event, Bundle bundle, Exception exception) {
        if (SessionManager.currentUser != null && SessionManager.currentUser.getId() > 0L) {
            bundle.putLong("user_id", SessionManager.currentUser.getId());
        }
        bundle.putString("environment", "prod");
        bundle.putInt("build_number", 78);
        // Maintenance errors get these fields added but are not reported to any service.
        if (event != null && event.equals("ERROR_MAINTENANCE")) {
            logger.log(Logger.LogLevel.I, "Event ERROR_MAINTENANCE report disabled. - Event: " + event);
            return;
        }
        // Firebase and Facebook receive the error name as an ordinary analytics event, with the
        // whole bundle as its parameters.
        FirebaseAnalytics analytics = CyreNixApp.firebaseAnalytics;
        if (analytics != null && event != null) {
            analytics.logEvent(event, bundle);
        }
        AppEventsLogger.newLogger(CyreNixApp.getInstance()).logEvent(event, bundle);
        logger.log(Logger.LogLevel.I, "LogWithSentry() event: " + event);
        // The connection quality measured from the current bandwidth
        ConnectionQuality connectionQuality = ConnectionClassManager.getInstance().getCurrentBandwidthQuality();
        // Sentry.setExtra writes scope-level data rather than fields of one event, and the same
        // applies to each bundle entry set in the loop below.
        Sentry.setExtra("connection_quality", connectionQuality.name());
        // This local named logger hides the static field for the rest of the method; it holds the
        // bundle's "class" value, which becomes the Sentry logger name.
        String logger = "";
        String transaction = "";
        // Every value is sent to Sentry as a string, but "class" and "endpoint" are also cast to
        // String, so callers must store those two keys as strings.
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            Sentry.setExtra(key, String.valueOf(value));
            if (key.equals("class")) {
                logger = (String) value;
            }
            if (key.equals("endpoint")) {
                transaction = (String) value;
            }
        }
        // Refreshes the Sentry user from the session before capture, so the report is tied to the
        // account signed in now.
        setUser();
        // Without an exception, an event is built by hand: the event name is the message,
        // "endpoint" the transaction and "class" the logger, at ERROR level.
        if (exception == null) {
            SentryEvent sentryEvent = new SentryEvent();
            Message message = new Message();
            message.setMessage(event);
            sentryEvent.setMessage(message);
            sentryEvent.setTransaction(transaction);
            sentryEvent.setLevel(SentryLevel.ERROR);
            sentryEvent.setLogger(logger);
            Sentry.captureEvent(sentryEvent);
        } else {
            // With an exception, Sentry builds the event from it; the event name reaches Sentry
            // only indirectly, through the extras set above.
            Sentry.captureException(exception);
        }
    }

    /**
     * The error code is always recorded. The passed event name is replaced by the error message
     * when there is one, or else by a fixed label for 500 or 422; for example, no message and code
     * 422 gives "422 Unprocessable Entity", and any other code keeps the caller's name.
     */
    public static void logNetworkError(String event, Bundle bundle, ANError errorResponse) {
        // Fills the bundle the caller passed in, so that bundle should not be reused for another
        // report.
        bundle.putLong("timestamp", System.currentTimeMillis());
        bundle.putInt("error_code", errorResponse.getErrorCode());
        if (errorResponse.getMessage() != null) {
            bundle.putString("error_message", errorResponse.getMessage());
            // Unknown host, socket timeout and connection failures are treated as connectivity
            // problems and return without a report; the bundle already holds the timestamp, code
            // and message by then.
            if (errorResponse.getMessage().contains("UnknownHostException")
                    || errorResponse.getMessage().contains("SocketTimeoutException")
                    || errorResponse.getMessage().contains("ConnectException")) {
                return;
            }
            event = errorResponse.getMessage();
        } else if (errorResponse.getErrorCode() == 500) {
            event = "500 Server Error";
        } else if(errorResponse.getErrorCode() == 422) {
            event = "422 Unprocessable Entity";
        }
        // Body and detail are added only when present, after the event name has been chosen.
        if (errorResponse.getErrorBody() != null) {
            bundle.putString("error_body", errorResponse.getErrorBody());
        }
        if (errorResponse.getErrorDetail() != null) {
            bundle.putString("error_detail", errorResponse.getErrorDetail());
        }
        // No exception is passed, so Sentry records a message event named after the chosen text.
        logErrorToSentry(event, bundle, null);
    }

    /**
     * The exception message is used both as the event name and as error_message; a blank message
     * is left out of the bundle but is still passed on as the event name. errorResponse may be
     * null, which skips the body and detail.
     */
    public static void logException(Bundle bundle, Exception exception, ANError errorResponse) {
        bundle.putLong("timestamp", System.currentTimeMillis());
        String event = exception.getMessage();
        if (BTUtils.isNotBlank(event)) {
            bundle.putString("error_message", event);
        }
        if (errorResponse != null) {
            if (errorResponse.getErrorBody() != null) {
                bundle.putString("error_body", errorResponse.getErrorBody());
            }
            if (errorResponse.getErrorDetail() != null) {
                bundle.putString("error_detail", errorResponse.getErrorDetail());
            }
        }
        // Passing the exception makes logErrorToSentry capture it as an exception rather than
        // building a message event.
        logErrorToSentry(event, bundle, exception);
    }

    /**
     * Reports a field that was missing from parsed JSON under one fixed event name; the body is
     * stored whenever it is non-null, including when it is empty.
     */
    public static void logMissingParam(Bundle bundle, String body, String param) {
        bundle.putString("missing_param", param);
        bundle.putLong("timestamp", System.currentTimeMillis());
        if (body != null) {
            bundle.putString("error_body", body);
        }
        // Every missing-field report shares this one event name, so the missing_param entry is
        // what tells them apart.
        logErrorToSentry("Missing Param in JSON", bundle, null);
    }

    /**
     * The event name is the status text that NetworkUtils.getStatusMessage derives from the
     * response code; the body is stored only when it is not blank.
     */
    public static void logHttpError(Bundle bundle, Response response, String body) {
        String event = NetworkUtils.getStatusMessage(response.code());
        bundle.putLong("timestamp", System.currentTimeMillis());
        bundle.putInt("error_code", response.code());
        bundle.putString("error_message", response.message());
        if (BTUtils.isNotBlank(body)) {
            bundle.putString("error_body", body);
        }
        logErrorToSentry(event, bundle, null);
    }

    /**
     * Screen and state names use a lookup table like logEventWithBundle, but every listed state
     * gets flag 1, so it only advances the Leanplum state; an unknown name throws.
     */
    public static void logState(String state) {
        int flags;

        switch (state) {
            case "homescreen_view":
            case "invitescreen_view":
            case "profilescreen_view":
            case "hamburger_view":
            case "supportscreen_view":
            case "termsofservice_view":
            case "privacypolicy_view":
            case "datamonetization_view":
            case "passwordforgot_view":
            case "teamscreen_view":
            case "streamscreen_view":
            case "walletscreen_view":
            case "insightsscreen_view":
            case "learning_read":
            case "redeemunavailable_view":
            case "redeemconditions_view":
            case "redeemoptions_view":
            case "redeemcashoptions_view":
            case "redeemgiftcardbrands_view":
            case "redeemgiftcardoptions_view":
            case "redeemtransactionreview_view":
            case "redeemablepoints_view":
            case "redeemconditionsagreement_view":
            case "redeemmerchantagreement_view":
            case "redeemcashshare_view":
            case "redeemgiftcardshare_view":
            case "paymentmethodsetup_view":
            case "thirdpartyaccounts_view":
            case "cashpaymentsetup_view":
            case "duplicatedpaypalaccount_view":
            case "bigrewards_tour1_view":
            case "bigrewards_tour2_view":
            case "bigrewards_tour3_view":
            case "bigrewards_tour4_view":
            case "bigrewards_main_view":
            case "bigrewards_available_empty_view":
            case "bigrewards_ongoing_empty_view":
            case "processing_receipt_view":
            case "bigrewards_survey_view":
            case "bigrewards_detail_view":
            case "bigrewards_promotion_complete_view":
            case "bigrewards_trouble_view":
            case "bigrewards_manual_upload_view":
            case "bigrewards_manual_upload_success_view":
            case "bigrewards_manual_upload_error_view":
            case "redeemcharitybrands_view":
            case "redeemcharityoptions_view":
            case "redeemcharityshare_view":
            case "s_survey_optin_view":
            case "s_survey_disc_view":
            case "s_survey_wv_view":
            case "s_survey_empty_view":
            case "s_survey_info_view":
            case "s_survey_comp_view":
            case "s_survey_ss_view":
            case "s_survey_err_view":
            case "s_survey_help_view":
            case "s_survey_help_sent_view":
            case "redeemoffer_select_view":
            case "redeemoffer_sub_view":
            case "redeemoffer_details_view":
            case "redeemoffer_share_view":
            case "redeem_cash_vendor_view":
            case "s_survey_loading_view":
            case "s_survey_available_view":
            case "s_actions_offerwall_view":
            case "bigrewards_promotion_complete_survey_view":
            case "bigrewards_promotion_complete_website_view":
            case "bigrewards_promotion_complete_surveywebsite_view":
            case "wizard_view":
            case "wizard_step1_view":
            case "wizard_step2_view":
            case "wizard_step3_view":
            case "wizard_step4_view":
            case "wizard_step5_view":
            case "wizard_step6_view":
            case "wizard_step7_view":
            case "wizard_step8_view":
            case "wizard_step9_view":
            case "wizard_complete_view":
            case "wizard_skip_view":
            case "bigseasons_tourstep1_view":
            case "bigseasons_tourstep2_view":
            case "bigseasons_tourstep3_view":
            case "bigseasons_tourstep4_view":
            case "bigseasons_tourstep5_view":
            case "bigseasons_tourstep6_view":
            case "bigseasons_achievement_view":
            case "bigseasons_record_view":
            case "redeem_notavailable_view":
            case "redeem_edit_view":
            case "connectcard_view":
            case "redeem_fraud_view":
            case "dailybonus_view":
            case "dailybonus_success_view":
            case "dailybonus_claimed_view":
            case "dailybonus_streakcomplete_view":
            case "dailybonus_unlocked_view":
            case "dailybonus_tour1_view":
            case "dailybonus_tour2_view":
            case "dailybonus_tour3_view":
            case "bigintraffle_tourstep1_view":
            case "bigintraffle_tourstep2_view":
            case "bigintraffle_tourstep3_view":
            case "bigintraffle_tourstep4_view":
            case "bigintraffle_tourstep5_view":
            case "bigintraffle_redeem_success_view":
                // 1 is the Leanplum bit alone; a new screen name must be added to this group or
                // the default case throws.
                flags = 1;
                break;

            default:
                throw new RuntimeException("Unable to resolve flags for state " + state);
        }
        logger.log(Logger.LogLevel.I, "LogState() state: " + state);
        if ((flags & 1) != 0) {
            logger.log(Logger.LogLevel.D, "flags: " + flags + " LEANPLUM!");
            // advanceTo records the state itself, with no bundle or parameters attached.
            Leanplum.advanceTo(state);
        }
    }

    /**
     * Sets user properties in Leanplum and Amplitude. Only Boolean, non-empty String, Double and
     * Integer values are kept; nulls, empty strings and other types such as Long or Float are
     * skipped for both services. For example, {"age":30, "vip":true, "nick":"", "score":2L} sends
     * only age and vip.
     */
    public static void saveUserProperties(Map<String, Object> map) {
        logger.log(Logger.LogLevel.I, "SaveUserProperties()");
        HashMap<String, Object> updatedProperties = new HashMap<>();
        Identify identify = new Identify(); // AMPLITUDE
        for (String key : map.keySet()) {
            Object value = map.get(key);
            if (value != null) {
                if (value instanceof Boolean) {
                    updatedProperties.put(key, (Boolean) value);
                    identify.set(key, (boolean)value);
                } else if (value instanceof String) {
                    if (((String) value).length() != 0) {
                        updatedProperties.put(key, (String) value);
                        identify.set(key, (String)value);
                    }
                } else if (value instanceof Double) {
                    updatedProperties.put(key, (Double) value);
                    identify.set(key, (double)value);
                } else if (value instanceof Integer) {
                    updatedProperties.put(key, (Integer) value);
                    identify.set(key, (int)value);
                }
            }
        }
        // Called even when nothing was kept, in which case Leanplum receives an empty map.
        Leanplum.setUserAttributes(updatedProperties);
        Amplitude.getInstance().identify(identify);
    }

    /**
     * Pushes the current identity to Sentry, Firebase, Leanplum and Amplitude; nothing is sent
     * unless a positive user id is found.
     */
    public static void setUser() {
        logger.log(Logger.LogLevel.I, "SetUser()");
        String userId = "";
        String userEmail = "";
        String userName = "";
        if (SessionManager.currentUser != null) {
            userEmail = SessionManager.currentUser.getEmail();
            userName = SessionManager.currentUser.getFullName();
            // A blank email on the session user falls back to the stored "consumer_email"
            // preference.
            if (!BTUtils.isNotBlank(userEmail)) {
                userEmail = PrefManager.getString("consumer_email", "");
            }
            if (SessionManager.currentUser.getId() > 0L) {
                userId = String.valueOf(SessionManager.currentUser.getId());
            }
        } else if (PrefManager.getLong("user_id", 0L) > 0L) {
            userId = String.valueOf(PrefManager.getLong("user_id", 0L));
        }
        if (BTUtils.isNotBlank(userId)) {
            // userId only ever holds the decimal form of a positive long here, so this parse
            // succeeds and the check passes whenever the string is not blank.
            if (Long.parseLong(userId) > 0L) {
                io.sentry.protocol.User user = new io.sentry.protocol.User();
                user.setId(userId);
                user.setUsername(userName);
                user.setEmail(userEmail);
                Sentry.setUser(user);
                FirebaseAnalytics analytics = CyreNixApp.firebaseAnalytics;
                if (analytics != null) {
                    analytics.setUserId(userId);
                    CyreNixApp.firebaseAnalytics.setUserProperty("name", userName);
                    CyreNixApp.firebaseAnalytics.setUserProperty("email", userEmail);
                }
                Leanplum.setUserId(userId); // LEANPLUM
                Amplitude.getInstance().setUserId(userId); // AMPLITUDE
                HashMap<String, Object> updatedProperties = new HashMap<>();
                Identify identify = new Identify(); // AMPLITUDE
                // The email is added only when not blank; Leanplum is called only when there is an
                // attribute, while the Amplitude identify is sent even when it is empty.
                if (BTUtils.isNotBlank(userEmail)) {
                    updatedProperties.put("email", userEmail);
                    identify.set("email", userEmail);
                }
                if (updatedProperties.size() > 0) {
                    Leanplum.setUserAttributes(updatedProperties); // LEANPLUM
                }
                Amplitude.getInstance().identify(identify); // AMPLITUDE
            }
        }
    }
}
