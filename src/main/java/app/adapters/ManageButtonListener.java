/*
 * Handles a click on a provider account row's manage button by passing it to the listener of the
 * ProviderAccountsFragment that serves as the row adapter's listener.
 */
package app.adapters;

import android.view.View;

import app.util.Logger.LogLevel;
import app.util.ThrottledClickListener;

import app.ui.screens.ProviderAccountsFragment;

public class ManageButtonListener extends ThrottledClickListener {

    public final ProviderAccountsAdapter.AccountViewHolder owner;

    public ManageButtonListener(ProviderAccountsAdapter.AccountViewHolder owner) {
        this.owner = owner;
    }

    @Override
    public void onSingleClick(View v) {
        ProviderAccountsAdapter.LOG.log(LogLevel.I, "buttonPositive.onSingleClick()");
        if (owner.adapter.listener != null) {
            // The adapter's listener is cast to ProviderAccountsFragment, so a listener of any
            // other type throws ClassCastException here; if either listener is null the click does
            // nothing.
            ProviderAccountsFragment fragment = (ProviderAccountsFragment) owner.adapter.listener;
            if (fragment.listener != null) {
                fragment.listener.onManageButtonPressed();
            }
        }
    }
}
