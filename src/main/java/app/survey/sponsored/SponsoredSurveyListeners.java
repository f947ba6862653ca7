/*
 * Holds one abstract base listener and four subclasses, one for each MarketplaceManager request
 * that SurveyLoader sends. The base object is also the refresh-token callback, so the refresh
 * result comes back to the same listener that saw the failure. The subclasses only say how to
 * resend their request and which presenter method shows its error.
 */
package app.survey.sponsored;

import app.location.MarketplaceManager;
import app.survey.question.TextCallback;
import com.cyrenix.managers.SessionManager;
import com.cyrenix.network.models.SponsoredSurvey;

/**
 * The callbacks SurveyLoader hands to MarketplaceManager. MarketplaceManager shows successes on
 * parent.presenter's view itself and passes failures to onError: UNAUTHENTICATED refreshes the
 * session and repeats the request (or logs out when that fails too); any other code goes to the
 * view method for that request.
 */
public class SponsoredSurveyListeners {

    /**
     * Implements TextCallback so it can pass itself to refreshToken; onEmpty and onText therefore
     * carry refresh results, not request results.
     */
    public abstract static class Listener implements TextCallback {
        /**
         * The loader that sent the request: retries go back through it and errors through its
         * presenter.
         */
        public final SurveyLoader parent;

        Listener(SurveyLoader parent) {
            this.parent = parent;
        }

        /**
         * The constant-first equals keeps a null error from throwing; a null goes on to showError
         * unchanged.
         */
        public void onError(String error) {
            if ("UNAUTHENTICATED".equals(error)) {
                SessionManager.refreshToken(this);
            } else {
                showError(error);
            }
        }

        /**
         * An empty refresh result means the token was renewed, so the original request is sent
         * again.
         */
        @Override
        public void onEmpty() {
            retry();
        }

        /**
         * A refresh that fails with UNAUTHENTICATED ends the session; any other refresh error is
         * shown as if the request itself had failed with it.
         */
        @Override
        public void onText(String text) {
            if ("UNAUTHENTICATED".equals(text)) {
                SessionManager.logOut();
            } else {
                showError(text);
            }
        }

        /**
         * Each subclass resends through the SurveyLoader method that first sent its request, which
         * builds a fresh listener for the new request.
         */
        abstract void retry();

        abstract void showError(String error);
    }

    public static class InventoryListener extends Listener implements MarketplaceManager.InventoryCallback {
        InventoryListener(SurveyLoader parent) {
            super(parent);
        }

        @Override
        void retry() {
            parent.refreshSurveys();
        }

        @Override
        void showError(String error) {
            // Inventory failures are shown as a warning, unlike the other three requests.
            parent.presenter.showWarning(error);
        }
    }

    public static class AnswerListener extends Listener implements MarketplaceManager.AnswerSurveyCallback {
        public final String provider;
        public final int panelId;
        public final String url;
        public final SponsoredSurvey sponsoredSurvey;
        /**
         * These fields hold every argument of answerSponsoredSurvey, so retry can resend the same
         * answer unchanged.
         */
        public final boolean poolSurvey;

        AnswerListener(SurveyLoader parent, String provider, int panelId, String url, SponsoredSurvey sponsoredSurvey, boolean poolSurvey) {
            super(parent);
            this.provider = provider;
            this.panelId = panelId;
            this.url = url;
            this.sponsoredSurvey = sponsoredSurvey;
            this.poolSurvey = poolSurvey;
        }

        @Override
        void retry() {
            parent.launchSurvey(provider, panelId, url, sponsoredSurvey, poolSurvey);
        }

        @Override
        void showError(String error) {
            parent.presenter.showMessage(error);
        }
    }

    public static class OptMarketplaceListener extends Listener implements MarketplaceManager.OptMarketplaceCallback {
        OptMarketplaceListener(SurveyLoader parent) {
            super(parent);
        }

        @Override
        void retry() {
            // dismissSurveys is the loader method that sends optMarketplace, so this repeats the
            // opt-in.
            parent.dismissSurveys();
        }

        @Override
        void showError(String error) {
            parent.presenter.showFailure(error);
        }
    }

    public static class FeedbackListener extends Listener implements MarketplaceManager.FeedbackCallback {
        public final String feedbackOption;
        public final String url;
        public final String feedbackOtherText;
        public final String mid;
        public final int panelId;

        /**
         * Stores the feedback arguments in the order openSurvey takes them, so retry passes them
         * back identically.
         */
        FeedbackListener(SurveyLoader parent, String feedbackOption, String url, String feedbackOtherText, String mid, int panelId) {
            super(parent);
            this.feedbackOption = feedbackOption;
            this.url = url;
            this.feedbackOtherText = feedbackOtherText;
            this.mid = mid;
            this.panelId = panelId;
        }

        @Override
        void retry() {
            parent.openSurvey(feedbackOption, url, feedbackOtherText, mid, panelId);
        }

        @Override
        void showError(String error) {
            parent.presenter.showError(error);
        }
    }
}
