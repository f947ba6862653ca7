/*
 * Builds a summary of the points earned from a completed promotion, with one row per reward source
 * (survey, website) and their sum. The host must set promotionData, hasSurvey and hasWebsite
 * before the view is created. The continue button logs a completion event, then either finishes
 * the host activity or asks it to show reward prompts. When the view is built, a state event is
 * logged that names which sources were completed.
 */
package app.ui.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrenix.consumer.PromotionWebsiteActivity;
import com.cyrenix.consumer.R;
import com.cyrenix.network.models.PromotionCompleteData;
import com.cyrenix.utils.BTUtils;

import app.base.BaseFragment;
import app.location.EventsManager;
import app.listeners.PromotionWebsiteActionListener;
import app.util.Logger;
import app.util.ThrottledClickListener;

public class PromotionCompletedFragment extends BaseFragment {

    /**
     * Must be a PromotionWebsiteActivity when continue is tapped, because the click handler casts
     * it to that type.
     */
    public PromotionCompletedListener listener;
    public PromotionCompleteData promotionData;
    /**
     * Together with hasSurvey, this selects the message, the rows shown and the state name that is
     * logged.
     */
    public boolean hasWebsite;
    public boolean hasSurvey;

    public PromotionCompletedFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The view is inflated and wired only on the first call; later calls reuse rootView, so
        // rows and events are not added twice.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_promotion_completed, container, false);

            TextView textViewMessage = rootView.findViewById(R.id.textViewMessage);

            LinearLayout layoutRearnPoints = rootView.findViewById(R.id.layout_review_points_earned);

            TextView textViewTotalPointsValue = rootView.findViewById(R.id.textViewTotalPointsValue);

            double totalPointsEarned = 0;

            // The survey block assigns the total and the website block adds to it and overwrites
            // the message, so with both sources the website message wins; survey 10 and website 5
            // give two rows and a total of 15.
            if (hasSurvey) {

                totalPointsEarned = promotionData.getSurveyReward();

                textViewMessage.setText(R.string.promotion_completed_survey_dialog_message);

                layoutRearnPoints.addView(createPointsRow(inflater,
                        R.string.promotion_taking_survey,
                        promotionData.getSurveyReward()));
            }

            if (hasWebsite) {

                totalPointsEarned += promotionData.getPromotionReward();

                textViewMessage.setText(R.string.promotion_completed_dialog_message);

                layoutRearnPoints.addView(createPointsRow(inflater,
                        R.string.promotion_visiting_website,
                        promotionData.getPromotionReward()));
            }

            // With neither flag set, no rows are added and the total shows 0 as formatted by
            // formatDecimal.
            textViewTotalPointsValue.setText(BTUtils.formatDecimal(totalPointsEarned));

            rootView.findViewById(R.id.buttonContinue).setOnClickListener(new ThrottledClickListener() {
                @Override
                public void onSingleClick(View v) {
                    PromotionWebsiteActivity activity = (PromotionWebsiteActivity) listener;

                    activity.logger.log(Logger.LogLevel.I, "onContinueSelected()");

                    activity.logger.log(Logger.LogLevel.I, "logCompletedPromotion()");

                    // The event is sent only while the promotion is loaded, and the campaign name is
                    // attached only if it is non-blank.
                    if (activity.isPromotionLoaded()) {
                        Bundle bundle = new Bundle();
                        if (BTUtils.isNotBlank(activity.promotionName)) {
                            activity.logger.log(Logger.LogLevel.D, "Promotion name: " + activity.promotionName);
                            bundle.putString("campaign", activity.promotionName);
                        }
                        EventsManager.logEventWithBundle("bigrewards_promotion_complete_continue", bundle);
                    }

                    PromotionWebsiteActionListener callback = new PromotionWebsiteActionListener(activity);
                    PromotionCompleteData data = activity.promotionCompleteData;

                    // With data, the activity finishes when no new level was reached and nothing
                    // was unlocked, and otherwise shows prompts built from the badge data; without
                    // data, the prompts get null badge info and the activity's own dabUnlocked
                    // flag.
                    if (data != null) {
                        if (!data.getBadgeData().hasNewLevelReached() && !activity.promotionCompleteData.getDABUnlocked()) {
                            activity.finish();
                        } else {
                            activity.showRewardPrompts(activity.promotionCompleteData.getBadgeData().hasNewLevelReached(),
                                    activity.promotionCompleteData.getBadgeData().getBadges(),
                                    activity.promotionCompleteData.getDABUnlocked(), callback);
                        }
                    } else {
                        activity.showRewardPrompts(null, null, activity.dabUnlocked, callback);
                    }
                }
            });

            logger.log(Logger.LogLevel.I, "logPromotionCompletedState()");

            // Both flags give the combined state name; with neither flag set, no state event is
            // logged.
            if (hasWebsite && hasSurvey) {
                EventsManager.logState("bigrewards_promotion_complete_surveywebsite_view");
            } else if (hasWebsite) {
                EventsManager.logState("bigrewards_promotion_complete_website_view");
            } else if (hasSurvey) {
                EventsManager.logState("bigrewards_promotion_complete_survey_view");
            }
        }

        return rootView;
    }

    /**
     * Inflates one earned-points row with no parent, so the caller attaches it; the title comes
     * from a string resource and the points are formatted with formatDecimal.
     */
    public final ViewGroup createPointsRow(LayoutInflater inflater, int titleId, double points) {

        ViewGroup row = (ViewGroup) inflater.inflate(R.layout.element_earned_points,
                null,
                false);

        TextView textViewTitle = row.findViewById(R.id.textViewTitle);
        textViewTitle.setText(titleId);

        TextView textViewPoints = row.findViewById(R.id.textViewPoints);
        textViewPoints.setText(BTUtils.formatDecimal(points));

        return row;
    }

    @Override
    public Object getViewModel() {
        return null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    public interface PromotionCompletedListener {
    }
}
