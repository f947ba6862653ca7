/*
 * Presents content screens: it is itself a ContentView that passes each display call on to the
 * attached view, and an ItemCallback that hands each item event to a delegate. The delegate is
 * built around this presenter in the constructor. Display calls are dropped without effect when
 * hasView() is false.
 */
package app.content;

import app.presenter.core.BasePresenter;

public class ContentPresenter extends BasePresenter<ContentView>
    implements ItemCallback, ContentView {
  public ItemCallback delegate;

  public ContentPresenter(ContentView view) {
    this.view = view;
    // The helper receives this presenter, so item events leave through delegate and any results
    // can come back through this presenter's ContentView methods.
    this.delegate = new SegmentsLoadHelper(this);
  }

  @Override public void showLoading() {
    if (hasView()) {
      view.showLoading();
    }
  }

  @Override public void showTitle(String title) {
    if (hasView()) {
      view.showTitle(title);
    }
  }

  @Override public void hideLoading() {
    if (hasView()) {
      view.hideLoading();
    }
  }

  @Override public void showDescription(String description) {
    if (hasView()) {
      view.showDescription(description);
    }
  }

  @Override public void showWarning(String cause) {
    if (hasView()) {
      view.showWarning(cause);
    }
  }

  @Override public void setEnabled2(boolean enabled) {
    if (hasView()) {
      view.setEnabled2(enabled);
    }
  }

  @Override public void onItemToggled(long id, boolean enabled) {
    delegate.onItemToggled(id, enabled);
  }

  @Override public void onItemFailed(long id, String cause) {
    delegate.onItemFailed(id, cause);
  }

  @Override public void onItemRemoved(long id) {
    delegate.onItemRemoved(id);
  }
}
