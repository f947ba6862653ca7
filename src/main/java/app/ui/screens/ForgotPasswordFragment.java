/*
 * Collects an email address or a phone number for password recovery, validates it, saves it to
 * preferences and asks the presenter's requester to start the reset. onCreateView inflates the
 * layout once into rootView and wires the tab, text and click listeners through initialize.
 * onViewCreated then binds the lazily created AuthPresenter to this view and gives it an
 * AuthHandler requester. The forgotByEmail flag decides which field is validated and which
 * verification screen onSuccess opens. Results come back through onError and onSuccess, and the
 * host context must implement SurveyViewCallbacks.
 */
package app.ui.screens;

import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import app.auth.callback.AuthHandler;
import app.auth.callback.AuthPresenter;
import app.auth.callback.AuthView;
import app.base.BaseFragment;
import common.helpers.StringBuilders;
import app.location.EventsManager;
import app.location.PrefManager;
import app.survey.question.SurveyViewCallbacks;
import app.util.Logger;

import com.cyrenix.consumer.R;
import com.cyrenix.utils.BTUtils;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.Objects;

public class ForgotPasswordFragment extends BaseFragment implements AuthView {

    /**
     * View references are looked up once in onCreateView and stay null until the first inflation,
     * so nothing may use them before then.
     */
    public TabLayout tabLayout;
    public TextInputLayout emailLayout;
    public TextInputEditText emailEdit;
    public ImageView flagImage;
    public TextView countryCodeText;
    public TextInputEditText phoneEdit;
    public TextInputLayout phoneLayout;
    public Button sendButton;

    /**
     * Set in onAttach and cleared in onDetach; getListener resolves it again from the context
     * whenever it is null.
     */
    public SurveyViewCallbacks listener;
    /**
     * Created lazily by getViewModel; onViewCreated fills in its view and requester.
     */
    public AuthPresenter presenter;

    public boolean verifying;

    /**
     * True while email is the recovery mode; it is read from the forgot_password_by_email
     * preference, defaulting to true, and written back on a successful submit.
     */
    public boolean forgotByEmail;
    /**
     * Set only when performValidation passes, to the lowercased email or to country code plus
     * local number; after a failed check it keeps its previous value.
     */
    public String emailOrPhone;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast when the host does not implement SurveyViewCallbacks, because getListener and
        // onSuccess depend on it.
        if (context instanceof  SurveyViewCallbacks) {
            listener = (SurveyViewCallbacks) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement LoginActivityListener");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logger.log(Logger.LogLevel.I, "onCreate()");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        logger.log(Logger.LogLevel.I, "onCreateView()");

        // Inflation and listener wiring run only while rootView is null, so a recreated view
        // reuses the same hierarchy and no listener is added twice.
        if (rootView == null) {

            rootView = inflater.inflate(R.layout.fragment_forgot_password, container, false);

            tabLayout = rootView.findViewById(R.id.forgotTabLayout);
            emailLayout = rootView.findViewById(R.id.emailInputLayout);
            phoneLayout = rootView.findViewById(R.id.phoneInputLayout);
            emailEdit = rootView.findViewById(R.id.emailEdit);
            flagImage = rootView.findViewById(R.id.flagImage);
            countryCodeText  = rootView.findViewById(R.id.countryCodeText);
            phoneEdit = rootView.findViewById(R.id.phoneEdit);
            sendButton = rootView.findViewById(R.id.sendEmailPhone);

            initialize();

        }

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Each binding is filled only when empty, so repeated calls keep the first view and
        // requester.
        AuthPresenter presenter = getViewModel();
        if (presenter.view == null) {
            presenter.view = this;
        }
        if (presenter.requester == null) {
            presenter.requester = new AuthHandler(presenter);
        }
    }

    @Override
    public AuthPresenter getViewModel() {
        // The presenter is built on first use and reused for the life of the fragment.
        if (presenter == null) {
            presenter = new AuthPresenter(this);
        }
        return presenter;
    }

