/*
 * Uploads a batch of user locations as an array of objects built by putUserLocation, plus a
 * request id.
 */
package com.nortafen.m2m.internal.network;

import com.nortafen.m2m.internal.data.UserLocation;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import org.json.JSONException;

public class LocationLogNetTask extends PostNetworkTask {
	public ArrayList<UserLocation> locations;
	public String label;
	
	public LocationLogNetTask() {
	}
	
	@Override
	public String getHost() {
		return "api.example";
	}
	
	@Override
	public String getPath() {
		return "/location/log";
	}
	
	@Override
	public JSONObject addParams(JSONObject oJsonParams) throws JSONException {

		JSONArray oJlocs = new JSONArray();

		// Entries keep the list's order; a null entry becomes an empty object, since
		// putUserLocation returns the fresh object unchanged.
		for( UserLocation location : locations ) {
			JSONObject oJson = Json.putUserLocation( new JSONObject(), location );
			oJlocs.put( oJson );
		}

		oJsonParams.put("locations",oJlocs);
		oJsonParams.put("location_request_id",RequestID.nextLocationRequestId());

		return oJsonParams;
	}
	
}
