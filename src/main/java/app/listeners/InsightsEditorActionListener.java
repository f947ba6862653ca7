package app.listeners;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import app.util.Logger;
import com.cyrenix.consumer.InsightsEditItemActivity;

/**
 * Done on the keyboard saves the edited text, as the save button does, while saving is allowed.
 */
public class InsightsEditorActionListener implements TextView.OnEditorActionListener {
    public final InsightsEditItemActivity activity;

    public InsightsEditorActionListener(InsightsEditItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        activity.logger.log(Logger.LogLevel.I, "dataDescription.onEditorAction() actionId: " + actionId);
        if (actionId == EditorInfo.IME_ACTION_DONE && activity.saveButton.isEnabled()) {
            activity.saveButton.performClick();
        }
        // Not consumed, so the editor's default handling (closing the keyboard) still runs.
        return false;
    }
}
