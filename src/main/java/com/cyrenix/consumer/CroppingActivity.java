/*
 * Lets the user crop an image loaded from the output URI the caller supplies, then, when a size
 * limit was given, scales the image at that URI to a square file before finishing. initialize
 * checks the EXTRA_OUTPUT extra and ends with an error result if it is missing or null. Otherwise
 * it reads EXTRA_SIZE_LIMIT, loads the image into the CropView and attaches the back, done and
 * rotate listeners. resizeAndFinish depends on the outputUri and sizeLimit set there. The final
 * finish is posted to the main looper through CroppingFinishRunnable.
 */
package com.cyrenix.consumer;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.Button;
import android.widget.Toast;

import com.lyft.android.scissors.CropView;

import app.location.EventsManager;
import app.base.BaseActivity;
import app.util.Logger;
import app.listeners.CropRotateClickListener;
import app.listeners.CroppingBackClickListener;
import app.listeners.CroppingDoneClickListener;
import app.listeners.CroppingFinishRunnable;

import java.io.File;
import java.io.FileOutputStream;

public class CroppingActivity extends BaseActivity {

    @Override
    public Object getRequestCanceller() {
        return null;
    }

    /**
     * Set only after the checks in initialize; resizeAndFinish both reads from and writes to this
     * path.
     */
    public Uri outputUri;
    /**
     * Holds -1 when the caller gave no limit; zero or below skips resizing in resizeAndFinish.
     */
    public int sizeLimit;
    public CropView cropView;
    public Button doneButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cropping);
        initialize();
    }

    protected void initialize(){

        logger.log(Logger.LogLevel.I, "initialize()");

        if(!getIntent().hasExtra(MediaStore.EXTRA_OUTPUT)){
            logger.log(Logger.LogLevel.E, "No media output provided.");
            // The early return skips the view setup, so cropView and doneButton stay null.
            finishWithError();
            return;
        }

        outputUri = getIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT);

        if(outputUri == null){
            logger.log(Logger.LogLevel.E, "Error obtaining media output.");
            finishWithError();
            return;
        }

        sizeLimit = getIntent().getIntExtra(MediaStore.EXTRA_SIZE_LIMIT, -1);

        cropView = findViewById(R.id.cropView);

        cropView.extensions().load(outputUri);

        findViewById(R.id.imageViewBack).setOnClickListener(new CroppingBackClickListener(this));

        doneButton = findViewById(R.id.buttonDone);
        doneButton.setOnClickListener(new CroppingDoneClickListener(this));

        findViewById(R.id.imageRotate).setOnClickListener(new CropRotateClickListener(this));
    }

    public final void finishWithError(){
        showToast(getString(R.string.error_upload_image), Toast.LENGTH_LONG);
        // -50 is a custom result code, distinct from RESULT_OK (-1) and RESULT_CANCELED (0).
        setResult(-50);
        finish();
    }

    public static Logger getLogger(CroppingActivity activity) {
        return activity.logger;
    }

    public static Logger getCroppingLogger(CroppingActivity activity) {
        return activity.logger;
    }

    public static void resizeAndFinish(CroppingActivity activity) {

        activity.logger.log(Logger.LogLevel.I, "resizeAndFinish()");

        // Stays 0 when resizing is skipped, so the finish is posted with no delay and no result is
        // set in this method.
        int finishHandlerTimerInMillis = 0;

        // A path is needed because the output File is built from it; for example, sizeLimit 512
        // resizes and -1 skips straight to the posted finish.
        if(activity.sizeLimit > 0 && activity.outputUri != null && activity.outputUri.getPath() != null){

            Bitmap originalBitmap = activity.loadBitmapFromUri(activity.outputUri, false);
            Bitmap resizedBitmap;

            if(originalBitmap == null){
                activity.logger.log(Logger.LogLevel.E, "[resizeAndFinish] Error loading image bitmap.");
                activity.finishWithError();
                return;
            }

            FileOutputStream stream = null;

            try{

                // Both sides become sizeLimit, so a 1200x800 image with limit 512 becomes 512x512
                // and its aspect ratio is not kept.
                resizedBitmap = Bitmap.createScaledBitmap(originalBitmap, activity.sizeLimit, activity.sizeLimit, true);

                // Overwrites the file at outputUri's path with the scaled JPEG at quality 100.
                stream = new FileOutputStream(new File(activity.outputUri.getPath()));
                resizedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);

                // Recycling frees the pixel memory, so neither bitmap may be used after this.
                originalBitmap.recycle();
                resizedBitmap.recycle();

                File outputFile = new File(activity.outputUri.getPath());

                if(!outputFile.exists()){
                    activity.logger.log(Logger.LogLevel.E, "[resizeAndFinish] Failed resizing image.");
                    activity.finishWithError();
                    return;
                }

                activity.setResult(RESULT_OK);

                // The 200 ms delay is set only on this success path.
                finishHandlerTimerInMillis = 200;

            } catch (Exception e){
                activity.logger.log(Logger.LogLevel.E, "[resizeAndFinish] " + e.getMessage());

                Bundle params = new Bundle();
                params.putString("class", CroppingActivity.class.getSimpleName());
                params.putString("method", "resizeAndFinish");
                params.putString("error_message", e.getMessage());

                EventsManager.logException(params, e, null);

                // Returning skips the posted finish, since finishWithError has already called
                // finish.
                activity.finishWithError();
                return;

            } finally {
                // Runs on both the success and the failure path; a close error is logged and
                // reported but leaves the result already set unchanged.
                if(stream != null){
                    try {
                        stream.close();
                    } catch (Exception e){
                        String message = "[resizeAndFinish] FileOutputStream.close: " + e.getMessage();
                        activity.logger.log(Logger.LogLevel.E, message);

                        Bundle params = new Bundle();
                        params.putString("class", CroppingActivity.class.getSimpleName());
                        params.putString("method", "resizeAndFinish");
                        params.putString("error_message", e.getMessage());

                        EventsManager.logException(params, e, null);
                    }
                }
            }
        }

        // Posting to the main looper runs the finish on the UI thread; it is reached only after a
        // successful resize or when resizing is skipped.
        new Handler(Looper.getMainLooper()).postDelayed(new CroppingFinishRunnable(activity), finishHandlerTimerInMillis);
    }
}
