/*
 * Forwards any click on the view it is bound to on the big season intro screen to the activity's
 * launchSeasonProgressActivity.
 */
package app.listeners;

import android.view.View;

import app.util.ThrottledClickListener;
import com.cyrenix.consumer.BigSeasonIntroActivity;

public class BigSeasonIntroClickListener extends ThrottledClickListener {
    public final BigSeasonIntroActivity activity;

    public BigSeasonIntroClickListener(BigSeasonIntroActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View view) {
        this.activity.launchSeasonProgressActivity();
    }
}
