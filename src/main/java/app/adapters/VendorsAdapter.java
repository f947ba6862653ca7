/*
 * A RecyclerView adapter that shows redeem vendors as rows with a name and a logo loaded by
 * Picasso. vendors is not assigned here and stays null until set from outside, which shows an
 * empty list. A tap reads the holder's position and checks it against the list size. When a
 * listener exists, the tap goes through the vendor screen fragment to log an analytics event and
 * pass the position to the redeem activity's gift card screen.
 */
package app.adapters;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyrenix.consumer.R;
import com.cyrenix.consumer.RedeemActivity;
import com.cyrenix.network.models.RedeemVendor;
import com.cyrenix.utils.BTUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import app.location.EventsManager;
import app.ui.screens.RedeemVendorsFragment2;
import app.util.Logger;
import app.util.ThrottledClickListener;

public class VendorsAdapter extends RecyclerView.Adapter {

    public ArrayList<RedeemVendor> vendors;
    public VendorsListener listener;

    public VendorsAdapter(VendorsListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return vendors == null ? 0 : vendors.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.element_vendor_item, parent, false);
        return new VendorViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        VendorViewHolder holder = (VendorViewHolder) viewHolder;

        // Set info
        RedeemVendor vendor = vendors.get(position);

        // Name
        holder.nameView.setText(vendor.getName());

        // Logo
        if (BTUtils.isNotBlank(vendor.getLogoUrl())) {
            com.squareup.picasso.RequestCreator requestCreator = Picasso.with(holder.itemView.getContext()).load(vendor.getLogoUrl());

            // Both the placeholder and the error use white_transparent, so a recycled row does not
            // keep showing an old logo while loading or after a failure.
            requestCreator.placeholder(R.color.white_transparent);
            requestCreator.error(R.color.white_transparent);

            // Set image
            requestCreator.into(holder.logoView, null);
        } else {
            // With no URL, any pending load into this recycled ImageView is cancelled first, so a
            // late result from an earlier row cannot land here. The image is then cleared.
            Picasso.with(holder.itemView.getContext()).cancelRequest(holder.logoView);
            holder.logoView.setImageDrawable(null);
        }
    }

    public interface VendorsListener {
    }

    public class VendorViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public ImageView logoView;

        public VendorViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.textViewVendorName);
            logoView = itemView.findViewById(R.id.imageViewVendorLogo);
            itemView.findViewById(R.id.layoutVendor).setOnClickListener(new ThrottledClickListener() {
                @Override
                public void onSingleClick(View view) {
                    // This is the row position, used as the index into vendors and
                    // fragment.vendors. It is RecyclerView.NO_POSITION (-1) while the holder has
                    // no bound position, and it is checked against vendors.size() before use.
                    int vendorId = getAdapterPosition();
                    if (listener != null && BTUtils.isInRange(vendors.size(), vendorId)) {
                        // Vendor selection handled by the vendors screen
                        RedeemVendorsFragment2 fragment = ((RedeemVendorsFragment2.VendorSelectionListener) listener).fragment;
                        fragment.logger.log(Logger.LogLevel.D, "onVendorSelected() vendorId: " + vendorId);
                        fragment.logger.log(Logger.LogLevel.I, "vendorSelected() vendorId: " + vendorId);
                        if (fragment.listener != null) {
                            fragment.logger.log(Logger.LogLevel.I, "logSelectGiftCardBrand() vendorId: " + vendorId
                                    + " brandName: " + fragment.vendors.get(vendorId).getName());
                            Bundle bundle = new Bundle();
                            bundle.putString("brand_name", fragment.vendors.get(vendorId).getName());
                            EventsManager.logEventWithBundle("redeemgiftcardbrand_select", bundle);

                            // Hand the vendor to the redeem screen
                            RedeemActivity activity = ((RedeemActivity.VendorsFragmentCallback) fragment.listener).activity;
                            activity.logger.log(Logger.LogLevel.I, "onVendorSelected() vendorId: " + vendorId);
                            // Both fields are cleared before the back press, so the back handling
                            // sees them as null.
                            activity.selectedRedeemItem = null;
                            activity.finishFragment = null;
                            activity.onBackPressed();
                            activity.logger.log(Logger.LogLevel.I, "setVendor() vendorId: " + vendorId);
                            // Back press happens first. The vendor is handed over only when
                            // giftCardFragment exists and isAdded() returns true; otherwise it is dropped.
                            if (activity.giftCardFragment != null && activity.giftCardFragment.isAdded()) {
                                activity.giftCardFragment.showVendor(vendorId);
                            }
                            // After the handover the list scrolls back to its first row.
                            fragment.recyclerView.smoothScrollToPosition(0);
                        }
                    }
                }
            });
        }
    }
}
