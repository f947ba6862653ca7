/*
 * Loads the FAQ, privacy policy and terms of use content and keeps each in a static field after
 * its first successful load. Each getter checks its field first. On a hit it calls the callback
 * synchronously without a request; on a miss it sends a GET and, if the parsed response holds the
 * needed data, stores it before calling back. Failures are not stored, so the next call requests
 * again. Privacy policy and terms of use share one URL and differ only in the slug query
 * parameter.
 */
package app.location;

import android.os.Bundle;

import app.base.JsonResponseHandler;
import app.endpoints.ApiEndpoints.ApiUrl;
import app.util.Logger;
import app.util.NetworkUtils;

import com.androidnetworking.error.ANError;
import com.cyrenix.network.models.Faq;
import com.cyrenix.network.models.FaqData;
import com.cyrenix.network.models.PrivacyPolicy;
import com.cyrenix.network.models.TermsOfUse;

import org.json.JSONObject;
import com.androidnetworking.common.ANRequest;
import common.helpers.StringBuilders;

public class WordPressManager extends RequestHelper {
    public static final Logger logger = new Logger("WordPressManager", false);

    /**
     * The cache filled by getFaqData; while it is null every call goes to the network, and two
     * calls made before the first response both send requests, with the later response overwriting
     * the field.
     */
    public static FaqData faqData;
    /**
     * Holds only the extracted text, not the response entity; if that text came back null, the
     * field stays null and the next call fetches again.
     */
    public static String privacyPolicy;
    public static String termsOfUse;

    public interface FaqCallback {

        void onFaqLoaded(FaqData data);

        void onFaqError(String msg);
    }

    public interface PrivacyPolicyCallback {

        void onPrivacyPolicyLoaded(String privacyPolicy);

        void onPrivacyPolicyError(String msg);
    }

    public interface TermsOfUseCallback {

        void onTermsOfUseLoaded(String termsOfUse);

        void onTermsOfUseError(String msg);
    }

    public static void getFaqData(final FaqCallback callback) {
        final ApiUrl url = ApiUrl.URL_WORD_PRESS_API_FAQS;
        logger.log(Logger.LogLevel.I, StringBuilders.finishUrl(url, StringBuilders.newBuilder("GetFaqData() url: ")));

        // The URL is logged even on a cache hit, because this check runs after the logging.
        if (faqData != null) {
            logger.log(Logger.LogLevel.D, "faqData != null so return");
            callback.onFaqLoaded(faqData);
            return;
        }

        final Bundle bundle = buildBundle(url, "WordPressManager", "[GetFaqData] ", "get");
        final ANRequest.GetRequestBuilder request = RequestHelper.createGetRequest(url);

        new ANRequest<>(request).getAsJSONObject(new JsonResponseHandler(Faq.class) {

            @Override
            public void onParsed(JSONObject responseJson, Object response) {
                Faq entity = (Faq) response;
                QaManager.logResponse("[GetFaqData] ", responseJson.toString());

                if (entity.getData() != null) {
                    // The field is stored before the callback runs, so a call made from inside
                    // onFaqLoaded already hits the cache.
                    faqData = entity.getData();
                    callback.onFaqLoaded(faqData);
                } else {
                    EventsManager.logMissingParam(bundle, responseJson.toString(), "data");
                    callback.onFaqError("ERROR_MISSING_RESPONSE_DATA");
                }
            }

            @Override
            public void onError(ANError error) {
                callback.onFaqError(NetworkUtils.handleError("[GetFaqData] ", bundle, error));
            }
        });
    }

    public static void getPrivacyPolicy(final PrivacyPolicyCallback callback) {
        final ApiUrl url = ApiUrl.URL_WORD_PRESS_API_PAGES;
        logger.log(Logger.LogLevel.I, StringBuilders.finishUrl(url, StringBuilders.newBuilder("GetPrivacyPolicy() url: ")));

        if (privacyPolicy != null) {
            logger.log(Logger.LogLevel.D, "privacyPolicy != null so return");
            callback.onPrivacyPolicyLoaded(privacyPolicy);
            return;
        }

        final Bundle bundle = buildBundle(url, "WordPressManager", "[GetPrivacyPolicy] ", "get");
        bundle.putString("slug", "privacy-policy");

        final ANRequest.GetRequestBuilder request = RequestHelper.createGetRequest(url);
        // The slug selects the page on the shared pages URL and matches the value recorded in the
        // bundle.
        request.addQueryParameter("slug", "privacy-policy");

        new ANRequest<>(request).getAsJSONObject(new JsonResponseHandler(PrivacyPolicy.class) {

            @Override
            public void onParsed(JSONObject responseJson, Object response) {
                PrivacyPolicy entity = (PrivacyPolicy) response;
                QaManager.logResponse("[GetPrivacyPolicy] ", responseJson.toString());

                // Both the data object and its text object must be present; if either is missing,
                // the response counts as missing data.
                if (entity.getData() != null && entity.getData().getPrivacyPolicyText() != null) {
                    privacyPolicy = entity.getData().getPrivacyPolicyText().getText();
                    callback.onPrivacyPolicyLoaded(privacyPolicy);
                } else {
                    EventsManager.logMissingParam(bundle, responseJson.toString(), "data");
                    callback.onPrivacyPolicyError("ERROR_MISSING_RESPONSE_DATA");
                }
            }

            @Override
            public void onError(ANError error) {
                callback.onPrivacyPolicyError(NetworkUtils.handleError("[GetPrivacyPolicy] ", bundle, error));
            }
        });
    }

    public static void getTermsOfUse(final TermsOfUseCallback callback) {
        final ApiUrl url = ApiUrl.URL_WORD_PRESS_API_PAGES;
        logger.log(Logger.LogLevel.I, StringBuilders.finishUrl(url, StringBuilders.newBuilder("GetTermsOfUse() url: ")));

        if (termsOfUse != null) {
            logger.log(Logger.LogLevel.D, "termsOfUse != null so return");
            callback.onTermsOfUseLoaded(termsOfUse);
            return;
        }

        final Bundle bundle = buildBundle(url, "WordPressManager", "[GetTermsOfUse] ", "get");
        bundle.putString("slug", "terms-of-use");

        final ANRequest.GetRequestBuilder request = RequestHelper.createGetRequest(url);
        // This uses the same pages URL as getPrivacyPolicy and is told apart only by this slug.
        request.addQueryParameter("slug", "terms-of-use");

        new ANRequest<>(request).getAsJSONObject(new JsonResponseHandler(TermsOfUse.class) {

            @Override
            public void onParsed(JSONObject responseJson, Object response) {
                TermsOfUse entity = (TermsOfUse) response;
                QaManager.logResponse("[GetTermsOfUse] ", responseJson.toString());

                // The same two-level presence check as the privacy policy, and the cached value is
                // the extracted text only.
                if (entity.getData() != null && entity.getData().getTermsOfUseText() != null) {
                    termsOfUse = entity.getData().getTermsOfUseText().getText();
                    callback.onTermsOfUseLoaded(termsOfUse);
                } else {
                    EventsManager.logMissingParam(bundle, responseJson.toString(), "data");
                    callback.onTermsOfUseError("ERROR_MISSING_RESPONSE_DATA");
                }
            }

            @Override
            public void onError(ANError error) {
                callback.onTermsOfUseError(NetworkUtils.handleError("[GetTermsOfUse] ", bundle, error));
            }
        });
    }
}
