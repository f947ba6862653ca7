/*
 * Drives account sign-up: it validates the form, walks the user through a chain of consent dialogs
 * gated by stored preference flags, gets a reCAPTCHA token and then hands the sign-up request to a
 * MessagePresenter, whose MessageView callbacks land back here. A submit goes through
 * submitSignUpForm, then either straight to requestRecaptcha2 or to the first dialog not yet
 * recorded as shown, and the dialog buttons move the flow forward. signUpState, the
 * createAccountButton enabled flag and the paired notifyHostResult/notifyHostFragmentAction calls
 * together track one request in flight. Each success or error callback re-enables the button and
 * returns signUpState to STATE_IDLE so the form can be submitted again.
 */
package com.cyrenix.consumer.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.InputFilter;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import com.cyrenix.CyreNixApp;
import com.cyrenix.consumer.CountrySelectionActivity;
import com.cyrenix.consumer.R;
import com.cyrenix.managers.SessionManager;
import com.cyrenix.utils.BTUtils;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.safetynet.SafetyNet;
import com.google.android.gms.safetynet.SafetyNetApi;
import com.google.android.gms.safetynet.SafetyNetClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.uxcam.UXCam;

import app.base.BaseFragment;
import app.base.GenericDialog;
import app.location.EventsManager;
import app.location.PrefManager;
import app.messages.callback.MessageRequestHandler;
import app.messages.callback.MessagePresenter;
import app.messages.callback.MessageView;
import app.survey.question.SurveyViewCallbacks;
import app.ui.screens.CancelClickListener;
import app.ui.screens.CancelClickListener2;
import app.ui.screens.AcceptPolicyClickListener;
import app.ui.screens.AcceptTermsClickListener;
import app.ui.screens.CountryEditClickListener;
import app.ui.screens.CountryEditLongClickListener;
import app.ui.screens.CreateAccountClickListener2;
import app.ui.screens.LoginTextClickListener;
import app.ui.screens.ReactivateAccountListener;
import app.ui.screens.ReferralEditorActionListener;
import app.ui.screens.ScrollEndListener;
import app.ui.screens.ScrollToBottomEnabler;
import app.ui.screens.SignUpCancelListener;
import app.ui.screens.SignUpContinueClickListener;
import app.ui.screens.SignUpErrorWatcher;
import app.ui.screens.SignUpLayoutClickListener;
import app.ui.screens.SignUpPhoneClickListener;
import app.ui.screens.SignUpTextWatcher;
import app.ui.screens.SignUpTextWatcher2;
import app.util.Logger;
import app.util.ThrottledClickListener;

import java.util.regex.Pattern;

public class SignUpFragment extends BaseFragment implements MessageView {

    /**
     * Host activity callbacks: set in onAttach, cleared in onDetach and lazily re-resolved by
     * getLoginListener, which the result callbacks use instead of reading this field directly.
     */
    public SurveyViewCallbacks loginListener;

    /**
     * Created on first use by getViewModel; onViewCreated then attaches this fragment as its view
     * and gives it a MessageRequestHandler.
     */
    public MessagePresenter presenter;

    public TextInputEditText emailEdit;
    public TextInputEditText phoneEdit;
    public TextInputEditText passwordEdit;
    public TextInputEditText referralEdit;
    public Button createAccountButton;
    public TextInputEditText countryEdit;
    public ImageView flagImage;
    public TextView countryCodeText;
    public TextInputLayout emailInputLayout;
    public TextInputLayout passwordInputLayout;
    public TextInputLayout countryInputLayout;
    public TextInputLayout phoneInputLayout;

    public AlertDialog welcomeDialog;
    public AlertDialog termsDialog;
    public AlertDialog privacyPolicyDialog;
    public AlertDialog monetizationDialog;

    /**
     * Normalised form values captured by submitSignUpForm: email lower-cased and trimmed, password
     * trimmed, referral code upper-cased and trimmed; email and referralCode can also be preset
     * from the fragment arguments.
     */
    public String email;
    public String password;
    public String referralCode;
    /**
     * Set only when reCAPTCHA returns a non-empty token, just before the sign-up request is sent
     * with it.
     */
    public String recaptchaToken;

    /**
     * 1 when the country picker was last opened to show country codes only, 0 otherwise.
     */
    public int showCountryCodesFlag;

    /**
     * Progress of one sign-up attempt: STATE_RECAPTCHA while the reCAPTCHA task is pending,
     * STATE_SIGN_UP once the request has been sent, STATE_IDLE after any outcome.
     */
    public int signUpState = STATE_IDLE;
    private static final int STATE_IDLE = 0;
    private static final int STATE_RECAPTCHA = 1;
    private static final int STATE_SIGN_UP = 2;

