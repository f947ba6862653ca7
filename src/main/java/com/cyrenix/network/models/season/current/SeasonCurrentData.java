/*
 * Gson model of the payload inside SeasonCurrent: a "current_hour" string and a nested Season,
 * both filled by Gson through their @SerializedName keys.
 */
package com.cyrenix.network.models.season.current;

import com.cyrenix.network.models.BTGson;
import com.cyrenix.network.models.season.Season;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SeasonCurrentData extends BTGson {

    @SerializedName("current_hour")
    @Expose
    public String currentHour;
    @SerializedName("season")
    @Expose
    public Season season;

    /**
     * @return The currentHour
     */
    public String getCurrentHour() {
        // The hour goes through the inherited notNull helper, but getSeason returns the raw field,
        // which Gson leaves null when "season" is absent.
        return notNull(currentHour);
    }

    /**
     * @return The season
     */
    public Season getSeason() {
        return season;
    }

    /**
     * @param currentHour The current_hour
     */
    public void setCurrentHour(String currentHour) {
        this.currentHour = currentHour;
    }

    /**
     * @param season The season
     */
    public void setSeason(Season season) {
        this.season = season;
    }

}
