/*
 * Describes one account at a provider. Gson fills the id, name and active flag from JSON, while
 * the provider fields carry no Gson annotations and are set through the setters. Getters pass
 * wrapped and string values through notNull, and hasProviderLogo tests the raw logo field.
 */
package com.cyrenix.network.models;

import com.cyrenix.utils.BTUtils;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProviderAccount extends BTGson {

    public static final String ACCOUNT_TYPE_BANK = "bank";

    /**
     * This constant is also the JSON key of the active field below, so changing it changes the key
     * that Gson reads and writes.
     */
    public static final String PARAM_PROVIDER_ACCOUNT_ACTIVE = "active";

    @SerializedName(PARAM_PROVIDER_ACCOUNT_ACTIVE)
    @Expose
    public Boolean active;

    @SerializedName("id")
    @Expose
    public Long id;

    @SerializedName("name")
    @Expose
    public String name;

    /**
     * A primitive long, so it is 0 until setProviderId is called, and getProviderId returns it
     * without notNull.
     */
    public long providerId;

    public String providerLogo;

    public String providerName;

    public String providerType;

    public ProviderAccount() {
    }

    public Long getId() {
        return notNull(id);
    }

    public String getName() {
        return notNull(name);
    }

    public long getProviderId() {
        return providerId;
    }

    public String getProviderLogo() {
        return notNull(providerLogo);
    }

    public String getProviderName() {
        return notNull(providerName);
    }

    public String getProviderType() {
        return notNull(providerType);
    }

    public boolean hasProviderLogo(){
        return BTUtils.isNotBlank(providerLogo);
    }

    public Boolean isActive() {
        return notNull(active);
    }

    // SETTERS

    public void setActive(boolean active) {
        // The primitive parameter is autoboxed, so this setter can never store null in the field.
        this.active = active;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProviderId(long providerId) {
        this.providerId = providerId;
    }

    public void setProviderLogo(String providerLogo) {
        this.providerLogo = providerLogo;
    }

    public void setProviderName(String providerName) {
        this.providerName = providerName;
    }

    public void setProviderType(String providerType) {
        this.providerType = providerType;
    }
}
