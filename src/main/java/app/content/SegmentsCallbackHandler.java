/*
 * Handles the text result of a segment request through the helper kept in its SegmentsCallback.
 */
package app.content;

import com.cyrenix.managers.SessionManager;

import app.survey.question.TextCallback;

public class SegmentsCallbackHandler implements TextCallback {
  public final SegmentsCallback callback;

  public SegmentsCallbackHandler(SegmentsCallback callback) {
    this.callback = callback;
  }

  @Override public void onEmpty() {
    this.callback.helper.clearSegments();
  }

  @Override public void onText(String message) {
    // Only the exact text UNAUTHENTICATED logs out; other text is shown as a segment warning
    // rather than an error.
    if (message.equals("UNAUTHENTICATED")) {
      SessionManager.logOut();
    } else {
      this.callback.helper.segmentPresenter.showSegmentWarning(message);
    }
  }
}
