/*
 * Terms-of-use callback that ignores both the loaded text and any error.
 */
package app.location;

public final class NoOpTextListener
        implements WordPressManager.TermsOfUseCallback {

    @Override
    public void onTermsOfUseLoaded(String result) {
    }

    @Override
    public void onTermsOfUseError(String error) {
    }
}
