/*
 * Hides the soft keyboard when the sign-up layout gets a throttled tap, after logging the tap at
 * warning level.
 */
package app.ui.screens;

import android.view.View;

import app.util.ThrottledClickListener;

import com.cyrenix.consumer.fragments.SignUpFragment;

public class SignUpLayoutClickListener extends ThrottledClickListener {

    public final SignUpFragment fragment;

    public SignUpLayoutClickListener(SignUpFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSingleClick(View view) {
        fragment.logger.warn("signUpLayout.onSingleClick()");
        fragment.hideSoftKeyboard();
    }
}
