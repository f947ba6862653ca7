/*
 * Client for an action and reward backend. Each static method sends one request through the
 * Android Networking library and reports the outcome through one of the nested callback
 * interfaces. The request parameters are also copied into a Bundle that is only used for logging.
 * For JSON endpoints, a JsonResponseHandler built with a model class calls onParsed with the raw
 * JSON and a result that is cast to that class. The success path logs the response, checks that
 * the expected payload is present, and otherwise logs the missing key and reports a string error
 * code. Four nested AsyncTask classes only build and queue their request; their responses go to
 * separate handler classes, which receive the task and its Bundle.
 */
package app.location;

import com.androidnetworking.common.Priority;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.interfaces.OkHttpResponseListener;
import org.json.JSONArray;
import org.json.JSONObject;

import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;

import com.androidnetworking.error.ANError;
import com.cyrenix.network.models.Action;
import com.cyrenix.network.models.ActionContent;
import com.cyrenix.network.models.ActionRequest;
import com.cyrenix.network.models.CheckEmailExistence;
import com.cyrenix.network.models.FileRequest;
import com.cyrenix.network.models.FileUpload;
import com.cyrenix.network.models.PhotoUpload;
import com.cyrenix.network.models.Place;
import com.cyrenix.network.models.PlacesData;
import com.cyrenix.network.models.PlacesRequest;
import com.cyrenix.network.models.Provider;
import com.cyrenix.network.models.ProviderAccount;
import com.cyrenix.network.models.Providers;
import com.cyrenix.network.models.Question;
import com.cyrenix.network.models.ReferralCodeLink;
import com.cyrenix.network.models.RewardDataSubmitRequest;
import com.cyrenix.network.models.SkipAction;
import com.cyrenix.network.models.SkipActionData;
import com.cyrenix.network.models.SocialNetwork;
import com.cyrenix.network.models.SocialNetworks;
import com.cyrenix.network.models.Survey;
import com.cyrenix.network.models.SurveyProgress;
import com.cyrenix.network.models.SurveyProgressData;
import com.cyrenix.network.models.YodleeReward;
import com.cyrenix.network.models.actionssubmit.ActionSubmitRequest;
import com.cyrenix.network.models.actionssubmit.RewardData;
import com.cyrenix.utils.BTUtils;

import app.core.AppConstants;
import app.endpoints.ApiEndpoints.ApiUrl;
import app.base.JsonResponseHandler;
import app.survey.model.GeoPoint;
import app.survey.model.KeyValue;
import app.survey.model.SurveyAnswer;
import app.util.Logger;
import app.util.NetworkUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import okhttp3.Response;

import org.json.JSONException;

/**
 * All members are static, and the only static field is the logger. Each call builds its own
 * Bundle, builder and handler, so calls do not depend on one another and can be made in any order.
 */
public class ActionsManager extends RequestHelper {

    /**
     * Shared by every method here and by the static nested tasks, which reach it through the
     * enclosing class.
     */
    public static final Logger logger = new Logger("ActionsManager", false);

    /**
     * Result of getAction. onActionError can receive a server code such as INVALID_EXPIRATION, one
     * of the local codes, or an empty string when a 422 body has an error object without an
     * option_uuid entry.
     */
    public interface ActionCallback {

        /**
         * The action arrives with its mechanic already set for the known mechanic names. For an
         * unknown name, or when content is missing in the question case, no mechanic is set before
         * this call.
         */
        void onActionLoaded(Action action);

        void onActionError(String error);
    }

    /**
     * Used only by getSponsoredActionsReward. onRewardLoaded is called only when the response
     * carries non-null reward data.
     */
    public interface SponsoredRewardCallback {

        void onError(String error);

        void onRewardLoaded(RewardData reward);
    }

    /**
     * Used by getProviders. The list is flat, with the accounts of all providers in response
     * order.
     */
    public interface ProvidersCallback {

        void onError(String error);

        void onProvidersLoaded(ArrayList<ProviderAccount> providerAccounts);
    }

    /**
     * Used by updateProviderAccount. onAccountUpdated receives the active value that the caller
     * asked for, not a value read from the response, because a 204 reply carries no body to read.
     */
    public interface ProviderAccountCallback {

        void onError(String error);

        void onAccountUpdated(boolean active);
    }

    /**
     * Used by getReferralCodeLink. Both values are forwarded exactly as parsed, with no null
     * check.
     */
    public interface ReferralCodeCallback {

        void onError(String error);

        void onReferralCodeLoaded(String referralCode, String link);
    }

    /**
     * Used by getSocialNetworks. The map is keyed by each network's option UUID, so a repeated
     * UUID keeps only the last network with it.
     */
    public interface SocialNetworksCallback {

        void onError(String error);

        void onSocialNetworksLoaded(HashMap<String, SocialNetwork> socialNetworks);
    }

    /**
     * Used by authenticate. onAuthenticated gets back the same optionUuid the caller passed in,
     * alongside the reward.
     */
    public interface AuthenticateCallback {

        void onError(String error);

        void onAuthenticated(String optionUuid, RewardData reward);
    }

    /**
     * Declares no methods. RecruitByEmailTask only stores an instance of it in a public field.
     */
    public interface RecruitEmailCallback {

    }

    /**
     * Used by requestPlaces. onPlacesLoaded receives the places list of the parsed data object as
     * returned.
     */
    public interface RequestPlacesCallback {

        void onError(String error);

        void onPlacesLoaded(ArrayList<Place> places);
    }

    /**
     * Used by checkIn. A response without reward data goes to onError with ERROR_PARSER_RESPONSE
     * rather than to onCheckedIn.
     */
    public interface CheckInCallback {

        void onError(String error);

        void onCheckedIn(RewardData reward);
    }

    /**
     * Used by sendContacts. onContactsChecked receives the caller's own list object after it has
     * been filtered in place, not a new list.
     */
    public interface ContactsCallback {

        void onError(String error);

        void onContactsChecked(ArrayList<KeyValue> contacts);
    }

    /**
     * Used by uploadImage directly and handed by uploadFile to UploadFileHandler. onUploaded
     * receives the path parsed from the server's response, not the local file path.
     */
    public interface UploadFileCallback {

        void onUploaded(String filePath);
        void onUploadError(String error);
    }

    /**
     * Used by sendLocation, and stored by SaveLocationTask for its response handler.
     */
    public interface SendLocationCallback {

        void onError(String error);
        void onSuccess();
    }

    /**
     * Used by getYodleeReward. A response without reward data reports ERROR_PARSER_RESPONSE
     * through onError.
     */
    public interface RefreshResultListener {

        void onError(String error);
        void onReward(RewardData reward);
    }

    /**
     * Stored by InitYodleeTask, whose response handler receives the task and so reaches this
     * callback through it.
     */
    public interface AuthResultCallback {

        void onError(String error);
        void onSuccess(String response);
    }

    /**
     * Used by confirmUploadImage, which calls onReward only when reward data is present.
     */
    public interface ConfirmUploadCallback {

        void onReward(RewardData reward);
        void onError(String error);
    }

    /**
     * Shared by sendQuestionAnswer, sendSurveyAnswers and sendLocationAuthorized. All three report
     * ERROR_MISSING_RESPONSE_DATA when a parsed response has no reward data.
     */
    public interface SubmitCallback {

        void onError(String error);
        void onReward(RewardData reward);
    }

    /**
     * Used by saveAnswer. onProgressSaved can receive whatever getData returns, null included,
     * because saveAnswer forwards it without a check.
     */
    public interface SurveySaveCallback {

        void onError(String error);

        void onProgressSaved(SurveyProgressData data);
    }

    /**
     * Used by skipAction. The type argument is not sent to the server; it is the value the caller
     * passed to skipAction, echoed back.
     */
    public interface SkipCallback {

        void onError(String error);
        void onSkipped(boolean skipped, int type);
    }

    /**
     * Queues the init request from a background thread. InitYodleeResponseHandler receives this
     * task and its Bundle, so the handler reads callback and tag from the task's public fields.
     * The task itself ends as soon as the request is queued.
     */
    public static class InitYodleeTask extends AsyncTask<Void, Void, Void> {

