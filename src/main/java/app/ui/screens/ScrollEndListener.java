/*
 * Enables a button once its scroll view can no longer scroll down, then unregisters itself so the
 * check stops.
 */
package app.ui.screens;

import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ScrollView;

import com.cyrenix.consumer.fragments.SignUpFragment;

public class ScrollEndListener implements ViewTreeObserver.OnScrollChangedListener {
    public final ScrollView scrollView;
    public final Button button;

    public ScrollEndListener(SignUpFragment owner, ScrollView scrollView, Button button) {
        this.scrollView = scrollView;
        this.button = button;
    }

    @Override
    public void onScrollChanged() {
        // Enable the button once the end of the content is reached
        if(!scrollView.canScrollVertically(1)) {
            button.setEnabled(true);
            // Removing itself makes enabling a one-time action, so scrolling back up afterwards
            // leaves the button enabled.
            scrollView.getViewTreeObserver().removeOnScrollChangedListener(this);
        }
    }
}
