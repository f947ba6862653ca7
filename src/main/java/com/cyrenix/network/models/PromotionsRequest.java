/*
 * Wraps a PromotionsData page under the JSON key data, the outer shape that Gson reads a
 * promotions response into; getData may return null.
 */
package com.cyrenix.network.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PromotionsRequest extends BTGson {

    @SerializedName("data")
    @Expose
    public PromotionsData data;

    public PromotionsRequest() {
    }

    public PromotionsData getData() {
        return data;
    }

    public void setData(PromotionsData data) {
        this.data = data;
    }

}
