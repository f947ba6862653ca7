/*
 * Shows one vendor's gift card amounts as fixed-width cards that all draw the same imageUrl and
 * are tinted by each item's availability. A click maps the holder's position through the owning
 * fragment's scrollAdapter and checks the card against the fragment's vendorAdapter. It then logs
 * a selection event, stores the choice on the RedeemActivity and shows the transaction review
 * screen. The click path needs the listener to be a
 * RedeemGiftCardsFragment.GiftCardSelectionHandler and the fragment's vendorListener to be a
 * RedeemActivityListener, and any other types fail the casts.
 */
package app.adapters;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.core.AppConstants;
import app.location.EventsManager;
import app.ui.screens.RedeemGiftCardsFragment;
import app.util.Logger;
import app.util.ThrottledClickListener;

import com.cyrenix.consumer.R;
import com.cyrenix.consumer.RedeemActivity;
import com.cyrenix.consumer.RedeemActivity.RedeemActivityListener;
import com.cyrenix.network.models.RedeemCompany;
import com.cyrenix.network.models.RedeemItem;
import com.cyrenix.utils.BTUtils;
import com.squareup.picasso.Picasso;

import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

public class RedeemAdapter extends RecyclerView.Adapter implements AppConstants
{
    /**
     * Public and replaceable, so getItemCount and getItem treat a null list as empty, though
     * getItem still throws for an index outside a non-null list.
     */
    public ArrayList<RedeemItem> items = new ArrayList<>();
    /**
     * One image URL shared by every card, so a change needs a rebind to show.
     */
    public String imageUrl;
    public GiftCardSelectionListener listener;

    public RedeemAdapter(GiftCardSelectionListener listener)
    {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_redeem_gift_card, parent, false);
        // Each card is 57% of the screen width, truncated: on a 1080-pixel screen, 1080 * 0.57 =
        // 615.6 gives 615.
        view.getLayoutParams().width = (int) (BTUtils.getScreenWidth(parent.getContext()) * 0.57);
        return new GiftCardViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        GiftCardViewHolder giftCardViewHolder = (GiftCardViewHolder) holder;
        RedeemItem item = items.get(position);

        giftCardViewHolder.cardValue.setText(BTUtils.formatDollars(giftCardViewHolder.itemView.getContext(), item.getAmountBase()));
        // Available amounts get the green tint and unavailable ones the disabled tint, and the
        // text is the item's base amount formatted as dollars.
        giftCardViewHolder.cardValue.setBackgroundTintList(ColorStateList.valueOf(androidx.core.content.ContextCompat.getColor(giftCardViewHolder.itemView.getContext(), item.isAvailable() ?
                R.color.earned_green_alpha :
                R.color.earned_green_shape_disabled_alpha)));

