/*
 * Wraps the "requirements" array of TeamRequirement entries; the getter passes the list, which
 * starts null, through notNull.
 */
package com.cyrenix.network.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TeamRequirements extends BTGson {

    @Expose
    @SerializedName("requirements")
    public ArrayList<TeamRequirement> requirements = null;

    public ArrayList<TeamRequirement> getRequirements() {

        return notNull(requirements);
    }
}
