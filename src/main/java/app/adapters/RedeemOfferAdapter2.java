/*
 * RecyclerView adapter listing redeemable offers, each row with a name, base points, one inflated
 * row per feature, and choose and view-details buttons. Binding keeps adapter-wide state across
 * rows: hasAvailableOffer latches once any available offer is bound, and selectedPosition marks
 * the single row whose unavailable-offers section is shown. Both click handlers cast the listener
 * to RedeemOfferSelectionFragment.OfferItemListener and go through its fragment to a
 * RedeemActivity.OfferListener. Each handler logs along the way, records an analytics event,
 * stores the offer on the activity and switches the activity to the review or details fragment.
 */
package app.adapters;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyrenix.consumer.R;
import com.cyrenix.consumer.RedeemActivity;
import com.cyrenix.network.models.RedeemOfferItem;
import com.cyrenix.utils.BTUtils;

import app.location.EventsManager;
import app.ui.screens.RedeemOfferSelectionFragment;
import app.util.Logger;
import app.util.ThrottledClickListener;
import common.helpers.StringBuilders;

import java.util.ArrayList;

public class RedeemOfferAdapter2 extends RecyclerView.Adapter {

    // model

    public ArrayList<RedeemOfferItem> offers;

    // context

    public LayoutInflater inflater;

    /**
     * Must be a RedeemOfferSelectionFragment.OfferItemListener; when its fragment has a listener,
     * that listener must be a RedeemActivity.OfferListener. The click handlers cast to both types.
     */
    public RedeemOfferListener listener;

    /**
     * When true, the choose button is hidden on every row, whatever the offer's availability.
     */
    public boolean selectionDisabled = false;
    /**
     * Latched to true by the first available offer bound and not reset by this class. Its only
     * effect is whether the divider shows inside the unavailable section, so the result depends on
     * the order in which rows are bound.
     */
    public boolean hasAvailableOffer;
    /**
     * When false, binding sets the choose button text to the continue string; when true, the
     * button keeps its layout text.
     */
    public boolean showContinue;
    /**
     * -1 means no row has claimed the unavailable-offers section yet. The first unavailable offer
     * bound claims it, and after that only this position shows the section.
     */
    public int selectedPosition;

    public RedeemOfferAdapter2(Context context, RedeemOfferListener listener) {
        this.listener = listener;

        offers = new ArrayList<>();

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        selectedPosition = -1;
    }

