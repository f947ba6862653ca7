/*
 * Shows the points earned from a sponsored action and records it. onCreate reads a serialized
 * RewardData from the "EXTRA_REWARD_DATA" extra and sends an "s_actions_success" analytics event
 * with its amount. initialize then fills in the amount text and wires the Continue button.
 */
package com.cyrenix.consumer;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import app.util.Logger;
import app.listeners.SponsoredContinueClickListener;
import app.location.EventsManager;

import com.cyrenix.derived.BTActionActivity;
import com.cyrenix.network.models.actionssubmit.RewardData;
import com.cyrenix.utils.BTUtils;

public class SponsoredSuccessActivity extends BTActionActivity {

    /**
     * Set only from the launch extra in onCreate; initialize reads its reward amount for the
     * amount text.
     */
    public RewardData rewardData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sponsored_success);

        Intent intent = getIntent();
        if (intent.hasExtra("EXTRA_REWARD_DATA")) {
            rewardData = (RewardData) intent.getSerializableExtra("EXTRA_REWARD_DATA");
            logSponsoredActionsSuccess(rewardData);
        }

        initialize();
    }

    /* ************************************************************************************* *
     * Logging
     * ************************************************************************************* */
    private void logSponsoredActionsSuccess(RewardData rewardData) {

        // The null check covers an extra that is present but holds null; the event is logged only
        // when reward data exists.
        if (rewardData != null) {
            double payout = rewardData.getRewardAmount();
            logger.log(Logger.LogLevel.I, "logSponsoredActionsSuccess() payout: " + payout);

            Bundle bundle = new Bundle();
            bundle.putDouble("payout", payout);
            EventsManager.logEventWithBundle("s_actions_success", bundle);
        }
    }

    /* ************************************************************************************* *
     * Init
     * ************************************************************************************* */
    private void initialize() {
        logger.log(Logger.LogLevel.I, "initialize()");

        // BTUtils.formatDecimal turns the raw amount into the display string placed in
        // textViewPointsValue.
        String formattedAmount = BTUtils.formatDecimal(rewardData.getRewardAmount());
        ((TextView) findViewById(R.id.textViewPointsValue)).setText(formattedAmount);

        ((Button) findViewById(R.id.buttonContinue)).setOnClickListener(new SponsoredContinueClickListener(this));
    }

    @Override
    public Object getRequestCanceller() {
        // There are no requests in this screen.
        return null;
    }
}
