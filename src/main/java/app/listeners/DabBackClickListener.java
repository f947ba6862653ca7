/*
 * Routes a click to DABActivity.onBackPressed, so the on-screen back control behaves like the
 * system back action.
 */
package app.listeners;

import android.view.View;

import app.util.ThrottledClickListener;
import com.cyrenix.consumer.DABActivity;

public class DabBackClickListener extends ThrottledClickListener {

    public final DABActivity activity;

    public DabBackClickListener(DABActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View v) {
        activity.onBackPressed();
    }
}
