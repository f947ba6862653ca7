/*
 * Back button on the third-party accounts screen that hands the click to the activity's
 * onBackPressed, so it acts like the system back key.
 */
package app.listeners;

import android.view.View;

import app.util.ThrottledClickListener;
import com.cyrenix.consumer.ThirdPartyAccountsActivity;

public class ThirdPartyBackClickListener extends ThrottledClickListener {
        public final ThirdPartyAccountsActivity activity;

    public ThirdPartyBackClickListener(ThirdPartyAccountsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View v) {
        activity.onBackPressed();
    }
}
