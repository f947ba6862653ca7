/*
 * Sends the promotion-related API calls and turns their results into callback invocations: list
 * promotions, promotion detail, unlock, complete, receipt scan and manual image upload. Each
 * static method follows the same order: log the endpoint, build a Bundle with buildBundle from
 * RequestHelper, copy the request parameters into it, build a GET or POST request and send it.
 * Anonymous handlers capture that Bundle, so the error reporting in NetworkUtils and EventsManager
 * can include the request's parameters. Most calls parse the JSON into a model class through
 * JsonResponseHandler and treat a null data object as ERROR_MISSING_RESPONSE_DATA. Results go to a
 * caller-supplied interface that has one onFailure(String) method and one success method.
 */
package app.location;

import android.os.Bundle;

import com.androidnetworking.error.ANError;
import com.cyrenix.network.models.ActionRequest;
import com.cyrenix.network.models.Promotion;
import com.cyrenix.network.models.PromotionComplete;
import com.cyrenix.network.models.PromotionCompleteData;
import com.cyrenix.network.models.PromotionDetail;
import com.cyrenix.network.models.PromotionDetailData;
import com.cyrenix.network.models.PromotionsData;
import com.cyrenix.network.models.PromotionsRequest;
import com.cyrenix.network.models.ScanReceiptRequest;

import app.base.JsonResponseHandler;
import app.endpoints.ApiEndpoints.ApiUrl;
import org.json.JSONArray;
import org.json.JSONObject;
import com.androidnetworking.interfaces.OkHttpResponseListener;
import com.androidnetworking.common.ANRequest;
import app.util.Logger;
import app.util.NetworkUtils;

import java.util.ArrayList;

import okhttp3.Response;

import org.json.JSONException;

public class RewardsManager extends RequestHelper
{
    /**
     * Shared by every method and anonymous handler in this class, so all of their log lines carry
     * the same tag.
     */
    public static final Logger LOG = new Logger("RewardsManager", false);

    /**
     * onFailure receives one of three kinds of string: a short code chosen in scanReceipt's 422
     * handling, an empty string, or the text from NetworkUtils.getErrorMessage. onScanRequested
     * receives the parsed response with its promotion-completed flag already set.
     */
    public interface ScanReceiptCallback
    {
        void onFailure(String message);

        void onScanRequested(ScanReceiptRequest scanReceiptRequest);
    }

    /**
     * As with the other callbacks here, the failure string is either a literal such as
     * ERROR_MISSING_RESPONSE_DATA or whatever NetworkUtils.handleError returns.
     */
    public interface UnlockPromotionCallback
    {
        void onFailure(String message);

        void onUnlockPromotionReady();
    }

    public interface CompletePromotionCallback
    {
        void onFailure(String message);

        void onCompletePromotionReady(PromotionCompleteData completeData);
    }

    public interface PromotionDetailCallback
    {
        void onFailure(String message);

        void onPromotionDetailReady(PromotionDetailData detailData);
    }

    public interface PromotionsCallback
    {
        void onFailure(String message);

        void onPromotionsReady(ArrayList<Promotion> promotions);
    }

    public interface SendImagesCallback
    {
        void onFailure(String message);

        void onSendImagesReady();
    }

