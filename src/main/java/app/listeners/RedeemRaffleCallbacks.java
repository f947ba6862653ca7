/*
 * Receives bucket info taps for the redeem raffle screen. The USD info tap shows total points
 * info. The expand toggle logs raffle ticket info and shows a prompt built from a
 * DefaultRecordAdapter. The points, action points and raffle info taps do nothing.
 */
package app.listeners;

import app.adapters.BucketHandler;
import app.adapters.ConfigurableDialog;
import app.adapters.DefaultRecordAdapter;
import app.util.Logger;
import com.cyrenix.consumer.R;
import com.cyrenix.consumer.RedeemRaffleActivity;

public class RedeemRaffleCallbacks implements BucketHandler.BucketListener {
    public final RedeemRaffleActivity activity;

    public RedeemRaffleCallbacks(RedeemRaffleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUsdInfoClicked() {
        RedeemRaffleActivity.showTotalPointsInfo(this.activity);
    }

    @Override
    public void onPointsInfoClicked() {
        // not in use
    }

    @Override
    public void onActionPointsInfoClicked() {
        // not in use
    }

    @Override
    public void onExpandToggled() {
        RedeemRaffleActivity.logRafflesTicketsInfo(this.activity);

        this.activity.logger.log(Logger.LogLevel.I, "showRaffleTicketsInfo()");
        // The adapter carries the raffle image, title, message and a got-it button; the activity's
        // showPrompt shows it wrapped in a ConfigurableDialog.
        DefaultRecordAdapter adapter = new DefaultRecordAdapter();
        adapter.imageResId = R.drawable.ic_redeem_type_raffle;
        adapter.titleResId = R.string.raffle_tickets_title;
        adapter.messageResId = R.string.raffle_tickets_info_message;
        adapter.positiveResId = R.string.button_got_it;
        this.activity.showPrompt(new ConfigurableDialog(adapter));
    }

    @Override
    public void onRaffleInfoClicked() {
        // not in use
    }
}
