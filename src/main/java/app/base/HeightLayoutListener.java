/*
 * Waits for the first layout in which the view has a positive height. It stores that height in
 * BTActionActivity's static layoutOffset, hides newRewardLayout, and then removes itself from
 * coinsAnimation.
 */
package app.base;

import android.view.View;

import com.cyrenix.derived.BTActionActivity;

import app.util.Logger;

public class HeightLayoutListener implements View.OnLayoutChangeListener {

    public final BTActionActivity activity;

    public HeightLayoutListener(BTActionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        int availableHeight = bottom - top;
        // Layout passes with zero height are skipped, so a view that has not been sized yet leaves
        // layoutOffset unchanged.
        if (availableHeight > 0) {
            activity.logger.log(Logger.LogLevel.D, "height: " + availableHeight);
            activity.logger.log(Logger.LogLevel.D, "animDuration: " + activity.coinsAnimation.getDuration());
            BTActionActivity.layoutOffset = availableHeight;
            activity.newRewardLayout.setVisibility(View.GONE);
            activity.coinsAnimation.removeOnLayoutChangeListener(this);
        }
    }
}
