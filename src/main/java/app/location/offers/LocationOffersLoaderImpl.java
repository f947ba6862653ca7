/*
 * Starts the location-offers request by sending SessionManager a setting update with the value "1"
 * and turns the asynchronous outcome into calls on the presenter's view. Success passes the
 * returned RewardData to showReward, while failures branch on the message text into a single
 * retry, a token refresh or showError. Every view call happens only when the presenter's hasView()
 * returns true.
 */
package app.location.offers;

import app.core.AppConstants;
import app.survey.question.TextCallback;
import app.util.NetworkUtils;
import com.cyrenix.managers.SessionManager;
import com.cyrenix.network.models.Setting;
import com.cyrenix.network.models.actionssubmit.RewardData;

public class LocationOffersLoaderImpl implements AppConstants, LocationOffersLoader {

    /**
     * Presenter whose view receives the results; it is set once in the constructor and read from
     * inside the callbacks.
     */
    public LocationOffersPresenter presenter;

    public LocationOffersLoaderImpl(LocationOffersPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void loadLocationOffers() {
        SessionManager.updateSetting(Setting.PARSER_FIELD_LOCATION_OFFERS,
                String.valueOf(1), new SessionManager.UpdateSettingCallback() {
                    // Belongs to this callback instance, and the retry passes this same object
                    // back, so a second connection error after one retry is shown rather than
                    // retried.
                    private boolean retried;

                    @Override
                    public void onSuccess(RewardData rewardData) {
                        if (presenter.hasView()) {
                            presenter.view.showReward(rewardData);
                        }
                    }

                    @Override
                    public void onFailure(String errorMessage) {
                        // Null becomes empty so the string switch can run; an empty message falls
                        // to the default branch and is shown as an empty error.
                        errorMessage = (errorMessage != null ? errorMessage : "");
                        switch (errorMessage) {
                            case "ERROR_CONNECTION":
                                // Retry once while a network is available; otherwise the
                                // connection error code itself is shown.
                                boolean isNetworkAvailable = NetworkUtils.isNetworkAvailable();
                                if (isNetworkAvailable && !retried) {
                                    retried = true;
                                    SessionManager.updateSetting(Setting.PARSER_FIELD_LOCATION_OFFERS, String.valueOf(1), this);
                                } else {
                                    if (presenter.hasView()) {
                                        presenter.view.showError(errorMessage);
                                    }
                                }
                                break;
                            case "UNAUTHENTICATED":
                                // After the refresh, an empty reply restarts loading through a
                                // fresh callback, so its retry flag starts false again; a reply of
                                // UNAUTHENTICATED logs the user out, and any other text is shown
                                // as an error.
                                SessionManager.refreshToken(new TextCallback() {
                                    @Override
                                    public void onEmpty() {
                                        loadLocationOffers();
                                    }

                                    @Override
                                    public void onText(String message) {
                                        if (message.equals("UNAUTHENTICATED")) {
                                            SessionManager.logOut();
                                        } else {
                                            if (presenter.hasView()) {
                                                presenter.view.showError(message);
                                            }
                                        }
                                    }
                                });
                                break;
                            default:
                                if (presenter.hasView()) {
                                    presenter.view.showError(errorMessage);
                                }
                                break;
                        }
                    }
                });
    }
}
