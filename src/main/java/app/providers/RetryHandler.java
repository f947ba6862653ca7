/*
 * Answers the token refresh started by ProviderRewardCallback. It repeats the link request when
 * the refresh comes back empty, logs out if the text is still UNAUTHENTICATED, and otherwise shows
 * the text as a failure.
 */
package app.providers;

import com.cyrenix.managers.SessionManager;

import app.presenter.core.BasePresenter;
import app.survey.question.TextCallback;

public class RetryHandler implements TextCallback {
    public final ProviderRewardCallback callback;
    public RetryHandler(ProviderRewardCallback callback) { this.callback = callback; }
    @Override
    public void onText(String text) {
        if (text.equals("UNAUTHENTICATED"))
            SessionManager.logOut();
        else {
            BasePresenter presenter = callback.delegate.presenter;
            if (presenter.hasView())
                ((ProviderView) presenter.view).showProviderFailure(text);
        }
    }
    /**
     * The retry reuses the callback's stored values, so the same request that failed is sent
     * again.
     */
    @Override
    public void onEmpty() {
        callback.delegate.startLink(
                callback.authCode, callback.clientSecret, callback.providerName);
    }
}
