/*
 * Events about a single item, keyed by its id: toggled, failed with a cause, or removed.
 */
package app.content;

public interface ItemCallback {

  void onItemToggled(long id, boolean enabled);

  void onItemFailed(long id, String cause);

  void onItemRemoved(long id);
}
