/*
 * Declares home screen actions for a presenter: refresh, logout, navigation, tab selection, survey
 * submission, season loading and loading-indicator toggling.
 */
package app.dashboard.presenter;

import app.survey.model.SurveyAnswer;

public interface HomeLoader {


    void refresh();

    void logout();

    void openSettings();

    void goBack();

    void onBack();

    void selectTab(String category, int position);

    void submitSurvey(String eventID, SurveyAnswer answer);



    void loadSeason();



    void hideLoading();

    void showLoading();



}
