/*
 * Sends the app's redeem-related HTTP calls through Android Networking's ANRequest and routes each
 * result back to a callback or to a presenter's view. Every public request method follows the same
 * steps: log the URL, build a Bundle that mirrors the request for error and missing-parameter
 * reporting, build a GET, POST or DELETE request with the same parameters, then send it with a
 * handler that parses the JSON into a model class. Empty marker-interface callbacks are cast to
 * concrete controller listeners, and results reach a view only while its presenter reports
 * hasView(). getRedeemOptions appends terms items built by createRedeemTermsItem to each catalog
 * entry before handing the data over. shareRedeem and getThirdPartyAccess refresh the session
 * token on UNAUTHENTICATED and retry on connection errors.
 */
package app.location;

import com.androidnetworking.common.ANRequest;
import com.androidnetworking.interfaces.OkHttpResponseListener;
import org.json.JSONObject;

import android.os.Bundle;

import com.androidnetworking.error.ANError;
import com.cyrenix.CyreNixApp;
import com.cyrenix.consumer.R;
import com.cyrenix.managers.SessionManager;
import com.cyrenix.network.models.AddPayPalAddress;
import com.cyrenix.network.models.AddPayPalAddressData;
import com.cyrenix.network.models.PaymentService;
import com.cyrenix.network.models.PaymentServicesRequest;
import com.cyrenix.network.models.RedeemOfferVendor;
import com.cyrenix.network.models.RedeemOptions;
import com.cyrenix.network.models.RedeemOptionsData;
import com.cyrenix.network.models.RedeemOrganization;
import com.cyrenix.network.models.RedeemPayService;
import com.cyrenix.network.models.RedeemSuccessData;
import com.cyrenix.network.models.RedeemTermsItem;
import com.cyrenix.network.models.RedeemVendor;
import com.cyrenix.network.models.ThirdPartyAccess;
import com.cyrenix.network.models.ThirdPartyAccessData;
import com.cyrenix.network.models.actionssubmit.RewardData;
import com.cyrenix.network.models.redeemshare.RedeemShare;
import com.cyrenix.network.models.verify.Verify;
import com.cyrenix.network.models.verify.VerifyData;

import app.base.JsonResponseHandler;
import app.core.AppConstants.RewardType;
import app.endpoints.ApiEndpoints.ApiUrl;
import app.presenter.core.BasePresenter;
import app.presenter.paypal.PayPalController;
import app.presenter.paypal.PayPalView;
import app.presenter.thirdparty.ThirdPartyCallback;
import app.presenter.thirdparty.ThirdPartyController;
import app.presenter.thirdparty.ThirdPartyView;
import app.submit.RewardSubmitView;
import app.submit.SubmitCallback;
import app.submit.SubmitRetryCallback;
import app.util.Logger;
import app.util.NetworkUtils;

import java.util.ArrayList;
import java.util.Arrays;

import okhttp3.Response;

/**
 * Holds only static methods; the one piece of shared state is the logger, used by every request
 * method and by createRedeemTermsItem.
 */
public class RedeemManager extends RequestHelper {
    public static final Logger logger = new Logger("RedeemManager", false);

    /**
     * Marker only: both handlers in addPayPalAddress cast it to
     * PayPalController.AddPayPalAddressListener, so the caller must pass that type or the cast
     * throws when the response arrives.
     */
    public interface AddPayPalAddressCallback {}

