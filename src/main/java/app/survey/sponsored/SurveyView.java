package app.survey.sponsored;

import com.cyrenix.network.models.SponsoredSurveyRewardData;
import com.cyrenix.network.models.SponsoredSurveysInventory;

/**
 * Display calls; SurveyPresenter implements them too and passes each on only when hasView() is
 * true.
 */
public interface SurveyView {

    void showError(String errorMessage);

    void showLoading();

    void showMessage(String msgText);

    void hideLoading();

    void showInventory(SponsoredSurveysInventory sponsoredSurveysInventory);

    void showReward(SponsoredSurveyRewardData rewardData);

    void showWarning(String warningText);

    void showFailure(String msgText);
}
