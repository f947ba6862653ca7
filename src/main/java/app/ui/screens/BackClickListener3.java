/*
 * Logs a tap on the back image of a PhoneFragment and, only while the fragment is attached to an
 * activity, forwards it as a back press.
 */
package app.ui.screens;

import android.view.View;

import app.util.Logger;
import app.util.ThrottledClickListener;

public class BackClickListener3 extends ThrottledClickListener {

    public final PhoneFragment owner;

    public BackClickListener3(PhoneFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSingleClick(View v) {
        owner.logger.log(Logger.LogLevel.I, "imageViewBack.onSingleClick()");
        if (owner.getActivity() != null) {
            owner.getActivity().onBackPressed();
        }
    }
}
