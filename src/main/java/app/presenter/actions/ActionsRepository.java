/*
 * Runs the network requests behind the action screen through ActionsManager and reports each
 * outcome to the owning presenter's view, but only while owner.hasView() is true. Each request
 * gets its own callback object, which keeps the arguments needed to send the request again. A
 * submission takes two steps: a successful upload passes the returned image URL to claimReward,
 * and a successful claim delivers the reward. After a token refresh the session callback repeats
 * the original request. If the refresh itself answers UNAUTHENTICATED, the user is logged out and
 * no error is shown.
 */
package app.presenter.actions;

import android.net.Uri;

import com.cyrenix.managers.SessionManager;
import com.cyrenix.network.models.Action;
import com.cyrenix.network.models.actionssubmit.RewardData;

import app.core.AppConstants;
import app.location.ActionsManager;
import app.survey.question.TextCallback;
import app.util.NetworkUtils;

// Each callback refreshes the session on "UNAUTHENTICATED" and retries on "ERROR_CONNECTION" while online.
public class ActionsRepository implements ActionsView, AppConstants {

    /**
     * Every callback checks owner.hasView() before it calls owner.view.
     */
    public UploadPresenter owner;

    public ActionsRepository(UploadPresenter owner) {
        this.owner = owner;
    }

    @Override
    public void fetchProfile(final String actionId) {
        // ProfileCallback keeps actionId so the same fetch can be sent again after a token refresh
        // or a connection error.
        ActionsManager.getAction(actionId, new ProfileCallback(this, actionId));
    }

    @Override
    public void submitAction(Uri uri, String categoryId, String actionId) {
        // The callback keeps all three arguments, so a retry uploads the same file again for the
        // same category and action.
        ActionsManager.uploadFile(uri, "action", categoryId, actionId,
                new SubmitCallback(this, actionId, uri, categoryId));
    }

    /**
     * Second step of a submission, reached from SubmitCallback.onUploaded with the URL the upload
     * returned. ActionsView does not declare this method, so callers that hold only the interface
     * type cannot reach it.
     */
    public void claimReward(String actionId, String imageUrl) {
        ActionsManager.confirmUploadImage(actionId, imageUrl, new ClaimCallback(this, actionId, imageUrl));
    }

    @Override
    public void loadBalance(String actionId) {
        // The request goes through skipAction. Its result reaches the view only as a loading flag,
        // and its errors reach it through onFailure.
        ActionsManager.skipAction(actionId, 0, new BalanceCallback(this, actionId));
    }

    private class ProfileCallback implements ActionsManager.ActionCallback {

        private final ActionsRepository repository;
        private final String actionId;

        ProfileCallback(ActionsRepository repository, String actionId) {
            this.repository = repository;
            this.actionId = actionId;
        }

        @Override
        public void onActionLoaded(Action action) {
            if (repository.owner.hasView()) repository.owner.view.onAction(action);
        }

        @Override
        public void onActionError(String error) {
            // A null error becomes "" because a switch on a null String throws
            // NullPointerException; the empty string then lands in the default branch.
            if (error == null) error = "";
            switch (error) {
                case "UNAUTHENTICATED":
                    SessionManager.refreshToken(new ProfileSessionCallback(this));
                    break;
                case "ERROR_CONNECTION":
                    // While online, the fetch is sent again with the same id each time the
                    // connection error recurs. Offline, the error goes to onLoginError.
                    if (NetworkUtils.isNetworkAvailable())
                        repository.fetchProfile(actionId);
                    else if (repository.owner.hasView())
                        repository.owner.view.onLoginError(error);
                    break;
                default:
                    if (repository.owner.hasView())
                        repository.owner.view.onLoginError(error);
                    break;
            }
        }

        /**
         * Decides what follows SessionManager.refreshToken: repeat the fetch, log out, or report
         * the error.
         */
        private class ProfileSessionCallback implements TextCallback {

            private final ProfileCallback profileCallback;

            ProfileSessionCallback(ProfileCallback profileCallback) {
                this.profileCallback = profileCallback;
            }

            @Override
            public void onEmpty() {
                profileCallback.repository.fetchProfile(profileCallback.actionId);
            }

            @Override
            public void onText(String error) {
                // An UNAUTHENTICATED answer to the refresh ends the session instead of retrying,
                // so a failed refresh cannot loop. Any other text goes to onLoginError.
                if (error.equals("UNAUTHENTICATED")) SessionManager.logOut();
                else if (profileCallback.repository.owner.hasView())
                    profileCallback.repository.owner.view.onLoginError(error);
            }
        }
    }

    /**
     * First step of a submission. A finished upload becomes a claim, and errors are handled like
     * the profile fetch, except that a retry sends the whole upload again.
     */
    private class SubmitCallback implements ActionsManager.UploadFileCallback {

        private final ActionsRepository repository;
        private final String actionId;
        private final String categoryId;
        private final Uri uri;

        SubmitCallback(ActionsRepository repository, String actionId, Uri uri, String categoryId) {
            this.repository = repository;
            this.actionId = actionId;
            this.uri = uri;
            this.categoryId = categoryId;
        }

        @Override
        public void onUploaded(String imageUrl) {
            // From here on ClaimCallback carries the new URL, so a failed claim is retried without
            // uploading the file again.
            repository.claimReward(actionId, imageUrl);
        }

