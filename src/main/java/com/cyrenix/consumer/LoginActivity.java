/*
 * Drives the part of the app a user sees before being signed in, all from one activity. On
 * creation it starts a background startup check, then sends an already authenticated user to the
 * wizard or dashboard, or shows sign-up or login, following a deep link if the launch intent
 * carries one. Screen changes go through the open methods, which reuse cached fragment instances
 * where they exist and swap them into R.id.frameLayout; onBackPressed and onActivityResult look at
 * which fragment is visible to decide what to do. After a successful sign-up or login,
 * checkForWizard asks the lazily created WizardPresenter to load, and showWizard or showError then
 * chooses the wizard activity, the dashboard or an error. The forgotPassword flag is shared state:
 * the password and deep-link paths set it, and back navigation reads it to choose between the
 * password flow and the sign-up or phone flows.
 */
package com.cyrenix.consumer;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.cyrenix.consumer.fragments.SignUpFragment;
import com.cyrenix.managers.SessionManager;
import com.cyrenix.network.models.Country;
import com.cyrenix.network.models.wizard.BigWizardAction;
import com.cyrenix.network.models.wizard.WizardData;
import com.cyrenix.utils.BTUtils;
import com.google.gson.GsonBuilder;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import app.base.BaseActivity;
import app.base.GenericDialog;
import app.core.AppConstants.AccountStatus;
import app.location.EventsManager;
import app.location.PrefManager;
import app.location.TokenManager;
import app.location.WizardHelper;
import app.listeners.LoginCallbackListener;
import app.listeners.LoginCallbackListener2;
import app.adapters.ConfigurableDialog;
import app.adapters.DefaultRecordAdapter;
import app.survey.question.SurveyViewCallbacks;
import app.ui.screens.CodeVerificationFragment;
import app.ui.screens.EmailVerificationFragment;
import app.ui.screens.ForgotPasswordFragment;
import app.ui.screens.LoginFragment;
import app.ui.screens.PhoneVerificationFragment;
import app.ui.screens.ResetPasswordFragment;
import app.wizard.WizardPresenter;
import app.wizard.WizardView;
import app.util.ContextRef;
import app.util.Logger.LogLevel;
import app.consumer.util.StartupCheckCallback;
import app.util.ThrottledClickListener;
import app.startup.check.core.StartupCheckTask;
import app.startup.check.core.StartupChecker;

import java.util.ArrayList;

/**
 * Hosts the sign-up, login, password and verification screens in one frame layout. Once the user
 * is authenticated it hands off to the wizard or the dashboard. It serves as SurveyViewCallbacks for
 * fragment navigation and as WizardView for wizard load results.
 */
public class LoginActivity extends BaseActivity implements SurveyViewCallbacks, WizardView {

    /**
     * Cached screen fragments. Each is null until its open method first runs, then reused, so the
     * country-picker result and back handling can test them with isVisible.
     */
    public LoginFragment loginFragment;
    public SignUpFragment signUpFragment;
    public ForgotPasswordFragment forgotPasswordFragment;
    public PhoneVerificationFragment phoneVerificationFragment;
    /**
     * True while the user is in the password-recovery path. openForgotPassword and password deep
     * links set it, openLogin and showLoginError clear it, and back presses on the email and code
     * steps read it to pick the previous screen.
     */
    public boolean forgotPassword;

    /**
     * Null until getRequestCanceller first runs, then kept for later wizard checks.
     */
    public WizardPresenter wizardHelper;

