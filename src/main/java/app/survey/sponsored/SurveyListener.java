/*
 * Survey actions a presenter hands to its worker: opening a provider's survey, launching one from
 * a reward token and survey, and refreshing or dismissing the list.
 */
package app.survey.sponsored;

import com.cyrenix.network.models.SponsoredSurvey;

public interface SurveyListener {

    void openSurvey(String providerName, String surveyName, String surveyUrl, String surveyType, int providerIndex);

    void launchSurvey(String rewardToken, int cpi, String surveyUrl, SponsoredSurvey sponsoredSurvey, boolean isFromGrub);

    void refreshSurveys();

    void dismissSurveys();
}
