package app.listeners;

import android.view.View;

import com.cyrenix.consumer.TeamActivity;

import app.util.Logger;
import app.util.ThrottledClickListener;

public class TeamCancelClickListener2 extends ThrottledClickListener {

    public final TeamActivity activity;

    public TeamCancelClickListener2(TeamActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View v) {
        activity.logger.log(Logger.LogLevel.I, "cancelText.onSingleClick()");

        // Cancel only closes privateTeamDialog, which must already exist when this click fires.
        activity.privateTeamDialog.dismiss();
    }
}
