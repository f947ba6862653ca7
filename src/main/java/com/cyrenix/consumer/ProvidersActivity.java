/*
 * Keeps one lazily created ProviderPresenter and reacts to its ProviderView callbacks. A load
 * fills or swaps the container fragment, and an account update patches the matching row in place.
 * A failed update asks the fragment to roll back the pending account. The inherited
 * refreshOnResume flag decides whether onResume reloads: it is cleared while a link request runs,
 * and the load and error callbacks set it again. Request codes 962 and 963 chain the manage screen
 * into the web flow, and static nested classes holding the activity serve as the fragments'
 * listeners.
 */
package com.cyrenix.consumer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.adapters.ProviderAccountsAdapter;
import app.base.BaseActivity;
import app.listeners.ProvidersBackClickListener;
import app.providers.ProviderPresenter;
import app.providers.ProviderView;
import app.ui.screens.ProviderAccountsFragment;
import app.ui.screens.ProviderNoAccountsFragment;
import app.util.Logger;

import com.cyrenix.network.models.ProviderAccount;
import com.cyrenix.network.models.actionssubmit.RewardData;
import com.cyrenix.utils.BTUtils;

import java.util.ArrayList;

/**
 * Linked bank and loyalty ("provider") accounts. The accounts are loaded on each resume and shown
 * in ProviderAccountsFragment, or ProviderNoAccountsFragment when there are none. Switching an
 * account off asks for confirmation first; "manage" opens ManageAccountsActivity and then the
 * Yodlee web flow, whose result is linked through the presenter.
 */
public class ProvidersActivity extends BaseActivity implements ProviderView {

    /**
     * Null until getRequestCanceller first runs.
     */
    public ProviderPresenter presenter;
    /**
     * Each fragment is created once, on first need, and reused on later loads together with its
     * adapter and listener.
     */
    public ProviderAccountsFragment providersFragment;
    public ProviderNoAccountsFragment noAccountsFragment;

