/*
 * Logs the tap on the team image and finishes the team activity, closing that screen.
 */
package app.listeners;

import android.view.View;

import app.util.Logger;
import app.util.ThrottledClickListener;
import com.cyrenix.consumer.TeamActivity;

public class TeamImageClickListener2 extends ThrottledClickListener {

    private final TeamActivity activity;

    public TeamImageClickListener2(TeamActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View v) {
        activity.logger.log(Logger.LogLevel.I, "teamImage.onSingleClick()");
        activity.finish();
    }
}