        /**
         * Set by initYodlee to either the literal reward or null. Null leaves the type key out of
         * the JSON body.
         */
        public String type;
        /**
         * Prefix for this task's log lines, and the tag passed to buildBundle.
         */
        public String tag = "[InitYodlee] ";
        public AuthResultCallback callback;

        /**
         * The constructor takes password, callback, type in that order, which differs from the
         * order the fields are declared. The initYodlee calls rely on this order.
         */
        public InitYodleeTask(String password, AuthResultCallback callback, String type) {
            this.password = password;
            this.callback = callback;
            this.type = type;
        }

        /**
         * Sent as the password key of the JSON body built in doInBackground.
         */
        public String password;

        /**
         * Returns null straight away. getAsString queues the request and returns, and the result
         * reaches the callback later through the handler, not through onPostExecute.
         */
        @Override
        public Void doInBackground(Void... voids) {
            ApiUrl url = ApiUrl.URL_YODLEE_INIT;
            // This task logs the resolved endpoint from RequestHelper.getEndpoint, whereas the
            // static methods log the ApiUrl value itself.
            logger.log(Logger.LogLevel.I, tag + " doInBackground() url: " + RequestHelper.getEndpoint(url));
            Bundle bundle = RequestHelper.buildBundle(url, "ActionsManager", tag, "post");

            bundle.putString("password", password);
            // The Bundle records type even when it is null. The JSON body below adds it only when
            // BTUtils.isNotEmpty accepts it.
            bundle.putString("type", type);
            JSONObject body = new JSONObject();
            // JSONObject.put with a String key and a String value fails only for a null key, so
            // this catch is not expected to run. If it did, the body would be sent with whatever
            // keys were already added.
            try {
                body.put("password", password);
                if (BTUtils.isNotEmpty(type)) body.put("type", type);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Stores the final body text so that error logging can show exactly what was sent.
            bundle.putString("json_object_body", body.toString());
            ANRequest.PostRequestBuilder builder = RequestHelper.createPostRequest(url);

            builder.addJSONObjectBody(body);
            // The builder is wrapped in an ANRequest directly instead of calling build, which is
            // the same pattern every method in this class uses.
            ANRequest request = new ANRequest<>(builder);
            InitYodleeResponseHandler handler = new InitYodleeResponseHandler(this, bundle);
            // Expect a plain string response and queue the request
            request.getAsString(handler);

            return null;
        }
    }

    /**
     * Task form of sendLocation. It uses the same URL and coordinate fields, but the response goes
     * to TokenResponseHandler instead of an inline status switch.
     */
    public static class SaveLocationTask extends AsyncTask<Void, Void, Void> {
        /**
         * location must be non-null, because doInBackground reads its latitude and longitude
         * fields directly.
         */
        public SaveLocationTask(GeoPoint location, SendLocationCallback callback) {
            this.location = location;
            this.callback = callback;
        }
        /**
         * Prefix passed to buildBundle and used in this task's log lines.
         */
        public String tag = "[AsyncSaveLocation] ";
        public GeoPoint location;
        public SendLocationCallback callback;

        /**
         * Like the init task, this returns as soon as the request is queued. TokenResponseHandler
         * receives the task and its Bundle, and reaches the callback through them.
         */
        @Override
        public Void doInBackground(Void... voids) {

            ApiUrl url = ApiUrl.URL_SAVE_LOCATION;

            logger.log(Logger.LogLevel.I, tag + " doInBackground() url: " + RequestHelper.getEndpoint(url));

            Bundle bundle = RequestHelper.buildBundle(url, "ActionsManager", tag, "post");

            // The Bundle keeps the coordinates as doubles, while the form body below sends them as
            // strings from String.valueOf, so 51.5 goes out as "51.5".
            bundle.putDouble("latitude", location.latitude);
            bundle.putDouble("longitude", location.longitude);

            ANRequest.PostRequestBuilder request = RequestHelper.createPostRequest(url);
            request.addBodyParameter("latitude", String.valueOf(location.latitude));
            request.addBodyParameter("longitude", String.valueOf(location.longitude));
            new ANRequest<>(request).getAsOkHttpResponse(new TokenResponseHandler(this, bundle));
            return null;
        }
    }

    /**
     * Posts the coordinates as form fields and maps the HTTP status of any response that reaches
     * onResponse to a result. 200 calls onSuccess. 401 gives UNAUTHENTICATED. 429 gives
     * ERROR_TOO_MANY_ATTEMPTS. Any other status gives UNKNOWN. Failures delivered to onError are
     * turned into a code by NetworkUtils.handleError.
     */
    public static void sendLocation(GeoPoint geoPoint, final SendLocationCallback callback) {

        // Build url
        final String tag = "[SendLocation] ";
        final ApiUrl url = ApiUrl.URL_SAVE_LOCATION;
        logger.log(Logger.LogLevel.I, "[SendLocation]  doInBackground() url: " + url);
        // tag and bundle are final so that the anonymous listener below can read them when the
        // response arrives later.
        final Bundle bundle = RequestHelper.buildBundle(url, "ActionsManager", tag, "post");

        // Set parameters
        bundle.putDouble("latitude", geoPoint.latitude);
        bundle.putDouble("longitude", geoPoint.longitude);

        // Build request
        ANRequest.PostRequestBuilder request = RequestHelper.createPostRequest(url);
        request.addBodyParameter("latitude", String.valueOf(geoPoint.latitude));
        request.addBodyParameter("longitude", String.valueOf(geoPoint.longitude));

        // Execute request
        new ANRequest<>(request).getAsOkHttpResponse(new OkHttpResponseListener() {
            @Override
            public void onError(ANError error) {
                // handleError both logs the failure using the tag and the Bundle and returns the
                // string code passed to the callback, a pattern the other methods here follow.
                callback.onError(NetworkUtils.handleError(tag, bundle, error));
            }

            @Override
            public void onResponse(Response response) {
                logger.log(Logger.LogLevel.I, tag + "onResponse() - " + response.toString());
                QaManager.logResponse(tag, response.toString());
                // Uses a raw OkHttp response instead of a parsed model because this endpoint's
                // result is read only from its status code.
                switch (response.code()) {
                    case 200:
                        callback.onSuccess();
                        break;
                    case 401:
                        callback.onError("UNAUTHENTICATED");
                        break;
                    case 429:
                        // The 429 case is logged through EventsManager before the callback runs,
                        // with the Bundle describing the request.
                        EventsManager.logErrorToSentry("429 Too Many Requests", bundle, null);
                        callback.onError("ERROR_TOO_MANY_ATTEMPTS");
                        break;
                    default:
                        // Every unlisted status, for example 500, is logged with the response text
                        // and then reported as the single code UNKNOWN.
                        EventsManager.logHttpError(bundle, response, response.toString());
                        callback.onError("UNKNOWN");
                        break;
                }
            }
        });

    }