    /**
     * Set by the reCAPTCHA success callback and consumed by the next onResume, so that one resume
     * skips notifyHostFragmentAction.
     */
    public boolean recaptchaVerified = false;

    /**
     * Passed unchanged as the timestamp argument of the sign-up request in requestRecaptcha2.
     */
    public long requestTimestamp;

    static {
        // Loads the native library behind getRecaptchaSiteKey; as a static initializer it runs
        // before any instance can make that native call.
        System.loadLibrary("native-lib");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The host must implement SurveyViewCallbacks; any other host fails fast here, since
        // dialogs and result callbacks call into it.
        if (context instanceof SurveyViewCallbacks) {
            loginListener = (SurveyViewCallbacks) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement LoginActivityListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        logger.log(Logger.LogLevel.I, "onCreate() savedInstanceState: " + savedInstanceState);

        // The app-wide initialized flag makes a UXCam session start only once until onDestroy
        // stops it and clears the flag again.
        if (!CyreNixApp.initialized) {
            CyreNixApp.logger.log(Logger.LogLevel.I, "ActivateUXCam");
            UXCam.startNewSession();
            CyreNixApp.initialized = true;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        logger.log(Logger.LogLevel.I, "onCreateView()");
        // The view hierarchy is inflated and wired only once; a later onCreateView returns the
        // cached rootView with its listeners and typed text intact.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_sign_up, container, false);

            emailEdit = rootView.findViewById(R.id.emailEdit);
            phoneEdit = rootView.findViewById(R.id.phoneEdit);
            referralEdit = rootView.findViewById(R.id.referralEdit);
            passwordEdit = rootView.findViewById(R.id.passwordEdit);
            flagImage = rootView.findViewById(R.id.flagImage);
            countryCodeText = rootView.findViewById(R.id.countryCodeText);
            countryEdit = rootView.findViewById(R.id.countryEdit);
            createAccountButton = rootView.findViewById(R.id.createAccountButton);

            emailInputLayout = rootView.findViewById(R.id.emailInputLayout);
            passwordInputLayout = rootView.findViewById(R.id.passwordInputLayout);
            countryInputLayout = rootView.findViewById(R.id.countryInputLayout);
            phoneInputLayout = rootView.findViewById(R.id.phoneInputLayout);

            logger.log(Logger.LogLevel.I, "initialize() arguments: " + getArguments());

            rootView.findViewById(R.id.signUpLayout).setOnClickListener(new SignUpLayoutClickListener(this));

            // Arguments may preset the email and referral code; missing keys yield an empty
            // string, which the isNotBlank checks below leave unapplied.
            if (getArguments() != null) {
                email = getArguments().getString("EXTRA_EMAIL", "");
                referralCode = getArguments().getString("EXTRA_REFERRAL_CODE", "");
            }

            emailEdit.addTextChangedListener(new SignUpErrorWatcher(this));
            emailEdit.setFilters(new InputFilter[]{BTUtils.createEmojiFilter()});

            passwordEdit.addTextChangedListener(new SignUpTextWatcher(this));
            passwordEdit.setFilters(new InputFilter[]{new BTUtils.EmojiInputFilter()});

            phoneEdit.addTextChangedListener(new SignUpTextWatcher2(this));
            // setFilters replaces any filters on the field, so the emoji filter and the
            // 12-character cap must be passed together in one array.
            phoneEdit.setFilters(new InputFilter[]{new BTUtils.EmojiInputFilter(), new InputFilter.LengthFilter(12)});

            // Referral input is capped by a length resource, while submitSignUpForm separately
            // accepts only 4 to 12 letters or digits.
            referralEdit.setFilters(new InputFilter[]{new BTUtils.EmojiInputFilter(), new InputFilter.LengthFilter(getResources().getInteger(R.integer.referral_id_max_length))});
            referralEdit.setOnEditorActionListener(new ReferralEditorActionListener(this));

            createAccountButton.setOnClickListener(new CreateAccountClickListener2(this));

            rootView.findViewById(R.id.loginText).setOnClickListener(new LoginTextClickListener(this));

            countryEdit.setOnClickListener(new CountryEditClickListener(this));
            countryEdit.setOnLongClickListener(new CountryEditLongClickListener(this));

            rootView.findViewById(R.id.layoutPhone).setOnClickListener(new SignUpPhoneClickListener(this));

            // Prefill runs after the text watchers are attached, so the watchers also see the
            // preset values.
            if (BTUtils.isNotBlank(email)) {
                emailEdit.setText(email);
            }
            if (BTUtils.isNotBlank(referralCode)) {
                referralEdit.setText(referralCode);
            }
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        logger.log(Logger.LogLevel.I, "hideDialogs()");

        // Each dialog is cancelled only when it exists and is still showing, so none outlives the
        // fragment.
        if (welcomeDialog != null && welcomeDialog.isShowing()) {
            welcomeDialog.cancel();
        }
        if (termsDialog != null && termsDialog.isShowing()) {
            termsDialog.cancel();
        }
        if (privacyPolicyDialog != null && privacyPolicyDialog.isShowing()) {
            privacyPolicyDialog.cancel();
        }
        if (monetizationDialog != null && monetizationDialog.isShowing()) {
            monetizationDialog.cancel();
        }

        // Ends the UXCam session started in onCreate and clears the flag so a later onCreate can
        // start a new one.
        if (CyreNixApp.initialized) {
            CyreNixApp.logger.log(Logger.LogLevel.I, "DeactivateUXCam");
            UXCam.stopSessionAndUploadData();
            CyreNixApp.initialized = false;
        }

        super.onDestroy();
    }

    public final SurveyViewCallbacks getLoginListener() {
        // After onDetach nulls the field, the listener is looked up again from the current
        // context, with the same failure as onAttach when the host lacks the interface.
        if (loginListener == null) {
            if (getContextSafe() instanceof SurveyViewCallbacks) {
                loginListener = (SurveyViewCallbacks) getContextSafe();
            } else {
                throw new RuntimeException(String.valueOf(getContextSafe()) + " must implement LoginActivityListener");
            }
        }
        return loginListener;
    }

    @Override
    // @see MessageView#onComplete()
    public void onComplete() {
        logger.log(Logger.LogLevel.I, "onSignUpResponse()");

        // Sign-up succeeded: the button is re-enabled and the host opens email verification with
        // no pending action (-1) and the forgot-password flag off.
        notifyHostFragmentAction();
        createAccountButton.setEnabled(true);

        Bundle bundle = new Bundle();
        bundle.putInt("EXTRA_PENDING_ACTION", -1);
        bundle.putBoolean("EXTRA_FORGOT_PASSWORD", false);
        getLoginListener().openEmailVerification(bundle);

        // Back to idle before logging, so a return to this screen allows a fresh submit.
        signUpState = STATE_IDLE;

        logger.log(Logger.LogLevel.D, "logSignUpCompleted()");
        Bundle event = new Bundle();
        event.putString("email", email);
        EventsManager.logEventWithBundle("signup_completed", event);
    }

    @Override
    public MessagePresenter getViewModel() {
        // Lazy creation keeps a single presenter per fragment instance; onViewCreated completes
        // its wiring.
        if (presenter == null) {
            presenter = new MessagePresenter(this);
        }
        return presenter;
    }

    /**
     * Request Recaptcha token
     */
    public final void requestRecaptcha2() {
        logger.log(Logger.LogLevel.I, "requestRecaptcha()");

        // Called before the reCAPTCHA request starts; each outcome path below later calls
        // notifyHostFragmentAction to close it.
        notifyHostResult();

        // Without an attached activity nothing is requested and signUpState stays unchanged.
        if (getActivity() != null) {
            SafetyNetClient safetyNetClient = SafetyNet.getClient(getActivity());
            // The site key comes from the native method, so the library loaded in the static block
            // must be present.
            String recaptchaSiteKey = getRecaptchaSiteKey();
            Task<SafetyNetApi.RecaptchaTokenResponse> recaptchaTask = safetyNetClient.verifyWithRecaptcha(recaptchaSiteKey);
            // Listeners are scoped to the activity, so they run on the main thread and are dropped
            // if the activity stops before the task finishes.
            recaptchaTask.addOnSuccessListener(getActivity(), new OnSuccessListener<SafetyNetApi.RecaptchaTokenResponse>() {
                @Override
                public void onSuccess(SafetyNetApi.RecaptchaTokenResponse response) {
                    logger.log(Logger.LogLevel.I, "[requestRecaptcha] onSuccess()");

                    recaptchaVerified = true;
                    // Indicates communication with reCAPTCHA service was
                    // successful.
                    String userResponseToken = response.getTokenResult();
                    // A blank token is treated as a failed check: the button is re-enabled and the
                    // flow returns to idle without sending anything.
                    if (!userResponseToken.isEmpty()) {
                        recaptchaToken = userResponseToken;

                        logger.log(Logger.LogLevel.I, "signUp()");
                        // The password is kept in SessionManager before the request, and the state
                        // moves to STATE_SIGN_UP only after sendMessage is issued.
                        SessionManager.consumerPassword = password;
                        notifyHostResult();
                        getViewModel().sendMessage(recaptchaToken, email, password, requestTimestamp, referralCode, false);
                        signUpState = STATE_SIGN_UP;
                    } else {
                        notifyHostFragmentAction();
                        createAccountButton.setEnabled(true);
                        signUpState = STATE_IDLE;
                    }
                }
            });

            recaptchaTask.addOnFailureListener(getActivity(), new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    logger.log(Logger.LogLevel.I, "[requestRecaptcha] onFailure()");

                    notifyHostFragmentAction();
                    createAccountButton.setEnabled(true);

                    // ApiException carries a status code that is logged by its name; any other
                    // exception is logged by its message.
                    if (e instanceof ApiException) {
                        // An error occurred when communicating with the
                        // reCAPTCHA service. Refer to the status code to
                        // handle the error appropriately.
                        ApiException apiException = (ApiException) e;
                        int statusCode = apiException.getStatusCode();
                        logger.log(Logger.LogLevel.D, "Error: " + CommonStatusCodes.getStatusCodeString(statusCode));
                    } else {
                        // A different, unknown type of error occurred.
                        logger.log(Logger.LogLevel.D, "Error: " + e.getMessage());
                    }

                    // The toast needs a context, so it is skipped when the fragment has already
                    // lost it.
                    if (getContextSafe() != null) {
                        BTUtils.showToast(getContextSafe(), R.string.error_on_the_request, Toast.LENGTH_LONG);
                    }

                    signUpState = STATE_IDLE;
                }
            });

            // This runs right after the listeners are registered and before they fire, so the
            // success callback later replaces it with STATE_SIGN_UP and the failure callback with
            // STATE_IDLE.
            signUpState = STATE_RECAPTCHA;
        }
    }

