/*
 * Shows redeemable offer vendors in a RecyclerView, with a banner, the first offer amount, a
 * description and a choose button on each row. The adapter holds the vendor list and listener,
 * inflates one row layout per holder and binds vendors by position. A click on the button runs
 * notifySelect, which goes through the listener to the owning fragment and then to its activity.
 * There it logs an analytics event with the offer name, stores the chosen index on the activity
 * and shows the item selection screen.
 */
package app.adapters;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrenix.consumer.R;
import com.cyrenix.consumer.RedeemActivity;
import com.cyrenix.network.models.RedeemOfferVendor;
import com.cyrenix.utils.BTUtils;
import com.squareup.picasso.Picasso;

import app.location.EventsManager;
import app.ui.screens.RedeemVendorsFragment3;
import app.util.Logger;
import app.util.ThrottledClickListener;

import java.util.ArrayList;

public class RedeemOfferAdapter extends RecyclerView.Adapter {
    public static final Logger logger = new Logger("RedeemOfferAdapter", false);
    public OfferItemListener listener;
    public ArrayList<RedeemOfferVendor> vendors;

    public RedeemOfferAdapter(OfferItemListener listener) {
        this.listener = listener;
        this.vendors = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows instead of failing.
        return vendors == null ? 0 : vendors.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder_, int index) {
        // The cast holds because onCreateViewHolder only creates RedeemOfferViewHolder instances.
        RedeemOfferViewHolder holder = (RedeemOfferViewHolder) holder_;
        RedeemOfferVendor vendor = vendors.get(index);
        holder.bind(vendor);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_redeem_offer_vendor, parent, false);
        return new RedeemOfferViewHolder(v);
    }

    public class RedeemOfferViewHolder extends RecyclerView.ViewHolder {
        public ImageView bannerImage;
        public TextView amountText;
        public TextView descriptionText;
        public Button chooseButton;
        /**
         * Read once from the inflated layout so that bind can put the label back after a
         * one-vendor list changed it to Continue.
         */
        private final CharSequence defaultChooseText;

        public RedeemOfferViewHolder(@NonNull View itemView) {
            super(itemView);
            bannerImage = itemView.findViewById(R.id.imageViewOfferBanner);
            amountText = itemView.findViewById(R.id.textViewAmountValue);
            descriptionText = itemView.findViewById(R.id.textViewOfferDescription);
            chooseButton = itemView.findViewById(R.id.buttonChoose);
            defaultChooseText = chooseButton.getText();
            chooseButton.setOnClickListener(new ThrottledClickListener() {
                @Override
                public void onSingleClick(View v) {
                    notifySelect();
                }
            });
        }

        public void notifySelect() {
            logger.log(Logger.LogLevel.I, "notifySelect()");
            // Stops when there is no listener or when BTUtils.isValidIndex rejects the holder's
            // position against vendors, for example a row being removed that reports NO_POSITION
            // (-1).
            if (listener == null || !BTUtils.isValidIndex(vendors, getAdapterPosition())) {
                return;
            }
            int position = getAdapterPosition();
            // The listener is taken to be the fragment's OfferSelectionListener, and from here the
            // position indexes the fragment's own vendors list.
            RedeemVendorsFragment3 fragment = ((RedeemVendorsFragment3.OfferSelectionListener) listener).fragment;
            fragment.logger.log(Logger.LogLevel.I, "onOfferSelected() position: " + position);
            if (fragment.listener == null) {
                return;
            }
            fragment.logger.log(Logger.LogLevel.I, "logSelectOffer() offerId: " + position + " offerName: "
                    + fragment.vendors.get(position).getName());
            Bundle bundle = new Bundle();
            bundle.putString("offer_name", fragment.vendors.get(position).getName());
            EventsManager.logEventWithBundle("redeemoffer_select", bundle);

            // The fragment's listener is cast in the same way to the activity's VendorListener to
            // reach the RedeemActivity that holds the selection state.
            RedeemActivity activity = ((RedeemActivity.VendorListener) fragment.listener).activity;
            activity.logger.log(Logger.LogLevel.I, "onOfferSelected() offerId: " + position);
            // a different offer invalidates the previous selection
            if (position != activity.selectedCompanyIndex) {
                activity.offerItemsFragment = null;
            }
            // The index is stored after the check above, so choosing the same offer again keeps
            // its item list.
            activity.selectedCompanyIndex = position;
            // Example: choosing position 2 while 1 was selected clears offerItemsFragment, stores
            // 2 and then shows the item selection fragment by its tag.
            activity.showFragment("redeemOfferItemSelectionFragment");
        }

        public void bind(RedeemOfferVendor offer) {
            // A blank card URL clears the banner image.
            if (BTUtils.isNotBlank(offer.getCard())) {
                Picasso.with(itemView.getContext())
                        .load(offer.getCard())
                        .into(bannerImage, null);
            } else {
                // Cancelling first keeps an earlier load for a recycled holder from filling the
                // banner after it has been cleared.
                Picasso.with(itemView.getContext()).cancelRequest(bannerImage);
                bannerImage.setImageDrawable(null);
            }
            amountText.setText(BTUtils.formatDollars(itemView.getContext(),
                    offer.getFirstOfferAmount()));
            descriptionText.setText(offer.getDescription());

            // with a single offer the button reads "Continue"
            if (getItemCount() == 1) {
                chooseButton.setText(R.string.button_continue);
            } else {
                chooseButton.setText(defaultChooseText);
            }
        }
    }

    public interface OfferItemListener {
    }
}
