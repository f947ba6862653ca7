/*
 * A loading overlay that inflates element_loading into itself and consumes every touch, so views
 * beneath it can't be used while it is shown.
 */
package app.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.cyrenix.consumer.R;

public class LoadingView extends ConstraintLayout {

    public View loadingRoot;
    public TextView messageView;

    public LoadingView(Context context) {
        super(context);

        final LayoutInflater inflater = (LayoutInflater)context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // If no inflater service is returned, loadingRoot and messageView stay null and setMessage
        // does nothing.
        if (inflater != null) {
            loadingRoot = inflater.inflate(R.layout.element_loading, this, true);
            messageView = loadingRoot.findViewById(R.id.textViewLoading);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consume all touches so views below won't get the
        // touch events when this view is being displayed.
        return true;
    }

    /**
     * Hides the message for every id except loading_gps_progress, which is the only text ever
     * displayed. Any other resId is ignored.
     */
    public void setMessage(int resId) {
        if (messageView != null) {
            messageView.setVisibility(View.GONE);

            if (resId == R.string.loading_gps_progress) {
                messageView.setText(resId);
                messageView.setVisibility(View.VISIBLE);
            }
        }
    }
}
