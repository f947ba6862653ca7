/*
 * Wraps the data object of a promotion detail response, a PromotionDetailData under the JSON key
 * data; getData may return null.
 */
package com.cyrenix.network.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PromotionDetail extends BTGson {

    @SerializedName("data")
    @Expose
    public PromotionDetailData data;

    public PromotionDetail() {
    }

    public PromotionDetailData getData() {
        return data;
    }

    public void setData(PromotionDetailData data) {
        this.data = data;
    }
}
