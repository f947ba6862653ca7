/*
 * Runs the activity's onBackPressed when the bound view is clicked, so the click acts like the
 * system back action.
 */
package app.listeners;

import android.view.View;

import com.cyrenix.consumer.FriendsActivity;

import app.util.ThrottledClickListener;

public class FriendsBackButtonListener extends ThrottledClickListener {

    public final FriendsActivity activity;

    public FriendsBackButtonListener(FriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View view) {
        activity.onBackPressed();
    }
}
