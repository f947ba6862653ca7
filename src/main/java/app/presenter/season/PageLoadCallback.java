/*
 * Holds the presenter and page number of a season-record fetch, so RetryCallback can run loadPage
 * again for that page.
 */
package app.presenter.season;

import app.location.SeasonManager;

public class PageLoadCallback implements SeasonManager.SeasonRecordListener {
    public final SeasonRetryPresenter presenter;
    public final int page;

    public PageLoadCallback(SeasonRetryPresenter presenter, int page) {
        this.presenter = presenter;
        this.page = page;
    }
}
