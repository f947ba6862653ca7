/*
 * Connects a SessionListener view to a SessionRequester. connect, login and refresh are forwarded
 * unchanged to requester. Each listener callback is passed to view only while hasView() is true.
 * SessionRequester receives this presenter and reports its results through presenter.view after
 * its own hasView() check.
 */
package app.session.callbacks;

import app.presenter.core.BasePresenter;

public class SessionPresenter extends BasePresenter<SessionListener> implements SessionRequests, SessionListener {

    /**
     * Declared as SessionRequests; the constructor assigns a SessionRequester built with this
     * presenter once view is set.
     */
    public SessionRequests requester;

    public SessionPresenter(SessionListener view) {
        this.view = view;
        requester = new SessionRequester(this);
    }

    /**
     * The reason and retry values go unchanged through the requester into
     * SessionManager.resendLink.
     */
    @Override
    public void connect(String reason, int retry) {
        requester.connect(reason, retry);
    }

    @Override
    public void onLoginResult(String message, String data) {
        if (hasView()) {
            view.onLoginResult(message, data);
        }
    }

    @Override
    public void onLoginError(String error) {
        if (hasView()) {
            view.onLoginError(error);
        }
    }

    @Override
    public void onProfileError(String error) {
        if (hasView()) {
            view.onProfileError(error);
        }
    }

    @Override
    public void onLoginComplete() {
        if (hasView()) {
            view.onLoginComplete();
        }
    }

    @Override
    public void onProfileLoaded(String content) {
        if (hasView()) {
            view.onProfileLoaded(content);
        }
    }

    @Override
    public void login(String username, String password) {
        requester.login(username, password);
    }

    @Override
    public void onConnectError(String reason) {
        if (hasView()) {
            view.onConnectError(reason);
        }
    }

    @Override
    public void onConnectionChanged(boolean flag) {
        if (hasView()) {
            view.onConnectionChanged(flag);
        }
    }

    /**
     * Loads the privacy policy text through the requester; the outcome arrives as onProfileLoaded
     * or onProfileError.
     */
    @Override
    public void refresh() {
        requester.refresh();
    }

}
