package com.nortafen.m2m.internal.network;

import o.b.b;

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
   public b addParams(b oParams) throws JSONException
   {
      // pub_push and pub_link are always 0, and a null location adds no location fields.
      oParams.z("pub_push", 0);
      oParams.z("pub_link", 0);
      Json.putLocation(oParams,null);
      oParams.z("location_request_id", RequestID.nextLocationRequestId());

      return oParams;
   }

}
