/*
 * Keeps the insight edit view in step with its opt-in switch and reports each change. On every
 * checked change it swaps the switch label, the explanatory message and the message colour between
 * their opted-in and opted-out variants. It then passes the activity's dataPointUserId and the new
 * state to the ContentPresenter's delegate.
 */
package app.listeners;

import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

import app.content.ContentPresenter;
import com.cyrenix.consumer.InsightsEditItemActivity;
import com.cyrenix.consumer.R;

/**
 * Checked change listener for the opt in/out switch of the insight edit view.
 */
public class InsightsOptInChangeListener implements CompoundButton.OnCheckedChangeListener {

    public final InsightsEditItemActivity activity;
    public final SwitchCompat switchView;

    public InsightsOptInChangeListener(final InsightsEditItemActivity activity, final SwitchCompat switchView) {
        this.activity = activity;
        this.switchView = switchView;
    }

    @Override
    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        this.switchView.setText(isChecked ? R.string.opted_in : R.string.opted_out);
        this.activity.optedMessage.setText(isChecked ? R.string.opted_in_on : R.string.opted_in_off);
        this.activity.optedMessage.setTextColor(this.activity.getConfigInt(isChecked ? R.color.font_secondary_color : R.color.font_color));

        final ContentPresenter presenter = this.activity.getRequestCanceller();
        // Android also fires this listener when setChecked is called in code and changes the
        // state, so setting the initial state after attaching the listener would report a toggle
        // too.
        presenter.delegate.onItemToggled(this.activity.dataPointUserId, isChecked);
    }
}
