/*
 * Wraps the ConversationData under the reply's data key and returns it as is, so it is null when
 * the key is missing.
 */
package com.cyrenix.network.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ConversationRequest extends BTGson {

    @Expose
    @SerializedName("data")
    public ConversationData conversationData;

    public ConversationData getConversationData() {
        return conversationData;
    }

    public void setConversationData(ConversationData conversationData) {
        this.conversationData = conversationData;
    }

}
