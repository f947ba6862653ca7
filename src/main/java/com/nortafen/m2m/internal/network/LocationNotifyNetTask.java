package com.nortafen.m2m.internal.network;

import com.nortafen.m2m.internal.data.UserLocation;

import o.b.b;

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
   public b addParams(b json) throws JSONException {

       // A null location adds no coordinates, but location_id and a request id are still sent.
       Json.putUserLocation( json, location );

      json.B("location_id",locationId);
      json.z("location_request_id", RequestID.nextLocationRequestId() );

      // isGeofenceLocLatLong is sent only as true and is never sent as false.
      if( geofence ) {
         json.B("isGeofenceLocLatLong", Boolean.TRUE);
      }

      return json;
   }
}
