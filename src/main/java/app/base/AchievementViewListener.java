/*
 * As a ConfigurableDialog start listener, onStart logs the "bigseasons_achievement_view" state
 * event and then clears SeasonManager.currentSeason.
 */
package app.base;

import com.cyrenix.derived.BTActionActivity;

import app.adapters.ConfigurableDialog;
import app.location.EventsManager;
import app.location.SeasonManager;

public class AchievementViewListener implements ConfigurableDialog.OnStartListener {

    /**
     * Kept so callers can reach the activity; onStart itself does not read it.
     */
    public final BTActionActivity activity;

    public AchievementViewListener(BTActionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        EventsManager.logState("bigseasons_achievement_view");
        SeasonManager.currentSeason = null;
    }
}
