/*
 * Envelope that maps the JSON "data" object to a ProfileData. Both accessors work on the field
 * directly, so getProfileData is null when the key is absent.
 */
package com.cyrenix.network.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Profile extends BTGson {

    @SerializedName("data")
    @Expose
    public ProfileData profileData;

    /**
     * @return The data
     */
    public ProfileData getProfileData() {
        return profileData;
    }

    /**
     * @param profileData The data
     */
    public void setProfileData(ProfileData profileData) {
        this.profileData = profileData;
    }
}
