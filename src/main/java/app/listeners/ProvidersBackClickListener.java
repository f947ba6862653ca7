/*
 * Sends a click on the providers screen's back control to the activity's onBackPressed, matching
 * the system back key; the view is ignored.
 */
package app.listeners;

import android.view.View;

import app.util.ThrottledClickListener;
import com.cyrenix.consumer.ProvidersActivity;

public class ProvidersBackClickListener extends ThrottledClickListener {

    public final ProvidersActivity activity;

    public ProvidersBackClickListener(ProvidersActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(final View v) {
        activity.onBackPressed();
    }
}
