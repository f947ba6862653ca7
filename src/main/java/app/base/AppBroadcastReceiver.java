/*
 * A broadcast receiver whose onReceive ignores every intent it is given and does nothing with it.
 */
package app.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AppBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // no-op
    }
}