    /**
     * Posts promotion_id as a form field to the complete endpoint. A parsed PromotionComplete with
     * a non-null data object goes to onCompletePromotionReady. A missing data object is logged
     * through EventsManager.logMissingParam and reported as ERROR_MISSING_RESPONSE_DATA.
     */
    public static void completePromotion(final long promotionId, final CompletePromotionCallback completePromotionCallback)
    {
        final ApiUrl apiUrl = ApiUrl.URL_PROMOTION_COMPLETE;

        Logger logger = LOG;
        Logger.LogLevel logLevel = Logger.LogLevel.I;
        String tmpUrl = "CompletePromotionWebsite() - " + apiUrl;
        logger.log(logLevel, tmpUrl);

        // Built before the request is sent so that both handlers below can close over it. The
        // "post" and tag arguments should match the request built on the next lines.
        final Bundle bundle      = buildBundle(apiUrl, "RewardsManager", "[CompletedPromotionWebsite] ", "post");

        // Stored as a long in the bundle but sent as text below. For example, id 42 becomes the
        // body field promotion_id=42.
        bundle.putLong("promotion_id", promotionId);

        final ANRequest.PostRequestBuilder request = createPostRequest(apiUrl);

        request.addBodyParameter("promotion_id", String.valueOf(promotionId));
        // The call returns before any response arrives. Results reach the caller only through the
        // callback, from one of the two handlers.
        new ANRequest<>(request).getAsJSONObject(new JsonResponseHandler(PromotionComplete.class)
        {
            @Override
            public void onError(final ANError anError)
            {
                final CompletePromotionCallback errorCallback = completePromotionCallback;
                // handleError logs and reports the error, then returns the message that becomes
                // the caller's failure string.
                final String errorMessage = NetworkUtils.handleError("[CompletedPromotionWebsite] ", bundle, anError);

                errorCallback.onFailure(errorMessage);
            }

            @Override
            public void onParsed(final JSONObject jsonObject, final Object parsedObject)
            {
                // The class given to JsonResponseHandler above and this cast must name the same
                // type; otherwise the cast throws ClassCastException.
                final PromotionComplete promotionsRequest = (PromotionComplete) parsedObject;

                Logger logger = LOG;
                Logger.LogLevel logLevel = Logger.LogLevel.I;
                String message = "[CompletedPromotionWebsite] onResponse() - " + jsonObject.toString();
                logger.log(logLevel, message);

                QaManager.logResponse("[CompletedPromotionWebsite] ", jsonObject.toString());

                // A response that parses but has no data object is handled as a failure, not
                // passed on as a null success.
                final PromotionCompleteData completeData = promotionsRequest.getData();
                if (completeData != null)
                {
                    completePromotionCallback.onCompletePromotionReady(completeData);
                }
                else
                {
                    EventsManager.logMissingParam(bundle, jsonObject.toString(), "data");

                    completePromotionCallback.onFailure("ERROR_MISSING_RESPONSE_DATA");
                }
            }
        });
    }

    /**
     * Same flow as completePromotion, but as a GET request with promotion_id in the query string.
     * The response is parsed as PromotionDetail, and its data object is handed to
     * onPromotionDetailReady.
     */
    public static void getPromotionDetail(final long promotionId, final PromotionDetailCallback promotionDetailsCallback)
    {
        final ApiUrl apiUrl = ApiUrl.URL_PROMOTION_DETAIL;

        Logger logger = LOG;
        Logger.LogLevel logLevel = Logger.LogLevel.I;
        String tmpUrl = "GetPromotionDetail() - " + apiUrl;
        logger.log(logLevel, tmpUrl);

        final Bundle bundle      = buildBundle(apiUrl, "RewardsManager", "[GetPromotionDetail] ", "get");

        // Kept in the bundle so error and missing-field logs show which promotion was requested.
        bundle.putLong("promotion_id", promotionId);

        final ANRequest.GetRequestBuilder request = createGetRequest(apiUrl);

        request.addQueryParameter("promotion_id", String.valueOf(promotionId));
        new ANRequest<>(request).getAsJSONObject(new JsonResponseHandler(PromotionDetail.class)
        {
            @Override
            public void onError(final ANError anError)
            {
                final PromotionDetailCallback errorCallback = promotionDetailsCallback;
                final String errorMessage = NetworkUtils.handleError("[GetPromotionDetail] ", bundle, anError);

                errorCallback.onFailure(errorMessage);
            }

            @Override
            public void onParsed(final JSONObject jsonObject, final Object parsedObject)
            {
                // Must match the PromotionDetail class passed to the handler above, or the cast
                // fails.
                final PromotionDetail promotionDetailRequest = (PromotionDetail) parsedObject;

                Logger logger = LOG;
                Logger.LogLevel logLevel = Logger.LogLevel.I;
                String message = "[GetPromotionDetail] onResponse() - " + jsonObject.toString();
                logger.log(logLevel, message);

                QaManager.logResponse("[GetPromotionDetail] ", jsonObject.toString());

                final PromotionDetailData detailData = promotionDetailRequest.getData();
                if (detailData != null)
                {
                    promotionDetailsCallback.onPromotionDetailReady(detailData);
                }
                else
                {
                    EventsManager.logMissingParam(bundle, jsonObject.toString(), "data");

                    promotionDetailsCallback.onFailure("ERROR_MISSING_RESPONSE_DATA");
                }
            }
        });
    }

