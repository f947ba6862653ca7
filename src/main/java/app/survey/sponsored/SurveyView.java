/*
 * Screen callbacks for sponsored surveys: error, message, warning and failure texts, the
 * onSurveyFeedback and onOptMarketplace events, the survey inventory and a survey reward.
 */
package app.survey.sponsored;

import com.cyrenix.network.models.SponsoredSurveyRewardData;
import com.cyrenix.network.models.SponsoredSurveysInventory;

public interface SurveyView {

    void showError(String errorMessage);

    void onSurveyFeedback();

    void showMessage(String msgText);

    void onOptMarketplace();

    void showInventory(SponsoredSurveysInventory sponsoredSurveysInventory);

    void showReward(SponsoredSurveyRewardData rewardData);

    void showWarning(String warningText);

    void showFailure(String msgText);
}
