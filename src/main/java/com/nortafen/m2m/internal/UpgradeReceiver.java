/*
 * Broadcast receiver that, once the SDK is started, restarts the service whenever the stored
 * config holds an application UUID. Unlike BootReceiver it keeps no once-only flag, so every
 * broadcast it receives triggers a restart.
 */
package com.nortafen.m2m.internal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.nortafen.m2m.M2MBeaconMonitor;
import com.nortafen.m2m.internal.data.M2MSvcConfig;
import com.nortafen.m2m.internal.log.Log;

public class UpgradeReceiver extends BroadcastReceiver {

	public static final String tag = "inmarket." + UpgradeReceiver.class.getSimpleName();

	@Override
	public void onReceive(Context context, Intent intent) {

		if (!M2MBeaconMonitor.started) {
			M2MServiceUtil.handleNotStarted(context, UpgradeReceiver.class, "onReceive");
			return;
		}
		Log.mainLogger.debug(tag, "received intent " + intent);
		M2MSvcConfig cfg = M2MSvcConfig.load(context);
		if (cfg.applicationUuid != null) {
			M2MServiceUtil.restart(context);
		}
	}
}
