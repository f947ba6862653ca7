/*
 * Closes the upload screen by calling finish on its activity when clicked. No result is set here,
 * so the caller gets whatever result the activity set earlier, if any.
 */
package app.listeners;

import android.view.View;

import app.util.ThrottledClickListener;
import com.cyrenix.consumer.ActionUploadFileActivity;

/**
 * Click listener that finishes the {@link ActionUploadFileActivity}.
 */
public class ActionUploadCloseClickListener extends ThrottledClickListener {

    public final ActionUploadFileActivity activity;

    public ActionUploadCloseClickListener(final ActionUploadFileActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onSingleClick(final View view) {
        this.activity.finish();
    }
}
