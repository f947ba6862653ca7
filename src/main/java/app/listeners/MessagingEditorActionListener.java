/*
 * Sends the text typed on the messaging screen when the keyboard's send action is used.
 */
package app.listeners;

import android.view.KeyEvent;
import android.widget.TextView;

import app.util.Logger;
import com.cyrenix.consumer.MessagingActivity;

public class MessagingEditorActionListener implements TextView.OnEditorActionListener {

    private final MessagingActivity activity;

    public MessagingEditorActionListener(MessagingActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        activity.logger.log(Logger.LogLevel.I, "messageEdit.onEditorAction() actionId: " + actionId + " event: " + event);
        // 4 is EditorInfo.IME_ACTION_SEND; any other action id is only logged.
        if (actionId == 4) {
            MessagingActivity.sendMessage2(activity);
        }
        // Returning false leaves the action unconsumed, so the text view still applies its default
        // handling.
        return false;
    }
}
