/*
 * Shows a list of payment services loaded through a lazily created PayPalPresenter and reacts to
 * its PayPalView callbacks. onResume asks the presenter for services until onServicesLoaded sets
 * servicesLoaded, and refreshData clears the list and resets that flag to load again. Connecting
 * PayPal starts PayPalWebActivity with request code 729, and the returned code is passed to the
 * presenter's addAddress. onAddressAdded then either returns the account email to a calling
 * activity, reloads the list, or shows a duplicate-account dialog. Static helpers take the
 * activity as a parameter and open dialogs, the browser, the profile screen or a support email.
 */
package com.cyrenix.consumer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseActivity;
import app.location.EventsManager;
import app.listeners.PaymentCallbackListener;
import app.listeners.PaymentSetupBackClickListener;
import app.listeners.PaymentSetupClickListener;
import app.listeners.PaymentSetupClickListener2;
import app.listeners.PaymentSetupDisconnectDialogListener;
import app.listeners.PaymentSetupNegativeListener;
import app.adapters.ConfigurableDialog;
import app.adapters.DialogConfig;
import app.adapters.PaymentServiceAdapter;
import app.presenter.paypal.PayPalPresenter;
import app.presenter.paypal.PayPalView;
import app.util.Logger;
import com.cyrenix.network.models.AddPayPalAddressData;
import com.cyrenix.network.models.PaymentService;
import com.cyrenix.utils.BTUtils;

import java.util.ArrayList;

/**
 * Displays the available {@link com.cyrenix.network.models.PaymentService}s and lets the user
 * connect a PayPal account.
 */
