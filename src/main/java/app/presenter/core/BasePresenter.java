/*
 * Holds the attached view; while it is null, presenter callbacks do nothing.
 */
package app.presenter.core;

public class BasePresenter<T> {
  public T view;

  public boolean hasView() {
    return view != null;
  }
}
