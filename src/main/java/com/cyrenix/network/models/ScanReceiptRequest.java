package com.cyrenix.network.models;

import com.cyrenix.network.models.actionssubmit.BadgeData;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Request when receipt is being sent
 */
public class ScanReceiptRequest extends BTGson {

    @SerializedName("promotions")
    @Expose
    public ArrayList<Promotion> promotions = null;

    @SerializedName("badge_data")
    @Expose
    public BadgeData badgeData;

    /**
     * The Java name differs from the JSON key "daily_bonus_achieved". Keep the annotation when
     * renaming.
     */
    @SerializedName("daily_bonus_achieved")
    @Expose
    public Boolean dabUnlocked;

    public boolean promotionCompleted;


    /**
     *
     * @return
     * The promotions
     */
    public ArrayList<Promotion> getPromotions() {
        return notNull(promotions);
    }

    /**
     * returns badge data
     * @return
     */
    public BadgeData getBadgeData(){
        return badgeData;
    }

    public Boolean getDABUnlocked() {
        return notNull(dabUnlocked);
    }

    /**
     * Sets badge data
     * @param badgeData
     */
    public void setBadgeData(BadgeData badgeData){
        this.badgeData = badgeData;
    }

    /**
     * if completed before continue
     * @return
     */
    public boolean isPromotionCompleted(){
        return notNull(promotionCompleted);
    }

    /**
     * sets completed
     * @param completed
     */
    public void setPromotionCompleted(boolean completed){
        this.promotionCompleted = completed;
    }
}
