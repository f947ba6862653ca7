/*
 * On a throttled click of the redemption info icon, logs the tap. If the season's transaction
 * status equals "failed", ignoring case, it calls the holder's adapter to handle the failed
 * redemption; any other status does nothing.
 */
package app.adapters;

import android.view.View;

import app.util.Logger;
import app.util.ThrottledClickListener;

import com.cyrenix.network.models.season.Season;

public class RedemptionInfoClickListener extends ThrottledClickListener {

    private final RecordSeasonAdapter.SeasonViewHolder host;
    private final Season season;

    public RedemptionInfoClickListener(RecordSeasonAdapter.SeasonViewHolder host, Season season) {
        this.host = host;
        this.season = season;
    }

    @Override
    public void onSingleClick(View v) {
        RecordSeasonAdapter.log.log(Logger.LogLevel.I, "imageViewRedemptionInfoIcon.onSingleClick()");
        // Needs a transaction with a non-null status, or this line throws before comparing.
        if (season.getTransaction().getStatus().equalsIgnoreCase("failed")) {
            host.adapter.onRedeemFailedClicked();
        }
    }
}
