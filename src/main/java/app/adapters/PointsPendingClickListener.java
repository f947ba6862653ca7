/*
 * Handles a click passed through ThrottledClickListener's onSingleClick by logging and calling
 * onActionPointsInfoClicked on the BucketHandler's listener, doing nothing while that listener is
 * null.
 */
package app.adapters;

import android.view.View;

import app.util.Logger;
import app.util.ThrottledClickListener;

public class PointsPendingClickListener extends ThrottledClickListener
{
  public final BucketHandler fragment;

  public PointsPendingClickListener(BucketHandler viewHolder)
  {
    fragment = viewHolder;
  }

  @Override
  public void onSingleClick(View v)
  {
    if (fragment.listener != null)
    {
      fragment.logger.log(Logger.LogLevel.I, "onPointsPendingClicked()");
      fragment.listener.onActionPointsInfoClicked();
    }
  }
}
