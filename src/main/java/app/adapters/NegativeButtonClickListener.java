/*
 * Throttled click handler for a provider account row's negative button that only writes log
 * entries. It logs through ProviderAccountsAdapter's logger and then, when both the adapter
 * listener and that fragment's own listener are set, logs again through the ProvidersActivity
 * logger of the listener's activity.
 */
package app.adapters;

import android.view.View;

import com.cyrenix.consumer.ProvidersActivity;

import app.ui.screens.ProviderAccountsFragment;
import app.util.Logger;
import app.util.ThrottledClickListener;

public class NegativeButtonClickListener extends ThrottledClickListener {
    public final ProviderAccountsAdapter.AccountViewHolder parentListener;

    public NegativeButtonClickListener(ProviderAccountsAdapter.AccountViewHolder parent) {
        parentListener = parent;
    }

    @Override
    public void onSingleClick(View view) {
        ProviderAccountsAdapter.LOG.log(Logger.LogLevel.I, "buttonNegative.onSingleClick()");
        if (parentListener.adapter.listener != null) {
            // the fragment passes the request on to the providers screen
            ProviderAccountsFragment fragment = (ProviderAccountsFragment) parentListener.adapter.listener;
            // The fragment's listener must be an AccountsFragmentListener, because it is cast to
            // reach the activity.
            if (fragment.listener != null) {
                Logger logger = ProvidersActivity.getLogger(((ProvidersActivity.AccountsFragmentListener) fragment.listener).activity);
                logger.log(Logger.LogLevel.I, "onDeleteAllButtonPressed()");
            }
        }
    }
}
