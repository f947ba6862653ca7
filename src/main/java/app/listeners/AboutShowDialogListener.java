/*
 * Single-click handler on the About screen that starts the login flow through the activity's
 * request canceller and controller.
 */
package app.listeners;

import android.view.View;

import com.cyrenix.consumer.AboutActivity;

import app.util.ThrottledClickListener;

public class AboutShowDialogListener extends ThrottledClickListener {
    public final AboutActivity activity;

    public AboutShowDialogListener(final AboutActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View v) {
        // Skipped while the terms dialog is showing, so login cannot start behind it.
        if (activity.termsDialog == null || !activity.termsDialog.isShowing()) {
            activity.getRequestCanceller().controller.startLogin();
        }
    }
}