    /**
     * Sends the email value of each contact and keeps, in the caller's own list, only the contacts
     * whose value appears in the server's list of non-registered emails. For example, with
     * contacts holding a, b and c and a reply listing only b, the list is reduced to the b
     * contact. The filtering happens inside the response handler, so the caller's list changes
     * only once the reply arrives. Each contact's value must be non-null for the match, and the
     * method returns before any request if the body cannot be built.
     */
    public static void sendContacts(final ArrayList<KeyValue> contacts, final ContactsCallback callback) {

        // Build url
        final String tag = "[SendContacts] ";
        ApiUrl url = ApiUrl.URL_RECRUIT_EMAIL_CHECK;
        logger.log(Logger.LogLevel.I, "SendContacts() url: " + url);

        // Logs every key and value pair at debug level before anything is sent.
        for (KeyValue c : contacts) {
            logger.log(Logger.LogLevel.D, tag + c.key + ", " + c.value);
        }

        final Bundle bundle = RequestHelper.buildBundle(url, "ActionsManager", tag, "post");

        JSONObject body = new JSONObject();

        // Only the values go into the emails array; keys are never sent. Duplicate values are sent
        // as many times as they occur.
        JSONArray emails = new JSONArray();
        try {
            for (KeyValue contact : contacts) {
                String value = contact.value;
                emails.put(value);
            }
            body.put("emails", emails);
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onError("ERROR_MISSING_DATA");
            bundle.putString("json", body.toString());
            EventsManager.logException(bundle, e, null);
            return;
        }

        bundle.putString("json_object_body", body.toString());
        ANRequest.PostRequestBuilder request = RequestHelper.createPostRequest(url);
        request.addJSONObjectBody(body);

        new ANRequest<>(request).getAsJSONObject(new JsonResponseHandler(CheckEmailExistence.class) {
            @Override
            public void onParsed(JSONObject jo, Object result) {
                CheckEmailExistence object = (CheckEmailExistence) result;
                logger.log(Logger.LogLevel.I, tag + "onResponse() - " + jo.toString());
                QaManager.logResponse(tag, jo.toString());
                // Collects the contacts to drop instead of removing them while iterating over the
                // same list, which would throw a ConcurrentModificationException.
                ArrayList<KeyValue> contactsToRemove = new ArrayList<>();
                for (KeyValue contact : contacts) {
                    // insert stays true when no non-registered email equals the contact's value.
                    // Those contacts are the ones added to contactsToRemove, so a registered or
                    // unknown email is dropped.
                    boolean insert = true;
                    for (String email : object.getNonRegisteredEmails()) {
                        if (contact.value.equals(email)) {
                            insert = false;
                            break;
                        }
                    }
                    if (insert) contactsToRemove.add(contact);
                }
                // removeAll drops every element that equals a collected one, so two equal entries
                // are removed together. The caller's list is modified, and that same list object
                // is what the callback receives.
                contacts.removeAll(contactsToRemove);
                callback.onContactsChecked(contacts);
            }

            @Override
            public void onError(ANError error) {
                callback.onError(NetworkUtils.handleError(tag, bundle, error));
            }
        });

    }

    /**
     * Posts the place id as a form field and delivers the reward from the parsed response. When
     * reward data is absent it reports ERROR_PARSER_RESPONSE, while authenticate and the submit
     * methods report ERROR_MISSING_RESPONSE_DATA for the same situation, so callers that compare
     * codes must handle both.
     */
    public static void checkIn(String placeId, final CheckInCallback callback) {

        final String tag = "[CheckIn] ";
        ApiUrl url = ApiUrl.URL_CHECK_IN;
        logger.log(Logger.LogLevel.I, "CheckIn() url: " + url);
        final Bundle bundle = RequestHelper.buildBundle(url, "ActionsManager", tag, "post");
        bundle.putString("place_id", placeId);
        ANRequest.PostRequestBuilder request = RequestHelper.createPostRequest(url);
        request.addBodyParameter("place_id", placeId);
        new ANRequest<>(request).getAsJSONObject(new JsonResponseHandler(ActionSubmitRequest.class) {
            @Override
            public void onError(ANError error) {
                callback.onError(NetworkUtils.handleError(tag, bundle, error));
            }

            @Override
            public void onParsed(JSONObject jo, Object result) {
                ActionSubmitRequest object = (ActionSubmitRequest) result;
                logger.log(Logger.LogLevel.I, tag + "onResponse() - " + jo.toString());
                QaManager.logResponse(tag, jo.toString());
                RewardData rewardData = object.getRewardData();
                // The reward data is the only part of the response this caller uses. A response
                // without it is logged as a missing reward_data key.
                if (rewardData != null) {
                    callback.onCheckedIn(rewardData);
                } else {
                    EventsManager.logMissingParam(bundle, jo.toString(), "reward_data");
                    callback.onError("ERROR_PARSER_RESPONSE");
                }
            }
        });
    }

    /**
     * Posts the coordinates as form fields, the same way sendLocation does, but to the places URL,
     * and expects a JSON data object holding a list of places.
     */
    public static void requestPlaces(GeoPoint geoPoint, final RequestPlacesCallback callback) {

        final String tag = "[RequestPlaces] ";
        ApiUrl url = ApiUrl.URL_REQUEST_PLACES;
        logger.log(Logger.LogLevel.I, "RequestPlaces() url: " + url);
        final Bundle bundle = RequestHelper.buildBundle(url, "ActionsManager", tag, "post");

        bundle.putDouble("latitude", geoPoint.latitude);
        bundle.putDouble("longitude", geoPoint.longitude);
        ANRequest.PostRequestBuilder request = RequestHelper.createPostRequest(url);
        request.addBodyParameter("latitude", String.valueOf(geoPoint.latitude));
        request.addBodyParameter("longitude", String.valueOf(geoPoint.longitude));
        new ANRequest<>(request)
                .getAsJSONObject(new JsonResponseHandler(PlacesRequest.class) {
                    @Override
                    public void onError(ANError error) {
                        callback.onError(NetworkUtils.handleError(tag, bundle, error));
                    }

                    @Override
                    public void onParsed(JSONObject jo, Object result) {
                        PlacesRequest object = (PlacesRequest) result;
                        logger.log(Logger.LogLevel.I, tag + "onResponse() - " + jo.toString());
                        QaManager.logResponse(tag, jo.toString());
                        PlacesData placesData = object.getPlacesData();
                        // A missing data object is logged under the key data and reported as
                        // ERROR_MISSING_RESPONSE_DATA. A present data object is forwarded even if
                        // its list is empty.
                        if (placesData != null) {
                            callback.onPlacesLoaded(placesData.getPlaces());
                        } else {
                            EventsManager.logMissingParam(bundle, jo.toString(), "data");
                            callback.onError("ERROR_MISSING_RESPONSE_DATA");
                        }
                    }
                });
    }

    /**
     * GET request with two fixed query parameters: a constant publisher value and seen set to "0".
     * The reward is delivered only when the parsed response holds reward data.
     */
    public static void getSponsoredActionsReward(final SponsoredRewardCallback callback) {

        // Build url
        final String tag = "[GetSponsoredActionsReward] ";
        ApiUrl url = ApiUrl.URL_GET_SPONSORED_ACTIONS_REWARD;
        logger.log(Logger.LogLevel.I, "GetSponsoredActionsReward() url: " + url);

        // Build request
        final Bundle bundle = RequestHelper.buildBundle(url, "ActionsManager", tag, "get");
        bundle.putString("publisher", "tapjoy");
        // The Bundle records seen as the boolean false, while the query string sends the text "0",
        // so logged values and wire values differ in form.
        bundle.putBoolean("seen", false);
        ANRequest.GetRequestBuilder request = RequestHelper.createGetRequest(url);
        request.addQueryParameter("publisher", "tapjoy");
        request.addQueryParameter("seen", "0");
        new ANRequest<>(request).getAsJSONObject(new JsonResponseHandler(RewardDataSubmitRequest.class) {
            @Override
            public void onError(ANError error) {
                callback.onError(NetworkUtils.handleError(tag, bundle, error));
            }

            @Override
            public void onParsed(JSONObject jo, Object result) {
                RewardDataSubmitRequest object = (RewardDataSubmitRequest) result;
                logger.log(Logger.LogLevel.I, tag + "onResponse() - " + jo.toString());
                QaManager.logResponse(tag, jo.toString());
                RewardData rewardData = object.getRewardData();
                if (rewardData != null) {
                    callback.onRewardLoaded(rewardData);
                } else {
                    EventsManager.logMissingParam(bundle, jo.toString(), "reward_data");
                    callback.onError("ERROR_MISSING_RESPONSE_DATA");
                }
            }
        });
    }

