/*
 * Presenter for sponsored surveys that creates a SurveyLoader around itself as its delegate. The
 * four SurveyListener actions (open, launch, refresh, dismiss) pass straight to that delegate. The
 * eight SurveyView methods relay errors, messages, feedback and marketplace events, inventory,
 * rewards, warnings and failures to the attached view only when hasView() returns true.
 */
package app.survey.sponsored;

import app.presenter.core.BasePresenter;
import com.cyrenix.network.models.SponsoredSurvey;
import com.cyrenix.network.models.SponsoredSurveyRewardData;
import com.cyrenix.network.models.SponsoredSurveysInventory;

public class SurveyPresenter extends BasePresenter<SurveyView> implements SurveyListener, SurveyView {

    /**
     * Typed as SurveyListener, so only the four survey actions are reachable through it; the
     * loader receives this presenter in its constructor.
     */
    public SurveyListener delegate;

    public SurveyPresenter(SurveyView view) {
        this.view = view;
        delegate = new SurveyLoader(this);
    }

    @Override
    public void showError(String errorMessage) {
        if (hasView()) {
            view.showError(errorMessage);
        }
    }

    @Override
    public void openSurvey(String providerName, String surveyName, String surveyUrl, String surveyType, int providerIndex) {
        delegate.openSurvey(providerName, surveyName, surveyUrl, surveyType, providerIndex);
    }

    @Override
    public void showMessage(String msgText) {
        if (hasView()) {
            view.showMessage(msgText);
        }
    }

    @Override
    public void onSurveyFeedback() {
        if (hasView()) {
            view.onSurveyFeedback();
        }
    }

    @Override
    public void onOptMarketplace() {
        if (hasView()) {
            view.onOptMarketplace();
        }
    }

    @Override
    public void showInventory(SponsoredSurveysInventory sponsoredSurveysInventory) {
        if (hasView()) {
            view.showInventory(sponsoredSurveysInventory);
        }
    }

    @Override
    public void launchSurvey(String rewardToken, int cpi, String surveyUrl, SponsoredSurvey sponsoredSurvey, boolean isFromGrub) {
        delegate.launchSurvey(rewardToken, cpi, surveyUrl, sponsoredSurvey, isFromGrub);
    }

    @Override
    public void showReward(SponsoredSurveyRewardData rewardData) {
        if (hasView()) {
            view.showReward(rewardData);
        }
    }

    @Override
    public void refreshSurveys() {
        delegate.refreshSurveys();
    }

    @Override
    public void dismissSurveys() {
        delegate.dismissSurveys();
    }

    @Override
    public void showWarning(String warningText) {
        if (hasView()) {
            view.showWarning(warningText);
        }
    }

    @Override
    public void showFailure(String msgText) {
        if (hasView()) {
            view.showFailure(msgText);
        }
    }
}
