/*
 * Badge result that sits in RewardData under badge_data: a list of SeasonBadge objects and a
 * new-level flag, both read through notNull from BTGson. The badges list starts as null until Gson
 * fills it.
 */
package com.cyrenix.network.models.actionssubmit;

import com.cyrenix.network.models.BTGson;
import com.cyrenix.network.models.season.SeasonBadge;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class BadgeData extends BTGson {

    @SerializedName("badges")
    @Expose
    public ArrayList<SeasonBadge> badges = null;

    @SerializedName("new_level_reached")
    @Expose
    public Boolean newLevelReached;

    public ArrayList<SeasonBadge> getBadges() {
        return notNull(badges);
    }

    /**
     * RewardData.hasNewLevelReached unboxes this result, so its value feeds that boolean directly.
     */
    public Boolean hasNewLevelReached() {
        return notNull(newLevelReached);
    }

    public void setBadges(ArrayList<SeasonBadge> badges) {
        this.badges = badges;
    }

    public void setNewLevelReached(Boolean newLevelReached) {
        this.newLevelReached = newLevelReached;
    }

}
