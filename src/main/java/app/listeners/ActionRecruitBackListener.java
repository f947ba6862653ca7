/*
 * Throttled click handler that passes a click on the recruit screen's back control to the
 * activity's own back-press handling.
 */
package app.listeners;

import android.view.View;

import com.cyrenix.consumer.ActionRecruitActivity;

import app.util.ThrottledClickListener;

public class ActionRecruitBackListener extends ThrottledClickListener {

    public final ActionRecruitActivity activity;

    public ActionRecruitBackListener(ActionRecruitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View v) {
        activity.onBackPressed();
    }
}
