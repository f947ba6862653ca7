/*
 * Top-level app settings from JSON: an Android version number plus four nested sections, each
 * mapped by Gson from its own key. Section getters return the nested object as stored, which may
 * be null. The two content helpers turn a missing section into an empty string before they read
 * its content.
 */
package com.cyrenix.network.models.appsettings;

import com.cyrenix.network.models.BTGson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AppSettings extends BTGson {

    @SerializedName("android_version")
    @Expose
    public Integer androidVersion;

    @SerializedName("banking_rewards")
    @Expose
    public BankingRewards bankingRewards;

    @SerializedName("about")
    @Expose
    public About about;

    @SerializedName("banking")
    @Expose
    public Banking banking;

    @SerializedName("data_monetization")
    @Expose
    public DataMonetization dataMonetization;

    public About getAbout() {
        return about;
    }

    /**
     * Falls back to "" only when the about object is absent; otherwise About.getContent applies
     * its own notNull.
     */
    public String getAboutContent() {
        return about != null ? about.getContent() : "";
    }

    public Integer getAndroidVersion() {
        // Goes through notNull, unlike the section getters, which return their objects unchecked.
        return notNull(androidVersion);
    }

    public Banking getBanking() {
        return banking;
    }

    public BankingRewards getBankingRewards() {
        return bankingRewards;
    }

    public DataMonetization getDataMonetization() {
        return dataMonetization;
    }

    public String getDataMonetizationContent() {
        return dataMonetization != null ? dataMonetization.getContent() : "";
    }

    public void setAbout(About about) {
        this.about = about;
    }

    public void setAndroidVersion(Integer androidVersion) {
        this.androidVersion = androidVersion;
    }

    public void setBanking(Banking banking) {
        this.banking = banking;
    }

    public void setBankingRewards(BankingRewards bankingRewards) {
        this.bankingRewards = bankingRewards;
    }

    public void setDataMonetization(DataMonetization dataMonetization) {
        this.dataMonetization = dataMonetization;
    }

}
