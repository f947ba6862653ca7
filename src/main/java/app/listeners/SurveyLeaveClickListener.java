/*
 * Leave button on the sponsored surveys prompt: it logs the click, records "s_survey_ss_leave" and
 * then calls showDabOrFinish on the activity.
 */
package app.listeners;

import android.view.View;

import app.location.EventsManager;
import app.util.Logger;
import app.util.ThrottledClickListener;
import com.cyrenix.consumer.SponsoredSurveysActivity;

public class SurveyLeaveClickListener extends ThrottledClickListener {
  public final SponsoredSurveysActivity activity;

  public SurveyLeaveClickListener(SponsoredSurveysActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onSingleClick(View view) {
    activity.logger
        .log(Logger.LogLevel.I, "NegativeButton.onSingleClick()");
    // The event is recorded before showDabOrFinish, so it is logged even if that call ends the
    // activity.
    EventsManager.logEvent("s_survey_ss_leave");
    activity.showDabOrFinish();
  }
}
