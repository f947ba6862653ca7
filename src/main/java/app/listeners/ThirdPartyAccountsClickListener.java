/*
 * On click, passes the held activity to the static launchSocialMediaManage of
 * ThirdPartyAccountsActivity; the clicked view is not read.
 */
package app.listeners;

import android.view.View;

import app.util.ThrottledClickListener;
import com.cyrenix.consumer.ThirdPartyAccountsActivity;

public class ThirdPartyAccountsClickListener extends ThrottledClickListener {

    public final ThirdPartyAccountsActivity activity;

    public ThirdPartyAccountsClickListener(ThirdPartyAccountsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View v) {
        ThirdPartyAccountsActivity.launchSocialMediaManage(activity);
    }
}
