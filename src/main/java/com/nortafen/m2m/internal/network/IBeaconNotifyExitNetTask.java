package com.nortafen.m2m.internal.network;

import android.location.Location;

import com.nortafen.m2m.internal.data.IBeacon;
import com.nortafen.m2m.internal.data.M2MSvcConfig;

import o.b.b;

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
	public b addParams(b json) throws JSONException {

		Json.putLocation( json, location );
		json.z("location_request_id", RequestID.nextLocationRequestId());

		long iServerTimeOffset = M2MSvcConfig.getInstance().server_time_offset;

		// beacon must be set before this runs.
		long iBeaconTime = beacon.timestamp;
		// -1 means unset. It is replaced by the current epoch second plus the server offset, e.g.
		// now 1000 with offset 5 gives 1005.
		if (iBeaconTime == -1)
			iBeaconTime = System.currentTimeMillis() / 1000 + iServerTimeOffset;

		b oJT = new b();
		oJT.A("timestamp", iBeaconTime);

		// With major and minor both -1, the timestamp sits directly under the UUID. Otherwise it
		// nests as uuid, then major, then minor.
		if (beacon.major == -1 && beacon.minor == -1) {
			b oJ = new b();
			oJ.B(beacon.proximityUuid, oJT);
			json.B("uuids", oJ);
		}
		else{
			b oJm = new b();
			oJm.B(Integer.toString(beacon.minor), oJT);
			b oJM = new b();
			oJM.B(Integer.toString(beacon.major), oJm);
			b oJ = new b();
			oJ.B(beacon.proximityUuid, oJM);
			json.B("uuids", oJ);
		}

		return json;
	}
}
