/*
 * Abandons the account management screen: a tap logs, sets RESULT_CANCELED and finishes, so the
 * starting activity can tell that the user backed out.
 */
package app.listeners;

import android.app.Activity;
import android.view.View;

import app.util.Logger;
import app.util.ThrottledClickListener;
import com.cyrenix.consumer.ManageAccountsActivity;

/**
 * Manage Accounts Cancel ClickListener
 *
 */

public class ManageAccountsCancelClickListener extends ThrottledClickListener {

    public final ManageAccountsActivity activity;

    public ManageAccountsCancelClickListener(ManageAccountsActivity activity) {
        this.activity = activity;
    }

    /**
     * Single Click 2
     *
     * @param v
     */
    @Override
    public void onSingleClick(View v) {
        activity.logger.log(Logger.LogLevel.I, "buttonCancel.onSingleClick()");
        // The result has to be set before finish for the caller to receive it.
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }

}
