/*
 * Collects a phone number, checks it, stores its parts in PrefManager and asks the TaskPresenter's
 * delegate to report it along with the saved email. onCreateView inflates once and wires the
 * listeners, and onViewCreated fills in the presenter's view and ConfirmPhoneCallback delegate
 * only where they are unset. The private sendVerificationCode is reached through its static
 * overload: it validates, notifies the host, then calls reportResult. showProgress and showStatus
 * are the TaskView callbacks, handing off to the host's DragCallback or turning error codes into
 * toasts. The host context must implement DragCallback, or onAttach throws.
 */
package app.ui.screens;

import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyrenix.consumer.R;
import com.cyrenix.utils.BTUtils;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.base.BaseFragment;
import app.location.PrefManager;
import app.survey.question.DragCallback;
import app.tasks.ConfirmPhoneCallback;
import app.tasks.TaskPresenter;
import app.tasks.TaskView;

public class PhoneFragment extends BaseFragment implements TaskView {
    /**
     * Full number (country digits plus local digits), set only when validateData passes; after a
     * failed check it keeps its earlier value.
     */
    public String phoneNumber;

    public TextInputLayout phoneInputLayout;
    public TextView countryCodeText;
    public ImageView flagImage;
    public TextInputEditText phoneEdit;
    public Button sendCodeButton;

    /**
     * Host context cast to DragCallback: set in onAttach, cleared in onDetach, and read again
     * lazily by getConfirmListener.
     */
    public DragCallback confirmListener;

    public TaskPresenter presenter;


    @NonNull
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        logger.info("onCreateView()");
        // Inflation and wiring happen only on the first call; later calls return the cached
        // rootView, so listeners are not added twice.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_confirm_phone, container, false);
            phoneInputLayout = rootView.findViewById(R.id.phoneInputLayout);
            flagImage = rootView.findViewById(R.id.flagImage);
            countryCodeText = rootView.findViewById(R.id.countryCodeText);
            phoneEdit = rootView.findViewById(R.id.phoneEdit);
            sendCodeButton = rootView.findViewById(R.id.sendCodeButton);

