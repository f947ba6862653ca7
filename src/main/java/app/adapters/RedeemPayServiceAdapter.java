/*
 * RecyclerView adapter listing pay services by logo and display name; tapping a row starts the
 * cash-redeem selection for that position. onBindViewHolder hands each service to the holder's
 * bind, which loads the logo through Picasso and maps the service name to a string resource.
 * notifySelect casts the listener to RedeemVendorsFragment4.PayServiceItemListener, goes from
 * there to its fragment and then to a RedeemActivity.VendorListener, and logs at each step. It
 * sends an analytics event and finally passes the position to the activity's
 * processRedeemCashSelection.
 */
package app.adapters;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyrenix.consumer.R;
import com.cyrenix.consumer.RedeemActivity;
import com.cyrenix.network.models.RedeemPayService;
import com.cyrenix.utils.BTUtils;
import com.squareup.picasso.Picasso;

import app.location.EventsManager;
import app.ui.screens.RedeemVendorsFragment4;
import app.core.AppConstants;
import app.util.Logger;
import app.util.ThrottledClickListener;
import common.helpers.StringBuilders;

import java.util.ArrayList;

public class RedeemPayServiceAdapter extends RecyclerView.Adapter implements AppConstants {

    public static final Logger logger = new Logger("RedeemPayServiceAdapter", false);

    // model

    public ArrayList<RedeemPayService> services;

    // context

    public RedeemPayServiceListener listener;

    public RedeemPayServiceAdapter(RedeemPayServiceListener listener) {
        // Starts as an empty list rather than null, so getItemCount returns 0 until services are
        // added.
        services = new ArrayList<>();

        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return services == null ? 0 : services.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RedeemPayServiceViewHolder h = (RedeemPayServiceViewHolder) holder;

        RedeemPayService service = services.get(position);
        h.bind(service);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = StringBuilders.inflateLayout(parent, R.layout.item_redeem_pay_service, parent, false);
        RedeemPayServiceViewHolder viewHolder = new RedeemPayServiceViewHolder(view);
        return viewHolder;
    }

    public class RedeemPayServiceViewHolder extends RecyclerView.ViewHolder {

        // controls

        public ImageView logoImage;
        public TextView nameText;

        public RedeemPayServiceViewHolder(View view) {
            super(view);

            logoImage = view.findViewById(R.id.imageViewLogo);
            nameText = view.findViewById(R.id.textViewName);

            View itemLayout = view.findViewById(R.id.layoutRedeemPayServiceItem);
            // The click is attached to the inner item layout, not to the holder's root view.
            itemLayout.setOnClickListener(new ThrottledClickListener() {
                @Override
                public void onSingleClick(View view) {
                    notifySelect();
                }
            });
        }

        public void bind(RedeemPayService service) {
            // With a blank URL no load starts, and the image view is cleared.
            if(BTUtils.isNotBlank(service.getLogoUrl())) {
                Picasso.with(itemView.getContext()).load(service.getLogoUrl()).into(logoImage, new HideViewCallback(this));
            } else {
                Picasso.with(itemView.getContext()).cancelRequest(logoImage);
                logoImage.setImageDrawable(null);
            }

            String name;

            // A name matching neither case shows an empty label. A null name throws
            // NullPointerException, as any switch on a String does.
            switch(service.getName()) {
                case "PayPal":
                    name = itemView.getContext().getString(R.string.payment_service_paypal);
                    break;

                case "CoinsPh":
                    name = itemView.getContext().getString(R.string.payment_service_coinsph);
                    break;

                default:
                    name = "";
                    break;
            }

            nameText.setText(name);
        }

        /**
         * Nothing happens when the adapter has no listener or the position is invalid. With a
         * fragment that has no listener, only the fragment log line is written.
         */
        private void notifySelect() {
            logger.log(Logger.LogLevel.I, "notifySelect()");

            RedeemPayServiceAdapter adapter = getAdapter();

            // Can be NO_POSITION (-1) when the row is detached; isValidIndex below checks it
            // against services.
            int position = this.getAdapterPosition();

            if (adapter.listener != null && BTUtils.isValidIndex(adapter.services, position)) {
                RedeemVendorsFragment4.PayServiceItemListener serviceListener =
                        (RedeemVendorsFragment4.PayServiceItemListener) getAdapter().listener;

                Logger fragmentLogger = serviceListener.fragment.logger;
                String positionMessage = StringBuilders.joinNumber("onPayServiceSelected() position: ", position);
                fragmentLogger.log(Logger.LogLevel.I, positionMessage);

                RedeemVendorsFragment4 fragment = serviceListener.fragment;
                if (fragment.listener != null) {
                    // The log and event index fragment.vendors by the same position. That list
                    // must line up with this adapter's services, since only the adapter's list is
                    // range-checked. The "payServiceId" logged is the position.
                    String eventMessage = StringBuilders.startWithNumber("logSelectPayService() payServiceId: ", position, " payServiceName: ")
                            .append(fragment.vendors.get(position).getName()).toString();
                    Bundle bundle = StringBuilders.logAndCreateBundle(fragment.logger, Logger.LogLevel.I, eventMessage);
                    bundle.putString("vendor_name", EventsManager.normalize(fragment.vendors.get(position).getName()));
                    // The event carries the vendor name after EventsManager.normalize, under
                    // "vendor_name".
                    EventsManager.logEventWithBundle("redeem_cash_vendor_select", bundle);

                    RedeemActivity.VendorListener activityListener = (RedeemActivity.VendorListener) fragment.listener;
                    Logger activityLogger = activityListener.activity.logger;
                    String idMessage = StringBuilders.joinNumber("onPayServiceSelected() payServiceId: ", position);
                    activityLogger.log(Logger.LogLevel.I, idMessage);

                    RedeemActivity activity = activityListener.activity;
                    // a different company invalidates the previously stored company data
                    if (position != activity.selectedCompanyIndex) {
                        activity.cashItemsFragment = null;
                    }
                    // The comparison with selectedCompanyIndex above must run before it is
                    // overwritten below; after the overwrite the two would always be equal and
                    // cashItemsFragment would never be cleared.
                    RedeemActivity selectingActivity = activityListener.activity;
                    // selectedCompanyIndex is a list position; processRedeemCashSelection receives that same
                    // position.
                    selectingActivity.selectedCompanyIndex = position;
                    Logger selectionLogger = selectingActivity.logger;
                    String selectionMessage = StringBuilders.startWith("selectedCompany: ")
                            .append(activityListener.activity.selectedCompanyIndex).toString();
                    selectionLogger.log(Logger.LogLevel.D, selectionMessage);
                    RedeemActivity currentActivity = activityListener.activity;
                    // Example: tapping position 2 while selectedCompanyIndex is 0 clears
                    // cashItemsFragment, sets the index to 2, logs "selectedCompany: 2" and calls
                    // processRedeemCashSelection(2). Tapping position 2 again keeps
                    // cashItemsFragment.
                    currentActivity.processRedeemCashSelection(currentActivity.selectedCompanyIndex);
                }
            }
        }

        final RedeemPayServiceAdapter getAdapter() {
            return RedeemPayServiceAdapter.this;
        }
    }

    /**
     * Marker type with no methods; notifySelect casts it to
     * RedeemVendorsFragment4.PayServiceItemListener.
     */
    public interface RedeemPayServiceListener {
    }
}
