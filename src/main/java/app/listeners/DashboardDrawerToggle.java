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

import d.b.k.c_2;

/**
 * Drawer toggle for the dashboard. A navigation pick is stored in dashboard.selectedPosition while
 * the drawer is open and is acted on only in b(), after the close.
 */
public class DashboardDrawerToggle extends c_2 {
	public final DashboardActivity dashboard;

	public DashboardDrawerToggle(DashboardActivity dashboard, Activity activity, DrawerLayout drawerLayout, Toolbar toolbar, int openDrawerContentDescRes, int closeDrawerContentDescRes) {
		super(activity, drawerLayout, toolbar, openDrawerContentDescRes, closeDrawerContentDescRes);
		this.dashboard = dashboard;
	}

	@Override
	public void a(View v) {
		e(1.0f);
		if (this.e) {
			a_5.e(this.g_3);
		}
		// Cleared on open so that a pick left from an earlier session of the drawer is never
		// replayed.
		this.dashboard.selectedPosition = -1;
		EventsManager.logState("hamburger_view");
		this.dashboard.logger.log(Logger.Level.W, "Navigation onDrawerOpened()");
	}

	@Override
	public void b(View v) {
		e(0.0f);
		if (this.e) {
			a_5.e(this.f);
		}
		DashboardActivity.getPresenterForProfile(this.dashboard).log(Logger.Level.W, "Navigation onDrawerClosed()");
		this.dashboard.logger.log(Logger.Level.W, "checkPendingDrawerSelection()");
		// Ids with no case here, including the cleared value -1, fall through and do nothing.
		switch (this.dashboard.selectedPosition) {
			case R.id.nav_qa_settings:
				dashboard.logger.log(Logger.Level.I, "launchQASettingsActivity()");
				dashboard.startActivity(new Intent(dashboard, QASettingsActivity.class));
				break;
			case R.id.nav_banks:
				dashboard.logger.log(Logger.Level.I, "launchProvidersActivity()");
				dashboard.startActivity(new Intent(dashboard, ThirdPartyAccountsActivity.class));
				break;
			case R.id.nav_delete_account:
				dashboard.logger.log(Logger.Level.I, "showDeleteConfirmationDialog()");
				AlertDialog.Builder builder = new AlertDialog.Builder(dashboard);
				builder.setTitle(R.string.delete_user_dialog_title);
				builder.setMessage(R.string.delete_user_dialog_message);
				builder.setNegativeButton(R.string.button_cancel, new DashboardNegativeClickListener2(dashboard));
				builder.setPositiveButton(R.string.delete_user_delete_option, new DashboardPositiveClickListener2(dashboard));
				builder.create().show();
				break;
			case R.id.nav_profile:
				dashboard.launchProfileActivity2();
				break;
			case R.id.nav_stream:
				dashboard.launchStreamActivity2();
				break;
			case R.id.nav_insights:
				dashboard.launchInsightsActivity2();
				break;
			case R.id.nav_team:
				dashboard.launchTeamActivity2();
				break;
			case R.id.nav_messaging:
				dashboard.launchFriendsActivity2();
				break;
			case R.id.nav_big_wizard:
				dashboard.launchBigWizardActivity();
				break;
			case R.id.nav_settings:
				dashboard.launchSettingsActivity2();
				break;
			case R.id.nav_about:
				dashboard.launchAboutActivity2();
				break;
			case R.id.nav_support:
				dashboard.launchSupportActivity2();
				break;
			case R.id.nav_reset_account:
				dashboard.logger.log(Logger.Level.I, "showResetConfirmationDialog()");
				// The progress dialog is hidden before the reset confirmation is shown, so the two
				// dialogs are never up at once.
				dashboard.hideProgressDialog();
				builder = new AlertDialog.Builder(dashboard);
				builder.setTitle(R.string.clean_answers_dialog_title);
				builder.setMessage(R.string.clean_answers_dialog_message);
				builder.setNegativeButton(R.string.button_cancel, new DashboardNegativeClickListener(dashboard));
				builder.setPositiveButton(R.string.button_yes, new DashboardPositiveClickListener(dashboard));
				builder.create().show();
				break;
			case R.id.nav_rate_app:
				// The rate-app event is logged before the rating screen is launched.
				EventsManager.logEvent("nav_rateapp");
				dashboard.launchRatingAppActivity2();
				break;
		}
		// Cleared again after handling, so a later close with no new pick does nothing.
		this.dashboard.selectedPosition = -1;
	}

	@Override
	public void c(int newState) {
		DashboardActivity.getPresenterForHeader(dashboard).log(Logger.Level.W, "Navigation onDrawerStateChanged() newState: " + newState);
	}
}
