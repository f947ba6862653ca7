/*
 * Opens the PayPal connect page in a WebView, building its URL from two tokens read through
 * TokenManager, and keeps every navigation inside that WebView. Once a URL starting with the
 * stored redirect URI is reached, the activity ends with RESULT_OK and an EXTRA_PAY_PAL_CODE
 * extra. If setting up the view throws and the message contains the webview_search string, a
 * dialog offers to open the store page for the current WebView package, or only reports an error
 * when no package is found. Every way out of that dialog finishes the activity.
 */
package com.cyrenix.consumer;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.base.BaseActivity;
import app.base.GenericDialog;
import app.location.TokenManager;
import app.util.Logger;
import androidx.webkit.WebViewCompat;

/**
 * Presents the PayPal connect URL through a WebView and returns the authorization code.
 */
public class PayPalWebActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inflating the layout creates the WebView, so both calls share the try. Exceptions whose
        // message lacks the webview_search string are only logged, and no dialog is shown.
        try {
            setContentView(R.layout.activity_pay_pal_web);

            initializeWebView();

        } catch (Exception e) {
            logger.log(Logger.LogLevel.E, "Exception e: " + e.getMessage());

            if (e.getMessage() != null && e.getMessage().toLowerCase().contains(
                    getString(R.string.webview_search))) {
                // A null package means no WebView provider is known, so the dialog gets the error
                // text and no store button.
                PackageInfo packageInfo = WebViewCompat.getCurrentWebViewPackage(this);

                logger.log(Logger.LogLevel.I, "openGooglePlay()");

                String errorMessage = packageInfo != null ? getString(R.string.webview_update)
                        : getString(R.string.webview_error);

                showWebViewInfoDialog(errorMessage, packageInfo != null ?
                        packageInfo.packageName : null);

            }

        }

    }

    @Override
    public Object getRequestCanceller() {
        return null;
    }

    public final void initializeWebView() {
        logger.log(Logger.LogLevel.I, "initialize()");

        final WebView payPalWebView = (WebView) findViewById(R.id.payPalWebView);

        payPalWebView.getSettings().setAllowFileAccess(false);
        payPalWebView.getSettings().setJavaScriptEnabled(true);
        payPalWebView.requestFocus(View.FOCUS_DOWN);

        payPalWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                logger.log(Logger.LogLevel.I, "onPageFinished() url: " + url);

                // The progress bar is hidden after each finished page, including later redirects,
                // and nothing here shows it again.
                findViewById(R.id.progressBar).setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                logger.log(Logger.LogLevel.I, "onPageStarted() url: " + url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                logger.log(Logger.LogLevel.I, "shouldOverrideUrlLoading() url: " + url);

                // The redirect URI is read again on each navigation. When it is null, no URL
                // matches, so every link loads in the WebView.
                String redirectUri = TokenManager.getToken("pay_pal_redirect_uri_key");

                if ((redirectUri != null) && url.startsWith(redirectUri)) {

                    Uri uri = Uri.parse(url);

                    String code = uri.getQueryParameter("code");

                    // Only the URI without its query and whether a code exists are logged, so the
                    // code itself stays out of the log.
                    logger.log(Logger.LogLevel.D, "uri: " + uri.buildUpon().clearQuery().build()
                            + " code received: " + (code != null));

                    Intent intent = new Intent();

                    // The code is null if the redirect had no code parameter. PaymentSetupActivity
                    // passes it on only when BTUtils.isNotBlank accepts it.
                    intent.putExtra("EXTRA_PAY_PAL_CODE", code);

                    setResult(Activity.RESULT_OK, intent);

                    finish();

                } else {
                    logger.log(Logger.LogLevel.I, "Redirecting to: " + url);

                    // Loading the URL here and returning true keeps every non-redirect link inside
                    // this WebView instead of handing it to another app.
                    payPalWebView.loadUrl(url);
                }

                return true;
            }
        });

        String clientId = TokenManager.getToken("pay_pal_client_id_key");
        String redirectUri =  TokenManager.getToken("pay_pal_redirect_uri_key");

        String url = "https://www.paypal.com/connect/?client_id={PAY_PAL_CLIENT_ID}&redirect_uri={PAY_PAL_REDIRECT_URI}&response_type=code&scope={PAY_PAL_SCOPE}";

        // If either token is null, the template is loaded with its placeholders still in braces.
        // The scope is inserted already percent-encoded, so openid%20email reaches the server as
        // "openid email".
        if ((clientId != null) && (redirectUri != null)) {
            url = url
                .replace("{PAY_PAL_CLIENT_ID}", clientId)
                .replace("{PAY_PAL_SCOPE}", "openid%20email")
                .replace("{PAY_PAL_REDIRECT_URI}", redirectUri);
        }

        payPalWebView.loadUrl(url);

    }

    public final void showWebViewInfoDialog(String message, final String appPackageName) {

        logger.log(Logger.LogLevel.I, "showWebViewInfo() message: " +
            message + " appPackageName: " + appPackageName);

        final GenericDialog dialog = new GenericDialog(this);
        dialog.titleText = getString(R.string.webview_title);
        dialog.messageText = message;
        // The positive button shows the WebView action only when there is a package to open;
        // otherwise it is a plain OK.
        dialog.setPositiveButtonRes(appPackageName == null ? R.string.button_ok :
            R.string.button_webview);
        dialog.positiveListener = new GenericDialog.PositiveListener() {
            @Override
            public void onConfirmed() {
                dialog.dismiss();

                if (appPackageName != null) {
                    try {
                        // The store URI is the webview_market string with the package name
                        // appended. If no app handles it, the webview_browser prefix with the same
                        // package name is tried instead.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(
                            R.string.webview_market) + appPackageName));
                        startActivity(intent);

                    } catch (ActivityNotFoundException e) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(
                            R.string.webview_browser) + appPackageName)));
                    }

                }

                // The activity finishes whichever branch runs, since the WebView could not be set
                // up.
                finish();
            }
        };

        // A cancel button is added only next to the store button, so the OK-only dialog has a
        // single way out.
        if (appPackageName != null) {
            dialog.setNegativeButtonRes(R.string.button_cancel);
            dialog.negativeListener = new GenericDialog.NegativeListener() {
                @Override
                public void onCancelled() {
                    dialog.dismiss();
                    finish();
                }
            };
        }

        dialog.show(getSupportFragmentManager(), "dialogWebView");
    }
}
