/*
 * Lets the user set a new password with a reset code taken from the fragment arguments, then logs
 * in with that password. The typed password is checked locally: it is required, must be at least
 * eight characters, and needs an uppercase letter, a digit and a symbol. If it passes, the
 * presenter's loader registers the code and password. After registration succeeds, it logs in with
 * the stored email, or the stored phone when there is no email. Login success and login failure
 * both play the success animation and, after 2.5 s, pass the result to the host through
 * SurveyViewCallbacks. Known registration error codes become toasts.
 */
package app.ui.screens;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.cyrenix.consumer.R;
import com.cyrenix.utils.BTUtils;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.base.BaseFragment;
import app.rewards.auth.AuthLoaderImpl;
import app.rewards.auth.AuthPresenter;
import app.rewards.auth.AuthView;
import app.survey.question.SurveyViewCallbacks;
import app.location.PrefManager;
import app.util.Logger;

public class ResetPasswordFragment extends BaseFragment implements AuthView {

    /**
     * Created lazily by getViewModel and bound to this view in onViewCreated.
     */
    public AuthPresenter presenter;
    public SurveyViewCallbacks activityListener;
    public TextInputEditText passwordInput;
    public Button resetButton;

    public String password;
    /**
     * Read from the EXTRA_VERIFICATION_CODE argument; it stays null when the fragment has no
     * arguments.
     */
    public String resetCode;

    /**
     * Set by onLoginError2 and read by the delayed hand-off in showSuccessMessage to choose
     * between showLoginError and afterLogin.
     */
    public boolean loginFailed = false;
    public String loginErrorCode = "";

    public ResetPasswordFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement SurveyViewCallbacks; attaching to any other context throws.
        if (context instanceof SurveyViewCallbacks) {
            activityListener = (SurveyViewCallbacks) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement LoginActivityListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach; getActivityListener can fetch it again from the current context.
        activityListener = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        logger.log(Logger.LogLevel.I, "onCreate()");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        logger.log(Logger.LogLevel.I, "onCreateView()");

        // Inflated again on every call, so initialize sets up the listeners and filters again each
        // time.
        rootView = inflater.inflate(R.layout.fragment_reset_password, container, false);

        passwordInput = rootView.findViewById(R.id.passwordEdit);
        resetButton = rootView.findViewById(R.id.resetButton);

        // Initialize view
        initialize();

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        AuthPresenter viewModel = getViewModel();
        // Only fills in a missing view or loader, so an existing presenter keeps its wiring when
        // the view is recreated.
        if (viewModel.view == null) {
            viewModel.view = this;
        }
        if (viewModel.authLoader == null) {
            viewModel.authLoader = new AuthLoaderImpl(viewModel);
        }
    }

