/*
 * Handles the negative button of the dashboard's technical screen. It takes the handler the
 * activity exposes, dismisses that screen, records the s_actions_return event, and then sends the
 * user back to the actions.
 */
package app.listeners;

import static app.util.Logger.LogLevel.I;

import android.view.View;

import app.location.EventsManager;
import app.location.TapjoyHandler;
import app.util.ThrottledClickListener;
import com.cyrenix.consumer.DashboardActivity;

/**
 * Click listener for the negative buttonAction of the Tapjoy technical screen.
 */
public class DashboardTapjoyNegativeClickListener extends ThrottledClickListener {

    public final DashboardActivity activity;

    public DashboardTapjoyNegativeClickListener(final DashboardActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onSingleClick(final View view) {
        this.activity.logger.log(I, "Tapjoy negative.onSingleClick()");

        final TapjoyHandler tapjoy = this.activity.getTapjoyManager();
        TapjoyHandler.logger.log(I, "technicalScreenNegativeButtonClicked()");
        // These steps run in this order on every click, so the event is recorded after the screen
        // is gone and before returnToActions runs.
        tapjoy.dismissTechnicalScreen();
        EventsManager.logEvent("s_actions_return");
        tapjoy.returnToActions();
    }
}
