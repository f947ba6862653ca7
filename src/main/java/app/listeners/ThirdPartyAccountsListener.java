/*
 * Single-click handler on the third-party accounts screen that opens bank account management
 * through the static launchBankManage.
 */
package app.listeners;

import android.view.View;

import com.cyrenix.consumer.ThirdPartyAccountsActivity;

import app.util.ThrottledClickListener;

public class ThirdPartyAccountsListener extends ThrottledClickListener {
    public final ThirdPartyAccountsActivity activity;

    public ThirdPartyAccountsListener(final ThirdPartyAccountsActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View v) {
        ThirdPartyAccountsActivity.launchBankManage(activity);
    }
}
