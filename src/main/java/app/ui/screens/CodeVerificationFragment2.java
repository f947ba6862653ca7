/*
 * Shows a phone verification code screen, sends the typed code for checking and reacts to the
 * result. The view's listeners call submitCode. It sends the stored full phone number and the code
 * through the presenter's reward source. When no number is stored, it calls the host
 * DragCallback's onDragEnded instead. Results come back through the RewardViewCallbacks methods:
 * onRewardGranted logs a phone_confirm event and shows a success prompt, and onRewardError turns
 * known error codes into toasts. The host context must implement DragCallback, and listener must
 * be an ActionConfirmPhoneActivity.ConfirmPhoneHost before a success arrives.
 */
package app.ui.screens;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.adapters.DialogConfig;
import app.adapters.ConfigurableDialog;
import app.base.BaseActivity;
import app.base.BaseFragment;
import app.listeners.ConfirmPhoneDoneClickListener;
import app.location.EventsManager;
import app.location.PrefManager;
import app.rewards.RewardSource;
import app.rewards.RewardPresenter;
import app.rewards.RewardViewCallbacks;
import app.survey.question.DragCallback;

import com.cyrenix.consumer.ActionConfirmPhoneActivity;
import com.cyrenix.consumer.R;
import com.cyrenix.network.models.actionssubmit.RewardData;
import com.cyrenix.utils.BTUtils;

