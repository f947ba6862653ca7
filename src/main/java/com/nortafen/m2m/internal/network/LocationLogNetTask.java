package com.nortafen.m2m.internal.network;

import com.nortafen.m2m.internal.data.UserLocation;

import java.util.ArrayList;

import o.b.a;
import o.b.b;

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
	public b addParams(b oJsonParams) throws JSONException {

		a oJlocs = new a();

		// locations must be non-null. An empty list still sends an empty "locations" array, and a
		// null entry becomes an empty object.
		for( UserLocation location : locations ) {
			b oJson = Json.putUserLocation( new b(), location );
			oJlocs.a_5.add( oJson );
		}

		oJsonParams.B("locations",oJlocs);
		oJsonParams.z("location_request_id",RequestID.nextLocationRequestId());

		return oJsonParams;
	}
	
}
