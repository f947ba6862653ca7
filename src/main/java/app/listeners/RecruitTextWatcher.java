/*
 * Re-checks the set-code button every time the referral input changes, then resets the activity's
 * referral edit state.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import app.util.Logger;

import com.cyrenix.consumer.ActionRecruitActivity;
import com.cyrenix.utils.BTUtils;

public class RecruitTextWatcher implements TextWatcher {
    public final ActionRecruitActivity activity;

    public RecruitTextWatcher(ActionRecruitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        ActionRecruitActivity.getLoggerForSetCode(this.activity).log(Logger.LogLevel.D, "onTextChanged() s: " + s + " count: " + count);
        // The button is enabled only when a referral code already exists and the new text differs
        // from it and is 4 to 12 characters long. Example: with the code "ABCD", typing "ABCDE"
        // enables it, while "ABCD" or "ABC" does not.
        this.activity.setCodeButton.setEnabled(BTUtils.isNotBlank(this.activity.referralCode) && s != null && !this.activity.referralCode.equals(s.toString()) && s.length() >= 4 && s.length() <= 12);
        // 0 is View.VISIBLE. The button is shown only while the input itself is visible, and it is
        // never hidden here.
        if (this.activity.referralCodeInput.getVisibility() == 0) {
            this.activity.setCodeButton.setVisibility(0);
        }
        this.activity.resetReferralEdit();
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
