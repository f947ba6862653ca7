package app.listeners;

import static app.util.Logger.LogLevel.I;

import android.view.View;

import app.util.ThrottledClickListener;
import com.cyrenix.consumer.FriendsActivity;

/**
 * Click listener for the cancel text that dismisses the dialog of the {@link FriendsActivity}.
 */
public class FriendsCancelClickListener extends ThrottledClickListener {

    public final FriendsActivity activity;

    public FriendsCancelClickListener(final FriendsActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onSingleClick(final View view) {
        this.activity.logger.log(I, "cancelText.onSingleClick()");
        // Assumes the dialog exists when the cancel text is clicked.
        this.activity.firstDialog.dismiss();
    }
}
