/*
 * Submits the receipt photos staged in RewardsManualUploadActivity. It logs a submit analytics
 * event and renames temporary receipt files. If any file remains, it shows the uploading views,
 * registers an UploadResultReceiver once per activity and starts UploadImagesService with the file
 * list. The receiver reports the outcome later. With nothing to upload, the views are reset at
 * once.
 */
package app.listeners;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import app.location.EventsManager;
import app.util.Logger;
import app.util.ThrottledClickListener;

import com.cyrenix.consumer.R;
import com.cyrenix.consumer.RewardsManualUploadActivity;
import com.cyrenix.consumer.services.UploadImagesService;
import com.cyrenix.utils.BTUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;

public class ReceiptSubmitClickListener extends ThrottledClickListener {

    private final RewardsManualUploadActivity activity;

    public ReceiptSubmitClickListener(RewardsManualUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View view) {
        // Disabled first so a second submit cannot start while this one runs. This method never
        // re-enables it.
        activity.sendButton.setEnabled(false);

        activity.logger.log(Logger.LogLevel.I, "logManualSubmit()");
        Bundle bundle = new Bundle();
        // The campaign key is set only for a non-empty name, so the event may carry no campaign at
        // all.
        if (BTUtils.isNotEmpty(activity.promotionName)) {
            activity.logger.log(Logger.LogLevel.D, "Promotion name: " + activity.promotionName);
            bundle.putString("campaign", activity.promotionName);
        }
        LinkedHashMap<String, File> stagedPhotos = activity.selectedFiles;
        if (stagedPhotos != null) {
            bundle.putInt("photos_attached", stagedPhotos.size());
        }
        EventsManager.logEventWithBundle("bigrewards_manual_submit", bundle);

        activity.logger.log(Logger.LogLevel.I, "sendPhotos() stagedPhotos: " + activity.selectedFiles.size());
        ArrayList<File> filesToUpload = new ArrayList<>();
        // Replacing the value of an existing key is not a structural change to a LinkedHashMap, so
        // the put inside this keySet loop does not break the iteration.
        for (String key : activity.selectedFiles.keySet()) {
            File file = activity.selectedFiles.get(key);
            // Temporary receipts are renamed before they are handed to the upload service
            if (file != null && file.getAbsolutePath().contains("temp_receipt_")) {
                // For example, .../temp_receipt_1.jpg becomes .../receipt_to_upload_1.jpg in the
                // same directory.
                File renamedFile = new File(file.getAbsolutePath().replace("temp_receipt_", "receipt_to_upload_"));
                if (file.renameTo(renamedFile)) {
                    activity.selectedFiles.put(key, renamedFile);
                    filesToUpload.add(renamedFile);
                }
                // A failed rename leaves the map entry untouched and keeps that file out of the
                // upload list.
                continue;
            }
            filesToUpload.add(file);
        }
        if (!filesToUpload.isEmpty()) {
            activity.findViewById(R.id.layoutUploading).setVisibility(View.VISIBLE);
            activity.showProgressDialog(-1);
            activity.findViewById(R.id.textViewSendingPhotos).setVisibility(View.VISIBLE);
            EventsManager.logState("processing_receipt_view");
            activity.logger.log(Logger.LogLevel.I, "registerUploadReceiver() - "
                    + (activity.uploadReceiver == null ? "Registering." : "Already registered."));
            // Reusing an existing receiver avoids registering a second one for the same
            // upload-done action.
            if (activity.uploadReceiver == null) {
                activity.uploadReceiver = new UploadResultReceiver(activity);
                IntentFilter filter = new IntentFilter();
                filter.addAction("com.cyrenix.consumer.FileUploadReceiver.ACTION_UPLOAD_DONE");
                activity.registerReceiver(activity.uploadReceiver, filter);
            }
            Intent intent = new Intent(activity, UploadImagesService.class);
            intent.putExtra("EXTRA_FILE_LIST", filesToUpload);
            intent.putExtra("EXTRA_UPLOAD_TYPE", "receipts");
            activity.startService(intent);
        } else {
            // With nothing to upload, no service starts and the uploading views are cleared right
            // away.
            activity.hideUploadingViews();
            activity.updatePhotoFrames();
        }
    }
}
