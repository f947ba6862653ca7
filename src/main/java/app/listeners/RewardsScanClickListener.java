/*
 * Scan button on the rewards screen. It disables the button, records a receipt scan analytics
 * event, and starts the receipt scanning screen for a result. The promotion id is always sent,
 * while the promotion name goes to the event and the intent only when it is not blank.
 */
package app.listeners;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.location.EventsManager;
import app.util.Logger;
import app.util.ThrottledClickListener;
import com.cyrenix.consumer.R;
import com.cyrenix.consumer.RewardsScanActivity;
import com.cyrenix.consumer.RewardsScanReceiptActivity;
import com.cyrenix.utils.BTUtils;

public class RewardsScanClickListener extends ThrottledClickListener {
        public final RewardsScanActivity activity;

    public RewardsScanClickListener(RewardsScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View view) {
        activity.logger.log(Logger.LogLevel.D, "buttonScanReceipt.onSingleClick()");
        // The button is looked up by id and disabled so it cannot start a second scan; this
        // handler never turns it back on.
        activity.findViewById(R.id.buttonScanReceipt).setEnabled(false);
        activity.logger.log(Logger.LogLevel.I, "logReceiptScan()");
        Bundle bundle = new Bundle();
        // The campaign key is added only for a non-blank name, so the event may carry an empty
        // bundle.
        if (BTUtils.isNotBlank(activity.promotionName)) {
            activity.logger.log(Logger.LogLevel.D, "promotionName: " + activity.promotionName);
            bundle.putString("campaign", activity.promotionName);
        }
        EventsManager.logEventWithBundle("bigrewards_receipt_scan", bundle);
        activity.logger.log(Logger.LogLevel.I, "launchScanReceipt()");
        Intent intent = new Intent(activity, RewardsScanReceiptActivity.class);
        // Unlike the name, the promotion id is put on the intent unchecked.
        intent.putExtra("EXTRA_PROMOTION_ID", activity.promotionId);
        if (BTUtils.isNotBlank(activity.promotionName)) {
            intent.putExtra("EXTRA_PROMOTION_NAME", activity.promotionName);
        }
        // The scan's outcome returns to the activity's result handler under request code 500.
        activity.startActivityForResult(intent, 500);
    }
}
