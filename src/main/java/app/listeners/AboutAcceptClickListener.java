/*
 * Handles the accept button of the about screen's terms dialog: a click logs the event and
 * dismisses the activity's termsDialog, leaving the activity itself open.
 */
package app.listeners;

import android.view.View;

import app.util.Logger;
import app.util.ThrottledClickListener;
import com.cyrenix.consumer.AboutActivity;

public class AboutAcceptClickListener extends ThrottledClickListener {
    public final AboutActivity activity;

    public AboutAcceptClickListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View view) {
        this.activity.logger.log(Logger.LogLevel.I, "acceptButton.onSingleClick()");
        this.activity.termsDialog.dismiss();
    }
}
