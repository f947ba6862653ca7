/*
 * Issues the season requests. reload asks RafflesManager for the raffles record, and loadPage asks
 * SeasonManager for one page, each with a new listener tied to this object.
 */
package app.presenter.season;

import app.core.AppConstants;
import app.location.RafflesManager;
import app.location.SeasonManager;

public class SeasonRetryPresenter implements RetryActions, AppConstants {
    public SeasonPresenter view;

    public SeasonRetryPresenter(SeasonPresenter view) { this.view = view; }

    @Override
    public void reload() {
        RafflesManager.getRafflesRecord(new RafflesRecordListener(this));
    }

    @Override
    public void loadPage(int page) {
        SeasonManager.fetchSeasonsRecord(page, new PageLoadCallback(this, page));
    }
}
