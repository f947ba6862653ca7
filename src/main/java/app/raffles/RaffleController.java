/*
 * Loads the current raffle and its redemption rules through RafflesManager and passes each result
 * or error to the presenter's view, calling the view only when presenter.hasView() is true. Both
 * fetch methods share one error policy. UNAUTHENTICATED starts a session refresh, and an empty
 * reply from it repeats the same fetch. ERROR_CONNECTION repeats the fetch at once if NetworkUtils
 * reports a network, and otherwise reports that code. Any other error string is passed on
 * unchanged. Each retry calls the fetch method again, so every attempt builds a new callback.
 */
package app.raffles;

import com.cyrenix.managers.SessionManager;
import com.cyrenix.network.models.raffles.Raffle;
import com.cyrenix.network.models.verify.RedemptionRules;

import app.core.AppConstants;
import app.location.RafflesManager;
import app.survey.question.TextCallback;
import app.util.NetworkUtils;

public class RaffleController implements RaffleRequester, AppConstants {

    /**
     * Owning presenter. Results go straight to its view field rather than through the presenter's
     * own RaffleView methods, so every delivery here repeats the hasView() check itself.
     */
    public RafflePresenter presenter;

    public RaffleController(RafflePresenter presenter){
        this.presenter = presenter;
    }

    @Override
    public void fetchRedemptionRules() {
        RafflesManager.getRaffleRules(new RafflesManager.RaffleRulesCallback() {
            @Override
            public void onRules(RedemptionRules rules) {
                if (presenter.hasView()) {
                    presenter.view.onRedemptionRulesLoaded(rules);
                }
            }

            @Override
            public void onError(String error) {
                // A null error becomes the empty string because switching on a null String throws
                // NullPointerException. The empty string then falls to the default branch and
                // reaches the view as an error of "".
                if (error == null) {
                    error = "";
                }
                switch (error) {
                    case "UNAUTHENTICATED":
                        // Refresh the session, then retry the request
                        SessionManager.refreshToken(new TextCallback() {
                            @Override
                            public void onEmpty() {
                                // An empty reply from the refresh re-runs the whole fetch,
                                // including a new RafflesManager request and callback.
                                fetchRedemptionRules();
                            }

                            @Override
                            public void onText(String text) {
                                // A refresh that itself answers UNAUTHENTICATED calls
                                // SessionManager.logOut() instead of retrying. Any other text is
                                // shown as a redemption error.
                                if (text.equals("UNAUTHENTICATED")) {
                                    SessionManager.logOut();
                                } else {
                                    if (presenter.hasView()) {
                                        presenter.view.onRedemptionError(text);
                                    }
                                }
                            }
                        });
                        break;
                    case "ERROR_CONNECTION":
                        // With a network present the request is simply repeated. Without one the
                        // view gets the fixed code ERROR_CONNECTION.
                        if (NetworkUtils.isNetworkAvailable()) {
                            fetchRedemptionRules();
                        } else {
                            if (presenter.hasView()) {
                                presenter.view.onRedemptionError("ERROR_CONNECTION");
                            }
                        }
                        break;
                    default:
                        if (presenter.hasView()) {
                            presenter.view.onRedemptionError(error);
                        }
                        break;
                }
            }
        });
    }

    @Override
    public void fetchRaffle() {
        RafflesManager.getCurrentRaffle(new RafflesManager.CurrentRaffleCallback() {
            @Override
            public void onRaffle(Raffle raffle) {
                if (presenter.hasView()) {
                    presenter.view.onRaffleLoaded(raffle);
                }
            }

            @Override
            public void onError(String error) {
                // Same null handling and three-way error policy as fetchRedemptionRules, but every
                // failure is reported through onRaffleError instead of onRedemptionError.
                if (error == null) {
                    error = "";
                }
                switch (error) {
                    case "UNAUTHENTICATED":
                        // Refresh the session, then retry the request
                        SessionManager.refreshToken(new TextCallback() {
                            @Override
                            public void onEmpty() {
                                fetchRaffle();
                            }

                            @Override
                            public void onText(String text) {
                                // Example: a refresh answering "SERVER_ERROR" reaches the view as
                                // onRaffleError("SERVER_ERROR"). A refresh answering
                                // UNAUTHENTICATED logs out, and the view is not called.
                                if (text.equals("UNAUTHENTICATED")) {
                                    SessionManager.logOut();
                                } else {
                                    if (presenter.hasView()) {
                                        presenter.view.onRaffleError(text);
                                    }
                                }
                            }
                        });
                        break;
                    case "ERROR_CONNECTION":
                        if (NetworkUtils.isNetworkAvailable()) {
                            fetchRaffle();
                        } else {
                            if (presenter.hasView()) {
                                presenter.view.onRaffleError("ERROR_CONNECTION");
                            }
                        }
                        break;
                    default:
                        if (presenter.hasView()) {
                            presenter.view.onRaffleError(error);
                        }
                        break;
                }
            }
        });
    }
}
