/*
 * Gson model of a block of redemption rules: a title, a description, a list of
 * RedemptionRequirement entries, and a footer with its own title and text under two separate keys.
 * Every getter passes its field through the inherited notNull helper instead of returning it raw,
 * while every setter stores its argument unchanged. VerifyData reaches an instance by following
 * "choose_redeem_option", then "action_points", then "content".
 */
package com.cyrenix.network.models.verify;

import com.cyrenix.network.models.BTGson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class RedemptionRules extends BTGson {

    @SerializedName("description")
    @Expose
    public String description;
    @SerializedName("footer_text")
    @Expose
    public String footerText;
    @SerializedName("footer_title")
    @Expose
    public String footerTitle;
    /**
     * Gson builds one RedemptionRequirement for each element of the JSON array under
     * "requirements".
     */
    @SerializedName("requirements")
    @Expose
    public ArrayList<RedemptionRequirement> requirements;
    @SerializedName("title")
    @Expose
    public String title;

    /**
     * @return The description
     */
    public String getDescription() {
        return notNull(description);
    }

    /**
     * @return The footerText
     */
    public String getFooterText() {
        return notNull(footerText);
    }

    /**
     * @return The footerTitle
     */
    public String getFooterTitle() {
        return notNull(footerTitle);
    }

    /**
     * @return The requirements
     */
    public ArrayList<RedemptionRequirement> getRequirements() {
        // Unlike the string getters, this one hands back a list, so its element type must stay
        // RedemptionRequirement for the notNull call to match the declared return type.
        return notNull(requirements);
    }

    /**
     * @return The title
     */
    public String getTitle() {
        return notNull(title);
    }

    /**
     * @param description The description
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * @param footerText The footer_text
     */
    public void setFooterText(String footerText) {
        this.footerText = footerText;
    }

    /**
     * @param footerTitle The footer_title
     */
    public void setFooterTitle(String footerTitle) {
        this.footerTitle = footerTitle;
    }

    /**
     * @param requirements The requirements
     */
    public void setRequirements(ArrayList<RedemptionRequirement> requirements) {
        // Stores the caller's list reference itself without copying it.
        this.requirements = requirements;
    }

    /**
     * @param title The title
     */
    public void setTitle(String title) {
        this.title = title;
    }

}