    /**
     * Fetches providers at HIGH priority and turns the nested provider-to-accounts structure into
     * one list of accounts. Each account is tagged with its provider's id, name, logo and type.
     */
    public static void getProviders(final ProvidersCallback callback) {

        // Build url
        final String tag = "[GetProviders] ";
        ApiUrl url = ApiUrl.URL_YODLEE_PROVIDERS;
        logger.log(Logger.LogLevel.I, "GetProviders() url: " + url);

        // Build request
        final Bundle bundle = RequestHelper.buildBundle(url, "ActionsManager", tag, "get");
        ANRequest.GetRequestBuilder request = RequestHelper.createGetRequest(url);
        request.setPriority(Priority.HIGH);
        new ANRequest<>(request).getAsJSONObject(new JsonResponseHandler(Providers.class) {
            @Override
            public void onError(ANError error) {
                String errorMessageCode = NetworkUtils.handleError(tag, bundle, error);
                callback.onError(errorMessageCode);
            }

            @Override
            public void onParsed(JSONObject jo, Object result) {
                Providers object = (Providers) result;
                logger.log(Logger.LogLevel.I, tag + "onResponse() - " + jo.toString());
                QaManager.logResponse(tag, jo.toString());
                ArrayList<ProviderAccount> providerAccounts = new ArrayList<>();
                ProviderAccount provAccount;
                // For example, provider P with accounts A1 and A2 followed by provider Q with
                // account B1 gives [A1, A2, B1]. A1 and A2 carry P's fields, and B1 carries Q's
                // fields.
                for (Provider prov : object.getProviders()) {
                    for (ProviderAccount acc : prov.getProviderAccounts()) {
                        // provAccount refers to the same parsed object as acc; the setters below
                        // change that object in place rather than copying it.
                        provAccount = acc;
                        provAccount.setProviderId(prov.getId());
                        provAccount.setProviderName(prov.getName());
                        provAccount.setProviderLogo(prov.getLogo());
                        provAccount.setProviderType(prov.getType());
                        providerAccounts.add(provAccount);
                    }
                }
                callback.onProvidersLoaded(providerAccounts);
            }
        });
    }

    /**
     * Sets an account's active flag. Only status 204 counts as success. Any other code that
     * reaches onResponse(), including 200, is turned into an error through reportErrorCode.
     */
    public static void updateProviderAccount(long accountId, final boolean active, final ProviderAccountCallback callback) {

        // Build URL
        final String tag = "[UpdateProviderAccount] ";
        ApiUrl url = ApiUrl.URL_YODLEE_UPDATE_PROVIDER_ACCOUNT;
        logger.log(Logger.LogLevel.I, "UpdateProviderAccount() url: " + url);
        // The Bundle records the verb patch, while the builder comes from createJsonRequest; the
        // verb actually used depends on that helper.
        final Bundle bundle = RequestHelper.buildBundle(url, "ActionsManager", tag, "patch");
        bundle.putLong("account_id", accountId);
        bundle.putBoolean("active", active);

        // Build request
        ANRequest.PostRequestBuilder request = RequestHelper.createJsonRequest(url);
        // Fills the account_id path placeholder of the endpoint URL with the decimal id, so the
        // account is chosen by the URL rather than by the body.
        request.addPathParameter("account_id", String.valueOf(accountId));
        request.setPriority(Priority.HIGH);
        // The flag is sent as "1" or "0", not as true or false.
        request.addBodyParameter("active", active ? "1" : "0");

        new ANRequest<>(request).getAsOkHttpResponse(new OkHttpResponseListener() {
            @Override
            public void onError(ANError error) {
                String errorMessageCode = NetworkUtils.handleError(tag, bundle, error);
                callback.onError(errorMessageCode);
            }

            @Override
            public void onResponse(Response response) {
                logger.log(Logger.LogLevel.I, tag + "onResponse() - " + response.toString());
                QaManager.logResponse(tag, response.toString());
                switch (response.code()) {
                    case 204:
                        callback.onAccountUpdated(active);
                        break;
                    default:
                        // reportErrorCode works from the bare status code, because responses that
                        // reach onResponse carry no ANError for handleError to read.
                        String errorMessageCode = NetworkUtils.reportErrorCode(tag, bundle, response.code());
                        callback.onError(errorMessageCode);
                        break;
                }
            }
        });
    }

    /**
     * GET at HIGH priority that forwards the referral code and link from the parsed response.
     * Unlike the reward methods, there is no presence check, so either value can reach the
     * callback as null.
     */
    public static void getReferralCodeLink(final ReferralCodeCallback callback) {

        // Build url
        final String tag = "[GetReferralCodeLink] ";
        ApiUrl url = ApiUrl.URL_GET_REFERRAL_CODE_LINK;
        logger.log(Logger.LogLevel.I, "GetReferralCodeLink() url: " + url);

        // Build request
        final Bundle bundle = RequestHelper.buildBundle(url, "ActionsManager", tag, "get");
        ANRequest.GetRequestBuilder request = RequestHelper.createGetRequest(url);
        request.setPriority(Priority.HIGH);
        new ANRequest<>(request).getAsJSONObject(new JsonResponseHandler(ReferralCodeLink.class) {
            @Override
            public void onError(ANError error) {
                String errorMessageCode = NetworkUtils.handleError(tag, bundle, error);
                callback.onError(errorMessageCode);
            }

            @Override
            public void onParsed(JSONObject jo, Object result) {
                ReferralCodeLink object = (ReferralCodeLink) result;
                logger.log(Logger.LogLevel.I, tag + "onResponse() - " + jo.toString());
                QaManager.logResponse(tag, jo.toString());
                callback.onReferralCodeLoaded(object.getReferralCode(), object.getLink());
            }
        });
    }

    /**
     * Fetches the social networks and returns them in a map keyed by option UUID. Along the way,
     * each network's type is set from AppConstants.socialPlatformIds when its name is found there.
     */
    public static void getSocialNetworks(final SocialNetworksCallback callback) {

        // Build url
        final String tag = "[GetSocialNetworks] ";
        ApiUrl url = ApiUrl.URL_GET_SOCIAL_NETWORKS;
        logger.log(Logger.LogLevel.I, "GetSocialNetworks() url: " + url);

        // Build request
        final Bundle bundle = RequestHelper.buildBundle(url, "ActionsManager", tag, "get");
        ANRequest.GetRequestBuilder request = RequestHelper.createGetRequest(url);
        new ANRequest<>(request).getAsJSONObject(new JsonResponseHandler(SocialNetworks.class) {
            @Override
            public void onError(ANError error) {
                String errorMessageCode = NetworkUtils.handleError(tag, bundle, error);
                callback.onError(errorMessageCode);
            }

            @Override
            public void onParsed(JSONObject jo, Object result) {
                SocialNetworks object = (SocialNetworks) result;
                logger.log(Logger.LogLevel.I, tag + "onResponse() - " + jo.toString());
                QaManager.logResponse(tag, jo.toString());
                HashMap<String, SocialNetwork> socialNetworks = new HashMap<>();
                for (SocialNetwork socialNetwork : object.getSocialNetworks()) {
                    // The type is set only when the entry is non-null, its name is non-empty and
                    // the name has a mapping. A non-null entry that fails this check is still
                    // added, with its type left as parsed.
                    if (socialNetwork != null && BTUtils.isNotEmpty(socialNetwork.getName())
                            && AppConstants.socialPlatformIds.get(socialNetwork.getName()) != null) {
                        // The map value is unboxed here. The null case has already been excluded,
                        // and negative mapped values leave the type unchanged.
                        int type = AppConstants.socialPlatformIds.get(socialNetwork.getName());
                        if (type >= 0) {
                            socialNetwork.setType(type);
                        }
                    }
                    // put overwrites an existing entry, so when two networks share an option UUID,
                    // the one later in the response wins.
                    socialNetworks.put(socialNetwork.getOptionUuid(), socialNetwork);
                }
                callback.onSocialNetworksLoaded(socialNetworks);
            }
        });
    }

