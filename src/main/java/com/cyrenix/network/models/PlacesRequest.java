/*
 * Envelope that maps the JSON "data" object to PlacesData, so the place list sits at data.places.
 */
package com.cyrenix.network.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PlacesRequest extends BTGson {

    @Expose
    @SerializedName("data")
    public PlacesData placesData;

    public PlacesData getPlacesData() {
        return placesData;
    }

    public void setPlacesData(PlacesData placesData) {
        this.placesData = placesData;
    }

}