public class CodeVerificationFragment2 extends BaseFragment
    implements RewardViewCallbacks {

    /**
     * Listener plug-in for interfacing with host or component.
     */
    public interface Listener {
        void onVerificationSuccess();

        void onShowPhoneClick();
    }

    /**
     * Created lazily by getViewModel. onViewCreated fills in its view and reward source only when
     * they are unset.
     */
    public RewardPresenter presenter;

    /**
     * showConfirmSuccessDialog casts this to ActionConfirmPhoneActivity.ConfirmPhoneHost and reads
     * its activity. A null value fails at that read, and any other type fails the cast.
     */
    public Listener listener;

    /**
     * Taken from the context in onAttach and cleared in onDetach. getConfirmPhoneListener takes it
     * from the context again when it is needed.
     */
    public DragCallback confirmPhoneListener;

    public EditText codeEdit;

    public Button enterCodeButton;
    /**
     * Gates submitCode: while this is false, a tap on the enter-code control only logs.
     */
    public boolean canSubmit = false;

    /**
     * Static so that listener classes can call it with the fragment. It reads the typed code and
     * the number stored under consumer_phone_full, which is empty if absent.
     */
    public static void submitCode(CodeVerificationFragment2 fragment) {
        fragment.logger.info("onCodeButtonClick()");

        if (fragment.canSubmit) {
            String code = fragment.codeEdit.getText().toString();
            String mobileNumber = PrefManager.getString("consumer_phone_full", "");

            boolean hasPhone = BTUtils.isNotBlank(mobileNumber);

            // When a number exists, the host is notified first and then the number, the code and
            // the value 2 are passed to recordReward. A blank number goes to the DragCallback
            // instead.
            if (hasPhone) {
                fragment.notifyHostResult();
                // rewardSource is assigned in onViewCreated, so this call relies on the view
                // having been created.
                fragment.getViewModel().rewardSource.recordReward(mobileNumber, code, 2);
            } else {
                fragment.getConfirmPhoneListener().onDragEnded();
            }

        }
    }

    /**
     * Each known error code gets its own long toast; for example, INVALID_EXPIRATION shows the
     * expiration message. Every other code goes to handleRequestError. A null errorCode would
     * throw NullPointerException at the string switch.
     */
    @Override
    public void onRewardError(String errorCode) {
        logger.error("onVerifyCodeError() errorCode: " + errorCode);

        // The host is told about the action on every error path, before any message is shown.
        notifyHostFragmentAction();

        switch (errorCode) {
            case "INVALID_DIGITS_RANGE":
                showToast(R.string.error_phone_invalid_format, Toast.LENGTH_LONG);
                break;

            case "INVALID_EXPIRATION":
                showToast(R.string.error_verify_code_invalid_expiration, Toast.LENGTH_LONG);
                break;

            case "INVALID_EXISTS":
                showToast(R.string.error_code_invalid, Toast.LENGTH_LONG);
                break;

            default:
                handleRequestError(errorCode);
                break;
        }
    }

    @Override
    public void onRewardMessage(String message) {

    }

    @Override
    public void onRewardDone() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Fails at attach time, with a RuntimeException, if the host context is not a
        // DragCallback.
        if (context instanceof DragCallback) {
            confirmPhoneListener = (DragCallback) context;

        } else {
            throw new RuntimeException(context.toString()
                + " must implement ConfirmPhoneListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        logger.info("onCreate()");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        logger.info("onCreateView()");

        rootView = inflater.inflate(R.layout.fragment_code_verification, container, false);

        codeEdit = (EditText) rootView.findViewById(R.id.codeEdit);
        enterCodeButton = (Button) rootView.findViewById(R.id.enterCodeButton);

        logger.info("initialize()");

        rootView.findViewById(R.id.codeVerificationLayout)
            .setOnClickListener(new CodeVerificationClickListener(this));

        // Uses the same preference key as submitCode. The prompt includes the number when it is
        // not blank and uses a default text otherwise.
        String mobileNumber = PrefManager.getString("consumer_phone_full", "");

        rootView.findViewById(R.id.imageViewBack)
            .setOnClickListener(new NavigateClickListener(this));

        TextView codeTextView = (TextView) rootView.findViewById(R.id.codeVerificationText);

        if (BTUtils.isNotBlank(mobileNumber)) {
            codeTextView.setText(String.format(getString(R.string.code_verification_text), mobileNumber));
        } else {
            codeTextView.setText(R.string.code_verification_default_text);
        }

        codeEdit.addTextChangedListener(new CodeTextWatcher(this));

        codeEdit.setOnEditorActionListener(new CodeEditorActionListener2(this));

        enterCodeButton.setOnClickListener(new EnterCodeClickListener2(this));

        return rootView;
    }

    /**
     * Returns the cached callback, or reads it again from getContextSafe after onDetach has
     * cleared it. It throws if the context is null or is not a DragCallback, and names the context
     * in the message.
     */
    public final DragCallback getConfirmPhoneListener() {
        if (confirmPhoneListener == null) {
            if (getContextSafe() instanceof DragCallback) {
                confirmPhoneListener = (DragCallback)
                    getContextSafe();

            } else {
                throw new RuntimeException((getContextSafe() != null
                    ? getContextSafe().toString()
                    : getContextSafe()) + " must implement ConfirmPhoneListener");
            }
        }

        return confirmPhoneListener;
    }

    @Override
    public RewardPresenter getViewModel() {
        if (presenter == null) {
            presenter = new RewardPresenter(this);
        }

        return presenter;
    }

    /**
     * Logs a phone_confirm event with the stored phone number, the country code and the source
     * "action", each empty if absent. It then notifies the host and shows the success prompt.
     */
    @Override
    public void onRewardGranted(RewardData rewardData) {
        logger.info("onVerifyCodeResponse() rewardData: " + rewardData);

        logger.info("logPhoneConfirm()");

        Bundle bundle = new Bundle();
        bundle.putString("phone_number", PrefManager.getString("consumer_phone", ""));
        bundle.putString("country_code", PrefManager.getString("country_code", ""));
        bundle.putString("source", "action");
        EventsManager.logEventWithBundle("phone_confirm", bundle);

        notifyHostFragmentAction();

        showConfirmSuccessDialog();
    }

    /**
     * Called to handle the success of code confirmation.
     */
    public final void showConfirmSuccessDialog() {
        logger.info("onConfirmSuccess()");

        notifyHostFragmentAction();

        // The prompt uses the host's activity for its strings and display. Its positive button is
        // bound to a ConfirmPhoneDoneClickListener for the same host.
        ActionConfirmPhoneActivity.ConfirmPhoneHost host =
            (ActionConfirmPhoneActivity.ConfirmPhoneHost) listener;
        BaseActivity activity = host.activity;

        DialogConfig alertProfile = new DialogConfig();
        alertProfile.imageResId = R.drawable.ic_update_number;
        alertProfile.titleText = host.activity
            .getString(R.string.coinsph_setup_dialog_number_verified_title);
        alertProfile.positiveText = host.activity.getString(R.string.button_got_it);
        alertProfile.positiveListener = new ConfirmPhoneDoneClickListener(host);

        activity.showPrompt(new ConfigurableDialog(alertProfile));
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Releases the context reference after detach. getConfirmPhoneListener restores it on the
        // next use.
        confirmPhoneListener = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Keeps the same presenter when the view is recreated, and fills in view and rewardSource
        // only when they are missing, so an existing RewardSource is reused.
        RewardPresenter presenter = getViewModel();

        if (presenter.view == null) {
            presenter.view = this;
        }

        if (presenter.rewardSource == null) {
            presenter.rewardSource = new RewardSource(presenter);
        }
    }
}
