package app.adapters;

import android.view.View;

/**
 * Hides the holder's logo in a(); b() leaves the view unchanged.
 */
public class HideViewCallback implements g.s.b.e_2 {

    public final RedeemPayServiceAdapter.RedeemPayServiceViewHolder holder;

    public HideViewCallback(RedeemPayServiceAdapter.RedeemPayServiceViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void a() {
        holder.logoImage.setVisibility(View.GONE);
    }

    @Override
    public void b() {
        // DO nothing
    }
}
