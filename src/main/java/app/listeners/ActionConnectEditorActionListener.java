/*
 * Key handler for the password field on the rewards connect screen: it logs every editor action
 * through the activity's presenter, and only the Done action submits the password through
 * enterPassword.
 */
package app.listeners;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import app.util.Logger;
import com.cyrenix.consumer.ActionConnectRewardsActivity;

public class ActionConnectEditorActionListener implements TextView.OnEditorActionListener {
    public final ActionConnectRewardsActivity activity;

    public ActionConnectEditorActionListener(ActionConnectRewardsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        ActionConnectRewardsActivity.getPresenter(activity).log(Logger.LogLevel.I, "passwordEdit.onEditorAction() actionId: "+actionId+" event: "+event);
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            ActionConnectRewardsActivity.enterPassword(activity);
        }
        // Returning false leaves the action unconsumed, so the editor's default handling for Done,
        // such as hiding the soft keyboard, still runs.
        return false;
    }
}
