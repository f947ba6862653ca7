/*
 * Presents segments: the three SegmentCallback commands go to a delegate created with this
 * presenter. The six SegmentView display calls are passed to the attached view only while
 * hasView() is true. Because the presenter is its own SegmentView, the delegate can report results
 * back through it.
 */
package app.content;

import com.cyrenix.network.models.SegmentData;

import java.util.ArrayList;

import app.presenter.core.BasePresenter;

public class SegmentPresenter extends BasePresenter<SegmentView>
    implements SegmentCallback, SegmentView {
  public SegmentCallback delegate;

  public SegmentPresenter(SegmentView view) {
    this.view = view;
    // Passing this gives the delegate a route back to the display methods below.
    this.delegate = new SegmentsLoadHelper(this);
  }

  @Override public void selectSegment(long id) {
    delegate.selectSegment(id);
  }

  @Override public void setSegmentActive(long id, boolean active) {
    delegate.setSegmentActive(id, active);
  }

  @Override public void setSegmentsEnabled(boolean enable) {
    if (hasView()) {
      view.setSegmentsEnabled(enable);
    }
  }

  @Override public void clearSegments() {
    delegate.clearSegments();
  }

  @Override public void showSegments(ArrayList<SegmentData> segments) {
    if (hasView()) {
      view.showSegments(segments);
    }
  }

  @Override public void showSegmentsEmpty() {
    if (hasView()) {
      view.showSegmentsEmpty();
    }
  }

  @Override public void showSegmentsError(String message) {
    if (hasView()) {
      view.showSegmentsError(message);
    }
  }

  @Override public void showSegmentWarning(String cause) {
    if (hasView()) {
      view.showSegmentWarning(cause);
    }
  }

  @Override public void showSegmentMessage(String message) {
    if (hasView()) {
      view.showSegmentMessage(message);
    }
  }
}