        RequestCreator creator = Picasso.with(giftCardViewHolder.itemView.getContext()).load(imageUrl);
        // The placeholder and the error image share one colour, so a loading image and a failed
        // one look the same.
        creator.placeholder(R.color.white_transparent);
        creator.error(R.color.white_transparent);
        creator.into(giftCardViewHolder.cardGraphic, null);
    }

    @Override
    public int getItemCount()
    {
        return items != null ? items.size() : 0;
    }

    public RedeemItem getItem(int position)
    {
        return items != null ? items.get(position) : null;
    }

    public class GiftCardViewHolder extends RecyclerView.ViewHolder
    {
        public ImageView cardGraphic;
        public TextView cardValue;

        public GiftCardViewHolder(View itemView)
        {
            super(itemView);
            cardGraphic = itemView.findViewById(R.id.imageViewCardGraphic);
            cardValue = itemView.findViewById(R.id.textViewGiftCardValue);

            // Set once per holder rather than per bind, so it reads the position and the adapter
            // at click time instead of capturing an item.
            itemView.setOnClickListener(new ThrottledClickListener()
            {
                @Override
                public void onSingleClick(View view)
                {
                    GiftCardViewHolder viewHolder = GiftCardViewHolder.this;
                    GiftCardSelectionListener selectionListener = viewHolder.getAdapter().listener;
                    if (selectionListener != null)
                    {
                        int adapterPosition = viewHolder.getAdapterPosition();
                        RedeemGiftCardsFragment.GiftCardSelectionHandler handler = (RedeemGiftCardsFragment.GiftCardSelectionHandler) selectionListener;
                        // The adapter position is mapped before use, and every later lookup uses
                        // the mapped index against the fragment's vendorAdapter.
                        int cardPosition = handler.fragment.scrollAdapter.getRealPosition(adapterPosition);
                        handler.fragment.logger.log(Logger.LogLevel.D, "onGiftCardSelected() " + cardPosition);

                        RedeemGiftCardsFragment fragment = handler.fragment;
                        fragment.logger.log(Logger.LogLevel.I, "processGiftCardSelected() position: " + cardPosition);
                        // The click is dropped unless a vendor listener exists, the mapped index
                        // is in range for vendorAdapter, and the item there is present and
                        // available.
                        if (fragment.vendorListener != null && BTUtils.isIndexInRange(fragment.vendorAdapter.getItemCount(), cardPosition)
                                && fragment.vendorAdapter.getItem(cardPosition) != null && fragment.vendorAdapter.getItem(cardPosition).isAvailable())
                        {
                            RedeemCompany vendor = fragment.giftCard.getVendorAt(fragment.selectedVendorIndex);
                            RedeemItem selectedOption = fragment.vendorAdapter.getItem(cardPosition);
                            // A missing vendor gives an empty brand name, so the log and the event
                            // bundle still get a string.
                            String name;
                            if (vendor != null)
                            {
                                name = vendor.getName();
                            }
                            else
                            {
                                name = "";
                            }

                            fragment.logger.log(Logger.LogLevel.I, "logSelectGiftCardOption() amount: " + selectedOption.getAmountBase()
                                    + " brandName: " + name);
                            // The analytics event carries the amount as a double along with the
                            // vendor name.
                            Bundle bundle = new Bundle();
                            bundle.putDouble("card_amount", selectedOption.getAmountBase());
                            bundle.putString("brand_name", name);
                            EventsManager.logEventWithBundle("redeemgiftcardoption_select", bundle);

                            // hand the selected card to the activity and open the transaction review
                            RedeemItem selectedItem = fragment.vendorAdapter.getItem(cardPosition);
                            int vendorIndex = fragment.selectedVendorIndex;
                            RedeemActivityListener activityListener = (RedeemActivityListener) fragment.vendorListener;
                            Logger activityLogger = activityListener.activity.logger;
                            activityLogger.log(Logger.LogLevel.I, "onGiftCardSelected() amount: " + selectedItem.getAmountBase());

                            RedeemActivity activity = activityListener.activity;
                            // The activity's selected vendor index and item are both written
                            // before showFragment is called.
                            activity.selectedCompanyIndex = vendorIndex;
                            RedeemItem previousItem = activity.selectedRedeemItem;
                            // Choosing an amount different from the one already held clears
                            // finishFragment, while the same amount or a first pick keeps it. For
                            // example, with 25.0 held, choosing 50.0 clears it and choosing 25.0
                            // keeps it.
                            if (previousItem != null && previousItem.getAmountBase() != selectedItem.getAmountBase())
                            {
                                activityListener.activity.finishFragment = null;
                            }
                            activity.selectedRedeemItem = selectedItem;
                            activity.showFragment("redeemTransactionReviewFragment");
                        }
                    }
                }
            });
        }

        RedeemAdapter getAdapter()
        {
            return RedeemAdapter.this;
        }
    }

    /**
     * Declares no methods, and the click handler casts it to
     * RedeemGiftCardsFragment.GiftCardSelectionHandler to reach the fragment.
     */
    public interface GiftCardSelectionListener
    {
    }
}
