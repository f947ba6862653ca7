/*
 * Presents news: refresh requests go to a delegate built around this presenter. News lists and
 * errors are forwarded to the view only when hasView() is true.
 */
package app.content;

import com.cyrenix.network.models.NewsData;

import java.util.ArrayList;

import app.presenter.core.BasePresenter;

public class NewsPresenter extends BasePresenter<NewsView> implements Refreshable, NewsView {

  public Refreshable delegate;

  public NewsPresenter(NewsView view) {
    this.view = view;
    this.delegate = new SegmentsLoadHelper(this);
  }

  /**
   * Refreshing does no view work here; all loading is left to the delegate.
   */
  @Override public void refreshData() {
    delegate.refreshData();
  }

  @Override public void showNews(ArrayList<NewsData> newsList) {
    if (hasView()) {
      view.showNews(newsList);
    }
  }

  @Override public void showNewsError(String message) {
    if (hasView()) {
      view.showNewsError(message);
    }
  }
}
