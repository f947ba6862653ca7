/*
 * Shows how many third-party accounts the user has linked and opens a management screen for each
 * kind. On every resume it opens a progress dialog and starts the presenter's controller.
 * showAccess and showError, the ThirdPartyView callbacks, each hide that dialog before filling the
 * labels or reporting the error. Button clicks go through listener objects that are given this
 * activity, and the static launch methods start the target screens from the activity passed to
 * them.
 */
package com.cyrenix.consumer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.base.BaseActivity;
import app.listeners.ThirdPartyAccountsClickListener;
import app.listeners.ThirdPartyAccountsClickListener2;
import app.listeners.ThirdPartyAccountsListener;
import app.listeners.ThirdPartyBackClickListener;
import app.location.EventsManager;
import app.presenter.thirdparty.ThirdPartyPresenter;
import app.presenter.thirdparty.ThirdPartyView;
import app.util.Logger;

import com.cyrenix.network.models.PaymentService;
import com.cyrenix.network.models.ThirdPartyAccessData;
import com.cyrenix.utils.BTUtils;

public class ThirdPartyAccountsActivity extends BaseActivity implements ThirdPartyView {
	
    /**
     * Created lazily by getRequestCanceller, so read it through that method: the field stays null
     * until the first call.
     */
    public ThirdPartyPresenter presenter;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_third_party_accounts);
		initialize();
	}
	
	@Override
	public void onResume() {
	    super.onResume();
	    logger.log(Logger.LogLevel.I, "onResume()");
        EventsManager.logState("thirdpartyaccounts_view");
	    // Opened before the request starts, so the hideProgressDialog calls in showAccess and
	    // showError have a dialog to close.
	    showProgressDialog(-1);
	    // Runs on every resume, not only the first, so the counts are fetched again each time the
	    // user comes back from a manage screen.
	    getRequestCanceller().controller.start();
	}
	
    /**
     * Initializes the activity.
     */
    protected void initialize() {
        logger.log(Logger.LogLevel.I, "initialize()");
        // Each of these four views must exist in activity_third_party_accounts, because the
        // findViewById results are used without a null check.
        View v = findViewById(R.id.imageViewBack);
        v.setOnClickListener(new ThirdPartyBackClickListener(this));
        
        v = findViewById(R.id.buttonManageCash);
        v.setOnClickListener(new ThirdPartyAccountsClickListener2(this));
        
        v = findViewById(R.id.buttonManageBanks);
        v.setOnClickListener(new ThirdPartyAccountsListener(this));

        v = findViewById(R.id.buttonManageSocialMedia);
        v.setOnClickListener(new ThirdPartyAccountsClickListener(this));
    }
    
    @Override
    public void showError(String errorDesc) {
        logger.log(Logger.LogLevel.E, "onThirdPartyAccessError() errorCode: "+errorDesc);
        hideProgressDialog();
        showRequestError(errorDesc);
    }

	/**
	 * Manage cash services
	 */
    public static void launchCashManage(ThirdPartyAccountsActivity activity) {
        activity.logger.log(Logger.LogLevel.I, "launchCashManage()");
        activity.startActivity(new Intent(activity, PaymentSetupActivity.class));
	}

	/**
	 * Manage bank providers
	 */
    public static void launchBankManage(ThirdPartyAccountsActivity activity) {
        activity.logger.log(Logger.LogLevel.I, "launchBankManage()");
        activity.startActivity(new Intent(activity, ProvidersActivity.class));
	}
	
    public static void launchSocialMediaManage(ThirdPartyAccountsActivity activity) {
        activity.logger.log(Logger.LogLevel.I, "launchSocialMediaManage()");
	}
	
    @Override
    public void showAccess(ThirdPartyAccessData response) {
        logger.log(Logger.LogLevel.I, "onThirdPartyAccess()");
        hideProgressDialog();
        TextView v1 = (TextView) findViewById(R.id.textViewCashLinkedAccounts);
        TextView v2 = (TextView) findViewById(R.id.textViewLinkedBankAccounts);
        
        // An empty service list leaves no cash account to manage, so the label shows the 'none'
        // text and the cash button is disabled. The else branch never enables the button again.
        boolean allowBankAccounts = !response.getPaymentServices().isEmpty();
        if (!allowBankAccounts) {
            v1.setText(getString(R.string.third_party_no_connected_accounts));
            findViewById(R.id.buttonManageCash).setEnabled(false);
        } else {
            int connectedAccounts = 0;
            // Counts only services that have an account. For example, three services with two
            // linked give the plural text for 2. With zero linked, the label shows the "none"
            // text.
            for (PaymentService ps : response.getPaymentServices())
                connectedAccounts += ps.hasAccount() ? 1 : 0;
            if (connectedAccounts > 0)
                v1.setText(BTUtils.getQuantityString(getApplicationContext(), R.plurals.third_party_connected_accounts, connectedAccounts));
            else
                v1.setText(getString(R.string.third_party_no_connected_accounts));
        }
        
        boolean allowProviders = !response.getYodleeProviders().isEmpty();
        if (!allowProviders)
            v2.setText(getString(R.string.third_party_no_connected_accounts));
        else {
            // Unlike the cash count, this number is taken straight from the response and is used
            // even when it is 0. The plural text for zero is then shown instead of the 'none'
            // string.
            int connectedYodleeAccounts = response.getYodleeConnectedAccounts();
            v2.setText(BTUtils.getQuantityString(getApplicationContext(), R.plurals.third_party_connected_accounts, connectedYodleeAccounts));
        }
        
        boolean allowCountry = response.getAllowCountry();
        // When the country is not allowed, the whole cash row is hidden, whatever text was set on
        // its label above.
        findViewById(R.id.layoutBankPaymentsItemParentCash).setVisibility(!allowCountry ? View.GONE : View.VISIBLE);
    }

	@Override
    public ThirdPartyPresenter getRequestCanceller() {
        // Creates one presenter bound to this view on the first call and returns that same
        // instance on every later call.
        return presenter == null ? presenter = new ThirdPartyPresenter(this) : presenter;
    }
}
