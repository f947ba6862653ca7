/*
 * Handles a token refresh result for a season page load. onEmpty loads the stored page again,
 * UNAUTHENTICATED logs out, and any other text is shown as a failure.
 */
package app.presenter.season;

import com.cyrenix.managers.SessionManager;

import app.survey.question.TextCallback;

public class RetryCallback implements TextCallback {
    public final PageLoadCallback pageCallback;

    public RetryCallback(PageLoadCallback pageCallback) { this.pageCallback = pageCallback; }

    @Override
    public void onEmpty() {
        pageCallback.presenter.loadPage(pageCallback.page);
    }

    @Override
    public void onText(String text) {
        switch (text) {
            case "UNAUTHENTICATED":
                SessionManager.logOut();
                break;
            default:
                // presenter.view is the SeasonPresenter and its view is the screen, hence the
                // double view.
                if(pageCallback.presenter.view.hasView()) pageCallback.presenter.view.view.showFailure(text);
        }
    }
}
