/*
 * Sends the sponsored-survey marketplace requests: loading the survey inventory, answering a
 * survey, opting into the marketplace and sending survey feedback. Each static method builds a
 * logging Bundle with buildBundle, builds a GET or POST with the RequestHelper factories, and
 * sends it asynchronously through Android Networking. Results are not returned to the caller. On
 * success they go to the SurveyView of the presenter reached through the callback's parent, and
 * only when that presenter has a view. Failures go to the callback's onError as a code string.
 * Each callback parameter is typed as an empty marker interface and cast inside the handlers to a
 * concrete SponsoredSurveyListeners type, so callers must pass that type.
 */
package app.location;

import android.os.Bundle;

import com.androidnetworking.error.ANError;
import com.cyrenix.network.models.AnswerSponsoredSurvey;
import com.cyrenix.network.models.SponsoredSurvey;
import com.cyrenix.network.models.SponsoredSurveyRewardData;
import com.cyrenix.network.models.SponsoredSurveysInventory;
import com.cyrenix.utils.BTUtils;

import app.endpoints.ApiEndpoints;
import app.base.JsonResponseHandler;
import app.presenter.core.BasePresenter;
import app.survey.sponsored.SponsoredSurveyListeners;
import app.survey.sponsored.SurveyView;
import app.util.Logger;
import app.util.NetworkUtils;

import org.json.JSONObject;

import com.androidnetworking.interfaces.OkHttpResponseListener;
import com.androidnetworking.common.ANRequest;

import okhttp3.Response;

import org.json.JSONException;

public class MarketplaceManager extends RequestHelper {
    public static final Logger logger = new Logger("MarketplaceManager", false);

    /**
     * Marker type only: the handlers cast it to SponsoredSurveyListeners.InventoryListener, so any
     * other implementation throws ClassCastException when the response arrives.
     */
    public interface InventoryCallback {}

