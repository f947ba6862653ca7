/*
 * Gson model holding the ordered "screens" list of Content entries; getScreens passes the list
 * through the inherited notNull helper.
 */
package com.cyrenix.network.models.raffles;

import com.cyrenix.network.models.BTGson;
import com.cyrenix.network.models.Content;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class RaffleIntro extends BTGson {

    @SerializedName("screens")
    @Expose
    public ArrayList<Content> screens = null;

    /**
     * @return
     * The screens
     */
    public ArrayList<Content> getScreens() {
        return notNull(screens);
    }

}
