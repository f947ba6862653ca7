/*
 * Opens the manual upload screen from the scan screen. The promotion id is passed as an intent
 * extra, and so is the promotion name when it has one.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.cyrenix.consumer.RewardsManualUploadActivity;
import com.cyrenix.consumer.RewardsScanActivity;
import com.cyrenix.utils.BTUtils;

import app.util.Logger;
import app.util.ThrottledClickListener;

public class RewardsScanManualListener extends ThrottledClickListener {
    public final RewardsScanActivity activity;

    public RewardsScanManualListener(final RewardsScanActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View v) {
        activity.logger.log(Logger.LogLevel.D, "buttonSendManually.onSingleClick()");

        activity.logger.log(Logger.LogLevel.I, "launchManualUpload()");
        Intent intent = new Intent(activity, RewardsManualUploadActivity.class);
        // The id is added unconditionally, whatever its value.
        intent.putExtra("EXTRA_PROMOTION_ID", activity.promotionId);
        // The name extra is added only when isNotEmpty passes, so the upload screen must cope with
        // it being absent. For example, an empty name sends only the id.
        if (BTUtils.isNotEmpty(activity.promotionName)) {
            intent.putExtra("EXTRA_PROMOTION_NAME", activity.promotionName);
        }
        activity.startActivity(intent);
    }

}
