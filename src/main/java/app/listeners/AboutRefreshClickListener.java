/*
 * Starts a refresh through the request canceller's controller when a click arrives, but skips it
 * while the activity's privacy dialog is on screen.
 */
package app.listeners;

import android.view.View;

import app.util.ThrottledClickListener;
import com.cyrenix.consumer.AboutActivity;

public class AboutRefreshClickListener extends ThrottledClickListener {

    public final AboutActivity activity;

    public AboutRefreshClickListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View v) {
        // A null dialog counts as not showing, so the refresh also runs before any privacy dialog
        // has been created.
        if(activity.privacyDialog == null || !activity.privacyDialog.isShowing()) {
            activity.getRequestCanceller().controller.startRefresh();
        }
    }
}