    /**
     * POSTs the code. A parsed response with data goes to PayPalView.onAddressAdded through the
     * listener's interactor presenter; a response without data is logged as missing and reported
     * as ERROR_MISSING_RESPONSE_DATA through onFailure.
     */
    public static void addPayPalAddress(String code, final AddPayPalAddressCallback callback) {
        logger.log(Logger.LogLevel.I, "AddPayPalAddress() url: " + ApiUrl.URL_ADD_PAY_PAL_ADDRESS);
        final String TAG = "RedeemManager";
        final String LOG_TAG = "[AddPayPalAddress] ";
        // The bundle gets the same "code" value as the request body, so error reports and
        // missing-parameter events describe what was actually sent.
        final Bundle bundle = buildBundle(ApiUrl.URL_ADD_PAY_PAL_ADDRESS, TAG, LOG_TAG, "post");
        bundle.putString("code", code);
        final ANRequest.PostRequestBuilder request = createPostRequest(ApiUrl.URL_ADD_PAY_PAL_ADDRESS);
        request.addBodyParameter("code", code);
        new ANRequest<>(request)
                .getAsJSONObject(new JsonResponseHandler(AddPayPalAddress.class) {
                    @Override
                    public void onError(ANError error) {
                        ((PayPalController.AddPayPalAddressListener) callback).onFailure(NetworkUtils.handleError(LOG_TAG, bundle, error));
                    }

                    @Override
                    public void onParsed(JSONObject response, Object result) {
                        AddPayPalAddress data = (AddPayPalAddress) result;
                        logger.log(Logger.LogLevel.I, LOG_TAG + "onResponse() - " + response);
                        QaManager.logResponse(LOG_TAG, response.toString());

                        // A response that parses but has no data object counts as a failure, so
                        // the view never receives null.
                        if (null != data.getData()) {
                            AddPayPalAddressData addressData = data.getData();
                            BasePresenter presenter = ((PayPalController.AddPayPalAddressListener) callback).interactor.presenter;
                            // If the view detached while the request was in flight, the result is
                            // dropped and onFailure is not called either.
                            if (presenter.hasView()) {
                                ((PayPalView) presenter.view).onAddressAdded(addressData);
                            }
                        } else {
                            EventsManager.logMissingParam(bundle, response.toString(), "data");
                            ((PayPalController.AddPayPalAddressListener) callback).onFailure("ERROR_MISSING_RESPONSE_DATA");
                        }
                    }
                });
    }

    /**
     * Marker only: getPaymentServices2 casts it to PayPalController.PaymentServicesListener in
     * both handlers.
     */
    public interface PaymentServicesCallback {}

    /**
     * Parameterless GET that pulls the payment services list out of the response data and hands it
     * to PayPalView.onServicesLoaded when a view is attached.
     */
    public static void getPaymentServices2(final PaymentServicesCallback callback) {
        logger.log(Logger.LogLevel.I, "GetPaymentServices() url: " + ApiUrl.URL_GET_PAYMENT_SERVICES);
        final String TAG = "RedeemManager";
        final String LOG_TAG = "[GetPaymentServices] ";
        final Bundle bundle = buildBundle(ApiUrl.URL_GET_PAYMENT_SERVICES, TAG, LOG_TAG, "get");
        final ANRequest.GetRequestBuilder request = createGetRequest(ApiUrl.URL_GET_PAYMENT_SERVICES);
        new ANRequest<>(request).getAsJSONObject(new JsonResponseHandler(PaymentServicesRequest.class) {
            @Override
            public void onError(ANError error) {
                ((PayPalController.PaymentServicesListener) callback).onFailure(NetworkUtils.handleError(LOG_TAG, bundle, error));
            }

            @Override
            public void onParsed(JSONObject response, Object result) {
                PaymentServicesRequest data = (PaymentServicesRequest) result;
                logger.log(Logger.LogLevel.I, LOG_TAG + "onResponse() - " + response);
                QaManager.logResponse(LOG_TAG, response.toString());

                if (null != data.getData()) {
                    ArrayList<PaymentService> paymentServices = data.getData().getPaymentServices();
                    BasePresenter presenter = ((PayPalController.PaymentServicesListener) callback).interactor.presenter;
                    if (presenter.hasView()) {
                        ((PayPalView) presenter.view).onServicesLoaded(paymentServices);
                    }
                } else {
                    EventsManager.logMissingParam(bundle, response.toString(), "data");
                    ((PayPalController.PaymentServicesListener) callback).onFailure("ERROR_MISSING_RESPONSE_DATA");
                }
            }
        });
    }

    /**
     * Unlike the marker interfaces above, options results go through these two methods.
     */
    public interface RedeemOptionsCallback {
        /**
         * Receives the options data only after getRedeemOptions has appended the terms items to
         * every catalog entry.
         */
        void onGetRedeemOptionsData(RedeemOptionsData data);

        /**
         * Gets either the reason string from NetworkUtils.handleError or
         * ERROR_MISSING_RESPONSE_DATA when the data or its catalog is absent.
         */
        void onFailure(String error);
    }

