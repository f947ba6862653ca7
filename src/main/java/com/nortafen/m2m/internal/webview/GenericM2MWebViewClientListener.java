package com.nortafen.m2m.internal.webview;

import com.nortafen.m2m.internal.data.M2MError;

/**
 * A listener that ignores every event; subclasses override the ones they wait for.
 */
public class GenericM2MWebViewClientListener implements M2MWebViewClientListener {
    @Override
    public void loadFinished(M2MWebView webview) {
    }

    @Override
    public void preloadCompleted(M2MWebView webview) {
    }

    @Override
    public void onError(M2MError error, M2MWebView webview) {
    }

    @Override
    public void removeM2MWebViewActivity(M2MWebView webview) {
    }

    @Override
    public void beginUnload(M2MWebView webview) {
    }
}
