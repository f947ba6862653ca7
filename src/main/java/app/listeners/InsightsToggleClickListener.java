package app.listeners;

import android.view.View;

import app.util.ThrottledClickListener;
import com.cyrenix.consumer.InsightsEditItemActivity;
import com.cyrenix.consumer.R;

/**
 * Edit icon of the data detail screen: switches editing on or off. The icon shows a check while
 * editing, and the field and save button follow through changeElements.
 */
public class InsightsToggleClickListener extends ThrottledClickListener {
    public final InsightsEditItemActivity activity;

    public InsightsToggleClickListener(InsightsEditItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View view) {
        activity.isEditing = !activity.isEditing;
        activity.editImage.setBackgroundResource(activity.isEditing ? R.drawable.ic_checked : R.drawable.ic_edit);
        activity.changeElements(activity.isEditing);
    }
}
