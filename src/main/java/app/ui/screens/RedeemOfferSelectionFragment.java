/*
 * Shows a vendor's logo and its redeemable offers in a vertical list, built once from vendor when
 * the view is first created. The adapter receives the vendor's offer list and a showContinue flag,
 * which is set only when at least two offers are available. The logo is hidden when its URL is
 * blank or loading fails.
 */
package app.ui.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.RedeemOfferAdapter2;
import app.base.BaseFragment;
import app.location.EventsManager;

import com.cyrenix.consumer.R;
import com.cyrenix.network.models.RedeemOfferItem;
import com.cyrenix.network.models.RedeemOfferVendor;
import com.cyrenix.utils.BTUtils;
import com.squareup.picasso.Picasso;

import com.squareup.picasso.Callback;

import java.util.ArrayList;

public class RedeemOfferSelectionFragment extends BaseFragment {

    /**
     * Must be set before the first onCreateView, which reads it without a null check.
     */
    public RedeemOfferVendor vendor;

    public RedeemOfferSelectionListener listener;

    @Override
    public Object getViewModel() {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            int availableCount = 0;
            rootView = inflater.inflate(R.layout.fragment_redeem_offer_item_selection, container, false);
            final ImageView imageViewOrganizationLogo = (ImageView) rootView.findViewById(R.id.imageViewOrganizationLogo);
            // Picasso loads the logo asynchronously; onError hides the image view, so a failed
            // load takes up no space.
            if (BTUtils.isNotBlank(vendor.getLogoUrl())) {
                Picasso.with(getContextSafe()).load(vendor.getLogoUrl()).into(imageViewOrganizationLogo, new Callback() {
                    @Override
                    public void onError() {
                        imageViewOrganizationLogo.setVisibility(View.GONE);
                    }

                    @Override
                    public void onSuccess() {
                        // do nothing
                    }
                });
            } else {
                imageViewOrganizationLogo.setVisibility(View.GONE);
            }

            // Anonymous subclass of OfferItemListener with no overrides; it only gives the adapter
            // a reference back to this fragment.
            RedeemOfferAdapter2 adapterOffers = new RedeemOfferAdapter2(getContextSafe(), new OfferItemListener() {
            });
            RecyclerView recyclerViewRewards = (RecyclerView) rootView.findViewById(R.id.recyclerViewOfferItems);
            recyclerViewRewards.setLayoutManager(new LinearLayoutManager(getContextSafe()));
            recyclerViewRewards.setAdapter(adapterOffers);

            // The list is cast to ArrayList, so getRedeemItems must return one.
            ArrayList<RedeemOfferItem> offers = adapterOffers.offers = (ArrayList<RedeemOfferItem>) vendor.getRedeemItems();
            adapterOffers.showContinue = false;
            // Flag the adapter once more than one offer is available
            for (RedeemOfferItem offer : offers) {
                // The && short-circuits, so unavailable offers never raise the count; e.g.
                // available, unavailable, available gives counts 1, 1, 2, and the third sets the
                // flag and stops the loop.
                if (offer.isAvailable() && ++availableCount > 1) {
                    adapterOffers.showContinue = true;
                    break;
                }
            }

        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logged on every resume.
        EventsManager.logState("redeemoffer_sub_view");
    }

    public interface RedeemOfferSelectionListener {
        void onOfferItemSelected();
    }

    public class OfferItemListener implements RedeemOfferAdapter2.RedeemOfferListener {
        public final RedeemOfferSelectionFragment fragment = RedeemOfferSelectionFragment.this;
    }
}