    /**
     * GETs the redeem options with point_type=actions, decorates the catalog with terms items, and
     * reports through RedeemOptionsCallback.
     */
    public static void getRedeemOptions(final RedeemOptionsCallback callback) {
        logger.log(Logger.LogLevel.I, "GetRedeemOptionsData() url: " + ApiUrl.URL_REDEEM_OPTIONS);
        final String TAG = "RedeemManager";
        final String LOG_TAG = "[GetRedeemOptionsData] ";

        final Bundle bundle = buildBundle(ApiUrl.URL_REDEEM_OPTIONS, TAG, LOG_TAG, "get");
        // The query parameter below carries the same value, so failure reports match the request.
        bundle.putString("point_type", "actions");
        ANRequest.GetRequestBuilder request = createGetRequest(ApiUrl.URL_REDEEM_OPTIONS);
        request.addQueryParameter("point_type", "actions");
        new ANRequest<>(request).getAsJSONObject(new JsonResponseHandler(RedeemOptions.class) {
            @Override
            public void onError(ANError error) {
                callback.onFailure(NetworkUtils.handleError(LOG_TAG, bundle, error));
            }

            @Override
            public void onParsed(JSONObject response, Object result) {
                RedeemOptions data = (RedeemOptions) result;
                logger.log(Logger.LogLevel.I, LOG_TAG + "onResponse() - " + response);
                QaManager.logResponse(LOG_TAG, response.toString());

                RedeemOptionsData redeemData = data.getData();
                // Both data and an option catalog are required; data without a catalog takes the
                // missing-data branch.
                if (null != redeemData && redeemData.hasOptionCatalog()) {
                    if (redeemData.getRedeemOptionCatalog().hasCashPayServices()) {
                        // Every cash pay service gets the generic cash checkbox first. One named
                        // CoinsPh also gets the CoinsPh checkbox, giving it two items in that
                        // order.
                        for (RedeemPayService service : redeemData.getRedeemOptionCatalog().getCash().getPayServices()) {
                            service.addRedeemTerm(createRedeemTermsItem(RewardType.TYPE_CASH));

                            // Exact, case-sensitive name match; the string must equal the one
                            // createRedeemTermsItem checks for the CoinsPh terms.
                            if (service.getName().equals("CoinsPh")) {
                                service.addRedeemTerm(createRedeemTermsItem(RewardType.TYPE_CASH, "CoinsPh"));
                            }
                        }
                    }

                    if (redeemData.getRedeemOptionCatalog().hasGiftCardVendors()) {
                        // Each gift card vendor ends up with two items: the cash checkbox, then
                        // the gift card checkbox with its conditions link.
                        for (RedeemVendor vendor : redeemData.getRedeemOptionCatalog().getGiftCard().getVendors()) {
                            vendor.addRedeemTerm(createRedeemTermsItem(RewardType.TYPE_CASH));
                            vendor.addRedeemTerm(createRedeemTermsItem(RewardType.TYPE_GIFT_CARD));
                        }
                    }

                    if (redeemData.getRedeemOptionCatalog().hasDonationOrganizations()) {
                        // Donations put the charity switch before the cash checkbox, so the switch
                        // is shown as the first term.
                        for (RedeemOrganization organization : redeemData.getRedeemOptionCatalog().getDonation().getOrganizations()) {
                            organization.addRedeemTerm(createRedeemTermsItem(RewardType.TYPE_CHARITY));
                            organization.addRedeemTerm(createRedeemTermsItem(RewardType.TYPE_CASH));
                        }
                    }

                    if (redeemData.getRedeemOptionCatalog().hasServiceOffers()) {
                        // Each offer vendor gets three items in order: cash terms, offer terms
                        // built from its name plus its terms and privacy links, then a checkbox
                        // with the "understand" text that is built directly instead of through
                        // createRedeemTermsItem.
                        for (RedeemOfferVendor vendor : redeemData.getRedeemOptionCatalog().getService().getOffers()) {
                            vendor.addRedeemTerm(createRedeemTermsItem(RewardType.TYPE_CASH));
                            // Passing three params makes createRedeemTermsItem add both the terms
                            // link and the privacy link.
                            vendor.addRedeemTerm(createRedeemTermsItem(RewardType.TYPE_OFFER, vendor.getName(), vendor.getServiceTerms(), vendor.getServicePrivacy()));
                            vendor.addRedeemTerm(new RedeemTermsItem(RedeemTermsItem.RedeemTermType.TYPE_CHECKBOX,
                                    CyreNixApp.getInstance().getString(R.string.redeem_offer_terms_and_conditions_understand), true));
                        }
                    }

                    // Reached only after all four catalog sections have been decorated.
                    callback.onGetRedeemOptionsData(redeemData);
                } else {
                    EventsManager.logMissingParam(bundle, response.toString(), "data");
                    callback.onFailure("ERROR_MISSING_RESPONSE_DATA");
                }
            }
        });
    }

