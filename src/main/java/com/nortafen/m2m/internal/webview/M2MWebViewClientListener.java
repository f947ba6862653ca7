package com.nortafen.m2m.internal.webview;

import android.content.Intent;

import com.nortafen.m2m.internal.data.M2MError;

/**
 * The web view's events; M2MWebViewClient.notifyListeners calls them by name, so each event it
 * sends is a method here. The page-driven ones do nothing unless a listener overrides them.
 */
public interface M2MWebViewClientListener {
    void loadFinished(M2MWebView webview);

    void preloadCompleted(M2MWebView webview);

    void onError(M2MError error, M2MWebView webview);

    void removeM2MWebViewActivity(M2MWebView webview);

    void beginUnload(M2MWebView webview);

    default void show(M2MWebView webview) {
    }

    default void fireIntent(M2MWebView webview, Intent intent) {
    }

    default void logRequestUrl(M2MWebView webview, String url) {
    }

    default void willSendRequestWithUrl(M2MWebView webview, String url) {
    }

    default void rangeBeacons(M2MWebView webview) {
    }

    default void dismissSuccess(M2MWebView webview) {
    }
}
