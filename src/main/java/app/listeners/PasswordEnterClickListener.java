package app.listeners;

import android.view.View;

import app.util.Logger;
import app.util.ThrottledClickListener;
import com.cyrenix.consumer.ManageAccountsActivity;

import java.util.Objects;

/**
 * Enter button of the bank password popup: submits the typed password, like the keyboard's done
 * action.
 */
public class PasswordEnterClickListener extends ThrottledClickListener {
    public final ManageAccountsActivity activity;

    public PasswordEnterClickListener(ManageAccountsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View v) {
        activity.logger.log(Logger.LogLevel.I, "enterButton.onSingleClick()");
        ManageAccountsActivity.enterPassword(activity, Objects.requireNonNull(activity.passwordEditText.getText()).toString());
    }
}
