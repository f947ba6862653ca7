/*
 * Screen callbacks for survey work. showWarning serves action loading, showFailure serves
 * starting, showSurveyError serves completion, and showError serves progress saving.
 */
package app.survey;

import com.cyrenix.network.models.Action;
import com.cyrenix.network.models.SurveyProgressData;
import com.cyrenix.network.models.actionssubmit.RewardData;

@SuppressWarnings("WeakerAccess")
public interface SurveyView {
    void showError(String message);
    void showAction(Action action);
    void showWarning(String message);
    void showReward(RewardData result);
    void showFailure(String message);
    void setLoading(boolean pasted);
    void showSurveyError(String message);

    void showProgress(SurveyProgressData progress);
}
