/*
 * Forwards onSingleClick to the host BucketHandler's listener as onPointsInfoClicked, after
 * writing an info log line; when the host has no listener, the click is ignored.
 */
package app.adapters;

import android.view.View;

import app.util.Logger;
import app.util.ThrottledClickListener;

public class ActionPointsClickListener extends ThrottledClickListener {

    public final BucketHandler host;

    public ActionPointsClickListener(BucketHandler host) {
        this.host = host;
    }

    @Override
    public void onSingleClick(View view) {
        if(host.listener != null) {
            host.logger.log(Logger.LogLevel.I, "onActionPointsClicked()");
            host.listener.onPointsInfoClicked();
        }
    }
}
