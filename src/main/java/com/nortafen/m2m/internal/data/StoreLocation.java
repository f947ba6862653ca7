/*
 * Holds a store's id, chain name, coordinates and radius in public boxed fields, and can be
 * serialized. equals accepts either another StoreLocation or a UserLocation, so a store can be
 * matched against a device position by coordinates alone. hashCode and toString combine the same
 * fields.
 */
package com.nortafen.m2m.internal.data;

import java.io.Serializable;

public class StoreLocation implements Serializable {

	public static final long serialVersionUID = 20180330202700L;

	public Double latitude = 0.0, longitude = 0.0;
	public Long locationId = -1L;
	public String chainName = null;
	public Integer radius = 0;

	/**
	 * Unboxes the Long field, so a null locationId throws NullPointerException here, as does a
	 * null radius in getRadius.
	 */
	public long getLocationId() {
		return locationId;
	}

	public int getRadius() {
		return radius;
	}

	/**
	 * Sets the radius.
	 *
	 * @param radius the new radius.
	 * @return this location.
	 */
	public StoreLocation setRadius(int radius) {
		// Returns this so calls can chain, e.g. new StoreLocation().setRadius(200).
		this.radius = radius;
		return this;
	}

	public boolean equals(Object obj) {
		if(obj == null) return false;
		boolean isTheSame = false;
		
		if(obj instanceof UserLocation) {
			UserLocation uLoc = (UserLocation) obj;
			Double longitude = uLoc.longitude, latitude = uLoc.latitude;
			// Against a UserLocation only coordinates count, each within 0.000001 degrees; e.g.
			// store 55.0/37.0 equals user 55.0000005/37.0, whatever the radius or id.
			if(this.longitude != null && Math.abs(longitude - this.longitude) < 0.000001 && this.latitude != null && Math.abs(latitude - this.latitude) < 0.000001) {
					isTheSame = true;
			}
		} else	if(obj instanceof StoreLocation) {
			StoreLocation sLoc = (StoreLocation) obj;
			// Against another store, coordinates must match within the same tolerance, and radius
			// and locationId must be exactly equal.
			if(this.longitude != null && sLoc.longitude != null && Math.abs(sLoc.longitude - this.longitude) < 0.000001 && this.latitude != null && Math.abs(sLoc.latitude - this.latitude) < 0.000001 
					  && this.radius.intValue() == sLoc.getRadius() && this.locationId.longValue() == sLoc.getLocationId()) {
				isTheSame = true;
			}
		}
		return isTheSame;
	}
	
	public int hashCode() {
		// XOR of the four boxed hashes; chainName takes no part, and any null field throws
		// NullPointerException.
		return this.longitude.hashCode() ^ this.latitude.hashCode() ^ this.radius.hashCode() ^ this.locationId.hashCode();
	}
	
	
	public String toString() {
		StringBuilder sb = new StringBuilder();
		// Produces text like
		// storeLocation:{locationId:7,chainName:"A",latLon:"55.0,37.0",radius:200}.
		sb.append("storeLocation:{locationId:"); sb.append(this.locationId); 
		sb.append(",");
		sb.append("chainName:\""); sb.append(this.chainName); 
		sb.append("\",");
		sb.append("latLon:\""); sb.append(this.latitude); sb.append(","); sb.append(this.longitude);
		sb.append("\",");
		sb.append("radius:"); sb.append(this.radius); sb.append("}");
		return sb.toString();
	}
}
