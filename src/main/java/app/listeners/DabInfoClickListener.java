/*
 * On a click, logs the dailybonus_info event first and then calls launchIntro2 on the DABActivity
 * with true. The event is recorded even if the intro fails to launch.
 */
package app.listeners;

import android.view.View;

import app.location.EventsManager;
import app.util.ThrottledClickListener;
import com.cyrenix.consumer.DABActivity;

public class DabInfoClickListener extends ThrottledClickListener {

    public final DABActivity activity;

    public DabInfoClickListener(DABActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View v) {
        EventsManager.logEvent("dailybonus_info");
        activity.launchIntro2(true);
    }
}
