/*
 * Wraps the response's "data" object, which Gson deserializes into a SurveyProgressData carrying
 * the able_to_continue flag.
 */
package com.cyrenix.network.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SurveyProgress extends BTGson {

    @SerializedName("data")
    @Expose
    public SurveyProgressData data;

    public SurveyProgressData getData() {
        return data;
    }

    public void setData(SurveyProgressData data) {
        this.data = data;
    }

}
