/*
 * View side of segments: shows a list, an empty state, an error, a warning or a message, and
 * enables or disables the segment controls.
 */
package app.content;

import com.cyrenix.network.models.SegmentData;

import java.util.ArrayList;

public interface SegmentView {

  void showSegments(ArrayList<SegmentData> segments);

  void showSegmentsEmpty();

  void showSegmentsError(String message);

  void showSegmentWarning(String cause);

  void showSegmentMessage(String message);

  void setSegmentsEnabled(boolean enable);
}
