/*
 * Runs a screen where the user photographs proof for an action and submits it for a reward. On
 * resume it fetches the action through a lazily created presenter, which reports back through the
 * ActionView callbacks. Tapping the icon checks camera permission and opens CameraActivity, which
 * writes to a fixed temporary file. The result is downscaled into that file and uploaded, and the
 * returned URL is submitted for a reward. After a reward the temporary file is deleted and the
 * screen closes, while a bottom sheet menu offers info and a skip path that ends in showClaimed.
 */
package com.cyrenix.consumer;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.cyrenix.derived.BTActionActivity;
import com.cyrenix.network.models.Action;
import com.cyrenix.network.models.actionssubmit.RewardData;
import com.cyrenix.utils.BTUtils;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;

import androidx.camera.core.CameraX;

import app.location.EventsManager;
import app.base.GenericDialog;
import app.listeners.ActionUploadSkipClickListener;
import app.listeners.WhyAmISeeingClickListener;
import app.survey.question.BooleanCallback;
import app.action.ActionPresenter;
import app.action.ActionView;
import app.util.Logger;
import app.util.Permissions;
import app.util.ThrottledClickListener;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Objects;

public class ActionUploadActivity
		extends BTActionActivity
		implements ActionView {

	/**
	 * Tap target that opens the camera; its clickability is turned off while a capture or upload
	 * is in flight and turned back on by results and errors.
	 */
	public ImageView iconImageView;
	public TextView messageTextView;

	/**
	 * Built once in initializeType; showActionMenu reattaches its option listeners each time it is
	 * shown.
	 */
	public BottomSheetDialog actionSheet;

	public ActionPresenter presenter;

	/**
	 * Starts as the option UUID from the launch intent and is replaced by the fetched action's own
	 * option UUID in showAction.
	 */
	@NonNull
	public String actionUuid;
	public int actionType;
	/**
	 * Stays null until showAction runs, and onResume uses that null to decide whether to fetch
	 * again.
	 */
	@Nullable
	public Action action;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_action_upload);

		final Bundle bundle = getIntent().getExtras();
		// The UUID extra is required, and the action type falls back to 0 when absent.
		if (bundle != null && bundle.containsKey("EXTRA_OPTION_UUID")) {
			actionUuid = bundle.getString("EXTRA_OPTION_UUID");
			actionType = bundle.getInt("EXTRA_ACTION_TYPE", 0);
		} else {
			finish();
		}

		initialize();
		initializeType();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		logger.log(Logger.LogLevel.I, "onActivityResult() requestCode: " + requestCode + " resultCode: " + resultCode + " data: " + (data == null ? "" : data.getData()));
		// Makes sure the working directory exists before the temporary image path is written to or
		// read.
		BTUtils.createWorkingDirectory(getDataDirectory());
		// 326 is the request code openCamera uses for CameraActivity, so only a successful capture
		// reaches the resize and upload.
		if (requestCode == 326 && resultCode == RESULT_OK) {
			// Cleared while the photo is processed; the upload error and reward paths set it back
			// to true.
			refreshOnResume = false;
			showProgressDialog(-1);
			// A returned content Uri is resized into the temporary file; otherwise the camera
			// wrote to the temporary file itself, and that file is resized in place.
			if (data != null && data.getData() != null) {
				resizeAndFinish(data.getData());
			} else {
				resizeAndFinish(getTempImageUri());
			}
			// Runs after resizeAndFinish has rewritten the temporary file synchronously, so the
			// resized image is what gets uploaded; success arrives in showUploadUrl, failure in
			// showUploadError.
			getRequestCanceller().repository.uploadProof(getTempImageUri());
		}
		// Re-enabled on every result, including a cancelled capture, so the user can retry.
		iconImageView.setClickable(true);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		logger.log(Logger.LogLevel.I, "onRequestPermissionsResult() requestCode: " + requestCode + " permissions: " + Arrays.toString(permissions) + " grantResults: " + Arrays.toString(grantResults));
		// 737 is the code checkCameraPermissions passes to requestPermissions.
		if (requestCode == 737) {
			if (hasCameraPermissions()) {
				// Blocks repeat taps while the camera launch started here is pending.
				iconImageView.setClickable(false);
				openCamera();
			} else {
				String permission = "";
				// Takes the first denied permission so the rationale check below is asked about a
				// permission that was actually refused.
				for (int i = 0; i < grantResults.length; i++) {
					if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
						permission = permissions[i];
						break;
					}
				}

				// A rationale can still be shown, so the user has not blocked future prompts and a
				// short toast is enough; otherwise the snackbar sends them to the app's system
				// settings page.
				if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
					showErrorMessage(R.string.error_permissions_required, Toast.LENGTH_SHORT);
				} else {
					Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), R.string.permission_snack_message, Snackbar.LENGTH_LONG);
					snackbar.setAction(R.string.permission_snack_action_title, new ThrottledClickListener() {
						@Override
						public void onSingleClick(View v) {
							Intent settingsIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
							                                   Uri.parse("package:com.cyrenix.consumer"));
							startActivity(settingsIntent);
						}
					});
					// Recolours the snackbar's built-in text view to the configured white.
					TextView view = snackbar.getView().findViewById(R.id.snackbar_text);
					view.setTextColor(getConfigInt(R.color.white));
					snackbar.show();
				}
			}
		}
	}

	@Override
	public void onResume() {
		logger.log(Logger.LogLevel.I, "onResume()");
		super.onResume();
		// Fetches only while no action is loaded; the result comes back through showAction or
		// showFetchError.
		if (action == null) {
			showProgressDialog(-1);
			getRequestCanceller().repository.fetchAction(actionUuid);
		}
	}

	/* API ACTIONS */

	@Override
	public void showFetchError(@NonNull String errorCode) {
		logger.log(Logger.LogLevel.E, "onRequestActionError() errorCode: " + errorCode);
		hideProgressDialog();
		// An expired action cannot be completed, so the screen closes after the message; other
		// codes go to the shared request error handling.
		if (errorCode.equals("INVALID_EXPIRATION")) {
			showErrorMessage(R.string.error_action_expired, Toast.LENGTH_LONG);
			finish();
		} else {
			showRequestError(errorCode);
		}
	}

	@Override
	public void showAction(@NonNull Action action) {
		logger.log(Logger.LogLevel.I, "onRequestAction() action: " + action);
		this.action = action;
		actionUuid = action.getOptionUuid();
		hideProgressDialog();
		// populate the screen with action data
		messageTextView.setText(action.getMechanic().getTitleOrText());
		// check camera permissions
		checkCameraPermissions();
	}

	@Override
	public void showUploadUrl(String avatarUrl) {
		logger.log(Logger.LogLevel.I, "onActionSuccess() avatarUrl: " + avatarUrl);
		// Submits only when an action is loaded; the reward outcome arrives in showReward or
		// showSubmitError.
		if (action != null) {
			getRequestCanceller().repository.submitReward(action.getOptionUuid(), avatarUrl);
		}
	}

	@Override
	public void showUploadError(@NonNull String errorCode) {
		logger.log(Logger.LogLevel.E, "onActionError() errorCode: " + errorCode);
		iconImageView.setClickable(true);
		hideProgressDialog();
		refreshOnResume = true;
		handleErrorCode(errorCode, R.string.error_upload_file);
	}

	@Override
	public void showSubmitError(@NonNull String errorCode) {
		logger.log(Logger.LogLevel.E, "onConfirmError() errorCode: " + errorCode);
		iconImageView.setClickable(true);
		hideProgressDialog();
		handleErrorCode(errorCode, R.string.error_upload_image);
	}

	@Override
	public void showReward(@NonNull RewardData rewardData) {
		logger.log(Logger.LogLevel.I, "onConfirmSuccess() rewardData: " + rewardData);
		iconImageView.setClickable(false);
		hideProgressDialog();
		refreshOnResume = true;
		// The result intent tells the caller whether the reward unlocked something, using the
		// EXTRA_DAB_UNLOCKED extra.
		final Intent data = new Intent();
		data.putExtra("EXTRA_DAB_UNLOCKED", rewardData.getDABUnlocked());
		setResult(RESULT_OK, data);
		// delete the file we used
		if (getTempImageUri() != null && new File(Objects.requireNonNull(getTempImageUri().getPath())).exists()) {
			boolean deleted = new File(Objects.requireNonNull(getTempImageUri().getPath())).delete();
			logger.log(Logger.LogLevel.W, "File successfully deleted? " + deleted);
		}
		// display rewards if we have them
		if (rewardData.hasReward()) {
			// The screen closes only when the animation callback reports true; without a reward it
			// closes at once.
			showRewardAnimationNoDab(rewardData.getRewardAmount(), rewardData.getBadgeData(), true, new BooleanCallback() {
				@Override
				public void onToggled(boolean result) {
					if (result) {
						finish();
					}
				}
			});
		} else {
			finish();
		}
	}

	@Override
	public void showClaimError(@NonNull String errorCode) {
		logger.log(Logger.LogLevel.E, "onSkipActionError() errorCode: " + errorCode);
		hideProgressDialog();
		handleErrorCode(errorCode, R.string.error_skip_action);
	}

	@Override
	public void showClaimed(boolean claimed) {
		logger.log(Logger.LogLevel.I, "onSkipAction() skipped: " + claimed);
		EventsManager.logEvent("action_skip");
		hideProgressDialog();
		// When false, only the event is logged and the progress dialog hidden, so the user stays
		// on the screen.
		if (claimed) {
			GenericDialog dialog = new GenericDialog(this);
			// Not cancelable, so the user must confirm, and confirming both dismisses the dialog
			// and closes the screen.
			dialog.setCancelable(false);
			dialog.messageText = getString(R.string.skip_message);
			dialog.setPositiveButtonRes(R.string.button_ok);
			dialog.positiveListener = new GenericDialog.PositiveListener() {
				@Override
				public void onConfirmed() {
					dialog.dismiss();
					finish();
				}
			};
			dialog.show(getSupportFragmentManager(), "skipMessageDialog");
		}
	}

	/* PRIVATE */

	private void initialize() {
		logger.log(Logger.LogLevel.I, "initialize()");
		messageTextView = findViewById(R.id.textViewIWMMessage);
		messageTextView.setTextColor(getConfigInt(R.color.white));
	}

	private void initializeType() {
		logger.log(Logger.LogLevel.I, "initializeType() actionType: " + actionType);
		// Type 3 hides the menu dots, though the click listener below is still attached.
		if (actionType == 3) {
			findViewById(R.id.menuDots).setVisibility(View.GONE);
		}

		// Setup button listeners
		findViewById(R.id.menuDots).setOnClickListener(new ThrottledClickListener() {
			@Override
			public void onSingleClick(View v) {
				showActionMenu();
			}
		});

		iconImageView = findViewById(R.id.imageViewIWMIcon);
		iconImageView.setOnClickListener(new ThrottledClickListener() {
			@Override
			public void onSingleClick(View v) {
				openCamera();
			}
		});

		findViewById(R.id.imageViewBack).setOnClickListener(new ThrottledClickListener() {
			@Override
			public void onSingleClick(View v) {
				finish();
			}
		});

		actionSheet = new BottomSheetDialog(this, R.style.CustomBottomSheetDialogTheme);
		// The sheet content is inflated without a parent and handed to the dialog, which owns it
		// from here.
		actionSheet.setContentView(getLayoutInflater().inflate(R.layout.menu_action_layout, null));
	}

	private void showActionMenu() {
		logger.log(Logger.LogLevel.I, "openActionMenu()");
		View infoButton = actionSheet.findViewById(R.id.actionInfoOption);
		if (infoButton != null) {
			// Listeners are attached on every opening, replacing the previous ones, and a missing
			// option view is skipped.
			infoButton.setOnClickListener(new WhyAmISeeingClickListener(this));
		}
		View skipButton = actionSheet.findViewById(R.id.actionSkipOption);
		if (skipButton != null) {
			skipButton.setOnClickListener(new ActionUploadSkipClickListener(this));
		}
		actionSheet.show();
	}

	/**
	 * Gives code outside this class a static route to the private menu method.
	 */
	public static void showActionMenu(ActionUploadActivity activity) {
		activity.showActionMenu();
	}

	@NonNull
	public final Uri getTempImageUri() {
		// Always the same file name in the temp directory, so camera output, resize target, upload
		// source and the file deleted after a reward are all one path.
		return Uri.fromFile(new File(BTUtils.getTempDirectoryPath(getApplicationContext()) + "/upload_temp.jpg"));
	}

	public final void resizeAndFinish(Uri fileUri) {
		logger.log(Logger.LogLevel.I, "resizeAndFinish() fileUri: " + fileUri.getPath());
		final String realPath = fileUri.getPath();
		logger.log(Logger.LogLevel.D, "realPath: " + realPath);
		// The output is always the temporary file, even when the source is a different Uri.
		final File uploadFile = new File(Objects.requireNonNull(getTempImageUri().getPath()));
		logger.log(Logger.LogLevel.D, "uploadFile exists? " + uploadFile.exists());
		FileOutputStream fOut = null;
		System.gc();
		// Decodes the source with its rotation applied; a null bitmap skips all resizing and
		// leaves the file as it was.
		Bitmap bitmap = BTUtils.getRotatedBitmapFromUri(getApplicationContext(), fileUri, false);
		if (bitmap != null) {
			final int width = bitmap.getWidth();
			final int height = bitmap.getHeight();
			int newWidth = 1920;
			int newHeight = 1920;
			// Scales the longer side to 1920 and keeps the aspect ratio; for example, 4000x3000
			// gives 1920x1440 and 3000x4000 gives 1440x1920. Smaller images are enlarged the same
			// way, and a square image becomes 1920x1920.
			if (width > height) {
				newHeight = (height * 1920) / width;
			} else {
				newWidth = (width * 1920) / height;
			}
			try {
				System.gc();
				Bitmap resizedBitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
				System.gc();
				fOut = new FileOutputStream(uploadFile);
				// Writes JPEG at quality 100 over the temporary file, and both bitmaps are
				// recycled afterwards to free their memory.
				resizedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
				bitmap.recycle();
				resizedBitmap.recycle();
				System.gc();
				// A missing output file after writing counts as a failure, and the screen closes.
				if (!uploadFile.exists()) {
					showToast(getString(R.string.error_upload_image), Toast.LENGTH_LONG);
					finish();
				}
			} catch (Exception e) {
				logger.log(Logger.LogLevel.E, "[resizeAndFinish] " + e.getMessage());
				Bundle params = new Bundle();
				params.putString("class", "ActionUploadActivity");
				params.putString("method", "resizeAndFinish");
				params.putString("error_message", e.getMessage());
				EventsManager.logException(params, e, null);
				showToast(getString(R.string.error_upload_image), Toast.LENGTH_LONG);
				finish();
			} finally {
				// The stream is closed here whether or not the write succeeded, and a failed close
				// is only logged and reported.
				if (fOut != null) {
					try {
						fOut.close();
					} catch (Exception e) {
						logger.log(Logger.LogLevel.E, "[resizeAndFinish] File.close() error: " + e.getMessage());
						Bundle params = new Bundle();
						params.putString("class", "ActionUploadActivity");
						params.putString("method", "resizeAndFinish");
						params.putString("error_message", e.getMessage());
						EventsManager.logException(params, e, null);
					}
				}
				System.gc();
			}
		}
	}

	@Override
	public ActionPresenter getRequestCanceller() {
		// Created on first use and reused afterwards, so every repository call goes through one
		// presenter.
		if (presenter == null) {
			presenter = new ActionPresenter(this);
		}
		return presenter;
	}

	public final void openCamera() {
		logger.log(Logger.LogLevel.I, "onButtonPressed()");
		// Without permission this only asks for it, and onRequestPermissionsResult calls
		// openCamera again once it is granted.
		if (hasCameraPermissions()) {
			logger.log(Logger.LogLevel.I, "openCamera()");
			final Intent intent = new Intent(this, CameraActivity.class);
			// set output file
			intent.putExtra(MediaStore.EXTRA_OUTPUT, getTempImageUri());
			// prefer back camera for taking pictures
			intent.putExtra("EXTRA_CAMERA_FACING", CameraX.LensFacing.BACK);
			startActivityForResult(intent, 326);
		} else {
			checkCameraPermissions();
		}
	}

	/**
	 * Checks the permission camera
	 */
	public final boolean hasCameraPermissions() {
		logger.log(Logger.LogLevel.I, "hasCameraPermissions()");
		// Checks the combined camera and storage permission set, not the camera permission alone.
		return Permissions.hasPermissions(this, Permissions.CAMERA_STORAGE_PERMISSIONS);
	}

	public final void checkCameraPermissions() {
		logger.log(Logger.LogLevel.I, "checkCameraPermissions()");
		// Requests only when something is missing; the answer arrives in
		// onRequestPermissionsResult under code 737.
		if (!hasCameraPermissions()) {
			logger.log(Logger.LogLevel.I, "verifyPermissions())");
			ActivityCompat.requestPermissions(this, Permissions.CAMERA_STORAGE_PERMISSIONS, 737);
		}
	}
}
