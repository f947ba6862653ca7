/*
 * Handles the negative choice on the providers screen. It logs through the activity's navigation
 * logger, shows progress, then passes the activity's pendingAccountId and hasPendingUpdate to the
 * provider delegate's setAccountEnabled. Both values must be set on the activity before the click.
 */
package app.listeners;

import android.view.View;

import app.util.Logger;
import app.util.ThrottledClickListener;
import com.cyrenix.consumer.ProvidersActivity;

public class ProvidersNegativeClickListener extends ThrottledClickListener {
    public final ProvidersActivity activity;

    public ProvidersNegativeClickListener(ProvidersActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View view) {
        ProvidersActivity.getNavigationLogger(this.activity).log(Logger.LogLevel.D, "negative.onSingleClick()");
        this.activity.showProgressDialog(-1);
        this.activity.getRequestCanceller().providerDelegate.setAccountEnabled(this.activity.pendingAccountId, this.activity.hasPendingUpdate);
    }
}
