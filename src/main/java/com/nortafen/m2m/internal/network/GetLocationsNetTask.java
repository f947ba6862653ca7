/*
 * Sends the user's location, any locations stored by FailedLocLogger and a request id, then parses
 * the reply's locations array into StoreLocation objects on storeLocations. handleData appends
 * without clearing, so parsing a second reply adds to the earlier list. Both methods reach the
 * application context through State.getInstance().
 */
package com.nortafen.m2m.internal.network;

import com.nortafen.m2m.internal.State;
import com.nortafen.m2m.internal.data.GeofenceConfig;
import com.nortafen.m2m.internal.data.StoreLocation;
import com.nortafen.m2m.internal.data.UserLocation;
import com.nortafen.m2m.internal.util.FailedLocLogger;
import com.nortafen.m2m.internal.util.LocationUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

import org.json.JSONException;

public class GetLocationsNetTask extends PostNetworkTask {

    public UserLocation userLocation;
	public List<StoreLocation> storeLocations;

	public GetLocationsNetTask(UserLocation _userLocation) {

		userLocation = _userLocation;
		storeLocations = new ArrayList();

	}

	@Override
	public String getHost() {
		return "api.example";
	}

	@Override
	public String getPath() {
		return "/location/loc";
	}

    @Override
    public void handleData(JSONObject dataJson) throws JSONException {

                GeofenceConfig geofenceConfig = GeofenceConfig.create( State.getInstance().appContext );

                Integer defaultRadiusFeet = geofenceConfig.topOppRange;
                // LocationUtil.feetToMeters converts the config's topOppRange; the result is used
                // below only as the fallback for a missing radius.
                int defaultRadiusMeters = (int) LocationUtil.feetToMeters( defaultRadiusFeet );

                if( dataJson.has("locations") ) {
                    JSONArray locs = dataJson.getJSONArray("locations");

                    for( int i=0; i<locs.length(); i++ ) {

                        JSONObject oLocation = locs.getJSONObject(i);
                        // Entries without location_id are skipped; the other fields fall back to
                        // 0, 0.0 or an empty chain name when absent.
                        if( !oLocation.has("location_id"))
                            continue;

                        StoreLocation oStoreLocation = new StoreLocation();

                        oStoreLocation.locationId = oLocation.optLong("location_id", (long)0);
                        oStoreLocation.chainName = Objects.toString( oLocation.opt("chain_name"), "" );
                        oStoreLocation.latitude = oLocation.optDouble("lat", 0.0d );
                        oStoreLocation.longitude = oLocation.optDouble("lon", 0.0d );

                        int radiusFeet = oLocation.optInt( "radius", defaultRadiusMeters );
                        // Whichever value was read, from the reply or the fallback, is multiplied
                        // by 0.3048 and truncated: a radius of 100 gives 30.48, stored as 30.
                        int radiusMeters = (int) (0.3048d * (double) radiusFeet);

                        oStoreLocation.setRadius( radiusMeters );

                        storeLocations.add( oStoreLocation );
                    }

                }

                return;
    }

    @Override
    public JSONObject addParams(JSONObject oParams) throws JSONException {

       oParams = Json.putUserLocation( oParams, userLocation );

        ArrayList<UserLocation> oLocations = FailedLocLogger.getInstance( State.getInstance().appContext ).readLocations();

        // failedLocationLocs is added only when at least one stored location exists, each becoming
        // an object built by putUserLocation.
        if(oLocations.size() >= 1 ){

            JSONArray oJFailedLocations = new JSONArray();
            for( UserLocation location : oLocations ) {
                JSONObject oJFailedLocation = Json.putUserLocation( new JSONObject(), location );
                oJFailedLocations.put( oJFailedLocation );
            }

            oParams.put( "failedLocationLocs", oJFailedLocations );
        }

        oParams.put("location_request_id", RequestID.nextLocationRequestId());

        return oParams;
    }

}
