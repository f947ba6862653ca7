/*
 * Gson model of one team action: its reward, question counts, member completion counts and raw
 * mechanic string. Two fields carry no Gson annotations: mechanicObj, which setRealMechanic builds
 * from the mechanic string, and the completed flag, which is set through setCompleted.
 * setRealMechanic must run after the mechanic string is filled; until then getMechanic returns
 * null and getMechanicType returns an empty string. getMinutesLive, getReward and the member-count
 * getters turn missing values into 0 or 0.0, so isCompletedByTeam can compare them directly.
 */
package com.cyrenix.network.models;

import com.cyrenix.utils.BTUtils;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import app.util.DateHelper;

import java.util.Date;

public class TeamAction extends BTGson {

    @SerializedName("id")
    @Expose
    public Long id;

    @SerializedName("option_uuid")
    @Expose
    public String optionUuid;

    @SerializedName("mechanic")
    @Expose
    public String mechanic;

    public Mechanic mechanicObj;

    @SerializedName("created_at")
    @Expose
    public String createdAt;

    @SerializedName("minutes_live")
    @Expose
    public Integer minutesLive;

    @SerializedName("questions")
    @Expose
    public Integer questions;

    @SerializedName("questions_answered")
    @Expose
    public Integer questionsAnswered;

    @SerializedName("reward")
    @Expose
    public Double reward;

    @SerializedName("title")
    @Expose
    public String title;

    @SerializedName("total_members")
    @Expose
    public Integer totalMembers;

    @SerializedName("total_members_completed")
    @Expose
    public Integer totalMembersCompleted;

    // Temporary Vars
    public boolean completed;

    public String getCreatedAt() {
        return notNull(createdAt);
    }

    public Date getCreatedAtDate() {
        // Passes the raw createdAt, not getCreatedAt(), so a missing value reaches
        // DateHelper.parseDefaultDate unchanged.
        return DateHelper.parseDefaultDate(createdAt);
    }

    public Long getId() {
        return notNull(id);
    }

    public Mechanic getMechanic() {
        return mechanicObj;
    }

    public String getMechanicType() {
        // A Survey mechanic, for example, gives "survey", which callers can compare with equals
        // without a null check.
        return mechanicObj != null ? mechanicObj.getType() : "";
    }

    public Integer getMinutesLive() {
        return minutesLive != null ? minutesLive : 0;
    }

    public String getOptionUuid() {
        return notNull(optionUuid);
    }

    /**
     * Get total questions of action task.
     *
     * @return Int.
     */
    public Integer getQuestions() {
        return notNull(questions);
    }

    public Integer getQuestionsAnswered() {
        return notNull(questionsAnswered);
    }

    public Double getReward() {
        return reward != null ? reward : 0.0;
    }

    public String getTitle() {
        return notNull(title);
    }

    public int getTotalMembers() {
        return totalMembers != null ? totalMembers : 0;
    }

    public int getTotalMembersCompleted() {
        return totalMembersCompleted != null ? totalMembersCompleted : 0;
    }

    /**
     * Has started answering questions.
     *
     * @return Bool.
     */
    public boolean hasProgress() {
        // Both counts must be positive. 5 questions with 0 answered gives false, 5 with 2 answered
        // gives true, and 0 questions gives false whatever the answered count.
        return getQuestions() > 0 && getQuestionsAnswered() > 0;
    }

    /**
     * This flag is kept locally and is not derived from the member counts.
     * TeamDashboard.isCurrentActionCompleted reads it, while isCompletedByTeam uses the counts
     * instead.
     */
    public boolean isCompleted() {
        return completed;
    }

    /**
     * All members (at least three) have completed Team Action.
     *
     * @return Bool.
     */
    public boolean isCompletedByTeam() {
        // The getters give int values, so this compares values rather than Integer references. For example, 3 of 3 gives
        // true, while 2 of 2 and 4 of 5 give false.
        return getTotalMembersCompleted() == getTotalMembers()
               && getTotalMembersCompleted() >= 3;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * This property holds the raw mechanic type.
     * It is turned into a Mechanic object in {@link #setRealMechanic()}.
     *
     * @param mechanic Mechanic type.
     */
    public void setMechanicString(String mechanic) {
        this.mechanic = mechanic;
    }

    public void setMinutesLive(Integer minutesLive) {
        this.minutesLive = minutesLive;
    }

    public void setOptionUuid(String optionUuid) {
        this.optionUuid = optionUuid;
    }

    public void setQuestions(Integer questions) {
        this.questions = questions;
    }

    public void setQuestionsAnswered(Integer questionsAnswered) {
        this.questionsAnswered = questionsAnswered;
    }

    /**
     * Builds the mechanic object from the mechanic string via
     * {@link Mechanic#valueOf(String)}.
     */
    public void setRealMechanic() {

        // A blank or missing mechanic string leaves mechanicObj as it was rather than clearing it,
        // so calling this again after blanking the string keeps the old object.
        if (BTUtils.isNotBlank(mechanic))
            mechanicObj = Mechanic.valueOf(mechanic);
    }

    public void setReward(Double reward) {
        this.reward = reward;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Takes a primitive int that is boxed into the Integer field, so this setter cannot clear the
     * count back to null.
     */
    public void setTotalMembers(int totalSize) {
        this.totalMembers = totalSize;
    }

    public void setTotalMembersCompleted(Integer totalCompleted) {
        this.totalMembersCompleted = totalCompleted;
    }
}
