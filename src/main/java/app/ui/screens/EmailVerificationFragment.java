/*
 * Drives the email verification screen, showing either the reset-password or the create-account
 * wording. It either submits a code passed in its arguments at once or holds the resend button off
 * for a minute. Server results arrive through the AccountView methods, and onViewCreated installs
 * this fragment as the presenter's view. Those methods show toasts or dialogs and send the host,
 * reached through getLoginListener, to login or to phone verification. The resend Handler and any
 * open dialog are cleared in onDestroy.
 */
package app.ui.screens;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import app.base.BaseFragment;
import app.location.EventsManager;
import app.location.PrefManager;
import app.presenter.account.AccountPresenter;
import app.presenter.account.AccountRequestHandler;
import app.presenter.account.AccountView;
import app.survey.question.SurveyViewCallbacks;
import app.util.Logger;
import com.cyrenix.consumer.R;
import com.cyrenix.utils.BTUtils;

public class EmailVerificationFragment extends BaseFragment implements
    AccountView {

  public Button resendButton;
  public TextView confirmText;
  public TextView backText;
  public TextView titleText;
  public TextView bodyText;
  public SurveyViewCallbacks loginListener;
  public AlertDialog dialog;
  public String verificationCode;
  public String email;
  public boolean forgotPassword;
  /**
   * Read from the EXTRA_PENDING_ACTION argument, defaulting to -1; only the value 16 changes
   * behaviour, sending verificationCode for checking as soon as the view is built.
   */
  public int pendingAction;
  public AccountPresenter emailPresenter;
  /**
   * Created only on the non-16 path; onDestroy and showError clear everything queued on it so the
   * delayed runnable does not run after the fragment is gone.
   */
  public Handler resendHandler;

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // The host activity must implement SurveyViewCallbacks; any other host fails here with a
    // RuntimeException rather than later, at the first navigation call.
    if (context instanceof SurveyViewCallbacks) {
      loginListener = (SurveyViewCallbacks) context;
    } else {
      throw new RuntimeException(context.toString()
          + " must implement LoginActivityListener");
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    logger.log(Logger.LogLevel.I, "onCreate()");
  }

  @Override
  public void onDetach() {
    super.onDetach();
    loginListener = null;
  }

  /**
   * Returns the cached callbacks, or recovers them from the current context after onDetach has
   * cleared the field; throws RuntimeException if that context is not a SurveyViewCallbacks.
   */
  public final SurveyViewCallbacks getLoginListener() {
    if (loginListener == null) {
      if (getContextSafe() instanceof SurveyViewCallbacks) {
        loginListener = (SurveyViewCallbacks) getContextSafe();
      } else {
        throw new RuntimeException((getContextSafe() != null
            ? getContextSafe().toString() : getContextSafe())
            + " must implement LoginActivityListener");
      }
    }
    return loginListener;
  }

  @Override
  public View onCreateView(final LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    logger.log(Logger.LogLevel.I, "onCreateView()");
    rootView = inflater
        .inflate(R.layout.fragment_email_verification, container, false);
    titleText = rootView.findViewById(R.id.emailVerificationTitle);
    bodyText = rootView.findViewById(R.id.emailVerificationText);
    resendButton = rootView.findViewById(R.id.resendButton);
    confirmText = rootView.findViewById(R.id.confirmButton);
    backText = rootView.findViewById(R.id.backText);
    logger.log(Logger.LogLevel.I, "initialize()");
    rootView.findViewById(R.id.emailVerificationLayout).setOnClickListener(new EmailVerificationClickListener(this));
    // Without arguments the fields keep their Java defaults (false, 0, null), so the screen takes
    // the create-account wording and the resend-timer path.
    if (getArguments() != null) {
      forgotPassword = getArguments()
          .getBoolean("EXTRA_FORGOT_PASSWORD", false);
      pendingAction = getArguments().getInt("EXTRA_PENDING_ACTION", -1);
      verificationCode = getArguments()
          .getString("EXTRA_VERIFICATION_CODE", "");
    }
    if (forgotPassword) {
      titleText.setText(R.string.verify_email_reset_password_title);
      bodyText.setText(R.string.verify_email_reset_password_text);
      backText.setText(R.string.button_go_back);
    } else {
      String consumerEmail = PrefManager.getString("consumer_email", "");
      // A blank stored email is replaced by the literal "your email", so the format argument is
      // never empty.
      if (!BTUtils.isNotBlank(consumerEmail)) {
        consumerEmail = "your email";
      }
      bodyText.setText(
          String.format(getString(R.string.verify_email_create_account_text),
              consumerEmail));
      backText.setText(R.string.button_cancel);
    }
    resendButton.setOnClickListener(new ResendClickListener2(this));
    confirmText.setOnClickListener(new ConfirmClickListener3(this));
    backText.setOnClickListener(new BackClickListener(this));
    // Pending action 16 verifies the code passed in the arguments right away
    if (pendingAction == 16) {
      // The argument code is sent immediately; on this path the resend button keeps its layout
      // state and no timer is started.
      verifyEmailCode(verificationCode);
    } else {
      // Resend is disabled, then EnablePositiveRunnable is posted to run after 60000 ms, which is
      // one minute.
      resendButton.setEnabled(false);
      resendHandler = new Handler();
      resendHandler.postDelayed(new EnablePositiveRunnable(this), 60000);
    }
    return rootView;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    AccountPresenter loginPresenter = getViewModel();
    // The view and requestHandler are filled only when empty, so a presenter that already has them
    // keeps them; AccountRequestHandler is built around this same presenter.
    if (loginPresenter.view == null) {
      loginPresenter.view = this;
    }
    if (loginPresenter.requestHandler == null) {
      loginPresenter.requestHandler = new AccountRequestHandler(loginPresenter);
    }
  }

  /**
   * Lazily creates one AccountPresenter per fragment instance and returns that same one
   * afterwards.
   */
  @Override public AccountPresenter getViewModel() {
    if (emailPresenter == null) {
      emailPresenter = new AccountPresenter(this);
    }
    return emailPresenter;
  }

  @Override
  public void onDestroy() {
    logger.log(Logger.LogLevel.I, "hideDialogs()");
    // Passing null removes every pending post, including the one-minute resend runnable.
    if (resendHandler != null) {
      resendHandler.removeCallbacksAndMessages(null);
    }
    // An open dialog is cancelled so it does not outlive the fragment that owns it.
    if (dialog != null) {
      if (dialog.isShowing()) {
        dialog.cancel();
      }
    }
    super.onDestroy();
  }

  @Override
  public void showError(String errorCode) {
    logger.log(Logger.LogLevel.E, "onResendLinkError() errorCode: " + errorCode);
    notifyHostFragmentAction();
    // Known email codes get a specific toast, and any other code goes to handleRequestError;
    // whatever the code, the resend timer is cleared and the host returns to login.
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
    if (resendHandler != null) {
      resendHandler.removeCallbacksAndMessages(null);
    }
    getLoginListener().openLogin();
  }

  @Override
  public void setSuccess(final boolean isKnown) {
    logger.log(Logger.LogLevel.I, "onResendLinkResponse() alreadyVerified: " + isKnown);
    notifyHostFragmentAction();
    // Only the toast text depends on isKnown; nothing navigates here, so the user stays on this
    // screen.
    if (isKnown) {
      showToast(R.string.error_email_already_verified, Toast.LENGTH_LONG);
    } else {
      showToast(R.string.resend_email_success_message, Toast.LENGTH_LONG);
    }
  }

  @Override
  public void showChangeError(String errorCode) {
    logger.log(Logger.LogLevel.E, "onVerifyEmailError() errorCode: " + errorCode);
    notifyHostFragmentAction();
    // Only ERROR_CONNECTION and the default case send the host to login; the other codes leave the
    // user here, ERROR_REQUEST_CANCELLED does nothing, and ERROR_MAINTENANCE defers to
    // notifyHostNavigate.
    switch (errorCode) {
      case "INVALID_EMAIL":
        showToast(R.string.error_email_sent_invalid_format, Toast.LENGTH_LONG);
        break;
      case "INVALID_EMAIL_EXISTS":
        showToast(R.string.error_email_not_exists, Toast.LENGTH_LONG);
        break;
      case "INVALID":
        showToast(R.string.error_code_invalid, Toast.LENGTH_LONG);
        break;
      case "INVALID_EXPIRATION":
        showCodeExpiredDialog();
        break;
      case "ERROR_CONNECTION":
        showToast(R.string.error_connection, Toast.LENGTH_LONG);
                getLoginListener().openLogin();
      case "ERROR_REQUEST_CANCELLED":
        break;
      case "ERROR_MAINTENANCE":
        notifyHostNavigate();
        break;
      default:
        showToast(R.string.error_on_the_request, Toast.LENGTH_LONG);
        getLoginListener().openLogin();
        break;
    }
  }

  /**
   * Keeps the expired-code dialog in the dialog field so onDestroy can cancel it; a later dialog
   * replaces that reference.
   */
  private void showCodeExpiredDialog() {
    logger.log(Logger.LogLevel.I, "showCodeExpiredDialog()");
    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(
        getContextSafe());
    dialogBuilder.setMessage(R.string.resend_email_dialog_message);
    dialogBuilder
        .setNegativeButton(R.string.button_cancel,
            new NegativeButtonClickListener(this));
    dialogBuilder
        .setPositiveButton(R.string.button_resend,
            new ConfirmDialogListener(this));
    this.dialog = dialogBuilder.create();
    this.dialog.show();
  }

  @Override
  public void showStatus(boolean alreadyVerified) {
    logger.log(Logger.LogLevel.I, "onIsEmailVerified() isVerified: " + alreadyVerified);
    notifyHostFragmentAction();
    // A verified address continues to phone verification as a non-reset flow; an unverified one
    // only shows an OK dialog handled by PositiveDialogClickListener.
    if (alreadyVerified) {
      Bundle resetBundle = new Bundle();
      resetBundle.putBoolean("EXTRA_FORGOT_PASSWORD", false);
      getLoginListener().openPhoneVerification(resetBundle);
    } else {
      logger.log(Logger.LogLevel.I, "showEmailNotVerifiedDialog)");
      AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContextSafe());
      dialogBuilder.setMessage(R.string.email_not_verified);
      dialogBuilder.setPositiveButton(R.string.button_ok, new PositiveDialogClickListener(this));
      dialog = dialogBuilder.create();
      dialog.show();
    }
  }

  @Override
  public void showVerifyError(String errorCode) {
    logger.log(Logger.LogLevel.E, "onIsEmailVerifiedError() errorCode: " + errorCode);
    notifyHostFragmentAction();
    if ("INVALID_EMAIL_EXISTS".equals(errorCode)) {
      showToast(R.string.error_email_not_exists, Toast.LENGTH_LONG);
    } else {
      handleRequestError(errorCode);
    }
  }

  @Override
  public void showBalance(boolean alreadyVerified, boolean spamOn, double balance) {
    logger.log(Logger.LogLevel.I, "onVerifyEmailResponse() alreadyVerified: " + alreadyVerified);
    notifyHostFragmentAction();
    // spamOn and balance are not used; in the reset flow the forgot_password_by_email preference
    // is removed before either outcome, even when the email was already verified.
    if (forgotPassword) {
      PrefManager.remove("forgot_password_by_email");
    }
    // Already verified returns to login; otherwise the verified_email event is logged and the host
    // moves on to phone verification.
    if (alreadyVerified) {
      showToast(R.string.error_email_already_verified, Toast.LENGTH_LONG);
      getLoginListener().openLogin();
    } else {
      logVerifiedEmail();
      Bundle resetBundle = new Bundle();
      resetBundle.putBoolean("EXTRA_FORGOT_PASSWORD", false);
      getLoginListener().openPhoneVerification(resetBundle);
    }
  }

  /**
   * Sends the verified_email event through EventsManager, with the stored consumer_email as its
   * email value.
   */
  private void logVerifiedEmail() {
    logger.log(Logger.LogLevel.I, "logVerifiedEmail()");
    Bundle bundle = new Bundle();
    bundle.putString("email", PrefManager.getString("consumer_email", ""));
    EventsManager.logEventWithBundle("verified_email", bundle);
  }

  private void verifyEmailCode(final String code) {
    logger.log(Logger.LogLevel.I, "verifyEmailCode()");
    // The address comes from the consumer_email preference, not from the arguments; both it and
    // the code are kept in fields before submitChange sends them through the presenter's
    // requestHandler.
    email = PrefManager.getString("consumer_email", "");
    verificationCode = code;
    notifyHostResult();
    getViewModel().requestHandler.submitChange(email, code);
  }
}
