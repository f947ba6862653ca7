/*
 * Links the survey view with SurveyFetcher. The four SurveyActions calls go straight to the
 * fetcher. Each SurveyView call reaches the view only while hasView() is true, so results from
 * listeners are dropped when no view is attached.
 */
package app.survey;

import com.cyrenix.network.models.Action;
import com.cyrenix.network.models.Survey;
import com.cyrenix.network.models.SurveyProgressData;
import com.cyrenix.network.models.actionssubmit.RewardData;

import app.presenter.core.BasePresenter;

public class SurveyPresenter extends BasePresenter<SurveyView>
        implements SurveyActions, SurveyView {
    /**
     * Set in the constructor to a SurveyFetcher that holds this presenter; the listeners reach the
     * view through that fetcher's presenter field.
     */
    public SurveyActions fetcher;

    public SurveyPresenter(SurveyView view) {
        this.view = view;
        fetcher = new SurveyFetcher(this);
    }

    @Override
    public void showError(String message) {
        if (hasView())
            view.showError(message);
    }

    @Override
    public void showAction(Action action) {
        if (hasView())
            view.showAction(action);
    }

    @Override
    public void showWarning(String message) {
        if (hasView())
            view.showWarning(message);
    }

    @Override
    public void submitSurvey(String surveyId, Survey survey) {
        fetcher.submitSurvey(surveyId, survey);
    }

    @Override
    public void showReward(RewardData result) {
        if (hasView())
            view.showReward(result);
    }

    @Override
    public void showFailure(String message) {
        if (hasView())
            view.showFailure(message);
    }

    @Override
    public void setLoading(boolean pasted) {
        // StartListener calls this with the loading flag from the skip reply.
        if (hasView())
            view.setLoading(pasted);
    }

    @Override
    public void showSurveyError(String message) {
        // CompleteListener and CompleteRetryCallback use this for completion errors, separate from
        // the showError path that save failures take.
        if (hasView())
            view.showSurveyError(message);
    }

    @Override
    public void startSurvey(String surveyId) {
        fetcher.startSurvey(surveyId);
    }

    @Override
    public void loadSurvey(String surveyId) {
        fetcher.loadSurvey(surveyId);
    }

    @Override
    public void completeSurvey(String surveyId, Survey survey) {
        fetcher.completeSurvey(surveyId, survey);
    }

    @Override
    public void showProgress(SurveyProgressData progress) {
        // Receives the saved progress that SurveyRequest gets back after submitSurvey.
        if (hasView())
            view.showProgress(progress);
    }
}
