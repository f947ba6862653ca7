/*
 * Builds one shared lookup table that ties each ApiUrl constant to an endpoint URL plus a version
 * string, so callers fetch an address by key instead of spelling URLs out. The table is a constant
 * of the interface, filled once by the instance initializer of an anonymous HashMap subclass when
 * the interface is first initialized. Each entry goes through StringBuilders.addUrl, which is
 * handed the URL, the version string, the map under construction and the key. The nested ApiUrl
 * enum supplies the keys, and each of its 117 constants is passed to exactly one addUrl call.
 * Types that implement this interface also inherit the constants of AppConstants.
 */
package app.endpoints;

import app.core.AppConstants;
import common.helpers.StringBuilders;
import java.util.HashMap;
import java.util.Map;

/**
 * Maps each API endpoint to its URL and the API version it is requested with ("-1" for the default).
 */
public interface ApiEndpoints extends AppConstants
{
    /**
     * Being declared in an interface, the field is implicitly public, static and final. The
     * reference can never be reassigned, yet the HashMap it points to stays mutable, so code
     * holding it could still put or remove entries. The double braces declare an anonymous
     * subclass of HashMap whose instance initializer runs right after the HashMap constructor, so
     * the table is fully built before the field is assigned. Interface initialization also
     * finishes before any other thread reads the field.
     */
    Map<ApiUrl, KeyValue> urlsByKey = new HashMap<ApiUrl, KeyValue>()
    {
        {
            // Inside the initializer, this is the anonymous map being built, not the interface, so
            // every call hands addUrl the very map that becomes urlsByKey. The argument order is
            // URL, version string, target map, key. Swapping the first two would still compile,
            // since both are string literals, and would pass the version where the address
            // belongs.
            StringBuilders.addUrl("https://api.service-hub.example/settings", "-1", this, ApiUrl.URL_APP_SETTINGS);
            StringBuilders.addUrl("https://api.service-hub.example/countries", "-1", this, ApiUrl.URL_COUNTRIES);
            StringBuilders.addUrl("https://api.service-hub.example/signup", "-1", this, ApiUrl.URL_SIGN_UP);
            StringBuilders.addUrl("https://api.service-hub.example/signup/email-verification", "-1", this, ApiUrl.URL_SIGN_UP_VERIFY_EMAIL);
            StringBuilders.addUrl("https://api.service-hub.example/signup/is-email-verified", "-1", this, ApiUrl.URL_IS_EMAIL_VERIFIED);
            StringBuilders.addUrl("https://api.service-hub.example/signup/send-phone-number-verification", "-1", this, ApiUrl.URL_SIGN_UP_SEND_SMS);
            StringBuilders.addUrl("https://api.service-hub.example/signup/phone-number-verification", "-1", this, ApiUrl.URL_SIGN_UP_VERIFY_CODE);
            StringBuilders.addUrl("https://api.service-hub.example/signup/resend-email-verification", "-1", this, ApiUrl.URL_SIGN_UP_RESEND_LINK);
            StringBuilders.addUrl("https://api.service-hub.example/account-recovery/send-email", "-1", this, ApiUrl.URL_FORGOT_PASSWORD_SEND_EMAIL);
            StringBuilders.addUrl("https://api.service-hub.example/account-recovery/send-sms", "-1", this, ApiUrl.URL_FORGOT_PASSWORD_SEND_SMS);
            StringBuilders.addUrl("https://api.service-hub.example/signup/phone-number-code", "-1", this, ApiUrl.URL_SIGN_UP_VERIFY_PHONE_CODE);
            StringBuilders.addUrl("https://api.service-hub.example/account-recovery/reset-password", "-1", this, ApiUrl.URL_RESET_PASSWORD);
            StringBuilders.addUrl("https://api.service-hub.example/login", "-1", this, ApiUrl.URL_LOGIN);
            StringBuilders.addUrl("https://api.service-hub.example/refresh-token", "-1", this, ApiUrl.URL_REFRESH_TOKEN);
            StringBuilders.addUrl("https://api.service-hub.example/users/dashboard", "-1", this, ApiUrl.URL_DASHBOARD);
            StringBuilders.addUrl("https://api.service-hub.example/users/register-firebase-token", "-1", this, ApiUrl.URL_REGISTER_FIREBASE_TOKEN);
            StringBuilders.addUrl("https://api.service-hub.example/users/advertising-id", "-1", this, ApiUrl.URL_SAVE_ADVERTISING_ID);
            StringBuilders.addUrl("https://api.service-hub.example/users/me", "-1", this, ApiUrl.URL_USER_PROPERTIES);
            StringBuilders.addUrl("https://api.service-hub.example/users/clean-answers", "-1", this, ApiUrl.URL_CLEAN_ANSWERS);
            // Same address as URL_USER_PROPERTIES above; the two keys differ, so these are
            // separate calls and callers tell them apart by key, not by the URL string.
            StringBuilders.addUrl("https://api.service-hub.example/users/me", "-1", this, ApiUrl.URL_DELETE_ME);
            StringBuilders.addUrl("https://api.service-hub.example/users/profile", "-1", this, ApiUrl.URL_GET_PROFILE_DATA);
            StringBuilders.addUrl("https://api.service-hub.example/users/account", "-1", this, ApiUrl.URL_UPDATE_BASIC_INFO);
            StringBuilders.addUrl("https://api.service-hub.example/users/account/country", "-1", this, ApiUrl.URL_UPDATE_COUNTRY);
            // One of only three entries with a version other than "-1": this one and
            // URL_GET_BUCKET_REWARD use "2", and URL_OPT_MARKETPLACE uses "3". The next entry
            // reuses this exact URL with "-1", so one address is registered at two different
            // versions depending on which key is used.
            StringBuilders.addUrl("https://api.service-hub.example/users/settings", "2", this, ApiUrl.URL_USER_SETTINGS);
            StringBuilders.addUrl("https://api.service-hub.example/users/settings", "-1", this, ApiUrl.URL_UPDATE_SETTING);
            StringBuilders.addUrl("https://api.service-hub.example/users/request-data-copy", "-1", this, ApiUrl.URL_REQUEST_COPY_DATA);
            StringBuilders.addUrl("https://api.service-hub.example/actions", "-1", this, ApiUrl.URL_ACTIONS_GET_ACTION_INFO);
            StringBuilders.addUrl("https://api.service-hub.example/actions/submit", "-1", this, ApiUrl.URL_ACTION_SUBMIT);
            StringBuilders.addUrl("https://api.service-hub.example/actions/skip", "-1", this, ApiUrl.URL_ACTION_SKIP);
            StringBuilders.addUrl("https://api.service-hub.example/actions/survey-progress", "-1", this, ApiUrl.URL_SAVE_SURVEY_PROGRESS);
            StringBuilders.addUrl("https://api.service-hub.example/file", "-1", this, ApiUrl.URL_UPLOAD_FILE);
            StringBuilders.addUrl("https://api.service-hub.example/users/wallet", "-1", this, ApiUrl.URL_GET_WALLET_DATA);
            // Version "2", as with URL_USER_SETTINGS; changing it here affects only this key,
            // since each call carries its own version string.
            StringBuilders.addUrl("https://api.service-hub.example/users/bucket-reward", "2", this, ApiUrl.URL_GET_BUCKET_REWARD);
            StringBuilders.addUrl("https://api.service-hub.example/actions/wizard", "-1", this, ApiUrl.URL_WIZARD_ACTIONS);
            StringBuilders.addUrl("https://api.service-hub.example/social-account/get-social-networks", "-1", this, ApiUrl.URL_GET_SOCIAL_NETWORKS);
            StringBuilders.addUrl("https://api.service-hub.example/users/account/send-phone-number-verification", "-1", this, ApiUrl.URL_ACTION_SEND_SMS);
            StringBuilders.addUrl("https://api.service-hub.example/users/account/phone-number-verification", "-1", this, ApiUrl.URL_ACTION_VERIFY_CODE);
            StringBuilders.addUrl("https://api.service-hub.example/users/notifications", "-1", this, ApiUrl.URL_NOTIFICATIONS);
            StringBuilders.addUrl("https://api.service-hub.example/users/notifications/mark-seen", "-1", this, ApiUrl.URL_DELETE_NOTIFICATION);
            StringBuilders.addUrl("https://api.service-hub.example/users/search", "-1", this, ApiUrl.URL_FRIEND_SEARCH);
            StringBuilders.addUrl("https://api.service-hub.example/friendship/request", "-1", this, ApiUrl.URL_FRIEND_INVITE);
            StringBuilders.addUrl("https://api.service-hub.example/friendship/accept", "-1", this, ApiUrl.URL_FRIEND_ACCEPT);
            StringBuilders.addUrl("https://api.service-hub.example/friendship/decline", "-1", this, ApiUrl.URL_FRIEND_DECLINE);
            StringBuilders.addUrl("https://api.service-hub.example/messaging/conversations", "-1", this, ApiUrl.URL_FRIEND_LIST);
            StringBuilders.addUrl("https://api.service-hub.example/friendship/kick", "-1", this, ApiUrl.URL_FRIEND_REMOVE);
            // The only entry on the io host. Every other address here uses the api host, except
            // the two wp-json entries near the end. Hosts are spelled out in full in each call, so
            // a host change means editing each affected call.
            StringBuilders.addUrl("https://io.service-hub.example/chat", "-1", this, ApiUrl.MESSAGING_URL);
            StringBuilders.addUrl("https://api.service-hub.example/messaging/send", "-1", this, ApiUrl.URL_SEND_MESSAGE);
            // The {user_id} token is stored literally in the URL string; nothing in this table
            // fills it in, so any substitution happens outside this block.
            StringBuilders.addUrl("https://api.service-hub.example/messaging/conversations/user/{user_id}", "-1", this, ApiUrl.URL_GET_PRIVATE_CONVERSATION);
            StringBuilders.addUrl("https://api.service-hub.example/messaging/conversations/team/{team_id}", "-1", this, ApiUrl.URL_GET_TEAM_CONVERSATION);
            StringBuilders.addUrl("https://api.service-hub.example/messaging/new", "-1", this, ApiUrl.URL_GET_NEW_MESSAGES);
            StringBuilders.addUrl("https://api.service-hub.example/messaging/seen", "-1", this, ApiUrl.URL_MARK_MESSAGE_SEEN);
            StringBuilders.addUrl("https://api.service-hub.example/check-in", "-1", this, ApiUrl.URL_CHECK_IN);
            StringBuilders.addUrl("https://api.service-hub.example/check-in/list", "-1", this, ApiUrl.URL_REQUEST_PLACES);
            StringBuilders.addUrl("https://api.service-hub.example/check-in/location", "-1", this, ApiUrl.URL_SAVE_LOCATION);
            StringBuilders.addUrl("https://api.service-hub.example/teams/user-requirements", "-1", this, ApiUrl.URL_TEAM_REQUIREMENTS);
            StringBuilders.addUrl("https://api.service-hub.example/teams/invite", "-1", this, ApiUrl.URL_TEAM_INVITE_FRIEND);
            StringBuilders.addUrl("https://api.service-hub.example/teams/me", "-1", this, ApiUrl.URL_TEAM_ME);
            StringBuilders.addUrl("https://api.service-hub.example/teams/dashboard", "-1", this, ApiUrl.URL_TEAM_DASHBOARD_INFO);
            StringBuilders.addUrl("https://api.service-hub.example/teams/member", "-1", this, ApiUrl.URL_TEAM_MEMBERS_DETAILS);
            StringBuilders.addUrl("https://api.service-hub.example/teams/actions", "-1", this, ApiUrl.URL_TEAM_ACTIONS_HISTORY);
            StringBuilders.addUrl("https://api.service-hub.example/teams/nudge", "-1", this, ApiUrl.URL_TEAM_SEND_NUDGE);
            // Shares the teams/member address and the "-1" version with URL_TEAM_MEMBERS_DETAILS,
            // so the key is the only thing that separates the two entries here.
            StringBuilders.addUrl("https://api.service-hub.example/teams/member", "-1", this, ApiUrl.URL_TEAM_REMOVE_MEMBER);
            StringBuilders.addUrl("https://api.service-hub.example/teams", "-1", this, ApiUrl.URL_TEAM_CREATE);
            StringBuilders.addUrl("https://api.service-hub.example/teams/search", "-1", this, ApiUrl.URL_TEAM_SEARCH);
            StringBuilders.addUrl("https://api.service-hub.example/teams/join", "-1", this, ApiUrl.URL_TEAM_JOIN);
            StringBuilders.addUrl("https://api.service-hub.example/teams/accept", "-1", this, ApiUrl.URL_TEAM_INVITE_ACCEPT);
            StringBuilders.addUrl("https://api.service-hub.example/teams/decline", "-1", this, ApiUrl.URL_TEAM_INVITE_DECLINE);
            StringBuilders.addUrl("https://api.service-hub.example/teams/join/accept", "-1", this, ApiUrl.URL_TEAM_JOIN_ACCEPT);
            StringBuilders.addUrl("https://api.service-hub.example/teams/join/decline", "-1", this, ApiUrl.URL_TEAM_JOIN_DECLINE);
            StringBuilders.addUrl("https://api.service-hub.example/teams/coadmin", "-1", this, ApiUrl.URL_TEAM_CO_LEADER);
            StringBuilders.addUrl("https://api.service-hub.example/teams/leave", "-1", this, ApiUrl.URL_TEAM_LEAVE);
            StringBuilders.addUrl("https://api.service-hub.example/streams/me", "-1", this, ApiUrl.URL_STREAM_ME);
            StringBuilders.addUrl("https://api.service-hub.example/streams/me/users", "-1", this, ApiUrl.URL_STREAM_FILTER);
            StringBuilders.addUrl("https://api.service-hub.example/streams/member/details", "-1", this, ApiUrl.URL_STREAM_MEMBER_DETAILS);
            StringBuilders.addUrl("https://api.service-hub.example/recruit/email", "-1", this, ApiUrl.URL_RECRUIT_EMAIL);
            StringBuilders.addUrl("https://api.service-hub.example/recruit/emails/existence", "-1", this, ApiUrl.URL_RECRUIT_EMAIL_CHECK);
            StringBuilders.addUrl("https://api.service-hub.example/recruit/share-link", "-1", this, ApiUrl.URL_GET_REFERRAL_CODE_LINK);
            StringBuilders.addUrl("https://api.service-hub.example/insights/my-data/list", "-1", this, ApiUrl.URL_INSIGHTS_MY_DATA_LIST);
            StringBuilders.addUrl("https://api.service-hub.example/insights/my-data", "-1", this, ApiUrl.URL_INSIGHTS_MY_DATA);
            StringBuilders.addUrl("https://api.service-hub.example/insights/my-data/opt", "-1", this, ApiUrl.URL_INSIGHTS_MY_DATA_OPT);
            StringBuilders.addUrl("https://api.service-hub.example/insights/segments", "-1", this, ApiUrl.URL_INSIGHTS_SEGMENTS);
            StringBuilders.addUrl("https://api.service-hub.example/insights/segments/opt", "-1", this, ApiUrl.URL_INSIGHTS_SEGMENTS_OPT);
            StringBuilders.addUrl("https://api.service-hub.example/insights/learning", "-1", this, ApiUrl.URL_INSIGHTS_LEARNING);
            StringBuilders.addUrl("https://api.service-hub.example/yodlee/init", "-1", this, ApiUrl.URL_YODLEE_INIT);
            StringBuilders.addUrl("https://api.service-hub.example/yodlee/callback", "-1", this, ApiUrl.URL_YODLEE_CALLBACK);
            StringBuilders.addUrl("https://api.service-hub.example/yodlee/me/providers", "-1", this, ApiUrl.URL_YODLEE_PROVIDERS);
            // Holds a literal - path segment and an {account_id} token; this table neither
            // interprets nor replaces either, so both reach addUrl exactly as written.
            StringBuilders.addUrl("https://api.service-hub.example/yodlee/me/providers/-/accounts/{account_id}", "-1", this, ApiUrl.URL_YODLEE_UPDATE_PROVIDER_ACCOUNT);
            StringBuilders.addUrl("https://api.service-hub.example/redeem/verify", "-1", this, ApiUrl.URL_VERIFY_REDEEM);
            StringBuilders.addUrl("https://api.service-hub.example/redeem/options", "-1", this, ApiUrl.URL_REDEEM_OPTIONS);
            StringBuilders.addUrl("https://api.service-hub.example/redeem", "-1", this, ApiUrl.URL_REDEEM);
            StringBuilders.addUrl("https://api.service-hub.example/redeem/share", "-1", this, ApiUrl.URL_REDEEM_SHARE);
            StringBuilders.addUrl("https://api.service-hub.example/promotions", "-1", this, ApiUrl.URL_REWARDS);
            StringBuilders.addUrl("https://api.service-hub.example/promotions/{promotion_id}", "-1", this, ApiUrl.URL_PROMOTION_DETAIL);
            // Same template and version as URL_PROMOTION_DETAIL on the line above, so the two
            // entries differ only by key.
            StringBuilders.addUrl("https://api.service-hub.example/promotions/{promotion_id}", "-1", this, ApiUrl.URL_PROMOTION_COMPLETE);
            StringBuilders.addUrl("https://api.service-hub.example/promotions/unlock/{promotion_id}", "-1", this, ApiUrl.URL_PROMOTION_UNLOCK);
            StringBuilders.addUrl("https://api.service-hub.example/promotions/scan", "-1", this, ApiUrl.URL_SCAN_RECEIPT);
            StringBuilders.addUrl("https://api.service-hub.example/promotions/send", "-1", this, ApiUrl.URL_PROMOTION_SEND_MANUAL);
            StringBuilders.addUrl("https://api.service-hub.example/users/third-party-access", "-1", this, ApiUrl.URL_THIRD_PARTY_ACCESS);
            StringBuilders.addUrl("https://api.service-hub.example/users/third-party-connect", "-1", this, ApiUrl.URL_GET_PAYMENT_SERVICES);
            StringBuilders.addUrl("https://api.service-hub.example/users/add-paypal-address", "-1", this, ApiUrl.URL_ADD_PAY_PAL_ADDRESS);
            StringBuilders.addUrl("https://api.service-hub.example/users/unlink-paypal-address", "-1", this, ApiUrl.URL_UNLINK_PAY_PAL_ADDRESS);
            // The only entry with version "3"; every other call passes "-1" or "2".
            StringBuilders.addUrl("https://api.service-hub.example/marketplaces/opted", "3", this, ApiUrl.URL_OPT_MARKETPLACE);
            StringBuilders.addUrl("https://api.service-hub.example/marketplaces/surveys-inventory", "-1", this, ApiUrl.URL_GET_SURVEYS_INVENTORY);
            StringBuilders.addUrl("https://api.service-hub.example/marketplaces/surveys", "-1", this, ApiUrl.URL_ANSWER_SPONSORED_SURVEY);
            StringBuilders.addUrl("https://api.service-hub.example/marketplaces/surveys/feedback", "-1", this, ApiUrl.URL_SURVEY_FEEDBACK);
            StringBuilders.addUrl("https://api.service-hub.example/users/rate-app", "-1", this, ApiUrl.URL_RATE_APP_FEEDBACK);
            StringBuilders.addUrl("https://api.service-hub.example/offerwall/completions", "-1", this, ApiUrl.URL_GET_SPONSORED_ACTIONS_REWARD);
            StringBuilders.addUrl("https://api.service-hub.example/seasons/main/current", "-1", this, ApiUrl.URL_SEASON_CURRENT);
            StringBuilders.addUrl("https://api.service-hub.example/seasons/main", "-1", this, ApiUrl.URL_SEASONS);
            // The two wp-json entries use a wp host and already carry a v1 segment in the path.
            // That segment is separate from the version argument, which stays "-1" for both.
            StringBuilders.addUrl("https://wp.service-hub.example/wp-json/api/v1/pages", "-1", this, ApiUrl.URL_WORD_PRESS_API_PAGES);
            StringBuilders.addUrl("https://wp.service-hub.example/wp-json/api/v1/faqs", "-1", this, ApiUrl.URL_WORD_PRESS_API_FAQS);
            StringBuilders.addUrl("https://api.service-hub.example/users/daily-bonus", "-1", this, ApiUrl.URL_DAB_GET_DATA);
            StringBuilders.addUrl("https://api.service-hub.example/users/daily-bonus/claim", "-1", this, ApiUrl.URL_DAB_CLAIM_REWARD);
            StringBuilders.addUrl("https://api.service-hub.example/raffles/rules", "-1", this, ApiUrl.URL_RAFFLE_RULES);
            // URL_RAFFLES is registered before URL_RAFFLE_CURRENT here, while the enum declares
            // them the other way round. This has no effect, because entries are found by key and
            // HashMap iteration is not guaranteed to follow insertion order anyway.
            StringBuilders.addUrl("https://api.service-hub.example/raffles", "-1", this, ApiUrl.URL_RAFFLES);
            StringBuilders.addUrl("https://api.service-hub.example/raffles/current", "-1", this, ApiUrl.URL_RAFFLE_CURRENT);
            // Last registration. A constant added to ApiUrl needs its own addUrl call in this
            // block, or this block creates no entry for it.
            StringBuilders.addUrl("https://api.service-hub.example/raffles/winners", "-1", this, ApiUrl.URL_RAFFLE_RESULTS);
        }
    };

