/*
 * Keeps the survey feedback submit button enabled only while the watched text is non-empty;
 * deleting the last character gives length 0 and disables it, while whitespace still counts as
 * text.
 */
package app.ui.screens;

import android.text.Editable;
import android.text.TextWatcher;

public class EnableOnTextWatcher2 implements TextWatcher {

    public final SurveyFeedbackFragment owner;

    public EnableOnTextWatcher2(SurveyFeedbackFragment owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        owner.submitButton.setEnabled(s.length() > 0);
    }

    @Override
    public void afterTextChanged(Editable s) {}
}
