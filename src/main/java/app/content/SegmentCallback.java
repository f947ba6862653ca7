/*
 * Segment commands: select one by id, set one active or inactive, or clear all of them.
 */
package app.content;

public interface SegmentCallback {
  void selectSegment(long id);

  void setSegmentActive(long id, boolean active);

  void clearSegments();
}
