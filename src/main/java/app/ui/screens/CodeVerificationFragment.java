/*
 * Shows a screen where the user types a verification code, sends it through the RewardSource owned
 * by a RewardPresenter, and reacts to the callbacks that presenter delivers back. The fragment
 * arguments read in onCreateView pick between a forgot-password flow and a sign-up flow, and the
 * forgotPassword flag then decides how a granted code and each error code are handled. In sign-up,
 * a granted code leads to recordKey with the stored login and SessionManager.consumerPassword.
 * onRewardDone clears that password and plays the account-created animation, which later calls the
 * host's afterSignUp. All host navigation goes through the SurveyViewCallbacks captured in
 * onAttach or resolved lazily by getActivityListener.
 */
package app.ui.screens;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.cyrenix.consumer.R;
import com.cyrenix.managers.SessionManager;
import com.cyrenix.network.models.actionssubmit.RewardData;
import com.cyrenix.utils.BTUtils;
import app.base.BaseFragment;
import app.location.EventsManager;
import app.location.PrefManager;
import app.rewards.RewardSource;
import app.rewards.RewardPresenter;
import app.rewards.RewardViewCallbacks;
import app.survey.question.SurveyViewCallbacks;
import app.util.Logger;

public class CodeVerificationFragment extends BaseFragment implements RewardViewCallbacks {

    /**
     * Gate for submitCode, which does nothing while this is false; this class only reads it and
     * never sets it.
     */
    public boolean canSubmit = false;
    /**
     * Taken from EXTRA_PENDING_ACTION with -1 as the default when that key is missing, but it
     * stays 0 when the fragment has no arguments at all.
     */
    public int pendingAction;

    public EditText codeEdit;
    public Button enterCodeButton;
    /**
     * From EXTRA_FORGOT_PASSWORD. It selects which stored value is displayed, how granted codes
     * and errors are routed, and whether recordReward receives 1 or 0.
     */
    public boolean forgotPassword;
    public boolean accountCreated;

