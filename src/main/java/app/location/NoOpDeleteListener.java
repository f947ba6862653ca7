/*
 * Privacy-policy callback that ignores both the loaded text and any error.
 */
package app.location;

public final class NoOpDeleteListener
        implements WordPressManager.PrivacyPolicyCallback {

    @Override
    public void onPrivacyPolicyLoaded(String result) {
    }

    @Override
    public void onPrivacyPolicyError(String error) {
    }
}
