/*
 * Runs the dashboard's server requests and turns each outcome into a call on the owning bridge's
 * view. Each request method except goBack starts one asynchronous call through ActionsManager,
 * SessionManager, SeasonManager or RedeemManager and hands any success data to a matching view
 * method. All of them share one failure policy. "ERROR_CONNECTION" re-runs the request while
 * NetworkUtils reports a network, and is shown otherwise. "UNAUTHENTICATED" asks SessionManager to
 * refresh the token: an empty reply re-runs the request, a second "UNAUTHENTICATED" logs out, and
 * other text is shown. Any other string is shown as is. The view is read from the owner at
 * callback time and skipped when hasView() is false.
 */
package app.dashboard.presenter;

import app.core.AppConstants;
import app.location.ActionsManager;
import app.location.LocationHelper;
import app.location.PrefManager;
import app.location.SeasonManager;
import app.location.RedeemManager;
import app.location.WizardHelper;
import app.survey.model.SurveyAnswer;
import app.survey.question.TextCallback;
import app.util.NetworkUtils;
import com.cyrenix.managers.SessionManager;
import com.cyrenix.network.models.BucketReward;
import com.cyrenix.network.models.DashboardData;
import com.cyrenix.network.models.actionssubmit.RewardData;
import com.cyrenix.network.models.season.Season;
import com.cyrenix.network.models.verify.VerifyData;

/**
 * Keeps no state besides the owner reference, so overlapping calls of the same method each build
 * their own callbacks and run independently.
 */
