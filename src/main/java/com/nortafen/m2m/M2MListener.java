/*
 * Default listener that apps can subclass, overriding only the callbacks they need. Every method
 * here only logs, except onError, which does nothing.
 */
package com.nortafen.m2m;

import com.nortafen.m2m.internal.log.Log;

import org.json.JSONObject;

/**
 * The base listener class for callback overrides
 */
public class M2MListener implements M2MListenerInterface {

	public static String tag = "inmarket." + M2MListener.class.getSimpleName();

	@Override
	public void onDetection(JSONObject json_payload) {
		// Uses the same message as onAvailableOpps, so the two events cannot be told apart in the
		// log.
		Log.mainLogger.debug(tag,"Available Checkin Oppurtunites "+json_payload);
	}

	@Override
	public void engagementShowing() {
		Log.fileLogger.verbose("inmarket.M2M","Showing Engagement");

	}

	@Override
	public void engagementNotAvailable() {
		Log.fileLogger.verbose("inmarket.M2M","No Engagement Available");
	}

	/**
	 * Errors are dropped unless a subclass overrides this.
	 */
	@Override
	public void onError(JSONObject json_payload) {

	}

	@Override
	public void engagementReceived() {
		Log.fileLogger.verbose("inmarket.M2M","Engagement Received");
	}

	@Override
	public void engagementDismissed() {
		Log.fileLogger.verbose("inmarket.M2M","Dismiss Engagement");
	}

	@Override
	public void onAvailableOpps(JSONObject json_payload) {
		Log.mainLogger.debug(tag,"Available Checkin Oppurtunites "+json_payload);
	}
	@Override
	public void onM2mDecisionWithData(JSONObject json_payload) {
		Log.mainLogger.debug(tag,"on M2M Decision "+json_payload);
	}

	@Override
	public void onStartM2MService() {
		Log.fileLogger.verbose("inmarket.M2M","M2M SDK has been initialized");

	}

	@Override
	public void onM2MServiceStopped() {
		Log.fileLogger.verbose("inmarket.M2M","M2M SDK has been Stopped");

	}
}
