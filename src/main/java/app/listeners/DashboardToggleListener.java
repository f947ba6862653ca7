/*
 * Implements BooleanCallback for DashboardActivity. onToggled receives the toggled value and
 * performs no action with it.
 */
package app.listeners;

import app.survey.question.BooleanCallback;
import com.cyrenix.consumer.DashboardActivity;

public class DashboardToggleListener implements BooleanCallback {

    public final DashboardActivity activity;

    public DashboardToggleListener(DashboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onToggled(boolean toggled) {
    }
}
