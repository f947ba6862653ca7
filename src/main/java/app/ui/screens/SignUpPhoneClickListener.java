package app.ui.screens;

import android.view.View;

import app.util.Logger;
import app.util.ThrottledClickListener;

import com.cyrenix.consumer.fragments.SignUpFragment;

public class SignUpPhoneClickListener extends ThrottledClickListener {

    public final SignUpFragment fragment;

    /**
     * The listener keeps the fragment it acts on for its whole lifetime.
     */
    public SignUpPhoneClickListener(SignUpFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSingleClick2(View v) {
        fragment.logger.log(Logger.LogLevel.I, "layoutPhone.onSingleClick()");
        // Switches the sign-up fragment into phone mode.
        SignUpFragment.setPhoneMode(fragment, true);
    }
}
