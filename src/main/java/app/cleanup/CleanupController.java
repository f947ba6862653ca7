package app.cleanup;

/**
 * This controller cancels pending network requests through a {@link CacheCleaner}
 */
public class CleanupController implements CacheCleaner, CacheHost {

    public CacheCleaner cleaner;

    public CleanupController(final CacheHost host) {
        // The cleaner gets this controller, and clear() only delegates to it.
        cleaner = new CacheCleanerImpl(this);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void clear() {
        cleaner.clear();
    }
}
