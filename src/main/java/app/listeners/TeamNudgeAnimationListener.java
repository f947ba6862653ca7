/*
 * Runs when the nudge animation on the team dashboard ends. If member details are still visible,
 * it shows the nudge-sent layout and fades it from full opacity to zero. A
 * TeamDashboardAnimatorListener is attached to the fade.
 */
package app.listeners;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.cyrenix.consumer.R;
import com.cyrenix.consumer.TeamDashboardActivity;

public class TeamNudgeAnimationListener extends AnimatorListenerAdapter {

    private final TeamDashboardActivity activity;

    public TeamNudgeAnimationListener(TeamDashboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // call base
        super.onAnimationEnd(animation);

        // When member details are not visible, the confirmation layout is never shown.
        if (activity.memberDetailsView.getVisibility() == View.VISIBLE) {
            // create the layout and fade out
            final ConstraintLayout nudgeSentLayout = activity.findViewById(R.id.layoutNudgeSent);
            nudgeSentLayout.setVisibility(View.VISIBLE);
            ObjectAnimator fadeOut = ObjectAnimator.ofFloat(nudgeSentLayout, "alpha", 1.0f, 0.0f);
            // Timing example: the layout stays fully opaque for 1.5 s, then fades over 2 s,
            // reaching zero alpha 3.5 s after the nudge animation ends.
            fadeOut.setStartDelay(1500L);
            fadeOut.setDuration(2000L);
            fadeOut.addListener(new TeamDashboardAnimatorListener(activity, nudgeSentLayout));
            fadeOut.start();
        }
    }
}
