/*
 * Routes a click on the check-in screen's back control to the activity's onBackPressed, so it acts
 * the same as the system back key and any back handling the activity defines also applies here.
 */
package app.listeners;

import android.view.View;

import app.util.ThrottledClickListener;
import com.cyrenix.consumer.ActionCheckInActivity;

/**
 * Click listener for the back buttonAction on the check in.
 */
public class ActionCheckInBackClickListener extends ThrottledClickListener {

    public final ActionCheckInActivity activity;

    public ActionCheckInBackClickListener(final ActionCheckInActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onSingleClick(final View view) {
        this.activity.onBackPressed();
    }
}
