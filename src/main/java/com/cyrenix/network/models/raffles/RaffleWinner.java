package com.cyrenix.network.models.raffles;

import com.cyrenix.network.models.BTGson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One entry of a prize's "results" list. Every getter passes its field through notNull, while the
 * public fields themselves stay null when a key is missing from the JSON.
 */
public class RaffleWinner extends BTGson {

    @SerializedName("big_id")
    @Expose
    public String bigId;
    @SerializedName("deleted")
    @Expose
    public Boolean deleted;
    @SerializedName("flag")
    @Expose
    public String flag;
    @SerializedName("name")
    @Expose
    public String name;
    @SerializedName("profile_picture")
    @Expose
    public String profilePicture;

    /**
     * @return The bigId
     */
    public String getBigId() {
        return notNull(bigId);
    }

    /**
     * @return The deleted
     */
    public Boolean getDeleted() {
        // Returns the boxed Boolean; callers that unbox it rely on what notNull gives for a
        // missing "deleted" key.
        return notNull(deleted);
    }

    /**
     * @return The flag
     */
    public String getFlag() {
        return notNull(flag);
    }

    /**
     * @return The name
     */
    public String getName() {
        return notNull(name);
    }

    /**
     * @return The profilePicture
     */
    public String getProfilePicture() {
        return notNull(profilePicture);
    }

    /**
     * @param bigId The big_id
     */
    public void setBigId(String bigId) {
        this.bigId = bigId;
    }

    /**
     * @param deleted The deleted
     */
    public void setDeleted(Boolean deleted) {
        this.deleted = deleted;
    }

    /**
     * @param flag The flag
     */
    public void setFlag(String flag) {
        this.flag = flag;
    }

    /**
     * @param name The name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @param profilePicture The profile_picture
     */
    public void setProfilePicture(String profilePicture) {
        this.profilePicture = profilePicture;
    }

}