    /**
     * Keys for urlsByKey; a nested enum in an interface is implicitly public and static. Enum
     * constants use identity equality and hashing, so their declaration order and ordinal values
     * have no effect on which URL a key maps to. Renaming one breaks every caller that names it
     * but changes no URL.
     */
    enum ApiUrl
    {
        /**
         * Each constant from here to URL_RAFFLE_RESULTS has exactly one matching addUrl call in
         * the initializer above. The declaration order largely follows the registration order, but
         * nothing depends on that.
         */
        URL_APP_SETTINGS,
        URL_COUNTRIES,
        URL_SIGN_UP,
        URL_SIGN_UP_VERIFY_EMAIL,
        URL_IS_EMAIL_VERIFIED,
        URL_SIGN_UP_SEND_SMS,
        URL_SIGN_UP_VERIFY_CODE,
        URL_SIGN_UP_RESEND_LINK,
        URL_FORGOT_PASSWORD_SEND_EMAIL,
        URL_FORGOT_PASSWORD_SEND_SMS,
        URL_SIGN_UP_VERIFY_PHONE_CODE,
        URL_RESET_PASSWORD,
        URL_LOGIN,
        URL_REFRESH_TOKEN,
        URL_DASHBOARD,
        URL_REGISTER_FIREBASE_TOKEN,
        URL_SAVE_ADVERTISING_ID,
        URL_USER_PROPERTIES,
        URL_CLEAN_ANSWERS,
        URL_DELETE_ME,
        URL_GET_PROFILE_DATA,
        URL_UPDATE_BASIC_INFO,
        URL_UPDATE_COUNTRY,
        URL_USER_SETTINGS,
        URL_UPDATE_SETTING,
        URL_REQUEST_COPY_DATA,
        URL_ACTIONS_GET_ACTION_INFO,
        URL_ACTION_SUBMIT,
        URL_ACTION_SKIP,
        URL_SAVE_SURVEY_PROGRESS,
        URL_UPLOAD_FILE,
        URL_GET_WALLET_DATA,
        URL_GET_BUCKET_REWARD,
        URL_WIZARD_ACTIONS,
        URL_GET_SOCIAL_NETWORKS,
        URL_ACTION_SEND_SMS,
        URL_ACTION_VERIFY_CODE,
        URL_NOTIFICATIONS,
        URL_DELETE_NOTIFICATION,
        URL_FRIEND_SEARCH,
        URL_FRIEND_INVITE,
        URL_FRIEND_ACCEPT,
        URL_FRIEND_DECLINE,
        URL_FRIEND_LIST,
        URL_FRIEND_REMOVE,
        /**
         * MESSAGING_URL lacks the URL_ prefix the other constants carry, so a search by prefix
         * misses it. It is the key for the io-host chat address.
         */
        MESSAGING_URL,
        URL_SEND_MESSAGE,
        URL_GET_PRIVATE_CONVERSATION,
        URL_GET_TEAM_CONVERSATION,
        URL_GET_NEW_MESSAGES,
        URL_MARK_MESSAGE_SEEN,
        URL_CHECK_IN,
        URL_REQUEST_PLACES,
        URL_SAVE_LOCATION,
        URL_TEAM_REQUIREMENTS,
        URL_TEAM_INVITE_FRIEND,
        URL_TEAM_ME,
        URL_TEAM_DASHBOARD_INFO,
        URL_TEAM_MEMBERS_DETAILS,
        URL_TEAM_ACTIONS_HISTORY,
        URL_TEAM_SEND_NUDGE,
        URL_TEAM_REMOVE_MEMBER,
        URL_TEAM_CREATE,
        URL_TEAM_SEARCH,
        URL_TEAM_JOIN,
        URL_TEAM_INVITE_ACCEPT,
        URL_TEAM_INVITE_DECLINE,
        URL_TEAM_JOIN_ACCEPT,
        URL_TEAM_JOIN_DECLINE,
        URL_TEAM_CO_LEADER,
        URL_TEAM_LEAVE,
        URL_STREAM_ME,
        URL_STREAM_FILTER,
        URL_STREAM_MEMBER_DETAILS,
        URL_RECRUIT_EMAIL,
        URL_RECRUIT_EMAIL_CHECK,
        URL_GET_REFERRAL_CODE_LINK,
        URL_INSIGHTS_MY_DATA_LIST,
        URL_INSIGHTS_MY_DATA,
        URL_INSIGHTS_MY_DATA_OPT,
        URL_INSIGHTS_SEGMENTS,
        URL_INSIGHTS_SEGMENTS_OPT,
        URL_INSIGHTS_LEARNING,
        URL_YODLEE_INIT,
        URL_YODLEE_CALLBACK,
        URL_YODLEE_PROVIDERS,
        URL_YODLEE_UPDATE_PROVIDER_ACCOUNT,
        URL_VERIFY_REDEEM,
        URL_REDEEM_OPTIONS,
        URL_REDEEM,
        URL_REDEEM_SHARE,
        URL_REWARDS,
        URL_PROMOTION_DETAIL,
        URL_PROMOTION_COMPLETE,
        URL_PROMOTION_UNLOCK,
        URL_SCAN_RECEIPT,
        URL_PROMOTION_SEND_MANUAL,
        URL_THIRD_PARTY_ACCESS,
        URL_GET_PAYMENT_SERVICES,
        URL_ADD_PAY_PAL_ADDRESS,
        URL_UNLINK_PAY_PAL_ADDRESS,
        URL_OPT_MARKETPLACE,
        URL_GET_SURVEYS_INVENTORY,
        URL_ANSWER_SPONSORED_SURVEY,
        URL_SURVEY_FEEDBACK,
        URL_RATE_APP_FEEDBACK,
        URL_GET_SPONSORED_ACTIONS_REWARD,
        URL_SEASON_CURRENT,
        URL_SEASONS,
        URL_WORD_PRESS_API_PAGES,
        URL_WORD_PRESS_API_FAQS,
        URL_DAB_GET_DATA,
        URL_DAB_CLAIM_REWARD,
        URL_RAFFLE_RULES,
        /**
         * Declared before URL_RAFFLES although registered after it; only ordinal() and values()
         * reflect this order.
         */
        URL_RAFFLE_CURRENT,
        URL_RAFFLES,
        /**
         * The trailing comma after the last constant is legal Java. No semicolon is needed because
         * the enum declares no fields, constructors or methods.
         */
        URL_RAFFLE_RESULTS,
    }
}
