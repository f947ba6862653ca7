/*
 * Gson model of a linked bank provider: id, name, logo and type as plain fields, plus its list of
 * accounts. Every getter passes its field through BTGson's notNull.
 */
package com.cyrenix.network.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A linked bank provider and its accounts.
 */
public class Provider extends BTGson {

    @SerializedName("id")
    @Expose
    public Long id;
    @SerializedName("name")
    @Expose
    public String name;
    @SerializedName("logo")
    @Expose
    public String logo;
    @SerializedName("type")
    @Expose
    public String type;
    /**
     * Filled from the JSON key accounts, not providerAccounts, because Gson uses the
     * SerializedName value.
     */
    @SerializedName("accounts")
    @Expose
    public ArrayList<ProviderAccount> providerAccounts;

    public Long getId() {
        return notNull(id);
    }

    public String getName() {
        return notNull(name);
    }

    public String getLogo() {
        return notNull(logo);
    }

    public String getType() {
        return notNull(type);
    }

    public ArrayList<ProviderAccount> getProviderAccounts() {
        return notNull(providerAccounts);
    }
}
