/*
 * Sits between a HomeView and MainPresenter and acts as both. Calls of the HomeLoader methods go
 * straight to the presenter, which does the network work and later calls back through this
 * object's view field. Calls of the HomeView methods are forwarded to the stored view only while
 * hasView() is true. The view is assigned before the presenter is built, so the presenter's owner
 * already has a view from the start.
 */
package app.dashboard.presenter;

import app.survey.model.SurveyAnswer;
import app.presenter.core.BasePresenter;
import com.cyrenix.network.models.BucketReward;
import com.cyrenix.network.models.DashboardData;
import com.cyrenix.network.models.actionssubmit.RewardData;
import com.cyrenix.network.models.season.Season;
import com.cyrenix.network.models.verify.VerifyData;

public class MainPresenterBridge extends BasePresenter<HomeView>
        implements HomeLoader, HomeView {

    /**
     * Public and typed as HomeLoader, so the delegate can be swapped. Every loader method below
     * forwards to whatever this field holds.
     */
    public HomeLoader presenter;

    public MainPresenterBridge(HomeView view) {
        // view is the field inherited from BasePresenter. MainPresenter reads it through this
        // bridge on every callback.
        this.view = view;
        presenter = new MainPresenter(this);
    }

    @Override
    public void showDashboard(DashboardData dashboardModel) {
        // Each view method here repeats the hasView() guard, so a call made after the view is gone
        // is silently dropped.
        if (!hasView()) return;
        view.showDashboard(dashboardModel);
    }

    @Override
    public void showAlert(String errorMessage) {
        if (!hasView()) return;
        view.showAlert(errorMessage);
    }


    @Override
    public void showEmpty() {
        if (!hasView()) return;
        view.showEmpty();
    }

    @Override
    public void showLoading() {
        // Loader methods add no guard or logic of their own; request, retry and error handling all
        // happen in the presenter.
        presenter.showLoading();
    }

    @Override
    public void selectTab(String question_id, int selectedIndex) {
        presenter.selectTab(question_id, selectedIndex);
    }

    @Override
    public void showProgress(boolean visible, int toolbarHeight) {
        if (!hasView()) return;
        view.showProgress(visible, toolbarHeight);
    }

    @Override
    public void showToast(String message) {
        if (!hasView()) return;
        view.showToast(message);
    }

    @Override
    public void refresh() {
        presenter.refresh();
    }

    @Override
    public void showMessage(String msg) {
        if (!hasView()) return;
        view.showMessage(msg);
    }

    @Override
    public void openSettings() {
        presenter.openSettings();
    }

    @Override
    public void logout() {
        presenter.logout();
    }

    @Override
    public void showRewardDetails(RewardData rewardData) {
        if (!hasView()) return;
        view.showRewardDetails(rewardData);
    }

    @Override
    public void hideLoading() {
        presenter.hideLoading();
    }

    @Override
    public void onRewardClaimed(RewardData rewardData) {
        if (!hasView()) return;
        view.onRewardClaimed(rewardData);
    }

    @Override
    public void showError(String error) {
        if (!hasView()) return;
        view.showError(error);
    }

    @Override
    public void loadSeason() {
        presenter.loadSeason();
    }

    @Override
    public void showSubtitle(String subtitle) {
        if (!hasView()) return;
        view.showSubtitle(subtitle);
    }

    @Override
    public void showSeason(Season season) {
        if (!hasView()) return;
        view.showSeason(season);
    }

    @Override
    public void goBack() {
        // Forwards to the presenter, which logs out without touching the view.
        presenter.goBack();
    }

    @Override
    public void showVerification(VerifyData verifyData) {
        if (!hasView()) return;
        view.showVerification(verifyData);
    }

    @Override
    public void submitSurvey(String question_id, SurveyAnswer mByte) {
        presenter.submitSurvey(question_id, mByte);
    }

    @Override
    public void onBack() {
        presenter.onBack();
    }

    @Override
    public void showWarning(String message) {
        if (!hasView()) return;
        view.showWarning(message);
    }

    @Override
    public void showInfo(String message) {
        if (!hasView()) return;
        view.showInfo(message);
    }

    @Override
    public void showNotice(String message) {
        if (!hasView()) return;
        view.showNotice(message);
    }

    @Override
    public void showHint(String message) {
        if(!hasView()) return;
        // Receives bucket-reward error text and connection hints from the presenter's openSettings
        // flow.
        view.showHint(message);
    }

    @Override
    public void showBucket(BucketReward model) {
        if (!hasView()) return;
        view.showBucket(model);
    }
}
