/*
 * Maps the JSON "items" array to PaymentService entries. There is no setter, so the list is filled
 * by deserialization or by assigning the public field.
 */
package com.cyrenix.network.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PaymentServicesData extends BTGson {

    @Expose
    @SerializedName("items")
    public ArrayList<PaymentService> paymentServices = null;

    public ArrayList<PaymentService> getPaymentServices() {
        return notNull(paymentServices);
    }

}
