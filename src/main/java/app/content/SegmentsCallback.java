/*
 * Listener for segment results that keeps the helper for its handler to act on.
 */
package app.content;

import app.location.InsightsManager;

public class SegmentsCallback implements InsightsManager.SegmentsListener {
  public final SegmentsLoadHelper helper;

  public SegmentsCallback(SegmentsLoadHelper presenter) {
    this.helper = presenter;
  }
}
