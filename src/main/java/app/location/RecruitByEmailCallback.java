/*
 * Handles the raw OkHttp response of a recruit-by-email request. It logs the status, reads the
 * body once into a string, then branches on the status code. A 204 tells the claim view that the
 * recruit succeeded, a 422 is parsed for an INVALID_EMAIL error, and any other code is turned into
 * an error message by NetworkUtils. Every failure goes to the listener held by the task.
 */
package app.location;

import android.os.Bundle;

import app.claim.ClaimPresenter;
import app.claim.ClaimView;
import app.presenter.core.BasePresenter;
import app.util.Logger;
import app.util.NetworkUtils;

import com.androidnetworking.error.ANError;

import org.json.JSONObject;
import com.androidnetworking.interfaces.OkHttpResponseListener;
import common.helpers.StringBuilders;

import java.io.IOException;
import java.util.Objects;

import okhttp3.Response;

import org.json.JSONException;

public class RecruitByEmailCallback implements OkHttpResponseListener {

    /**
     * Its callback must be a ClaimPresenter.RecruitByEmailListener, since every branch casts it to
     * reach the presenter or to report an error.
     */
    public final ActionsManager.RecruitByEmailTask holder;
    /**
     * Event-log context for this request; the JSON failure path adds a json entry to it.
     */
    public final Bundle bundle;

    public RecruitByEmailCallback(final ActionsManager.RecruitByEmailTask holder, final Bundle bundle) {
        this.holder = holder;
        this.bundle = bundle;
    }

    @Override
    public void onResponse(final Response response) {
        ActionsManager.logger.log(Logger.LogLevel.I, StringBuilders.finishCode(response, StringBuilders.newBuilder("[RecruitByEmail]  onResponse() code: ")));
        ActionsManager.logger.log(Logger.LogLevel.I, StringBuilders.finishSuccess(response, StringBuilders.newBuilder("[RecruitByEmail]  onResponse() isSuccessful: ")));
        ActionsManager.logger.log(Logger.LogLevel.I, "[RecruitByEmail]  onResponse() message: " + response.message());
        QaManager.logResponse("[RecruitByEmail] ", response.message());

        String responseJson = "";
        if (response.body() != null) {
            try {
                // The body is read into a string once, because an OkHttp body can be consumed only
                // once; later branches reuse responseJson. If reading throws, responseJson stays
                // as initialised, so a 422 then fails to parse and reports ERROR_PARSER_RESPONSE.
                responseJson = Objects.requireNonNull(response.body()).string();
                ActionsManager.logger.log(Logger.LogLevel.I, "[RecruitByEmail]  onResponse() body: " + responseJson);
            } catch (IOException e) {
                e.printStackTrace();
                EventsManager.logException(bundle, e, null);
            }
        }
        // Success is signalled without reading responseJson, and nothing happens if the presenter
        // no longer has a view.
        if (response.code() == 204) {
            final BasePresenter basePresenter = ((ClaimPresenter.RecruitByEmailListener) holder.callback).presenter.presenter;
            if (basePresenter.hasView()) {
                ((ClaimView) basePresenter.view).onRecruitSuccess();
            }
        } else if (response.code() == 422 && response.body() != null) {
            try {
                final JSONObject responseJSON = new JSONObject(responseJson);
                ActionsManager.logger.log(Logger.LogLevel.D, "[RecruitByEmail]  responseJSON: " + responseJSON.toString());
                if (responseJSON.has("error")) {
                    final JSONObject jErrors = responseJSON.getJSONObject("error");
                    // The test is a substring match on the text form of errors, so INVALID_EMAIL
                    // found anywhere inside that value counts.
                    if (jErrors.has("errors") && jErrors.get("errors").toString().contains("INVALID_EMAIL")) {
                        ((ClaimPresenter.RecruitByEmailListener) holder.callback).onError("INVALID_EMAIL");
                    } else {
                        EventsManager.logHttpError(bundle, response, responseJSON.toString());
                        ((ClaimPresenter.RecruitByEmailListener) holder.callback).onError(response.message());
                    }
                } else {
                    EventsManager.logMissingParam(bundle, response.toString(), "error");
                    ((ClaimPresenter.RecruitByEmailListener) holder.callback).onError("ERROR_MISSING_RESPONSE_DATA");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                ActionsManager.logger.log(Logger.LogLevel.E, StringBuilders.finishException(e, StringBuilders.newBuilder("[RecruitByEmail] JSONException - ")));
                // This stores the response's toString form, not the body text, under json.
                bundle.putString("json", response.toString());
                EventsManager.logException(bundle, e, null);
                ((ClaimPresenter.RecruitByEmailListener) holder.callback).onError("ERROR_PARSER_RESPONSE");
            }
        } else {
            // general error handling
            ((ClaimPresenter.RecruitByEmailListener) holder.callback).onError(NetworkUtils.reportErrorCode("[RecruitByEmail] ", bundle, response.code()));
        }
    }

    /**
     * Transport failures never reach onResponse and are reported here through the shared error
     * handler.
     */
    @Override
    public void onError(final ANError error) {
        ((ClaimPresenter.RecruitByEmailListener) holder.callback).onError(NetworkUtils.handleError("[RecruitByEmail] ", bundle, error));
    }
}