    @Override
    public int getItemCount() {
        return offers == null ? 0 : offers.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RedeemOfferViewHolder h = (RedeemOfferViewHolder) holder;

        RedeemOfferItem offer = offers.get(position);

        // Latching happens before the divider decision below, so an available row that holds
        // selectedPosition counts itself.
        if(!hasAvailableOffer && offer.isAvailable()) {
            hasAvailableOffer = true;
        }

        h.chooseButton.setVisibility(offer.isAvailable() && !selectionDisabled ? View.VISIBLE : View.GONE);
        // Hidden first because a recycled holder may still show the section from another position.
        h.unavailableLayout.setVisibility(View.GONE);

        // Example: with offers [available, unavailable, unavailable] bound in order, row 0 sets
        // hasAvailableOffer. Row 1 is unavailable with selectedPosition -1, so it shows the
        // section with its divider and claims position 1. Row 2 is unavailable but 2 != 1, so its
        // section stays hidden. Binding row 1 again matches selectedPosition and shows the section
        // again.
        if((!offer.isAvailable() && selectedPosition < 0) ||
            h.getAdapterPosition() == selectedPosition) {

            h.unavailableLayout.setVisibility(View.VISIBLE);
            selectedPosition = h.getAdapterPosition();

            // The divider shows only when some available offer has already been bound by the time
            // this row is bound.
            if(!hasAvailableOffer) {
                h.unavailableLayout.findViewById(R.id.viewDivider).setVisibility(View.GONE);
            } else {
                h.unavailableLayout.findViewById(R.id.viewDivider).setVisibility(View.VISIBLE);
            }
        }

        if(!showContinue) {
            h.chooseButton.setText(R.string.button_continue);
        }

        h.labelText.setText(offer.getName());
        h.pointsText.setText(BTUtils.formatDecimal(offer.getPointsBase()));

        // Clears the feature rows left by the holder's previous offer before adding one row per
        // feature string; without this, recycled rows would pile up features. Each row is inflated
        // with no parent, so the root attributes of its layout get no parent to apply to.
        h.featuresLayout.removeAllViews();
        for(String feature : offer.getFeatures()) {
            ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.item_redeem_offer_feature, null, false);

            TextView valueText = layout.findViewById(R.id.textViewFeatureValue);
            valueText.setText(feature);

            h.featuresLayout.addView(layout);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_redeem_offer, parent, false);
        RedeemOfferViewHolder viewHolder = new RedeemOfferViewHolder(view);
        return viewHolder;
    }

    public class RedeemOfferViewHolder extends RecyclerView.ViewHolder {

        // controls

        public View unavailableLayout;
        public TextView labelText;
        public TextView pointsText;
        public LinearLayout featuresLayout;
        public Button chooseButton;

        public RedeemOfferViewHolder(View view) {
            super(view);

            unavailableLayout = view.findViewById(R.id.layoutUnavailableOffers);
            labelText = view.findViewById(R.id.textViewOfferLabel);
            pointsText = view.findViewById(R.id.textViewPointsValue);
            featuresLayout = view.findViewById(R.id.layoutOfferFeatures);
            chooseButton = view.findViewById(R.id.buttonChoose);
            Button viewDetailsButton = view.findViewById(R.id.buttonViewDetails);

            chooseButton.setOnClickListener(new ThrottledClickListener() {
                @Override
                public void onSingleClick(View view) {
                    // NO_POSITION and stale positions fail the bounds checks. The availability
                    // test repeats the rule used for button visibility, in case the list changed
                    // after binding.
                    int index = RedeemOfferViewHolder.this.getAdapterPosition();

                    if (listener != null && index >= 0 && index < offers.size() && offers.get(index).isAvailable()) {
                        RedeemOfferItem offer = offers.get(index);
                        RedeemOfferSelectionFragment.OfferItemListener offerListener =
                                (RedeemOfferSelectionFragment.OfferItemListener) listener;

                        Logger fragmentLogger = offerListener.fragment.logger;
                        String selectedMessage = StringBuilders.startWith("onOfferItemSelected() ")
                                .append(offer.getAmountBase()).toString();
                        fragmentLogger.log(Logger.LogLevel.I, selectedMessage);

                        RedeemOfferSelectionFragment fragment = offerListener.fragment;
                        // With no fragment listener, only the fragment log line above is written;
                        // no event is sent and no offer is selected.
                        if (fragment.listener != null) {
                            String eventMessage = StringBuilders.startWith("logSelectOffer() offerId: ").append(offer.getId())
                                    .append(" offerName: ").append(offer.getName()).toString();
                            Bundle bundle = StringBuilders.logAndCreateBundle(fragment.logger, Logger.LogLevel.I, eventMessage);
                            // The analytics event carries the offer name under "sub_name".
                            bundle.putString("sub_name", offer.getName());
                            EventsManager.logEventWithBundle("redeemoffer_subscription", bundle);

                            RedeemActivity.OfferListener activityListener =
                                    (RedeemActivity.OfferListener) offerListener.fragment.listener;
                            Logger activityLogger = activityListener.activity.logger;
                            String amountMessage = StringBuilders.startWith("onOfferItemSelected() amount: ")
                                    .append(offer.getAmountBase()).toString();
                            activityLogger.log(Logger.LogLevel.I, amountMessage);

                            RedeemActivity activity = activityListener.activity;
                            // The offer is stored on the activity before the fragment switch, so
                            // it is in place when the review fragment is shown.
                            activity.selectedRedeemItem = offer;
                            activity.showFragment("redeemOfferReview");
                        }
                    }
                }
            });

            viewDetailsButton.setOnClickListener(new ThrottledClickListener() {
                @Override
                public void onSingleClick(View view) {
                    int index = RedeemOfferViewHolder.this.getAdapterPosition();

                    // Unlike the choose button, details open for unavailable offers too.
                    if (listener != null && index >= 0 && index < offers.size()) {
                        RedeemOfferItem offer = offers.get(index);
                        RedeemOfferSelectionFragment.OfferItemListener offerListener =
                                (RedeemOfferSelectionFragment.OfferItemListener) listener;

                        Logger fragmentLogger = offerListener.fragment.logger;
                        String detailsMessage = StringBuilders.startWith("onOfferViewDetails() ")
                                .append(offer.getAmountBase()).toString();
                        fragmentLogger.log(Logger.LogLevel.I, detailsMessage);

                        RedeemOfferSelectionFragment fragment = offerListener.fragment;
                        if (fragment.listener != null) {
                            String eventMessage = StringBuilders.startWith("logSelectOfferDetails() offerId: ").append(offer.getId())
                                    .append(" offerName: ").append(offer.getName()).toString();
                            Bundle bundle = StringBuilders.logAndCreateBundle(fragment.logger, Logger.LogLevel.I, eventMessage);
                            bundle.putString("sub_name", offer.getName());
                            EventsManager.logEventWithBundle("redeemoffer_details", bundle);

                            RedeemActivity.OfferListener activityListener =
                                    (RedeemActivity.OfferListener) offerListener.fragment.listener;
                            Logger activityLogger = activityListener.activity.logger;
                            String amountMessage = StringBuilders.startWith("onOfferViewDetails() amount: ")
                                    .append(offer.getAmountBase()).toString();
                            activityLogger.log(Logger.LogLevel.I, amountMessage);

                            RedeemActivity activity = activityListener.activity;
                            // a different offer invalidates the previously loaded details
                            if (activity.selectedRedeemItem != offer) {
                                activity.selectedRedeemItem = offer;
                                activity.offerDetailsFragment = null;
                            }
                            // When the same offer is opened again, offerDetailsFragment is left
                            // unchanged.
                            activityListener.activity.showFragment("redeemOfferViewDetailsFragment");
                        }
                    }
                }
            });
        }
    }

    /**
     * Marker type with no methods; the click handlers cast it to
     * RedeemOfferSelectionFragment.OfferItemListener.
     */
    public interface RedeemOfferListener {
    }
}
