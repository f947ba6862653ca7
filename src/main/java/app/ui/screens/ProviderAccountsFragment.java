/*
 * Shows provider accounts in a vertical RecyclerView and acts as its adapter's action listener.
 * The adapter is created once and kept with rootView across view recreation. When an account
 * update fails, each row with that provider id is flagged through the adapter's skipToggleEvent
 * and redrawn.
 */
package app.ui.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.ProviderAccountsAdapter;
import app.base.BaseFragment;
import app.util.Logger;

import com.cyrenix.consumer.R;
import com.cyrenix.network.models.ProviderAccount;

import java.util.ArrayList;

public class ProviderAccountsFragment extends BaseFragment implements ProviderAccountsAdapter.AccountActionListener {

    public ProviderAccountsAdapter adapter;
    public ProviderAccountsCallback listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_provider_accounts, container, false);

            RecyclerView recyclerView = rootView.findViewById(R.id.recyclerViewProviders);

            // Keeps an existing adapter so its account list is not lost when the view is rebuilt.
            if (adapter == null) {
                adapter = new ProviderAccountsAdapter(this);
            }

            // Set up the recycler view.
            recyclerView.setLayoutManager(new LinearLayoutManager(getContextSafe()));
            recyclerView.setAdapter(adapter);
        }

        return rootView;
    }

    @Override
    public Object getViewModel() {
        // No view model is used by this screen.
        return null;
    }

    public void onUpdateAccountError(long providerId) {
        logger.log(Logger.LogLevel.E, "updateAccountError() accountId: " + providerId);

        if (adapter != null) {
            ProviderAccountsAdapter.LOG.log(Logger.LogLevel.E, "updateAccountError() accountId: " + providerId);
            ArrayList<ProviderAccount> accounts = adapter.accounts;
            if (accounts != null && !accounts.isEmpty()) {
                // Flag the error and refresh every row of the matching account
                for (int i = 0; i < adapter.accounts.size(); i++) {
                    if (adapter.accounts.get(i).getId().longValue() == providerId) {
                        adapter.skipToggleEvent = true;
                        adapter.notifyItemChanged(i);
                    }
                }
            }
        }
    }

    public interface ProviderAccountsCallback {
        void onManageButtonPressed();
    }
}
