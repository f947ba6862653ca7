/*
 * Wraps the ConversationsData under the reply's data key and returns it unchanged, so it is null
 * when the key is absent.
 */
package com.cyrenix.network.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ConversationsRequest extends BTGson {

    @Expose
    @SerializedName("data")
    public ConversationsData conversationsData;

    public ConversationsData getConversationsData() {
        return conversationsData;
    }

    public void setConversationsData(ConversationsData conversationsData) {
        this.conversationsData = conversationsData;
    }

}
