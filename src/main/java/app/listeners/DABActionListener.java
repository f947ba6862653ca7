/*
 * Reloads the DAB data after a reward prompt closes, whether it was confirmed or dismissed.
 */
package app.listeners;

import com.cyrenix.consumer.DABActivity;
import com.cyrenix.derived.BTActionActivity;

public class DABActionListener implements BTActionActivity.RewardCallback {

    public final DABActivity activity;

    public DABActionListener(DABActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirmed() {
        activity.reloadDabData();
    }

    @Override
    public void onDismissed() {
        // Dismissal takes the same path as confirmation.
        activity.reloadDabData();
    }

}
