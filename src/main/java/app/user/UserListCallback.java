package app.user;

import com.cyrenix.network.models.PaginationData;
import com.cyrenix.network.models.User;

import java.util.ArrayList;

/**
 * PageLoadCallback reports finish and errors with the id it was created with, so a view can match
 * them to one request.
 */
public interface UserListCallback {

  /**
   * Delivers the loaded users.
   *
   * @param content The users list.
   * @param page The pagination data of the loaded page.
   */
  void onUsersLoaded(ArrayList<User> content, PaginationData page);

  /**
   * Finish the load operation.
   *
   * @param id The unique request identifier.
   */
  void onLoadFinished(long id);

  /**
   * Called when loading a page fails.
   *
   * @param id The unique request identifier.
   * @param message The error message identifier.
   */
  void onLoadError(long id, String message);

  /**
   * Display a message.
   *
   * @param message The message.
   */
  void onMessage(String message);
}
