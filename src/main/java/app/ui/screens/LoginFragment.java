/*
 * Shows a login form that accepts either an email or a phone number plus a password, validates it,
 * and passes the credentials to a SessionPresenter whose requester performs the login. Views are
 * inflated and wired once and kept in rootView, the presenter is created lazily and linked back to
 * this fragment in onViewCreated, and results return through the SessionListener callbacks. Error
 * codes are turned into toasts, verification dialogs or a host screen change through the
 * SurveyViewCallbacks host. Validated identifiers are also saved to PrefManager, and error
 * handling reads them back to pick the identifier shown in verification dialogs.
 */
package app.ui.screens;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.InputFilter;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.base.BaseFragment;
import app.location.EventsManager;
import app.location.PrefManager;
import app.session.callbacks.SessionListener;
import app.session.callbacks.SessionPresenter;
import app.session.callbacks.SessionRequester;
import app.survey.question.SurveyViewCallbacks;
import app.util.Logger;

import com.cyrenix.consumer.R;
import com.cyrenix.utils.BTUtils;
import com.cyrenix.utils.BTUtils.EmojiInputFilter;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public class LoginFragment extends BaseFragment implements SessionListener {

    /**
     * Values of loginMode; attemptLogin and onLoginError branch on them.
     */
    private static final int EMAIL_LOGIN = 0;
    private static final int PHONE_LOGIN = 1;

    /**
     * Starts in email mode; every shown branch treats any value other than these two constants as
     * neither mode.
     */
    public int loginMode = EMAIL_LOGIN;

    public boolean loginPending;

    /**
     * Holds the last identifier that passed validation: the lowercased email, or country code plus
     * local number in phone mode; onLoginError may replace it with the saved email.
     */
    public String emailOrPhone;
    public String password;

    public SurveyViewCallbacks listener;
    public SessionPresenter loginPresenter;

    /**
     * Holds whichever not-verified dialog was created last, so hideDialogs can cancel it.
     */
    public AlertDialog accountDialog;
    public AlertDialog privacyPolicyDialog;

    public TabLayout loginTabLayout;

    public TextInputLayout emailInputLayout;
    public TextInputLayout passwordInputLayout;
    public TextInputLayout phoneInputLayout;

    public TextInputEditText emailEdit;
    public TextInputEditText passwordEdit;
    public TextInputEditText phoneEdit;

    public ImageView flagImage;
    public TextView countryCodeText;
    public TextView forgotText;
    public Button loginButton;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement SurveyViewCallbacks; attaching to any other context
        // fails at once with a RuntimeException.
        if (context instanceof SurveyViewCallbacks) {
            listener = (SurveyViewCallbacks) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement LoginActivityListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logger.log(Logger.LogLevel.I, "onCreate()");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        logger.log(Logger.LogLevel.I, "onCreateView()");

        // rootView survives view recreation, so lookups, listeners and the argument error are
        // handled only on the first inflation.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_login, container, false);

            loginTabLayout = rootView.findViewById(R.id.loginTabLayout);
            emailInputLayout = rootView.findViewById(R.id.emailInputLayout);
            passwordInputLayout = rootView.findViewById(R.id.passwordInputLayout);
            phoneInputLayout = rootView.findViewById(R.id.phoneInputLayout);
            emailEdit = rootView.findViewById(R.id.emailEdit);
            flagImage = rootView.findViewById(R.id.flagImage);
            countryCodeText = rootView.findViewById(R.id.countryCodeText);
            phoneEdit = rootView.findViewById(R.id.phoneEdit);
            passwordEdit = rootView.findViewById(R.id.passwordEdit);
            forgotText = rootView.findViewById(R.id.forgotText);
            loginButton = rootView.findViewById(R.id.loginButton);

            initialize();
            // An error code passed in the arguments under EXTRA_ERROR_CODE is shown as if a login
            // had just failed; a blank or missing value is ignored.
            Bundle arguments = getArguments();
            if (arguments != null) {
                String errorCode = arguments.getString("EXTRA_ERROR_CODE", "");
                if (BTUtils.isNotBlank(errorCode)) {
                    onLoginError(errorCode);
                }
            }
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Reuses an existing view link and requester, so recreating the view does not replace a
        // requester already in use; attemptLogin needs requester to be set here before it runs.
        SessionPresenter presenter = getViewModel();
        if (presenter.view == null) {
            presenter.view = this;
        }
        if (presenter.requester == null) {
            presenter.requester = new SessionRequester(presenter);
        }
    }

    @Override
    public SessionPresenter getViewModel() {
        // Creates the presenter on first use and returns the same instance afterwards.
        if (loginPresenter == null) {
            loginPresenter = new SessionPresenter(this);
        }
        return loginPresenter;
    }

    /**
     * Falls back to the current context when listener was cleared by onDetach, and throws when
     * that context is not a SurveyViewCallbacks.
     */
    public final SurveyViewCallbacks getListener() {
        if (listener == null) {
            if (getContextSafe() instanceof SurveyViewCallbacks) {
                listener = (SurveyViewCallbacks) getContextSafe();
            } else {
                throw new RuntimeException(getContextSafe() != null ? getContextSafe().toString() : getContextSafe() + " must implement LoginActivityListener");
            }
        }
        return listener;
    }

    @Override
    public void onDestroy() {
        // Cancels any showing dialog before the fragment is destroyed so it does not outlive its
        // window.
        hideDialogs();
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    /**
     * The policy text arrives as HTML and is shown in a dialog.
     */
    @Override
    public void onProfileLoaded(String privacyPolicyText) {
        logger.log(Logger.LogLevel.I, "onGetPrivacyPolicy()");
        showPrivacyPolicyDialog(privacyPolicyText);
    }

    /**
     * Handle the privacy policy request error.
     */
    @Override
    public void onProfileError(String errorCode) {
        logger.log(Logger.LogLevel.E, "onGetPrivacyPolicyError() errorCode: " + errorCode);
        // Notifies the host before the shared request error handling runs, the same order the
        // other error callbacks use.
        notifyHostFragmentAction();
        handleRequestError(errorCode);
    }

    /**
     * Initialize the ui elements.
     */
    private void initialize() {
        logger.log(Logger.LogLevel.I, "initialize()");

        // Each listener gets this fragment as its argument; the handlers themselves live in those
        // listener classes.
        rootView.findViewById(R.id.loginLayout).setOnClickListener(new LoginLayoutClickListener(this));

        loginTabLayout.addOnTabSelectedListener(new LoginTabListener(this));

        emailEdit.addTextChangedListener(new PasswordTextWatcher3(this));
        emailEdit.setFilters(new InputFilter[]{BTUtils.createEmojiFilter()});

        // Phone input is limited to 12 characters, and emoji are filtered from all three fields.
        phoneEdit.addTextChangedListener(new PasswordLengthWatcher(this));
        phoneEdit.setFilters(new InputFilter[]{new EmojiInputFilter(), new InputFilter.LengthFilter(12)});

        rootView.findViewById(R.id.layoutPhone).setOnClickListener(new CountryPickerClickListener(this));

        // Password changes and the keyboard action key are handled separately from the login
        // button.
        passwordEdit.addTextChangedListener(new PasswordTextWatcher4(this));
        passwordEdit.setOnEditorActionListener(new PasswordEditorActionListener2(this));
        passwordEdit.setFilters(new InputFilter[]{new EmojiInputFilter()});

        forgotText.setOnClickListener(new ForgotPasswordClickListener2(this));

        loginButton.setOnClickListener(new LoginClickListener(this));

        rootView.findViewById(R.id.createAccountText).setOnClickListener(new CreateAccountClickListener(this));

        rootView.findViewById(R.id.faqOption).setOnClickListener(new FaqClickListener(this));

        rootView.findViewById(R.id.privacyOption).setOnClickListener(new PrivacyOptionClickListener(this));
    }

    /**
     * This method validates the data inserted on the form (email or phone and password).
     * If everything is ok, the API login() method is called.
     */
    public static void attemptLogin(LoginFragment self) {
        self.logger.log(Logger.LogLevel.I, "login()");

        self.logger.log(Logger.LogLevel.I, "validateData()");
        // Starts valid and clears the flag on each failed check, so every field gets its error
        // message in one pass instead of stopping at the first.
        boolean valid = true;

        String countryCode = "";
        String inputEmail = "";
        String localPhone = "";
        String inputPhone = "";

        // Only the field for the current mode is read; the other mode's field is ignored even if
        // filled.
        if (self.loginMode == EMAIL_LOGIN) {
            if (self.emailEdit.getText() != null) {
                inputEmail = self.emailEdit.getText().toString().toLowerCase().trim();
            }
        } else if (self.loginMode == PHONE_LOGIN) {

            if (self.phoneEdit.getText() != null) {
                // Country code without the leading "+" and the first "-"
                countryCode = self.countryCodeText.getText().toString().substring(self.countryCodeText.getText().toString().indexOf("+") + 1).replaceFirst("-", "");
                localPhone = self.phoneEdit.getText().toString();
                // For a country label "+12-34" and local input "5551234", countryCode is "1234"
                // and inputPhone is "12345551234"; without a "+", indexOf returns -1 and the whole
                // label is used.
                inputPhone = countryCode + localPhone;
            }
        }

        if (self.passwordEdit.getText() != null) {
            self.password = self.passwordEdit.getText().toString();
        }

        // Reset errors
        self.emailInputLayout.setError(null);
        self.phoneInputLayout.setError(null);
        self.passwordInputLayout.setError(null);

        // Order matters: an empty field reports required before the format check runs.
        if (self.loginMode == EMAIL_LOGIN) {
            if (!BTUtils.isNotBlank(inputEmail)) {
                self.emailInputLayout.setError(self.getString(R.string.error_field_required));
                valid = false;
            } else if (!Patterns.EMAIL_ADDRESS.matcher(inputEmail).matches()) {
                self.emailInputLayout.setError(self.getString(R.string.error_invalid_email));
                valid = false;
            } else {
                self.emailOrPhone = inputEmail.toLowerCase();
                PrefManager.put("consumer_email", self.emailOrPhone);
            }
        } else if (self.loginMode == PHONE_LOGIN) {
            if (!BTUtils.isNotBlank(localPhone)) {
                self.phoneInputLayout.setError(self.getString(R.string.error_field_required));
                valid = false;
            } else if (!Patterns.PHONE.matcher(inputPhone).matches()) {
                self.phoneInputLayout.setError(self.getString(R.string.error_invalid_format));
                valid = false;
            } else if (localPhone.length() < 6) {
                self.phoneInputLayout.setError(self.getString(R.string.error_invalid_format));
                valid = false;
            } else {
                self.emailOrPhone = inputPhone;
                // Preferences are written as soon as the identifier passes, even if the password
                // check below then fails.
                PrefManager.put("consumer_phone", localPhone);
                PrefManager.put("consumer_phone_full", inputPhone);
                PrefManager.put("country_code", countryCode);
            }
        }

        // Passwords must be non-blank and at least 8 characters; a 7-character password gets the
        // short-password message.
        if (!BTUtils.isNotBlank(self.password)) {
            self.passwordInputLayout.setError(self.getString(R.string.error_field_required));
            valid = false;
        } else if (self.password.length() < 8) {
            self.passwordInputLayout.setError(self.getString(R.string.error_password_short));
            valid = false;
        }

        // When the current identifier fails, emailOrPhone still holds the previous value, so this
        // log may show an older identifier.
        self.logger.log(Logger.LogLevel.D, "Email/Phone: " + self.emailOrPhone);

        // The host is notified before the login request is sent, and nothing is sent when any
        // check failed.
        if (valid) {
            self.notifyHostResult();
            // Let's login!
            SessionPresenter presenter = self.getViewModel();
            presenter.requester.login(self.emailOrPhone, self.password);
        }
    }

    /**
     * This method handle the API login success result.
     */
    @Override
    public void onLoginComplete() {
        logger.log(Logger.LogLevel.I, "onLoginResponse()");
        // Success hands control to the host through afterLogin.
        getListener().afterLogin();
    }

    /**
     * Handle login error API result.
     */
    @Override
    public void onLoginError(String errorCode) {
        logger.log(Logger.LogLevel.E, "onLoginError() errorCode: " + errorCode);
        // Every error path first notifies the host, then shows the message for the code; unknown
        // codes go to the shared handler.
        notifyHostFragmentAction();

        switch (errorCode) {
            case "INVALID_CREDENTIALS":
                showToast(R.string.error_login_invalid_credentials, Toast.LENGTH_LONG
                );
                break;

            case "INVALID_EMAIL":
                showToast(R.string.error_email_field_mandatory, Toast.LENGTH_LONG
                );
                break;

            case "INVALID_EMAIL_NOT_VERIFIED":
                // In phone mode the saved email always replaces the identifier; in email mode it
                // is used only when no identifier is set.
                String exist = PrefManager.getString("consumer_email", "");
                logger.log(Logger.LogLevel.D, "Saved email: " + exist);
                if (BTUtils.isNotBlank(exist)) {
                    if (loginMode == PHONE_LOGIN) {
                        emailOrPhone = exist;
                    } else {
                        if (!BTUtils.isNotBlank(emailOrPhone)) {
                            logger.log(Logger.LogLevel.D, "emailPhone is not valid so assign " + exist);
                            emailOrPhone = exist;
                        }
                    }
                } else {
                    logger.log(Logger.LogLevel.D, "Email is not saved on preferences");
                    // With no saved email, the current identifier is stored under consumer_email,
                    // which in phone mode is the full phone number.
                    PrefManager.put("consumer_email", emailOrPhone);
                }

                // The dialog is shown only with a non-blank identifier and an attached context;
                // otherwise only a warning is logged.
                if (BTUtils.isNotBlank(emailOrPhone)) {
                    if (getContextSafe()!=null){
                        showAccountNotVerifiedDialog();
                    }
                } else {
                    logger.log(Logger.LogLevel.W, "No emailPhone: "+emailOrPhone);
                }
                break;


            case "INVALID_PHONE_NOT_VERIFIED":
                // Reads the email preference, not a phone one, and fills it from the current
                // identifier when it is blank.
                String existPhone = PrefManager.getString("consumer_email", "");
                if (!BTUtils.isNotBlank(existPhone)) {
                    logger.log(Logger.LogLevel.D, "Email is not saved on preferences");
                    PrefManager.put("consumer_email", emailOrPhone);
                }
                if (getContextSafe()!=null){
                    showPhoneNotVerifiedDialog();
                }
                break;


            case "INVALID_PASSWORD":
                showToast(R.string.error_password_format, Toast.LENGTH_LONG
                );
                break;

            default:
                // Something bad happened
                handleRequestError(errorCode);
                break;
        }
    }

    /**
     * Handle login forbidden API result.
     */
    @Override
    public void onLoginResult(String code, String message) {
        logger.log(Logger.LogLevel.I, "onLoginForbidden() code: " + code + "message: " + message);
        notifyHostFragmentAction();
        // A forbidden login passes its code and message to the host's banning screen, tagged with
        // the "login" origin.
        getListener().showBanningScreen(code, message, "login");
    }

    /**
     * Handle resend verification link error API result.
     */
    @Override
    public void onConnectError(String errorCode) {
        logger.log(Logger.LogLevel.E, "onResendLinkError() errorCode: " + errorCode);
        notifyHostFragmentAction();

        // Two resend-link error codes get specific toasts; every other code goes to the shared
        // handler.
        switch (errorCode) {
            case "INVALID_EMAIL":
                showToast(R.string.error_email_sent_invalid_format, Toast.LENGTH_LONG);
                break;

            case "INVALID_EMAIL_EXISTS":
                showToast(R.string.error_email_not_exists, Toast.LENGTH_LONG);
                break;

            default:
                handleRequestError(errorCode);
                break;
        }
    }

    /**
     * Handle resend verification link API result.
     */
    @Override
    public void onConnectionChanged(boolean alreadyVerified) {
        logger.log(Logger.LogLevel.I, "onResendLinkResponse() alreadyVerified: " + alreadyVerified);
        notifyHostFragmentAction();

        // An account that is already verified only gets a toast; otherwise the host opens email
        // verification with pending action -1 and the forgot-password flag false.
        if (alreadyVerified) {
            showToast(R.string.error_email_already_verified, Toast.LENGTH_LONG);
        } else {
            showToast(R.string.resend_email_success_message, Toast.LENGTH_LONG);
            Bundle bundle = new Bundle();
            bundle.putInt("EXTRA_PENDING_ACTION", -1);
            bundle.putBoolean("EXTRA_FORGOT_PASSWORD", false);
            getListener().openEmailVerification(bundle);
        }
    }

    private void showAccountNotVerifiedDialog() {
        logger.log(Logger.LogLevel.I, "showAccountNotVerifiedDialog()");
        AlertDialog.Builder builder = new AlertDialog.Builder(getContextSafe());
        builder.setTitle(R.string.account_not_verified_dialog_title);
        builder.setMessage(R.string.account_not_verified_dialog_message);
        // Both not-verified dialogs share the cancel listener; only the positive action differs,
        // resending the link here.
        builder.setNegativeButton(R.string.button_cancel, new PrivacyNegativeButtonListener(this));
        builder.setPositiveButton(R.string.button_resend, new PasswordDialogListener(this));
        accountDialog = builder.create();
        accountDialog.show();
    }

    private void showPhoneNotVerifiedDialog() {
        logger.log(Logger.LogLevel.I, "showPhoneNotVerifiedDialog()");
        AlertDialog.Builder builder = new AlertDialog.Builder(getContextSafe());
        builder.setTitle(R.string.phone_not_verified_dialog_title);
        builder.setMessage(R.string.phone_not_verified_dialog_message);
        builder.setNegativeButton(R.string.button_cancel, new PrivacyNegativeButtonListener(this));
        // The positive button here goes to phone verification instead of resending an email link.
        builder.setPositiveButton(R.string.button_verify, new CredentialsConfirmListener(this));
        accountDialog = builder.create();
        accountDialog.show();
    }

    private void showPrivacyPolicyDialog(String privacyPolicyText) {
        logger.log(Logger.LogLevel.I, "showPrivacyPolicyDialog()");
        View view = null;
        AlertDialog.Builder builder = new AlertDialog.Builder(getContextSafe());
        // Builds the dialog from a custom popup layout whose cancel text and progress bar are
        // hidden, leaving only the close button.
        LayoutInflater layoutInflater = (LayoutInflater) getContextSafe().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (layoutInflater != null) {
            view = layoutInflater.inflate(R.layout.element_text_popup, null);
        }
        view.findViewById(R.id.cancelText).setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.popupTitle)).setText(R.string.privacy_popup_title);
        ((TextView) view.findViewById(R.id.popupText)).setText(Html.fromHtml(privacyPolicyText));
        view.findViewById(R.id.progressBar).setVisibility(View.GONE);
        Button button = view.findViewById(R.id.acceptButton);
        button.setEnabled(true);
        button.setText(R.string.button_close);
        button.setOnClickListener(new AcceptClickListener(this));
        builder.setView(view);
        // Not cancelable, so the close button is the only way out; the window is widened to full
        // width after show, when getWindow is usable.
        builder.setCancelable(false);
        privacyPolicyDialog = builder.create();
        privacyPolicyDialog.show();
        if (privacyPolicyDialog.getWindow() != null) {
            privacyPolicyDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Records that the privacy policy was viewed each time the dialog opens.
        EventsManager.logEvent("privacypolicy_view");
    }

    private void hideDialogs() {
        logger.log(Logger.LogLevel.I, "hideDialogs()");
        // Only dialogs that are still showing are cancelled; a null or closed dialog is skipped.
        if (accountDialog != null && accountDialog.isShowing()) {
            accountDialog.cancel();
        }
        if (privacyPolicyDialog != null && privacyPolicyDialog.isShowing()) {
            privacyPolicyDialog.cancel();
        }
    }
}
