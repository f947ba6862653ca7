/*
 * Throttled click handler that switches the friends screen from its intro layout to its main
 * layout by hiding the first view and showing the second.
 */
package app.listeners;

import android.view.View;

import com.cyrenix.consumer.FriendsActivity;
import com.cyrenix.consumer.R;

import app.util.ThrottledClickListener;

public class FriendsIntroHideListener extends ThrottledClickListener {

    public final FriendsActivity activity;

    public FriendsIntroHideListener(FriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View v) {
        activity.findViewById(R.id.friendsIntroLayout).setVisibility(View.GONE);
        activity.findViewById(R.id.friendsLayout).setVisibility(View.VISIBLE);
    }
}
