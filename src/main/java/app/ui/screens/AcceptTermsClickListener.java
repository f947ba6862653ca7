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
    public void onSingleClick(View view) {
        // Closes the terms dialog, logs the acceptance and fetches the privacy policy;
        // "terms_shown" is stored only after the fetch has been asked for.
        fragment.logger.info("acceptButton.onSingleClick()");
        fragment.termsDialog.dismiss();
        EventsManager.logEvent("termsofservice_accept");
        fragment.getViewModel().requester.syncMessages();
        PrefManager.put("terms_shown", true);
    }
}
