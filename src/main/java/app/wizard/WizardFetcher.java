/*
 * Loads the wizard data and passes it whole to the presenter's view. UNAUTHENTICATED refreshes the
 * token and calls load again with a new callback. ERROR_CONNECTION may repeat the request with the
 * same callback, and other errors are shown. The view is touched only while hasView() is true.
 */
package app.wizard;

import com.cyrenix.managers.SessionManager;
import com.cyrenix.network.models.wizard.WizardData;

import app.core.AppConstants;
import app.location.WizardHelper;
import app.survey.question.TextCallback;
import app.util.NetworkUtils;

public class WizardFetcher implements WizardActions, AppConstants {

    public WizardPresenter presenter;

    public WizardFetcher(WizardPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void load() {
        WizardHelper.getWizardActions(new WizardHelper.WizardCallback() {
            // Belongs to one callback instance. The repeat reuses this callback, so a second
            // connection error shows the code instead of trying again.
            private boolean retried;

            @Override
            public void onError(String errorMessage) {
                if (errorMessage == null) {
                    // Null turns into empty text so the switch does not throw; the empty text then
                    // falls to the default branch.
                    errorMessage = "";
                }

                switch (errorMessage) {
                    case "UNAUTHENTICATED":
                        SessionManager.refreshToken(new TextCallback() {
                            @Override public void onEmpty() {
                                // load builds a new callback, so the retry flag is false again
                                // after a successful refresh.
                                load();
                            }

                            @Override public void onText(String errorMessage) {
                                if (errorMessage.equals("UNAUTHENTICATED")) {
                                    SessionManager.logOut();
                                } else {
                                    if (presenter.hasView())
                                        presenter.view.showError(errorMessage);
                                }
                            }
                        });
                        break;
                    case "ERROR_CONNECTION":
                        // Retries once when a network is reported. Otherwise the literal code is
                        // shown.
                        if (!retried && NetworkUtils.isNetworkAvailable()) {
                            retried = true;
                            WizardHelper.getWizardActions(this);
                        } else {
                            if (presenter.hasView())
                                presenter.view.showError("ERROR_CONNECTION");
                        }
                        break;
                    default:
                        if (presenter.hasView())
                            presenter.view.showError(errorMessage);
                        break;
                }
            }

            @Override
            public void onSuccess(WizardData data) {
                if (presenter.hasView())
                    presenter.view.showWizard(data);
            }
        });
    }
}
