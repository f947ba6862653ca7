package app.presenter.actions;

import android.net.Uri;

/**
 * Requests an action screen can issue. ActionsRepository answers each one through owner.view.
 */
public interface ActionsView {

    void fetchProfile(String actionId);

    void submitAction(Uri uri, String categoryId, String actionId);

    void loadBalance(String actionId);
}
