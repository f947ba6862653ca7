/*
 * Shows one redeemable offer of a vendor: its name, formatted points, description, instructions
 * and an optional feature list, all read from selectedItem when the view is first built. Two tap
 * handlers drive navigation inside RedeemActivity through the listener. Back removes this screen,
 * pops the fragment stack and shows the item selection screen. Continue, offered only for an
 * available item of a vendor not yet redeemed once, logs the choice, stores the item on the
 * activity and shows the review screen.
 */
package app.ui.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.base.BaseFragment;
import app.location.EventsManager;
import app.util.Logger;
import app.util.ThrottledClickListener;

import com.cyrenix.consumer.R;
import com.cyrenix.consumer.RedeemActivity;
import com.cyrenix.network.models.RedeemOfferItem;
import com.cyrenix.network.models.RedeemOfferVendor;
import com.cyrenix.utils.BTUtils;

import common.helpers.StringBuilders;

public class RedeemOfferDetailsFragment extends BaseFragment {

    /**
     * Both must be set before the first onCreateView, which reads them without null checks.
     */
    public RedeemOfferItem selectedItem;
    public RedeemOfferVendor vendor;

    /**
     * Declared as RedeemOfferDetailsListener but cast to RedeemActivity.RedeemOfferCallback by
     * both tap handlers; when null, taps only log.
     */
    public RedeemOfferDetailsListener listener;


    @Override
    public Object getViewModel() {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built once and reused, so later changes to selectedItem or vendor are not
        // reflected in an existing view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_redeem_offer_item_details, container, false);
            ((TextView) rootView.findViewById(R.id.textViewOfferLabel)).setText(selectedItem.getName());
            ((TextView) rootView.findViewById(R.id.textViewPointsValue)).setText(BTUtils.formatDecimal(selectedItem.getPointsBase()));
            ((TextView) rootView.findViewById(R.id.textViewOfferDescription)).setText(selectedItem.getDescription());
            ((TextView) rootView.findViewById(R.id.textViewInstructions)).setText(selectedItem.getInstruction());


            LinearLayout layoutOfferFeatures = (LinearLayout) rootView.findViewById(R.id.layoutOfferFeatures);
            // The features area and its title are shown only when there is at least one feature;
            // otherwise they keep their layout visibility.
            if (!selectedItem.getFeatures().isEmpty()) {
                layoutOfferFeatures.setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.textViewFeaturesTitle).setVisibility(View.VISIBLE);
                for (String feature : selectedItem.getFeatures()) {
                    // Inflated without a parent and added to the features area below; the image
                    // bullet is hidden and each value is formatted with the features string
                    // resource.
                    ViewGroup viewFeature = (ViewGroup) inflater.inflate(R.layout.item_redeem_offer_feature, null, false);
                    viewFeature.findViewById(R.id.imageViewBullet).setVisibility(View.GONE);
                    ((TextView) viewFeature.findViewById(R.id.textViewFeatureValue)).setText(String.format(getString(R.string.redeem_offer_item_details_features_black_bullet), feature));
                    layoutOfferFeatures.addView(viewFeature);
                }
            }

            rootView.findViewById(R.id.imageViewBack).setOnClickListener(new ThrottledClickListener() {
                @Override
                public void onSingleClick(View v) {
                    logger.log(Logger.LogLevel.I, "notifyBackPressed()");
                    if (listener != null) {
                        RedeemActivity.RedeemOfferCallback callback = (RedeemActivity.RedeemOfferCallback) listener;
                        callback.activity.logger.log(Logger.LogLevel.I, "onBackButtonPressed()");
                        RedeemActivity activity = callback.activity;
                        // Removes the current fragment, pops the activity's fragment stack, then
                        // shows the item selection fragment by its tag.
                        activity.removeFragmentWithAnimation(activity.currentFragment, false);
                        callback.activity.fragmentStack.pop();
                        callback.activity.showFragment("redeemOfferItemSelectionFragment");
                    }
                }
            });
            // Otherwise the continue button keeps its layout visibility and gets no handler, so
            // continuing is possible only for an available item of a vendor not yet redeemed once.
            if (!vendor.isRedeemedOnce() && selectedItem.isAvailable()) {
                Button buttonContinue = (Button) rootView.findViewById(R.id.buttonContinue);
                buttonContinue.setVisibility(View.VISIBLE);
                buttonContinue.setOnClickListener(new ThrottledClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        logger.log(Logger.LogLevel.I, "notifyContinuePressed()");
                        if (listener != null) {
                            RedeemOfferItem item = selectedItem;
                            String message = StringBuilders.newBuilder("logSelectOffer() offerId: ").append(item.getId())
                                    .append(" offerName: ").append(item.getName()).toString();
                            // The message is logged and turned into analytics parameters, then
                            // sub_name carries the offer name for the continue event.
                            Bundle params = StringBuilders.logAndCreateBundle(logger, Logger.LogLevel.I, message);
                            params.putString("sub_name", item.getName());
                            EventsManager.logEventWithBundle("redeemoffer_details_continue", params);
                            RedeemActivity.RedeemOfferCallback callback = (RedeemActivity.RedeemOfferCallback) listener;
                            RedeemOfferItem offer = selectedItem;
                            callback.activity.logger.log(Logger.LogLevel.I, "onContinueButtonPressed()");
                            RedeemActivity activity = callback.activity;
                            activity.removeFragmentWithAnimation(activity.currentFragment, false);
                            ((ViewGroup) callback.activity.findViewById(R.id.fragmentContainer)).removeAllViews();
                            // The chosen offer is stored on the activity before the stack pop and
                            // before the review fragment is shown.
                            callback.activity.selectedRedeemItem = offer;
                            callback.activity.fragmentStack.pop();
                            callback.activity.showFragment("redeemOfferReview");
                        }
                    }
                });
            }
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logged on every resume, not just the first.
        EventsManager.logState("redeemoffer_details_view");
    }


    public interface RedeemOfferDetailsListener {
        void onOfferUpdated(RedeemOfferItem updatedOffer);
    }
}