    /**
     * Fetches one page of promotions for a filter, using offset as the last_id cursor. On success
     * only the promotion list from the data object reaches the caller, not the data wrapper.
     */
    public static void getPromotions(final String filter, final long offset, final PromotionsCallback promotionsCallback)
    {
        final ApiUrl apiUrl = ApiUrl.URL_REWARDS;

        Logger logger = LOG;
        Logger.LogLevel logLevel = Logger.LogLevel.I;
        String tmpUrl = "GetPromotions() - url: " + apiUrl;
        logger.log(logLevel, tmpUrl);

        final Bundle bundle      = buildBundle(apiUrl, "RewardsManager", "[GetPromotions] ", "get");

        bundle.putString("filter",filter);
        // The bundle records last_id even when the offset is negative and the query leaves it out
        // below.
        bundle.putLong("last_id", offset);

        final ANRequest.GetRequestBuilder request = createGetRequest(apiUrl);

        request.addQueryParameter("filter", filter);
        // A negative offset keeps last_id out of the query by giving the parameter an empty name
        // instead. Offset 120 sends last_id=120; offset -1 sends a parameter with an empty name
        // and the value -1.
        request.addQueryParameter(offset < 0 ? "" : "last_id", String.valueOf(offset));
        new ANRequest<>(request).getAsJSONObject(new JsonResponseHandler(PromotionsRequest.class)
                {
                    @Override
                    public void onError(final ANError anError)
                    {
                        final PromotionsCallback errorCallback = promotionsCallback;
                        final String errorMessage = NetworkUtils.handleError("[GetPromotions] ", bundle, anError);

                        errorCallback.onFailure(errorMessage);
                    }

                    @Override
                    public void onParsed(final JSONObject jsonObject, final Object parsedObject)
                    {
                        final PromotionsRequest promotionsRequest = (PromotionsRequest) parsedObject;

                        Logger logger = LOG;
                        Logger.LogLevel logLevel = Logger.LogLevel.I;
                        String message = "[GetPromotions] onResponse() - " + jsonObject.toString();
                        logger.log(logLevel, message);

                        QaManager.logResponse("[GetPromotions] ", jsonObject.toString());

                        final PromotionsData promotionsData = promotionsRequest.getData();
                        if (promotionsData != null)
                        {
                            // The list is passed exactly as the model returns it; any empty or
                            // null handling is left to the callback.
                            promotionsCallback.onPromotionsReady(promotionsData.getPromotions());
                        }
                        else
                        {
                            EventsManager.logMissingParam(bundle, jsonObject.toString(), "data");

                            promotionsCallback.onFailure("ERROR_MISSING_RESPONSE_DATA");
                        }
                    }
                });
    }

