/*
 * Ties the dashboard's navigation drawer to the DashboardActivity: it logs open, close and state
 * changes and, on close, launches the screen or confirmation dialog that matches the pending menu
 * item id. Both the opened and the closed callbacks set dashboard.selectedPosition to -1, so each
 * pick is acted on at most once.
 */
package app.listeners;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import app.location.EventsManager;
import app.util.Logger;
import com.cyrenix.consumer.DashboardActivity;
import com.cyrenix.consumer.QASettingsActivity;
import com.cyrenix.consumer.R;
import com.cyrenix.consumer.ThirdPartyAccountsActivity;

import androidx.appcompat.app.ActionBarDrawerToggle;

/**
 * Drawer toggle for the dashboard. A navigation pick is stored in dashboard.selectedPosition while
 * the drawer is open and is acted on only in onDrawerClosed(), after the close.
 */
public class DashboardDrawerToggle extends ActionBarDrawerToggle {
	/**
	 * Shared with the activity: the toggle reads and writes its selectedPosition and uses its
	 * logger and launch methods.
	 */
	public final DashboardActivity dashboard;

	public DashboardDrawerToggle(DashboardActivity dashboard, Activity activity, DrawerLayout drawerLayout, Toolbar toolbar, int openDrawerContentDescRes, int closeDrawerContentDescRes) {
		super(activity, drawerLayout, toolbar, openDrawerContentDescRes, closeDrawerContentDescRes);
		this.dashboard = dashboard;
	}

	@Override
	public void onDrawerOpened(View v) {
		super.onDrawerOpened(v);
		// Discards any pick left over from an earlier opening, so a close without a new pick does
		// not repeat an old action.
		this.dashboard.selectedPosition = -1;
		EventsManager.logState("hamburger_view");
		this.dashboard.logger.log(Logger.LogLevel.W, "Navigation onDrawerOpened()");
	}

	@Override
	public void onDrawerClosed(View v) {
		super.onDrawerClosed(v);
		this.dashboard.logger.log(Logger.LogLevel.W, "Navigation onDrawerClosed()");
		this.dashboard.logger.log(Logger.LogLevel.W, "checkPendingDrawerSelection()");
		// selectedPosition holds a menu item id rather than a list index, and any value not
		// matched here falls through with no action.
		switch (this.dashboard.selectedPosition) {
			case R.id.nav_qa_settings:
				dashboard.logger.log(Logger.LogLevel.I, "launchQASettingsActivity()");
				dashboard.startActivity(new Intent(dashboard, QASettingsActivity.class));
				break;
			case R.id.nav_banks:
				dashboard.logger.log(Logger.LogLevel.I, "launchProvidersActivity()");
				dashboard.startActivity(new Intent(dashboard, ThirdPartyAccountsActivity.class));
				break;
			// The delete entry opens a confirmation dialog instead of acting at once, and its
			// cancel and confirm buttons are handled by listeners built with the dashboard.
			case R.id.nav_delete_account:
				dashboard.logger.log(Logger.LogLevel.I, "showDeleteConfirmationDialog()");
				AlertDialog.Builder builder = new AlertDialog.Builder(dashboard);
				builder.setTitle(R.string.delete_user_dialog_title);
				builder.setMessage(R.string.delete_user_dialog_message);
				builder.setNegativeButton(R.string.button_cancel, new DashboardNegativeClickListener2(dashboard));
				builder.setPositiveButton(R.string.delete_user_delete_option, new DashboardPositiveClickListener2(dashboard));
				builder.create().show();
				break;
			case R.id.nav_profile:
				dashboard.launchProfileActivity();
				break;
			case R.id.nav_stream:
				dashboard.launchStreamActivity();
				break;
			case R.id.nav_insights:
				dashboard.launchInsightsActivity();
				break;
			case R.id.nav_team:
				dashboard.launchTeamActivity();
				break;
			case R.id.nav_messaging:
				dashboard.launchFriendsActivity();
				break;
			case R.id.nav_big_wizard:
				dashboard.launchBigWizardActivity();
				break;
			case R.id.nav_settings:
				dashboard.launchSettingsActivity();
				break;
			case R.id.nav_about:
				dashboard.launchAboutActivity();
				break;
			case R.id.nav_support:
				dashboard.launchSupportActivity();
				break;
			// The progress dialog is hidden before the reset confirmation is shown. The builder
			// declared in the delete case is reused here, which Java allows because the whole
			// switch body is one scope.
			case R.id.nav_reset_account:
				dashboard.logger.log(Logger.LogLevel.I, "showResetConfirmationDialog()");
				dashboard.hideProgressDialog();
				builder = new AlertDialog.Builder(dashboard);
				builder.setTitle(R.string.clean_answers_dialog_title);
				builder.setMessage(R.string.clean_answers_dialog_message);
				builder.setNegativeButton(R.string.button_cancel, new DashboardNegativeClickListener(dashboard));
				builder.setPositiveButton(R.string.button_yes, new DashboardPositiveClickListener(dashboard));
				builder.create().show();
				break;
			// Unlike the other launch entries, this one logs its own event through EventsManager
			// before launching.
			case R.id.nav_rate_app:
				EventsManager.logEvent("nav_rateapp");
				dashboard.launchRatingAppActivity();
				break;
		}
		// Resetting after the dispatch means a later close without a fresh pick finds -1 and does
		// nothing.
		this.dashboard.selectedPosition = -1;
	}

	@Override
	public void onDrawerStateChanged(int newState) {
		// Only logs the new drawer state; no other work is done here.
		dashboard.logger.log(Logger.LogLevel.W, "Navigation onDrawerStateChanged() newState: " + newState);
	}
}
