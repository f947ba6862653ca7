/*
 * Turns a tap in a PromotionsFragment into a dismiss call on its selectListener; when no listener
 * is set, the tap does nothing.
 */
package app.ui.screens;

import android.view.View;

import app.util.ThrottledClickListener;

public class CallbackClickListener extends ThrottledClickListener {

    public final PromotionsFragment owner;

    public CallbackClickListener(PromotionsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSingleClick(View v) {
        if (owner.selectListener != null) {
            owner.selectListener.onDismiss();
        }
    }
}
