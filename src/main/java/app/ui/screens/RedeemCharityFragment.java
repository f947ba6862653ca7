/*
 * Shows a charity donation screen with an optional organisation logo loaded by Picasso, a ticker
 * that rolls to the item's base points, and a Continue button that reports to
 * RedeemCharityListener. The view tree is inflated once and reused on later onCreateView calls.
 * redeemItem, logoUrl and listener are public fields that this class never assigns.
 */
package app.ui.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cyrenix.consumer.R;
import com.cyrenix.consumer.RedeemActivity;

import com.cyrenix.network.models.RedeemItem;
import com.cyrenix.utils.BTUtils;
import com.robinhood.ticker.TickerView;
import com.squareup.picasso.Picasso;

import app.base.BaseFragment;
import app.util.Logger;
import app.util.ThrottledClickListener;

public class RedeemCharityFragment extends BaseFragment {

    public TickerView donationTicker;
    public RedeemItem redeemItem;
    public String logoUrl;
    public RedeemCharityListener listener;

    /**
     * This screen has no presenter, so it returns null.
     */
    @Override
    public Object getViewModel() {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call inflates the layout; later calls return the same tree with its
        // ticker and click handler.
        if(rootView == null){
            rootView = inflater.inflate(R.layout.fragment_redeem_charity_animation, container, false);

            ImageView buttonLogo = (ImageView) rootView.findViewById(R.id.imageViewOrganizationLogo);
            // The logo loads only for a non-blank URL; otherwise the image view keeps its layout
            // default.
            if(BTUtils.isNotBlank(logoUrl)){
                Picasso.with(getContextSafe()).load(logoUrl).into(buttonLogo, null);
            }

            donationTicker = (TickerView) rootView.findViewById(R.id.tickerViewDonationValue);
            // Limits the ticker to digits and separators so a formatted number animates character
            // by character, scrolling upward.
            donationTicker.setCharacterLists("0123456789.,");
            donationTicker.setPreferredScrollingDirection(TickerView.ScrollingDirection.UP);

            rootView.findViewById(R.id.buttonContinue).setOnClickListener(new ThrottledClickListener() {
                @Override
                public void onSingleClick(View v) {
                    logger.log(Logger.LogLevel.I, "notifyContinuePressed()");
                    // Continue does nothing while listener is null.
                    if(listener != null) listener.onAnimationWatched();
                }
            });
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sets the ticker on every resume, so redeemItem must be assigned before the fragment
        // first resumes.
        donationTicker.setText(BTUtils.formatDecimal(redeemItem.getPointsBase()));
    }

    public interface RedeemCharityListener {
        void onAnimationWatched();
    }
}
