/*
 * Sends beacons on the notify-wild route, adding survey_id first when one is given and then
 * letting the parent fill in location, request id and beacons.
 */
package com.nortafen.m2m.internal.network;

import org.json.JSONObject;

import org.json.JSONException;

public class IBeaconNotifyWildNetTask extends IBeaconNotifyNetTask {

	public String surveyId = null;

	public IBeaconNotifyWildNetTask(String surveyId) {
		this.wild = true;
		if (surveyId != null)
			this.surveyId = surveyId;
	}

	@Override
	public JSONObject addParams(JSONObject json) throws JSONException {
		
		if (surveyId != null)
			json.put("survey_id", surveyId);
		
		super.addParams(json);
		return json;
	}
}
