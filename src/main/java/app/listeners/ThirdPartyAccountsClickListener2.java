/*
 * Click handler on the third-party accounts screen that calls
 * ThirdPartyAccountsActivity.launchCashManage with the activity it holds.
 */
package app.listeners;

import android.view.View;

import app.util.ThrottledClickListener;
import com.cyrenix.consumer.ThirdPartyAccountsActivity;

public class ThirdPartyAccountsClickListener2 extends ThrottledClickListener {
        public final ThirdPartyAccountsActivity activity;

    public ThirdPartyAccountsClickListener2(ThirdPartyAccountsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View v) {
        ThirdPartyAccountsActivity.launchCashManage(activity);
    }
}
