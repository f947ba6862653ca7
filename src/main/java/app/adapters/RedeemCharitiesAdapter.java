/*
 * This RecyclerView adapter shows charity organizations with a logo, a banner, formatted total
 * donations, a name and a description. Each view holder connects its Learn More and Select buttons
 * to throttled handlers, which read the row at the holder's current position. Each handler reaches
 * the RedeemVendorsFragment by casting the adapter's listener to CharityClickHandler, and then
 * reaches the RedeemActivity through that fragment's vendorListener. Select logs an event, records
 * the chosen index and shows the item-selection screen. Learn More opens the organization's link
 * in another app.
 */
package app.adapters;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.location.EventsManager;
import app.ui.screens.RedeemVendorsFragment;
import app.util.Logger;
import app.util.ThrottledClickListener;

import com.cyrenix.consumer.R;
import com.cyrenix.consumer.RedeemActivity;
import com.cyrenix.network.models.RedeemOrganization;
import com.cyrenix.utils.BTUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * The Class RedeemCharitiesAdapter.
 */
public class RedeemCharitiesAdapter extends RecyclerView.Adapter {

    /** The organizations. */
    public ArrayList<RedeemOrganization> organizations;

    /** The listener. */
    public CharitySelectionListener listener;

    /**
     * Receives the charity actions of the adapter.
     */
    public interface CharitySelectionListener {
    }

    /** The Constant logger. */
    public static final Logger logger = new Logger("RedeemCharitiesAdapter", false);

    /**
     * Instantiates a new redeem charities adapter.
     *
     * @param listener
     *            the listener
     */
    public RedeemCharitiesAdapter(CharitySelectionListener listener) {
        // The listener may be null. Both click handlers then return without doing anything.
        this.listener = listener;
        // The list starts empty, so getItemCount() is 0 until the public organizations field is
        // filled or replaced.
        organizations = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The third argument is false because RecyclerView attaches the row view itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_redeem_charity, parent, false);
        return new CharityViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast works because onCreateViewHolder only ever creates CharityViewHolder.
        CharityViewHolder viewHolder = (CharityViewHolder) holder;

        @SuppressWarnings("UnnecessaryLocalVariable")
        RedeemOrganization curItem = organizations.get(position);

        // Visibility is reset first because a recycled holder may still have its logo layout
        // hidden from an earlier failed or blank logo.
        viewHolder.logoLayout.setVisibility(View.VISIBLE);
        if (BTUtils.isNotBlank(curItem.getLogoUrl())) {
            // ImageLoadCallbackImpl hides the logo layout if Picasso fails to load the image, so a
            // broken URL leaves no empty frame.
            Picasso.with(viewHolder.itemView.getContext()).load(curItem.getLogoUrl()).into(viewHolder.logoImage, new ImageLoadCallbackImpl(viewHolder));
        } else {
            viewHolder.logoLayout.setVisibility(View.GONE);
        }

        if (BTUtils.isNotBlank(curItem.getCard())) {
            Picasso.with(viewHolder.itemView.getContext()).load(curItem.getCard()).into(viewHolder.bannerImage, null);
        } else {
            // Any pending banner request for this recycled view is cancelled before the image is
            // cleared. Otherwise a load started for an earlier row could finish later and put the
            // wrong banner into this row.
            Picasso.with(viewHolder.itemView.getContext()).cancelRequest(viewHolder.bannerImage);
            viewHolder.bannerImage.setImageDrawable(null);
        }

