/*
 * Keeps the helper and the id of the item to delete, so a handler can later act on that same item.
 */
package app.content;

import app.location.InsightsManager;

public class ItemDeleteCallback implements InsightsManager.MyDataListener {
  public final SegmentsLoadHelper helper;
  public final long id;

  public ItemDeleteCallback(SegmentsLoadHelper presenter, long id) {
    this.helper = presenter;
    this.id = id;
  }
}
