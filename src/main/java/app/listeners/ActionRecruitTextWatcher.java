/*
 * Enables the activity's emailContactsButton only while the watched text holds at least one
 * non-blank character, checked again on every change.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import com.cyrenix.consumer.ActionRecruitActivity;

public class ActionRecruitTextWatcher implements TextWatcher {

    public final ActionRecruitActivity activity;

    public ActionRecruitTextWatcher(final ActionRecruitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Three spaces have length 3 but trim to empty, so they disable the button, while " a"
        // enables it.
        final boolean shouldEnable = s.length() > 0 && !s.toString().trim().isEmpty();
        activity.emailContactsButton.setEnabled(shouldEnable);

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