    private void initialize() {
        logger.log(Logger.LogLevel.I, "initialize()");

        rootView.findViewById(R.id.resetPasswordLayout).setOnClickListener(view -> hideSoftKeyboard());

        Bundle arguments = getArguments();
        if (arguments != null)
            resetCode = arguments.getString("EXTRA_VERIFICATION_CODE", "");

        // The button and the keyboard Done action both go through the same validation and submit
        // path.
        resetButton.setOnClickListener(view -> submit());
        passwordInput.addTextChangedListener(new PasswordTextWatcher2());
        passwordInput.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                submit();
                return true;
            }
            return false;
        });

        // setFilters replaces all existing filters on the field with the single one BTUtils
        // creates.
        passwordInput.setFilters(new InputFilter[]{BTUtils.createEmojiFilter()});

        rootView.findViewById(R.id.loginText)
                .setOnClickListener(view -> activityListener.openLogin());
    }

    @Override
    public void onPause() {
        super.onPause();
        hideSoftKeyboard();
    }

    @Override
    public void onResume() {
        super.onResume();
        logger.log(Logger.LogLevel.I, "onResume()");
    }

    /**
     * Static and instance entry points to the private submit method, for callers outside the
     * class.
     */
    public static void submitPassword(ResetPasswordFragment fragment) { fragment.submit(); }

    public void resetPassword() { submit(); }

    public static SurveyViewCallbacks getActivityListener(ResetPasswordFragment fragment) { return fragment.getActivityListener(); }

    private void submit() {
        logger.log(Logger.LogLevel.I, "submit()");

        if (validatePassword())
            submitPassword();
    }

    /**
     * The checks run in order and stop at the first failure, so only one error shows: blank, then
     * shorter than 8, then the pattern. For example, "password1!" is long enough but fails the
     * pattern because it has no uppercase letter.
     */
    private boolean validatePassword() {
        logger.log(Logger.LogLevel.I, "validatePassword()");

        // If the field's text is null, password keeps its previous value.
        if (passwordInput.getText() != null)
            password = passwordInput.getText().toString();

        TextInputLayout passwordInputLayout = rootView.findViewById(R.id.passwordInputLayout);

        passwordInputLayout.setError(null);

        boolean valid = true;

        if (!BTUtils.isNotBlank(password)) {
            passwordInputLayout.setError(getString(R.string.error_field_required));
            valid = false;
        } else if (password.length() < 8) {
            passwordInputLayout.setError(getString(R.string.error_password_short));
            valid = false;
        } else {

            // The lookaheads require an uppercase ASCII letter, a digit, and either one of the
            // listed punctuation characters or a space; .{8,} repeats the length rule.
            Matcher matcher = Pattern.compile("^(?=.*[A-Z])(?=.*\\d)(?=.*[!\"#$%&'()*+,-./:;<=>?@\\[\\]\\^_` {|}~]).{8,}$").matcher(password);

            if (!matcher.matches()) {
                passwordInputLayout.setError(getString(R.string.error_invalid_password));
                valid = false;
            }
        }

        logger.log(Logger.LogLevel.D, "Password: ******");

        return valid;
    }

    private void submitPassword() {
        notifyHostResult();

        // Sends the reset code together with the validated password through the presenter's
        // loader.
        getViewModel().authLoader.register(resetCode, password);
    }

    @Override
    public void onLoginSuccess() {
        logger.log(Logger.LogLevel.I, "onLoginResponse()");

        hideSoftKeyboard();

        showSuccessMessage();
    }

    public final void showSuccessMessage() {
        logger.log(Logger.LogLevel.I, "showSuccessMessage()");

        // Swaps the form for the success layout, slides the text up 200 px while fading it in over
        // one second, and plays the Lottie animation.
        rootView.findViewById(R.id.resetPasswordLayout).setVisibility(View.GONE);
        rootView.findViewById(R.id.resetSuccessLayout).setVisibility(View.VISIBLE);

        rootView.findViewById(R.id.resetSuccessLayout).findViewById(R.id.successText).setTranslationY(200);

        rootView.findViewById(R.id.resetSuccessLayout).findViewById(R.id.successText).animate().translationYBy(-200).setDuration(1000);

        View mTextLabel = rootView.findViewById(R.id.resetSuccessLayout).findViewById(R.id.successText);

        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);

        alphaAnimation.setDuration(1000);

        mTextLabel.startAnimation(alphaAnimation);

        LottieAnimationView animationView = rootView.findViewById(R.id.resetSuccessLayout).findViewById(R.id.animViewResetPassSuccess);
        animationView.playAnimation();

        // After 2.5 seconds hand over to the activity, passing the login error if there was one
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The fragment may have lost its context during the 2.5 s delay; in that case the
                // hand-off is dropped.
                if (getContextSafe() == null) {
                    return;
                }
                if (loginFailed) {
                    getActivityListener().showLoginError(loginErrorCode);
                } else {
                    getActivityListener().afterLogin();
                }
            }
        }, 2500);
    }

    /**
     * A failed login after a successful reset still shows the success screen; loginFailed makes
     * the delayed hand-off report the error code instead.
     */
    @Override
    public void onLoginError2(String errorCode) {
        logger.log(Logger.LogLevel.E, "onLoginError() errorCode: " + errorCode);

        hideSoftKeyboard();

        loginFailed = true;
        loginErrorCode = errorCode;
        showSuccessMessage();
    }

    @Override
    public void onRegisterSuccess() {
        logger.log(Logger.LogLevel.I, "onResetPasswordResponse()");

        PrefManager.getBoolean("account_verified", false);
        String mega_email = PrefManager.getString("consumer_email", "");
        String mega_phone = PrefManager.getString("consumer_phone_full", "");

        // Login uses the stored email if it is non-blank, otherwise the stored full phone number,
        // otherwise an empty string.
        String username = "";

        if (BTUtils.isNotBlank(mega_email)) {
            username = mega_email;
        } else if (BTUtils.isNotBlank(mega_phone)) {
            username = mega_phone;
        }

        getViewModel().authLoader.login(username, password);
    }

    @Override
    public void onRegisterError(String errorCode) {
        logger.log(Logger.LogLevel.I, "onResetPasswordError() errorCode: " + errorCode);

        hideSoftKeyboard();

        // Four known codes get a long toast, and any other code goes to handleRequestError; a null
        // errorCode throws here, because a switch on a String dereferences it.
        switch (errorCode) {

            case "INVALID_EXISTS":
                showToast(R.string.error_code_not_exists, Toast.LENGTH_LONG);
                break;

            case "INVALID_EXPIRATION":
                showToast(R.string.error_code_expired, Toast.LENGTH_LONG);
                break;

            case "INVALID_PASSWORD":
                showToast(R.string.error_password_format, Toast.LENGTH_LONG);
                break;

            case "INVALID_MAX":
                showToast(R.string.error_password_max_length, Toast.LENGTH_LONG);
                break;

            default:
                handleRequestError(errorCode);
                break;
        }
    }

    /**
     * Returns the cached listener or re-reads it from the current context; throws when that
     * context is null or is not a SurveyViewCallbacks.
     */
    private SurveyViewCallbacks getActivityListener() {
        if (activityListener == null) {
            if (getContextSafe() instanceof SurveyViewCallbacks) {
                activityListener = (SurveyViewCallbacks) getContextSafe();
            } else {
                throw new RuntimeException(getContextSafe() != null ? getContextSafe().toString() : getContextSafe() + " must implement LoginActivityListener");
            }
        }

        return activityListener;
    }

    /**
     * Creates the presenter on first use, so submit and the callbacks share one instance.
     */
    @Override
    public AuthPresenter getViewModel() {
        if (presenter == null) {
            presenter = new AuthPresenter(this);
        }
        return presenter;
    }

    /**
     * Only clears the password error as the user types; validation waits until submit.
     */
    private class PasswordTextWatcher2 implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            TextInputLayout passwordInputLayout = rootView.findViewById(R.id.passwordInputLayout);

            passwordInputLayout.setError(null);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