            initialize();
        }
        return rootView;
    }

    private void initialize() {
        logger.info("initialize()");

        rootView.findViewById(R.id.phoneVerificationLayout)
                .setOnClickListener(new PhoneVerificationClickListener(this));

        phoneEdit.addTextChangedListener(new EnableOnTextWatcher(this));
        phoneEdit.setOnEditorActionListener(new PhoneEditorActionListener2(this));
        // Emoji are filtered out and input is capped at 12 characters; validateData then requires
        // at least 6.
        phoneEdit.setFilters(new InputFilter[]{BTUtils.createEmojiFilter(), new InputFilter.LengthFilter(12)});

        rootView.findViewById(R.id.layoutPhone).setOnClickListener(new PhoneCountryClickListener(this));
        sendCodeButton.setOnClickListener(new SendCodeClickListener2(this));
        rootView.findViewById(R.id.skipButton).setOnClickListener(new SkipClickListener2(this));
        rootView.findViewById(R.id.imageViewBack).setOnClickListener(new BackClickListener3(this));
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        TaskPresenter taskPresenter = getViewModel();
        // Only unset fields are filled, so a presenter that already has a view or delegate keeps
        // them.
        if (taskPresenter.view == null)
            taskPresenter.view = this;
        if (taskPresenter.taskDelegate == null)
            taskPresenter.taskDelegate = new ConfirmPhoneCallback(taskPresenter);
    }

    @Override
    public TaskPresenter getViewModel() {
        if (presenter == null)
            presenter = new TaskPresenter(this);

        return presenter;
    }

    public final DragCallback getConfirmListener() {
        if (confirmListener == null) {
            // Falls back to the current context when the value from onAttach has been cleared;
            // throws if that context is not a DragCallback.
            if (getContextSafe() instanceof DragCallback)
                confirmListener = (DragCallback) getContextSafe();
            else
                throw new RuntimeException(String.valueOf(getContextSafe()) + " must implement ConfirmPhoneListener");
        }
        return confirmListener;
    }

    private void sendVerificationCode() {
        logger.info("onCodeButtonClick()");

        // Validation runs first and shows its error even when the button is disabled; the code is
        // sent only if both the check and the enabled state hold.
        boolean isValid = validateData();

        logger.debug("phoneNumber: " + phoneNumber);

        if (isValid && sendCodeButton.isEnabled()) {
            notifyHostResult();

            // An empty email is passed when none has been stored.
            String email = PrefManager.getString("consumer_email", "");

            getViewModel().taskDelegate.reportResult(phoneNumber, email, 2);
        }
    }

    private boolean validateData() {
        logger.info("validateData()");
        boolean isValid = true;

        String countryCode = "";
        String phoneNumber = "";
        String fullNumber = "";
        // When the editable is null, all three strings stay empty and the required-field error is
        // shown.
        if (phoneEdit.getText() != null) {
            countryCode = countryCodeText.getText().toString();

            // Everything after the first "+" is kept and the first hyphen removed, e.g. "+1-684"
            // gives "1684", and with input "5551234" the full number is "16845551234". Without a
            // "+", indexOf is -1 and the whole text is kept.
            int startIndex = countryCode.indexOf("+");
            countryCode = countryCode.substring(startIndex + 1)
                    .replaceFirst("-", "");
            phoneNumber = phoneEdit.getText().toString();

            fullNumber = countryCode + phoneNumber;
        }

        // Clears any earlier error so that only the current failure is displayed.
        phoneInputLayout.setError(null);
        // Checks run in order: non-blank local part, android.util.Patterns.PHONE on the full
        // number, then at least 6 characters in the local part; each failure sets an error and
        // returns false.
        if (BTUtils.isNotBlank(phoneNumber)) {
            if (android.util.Patterns.PHONE.matcher(fullNumber).matches()) {
                if (phoneNumber.length() >= 6) {
                    // Only a fully valid number is stored, both on the field and in PrefManager
                    // under three keys.
                    this.phoneNumber = fullNumber;
                    PrefManager.put("consumer_phone_full", fullNumber);
                    PrefManager.put("consumer_phone", phoneNumber);
                    PrefManager.put("country_code", countryCode);
                } else {
                    isValid = false;
                    phoneInputLayout.setError(getString(R.string.error_invalid_format));
                }
            } else {
                isValid = false;
                phoneInputLayout.setError(getString(R.string.error_invalid_format));
            }
        } else {
            isValid = false;
            phoneInputLayout.setError(getString(R.string.error_field_required));
        }
        return isValid;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast with a RuntimeException when the host does not implement DragCallback.
        if (context instanceof DragCallback)
            confirmListener = (DragCallback) context;
        else
            throw new RuntimeException(context.toString() + " must implement ConfirmPhoneListener");
    }

    @Override
    public void onResume() {
        super.onResume();
        notifyHostFragmentAction();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        confirmListener = null;
    }

    @Override
    public void showProgress() {
        logger.info("onSendSMSResponse()");
        notifyHostFragmentAction();

        // Goes through getConfirmListener, so it still works if confirmListener was cleared, and
        // throws if the context is not a DragCallback.
        getConfirmListener().onDragStarted();
    }

    @Override
    public void showStatus(String errorCode) {
        logger.error("onSendSMSError() errorCode: " + errorCode);
        notifyHostFragmentAction();

        // Known codes map to specific toasts; any other code goes to handleRequestError. A null
        // errorCode throws NullPointerException at the switch on a String.
        switch (errorCode) {
            case "INVALID_DIGITS_RANGE":
                showToast(R.string.error_phone_invalid_format, 1);
                break;
            case "INVALID_EXISTS":
                showToast(R.string.error_phone_not_exists, 1);
                break;
            case "INVALID_UNIQUE":
                showToast(R.string.error_phone_already_exists, 1);
                break;
            case "INVALID_EMAIL":
                showToast(R.string.error_email_sent_invalid_format, 1);
                break;
            default:
                handleRequestError(errorCode);
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logger.info("onCreate()");
    }

    /**
     * Static entry point that lets other classes start the private sendVerificationCode on a given
     * fragment.
     */
    public static void sendVerificationCode(PhoneFragment owner) {
        owner.sendVerificationCode();
    }
}
