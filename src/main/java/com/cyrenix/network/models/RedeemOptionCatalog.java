/*
 * The full redeem catalog, with four optional sections for cash, donation, gift card and service
 * offers, each read from its own JSON key. Its accessors pass a request on to a section when that
 * section is present. When it is absent, they return null for a single item or a new empty list
 * for a collection, so screens can ask for items without checking the sections first. hasCash and
 * the other section checks test only presence, while the paired list checks also need a non-empty
 * list.
 */
package com.cyrenix.network.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import app.core.AppConstants;

import java.util.ArrayList;

public class RedeemOptionCatalog extends BTGson implements AppConstants {

    @Expose
    @SerializedName("cash")
    public RedeemCash cash;

    @Expose
    @SerializedName("donation")
    public RedeemDonation donation;

    @Expose
    @SerializedName("gift_card")
    public RedeemGiftCard giftCard;

    @Expose
    @SerializedName("service")
    public RedeemOffer service;

    public RedeemCash getCash() {
        return cash;
    }

    public RedeemOrganization getCharityAt(final int index) {
        // An absent donation section and an invalid index both give null.
        return hasDonation() ? donation.getCharityAt(index) : null;
    }

    public RedeemDonation getDonation() {
        return donation;
    }

    public ArrayList<RedeemOrganization> getDonationOrganizations() {
        // When the section is absent, the new empty list is not stored, so adding to it does not
        // change the catalog.
        return hasDonation() ? donation.getOrganizations() : new ArrayList<RedeemOrganization>();
    }

    public RedeemGiftCard getGiftCard() {
        return giftCard;
    }

    public RedeemVendor getGiftCardVendorAt(final int position) {
        return hasGiftCard() ? giftCard.getVendorAt(position) : null;
    }

    public ArrayList<RedeemVendor> getGiftCardVendors() {
        return hasGiftCard() ? giftCard.getVendors() : new ArrayList<RedeemVendor>();
    }

    public RedeemPayService getPayServiceAt(final int index) {
        return hasCash() ? cash.getPayServiceAt(index) : null;
    }

    public ArrayList<RedeemPayService> getPayServices() {
        return hasCash() ? cash.getPayServices() : new ArrayList<RedeemPayService>();
    }

    public RedeemOffer getService() {
        return service;
    }

    public RedeemOfferVendor getServiceOfferAt(final int index) {
        return hasService() ? service.getOfferAt(index) : null;
    }

    public ArrayList<RedeemOfferVendor> getServiceOffers() {
        return hasService() ? service.getOffers() : new ArrayList<RedeemOfferVendor>();
    }

    public boolean hasCash() {
        return this.cash != null;
    }

    public boolean hasCashPayServices() {
        // True only when the cash section exists and lists at least one pay service.
        return hasCash() && this.cash.hasPayServices();
    }

    public boolean hasDonation() {
        return this.donation != null;
    }

    public boolean hasDonationOrganizations() {
        return hasDonation() && this.donation.hasOrganizations();
    }

    public boolean hasGiftCard() {
        return this.giftCard != null;
    }

    public boolean hasGiftCardVendors() {
        return hasGiftCard() && this.giftCard.hasVendors();
    }

    public boolean hasService() {
        return this.service != null;
    }

    public boolean hasServiceOffers() {
        return hasService() && this.service.hasOffers();
    }

    public void setCash(RedeemCash cash) {
        this.cash = cash;
    }

    public void setDonation(RedeemDonation donation) {
        this.donation = donation;
    }

    public void setGiftCard(RedeemGiftCard giftCard) {
        this.giftCard = giftCard;
    }

    /**
     * Looks the service up twice, and both calls return the element held in the list, so
     * setConnected changes the catalog's own pay service. An absent cash section or an invalid
     * index makes this do nothing. Example: with two pay services, index 1 updates the second one
     * and index 5 does nothing.
     */
    public void setPaymentAccountConnected(final int accountConnectedIndex, final boolean isConnected) {
        if(getPayServiceAt(accountConnectedIndex) != null) {
            getPayServiceAt(accountConnectedIndex).setConnected(isConnected);
        }
    }

    public void setService(RedeemOffer service) {
        this.service = service;
    }
}
