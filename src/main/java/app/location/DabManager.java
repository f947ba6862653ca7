/*
 * Sends the two daily-bonus (DAB) calls: claiming the bonus reward and fetching the bonus data.
 * Each builds its request through RequestHelper, parses the JSON body into a model with
 * JsonResponseHandler, and pushes the result to the DashboardView behind the presenter held by the
 * callback. Failures are first reduced to a message id by NetworkUtils.handleError and then
 * routed: a token refresh, one immediate retry, or an error shown on the view. The retry limit is
 * the retried flag on the listener object, so a second connection failure on the same listener is
 * shown rather than retried.
 */
package app.location;

import com.androidnetworking.common.ANRequest;
import org.json.JSONObject;

import android.os.Bundle;

import com.androidnetworking.error.ANError;
import com.cyrenix.managers.SessionManager;
import com.cyrenix.network.models.actionssubmit.RewardData;
import com.cyrenix.network.models.dab.ClaimDailyBonus;
import com.cyrenix.network.models.dab.DABData;
import com.cyrenix.network.models.dab.DailyBonus;

import app.base.JsonResponseHandler;
import app.presenter.core.BasePresenter;
import app.rewards.dashboard.DabErrorCallback;
import app.rewards.dashboard.DabLoadCallback;
import app.rewards.dashboard.DashboardView;
import app.rewards.dashboard.RewardsErrorCallback;
import app.rewards.dashboard.RewardsLoadCallback;
import app.util.Logger;
import app.util.NetworkUtils;

public class DabManager extends RequestHelper {

    public static final Logger logger = new Logger("DABManager", false);

    /**
     * cb must really be a DabLoadCallback, because both handlers cast it to one; any other
     * implementation of the empty interface fails with ClassCastException once a response or error
     * arrives.
     */
    public static void claimDabRewards(final ClaimRewardsCallback cb) {

        final ApiUrl url = ApiUrl.URL_DAB_CLAIM_REWARD;

        logger.log(Logger.LogLevel.I, "ClaimDABRewards() url: " + getEndpoint(url));

        // The bundle is only read in onError, where it tells handleError which call failed.
        Bundle params = buildBundle(url, "DABManager",
                "[ClaimDABRewards] ", "post");

        ANRequest.PostRequestBuilder request = createPostRequest(url);

        new ANRequest<>(request).getAsJSONObject(new JsonResponseHandler(ClaimDailyBonus.class) {
            @Override
            public void onParsed(JSONObject json, Object parsed) {
                final ClaimDailyBonus dailyBonusRewards = (ClaimDailyBonus) parsed;

                logger.log(Logger.LogLevel.I, "[ClaimDABRewards] onResponse() - " + json);
                QaManager.logResponse("[ClaimDABRewards] ", json.toString());

                RewardData rewardData = dailyBonusRewards.getRewardData();
                // The reward reaches the view only while the presenter has one attached; otherwise
                // it is dropped without notice.
                BasePresenter basePresenter = ((DabLoadCallback) cb).loader.presenter;
                if (basePresenter.hasView()) {
                    ((DashboardView) basePresenter.view).onRewardLoaded(rewardData);
                }
            }

            @Override
            public void onError(ANError anError) {
                String error = NetworkUtils.handleError("[ClaimDABRewards] ", params, anError);
                DabLoadCallback listener = (DabLoadCallback) cb;
                // UNAUTHENTICATED refreshes the token. ERROR_CONNECTION retries the claim once when
                // a network is reported, and shows the error otherwise. Any other id is shown as it
                // stands.
                switch (error) {
                    case "UNAUTHENTICATED":
                        // Refresh the session, then let the listener retry
                        SessionManager.refreshToken(new DabErrorCallback(listener));
                        break;
                    case "ERROR_CONNECTION":
                        if (!listener.retried && NetworkUtils.isNetworkAvailable()) {
                            // This issues the claim once more, with no delay.
                            listener.retried = true;
                            // Passing the same listener keeps retried set to true, so if this
                            // second attempt also fails with ERROR_CONNECTION the else branch
                            // shows the error instead of looping.
                            claimDabRewards(listener);
                        } else {
                            BasePresenter basePresenter = listener.loader.presenter;
                            if (basePresenter.hasView()) {
                                ((DashboardView) basePresenter.view).onClaimRewardError("ERROR_CONNECTION");
                            }
                        }
                        break;
                    default:
                        BasePresenter basePresenter = listener.loader.presenter;
                        if (basePresenter.hasView()) {
                            ((DashboardView) basePresenter.view).onClaimRewardError(error);
                        }
                        break;
                }
            }
        });

    }

    /**
     * cb must really be a RewardsLoadCallback, since both handlers cast it; the data goes to
     * onDabLoaded only while a view is attached.
     */
    public static void getDabData(final DabDataCallback cb) {

        final ApiUrl url = ApiUrl.URL_DAB_GET_DATA;

        logger.log(Logger.LogLevel.I, "GetDABData() url: " + getEndpoint(url));

        Bundle params = buildBundle(url, "DABManager",
                "[GetDABData] ", "get");

        ANRequest.GetRequestBuilder request = createGetRequest(url);

        new ANRequest<>(request).getAsJSONObject(new JsonResponseHandler(DailyBonus.class) {
            @Override
            public void onParsed(JSONObject json, Object parsed) {
                final DailyBonus dailyBonus = (DailyBonus) parsed;

                logger.log(Logger.LogLevel.I, "[GetDABData] onResponse() response: " + json);
                QaManager.logResponse("[GetDABData] ", json.toString());

                DABData data = dailyBonus.getData();
                BasePresenter basePresenter = ((RewardsLoadCallback) cb).loader.presenter;
                if (basePresenter.hasView()) {
                    ((DashboardView) basePresenter.view).onDabLoaded(data);
                }
            }

            @Override
            public void onError(ANError anError) {
                String error = NetworkUtils.handleError("[GetDABData] ", params, anError);
                RewardsLoadCallback listener = (RewardsLoadCallback) cb;
                // This follows the same routing as the claim handler, but the retry asks for the
                // data and errors go to onDailyBonusDataError.
                switch (error) {
                    case "UNAUTHENTICATED":
                        // Refresh the session, then let the listener retry
                        SessionManager.refreshToken(new RewardsErrorCallback(listener));
                        break;
                    case "ERROR_CONNECTION":
                        if (!listener.retried && NetworkUtils.isNetworkAvailable()) {
                            // This asks for the data once more, with no delay.
                            listener.retried = true;
                            // The recursive call reuses the listener, so a failure after this
                            // retry reaches onDailyBonusDataError.
                            getDabData(listener);
                        } else {
                            BasePresenter basePresenter = listener.loader.presenter;
                            if (basePresenter.hasView()) {
                                ((DashboardView) basePresenter.view).onDailyBonusDataError("ERROR_CONNECTION");
                            }
                        }
                        break;
                    default:
                        BasePresenter basePresenter = listener.loader.presenter;
                        if (basePresenter.hasView()) {
                            ((DashboardView) basePresenter.view).onDailyBonusDataError(error);
                        }
                        break;
                }
            }
        });

    }

    /**
     * An empty marker type: callers pass a DabLoadCallback, and the handlers read its loader and
     * retried fields after a cast.
     */
    public interface ClaimRewardsCallback {
    }

    /**
     * An empty marker type: the handlers cast it to RewardsLoadCallback to reach its loader and
     * retried fields.
     */
    public interface DabDataCallback {
    }

}
