package com.cyrenix.network.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Response Item of Redeem Options
 */
public class RedeemOptions extends BTGson {

    /**
     * The options payload sits under the "data" key. The field stays null when the response omits
     * it.
     */
    @SerializedName("data")
    @Expose
    public RedeemOptionsData data;

    /**
     *
     * @return
     *     The data
     */
    public RedeemOptionsData getData() {
        return data;
    }

    /**
     *
     * @param data
     *     The data
     */
    public void setRedeemOptionsData(RedeemOptionsData data) {
        this.data = data;
    }
}