    /**
     * Unlike the marker interfaces, redeem results go straight to these methods instead of a
     * presenter's view.
     */
    public interface RedeemCallback {
        void onRedeemSuccess(RedeemSuccessData response);

        void onRedeemFailure(String reason);
    }

    /**
     * POSTs a redeem of packageId. Example: redeem(42, false, 0, cb) sends subscribe=0,
     * package_id=42 and point_type=actions with no tickets, while the bundle gets only
     * package_id=42 and point_type.
     */
    public static void redeem(long packageId, boolean shouldSubscribe, int tickets, final RedeemCallback callback) {
        logger.log(Logger.LogLevel.I, "Redeem() url: " + ApiUrl.URL_REDEEM);
        final String TAG = "RedeemManager";
        final String LOG_TAG = "[Redeem] ";
        final Bundle bundle = buildBundle(ApiUrl.URL_REDEEM, TAG, LOG_TAG, "post");
        bundle.putLong("package_id", packageId);
        // The bundle records subscribe only when true, but the request below always sends it as
        // "1" or "0".
        if (shouldSubscribe) {
            bundle.putBoolean("subscribe", true);
        }
        // Zero or negative tickets are left out of both the bundle and the request; the int is
        // widened to long for the bundle.
        if (0 < tickets) {
            bundle.putLong("tickets", tickets);
        }
        bundle.putString("point_type", "actions");

        final ANRequest.PostRequestBuilder request = createPostRequest(ApiUrl.URL_REDEEM);
        request.addBodyParameter("subscribe", shouldSubscribe ? "1" : "0");
        request.addBodyParameter("package_id", String.valueOf(packageId));
        request.addBodyParameter("point_type", "actions");
        if (0 < tickets) {
            request.addBodyParameter("tickets", String.valueOf(tickets));
        }
        new ANRequest<>(request).getAsJSONObject(new JsonResponseHandler(RedeemSuccessData.class) {
            @Override
            public void onError(ANError error) {
                callback.onRedeemFailure(NetworkUtils.handleError(LOG_TAG, bundle, error));
            }

            @Override
            public void onParsed(JSONObject response, Object result) {
                RedeemSuccessData data = (RedeemSuccessData) result;
                logger.log(Logger.LogLevel.I, LOG_TAG + "onResponse() - " + response);
                QaManager.logResponse(LOG_TAG, response.toString());
                // No data check here, unlike the options call; the callback gets the parsed
                // RedeemSuccessData as it is.
                callback.onRedeemSuccess(data);
            }
        });
    }

    /**
     * Marker only: shareRedeem casts it to SubmitCallback, whose submitter and text fields drive
     * the retry and view updates.
     */
    public interface ShareRedeemCallback {}

