/*
 * Shows redeem terms laid out by redeemType. A gift card shows an icon and scrollable text terms;
 * a raffle notifies the host, loads the vendor's logo with Picasso, shows the vendor name as title
 * and loads the vendor's terms URL in a WebView. The got-it button calls the listener's
 * onAccepted, and onResume logs a view state chosen by reward type.
 */
package app.ui.screens;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrenix.consumer.R;
import com.cyrenix.network.models.RedeemVendor;
import com.cyrenix.utils.BTUtils;
import com.squareup.picasso.Picasso;

import app.base.BaseFragment;
import app.core.AppConstants.RewardType;
import app.location.EventsManager;
import app.util.Logger;
import app.util.ThrottledClickListener;

/**
 * Class for redeem terms fragment lifecycle and logic.
 *
 */
public class RedeemTermsFragment extends BaseFragment
{
	public interface RedeemTermsListener
	{
		void onAccepted();
	}

	public RedeemTermsListener listener;
    /**
     * Read only for TYPE_RAFFLE, where it must be non-null and set before onCreateView.
     */
    public RedeemVendor vendor;
    /**
     * When null, no terms view is shown or configured and onResume logs no state.
     */
    public RewardType redeemType;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// The view is built once, so a redeemType or vendor set afterwards has no effect on it.
		if (rootView == null)
		{

			rootView = inflater.inflate(R.layout.fragment_redeem_terms, container, false);

            rootView.findViewById(R.id.gotItButton).setOnClickListener(new ThrottledClickListener() {
                @Override
                public void onSingleClick(View v) {
                    logger.log(Logger.LogLevel.I, "gotItButtonPressed()");
                    if (listener != null) {
                        listener.onAccepted();
                    }
                }
            });
			final TextView textViewTerms = (TextView) rootView.findViewById(R.id.textViewTermsAndConditions);

			if (redeemType != null)
			{
				switch (redeemType)
				{
				case TYPE_GIFT_CARD:
					rootView.findViewById(R.id.imageViewIcon).setVisibility(View.VISIBLE);
					// Show the terms in a scrollable TextView.
					textViewTerms.setMovementMethod(new ScrollingMovementMethod());
					textViewTerms.setVisibility(View.VISIBLE);
					break;

				case TYPE_RAFFLE:
					notifyHostResult();
					// Show the vendor's terms in a WebView.
					final ImageView logoImageView = (ImageView) rootView.findViewById(R.id.imageViewLogo);
					// The logo is fetched only for a non-blank URL, using white_transparent as
					// both placeholder and error image; the ImageView is made visible at once,
					// before the asynchronous load completes.
					if (BTUtils.isNotBlank(vendor.getLogoUrl()))
					{
                        com.squareup.picasso.RequestCreator rc = Picasso.with(getContextSafe()).load(vendor.getLogoUrl());
						rc.placeholder(R.color.white_transparent);
						rc.error(R.color.white_transparent);
						// The callback is null, so load failures are not reported here.
						rc.into(logoImageView, null);
						logoImageView.setVisibility(View.VISIBLE);
					}

					final TextView textViewTitle = (TextView) rootView.findViewById(R.id.textViewTitle);
					textViewTitle.setText(vendor.getName());

					final WebView webViewTerms = (WebView) rootView.findViewById(R.id.webViewRedeemConditions);
					webViewTerms.setVisibility(View.VISIBLE);
					webViewTerms.setWebViewClient(new WebViewClient() {
						@Override
						public void onPageFinished(WebView view, String url) {
							notifyHostFragmentAction();
						}

						@Override
						public boolean shouldOverrideUrlLoading(WebView view, String url)
						{
						    // Returning false lets the WebView itself load any link that is
						    // tapped.
						    return false;
						}
					});
					webViewTerms.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                    webViewTerms.loadUrl(vendor.getTerms());
					final WebSettings webSettings = webViewTerms.getSettings();
					webSettings.setTextZoom(80); // Make content 80% size.

					break;
				// Other reward types leave every terms view untouched.
				default:
					break;
				}
			}
		}
		return rootView;
	}

    @Override
    public void onResume()
	{
		super.onResume();
        logger.log(Logger.LogLevel.I, "onResume()");
        if(redeemType != null)
        {
            // Any non-null type other than TYPE_GIFT_CARD, not only TYPE_RAFFLE, logs the
            // conditions-agreement state.
            if (redeemType.equals(RewardType.TYPE_GIFT_CARD))
            {
                EventsManager.logState("redeemmerchantagreement_view");
            }
            else
            {
                EventsManager.logState("redeemconditionsagreement_view");
            }
        }
	}

	@Override
	public Object getViewModel()
	{
		return null;
	}
} // end class
