/*
 * Gson model of a promotion's brand, filled from the JSON keys name, logo and description. Each of
 * the three getters returns its field through BTGson's notNull rather than reading it raw.
 */
package com.cyrenix.network.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The brand of a promotion.
 */
public class PromotionBrand extends BTGson {

    @SerializedName("name")
    @Expose
    public String name;
    @SerializedName("logo")
    @Expose
    public String logo;
    @SerializedName("description")
    @Expose
    public String description;

    public String getName() {
        return notNull(name);
    }

    public String getLogo() {
        return notNull(logo);
    }

    public String getDescription() {
        return notNull(description);
    }
}
