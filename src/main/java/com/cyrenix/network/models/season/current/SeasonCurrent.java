/*
 * Gson model for a response whose "data" key holds one SeasonCurrentData; the getter and setter
 * read and replace that field with no null handling.
 */
package com.cyrenix.network.models.season.current;

import com.cyrenix.network.models.BTGson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SeasonCurrent extends BTGson {


    @SerializedName("data")
    @Expose
    public SeasonCurrentData data;

    public SeasonCurrentData getData() {
        return data;
    }

    public void setData(SeasonCurrentData data) {
        this.data = data;
    }

}
