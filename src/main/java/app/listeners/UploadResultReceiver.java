/*
 * Handles the upload-done broadcast for RewardsManualUploadActivity. It first refreshes the photo
 * frames and hides the uploading views, then reads the upload results. If no task failed, it shows
 * progress and passes the promotion id and collected identifiers to the request canceller's
 * source. Otherwise it shows the upload error.
 */
package app.listeners;

import android.content.Context;
import android.content.Intent;

import app.survey.model.UploadTask;
import app.util.EventReceiver;
import app.util.Logger;

import com.cyrenix.consumer.RewardsManualUploadActivity;

import java.util.ArrayList;

public class UploadResultReceiver extends EventReceiver {

    private final RewardsManualUploadActivity activity;

    public UploadResultReceiver(RewardsManualUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.logger.log(Logger.LogLevel.I, "[UploadReceiver] onReceive()");
        activity.updatePhotoFrames();
        activity.hideUploadingViews();
        // An intent without results still gets the refreshed views above, but nothing else
        // happens.
        if (intent != null && intent.hasExtra("EXTRA_UPLOAD_RESULTS")) {
            @SuppressWarnings("unchecked")
            ArrayList<UploadTask> uploadResults = (ArrayList<UploadTask>) intent.getSerializableExtra("EXTRA_UPLOAD_RESULTS");
            activity.logger.log(Logger.LogLevel.D, "checkFileUploadResults()" + uploadResults.toString());
            // Stays true for an empty result list, so zero tasks take the success path with an
            // empty identifier list.
            boolean allFilesUploaded = true;
            ArrayList<String> uploadIdentifiers = new ArrayList<>();
            for (UploadTask task : uploadResults) {
                uploadIdentifiers.add(task.errorMessage);
                if ("STATUS_FAILED".equals(task.status)) {
                    allFilesUploaded = false;
                }
            }
            if (allFilesUploaded) {
                activity.logger.log(Logger.LogLevel.D, "All success!");
                activity.showProgressDialog(-1);
                activity.getRequestCanceller().source.onItems(activity.promotionId, uploadIdentifiers);
            } else {
                activity.logger.log(Logger.LogLevel.E, "Error while uploading.");
                activity.showUploadingError();
            }
        }
    }
}
