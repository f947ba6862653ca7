/*
 * Focus handler for the referral code input. Gaining focus shows the set-code button and hides any
 * earlier result. Losing focus ends edit mode if it is on, and hides the button when the typed
 * code matches the stored one.
 */
package app.listeners;

import android.view.View;

import app.util.Logger;
import com.cyrenix.consumer.ActionRecruitActivity;

public class ActionRecruitFocusListener implements View.OnFocusChangeListener {
    public final ActionRecruitActivity activity;

    public ActionRecruitFocusListener(ActionRecruitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        ActionRecruitActivity.getLogger(activity).log(Logger.LogLevel.D, "onFocusChange() " + hasFocus);
        // An input with no text is read as the empty string, so the comparison below never sees
        // null.
        String newCode = "";
        if (activity.referralCodeInput.getText() != null) {
            newCode = activity.referralCodeInput.getText().toString();
        }
        if (hasFocus) {
            // Gaining focus clears the last result image and text, so an old verdict is not shown
            // next to a code the user is about to change.
            activity.setCodeButton.setVisibility(View.VISIBLE);
            activity.codeResultImage.setVisibility(View.GONE);
            activity.codeResultText.setVisibility(View.GONE);
        } else {
            // The activity resets and then toggles the edit state, in that order, before the code
            // is compared.
            if (activity.isReferralCodeEditing()) {
                activity.resetReferralEdit();
                activity.toggleReferralCodeEdit2();
            }
            // Nothing to submit when the code was not changed
            if (activity.referralCode != null && activity.referralCode.equals(newCode)) {
                // For example, with a stored code "AB12", typing "AB12" hides the button, while
                // "AB13" leaves it visible; a null stored code never hides it.
                activity.setCodeButton.setVisibility(View.GONE);
            }
        }
    }
}