public class PaymentSetupActivity extends BaseActivity implements PayPalView {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_setup);

        logger.log(Logger.LogLevel.I, "initialize()");

        findViewById(R.id.imageViewBack).setOnClickListener(new PaymentSetupBackClickListener(this));

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerViewPaymentServices);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The adapter is kept in a field so onServicesLoaded and refreshData can replace or clear
        // its list.
        paymentServicesAdapter = new PaymentServiceAdapter(new PaymentCallbackListener(this));

        recyclerView.setAdapter(paymentServicesAdapter);

    }

    @Override
    public void onDestroy() {
        logger.log(Logger.LogLevel.I, "onDestroy()");

        logger.log(Logger.LogLevel.I, "hideDialogs()");

        // Only the AlertDialog stored in dialog is cancelled, so it does not stay attached to a
        // destroyed activity. Prompts shown through showPrompt are not held in this field.
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }

        super.onDestroy();
    }

    @Override
    public void onActivityResult(
        int requestCode,
        int resultCode,
        Intent data
    ) {
        logger
            .log(Logger.LogLevel.I,
                "onActivityResult() - requestCode: ".concat(String.valueOf(requestCode))
                    .concat(" resultCode: ".concat(String.valueOf(resultCode))));

        super.onActivityResult(requestCode, resultCode, data);

        // 729 matches launchConnectWithPayPal and 321 matches launchChangePhoneNumber. Other codes
        // are only passed to the superclass.
        switch (requestCode) {
            case 729:
                if ((resultCode == Activity.RESULT_OK) && (data != null)) {
                    String payPalCode = data.getStringExtra("EXTRA_PAY_PAL_CODE");

                    logger.log(Logger.LogLevel.D, "PayPal code received: " + (payPalCode != null));

                    // Only a code that BTUtils.isNotBlank accepts starts the request; otherwise
                    // nothing else happens.
                    if (BTUtils.isNotBlank(payPalCode)) {
                        refreshOnResume = false;

                        // The progress dialog is hidden again in onAddressAdded, onAddressError or
                        // onSessionError.
                        showProgressDialog(-1);

                        getRequestCanceller().flow.addAddress(payPalCode);
                    }

                }
                break;
            case 321:
                if (resultCode == Activity.RESULT_OK) {
                    // A successful return from the profile screen reloads the service list through
                    // refreshData.
                    refreshData();
                }

        }
    }

    @Override
    public void onResume() {
        super.onResume();

        logger.log(Logger.LogLevel.I, "onResume()");

        // Log event.
        EventsManager.logState("cashpaymentsetup_view");

        // Services are requested only until the first successful load, so returning to the screen
        // does not fetch them again. refreshData resets the flag to force a reload.
        if (!servicesLoaded) {

            showProgressDialog(-1);

            getRequestCanceller().flow.getPaymentServices();
        }

    }

    @Override
    public void onServicesLoaded(ArrayList<PaymentService> services) {
        logger.log(Logger.LogLevel.I, "onGetPaymentServices()");

        // Set before the list is updated, so the next onResume skips the request.
        servicesLoaded = true;

        hideProgressDialog();

        // The adapter's list is replaced by reference, and refreshData later clears this same list
        // in place.
        paymentServicesAdapter.services = services;
        paymentServicesAdapter.notifyDataSetChanged();
    }

    @Override
    public void onServicesError(String errorCode) {
        logger.log(Logger.LogLevel.E,
            "onGetPaymentServicesError() errorCode: " + errorCode);

        // servicesLoaded stays false, so the next onResume asks again.
        hideProgressDialog();

        showRequestError(errorCode);
    }

    @Override
    public void onAddressAdded(AddPayPalAddressData addPayPalAddressData) {
        logger.log(Logger.LogLevel.I, "onAddPayPalAddress() data: " +
            addPayPalAddressData);

        hideProgressDialog();

        refreshOnResume = true;

        // A result with no attached account is handled as an address already linked elsewhere.
        if (addPayPalAddressData.isAccountAttached()) {
            String accountEmail = addPayPalAddressData.getEmail();

            Bundle bundle = new Bundle();
            bundle.putString("account_email", accountEmail);

            EventsManager.logEventWithBundle("paypalaccount_connect", bundle);

            // A null calling activity means the screen was opened with startActivity, so the list
            // is reloaded here. When it was started for a result, the email goes back as
            // EXTRA_ADDRESS and this screen closes.
            if (getCallingActivity() == null) {
                refreshData();

            } else {
                Intent intent = new Intent();
                intent.putExtra("EXTRA_ADDRESS", addPayPalAddressData.getEmail());

                setResult(Activity.RESULT_OK, intent);

                finish();
            }

        } else {
            // Show error dialog.
            showAddressAlreadyUsed();

            // Log event.
            EventsManager.logState("duplicatedpaypalaccount_view");
        }
    }

    @Override
    public void onAddressError(String errorCode) {
        logger.log(Logger.LogLevel.E,
            "onUnlinkPayPalAddressError() errorCode: " + errorCode);

        hideProgressDialog();

        showRequestError(errorCode);
    }

    @Override
    public void onSessionError(String errorCode) {
        logger.log(Logger.LogLevel.E,
            "onAddPayPalAddressError() errorCode: " + errorCode);

        hideProgressDialog();

        refreshOnResume = true;

        showRequestError(errorCode);
    }

    @Override
    public void onEmpty() {
        // Handles a successful unlink: the event is logged with an empty email, the list reloads,
        // and a success message is shown through showErrorMessage.
        logger.log(Logger.LogLevel.I, "onUnlinkPayPalAddress()");

        hideProgressDialog();

        Bundle bundle = new Bundle();
        bundle.putString("account_email", "");

        EventsManager.logEventWithBundle("paypalaccount_unlink", bundle);

        refreshData();

        showErrorMessage(R.string.disconnect_account_success_message,
            Toast.LENGTH_LONG);
    }

    public static void showDisconnectConfirmationDialog(PaymentSetupActivity activity) {
        activity.logger.log(Logger.LogLevel.I, "showDisconnectConfirmationDialog()");

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
        alertDialogBuilder.setMessage(R.string.disconnect_confirmation_message);
        alertDialogBuilder.setNegativeButton(R.string.button_cancel,
            new PaymentSetupNegativeListener(activity));

        alertDialogBuilder.setPositiveButton(R.string.button_yes,
            new PaymentSetupDisconnectDialogListener(activity));

        // Stored in the dialog field so onDestroy can cancel it.
        activity.dialog = alertDialogBuilder.create();
        activity.dialog.show();
    }

    public static void showChangePhoneNumberDialog(PaymentSetupActivity activity) {
        activity.logger.log(Logger.LogLevel.I, "showChangePhoneNumberDialog()");

        DialogConfig config = new DialogConfig();
        config.imageResId = R.drawable.ic_update_number;
        config.titleResId = R.string.coinsph_setup_dialog_title;
        config.messageResId = R.string.coinsph_setup_dialog_message;
        config.positiveResId = R.string.button_continue;
        config.showBack = true;
        config.positiveListener = new PaymentSetupClickListener2(activity);

        activity.showPrompt(new ConfigurableDialog(config));
    }

    public static void launchConnectWithPayPal(PaymentSetupActivity activity) {

        activity.logger.log(Logger.LogLevel.I, "launchConnectWithPayPal()");

        Intent intent = new Intent(activity, PayPalWebActivity.class);

        // Request code 729 routes the WebView's result to the first case of onActivityResult.
        activity.startActivityForResult(intent, 729);
    }

    public static void launchPayPalSignUp(PaymentSetupActivity activity) {
        String url = "https://www.paypal.com/us/home";

        activity.logger.log(Logger.LogLevel.I, "launchPayPalSignUp() url: ".concat(url));

        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));

        } catch (ActivityNotFoundException e) {
            // When no app can open the page, the user sees a message, and the failure is reported
            // with the class, method, message and URL.
            activity.logger.log(Logger.LogLevel.E, "ActivityNotFoundException e: " + e.getMessage());

            activity.showErrorMessage(R.string.error_activity_not_found,
                Toast.LENGTH_LONG);

            Bundle bundle = new Bundle();
            bundle.putString("class", "PaymentSetupActivity");
            bundle.putString("method", "launchBrowserIntent");
            bundle.putString("error_message", e.getMessage());
            bundle.putString("url", url);

            EventsManager.logException(bundle, e, null);
        }

    }

    public static void launchChangePhoneNumber(PaymentSetupActivity activity) {
        activity.logger.log(Logger.LogLevel.I, "launchChangePhoneNumber()");

        Intent intent = new Intent(activity, ProfileActivity.class);

        // The profile screen receives 10101 as an extra, and its result comes back under request
        // code 321.
        intent.putExtra("EXTRA_CLOSE_AFTER_REQUEST_CODE", 10101);

        activity.startActivityForResult(intent, 321);
    }

    private void showAddressAlreadyUsed() {
        logger.log(Logger.LogLevel.I, "showAddressAlreadyUsed()");

        DialogConfig config = new DialogConfig();
        config.imageResId = R.drawable.ic_warning;
        config.titleResId = R.string.address_already_used_title;
        config.messageResId = R.string.address_already_used_message;
        config.positiveResId = R.string.button_got_it;
        config.showBack = true;
        config.negativeListener = new PaymentSetupClickListener(this);
        config.negativeResId = R.string.button_i_need_help;

        showPrompt(new ConfigurableDialog(config));
    }

    @Override
    public PayPalPresenter getRequestCanceller() {
        // Created on first use and then reused, so every flow call goes through one presenter
        // bound to this activity.
        if (presenter == null) {
            presenter = new PayPalPresenter(this);
        }

        return presenter;
    }

    /**
     * The list is emptied in place and the adapter is notified. The view is redrawn once
     * onServicesLoaded supplies new data.
     */
    public final void refreshData() {
        logger.log(Logger.LogLevel.I, "refreshData()");

        // Clear data.
        if (paymentServicesAdapter != null) {
            ArrayList<PaymentService> services = paymentServicesAdapter.services;

            if (services != null) {
                services.clear();
                paymentServicesAdapter.notifyDataSetChanged();
            }

        }

        // Resetting the flag before calling onResume makes it request services and show the
        // progress dialog right away, instead of waiting for the next resume.
        servicesLoaded = false;

        // Refresh.
        onResume();
    }

    public static void sendSupportEmail(PaymentSetupActivity activity) {
        activity.logger.log(Logger.LogLevel.I, "launchSendIntent()");

        Bundle params = new Bundle();
        params.putString("class", "PaymentSetupActivity");
        params.putString("method", "launchSendIntent");

        BTUtils.sendSupportEmail(activity, params);

    }

    /**
     * Starts null and is created by getRequestCanceller, so callers should go through that method.
     */
    public PayPalPresenter presenter;

    /**
     * Holds only the disconnect confirmation dialog.
     */
    public AlertDialog dialog;
    /**
     * False until onServicesLoaded runs; refreshData sets it back to false.
     */
    public boolean servicesLoaded = false;
    public PaymentServiceAdapter paymentServicesAdapter;

}
