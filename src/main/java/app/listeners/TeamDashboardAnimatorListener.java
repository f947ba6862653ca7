/*
 * Animation end handler that hides the given layout and then sets its alpha back to fully opaque.
 */
package app.listeners;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.cyrenix.consumer.TeamDashboardActivity;

public class TeamDashboardAnimatorListener extends AnimatorListenerAdapter {

    public final TeamDashboardActivity activity;
    public final ConstraintLayout layout;

    public TeamDashboardAnimatorListener(TeamDashboardActivity activity,
            ConstraintLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        layout.setVisibility(View.GONE);
        // Resetting alpha to 1 after hiding leaves the layout ready to show at full opacity the
        // next time it is made visible.
        layout.setAlpha(1.0f);
    }
}
