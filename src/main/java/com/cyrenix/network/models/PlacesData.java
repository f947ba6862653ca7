/*
 * Maps the JSON "places" array to a list of Place, read through getPlaces; there is no setter.
 */
package com.cyrenix.network.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PlacesData extends BTGson {

    @Expose
    @SerializedName("places")
    public ArrayList<Place> places = null;

    public ArrayList<Place> getPlaces() {
        return notNull(places);
    }

}
