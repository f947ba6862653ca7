/*
 * Holds the emails the server reports as not registered; an absent key reads as an empty list.
 */
package com.cyrenix.network.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CheckEmailExistence extends BTGson {

    @Expose
    @SerializedName("non_registered_emails")
    public ArrayList<String> nonRegisteredEmails = null;

    public ArrayList<String> getNonRegisteredEmails() {
        return notNull(nonRegisteredEmails);
    }

}