    /**
     * Launches Country Selection Activity
     *
     * @param fragment         the sign up fragment launching the activity
     * @param showCountryCodes boolean indicating if only country codes should be displayed
     */
    public static void launchCountrySelectionActivity2(SignUpFragment fragment, boolean showCountryCodes) {
        fragment.logger.log(Logger.LogLevel.I, "launchCountrySelectionActivity() showCountryCodes: " + showCountryCodes);

        fragment.notifyHostResult();

        // The choice is also kept on the fragment as 1 or 0, for code that handles the picker
        // result.
        fragment.showCountryCodesFlag = showCountryCodes ? 1 : 0;
        Intent intent = new Intent(fragment.getContextSafe(), CountrySelectionActivity.class);
        intent.putExtra("EXTRA_SHOW_COUNTRY_CODES", showCountryCodes);
        if (fragment.getActivity() != null) {
            // Started from the activity, so the result goes to the activity's onActivityResult
            // with request code 901 rather than to this fragment.
            fragment.getActivity().startActivityForResult(intent, 901);
        }
    }

    /**
     * Shows Monetization popup
     */
    public final void showMonetizationDialog2() {
        // Without a context no dialog can be built, and the sign-up flow stops here with the
        // button still disabled.
        if (getContextSafe() == null) {
            return;
        }

        logger.log(Logger.LogLevel.I, "showMonetizationDialog()");
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContextSafe());
        LayoutInflater inflater = (LayoutInflater) getContextSafe().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = null;
        if (inflater != null) {
            dialogView = inflater.inflate(R.layout.element_monetization_popup, null);
        }

