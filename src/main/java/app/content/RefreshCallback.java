/*
 * Listener for news results that keeps the helper so its handler can refresh or report errors.
 */
package app.content;

import app.location.InsightsManager;

public class RefreshCallback implements InsightsManager.NewsListener {
  public final SegmentsLoadHelper helper;

  public RefreshCallback(SegmentsLoadHelper presenter) {
    this.helper = presenter;
  }
}
