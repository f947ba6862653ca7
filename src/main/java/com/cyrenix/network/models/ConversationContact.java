/*
 * Extends ConversationUser with the profile_picture key. getProfilePicture reads a missing value
 * as "", and setProfilePicture stores the value unchanged, null included.
 */
package com.cyrenix.network.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ConversationContact extends ConversationUser {

    @Expose
    @SerializedName("profile_picture")
    public String profilePicture;

    public String getProfilePicture() {
        return notNull(profilePicture);
    }

    public void setProfilePicture(String profilePicture) {
        this.profilePicture = profilePicture;
    }

}
