/*
 * Picasso load callback that hides the holder's logo image when loading fails, so the failed logo
 * takes no layout space; success does nothing.
 */
package app.adapters;

import android.view.View;

public class LogoLoadCallback implements com.squareup.picasso.Callback {

    public final PaymentServiceAdapter.PaymentServiceViewHolder holder;

    public LogoLoadCallback(PaymentServiceAdapter.PaymentServiceViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onError() {
        holder.logoImage.setVisibility(View.GONE);
    }

    @Override
    public void onSuccess() {
    }
}
