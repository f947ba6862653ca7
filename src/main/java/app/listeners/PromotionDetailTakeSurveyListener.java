/*
 * Throttled click handler for the promotion detail's take-survey button. It builds a logged
 * analytics bundle, adds the campaign name when one is available, sends the
 * "bigrewards_detail_take_survey" event, and then tells the activity the promotion has ended.
 */
package app.listeners;

import android.os.Bundle;
import android.view.View;

import com.cyrenix.consumer.PromotionDetailActivity;
import com.cyrenix.utils.BTUtils;

import common.helpers.StringBuilders;
import app.location.EventsManager;
import app.util.Logger.LogLevel;
import app.util.ThrottledClickListener;

public class PromotionDetailTakeSurveyListener extends ThrottledClickListener {

    public final PromotionDetailActivity activity;

    public PromotionDetailTakeSurveyListener(PromotionDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View v) {
        activity.logger.log(LogLevel.D, "buttonPositive.onSingleClick()");
        // The local variable shadows the field, but both refer to the same activity, so the later
        // this.activity call targets the same object.
        PromotionDetailActivity activity = this.activity;
        Bundle bundle = StringBuilders.logAndCreateBundle(activity.logger, LogLevel.I,
                "logDetailTakeSurvey()");
        // The campaign name is attached only when a promotion is loaded and the name is
        // non-empty. Otherwise the event goes out without it.
        if (activity.hasPromotion()
                && BTUtils.isNotEmpty(activity.promotionDetail.getPromotion().getName())) {
            activity.logger.log(LogLevel.D, StringBuilders.newBuilder("Promotion name: ")
                    .append(activity.promotionDetail.getPromotion().getName()).toString());
            bundle.putString("campaign", activity.promotionDetail.getPromotion().getName());
        }
        // The event is sent before onPromotionEnded runs, so it goes out whatever ending the
        // promotion then does.
        EventsManager.logEventWithBundle("bigrewards_detail_take_survey", bundle);
        PromotionDetailActivity.onPromotionEnded(this.activity);
    }
}
