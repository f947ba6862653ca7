/*
 * Routes a click on the back control to the activity's onBackPressed, so it behaves like the
 * system back key; the clicked view is ignored.
 */
package app.listeners;

import android.view.View;

import app.util.ThrottledClickListener;
import com.cyrenix.consumer.ManageAccountsActivity;

public class ManageAccountsBackClickListener extends ThrottledClickListener {

    public final ManageAccountsActivity activity;

    public ManageAccountsBackClickListener(ManageAccountsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(final View v) {
        activity.onBackPressed();
    }
}
