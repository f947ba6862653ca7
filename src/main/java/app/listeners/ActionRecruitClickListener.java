/*
 * Forwards a click to the static ActionRecruitActivity.sendEmailInvites call, passing the activity
 * given at construction. The listener adds no checks or state of its own.
 */
package app.listeners;

import android.view.View;

import app.util.ThrottledClickListener;
import com.cyrenix.consumer.ActionRecruitActivity;

public class ActionRecruitClickListener extends ThrottledClickListener {

    public final ActionRecruitActivity activity;

    public ActionRecruitClickListener(ActionRecruitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View v) {
        ActionRecruitActivity.sendEmailInvites(activity);
    }
}
