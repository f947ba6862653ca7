/*
 * Switches a ForgotPasswordFragment between its email and phone forms when a tab is picked. The
 * listener writes straight into the fragment's shared fields: forgotByEmail records which channel
 * the reset uses, verifying records whether the visible field holds usable text, and sendButton is
 * enabled to match. It moves focus to the shown field so typing goes there.
 */
package app.ui.screens;

import android.view.View;
import android.widget.EditText;

import app.util.Logger;
import com.cyrenix.consumer.R;
import com.google.android.material.tabs.TabLayout;

/**
 * Switches the reset form between email entry (tab.getPosition() 0) and phone entry (tab.getPosition() 1); any other value
 * changes nothing. Only b reacts; a and c are empty.
 */
public class EmailPhoneTabListener implements TabLayout.OnTabSelectedListener {

    public final ForgotPasswordFragment fragment;

    public EmailPhoneTabListener(ForgotPasswordFragment emailFragment) {
        this.fragment = emailFragment;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        fragment.logger.log(Logger.LogLevel.I, "onTabSelected() " + tab.getPosition());
        // Both branches reset the send button from the newly shown field, so text entered in the
        // hidden field never enables sending.
        if (tab.getPosition() == 0) {
            fragment.forgotByEmail = true;
            fragment.rootView.findViewById(R.id.emailInputLayout).setVisibility(View.VISIBLE);
            fragment.rootView.findViewById(R.id.layoutPhone).setVisibility(View.GONE);
            fragment.rootView.findViewById(R.id.skipButton).setVisibility(View.GONE);
            EditText emailEdit = fragment.emailEdit;
            // When the field is null, focus, verifying and the button keep whatever state the
            // other tab left.
            if (emailEdit != null) {
                emailEdit.requestFocus();
                if (fragment.emailEdit.getText() != null) {
                    // A value counts only if it has a non-whitespace character: "  " has length 2
                    // but trims to empty, so verifying becomes false and sending stays disabled.
                    fragment.verifying = fragment.emailEdit.getText().length() > 0
                            && !fragment.emailEdit.getText().toString().trim().isEmpty();
                    fragment.sendButton.setEnabled(fragment.verifying);
                }
            }
        } else if (tab.getPosition() == 1) {
            // The phone tab also shows the skip button, which the email tab hides.
            fragment.forgotByEmail = false;
            fragment.rootView.findViewById(R.id.emailInputLayout).setVisibility(View.GONE);
            fragment.rootView.findViewById(R.id.layoutPhone).setVisibility(View.VISIBLE);
            fragment.rootView.findViewById(R.id.skipButton).setVisibility(View.VISIBLE);
            EditText phoneEdit = fragment.phoneEdit;
            if (phoneEdit != null) {
                phoneEdit.requestFocus();
                if (fragment.phoneEdit.getText() != null) {
                    fragment.verifying = fragment.phoneEdit.getText().length() > 0
                            && !fragment.phoneEdit.getText().toString().trim().isEmpty();
                    fragment.sendButton.setEnabled(fragment.verifying);
                }
            }
        }
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

}
