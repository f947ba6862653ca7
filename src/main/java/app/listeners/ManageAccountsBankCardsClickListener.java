/*
 * On click, logs through the logger from ManageAccountsActivity's static getLogger and then calls
 * the activity's toggleBankCards2. The log comes before the toggle, and the clicked view is not
 * read.
 */
package app.listeners;

import android.view.View;

import app.util.Logger;
import app.util.ThrottledClickListener;
import com.cyrenix.consumer.ManageAccountsActivity;

public class ManageAccountsBankCardsClickListener extends ThrottledClickListener {

    public final ManageAccountsActivity activity;

    public ManageAccountsBankCardsClickListener(ManageAccountsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(final View v) {
        ManageAccountsActivity.getLogger(activity).log(Logger.LogLevel.I, "providerTypeBankCards.onSingleClick()");
        activity.toggleBankCards2();
    }
}
