/*
 * When its animation ends, shows the wizard search image and grows it from zero scale to full size
 * over one second. Start and repeat events do nothing.
 */
package app.listeners;

import android.view.View;
import android.view.animation.Animation;

import com.cyrenix.consumer.FriendsActivity;

public class FriendsBadgeAnimationListener implements Animation.AnimationListener {

    public final FriendsActivity activity;

    public FriendsBadgeAnimationListener(FriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.wizardSearchImage.setVisibility(View.VISIBLE);
        // The zero-duration animation snaps the scale to 0 first, so the 1000 ms animation below
        // starts from nothing even if the view was already at full size.
        activity.wizardSearchImage.animate().scaleX(0).scaleY(0).setDuration(0).start();
        activity.wizardSearchImage.animate().scaleX(1).scaleY(1).setDuration(1000).start();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
