/*
 * Connects the claim screen with its fetcher. Each ClaimActions call goes straight to the fetcher.
 * Each ClaimView call is forwarded to the attached view only while hasView() is true, and is
 * dropped when it is false.
 */
package app.claim;

import java.util.ArrayList;

import app.location.ActionsManager;
import app.presenter.core.BasePresenter;
import app.survey.model.KeyValue;

public class ClaimPresenter extends BasePresenter<ClaimView>
        implements ClaimActions, ClaimView{

    /**
     * The constructor sets this to a ClaimFetcher that holds this presenter, so the fetcher's
     * listeners can report back through the show methods below.
     */
    public ClaimActions fetcher;

    public ClaimPresenter(ClaimView view) {
        this.view = view;
        // The view is assigned before the fetcher is built, and the fetcher receives this
        // presenter rather than the view.
        fetcher = new ClaimFetcher(this);
    }

    @Override
    public void fetchList(ArrayList<KeyValue> actives) {
        fetcher.fetchList(actives);
    }

    @Override
    public void showList(ArrayList<KeyValue> actives) {
        // Every show method repeats this hasView() check, so a result that arrives with no view
        // attached is discarded rather than queued.
        if (hasView())
            view.showList(actives);
    }

    @Override
    public void showError(String message) {
        if (hasView())
            view.showError(message);
    }

    @Override
    public void showFailure(String message) {
        if (hasView())
            view.showFailure(message);
    }

    @Override
    public void showEmpty() {
        if (hasView())
            view.showEmpty();
    }

    @Override
    public void fetchItem(String clientCode) {
        fetcher.fetchItem(clientCode);
    }

    @Override
    public void showMessage(String message) {
        if (hasView())
            view.showMessage(message);
    }

    @Override
    public void retry() {
        fetcher.retry();
    }

    @Override
    public void showWarning(String message) {
        if (hasView())
            view.showWarning(message);
    }

    @Override
    public void fetchCodes(String[] kforms) {
        fetcher.fetchCodes(kforms);
    }

    @Override
    public void showReward() {
        if (hasView())
            view.showReward();
    }

    @Override
    public void showPair(String name, String description) {
        if (hasView())
            view.showPair(name, description);
    }

    @Override
    public void onRecruitSuccess() {
        if (hasView())
            view.onRecruitSuccess();
    }

    /**
     * Listener of the e-mail invitations; RecruitByEmailCallback reports through it.
     */
    public static class RecruitByEmailListener implements ActionsManager.RecruitEmailCallback {
        /**
         * The field is named presenter but holds the ClaimFetcher; warnings reach the screen
         * through that fetcher's own presenter field.
         */
        public final ClaimFetcher presenter;

        public RecruitByEmailListener(ClaimFetcher presenter) {
            this.presenter = presenter;
        }

        public void onError(String error) {
            // Invitation errors go to showWarning, not showError, so the view can show them
            // differently from fetch errors.
            presenter.presenter.showWarning(error);
        }
    }
}