    public SurveyViewCallbacks activityListener;
    public RewardPresenter presenter;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Binds the presenter to this fragment and creates a RewardSource only when none exists,
        // so a presenter that outlives a view keeps its source. submitCode and onRewardGranted
        // both dereference rewardSource, so it must be set here before they run.
        RewardPresenter viewModel = getViewModel();
        if (viewModel.view == null) {
            viewModel.view = this;
        }
        if (viewModel.rewardSource == null) {
            viewModel.rewardSource = new RewardSource(viewModel);
        }
    }

    @Override
    public RewardPresenter getViewModel() {
        // Creates one presenter per fragment instance on first use; later calls return that same
        // object.
        if(presenter == null){
            presenter = new RewardPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement SurveyViewCallbacks, otherwise attaching fails with a
        // RuntimeException.
        if (context instanceof SurveyViewCallbacks) {
            this.activityListener = (SurveyViewCallbacks) context;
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
        this.rootView = inflater.inflate(R.layout.fragment_code_verification, container, false);
        codeEdit = (EditText) rootView.findViewById(R.id.codeEdit);
        enterCodeButton = (Button) rootView.findViewById(R.id.enterCodeButton);
        logger.log(Logger.LogLevel.I, "initialize()");
        rootView.findViewById(R.id.codeVerificationLayout).setOnClickListener(new ProceedClickListener(this));

        Bundle arguments = getArguments();
        if (arguments != null) {
            // With no arguments both flags keep their field defaults: forgotPassword false and
            // pendingAction 0.
            this.forgotPassword = arguments.getBoolean("EXTRA_FORGOT_PASSWORD", false);
            this.pendingAction = arguments.getInt("EXTRA_PENDING_ACTION", -1);
        }
        // Forgot-password mode displays the stored email-or-phone value, sign-up displays the full
        // phone. A blank or missing value falls back to the default text, which takes no argument.
        String phone = PrefManager.getString(forgotPassword ? "consumer_email_phone" : "consumer_phone_full", "");
        rootView.findViewById(R.id.imageViewBack).setOnClickListener(new ResetPasswordClickListener(this));
        TextView codeVerificationText = (TextView) rootView.findViewById(R.id.codeVerificationText);
        if (BTUtils.isNotBlank(phone)) {
            codeVerificationText.setText(String.format(getString(R.string.code_verification_text), phone));
        } else {
            codeVerificationText.setText(R.string.code_verification_default_text);
        }
        codeEdit.addTextChangedListener(new PasswordTextWatcher(this));
        codeEdit.setOnEditorActionListener(new CodeEditorActionListener(this));
        enterCodeButton.setOnClickListener(new EnterCodeClickListener(this));
        // pending action 18: the account has just been created
        if (pendingAction == 18) {
            showAccountCreated();
        }
        return rootView;
    }

    // Lazily resolves the host listener when the fragment was not attached through onAttach
    public final SurveyViewCallbacks getActivityListener() {
        if (activityListener == null) {
            if (!(getContextSafe() instanceof SurveyViewCallbacks)) {
                throw new RuntimeException(getContextSafe() + " must implement LoginActivityListener");
            }
            activityListener = (SurveyViewCallbacks) getContextSafe();
        }
        return activityListener;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference on detach makes any later getActivityListener call resolve the
        // listener again from the current context.
        this.activityListener = null;
    }

    public final void showAccountCreated() {
        logger.log(Logger.LogLevel.I, "showAccountCreated()");
        this.accountCreated = true;
        // Swaps the entry form for the success layout. The success text starts 200 px low and
        // moves up by 200 over 1000 ms, so it ends at offset 0.
        rootView.findViewById(R.id.codeVerificationLayout).setVisibility(View.GONE);
        rootView.findViewById(R.id.verifiedLayout).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.verifiedLayout).findViewById(R.id.successText).setTranslationY(200.0f);
        rootView.findViewById(R.id.verifiedLayout).findViewById(R.id.successText).animate().translationYBy(-200).setDuration(1000);
        View viewAnimaton = rootView.findViewById(R.id.verifiedLayout).findViewById(R.id.animAccountCreated);

        // Fades the Lottie view from fully transparent to opaque over 1000 ms while its own
        // animation plays.
        AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(1000);
        viewAnimaton.startAnimation(animation);
        ((LottieAnimationView) rootView.findViewById(R.id.verifiedLayout).findViewById(R.id.animAccountCreated)).playAnimation();
        // Nothing cancels this post. It runs 2500 ms later and asks the host only if the fragment
        // is still attached to it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isAdded()) {
                    getActivityListener().afterSignUp();
                }
            }
        }, 2500);
    }


    @Override
    public void onRewardDone() {
        logger.log(Logger.LogLevel.I, "onLoginResponse()");
        notifyHostFragmentAction();
        // Empties the password that onRewardGranted passed to recordKey before the success screen
        // is shown.
        SessionManager.consumerPassword = "";
        showAccountCreated();
    }

    @Override
    public void onRewardGranted(RewardData rewardData) {
        logger.log(Logger.LogLevel.I, "onVerifyCodeResponse() rewardData: " + rewardData);
        // Forgot-password: removes the forgot_password_by_email preference and hands the typed
        // code on to the reset screen. Sign-up: logs a phone_confirm event with the stored phone,
        // country code and source "onboarding", then records the login.
        if (forgotPassword) {
            notifyHostFragmentAction();
            PrefManager.remove("forgot_password_by_email");
            openResetPassword();
        } else {
            logger.log(Logger.LogLevel.I, "logPhoneConfirm()");
            Bundle bundle = new Bundle();
            bundle.putString("phone_number", PrefManager.getString("consumer_phone", ""));
            bundle.putString("country_code", PrefManager.getString("country_code", ""));
            bundle.putString("source", "onboarding");
            EventsManager.logEventWithBundle("phone_confirm", bundle);
            // Prefers the stored email, then the full phone, then the empty string. For example, a
            // blank email with a stored full phone sends the phone as the login.
            String login = BTUtils.isNotBlank(PrefManager.getString("consumer_email", "")) ? PrefManager.getString("consumer_email", "")
                    : BTUtils.isNotBlank(PrefManager.getString("consumer_phone_full", "")) ? PrefManager.getString("consumer_phone_full", "") : "";
            String password = SessionManager.consumerPassword;
            getViewModel().rewardSource.recordKey(login, password);
        }
    }

    public final void openResetPassword() {
        logger.log(Logger.LogLevel.I, "openResetPassword()");
        // Reads the field at call time, so the reset screen receives whatever the input holds now,
        // under EXTRA_VERIFICATION_CODE.
        String verificationCode = codeEdit.getText().toString();
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_VERIFICATION_CODE", verificationCode);
        getActivityListener().openResetPassword(bundle);
    }

    public final void navigateNext() {
        // Called by submitCode when no full phone is stored. It goes back to forgot-password, or
        // to phone verification with an empty bundle.
        if (forgotPassword) {
            getActivityListener().openForgotPassword();
        } else {
            getActivityListener().openPhoneVerification(new Bundle());
        }
    }

    @Override
    public void onRewardMessage(String errorCode) {
        logger.log(Logger.LogLevel.E, "onLoginError() errorCode: " + errorCode);
        notifyHostFragmentAction();
        // Forwards the error code unchanged to the host, which shows the login error.
        getActivityListener().showLoginError(errorCode);
    }

    @Override
    public void onRewardError(String errorCode) {
        logger.log(Logger.LogLevel.E, "onVerifyCodeError() errorCode: " + errorCode);

        // msg holds only the chosen string id just before it is shown; the initial -1 is never
        // displayed.
        int msg = -1;
        notifyHostFragmentAction();
        // In forgot-password mode, invalid or expired codes only show a toast, leaving the user on
        // this screen. Connection errors and unrecognised codes show a toast and return to login.
        // ERROR_MAINTENANCE notifies host navigation without any toast.
        if (forgotPassword) {
            switch (errorCode) {
                case "INVALID_EXISTS":
                    showToast(R.string.error_code_invalid, 1);
                    break;
                case "INVALID_EXPIRATION":
                    showToast(R.string.error_verify_code_invalid_expiration, 1);
                    break;
                case "ERROR_CONNECTION":
                    showToast(R.string.error_connection, 1);
                    getActivityListener().openLogin();
                    break;
                case "ERROR_MAINTENANCE":
                    notifyHostNavigate();
                    break;
                default:
                    showToast(R.string.error_on_the_request, 1);
                    getActivityListener().openLogin();
            }
        } else {
            // In sign-up mode only three codes get a dedicated toast; every other code goes to the
            // shared handleRequestError.
            switch (errorCode) {
                case "INVALID_DIGITS_RANGE":
                    msg = R.string.error_phone_invalid_format;
                    showToast(msg, 1);
                    break;
                case "INVALID_EXISTS":
                    msg = R.string.error_code_invalid;
                    showToast(msg, 1);
                    break;
                case "INVALID_EXPIRATION":
                    msg = R.string.error_verify_code_invalid_expiration;
                    showToast(msg, 1);
                    break;
                default:
                    handleRequestError(errorCode);
            }
        }
    }

    /**
     * Does nothing unless canSubmit is true. It reads the full phone even in forgot-password mode.
     * When that phone is present it notifies the host and sends phone, code and the 1-or-0 flow
     * flag to recordReward; otherwise it navigates back through navigateNext.
     */
    public static void submitCode(CodeVerificationFragment activity) {
        activity.logger.log(Logger.LogLevel.I, "onCodeButtonClick()");
        if (activity.canSubmit) {
            String codeEditText = activity.codeEdit.getText().toString();
            String reward_phone = PrefManager.getString("consumer_phone_full", "");
            if (BTUtils.isNotBlank(reward_phone)) {
                activity.notifyHostResult();
                activity.getViewModel().rewardSource.recordReward(reward_phone, codeEditText, activity.forgotPassword ? 1 : 0);
            } else {
                activity.navigateNext();
            }
        }
    }

}
