/*
 * Forwards onSingleClick to the host BucketHandler's listener as onRaffleInfoClicked, after
 * writing an info log line; when the host has no listener, the click is ignored.
 */
package app.adapters;

import android.view.View;

import app.util.Logger;
import app.util.ThrottledClickListener;

public class EstimatedInfoClickListener extends ThrottledClickListener {

    public final BucketHandler host;

    public EstimatedInfoClickListener(BucketHandler host) {
        this.host = host;
    }

    @Override
    public void onSingleClick(View view) {
        if(host.listener != null) {
            host.logger.log(Logger.LogLevel.I, "onEstimatedInfoClicked()");
            host.listener.onRaffleInfoClicked();
        }
    }
}
