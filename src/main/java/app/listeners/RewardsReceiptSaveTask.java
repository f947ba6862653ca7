/*
 * Captures the camera view's current frame, writes it as a JPEG to receipt.jpg in the temp
 * directory, then reads the receipt back from the activity's receiptUri with downsampling and
 * rotation correction and scales it to 2400 by 3000 pixels. If the activity is still processing
 * and the write succeeded, ML Kit text recognition runs on the result. Success and failure are
 * delivered on the main thread to RewardsScanTextCallback and ScanReceiptFailureListener. If
 * decoding yields no bitmap, processing is off or the write failed, the activity is finished
 * instead.
 */
package app.listeners;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.SystemClock;

import app.util.Logger;
import com.cyrenix.consumer.RewardsScanReceiptActivity;
import com.cyrenix.utils.BTUtils;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.text.Text;
import com.google.mlkit.vision.text.TextRecognition;
import com.google.mlkit.vision.text.TextRecognizer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class RewardsReceiptSaveTask implements Runnable {
	public final RewardsScanReceiptActivity activity;

	public RewardsReceiptSaveTask(RewardsScanReceiptActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Bitmap bitmapToSave = activity.cameraView.getBitmap();
		BTUtils.logger.log(Logger.LogLevel.I, "getArrayBytes()");
		ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
		// JPEG quality 80 of 100 is used, and the compressed bytes are buffered in memory before
		// the file write.
		bitmapToSave.compress(Bitmap.CompressFormat.JPEG, 80, byteStream);
		byte[] bytes = byteStream.toByteArray();
		Context applicationContext = activity.getApplicationContext();
		BTUtils.logger.log(Logger.LogLevel.I, "SaveArrayBytesToFile() : filePathToSave -> " + BTUtils.getTempDirectoryPath(applicationContext) + "receipt.jpg");
		File file = new File(BTUtils.getTempDirectoryPath(applicationContext), "receipt.jpg");
		// Records only whether the file write completed. It gates recognition later but not the
		// decode, which reads receiptUri on its own.
		boolean success;
		try {
			FileOutputStream fileStream = new FileOutputStream(file);
			fileStream.write(bytes);
			fileStream.close();
			BTUtils.logger.log(Logger.LogLevel.I, "File created ");
			success = true;
		} catch (IOException e) {
			BTUtils.logger.log(Logger.LogLevel.W, "Cannot write to " + file.toString() + " e:" + e.getMessage());
			success = false;
		}

		// Decode the saved receipt with sampling, then fix its rotation
		Uri uri = activity.receiptUri();
		BTUtils.logger.log(Logger.LogLevel.I, "handleSamplingAndRotationBitmap()");
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the image dimensions into options, without allocating pixels,
		// so the sample size can be chosen before the real decode.
		options.inJustDecodeBounds = true;
		Bitmap original = null;
		try {
			InputStream input = activity.getContentResolver().openInputStream(uri);
			BitmapFactory.decodeStream(input, null, options);
			if (input != null) {
				input.close();
			}
			// The sampling factor is picked from those bounds against a 2400 by 3000 target. The
			// stream is then reopened because the bounds pass has consumed the first one.
			options.inSampleSize = BTUtils.calculateInSampleSize(options, 2400, 3000);
			options.inJustDecodeBounds = false;
			input = activity.getContentResolver().openInputStream(uri);
			original = BitmapFactory.decodeStream(input, null, options);
			if (input != null) {
				input.close();
			}
			// The rotated bitmap replaces original, so everything below works on the upright
			// image.
			original = BTUtils.rotateImageIfRequired(activity, original, uri);
			BTUtils.logger.log(Logger.LogLevel.I, "Image fixed");
		} catch (FileNotFoundException e) {
			BTUtils.logger.log(Logger.LogLevel.E, "FileNotFoundException e:" + e.getMessage());
			e.printStackTrace();
		} catch (IOException e) {
			BTUtils.logger.log(Logger.LogLevel.E, "IOException e:" + e.getMessage());
			e.printStackTrace();
		}

		// original stays null when opening or decoding failed, so the activity finishes without
		// scanning.
		if (original == null) {
			activity.finish();
			return;
		}

		BTUtils.logger.log(Logger.LogLevel.I, "resizeImage()");
		// Each axis is scaled on its own, so the aspect ratio is not kept: for example, a 1200 by
		// 1600 bitmap gets scaleX 2.0 and scaleY 1.875 and becomes 2400 by 3000.
		float scaleX = (float) 2400 / original.getWidth();
		float scaleY = (float) 3000 / original.getHeight();
		Matrix matrix = new Matrix();
		matrix.postScale(scaleX, scaleY);
		Bitmap resized = Bitmap.createBitmap(original, 0, 0, original.getWidth(), original.getHeight(), matrix, false);
		// createBitmap can hand back the source itself when no transform is needed, so original is
		// recycled only when a new bitmap was made.
		if (resized != original) {
			original.recycle();
		}
		if (activity.isProcessing && success) {
			// Run text recognition on the resized receipt
			long startMs = SystemClock.elapsedRealtime();
			// Rotation 0 is passed because the bitmap was already turned upright above.
			InputImage image = InputImage.fromBitmap(resized, 0);
			final TextRecognizer recognizer = TextRecognition.getClient();
			Task<Text> task = recognizer.process(image);
			RewardsScanTextCallback callback = new RewardsScanTextCallback(activity, image);
			task.addOnSuccessListener(TaskExecutors.MAIN_THREAD, callback);
			task.addOnFailureListener(TaskExecutors.MAIN_THREAD, new ScanReceiptFailureListener(activity));
			// Closing on completion covers both success and failure, so the recognizer is released
			// once for each task.
			task.addOnCompleteListener(TaskExecutors.MAIN_THREAD, new OnCompleteListener<Text>() {
				@Override
				public void onComplete(final Task<Text> completedTask) {
					recognizer.close();
				}
			});
		} else {
			activity.finish();
		}
	}
}
