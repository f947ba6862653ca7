/*
 * While the soft keyboard is open, watches the profile scroll view. When its offset comes near the
 * stored scrollPosition, it resets the edited row through resetRow2, forgets that row, and hides
 * the keyboard.
 */
package app.listeners;

import android.view.ViewTreeObserver;

import com.cyrenix.consumer.ProfileActivity;

/**
 * Scroll listener that resets the editing row once the scroll position comes within one row height of it.
 */
public class ProfileScrollListener implements ViewTreeObserver.OnScrollChangedListener {

    public final ProfileActivity activity;

    public ProfileScrollListener(final ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollChanged() {
        if (ProfileActivity.isKeyboardOpen(this.activity)) {
            if ((this.activity.lastRow != null) && (this.activity.lastRow.getHeight() > 0)) {
                // The window is scrollPosition plus or minus one row height, with both bounds
                // excluded. With scrollPosition 500 and a 120-pixel row, a scrollY from 381 to 619
                // triggers the reset.
                final int top = this.activity.scrollPosition - this.activity.lastRow.getHeight();
                final int bottom = this.activity.scrollPosition + this.activity.lastRow.getHeight();
                if ((this.activity.scrollView.getScrollY() > top) && (this.activity.scrollView.getScrollY() < bottom)) {
                    this.activity.resetRow2(this.activity.lastRow);
                    // Clearing lastRow makes this fire once per edited row; later scrolls do
                    // nothing until lastRow is set again.
                    this.activity.lastRow = null;
                    this.activity.hideKeyboard();
                }
            }
        }
    }
}
