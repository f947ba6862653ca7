/*
 * Handles taps on the cancel text of the phone verification screen: it logs the tap and asks the
 * owning fragment to show its cancel dialog.
 */
package app.ui.screens;

import android.view.View;

import app.util.Logger;
import app.util.ThrottledClickListener;

public class CancelTextClickListener extends ThrottledClickListener
{
    public final PhoneVerificationFragment owner;

    public CancelTextClickListener(PhoneVerificationFragment owner)
    {
        this.owner = owner;
    }

        @Override
        public void onSingleClick(final View v)
        {
            owner.logger.log(Logger.LogLevel.I, "cancelText.onSingleClick()");
            owner.showCancelDialog();
        }
}
