/*
 * Presenter whose view is an ErrorListener. It relays onError and onEmpty to that view only when
 * hasView() is true, while onItems goes to the SyncFetcher built in the constructor rather than to
 * the view.
 */
package app.sync.feed;

import java.util.ArrayList;

import app.presenter.core.BasePresenter;

public class SyncPresenter extends BasePresenter<ErrorListener> implements ItemListener, ErrorListener {

    public ItemListener source;

    public SyncPresenter(ErrorListener view) {
        this.view = view;
        source = new SyncFetcher(this);
    }

    @Override
    public void onItems(long page, ArrayList<String> items) {
        source.onItems(page, items);
    }

    @Override
    public void onError(String message) {
        if (hasView()) this.view.onError(message);
    }

    @Override
    public void onEmpty() {
        if (hasView()) this.view.onEmpty();
    }
}
