/*
 * Drives the Tapjoy offerwall through three steps held in static flags: connect the SDK, register
 * the stored user id, then request and show a placement's content. The constructor stores the
 * activity and dashboard callback and starts connecting. Each listener's success moves on to the
 * next step. Each failure records lastFailedMethod and lastError and, when allowed, schedules the
 * same step again one second later on the main thread. After three retries, the error is logged,
 * the progress dialog hidden and the technical-issues screen shown. checkAllSet restarts the
 * chain, and attemptLaunchOfferwall starts the final step once the flags allow it.
 */
package app.location;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.cyrenix.consumer.DashboardActivity;
import com.cyrenix.consumer.DashboardActivity.TapjoyDashboardCallback;
import com.tapjoy.TJActionRequest;
import com.tapjoy.TJConnectListener;
import com.tapjoy.TJError;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;
import com.tapjoy.TJSetUserIDListener;
import com.tapjoy.Tapjoy;

import app.base.BaseActivity;
import app.util.Logger;

import java.util.Hashtable;

public class TapjoyHandler extends RequestHelper {

    public static final Logger logger = new Logger("TapjoyHandler", false);

    /**
     * Shared by every instance, so a new TapjoyHandler replaces it; attemptConnect fails without
     * retry while it is null.
     */
    public static BaseActivity activity;

    /**
     * Cast to TapjoyDashboardCallback wherever the dashboard is used, so any other implementation
     * throws ClassCastException; while it is null, the UI helpers below only log.
     */
    public static TapjoyCallback callback;

    public static String placementName = "offerwall_us";

    /**
     * Created on the first launch and reused; a placement error sets it back to null so the next
     * launch gets a new one from the SDK.
     */
    public static TJPlacement placement;

    /**
     * Set by ConnectListener; when it is false, checkAllSet clears userSet too, so the user id is
     * registered again after reconnecting.
     */
    public static boolean connected;

    public static boolean userSet;

    /**
     * attemptLaunchOfferwall only requests content while this is true, and connect or set-user
     * failures show the technical-issues screen only then; launchDisclaimer and returnToActions
     * clear it.
     */
    public static boolean showDisclaimer;

    /**
     * True between onContentShow and onContentDismiss.
     */
    public static boolean offerwallShown;

    /**
     * Together with lastError, describes the latest failure; logTechnicalIssues sends both.
     */
    public static String lastFailedMethod;

    public static String lastError;

    /**
     * True while connect or set-user failures should be retried for a waiting launch. checkAllSet
     * sets it; giving up, launching or returnToActions clears it.
     */
    public static boolean retryPending;

    /**
     * Counts scheduled retries, and a failure seen at 3 or more gives up. Starting from 0,
     * failures at 0, 1 and 2 each schedule a retry, so a step gets four attempts in all.
     */
    public static int retryCount;

    public interface TapjoyCallback {
        void onShowAgreement();
    }

    /**
     * An inner, not static, class, so the posted retry reaches the TapjoyHandler that started the
     * connect.
     */
    class ConnectListener implements TJConnectListener {
        ConnectListener() {
        }

        @Override
        public void onConnectSuccess() {
            TapjoyHandler.logger.log(Logger.LogLevel.I, "onConnectSuccess()");
            Tapjoy.setDebugEnabled(false);
            TapjoyHandler.connected = true;
            Tapjoy.setActivity(TapjoyHandler.activity);
            TapjoyHandler.this.resetRetries();
            // A successful connection moves straight on to registering the user when that is not
            // yet done.
            if (!TapjoyHandler.userSet) {
                TapjoyHandler.this.attemptSetUser();
            }
        }

