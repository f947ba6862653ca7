/*
 * Handles the editor action of the survey's free-text field. On the Done action, when the field is
 * non-empty and the fragment has a listener, it passes the adapter's selected value and the
 * trimmed text to onSubmitButtonPressed.
 */
package app.ui.screens;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

public class OtherEditActionListener implements TextView.OnEditorActionListener {
    public final SurveyFeedbackFragment owner;

    public OtherEditActionListener(SurveyFeedbackFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        owner.logger.info("otherEdit.onEditorAction() v: " + v.getText() + " actionId: " + actionId + " event: " + event);
        boolean handled = false;
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            // Length is checked before trimming, so input of only spaces, e.g. "  " (length 2),
            // still submits an empty string as the value.
            if (owner.otherEditText.length() > 0 && owner.listener != null) {
                String key = owner.adapter.getSelectedValue();
                String value = owner.otherEditText.getText().toString().trim();
                owner.listener.onSubmitButtonPressed(key, value);
            }
        }
        // Always false, so the action is not reported as consumed and the TextView's own handling
        // of it still runs.
        return handled;
    }
}
