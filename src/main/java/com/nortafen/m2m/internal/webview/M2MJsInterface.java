/*
 * Bridge that M2MWebView exposes to page JavaScript under the name "M2MWebView". A URL arriving
 * through either method is posted to the main thread and handed to the view's client as if the
 * page had navigated to it.
 */
package com.nortafen.m2m.internal.webview;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.nortafen.m2m.internal.log.Log;

import org.json.JSONObject;

import org.json.JSONException;

public class M2MJsInterface {

    public M2MWebView webView = null;

    public M2MJsInterface(M2MWebView webView) {
        this.webView = webView;
    }

    @JavascriptInterface
    public void callUri(final String uri) {
        // JavascriptInterface methods run on a WebView background thread, so the client call is
        // posted to the main looper.
        Looper looper = Looper.getMainLooper();
        Handler handler = new Handler(looper);
        handler.post(() ->
                webView.getWebViewClient().shouldOverrideUrlLoading(webView, uri)
        );
    }

    @JavascriptInterface
    public void postMessage(String encodedJSON) {
        try {
            JSONObject mJSONObject = new JSONObject(encodedJSON);

            // Only a non-empty "url" field triggers navigation; JSON that fails to parse is logged
            // and dropped.
            if (mJSONObject.optString("url").length() > 0) {
                callUri(mJSONObject.optString("url"));
            }
        } catch (JSONException ex) {
            String errorMessage = "Unable to parse " + encodedJSON;
            Log.logger.debug("examplecorp..M2MJsInterface", errorMessage, ex);
        }
    }
}
