/*
 * Stores one conversation entry that is both a Realm object and a Gson model: the JSON keys fill
 * the fields, and a managed Realm proxy routes the same accessors to storage. Public getters read
 * through the realmGet$ accessors and turn null into fixed fallbacks ("" for text, -1 for ids, 0
 * for counts, false for flags), and setters write through realmSet$. The filter and currentPage
 * fields have no JSON key and only hold state set from code, with currentPage reset to 0 on
 * construction. toString serializes only the exposed fields.
 */
package com.cyrenix.network.models;

import com.cyrenix.utils.BTUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.com_cyrenix_network_models_ConversationRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class Conversation extends RealmObject implements com_cyrenix_network_models_ConversationRealmProxyInterface {
    
    /**
     * Type values compared against the type field. A null type reads as TYPE_PRIVATE through
     * getType, and TYPE_NONE is the empty string.
     */
    public static final String TYPE_NONE = "";
    public static final String TYPE_PRIVATE = "private";
    public static final String TYPE_TEAM = "team";
    /**
     * Each constant carries a fixed int (FRIENDS 0, TEAM 1, STREAM 2), exposed as value and
     * getValue(), so the number does not depend on declaration order.
     */
    public enum Filter {
        FRIENDS(0),
        TEAM(1),
        STREAM(2);

        public final int value;

        private Filter(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    @Expose
    @SerializedName("conversation_id")
    public Long conversationId;
    @Expose
    @SerializedName("team_id")
    public Long teamId;
    @Expose
    @SerializedName("user_id")
    public Long userId;
    @Expose
    @SerializedName("type")
    public String type;
    @Expose
    @SerializedName("last_message_sent")
    public String lastMessageSent;
    @Expose
    @SerializedName("in_stream")
    public Boolean inStream;
    @Expose
    @SerializedName("in_team")
    public Boolean inTeam;
    @Expose
    @SerializedName("team_invited")
    public Boolean teamInvited;
    @Expose
    @SerializedName("profile_picture")
    public String profilePicture;
    @Expose
    @SerializedName("team_profile")
    public String teamProfile;
    @Expose
    @SerializedName("team_name")
    public String teamName;
    @Expose
    @SerializedName("first_name")
    public String firstName;
    @Expose
    @SerializedName("last_name")
    public String lastName;
    @Expose
    @SerializedName("email")
    public String email;
    @Expose
    @SerializedName("new_messages")
    public Integer newMessages;
    @Expose
    @SerializedName("channel")
    public String channel;
    @Expose
    @SerializedName("friendship_status")
    public String friendshipStatus;

    public int filter;
    public int currentPage;

    public Conversation() {
        // A managed proxy needs its object context before any field access
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // Written through realmSet$ after the context injection, so a managed proxy records the
        // starting page too.
        realmSet$currentPage(0);
    }

    public String getChannel() {
        // Channel, email, friendship status, last message, picture and team texts all read as ""
        // when null.
        return realmGet$channel() != null ? realmGet$channel() : "";
    }

    public Long getConversationId() {
        // A missing id reads as -1L, so -1 marks an absent conversation, team or user id.
        return realmGet$conversationId() != null ? realmGet$conversationId() : -1L;
    }

    public int getCurrentPage() {
        return realmGet$currentPage();
    }

    public String getEmail() {
        return realmGet$email() != null ? realmGet$email() : "";
    }

    public int getFilter() {
        // Returns the stored int as is; there is no null case because filter is a primitive.
        return realmGet$filter();
    }

    public String getFriendshipStatus() {
        return realmGet$friendshipStatus() != null ? realmGet$friendshipStatus() : "";
    }

    public String getFullName() {
        // Joins the two private name getters, which give "" for null, and trims the result. For
        // example, a first name "Ana" with no last name gives "Ana " and then "Ana", and with both
        // names missing, " " becomes "".
        return (getFirstName() + " " + getLastName()).trim();
    }

    public String getLastMessageSent() {
        return realmGet$lastMessageSent() != null ? realmGet$lastMessageSent() : "";
    }

    public Integer getNewMessages() {
        // An absent count reads as 0 here, and hasNewMessages treats null, and any value not above
        // 0, as no new messages.
        return realmGet$newMessages() != null ? realmGet$newMessages() : 0;
    }

    public String getProfilePicture() {
        return realmGet$profilePicture() != null ? realmGet$profilePicture() : "";
    }

    public Long getTeamId() {
        return realmGet$teamId() != null ? realmGet$teamId() : -1L;
    }

    public String getTeamName() {
        return realmGet$teamName() != null ? realmGet$teamName() : "";
    }

    public String getTeamProfile() {
        return realmGet$teamProfile() != null ? realmGet$teamProfile() : "";
    }

    public String getType() {
        // Null falls back to TYPE_PRIVATE, while isTeam checks the raw field, so a conversation
        // with no type counts as private in both views.
        return realmGet$type() != null ? realmGet$type() : TYPE_PRIVATE;
    }

    public Long getUserId() {
        return realmGet$userId() != null ? realmGet$userId() : -1L;
    }

    public boolean hasNewMessages() {
        return realmGet$newMessages() != null && realmGet$newMessages() > 0;
    }

    public boolean hasProfilePicture() {
        // Checks the raw field with BTUtils.isNotEmpty rather than the "" fallback of
        // getProfilePicture.
        return BTUtils.isNotEmpty(realmGet$profilePicture());
    }

    public Boolean isInStream() {
        // The three flag getters map a missing in_stream, in_team or team_invited key to false.
        return realmGet$inStream() != null ? realmGet$inStream() : false;
    }

    public Boolean isInTeam() {
        return realmGet$inTeam() != null ? realmGet$inTeam() : false;
    }

    public boolean isTeam() {
        // Exact, case-sensitive match on "team"; a null type gives false without calling equals.
        return realmGet$type() != null && realmGet$type().equals(TYPE_TEAM);
    }

    public Boolean isTeamInvited() {
        return realmGet$teamInvited() != null ? realmGet$teamInvited() : false;
    }

    public void setChannel(String channel) {
        realmSet$channel(channel);
    }

    public void setConversationId(Long conversationId) {
        // Setters store null as given; the fallback is applied only when reading.
        realmSet$conversationId(conversationId);
    }

    public void setCurrentPage(int currentPage) {
        realmSet$currentPage(currentPage);
    }

    public void setEmail(String email) {
        realmSet$email(email);
    }

    public void setFilter(int filter) {
        realmSet$filter(filter);
    }

    public void setFirstName(String firstName) {
        realmSet$firstName(firstName);
    }

    /**
     * Private, so outside code sees the name parts only through getFullName.
     */
    private String getFirstName() {
        return realmGet$firstName() != null ? realmGet$firstName() : "";
    }

    public void setFriendshipStatus(String friendshipStatus) {
        realmSet$friendshipStatus(friendshipStatus);
    }

    public void setInStream(Boolean inStream) {
        realmSet$inStream(inStream);
    }

    public void setInTeam(Boolean inTeam) {
        realmSet$inTeam(inTeam);
    }

    public void setLastMessageSent(String lastMessageSent) {
        realmSet$lastMessageSent(lastMessageSent);
    }

    public void setLastName(String lastName) {
        realmSet$lastName(lastName);
    }

    private String getLastName() {
        return realmGet$lastName() != null ? realmGet$lastName() : "";
    }

    public void setNewMessages(Integer newMessages) {
        realmSet$newMessages(newMessages);
    }

    public void setProfilePicture(String profilePicture) {
        realmSet$profilePicture(profilePicture);
    }

    public void setTeamId(Long teamId) {
        realmSet$teamId(teamId);
    }

    public void setTeamInvited(Boolean teamInvited) {
        realmSet$teamInvited(teamInvited);
    }

    public void setTeamName(String teamName) {
        realmSet$teamName(teamName);
    }

    public void setTeamProfile(String teamProfile) {
        realmSet$teamProfile(teamProfile);
    }

    public void setType(String type) {
        realmSet$type(type);
    }

    public void setUserId(Long userId) {
        realmSet$userId(userId);
    }

    @Override
    public String toString() {
        // Builds a Gson that skips fields without @Expose, so filter and currentPage never appear
        // in the output; a new builder is made on each call.
        Gson gson = new GsonBuilder()
                .excludeFieldsWithoutExposeAnnotation()
                .create();
        return gson.toJson(this);
    }

    /**
     * The realmGet$ methods implement the proxy interface by returning the fields directly. All
     * the public getters above read through them, so a subclass that overrides them changes what
     * every getter sees.
     */
    @Override
    public String realmGet$channel() {
        return channel;
    }

    @Override
    public Long realmGet$conversationId() {
        return conversationId;
    }

    @Override
    public int realmGet$currentPage() {
        return currentPage;
    }

    @Override
    public String realmGet$email() {
        return email;
    }

    @Override
    public int realmGet$filter() {
        return filter;
    }

    @Override
    public String realmGet$firstName() {
        return firstName;
    }

    @Override
    public String realmGet$friendshipStatus() {
        return friendshipStatus;
    }

    @Override
    public Boolean realmGet$inStream() {
        return inStream;
    }

    @Override
    public Boolean realmGet$inTeam() {
        return inTeam;
    }

    @Override
    public String realmGet$lastMessageSent() {
        return lastMessageSent;
    }

    @Override
    public String realmGet$lastName() {
        return lastName;
    }

    @Override
    public Integer realmGet$newMessages() {
        return newMessages;
    }

    @Override
    public String realmGet$profilePicture() {
        return profilePicture;
    }

    @Override
    public Long realmGet$teamId() {
        return teamId;
    }

    @Override
    public Boolean realmGet$teamInvited() {
        return teamInvited;
    }

    @Override
    public String realmGet$teamName() {
        return teamName;
    }

    @Override
    public String realmGet$teamProfile() {
        return teamProfile;
    }

    @Override
    public String realmGet$type() {
        return type;
    }

    @Override
    public Long realmGet$userId() {
        return userId;
    }

    /**
     * The realmSet$ setters assign the fields directly, and every public setter and the
     * constructor call them.
     */
    public void realmSet$channel(String channel) {
        this.channel = channel;
    }

    public void realmSet$conversationId(Long conversationId) {
        this.conversationId = conversationId;
    }

    public void realmSet$currentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public void realmSet$email(String email) {
        this.email = email;
    }

    public void realmSet$filter(int filter) {
        this.filter = filter;
    }

    public void realmSet$firstName(String firstName) {
        this.firstName = firstName;
    }

    public void realmSet$friendshipStatus(String friendshipStatus) {
        this.friendshipStatus = friendshipStatus;
    }

    public void realmSet$inStream(Boolean inStream) {
        this.inStream = inStream;
    }

    public void realmSet$inTeam(Boolean inTeam) {
        this.inTeam = inTeam;
    }

    public void realmSet$lastMessageSent(String lastMessageSent) {
        this.lastMessageSent = lastMessageSent;
    }

    public void realmSet$lastName(String lastName) {
        this.lastName = lastName;
    }

    public void realmSet$newMessages(Integer newMessages) {
        this.newMessages = newMessages;
    }

    public void realmSet$profilePicture(String profilePicture) {
        this.profilePicture = profilePicture;
    }

    public void realmSet$teamId(Long teamId) {
        this.teamId = teamId;
    }

    public void realmSet$teamInvited(Boolean teamInvited) {
        this.teamInvited = teamInvited;
    }

    public void realmSet$teamName(String teamName) {
        this.teamName = teamName;
    }

    public void realmSet$teamProfile(String teamProfile) {
        this.teamProfile = teamProfile;
    }

    public void realmSet$type(String type) {
        this.type = type;
    }

    public void realmSet$userId(Long userId) {
        this.userId = userId;
    }

}
