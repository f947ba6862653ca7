package app.survey.question;

import android.os.Bundle;

/**
 * Hooks a survey screen implements for refresh, state saving and restoring, messages and
 * navigation.
 */
public interface SurveyViewCallbacks {
    void onRefresh();

    void onReload();

    void onPrepare(Bundle bundle);

    void onSaveArgs(Bundle bundle);

    void onStart2();

    void onStop2();

    void saveState(Bundle state);

    void restoreState(Bundle savedInstanceState);

    void onRestore(Bundle savedInstanceState);

    void showMessage(String messageText);

    void onNavigate(String projectName, String presentationName, String currentBlock);

    void onBack();
}
