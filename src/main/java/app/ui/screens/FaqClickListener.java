/*
 * Opens the support screen from the login fragment's FAQ option, after logging both the tap and
 * the launch.
 */
package app.ui.screens;

import android.content.Intent;
import android.view.View;

import com.cyrenix.consumer.SupportActivity;

import app.util.Logger.LogLevel;
import app.util.ThrottledClickListener;

public class FaqClickListener extends ThrottledClickListener {

    private final LoginFragment fragment;

    public FaqClickListener(LoginFragment inputFragment) {
        fragment = inputFragment;
    }

    @Override
    public void onSingleClick(View v) {
        fragment.logger.log(LogLevel.I, "faqOption.onSingleClick()");
        fragment.logger.log(LogLevel.I, "launchSupportActivity()");
        // The intent is built from the fragment's context and started through the fragment itself,
        // not through an activity reference.
        Intent intent = new Intent(fragment.getContext(), SupportActivity.class);
        fragment.startActivity(intent);
    }
}
