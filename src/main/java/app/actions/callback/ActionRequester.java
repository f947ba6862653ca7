/*
 * Requests that ActionPresenter forwards and ActionHandler2 carries out; their results arrive
 * later through ActionView.
 */
package app.actions.callback;

public interface ActionRequester {

    void refreshSession();

    void submitAction(String actionId, String actionHandler);

    void loadSettings();

    void clearSession();
}