    /**
     * Submits a connect action by posting option_uuid and access_token. The token secret is sent
     * only when optionUuid equals one of two literal values, and for any other value tokenSecret
     * is ignored and can be null. optionUuid must be non-null, because equals is called on it.
     */
    public static void authenticate(final String optionUuid, final String accessToken, final String tokenSecret, final AuthenticateCallback callback) {

        // Build url
        final String tag = "[Authenticate] ";
        ApiUrl url = ApiUrl.URL_ACTION_SUBMIT;
        logger.log(Logger.LogLevel.I, "Authenticate() url: " + url);
        final Bundle bundle = RequestHelper.buildBundle(url, "ActionsManager", tag, "post");
        // action_type is written only to the log Bundle. The request body below carries just the
        // uuid, the token and the optional secret.
        bundle.putString("action_type", "connect");
        bundle.putString("option_uuid", optionUuid);
        bundle.putString("access_token", accessToken);
        if (optionUuid.equals("Twitter") || optionUuid.equals("Tumblr")) {
            bundle.putString("token_secret", tokenSecret);
        }

        // Build request
        ANRequest.PostRequestBuilder request = RequestHelper.createPostRequest(url);
        request.addBodyParameter("option_uuid", optionUuid);
        request.addBodyParameter("access_token", accessToken);
        // This check must match the one used for the Bundle above, so that the logged fields match
        // the body actually sent.
        if (optionUuid.equals("Twitter") || optionUuid.equals("Tumblr")) {
            request.addBodyParameter("token_secret", tokenSecret);
        }
        new ANRequest<>(request).getAsJSONObject(new JsonResponseHandler(ActionSubmitRequest.class) {
            @Override
            public void onError(ANError error) {
                String errorMessageCode = NetworkUtils.handleError(tag, bundle, error);
                callback.onError(errorMessageCode);
            }

            @Override
            public void onParsed(JSONObject jo, Object result) {
                ActionSubmitRequest object = (ActionSubmitRequest) result;
                logger.log(Logger.LogLevel.I, tag + "onResponse() - " + jo.toString());
                QaManager.logResponse(tag, jo.toString());
                RewardData rewardData = object.getRewardData();
                if (rewardData != null) {
                    callback.onAuthenticated(optionUuid, rewardData);
                } else {
                    EventsManager.logMissingParam(bundle, jo.toString(), "reward_data");
                    callback.onError("ERROR_MISSING_RESPONSE_DATA");
                }
            }
        });
    }

    /**
     * Posts the option uuid at HIGH priority and reports the server's skipped flag. A missing data
     * object reports ERROR_PARSER_RESPONSE.
     */
    public static void skipAction(final String optionUuid, final int type, final SkipCallback callback) {

        // Build url
        final String tag = "[SkipAction] ";
        ApiUrl url = ApiUrl.URL_ACTION_SKIP;
        logger.log(Logger.LogLevel.I, "SkipAction() - url: " + url);

        final Bundle bundle = RequestHelper.buildBundle(url, "ActionsManager", tag, "post");
        bundle.putString("option_uuid", optionUuid);

        // Build request
        ANRequest.PostRequestBuilder request = RequestHelper.createPostRequest(url);

        request.addBodyParameter("option_uuid", optionUuid);

        request.setPriority(Priority.HIGH);

        new ANRequest<>(request).getAsJSONObject(new JsonResponseHandler(SkipAction.class) {
            @Override
            public void onError(ANError error) {
                callback.onError(NetworkUtils.handleError(tag, bundle, error));
            }

            @Override
            public void onParsed(JSONObject jo, Object result) {
                SkipAction object = (SkipAction) result;
                logger.log(Logger.LogLevel.I, tag + "onResponse() - " + jo.toString());
                QaManager.logResponse(tag, jo.toString());
                SkipActionData skipActionData = object.getSkipActionData();
                if (skipActionData != null) {
                    // The type sent back is the argument captured by the anonymous handler, not
                    // anything read from the response.
                    callback.onSkipped(skipActionData.getSkipped(), type);
                } else {
                    EventsManager.logMissingParam(bundle, jo.toString(), "data");
                    callback.onError("ERROR_PARSER_RESPONSE");
                }
            }
        });

    }

    /**
     * Posts option_uuid and a file path to the action submit URL at HIGH priority and delivers the
     * reward from the response. The Bundle marks the mechanic as photo, but only the two body
     * fields are sent.
     */
    public static void confirmUploadImage(final String optionUuid, final String path, final ConfirmUploadCallback callback) {

        // Build url
        final String tag = "[ConfirmUploadImage] ";
        ApiUrl url = ApiUrl.URL_ACTION_SUBMIT;
        logger.log(Logger.LogLevel.I, "ConfirmUploadImage() url: " + url);

        final Bundle bundle = RequestHelper.buildBundle(url, "ActionsManager", tag, "post");
        bundle.putString("mechanic", "photo");
        bundle.putString("option_uuid", optionUuid);
        bundle.putString("path", path);

        // Build request
        ANRequest.PostRequestBuilder request = RequestHelper.createPostRequest(url);

        request.addBodyParameter("option_uuid", optionUuid);
        request.addBodyParameter("path", path);
        request.setPriority(Priority.HIGH);
        // Send the request
        new ANRequest<>(request).getAsJSONObject(new JsonResponseHandler(ActionSubmitRequest.class) {
            @Override
            public void onError(ANError error) {
                callback.onError(NetworkUtils.handleError(tag, bundle, error));
            }

            @Override
            public void onParsed(JSONObject jo, Object result) {
                ActionSubmitRequest object = (ActionSubmitRequest) result;
                logger.log(Logger.LogLevel.I, tag + "onResponse() - " + jo.toString());
                QaManager.logResponse(tag, jo.toString());
                RewardData rewardData = object.getRewardData();
                if (rewardData != null) {
                    callback.onReward(rewardData);
                } else {
                    EventsManager.logMissingParam(bundle, jo.toString(), "reward_data");
                    callback.onError("ERROR_MISSING_RESPONSE_DATA");
                }
            }
        });
    }

    /**
     * Resolves the Uri to a File by its path. requireNonNull throws a NullPointerException, before
     * any request is built, when the Uri has no path component.
     */
    public static void uploadImage(Uri imageUri, boolean unlink, String type, UploadFileCallback callback) {
        uploadImage(new File(Objects.requireNonNull(imageUri.getPath())), unlink, type, callback);
    }

    /**
     * Sends the file as a multipart part named file, together with a type field, on the
     * long-timeout builder at HIGH priority. On success the server path is passed to onUploaded.
     */
    public static void uploadImage(final File file, final boolean unlink, final String type, final UploadFileCallback callback) {

        // Build url
        final String tag = "[UploadImage] ";
        ApiUrl url = ApiUrl.URL_UPLOAD_FILE;
        logger.log(Logger.LogLevel.I, "UploadImage() - file: " + file);

        // Build request
        final Bundle bundle = RequestHelper.buildBundle(url, "ActionsManager", tag, "upload");
        bundle.putString("file", file.getPath());
        bundle.putString("type", type);
        ANRequest.MultiPartBuilder request = RequestHelper.createLongTimeoutRequest(url);
        request.addMultipartFile("file", file);
        request.addMultipartParameter("type", type);

        request.setPriority(Priority.HIGH);
        new ANRequest<>(request).getAsJSONObject(new JsonResponseHandler(FileRequest.class) {
            @Override
            public void onError(ANError anError) {
                callback.onUploadError(NetworkUtils.handleError(tag, bundle, anError));
            }

            @Override
            public void onParsed(JSONObject jo, Object result) {
                FileRequest object = (FileRequest) result;
                logger.log(Logger.LogLevel.I, tag + "onResponse() - " + jo.toString());
                QaManager.logResponse(tag, jo.toString());
                callback.onUploaded(object.getPath());
                // Deletion happens only after a successful parse and after onUploaded has run, so
                // on an upload error the local file is always kept. A failed delete is only
                // logged, never reported to the callback.
                if (unlink) {
                    boolean deletedFile = file.delete();
                    logger.log(Logger.LogLevel.W, "File successfully deleted? " + deletedFile);
                }
            }
        });
    }

    /**
     * Multipart upload like uploadImage, with added mime_type and option_uuid fields. It has no
     * unlink option, and the parsed response, the callback and the local file all go to
     * UploadFileHandler. The Uri must have a path, or requireNonNull throws before any request is
     * built.
     */
    public static void uploadFile(Uri imageUri, final String type, final String mimeType, final String optionUuid, final UploadFileCallback callback) {

        File file = new File(Objects.requireNonNull(imageUri.getPath()));

        // Build url
        final String tag = "[UploadFile] ";
        ApiUrl url = ApiUrl.URL_UPLOAD_FILE;
        logger.log(Logger.LogLevel.I, "UploadFile() url: " + url);

        // Build request
        final Bundle bundle = RequestHelper.buildBundle(url, "ActionsManager", tag, "upload");
        bundle.putString("file", file.getPath());
        bundle.putString("type", type);
        bundle.putString("mime_type", mimeType);
        bundle.putString("option_uuid", optionUuid);
        ANRequest.MultiPartBuilder request = RequestHelper.createLongTimeoutRequest(url);
        request.addMultipartFile("file", file);
        request.addMultipartParameter("type", type);
        request.addMultipartParameter("mime_type", mimeType);
        request.addMultipartParameter("option_uuid", optionUuid);
        request.setPriority(Priority.HIGH);
        new ANRequest<>(request).getAsJSONObject(new UploadFileHandler(FileRequest.class, callback, file, bundle));
    }

