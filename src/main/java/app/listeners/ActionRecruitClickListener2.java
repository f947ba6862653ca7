/*
 * Handles a throttled tap on the recruit screen in two steps. It first resets the referral code
 * edit state through the static helper, then toggles the edit view.
 */
package app.listeners;

import android.view.View;

import app.util.ThrottledClickListener;

import com.cyrenix.consumer.ActionRecruitActivity;

public class ActionRecruitClickListener2 extends ThrottledClickListener {

    private final ActionRecruitActivity activity;

    public ActionRecruitClickListener2(ActionRecruitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View view) {
        ActionRecruitActivity.resetReferralEditFromActivity(activity);
        activity.toggleReferralCodeEdit2();
    }
}
