/*
 * Handles a positive tap on the providers screen by passing the pending account id to the update
 * error handler of the provider accounts fragment.
 */
package app.listeners;

import android.view.View;

import app.ui.screens.ProviderAccountsFragment;
import app.util.Logger;
import app.util.ThrottledClickListener;
import com.cyrenix.consumer.ProvidersActivity;

/**
 * Providers Positive Click Listener
 *
 */

public class ProvidersPositiveClickListener extends ThrottledClickListener {

    public final ProvidersActivity activity;

    public ProvidersPositiveClickListener(ProvidersActivity activity) {
        this.activity = activity;
    }

    /**
     * Single Click 2
     *
     * @param v
     */
    @Override
    public void onSingleClick(View v) {
        ProvidersActivity.getFragmentsLogger(activity).log(Logger.LogLevel.D, "positive.onSingleClick()");
        final ProviderAccountsFragment providersFragment = activity.providersFragment;
        // When providersFragment is null the tap only logs. pendingAccountId is read at tap time,
        // so it holds the latest value the activity stored.
        if (providersFragment != null) {
            providersFragment.onUpdateAccountError(activity.pendingAccountId);
        }
    }

}
