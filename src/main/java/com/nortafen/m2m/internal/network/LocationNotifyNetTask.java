/*
 * Reports a store-location notification with the user's location snapshot, the store location id
 * and a request id.
 */
package com.nortafen.m2m.internal.network;

import com.nortafen.m2m.internal.data.UserLocation;

import org.json.JSONObject;

import org.json.JSONException;

public class LocationNotifyNetTask extends PostNetworkTask
{
   /**
    * The store location id sent with the request.
    */
   public String locationId;

   public boolean geofence;

    /**
     * The location snapshot at the time of the notification.
     */
    public UserLocation location;

   public LocationNotifyNetTask()
   {
   }

   @Override
   public String getHost()
   {
      return "api.example";
   }

   @Override
   public String getPath()
   {
      return "/location/notify";
   }

   @Override
   public JSONObject addParams(JSONObject json) throws JSONException {

       Json.putUserLocation( json, location );

      // A null locationId removes the key under org.json rules rather than sending null.
      json.put("location_id",locationId);
      json.put("location_request_id", RequestID.nextLocationRequestId() );

      // isGeofenceLocLatLong is only ever sent as true; when geofence is false the key is left
      // out, not sent as false.
      if( geofence ) {
         json.put("isGeofenceLocLatLong", Boolean.TRUE);
      }

      return json;
   }
}
