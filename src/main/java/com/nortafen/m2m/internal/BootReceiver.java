/*
 * Boot broadcast receiver. Once the SDK is started, it logs the intent action and restarts the
 * service if the stored config has an application UUID, acting at most once per process.
 */
package com.nortafen.m2m.internal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.nortafen.m2m.M2MBeaconMonitor;
import com.nortafen.m2m.internal.data.M2MSvcConfig;
import com.nortafen.m2m.internal.log.Log;

public class BootReceiver extends BroadcastReceiver {

	public static final String tag = "inmarket." + BootReceiver.class.getSimpleName();

	public static boolean bootIntentSeen = false;

	@Override
	public void onReceive(final Context context, Intent intent) {

		// Before start, the broadcast goes to handleNotStarted and is not logged.
		if (!M2MBeaconMonitor.started) {
			M2MServiceUtil.handleNotStarted(context, BootReceiver.class, "onReceive");
			return;
		}
		M2MServiceUtil.logEvent(context, "log", intent.getAction(), 0);

		if (bootIntentSeen) {
			Log.mainLogger.debug(tag, "onReceive() - already seen the boot intent; returning");
			return;
		}
		M2MSvcConfig cfg = M2MSvcConfig.load(context);
		if (cfg.applicationUuid != null) {
			Log.mainLogger.info(tag, "onReceive() - Trying to restart M2M");
			M2MServiceUtil.restart(context);
		} else {
			Log.mainLogger.info(tag, "onReceive() - No application uuid");
		}
		// Set even when no UUID was found, so later boot broadcasts in this process are ignored.
		bootIntentSeen = true;
	}
}
