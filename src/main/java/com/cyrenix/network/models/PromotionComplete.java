/*
 * Wraps the data object of a completed-promotion response, a PromotionCompleteData under the JSON
 * key data; getData returns it as is, possibly null.
 */
package com.cyrenix.network.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PromotionComplete extends BTGson {

    @SerializedName("data")
    @Expose
    public PromotionCompleteData data;

    public PromotionComplete() {
    }

    public PromotionCompleteData getData() {
        return data;
    }

    public void setData(PromotionCompleteData data) {
        this.data = data;
    }
}
