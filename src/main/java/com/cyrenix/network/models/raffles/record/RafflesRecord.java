/*
 * Gson envelope for the raffle-history response: the "data" key holds a RafflesRecordData, and
 * getData returns it unchanged, without notNull.
 */
package com.cyrenix.network.models.raffles.record;

import com.cyrenix.network.models.BTGson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RafflesRecord extends BTGson {

    @SerializedName("data")
    @Expose
    public RafflesRecordData data;

    /**
     * @return The data
     */
    public RafflesRecordData getData() {
        return data;
    }

    /**
     * @param data The data
     */
    public void setData(RafflesRecordData data) {
        this.data = data;
    }

}
