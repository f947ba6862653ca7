/*
 * RecyclerView adapter showing one row per payment service, where the visible texts and buttons
 * depend on the service name and on whether it has a linked account. Holders are recycled, so
 * onBindViewHolder first resets every control to a neutral state and then switches on the name;
 * logos load through Picasso with a LogoLoadCallback. Each click handler finds its row by adapter
 * position and looks the service up again in the shared services list. It then casts the listener
 * to PaymentCallbackListener to reach its activity for the sign-up, connect, disconnect or
 * change-phone flow. The context used for colours is taken from the first parent seen in
 * onCreateViewHolder.
 */
package app.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyrenix.consumer.PaymentSetupActivity;
import com.cyrenix.consumer.R;
import com.cyrenix.network.models.PaymentService;
import com.cyrenix.utils.BTUtils;
import com.squareup.picasso.Picasso;

import app.listeners.PaymentCallbackListener;
import app.util.ThrottledClickListener;
import common.helpers.StringBuilders;

import java.util.ArrayList;

public class PaymentServiceAdapter extends RecyclerView.Adapter {

    // model

    public ArrayList<PaymentService> services;

    // context

    public PaymentServiceListener listener;
    /**
     * Stays null until the first onCreateViewHolder call. Binding reads it for text colours, and
     * RecyclerView always creates a holder before binding it.
     */
    public Context context = null;

