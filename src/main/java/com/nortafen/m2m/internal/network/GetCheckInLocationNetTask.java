/*
 * Asks whether a check-in location is available, sending zeroed push and link flags, no location
 * fields since none is passed, and an id from RequestID.nextLocationRequestId.
 */
package com.nortafen.m2m.internal.network;

import org.json.JSONObject;

import org.json.JSONException;

public class GetCheckInLocationNetTask extends PostNetworkTask
{
   @Override
   public String getHost()
   {
      return "api.example";
   }

   @Override
   public String getPath()
   {
      return "/location/check-in-available";
   }

   @Override
   public JSONObject addParams(JSONObject oParams) throws JSONException
   {
      oParams.put("pub_push", 0);
      oParams.put("pub_link", 0);
      Json.putLocation(oParams,null);
      oParams.put("location_request_id", RequestID.nextLocationRequestId());

      return oParams;
   }

}
