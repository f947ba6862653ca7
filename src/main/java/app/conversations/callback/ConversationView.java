/*
 * Receives conversation results: a loading signal, a loaded page with its list, a
 * UserConversations object, pagination and message, and separate error reports for conversations,
 * load, update and delete.
 */
package app.conversations.callback;

import com.cyrenix.network.models.Conversation;
import com.cyrenix.network.models.PaginationData;
import com.cyrenix.network.models.UserConversations;

import java.util.ArrayList;

public interface ConversationView {
    void onLoading();

    void onConversationsLoaded(ArrayList<Conversation> data, UserConversations conversations,
                               PaginationData paginationData, String message);

    void onConversationsError(String errorMeassage);

    void onLoadError(String errorMessage);

    void onUpdateError(String errorMessage);

    void onDeleteError(String errorMessage);
}
