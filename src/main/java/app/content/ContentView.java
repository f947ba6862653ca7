/*
 * Display operations a content screen offers: title, loading state, description, warnings and an
 * enabled flag.
 */
package app.content;

public interface ContentView {
  void showTitle(String title);

  void showLoading();

  void hideLoading();

  void showDescription(String description);

  void showWarning(String cause);

  void setEnabled2(boolean enabled);
}
