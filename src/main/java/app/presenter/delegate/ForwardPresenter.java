/*
 * Passes forwardMessage to a ForwardRepository built with this presenter. onRefresh and
 * onMessageError reach the view only when hasView() is true.
 */
package app.presenter.delegate;

import app.presenter.core.BasePresenter;

public class ForwardPresenter extends BasePresenter<MessageListener> implements ForwardListener, MessageListener {

    public ForwardListener forwarder;

    public ForwardPresenter(MessageListener view) {
        // view is set before the repository is created.
        this.view = view;
        forwarder = new ForwardRepository(this);
    }

    @Override
    public void forwardMessage(String message) {
        forwarder.forwardMessage(message);
    }

    @Override
    public void onRefresh() {
        if (hasView()) view.onRefresh();
    }

    @Override
    public void onMessageError(String error) {
        if (hasView()) view.onMessageError(error);
    }
}
