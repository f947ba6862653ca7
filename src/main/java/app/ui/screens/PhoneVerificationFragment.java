/*
 * Drives phone number entry for verification. The country flag and code label are prefilled from
 * the stored selected_country JSON and the number from consumer_phone. validateAndSendCode checks
 * the input, saves it and passes the full number with the stored email to the TaskPresenter's
 * taskDelegate. Results return through TaskView: showProgress moves the host to code verification
 * and showStatus maps error codes to messages. A confirm dialog lets the user cancel, which sets
 * cancelled and triggers back navigation.
 */
package app.ui.screens;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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

import app.base.BaseFragment;
import app.location.PrefManager;
import app.tasks.ConfirmPhoneCallback;
import app.tasks.TaskPresenter;
import app.tasks.TaskView;
import app.survey.question.SurveyViewCallbacks;
import app.util.Logger;
import com.cyrenix.consumer.R;
import com.cyrenix.network.models.Country;
import com.cyrenix.utils.BTUtils;
import com.cyrenix.utils.BTUtils.EmojiInputFilter;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class PhoneVerificationFragment extends BaseFragment implements TaskView {

  public ImageView flagImage;
  public Button sendCodeButton;
  public TextInputLayout phoneLayout;
  public TextInputEditText phoneEdit;
  public TextView countryCodeText;
  public SurveyViewCallbacks loginListener;
  public AlertDialog dialog;
  public TaskPresenter phonePresenter;
  public boolean phoneReady;
  public String fullPhone;
  /**
   * Set by the cancel dialog's positive button just before back navigation is triggered.
   */
  public boolean cancelled = false;

  /**
   * Notifies the host fragment, then moves the host to code verification with an empty argument
   * bundle.
   */
  @Override
  public void showProgress() {
    logger.log(Logger.LogLevel.I, "onSendSMSResponse()");
    notifyHostFragmentAction();
    getLoginListener().openCodeVerification(new Bundle());
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // The host activity must implement SurveyViewCallbacks; any other host fails here with a
    // RuntimeException.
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
  public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    logger.log(Logger.LogLevel.I, "onCreateView()");
    rootView = inflater
        .inflate(R.layout.fragment_phone_verification, container, false);
    phoneLayout = rootView.findViewById(R.id.phoneInputLayout);
    flagImage = rootView.findViewById(R.id.flagImage);
    countryCodeText = rootView.findViewById(R.id.countryCodeText);
    phoneEdit = rootView.findViewById(R.id.phoneEdit);
    sendCodeButton = rootView.findViewById(R.id.sendCodeButton);
    logger.log(Logger.LogLevel.I, "initialize()");
    rootView.findViewById(R.id.phoneVerificationLayout).setOnClickListener(new PhoneVerificationClickListener2(this));
    logger.log(Logger.LogLevel.I, "initValues()");
    // The country is stored as JSON and only fields marked @Expose are read; a blank value leaves
    // the flag and code label at their layout defaults.
    String country = PrefManager.getString("selected_country", "");
    if (BTUtils.isNotBlank(country)) {
      Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation()
          .create();
      Country selectedCountry = gson.fromJson(country, Country.class);
      // Picasso shows flag_no_country while loading and also when loading fails; no callback is
      // attached.
      RequestCreator requestCreator = Picasso.with(getContextSafe()).load(selectedCountry.getFlag());
      requestCreator.placeholder(R.drawable.flag_no_country);
      requestCreator.error(R.drawable.flag_no_country);
      requestCreator.into(flagImage, null);
      // The label is the alpha code, a space and the formatted phone code; validateAndSendCode
      // later parses the dialling code back out of this text, after its '+'.
      String countryCode = selectedCountry.getAlphaCode() + " " + getString(R.string.plus_country_code, selectedCountry.getPhoneCode());
      countryCodeText.setText(countryCode);
    }
    String phone = PrefManager.getString("consumer_phone", "");
    phoneEdit.setText(phone);
    // A prefilled number enables sending at once; the text watcher is attached only after setText,
    // so it does not see this initial value.
    if (BTUtils.isNotBlank(phone)) {
      phoneReady = true;
      sendCodeButton.setEnabled(true);
    }
    phoneEdit.addTextChangedListener(new PhoneTextWatcher(this));
    phoneEdit.setOnEditorActionListener(new PhoneEditorActionListener(this));
    // Input goes through EmojiInputFilter and is capped at 12 characters; with the six-character
    // minimum in validateAndSendCode, a typed number must be 6 to 12 characters long.
    phoneEdit.setFilters(new InputFilter[]{new EmojiInputFilter(), new InputFilter.LengthFilter(12)});
    rootView.findViewById(R.id.layoutPhone).setOnClickListener(new LayoutPhoneClickListener(this));
    sendCodeButton.setOnClickListener(new SendCodeClickListener(this));
    rootView.findViewById(R.id.skipButton).setOnClickListener(new SkipClickListener(this));
    rootView.findViewById(R.id.cancelText).setOnClickListener(new CancelTextClickListener(this));
    return rootView;
  }

  /**
   * Returns the cached callbacks, or recovers them from the context after onDetach cleared them;
   * throws RuntimeException if that context does not implement SurveyViewCallbacks.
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
  public void onDestroy() {
    logger.log(Logger.LogLevel.I, "hideDialogs()");
    // An open dialog is cancelled so it does not outlive this fragment.
    if (dialog != null) {
      if (dialog.isShowing()) {
        dialog.cancel();
      }
    }
    super.onDestroy();
  }

  @Override
  public void onDetach() {
    super.onDetach();
    loginListener = null;
  }

  @Override public TaskPresenter getViewModel() {
    if (phonePresenter == null) {
      phonePresenter = new TaskPresenter(this);
    }
    return phonePresenter;
  }

  /**
   * Send error codes with their own message get a specific toast; any other code falls back to
   * handleRequestError.
   */
  @Override public void showStatus(String errorCode) {
    logger.log(Logger.LogLevel.E, "onSendSMSError() errorCode: " + errorCode);
    notifyHostFragmentAction();
    switch (errorCode) {
      case "INVALID_UNIQUE":
        showToast(R.string.error_phone_already_exists, Toast.LENGTH_LONG);
        break;
      case "INVALID_DIGITS_RANGE":
        showToast(R.string.error_phone_invalid_format, Toast.LENGTH_LONG);
        break;
      case "INVALID_EMAIL":
        showToast(R.string.error_email_sent_invalid_format, Toast.LENGTH_LONG);
        break;
      case "INVALID_EXISTS":
        showToast(R.string.error_phone_not_exists, Toast.LENGTH_LONG);
        break;
      case "ERROR_TOO_MANY_ATTEMPTS":
        showToast(R.string.error_too_many_sms_requests, Toast.LENGTH_LONG);
        break;
      default:
        handleRequestError(errorCode);
        break;
    }
  }

  /**
   * Both buttons close the stored dialog through PhoneVerificationFragment.this.dialog, because
   * each onClick's own dialog parameter hides the field of the same name.
   */
  public void showCancelDialog() {
    logger.log(Logger.LogLevel.I, "showCancelPhoneVerificationDialog()");
    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(
        getContextSafe());
    dialogBuilder.setMessage(R.string.cancel_phone_verification_dialog_message);
    dialogBuilder
        .setNegativeButton(R.string.button_cancel,
            new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                logger.log(Logger.LogLevel.I, "negativeButton.onClick()");
                PhoneVerificationFragment.this.dialog.dismiss();
              }
            });
    dialogBuilder
        .setPositiveButton(R.string.button_yes_sure,
            new DialogInterface.OnClickListener() {
              @Override
              public void onClick(final DialogInterface dialog, int which) {
                logger.log(Logger.LogLevel.I, "positiveButton.onClick()");
                PhoneVerificationFragment.this.dialog.dismiss();
                // cancelled is set before onBackPressed, so it is already true when back
                // navigation runs; the null check skips navigation once the fragment is detached.
                cancelled = true;
                if (getActivity() != null) {
                  getActivity().onBackPressed();
                }
              }
            });
    this.dialog = dialogBuilder.create();
    this.dialog.show();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    TaskPresenter phonePresenter = getViewModel();
    // The view and taskDelegate are set only when empty, so an already wired presenter keeps them;
    // ConfirmPhoneCallback wraps this same presenter.
    if (phonePresenter.view == null) {
      phonePresenter.view = this;

    }
    if (phonePresenter.taskDelegate == null) {
      phonePresenter.taskDelegate = new ConfirmPhoneCallback(phonePresenter);
    }
  }

  /**
   * Reads the fragment's views, validates the number, then saves and submits it; nothing is sent
   * when validation fails, and the field's error text shows why.
   */
  public static void validateAndSendCode(PhoneVerificationFragment fragment) {
    fragment.logger.log(Logger.LogLevel.I, "onCodeButtonClick()");
    String country = "";
    String cleanPhone = "";
    String validPhone = "";
    fragment.logger.log(Logger.LogLevel.I, "validateData()");
    boolean cancel = false;
    if (fragment.phoneEdit.getText() != null) {
      // The dialling code is the label text after the first '+', with its first '-' removed: a
      // label "AB +1-23" gives "123", and a typed "5551234" makes validPhone "1235551234". With no
      // '+', indexOf is -1 and the whole label is used.
      int indexOf = fragment.countryCodeText.getText().toString().indexOf("+");
      country = fragment.countryCodeText.getText().toString().substring(indexOf + 1)
          .replaceFirst("-", "");
      cleanPhone = fragment.phoneEdit.getText().toString();
      validPhone = country + cleanPhone;
    }
    // The old error is cleared first so at most one shows; the checks run in order: empty input,
    // then Patterns.PHONE on the combined code and number, then fewer than six typed characters.
    fragment.phoneLayout.setError(null);
    // Check for a valid phone number.
    if (!BTUtils.isNotBlank(cleanPhone)) {
      fragment.phoneLayout.setError(fragment.getString(R.string.error_field_required));
      cancel = true;
    } else if (!Patterns.PHONE.matcher(validPhone).matches()) {
      fragment.phoneLayout.setError(fragment.getString(R.string.error_invalid_format));
      cancel = true;
    } else if (cleanPhone.length() < 6) {
      fragment.phoneLayout.setError(fragment.getString(R.string.error_invalid_format));
      cancel = true;
    } else {
      // Only a valid number is saved: the full number, the typed local part and the dialling code
      // each go to their own preference.
      fragment.fullPhone = validPhone;
      PrefManager.put("consumer_phone_full", fragment.fullPhone);
      PrefManager.put("consumer_phone", cleanPhone);
      PrefManager.put("country_code", country);
    }
    fragment.logger.log(Logger.LogLevel.D, "phoneNumber: " + fragment.fullPhone);
    if (!cancel) {
      fragment.notifyHostResult();
      // The stored consumer_email is sent alongside the full number, with 0 as the third argument
      // of reportResult.
      String email = PrefManager.getString("consumer_email", "");
      // Submit phone number
      fragment.getViewModel().taskDelegate.reportResult(fragment.fullPhone, email, 0);
    }

  }
}