    /**
     * Submits one question answer as JSON of the form {option_uuid,
     * data_point_values:[{data_point_key, values}]}. A null answer sends an empty
     * data_point_values array. A JSON build failure is logged and the partly built body is still
     * sent.
     */
    public static void sendQuestionAnswer(String optionUuid, SurveyAnswer answer, final SubmitCallback callback) {

        // Build url
        final String tag = "[SendAnswer] ";
        ApiUrl url = ApiUrl.URL_ACTION_SUBMIT;
        logger.log(Logger.LogLevel.I, "SendAnswer() url: " + url);
        // The tag is passed to buildBundle as a literal with the same text as tag.
        final Bundle bundle = RequestHelper.buildBundle(url, "ActionsManager", "[SendAnswer] ", "post");
        bundle.putString("mechanic", "question");
        bundle.putString("option_uuid", optionUuid);

        JSONObject body = new JSONObject();
        JSONArray valuesArray = new JSONArray();
        try {
            body.put("option_uuid", optionUuid);
            if (answer != null) {
                JSONObject value = new JSONObject();
                value.put("data_point_key", answer.getDataPointKey());
                // getType() must not be null. An "open_ended" answer sends its text as a
                // one-element array, so text "yes" gives values ["yes"]. Any other type sends
                // getAnswers() instead.
                if (answer.getType().equals("open_ended")) {
                    JSONArray valuesArray2 = new JSONArray();
                    String a2 = answer.getFirstAnswer();
                    valuesArray2.put(a2);
                    value.put("values", valuesArray2);
                } else {
                    value.put("values", new JSONArray(answer.getAnswers()));
                }
                valuesArray.put(value);
            }
            // Still runs for a null answer, giving an empty array, which keeps the key present in
            // every request.
            body.put("data_point_values", valuesArray);
        } catch (JSONException e) {
            logger.log(Logger.LogLevel.E, "JSONException: " + e.getMessage());
            bundle.putString("json", body.toString());
            EventsManager.logException(bundle, e, null);
        }
        bundle.putString("json_object_body", body.toString());
        ANRequest.PostRequestBuilder request = RequestHelper.createPostRequest(url);
        request.addJSONObjectBody(body);

        // Groups the request under this tag, which the networking library can use to cancel
        // requests by tag. sendSurveyAnswers uses the same tag text, so a cancel by tag affects
        // both.
        request.setTag("[SendAnswer] ");

        // Execute request
        new ANRequest<>(request).getAsJSONObject(new JsonResponseHandler(ActionSubmitRequest.class) {
            @Override
            public void onError(ANError error) {
                callback.onError(NetworkUtils.handleError(tag, bundle, error));
            }

            @Override
            public void onParsed(JSONObject jo, Object result) {
                ActionSubmitRequest object = (ActionSubmitRequest) result;
                logger.log(Logger.LogLevel.I, tag + "onResponse() - " + jo.toString());
                QaManager.logResponse(tag, jo.toString());
                RewardData rewardData = object.getRewardData();
                if (rewardData != null) {
                    callback.onReward(rewardData);
                } else {
                    EventsManager.logMissingParam(bundle, jo.toString(), "reward_data");
                    callback.onError("ERROR_MISSING_RESPONSE_DATA");
                }
            }
        });
    }

    /**
     * Submits a whole survey with the same body layout as sendQuestionAnswer. Each answered
     * question becomes one data_point_values entry, and answers for which hasAnswers is false are
     * skipped. For example, three answered questions with the second one empty give two entries,
     * the first and the third.
     */
    public static void sendSurveyAnswers(String optionUuid, Survey survey, final SubmitCallback callback) {

        // Build url
        final String tag = "[SendAnswer] ";
        final ApiUrl url = ApiUrl.URL_ACTION_SUBMIT;
        logger.log(Logger.LogLevel.I, "SendAnswer() url: " + url);
        JSONObject body = new JSONObject();
        JSONArray valuesArray = new JSONArray();
        final Bundle bundle = RequestHelper.buildBundle(url, "ActionsManager", "[SendAnswer] ", "post");
        bundle.putString("mechanic", "survey");
        bundle.putString("option_uuid", optionUuid);

        try {
            body.put("option_uuid", optionUuid);
            // Walks indexes up to the size of getAnsweredQuestions and fetches each answer through
            // getAnswer(w), so both must describe the same sequence. The type of each answer must
            // be non-null for the open_ended check.
            for (int w = 0; w < survey.getAnsweredQuestions().size(); w++) {
                SurveyAnswer answer = survey.getAnswer(w);
                if (answer.hasAnswers()) {
                    JSONObject value = new JSONObject();
                    value.put("data_point_key", answer.getDataPointKey());
                    // The open_ended case sends only the first answer as a one-element array. Any
                    // other type sends the full getAnswers list, so a multiple-choice answer with
                    // two picks goes out as a two-element array.
                    if (answer.getType().equals("open_ended")) {
                        JSONArray valuesArray2 = new JSONArray();
                        String a2 = answer.getFirstAnswer();
                        valuesArray2.put(a2);
                        value.put("values", valuesArray2);
                    } else {
                        value.put("values", new JSONArray(answer.getAnswers()));
                    }
                    valuesArray.put(value);
                }
            }
            // Added even when every answer was skipped, in which case the server receives an empty
            // array.
            body.put("data_point_values", valuesArray);
        } catch (JSONException e) {
            logger.log(Logger.LogLevel.E, "JSONException: " + e.getMessage());
            bundle.putString("json", body.toString());
            EventsManager.logException(bundle, e, null);
        }

        bundle.putString("json_object_body", body.toString());
        ANRequest.PostRequestBuilder request = RequestHelper.createPostRequest(url);
        request.addJSONObjectBody(body);

        request.setTag("[SendAnswer] ");

        // Execute request
        new ANRequest<>(request).getAsJSONObject(new JsonResponseHandler(ActionSubmitRequest.class) {
            @Override
            public void onError(ANError error) {
                callback.onError(NetworkUtils.handleError(tag, bundle, error));
            }

            @Override
            public void onParsed(JSONObject jo, Object result) {
                ActionSubmitRequest object = (ActionSubmitRequest) result;
                logger.log(Logger.LogLevel.I, tag + "onResponse() - " + jo.toString());
                QaManager.logResponse(tag, jo.toString());
                RewardData rewardData = object.getRewardData();
                if (rewardData != null) {
                    callback.onReward(rewardData);
                } else {
                    EventsManager.logMissingParam(bundle, jo.toString(), "reward_data");
                    callback.onError("ERROR_MISSING_RESPONSE_DATA");
                }
            }
        });
    }

