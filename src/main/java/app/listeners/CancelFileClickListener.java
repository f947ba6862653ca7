/*
 * On a throttled tap of the cancel icon, discards the chosen upload file and returns
 * ActionUploadFileActivity to its no-file state.
 */
package app.listeners;

import android.view.View;

import app.util.Logger;
import app.util.ThrottledClickListener;

import com.cyrenix.consumer.ActionUploadFileActivity;
import com.cyrenix.consumer.R;

public class CancelFileClickListener extends ThrottledClickListener {

    public final ActionUploadFileActivity activity;

    public CancelFileClickListener(ActionUploadFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View v) {
        activity.logger.log(Logger.LogLevel.I, "imageCancel.onSingleClick()");
        // Drop the selected file and restore the file picker controls.
        activity.logger.log(Logger.LogLevel.I, "cancelFile()");
        activity.deleteTemporalFile();
        activity.selectedFileUri = null;
        activity.fileNameText.setText("");
        activity.findViewById(R.id.fileLayout).setVisibility(View.GONE);
        // The attach button is shown and enabled again while continue is disabled, so the user
        // cannot go on without choosing a new file. updateFileStatus(false) then records that no
        // file is attached.
        activity.attachFileButton.setVisibility(View.VISIBLE);
        activity.attachFileButton.setEnabled(true);
        activity.continueButton.setEnabled(false);
        activity.updateFileStatus(false);
    }

}