    private void initialize() {
        logger.log(Logger.LogLevel.I, "initialize()");

        // Defaults to email when no choice is stored.
        forgotByEmail = PrefManager.getBoolean("forgot_password_by_email", true);

        rootView.findViewById(R.id.forgotPasswordLayout).setOnClickListener(new ForgotPasswordClickListener(this));

        tabLayout.addOnTabSelectedListener(new EmailPhoneTabListener(this));

        // Start on the phone tab when email is not the stored choice
        if (!forgotByEmail && tabLayout.getTabCount() == 2) {
            // Index 1 is treated as the phone tab; the count check keeps getTabAt from returning
            // null, which requireNonNull would turn into an exception.
            Objects.requireNonNull(tabLayout.getTabAt(1)).select();
        }

        emailEdit.addTextChangedListener(new EmailTextWatcher(this));
        emailEdit.setOnEditorActionListener(new EmailEditorActionListener(this));
        // setFilters replaces any filters already on the field; email gets only the emoji filter,
        // while phone also gets a 12-character cap.
        emailEdit.setFilters(new InputFilter[]{BTUtils.createEmojiFilter()});
        phoneEdit.addTextChangedListener(new PhoneTextWatcher2(this));
        phoneEdit.setOnEditorActionListener(new PhoneEditorActionListener3(this));
        phoneEdit.setFilters(new InputFilter[]{new BTUtils.EmojiInputFilter(), new InputFilter.LengthFilter(12)});

        rootView.findViewById(R.id.layoutPhone).setOnClickListener(new CountryPickerClickListener2(this));
        sendButton.setOnClickListener(new SendClickListener(this));
        rootView.findViewById(R.id.skipButton).setOnClickListener(new SkipClickListener3(this));
        rootView.findViewById(R.id.loginText).setOnClickListener(new LoginTextClickListener2(this));

    }

    public static void submit2(ForgotPasswordFragment forgotPasswordFragment) { submit(forgotPasswordFragment); }

    /**
     * On a failed check the error text stays on the field and nothing is sent; on success the
     * value and mode are saved, the host is told, and only then is the request fired.
     */
    public static void submit(ForgotPasswordFragment forgotPasswordFragment) {
        forgotPasswordFragment.logger.log(Logger.LogLevel.I, "submit()");
        boolean isAllDataValid = performValidation(forgotPasswordFragment);
        // Logged before the result is checked, so after a failure this shows the last valid value
        // or null.
        forgotPasswordFragment.logger.log(Logger.LogLevel.D, "Email/Phone: " + forgotPasswordFragment.emailOrPhone);
        if (isAllDataValid) {
            PrefManager.put("consumer_email_phone", forgotPasswordFragment.emailOrPhone);
            PrefManager.put("forgot_password_by_email", forgotPasswordFragment.forgotByEmail);
            forgotPasswordFragment.notifyHostResult();
            // The outcome arrives later through onSuccess or onError.
            forgotPasswordFragment.getViewModel().requester.authenticate(forgotPasswordFragment.emailOrPhone, forgotPasswordFragment.forgotByEmail);
        }
    }

