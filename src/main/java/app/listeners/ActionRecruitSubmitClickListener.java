/*
 * Copies the activity's referral code when the bound view is clicked, through the static
 * ActionRecruitActivity.copyReferralCode.
 */
package app.listeners;

import android.view.View;

import com.cyrenix.consumer.ActionRecruitActivity;

import app.util.ThrottledClickListener;

public class ActionRecruitSubmitClickListener extends ThrottledClickListener {

    public final ActionRecruitActivity activity;

    public ActionRecruitSubmitClickListener(ActionRecruitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View v) {
        // Passes referralCode, while ActionRecruitSecondaryClickListener passes referralLink to
        // the same helper.
        ActionRecruitActivity.copyReferralCode(activity, activity.referralCode);
    }
}
