package com.cyrenix.consumer;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.base.BaseActivity;
import app.location.PrefManager;
import app.location.TokenManager;
import app.util.Logger;

/**
 * LinkedIn sign-in (OAuth 2.0 authorization code) in a WebView: LinkedIn's authorization page with
 * the app's client id and redirect address (TokenManager). LinkedIn sends the member back to the
 * redirect address with a "code"; the code is stored as "linked_in_token" and RESULT_OK returned,
 * so ActionConnectSocialActivity submits it, and the backend, which holds the client secret,
 * redeems it. A refusal ("error") returns RESULT_CANCELED.
 */
public class LinkedInLoginActivity extends BaseActivity {

    private static final String AUTHORIZATION = "https://www.linkedin.com/oauth/v2/authorization";

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_linked_in_login);
        setResult(RESULT_CANCELED);
        final String redirectUri = TokenManager.getToken("linked_in_redirect_uri_key");

        WebView webView = findViewById(R.id.linkedInWebView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(false);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                findViewById(R.id.progressBar).setVisibility(View.GONE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri uri = Uri.parse(url);
                String code = uri.getQueryParameter("code");
                if (redirectUri == null || !url.startsWith(redirectUri)
                        || (code == null && uri.getQueryParameter("error") == null)) {
                    return false;
                }
                logger.log(Logger.LogLevel.I, "redirect code received: " + (code != null));
                if (code != null) {
                    TokenManager.storeToken("linked_in_token", code);
                    PrefManager.put("logged_linked_in", Boolean.TRUE);
                    setResult(RESULT_OK);
                }
                finish();
                return true;
            }
        });
        webView.loadUrl(Uri.parse(AUTHORIZATION).buildUpon()
                .appendQueryParameter("response_type", "code")
                .appendQueryParameter("client_id", TokenManager.getToken("linked_in_client_id_key"))
                .appendQueryParameter("redirect_uri", redirectUri)
                .appendQueryParameter("scope", "r_liteprofile")
                .build().toString());
    }

    @Override
    public Object getRequestCanceller() {
        return null;
    }
}
