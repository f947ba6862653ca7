/*
 * Holds one opened conversation as parsed from JSON: its channel, id, messages, paging data, and
 * the user, contact and team parts. After parsing, setMessagesTypes compares each message's sender
 * with user to tag each message as the user's own or someone else's, so user must be set before
 * that call. hasContact and hasTeam tell which kind of other party was sent.
 */
package com.cyrenix.network.models;

import android.os.Bundle;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import app.core.AppConstants;

import java.util.ArrayList;

public class ConversationData extends BTGson implements AppConstants {

    @Expose
    @SerializedName("channel")
    public String channel;
    @Expose
    @SerializedName("contact")
    public ConversationContact contact;
    @Expose
    @SerializedName("conversation_id")
    public Long conversationId;
    @Expose
    @SerializedName("messages")
    public ArrayList<Message> messages = null;
    @Expose
    @SerializedName("page_data")
    public PaginationData pageData;
    @Expose
    @SerializedName("team")
    public ConversationTeam team;
    @Expose
    @SerializedName("user")
    public ConversationUser user;

    public String getChannel() {
        return notNull(channel);
    }

    public ConversationContact getContact() {
        return contact;
    }

    public Long getConversationId() {
        // A missing conversation_id reads as -1 through notNull(Long).
        return notNull(conversationId);
    }

    public ArrayList<Message> getMessages() {
        return notNull(messages);
    }

    public PaginationData getPageData() {
        return pageData;
    }

    public ConversationTeam getTeam() {
        return team;
    }

    public ConversationUser getUser() {
        return user;
    }

    public boolean hasContact() {
        return contact != null;
    }

    public boolean hasTeam() {
        return team != null;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setContact(ConversationContact contact) {
        this.contact = contact;
    }

    public void setConversationId(Long conversationId) {
        this.conversationId = conversationId;
    }

    /**
     * Reads the raw messages field, so a null list is skipped, and a message is left untouched
     * when user or its sender id is null. For example, with user id 5, a message from 5 gets type
     * 0 and one from 7 gets type 1.
     */
    public void setMessagesTypes (Bundle extras) {
        if (messages != null) {
            for (Message message: messages) {
                if (user != null && message.getFromId() != null) {
                    // 0 marks messages from the current user, 1 messages from others
                    if (message.getFromId().equals(user.getId())) {
                        message.setType(0);
                    } else {
                        message.setType(1);
                    }
                }
            }
        }
    }

    public void setPageData(PaginationData pageData) {
        this.pageData = pageData;
    }

    public void setTeam(ConversationTeam team) {
        this.team = team;
    }

    public void setUser(ConversationUser user) {
        this.user = user;
    }

}