    /**
     * POSTs the action_uuid through a client from NetworkUtils.createHttpClient instead of the
     * default one, then reports success or error to the submitter presenter's RewardSubmitView.
     */
    public static void shareRedeem(String code, final ShareRedeemCallback callback) {
        logger.log(Logger.LogLevel.I, "ShareRedeem() url: " + ApiUrl.URL_REDEEM_SHARE);
        final String TAG = "RedeemManager";
        final String LOG_TAG = "[ShareRedeem] ";
        final Bundle bundle = buildBundle(ApiUrl.URL_REDEEM_SHARE, TAG, LOG_TAG, "post");
        bundle.putString("action_uuid", code);

        final ANRequest.PostRequestBuilder request = createPostRequest(ApiUrl.URL_REDEEM_SHARE);
        request.addBodyParameter("action_uuid", code);
        request.setOkHttpClient(NetworkUtils.createHttpClient());

        new ANRequest<>(request).getAsJSONObject(new JsonResponseHandler(RedeemShare.class) {
            @Override
            public void onError(ANError error) {
                // The reason string selects one of three paths: token refresh, resubmit, or
                // showing the error.
                String reason = NetworkUtils.handleError(LOG_TAG, bundle, error);
                SubmitCallback listener = (SubmitCallback) callback;
                // A null reason becomes empty, so onSubmitError receives "" rather than null.
                if (reason == null) {
                    reason = "";
                }
                if ("UNAUTHENTICATED".equals(reason)) {
                    // Hands the listener to SubmitRetryCallback so the outcome of the token
                    // refresh can reach the same submit.
                    SessionManager.refreshToken(new SubmitRetryCallback(listener));
                } else if ("ERROR_CONNECTION".equals(reason) && NetworkUtils.isNetworkAvailable()) {
                    // Retry the share while a connection is available
                    listener.submitter.submit(listener.text);
                } else {
                    // Every other reason, including a connection error while the network is
                    // unavailable, goes to onSubmitError if a view is attached. No retry counter
                    // is kept here, so each connection error while the network is up starts
                    // another submit.
                    BasePresenter presenter = listener.submitter.presenter;
                    if (presenter.hasView()) {
                        ((RewardSubmitView) presenter.view).onSubmitError(reason);
                    }
                }
            }

            @Override
            public void onParsed(JSONObject response, Object result) {
                RedeemShare data = (RedeemShare) result;
                logger.log(Logger.LogLevel.I, LOG_TAG + "onResponse() - " + response);
                QaManager.logResponse(LOG_TAG, response.toString());
                // The reward data goes to onSubmitSuccess without a null check.
                RewardData rewardData = data.getRewardData();
                BasePresenter presenter = ((SubmitCallback) callback).submitter.presenter;
                if (presenter.hasView()) {
                    ((RewardSubmitView) presenter.view).onSubmitSuccess(rewardData);
                }
            }
        });
    }

    /**
     * Marker only: getThirdPartyAccess casts it to ThirdPartyController.ThirdPartyTask.
     */
    public interface ThirdPartyAccessCallback {}

    /**
     * GETs the third-party access data and shows it, or an error, on the ThirdPartyView of the
     * task's controller; error handling follows the same three paths as shareRedeem.
     */
    public static void getThirdPartyAccess(final ThirdPartyAccessCallback callback) {
        logger.log(Logger.LogLevel.I, "ThirdPartyAccess() url: " + ApiUrl.URL_THIRD_PARTY_ACCESS);
        final String TAG = "RedeemManager";
        final String LOG_TAG = "[ThirdPartyAccess] ";
        final Bundle bundle = buildBundle(ApiUrl.URL_THIRD_PARTY_ACCESS, TAG, LOG_TAG, "get");
        final ANRequest.GetRequestBuilder request = createGetRequest(ApiUrl.URL_THIRD_PARTY_ACCESS);
        new ANRequest<>(request).getAsJSONObject(new JsonResponseHandler(ThirdPartyAccess.class) {
            @Override
            public void onError(ANError error) {
                String reason = NetworkUtils.handleError(LOG_TAG, bundle, error);
                ThirdPartyController.ThirdPartyTask listener = (ThirdPartyController.ThirdPartyTask) callback;
                // Normalized so showError never receives null.
                if (reason == null) {
                    reason = "";
                }
                if ("UNAUTHENTICATED".equals(reason)) {
                    // ThirdPartyCallback wraps the task so a refreshed token can lead back into
                    // this flow.
                    SessionManager.refreshToken(new ThirdPartyCallback(listener));
                } else if ("ERROR_CONNECTION".equals(reason) && NetworkUtils.isNetworkAvailable()) {
                    // Retry the request while a connection is available
                    listener.controller.start();
                } else {
                    // Here the presenter is the controller's task field, not an interactor's
                    // presenter as in the PayPal calls.
                    BasePresenter presenter = listener.controller.task;
                    if (presenter.hasView()) {
                        ((ThirdPartyView) presenter.view).showError(reason);
                    }
                }
            }

            @Override
            public void onParsed(JSONObject response, Object result) {
                ThirdPartyAccess data = (ThirdPartyAccess) result;
                logger.log(Logger.LogLevel.I, LOG_TAG + "onResponse() - " + response);
                QaManager.logResponse(LOG_TAG, response.toString());

                // Passed to showAccess even when the response has no data object.
                ThirdPartyAccessData accessData = data.getData();
                BasePresenter presenter = ((ThirdPartyController.ThirdPartyTask) callback).controller.task;
                if (presenter.hasView()) {
                    ((ThirdPartyView) presenter.view).showAccess(accessData);
                }
            }
        });
    }

