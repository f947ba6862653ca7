/*
 * Gson model for the season intro's list of screens, read from the JSON key "screens"; the field
 * starts null and the getter passes it through notNull.
 */
package com.cyrenix.network.models.wizard;

import com.cyrenix.network.models.BTGson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SeasonIntro extends BTGson {

    @SerializedName("screens")
    @Expose
    public ArrayList<SeasonIntroScreen> screens = null;

    public ArrayList<SeasonIntroScreen> getScreens() {
        return notNull(screens);
    }
}
