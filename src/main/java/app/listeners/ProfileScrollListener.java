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
        if (ProfileActivity.isEditing(this.activity)) {
            // Rows with height 0 are skipped, which would give an empty window.
            if ((this.activity.editingRow != null) && (this.activity.editingRow.getHeight() > 0)) {
                final int top = this.activity.scrollPosition - this.activity.editingRow.getHeight();
                final int bottom = this.activity.scrollPosition + this.activity.editingRow.getHeight();
                if ((this.activity.scrollView.getScrollY() > top) && (this.activity.scrollView.getScrollY() < bottom)) {
                    this.activity.resetRow(this.activity.editingRow);
                    // Cleared so that the reset and the keyboard hide happen only once per editing
                    // row.
                    this.activity.editingRow = null;
                    this.activity.hideKeyboard();
                }
            }
        }
    }
}
