/*
 * Holds one user's profile as Gson reads it from or writes it to JSON, with each annotated field
 * bound to the key in its @SerializedName. Getters pass values through notNull from BTGson, while
 * setters store what they are given, null included. getFullName joins the two name getters, and
 * hasProfilePicture checks the raw picture field.
 */
package com.cyrenix.network.models;

import android.content.Context;

import com.cyrenix.utils.BTUtils;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class User extends BTGson {

    public static final String PARSER_AVATAR_URL = "path";
    public static final String PARSER_FIELD_ADDRESS = "address";
    public static final String PARSER_FIELD_BIG_ID = "big_id";
    public static final String PARSER_FIELD_BIRTHDAY = "birthday";
    public static final String PARSER_FIELD_CITY = "city";
    public static final String PARSER_FIELD_COUNTRY = "country";
    public static final String PARSER_FIELD_EMAIL = "email";
    public static final String PARSER_FIELD_GENDER = "gender";
    public static final String PARSER_FIELD_LAST_NAME = "last_name";
    public static final String PARSER_FIELD_NAME = "first_name";
    public static final String PARSER_FIELD_PHONE_NUMBER = "phone_number";
    public static final String PARSER_FIELD_POSITION = "position";
    public static final String PARSER_FIELD_REFERRAL_ID = "referral_id";
    public static final String PARSER_FIELD_ZIP_CODE = "zip_code";
    public static final String PARSER_NON_EDITABLE = "non_editable";
    public static final String PARSER_PROFILE_PICTURE = "profile_picture";

    @SerializedName("id")
    @Expose
    public Long id;

    @SerializedName("first_name")
    @Expose
    public String firstName;

    @SerializedName("last_name")
    @Expose
    public String lastName;

    @SerializedName("profile_picture")
    @Expose
    public String profilePicture;

    @SerializedName("friendship_status")
    @Expose
    public String friendshipStatus;

    @SerializedName("email")
    @Expose
    public String email;

    public String bigId;

    public String getBigId() {
        return notNull(bigId);
    }

    public String getEmail() {
        return notNull(email);
    }

    public String getFirstName() {
        return notNull(firstName);
    }

    public String getFriendshipStatus() {
        return notNull(friendshipStatus);
    }

    /**
     * trim removes the joining space when either part is empty, so the first name Ana with an
     * empty last name gives Ana, not Ana with a trailing space.
     */
    public String getFullName() {
        return (getFirstName() + " " + getLastName()).trim();
    }

    public Long getId() {
        return notNull(id);
    }

    public String getLastName() {
        return notNull(lastName);
    }

    public String getProfilePicture() {
        return notNull(profilePicture);
    }

    /**
     * Reads the field directly rather than through getProfilePicture.
     */
    public boolean hasProfilePicture() {
        return BTUtils.isNotBlank(profilePicture);
    }

    public void setBigId(String bigId) {
        this.bigId = bigId;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setFriendshipStatus(String friendshipStatus) {
        this.friendshipStatus = friendshipStatus;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setProfilePicture(String profilePicture) {
        this.profilePicture = profilePicture;
    }

    /**
     * The context argument is not read, so the result equals getFullName().
     */
    public String getFullName(Context context) {
        return (getFirstName() + " " + getLastName()).trim();
    }
}
