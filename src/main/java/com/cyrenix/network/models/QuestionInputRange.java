/*
 * One bound of a question input, given as a unit string and an integer value.
 */
package com.cyrenix.network.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class QuestionInputRange extends BTGson {

    @Expose
    @SerializedName("unit")
    public String unit;

    @Expose
    @SerializedName("value")
    public Integer value;

    public String getUnit() {
        return notNull(this.unit);
    }

    public Integer getValue() {
        // A missing value reads as 0, which lets Question unbox it to int without a null check.
        return (this.value != null) ? this.value : 0;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setValue(Integer value) {
        this.value = value;
    }
}
