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

import o.b.a;
import o.b.b;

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
    public void handleData(b dataJson) throws JSONException {

                // Only the "locations" key is read; when it is absent, storeLocations stays empty.
                GeofenceConfig geofenceConfig = GeofenceConfig.create( State.getInstance().appContext );

                Integer defaultRadiusFeet = geofenceConfig.topOppRange;
                int defaultRadiusMeters = (int) LocationUtil.feetToMeters( defaultRadiusFeet );

                if( dataJson.a_5.containsKey("locations") ) {
                    a locs = dataJson.e("locations");

                    for( int i=0; i<locs.i(); i++ ) {

                        b oLocation = locs.e(i);
                        // Entries without location_id are skipped entirely rather than stored.
                        if( !oLocation.a_5.containsKey("location_id"))
                            continue;

                        StoreLocation oStoreLocation = new StoreLocation();

                        oStoreLocation.locationId = oLocation.v("location_id", (long)0);
                        // A null chain_name becomes an empty string.
                        oStoreLocation.chainName = Objects.toString( oLocation.n("chain_name"), "" );
                        oStoreLocation.latitude = oLocation.r("lat", 0.0d );
                        oStoreLocation.longitude = oLocation.r("lon", 0.0d );

                        int radiusFeet = oLocation.s( "radius", defaultRadiusMeters );
                        // The radius is treated as feet and truncated to whole meters, e.g. 100 ft
                        // gives 30.48, stored as 30.
                        int radiusMeters = (int) (0.3048d * (double) radiusFeet);

                        oStoreLocation.setRadius( radiusMeters );

                        storeLocations.add( oStoreLocation );
                    }

                }

                return;
    }

    @Override
    public b addParams(b oParams) throws JSONException {

       // putUserLocation returns the same object, unchanged when userLocation is null.
       oParams = Json.putUserLocation( oParams, userLocation );

        ArrayList<UserLocation> oLocations = FailedLocLogger.getInstance( State.getInstance().appContext ).readLocations();

        // failedLocationLocs is added only when at least one failed location was read; an empty
        // list adds no key.
        if(oLocations.size() >= 1 ){

            a oJFailedLocations = new a();
            for( UserLocation location : oLocations ) {
                b oJFailedLocation = Json.putUserLocation( new b(), location );
                oJFailedLocations.a_5.add( oJFailedLocation );
            }

            oParams.B( "failedLocationLocs", oJFailedLocations );
        }

        oParams.z("location_request_id", RequestID.nextLocationRequestId());

        return oParams;
    }

}
