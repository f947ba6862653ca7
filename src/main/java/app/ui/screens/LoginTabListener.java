/*
 * Keeps LoginFragment's input mode in step with the selected login tab. It swaps which identifier
 * field is visible, moves focus to it, and recomputes whether the login button is enabled.
 */
package app.ui.screens;

import android.view.View;

import com.cyrenix.consumer.R;
import com.google.android.material.tabs.TabLayout;

import app.util.Logger;

/**
 * When tab.getPosition() is 0 it sets loginMode 0 and shows the email field. When tab.getPosition() is 1 it sets loginMode
 * 1 and shows the phone field. Any other value changes nothing. Methods a and c are empty.
 */
public class LoginTabListener implements TabLayout.OnTabSelectedListener {

    /**
     * The fragment whose public fields this listener reads and writes directly.
     */
    public final LoginFragment loginFragment;

    public LoginTabListener(LoginFragment loginFragment)
    {
        this.loginFragment = loginFragment;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        loginFragment.logger.log(Logger.LogLevel.I, "onTabSelected() " + tab.getPosition());
        if(tab.getPosition() == 0){
            loginFragment.loginMode = 0;

            loginFragment.rootView.findViewById(R.id.emailInputLayout).setVisibility(View.VISIBLE);
            loginFragment.rootView.findViewById(R.id.layoutPhone).setVisibility(View.GONE);
            if(loginFragment.emailEdit != null) loginFragment.emailEdit.requestFocus();
            // The enable state is recomputed only when the password field, the identifier field
            // and both their texts exist; otherwise the button keeps its previous state.
            if(loginFragment.passwordEdit != null && loginFragment.passwordEdit.getText() != null && loginFragment.emailEdit != null && loginFragment.emailEdit.getText() != null){
                // Login needs a non-empty identifier and a password of at least 8 characters. For
                // example, a filled email with a 7-character password disables the button, and an
                // 8-character password enables it.
                loginFragment.loginPending = loginFragment.emailEdit.getText().length() > 0 && loginFragment.passwordEdit.getText().length() >= 8;
                loginFragment.loginButton.setEnabled(loginFragment.loginPending);
            }
        }else if(tab.getPosition() == 1){
            loginFragment.loginMode = 1;

            loginFragment.rootView.findViewById(R.id.emailInputLayout).setVisibility(View.GONE);
            loginFragment.rootView.findViewById(R.id.layoutPhone).setVisibility(View.VISIBLE);
            if(loginFragment.phoneEdit != null) loginFragment.phoneEdit.requestFocus();

            if(loginFragment.passwordEdit != null && loginFragment.passwordEdit.getText() != null && loginFragment.phoneEdit != null && loginFragment.phoneEdit.getText() != null){
                loginFragment.loginPending = loginFragment.phoneEdit.getText().length() > 0 && loginFragment.passwordEdit.getText().length() >= 8;
                loginFragment.loginButton.setEnabled(loginFragment.loginPending);
            }
        }
    }

    /**
     * Reselecting or leaving a tab changes nothing; only a newly selected tab triggers the update.
     */
    @Override
    public void onTabReselected(TabLayout.Tab tab) { }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) { }
}
