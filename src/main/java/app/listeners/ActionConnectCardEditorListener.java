/*
 * Editor action handler for the bank password field. It logs every IME action through the
 * activity's presenter and submits the password only when the keyboard reports Done.
 */
package app.listeners;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.cyrenix.consumer.ActionConnectCardActivity;

import app.util.Logger.LogLevel;

public class ActionConnectCardEditorListener implements TextView.OnEditorActionListener {

    public final ActionConnectCardActivity activity;

    public ActionConnectCardEditorListener(ActionConnectCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        ActionConnectCardActivity.getPresenter(activity).log(LogLevel.I,
                "passwordEdit.onEditorAction() actionId: " + actionId + " event: " + event);
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            ActionConnectCardActivity.enterPassword(activity);
        }
        // Returning false leaves the action unconsumed, so the default editor handling still runs
        // after the password is entered.
        return false;
    }
}
