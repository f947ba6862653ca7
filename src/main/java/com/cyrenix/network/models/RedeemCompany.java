/*
 * Base data for a reward provider: display fields read from JSON, plus a type and a list of terms
 * items that are set in code. Subclasses such as RedeemOfferVendor add their own items and may fix
 * the type.
 */
package com.cyrenix.network.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class RedeemCompany extends BTGson {

    /**
     * The kind of provider; RedeemOfferVendor reports TYPE_OFFER from getType.
     */
    public enum CompanyType {
        TYPE_PAY_SERVICE,
        TYPE_VENDOR,
        TYPE_ORGANIZATION,
        TYPE_OFFER
    }

    @Expose
    @SerializedName("card")
    public String card;

    @Expose
    @SerializedName("description")
    public String description;

    @Expose
    @SerializedName("logo")
    public String logoUrl;

    @Expose
    @SerializedName("name")
    public String name;

    @Expose
    @SerializedName("terms")
    public String terms;

    public ArrayList<RedeemTermsItem> redeemTermsItems = null;

    /**
     * Also not exposed; null until setType is called unless a subclass overrides getType.
     */
    public CompanyType type;

    /**
     * Creates the list on first use and appends without checking for duplicates, so adding the
     * same item twice keeps both.
     */
    public void addRedeemTerm(final RedeemTermsItem redeemTermsItem) {
        if (this.redeemTermsItems == null) {
            this.redeemTermsItems = new ArrayList<>();
        }
        this.redeemTermsItems.add(redeemTermsItem);
    }

    public String getCard() {
        return notNull(card);
    }

    public String getDescription() {
        return notNull(description);
    }

    public String getLogoUrl() {
        return notNull(logoUrl);
    }

    public String getName() {
        return notNull(name);
    }

    public ArrayList<RedeemTermsItem> getRedeemTermsItems() {
        return notNull(redeemTermsItems);
    }

    public String getTerms() {
        return notNull(terms);
    }

    public CompanyType getType() {
        return type;
    }

    public void setCard(String card) {
        this.card = card;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTerms(String terms) {
        this.terms = terms;
    }

    public void setType(CompanyType companyType) {
        this.type = companyType;
    }
}
