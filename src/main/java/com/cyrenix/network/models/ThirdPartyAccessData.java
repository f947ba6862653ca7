/*
 * Gson model of third-party access data: a country-allowed flag, payment services from "items",
 * and the yodlee_providers list of Provider entries.
 */
package com.cyrenix.network.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ThirdPartyAccessData extends BTGson {

    @Expose
    @SerializedName("allow_country")
    public Boolean allowCountry;

    @Expose
    @SerializedName("items")
    public ArrayList<PaymentService> paymentServices = null;

    @Expose
    @SerializedName("yodlee_providers")
    public ArrayList<Provider> yodleeProviders = null;

    public Boolean getAllowCountry() {

        return notNull(allowCountry);
    }

    public ArrayList<PaymentService> getPaymentServices() {

        return notNull(paymentServices);
    }

    /**
     * Get total number of connected provider accounts.
     *
     * @return Int.
     */
    public int getYodleeConnectedAccounts() {

        // Sums the account counts of every non-null provider: providers with 2 and 3 accounts plus
        // a null entry give 5. It walks the raw field rather than getYodleeProviders(), so the
        // list must have been set or parsed first.
        int connectedAccounts = 0;

        for (Provider provider : yodleeProviders) {

            if (provider != null)
                connectedAccounts += provider.getProviderAccounts().size();
        }

        return connectedAccounts;
    }

    public ArrayList<Provider> getYodleeProviders() {

        return notNull(yodleeProviders);
    }

    public void setAllowCountry(Boolean allowCountry) {
        this.allowCountry = allowCountry;
    }

    public void setPaymentServices(ArrayList<PaymentService> paymentServices) {
        this.paymentServices = paymentServices;
    }

    public void setYodleeProviders(ArrayList<Provider> yodleeProviders) {
        this.yodleeProviders = yodleeProviders;
    }


}
