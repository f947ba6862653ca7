/*
 * Turns the four ActionRequester requests into SessionManager calls. Each call gets a new listener
 * that holds this handler, so its result or error can reach presenter's view.
 */
package app.actions.callback;

import app.core.AppConstants;

import com.cyrenix.managers.SessionManager;

public class ActionHandler2 implements ActionRequester, AppConstants {
    public ActionPresenter presenter;

    public ActionHandler2(ActionPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void refreshSession() {
        SessionManager.getSettings(new RefreshListener(this));
    }

    @Override
    public void submitAction(String actionId, String actionHandler) {
        SessionManager.updateSetting(actionId, actionHandler, new SubmitListener(this, actionId, actionHandler));
    }

    @Override
    public void loadSettings() {
        // Calls requestCopyData; LogoutListener reports the outcome as onComplete or onLoadError.
        SessionManager.requestCopyData(new LogoutListener(this));
    }

    @Override
    public void clearSession() {
        SessionManager.startTracking();
    }
}
