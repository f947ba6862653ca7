/*
 * Screen callbacks for claim results; ClaimPresenter implements this interface too and forwards
 * each call to the real view when one is attached.
 */
package app.claim;

import java.util.ArrayList;

import app.survey.model.KeyValue;

@SuppressWarnings({"WeakerAccess"})
public interface ClaimView {
    void showList(ArrayList<KeyValue> actives);
    void showReward();
    void showError(String message);
    void showFailure(String message);
    void showMessage(String message);
    void showEmpty();
    void showWarning(String message);
    void showPair(String name, String description);

    void onRecruitSuccess();
}
