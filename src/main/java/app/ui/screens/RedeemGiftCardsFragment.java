/*
 * Shows the redeemable items of one gift-card vendor in a horizontal, endlessly wrapping carousel
 * that enlarges the centred card. The host sets giftCard before the view is created, and the first
 * vendor is shown at that point. showVendor later swaps the adapter's items and card image, and
 * the name and description labels, to another vendor index. A tap on the switch-vendor area is
 * passed to vendorListener so the host can react.
 */
package app.ui.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrenix.consumer.R;
import com.cyrenix.network.models.RedeemGiftCard;
import com.cyrenix.network.models.RedeemItem;
import com.cyrenix.network.models.RedeemVendor;
import com.yarolegovich.discretescrollview.DiscreteScrollView;
import com.yarolegovich.discretescrollview.DSVOrientation;
import com.yarolegovich.discretescrollview.InfiniteScrollAdapter;
import com.yarolegovich.discretescrollview.transform.ScaleTransformer;

import java.util.ArrayList;

import app.adapters.RedeemAdapter;
import app.base.BaseFragment;
import app.location.EventsManager;
import app.util.Logger;
import app.util.ThrottledClickListener;

public class RedeemGiftCardsFragment extends BaseFragment {

    public RedeemGiftCard giftCard;
    public RedeemAdapter vendorAdapter;
    /**
     * Wraps vendorAdapter so the carousel loops; it is created after the first showVendor call,
     * which only touches vendorAdapter.
     */
    public InfiniteScrollAdapter<RedeemAdapter.GiftCardViewHolder> scrollAdapter;
    public TextView vendorNameView;
    public TextView descriptionView;
    public TextView pointsView;
    public RedeemVendorListener vendorListener;
    /**
     * An existing listener is kept; a new one is created only when none is set.
     */
    public DiscreteScrollView.OnItemChangedListener<RedeemAdapter.GiftCardViewHolder> itemChangedListener;
    /**
     * The index last passed to showVendor; it starts at 0.
     */
    public int selectedVendorIndex = 0;

    public RedeemGiftCardsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Built only once; later calls return the same view, so the carousel is not configured
        // twice.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_redeem_gift_cards, container, false);

            vendorNameView = rootView.findViewById(R.id.textViewVendorName);
            descriptionView = rootView.findViewById(R.id.textViewGiftCardDescription);
            pointsView = rootView.findViewById(R.id.textViewPointsValue);

            DiscreteScrollView scrollView = rootView.findViewById(R.id.discreteScrollViewGiftCards);
            scrollView.setOrientation(DSVOrientation.HORIZONTAL);
            if (itemChangedListener == null)
                itemChangedListener = new PromotionCarouselItemChangedListener(this);
            scrollView.addOnItemChangedListener(itemChangedListener);

            // Must exist before the showVendor call below, because showVendor writes into it.
            vendorAdapter = new RedeemAdapter(new GiftCardSelectionHandler() {

            });

            if (giftCard != null) {
                if (giftCard.hasVendors()) {
                    showVendor(0);
                }
            }

            scrollAdapter = InfiniteScrollAdapter.wrap(vendorAdapter);
            scrollView.setAdapter(scrollAdapter);
            scrollView.setItemTransitionTimeMillis(150);
            // Items scale from 0.8 away from the centre to 1.0 at the centre, and each transition
            // takes 150 ms.
            ScaleTransformer.Builder infiniteScrollCenterZoomer = new ScaleTransformer.Builder();
            infiniteScrollCenterZoomer.setMinScale(0.8F);
            infiniteScrollCenterZoomer.setMaxScale(1.0F);

            scrollView.setItemTransformer(infiniteScrollCenterZoomer.build());

            rootView.findViewById(R.id.layoutSwitchVendor)
                    .setOnClickListener(new ThrottledClickListener() {

                        @Override
                        public void onSingleClick(View v) {
                            logger.log(Logger.LogLevel.I, "switchVendor()");

                            if (vendorListener != null) {
                                vendorListener.onRedeemSwitchToVendorListPressed();
                            }
                        }
                    });
        }

        return rootView;
    }

    /**
     * Records the index first. When the gift card has a vendor at that index, it points the
     * adapter at that vendor's items and card image and refreshes the labels; otherwise only the
     * index changes. onCreateView must have run, because this uses the adapter and the text views.
     */
    public void showVendor(int vendorIndex) {
        selectedVendorIndex = vendorIndex;

        if (giftCard != null) {

            RedeemVendor vendor = giftCard.getVendorAt(vendorIndex);

            if (vendor != null) {
                ArrayList<RedeemItem> redeemItems = vendor.getRedeemItems();
                vendorAdapter.imageUrl = vendor.getCard();
                vendorAdapter.items = redeemItems;
                vendorAdapter.notifyDataSetChanged();

                descriptionView.setText(vendor.getDescription());

                vendorNameView.setText(vendor.getName());
            }
        }
    }

    /**
     * Implemented by the host to handle the switch-vendor tap.
     */
    public interface RedeemVendorListener {

        void onRedeemSwitchToVendorListPressed();
    }

    @Override
    public void onResume() {
        super.onResume();

        logger.log(Logger.LogLevel.I, "onResume()");

        EventsManager.logState("redeemgiftcardoptions_view");
    }

    @Override
    public Object getViewModel() {
        return null;
    }

    public class GiftCardSelectionHandler implements RedeemAdapter.GiftCardSelectionListener {
        public final RedeemGiftCardsFragment fragment = RedeemGiftCardsFragment.this;
    }
}
