/*
 * Handles a throttled help tap on LocationInaccurateFragment. It builds a Bundle naming this
 * screen and method and hands it to BTUtils.launchSendIntent.
 */
package app.ui.screens;

import android.os.Bundle;
import android.view.View;

import app.util.ThrottledClickListener;
import com.cyrenix.utils.BTUtils;

import static app.util.Logger.LogLevel.I;

public class LocationHelpClickListener extends ThrottledClickListener {

    public final LocationInaccurateFragment fragment;

    public LocationHelpClickListener(LocationInaccurateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSingleClick(View view) {
        fragment.logger.log(I, "launchSendIntent()");
        Bundle bundle = new Bundle();
        bundle.putString("class", "LocationInaccurateFragment");
        bundle.putString("method", "launchSendIntent");
        // When the fragment has no context, for example after it is detached, the tap only logs
        // and nothing is sent.
        if (fragment.getContext() != null) {
            BTUtils.launchSendIntent(fragment.getContext(), bundle);
        }
    }
}
