/*
 * Holds one page of the conversation list: the Conversation entries, the paging data and the
 * current user's data under user. The Conversation entries are filled by the same Gson parse even
 * though they are Realm objects. getConversations gives an empty list when the key is absent,
 * while pageData and user stay null.
 */
package com.cyrenix.network.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import app.core.AppConstants;

import java.util.ArrayList;

public class ConversationsData extends BTGson implements AppConstants {

    @Expose
    @SerializedName("conversations")
    public ArrayList<Conversation> conversations = null;
    @Expose
    @SerializedName("page_data")
    public PaginationData pageData;
    @Expose
    @SerializedName("user")
    public UserConversations user;

    public ArrayList<Conversation> getConversations() {
        return notNull(conversations);
    }

    public PaginationData getPageData() {
        return pageData;
    }

    public UserConversations getUser() {
        return user;
    }

    public void setPageData(PaginationData pageData) {
        this.pageData = pageData;
    }

    public void setUser(UserConversations user) {
        this.user = user;
    }

}