    /**
     * Returns at once after queuing the GET; the inventory or an error code arrives later through
     * the anonymous handler below.
     */
    public static void getSurveysInventory(final InventoryCallback callback){
        ApiEndpoints.ApiUrl url = ApiEndpoints.ApiUrl.URL_GET_SURVEYS_INVENTORY;
        logger.log(Logger.LogLevel.I, "GetSurveysInventory() url: " + url);

        final String tag = "GetSurveysInventory";
        // The bundle carries this request's context into EventsManager and NetworkUtils when
        // something fails; it is final so the anonymous handler can capture it.
        final Bundle bundle = buildBundle(url, "MarketplaceManager", "[" + tag + "] ", "get");

        ANRequest.GetRequestBuilder getRequest = RequestHelper.createGetRequest(url);

        // JsonResponseHandler is given the model class and calls onParsed with both the raw JSON
        // and the object parsed into that class.
        new ANRequest<>(getRequest).getAsJSONObject(new JsonResponseHandler(SponsoredSurveysInventory.class) {

            @Override
            public void onParsed(JSONObject response, Object parsedObject) {
                SponsoredSurveysInventory sponsoredSurveysInventory = (SponsoredSurveysInventory) parsedObject;

                logger.log(Logger.LogLevel.I, "[" + tag + "] onResponse() - " + response.toString());
                QaManager.logResponse("[" + tag + "] ", response.toString());

                // The listener's parent presenter is the only route back to the UI; when hasView
                // is false the parsed inventory is dropped and no callback method runs.
                BasePresenter presenter = ((SponsoredSurveyListeners.InventoryListener) callback).parent.presenter;
                if (presenter.hasView()) {
                    ((SurveyView) presenter.view).showInventory(sponsoredSurveysInventory);
                }
            }

            @Override
            public void onError(ANError anError) {
                logger.log(Logger.LogLevel.E, "[" + tag + "]  onError() - code: " + anError.getErrorCode());
                logger.log(Logger.LogLevel.E, "[" + tag + "]  onError() - body: " + anError.getErrorBody());
                logger.log(Logger.LogLevel.E, "[" + tag + "]  onError() - detail: " + anError.getErrorDetail());
                logger.log(Logger.LogLevel.E, "[" + tag + "]  onError() - message: " + anError.getMessage());
                QaManager.logError("[" + tag + "] ", anError);

                // HTTP 422 is parsed here because its body can carry a marketplace error code;
                // every other failure code goes to NetworkUtils.handleError in the else branch.
                if (anError.getErrorCode() == 422){
                    try{
                        JSONObject responseJSON = new JSONObject(anError.getErrorBody());

                        logger.log(Logger.LogLevel.D, "[GetSurveysInventory]  responseJSON: " + responseJSON.toString());

                        // Expected error body: error.errors.marketplace.{code, message}
                        if (responseJSON.has("error")){
                            JSONObject errorObject = responseJSON.getJSONObject("error");
                            // Stays empty unless the nested marketplace object is found, so a 422
                            // whose error object lacks errors or marketplace reaches onError with
                            // an empty code.
                            String marketplaceCode = "";

                            if (errorObject.has("errors")){
                                JSONObject errorObjectErrors = errorObject.getJSONObject("errors");

                                if(errorObjectErrors.has("marketplace")) {
                                    JSONObject marketplace = errorObjectErrors.getJSONObject("marketplace");
                                    // get throws JSONException when code or message is absent,
                                    // which lands in the catch below and reports
                                    // ERROR_PARSER_RESPONSE instead.
                                    logger.log(Logger.LogLevel.E, "Error " + marketplace.get("code").toString() + " message: " + marketplace.get("message").toString());
                                    marketplaceCode = marketplace.get("code").toString();
                                    // A banned user returns early, skipping the network-error
                                    // event logged for other codes. Example: code
                                    // USER_MARKETPLACE_BANNED gives
                                    // onError("USER_MARKETPLACE_BANNED") only, while a code X logs
                                    // a network error and then gives onError("X").
                                    if (marketplaceCode.equals("USER_MARKETPLACE_BANNED")) {
                                        ((SponsoredSurveyListeners.InventoryListener) callback).onError("USER_MARKETPLACE_BANNED");
                                        return;
                                    }
                                }
                            }

                            // Reached both for a marketplace code other than the banned one and
                            // for an error object without the nested keys; both log a network
                            // error before onError.
                            EventsManager.logNetworkError(NetworkUtils.getErrorMessage(anError), bundle, anError);
                            ((SponsoredSurveyListeners.InventoryListener) callback).onError(marketplaceCode);
                        } else{
                            // A 422 body with no error key is logged as a missing parameter rather
                            // than as a network error.
                            EventsManager.logMissingParam(bundle, responseJSON.toString(), "error");
                            ((SponsoredSurveyListeners.InventoryListener) callback).onError("ERROR_MISSING_RESPONSE_DATA");
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();

                        logger.log(Logger.LogLevel.E, "[" + tag + "] JSONException - " + e.getMessage());

                        // The raw error body is added to the bundle before logging so the
                        // exception event records the text that failed to parse.
                        bundle.putString("json", anError.getErrorBody());
                        EventsManager.logException(bundle, e, anError);

                        ((SponsoredSurveyListeners.InventoryListener) callback).onError("ERROR_PARSER_RESPONSE");
                    }
                } else {
                    // handleError turns the failure into the string handed to the listener's
                    // onError.
                    String errorMessage = NetworkUtils.handleError("[" + tag + "] ", bundle, anError);
                    ((SponsoredSurveyListeners.InventoryListener) callback).onError(errorMessage);
                }
            }
        });
    }



    /**
     * Marker type only: the handlers cast it to SponsoredSurveyListeners.AnswerListener.
     */
    public interface AnswerSurveyCallback {}

    /**
     * provider must be non-null because it is compared with equalsIgnoreCase; sponsoredSurvey is
     * read only when provider matches the name checked below, ignoring case.
     */
    public static void answerSponsoredSurvey(String provider, int panelId, String url, SponsoredSurvey sponsoredSurvey, boolean poolSurvey, final AnswerSurveyCallback callback){
        ApiEndpoints.ApiUrl urlConstant = ApiEndpoints.ApiUrl.URL_ANSWER_SPONSORED_SURVEY;
        logger.log(Logger.LogLevel.I, "AnswerSponsoredSurvey() url: " + urlConstant);

        final String tag = "AnswerSponsoredSurvey";
        // The bundle mirrors the POST body so error events show what was sent; the provider check
        // here and the one at the body must stay in step.
        final Bundle bundle = buildBundle(urlConstant, "MarketplaceManager", "[" + tag + "] ", "post");
        bundle.putInt("panel_id", panelId);
        bundle.putString("url", url);
        if (provider.equalsIgnoreCase("Cint")){
            bundle.putInt("category_id", sponsoredSurvey.getCategoryId());
            bundle.putString("buyer", sponsoredSurvey.getBuyer());
            bundle.putInt("incidence_rate", sponsoredSurvey.getIncidenceRate());
            bundle.putDouble("amount", sponsoredSurvey.getAmount());
            bundle.putString("currency", sponsoredSurvey.getCurrency());
            bundle.putBoolean("pool_survey", poolSurvey);
        }

        ANRequest.PostRequestBuilder postRequest = RequestHelper.createPostRequest(urlConstant);
        // Numbers are sent as form strings through String.valueOf; for example panelId 12 becomes
        // "12" and an amount of 5.0 becomes "5.0".
        postRequest.addBodyParameter("panel_id", String.valueOf(panelId));
        postRequest.addBodyParameter("url", url);
        if (provider.equalsIgnoreCase("Cint")){
            postRequest.addBodyParameter("category_id", String.valueOf(sponsoredSurvey.getCategoryId()));
            postRequest.addBodyParameter("buyer", sponsoredSurvey.getBuyer());
            postRequest.addBodyParameter("incidence_rate", String.valueOf(sponsoredSurvey.getIncidenceRate()));
            postRequest.addBodyParameter("amount", String.valueOf(sponsoredSurvey.getAmount()));
            postRequest.addBodyParameter("currency", sponsoredSurvey.getCurrency());
            // The body encodes the flag as "1" or "0", while the bundle keeps it as a boolean.
            postRequest.addBodyParameter("pool_survey", poolSurvey ? "1" : "0");
        }

        new ANRequest<>(postRequest).getAsJSONObject(new JsonResponseHandler(AnswerSponsoredSurvey.class) {

            @Override
            public void onParsed(JSONObject response, Object parsedObject) {
                AnswerSponsoredSurvey answerSponsoredSurvey = (AnswerSponsoredSurvey) parsedObject;
                logger.log(Logger.LogLevel.I, "[" + tag + "] onResponse() - " + response.toString());
                QaManager.logResponse("[" + tag + "] ", response.toString());

                // A parsed response without reward data counts as a failure; with it, the reward
                // goes to the attached view and the listener gets no success call.
                if (answerSponsoredSurvey.getRewardData() != null) {
                    SponsoredSurveyRewardData rewardData = answerSponsoredSurvey.getRewardData();
                    BasePresenter presenter = ((SponsoredSurveyListeners.AnswerListener) callback).parent.presenter;
                    if (presenter.hasView()) {
                        ((SurveyView) presenter.view).showReward(rewardData);
                    }
                } else {
                    EventsManager.logMissingParam(bundle, response.toString(), "reward_data");
                    ((SponsoredSurveyListeners.AnswerListener) callback).onError("ERROR_MISSING_RESPONSE_DATA");
                }
            }

            @Override
            public void onError(ANError anError) {
                // Any transport or HTTP failure becomes a message from handleError, passed to the
                // listener's onError.
                String errorMessage = NetworkUtils.handleError("[" + tag + "] ", bundle, anError);
                ((SponsoredSurveyListeners.AnswerListener) callback).onError(errorMessage);
            }
        });
    }



    /**
     * Marker type only: the handlers cast it to SponsoredSurveyListeners.OptMarketplaceListener.
     */
    public interface OptMarketplaceCallback {}

    /**
     * POSTs with no body parameters and reads the raw OkHttp response instead of JSON, since
     * success is judged by status code alone.
     */
    public static void optMarketplace(final OptMarketplaceCallback callback){
        ApiEndpoints.ApiUrl url = ApiEndpoints.ApiUrl.URL_OPT_MARKETPLACE;
        logger.log(Logger.LogLevel.I, "OptMarketplace() url: " + url);

        final String tag = "OptMarketplace";
        final Bundle bundle = buildBundle(url, "MarketplaceManager", "[" + tag + "] ", "post");

        ANRequest.PostRequestBuilder postRequest = RequestHelper.createPostRequest(url);

        new ANRequest<>(postRequest).getAsOkHttpResponse(new OkHttpResponseListener() {

            @Override
            public void onError(ANError anError) {
                String errorMessage = NetworkUtils.handleError("[" + tag + "] ", bundle, anError);
                ((SponsoredSurveyListeners.OptMarketplaceListener) callback).onError(errorMessage);
            }

            @Override
            public void onResponse(Response response) {
                logger.log(Logger.LogLevel.I, "[" + tag + "]  onResponse() code: " + response.code());
                logger.log(Logger.LogLevel.I, "[" + tag + "]  onResponse() isSuccessful: " + response.isSuccessful());
                logger.log(Logger.LogLevel.I, "[" + tag + "]  onResponse() message: " + response.message());
                QaManager.logResponse("[" + tag + "] ", response.message());
                // Only 204 counts as success; any other status that reaches onResponse, 200
                // included, is reported through reportErrorCode and onError.
                if (response.code() == 204){
                    BasePresenter presenter = ((SponsoredSurveyListeners.OptMarketplaceListener) callback).parent.presenter;
                    if (presenter.hasView()) {
                        ((SurveyView) presenter.view).onOptMarketplace();
                    }
                } else {
                    String errorMessage = NetworkUtils.reportErrorCode("[" + tag + "] ", bundle, response.code());
                    ((SponsoredSurveyListeners.OptMarketplaceListener) callback).onError(errorMessage);
                }
            }
        });
    }

    /**
     * Marker type only: the handlers cast it to SponsoredSurveyListeners.FeedbackListener.
     */
    public interface FeedbackCallback {}

    public static void submitSurveyFeedback(String feedbackOption, String url, String feedbackOtherText, String mid, int panelId, final FeedbackCallback callback){
        ApiEndpoints.ApiUrl urlConstant = ApiEndpoints.ApiUrl.URL_SURVEY_FEEDBACK;
        logger.log(Logger.LogLevel.I, "SurveyFeedback() url: " + urlConstant);

        final String tag = "SurveyFeedback";
        final Bundle bundle = buildBundle(urlConstant, "MarketplaceManager", "[" + tag + "] ", "post");
        // Every argument is recorded in the bundle, including feedbackOtherText, even when that
        // text is not sent.
        bundle.putString("feedback_option", feedbackOption);
        bundle.putString("url", url);
        bundle.putString("feedback_other_text", feedbackOtherText);
        bundle.putString("mid", mid);
        bundle.putInt("panel_id", panelId);

        ANRequest.PostRequestBuilder postRequest = RequestHelper.createPostRequest(urlConstant);
        postRequest.addBodyParameter("feedback_option", feedbackOption);
        postRequest.addBodyParameter("url", url);
        postRequest.addBodyParameter("panel_id", String.valueOf(panelId));

        // The free-text field is added to the body only when BTUtils.isNotBlank accepts it; the
        // other four parameters are always sent.
        if (BTUtils.isNotBlank(feedbackOtherText)){
            postRequest.addBodyParameter("feedback_other_text", feedbackOtherText);
        }

        postRequest.addBodyParameter("mid", mid);
        new ANRequest<>(postRequest).getAsOkHttpResponse(new OkHttpResponseListener() {

            @Override
            public void onError(ANError anError) {
                String errorMessage = NetworkUtils.handleError("[" + tag + "] ", bundle, anError);
                ((SponsoredSurveyListeners.FeedbackListener) callback).onError(errorMessage);
            }

            @Override
            public void onResponse(Response response) {
                logger.log(Logger.LogLevel.I, "[" + tag + "]  onResponse() code: " + response.code());
                logger.log(Logger.LogLevel.I, "[" + tag + "]  onResponse() isSuccessful: " + response.isSuccessful());
                logger.log(Logger.LogLevel.I, "[" + tag + "]  onResponse() message: " + response.message());
                QaManager.logResponse("[" + tag + "] ", response.message());
                // Only 204 is success. On success the attached view gets onSurveyFeedback, and
                // every other code goes to onError.
                if (response.code() == 204){
                    BasePresenter presenter = ((SponsoredSurveyListeners.FeedbackListener) callback).parent.presenter;
                    if (presenter.hasView()) {
                        ((SurveyView) presenter.view).onSurveyFeedback();
                    }
                } else {
                    String errorMessage = NetworkUtils.reportErrorCode("[" + tag + "] ", bundle, response.code());
                    ((SponsoredSurveyListeners.FeedbackListener) callback).onError(errorMessage);
                }
            }
        });
    }

}
