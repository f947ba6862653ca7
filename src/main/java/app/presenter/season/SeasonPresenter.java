/*
 * Front for the season screen. reload and loadPage go to retryPresenter, a SeasonRetryPresenter
 * built with this presenter. The four view methods reach the attached view only when hasView() is
 * true. SeasonRetryPresenter and its callbacks keep this presenter in a field named view, so their
 * results pass through it to the screen.
 */
package app.presenter.season;

import com.cyrenix.network.models.raffles.Raffle;
import com.cyrenix.network.models.season.record.SeasonRecordData;

import java.util.ArrayList;

import app.presenter.core.BasePresenter;

public class SeasonPresenter extends BasePresenter<SeasonView>
        implements RetryActions, SeasonView {

    public RetryActions retryPresenter;

    public SeasonPresenter(SeasonView view) {
        this.view = view;
        retryPresenter = new SeasonRetryPresenter(this);
    }

    @Override
    public void reload() {
        retryPresenter.reload();
    }

    @Override
    public void loadPage(int page) {
        retryPresenter.loadPage(page);
    }

    @Override
    public void showError(String error) {
        if(hasView()) view.showError(error);
    }

    @Override
    public void showRaffles(ArrayList<Raffle> raffles) {
        if(hasView()) view.showRaffles(raffles);
    }

    @Override
    public void showFailure(String failure) {
        if(hasView()) view.showFailure(failure);
    }

    @Override
    public void showSeasonRecord(SeasonRecordData data) {
        if(hasView()) view.showSeasonRecord(data);
    }
}
