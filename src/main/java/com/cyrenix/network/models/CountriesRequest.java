/*
 * Reads the data key as a list of Country entries, returned as an empty list when the key is
 * absent.
 */
package com.cyrenix.network.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CountriesRequest extends BTGson {

    @Expose
    @SerializedName("data")
    public ArrayList<Country> countries = null;

    public ArrayList<Country> getCountries() {
        return notNull(countries);
    }

}
