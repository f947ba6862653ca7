/*
 * Switch handler on the settings screen that opens the system notification settings page for this
 * app whenever the switch changes; the isChecked value is not read here.
 */
package app.listeners;

import android.content.Intent;
import android.provider.Settings;
import android.widget.CompoundButton;

import com.cyrenix.consumer.SettingsActivity;

public class SettingsNotificationsCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final SettingsActivity activity;

    public SettingsNotificationsCheckListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        // The package is passed under both the plain "app_package" and "app_uid" keys and the
        // Settings.EXTRA_APP_PACKAGE key, so the same intent carries both forms.
        intent.putExtra("app_package", "com.cyrenix.consumer");
        intent.putExtra("app_uid", activity.getApplicationInfo().uid);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, "com.cyrenix.consumer");
        activity.startActivity(intent);
    }
}
