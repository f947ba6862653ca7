/*
 * Single-click handler that passes a tap to the About screen's onBackPressed, so the button
 * behaves like the system back key.
 */
package app.listeners;

import android.view.View;

import com.cyrenix.consumer.AboutActivity;

import app.util.ThrottledClickListener;

public class AboutBackListener extends ThrottledClickListener {
    public final AboutActivity activity;

    public AboutBackListener(final AboutActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View v) {
        activity.onBackPressed();
    }

}