        viewHolder.totalDonationsText.setText(BTUtils.formatDecimal(curItem.getTotalDonations()));
        viewHolder.nameText.setText(curItem.getName());
        viewHolder.descriptionText.setText(curItem.getDescription());
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than throwing.
        return null == organizations ? 0 : organizations.size();
    }

    /**
     * The Class CharityViewHolder.
     */
    public class CharityViewHolder extends RecyclerView.ViewHolder {

        /** The logo layout. */
        public View logoLayout;

        /** The logo image. */
        public ImageView logoImage;

        /** The banner image. */
        public ImageView bannerImage;

        /** The total donations text. */
        public TextView totalDonationsText;

        /** The name text. */
        public TextView nameText;

        /** The description text. */
        public TextView descriptionText;

        /**
         * Instantiates a new charity view holder.
         *
         * @param itemView
         *            the item view
         */
        public CharityViewHolder(View itemView) {
            super(itemView);

            // Views are looked up once per holder and then reused on every bind.
            logoLayout = itemView.findViewById(R.id.imageViewCharityLogoLayout);
            logoImage = (ImageView) itemView.findViewById(R.id.imageViewCharityLogo);
            bannerImage = (ImageView) itemView.findViewById(R.id.imageViewCharityBanner);
            totalDonationsText = (TextView) itemView.findViewById(R.id.textViewTotalDonationsValue);
            nameText = (TextView) itemView.findViewById(R.id.textViewOrganizationName);
            descriptionText = (TextView) itemView.findViewById(R.id.textViewOrganizationDescription);

            Button learnMore = (Button) itemView.findViewById(R.id.buttonLearnMore);
            Button select = (Button) itemView.findViewById(R.id.buttonSelect);

            // The listeners are built once per holder. They find their row by position at click
            // time instead of keeping an item reference.
            learnMore.setOnClickListener(new ThrottledClickListener() {
                @Override
                public void onSingleClick(View v) {
                    notifyLearnMoreClicked();
                }
            });

            select.setOnClickListener(new ThrottledClickListener() {
                @Override
                public void onSingleClick(View v) {
                    notifySelected();
                }
            });
        }

        /**
         * Notify selected.
         */
        private void notifySelected() {
            logger.log(Logger.LogLevel.I, "notifySelected()");
            if (null == getAdapter().listener)
                return;
            // The position is checked against organizations because it is -1 or out of range if
            // the row changed after the click was queued.
            int position = getAdapterPosition();
            if (!BTUtils.isValidIndex(getAdapter().organizations, position))
                return;

            // This cast requires the adapter's listener to be a
            // RedeemVendorsFragment.CharityClickHandler, or it throws ClassCastException.
            RedeemVendorsFragment fragment = ((RedeemVendorsFragment.CharityClickHandler) getAdapter().listener).fragment;
            fragment.logger.log(Logger.LogLevel.I, "onCharitySelected() position: " + position);
            if (null == fragment.vendorListener)
                return;

            // The charity name for the log and the analytics bundle is read from the fragment's
            // vendors list at the same position, not from organizations.
            fragment.logger.log(Logger.LogLevel.I, "logSelectCharity() charityId: " + position + " charityName: "
                    + fragment.vendors.get(position).getName());
            Bundle bundle = new Bundle();
            bundle.putString("charity_name", fragment.vendors.get(position).getName());
            EventsManager.logEventWithBundle("redeemcharity_select", bundle);

            // fragment.vendorListener has to be a RedeemActivity.VendorsListener for this cast to
            // hold.
            RedeemActivity activity = ((RedeemActivity.VendorsListener) fragment.vendorListener).activity;
            activity.logger.log(Logger.LogLevel.I, "onCharitySelected() charityOrganizationId: " + position);
            // a different charity drops the previously selected item
            if (position != activity.selectedCompanyIndex) {
                activity.cashItemsFragment = null;
            }
            // The index is stored before showFragment(), so the item-selection screen can read the
            // new selection when it opens.
            activity.selectedCompanyIndex = position;
            activity.showFragment("redeemCharityItemSelectionFragment");
        }

        /**
         * Notify learn more clicked.
         */
        private void notifyLearnMoreClicked() {
            logger.log(Logger.LogLevel.I, "notifyLearnMoreClicked()");
            if (null == getAdapter().listener)
                return;
            int position = getAdapterPosition();
            if (!BTUtils.isValidIndex(getAdapter().organizations, position))
                return;

            // The link is read before the fragment checks, so the logs include it even when
            // vendorListener is null and the method returns.
            String link = getAdapter().organizations.get(position).getLink();
            RedeemVendorsFragment fragment = ((RedeemVendorsFragment.CharityClickHandler) getAdapter().listener).fragment;
            fragment.logger.log(Logger.LogLevel.I, "onCharityLearnMoreClicked() url: " + link);
            if (null == fragment.vendorListener)
                return;

            RedeemActivity activity = ((RedeemActivity.VendorsListener) fragment.vendorListener).activity;
            activity.logger.log(Logger.LogLevel.I, "onCharityLearnMoreClicked() url: " + link);
            activity.logger.log(Logger.LogLevel.I, "launchBrowserIntent() url: " + link);
            activity.showProgressDialog(-1);
            try {
                // ACTION_VIEW with the parsed link lets any app that handles the URI open it. If
                // no app can, the call throws ActivityNotFoundException.
                activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(link)));
            } catch (ActivityNotFoundException e) {
                activity.logger.log(Logger.LogLevel.E, "ActivityNotFoundException e: " + e.getMessage());
                // On failure, the user sees an error message and the exception is reported
                // together with the class, method, message and URL.
                activity.showErrorMessage(R.string.error_activity_not_found, 1);
                Bundle bundle = new Bundle();
                bundle.putString("class", "RedeemActivity");
                bundle.putString("method", "launchBrowserIntent");
                bundle.putString("error_message", e.getMessage());
                bundle.putString("url", link);
                EventsManager.logException(bundle, e, null);
            }
        }

        /**
         * Gets the adapter.
         *
         * @return the adapter
         */
        private RedeemCharitiesAdapter getAdapter() {
            // This returns the enclosing adapter instance, so the inner holder can read its
            // listener and organizations list.
            return RedeemCharitiesAdapter.this;
        }
    }
}
