package app.presenter.delegate;

import com.cyrenix.managers.SessionManager;

import app.core.AppConstants;
import app.survey.question.TextCallback;
import app.util.NetworkUtils;

/**
 * Sends ForwardPresenter's message as app feedback through SessionManager.rateAppFeedback. A
 * failure refreshes the session on UNAUTHENTICATED, repeats the send on ERROR_CONNECTION while the
 * network is up, and otherwise reaches the view as onMessageError.
 */
public class ForwardRepository implements ForwardListener, AppConstants {

    public final ForwardPresenter presenter;

    public ForwardRepository(ForwardPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void forwardMessage(final String message) {
        SessionManager.rateAppFeedback(message, new SessionManager.RateAppFeedbackCallback() {
            @Override
            public void onSuccess() {
                presenter.onRefresh();
            }

            @Override
            public void onFailure(String code) {
                // A switch on a null String throws, so null becomes "" and falls to default.
                if (code == null) code = "";
                switch (code) {
                    case "UNAUTHENTICATED":
                        SessionManager.refreshToken(new TextCallback() {
                            @Override
                            public void onEmpty() {
                                forwardMessage(message);
                            }

                            @Override
                            public void onText(String text) {
                                if (text.equals("UNAUTHENTICATED")) SessionManager.logOut();
                                else presenter.onMessageError(text);
                            }
                        });
                        break;
                    case "ERROR_CONNECTION":
                        if (NetworkUtils.isNetworkAvailable()) forwardMessage(message);
                        else presenter.onMessageError(code);
                        break;
                    default:
                        presenter.onMessageError(code);
                        break;
                }
            }
        });
    }
}
