/*
 * On a throttled click, this finds the team at the holder's current position through the owning
 * TeamActivity, stores it as the activity's selected team, and then acts on its type. Type 1 opens
 * a private-team dialog. Type 2 asks for confirmation when the stored "has_team" flag is set, and
 * otherwise calls joinTeam() at once. Any other type only records the selection. Each dialog is
 * kept in a field on the activity, and its buttons get listeners that are built with that same
 * activity.
 */
package app.adapters;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import app.listeners.TeamCancelClickListener2;
import app.listeners.TeamCancelListener;
import app.listeners.TeamContinueListener;
import app.listeners.TeamOkClickListener;
import app.location.PrefManager;
import app.survey.question.Marker;
import app.util.Logger;
import app.util.ThrottledClickListener;

import com.cyrenix.consumer.R;
import com.cyrenix.consumer.TeamActivity;
import com.cyrenix.network.models.SearchTeam;
import com.cyrenix.utils.BTUtils;

/**
 * Joins the team of the clicked row, asking first where the team type needs it.
 */
public class JoinTeamClickListener extends ThrottledClickListener {

    /** The holder. */
    public final TeamAdapter.TeamViewHolder holder;

    /**
     * Instantiates a new join team click listener.
     *
     * @param holder
     *            the holder
     */
    public JoinTeamClickListener(TeamAdapter.TeamViewHolder holder) {
        // The holder supplies both the adapter position and the adapter, and it is read again on
        // every click, so a recycled holder always resolves its current row.
        this.holder = holder;
    }

    @Override
    public void onSingleClick(View v) {
        // called when the join team button is clicked
        if (BTUtils.isValidIndex(holder.adapter.teams, holder.getAdapterPosition())) {
            // Casting the adapter's marker to TeamActivity means this listener works only when
            // that marker is a TeamActivity.
            Marker teamListener = holder.adapter.marker;
            // getAdapterPosition() is read at click time. It can be -1 when the holder is no
            // longer bound, and the index checks handle that case.
            int position = holder.getAdapterPosition();
            TeamActivity activity = (TeamActivity) teamListener;
            activity.logger.log(Logger.LogLevel.I, "onJoinTeam() position: " + position);
            View popupView = null;
            TeamAdapter teamsAdapter = activity.teamsAdapter;
            SearchTeam team;
            // The position is checked again, this time against the list of the activity's
            // teamsAdapter. The code treats that list separately from the holder's adapter list
            // that was checked above.
            if (BTUtils.isValidIndex(teamsAdapter.teams, position)) {
                team = teamsAdapter.teams.get(position);
            } else {
                team = null;
            }
            // The selected team is assigned even when it is null, so an invalid position clears
            // any earlier selection.
            activity.selectedTeam = team;
            if (team == null) {
                activity.logger.log(Logger.LogLevel.W, "There was no team on position " + position);
            } else {
                activity.logger.log(Logger.LogLevel.D, "selectedTeamType: " + activity.selectedTeam);
                int teamType = activity.selectedTeam.getTeamType();
                // The private dialog does not join anything here. What happens next depends on the
                // OK and cancel listeners, which receive the activity.
                if (teamType == 1) {
                    activity.logger.log(Logger.LogLevel.I, "showPrivateDialog()");
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    LayoutInflater inflater = (LayoutInflater) activity.getSystemService("layout_inflater");
                    if (inflater != null) {
                        popupView = inflater.inflate(R.layout.element_private_team_popup, null);
                    }
                    popupView.findViewById(R.id.okButton).setOnClickListener(new TeamOkClickListener(activity));
                    popupView.findViewById(R.id.cancelText).setOnClickListener(new TeamCancelClickListener2(activity));
                    builder.setView(popupView);
                    // A non-cancelable dialog ignores the back key and touches outside it, so the
                    // user has to answer through the popup's buttons.
                    builder.setCancelable(false);
                    activity.privateTeamDialog = builder.create();
                    activity.privateTeamDialog.show();
                    // The width is changed after show(), starting from a copy of the window's
                    // current attributes, so only the width differs from what the window already
                    // has.
                    WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                    if (activity.privateTeamDialog.getWindow() != null) {
                        params.copyFrom(activity.privateTeamDialog.getWindow().getAttributes());
                        // The dialog takes 85% of the screen width. For example, a 1080-pixel
                        // screen gives (int)(1080 * 0.85) = 918 pixels.
                        params.width = (int) (activity.getScreenWidth() * 0.85);
                        activity.privateTeamDialog.getWindow().setAttributes(params);
                    }
                } else if (teamType == 2) {
                    // a user who already has a team has to confirm the change
                    if (PrefManager.getBoolean("has_team", false)) {
                        activity.logger.log(Logger.LogLevel.I, "showChangeTeamDialog()");
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        LayoutInflater inflater = (LayoutInflater) activity.getSystemService("layout_inflater");
                        if (inflater != null) {
                            popupView = inflater.inflate(R.layout.element_change_team_popup, null);
                        }
                        popupView.findViewById(R.id.continueButton).setOnClickListener(new TeamContinueListener(activity));
                        popupView.findViewById(R.id.cancelButton).setOnClickListener(new TeamCancelListener(activity));
                        builder.setView(popupView);
                        builder.setCancelable(false);
                        // The confirmation dialog is stored in confirmDialog, which is a separate
                        // field from privateTeamDialog, so each dialog can be reached on its own.
                        activity.confirmDialog = builder.create();
                        activity.confirmDialog.show();
                        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                        if (activity.confirmDialog.getWindow() != null) {
                            params.copyFrom(activity.confirmDialog.getWindow().getAttributes());
                            params.width = (int) (activity.getScreenWidth() * 0.85);
                            activity.confirmDialog.getWindow().setAttributes(params);
                        }
                    } else {
                        // A user without a stored team joins right away, with no dialog.
                        activity.joinTeam();
                    }
                }
            }
        } else {
            // An invalid position, such as -1 while a row is being removed, is only logged and
            // nothing else happens.
            TeamAdapter.LOG.log(Logger.LogLevel.W, "There was no team for position " + holder.getAdapterPosition());
        }
    }

}