    /**
     * The account waiting for the deactivation prompt, -1 when none, and the state it is set to.
     */
    public long pendingAccountId = -1L;
    public boolean hasPendingUpdate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_providers);
        logger.log(Logger.LogLevel.I, "initialize()");
        findViewById(R.id.imageViewBack).setOnClickListener(new ProvidersBackClickListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        logger.log(Logger.LogLevel.I, "onResume()");
        // When the flag is set, every resume shows progress and reloads the list through
        // onRefreshed.
        if (refreshOnResume) {
            showProgressDialog(-1);
            getRequestCanceller().onRefreshed();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        logger.log(Logger.LogLevel.I, "onActivityResult() - requestCode: " + requestCode + " resultCode: " + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled screen, or a result without data, ends both flows here.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        if (requestCode == 962) {
            // ManageAccountsActivity returns the Yodlee init response, which the web flow opens.
            Intent intent = new Intent(this, YodleeWebActivity.class);
            // EXTRA_RESPONSE from the manage screen is passed on under the EXTRA_YODLEE_WEB key.
            intent.putExtra("EXTRA_YODLEE_WEB", data.getStringExtra("EXTRA_RESPONSE"));
            startActivityForResult(intent, 963);
        } else if (requestCode == 963) {
            String user = data.getStringExtra("user");
            String callBackStatus = data.getStringExtra("JSONcallBackStatus");
            // Both extras must be non-blank; otherwise nothing is linked and refreshOnResume is
            // left unchanged.
            if (BTUtils.isNotBlank(user) && BTUtils.isNotBlank(callBackStatus)) {
                // The list is reloaded once the link answers, not on the resume that follows.
                refreshOnResume = false;
                showProgressDialog(-1);
                getRequestCanceller().startLink(user, callBackStatus, "");
            }
        }
    }

    @Override
    public ProviderPresenter getRequestCanceller() {
        if (presenter == null) {
            presenter = new ProviderPresenter(this);
        }
        return presenter;
    }

    public static Logger getLogger(ProvidersActivity activity) {
        return activity.logger;
    }

    public static Logger getNavigationLogger(ProvidersActivity activity) {
        return activity.logger;
    }

    public static Logger getFragmentsLogger(ProvidersActivity activity) {
        return activity.logger;
    }

    public static void openManageAccounts(ProvidersActivity activity) {
        activity.logger.log(Logger.LogLevel.I, "openManageAccounts()");
        // Request code 962 sends the result into the first branch of onActivityResult.
        activity.startActivityForResult(new Intent(activity, ManageAccountsActivity.class), 962);
    }

    @Override
    public void showAccounts(ArrayList<ProviderAccount> accounts) {
        logger.log(Logger.LogLevel.I, "onProvidersLoaded() size: " + accounts.size());
        hideProgressDialog();
        // A successful load turns reload-on-resume back on, ending the pause set while a link was
        // pending.
        refreshOnResume = true;
        if (accounts.isEmpty()) {
            if (noAccountsFragment == null) {
                noAccountsFragment = new ProviderNoAccountsFragment();
                noAccountsFragment.screenName = "fragmentProviderNoAccounts";
                noAccountsFragment.listener = new NoAccountsListener(this);
            }
            replaceFragment(R.id.fragmentContainer, noAccountsFragment, false);
        } else {
            if (providersFragment == null) {
                providersFragment = new ProviderAccountsFragment();
                providersFragment.screenName = "fragmentProviderAccounts";
                providersFragment.listener = new AccountsFragmentListener(this);
                providersFragment.adapter = new ProviderAccountsAdapter(providersFragment);
            }
            // The list ends with the button row that opens the manage flow.
            accounts.add(new ProviderAccountsAdapter.ButtonAccount(1));
            providersFragment.adapter.accounts = accounts;
            providersFragment.adapter.notifyDataSetChanged();
            replaceFragment(R.id.fragmentContainer, providersFragment, false);
        }
    }

    @Override
    public void showAccountState(long id, boolean enabled) {
        logger.log(Logger.LogLevel.I, "onAccountUpdated() accountId: " + id + " active: " + enabled);
        hideProgressDialog();
        // Every answer clears the pending id, so a later failure cannot roll this account back.
        pendingAccountId = -1L;
        if (providersFragment != null && providersFragment.adapter.accounts != null) {
            ArrayList<ProviderAccount> accounts = providersFragment.adapter.accounts;
            for (int i = 0; i < accounts.size(); i++) {
                // The button row is skipped before getId is read; every real account with the
                // matching id gets the new state.
                if (!(accounts.get(i) instanceof ProviderAccountsAdapter.ButtonAccount) && accounts.get(i).getId() == id) {
                    accounts.get(i).setActive(enabled);
                }
            }
        }
    }

    @Override
    public void showProviderReward(RewardData rewardData, String providerAccountName) {
        logger.log(Logger.LogLevel.I, "onProviderLinked() provider: " + providerAccountName);
        hideProgressDialog();
        // A successful link reloads the accounts, and showAccounts then sets refreshOnResume
        // again.
        getRequestCanceller().onRefreshed();
    }

    @Override
    public void showAccountLabel(long providerId, String value) {
        logger.log(Logger.LogLevel.I, "showAccountLabel() providerId: " + providerId + " value: " + value);
    }

    @Override
    public void showProviderMessage(String message) {
        logger.log(Logger.LogLevel.E, "onProvidersError() errorCode: " + message);
        hideProgressDialog();
        // An error turns reload-on-resume back on, so a failed load or link is retried when the
        // screen resumes.
        refreshOnResume = true;
        showRequestError(message);
    }

    @Override
    public void showProviderFailure(String message) {
        logger.log(Logger.LogLevel.E, "onUpdateAccountError() errorCode: " + message);
        hideProgressDialog();
        refreshOnResume = true;
        // The switch of the pending account goes back to its stored state.
        if (providersFragment != null && pendingAccountId != -1L) {
            // The rollback needs both the fragment and a pending id; with -1 nothing is reverted.
            providersFragment.onUpdateAccountError(pendingAccountId);
        }
        showRequestError(message);
    }

    /**
     * Listener of ProviderAccountsFragment; its adapter reaches this activity through it.
     */
    public static class AccountsFragmentListener implements ProviderAccountsFragment.ProviderAccountsCallback {
        public final ProvidersActivity activity;

        public AccountsFragmentListener(ProvidersActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onManageButtonPressed() {
            activity.logger.log(Logger.LogLevel.I, "onManageButtonPressed()");
            // Goes through the same static helper, so request code 962 starts the manage-then-web
            // chain.
            openManageAccounts(activity);
        }
    }

    /**
     * Listener of ProviderNoAccountsFragment, whose button reads the activity from this$0.
     */
    public static class NoAccountsListener implements ProviderNoAccountsFragment.ProviderNoAccountsListener {
        public final ProvidersActivity this$0;

        public NoAccountsListener(ProvidersActivity activity) {
            this.this$0 = activity;
        }
    }
}
