/*
 * Logs long presses for the sign-up fragment it was built with and otherwise does nothing with
 * them.
 */
package app.ui.screens;

import android.view.View;

import app.util.Logger;
import com.cyrenix.consumer.fragments.SignUpFragment;

public class CountryEditLongClickListener implements View.OnLongClickListener {

    public final SignUpFragment signUpFragment;

    public CountryEditLongClickListener(SignUpFragment signUpFragment) {
        this.signUpFragment = signUpFragment;
    }

    @Override
    public boolean onLongClick(View view) {
        signUpFragment.logger.log(Logger.LogLevel.I, "countryEdit.onLongClick()");
        // Returning true consumes the long press, so no click follows it.
        return true;
    }
}
