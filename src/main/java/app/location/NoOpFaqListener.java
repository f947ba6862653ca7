/*
 * FAQ callback that ignores both the loaded FaqData and any error message.
 */
package app.location;

import com.cyrenix.network.models.FaqData;

public final class NoOpFaqListener
        implements WordPressManager.FaqCallback {

    @Override
    public void onFaqLoaded(FaqData data) {
    }

    @Override
    public void onFaqError(String error) {
    }
}
