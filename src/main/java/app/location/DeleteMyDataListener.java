package app.location;

import android.os.Bundle;

import com.androidnetworking.error.ANError;

import okhttp3.Response;

import com.androidnetworking.interfaces.OkHttpResponseListener;
import app.presenter.core.BasePresenter;
import app.content.ContentView;
import app.ui.presenter.insights.InsightsPresenter$DeleteMyDataCallback;
import app.util.Logger;
import app.util.NetworkUtils;

/**
 * Handles the result of a DeleteMyDataTask. task.callback must be an
 * InsightsPresenter$DeleteMyDataCallback, or the casts throw.
 */
public class DeleteMyDataListener implements OkHttpResponseListener {
    public final InsightsManager.DeleteMyDataTask task;
    public final Bundle bundle;

    public DeleteMyDataListener(InsightsManager.DeleteMyDataTask task, Bundle bundle) {
        this.task = task;
        this.bundle = bundle;
    }

    /**
     * Transport errors go straight to onDeleteError. Unlike the fetch handlers, there is no
     * session refresh or retry.
     */
    @Override
    public void onError(ANError error) {
        ((InsightsPresenter$DeleteMyDataCallback) task.callback).onDeleteError(NetworkUtils.handleError("[DeleteMyData] ", bundle, error));
    }

    @Override
    public void onResponse(Response response) {
        InsightsManager.logger.log(Logger.LogLevel.I, "[DeleteMyData] onResponse() - " + response.toString());
        QaManager.logResponse("[DeleteMyData] ", response.message());
        // Only status 200 counts as success. Any other code, including other 2xx codes, is
        // reported through onDeleteError.
        if (response.code() == 200) {
            BasePresenter presenter = ((InsightsPresenter$DeleteMyDataCallback) task.callback).this$0.deletePresenter;
            if (presenter.hasView()) {
                ((ContentView) presenter.view).onMyDataDeleted();
            }
        } else {
            ((InsightsPresenter$DeleteMyDataCallback) task.callback).onDeleteError(NetworkUtils.reportErrorCode("[DeleteMyData] ", bundle, response.code()));
        }
    }
}
