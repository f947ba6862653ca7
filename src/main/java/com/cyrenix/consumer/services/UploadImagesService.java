package com.cyrenix.consumer.services;

import android.app.IntentService;
import android.content.Intent;

import app.location.ActionsManager;
import app.survey.model.UploadTask;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

/**
 * Uploads the files in EXTRA_FILE_LIST one after another with the type in EXTRA_UPLOAD_TYPE, then
 * broadcasts ACTION_UPLOAD_DONE with one UploadTask per file in EXTRA_UPLOAD_RESULTS. A finished
 * task holds the server path in errorMessage, a failed one the error and STATUS_FAILED.
 */
public class UploadImagesService extends IntentService {
    public static final String ACTION_UPLOAD_DONE = "com.cyrenix.consumer.FileUploadReceiver.ACTION_UPLOAD_DONE";

    public UploadImagesService() {
        super("UploadImagesService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        @SuppressWarnings("unchecked")
        ArrayList<File> files = (ArrayList<File>) intent.getSerializableExtra("EXTRA_FILE_LIST");
        String type = intent.getStringExtra("EXTRA_UPLOAD_TYPE");
        ArrayList<UploadTask> results = new ArrayList<>();
        if (files != null) {
            for (File file : files) {
                UploadTask task = new UploadTask(file);
                upload(task, type);
                results.add(task);
            }
        }
        Intent done = new Intent(ACTION_UPLOAD_DONE);
        done.setPackage(getPackageName());
        done.putExtra("EXTRA_UPLOAD_RESULTS", results);
        sendBroadcast(done);
    }

    /**
     * The request answers on the main thread; this worker thread waits for it.
     */
    private void upload(final UploadTask task, String type) {
        final CountDownLatch answered = new CountDownLatch(1);
        ActionsManager.uploadImage(task.file, false, type, new ActionsManager.UploadFileCallback() {
            @Override
            public void onUploaded(String filePath) {
                task.status = "STATUS_SUCCESS";
                task.errorMessage = filePath;
                answered.countDown();
            }

            @Override
            public void onUploadError(String error) {
                task.status = "STATUS_FAILED";
                task.errorMessage = error;
                answered.countDown();
            }
        });
        try {
            answered.await();
        } catch (InterruptedException e) {
            task.status = "STATUS_FAILED";
            Thread.currentThread().interrupt();
        }
    }
}
