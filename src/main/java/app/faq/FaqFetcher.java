/*
 * Loads FAQ data through WordPressManager and passes the data or an error string to
 * presenter.view, but only while presenter.hasView() is true. A connection error gets one retry
 * that reuses the same callback object, and any other error goes straight to the view.
 */
package app.faq;

import com.cyrenix.network.models.FaqData;

import app.core.AppConstants;
import app.location.WordPressManager;
import app.util.NetworkUtils;

public class FaqFetcher implements FaqLoader, AppConstants {

    public FaqPresenter presenter;

    public FaqFetcher(FaqPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void loadFaq() {
        WordPressManager.getFaqData(new WordPressManager.FaqCallback() {
            // This flag belongs to the anonymous callback, so passing this back to getFaqData
            // keeps it set during the retry and allows only one retry.
            private boolean retried;

            @Override
            public void onFaqLoaded(FaqData faq) {
                if (presenter.hasView()) presenter.view.onFaq(faq);
            }

            @Override
            public void onFaqError(String error) {
                if ("ERROR_CONNECTION".equals(error)) {
                    // Retry once while the device still reports a connection
                    if (!retried && NetworkUtils.isNetworkAvailable()) {
                        // A second connection error is passed to the view.
                        retried = true;
                        WordPressManager.getFaqData(this);
                        return;
                    } else if (presenter.hasView()) presenter.view.onFaqError("ERROR_CONNECTION");
                    return;
                }
                if (presenter.hasView()) presenter.view.onFaqError(error);
            }
        });
    }
}
