/*
 * Shows insights on the attached view and forwards deletions to a delegate. The view receives
 * display calls only while hasView() is true. The constructor builds the delegate around this
 * presenter, so results can return through showInsights and showInsightsError.
 */
package app.content;

import com.cyrenix.network.models.InsightsData;

import java.util.ArrayList;

import app.presenter.core.BasePresenter;

public class InsightsPresenter extends BasePresenter<InsightsView>
    implements DeleteCallback, InsightsView {
  public DeleteCallback delegate;

  public InsightsPresenter(InsightsView view) {
    this.view = view;
    this.delegate = new SegmentsLoadHelper(this);
  }

  @Override public void showInsights(ArrayList<InsightsData> insightsList) {
    if (hasView()) {
      view.showInsights(insightsList);
    }
  }

  @Override public void deleteItem(long id) {
    delegate.deleteItem(id);
  }

  @Override public void showInsightsError(String message) {
    if (hasView()) {
      view.showInsightsError(message);
    }
  }
}