    /**
     * Reads only the active mode's field, clears both error labels, then checks that field; on a
     * pass it sets emailOrPhone and stores the parts in preferences.
     */
    private static boolean performValidation(ForgotPasswordFragment forgotPasswordFragment) {
        forgotPasswordFragment.logger.log(Logger.LogLevel.I, "validateData()");

        String email = "";
        String phone = "";
        String fullPhoneNumber = "";
        String countryCode = "";
        if (forgotPasswordFragment.forgotByEmail) {
            if (forgotPasswordFragment.emailEdit.getText() != null) {
                email = forgotPasswordFragment.emailEdit.getText().toString().toLowerCase().trim();
            }
        } else {
            // The label is cut after its first plus sign and its first hyphen removed, so "+1-242"
            // gives "1242" and "+44" gives "44"; with no plus sign, indexOf is -1 and the whole
            // text is kept.
            if (forgotPasswordFragment.countryCodeText.getText() != null) {
                String code = forgotPasswordFragment.countryCodeText.getText().toString();
                int count = 1;
                int index = code.indexOf("+");
                String substring = code.substring(index + count);
                countryCode = substring.replaceFirst("-", "");
            }
            if (forgotPasswordFragment.phoneEdit.getText() != null) {
                phone = StringBuilders.text(forgotPasswordFragment.phoneEdit);
            }
            // The result has no leading plus sign, so "44" and "7911123456" give "447911123456".
            fullPhoneNumber = countryCode + phone;
        }

        boolean isEmailPhoneOk = true;

        // Both errors are cleared first so a message from the other mode or an earlier attempt
        // does not linger.
        forgotPasswordFragment.emailLayout.setError(null);
        forgotPasswordFragment.phoneLayout.setError(null);
        if (forgotPasswordFragment.forgotByEmail) {
            if (!BTUtils.isNotBlank(email)) {
                isEmailPhoneOk = false;
                forgotPasswordFragment.emailLayout.setError(forgotPasswordFragment.getString(R.string.error_field_required));
            } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                isEmailPhoneOk = false;
                forgotPasswordFragment.emailLayout.setError(forgotPasswordFragment.getString(R.string.error_invalid_email));
            } else {
                forgotPasswordFragment.emailOrPhone = email.toLowerCase();
                PrefManager.put("consumer_email", forgotPasswordFragment.emailOrPhone);
            }
        } else {
            if (!BTUtils.isNotBlank(phone)) {
                isEmailPhoneOk = false;
                forgotPasswordFragment.phoneLayout.setError(forgotPasswordFragment.getString(R.string.error_field_required));
            } else if (!Patterns.PHONE.matcher(fullPhoneNumber).matches()) {
                isEmailPhoneOk = false;
                forgotPasswordFragment.phoneLayout.setError(forgotPasswordFragment.getString(R.string.error_invalid_format));
            } else if (phone.length() < 6) {
                isEmailPhoneOk = false;
                forgotPasswordFragment.phoneLayout.setError(forgotPasswordFragment.getString(R.string.error_invalid_format));
            } else {
                // The local number, the full number and the country code each go under their own
                // key.
                forgotPasswordFragment.emailOrPhone = fullPhoneNumber;
                PrefManager.put("consumer_phone", phone);
                PrefManager.put("consumer_phone_full", fullPhoneNumber);
                PrefManager.put("country_code", countryCode);
            }
        }

        return isEmailPhoneOk;
    }

    @Override
    public void onError(String result) {
        logger.log(Logger.LogLevel.E, "onVerifyUserError() errorCode: " + result);
        notifyHostFragmentAction();

        switch (result) {
            case "INVALID_EMAIL":
                showToast(R.string.error_email_sent_invalid_format, Toast.LENGTH_LONG);
                break;
            case "INVALID_EMAIL_EXISTS":
                showToast(R.string.error_email_not_exists, Toast.LENGTH_LONG);
                break;
            case "INVALID_EXISTS":
                showToast(R.string.error_phone_not_exists, Toast.LENGTH_LONG);
                break;
            case "ERROR_TOO_MANY_ATTEMPTS":
                showToast(R.string.error_email_sent, Toast.LENGTH_LONG);
                break;
            default:
                handleRequestError(result);
                break;
        }
    }

    @Override
    public void onSuccess() {
        logger.log(Logger.LogLevel.I, "onVerifyUserResponse()");
        notifyHostFragmentAction();
        if (forgotByEmail) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("EXTRA_FORGOT_PASSWORD", true);
            getListener().openEmailVerification(bundle);
        } else {
            Bundle bundle = new Bundle();
            bundle.putBoolean("EXTRA_FORGOT_PASSWORD", true);
            getListener().openCodeVerification(bundle);
        }
    }

    /**
     * Falls back to getContextSafe when onAttach has not set the listener or onDetach has cleared
     * it, caches what it finds, and throws with the context text, or "null", when that context
     * does not implement SurveyViewCallbacks.
     */
    public final SurveyViewCallbacks getListener() {
        if (listener == null) {
            if (getContextSafe() instanceof SurveyViewCallbacks) {
                listener = (SurveyViewCallbacks) getContextSafe();
            } else {
                throw new RuntimeException((getContextSafe() != null ? getContextSafe().toString() : "null") + " must implement LoginActivityListener");
            }
        }
        return listener;
    }

    @Override
    public void onResume() {
        super.onResume();
        logger.log(Logger.LogLevel.I, "onResume()");
        EventsManager.logState("passwordforgot_view");
    }

    @Override
    public void onPause() {
        super.onPause();
        notifyHostFragmentAction();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference here keeps the detached fragment from holding its host;
        // getListener can resolve it again later.
        listener = null;
    }
}
