/*
 * Holds one retailer of a promotion detail, with a single image string that Gson reads from the
 * key image and getImage passes through notNull.
 */
package com.cyrenix.network.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PromotionRetailer extends BTGson {

    @SerializedName("image")
    @Expose
    public String image;

    public PromotionRetailer() {
    }

    public String getImage() {
        return notNull(image);
    }

    public void setImage(String image) {
        this.image = image;
    }
}
