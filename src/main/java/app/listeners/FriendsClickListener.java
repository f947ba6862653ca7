/*
 * Wires a throttled tap on the friends screen to the static search launcher. It keeps a reference
 * to the FriendsActivity it was created for, so the launcher receives that same instance.
 */
package app.listeners;

import android.view.View;

import app.util.ThrottledClickListener;

import com.cyrenix.consumer.FriendsActivity;

public class FriendsClickListener extends ThrottledClickListener {

    private final FriendsActivity activity;

    public FriendsClickListener(FriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View view) {
        // Passes each click to FriendsActivity.launchSearchFriendsActivity with the owning activity.
        FriendsActivity.launchSearchFriendsActivity(activity);
    }
}
