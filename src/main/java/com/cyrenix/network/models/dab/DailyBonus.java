/*
 * Gson wrapper that holds DABData under the data key; getData returns it as stored, null if the
 * response lacked it.
 */
package com.cyrenix.network.models.dab;

import com.cyrenix.network.models.BTGson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DailyBonus extends BTGson {

    @SerializedName("data")
    @Expose
    public DABData data;

    public DABData getData() {
        return data;
    }

    public void setData(DABData data) {
        this.data = data;
    }

}
