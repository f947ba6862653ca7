/*
 * Handles the positive click on a badge achievement: it logs the first badge's name, then either
 * finishes the activity, shows the unlocked screen with an ActionCallbackAdapter that relays the
 * result, or confirms at once, depending on the callback.
 */
package app.base;

import android.view.View;

import com.cyrenix.derived.BTActionActivity;
import com.cyrenix.network.models.season.SeasonBadge;

import app.util.Logger;
import app.util.ThrottledClickListener;

import java.util.ArrayList;

public class BadgeClickListener extends ThrottledClickListener {

    public final BTActionActivity activity;

    public final ArrayList badges;

    public final BTActionActivity.AchievementDismissListener callback;

    public BadgeClickListener(BTActionActivity activity, ArrayList badges, BTActionActivity.AchievementDismissListener callback) {
        this.activity = activity;
        this.badges = badges;
        this.callback = callback;
    }

    @Override
    public void onSingleClick(View v) {
        activity.logger.log(Logger.LogLevel.D, "positive.onSingleClick()");
        // badges must hold at least one SeasonBadge; get(0) on an empty list throws
        // IndexOutOfBoundsException.
        BTActionActivity.logBigSeasonsAchievement(activity, ((SeasonBadge) this.badges.get(0)).getName());
        if (this.callback == null) {
            this.activity.finish();
            return;
        }
        // A non-null callback must be an AchievementDismissAdapter, or this cast throws
        // ClassCastException.
        BTActionActivity.AchievementDismissAdapter adapter = (BTActionActivity.AchievementDismissAdapter) this.callback;
        if (adapter.showReward) {
            adapter.activity.showDabUnlockedScreen(new ActionCallbackAdapter(adapter));
        } else if (adapter.callback != null) {
            adapter.callback.onConfirmed();
        } else {
            adapter.activity.finish();
        }
    }
}