        @Override
        public void onConnectFailure() {
            TapjoyHandler.logger.log(Logger.LogLevel.W, "onConnectFailure()");
            TapjoyHandler.connected = false;
            TapjoyHandler.lastFailedMethod = "Tapjoy.connect";
            TapjoyHandler.lastError = "ERROR_CONNECTION";
            // Without a pending retry, the failure is only recorded; nothing is retried or shown.
            if (TapjoyHandler.retryPending) {
                if (TapjoyHandler.retryCount >= 3) {
                    TapjoyHandler.this.logTechnicalIssues();
                    TapjoyHandler.this.hideLoading();
                    if (TapjoyHandler.showDisclaimer) {
                        TapjoyHandler.this.showTechnicalIssues();
                    }
                    TapjoyHandler.retryPending = false;
                    return;
                }
                // The count rises before the retry is posted, so the next failure sees the new
                // value.
                TapjoyHandler.incrementRetry();
                if (TapjoyHandler.showDisclaimer) {
                    TapjoyHandler.this.showLoading();
                }
                // One second later on the main thread, attemptConnect runs again; it does nothing
                // if a connection succeeded in the meantime.
                TapjoyHandler.this.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        TapjoyHandler.retryConnect(TapjoyHandler.this);
                    }
                }, 1000);
            }
        }
    }

    /**
     * Uses the same give-up and retry scheme as ConnectListener, applied to registering the user
     * id.
     */
    class SetUserListener implements TJSetUserIDListener {
        SetUserListener() {
        }

        @Override
        public void onSetUserIDSuccess() {
            TapjoyHandler.logger.log(Logger.LogLevel.I, "onSetUserIDSuccess()");
            TapjoyHandler.userSet = true;
            TapjoyHandler.this.resetRetries();
            // Continues to the offerwall only when a launch is waiting on this step and the
            // offerwall is still allowed.
            if (TapjoyHandler.retryPending && TapjoyHandler.showDisclaimer) {
                TapjoyHandler.this.attemptLaunchOfferwall();
            }
        }

        @Override
        public void onSetUserIDFailure(String error) {
            TapjoyHandler.logger.log(Logger.LogLevel.D, "onSetUserIDFailure() - error: " + error);
            TapjoyHandler.userSet = false;
            TapjoyHandler.lastFailedMethod = "Tapjoy.setUserID";
            TapjoyHandler.lastError = error;
            if (TapjoyHandler.retryPending) {
                if (TapjoyHandler.retryCount >= 3) {
                    TapjoyHandler.this.logTechnicalIssues();
                    TapjoyHandler.this.hideLoading();
                    if (TapjoyHandler.showDisclaimer) {
                        TapjoyHandler.this.showTechnicalIssues();
                    }
                    TapjoyHandler.retryPending = false;
                    return;
                }
                TapjoyHandler.incrementRetry();
                if (TapjoyHandler.showDisclaimer) {
                    TapjoyHandler.this.showLoading();
                }
                TapjoyHandler.this.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        TapjoyHandler.retrySetUser(TapjoyHandler.this);
                    }
                }, 1000);
            }
        }
    }

    /**
     * Follows one placement's content: content is shown in onContentReady, and every request
     * failure, including a success with no content, goes to handlePlacementError.
     */
    class PlacementListener implements TJPlacementListener {
        PlacementListener() {
        }

        @Override
        public void onRequestSuccess(TJPlacement placement) {
            TapjoyHandler.this.showLoading();
            if (placement.isContentAvailable()) {
                TapjoyHandler.logger.log(Logger.LogLevel.D, new StringBuilder("onRequestSuccess() placement: ").append(placement.getName()).toString());
            } else {
                // A response without content counts as a failure with the error no_content and is
                // retried like one.
                handlePlacementError("no_content");
            }
        }

        @Override
        public void onRequestFailure(TJPlacement placement, TJError error) {
            TapjoyHandler.logger.log(Logger.LogLevel.E, "onRequestFailure()");
            handlePlacementError(error.message);
        }

        /**
         * Unlike the connect and set-user paths, this retries without checking retryPending and
         * shows the technical-issues screen without checking showDisclaimer.
         */
        public final void handlePlacementError(String errorMessage) {
            TapjoyHandler.logger.log(Logger.LogLevel.E, "onError() - " + errorMessage);
            // Dropping the placement makes the retried launch create a new one through
            // Tapjoy.getPlacement.
            TapjoyHandler.placement = null;
            TapjoyHandler.lastFailedMethod = "getPlacement";
            TapjoyHandler.lastError = errorMessage;
            if (TapjoyHandler.retryCount >= 3) {
                TapjoyHandler.this.logTechnicalIssues();
                TapjoyHandler.this.hideLoading();
                TapjoyHandler.this.showTechnicalIssues();
                return;
            }
            TapjoyHandler.incrementRetry();
            // The retry calls attemptLaunchOfferwall, which needs connected, userSet and
            // showDisclaimer to still be true; otherwise it shows loading or the technical-issues
            // screen.
            TapjoyHandler.this.postDelayed(new Runnable() {
                @Override
                public void run() {
                    TapjoyHandler.retryLaunch(TapjoyHandler.this);
                }
            }, 1000);
        }

        @Override
        public void onContentDismiss(TJPlacement placement) {
            TapjoyHandler.logger.log(Logger.LogLevel.D, new StringBuilder("onContentDismiss() placement: ").append(placement.getName()).toString());
            TapjoyHandler.this.resetRetries();
            TapjoyHandler.offerwallShown = false;
        }

        @Override
        public void onContentShow(TJPlacement placement) {
            TapjoyHandler.logger.log(Logger.LogLevel.D, new StringBuilder("onContentShow() placement: ").append(placement.getName()).toString());
            TapjoyHandler.this.resetRetries();
            // Once content is on screen, the retry count is reset and the dashboard's
            // request-canceller presenter shows its loading state.
            TapjoyHandler.this.requestRewards();
            TapjoyHandler.offerwallShown = true;
            EventsManager.logState("s_actions_offerwall_view");
        }

        /**
         * Content is shown as soon as it is ready, after retries are reset and the progress dialog
         * is shown.
         */
        @Override
        public void onContentReady(TJPlacement placement) {
            TapjoyHandler.logger.log(Logger.LogLevel.D, new StringBuilder("onContentReady() placement: ").append(placement.getName()).toString());
            TapjoyHandler.this.resetRetries();
            TapjoyHandler.this.showLoading();
            placement.showContent();
        }

        @Override
        public void onClick(TJPlacement placement) {
            TapjoyHandler.logger.log(Logger.LogLevel.D, new StringBuilder("onClick() placement: ").append(placement.getName()).toString());
        }

        @Override
        public void onPurchaseRequest(TJPlacement placement, TJActionRequest request, String productId) {
            StringBuilder message = new StringBuilder("onPurchaseRequest() placement: ").append(placement.getName()).append(" requestId: ").append(request.getRequestId()).append(" request: ").append(request.toString());
            message.append(" productId: ").append(productId);
            TapjoyHandler.logger.log(Logger.LogLevel.D, message.toString());
        }

        @Override
        public void onRewardRequest(TJPlacement placement, TJActionRequest request, String itemId, int quantity) {
            StringBuilder message = new StringBuilder("onRewardRequest() placement: ").append(placement.getName()).append(" requestId: ").append(request.getRequestId()).append(" request: ").append(request.toString()).append(" itemId: ");
            message.append(itemId).append(" quantity: ").append(quantity);
            TapjoyHandler.logger.log(Logger.LogLevel.D, message.toString());
        }
    }

    /**
     * Returns the value before the increment, as retryCount++ would; the callers here ignore it.
     */
    public static int incrementRetry() {
        int i = retryCount;
        retryCount = i + 1;
        return i;
    }

    /**
     * Static helpers let the posted Runnables call back into the instance that scheduled them.
     */
    public static void retryConnect(TapjoyHandler handler) {
        handler.attemptConnect();
    }

    public static void retryLaunch(TapjoyHandler handler) {
        handler.attemptLaunchOfferwall();
    }

    public static void retrySetUser(TapjoyHandler handler) {
        handler.attemptSetUser();
    }

    /**
     * Each construction overwrites the shared activity and callback and resets the retry count
     * before connecting.
     */
    public TapjoyHandler(BaseActivity baseActivity, TapjoyCallback callback) {
        logger.log(Logger.LogLevel.I, "initTapJoy()");
        activity = baseActivity;
        TapjoyHandler.callback = callback;
        resetRetries();
        attemptConnect();
        Tapjoy.setDebugEnabled(false);
    }

    public final void attemptConnect() {
        logger.log(Logger.LogLevel.I, new StringBuilder("attemptConnect() isConnected: ").append(connected).toString());
        // Does nothing once connected, so repeated calls from retries or checkAllSet do not
        // reconnect.
        if (!connected) {
            if (activity != null) {
                // SDK logging is turned off through the connect options; the SDK key comes from
                // TokenManager.
                Hashtable<String, String> config = new Hashtable();
                config.put("TJC_OPTION_ENABLE_LOGGING", "false");
                Tapjoy.connect(activity, TokenManager.getToken("tapjoy_key"), config, new ConnectListener());
                return;
            }
            logger.log(Logger.LogLevel.E, "Error: null activity");
            connected = false;
            lastFailedMethod = "attemptConnect";
            lastError = "NULL_ACTIVITY";
            // A missing activity is never retried: it is reported only when a retry was pending,
            // and retryPending is cleared either way.
            if (retryPending) {
                logTechnicalIssues();
                hideLoading();
                if (showDisclaimer) {
                    showTechnicalIssues();
                }
            }
            retryPending = false;
        }
    }

    public final void attemptSetUser() {
        logger.log(Logger.LogLevel.I, "attemptSetUser()");
        if (!userSet) {
            long userId = PrefManager.getLong("user_id", 0);
            // Only a positive stored user id is registered, sent as its decimal string; a missing
            // id, read as 0, fails without retry.
            if (userId > 0) {
                Tapjoy.setUserID(String.valueOf(PrefManager.getLong("user_id", -1)), new SetUserListener());
                return;
            }
            logger.log(Logger.LogLevel.E, "Error: no user available");
            userSet = false;
            lastFailedMethod = "attemptSetUser";
            lastError = "NO_USER_ID_AVAILABLE";
            if (retryPending) {
                logTechnicalIssues();
                hideLoading();
                if (showDisclaimer) {
                    showTechnicalIssues();
                }
            }
            retryPending = false;
        }
    }

    public final void attemptLaunchOfferwall() {
        logger.log(Logger.LogLevel.I, "attemptLaunchOfferwall()");
        // All three flags must hold; launching clears retryPending, so later connect or set-user
        // failures no longer lead to a launch.
        if (connected && userSet && showDisclaimer) {
            retryPending = false;
            Tapjoy.setUserConsent("1");
            showLoading();
            // The placement and its listener are made once and reused across launches until an
            // error clears them.
            if (placement == null) {
                placement = Tapjoy.getPlacement(placementName, new PlacementListener());
            }
            placement.requestContent();
        } else if (retryPending) {
            showLoading();
        } else {
            showTechnicalIssues();
        }
    }

    /**
     * Starts a new retry round in which a retry is pending only if a step is missing. For example,
     * connected with userSet false gives retryPending true and calls attemptSetUser, while both
     * true leaves retryPending false and calls nothing.
     */
    public final void checkAllSet() {
        logger.log(Logger.LogLevel.I, "checkAllSet()");
        resetRetries();
        retryPending = !connected || !userSet;
        if (!connected) {
            // A fresh connection then registers the user again, because onConnectSuccess calls
            // attemptSetUser whenever userSet is false.
            userSet = false;
            attemptConnect();
        } else if (!userSet) {
            attemptSetUser();
        }
    }

    public final void showLoading() {
        logger.log(Logger.LogLevel.I, "showLoading()");
        if (callback != null) {
            ((TapjoyDashboardCallback) callback).dashboard.showProgressDialog(-1);
        }
    }

    public final void hideLoading() {
        logger.log(Logger.LogLevel.D, "hideLoading()");
        if (callback != null) {
            ((TapjoyDashboardCallback) callback).dashboard.hideProgressDialog();
        }
    }

    public final void showTechnicalIssues() {
        logger.log(Logger.LogLevel.W, new StringBuilder("showTechnicalIssues() - error: ").append(lastError).toString());
        // Showing the screen ends a retry round, so the next round counts from 0.
        resetRetries();
        if (callback != null) {
            DashboardActivity.showSponsoredActionsTechnicalIssues(((TapjoyDashboardCallback) callback).dashboard);
        }
    }

    public final void requestRewards() {
        logger.log(Logger.LogLevel.I, "requestRewards()");
        if (callback != null) {
            ((TapjoyDashboardCallback) callback).dashboard.getRequestCanceller().presenter.showLoading();
        }
    }

    /**
     * Clears showDisclaimer before opening the disclaimer screen, so attemptLaunchOfferwall will
     * not request content until something sets it true again.
     */
    public final void launchDisclaimer() {
        logger.log(Logger.LogLevel.I, "launchDisclaimer()");
        showDisclaimer = false;
        if (callback != null) {
            DashboardActivity.launchSponsoredActionsDisclaimer(((TapjoyDashboardCallback) callback).dashboard);
        }
    }

    public final void dismissTechnicalScreen() {
        logger.log(Logger.LogLevel.I, "dismissTechnicalScreen()");
        if (callback != null) {
            ((TapjoyDashboardCallback) callback).dashboard.dismissPrompt();
        }
    }

    /**
     * The user left the offer flow: later connect or set-user failures no longer show screens,
     * pending retries stop and the progress is hidden.
     */
    public final void returnToActions() {
        logger.log(Logger.LogLevel.I, "returnToActions()");
        showDisclaimer = false;
        retryPending = false;
        hideLoading();
    }

    public void resetRetries() {
        logger.log(Logger.LogLevel.D, "resetRetries()");
        retryCount = 0;
    }

    /**
     * Sends the last failing method, its error and the placement name to EventsManager's error
     * logging under the title Tapjoy Error.
     */
    public final void logTechnicalIssues() {
        logger.log(Logger.LogLevel.I, "logTechnicalIssues()");
        Bundle logParams = new Bundle();
        logParams.putString("class", "TapjoyHandler");
        logParams.putString("method", lastFailedMethod);
        logParams.putString("error_message", lastError);
        logParams.putString("placement_name", placementName);
        EventsManager.logErrorToSentry("Tapjoy Error", logParams, null);
    }

    /**
     * A new main-looper Handler on each call makes every retry run on the main thread, whatever
     * thread the SDK listener used.
     */
    public final void postDelayed(Runnable runnable, long delay) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delay);
    }
}
