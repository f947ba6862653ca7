/*
 * Shows a screen for the case of no provider accounts, with one button that opens account
 * management in the providers activity. The layout is inflated once per instance and reused. The
 * button's throttled handler acts only when a listener is set. It casts the listener to the
 * activity's NoAccountsListener and passes its this$0 field to ProvidersActivity's static
 * getLogger and openManageAccounts.
 */
package app.ui.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.base.BaseFragment;
import app.util.Logger;
import app.util.ThrottledClickListener;

import com.cyrenix.consumer.ProvidersActivity;
import com.cyrenix.consumer.ProvidersActivity.NoAccountsListener;
import com.cyrenix.consumer.R;

public class ProviderNoAccountsFragment extends BaseFragment {

    public ProviderNoAccountsListener listener;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_provider_no_accounts, container, false);

            View button = rootView.findViewById(R.id.buttonNoAccounts);
            button.setOnClickListener(new ThrottledClickListener() {
                @Override
                public void onSingleClick(View v) {
                    logger.log(Logger.LogLevel.D, "buttonNoAccounts.onSingleClick()");
                    if (listener != null) {
                        // Any listener of another type throws ClassCastException here.
                        NoAccountsListener noAccountsListener = (NoAccountsListener) listener;
                        Logger activityLogger = ProvidersActivity.getLogger(noAccountsListener.this$0);
                        activityLogger.log(Logger.LogLevel.I, "onManageButtonPressed()");
                        ProvidersActivity.openManageAccounts(noAccountsListener.this$0);
                    }
                }
            });
        }

        return rootView;
    }

    @Override
    public Object getViewModel() {
        // No view model backs this screen.
        return null;
    }

    /**
     * Declares no methods; the click handler requires the stored instance to be a
     * NoAccountsListener.
     */
    public interface ProviderNoAccountsListener {
    }
}
