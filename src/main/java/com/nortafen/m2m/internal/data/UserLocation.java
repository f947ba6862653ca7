/*
 * Keeps a serializable snapshot of one device position fix in public boxed fields: coordinates,
 * accuracy, altitude, time, bearing and speed. It is built from an Android Location, copied from
 * another UserLocation, or left at its field defaults. Equality considers only latitude and
 * longitude, each within 0.000001 degrees, so two fixes at the same spot but different times
 * compare equal. toString gives a one-line summary for logs.
 */
package com.nortafen.m2m.internal.data;

import android.location.Location;

import com.nortafen.m2m.internal.log.Log;

import java.io.Serializable;
import java.util.Date;

public class UserLocation implements Serializable {

	public static final long serialVersionUID = 20170821180213L;

	/**
	 * Accuracy and altitude default to 100000.0 rather than zero, so an unfilled instance does not
	 * look like an exact fix.
	 */
	public Double latitude = 0.0, longitude = 0.0, accuracy = 100000.0, altitude = 100000.0;
	public Long timestamp = 0L;
	public Float bearing = 0.0f, speed = 0.0f;
	public Date date = new Date();

    public UserLocation(Location loc) {
        this.longitude = loc.getLongitude();
        this.latitude = loc.getLatitude();
        // Location.getAccuracy returns a float, widened here to Double.
        this.accuracy = Double.valueOf(loc.getAccuracy()); //We store in meters.
		this.altitude = loc.getAltitude();
		this.timestamp = loc.getTime();
        this.bearing = loc.getBearing();
        this.speed = loc.getSpeed();
		// Built from the same getTime value as timestamp, so date and timestamp name the same
		// instant in milliseconds since the epoch.
		this.date = new Date(loc.getTime());
    }

    /**
     * The Date reference is shared with the source, not cloned. A null source is logged and leaves
     * every field at its default.
     */
    public UserLocation(UserLocation loc) {
        if(loc != null) {
            this.longitude = loc.longitude;
            this.latitude = loc.latitude;
            this.altitude = loc.altitude;
            this.accuracy = loc.accuracy;
            this.date = loc.date;
            this.timestamp = loc.timestamp;
            this.speed = loc.speed;
            this.bearing = loc.bearing;
        } else {
            Log.e.log("IMLOCATION", "UserLocation is null");
        }
    }
    
    /**
     * Keeps the defaults: zero coordinates, accuracy and altitude 100000.0, and date set to
     * creation time.
     */
    public UserLocation() {
    	
    }
    
	public boolean equals(Object obj) {
		if(obj == null) return false;
		boolean isTheSame = false;
		if(obj instanceof UserLocation) {
			UserLocation uLoc = (UserLocation) obj;
			Double longitude = uLoc.longitude, latitude = uLoc.latitude;
			// Any other field, such as timestamp, accuracy or altitude, is ignored.
			if(this.longitude != null && Math.abs(longitude - this.longitude) < 0.000001 && this.latitude != null && Math.abs(latitude - this.latitude) < 0.000001) {
				isTheSame = true;
			}
		}
		return isTheSame;
	}
	
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("lat/lon:"); sb.append(this.latitude); 
		sb.append(",");
		sb.append(this.longitude); 
		sb.append(";");
		sb.append("acc:"); sb.append(this.accuracy); sb.append(";");
		// Gives e.g. lat/lon:55.0,37.0;acc:12.0;time:1000;datetime: followed by Date.toString
		// output.
		sb.append("time:"); sb.append(this.timestamp); sb.append(";");
		sb.append("datetime:"); sb.append(this.date);
		return sb.toString();
	}
}
