/*
 * Gson model for a response whose "data" key holds one SeasonRecordData; the getter and setter
 * pass that field through unchanged.
 */
package com.cyrenix.network.models.season.record;

import com.cyrenix.network.models.BTGson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SeasonRecord extends BTGson {

    @SerializedName("data")
    @Expose
    public SeasonRecordData data;

    public SeasonRecordData getData() {
        return data;
    }

    public void setData(SeasonRecordData data) {
        this.data = data;
    }

}
