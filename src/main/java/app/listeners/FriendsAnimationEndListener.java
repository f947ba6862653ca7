/*
 * Animation listener that starts the wizard popup through FriendsActivity.startWizardPopupAnim
 * each time its animation ends. Start and repeat events are left empty, so only the end event
 * triggers anything.
 */
package app.listeners;

import android.view.animation.Animation;

import com.cyrenix.consumer.FriendsActivity;

public class FriendsAnimationEndListener implements Animation.AnimationListener {

    public final FriendsActivity activity;

    public FriendsAnimationEndListener(FriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        FriendsActivity.startWizardPopupAnim(activity);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
