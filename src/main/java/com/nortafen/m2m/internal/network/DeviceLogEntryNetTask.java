/*
 * Sends one device log entry with its type and data, and the bits of flags choose the key the data
 * goes under and whether a file-only marker is added.
 */
package com.nortafen.m2m.internal.network;

import org.json.JSONObject;

import org.json.JSONException;

public class DeviceLogEntryNetTask extends PostNetworkTask
{
   public static final String TAG = "inmarket." + DeviceLogEntryNetTask.class.getSimpleName();

   public String type;
   public String data;
   public int flags;

   public DeviceLogEntryNetTask()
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
      return "/device-log/entry";
   }

   @Override
   public JSONObject addParams(JSONObject parms) throws JSONException
   {
      parms.put("type", type);
      // Bit value 1 sends data under big_data instead of data, and bit value 4 adds file_log_only
      // "1"; flags 5 does both, flags 2 does neither.
      parms.put((flags & 1) != 0 ? "big_data" : "data", data);
      if((flags & 4) != 0) {
         parms.put("file_log_only", String.valueOf(1));
      }

      return null;
   }
}
