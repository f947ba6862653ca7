/*
 * Enables a button once its scroll view can no longer scroll down, then removes itself from the
 * view tree observer so the check stops running. The SignUpFragment argument is accepted but not
 * stored.
 */
package app.ui.screens;

import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ScrollView;

import com.cyrenix.consumer.fragments.SignUpFragment;

public class ScrollToBottomEnabler implements ViewTreeObserver.OnScrollChangedListener {

    public final ScrollView scrollView;
    public final Button button;

    public ScrollToBottomEnabler(SignUpFragment signUpFragment, ScrollView scrollView, Button button) {
        this.scrollView = scrollView;
        this.button = button;
    }

    @Override
    public void onScrollChanged() {
        if (!scrollView.canScrollVertically(1)) {
            // bottom of scroll view
            button.setEnabled(true);
            scrollView.getViewTreeObserver().removeOnScrollChangedListener(this);
        }
    }
}
