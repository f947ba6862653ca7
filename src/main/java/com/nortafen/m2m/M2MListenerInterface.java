/*
 * Callbacks the SDK raises to the app. M2MListenerManager looks these methods up by name and
 * argument class, so a renamed method here must also match its string names.
 */
package com.nortafen.m2m;

import org.json.JSONObject;

/**
 * Interface exposing callback methods
 */
public interface M2MListenerInterface {
	void onDetection(JSONObject json_payload);

	void engagementShowing();

	void engagementNotAvailable();

	void onError(JSONObject json_payload);

	void engagementReceived();

	void engagementDismissed();

	void onAvailableOpps(JSONObject json_payload);

	void onM2mDecisionWithData(JSONObject payload);

	void onStartM2MService();

	void onM2MServiceStopped();
}
