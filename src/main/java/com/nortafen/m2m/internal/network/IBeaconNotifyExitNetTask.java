/*
 * Reports a single beacon exit, sending the location, a request id and one timestamp nested under
 * the beacon's uuid, and under its major and minor when those are set.
 */
package com.nortafen.m2m.internal.network;

import android.location.Location;

import com.nortafen.m2m.internal.data.IBeacon;
import com.nortafen.m2m.internal.data.M2MSvcConfig;

import org.json.JSONObject;

import org.json.JSONException;

public class IBeaconNotifyExitNetTask extends PostNetworkTask {
	/**
	 * The beacon reported by this request.
	 */
	public IBeacon beacon;

	/**
	 * The location sent with the request.
	 */
	public Location location;

	public IBeaconNotifyExitNetTask() {
	}

	@Override
	public String getHost() {
		return "api.example";
	}

	@Override
	public String getPath() {
		return  "/i-beacon/notify-exit";
	}

	@Override
	public JSONObject addParams(JSONObject json) throws JSONException {

		Json.putLocation( json, location );
		json.put("location_request_id", RequestID.nextLocationRequestId());

		long iServerTimeOffset = M2MSvcConfig.getInstance().server_time_offset;

		long iBeaconTime = beacon.timestamp;
		// A timestamp of -1 is replaced by the current time in seconds plus the configured server
		// offset: at 1,000,000 s with an offset of 30 it sends 1,000,030.
		if (iBeaconTime == -1)
			iBeaconTime = System.currentTimeMillis() / 1000 + iServerTimeOffset;

		JSONObject oJT = new JSONObject();
		oJT.put("timestamp", iBeaconTime);

		// Only when both major and minor are -1 is the uuid-only form used; if just one of them is
		// -1 the nested form is sent with "-1" as that key.
		if (beacon.major == -1 && beacon.minor == -1) {
			JSONObject oJ = new JSONObject();
			oJ.put(beacon.proximityUuid, oJT);
			json.put("uuids", oJ);
		}
		else{
			JSONObject oJm = new JSONObject();
			oJm.put(Integer.toString(beacon.minor), oJT);
			JSONObject oJM = new JSONObject();
			oJM.put(Integer.toString(beacon.major), oJm);
			JSONObject oJ = new JSONObject();
			oJ.put(beacon.proximityUuid, oJM);
			json.put("uuids", oJ);
		}

		return json;
	}
}
