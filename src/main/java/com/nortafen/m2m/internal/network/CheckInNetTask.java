/*
 * Check-in request whose body gets no location fields, since a null location leaves the object
 * unchanged, and carries zeroed pub_push and pub_link.
 */
package com.nortafen.m2m.internal.network;

import org.json.JSONObject;

import org.json.JSONException;

public class CheckInNetTask extends PostNetworkTask
{
   public CheckInNetTask()
   {
      // Sets the inherited checkEngagement flag for this request type.
      checkEngagement = true;
   }

   @Override
   public String getHost()
   {
      return "api.example";
   }

   @Override
   public String getPath()
   {
      return "/advertiser/checkin";
   }

   @Override
   public JSONObject addParams(JSONObject oParams) throws JSONException
   {
      Json.putLocation(oParams,null);
      oParams.put("place_id", null);
      oParams.put("pub_push", 0);
      oParams.put("pub_link", 0);

      return oParams;
   }
}
