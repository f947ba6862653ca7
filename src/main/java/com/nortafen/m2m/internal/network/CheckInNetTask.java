package com.nortafen.m2m.internal.network;

import o.b.b;

import org.json.JSONException;

public class CheckInNetTask extends PostNetworkTask
{
   public CheckInNetTask()
   {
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
   public b addParams(b oParams) throws JSONException
   {
      // putLocation returns early on null, so this check-in carries no location fields.
      Json.putLocation(oParams,null);
      oParams.B("place_id", null);
      oParams.z("pub_push", 0);
      oParams.z("pub_link", 0);

      return oParams;
   }
}
