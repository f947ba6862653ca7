/*
 * A single operation, refreshData, for anything that can reload its content.
 */
package app.content;

public interface Refreshable {
  void refreshData();
}
