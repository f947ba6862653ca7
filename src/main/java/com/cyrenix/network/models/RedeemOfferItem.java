/*
 * Gson model of one offer. It extends RedeemItem with a name, a description, an instruction and a
 * list of feature strings from the JSON key features. Its getters pass each field, the list
 * included, through the inherited notNull.
 */
package com.cyrenix.network.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One offer of a RedeemOfferVendor: a redeem item with its texts and feature list.
 */
public class RedeemOfferItem extends RedeemItem {

    @SerializedName("name")
    @Expose
    public String name;
    @SerializedName("description")
    @Expose
    public String description;
    @SerializedName("instruction")
    @Expose
    public String instruction;
    @SerializedName("features")
    @Expose
    public ArrayList<String> features;

    public String getName() {
        return notNull(name);
    }

    public String getDescription() {
        return notNull(description);
    }

    public String getInstruction() {
        return notNull(instruction);
    }

    public ArrayList<String> getFeatures() {
        return notNull(features);
    }
}
