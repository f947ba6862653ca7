/*
 * Forwards each change of the location switch to SettingsActivity.setLocationEnabled for the held
 * activity, after logging the new state. Android calls this for setChecked changes made in code as
 * well as for taps.
 */
package app.listeners;

import android.widget.CompoundButton;

import app.util.Logger;
import com.cyrenix.consumer.SettingsActivity;

public class SettingsLocationSwitchListener implements CompoundButton.OnCheckedChangeListener {

    public final SettingsActivity activity;

    public SettingsLocationSwitchListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.logger.log(Logger.LogLevel.I, "locationSwitch.onCheckedChanged() isChecked: " + isChecked);
        SettingsActivity.setLocationEnabled(activity, isChecked);
    }
}