public class MainPresenter implements
        HomeLoader, AppConstants {

    /**
     * Bridge that created this presenter. Its view field and hasView() are read when a callback
     * fires, not when the request starts, so a view detached in between is noticed.
     */
    public MainPresenterBridge owner;

    public MainPresenter(MainPresenterBridge owner) {
        this.owner = owner;
    }

    @Override
    public void showLoading() {

        // Fetches the sponsored-actions reward. Success goes to onRewardClaimed, and every failure
        // path ends in showWarning or a logout.
        ActionsManager.getSponsoredActionsReward(new ActionsManager.SponsoredRewardCallback() {
            @Override
            public void onRewardLoaded(RewardData reward) {
                if (owner.hasView()) owner.view.onRewardClaimed(reward);
            }

            @Override
            public void onError(String result) {
                switch (result) {
                    case "ERROR_CONNECTION":
                        // The retry calls showLoading again, which builds a fresh callback. It
                        // keeps repeating for as long as the manager reports ERROR_CONNECTION
                        // while a network is reported available.
                        if (NetworkUtils.isNetworkAvailable()) {
                            showLoading();
                        } else {
                            if (!owner.hasView()) return;
                            owner.view.showWarning("ERROR_CONNECTION");
                        }
                        break;
                    case "UNAUTHENTICATED":
                        // The refresh reply decides what happens next. onEmpty sends the original
                        // request again, "UNAUTHENTICATED" ends the session, and any other text is
                        // shown as a warning.
                        SessionManager.refreshToken(new TextCallback() {
                            @Override
                            public void onEmpty() {
                                showLoading();
                            }

                            @Override
                            public void onText(String text) {
                                if (text.equals("UNAUTHENTICATED")) {
                                    SessionManager.logOut();
                                } else {
                                    if (!owner.hasView()) return;
                                    owner.view.showWarning(text);
                                }
                            }
                        });
                        break;
                    default:
                        // Failure strings that match neither known case are passed to the view
                        // unchanged.
                        if (!owner.hasView()) return;
                        owner.view.showWarning(result);
                }
            }
        });

    }

    @Override
    public void selectTab(String question_id, int selectedIndex) {

        // Skips the action for question_id with selectedIndex. onSkipped forwards the visibility
        // flag and progress value to showProgress, and errors go to showError.
        ActionsManager.skipAction(question_id, selectedIndex, new ActionsManager.SkipCallback() {
            @Override
            public void onError(String result) {
                switch (result) {
                    case "ERROR_CONNECTION":
                        if (NetworkUtils.isNetworkAvailable()) {
                            // Retries with the same question_id and selectedIndex captured by the
                            // anonymous class, so the identical skip is resent.
                            selectTab(question_id, selectedIndex);
                        } else {
                            if (!owner.hasView()) return;
                            owner.view.showError("ERROR_CONNECTION");
                        }
                        break;

                    case "UNAUTHENTICATED":
                        SessionManager.refreshToken(new TextCallback() {
                            @Override
                            public void onEmpty() {
                                // A successful token refresh re-runs the whole skip, not just this
                                // callback.
                                selectTab(question_id, selectedIndex);
                            }

                            @Override
                            public void onText(String text) {
                                if (text.equals("UNAUTHENTICATED")) {
                                    SessionManager.logOut();
                                } else {
                                    if (!owner.hasView()) return;
                                    owner.view.showError(text);
                                }
                            }
                        });
                        break;

                    default:
                        if (!owner.hasView()) return;
                        owner.view.showError(result);

                }
            }

            @Override
            public void onSkipped(boolean visible, int progress) {

                // A skip result that arrives after the view is gone is dropped.
                if (!owner.hasView()) return;
                owner.view.showProgress(visible, progress);

            }
        });

    }

    @Override
    public void refresh() {

        // Calls deleteUser with true. Only onFailure is overridden here, and its messages are
        // routed through showMessage.
        SessionManager.deleteUser(true, new SessionManager.DeleteUserCallback() {
            @Override
            public void onFailure(String failure) {
                switch (failure) {
                    // Here the UNAUTHENTICATED case is listed first. This makes no difference,
                    // because each string matches at most one case label.
                    case "UNAUTHENTICATED":
                        SessionManager.refreshToken(new TextCallback() {
                            @Override
                            public void onEmpty() {
                                refresh();
                            }

                            @Override
                            public void onText(String text) {
                                if (text.equals("UNAUTHENTICATED")) {
                                    SessionManager.logOut();
                                } else {
                                    if (!owner.hasView()) return;
                                    owner.view.showMessage(text);
                                }
                            }
                        });
                        break;

                    case "ERROR_CONNECTION":
                        if (NetworkUtils.isNetworkAvailable()) {
                            refresh();
                        } else {
                            if (!owner.hasView()) return;
                            // Shows the raw failure string, which in this branch is always
                            // "ERROR_CONNECTION".
                            owner.view.showMessage(failure);
                        }
                        break;

                    default:
                        if (!owner.hasView()) return;
                        owner.view.showMessage(failure);
                }
            }
        });

    }

    @Override
    public void openSettings() {

        // Requests the bucket reward. Success calls showBucket, and failures go to showHint.
        SessionManager.getBucketReward(new SessionManager.BucketRewardCallback() {
            // Per-callback flag that limits the connection retry to one. The first
            // ERROR_CONNECTION with a network resends using this same callback; a second one is
            // shown as a hint.
            private boolean retried;

            @Override
            public void onSuccess(BucketReward bucketReward) {
                if (!owner.hasView()) return;
                owner.view.showBucket(bucketReward);
            }

            @Override
            public void onFailure(String failure) {
                switch (failure) {
                    case "ERROR_CONNECTION":
                        if (!retried && NetworkUtils.isNetworkAvailable()) {
                            retried = true;
                            // Passing this keeps the retried flag set. Calling openSettings()
                            // instead would create a new callback whose flag starts false.
                            SessionManager.getBucketReward(this);
                        } else {
                            if (!owner.hasView()) return;
                            owner.view.showHint("ERROR_CONNECTION");
                        }
                        break;

                    case "UNAUTHENTICATED":
                        SessionManager.refreshToken(new TextCallback() {
                            @Override
                            public void onEmpty() {
                                // Re-entering openSettings builds a new callback, so after a
                                // successful token refresh one more connection retry is allowed.
                                openSettings();
                            }

                            @Override
                            public void onText(String text) {
                                if (text.equals("UNAUTHENTICATED")) {
                                    SessionManager.logOut();
                                } else {
                                    if (!owner.hasView()) return;
                                    owner.view.showHint(text);
                                }
                            }
                        });
                        break;

                    default:
                        if (!owner.hasView()) return;
                        owner.view.showHint(failure);
                }

            }
        });

    }

    @Override
    public void logout() {

        // Fetches the current season from SeasonManager and passes it to showSeason. Errors are
        // reported through showAlert.
        SeasonManager.fetchCurrentSeason(new SeasonManager.SeasonListener() {
            @Override
            public void onSeasonLoaded(Season season) {
                if (!owner.hasView()) return;
                owner.view.showSeason(season);
            }

            @Override
            public void onError(String errorMessage) {

                switch (errorMessage) {

                    case "UNAUTHENTICATED":
                        SessionManager.refreshToken(new TextCallback() {
                            @Override
                            public void onEmpty() {
                                // Re-runs the season fetch with a new listener once the token
                                // refresh replies empty.
                                logout();
                            }

                            @Override
                            public void onText(String text) {
                                if (text.equals("UNAUTHENTICATED")) {
                                    SessionManager.logOut();
                                } else {
                                    if (!owner.hasView()) return;
                                    owner.view.showAlert(text);
                                }
                            }
                        });
                        break;

                    case "ERROR_CONNECTION":
                        if (NetworkUtils.isNetworkAvailable()) {
                            // Like the other methods, the connection retry goes through the public
                            // method, so it has no retry limit of its own.
                            logout();
                        } else {
                            if (!owner.hasView()) return;
                            owner.view.showAlert(errorMessage);
                        }
                        break;

                    default:
                        if (!owner.hasView()) return;
                        owner.view.showAlert(errorMessage);

                }

            }

        });

    }

    @Override
    public void hideLoading() {

        // Resets local wizard and location state before the server call: the enabled flag, then
        // the skip counter to 0 and the completed flag to false, then LocationHelper. A retry runs
        // these resets again, which leaves the same values each time.
        WizardHelper.wizardEnabled = false;
        PrefManager.put("new_wizard_skip_counter", 0);
        PrefManager.put("new_wizard_completed", Boolean.FALSE);
        LocationHelper.reset();

        // cleanAnswers reports its outcome through onAuthResult as a string. Only ERROR_CONNECTION
        // and UNAUTHENTICATED get special handling; every other result string is shown via
        // showNotice.
        SessionManager.cleanAnswers(new SessionManager.CleanAnswersCallback() {
            @Override
            public void onAuthResult(String result) {
                switch (result) {
                    case "ERROR_CONNECTION":
                        if (NetworkUtils.isNetworkAvailable()) {
                            hideLoading();
                        } else {
                            if (!owner.hasView()) return;
                            owner.view.showNotice("ERROR_CONNECTION");
                        }
                        break;

                    case "UNAUTHENTICATED":
                        SessionManager.refreshToken(new TextCallback() {
                            @Override
                            public void onEmpty() {
                                // Re-running hideLoading after a token refresh also repeats the
                                // local resets above before resending.
                                hideLoading();
                            }

                            @Override
                            public void onText(String text) {
                                if (text.equals("UNAUTHENTICATED")) {
                                    SessionManager.logOut();
                                } else {
                                    if (!owner.hasView()) return;
                                    owner.view.showNotice(text);
                                }
                            }
                        });
                        break;

                    default:
                        if (!owner.hasView()) return;
                        owner.view.showNotice(result);

                }

            }
        });

    }

    @Override
    public void loadSeason() {

        // Loads the dashboard data and passes it to showDashboard. Failures are reported through
        // showToast.
        SessionManager.getDashboardData(new SessionManager.DashboardCallback() {
            @Override
            public void onSuccess(DashboardData data) {
                if (owner.hasView()) owner.view.showDashboard(data);
            }

            @Override
            public void onFailure(String result) {
                switch (result) {
                    case "ERROR_CONNECTION":
                        if (NetworkUtils.isNetworkAvailable()) {
                            // Resends the dashboard request with a fresh callback while a network
                            // is reported available.
                            loadSeason();
                        } else {
                            if (!owner.hasView()) return;
                            owner.view.showToast("ERROR_CONNECTION");
                        }
                        break;
                    case "UNAUTHENTICATED":
                        SessionManager.refreshToken(new TextCallback() {
                            @Override
                            public void onEmpty() {
                                loadSeason();
                            }

                            @Override
                            public void onText(String text) {
                                if (text.equals("UNAUTHENTICATED")) {
                                    SessionManager.logOut();
                                } else {
                                    if (!owner.hasView()) return;
                                    owner.view.showToast(text);
                                }
                            }
                        });
                        break;
                    default:
                        if (!owner.hasView()) return;
                        owner.view.showToast(result);
                }
            }
        });

    }

    @Override
    public void goBack() {
        // Ends the session directly, with no server request and no view call in this method.
        SessionManager.logOut();
    }

    @Override
    public void submitSurvey(String question_id, SurveyAnswer mByte) {

        // Sends the answer for question_id. onReward forwards the returned reward to
        // showRewardDetails, and failures are shown through showSubtitle.
        ActionsManager.sendQuestionAnswer(question_id, mByte, new ActionsManager.SubmitCallback() {

            @Override
            public void onError(String result) {

                switch (result) {
                    case "ERROR_CONNECTION":
                        if (NetworkUtils.isNetworkAvailable()) {
                            // The resend reuses the same SurveyAnswer reference, so each retry
                            // sends whatever that object holds at that moment.
                            submitSurvey(question_id, mByte);
                        } else {
                            if (!owner.hasView()) return;
                            owner.view.showSubtitle("ERROR_CONNECTION");
                        }
                        break;
                    case "UNAUTHENTICATED":
                        SessionManager.refreshToken(new TextCallback() {
                            @Override
                            public void onEmpty() {
                                submitSurvey(question_id, mByte);
                            }

                            @Override
                            public void onText(String text) {
                                if (text.equals("UNAUTHENTICATED")) {
                                    SessionManager.logOut();
                                } else {
                                    if (!owner.hasView()) return;
                                    // Non-UNAUTHENTICATED refresh replies are shown as the
                                    // subtitle instead of being retried.
                                    owner.view.showSubtitle(text);
                                }
                            }
                        });
                        break;
                    default:
                        if (!owner.hasView()) return;
                        owner.view.showSubtitle(result);
                }

            }

            @Override
            public void onReward(RewardData rewardData) {

                if (!owner.hasView()) return;
                owner.view.showRewardDetails(rewardData);

            }
        });

    }

    @Override
    public void onBack() {

        // Verifies a redeem with RedeemManager. Success calls showVerification, and failures go to
        // showInfo.
        RedeemManager.verifyRedeem(new RedeemManager.VerifyRedeemCallback() {
            @Override
            public void onVerifySuccess(VerifyData verifyData) {
                if (!owner.hasView()) return;
                owner.view.showVerification(verifyData);
            }

            @Override
            public void onVerifyFailure(String message) {
                // A switch on a null String throws NullPointerException, so null is first mapped
                // to the empty string. That string matches no case and reaches the default branch.
                if (message == null) message = "";
                switch (message) {
                    case "ERROR_CONNECTION":
                        if (NetworkUtils.isNetworkAvailable()) {
                            // Retries by re-entering onBack, which starts a new verification with
                            // a new callback.
                            onBack();
                        } else {
                            if (!owner.hasView()) return;
                            owner.view.showInfo(message);
                        }
                        break;
                    case "UNAUTHENTICATED":
                        SessionManager.refreshToken(new TextCallback() {
                            @Override
                            public void onEmpty() {
                                onBack();
                            }

                            @Override
                            public void onText(String text) {
                                if (text.equals("UNAUTHENTICATED")) {
                                    SessionManager.logOut();
                                } else {
                                    if (!owner.hasView()) return;
                                    owner.view.showInfo(text);
                                }
                            }
                        });
                        break;
                    default:
                        if (!owner.hasView()) return;
                        // Shows the failure text, which is the empty string when the manager
                        // passed null.
                        owner.view.showInfo(message);
                }
            }
        });

    }


}
