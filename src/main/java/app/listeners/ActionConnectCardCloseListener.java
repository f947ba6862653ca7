/*
 * Dismisses ActionConnectCardActivity's passwordDialog when the bound view is clicked, overriding
 * onSingleClick from ThrottledClickListener.
 */
package app.listeners;

import android.view.View;

import com.cyrenix.consumer.ActionConnectCardActivity;

import app.util.ThrottledClickListener;

public class ActionConnectCardCloseListener extends ThrottledClickListener {

    public final ActionConnectCardActivity activity;

    public ActionConnectCardCloseListener(ActionConnectCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View v) {
        // The dialog field is read at click time, so passwordDialog must be set before the first
        // click.
        activity.passwordDialog.dismiss();
    }
}