    /**
     * Posts the promotion id, QR code, barcode and photo path as form fields. On success it checks
     * whether the response lists this promotion as completed. Errors with status 422 are mapped to
     * short field codes from the body. Any other error status passes NetworkUtils.getErrorMessage
     * to the callback.
     */
    public static void scanReceipt(final String photoFilename,
                                   final String qrCode,
                                   final String barCode,
                                   final long promotionId,
                                   final ScanReceiptCallback scanReceiptCallback)
    {
        final ApiUrl apiUrl = ApiUrl.URL_SCAN_RECEIPT;

        Logger logger = LOG;
        Logger.LogLevel logLevel = Logger.LogLevel.I;
        String tmpUrl = "ScanReceipt() -  " + apiUrl;
        logger.log(logLevel, tmpUrl);

        final Bundle bundle      = buildBundle(apiUrl, "RewardsManager", "[ScanReceipt] ", "post");

        bundle.putLong("promotion_id", promotionId);
        bundle.putString("qr_code", qrCode);
        bundle.putString("bar_code", barCode);
        // All four request fields are copied into the bundle, so every failure report below
        // carries the full scan input.
        bundle.putString("photo_path", photoFilename);

        final ANRequest.PostRequestBuilder request = createPostRequest(apiUrl);

        request.addBodyParameter("promotion_id", String.valueOf(promotionId));
        request.addBodyParameter("qr_code", qrCode);
        request.addBodyParameter("bar_code", barCode);
        request.addBodyParameter("photo_path", photoFilename);
        new ANRequest<>(request).getAsJSONObject(new JsonResponseHandler(ScanReceiptRequest.class)
        {
            @Override
            public void onParsed(final JSONObject jsonObject, final Object parsedObject)
            {
                final ScanReceiptRequest scanReceiptRequest = (ScanReceiptRequest) parsedObject;

                Logger logger = LOG;
                Logger.LogLevel logLevel = Logger.LogLevel.I;
                String message = "[ScanReceipt] onResponse() - " + jsonObject.toString();
                logger.log(logLevel, message);

                QaManager.logResponse("[ScanReceipt] ", jsonObject.toString());

                // The loop does not stop at the first match; the flag ends true if any entry has
                // this id and is completed. With promotionId 7, the list [(5, completed), (7,
                // completed)] gives true, while [(7, not completed)] gives false.
                boolean isPromotionCompleted = false;
                for (Promotion promotion : scanReceiptRequest.getPromotions())
                {
                    if (promotionId == promotion.getPromotionId() && promotion.isCompleted())
                    {
                        isPromotionCompleted = true;
                    }
                }

                // The result is stored on the model before it is handed over, so the callback
                // reads it from the response object.
                scanReceiptRequest.setPromotionCompleted(isPromotionCompleted);
                scanReceiptCallback.onScanRequested(scanReceiptRequest);
            }

            @Override
            public void onError(final ANError anError)
            {
                // Unlike the other handlers in this class, this one logs the error fields itself
                // and calls QaManager.logError instead of NetworkUtils.handleError. That lets the
                // 422 branch below choose its own failure code.
                Logger logger = LOG;
                Logger.LogLevel logLevel = Logger.LogLevel.E;
                String message = "[ScanReceipt] onError() - code: " + anError.getErrorCode();
                logger.log(logLevel, message);

                logger = LOG;
                logLevel = Logger.LogLevel.E;
                message = "[ScanReceipt] onError() - body: " + anError.getErrorBody();
                logger.log(logLevel, message);

                logger = LOG;
                logLevel = Logger.LogLevel.E;
                message = "[ScanReceipt] onError() - detail: " + anError.getErrorDetail();
                logger.log(logLevel, message);

                logger = LOG;
                logLevel = Logger.LogLevel.E;
                message = "[ScanReceipt] onError() - message: " + anError.getMessage();
                logger.log(logLevel, message);

                QaManager.logError("[ScanReceipt] ", anError);

                // 422: validation errors are reported per field under error.errors
                if (anError.getErrorCode() == 422)
                {
                    try
                    {
                        // Expects the shape {error:{errors:{field:{code,message}}}}. has() guards
                        // only the keys. A value that is not an object, or a missing code or
                        // message, throws JSONException into the catch below.
                        JSONObject errorWrapper = new JSONObject(anError.getErrorBody());
                        if (errorWrapper.has("error"))
                        {
                            errorWrapper = errorWrapper.getJSONObject("error");
                            if (errorWrapper.has("errors"))
                            {
                                errorWrapper = errorWrapper.getJSONObject("errors");
                                
                                // receipt is checked first. Its code string goes to onFailure
                                // unchanged, whatever its value, after the error is logged to
                                // EventsManager.
                                if (errorWrapper.has("receipt"))
                                {
                                    errorWrapper = errorWrapper.getJSONObject("receipt");
                                    final String errorCode = errorWrapper.get("code").toString();

                                    logger = LOG;
                                    logLevel = Logger.LogLevel.E;
                                    message = "Error " + errorCode + " message: " + errorWrapper.get("message").toString();
                                    logger.log(logLevel, message);

                                    EventsManager.logNetworkError(NetworkUtils.getErrorMessage(anError), bundle, anError);

                                    scanReceiptCallback.onFailure(errorCode);
                                    
                                    return;
                                }
                                // The remaining fields are checked in a fixed order: promotion_id,
                                // qr_code, bar_code, photo_path. The first one whose code matches
                                // returns. A field that is present with a different code is only
                                // logged, and checking continues.
                                if (errorWrapper.has("promotion_id"))
                                {
                                    JSONObject typeErrorWrapper = errorWrapper.getJSONObject("promotion_id");

                                    logger = LOG;
                                    logLevel = Logger.LogLevel.E;
                                    message = "Error " + typeErrorWrapper.get("code").toString() + " message: " + typeErrorWrapper.get("message").toString();
                                    logger.log(logLevel, message);

                                    // INVALID_FIELD_MANDATORY on promotion_id becomes
                                    // INVALID_PROMOTION_ID. The qr_code and bar_code checks below
                                    // do the same, giving INVALID_QRCODE and INVALID_BARCODE.
                                    if (typeErrorWrapper.get("code").toString().equals("INVALID_FIELD_MANDATORY"))
                                    {
                                        scanReceiptCallback.onFailure("INVALID_PROMOTION_ID");
                                        return;
                                    }
                                }
                                if (errorWrapper.has("qr_code"))
                                {
                                    JSONObject typeErrorWrapper = errorWrapper.getJSONObject("qr_code");

                                    logger = LOG;
                                    logLevel = Logger.LogLevel.E;
                                    message = "Error " + typeErrorWrapper.get("code").toString() + " message: " + typeErrorWrapper.get("message").toString();
                                    logger.log(logLevel, message);

                                    if (typeErrorWrapper.get("code").toString().equals("INVALID_FIELD_MANDATORY"))
                                    {
                                        scanReceiptCallback.onFailure("INVALID_QRCODE");
                                        return;
                                    }
                                }
                                if (errorWrapper.has("bar_code"))
                                {
                                    JSONObject typeErrorWrapper = errorWrapper.getJSONObject("bar_code");

                                    logger = LOG;
                                    logLevel = Logger.LogLevel.E;
                                    message = "Error " + typeErrorWrapper.get("code").toString() + " message: " + typeErrorWrapper.get("message").toString();
                                    logger.log(logLevel, message);

                                    if (typeErrorWrapper.get("code").toString().equals("INVALID_FIELD_MANDATORY"))
                                    {
                                        scanReceiptCallback.onFailure("INVALID_BARCODE");
                                        return;
                                    }
                                }
                                if (errorWrapper.has("photo_path"))
                                {
                                    JSONObject typeErrorWrapper = errorWrapper.getJSONObject("photo_path");

                                    logger = LOG;
                                    logLevel = Logger.LogLevel.E;
                                    message = "Error " + typeErrorWrapper.get("code").toString() + " message: " + typeErrorWrapper.get("message").toString();
                                    logger.log(logLevel, message);

                                    // photo_path is matched on INVALID_FORMAT instead of
                                    // INVALID_FIELD_MANDATORY, and the code is passed on under the
                                    // same name.
                                    if (typeErrorWrapper.get("code").toString().equals("INVALID_FORMAT"))
                                    {
                                        scanReceiptCallback.onFailure("INVALID_FORMAT");
                                        return;
                                    }
                                }
                                // No mapped field code matched; report with an empty message.
                                EventsManager.logNetworkError(NetworkUtils.getErrorMessage(anError), bundle, anError);

                                scanReceiptCallback.onFailure("");
                            }
                            else
                            {
                                // The error object has no errors key, so no field can be mapped.
                                // It is logged as a network error and reported with an empty
                                // message.
                                EventsManager.logNetworkError(NetworkUtils.getErrorMessage(anError), bundle, anError);

                                scanReceiptCallback.onFailure("");

                                return;
                            }
                        }
                        else
                        {
                            // The body parsed but has no error key, so it is treated as missing
                            // response data and the whole body is logged.
                            EventsManager.logMissingParam(bundle, errorWrapper.toString(), "error");

                            scanReceiptCallback.onFailure("ERROR_MISSING_RESPONSE_DATA");
                        }
                    }
                    catch (JSONException e)
                    {
                        // Reached when the 422 body is not valid JSON or a nested value is missing
                        // or has the wrong type. The raw body is put in the bundle under json so
                        // that the exception report includes it.
                        e.printStackTrace();

                        logger = LOG;
                        logLevel = Logger.LogLevel.E;
                        message = "[ScanReceipt] JSONException - " + e.getMessage();
                        logger.log(logLevel, message);

                        bundle.putString("json", anError.getErrorBody());

                        EventsManager.logException(bundle, e, anError);

                        scanReceiptCallback.onFailure("ERROR_PARSER_RESPONSE");
                    }
                }
                else
                {
                    // Errors other than 422 skip EventsManager. Only the message from
                    // NetworkUtils.getErrorMessage reaches the callback.
                    final String errorMessage = NetworkUtils.getErrorMessage(anError);
                    scanReceiptCallback.onFailure(errorMessage);
                }
            }
        });
    }

