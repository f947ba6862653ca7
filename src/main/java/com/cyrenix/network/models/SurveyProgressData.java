/*
 * Holds the single able_to_continue flag from the survey progress payload; the getter passes the
 * raw Boolean through notNull before returning it.
 */
package com.cyrenix.network.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SurveyProgressData extends BTGson {

    @SerializedName("able_to_continue")
    @Expose
    public Boolean ableToContinue;

    public Boolean getAbleToContinue() {
        return notNull(ableToContinue);
    }

    public void setAbleToContinue(Boolean ableToContinue) {
        this.ableToContinue = ableToContinue;
    }
}
