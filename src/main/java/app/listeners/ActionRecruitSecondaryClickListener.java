/*
 * Copies the activity's referral link when the bound view is clicked, through the static
 * ActionRecruitActivity.copyReferralCode.
 */
package app.listeners;

import android.view.View;

import com.cyrenix.consumer.ActionRecruitActivity;

import app.util.ThrottledClickListener;

public class ActionRecruitSecondaryClickListener extends ThrottledClickListener {

    public final ActionRecruitActivity activity;

    public ActionRecruitSecondaryClickListener(ActionRecruitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View v) {
        // referralLink is read when the click arrives, not at construction, so later updates to
        // the field are used.
        ActionRecruitActivity.copyReferralCode(activity, activity.referralLink);
    }
}
