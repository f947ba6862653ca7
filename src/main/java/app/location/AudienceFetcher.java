/*
 * Runs on a worker thread to ask the CrowdControl instance held by a LotameHandler for audience
 * JSON, and records a lotameid_failed event with a reason when nothing usable comes back.
 */
package app.location;

import android.os.Bundle;

import com.cyrenix.utils.BTUtils;

import app.util.Logger;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class AudienceFetcher implements Runnable {

    public final LotameHandler handler;

    public AudienceFetcher(LotameHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            // Blocks this thread for up to 30 seconds while waiting for the response.
            String response = handler.crowdControl.getAudienceJSON(30L, TimeUnit.SECONDS);
            LotameHandler.logger.log(Logger.LogLevel.D, "getAudienceJSON: " + response);
            if (!BTUtils.isNotBlank(response)) {
                Bundle extras = new Bundle();
                // Not-initialized takes precedence over limited ad tracking; if neither holds, the
                // event is still sent, with an empty bundle.
                if (!handler.crowdControl.isInitialized()) {
                    extras.putString("error", "SDK Not Initialized");
                } else if (handler.crowdControl.isLimitedAdTrackingEnabled()) {
                    extras.putString("error", "Limited Ad Tracking Enabled");
                }

                EventsManager.logEventWithBundle("lotameid_failed", extras);
            }
        } catch (IOException e) {
            // An IOException is only printed; no event is recorded for it.
            e.printStackTrace();
        }
    }
}
