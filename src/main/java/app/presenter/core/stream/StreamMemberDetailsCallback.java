package app.presenter.core.stream;

import com.cyrenix.managers.SessionManager;

import app.location.StreamManager;
import app.stream.members.StreamMembersPresenter;
import app.survey.question.TextCallback;
import app.util.NetworkUtils;

/**
 * Failures of StreamManager.getMemberDetails for one member. The details themselves go straight to
 * interactor.presenter's view from StreamManager. UNAUTHENTICATED refreshes the session and asks
 * again, ERROR_CONNECTION asks again while the network is up, anything else is shown.
 */
public class StreamMemberDetailsCallback implements StreamManager.MemberDetailsCallback {

    public final StreamMembersPresenter interactor;
    public final long userId;

    public StreamMemberDetailsCallback(StreamMembersPresenter interactor, long userId) {
        this.interactor = interactor;
        this.userId = userId;
    }

    public void onError(String error) {
        // A switch on a null String throws, so null becomes "" and falls to default.
        if (error == null) error = "";
        switch (error) {
            case "UNAUTHENTICATED":
                SessionManager.refreshToken(new TextCallback() {
                    @Override
                    public void onEmpty() {
                        interactor.onTimeUpdate(userId);
                    }

                    @Override
                    public void onText(String text) {
                        if (text.equals("UNAUTHENTICATED")) SessionManager.logOut();
                        else showError(text);
                    }
                });
                break;
            case "ERROR_CONNECTION":
                if (NetworkUtils.isNetworkAvailable()) interactor.onTimeUpdate(userId);
                else showError(error);
                break;
            default:
                showError(error);
                break;
        }
    }

    private void showError(String error) {
        if (interactor.presenter.hasView()) interactor.presenter.view.showMemberError(error);
    }
}
