/*
 * Holds option values Gson reads from JSON, namely the gender list under the key gender, which
 * getGenders returns through the inherited notNull.
 */
package com.cyrenix.network.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ProfileParameters extends BTGson {

    @SerializedName("gender")
    @Expose
    public ArrayList<String> genders = null;

    public ProfileParameters() {
    }

    public ArrayList<String> getGenders() {
        return notNull(genders);
    }
}
