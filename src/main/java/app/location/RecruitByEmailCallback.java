package app.location;

import android.os.Bundle;

import app.claim.ClaimPresenter;
import app.claim.ClaimView;
import app.presenter.core.BasePresenter;
import app.util.Logger;
import app.util.NetworkUtils;

import com.androidnetworking.error.ANError;

import json.model.JsonObjectWrapper;
import net.melsatia.ApiCallback;
import support.text.StringBuilders;

import java.io.IOException;
import java.util.Objects;

import okhttp3.Response;

import org.json.JSONException;

/**
 * Handles the raw OkHttp response of a recruit-by-email request. holder.callback must be a
 * ClaimPresenter.RecruitByEmailListener, since every path casts it to that type.
 */
public class RecruitByEmailCallback implements ApiCallback {

    public final ActionsManager.RecruitHolder holder;
    public final Bundle bundle;

    public RecruitByEmailCallback(final ActionsManager.RecruitHolder holder, final Bundle bundle) {
        this.holder = holder;
        this.bundle = bundle;
    }

    @Override
    public void onResponse4(final Response response) {
        ActionsManager.logger.log(Logger.Level.I, StringBuilders.finishCode(response, StringBuilders.newBuilder("[RecruitByEmail]  onResponse() code: ")));
        ActionsManager.logger.log(Logger.Level.I, StringBuilders.finishSuccess(response, StringBuilders.newBuilder("[RecruitByEmail]  onResponse() isSuccessful: ")));
        ActionsManager.logger.log(Logger.Level.I, "[RecruitByEmail]  onResponse() message: " + response.message());
        QaManager.logResponse("[RecruitByEmail] ", response.message());

        // The body is read once, before the status checks, because an OkHttp body can be consumed
        // only once. If reading fails, the exception is logged and responseJson keeps its initial
        // value.
        String responseJson = "";
        if (response.body() != null) {
            try {
                responseJson = Objects.requireNonNull(response.body()).string();
                ActionsManager.logger.log(Logger.Level.I, "[RecruitByEmail]  onResponse() body: " + responseJson);
            } catch (IOException e) {
                e.printStackTrace();
                EventsManager.logException(bundle, e, null);
            }
        }
        // 204 No Content is the only success status. The view is notified only while it is
        // attached.
        if (response.code() == 204) {
            final BasePresenter basePresenter = ((ClaimPresenter.RecruitByEmailListener) holder.callback).presenter.basePresenter;
            if (basePresenter.isViewAttached()) {
                ((ClaimView) basePresenter.view).onRecruitSuccess();
            }
        } else if (response.code() == 422 && response.body() != null) {
            try {
                final JsonObjectWrapper responseJSON = new JsonObjectWrapper(responseJson);
                ActionsManager.logger.log(Logger.Level.D, "[RecruitByEmail]  responseJSON: " + responseJSON.toString());
                if (responseJSON.map.containsKey("error")) {
                    final JsonObjectWrapper jErrors = responseJSON.getObject("error");
                    // INVALID_EMAIL is found by substring search in the serialized errors object,
                    // so it matches wherever that code appears inside it.
                    if (jErrors.map.containsKey("errors") && jErrors.get("errors").toString().contains("INVALID_EMAIL")) {
                        ((ClaimPresenter.RecruitByEmailListener) holder.callback).onError("INVALID_EMAIL");
                    } else {
                        EventsManager.logHttpError(bundle, response, responseJSON.toString());
                        ((ClaimPresenter.RecruitByEmailListener) holder.callback).onError(response.message());
                    }
                } else {
                    // The missing-data event logs response.toString(), the status line and URL,
                    // not the body read above.
                    EventsManager.logMissingParam(bundle, response.toString(), "error");
                    ((ClaimPresenter.RecruitByEmailListener) holder.callback).onError("ERROR_MISSING_RESPONSE_DATA");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                ActionsManager.logger.log(Logger.Level.E, StringBuilders.finishException(e, StringBuilders.newBuilder("[RecruitByEmail] JSONException - ")));
                bundle.putString("json", response.toString());
                EventsManager.logException(bundle, e, null);
                ((ClaimPresenter.RecruitByEmailListener) holder.callback).onError("ERROR_PARSER_RESPONSE");
            }
        } else {
            // general error handling
            ((ClaimPresenter.RecruitByEmailListener) holder.callback).onError(NetworkUtils.getStatusMessage("[RecruitByEmail] ", bundle, response.code()));
        }
    }

    /**
     * Transport failures never reach onResponse4 and are reported here through the shared error
     * handler.
     */
    @Override
    public void onFailure(final ANError error) {
        ((ClaimPresenter.RecruitByEmailListener) holder.callback).onError(NetworkUtils.handleError("[RecruitByEmail] ", bundle, error));
    }
}