    /**
     * Tries the store app's market URI first. If no activity can handle it, the
     * ActivityNotFoundException branch sends the same listing to the web page, so a device without
     * the store app can still reach it through a browser.
     */
    public static void openGooglePlay(LoginActivity activity) {
        activity.logger.log(LogLevel.I, "openGooglePlay()");
        try {
            activity.startActivity(new Intent("android.intent.action.VIEW",
                    Uri.parse("market://details?id=com.example.consumer")));
        } catch (ActivityNotFoundException e) {
            // No store app installed, fall back to the web page
            activity.startActivity(new Intent("android.intent.action.VIEW",
                    Uri.parse("https://play.google.com/store/apps/details?id=com.example.consumer")));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logger.log(LogLevel.I, "onCreate()");
        // The layout must be set before init, because the open methods place fragments into
        // R.id.frameLayout from it.
        setContentView(R.layout.activity_login);

        init();
    }

    private void init() {
        logger.log(LogLevel.I, "initialize()");

        // Cleared on each creation; showWizard and afterSignUp also clear it, and nothing in this
        // activity sets it back to true.
        WizardHelper.wizardEnabled = false;

        // The startup check gets the context through a ContextRef paired with a
        // LoginCallbackListener for this activity. The reference is checked for null before it is
        // used.
        ContextRef contextRef = new ContextRef(this, new LoginCallbackListener(this));
        if (contextRef.contextReference.get() != null) {
            Context context = contextRef.contextReference.get();
            // StartupChecker is a shared singleton created lazily here, so a later creation of
            // this activity reuses the existing checker instead of building a new one.
            if (StartupChecker.instance == null) {
                StartupChecker.instance = new StartupChecker(context);
            }
            StartupChecker checker = StartupChecker.instance;
            // Marked running before the worker thread starts, so the flag is already true when the
            // task begins.
            checker.running = true;
            StartupCheckCallback callback = new StartupCheckCallback(contextRef);
            // The check runs on a new background thread, so init goes on without waiting; results
            // come back through StartupCheckCallback.
            new Thread(new StartupCheckTask(checker, callback)).start();
        }

        // The fast path needs both a live session and the stored consumer_authenticated flag,
        // which afterLogin and afterSignUp set only when a token exists and the account is
        // verified. If either is false, control falls through to the sign-up or login screens.
        if (SessionManager.isLoggedIn() &&
                PrefManager.getBoolean("consumer_authenticated", false)) {
            // Logs only whether the token exists, never its value.
            logger.log(LogLevel.D, "AppToken: " + (TokenManager.getToken("app_token") != null ? "present" : "null"));
            // A completed wizard goes straight to the dashboard; otherwise checkForWizard loads
            // the wizard and showWizard decides where to go.
            if (WizardHelper.checkWizardCompleted()) {
                launchDashboardActivity();
            } else {
                checkForWizard();
            }
        } else {
            Intent intent = getIntent();
            String action = intent.getAction();
            Uri data = intent.getData();

            logger.log(LogLevel.D, "deepLink: " + data);
            logger.log(LogLevel.D, "action: " + action);

            // A deep link is handled only when the intent has both an action and data.
            // handleDeepLink picks the screen itself, so neither sign-up nor login is opened here
            // in that case.
            if (action != null && data != null) {
                handleDeepLink(data);
            } else {
                // With no deep link, a user who authenticated before but has no live session gets
                // login, and a first-time user gets sign-up.
                if (PrefManager.getBoolean("consumer_authenticated", false)) {
                    openLogin();
                } else {
                    openSignUp();
                }
            }

            // The update prompt is checked after the screen is chosen, and only on the
            // not-logged-in path. setCancelable(false) keeps back presses and outside taps from
            // dismissing it; the positive button goes to LoginCallbackListener2.
            if (BTUtils.isAppOutdated()) {
                logger.log(LogLevel.I, "showUpdateAppPopup()");
                GenericDialog dialog = new GenericDialog(this);
                dialog.headerImageRes = R.drawable.ic_update_app;
                dialog.setTitleRes(R.string.update_app_popup_title);
                dialog.setMessageRes(R.string.update_app_popup_message);
                dialog.setPositiveButtonRes(R.string.yes_update_option);
                dialog.positiveListener = new LoginCallbackListener2(this);
                dialog.setCancelable(false);
                dialog.show(getSupportFragmentManager(), "updateAppDialog");
            }
        }
    }

    @Override
    public void onDestroy() {
        logger.log(LogLevel.I, "onDestroy()");
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        logger.log(LogLevel.I, "onNewIntent() intent: " + intent + " extras: " + intent.getExtras());

        Uri data = intent.getData();
        String action = intent.getAction();

        logger.log(LogLevel.D, "deepLink: " + data);
        logger.log(LogLevel.D, "action: " + action);

        // Applies the same deep-link rule as init to intents delivered to the running activity.
        // setIntent is not called here, so launchDashboardActivity still reads the original launch
        // intent.
        if (action != null && data != null) {
            handleDeepLink(data);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        logger.log(LogLevel.I, "onActivityResult() requestCode: " + requestCode + " resultCode: " + resultCode);

        // Request code 900 is ignored, 901 carries a country-picker result, and any other code
        // finishes the activity.
        switch (requestCode) {
            case 900:
                // Do nothing
                break;
            case 901:
                // Country picked: show it on the visible screen
                if (data != null && data.getExtras() != null && data.hasExtra("EXTRA_COUNTRY_NAME")) {
                    if (signUpFragment != null && signUpFragment.isVisible()) {
                        SignUpFragment fragment = signUpFragment;
                        Bundle extras = data.getExtras();
                        fragment.logger.log(LogLevel.I, "setCountry() bundle: " + extras.toString());
                        // Flag value 0 fills the country field: the error is cleared, the name is
                        // shown and the id is kept in requestTimestamp.
                        if (fragment.showCountryCodesFlag == 0) {
                            fragment.countryInputLayout.setError(null);
                            fragment.countryEdit.setText(extras.getString("EXTRA_COUNTRY_NAME"));
                            fragment.requestTimestamp = extras.getLong("EXTRA_COUNTRY_ID");
                        }
                        // Unless the flag is 1, the flag image, code label and saved country are
                        // updated only when the phone field exists and is blank. Example: flag 0
                        // with phone text "555" sets the country name, then returns here; flag 0
                        // with empty phone text goes on to update the code as well.
                        if (fragment.showCountryCodesFlag != 1) {
                            if (fragment.phoneEdit == null || fragment.phoneEdit.getText() == null
                                    || BTUtils.isNotBlank(fragment.phoneEdit.getText().toString())) {
                                return;
                            }
                        }
                        // The flag image is loaded only for a non-blank URL. Placeholder and error
                        // both use flag_no_country, so an image is shown while the download is
                        // pending or after it fails.
                        if (BTUtils.isNotBlank(extras.getString("EXTRA_COUNTRY_FLAG_URL"))) {
                            RequestCreator requestCreator = Picasso.with(fragment.requireContext())
                                    .load(extras.getString("EXTRA_COUNTRY_FLAG_URL"));
                            requestCreator.placeholder(R.drawable.flag_no_country);
                            requestCreator.error(R.drawable.flag_no_country);
                            requestCreator.into(fragment.flagImage, null);
                        }
                        // The label is the alpha-2 value, a space, then the plus_country_code
                        // string formatted with the phone code from the extras.
                        String phoneCode = extras.getString("EXTRA_COUNTRY_A2") + " "
                                + fragment.getString(R.string.plus_country_code, extras.getString("EXTRA_COUNTRY_CODE"));
                        fragment.countryCodeText.setText(phoneCode);
                        // Only the sign-up branch stores the choice. The country is rebuilt from
                        // the extras and saved as JSON under selected_country, and this Gson
                        // instance writes only fields marked @Expose.
                        Country country = new Country();
                        country.setId(extras.getLong("EXTRA_COUNTRY_ID"));
                        country.setName(extras.getString("EXTRA_COUNTRY_NAME"));
                        country.setPhoneCode(extras.getString("EXTRA_COUNTRY_CODE"));
                        country.setAlphaCode(extras.getString("EXTRA_COUNTRY_A2"));
                        country.setFlag(extras.getString("EXTRA_COUNTRY_FLAG_URL"));
                        PrefManager.put("selected_country",
                                new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJson(country));
                    } else {
                        // Login, forgot password and phone verification only update the flag image
                        // and code label. They neither set a country name nor save
                        // selected_country.
                        if (loginFragment != null && loginFragment.isVisible()) {
                            LoginFragment fragment = loginFragment;
                            Bundle extras = data.getExtras();
                            fragment.logger.log(LogLevel.I, "setCountry() bundle: " + extras.toString());
                            if (BTUtils.isNotBlank(extras.getString("EXTRA_COUNTRY_FLAG_URL"))) {
                                RequestCreator requestCreator = Picasso.with(fragment.requireContext())
                                        .load(extras.getString("EXTRA_COUNTRY_FLAG_URL"));
                                requestCreator.placeholder(R.drawable.flag_no_country);
                                requestCreator.error(R.drawable.flag_no_country);
                                requestCreator.into(fragment.flagImage, null);
                            }
                            String phoneCode = extras.getString("EXTRA_COUNTRY_A2") + " "
                                    + fragment.getString(R.string.plus_country_code, extras.getString("EXTRA_COUNTRY_CODE"));
                            fragment.countryCodeText.setText(phoneCode);
                        } else if (forgotPasswordFragment != null && forgotPasswordFragment.isVisible()) {
                            ForgotPasswordFragment fragment = forgotPasswordFragment;
                            Bundle extras = data.getExtras();
                            fragment.logger.log(LogLevel.I, "setCountry() bundle: " + extras.toString());
                            if (BTUtils.isNotBlank(extras.getString("EXTRA_COUNTRY_FLAG_URL"))) {
                                RequestCreator requestCreator = Picasso.with(fragment.requireContext())
                                        .load(extras.getString("EXTRA_COUNTRY_FLAG_URL"));
                                requestCreator.placeholder(R.drawable.flag_no_country);
                                requestCreator.error(R.drawable.flag_no_country);
                                requestCreator.into(fragment.flagImage, null);
                            }
                            String phoneCode = extras.getString("EXTRA_COUNTRY_A2") + " "
                                    + fragment.getString(R.string.plus_country_code, extras.getString("EXTRA_COUNTRY_CODE"));
                            fragment.countryCodeText.setText(phoneCode);
                        } else if (phoneVerificationFragment != null && phoneVerificationFragment.isVisible()) {
                            PhoneVerificationFragment fragment = phoneVerificationFragment;
                            Bundle extras = data.getExtras();
                            fragment.logger.log(LogLevel.I, "setCountry() bundle: " + extras.toString());
                            if (BTUtils.isNotBlank(extras.getString("EXTRA_COUNTRY_FLAG_URL"))) {
                                RequestCreator requestCreator = Picasso.with(fragment.requireContext())
                                        .load(extras.getString("EXTRA_COUNTRY_FLAG_URL"));
                                requestCreator.placeholder(R.drawable.flag_no_country);
                                requestCreator.error(R.drawable.flag_no_country);
                                requestCreator.into(fragment.flagImage, null);
                            }
                            String phoneCode = extras.getString("EXTRA_COUNTRY_A2") + " "
                                    + fragment.getString(R.string.plus_country_code, extras.getString("EXTRA_COUNTRY_CODE"));
                            fragment.countryCodeText.setText(phoneCode);
                        }
                    }
                }
                break;
            default:
                // Any request code other than 900 or 901 ends this activity.
                logger.log(LogLevel.D, "finish()");
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        logger.log(LogLevel.I, "onBackPressed()");

        // The checks below are not chained with else, so each runs in turn. Back from sign-up
        // hands the press to the base class, and the later checks then read whatever isVisible
        // reports at that point.
        if (signUpFragment != null && signUpFragment.isVisible()) {
            super.onBackPressed();
        }

        // Back from login returns to sign-up rather than closing the activity.
        if (loginFragment != null && loginFragment.isVisible()) {
            openSignUp();
        }

        // The email and code verification fragments are not cached in fields. They are looked up
        // by tags equal to the screenName values set in openEmailVerification and
        // openCodeVerification.
        EmailVerificationFragment emailVerificationFragment = (EmailVerificationFragment)
                getSupportFragmentManager().findFragmentByTag("email_verification");
        if (emailVerificationFragment != null && emailVerificationFragment.isVisible()) {
            // forgotPassword tells where the email step came from: password recovery returns to
            // forgot password, anything else returns to sign-up.
            if (forgotPassword) {
                openForgotPassword();
            } else {
                openSignUp();
            }
        }

        if (phoneVerificationFragment != null && phoneVerificationFragment.isVisible()) {
            // A phone verification already marked cancelled goes to login; otherwise the fragment
            // asks for confirmation first.
            if (phoneVerificationFragment.cancelled) {
                openLogin();
            } else {
                phoneVerificationFragment.showCancelDialog();
            }
        }

        CodeVerificationFragment codeVerificationFragment = (CodeVerificationFragment)
                getSupportFragmentManager().findFragmentByTag("code_verification");
        if (codeVerificationFragment != null && codeVerificationFragment.isVisible()) {
            // Once the account is created, back does nothing on this screen, and the checks after
            // it are skipped.
            if (codeVerificationFragment.accountCreated) {
                return;
            }
            if (forgotPassword) {
                openForgotPassword();
            } else {
                // Outside password recovery, the code step returns to phone verification. The
                // empty bundle only matters if that fragment was never created, because a cached
                // one keeps its first arguments.
                openPhoneVerification(new Bundle());
            }
        }

        // Both password screens fall back to login, which also clears forgotPassword.
        if (forgotPasswordFragment != null && forgotPasswordFragment.isVisible()) {
            openLogin();
        }

        ResetPasswordFragment resetPasswordFragment = (ResetPasswordFragment)
                getSupportFragmentManager().findFragmentByTag("reset_password");
        if (resetPasswordFragment != null && resetPasswordFragment.isVisible()) {
            openLogin();
        }
    }

    @Override
    public WizardPresenter getRequestCanceller() {
        // Passes this activity, which implements WizardView, to the presenter; every later call
        // returns the same instance.
        if (wizardHelper == null) {
            wizardHelper = new WizardPresenter(this);
        }
        return wizardHelper;
    }

    public final void checkForWizard() {
        logger.log(LogLevel.I, "checkForWizard()");

        // showError hides this progress dialog on the failure path.
        showProgressDialog(-1);

        getRequestCanceller().load();
    }

    @Override
    public void showWizard(WizardData wizardData) {
        logger.log(LogLevel.I, "onGetWizardActions() wizardData: " + wizardData);

        WizardHelper.logger.log(LogLevel.I, "HasWizardAction() name: ONBOARDING_SURVEY");
        // The wizard launches only when WizardHelper.actions is non-empty and contains an
        // ONBOARDING_SURVEY action. The wizardData argument is only logged.
        ArrayList<BigWizardAction> wizardActions = WizardHelper.actions;
        if (wizardActions != null && wizardActions.size() > 0
                && WizardHelper.getWizardAction("ONBOARDING_SURVEY") != null) {
            logger.log(LogLevel.I, "launchWizard()");

            Intent intent = new Intent(this, BIGWizardActivity.class);
            // NEW_TASK together with CLEAR_TASK starts the wizard in a fresh task and clears the
            // old one, so back from the wizard cannot return to this screen.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            // The app_settings preference chooses between finish and finishWithoutCancelRequests;
            // launchDashboardActivity follows the same rule.
            if (PrefManager.getBoolean("app_settings", false)) {
                finish();
            } else {
                finishWithoutCancelRequests();
            }

            // userRaffle is set only on the wizard path.
            WizardHelper.userRaffle = true;
        } else {
            // With no onboarding action, the wizard is recorded as completed in
            // new_wizard_completed and the user goes to the dashboard.
            WizardHelper.wizardEnabled = false;
            PrefManager.put("new_wizard_completed", true);
            launchDashboardActivity();
        }
    }

    @Override
    public void showError(String errorCode) {
        // Failure path of the wizard load: the progress dialog from checkForWizard is closed and
        // the error code is shown, and the user stays on the current screen.
        logger.log(LogLevel.E, "onGetWizardActionsError() errorCode: " + errorCode);
        hideProgressDialog();
        showRequestError(errorCode);
    }

    public final void launchDashboardActivity() {
        logger.log(LogLevel.I, "launchDashboardActivity()");

        // The launch intent's action, data and extras are forwarded only when that intent has
        // extras. Example: an intent with an action and data but no extras leaves actionItem ""
        // and data null, so only an empty bundle is forwarded.
        Uri data = null;
        Bundle extras = new Bundle();
        String actionItem;

        if (getIntent().getExtras() != null) {
            extras = getIntent().getExtras();

            actionItem = getIntent().getAction();
            logger.log(LogLevel.D, "ActionItem: " + actionItem);

            data = getIntent().getData();
            logger.log(LogLevel.D, "Data: " + data);
        } else {
            actionItem = "";
        }

        Intent intent = new Intent(this, DashboardActivity.class);
        // A blank action is skipped, so in the no-extras case the dashboard intent carries no
        // action.
        if (BTUtils.isNotBlank(actionItem)) {
            intent.setAction(actionItem);
        }
        if (data != null) {
            intent.setData(data);
        }
        intent.putExtras(extras);
        // Same task flags as the wizard launch, so back from the dashboard cannot return here.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        if (PrefManager.getBoolean("app_settings", false)) {
            finish();
        } else {
            finishWithoutCancelRequests();
        }
    }

    @Override
    public void openSignUp() {
        logger.log(LogLevel.I, "openSignUp()");
        // Delegates with an empty bundle, so a reused sign-up fragment has its referral code set
        // to an empty string.
        openSignUp(new Bundle());
    }

    @Override
    public void openSignUp(Bundle bundle) {
        logger.log(LogLevel.I, "openSignUp() par: " + bundle);
        // Arguments are set only when the fragment is first created. After that, the referral code
        // from the bundle is pushed through setReferralCode2 instead, defaulting to an empty
        // string.
        if (signUpFragment == null) {
            logger.log(LogLevel.D, "signUpFragment == null");
            signUpFragment = new SignUpFragment();
            signUpFragment.setArguments(bundle);
            signUpFragment.screenName = "sign_up";
        } else {
            logger.log(LogLevel.D, "signUpFragment.isVisible() " + signUpFragment.isVisible());
            signUpFragment.setReferralCode2(bundle.getString("EXTRA_REFERRAL_CODE", ""));
        }
        replaceFragment(R.id.frameLayout, signUpFragment, false);
    }

    @Override
    public void afterSignUp() {
        logger.log(LogLevel.I, "afterSignUp()");

        // Sign-up resets the wizard state to skip counter 0 and not completed before the wizard is
        // checked for the new account.
        WizardHelper.wizardEnabled = false;
        PrefManager.put("new_wizard_skip_counter", 0);
        PrefManager.put("new_wizard_completed", false);

        // A token and a verified account are both needed before consumer_authenticated is stored
        // and the wizard is checked; otherwise the user is sent to login.
        if (TokenManager.getToken("app_token") != null &&
                PrefManager.getBoolean("account_verified", false)) {
            PrefManager.put("consumer_authenticated", true);
            checkForWizard();
        } else {
            openLogin();
        }
    }

    @Override
    public void afterLogin() {
        logger.log(LogLevel.I, "afterLogin()");

        // Same gate as afterSignUp, but the wizard preferences are left unchanged.
        if (TokenManager.getToken("app_token") != null &&
                PrefManager.getBoolean("account_verified", false)) {
            PrefManager.put("consumer_authenticated", true);
            checkForWizard();
        } else {
            openLogin();
        }
    }

    @Override
    public void openPhoneVerification(Bundle bundle) {
        logger.log(LogLevel.I, "openPhoneVerification() par: " + bundle.toString());
        // Arguments are fixed when the fragment is first created; later calls reuse it and ignore
        // the new bundle.
        if (phoneVerificationFragment == null) {
            logger.log(LogLevel.D, "phoneVerificationFragment == null");
            phoneVerificationFragment = new PhoneVerificationFragment();
            phoneVerificationFragment.setArguments(bundle);
            phoneVerificationFragment.screenName = "phone_verification";
        }
        replaceFragment(R.id.frameLayout, phoneVerificationFragment, false);
    }

    @Override
    public void openForgotPassword() {
        logger.log(LogLevel.I, "openForgotPassword()");
        // Set before switching screens, so back presses on the email and code steps return to this
        // screen.
        forgotPassword = true;
        if (forgotPasswordFragment == null) {
            logger.log(LogLevel.D, "forgotPasswordFragment == null");
            forgotPasswordFragment = new ForgotPasswordFragment();
            forgotPasswordFragment.screenName = "forgot_password";
        }
        replaceFragment(R.id.frameLayout, forgotPasswordFragment, false);
    }

    @Override
    public void openEmailVerification(Bundle bundle) {
        logger.log(LogLevel.I, "openEmailVerification() par: " + bundle.toString());
        // Email and code verification fragments are built fresh on each call, so each one gets the
        // bundle passed now.
        EmailVerificationFragment emailVerificationFragment = new EmailVerificationFragment();
        emailVerificationFragment.setArguments(bundle);
        emailVerificationFragment.screenName = "email_verification";
        replaceFragment(R.id.frameLayout, emailVerificationFragment, false);
    }

    @Override
    public void openCodeVerification(Bundle bundle) {
        logger.log(LogLevel.I, "openCodeVerification() par: " + bundle);
        CodeVerificationFragment codeVerificationFragment = new CodeVerificationFragment();
        codeVerificationFragment.setArguments(bundle);
        codeVerificationFragment.screenName = "code_verification";
        replaceFragment(R.id.frameLayout, codeVerificationFragment, false);
    }

    @Override
    public void openLogin() {
        logger.log(LogLevel.I, "openLogin()");
        // Opening login ends the password-recovery path.
        forgotPassword = false;
        if (loginFragment == null) {
            loginFragment = new LoginFragment();
            loginFragment.setArguments(new Bundle());
            loginFragment.screenName = "log_in";
        }
        replaceFragment(R.id.frameLayout, loginFragment, false);
    }

    @Override
    public void openResetPassword(Bundle bundle) {
        logger.log(LogLevel.I, "openResetPassword() par: " + bundle);
        // Reuses a reset-password fragment already registered under that tag. In that case the new
        // bundle and its verification code are not applied.
        ResetPasswordFragment resetPasswordFragment = (ResetPasswordFragment)
                getSupportFragmentManager().findFragmentByTag("reset_password");
        if (resetPasswordFragment == null) {
            resetPasswordFragment = new ResetPasswordFragment();
            resetPasswordFragment.setArguments(bundle);
        }
        resetPasswordFragment.screenName = "reset_password";
        replaceFragment(R.id.frameLayout, resetPasswordFragment, false);
    }

    @Override
    public void showLoginError(String errorCode) {
        logger.log(LogLevel.I, "showLoginError() errorCode: " + errorCode);
        forgotPassword = false;
        // If no login fragment exists yet, the error code travels as EXTRA_ERROR_CODE in its
        // arguments. An existing fragment gets onLoginError directly, after being swapped back in
        // if it is not visible.
        if (loginFragment == null) {
            Bundle bundle = new Bundle();
            bundle.putString("EXTRA_ERROR_CODE", errorCode);
            loginFragment = new LoginFragment();
            loginFragment.setArguments(bundle);
            loginFragment.screenName = "log_in";
            replaceFragment(R.id.frameLayout, loginFragment, false);
        } else {
            if (loginFragment.isVisible()) {
                loginFragment.onLoginError(errorCode);
            } else {
                replaceFragment(R.id.frameLayout, loginFragment, false);
                loginFragment.onLoginError(errorCode);
            }
        }
    }

    @Override
    public void showBanningScreen(String type, String message, String section) {
        logger.log(LogLevel.I, "showBanningScreen() type: " + type + " message: " + message);

        // A type equal to the FORBIDDEN value selects the VPN variant; any other non-blank type
        // gets the blocked-account variant.
        boolean vpn = AccountStatus.FORBIDDEN.getValue().equals(type);

        // A blank message or type shows nothing and logs no event.
        if (BTUtils.isNotBlank(message) && BTUtils.isNotBlank(type)) {
            if (vpn) {
                logger.log(LogLevel.I, "logVpnMessageShow() section: " + section);
                Bundle eventBundle = new Bundle();
                eventBundle.putString("section", section);
                // The event is logged only for the VPN variant, and it carries the caller's
                // section.
                EventsManager.logEventWithBundle("vpn_message_show", eventBundle);
            }

            DefaultRecordAdapter dialogRecord = new DefaultRecordAdapter();

            dialogRecord.imageResId = vpn ? R.drawable.img_vpn_warning : R.drawable.img_account_blocked;
            dialogRecord.titleResId = vpn ? R.string.vpn_screen_title : R.string.account_blocked_screen_title;
            dialogRecord.titleGuidePercent = 0.45f;
            dialogRecord.messageText = message;

            dialogRecord.positiveResId = vpn ? R.string.button_go_back : R.string.button_ok;
            // The positive button's listener only logs.
            dialogRecord.positiveListener = new ThrottledClickListener() {

                @Override
                public void onSingleClick(View v) {
                    logger.log(LogLevel.I, "PositiveButton.onSingleClick()");
                }
            };

            // Only the blocked-account variant gets a contact-support button.
            if (!vpn) {
                dialogRecord.negativeResId = R.string.button_contact_support;
                dialogRecord.negativeListener = new ThrottledClickListener() {

                    @Override
                    public void onSingleClick(View v) {
                        logger.log(LogLevel.I, "NegativeButton.onSingleClick()");
                        launchContactSupportIntent();
                    }
                };
            }

            ConfigurableDialog dialog = new ConfigurableDialog(dialogRecord);

            showPrompt(dialog);
        }
    }

    private void launchContactSupportIntent() {
        logger.log(LogLevel.I, "launchContactSupportIntent()");
        // The class and method entries identify the caller to BTUtils.sendSupportEmail.
        Bundle bundle = new Bundle();
        bundle.putString("class", "LoginActivity");
        bundle.putString("method", "launchContactSupportIntent");
        BTUtils.sendSupportEmail(this, bundle);
    }

    public final void handleDeepLink(Uri deepLink) {
        logger.log(LogLevel.I, "clickedDynamicLink() deepLink: " + deepLink);

        // Both parameters are read from the raw encoded query.
        String code = BTUtils.getQueryParam("code", deepLink.getEncodedQuery());
        String type = BTUtils.getQueryParam("type", deepLink.getEncodedQuery());

        logger.log(LogLevel.D, "code: " + code);
        logger.log(LogLevel.D, "type: " + type);

        // A link needs a non-blank code and type, and is ignored entirely while
        // BTUtils.isAppOutdated reports true.
        if (BTUtils.isNotBlank(code) && BTUtils.isNotBlank(type) && !BTUtils.isAppOutdated()) {
            // Set for every accepted link. For example, a signup link clears a recovery flag left
            // over from before.
            forgotPassword = type.equals("reset_password");

            if (BTUtils.isNotBlank(type)) {
                switch (type) {
                    case "signup":
                    case "reset_password":
                        // signup and reset_password share the email handling. The email query
                        // value is stored as consumer_email, then reset_password opens reset
                        // password with the code, and signup opens email verification with it.
                        String email = BTUtils.getQueryParam("email", deepLink.getEncodedQuery());
                        logger.log(LogLevel.D, "Email: " + email);
                        logger.log(LogLevel.D, "Query: " + deepLink.getEncodedQuery());
                        PrefManager.put("consumer_email", email);
                        Bundle bundle = new Bundle();
                        bundle.putString("EXTRA_VERIFICATION_CODE", code);
                        if (forgotPassword) {
                            openResetPassword(bundle);
                        } else {
                            // EXTRA_FORGOT_PASSWORD false marks this email step as part of
                            // sign-up.
                            bundle.putBoolean("EXTRA_FORGOT_PASSWORD", false);
                            bundle.putInt("EXTRA_PENDING_ACTION", 16);
                            openEmailVerification(bundle);
                        }
                        break;
                    // A referral link puts the code into a visible sign-up screen, or else opens
                    // sign-up with it in EXTRA_REFERRAL_CODE. Any other type passes through the
                    // switch with no effect.
                    case "download-app-referral":
                        if (signUpFragment != null && signUpFragment.isVisible()) {
                            if (BTUtils.isNotBlank(code)) {
                                signUpFragment.setReferralCode2(code);
                            } else {
                                logger.log(LogLevel.W, "Null referral code");
                            }
                        } else {
                            Bundle args = new Bundle();
                            args.putString("EXTRA_REFERRAL_CODE", code);
                            openSignUp(args);
                        }
                        break;
                }
            }
        } else {
            logger.log(LogLevel.W, "Code or Type is empty so ABORT");
        }
    }
}