    /**
     * Builds the same per-answer body as sendSurveyAnswers but posts it to the survey progress
     * URL, storing partial progress instead of submitting. The response is parsed as
     * SurveyProgress and its data is forwarded without a reward check.
     */
    public static void saveAnswer(String optionUuid, final Survey answeredSurvey, final SurveySaveCallback callback) {

        // Build url
        final String tag = "[SaveAnswer] ";
        ApiUrl url = ApiUrl.URL_SAVE_SURVEY_PROGRESS;
        logger.log(Logger.LogLevel.I, "SaveAnswer() url: " + url);

        JSONObject body = new JSONObject();
        JSONArray valuesArray = new JSONArray();
        final Bundle bundle = RequestHelper.buildBundle(url, "ActionsManager", tag, "post");
        bundle.putString("mechanic", "survey");
        bundle.putString("option_uuid", optionUuid);
        try {
            body.put("option_uuid", optionUuid);
            // Same rules as sendSurveyAnswers: answers without values are left out, and open_ended
            // sends only its first answer.
            for (int w = 0; w < answeredSurvey.getAnsweredQuestions().size(); w++) {
                SurveyAnswer answer = answeredSurvey.getAnswer(w);
                if (answer.hasAnswers()) {
                    JSONObject value = new JSONObject();
                    value.put("data_point_key", answer.getDataPointKey());
                    if (answer.getType().equals("open_ended")) {
                        JSONArray valuesArray2 = new JSONArray();
                        String a2 = answer.getFirstAnswer();
                        valuesArray2.put(a2);
                        value.put("values", valuesArray2);
                    } else {
                        value.put("values", new JSONArray(answer.getAnswers()));
                    }
                    valuesArray.put(value);
                }
            }
            body.put("data_point_values", valuesArray);
        } catch (JSONException e) {
            logger.log(Logger.LogLevel.E, "JSONException: " + e.getMessage());
            bundle.putString("json", body.toString());
            EventsManager.logException(bundle, e, null);
        }
        bundle.putString("json_object_body", body.toString());
        ANRequest.PostRequestBuilder request = RequestHelper.createPostRequest(url);
        request.addJSONObjectBody(body);
        // Unlike the two submit methods, this request is tagged with [SaveAnswer], so cancelling
        // the submit tag does not touch progress saves.
        request.setTag(tag);

        // Execute request
        new ANRequest<>(request).getAsJSONObject(new JsonResponseHandler(SurveyProgress.class) {
            @Override
            public void onError(ANError error) {
                callback.onError(NetworkUtils.handleError(tag, bundle, error));
            }

            @Override
            public void onParsed(JSONObject jo, Object result) {
                SurveyProgress object = (SurveyProgress) result;
                logger.log(Logger.LogLevel.I, tag + "onResponse() - " + jo.toString());
                QaManager.logResponse(tag, jo.toString());
                callback.onProgressSaved(object.getData());
            }
        });
    }

