package app.user;

/**
 * Implemented by UserPresenter, which forwards both calls to its UserLoader listener.
 */
public interface UserCallback {

  /**
   * Display a message.
   *
   * @param cause The message.
   */
  void showMessage(String cause, int direction);

  /**
   * Attempt to reload the data.
   *
   * @param id The request identifier.
   */
  void retryLoad(long id);
}
