/*
 * Turns JSON into form-style key=value strings and copies location fields into request bodies,
 * with every time field in whole seconds.
 */
package com.nortafen.m2m.internal.network;

import android.location.Location;
import android.text.TextUtils;

import com.nortafen.m2m.internal.data.UserLocation;

import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import org.json.JSONException;

public class Json {

   /**
    * Walks each key of the object, appending to and returning the same list; an exception on one
    * key is swallowed, so the remaining keys are still flattened.
    */
   public static List<String> flatten( JSONObject jobj, String prefix, List<String> list ) {

      Iterator<String> iter = jobj.keys();

        while( iter.hasNext() ) {
            String key = iter.next();
            try {
                Json.flattenValue(key, jobj.get(key), prefix, list);
            } catch (Exception e) {
                // continue
            }
            list.toString();
        }
       return list;
    }

    public static String nestKey( String prefix, String key ) {

        // TextUtils.isEmpty treats null and "" alike, so a top-level call with either prefix
        // yields bare keys: nestKey("a", "b") is "a[b]" and nestKey("", "b") is "b".
        if( !TextUtils.isEmpty( prefix ) ) {
            return prefix + "[" + key + "]";
        }
        return key;
    }

    public static void flattenValue( String key, Object oValue, String prefix, List<String> list ) throws JSONException {

        // Objects recurse with the nested key as prefix and arrays use the index as key, so
        // {"a":{"b":[1,2]}} becomes "a[b][0]=1" and "a[b][1]=2", and an empty array under a
        // becomes "a[]=".
        if( oValue instanceof JSONObject)
            Json.flatten( (JSONObject) oValue, nestKey(prefix,key), list );
        else if( oValue instanceof JSONArray ){
            JSONArray oJArray = (JSONArray) oValue;

           if( oJArray.length() == 0 ) {

                list.add(  nestKey(prefix,key) + "[]=" );

            } else {
                for( int i=0; i<oJArray.length(); i++ ) {
                    Object elementObj = oJArray.get(i);
                    flattenValue( Integer.toString(i), elementObj, nestKey(prefix,key), list);
                }
            }
        } else {
                // Other values use their toString, so JSONObject.NULL under a is written as
                // "a=null".
                list.add( nestKey(prefix,key) + "=" + oValue );
        }
    }

    public static JSONObject putLocation( JSONObject oJ, Location oLocation ) throws JSONException {

		// A null location returns the object untouched, so the request lacks location fields.
		if( oLocation == null )
			return oJ;

		oJ.put("lat", oLocation.getLatitude());
		oJ.put("lon", oLocation.getLongitude());
		oJ.put("location_timestamp", oLocation.getTime() / 1000);
		// Age is now minus the fix time, divided by 1000 with truncation: a fix taken 10,500 ms
		// ago gives 10.
		oJ.put("location_age", (System.currentTimeMillis() - oLocation.getTime()) / 1000);
		oJ.put("acc", oLocation.getAccuracy());
		oJ.put("altitude", oLocation.getAltitude());
		oJ.put("bearing", oLocation.getBearing());
		oJ.put("speed", oLocation.getSpeed());

        return oJ;
    }

    public static JSONObject putUserLocation( JSONObject oJ, UserLocation oLocation ) throws JSONException {

        if( oLocation == null )
            return oJ;

        oJ.put("lat", oLocation.latitude );
        oJ.put("lon", oLocation.longitude);
        oJ.put("location_timestamp", oLocation.date.getTime() / 1000);
        oJ.put("location_age", (System.currentTimeMillis() - oLocation.date.getTime()) / 1000);
        oJ.put("acc", oLocation.accuracy);
        oJ.put("altitude", oLocation.altitude);
        oJ.put("bearing", oLocation.bearing);
        oJ.put("speed", oLocation.speed);

        return oJ;
    }

    /**
    	 * Takes a location object (or null) and translates it to a json object.
    	 */
    	public static JSONObject locationToJson( Location oLocation ) throws JSONException {
    		JSONObject oJ = new JSONObject();
        if( oLocation == null )
            return oJ;

        oJ.put("lat", oLocation.getLatitude());
        oJ.put("lon", oLocation.getLongitude());
        oJ.put("ts", (long) (oLocation.getTime() / 1000));
        oJ.put("age", (long) ((System.currentTimeMillis() - oLocation.getTime()) / 1000));
        oJ.put("accuracy", oLocation.getAccuracy());
        oJ.put("altitude", oLocation.getAltitude());
        oJ.put("bearing", oLocation.getBearing());
        oJ.put("speed", oLocation.getSpeed());

        // The same time and age are written again under the location_timestamp and location_age
        // names that putLocation uses, alongside ts and age.
        oJ.put("location_timestamp", (long) (oLocation.getTime() / 1000));
        oJ.put("location_age", (long) ((System.currentTimeMillis() - oLocation.getTime()) / 1000));

        return oJ;
    	}
}
