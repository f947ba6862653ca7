/*
 * Holds one action as read from JSON: its content, mechanic name, option id, reward and display
 * texts, plus a separately attached Mechanic object that the type checks read. Its string getters
 * turn a missing value into "" through the inherited notNull helpers, while getReward falls back
 * to 0 instead of the base class's -1.
 */
package com.cyrenix.network.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Action extends BTGson {

    public static final String PARSER_DATA_POINT_VALUES = "data_point_values";

    @Expose
    @SerializedName("content")
    public ActionContent actionContent;
    @Expose
    @SerializedName("context")
    public String context;
    @Expose
    @SerializedName("explanation")
    public String explanation;
    @Expose
    @SerializedName("mechanic")
    public String mechanicName;
    public Mechanic mechanicObject;
    @Expose
    @SerializedName("name")
    public String name;
    @Expose
    @SerializedName("option_uuid")
    public String optionUuid;
    @Expose
    @SerializedName("reward")
    public Double reward;
    @Expose
    @SerializedName("title")
    public String title;
    @Expose
    @SerializedName("type")
    public String type;


    public ActionContent getActionContent() {
        return actionContent;
    }

    public String getContext() {
        return notNull(context);
    }

    public String getExplanation() {
        return notNull(explanation);
    }

    public Mechanic getMechanic() {
        return mechanicObject;
    }

    public String getMechanicName() {
        return notNull(mechanicName);
    }

    public String getMechanicType() {
        // Returns "" when the attached Mechanic reports a null type, so callers can compare the
        // result without a null check.
        return getMechanic().getType()!=null ? getMechanic().getType() : "";
    }

    public String getName() {
        return notNull(name);
    }

    public String getOptionUuid() {
        return notNull(optionUuid);
    }

    public Double getReward() {
        // The ternary unboxes reward, so a missing reward comes back as 0.0, not the -1 that
        // notNull(Double) would give.
        return reward != null ? reward : 0;
    }

    public String getTitle() {
        return notNull(title);
    }

    public String getType() {
        return notNull(type);
    }

    public boolean hasActionContent() {
        return actionContent != null;
    }

    public boolean hasTitle() {
        return title != null;
    }

    /**
     * True only for the types question and conflict-resolution; the comparison is case-sensitive
     * and runs on the attached Mechanic, not on mechanicName.
     */
    public boolean isMechanicTypeQuestion() {
        return mechanicObject.getType().equals("question") ||
               mechanicObject.getType().equals("conflict-resolution");
    }

    public void setActionContent(ActionContent actionContent) {
        this.actionContent = actionContent;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public void setExplanation(String explanation) {
        this.explanation = explanation;
    }

    public void setMechanic(Mechanic mechanicObject) {
        this.mechanicObject = mechanicObject;
    }

    public void setMechanicName(String mechanicName) {
        this.mechanicName = mechanicName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOptionUuid(String optionUuid) {
        this.optionUuid = optionUuid;
    }

    public void setReward(Double reward) {
        this.reward = reward;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

}