    /**
     * Fetches one action by option uuid and, on success, attaches a mechanic object chosen by the
     * mechanic name. Status 422 gets its own parsing of the error body; every other failure goes
     * through NetworkUtils.handleError. The action is always delivered when it is present, even if
     * its content was missing.
     */
    public static void getAction(String optionUuid, final ActionCallback callback) {

        // Build URL
        final String tag = "[GetAction] ";
        ApiUrl url = ApiUrl.URL_ACTIONS_GET_ACTION_INFO;
        logger.log(Logger.LogLevel.I, "GetAction() - url: " + url);

        // Build request
        final Bundle bundle = RequestHelper.buildBundle(url, "ActionsManager", tag, "get");
        bundle.putString("option_uuid", optionUuid);
        ANRequest.GetRequestBuilder request = RequestHelper.createGetRequest(url);
        request.addQueryParameter("option_uuid", optionUuid);

        new ANRequest<>(request).getAsJSONObject(new JsonResponseHandler(ActionRequest.class) {
            @Override
            public void onError(ANError error) {
                // Each error field is logged separately before the status is examined, so the raw
                // body is in the log even when it later fails to parse.
                logger.log(Logger.LogLevel.E, tag + " onError() - code: " + error.getErrorCode());
                logger.log(Logger.LogLevel.E, tag + " onError() - body: " + error.getErrorBody());
                logger.log(Logger.LogLevel.E, tag + " onError() - detail: " + error.getErrorDetail());
                logger.log(Logger.LogLevel.E, tag + " onError() - message: " + error.getMessage());
                QaManager.logError(tag, error);
                // For server replies, getErrorCode holds the HTTP status. Any failure other than
                // 422, including one with no status, goes to the default branch.
                switch (error.getErrorCode()) {
                    case 422:
                        try {
                            String body = error.getErrorBody();
                            // Expects a body shaped like
                            // {"error":{"errors":{"option_uuid":{"code":...,"message":...}}}}. A
                            // body that is not JSON, or an error value that is not an object,
                            // throws JSONException and is reported as ERROR_PARSER_RESPONSE.
                            JSONObject responseJSON = new JSONObject(body);
                            logger.log(Logger.LogLevel.D, tag + " responseJSON: " + responseJSON.toString());
                            if (responseJSON.has("error")) {
                                JSONObject jsonError = responseJSON.getJSONObject("error");
                                // Stays empty when the errors object or its option_uuid entry is
                                // absent, so the callback can then receive an empty string.
                                String code = "";
                                if (jsonError.has("errors")) {
                                    JSONObject jsonErrors = jsonError.getJSONObject("errors");
                                    if (jsonErrors.has("option_uuid")) {
                                        JSONObject errorOptionUUID = jsonErrors.getJSONObject("option_uuid");
                                        // get throws JSONException when code or message is
                                        // missing, which also ends in the catch block.
                                        logger.log(Logger.LogLevel.E, "Error " + errorOptionUUID.get("code").toString() + " message: " + errorOptionUUID.get("message").toString());
                                        code = errorOptionUUID.get("code").toString();
                                        // INVALID_EXPIRATION is returned without going through
                                        // logNetworkError. Every other code reaching this point is
                                        // logged first.
                                        if (code.equals("INVALID_EXPIRATION")) {
                                            callback.onActionError(code);
                                            return;
                                        }
                                    }
                                }
                                EventsManager.logNetworkError(NetworkUtils.getErrorMessage(error), bundle, error);
                                callback.onActionError(code);
                            } else {
                                // A 422 body without an error key is reported as
                                // ERROR_MISSING_RESPONSE_DATA, distinct from an unparseable body.
                                EventsManager.logMissingParam(bundle, responseJSON.toString(), "error");
                                callback.onActionError("ERROR_MISSING_RESPONSE_DATA");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            logger.log(Logger.LogLevel.E, tag + "JSONException - " + e.getMessage());
                            bundle.putString("json", error.getErrorBody());
                            EventsManager.logException(bundle, e, error);
                            callback.onActionError("ERROR_PARSER_RESPONSE");
                        }
                        break;
                    default:
                        callback.onActionError(NetworkUtils.handleError(tag, bundle, error));
                        break;
                }
            }

            @Override
            public void onParsed(JSONObject jo, Object result) {
                ActionRequest object = (ActionRequest) result;
                logger.log(Logger.LogLevel.I, tag + "onResponse() - " + jo.toString());
                QaManager.logResponse(tag, jo.toString());
                final Action tempAction = object.getAction();
                if (tempAction != null) {
                    // The mechanic name must be non-null, because a switch on a null String throws
                    // a NullPointerException.
                    switch (tempAction.getMechanicName()) {
                        case "question":
                        // Both names share one branch. The action's content object is used as the
                        // mechanic itself; when the content is missing, no mechanic is set and
                        // only the missing key is logged.
                        case "conflict-resolution":
                            ActionContent question = tempAction.getActionContent();
                            if (question != null) {
                                tempAction.setMechanic(question);
                            } else {
                                EventsManager.logMissingParam(bundle, tempAction.toString(), "content");
                            }
                            break;
                        case "upload":
                            // A FileUpload is set as the mechanic even when content is missing, in
                            // which case it carries only the title and no file type.
                            FileUpload uploadMechanic = new FileUpload();
                            uploadMechanic.setTitle(tempAction.getTitle());
                            ActionContent uploadContent = tempAction.getActionContent();
                            if (uploadContent != null) {
                                uploadMechanic.setFileType(uploadContent.getFileType());
                            } else {
                                EventsManager.logMissingParam(bundle, tempAction.toString(), "content");
                            }
                            tempAction.setMechanic(uploadMechanic);
                            break;
                        case "survey":
                            // Rebuilds the survey with one SurveyAnswer per question, so
                            // getAnsweredQuestions has as many entries as there are questions.
                            // Each saved answer is restored, and the last question in order that
                            // has saved answers becomes the last saved question.
                            Survey survey = new Survey();
                            survey.setTitle(tempAction.getTitle());
                            ActionContent actionContent = tempAction.getActionContent();
                            if (actionContent != null) {
                                survey.setNumberOfQuestions(actionContent.getQuestions().size());
                                for (Question q : actionContent.getQuestions()) {
                                    // Every question gets an answer object, even with nothing
                                    // saved. position holds the question id, not the index in the
                                    // list.
                                    SurveyAnswer savedAnswer = new SurveyAnswer(q.getAnswerType());
                                    savedAnswer.position = q.getQuestionId();
                                    if (!(q.getSavedAnswers() == null || q.getSavedAnswers().isEmpty())) {
                                        logger.log(Logger.LogLevel.D, "Has saved_answer which is: " + q.getSavedAnswers());
                                        savedAnswer.dataPointKey = q.getDataPointKey();
                                        // A question that accepts multiple answers takes the whole
                                        // saved list, sharing the list object. Otherwise only the
                                        // first saved value is kept; saved [a, b] on a
                                        // single-answer question restores just a.
                                        if (q.acceptMultipleAnswers()) {
                                            savedAnswer.answers = q.getSavedAnswers();
                                        } else {
                                            savedAnswer.answers.add(q.getSavedAnswers().get(0));
                                        }
                                        // Overwritten on every question that has saved answers.
                                        // For example, with q1 saved, q2 empty and q3 saved, the
                                        // value ends as q3's id.
                                        survey.setLastSavedQuestion(q.getQuestionId());
                                    }
                                    survey.addAnsweredQuestion(savedAnswer);
                                }
                                // The question list is set only when it is non-empty, so an empty
                                // content list leaves whatever the new Survey starts with.
                                if (!actionContent.getQuestions().isEmpty()) {
                                    survey.setQuestions(actionContent.getQuestions());
                                }
                            } else {
                                EventsManager.logMissingParam(bundle, tempAction.toString(), "content");
                            }
                            tempAction.setMechanic(survey);
                            break;
                        case "photo":
                            PhotoUpload photoUpload = new PhotoUpload();
                            photoUpload.setTitle(tempAction.getTitle());
                            photoUpload.setName(tempAction.getName());
                            photoUpload.setContext(tempAction.getContext());
                            photoUpload.setMechanic(tempAction.getMechanicName());
                            // Here the content is read into a Question variable; only its text is
                            // copied, into the PhotoUpload's content text.
                            Question photoUploadQuestion = tempAction.getActionContent();
                            if (photoUploadQuestion != null) {
                                photoUpload.setContentText(photoUploadQuestion.getText());
                            } else {
                                EventsManager.logMissingParam(bundle, tempAction.toString(), "content");
                            }
                            tempAction.setMechanic(photoUpload);
                            break;
                        default:
                            // An unknown mechanic name is logged with the action text, and the
                            // action is still delivered below without a mechanic set here.
                            bundle.putString("error_body", tempAction.toString());
                            EventsManager.logErrorToSentry("tempAction == null", bundle, null);
                            break;
                    }
                    // Runs for every mechanic branch, including the default and missing-content
                    // cases, so onActionLoaded does not guarantee that a mechanic is attached.
                    callback.onActionLoaded(tempAction);
                } else {
                    EventsManager.logMissingParam(bundle, jo.toString(), "data");
                    callback.onActionError("ERROR_MISSING_RESPONSE_DATA");
                }
            }
        });

    }

    /**
     * GET at HIGH priority with user and JSONcallBackStatus as query parameters, both sent exactly
     * as given. Reward data is required; without it the method reports ERROR_PARSER_RESPONSE.
     */
    public static void getYodleeReward(String user, String callBackStatus, final RefreshResultListener callback) {

        // Build url
        final String tag = "[GetYodleeReward] ";
        ApiUrl url = ApiUrl.URL_YODLEE_CALLBACK;
        logger.log(Logger.LogLevel.I, "GetYodleeReward() url: " + url);
        final Bundle bundle = RequestHelper.buildBundle(url, "ActionsManager", tag, "get");
        bundle.putString("user", user);
        bundle.putString("JSONcallBackStatus", callBackStatus);
        ANRequest.GetRequestBuilder request = RequestHelper.createGetRequest(url);
        request.addQueryParameter("user", user);
        request.addQueryParameter("JSONcallBackStatus", callBackStatus);
        request.setPriority(Priority.HIGH);
        new ANRequest<>(request).getAsJSONObject(new JsonResponseHandler(YodleeReward.class) {
            @Override
            public void onError(ANError error) {
                callback.onError(NetworkUtils.handleError(tag, bundle, error));
            }

            @Override
            public void onParsed(JSONObject jo, Object result) {
                YodleeReward object = (YodleeReward) result;
                logger.log(Logger.LogLevel.I, tag + "onResponse() - " + jo.toString());
                QaManager.logResponse(tag, jo.toString());
                RewardData rewardData = object.getRewardData();
                if (rewardData != null) {
                    callback.onReward(rewardData);
                } else {
                    EventsManager.logMissingParam(bundle, jo.toString(), "reward_data");
                    callback.onError("ERROR_PARSER_RESPONSE");
                }
            }
        });
    }

    /**
     * Posts only option_uuid to the submit URL. The locationAuthorize action type appears in the
     * log Bundle but not in the request body.
     */
    public static void sendLocationAuthorized(String optionUuid, final SubmitCallback callback) {

        // Build URL
        final String tag = "[SendLocationAuthorized] ";
        ApiUrl url = ApiUrl.URL_ACTION_SUBMIT;
        logger.log(Logger.LogLevel.I, "SendLocationAuthorized() url: " + url);
        final Bundle bundle = RequestHelper.buildBundle(url, "ActionsManager", tag, "post");
        bundle.putString("option_uuid", optionUuid);
        bundle.putString("action_type", "locationAuthorize");

        ANRequest.PostRequestBuilder request = RequestHelper.createPostRequest(url);
        request.addBodyParameter("option_uuid", optionUuid);
        // The tag is the same as the log prefix, so requests from this method can be cancelled by
        // that tag alone.
        request.setTag(tag);

        // Send request
        new ANRequest<>(request).getAsJSONObject(new JsonResponseHandler(ActionSubmitRequest.class) {
            @Override
            public void onError(ANError error) {
                callback.onError(NetworkUtils.handleError(tag, bundle, error));
            }

            @Override
            public void onParsed(JSONObject jo, Object result) {
                ActionSubmitRequest object = (ActionSubmitRequest) result;
                logger.log(Logger.LogLevel.I, tag + "onResponse() - " + jo.toString());
                QaManager.logResponse(tag, jo.toString());
                RewardData rewardData = object.getRewardData();
                if (rewardData != null) {
                    callback.onReward(rewardData);
                } else {
                    EventsManager.logMissingParam(bundle, jo.toString(), "reward_data");
                    callback.onError("ERROR_MISSING_RESPONSE_DATA");
                }
            }
        });
    }

    /**
     * Chooses the type field and starts an InitYodleeTask. With useReward true the body carries
     * type reward; with false it carries no type key at all. AsyncTask.execute must be called on
     * the main thread.
     */
    public static void initYodlee(String password, boolean useReward, AuthResultCallback callback) {
        logger.log(Logger.LogLevel.I, "InitYodlee()");

        if (useReward) {
            new InitYodleeTask(password, callback, "reward").execute();
        } else {
            new InitYodleeTask(password, callback, null).execute();
        }
    }

    /**
     * Sends a caller-built JSON body, unchanged, to the recruit email URL. The raw response goes
     * to RecruitByEmailCallback, a class distinct from the RecruitEmailCallback interface, which
     * receives this task and the Bundle. body must be non-null, because its text is read before
     * the request is built.
     */
    public static class RecruitByEmailTask extends AsyncTask<Void, Object, Void> {

        public JSONObject body;
        public RecruitEmailCallback callback;

        public RecruitByEmailTask(JSONObject body, RecruitEmailCallback callback) {
            this.body = body;
            this.callback = callback;
        }

        @Override
        public Void doInBackground(Void... voids) {


            ApiUrl url = ApiUrl.URL_RECRUIT_EMAIL;
            logger.log(Logger.LogLevel.I, "[RecruitByEmail]  doInBackground() - url: " + url);

            final Bundle bundle = RequestHelper.buildBundle(url, "ActionsManager", "[RecruitByEmail] ", "post");
            // The body's text is stored before sending so that the response handler can log
            // exactly what was posted.
            bundle.putString("json_object_body", this.body.toString());

            ANRequest.PostRequestBuilder request = RequestHelper.createPostRequest(url);
            request.addJSONObjectBody(body);

            // As with the other tasks, the request is only queued here, and doInBackground
            // finishes without waiting for the reply.
            new ANRequest<>(request).getAsOkHttpResponse(new RecruitByEmailCallback(this, bundle));


            return null;

        }
    }

}
