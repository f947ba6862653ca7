/*
 * Pairs one reward type with an availability flag read from the JSON key "available", and maps
 * that type to a drawable and a string resource for display. getIcon and getLabel each switch on
 * the redeemType given to the constructor, so TYPE_GIFT_CARD yields ic_redeem_type_giftcard and
 * redeem_type_gift_cards.
 */
package com.cyrenix.network.models;

import com.cyrenix.consumer.R;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import app.core.AppConstants;

public class RedeemOptionItem extends BTGson implements AppConstants {

    @SerializedName("available")
    @Expose
    public Boolean available;

    public RewardType redeemType;

    public RedeemOptionItem(RewardType rewardType){
        this.redeemType = rewardType;
    }

    public RewardType getRedeemType() {
        return redeemType;
    }

    public int getIcon() {
        // A null redeemType makes this switch throw a NullPointerException, as in getLabel.
        switch (redeemType) {
            case TYPE_CASH:
                return R.drawable.ic_redeem_type_cash;
            case TYPE_GIFT_CARD:
                return R.drawable.ic_redeem_type_giftcard;
            case TYPE_CHARITY:
                return R.drawable.ic_redeem_type_charity;
            case TYPE_OFFER:
                return R.drawable.ic_redeem_type_offer;
        }
        // A type matching none of the four cases returns -1, which is not a resource id, so
        // callers should check for it.
        return -1;
    }

    public int getLabel() {
        switch (redeemType) {
            case TYPE_CASH:
                return R.string.redeem_type_cash;
            case TYPE_GIFT_CARD:
                return R.string.redeem_type_gift_cards;
            case TYPE_CHARITY:
                return R.string.redeem_type_charity;
            case TYPE_OFFER:
                return R.string.redeem_type_special_offers;
        }
        return -1;
    }

    public boolean isAvailable(){
        return notNull(available);
    }

    public void setAvailable(boolean available){
        this.available = available;
    }
}
