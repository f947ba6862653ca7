/*
 * Groups the beacon list into one nested object under ibeacon, keyed by uuid, then major, then
 * minor, then MAC address, with each leaf holding signal, timestamp, tx power, MAC and count.
 * Beacons sharing a uuid reuse the same uuid object, so one request carries all of them.
 */
package com.nortafen.m2m.internal.network;

import android.location.Location;

import com.nortafen.m2m.internal.data.IBeacon;
import com.nortafen.m2m.internal.data.M2MSvcConfig;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import org.json.JSONException;

/**
 * Reports beacons on the notify route, or on the notify-wild route when wild is set.
 */
public class IBeaconNotifyNetTask extends PostNetworkTask {
	/**
	 * The beacons to report.
	 */
	public List<IBeacon> beacons;
	
	/**
	 * The location sent with the request.
	 */
	public Location location;
	
	/**
	 * Uses the "wild" route instead
	 */
	public boolean wild;
	
	public IBeaconNotifyNetTask() {
	}
	
	@Override
	public String getHost() {
		return "api.example";
	}
	
	@Override
	public String getPath() {
		return wild ? "/i-beacon/notify-wild" : "/i-beacon/notify";
	}
	
	@Override
	public JSONObject addParams(JSONObject json) throws JSONException {
		Json.putLocation( json, location );

		json.put("location_request_id", RequestID.nextLocationRequestId());

		long iServerTimeOffset = M2MSvcConfig.getInstance().server_time_offset;

		// With a null list no ibeacon key is sent, while an empty list sends an empty ibeacon
		// object.
		if ( beacons != null ) {
		
			JSONObject oJT = new JSONObject();
	
			new HashMap<>();
			JSONObject beacons_json;
			for ( IBeacon beacon : beacons ) {
				beacons_json = oJT.optJSONObject( beacon.proximityUuid );

				if ( beacons_json == null ) {
					beacons_json = new JSONObject();
					oJT.put( beacon.proximityUuid, beacons_json );
				}

				JSONObject oJm = beacons_json.optJSONObject( Integer.toString( beacon.major ) );
				// Existing major, minor and MAC objects are reused, so a beacon with the same
				// uuid, major, minor and MAC as an earlier one overwrites that leaf's fields and
				// the later beacon wins.
				if ( oJm == null )
					oJm = new JSONObject();

				JSONObject oJb = oJm.optJSONObject( Integer.toString( beacon.minor ) );
				if ( oJb == null )
					oJb = new JSONObject();

				JSONObject oJa = oJb.optJSONObject( beacon.macAddress );
				if ( oJa == null )
					oJa = new JSONObject();

				long iBeaconTime = beacon.timestamp;
				if ( iBeaconTime == -1 )
					iBeaconTime = System.currentTimeMillis() / 1000 + iServerTimeOffset;

				// Signal, timestamp and count are sent as strings, while tx keeps its own type.
				oJa.put( "signal", Integer.toString( beacon.rssi ) );
				oJa.put( "timestamp", Long.toString( iBeaconTime ) );
				oJa.put( "tx", beacon.txPower );
				oJa.put( "mac", beacon.macAddress );
				oJa.put( "count", Long.toString( beacon.count ) );

				oJb.put( beacon.macAddress, oJa );
				oJm.put( Integer.toString( beacon.minor ), oJb );
				beacons_json.put( Integer.toString( beacon.major ), oJm );
			}

			json.put( "ibeacon", oJT );

		}

		return json;
	}
}
