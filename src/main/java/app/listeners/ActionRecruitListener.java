/*
 * Throttled click handler that asks the recruit activity, through its static helper, to share the
 * referral link on each single click.
 */
package app.listeners;

import android.view.View;

import com.cyrenix.consumer.ActionRecruitActivity;

import app.util.ThrottledClickListener;

public class ActionRecruitListener extends ThrottledClickListener {

    public final ActionRecruitActivity activity;

    public ActionRecruitListener(ActionRecruitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View v) {
        ActionRecruitActivity.shareReferralLink(activity);
    }
}