    /**
     * Sends the promotion id and the image path strings as a JSON body; the image files themselves
     * are not attached. For example, id 9 with a.jpg and b.jpg gives
     * {"promotion_id":"9","files":["a.jpg","b.jpg"]}. Success is decided by the HTTP status code,
     * not by parsing a model.
     */
    public static void sendManualImages(final long promotionId,
                                        final ArrayList<String> imagesPaths,
                                        final SendImagesCallback sendImagesCallback)
    {
        final ApiUrl apiUrl = ApiUrl.URL_PROMOTION_SEND_MANUAL;

        Logger logger = LOG;
        Logger.LogLevel logLevel = Logger.LogLevel.I;
        String tmpUrl = "SendManualImages() - " + apiUrl;
        logger.log(logLevel, tmpUrl);

        final Bundle bundle      = buildBundle(apiUrl, "RewardsManager", "[SendManualImages] ", "post");

        bundle.putLong("promotion_id", promotionId);

        final JSONArray filesArray = new JSONArray();
        // Path order is kept. An empty list sends "files": [].
        for(final String imagePath : imagesPaths)
        {
            filesArray.put(imagePath);
        }

        final JSONObject jsonFilesWrapper = new JSONObject();

        try
        {
            // The id is sent as a JSON string, not a number, matching the text form the other
            // calls use.
            jsonFilesWrapper.put("promotion_id", String.valueOf(promotionId));
            jsonFilesWrapper.put("files", filesArray);
        }
        catch (JSONException e)
        {
            e.printStackTrace();

            logger = LOG;
            logLevel = Logger.LogLevel.E;
            String message = "[SendManualImages] JSONException - " + e.getMessage();
            logger.log(logLevel, message);

            EventsManager.logException(bundle, e, null);

            sendImagesCallback.onFailure("Missing Param in JSON");
        }

        // Debug-level dump of the exact body about to be posted.
        logger = LOG;
        logLevel = Logger.LogLevel.D;
        String tmpString = "jsonFilesWrapper: " + jsonFilesWrapper.toString();
        logger.log(logLevel, tmpString);

        final ANRequest.PostRequestBuilder request = createPostRequest(apiUrl);
        request.addJSONObjectBody(jsonFilesWrapper);

        // getAsOkHttpResponse passes on the okhttp Response unparsed. That is why success is decided by
        // status code in onResponse instead of by a model class.
        new ANRequest<>(request).getAsOkHttpResponse(new OkHttpResponseListener()
        {
            @Override
            public void onError(final ANError anError)
            {
                final SendImagesCallback errorCallback = sendImagesCallback;
                final String errorMessage = NetworkUtils.handleError("[SendManualImages] ", bundle, anError);

                errorCallback.onFailure(errorMessage);
            }

            @Override
            public void onResponse(final Response okResponse)
            {
                Logger logger = LOG;
                Logger.LogLevel logLevel = Logger.LogLevel.I;
                String message = "[SendManualImages]  onResponse() : " + okResponse.toString();
                logger.log(logLevel, message);

                logger = LOG;
                logLevel = Logger.LogLevel.I;
                message = "[SendManualImages]  onResponse() code: " + okResponse.code();
                logger.log(logLevel, message);

                logger = LOG;
                logLevel = Logger.LogLevel.I;
                message = "[SendManualImages]  onResponse() isSuccessful: " + okResponse.isSuccessful();
                logger.log(logLevel, message);

                logger = LOG;
                logLevel = Logger.LogLevel.I;
                message = "[SendManualImages]  onResponse() message: " + okResponse.message();
                logger.log(logLevel, message);

                QaManager.logResponse("[SendManualImages] ", okResponse.toString());

                // Any other status goes to the failure path, including 200 and other 2xx codes.
                if (okResponse.code() == 204)   // 204 No Content signals success
                {
                    sendImagesCallback.onSendImagesReady();
                }
                else
                {
                    final SendImagesCallback errorCallback = sendImagesCallback;
                    // reportErrorCode receives only the tag, the bundle and the status code. The
                    // response body is not passed to it.
                    final String errorMessage = NetworkUtils.reportErrorCode("[SendManualImages] ", bundle, okResponse.code());

                    errorCallback.onFailure(errorMessage);

                }

            }
        });

    }

