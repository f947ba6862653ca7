/*
 * On each single click, passes the recruit activity to its static setReferralCodeFromInput helper,
 * which reads from the referral code input.
 */
package app.listeners;

import android.view.View;

import app.util.ThrottledClickListener;

import com.cyrenix.consumer.ActionRecruitActivity;

public class RecruitClickListener extends ThrottledClickListener {
    public final ActionRecruitActivity activity;

    public RecruitClickListener(ActionRecruitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View view) {
        ActionRecruitActivity.setReferralCodeFromInput(this.activity);
    }
}
