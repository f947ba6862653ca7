package app.survey.sponsored;

import app.location.MarketplaceManager;
import com.cyrenix.network.models.SponsoredSurvey;

/**
 * Worker behind SurveyPresenter.delegate: sends the sponsored-survey requests through
 * MarketplaceManager. openSurvey sends survey feedback, launchSurvey answers a survey,
 * refreshSurveys loads the inventory and dismissSurveys opts in to the marketplace. Results reach
 * the view through the presenter (see SponsoredSurveyListeners).
 */
public class SurveyLoader implements SurveyListener {
    public final SurveyPresenter presenter;

    public SurveyLoader(SurveyPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void openSurvey(String feedbackOption, String url, String feedbackOtherText, String mid, int panelId) {
        MarketplaceManager.submitSurveyFeedback(feedbackOption, url, feedbackOtherText, mid, panelId,
                new SponsoredSurveyListeners.FeedbackListener(this, feedbackOption, url, feedbackOtherText, mid, panelId));
    }

    @Override
    public void launchSurvey(String provider, int panelId, String url, SponsoredSurvey sponsoredSurvey, boolean poolSurvey) {
        MarketplaceManager.answerSponsoredSurvey(provider, panelId, url, sponsoredSurvey, poolSurvey,
                new SponsoredSurveyListeners.AnswerListener(this, provider, panelId, url, sponsoredSurvey, poolSurvey));
    }

    @Override
    public void refreshSurveys() {
        MarketplaceManager.getSurveysInventory(new SponsoredSurveyListeners.InventoryListener(this));
    }

    @Override
    public void dismissSurveys() {
        MarketplaceManager.optMarketplace(new SponsoredSurveyListeners.OptMarketplaceListener(this));
    }
}
