/*
 * Service offer reward section, tagged TYPE_OFFER through the RedeemOptionItem constructor. It
 * lists offer vendors from the JSON items array and builds a list of slider images from their
 * cards.
 */
package com.cyrenix.network.models;

import com.cyrenix.utils.BTUtils;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import app.core.AppConstants;

import java.util.ArrayList;

public class RedeemOffer extends RedeemOptionItem implements AppConstants {

    @Expose
    @SerializedName("items")
    public ArrayList<RedeemOfferVendor> offers = null;

    public ArrayList<String> sliderImages = null;

    public RedeemOffer() {
        super(AppConstants.RewardType.TYPE_OFFER);
    }


    /**
     * Appends to sliderImages, so it may only run after getSliderImages has created the list.
     */
    private void addImageToSlided(final String card) {
        sliderImages.add(card);
    }

    public RedeemOfferVendor getOfferAt(final int index) {
        return BTUtils.isValidIndex(this.offers, index) ? offers.get(index) : null;
    }

    public ArrayList<RedeemOfferVendor> getOffers() {
        return notNull(this.offers);
    }

    // Rebuilds the slider images from the card of every offer vendor.
    public ArrayList<String> getSliderImages() {
        // A new list on each call stops repeated calls from piling up duplicates, and it also
        // replaces any list given to setSliderImages. For offers with cards A and B the result is
        // [A, B].
        sliderImages = new ArrayList<>();
        for (RedeemOfferVendor redeemOfferVendor : getOffers()) {
            addImageToSlided(redeemOfferVendor.getCard());
        }
        return sliderImages;
    }

    public boolean hasOffers() {
        return this.offers != null && !this.offers.isEmpty();
    }

    public void setOffers(ArrayList<RedeemOfferVendor> offers) {
        this.offers = offers;
    }

    /**
     * A list set here lasts only until the next getSliderImages call rebuilds it.
     */
    public void setSliderImages(ArrayList<String> sliderImages) {
        this.sliderImages = sliderImages;
    }
}