    /**
     * Marker only: unlinkPayPalAddress casts it to PayPalController.UnlinkPayPalListener.
     */
    public interface UnlinkPayPalCallback {}

    /**
     * Sends a DELETE and reads the raw OkHttp response instead of JSON, so success depends only on
     * the status code.
     */
    public static void unlinkPayPalAddress(final UnlinkPayPalCallback callback) {
        logger.log(Logger.LogLevel.I, "UnlinkPayPalAddress() url: " + ApiUrl.URL_UNLINK_PAY_PAL_ADDRESS);
        final String TAG = "RedeemManager";
        final String LOG_TAG = "[UnlinkPayPalAddress] ";

        final Bundle bundle = buildBundle(ApiUrl.URL_UNLINK_PAY_PAL_ADDRESS, TAG, LOG_TAG, "delete");
        final ANRequest.DeleteRequestBuilder request = createBasicRequest(ApiUrl.URL_UNLINK_PAY_PAL_ADDRESS);

        // onError covers failures reported by the library as ANError; onResponse receives every
        // HTTP status, and the switch below sorts them.
        new ANRequest<>(request).getAsOkHttpResponse(new OkHttpResponseListener() {
            @Override
            public void onError(ANError error) {
                ((PayPalController.UnlinkPayPalListener) callback).onFailure(NetworkUtils.handleError(LOG_TAG, bundle, error));
            }

            @Override
            public void onResponse(Response response) {
                logger.log(Logger.LogLevel.I, "[UnlinkPayPalAddress]  onResponse() code: " + response.code());
                logger.log(Logger.LogLevel.I, "[UnlinkPayPalAddress]  onResponse() isSuccessful: " + response.isSuccessful());
                logger.log(Logger.LogLevel.I, new StringBuilder("[UnlinkPayPalAddress]  onResponse() message: ").append(response.message()).toString());
                QaManager.logResponse(LOG_TAG, response.toString());
                // Closing releases the body; only code() is read afterwards, and OkHttp keeps it
                // on the Response object.
                response.close();

                // Only 204 counts as success. Example: a 200 goes to the default case and is
                // reported through reportErrorCode as a failure.
                switch (response.code()) {
                    case 204: {
                        BasePresenter presenter = ((PayPalController.UnlinkPayPalListener) callback).interactor.presenter;
                        if (presenter.hasView()) {
                            ((PayPalView) presenter.view).onEmpty();
                        }
                        break;
                    }
                    case 401: {
                        ((PayPalController.UnlinkPayPalListener) callback).onFailure("UNAUTHENTICATED");
                        break;
                    }
                    default: {
                        ((PayPalController.UnlinkPayPalListener) callback).onFailure(NetworkUtils.reportErrorCode(LOG_TAG, bundle, response.code()));
                    }
                }
            }
        });
    }

    /**
     * Callback for verifyRedeem; failure gets the handleError reason and success gets the data
     * object from the response.
     */
    public interface VerifyRedeemCallback {
        void onVerifyFailure(String reason);
        void onVerifySuccess(VerifyData data);
    }

    /**
     * Parameterless GET whose parsed data goes to onVerifySuccess without a null check.
     */
    public static void verifyRedeem(final VerifyRedeemCallback callback) {
        logger.log(Logger.LogLevel.I, "VerifyRedeem() url: " + ApiUrl.URL_VERIFY_REDEEM);
        final String TAG = "RedeemManager";
        final String LOG_TAG = "[VerifyRedeem] ";
        final Bundle bundle = buildBundle(ApiUrl.URL_VERIFY_REDEEM, TAG, LOG_TAG, "get");
        final ANRequest.GetRequestBuilder request = createGetRequest(ApiUrl.URL_VERIFY_REDEEM);
        new ANRequest<>(request).getAsJSONObject(new JsonResponseHandler(Verify.class) {
            @Override
            public void onError(ANError error) {
                callback.onVerifyFailure(NetworkUtils.handleError(LOG_TAG, bundle, error));
            }

            @Override
            public void onParsed(JSONObject response, Object result) {
                Verify data = (Verify) result;
                logger.log(Logger.LogLevel.I, LOG_TAG + "onResponse() - " + response);
                QaManager.logResponse(LOG_TAG, response.toString());

                callback.onVerifySuccess(data.getData());
            }
        });
    }

