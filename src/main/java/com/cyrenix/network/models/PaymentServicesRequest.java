/*
 * Envelope that maps the JSON "data" object to PaymentServicesData, so the payment options sit at
 * data.items.
 */
package com.cyrenix.network.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PaymentServicesRequest extends BTGson {

    @Expose
    @SerializedName("data")
    public PaymentServicesData data;

    public PaymentServicesData getData() {
        return data;
    }

    public void setData(PaymentServicesData data) {
        this.data = data;
    }

}