    /**
     * Sends a GET request with promotion_id in the query string. Success requires only a non-null
     * action in the parsed ActionRequest. That value is not forwarded, because
     * onUnlockPromotionReady takes no arguments.
     */
    public static void unlockPromotion(final long promotionId, final UnlockPromotionCallback unlockPromotionCallback)
    {
        final ApiUrl apiUrl = ApiUrl.URL_PROMOTION_UNLOCK;

        Logger logger = LOG;
        Logger.LogLevel logLevel = Logger.LogLevel.I;
        String tmpUrl = "UnlockPromotion() - url: " + apiUrl;
        logger.log(logLevel, tmpUrl);

        final Bundle bundle      = buildBundle(apiUrl, "RewardsManager", "[UnlockPromotion] ", "get");

        bundle.putLong("promotion_id", promotionId);

        final ANRequest.GetRequestBuilder request = createGetRequest(apiUrl);

        request.addQueryParameter("promotion_id", String.valueOf(promotionId));
        new ANRequest<>(request).getAsJSONObject(new JsonResponseHandler(ActionRequest.class)
        {
            @Override
            public void onError(final ANError anError)
            {
                final UnlockPromotionCallback errorCallback = unlockPromotionCallback;
                final String errorMessage = NetworkUtils.handleError("[UnlockPromotion] ", bundle, anError);

                errorCallback.onFailure(errorMessage);
            }

            @Override
            public void onParsed(final JSONObject jsonObject, final Object parsedObject)
            {
                // Must match the ActionRequest class passed to the handler above, or the cast
                // fails.
                final ActionRequest actionRequest = (ActionRequest) parsedObject;

                Logger logger = LOG;
                Logger.LogLevel logLevel = Logger.LogLevel.I;
                String message = "[UnlockPromotion] onResponse() - " + jsonObject.toString();
                logger.log(logLevel, message);

                QaManager.logResponse("[UnlockPromotion] ", jsonObject.toString());

                // A null action is reported through logMissingParam and
                // ERROR_MISSING_RESPONSE_DATA, the same as a missing data object in the other
                // calls.
                if (actionRequest.getAction() != null)
                {
                    unlockPromotionCallback.onUnlockPromotionReady();
                }
                else
                {
                    EventsManager.logMissingParam(bundle, jsonObject.toString(), "data");

                    unlockPromotionCallback.onFailure("ERROR_MISSING_RESPONSE_DATA");
                }
            }
        });
    }
}
