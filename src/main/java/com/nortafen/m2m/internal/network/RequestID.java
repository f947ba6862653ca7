/*
 * Hands out location request ids, seeded from a stored value and wrapping back to 1, with the
 * counter kept in a static field.
 */
package com.nortafen.m2m.internal.network;

import android.content.Context;
import android.content.SharedPreferences;

import com.nortafen.m2m.internal.State;

public class RequestID {

    public static int locationRequestId = -1;
    public static int fallbackRequestId = -1;

    public static int getStoredRequestId(String key){
        Context appContext = State.getInstance().appContext;
        if(appContext == null){
            return 1;
        }
        SharedPreferences prefs = appContext.getSharedPreferences("inmarket.requestid",0);
        return prefs.getInt(key, 1);
    }

    /**
     * The first call returns the stored id unchanged, 1 when there is no context or nothing
     * stored; later calls increment, so 999999 gives 1000000, then 1.
     */
    public static synchronized int nextLocationRequestId(){
        if(locationRequestId < 0){
            locationRequestId = getStoredRequestId("location_request_id");
        }else if(locationRequestId > 999999){
            locationRequestId = 1;
        }else{
            locationRequestId++;
        }
        return locationRequestId;
    }
}
