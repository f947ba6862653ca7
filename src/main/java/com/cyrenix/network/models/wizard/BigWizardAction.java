/*
 * Gson model for one wizard action: a name, a numeric reward and an option identifier, each read
 * from its own JSON key. Getters pass values through the inherited notNull helper, and setters
 * store them unchanged.
 */
package com.cyrenix.network.models.wizard;

import com.cyrenix.network.models.BTGson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BigWizardAction extends BTGson {

    @SerializedName("name")
    @Expose
    public String name;
    /**
     * Boxed Double, so a reward missing from the JSON leaves this field null rather than zero.
     */
    @SerializedName("reward")
    @Expose
    public Double reward;
    @SerializedName("option_uuid")
    @Expose
    public String optionUuid;

    public String getName() {
        return notNull(name);
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOptionUuid() {
        return notNull(optionUuid);
    }

    public void setOptionUuid(String optionUuid) {
        this.optionUuid = optionUuid;
    }

    public Double getReward() {
        return notNull(reward);
    }

    public void setReward(Double reward) {
        this.reward = reward;
    }
}
