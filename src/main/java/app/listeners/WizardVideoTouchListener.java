/*
 * Turns a finger lift on the wizard video view into a click through performClick, and logs every
 * touch action.
 */
package app.listeners;

import android.view.MotionEvent;
import android.view.View;

import app.util.Logger;
import com.cyrenix.consumer.WizardVideoActivity;

public class WizardVideoTouchListener implements View.OnTouchListener {
	public final WizardVideoActivity activity;

	public WizardVideoTouchListener(WizardVideoActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		activity.logger.log(Logger.LogLevel.D, "onTouch() event: " + event.getAction());
		if (event.getAction() == MotionEvent.ACTION_UP) {
			v.performClick();
		}
		// Returning false leaves the event unconsumed, so the view's own touch handling still runs
		// after this.
		return false;
	}
}
