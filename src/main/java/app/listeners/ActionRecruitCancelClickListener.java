/*
 * Closes the activity's contacts dialog when its cancel button is tapped, without passing any
 * selected contacts on.
 */
package app.listeners;

import android.view.View;

import app.util.ThrottledClickListener;
import com.cyrenix.consumer.ActionRecruitActivity;

public class ActionRecruitCancelClickListener extends ThrottledClickListener {

    private final ActionRecruitActivity activity;

    public ActionRecruitCancelClickListener(ActionRecruitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View v) {
        activity.contactsDialog.dismiss();
    }
}
