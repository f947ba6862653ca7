/*
 * Opens SeasonProgressActivity on its my_earnings section when the team dashboard's bucket layout
 * is clicked, logging the click and the launch first.
 */
package app.listeners;

import static app.util.Logger.LogLevel.D;
import static app.util.Logger.LogLevel.I;

import android.content.Intent;
import android.view.View;

import app.util.ThrottledClickListener;
import com.cyrenix.consumer.SeasonProgressActivity;
import com.cyrenix.consumer.TeamDashboardActivity;

/**
 * Click listener on the bucketLayout that opens the earnings section of the season progress activity.
 */
public class TeamWinningsClickListener extends ThrottledClickListener {

    public final TeamDashboardActivity activity;

    public TeamWinningsClickListener(final TeamDashboardActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onSingleClick(final View view) {
        this.activity.logger.log(D, "bucketLayout.onSingleClick()");

        this.activity.logger.log(I, "launchWinnings()");

        Intent intent = new Intent(activity, SeasonProgressActivity.class);
        // The section is passed as the EXTRA_SECTION string extra. The dashboard is not finished,
        // so it stays on the back stack beneath the progress screen.
        intent.putExtra("EXTRA_SECTION", "my_earnings");
        this.activity.startActivity(intent);
    }
}
