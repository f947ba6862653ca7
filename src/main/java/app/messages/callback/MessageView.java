/*
 * Receives the results of MessageRequester calls, with separate success and error methods for each
 * request; sendMessage can also produce onMessageReceived.
 */
package app.messages.callback;

public interface MessageView {

    void onTokenError(String errorMessage);

    void onTokenFailure(String errorMessage);

    void onComplete();

    void onSendError(String errorMessage);

    void onSyncData(String response);

    void onSyncError(String errorMessage);

    void onMessageReceived(String title, String message);
}
