/*
 * Gson model of a promotion product, with name and image filled from the matching JSON keys and
 * read through BTGson's notNull.
 */
package com.cyrenix.network.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A product of a promotion.
 */
public class Product extends BTGson {

    @SerializedName("name")
    @Expose
    public String name;
    @SerializedName("image")
    @Expose
    public String image;

    public String getName() {
        return notNull(name);
    }

    public String getImage() {
        return notNull(image);
    }
}
