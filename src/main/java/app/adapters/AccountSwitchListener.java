/*
 * Reacts to a provider-account row's active switch being flipped. Unless the owning adapter's
 * skipToggleEvent flag is set, it posts a call 150 ms later to the view holder's static toggle
 * handler, passing the holder's adapter position and the new checked state.
 */
package app.adapters;

import android.widget.CompoundButton;

import app.util.Logger;

public class AccountSwitchListener implements CompoundButton.OnCheckedChangeListener {

    public final ProviderAccountsAdapter.AccountViewHolder holder;

    public AccountSwitchListener(ProviderAccountsAdapter.AccountViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        ProviderAccountsAdapter.LOG.log(Logger.LogLevel.I, "onCheckedChanged() - skipToggleEvent: " + holder.getAdapter().skipToggleEvent);

        if (!holder.getAdapter().skipToggleEvent) {
            buttonView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The position is read when the runnable runs, not when the switch changed.
                    ProviderAccountsAdapter.AccountViewHolder.toggleAccountUpdate2(holder, holder.getAdapterPosition(), isChecked);
                }
            }, 150);
        }
    }
}
