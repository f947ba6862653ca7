/*
 * Declares the display callbacks a home screen must implement, from plain message kinds (alert,
 * toast, error, warning, info, notice, hint) to rendering season, dashboard, verification, reward
 * and bucket data.
 */
package app.dashboard.presenter;

import com.cyrenix.network.models.BucketReward;
import com.cyrenix.network.models.DashboardData;
import com.cyrenix.network.models.actionssubmit.RewardData;
import com.cyrenix.network.models.season.Season;
import com.cyrenix.network.models.verify.VerifyData;

public interface HomeView {


    void showAlert(String message);

    void showEmpty();

    /**
     * Both values arrive in one call; this interface fixes no range for progress.
     */
    void showProgress(boolean setPaneOpen, int progress);

    void showToast(String message);

    void showMessage(String message);

    void showRewardDetails(RewardData result);

    void onRewardClaimed(RewardData result);

    void showError(String message);

    void showSubtitle(String subtitle);


    void showSeason(Season season);


    void showDashboard(DashboardData result);

    void showVerification(VerifyData result);

    void showWarning(String message);

    void showInfo(String message);

    void showNotice(String message);

    void showHint(String message);

    void showBucket(BucketReward result);
}
