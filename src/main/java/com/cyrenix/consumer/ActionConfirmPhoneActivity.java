/*
 * Runs a two-step phone confirmation inside one frame layout. The phone form is shown first on
 * create, and the drag callbacks swap it with the code-verification form. Each form is built once,
 * on first use, and then reused, so swapping back and forth keeps the same fragment instances. The
 * code form's listener finishes with RESULT_OK on success or goes back to the phone form. A result
 * for request 901 that carries a country name updates the attached phone form's flag and
 * country-code text.
 */
package com.cyrenix.consumer;

import static app.util.Logger.LogLevel.I;

import android.content.Intent;
import android.os.Bundle;

import com.cyrenix.derived.BTActionActivity;
import com.cyrenix.utils.BTUtils;
import com.squareup.picasso.Picasso;

import app.survey.question.DragCallback;
import app.ui.screens.CodeVerificationFragment2;
import app.ui.screens.PhoneFragment;
import com.squareup.picasso.RequestCreator;

public class ActionConfirmPhoneActivity extends BTActionActivity implements DragCallback {

    public CodeVerificationFragment2 codeFragment;
    public PhoneFragment phoneFragment;

    /**
     * Shows the code form. Only the first call builds it and its listener, and later calls reuse
     * it; the listener's show-phone action routes back through onDragEnded.
     */
    @Override
    public void onDragStarted() {
        logger.log(I, "openCodeVerification()");
        if (codeFragment == null) {
            CodeVerificationFragment2.Listener listener = new ConfirmPhoneHost(this) {
                @Override
                public void onVerificationSuccess() {
                    // RESULT_OK is set before finish so the caller receives a success
                    // result.
                    setResult(RESULT_OK);
                    finish();
                }

                @Override
                public void onShowPhoneClick() {
                    onDragEnded();
                }
            };
            codeFragment = new CodeVerificationFragment2();
            codeFragment.listener = listener;
            codeFragment.screenName = "confirm_phone_verify_code";
        }
        replaceFragment(R.id.frameLayout, codeFragment, false);
    }

    /**
     * Shows the phone form, creating it only while the field is still null. initialize calls this,
     * so the phone form is the first screen after onCreate.
     */
    @Override
    public void onDragEnded() {
        logger.log(I, "openPhoneVerification()");
        if (phoneFragment == null) {
            phoneFragment = new PhoneFragment();
            phoneFragment.screenName = "confirm_phone";
        }
        replaceFragment(R.id.frameLayout, phoneFragment, false);
    }

    @Override
    public void onSkip() {
        logger.log(I, "onSkip()");
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        logger.log(I, "onActivityResult() requestCode: " + requestCode + " resultCode: " + resultCode);
        // Any other request code, a missing intent or extras, or no country name is ignored. The
        // phone form must still be attached, because the image load needs its context and its
        // views.
        if (requestCode == 901 && data != null && data.getExtras() != null && data.hasExtra("EXTRA_COUNTRY_NAME")) {
            if (phoneFragment != null && phoneFragment.isAdded()) {
                // Applies the picked country to the phone form
                PhoneFragment fragment = phoneFragment;
                Bundle extras = data.getExtras();
                fragment.logger.log(I, "setCountry() bundle: " + extras.toString());
                // The flag is loaded only when a URL is present; otherwise the current image is
                // left as it is. The no-country drawable shows while loading and if the load
                // fails.
                if (BTUtils.isNotBlank(extras.getString("EXTRA_COUNTRY_FLAG_URL"))) {
                    RequestCreator flagRequest = Picasso.with(fragment.requireContext()).load(extras.getString("EXTRA_COUNTRY_FLAG_URL"));
                    flagRequest.placeholder(R.drawable.flag_no_country);
                    flagRequest.error(R.drawable.flag_no_country);
                    flagRequest.into(fragment.flagImage, null);
                }
                // Joins the two-letter code, a space, and plus_country_code filled with the dial
                // code. For example, "US" and "1" give "US " followed by that string formatted
                // with "1".
                String countryCode = extras.getString("EXTRA_COUNTRY_A2") + " "
                        + fragment.getString(R.string.plus_country_code, extras.getString("EXTRA_COUNTRY_CODE"));
                fragment.countryCodeText.setText(countryCode);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logger.log(I, "onCreate()");
        setContentView(R.layout.activity_action_confirm_phone);
        initialize();
    }

    private void initialize() {
        logger.log(I, "initialize()");
        onDragEnded();
    }

    /**
     * The code form's listener. The form's success dialog and its done button reach this activity
     * through it.
     */
    public abstract static class ConfirmPhoneHost implements CodeVerificationFragment2.Listener {
        public final ActionConfirmPhoneActivity activity;

        public ConfirmPhoneHost(ActionConfirmPhoneActivity activity) {
            this.activity = activity;
        }
    }

    /**
     * Returns null; this screen supplies no canceller object.
     */
    @Override
    public Object getRequestCanceller() {
        return null;
    }

}
