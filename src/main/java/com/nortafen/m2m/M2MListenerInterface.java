package com.nortafen.m2m;

import o.b.b;

/**
 * Interface exposing callback methods
 */
public interface M2MListenerInterface {
	/**
	 * M2MListenerManager looks these methods up by name through reflection, so renaming one
	 * silently stops its notifications.
	 */
	void onDetection(b json_payload);

	void engagementShowing();

	void engagementNotAvailable();

	void onError(b json_payload);

	void engagementReceived();

	void engagementDismissed();

	void onAvailableOpps(b json_payload);

	void onM2mDecisionWithData(b payload);

	void onStartM2MService();

	void onM2MServiceStopped();
}
