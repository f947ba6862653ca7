package app.listeners;

import android.content.Intent;
import android.view.View;

import app.util.Logger;
import app.util.ThrottledClickListener;

import com.cyrenix.consumer.ActionUploadFileActivity;

public class ActionUploadFileClickListener extends ThrottledClickListener {

    public final ActionUploadFileActivity activity;

    public ActionUploadFileClickListener(final ActionUploadFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View view) {
        // The attach button is disabled before the picker opens, so a repeat tap cannot open a
        // second one. Nothing in this listener enables it again.
        activity.attachFileButton.setEnabled(false);
        activity.logger.log(Logger.LogLevel.I, "launchFileSelection()");
        final Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // Filter to only show results that can be "opened", such as a
        // file (as opposed to a list of contacts or timezones)
        intent.setType("*/*");
        if (activity.action.getActionContent() != null && activity.action.getActionContent().getFileType().size() > 0) {
            final String[] allowedMime = new String[activity.action.getActionContent().getFileType().size()];
            for (int i = 0; i < activity.action.getActionContent().getFileType().size(); i++) {
                allowedMime[i] = activity.action.getActionContent().getFileType().get(i);
            }
            intent.putExtra(Intent.EXTRA_MIME_TYPES, allowedMime);
        }
        // Request code for the file picker result
        activity.startActivityForResult(intent, 123);
    }
}
