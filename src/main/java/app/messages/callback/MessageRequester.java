/*
 * Three requests that MessagePresenter forwards; each reports back later through MessageView
 * instead of returning a value.
 */
package app.messages.callback;

public interface MessageRequester {
    void fetchToken();

    void sendMessage(String name, String email, String message,
                     long conversationId, String phoneNumber, boolean showProgressBar);

    void syncMessages();
}
