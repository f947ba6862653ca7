/*
 * Each click rotates the bitmap currently shown in the cropping activity's crop view by 270
 * degrees through BTUtils.rotateBitmap and shows the result in its place.
 */
package app.listeners;

import android.view.View;

import app.util.ThrottledClickListener;
import com.cyrenix.consumer.CroppingActivity;
import com.cyrenix.utils.BTUtils;

public class CropRotateClickListener extends ThrottledClickListener {
  public final CroppingActivity activity;

  public CropRotateClickListener(CroppingActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onSingleClick(View view) {
    activity.cropView.setImageBitmap(
        BTUtils.rotateBitmap(activity.cropView.getImageBitmap(), 270));
  }
}
