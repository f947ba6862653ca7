package com.cyrenix.consumer;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.base.BaseActivity;
import app.util.Logger;

/**
 * Yodlee's bank-link web flow (FastLink). It shows the page the server answered to YODLEE_INIT
 * (EXTRA_YODLEE_WEB: a page, or its address). The flow ends on a callback address that carries
 * "user" and "JSONcallBackStatus"; those are returned with RESULT_OK to the caller, which submits
 * them (ActionConnectCardActivity, ActionConnectRewardsActivity, ProvidersActivity). Leaving
 * before that returns RESULT_CANCELED.
 */
public class YodleeWebActivity extends BaseActivity {

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yodlee_web);
        String page = getIntent().getStringExtra("EXTRA_YODLEE_WEB");
        logger.log(Logger.LogLevel.I, "onCreate() page: " + (page != null));
        setResult(RESULT_CANCELED);

        WebView webView = findViewById(R.id.yodleeWebView);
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
                String user = uri.getQueryParameter("user");
                String callBackStatus = uri.getQueryParameter("JSONcallBackStatus");
                if (user == null || callBackStatus == null) {
                    return false;
                }
                logger.log(Logger.LogLevel.I, "callback user: " + user);
                Intent result = new Intent();
                result.putExtra("user", user);
                result.putExtra("JSONcallBackStatus", callBackStatus);
                setResult(RESULT_OK, result);
                finish();
                return true;
            }
        });
        if (page == null) {
            finish();
        } else if (page.startsWith("https://")) {
            webView.loadUrl(page);
        } else {
            webView.loadDataWithBaseURL(null, page, "text/html", "UTF-8", null);
        }
    }

    @Override
    public Object getRequestCanceller() {
        return null;
    }
}
