/*
 * Answers the token refresh started by the social PresenterRef after an UNAUTHENTICATED load
 * error.
 */
package app.social;

import com.cyrenix.managers.SessionManager;

import app.presenter.core.BasePresenter;
import app.survey.question.TextCallback;

// Logs out on UNAUTHENTICATED, otherwise shows the error while a view is attached
public class SocialSessionHandler implements TextCallback {
    public final PresenterRef owner;
    public SocialSessionHandler(PresenterRef owner) { this.owner = owner; }
    @Override
    public void onText(String text) {
        // equals is called on text, so it must be non-null.
        if (text.equals("UNAUTHENTICATED"))
            SessionManager.logOut();
        else {
            BasePresenter presenter = owner.delegate.presenter;
            if (presenter.hasView())
                ((SocialView) presenter.view).showSocialError(text);
        }
    }
    /**
     * An empty refresh result hands control to the delegate's onDisconnected.
     */
    @Override
    public void onEmpty() {
        owner.delegate.onDisconnected();
    }
}
