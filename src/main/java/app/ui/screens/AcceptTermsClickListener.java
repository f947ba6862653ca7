package app.ui.screens;

import android.view.View;

import com.cyrenix.consumer.fragments.SignUpFragment;

import app.location.EventsManager;
import app.location.PrefManager;
import app.util.ThrottledClickListener;

public class AcceptTermsClickListener extends ThrottledClickListener {

    public final SignUpFragment fragment;

    public AcceptTermsClickListener(SignUpFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSingleClick2(View view) {
        // Closes the terms dialog, logs the acceptance and accepts through the auth view;
        // "terms_shown" is stored only after acceptTerms() has been called.
        fragment.logger.info("acceptButton.onSingleClick()");
        fragment.termsDialog.dismiss();
        EventsManager.logEvent("termsofservice_accept");
        fragment.getViewModel().authView.acceptTerms();
        PrefManager.put("terms_shown", true);
    }
}
