/*
 * Gson envelope for the current-raffle response: its only key, "data", maps to a
 * CurrentRaffleData, and getData returns that field unchanged, so it is null when the key is
 * absent.
 */
package com.cyrenix.network.models.raffles;

import com.cyrenix.network.models.BTGson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CurrentRaffle extends BTGson {

    @SerializedName("data")
    @Expose
    public CurrentRaffleData data;

    /**
     * @return The data
     */
    public CurrentRaffleData getData() {
        return data;
    }

    /**
     * @param data The data
     */
    public void setData(CurrentRaffleData data) {
        this.data = data;
    }

}
