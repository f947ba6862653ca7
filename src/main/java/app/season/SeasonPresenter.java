/*
 * Builds a SeasonLoaderImpl around itself and delegates load() to it; results come back either
 * through showSeason here or directly to view from the loader's callbacks.
 */
package app.season;

import com.cyrenix.network.models.season.Season;

import app.presenter.core.BasePresenter;

/**
 * Presenter that loads the current season and passes the result to the {@link SeasonView}
 */
public class SeasonPresenter extends BasePresenter<SeasonView>
        implements SeasonLoader, SeasonView {

    public SeasonLoader loader;

    public SeasonPresenter(final SeasonView view) {
        this.view = view;
        loader = new SeasonLoaderImpl(this);
    }

    @Override
    public void load() {
        loader.load();
    }

    @Override
    public void showError(String error) {
        // Both forwarders drop the result when hasView() is false.
        if (hasView())
            view.showError(error);
    }

    @Override
    public void showSeason(Season season) {
        if (hasView())
            view.showSeason(season);
    }
}
