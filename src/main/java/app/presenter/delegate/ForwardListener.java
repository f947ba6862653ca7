/*
 * One request that hands a message on to be forwarded.
 */
package app.presenter.delegate;

public interface ForwardListener {

    void forwardMessage(String message);
}
