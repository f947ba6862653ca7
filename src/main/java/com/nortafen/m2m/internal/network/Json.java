package com.nortafen.m2m.internal.network;

import android.location.Location;
import android.text.TextUtils;

import com.nortafen.m2m.internal.data.UserLocation;

import java.util.Iterator;
import java.util.List;

import o.b.a;
import o.b.b;

import org.json.JSONException;

public class Json {

   public static List<String> flatten( b jobj, String prefix, List<String> list ) {

      // Adds one "key=value" string per leaf and returns the same list. A key whose value throws
      // is skipped, and the rest continue.
      Iterator<String> iter = jobj.j();

        while( iter.hasNext() ) {
            String key = iter.next();
            try {
                Json.flattenValue(key, jobj.a(key), prefix, list);
            } catch (Exception e) {
                // continue
            }
            list.toString();
        }
       return list;
    }

    public static String nestKey( String prefix, String key ) {

        // A null or empty prefix returns the key alone; prefix "a" with key "b" gives "a[b]".
        if( !TextUtils.isEmpty( prefix ) ) {
            return prefix + "[" + key + "]";
        }
        return key;
    }

    /**
     * Objects recurse with the nested key as the prefix, and array elements use their index. For
     * example, {"a":[1,2]} yields "a[0]=1" and "a[1]=2", while an empty array yields "a[]=".
     */
    public static void flattenValue( String key, Object oValue, String prefix, List<String> list ) throws JSONException {

        if( oValue instanceof b)
            Json.flatten( (b) oValue, nestKey(prefix,key), list );
        else if( oValue instanceof a ){
            a oJArray = (a) oValue;

           if( oJArray.i() == 0 ) {

                list.add(  nestKey(prefix,key) + "[]=" );

            } else {
                for( int i=0; i<oJArray.i(); i++ ) {
                    Object elementObj = oJArray.a(i);
                    flattenValue( Integer.toString(i), elementObj, nestKey(prefix,key), list);
                }
            }
        } else {
                list.add( nestKey(prefix,key) + "=" + oValue );
        }
    }

    /**
     * A null location returns oJ untouched. Times go from milliseconds to whole seconds, and the
     * age counts seconds since the fix, e.g. 90500 ms ago gives 90.
     */
    public static b putLocation( b oJ, Location oLocation ) throws JSONException {

		if( oLocation == null )
			return oJ;

		oJ.y("lat", oLocation.getLatitude());
		oJ.y("lon", oLocation.getLongitude());
		oJ.A("location_timestamp", oLocation.getTime() / 1000);
		oJ.A("location_age", (System.currentTimeMillis() - oLocation.getTime()) / 1000);
		oJ.y("acc", oLocation.getAccuracy());
		oJ.y("altitude", oLocation.getAltitude());
		oJ.y("bearing", oLocation.getBearing());
		oJ.y("speed", oLocation.getSpeed());

        return oJ;
    }

    /**
     * Same fields as putLocation; date must be non-null whenever oLocation is.
     */
    public static b putUserLocation( b oJ, UserLocation oLocation ) throws JSONException {

        if( oLocation == null )
            return oJ;

        oJ.B("lat", oLocation.latitude );
        oJ.B("lon", oLocation.longitude);
        oJ.A("location_timestamp", oLocation.date.getTime() / 1000);
        oJ.A("location_age", (System.currentTimeMillis() - oLocation.date.getTime()) / 1000);
        oJ.B("acc", oLocation.accuracy);
        oJ.B("altitude", oLocation.altitude);
        oJ.B("bearing", oLocation.bearing);
        oJ.B("speed", oLocation.speed);

        return oJ;
    }

    /**
    	 * Takes a location object (or null) and translates it to a json object.
    	 */
    	public static b locationToJson( Location oLocation ) throws JSONException {
    		// This always returns a new object, empty for a null location. ts and age repeat
    		// location_timestamp and location_age under shorter names.
    		b oJ = new b();
        if( oLocation == null )
            return oJ;

        oJ.y("lat", oLocation.getLatitude());
        oJ.y("lon", oLocation.getLongitude());
        oJ.A("ts", (long) (oLocation.getTime() / 1000));
        oJ.A("age", (long) ((System.currentTimeMillis() - oLocation.getTime()) / 1000));
        oJ.y("accuracy", oLocation.getAccuracy());
        oJ.y("altitude", oLocation.getAltitude());
        oJ.y("bearing", oLocation.getBearing());
        oJ.y("speed", oLocation.getSpeed());

        oJ.A("location_timestamp", (long) (oLocation.getTime() / 1000));
        oJ.A("location_age", (long) ((System.currentTimeMillis() - oLocation.getTime()) / 1000));

        return oJ;
    	}
}
