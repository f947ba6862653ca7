/*
 * Throttled click handler that shows the stream conditions prompt. The texts passed to the
 * constructor go into a DefaultRecordAdapter config along with a fixed image, and the prompt's
 * positive button leads to phone confirmation.
 */
package app.listeners;

import android.view.View;

import com.cyrenix.consumer.R;
import com.cyrenix.consumer.StreamActivity;

import app.adapters.ConfigurableDialog;
import app.adapters.DefaultRecordAdapter;
import app.util.Logger.LogLevel;
import app.util.ThrottledClickListener;

public class StreamConditionsListener extends ThrottledClickListener {

    public final StreamActivity activity;
    /**
     * The title, message, detail and button texts are stored as given and reused for every prompt
     * this listener shows.
     */
    public final String titleText;
    public final String messageText;
    public final String detailText;
    public final String buttonText;

    public StreamConditionsListener(StreamActivity activity, String title,
            String message, String detail, String button) {
        this.activity = activity;
        this.titleText = title;
        this.messageText = message;
        this.detailText = detail;
        this.buttonText = button;
    }

    @Override
    public void onSingleClick(View v) {
        // A new config and a new dialog are built on each click, so nothing carries over from one
        // prompt to the next.
        DefaultRecordAdapter config = new DefaultRecordAdapter();
        config.imageResId = R.drawable.img_stream_conditions;
        config.titleText = titleText;
        config.messageText = messageText;
        config.detail = detailText;
        config.positiveText = buttonText;
        config.positiveListener = new ThrottledClickListener() {
            @Override
            public void onSingleClick(View v) {
                activity.logger.log(LogLevel.D, "PositiveButton.onSingleClick()");
                StreamActivity.launchConfirmPhone(activity);
            }
        };
        activity.showPrompt(new ConfigurableDialog(config));
    }
}
