/*
 * Handles a click on the royalty accounts provider type on the manage accounts screen: it logs the
 * click and calls the activity's toggleRoyaltyAccounts2. The listener keeps no state of its own.
 */
package app.listeners;

import android.view.View;

import app.util.Logger;
import app.util.ThrottledClickListener;
import com.cyrenix.consumer.ManageAccountsActivity;

public class ManageAccountsRoyaltyClickListener extends ThrottledClickListener {
    public final ManageAccountsActivity activity;

    public ManageAccountsRoyaltyClickListener(ManageAccountsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View view) {
        this.activity.logger.log(Logger.LogLevel.I, "providerTypeRoyaltyAccounts.onSingleClick()");
        this.activity.toggleRoyaltyAccounts2();
    }
}
