package com.cyrenix.network.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * RedeemItem Cash paid
 */
public class RedeemValue extends BTGson {

    /**
     * Both values are boxed. The getters report a missing value as 0, so absence and zero look the
     * same.
     */
    @SerializedName("total")
    @Expose
    public Double total;

    @SerializedName("base")
    @Expose
    public Double base;

    /**
     *
     * @return
     *     The base value to cash
     */
    public double getBase() {
        return base != null ? base : 0;
    }

    /**
     *
     * @return
     *     The total redeem points
     */
    public double getTotal() {
        return total != null ? total : 0;
    }

    /**
     * Set base redeeming points
     * @param points
     */
    public void setBase(Double points){
        this.base = points;
    }

    /**
     * Set total amount cashed
     * @param total
     */
    public void setTotal(Double total){
        this.total = total;
    }
}
