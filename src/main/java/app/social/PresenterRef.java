package app.social;

import app.location.ActionsManager.SocialRefreshListener;

/**
 * Gives session handlers access to the SocialDelegate and its presenter.
 */
public class PresenterRef implements SocialRefreshListener {
    public final SocialDelegate delegate;
    public PresenterRef(SocialDelegate delegate) { this.delegate = delegate; }
}
