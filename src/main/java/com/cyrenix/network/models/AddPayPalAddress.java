/*
 * Wraps the AddPayPalAddressData found under the data key; getData returns null if the key is
 * missing.
 */
package com.cyrenix.network.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AddPayPalAddress extends BTGson {

    @Expose
    @SerializedName("data")
    public AddPayPalAddressData data;

    public AddPayPalAddressData getData() {
        return data;
    }

    public void setData(AddPayPalAddressData data) {
        this.data = data;
    }

}
