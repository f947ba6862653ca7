/*
 * Loads the raffle introduction by requesting the wizard data and passing its RaffleIntro to the
 * presenter's view. UNAUTHENTICATED refreshes the token and, with no error text, calls loadRaffle
 * again. ERROR_CONNECTION may repeat the request with the same callback. Any other error is shown,
 * and every view call waits for hasView().
 */
package app.raffle;

import com.cyrenix.managers.SessionManager;
import com.cyrenix.network.models.raffles.RaffleIntro;
import com.cyrenix.network.models.wizard.WizardData;

import app.core.AppConstants;
import app.location.WizardHelper;
import app.survey.question.TextCallback;
import app.util.NetworkUtils;

public class RaffleFetcher implements RaffleActions, AppConstants {

    public RafflePresenter presenter;

    public RaffleFetcher(RafflePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void loadRaffle() {
        WizardHelper.getWizardActions(new WizardHelper.WizardCallback() {
            // Lives in the anonymous callback, so each loadRaffle call starts with it false. The
            // repeat passes this same callback, which is what lets the flag stop a second repeat.
            private boolean retried;

            @Override
            public void onError(String errorMessage) {
                if (errorMessage == null) {
                    // Null turns into empty text so the switch cannot throw; the empty text then
                    // reaches the default branch and is shown as an error.
                    errorMessage = "";
                }

                switch (errorMessage) {
                    case "UNAUTHENTICATED":
                        SessionManager.refreshToken(new TextCallback() {
                            @Override public void onEmpty() {
                                // A full reload builds a new callback, so after a successful
                                // refresh the connection retry is available again.
                                loadRaffle();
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
                        // Repeats once when a network is reported. Otherwise ERROR_CONNECTION is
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
                RaffleIntro raffleIntro = data.getRaffleIntro();
                if (presenter.hasView())
                    presenter.view.showRaffle(raffleIntro);
            }
        });
    }
}
