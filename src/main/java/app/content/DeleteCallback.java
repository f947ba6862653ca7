/*
 * A single operation for deleting an item by its long identifier.
 */
package app.content;

public interface DeleteCallback {

  void deleteItem(long id);
}
