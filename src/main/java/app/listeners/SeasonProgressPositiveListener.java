/*
 * Throttled click handler for the season progress prompt's positive button. A single click only
 * writes an info log line and changes nothing else.
 */
package app.listeners;

import android.view.View;

import com.cyrenix.consumer.SeasonProgressActivity;

import app.util.Logger.LogLevel;
import app.util.ThrottledClickListener;

public class SeasonProgressPositiveListener extends ThrottledClickListener {

    public final SeasonProgressActivity activity;

    public SeasonProgressPositiveListener(SeasonProgressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View v) {
        activity.logger
                .log(LogLevel.I, "PositiveButton.onSingleClick()");
    }
}
