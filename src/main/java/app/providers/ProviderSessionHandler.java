/*
 * Answers the token refresh started by the provider PresenterRef after an UNAUTHENTICATED load
 * error.
 */
package app.providers;

import com.cyrenix.managers.SessionManager;

import app.presenter.core.BasePresenter;
import app.survey.question.TextCallback;

// Logs out on UNAUTHENTICATED, otherwise shows the error while a view is attached
public class ProviderSessionHandler implements TextCallback {
    public final PresenterRef owner;
    public ProviderSessionHandler(PresenterRef owner) { this.owner = owner; }
    @Override
    public void onText(String text) {
        // equals is called on text, so it must be non-null here.
        if (text.equals("UNAUTHENTICATED"))
            SessionManager.logOut();
        else {
            BasePresenter presenter = owner.delegate.presenter;
            if (presenter.hasView())
                ((ProviderView) presenter.view).showProviderMessage(text);
        }
    }
    /**
     * An empty refresh result is taken as success, and the delegate's onRefreshed runs next.
     */
    @Override
    public void onEmpty() {
        owner.delegate.onRefreshed();
    }
}
