package app.cleanup;

/**
 * Use this interface to clean up pending network requests
 */
public interface CacheCleaner {

    /**
     * Cancels the pending requests and removes the ones that were cancelled
     */
    void clear();

}
