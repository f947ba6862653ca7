/*
 * Listener with two outcomes: an error message, or onEmpty without data.
 */
package app.sync.feed;

public interface ErrorListener {

    void onError(String message);

    void onEmpty();
}
