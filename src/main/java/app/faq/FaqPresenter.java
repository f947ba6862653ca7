/*
 * Presenter whose loadFaq delegates to a FaqFetcher built in the constructor with this presenter.
 * Its own onFaq and onFaqError pass through to the view only when hasView() is true.
 */
package app.faq;

import com.cyrenix.network.models.FaqData;

import app.presenter.core.BasePresenter;

public class FaqPresenter extends BasePresenter<FaqView> implements FaqLoader, FaqView {

    public FaqLoader fetcher;

    public FaqPresenter(FaqView view) {
        this.view = view;
        fetcher = new FaqFetcher(this);
    }

    @Override
    public void onFaq(FaqData faq) {
        if (hasView()) view.onFaq(faq);
    }

    @Override
    public void onFaqError(String error) {
        if (hasView()) view.onFaqError(error);
    }

    @Override
    public void loadFaq() {
        fetcher.loadFaq();
    }
}
