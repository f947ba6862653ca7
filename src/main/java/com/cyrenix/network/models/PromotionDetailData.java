/*
 * Groups what a promotion detail response carries: the promotion, its brand, and lists of products
 * and retailers. The lists pass through notNull, while the brand and the promotion are returned
 * raw.
 */
package com.cyrenix.network.models;

import com.cyrenix.utils.BTUtils;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PromotionDetailData extends BTGson {

    @SerializedName("brand")
    @Expose
    public PromotionBrand brand;

    @SerializedName("products")
    @Expose
    public ArrayList<Product> products = null;

    @SerializedName("promotion")
    @Expose
    public Promotion promotion;

    @SerializedName("retailers")
    @Expose
    public ArrayList<PromotionRetailer> retailers = null;


    public PromotionDetailData() {
    }

    public PromotionBrand getBrand() {
        return brand;
    }

    public ArrayList<Product> getProducts() {
        return notNull(products);
    }

    public Promotion getPromotion() {
        return promotion;
    }

    public ArrayList<PromotionRetailer> getRetailers() {
        return notNull(retailers);
    }

    /**
     * Requires all three brand strings to pass isNotBlank, so a brand with a name and a logo but
     * an empty description counts as no brand; a null brand gives false before any getter is
     * called.
     */
    public boolean hasBrand(){
        return brand != null &&
                BTUtils.isNotBlank(brand.getName()) &&
                BTUtils.isNotBlank(brand.getLogo()) &&
                BTUtils.isNotBlank(brand.getDescription());
    }

    // SETTERS

    public void setBrand(PromotionBrand brand) {
        this.brand = brand;
    }

    public void setPromotion(Promotion promotion) {
        this.promotion = promotion;
    }
}