        @Override
        public void onUploadError(final String error) {
            switch (error) {
                case "UNAUTHENTICATED":
                    SessionManager.refreshToken(new SubmitSessionCallback(this));
                    break;
                case "ERROR_CONNECTION":
                    if (NetworkUtils.isNetworkAvailable())
                        repository.submitAction(uri, categoryId, actionId);
                    else if (repository.owner.hasView())
                        repository.owner.view.onSubmitError(error);
                    break;
                default:
                    if (repository.owner.hasView()) repository.owner.view.onSubmitError(error);
                    break;
            }
        }

        private class SubmitSessionCallback implements TextCallback {

            private final SubmitCallback submitCallback;

            SubmitSessionCallback(SubmitCallback submitCallback) {
                this.submitCallback = submitCallback;
            }

            @Override
            public void onEmpty() {
                submitCallback.repository.submitAction(submitCallback.uri,
                        submitCallback.categoryId, submitCallback.actionId);
            }

            @Override
            public void onText(String error) {
                // After logOut no further upload is attempted.
                if (error.equals("UNAUTHENTICATED")) SessionManager.logOut();
                else if (submitCallback.repository.owner.hasView())
                    submitCallback.repository.owner.view.onSubmitError(error);
            }
        }
    }

    /**
     * Final step of a submission. The saved imageUrl lets confirmUploadImage be repeated for the
     * same action and image.
     */
    private class ClaimCallback implements ActionsManager.ConfirmUploadCallback {

        private final ActionsRepository repository;
        private final String actionId;
        private final String imageUrl;

        ClaimCallback(ActionsRepository repository, String actionId, String imageUrl) {
            this.repository = repository;
            this.actionId = actionId;
            this.imageUrl = imageUrl;
        }

        @Override
        public void onReward(RewardData data) {
            // The reward goes straight to owner.view, not through UploadPresenter.onReward.
            if (repository.owner.hasView()) repository.owner.view.onReward(data);
        }

        @Override
        public void onError(String error) {
            if (error == null) error = "";
            switch (error) {
                case "UNAUTHENTICATED":
                    SessionManager.refreshToken(new ClaimSessionCallback(this));
                    break;
                case "ERROR_CONNECTION":
                    // Offline, the claim is reported through onClaimError even though the upload
                    // itself succeeded.
                    if (NetworkUtils.isNetworkAvailable())
                        repository.claimReward(actionId, imageUrl);
                    else if (repository.owner.hasView())
                        repository.owner.view.onClaimError(error);
                    break;
                default:
                    if (repository.owner.hasView()) repository.owner.view.onClaimError(error);
                    break;
            }
        }

        public class ClaimSessionCallback implements TextCallback {

            private final ClaimCallback claimCallback;

            ClaimSessionCallback(ClaimCallback claimCallback) {
                this.claimCallback = claimCallback;
            }

            @Override
            public void onEmpty() {
                claimCallback.repository.claimReward(claimCallback.actionId, claimCallback.imageUrl);
            }

            @Override
            public void onText(String error) {
                if (error.equals("UNAUTHENTICATED")) SessionManager.logOut();
                else if (claimCallback.repository.owner.hasView())
                    claimCallback.repository.owner.view.onClaimError(error);
            }
        }
    }

    /**
     * Handles the skipAction result that loadBalance started. Each of its errors reaches the view
     * through onFailure, not through a request-specific callback.
     */
    private class BalanceCallback implements ActionsManager.SkipCallback {

        private final ActionsRepository repository;
        private final String actionId;

        BalanceCallback(ActionsRepository repository, String actionId) {
            this.repository = repository;
            this.actionId = actionId;
        }

        @Override
        public void onError(String error) {
            if (error == null) error = "";
            switch (error) {
                case "UNAUTHENTICATED":
                    SessionManager.refreshToken(new BalanceSessionCallback(this));
                    break;
                case "ERROR_CONNECTION":
                    if (NetworkUtils.isNetworkAvailable()) repository.loadBalance(actionId);
                    else if (repository.owner.hasView())
                        repository.owner.view.onFailure("ERROR_CONNECTION");
                    break;
                default:
                    if (repository.owner.hasView()) repository.owner.view.onFailure(error);
                    break;
            }
        }

        @Override
        public void onSkipped(boolean isLoading, int totalToLoad) {
            // totalToLoad is not passed on; the view learns only whether loading is in progress.
            if (repository.owner.hasView()) repository.owner.view.onLoadingChanged(isLoading);
        }

        /**
         * When the refresh returns no text, loadBalance is sent again for the saved action; other
         * texts end the session or go to onFailure.
         */
        public class BalanceSessionCallback implements TextCallback {

            private final BalanceCallback balanceCallback;

            BalanceSessionCallback(BalanceCallback balanceCallback) {
                this.balanceCallback = balanceCallback;
            }

            @Override
            public void onEmpty() {
                balanceCallback.repository.loadBalance(balanceCallback.actionId);
            }

            @Override
            public void onText(String error) {
                if (error.equals("UNAUTHENTICATED")) SessionManager.logOut();
                else if (balanceCallback.repository.owner.hasView())
                    balanceCallback.repository.owner.view.onFailure(error);
            }
        }
    }
}
