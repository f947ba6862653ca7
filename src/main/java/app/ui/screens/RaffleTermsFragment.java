/*
 * Shows raffle terms loaded from the url field in a WebView, with a got-it button that calls the
 * listener's onAccepted. The view is built once and reused while rootView is kept. The host is
 * notified when the view is built, and through notifyHostFragmentAction each time a page finishes
 * loading. Support e-mail links are caught and sent to the contact-support flow.
 */
package app.ui.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyrenix.consumer.R;
import com.cyrenix.utils.BTUtils;

import app.base.BaseFragment;
import app.util.Logger;
import app.util.ThrottledClickListener;

public class RaffleTermsFragment extends BaseFragment
{
	public interface RaffleTermsListener
	{
		void onAccepted();
	}

	public RaffleTermsListener listener;
	/**
	 * Must be set before onCreateView runs, since it is loaded only when the view is first built.
	 */
	public String url;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Built only once; later calls return the cached view, so a changed url is not reloaded.
		if (rootView == null)
		{
			rootView = inflater.inflate(R.layout.fragment_raffle_terms, container, false);

			rootView.findViewById(R.id.gotItButton).setOnClickListener(new ThrottledClickListener() {
                @Override
                public void onSingleClick(View v) {
                    logger.log(Logger.LogLevel.I, "gotItButtonPressed()");
                    // With no listener the click only logs.
                    if (listener != null) {
                        listener.onAccepted();
                    }
                }
            });

			notifyHostResult();

            final WebView webView = (WebView) rootView.findViewById(R.id.webViewTerms);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    notifyHostFragmentAction();
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // A link to the support e-mail opens the contact support flow instead.
                    if (url.startsWith("mailto:") && url.contains(getString(R.string.support_email))) {
                        logger.log(Logger.LogLevel.D, "url: " + url);
                        Bundle bundle = new Bundle();
                        bundle.putString("class", "RaffleTermsFragment");
                        bundle.putString("method", "launchContactSupportIntent");
                        // Without a context nothing is launched, yet the link is still consumed
                        // because true is returned either way.
                        if (getContextSafe() != null) {
                            BTUtils.launchContactSupport(getContextSafe(), bundle);
                        }
                        return true;
                    }

                    // Any other URL is left for the WebView to load itself.
                    return false;
                }
            });
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            webView.loadUrl(url);

            final WebSettings webSettings = webView.getSettings();
            webSettings.setTextZoom(80); // Make content 80% size.
		}
		return rootView;
	}

	@Override
	public void onResume()
	{
		super.onResume();
        logger.log(Logger.LogLevel.I, "onResume()");
	}

	@Override
	public Object getViewModel()
	{
		// No view model backs this screen.
		return null;
	}
}
