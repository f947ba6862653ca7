/*
 * Acts as the JavaScript bridge that the counter page calls in the provider's WebView. The first
 * call asks Java to start the counter tag; the second reports readiness, and Java then replays the
 * stored user parameters and buffered goals and clears the persisted buffer.
 */
package com.nortafen.m2m.internal.analytics.yandex;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

public class YandexWebAppInterface {
    public YandexMetricaAnalyticsProvider provider;

    public YandexWebAppInterface(YandexMetricaAnalyticsProvider provider) {
        this.provider = provider;
    }

    /**
     * Bridge methods run off the UI thread, so the initTag script is posted to the main looper,
     * choosing the debug counter in debug mode.
     */
    @JavascriptInterface
    public void setScriptIsReady() {
        String js = "initTag("+(provider.debugUtils.isDebugMode() ? "YANDEX_DEBUG_COUNTER_ID" : "YANDEX_COUNTER_ID")+");";
        new Handler(Looper.getMainLooper()).post(() -> provider.evaluateJs(js));
    }

    @JavascriptInterface
    public void setInitializationIsFinished() {
        // Set before the flush, so reportGoal and setUserParameters send directly instead of
        // buffering again.
        provider.initialized = true;
        provider.pageLoading = false;

        synchronized (provider.lock) {
            provider.restoreBuffer();

            // Set initial user parameters
            if (provider.userParameters != null) {
                // With initialized now true, this sends the parameters at once instead of storing
                // them again.
                provider.setUserParameters(provider.userParameters);
                provider.userParameters = null;
            }

            // Send buffered events
            for (String event: provider.eventBuffer) {
                // Because initialized is true, reportGoal calls callYm and never touches
                // eventBuffer, so iterating it here is undisturbed.
                provider.reportGoal(event);
            }

            // Clear the buffer and persist it
            provider.eventBuffer.clear();
            provider.localData.putStringList("ym_provider", "events_buffer", provider.eventBuffer);
        }
    }
}
