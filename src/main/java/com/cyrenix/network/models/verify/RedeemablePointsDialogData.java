/*
 * Gson model of the redeemable points dialog's texts: a title, a description and the button label
 * from the JSON key button. Each getter returns its field through BTGson's notNull instead of the
 * raw public field.
 */
package com.cyrenix.network.models.verify;

import com.cyrenix.network.models.BTGson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Texts of the redeemable points dialog.
 */
public class RedeemablePointsDialogData extends BTGson {

    @SerializedName("title")
    @Expose
    public String title;
    @SerializedName("description")
    @Expose
    public String description;
    @SerializedName("button")
    @Expose
    public String button;

    public String getTitle() {
        return notNull(title);
    }

    public String getDescription() {
        return notNull(description);
    }

    public String getButton() {
        return notNull(button);
    }
}
