/*
 * Gallery button for the camera screen: starts an image picker for a result. It tries a direct
 * pick intent on external images first; if no app can handle it, it offers a GET_CONTENT chooser
 * that also lists the pick intent. Either way the same request code, 222, comes back to the
 * activity's result handler. A missing activity is logged, shown as a toast and reported with
 * class and method tags.
 */
package app.listeners;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.cyrenix.consumer.CameraActivity;
import com.cyrenix.consumer.R;

import app.location.EventsManager;
import app.util.Logger;
import app.util.ThrottledClickListener;

/**
 * Implementation for gallery button.
 */
public class CameraGalleryClickListener extends ThrottledClickListener {
  private final CameraActivity activity;

  public CameraGalleryClickListener(CameraActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onSingleClick(View view) {
    activity.logger
        .log(Logger.LogLevel.I, "imageButtonGallery.onSingleClick()");
    activity.logger.log(Logger.LogLevel.I, "openGallery()");
    try {
      Intent pickIntent = new Intent("android.intent.action.PICK");
      pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
      // resolveActivity returns null when no installed app matches the pick intent, which selects
      // the chooser branch instead.
      if (pickIntent.resolveActivity(activity.getPackageManager()) != null) {
        activity.startActivityForResult(pickIntent, 222);
      } else {
        // No app handles the pick intent: fall back to a chooser for content
        Intent contentIntent = new Intent("android.intent.action.GET_CONTENT");
        contentIntent.setType("image/*");
        Intent chooserIntent = Intent.createChooser(contentIntent,
            activity.getString(R.string.chooser_title));
        // Adding the pick intent as an initial intent puts it in the chooser next to apps that
        // answer GET_CONTENT.
        chooserIntent.putExtra("android.intent.extra.INITIAL_INTENTS", new Intent[]{pickIntent});
        // Same request code as the direct pick, so the result is handled the same way whichever
        // branch started it.
        activity.startActivityForResult(chooserIntent, 222);
      }
    } catch (ActivityNotFoundException e) {
      activity.logger.log(Logger.LogLevel.E, "ActivityNotFoundException e: " + e.getMessage());
      activity.showToast(activity.getString(R.string.error_activity_not_found), 1);
      Bundle args = new Bundle();
      args.putString("class", "CameraActivity");
      args.putString("method", "openGallery");
      args.putString("error_message", e.getMessage());
      EventsManager.logException(args, e, null);
    }
  }
}
