/*
 * Gson model for the wizard's list of actions, read from the JSON key "actions"; the field stays
 * null until Gson fills it.
 */
package com.cyrenix.network.models.wizard;

import com.cyrenix.network.models.BTGson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class BigWizard extends BTGson {

    @SerializedName("actions")
    @Expose
    public ArrayList<BigWizardAction> actions = null;

    public ArrayList<BigWizardAction> getActions() {
        return notNull(actions);
    }
}