    /**
     * Builds one terms item for a reward type, reading text from string resources, and returns
     * null for any case that builds nothing: cash with a first param other than CoinsPh, an offer
     * with no params, or any other type. Example: (TYPE_CASH) gives the generic checkbox with the
     * BIG_CONDITIONS link; (TYPE_CASH, "CoinsPh") gives the CoinsPh checkbox with no link.
     */
    public static RedeemTermsItem createRedeemTermsItem(RewardType redeemType, final String... params) {
        logger.log(Logger.LogLevel.I, "GetRedeemTermsItem() redeemType: " + redeemType + " params: " + Arrays.toString(params));

        // Stays null unless a case below builds an item, and callers pass the result straight to
        // addRedeemTerm.
        RedeemTermsItem item = null;
        switch (redeemType) {
            case TYPE_GIFT_CARD: {
                item = new RedeemTermsItem(RedeemTermsItem.RedeemTermType.TYPE_CHECKBOX, true);
                item.setConditionText(CyreNixApp.getInstance().getString(R.string.redeem_gift_card_terms_and_conditions));
                // The span text is paired with the key GIFT_CARD_CONDITIONS; the generic cash item
                // below uses BIG_CONDITIONS in the same way.
                item.addSpannedLink(CyreNixApp.getInstance().getString(R.string.redeem_gift_card_terms_and_conditions_span), "GIFT_CARD_CONDITIONS");
                break;
            }
            case TYPE_CASH: {
                // With no params the generic cash terms are built; with params, only CoinsPh in
                // the first position produces an item.
                if (0 < params.length) {
                    if ("CoinsPh".equals(params[0])) {
                        item = new RedeemTermsItem(RedeemTermsItem.RedeemTermType.TYPE_CHECKBOX, true);
                        item.setConditionText(CyreNixApp.getInstance().getString(R.string.redeem_coinsph_terms));
                    }
                } else {
                    item = new RedeemTermsItem(RedeemTermsItem.RedeemTermType.TYPE_CHECKBOX, true);
                    item.setConditionText(CyreNixApp.getInstance().getString(R.string.redeem_agree_conditions));
                    item.addSpannedLink(CyreNixApp.getInstance().getString(R.string.redeem_agree_conditions_span), "BIG_CONDITIONS");
                }
                break;
            }
            case TYPE_CHARITY: {
                // The only case that builds a switch rather than a checkbox, and the only one that
                // passes false to the constructor.
                item = new RedeemTermsItem(RedeemTermsItem.RedeemTermType.TYPE_SWITCH, false);
                item.setConditionText(CyreNixApp.getInstance().getString(R.string.charity_subscribe));
                break;
            }
            case TYPE_OFFER: {
                // Callers must pass at least the vendor name and a terms link, since params[1] is
                // read whenever any param is present.
                if (0 < params.length) {
                    item = new RedeemTermsItem(RedeemTermsItem.RedeemTermType.TYPE_CHECKBOX, true);
                    // The vendor name from params[0] is put into the localized terms template with
                    // String.format.
                    item.setConditionText(String.format(CyreNixApp.getInstance().getString(R.string.redeem_offer_terms_and_conditions), params[0]));
                    item.addSpannedLink(CyreNixApp.getInstance().getString(R.string.redeem_offer_terms_and_conditions_span_one), params[1]);
                    // The privacy link is added only when a third param is given.
                    if (2 < params.length) {
                        item.addSpannedLink(CyreNixApp.getInstance().getString(R.string.redeem_offer_terms_and_conditions_span_two), params[2]);
                    }
                }
                break;
            }
            default:
                break;
        }

        return item;
    }
}
