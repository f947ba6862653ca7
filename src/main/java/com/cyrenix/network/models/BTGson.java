/*
 * Base for the JSON models: toString dumps the object with a default Gson, and the notNull
 * overloads give each subclass getter a fixed fallback for a missing value.
 */
package com.cyrenix.network.models;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;

public class BTGson implements Serializable {

    public Boolean notNull(Boolean number) {
        return number != null ? number : false;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

    /**
     * Numeric overloads without a default answer -1 for null; the two-argument forms take the
     * fallback instead, as BucketReward does with 0.
     */
    public Double notNull(Double number) {
        return number != null ? number : -1;
    }

    public Double notNull(Double number, double defaultValue) {
        return number != null ? number : defaultValue;
    }

    public Integer notNull(Integer number) {
        return number != null ? number : -1;
    }

    public Integer notNull(Integer number, int defaultValue) {
        return number != null ? number : defaultValue;
    }

    public Long notNull(Long number) {
        return number != null ? number : -1;
    }

    public <T> ArrayList<T> notNull(ArrayList<T> arrayList) {
        // A null list yields a fresh empty ArrayList on each call, not stored in the field, so
        // adding to it does not change the object.
        return arrayList == null ? new ArrayList<T>() : arrayList;
    }

    public String notNull(String string) {
        return string == null ? "" : string;
    }

}
