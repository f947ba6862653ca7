package com.nortafen.m2m.internal.webview;

import com.nortafen.m2m.internal.data.M2MError;

/**
 * The web view's events; M2MWebViewClient.notifyListeners calls them by name.
 */
public interface M2MWebViewClientListener {
    void loadFinished(M2MWebView webview);

    void preloadCompleted(M2MWebView webview);

    void onError(M2MError error, M2MWebView webview);

    void removeM2MWebViewActivity(M2MWebView webview);

    void beginUnload(M2MWebView webview);
}
