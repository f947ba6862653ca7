/*
 * Routes the sales screen's back button to the activity's onBackPressed, like the system back
 * action.
 */
package app.listeners;

import android.view.View;

import app.util.ThrottledClickListener;
import com.cyrenix.consumer.SalesActivity;

public class SalesBackClickListener extends ThrottledClickListener {

    private final SalesActivity activity;

    public SalesBackClickListener(SalesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View v) {
        activity.onBackPressed();
    }
}
