/*
 * Shows the about screen: a version label, about text read from preferences, and two tappable
 * titles that lead to the terms and privacy dialogs. Taps are handed to listener objects, and
 * results come back through the AuthView callbacks. onLoginSucceeded builds the terms dialog and
 * onRefreshed builds the privacy dialog, each from an HTML string. The two failure callbacks hide
 * the progress dialog and report the error code. Both dialogs are kept in fields so onDestroy can
 * cancel whichever one is still open.
 */
package com.cyrenix.consumer;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import app.base.BaseActivity;
import app.location.EventsManager;
import app.location.PrefManager;
import app.listeners.AboutAcceptClickListener;
import app.listeners.AboutAcceptClickListener2;
import app.listeners.AboutBackListener;
import app.listeners.AboutRefreshClickListener;
import app.listeners.AboutShowDialogListener;
import app.presenter.auth.AuthPresenter;
import app.presenter.auth.AuthView;
import app.util.Logger;

public class AboutActivity extends BaseActivity
        implements AuthView {

    /**
     * Each stays null until its callback first builds it; hideDialogs checks for null before using
     * it.
     */
    public AlertDialog termsDialog;
    public AlertDialog privacyDialog;

    /**
     * Created lazily by getRequestCanceller, so there is at most one presenter per activity
     * instance.
     */
    public AuthPresenter privacyPolicyPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        initialize();
    }

    @Override
    public void onDestroy()
    {
        // Cancels any dialog that is still showing before the activity is torn down, so its window
        // does not outlive the activity.
        hideDialogs();

        super.onDestroy();
    }

    private void initialize()
    {
        logger.log(Logger.LogLevel.I, "initialize()");

        findViewById(R.id.imageViewBack).setOnClickListener(new AboutBackListener(this));
        // The privacy title gets the refresh listener, whose result arrives in onRefreshed; the
        // terms result arrives in onLoginSucceeded.
        findViewById(R.id.termsTitle).setOnClickListener(new AboutShowDialogListener(this));
        findViewById(R.id.privacyTitle).setOnClickListener(new AboutRefreshClickListener(this));

        String version = "1.3.10";

        TextView textView = findViewById(R.id.versionText);
        textView.setText(getString(R.string.about_version, version));

        textView = findViewById(R.id.aboutText);

        // Falls back to an empty string when no about text has been stored, leaving the area
        // blank.
        textView.setText(PrefManager.getString("about_info", ""));
        // Lets the about text scroll inside its TextView when it is longer than the view.
        textView.setMovementMethod(new ScrollingMovementMethod());
    }

    private void hideDialogs()
    {
        logger.log(Logger.LogLevel.I, "hideDialogs()");

        // Each check skips a dialog that was never created or is already closed.
        if (termsDialog != null && termsDialog.isShowing())
            termsDialog.cancel();
        if (privacyDialog != null && privacyDialog.isShowing())
            privacyDialog.cancel();
    }

    @Override
    public AuthPresenter getRequestCanceller()
    {
        // On the first call, the presenter is bound to this activity as its AuthView; later calls
        // return the same instance.
        if (privacyPolicyPresenter == null)
            privacyPolicyPresenter = new AuthPresenter(this);

        return privacyPolicyPresenter;
    }

    @Override
    public void onRefreshed(String text)
    {
        logger.log(Logger.LogLevel.I, "onGetPrivacyPolicy()");

        logger.log(Logger.LogLevel.I, "showPrivacyPolicyDialog()");

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        LayoutInflater layoutInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = (layoutInflater != null) ? layoutInflater.inflate(R.layout.element_text_popup, null) : null;

        // The popup layout is shared with screens that offer a cancel option, so cancelText is
        // hidden and only the close button remains.
        view.findViewById(R.id.cancelText).setVisibility(View.GONE);

        TextView popupTitle = view.findViewById(R.id.popupTitle);
        popupTitle.setText(R.string.privacy_popup_title);

        TextView popupText = view.findViewById(R.id.popupText);
        // The privacy text is HTML, so it is rendered as styled text rather than shown with its
        // tags.
        popupText.setText(Html.fromHtml(text));

        view.findViewById(R.id.progressBar).setVisibility(View.GONE);

        Button acceptButton = view.findViewById(R.id.acceptButton);
        acceptButton.setEnabled(true);
        acceptButton.setText(R.string.button_close);

        acceptButton.setOnClickListener(new AboutAcceptClickListener2(this));

        builder.setView(view);
        // Back presses and outside taps do not dismiss it; it closes through the button listener
        // or hideDialogs.
        builder.setCancelable(false);

        privacyDialog = builder.create();
        privacyDialog.show();

        // setLayout is called after show() so the window exists and the full-width setting is not
        // reset when the dialog is laid out.
        if (privacyDialog.getWindow() != null)
            privacyDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        EventsManager.logState("privacypolicy_view");
    }

    @Override
    public void onRefreshFailed(String errorCode)
    {
        logger.log(Logger.LogLevel.E, "onGetPrivacyPolicyError() errorCode: " + errorCode);

        hideProgressDialog();
        showRequestError(errorCode);
    }

    @Override
    public void onLoginSucceeded(String text)
    {
        logger.log(Logger.LogLevel.I, "onGetTermsOfUse()");

        logger.log(Logger.LogLevel.I, "showTermsDialog()");

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        LayoutInflater layoutInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = (layoutInflater != null) ? layoutInflater.inflate(R.layout.element_text_popup, null) : null;

        // The steps match onRefreshed, except for the terms title, a different close listener, the
        // terms field and the logged state name.
        view.findViewById(R.id.cancelText).setVisibility(View.GONE);

        TextView popupTitle = view.findViewById(R.id.popupTitle);
        popupTitle.setText(R.string.terms_popup_title);

        TextView popupText = view.findViewById(R.id.popupText);
        popupText.setText(Html.fromHtml(text));

        view.findViewById(R.id.progressBar).setVisibility(View.GONE);

        Button acceptButton = view.findViewById(R.id.acceptButton);
        acceptButton.setEnabled(true);
        acceptButton.setText(R.string.button_close);

        acceptButton.setOnClickListener(new AboutAcceptClickListener(this));

        builder.setView(view);
        builder.setCancelable(false);

        termsDialog = builder.create();
        termsDialog.show();

        if (termsDialog.getWindow() != null)
            termsDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        EventsManager.logState("termsofservice_view");
    }

    @Override
    public void onLoginFailed(String errorCode)
    {
        logger.log(Logger.LogLevel.E, "onGetTermsOfUseError() errorCode: " + errorCode);

        hideProgressDialog();
        // The error is shown on this screen and the activity stays open.
        showRequestError(errorCode);
    }
}