    public PaymentServiceAdapter(PaymentServiceListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so services may be assigned after the adapter is
        // attached.
        return services == null ? 0 : services.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PaymentServiceViewHolder h = (PaymentServiceViewHolder) holder;

        PaymentService service = services.get(position);
        h.accountStatusText.setText(R.string.payment_account_not_connected);
        h.accountStatusText.setTextColor(BTUtils.getColor(h.getAdapter().context, R.color.font_color));
        // Cancels any logo load still pending from this holder's previous row; otherwise a slow
        // earlier load could paint the wrong logo into the reused view, above all when this
        // service has a blank URL and starts no new load.
        Picasso.with(h.itemView.getContext()).cancelRequest(h.logoImage);
        h.logoImage.setImageDrawable(null);

        // Hides every optional control and restores the negative-button label captured in the
        // constructor, so nothing set for a previously bound service carries over; the switch
        // below turns on only what this service needs.
        h.verifyText.setVisibility(View.GONE);
        h.connectLayout.setVisibility(View.GONE);
        h.signUpText.setVisibility(View.GONE);
        h.positiveButton.setVisibility(View.GONE);
        h.negativeButton.setVisibility(View.GONE);
        h.negativeButton.setText(h.negativeButtonText);

        h.accountStatusText.setVisibility(View.VISIBLE);

        // A linked account replaces the default "not connected" text with the account string,
        // shown in the tertiary colour.
        if(service.hasAccount()) {
            h.accountStatusText.setTextColor(androidx.core.content.ContextCompat.getColor(h.getAdapter().context, R.color.font_tertiary_color));
            h.accountStatusText.setText(service.getAccount());
        }

        // A name matching neither case leaves all optional controls hidden, so the row shows only
        // its status text and logo. A null name would throw NullPointerException, as any switch on
        // a String does.
        switch (service.getName()) {
            case "PayPal":
                // Linked PayPal shows only the negative button, used for disconnecting. Unlinked
                // PayPal shows the verify text, the connect layout, the sign-up text and the
                // positive button.
                if(service.hasAccount()) {
                    h.negativeButton.setVisibility(View.VISIBLE);
                } else {
                    h.verifyText.setVisibility(View.VISIBLE);
                    h.connectLayout.setVisibility(View.VISIBLE);
                    h.signUpText.setVisibility(View.VISIBLE);
                    h.positiveButton.setVisibility(View.VISIBLE);
                }
                break;

            case "CoinsPh":
                // This case always shows the negative button; its label and the status text depend
                // on whether a phone account exists.
                h.negativeButton.setVisibility(View.VISIBLE);

                if(service.hasAccount()) {
                    h.negativeButton.setText(R.string.button_change_phone);
                } else {
                    h.accountStatusText.setText(R.string.payment_no_phone);
                    h.negativeButton.setText(R.string.button_add_phone);
                }
                break;
        }

        // A blank URL skips loading, so the image stays cleared from the reset above.
        if(BTUtils.isNotBlank(service.getLogoUrl())) {
            Picasso.with(h.itemView.getContext())
                .load(service.getLogoUrl())
                .into(h.logoImage, new LogoLoadCallback(h));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(context == null) {
            context = parent.getContext();
        }

        View view = StringBuilders.inflateLayout(parent, R.layout.item_payment_service, parent, false);
        PaymentServiceViewHolder viewHolder = new PaymentServiceViewHolder(view);
        return viewHolder;
    }

    /**
     * Inner, non-static class, so each holder reaches its adapter's listener, services and context
     * through getAdapter.
     */
    public class PaymentServiceViewHolder extends RecyclerView.ViewHolder {

        // controls

        public ImageView logoImage;
        public TextView accountStatusText;

        public TextView verifyText;
        public View connectLayout;
        public TextView signUpText;
        public Button positiveButton;
        public Button negativeButton;
        private CharSequence negativeButtonText;

        public PaymentServiceViewHolder(View view) {
            super(view);

            logoImage = view.findViewById(R.id.imageViewServiceIcon);
            accountStatusText = view.findViewById(R.id.textViewAccountStatus);

            verifyText = view.findViewById(R.id.textViewPleaseVerify);
            connectLayout = view.findViewById(R.id.layoutConnectPayPal);
            signUpText = view.findViewById(R.id.textViewSignUp);
            positiveButton = view.findViewById(R.id.buttonPositive);
            negativeButton = view.findViewById(R.id.buttonNegative);
            // Keeps the label from the layout so that onBindViewHolder can restore it after the
            // "CoinsPh" case has rewritten it.
            negativeButtonText = negativeButton.getText();

            positiveButton.setOnClickListener(new ThrottledClickListener() {
                @Override
                public void onSingleClick(View view) {
                    // getAdapterPosition can return NO_POSITION (-1) while the row is detached or
                    // being removed, so the index is checked with isValidIndex before it is used.
                    int index = PaymentServiceViewHolder.this.getAdapterPosition();
                    PaymentServiceAdapter adapter = getAdapter();

                    if(adapter.listener != null && BTUtils.isValidIndex(adapter.services, index)) {
                        PaymentService service = adapter.services.get(index);
                        // The listener must be a PaymentCallbackListener; any other type throws
                        // ClassCastException.
                        PaymentCallbackListener handler = (PaymentCallbackListener) adapter.listener;

                        // only a PayPal service without a linked account reacts to the positive button
                        switch (service.getName()) {
                            case "PayPal":
                                if(!service.hasAccount()) {
                                    PaymentSetupActivity.launchPayPalSignUp(handler.activity);
                                }
                                break;
                        }
                    }
                }
            });
            negativeButton.setOnClickListener(new ThrottledClickListener() {
                @Override
                public void onSingleClick(View view) {
                    int index = PaymentServiceViewHolder.this.getAdapterPosition();
                    PaymentServiceAdapter adapter = getAdapter();

                    if(adapter.listener != null && BTUtils.isValidIndex(adapter.services, index)) {
                        PaymentService service = adapter.services.get(index);
                        PaymentCallbackListener handler = (PaymentCallbackListener) adapter.listener;

                        // Linked PayPal opens the disconnect confirmation; unlinked PayPal does
                        // nothing here. The "CoinsPh" case opens the phone dialog whether or not a
                        // number is set.
                        switch (service.getName()) {
                            case "PayPal":
                                if(service.hasAccount()) {
                                    PaymentSetupActivity.showDisconnectConfirmationDialog(handler.activity);
                                }
                                break;

                            case "CoinsPh":
                                PaymentSetupActivity.showChangePhoneNumberDialog(handler.activity);
                                break;
                        }
                    }
                }
            });

            connectLayout.setOnClickListener(new ThrottledClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // Unlike the buttons, this handler reads no position or service. Binding makes
                    // the layout visible only on an unlinked PayPal row.
                    PaymentServiceListener listener = PaymentServiceAdapter.this.listener;
                    if(listener != null) {
                        PaymentSetupActivity.launchConnectWithPayPal(((PaymentCallbackListener) listener).activity);
                    }
                }
            });
        }

        final PaymentServiceAdapter getAdapter() {
            return PaymentServiceAdapter.this;
        }
    }

    /**
     * Has no methods. The click handlers cast it to PaymentCallbackListener.
     */
    public interface PaymentServiceListener {
    }
}