        ((TextView) dialogView.findViewById(R.id.popupText)).setText(Html.fromHtml(PrefManager.getString("monetization_info", "")));

        dialogView.findViewById(R.id.progressBar).setVisibility(View.GONE);

        final ScrollView scrollView = dialogView.findViewById(R.id.scrollView);
        // Stop listening once the text has been scrolled to the bottom
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // canScrollVertically(1) is false once the bottom is reached; the listener then
                // removes itself and does nothing further.
                if (!scrollView.canScrollVertically(1)) {
                    scrollView.getViewTreeObserver().removeOnScrollChangedListener(this);
                }
            }
        });

        final Button continueButton = dialogView.findViewById(R.id.continueButton);
        continueButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onSingleClick(View v) {
                logger.log(Logger.LogLevel.I, "continueButton.onSingleClick()");
                // Accepting records consent as true and marks the dialog shown, so later submits
                // skip straight to requestRecaptcha2.
                monetizationDialog.dismiss();

                EventsManager.logEvent("datamonetization_accept");
                PrefManager.put("data_monetization", Boolean.TRUE);
                PrefManager.put("data_monetization_shown", Boolean.TRUE);

                requestRecaptcha2();
            }
        });

        final ImageView checkImage = dialogView.findViewById(R.id.checkImage);
        checkImage.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The tick image and its label toggle the same selected state, and the continue
                // button is enabled only while it is selected.
                checkImage.setSelected(!checkImage.isSelected());
                continueButton.setEnabled(checkImage.isSelected());
            }
        });

        dialogView.findViewById(R.id.checkText).setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onSingleClick(View v) {
                checkImage.setSelected(!checkImage.isSelected());
                continueButton.setEnabled(checkImage.isSelected());
            }
        });

        dialogView.findViewById(R.id.declineText).setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Declining still continues the sign-up: consent is stored as false, the dialog is
                // marked shown, and reCAPTCHA is requested before the dialog is dismissed.
                logger.log(Logger.LogLevel.I, "declineText.onSingleClick()");
                EventsManager.logEvent("datamonetization_deny");
                PrefManager.put("data_monetization", Boolean.FALSE);
                PrefManager.put("data_monetization_shown", Boolean.TRUE);
                requestRecaptcha2();

                monetizationDialog.dismiss();
            }
        });
        dialogBuilder.setView(dialogView);
        // Not cancelable, so the only exits are the continue and decline actions, each of which
        // goes on to reCAPTCHA.
        dialogBuilder.setCancelable(false);

        monetizationDialog = dialogBuilder.create();
        monetizationDialog.show();
        if (monetizationDialog.getWindow() != null) {
            // The window width is set after show(), when the dialog window exists, to stretch it
            // to the screen width.
            monetizationDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        EventsManager.logState("datamonetization_view");
    }

    public void setReferralCode2(String referralCode) {
        logger.log(Logger.LogLevel.I, "setReferralCode() referralCode: " + referralCode);

        this.referralCode = referralCode;
        // Can be called before the view exists: the value is kept in referralCode, and
        // onCreateView fills the field with it later unless the fragment arguments supply their
        // own code.
        if (referralEdit == null && rootView != null) {
            referralEdit = rootView.findViewById(R.id.referralEdit);
        }
        if (referralEdit != null) {
            referralEdit.setText(referralCode);
        }
    }

    /**
     * Submits Sign Up form
     */
    public static void submitSignUpForm(SignUpFragment fragment) {
        fragment.logger.log(Logger.LogLevel.I, "onCreateAccountButtonClick()");

        fragment.logger.log(Logger.LogLevel.I, "validateData()");
        boolean cancel = false;
        // Values are read and normalised first; each check below then sets its own field error, so
        // all invalid fields are flagged at once rather than stopping at the first.
        if (fragment.emailEdit.getText() != null) {
            fragment.email = fragment.emailEdit.getText().toString().toLowerCase().trim();
        }

        if (fragment.passwordEdit.getText() != null) {
            fragment.password = fragment.passwordEdit.getText().toString().trim();
        }

        if (fragment.referralEdit.getText() != null) {
            fragment.referralCode = fragment.referralEdit.getText().toString().toUpperCase().trim();
        }

        String countryField = "";
        if (fragment.countryEdit.getText() != null) {
            countryField = fragment.countryEdit.getText().toString().trim();
        }

        String country_code = "";
        String phone = "";
        if (fragment.countryCodeText.getText() != null) {
            // Takes the text after the first "+" and drops the first hyphen, e.g. "+1-684" gives
            // "1684"; with no "+", indexOf returns -1 and substring(0) keeps the whole text.
            int pos = fragment.countryCodeText.getText().toString().indexOf("+");
            country_code = fragment.countryCodeText.getText().toString().substring(pos+1);
            country_code = country_code.replaceFirst("-", "");
        }
        if (fragment.phoneEdit.getText() != null) {
            phone = fragment.phoneEdit.getText().toString().trim();
        }
        // The country code is glued to the local number for the pattern check, e.g. "44" and
        // "123456" give "44123456".
        String full_phone = country_code + phone;

        fragment.logger.log(Logger.LogLevel.D, "Country Code: " + country_code);
        fragment.logger.log(Logger.LogLevel.D, "Phone: " + phone);
        fragment.logger.log(Logger.LogLevel.D, "Full Phone: " + full_phone);

        // Errors from an earlier submit are cleared so only current failures are shown.
        fragment.emailInputLayout.setError(null);
        fragment.phoneInputLayout.setError(null);
        fragment.passwordInputLayout.setError(null);
        fragment.countryInputLayout.setError(null);

        // Check for a valid email
        if (!BTUtils.isNotBlank(fragment.email)) {
            fragment.emailInputLayout.setError(fragment.getString(R.string.error_field_required));
            cancel = true;
        } else if (!Patterns.EMAIL_ADDRESS.matcher(fragment.email).matches()) {
            fragment.emailInputLayout.setError(fragment.getString(R.string.error_invalid_email));
            cancel = true;
        } else {
            // A valid email is saved to preferences right away, even if another field fails later.
            PrefManager.put("consumer_email", fragment.email);
        }

        // Check for a valid password
        if (!BTUtils.isNotBlank(fragment.password)) {
            fragment.passwordInputLayout.setError(fragment.getString(R.string.error_field_required));
            cancel = true;
        } else if (fragment.password.length() < 8) {
            fragment.passwordInputLayout.setError(fragment.getString(R.string.error_password_short));
            cancel = true;
        } else if (!Pattern.compile("^(?=.*[A-Z])(?=.*\\d)(?=.*[!\"#$%&'()*+,-./:;<=>?@\\[\\]\\^_` {|}~]).{8,}$").matcher(fragment.password).matches()) {
            fragment.passwordInputLayout.setError(fragment.getString(R.string.error_invalid_password));
            cancel = true;
        }

        // Check for valid inputs
        if (!BTUtils.isNotBlank(countryField)) {
            fragment.countryInputLayout.setError(fragment.getString(R.string.error_field_required));
            cancel = true;
        }
        if (!BTUtils.isNotBlank(phone)) {
            fragment.phoneInputLayout.setError(fragment.getString(R.string.error_field_required));
            cancel = true;
        } else if (!Patterns.PHONE.matcher(full_phone).matches()) {
            fragment.phoneInputLayout.setError(fragment.getString(R.string.error_invalid_format));
            cancel = true;
        } else if (phone.length() < 6) {
            fragment.phoneInputLayout.setError(fragment.getString(R.string.error_invalid_format));
            cancel = true;
        } else {
            // The phone values are saved only when every phone check passes; signup_initiated
            // later reads consumer_phone from here.
            PrefManager.put("consumer_phone", phone);
            PrefManager.put("consumer_phone_full", full_phone);
            PrefManager.put("country_code", country_code);
        }

        // Check for a valid referral Id
        if (BTUtils.isNotBlank(fragment.referralCode)
                && !Pattern.compile("^[A-Z0-9]{4,12}$")
                .matcher(fragment.referralCode)
                .matches()) {
            fragment.showToast(R.string.error_invalid_referral, Toast.LENGTH_LONG);
            cancel = true;
        }

        fragment.logger.log(Logger.LogLevel.D, "Email: " + fragment.email);
        fragment.logger.log(Logger.LogLevel.D, "Full Phone: " + full_phone);
        fragment.logger.log(Logger.LogLevel.D, "Country Code: " + country_code);
        fragment.logger.log(Logger.LogLevel.D, "Phone: " + phone);
        fragment.logger.log(Logger.LogLevel.D, "Country: " + countryField);

        if (!cancel) {
            // Disabled here to block double submits; every success and error callback re-enables
            // it.
            fragment.createAccountButton.setEnabled(false);

            fragment.logger.log(Logger.LogLevel.I, "logSignUpInitiated()");
            Bundle event = new Bundle();
            event.putString("email", fragment.email);
            String phoneNumber = PrefManager.getString("consumer_phone", "");
            // The country code is reported only when a phone number is stored, otherwise as an
            // empty string.
            if (BTUtils.isNotBlank(phoneNumber) && fragment.countryCodeText != null && fragment.countryCodeText.getText() != null) {
                event.putString("country_code", fragment.countryCodeText.getText().toString());
            } else {
                event.putString("country_code", "");
            }
            event.putString("phone_number", phoneNumber);
            event.putString("referral_code", fragment.referralCode);
            EventsManager.logEventWithBundle("signup_initiated", event);

            // The flags are checked from the last consent step back to the first, so the flow
            // resumes at the first dialog not yet shown: monetization recorded means reCAPTCHA,
            // privacy recorded means the monetization dialog, terms recorded means syncMessages on
            // the requester.
            if (PrefManager.getBoolean("data_monetization_shown", false)) {
                fragment.requestRecaptcha2();
            } else if (PrefManager.getBoolean("privacy_policy_shown", false)) {
                fragment.showMonetizationDialog2();
            } else if (PrefManager.getBoolean("terms_shown", false)) {
                fragment.getViewModel().requester.syncMessages();
            } else if (!((fragment.welcomeDialog != null && fragment.welcomeDialog.isShowing())
                    || (fragment.termsDialog != null && fragment.termsDialog.isShowing())
                    || (fragment.privacyPolicyDialog != null && fragment.privacyPolicyDialog.isShowing())
                    || (fragment.monetizationDialog != null && fragment.monetizationDialog.isShowing()))) {
                fragment.showWelcomeDialog();
            }
        }
    }

    /**
     * Shows Welcome Popup
     */
    private void showWelcomeDialog() {
        logger.log(Logger.LogLevel.I, "showWelcomeDialog()");
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContextSafe());
        LayoutInflater inflater = (LayoutInflater) getContextSafe().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = null;
        if (inflater != null) {
            dialogView = inflater.inflate(R.layout.welcome_popup_layout, null);
        }
        Button welcomeButton = dialogView.findViewById(R.id.continueButton);
        // The continue button is the only way onward, since the dialog is built below as not
        // cancelable.
        welcomeButton.setOnClickListener(new SignUpContinueClickListener(this));
        dialogBuilder.setView(dialogView);
        dialogBuilder.setCancelable(false);

        welcomeDialog = dialogBuilder.create();
        welcomeDialog.show();
    }

    @Override
    // @see MessageView#onMessageReceived(String code, String message)
    public void onMessageReceived(String code, String message) {
        logger.log(Logger.LogLevel.I, "onSignUpForbidden() code: " + code + " message: " + message);

        // A forbidden sign-up re-enables the form and hands the code and message to the host's
        // banning screen with "signup" as the source.
        notifyHostFragmentAction();
        createAccountButton.setEnabled(true);

        getLoginListener().showBanningScreen(code, message, "signup");
    }

    @Override
    // @see MessageView#onSendError(String errorCode)
    public void onSendError(String errorCode) {
        logger.log(Logger.LogLevel.E, "onSignUpError() errorCode: " + errorCode);

        notifyHostFragmentAction();
        createAccountButton.setEnabled(true);

        // Known server codes map to specific toasts; any other code goes to handleRequestError.
        switch (errorCode) {
            // These two codes return at once: no message is shown and signUpState is not reset
            // here.
            case "Nonce Expired":
            case "Invalid Code Nonce":
                return;
            case "INVALID_UNIQUE":
                showToast(R.string.error_email_unique, Toast.LENGTH_LONG);
                break;
            case "INVALID_EMAIL":
                showToast(R.string.error_email_invalid_format, Toast.LENGTH_LONG);
                break;
            case "INVALID_PASSWORD":
                showToast(R.string.error_password_format, Toast.LENGTH_LONG);
                break;
            case "INVALID_MAX":
                showToast(R.string.error_password_max_length, Toast.LENGTH_LONG);
                break;
            case "INACTIVE_ACCOUNT":
                logger.log(Logger.LogLevel.I, "showReactivateAccountPopup()");
                // An inactive account gets a reactivation dialog whose verify and cancel buttons
                // are handled by ReactivateAccountListener and SignUpCancelListener; it is shown
                // only while a FragmentManager is available.
                GenericDialog dialog = new GenericDialog(getContext());
                dialog.headerImageRes = R.drawable.ic_reactivate_account;
                dialog.setMessageRes(R.string.reactivate_account_message);
                dialog.setPositiveButtonRes(R.string.button_verify);
                dialog.positiveListener = new ReactivateAccountListener(this, dialog);
                dialog.setNegativeButtonRes(R.string.button_cancel);
                dialog.negativeListener = new SignUpCancelListener(this, dialog);
                FragmentManager fragmentManager = getFragmentManager();
                if (fragmentManager != null) {
                    dialog.show(fragmentManager, "reactivateDialog");
                }
                break;
            case "INVALID_REFERRAL":
                showToast(R.string.error_referral_not_exists, Toast.LENGTH_LONG);
                break;
            case "INVALID_FORMAT":
                showToast(R.string.error_referral_invalid_format, Toast.LENGTH_LONG);
                break;
            default:
                handleRequestError(errorCode);
                break;
        }

        signUpState = STATE_IDLE;
    }

    @Override
    public void onTokenFailure(String errorCode) {
        logger.log(Logger.LogLevel.E, "onGetTermsOfUseError() errorCode: " + errorCode);

        notifyHostFragmentAction();
        createAccountButton.setEnabled(true);

        // Any failure here ends the attempt: the shared error handler runs and the form is reset
        // to idle.
        handleRequestError(errorCode);

        signUpState = STATE_IDLE;
    }

    @Override
    public void onTokenError(String token) {
        logger.log(Logger.LogLevel.I, "onGetTermsOfUse()");

        // The string passed in is shown as the terms text in the terms dialog.
        showTermsDialog(token);
    }

    /**
     * Shows Terms of Use popup
     *
     * @param termsText String containing Terms of Use
     */
    private void showTermsDialog(String termsText) {
        logger.log(Logger.LogLevel.I, "showTermsDialog()");
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContextSafe());
        LayoutInflater inflater = (LayoutInflater) getContextSafe().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = null;
        if (inflater != null) {
            dialogView = inflater.inflate(R.layout.element_text_popup, null);
        }

        ((TextView) dialogView.findViewById(R.id.popupTitle)).setText(R.string.terms_popup_title);
        ((TextView) dialogView.findViewById(R.id.popupText)).setText(Html.fromHtml(termsText));
        dialogView.findViewById(R.id.progressBar).setVisibility(View.GONE);

        final Button acceptButton = dialogView.findViewById(R.id.acceptButton);
        acceptButton.setOnClickListener(new AcceptTermsClickListener(this));
        final ScrollView scrollView = dialogView.findViewById(R.id.scrollView);
        // ScrollToBottomEnabler receives the accept button together with the scroll view, tying
        // that button to the scroll position of the terms text.
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ScrollToBottomEnabler(this, scrollView, acceptButton));
        dialogView.findViewById(R.id.cancelText).setOnClickListener(new CancelClickListener(this));
        dialogBuilder.setView(dialogView);
        // Not cancelable, so the accept button and cancel text are the only ways out.
        dialogBuilder.setCancelable(false);

        termsDialog = dialogBuilder.create();
        termsDialog.show();
        if (termsDialog.getWindow() != null) {
            termsDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        EventsManager.logState("termsofservice_view");
    }

    @Override
    public void onSyncError(String errorCode) {
        logger.log(Logger.LogLevel.E, "onGetPrivacyPolicyError() errorCode: " + errorCode);

        notifyHostFragmentAction();
        createAccountButton.setEnabled(true);

        // Failure of the privacy policy step ends the attempt the same way as the terms failure:
        // error handling, button re-enabled and idle state.
        handleRequestError(errorCode);

        signUpState = STATE_IDLE;
    }

    @Override
    public void onSyncData(String privacyPolicy) {
        logger.log(Logger.LogLevel.I, "onGetPrivacyPolicy()");

        showPrivacyPolicyDialog(privacyPolicy);
    }

    @Override
    public void onResume() {
        super.onResume();

        logger.log(Logger.LogLevel.I, "onResume()");
        // The flag skips notifyHostFragmentAction only for the resume right after a reCAPTCHA
        // success, and it is then cleared so later resumes call it as usual.
        if (!recaptchaVerified) {
            notifyHostFragmentAction();
        }
        recaptchaVerified = false;
        // Still in STATE_RECAPTCHA means no reCAPTCHA callback has moved the flow on, so the form
        // is reset to allow another attempt.
        if (signUpState == STATE_RECAPTCHA) {
            createAccountButton.setEnabled(true);
            signUpState = STATE_IDLE;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped so the detached host is not held; getLoginListener looks it up again if needed.
        loginListener = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        MessagePresenter viewModel = getViewModel();
        // Only missing parts are filled in, so a presenter kept across view recreation keeps its
        // existing view and requester.
        if (viewModel.view == null) {
            viewModel.view = this;
        }
        if (viewModel.requester == null) {
            viewModel.requester = new MessageRequestHandler(viewModel);
        }
    }

    /**
     * Shows Privacy Policy popup
     *
     * @param privacyText String containing Privacy Policy
     */
    private void showPrivacyPolicyDialog(String privacyText) {
        logger.log(Logger.LogLevel.I, "showPrivacyPolicyDialog()");
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContextSafe());
        LayoutInflater inflater = (LayoutInflater) getContextSafe().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = null;
        if (inflater != null) {
            dialogView = inflater.inflate(R.layout.element_text_popup, null);
        }

        ((TextView) dialogView.findViewById(R.id.popupTitle)).setText(R.string.privacy_popup_title);
        ((TextView) dialogView.findViewById(R.id.popupText)).setText(Html.fromHtml(privacyText));

        dialogView.findViewById(R.id.progressBar).setVisibility(View.GONE);

        final Button acceptButton = dialogView.findViewById(R.id.acceptButton);
        // Accept and cancel use handlers separate from the terms dialog, and ScrollEndListener is
        // given the accept button and the scroll view.
        acceptButton.setOnClickListener(new AcceptPolicyClickListener(this));

        final ScrollView scrollView = dialogView.findViewById(R.id.scrollView);
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ScrollEndListener(this, scrollView, acceptButton));
        dialogView.findViewById(R.id.cancelText).setOnClickListener(new CancelClickListener2(this));
        dialogBuilder.setView(dialogView);
        dialogBuilder.setCancelable(false);

        privacyPolicyDialog = dialogBuilder.create();
        privacyPolicyDialog.show();
        if (privacyPolicyDialog.getWindow() != null) {
            privacyPolicyDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        EventsManager.logState("privacypolicy_view");
    }

    /**
     * Implemented in the native library loaded by the static block; its result is used only as the
     * reCAPTCHA site key.
     */
    public native String getRecaptchaSiteKey();
}
