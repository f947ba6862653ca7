/*
 * Handles taps on the country field of the sign-up screen by logging the tap and opening country
 * selection through a static helper on SignUpFragment, passing false as its second argument.
 */
package app.ui.screens;

import android.view.View;

import app.util.Logger;
import app.util.ThrottledClickListener;
import com.cyrenix.consumer.fragments.SignUpFragment;

public class CountryEditClickListener extends ThrottledClickListener
{
    public final SignUpFragment fragment;

    public CountryEditClickListener(SignUpFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onSingleClick(final View v)
    {
        fragment.logger.log( Logger.LogLevel.I, "countryEdit.onSingleClick()" );
        SignUpFragment.launchCountrySelectionActivity2( fragment, false );
    }
}
