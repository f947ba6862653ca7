/*
 * Handles a click on the intro pager's close control. It first logs the page the user was on, read
 * from the activity's currentPosition, and then closes the intro.
 */
package app.listeners;

import android.view.View;

import app.util.Logger;
import app.util.ThrottledClickListener;

import com.cyrenix.consumer.DABIntroActivity;

public class DabIntroCloseClickListener extends ThrottledClickListener {
    public final DABIntroActivity activity;

    public DabIntroCloseClickListener(DABIntroActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View view) {
        this.activity.logger.log(Logger.LogLevel.I, "closeImageView.onSingleClick() " + this.activity.currentPosition);
        this.activity.closeIntro();
    }
}
