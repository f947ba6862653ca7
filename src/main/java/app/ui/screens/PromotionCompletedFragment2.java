/*
 * Shows the completion screen for one promotion: banner, completed message, earned points, dollar
 * text and a button to collect the points. The caller must set promotion, hasBonus and
 * earnDollarsText before the view is created, because onCreateView reads them only while building
 * the root view. The root view is built once and then reused, so later changes to those fields are
 * not shown.
 */
package app.ui.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.base.BaseFragment;
import app.util.Logger;
import app.util.ThrottledClickListener;

import com.cyrenix.consumer.PromotionWebsiteActivity;
import com.cyrenix.consumer.PromotionWebsiteActivity.PromotionWebsiteListener;
import com.cyrenix.consumer.R;
import com.cyrenix.network.models.Promotion;
import com.cyrenix.utils.BTUtils;
import com.squareup.picasso.Picasso;

public class PromotionCompletedFragment2 extends BaseFragment {
    public String earnDollarsText;
    public boolean hasBonus;
    public PromotionCompletedListener listener;
    public Promotion promotion;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Building only while rootView is null means that a second onCreateView call returns the
        // first view unchanged instead of inflating again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_promotion_great_work, container, false);
            View view = rootView.findViewById(R.id.layoutCompletedItem);
            ImageView imageView = view.findViewById(R.id.imageViewPromotionImage);
            if (BTUtils.isNotBlank(promotion.getBanner())) {
                Picasso.with(getContextSafe()).load(promotion.getBanner()).into(imageView, null);
            }
            TextView textView = view.findViewById(R.id.textViewPromotionMessage);
            textView.setText(R.string.reward_promotion_completed);
            textView.setVisibility(View.VISIBLE);
            View pointsLabelView = view.findViewById(R.id.layoutPointsEarnedLabelBlueish);
            TextView pointsTextView = pointsLabelView.findViewById(R.id.textViewPointsValue);
            pointsLabelView.setVisibility(View.VISIBLE);
            // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height, so the points label spans
            // its parent.
            pointsLabelView.setLayoutParams(new ConstraintLayout.LayoutParams(-1, -2));
            // With a bonus, the shown total adds the action-related reward to the base reward
            // points; for example, 50 base points plus a 25 bonus shows 75.
            if (hasBonus) {
                double rewardPoints = promotion.getRewardPoints();
                pointsTextView.setText(BTUtils.formatDecimal(promotion.getActionRelatedReward().doubleValue() + rewardPoints));
            } else {
                pointsTextView.setText(BTUtils.formatDecimal(promotion.getRewardPoints().doubleValue()));
            }
            TextView earnDollarsTextView = view.findViewById(R.id.textViewEarnDollars);
            earnDollarsTextView.setText(earnDollarsText);
            Button collectMyPointsButton = rootView.findViewById(R.id.buttonCollectMyPoints);
            collectMyPointsButton.setOnClickListener(new ThrottledClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // The button is disabled before the request and is not re-enabled here, so
                    // further taps on this screen start no second request.
                    collectMyPointsButton.setEnabled(false);
                    // The listener is the hosting activity's handler, which collects the points itself.
                    PromotionWebsiteListener websiteListener = (PromotionWebsiteListener) PromotionCompletedFragment2.this.listener;
                    websiteListener.activity.logger.log(Logger.LogLevel.I, "onCollectMyPointsSelected()");
                    // Shows an indefinite progress dialog, then reports the activity's promotion
                    // id through its request helper's delegate.
                    websiteListener.activity.showProgressDialog(-1);
                    websiteListener.activity.getRequestCanceller().idDelegate.onPromotionStarted(websiteListener.activity.promotionId);
                }
            });
        }
        return rootView;
    }

    @Override
    public Object getViewModel() {
        return null;
    }

    /**
     * Declares no methods, but the collect button casts listener to PromotionWebsiteListener, so
     * whatever is assigned must be of that type.
     */
    public interface PromotionCompletedListener {
    }
}
