/*
 * Starts contact import for the recruit screen. When READ_CONTACTS is already granted it calls
 * retrieveEmailContacts at once; otherwise it only asks the system for that permission during this
 * click.
 */
package app.listeners;

import static app.util.Logger.LogLevel.I;

import android.view.View;

import androidx.core.app.ActivityCompat;

import app.util.Permissions;
import app.util.ThrottledClickListener;
import com.cyrenix.consumer.ActionRecruitActivity;

/**
 * Click listener that reads the contacts, requesting the contacts permission first when it is missing.
 */
public class ActionRecruitContactsClickListener extends ThrottledClickListener {

    public final ActionRecruitActivity activity;

    public ActionRecruitContactsClickListener(final ActionRecruitActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onSingleClick(final View view) {
        this.activity.logger.log(I, "onContactsRequested() ");

        this.activity.logger.log(I, "hasContactsPermission()");
        if (Permissions.hasPermissions(this.activity, "android.permission.READ_CONTACTS")) {
            this.activity.retrieveEmailContacts();
        } else {
            this.activity.logger.log(I, "verifyPermission()");
            // The request is asynchronous. Android reports the answer to the activity's
            // onRequestPermissionsResult with request code 737, so reading contacts after a grant
            // has to start there, not here.
            ActivityCompat.requestPermissions(this.activity, new String[]{"android.permission.READ_CONTACTS"}, 737);
        }
    }
}
