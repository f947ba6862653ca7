/*
 * Routes a click on the support screen's back control to the activity's onBackPressed, so it acts
 * the same as the system back key.
 */
package app.listeners;

import android.view.View;

import app.util.ThrottledClickListener;
import com.cyrenix.consumer.SupportActivity;

/**
 * Click listener for the back buttonAction on the support activity.
 */
public class SupportBackClickListener extends ThrottledClickListener {

    public final SupportActivity activity;

    public SupportBackClickListener(final SupportActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onSingleClick(final View view) {
        this.activity.onBackPressed();
    }
}
