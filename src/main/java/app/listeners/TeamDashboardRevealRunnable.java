/*
 * showCurrentAction serves as a run-once flag and is set before the first animation starts. All
 * animators play together in one AnimatorSet. checkNudgesReceived runs from the set's end callback
 * on the first run, and directly on later runs.
 */
package app.listeners;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import com.cyrenix.consumer.R;
import com.cyrenix.consumer.TeamDashboardActivity;

import java.util.ArrayList;
import java.util.List;

import app.util.Logger;

/**
 * Makes teamCircleLayout visible and plays the reveal animation only on the first run. The nudge check
 * always follows.
 */
public class TeamDashboardRevealRunnable implements Runnable {

    public final TeamDashboardActivity activity;

    public TeamDashboardRevealRunnable(TeamDashboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.logger.log(Logger.LogLevel.I, "animateStuff()");

        // Set on every run, so later runs that skip the animation still show the layout.
        activity.teamCircleLayout.setVisibility(View.VISIBLE);

        if (!activity.showCurrentAction) {
            // Set before the animation starts, so a second run while the first is still playing
            // goes straight to the nudge check. Example: first run, flag false, animates; second
            // run, flag true, only checks nudges.
            activity.showCurrentAction = true;

            // teamCircleLayout turns from -90 to 0 degrees while fading in from 0 to 1 alpha and growing
            // from half to full size.
            ObjectAnimator rotateAnimation = ObjectAnimator.ofFloat(
                    activity.teamCircleLayout,
                    View.ROTATION,
                    -90f,
                    0f
            );
            ObjectAnimator alphaAnimationBig = ObjectAnimator.ofFloat(
                    activity.teamCircleLayout,
                    View.ALPHA,
                    0f,
                    1f
            );
            ObjectAnimator scaleAnimationX = ObjectAnimator.ofFloat(
                    activity.teamCircleLayout,
                    View.SCALE_X,
                    0.5f,
                    1f
            );
            ObjectAnimator scaleAnimationY = ObjectAnimator.ofFloat(
                    activity.teamCircleLayout,
                    View.SCALE_Y,
                    0.5f,
                    1f
            );

            // One list lets playTogether start every animator at once. It holds 4 animators, or 11
            // when a current action exists.
            List<Animator> animatorList = new ArrayList<>();
            animatorList.add(rotateAnimation);
            animatorList.add(alphaAnimationBig);
            animatorList.add(scaleAnimationX);
            animatorList.add(scaleAnimationY);

            // The current-action group is shown only when the dashboard has a current action. Its
            // parts start from alpha 0, or from scale 0 for the name, so they appear to grow in.
            if (activity.dashboard.hasCurrentAction()) {
                activity.findViewById(R.id.groupCurrentAction).setVisibility(View.VISIBLE);
                ObjectAnimator actionFadeIn = ObjectAnimator.ofFloat(
                        activity.findViewById(R.id.currentAction),
                        View.ALPHA,
                        0f,
                        1f
                );
                ObjectAnimator actionPoints = ObjectAnimator.ofFloat(
                        activity.findViewById(R.id.textViewRewardAmount),
                        View.ALPHA,
                        0f,
                        1f
                );
                ObjectAnimator actionEmoji = ObjectAnimator.ofFloat(
                        activity.findViewById(R.id.imageViewRewardIcon),
                        View.ALPHA,
                        0f,
                        1f
                );
                ObjectAnimator actionPoints2 = ObjectAnimator.ofFloat(
                        activity.findViewById(R.id.imageViewRewardCoins),
                        View.ALPHA,
                        0f,
                        1f
                );
                ObjectAnimator actionTimer = ObjectAnimator.ofFloat(
                        activity.timer,
                        View.ALPHA,
                        0f,
                        1f
                );
                // The name scales from 0, not 0.5 like the circle, so it grows from a point.
                ObjectAnimator actionName = ObjectAnimator.ofFloat(
                        activity.currentActionName,
                        View.SCALE_X,
                        0f,
                        1f
                );
                ObjectAnimator actionName2 = ObjectAnimator.ofFloat(
                        activity.currentActionName,
                        View.SCALE_Y,
                        0f,
                        1f
                );
                animatorList.add(actionFadeIn);
                animatorList.add(actionPoints);
                animatorList.add(actionEmoji);
                animatorList.add(actionPoints2);
                animatorList.add(actionTimer);
                animatorList.add(actionName);
                animatorList.add(actionName2);
            }

            AnimatorSet animatorSet = new AnimatorSet();
            // A duration set on an AnimatorSet applies to each child, so all 4 or 11 animations
            // last 1000 ms.
            animatorSet.setDuration(1000);
            animatorSet.playTogether(animatorList);
            // Only onAnimationEnd acts. Android also calls it after a cancel, so the nudge check
            // still runs if the animation is cancelled.
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    TeamDashboardActivity.checkNudgesReceived(activity);
                }
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            animatorSet.start();
        } else {
            // Later runs check nudges at once, with no animation delay.
            TeamDashboardActivity.checkNudgesReceived(activity);
        }
    }

}
