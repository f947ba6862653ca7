/*
 * Holds the list of Provider entries that Gson reads from the JSON key providers, which
 * getProviders returns through the inherited notNull helper.
 */
package com.cyrenix.network.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Providers extends BTGson {

    @SerializedName("providers")
    @Expose
    public ArrayList<Provider> providers = null;

    public Providers() {
    }

    public ArrayList<Provider> getProviders() {
        return notNull(providers);
    }
}
