package app.conversations.callback;

import app.location.ConversationApi;

/**
 * Keeps startDate and nextToken so a retry after a token refresh requests the same page.
 */
public class ConversationLoadCallback implements ConversationApi.ConversationCallback {

    public final ConversationHandler handler;
    public final String nextToken;
    public final long startDate;

    public ConversationLoadCallback(ConversationHandler handler, String nextToken, long startDate) {
        this.handler = handler;
        this.nextToken = nextToken;
        this.startDate = startDate;
    }
}
