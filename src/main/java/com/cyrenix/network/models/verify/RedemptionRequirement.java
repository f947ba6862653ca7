/*
 * Gson model of one requirement in the redemption rules, with title and description from the
 * same-named JSON keys. RaffleEventActivity turns the non-blank ones into bold and regular rows.
 */
package com.cyrenix.network.models.verify;

import com.cyrenix.network.models.BTGson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One requirement listed in the redemption rules.
 */
public class RedemptionRequirement extends BTGson {

    @SerializedName("title")
    @Expose
    public String title;
    @SerializedName("description")
    @Expose
    public String description;

    public String getTitle() {
        return notNull(title);
    }

    public String getDescription() {
        return notNull(description);
    }
}
