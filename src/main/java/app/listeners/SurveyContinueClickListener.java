/*
 * Continue button on the sponsored surveys prompt: it logs the click and records the
 * "s_survey_ss_cont" event, and the activity stays open. SurveyLeaveClickListener is the
 * counterpart that also leaves.
 */
package app.listeners;

import android.view.View;

import app.location.EventsManager;
import app.util.Logger;
import app.util.ThrottledClickListener;
import com.cyrenix.consumer.SponsoredSurveysActivity;

public class SurveyContinueClickListener extends ThrottledClickListener {
  public final SponsoredSurveysActivity activity;

  public SurveyContinueClickListener(SponsoredSurveysActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onSingleClick(View view) {
    activity.logger
        .log(Logger.LogLevel.I, "PositiveButton.onSingleClick()");
    EventsManager.logEvent("s_survey_ss_cont");
  }
}
