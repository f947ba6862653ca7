/*
 * Results of forwarding: a refresh signal or an error text.
 */
package app.presenter.delegate;

public interface MessageListener {

    void onRefresh();

    void onMessageError(String error);
}
