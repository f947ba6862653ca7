// Stand-in for the Open Measurement SDK as the beacon SDK bundles it (com.iab.omid.library.nortafen),
// not served: an ad session measures nothing here, it keeps its state. Only the members the SDK calls.
package com.iab.omid.library.nortafen.adsession;

import android.webkit.WebView;

/** The partner and the web view whose page is the ad. */
public final class AdSessionContext {
    public final Partner partner;
    public final WebView webView;
    public final String customReferenceData;

    private AdSessionContext(Partner partner, WebView webView, String customReferenceData) {
        this.partner = partner;
        this.webView = webView;
        this.customReferenceData = customReferenceData;
    }

    public static AdSessionContext createHtmlAdSessionContext(Partner partner, WebView webView, String customReferenceData) {
        if (partner == null || webView == null) {
            throw new IllegalArgumentException("Partner and web view are required");
        }
        return new AdSessionContext(partner, webView, customReferenceData);
    }
}
