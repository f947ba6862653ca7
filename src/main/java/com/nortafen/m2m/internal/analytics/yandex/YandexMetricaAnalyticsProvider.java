/*
 * Sends goals and user parameters to Yandex Metrica by running its ym() JavaScript inside a
 * WebView. ensureWebView creates the WebView once, hooks the connectivity listener and loads the
 * counter page when online; the page then calls back through YandexWebAppInterface, which sets
 * initialized and flushes pending data. Until then goals are buffered in memory and in LocalData,
 * capped at 2000, and only the latest user parameters are kept. Nothing is sent or buffered while
 * enabled is false, and losing connectivity clears initialized, so goals buffer again until the
 * page reloads.
 */
package com.nortafen.m2m.internal.analytics.yandex;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.nortafen.m2m.internal.analytics.AnalyticsUserParameters;
import com.nortafen.m2m.internal.data.LocalData;
import com.nortafen.m2m.internal.util.ConnectivityUtils;
import com.nortafen.m2m.internal.util.DebugUtils;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;

import org.json.JSONException;

public class YandexMetricaAnalyticsProvider {

    /**
     * Guards eventBuffer and bufferRestored, and is shared with YandexWebAppInterface during the
     * flush.
     */
    public final Object lock = new Object();
    public ArrayList<String> eventBuffer = new ArrayList<>();
    public ConnectivityUtils connectivityUtils;

    public DebugUtils debugUtils;
    public LocalData localData;
    public Context context;
    public AnalyticsUserParameters userParameters;
    public WebView webView;

    public Boolean webViewCreated = false;

    public boolean initialized = false;
    public boolean bufferRestored = false;

    public boolean enabled = false;

    public boolean webViewSetUp = false;
    public boolean pageLoading = false;

    public YandexMetricaAnalyticsProvider(Context context, LocalData localData, ConnectivityUtils connectivityUtils, DebugUtils debugUtils) {
        this.context = context;
        this.localData = localData;
        this.connectivityUtils = connectivityUtils;
        this.debugUtils = debugUtils;
    }

    /**
     * Synchronized on this instance, a different monitor from lock; the event is wrapped in single
     * quotes without escaping, so it must not contain a quote.
     */
    synchronized public void reportGoal(String event) {
        if (!enabled) return;
        ensureWebView();
        if (initialized) {
            callYm("reachGoal", "'"+event+"'");
        } else {
            bufferEvent(event);
        }
    }

    /**
     * parameters is inserted as raw JavaScript, e.g. "reachGoal" with "'daily_sync'" builds
     * ym(YANDEX_COUNTER_ID,'reachGoal','daily_sync'); and the call is posted to the main looper
     * because WebView calls belong on the UI thread.
     */
    public final void callYm(String method, String parameters){
        String js = debugUtils.isDebugMode() ? "ym(YANDEX_DEBUG_COUNTER_ID,'"+method+"',"+parameters+");" :
                                               "ym(YANDEX_COUNTER_ID,'"+method+"',"+parameters+");";

        new Handler(Looper.getMainLooper()).post(() -> evaluateJs(js));
    }

    /**
     * Repeats on every call until setup succeeds, because a failed WebView creation leaves
     * webViewSetUp false.
     */
    public final void ensureWebView() {
        // Set up only once
        if (!webViewSetUp) {
                boolean setUp = true;
                if (webView==null) {
                    try {
                        webView = new WebView(context);

                        // To allow js script to call java object via interface method
                        WebSettings webSettings = webView.getSettings();
                        webSettings.setJavaScriptEnabled(true);
                        webSettings.setAppCacheEnabled(true);
                        webSettings.setDomStorageEnabled(true);
                        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
                        // We want to be able to load http assets from within the https wrapper used by default.
                        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);

                        // Exposes setScriptIsReady and setInitializationIsFinished to the page as
                        // the Android object.
                        webView.addJavascriptInterface(new YandexWebAppInterface(this), "Android");
                        webView.setWebChromeClient(new WebChromeClient() {
                            @Override
                            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                                // Returning true marks the page's console messages as handled.
                                return true;
                            }
                        });

                        webViewCreated = true;
                    } catch (Exception e) {
                        webViewCreated = false;
                    }
                    setUp = webViewCreated;
                }

                webViewSetUp = setUp;

            // Removing before adding keeps a single registration even though setup can run again
            // after a failure.
            connectivityUtils.listeners.remove(connectivityListener); // Avoid double listeners
            connectivityUtils.listeners.add(connectivityListener); // Bind to connectivity listener

            // When offline, the page is loaded later by connectivityListener.
            if (connectivityUtils.isNetworkConnected()) {
                loadPage();
            }
        }
    }

    public final void bufferEvent(String event) {
        synchronized (lock) {
            // Restores first so that persisted events are merged in rather than overwritten by the
            // save below.
            restoreBuffer();
            eventBuffer.add(event);
            // Keeps the newest 2000 events: with 2001 entries, subList(1, 2001) drops only the
            // oldest.
            if (eventBuffer.size()>2_000)
                eventBuffer = new ArrayList<String>(eventBuffer.subList(eventBuffer.size() - 2_000, eventBuffer.size()));
            localData.putStringList("ym_provider", "events_buffer", eventBuffer);
        }
    }

    // Warning this should be called only synchronized
    public final void restoreBuffer() {
        // Loads the saved buffer once per instance, as one comma-separated string, so an event
        // name that contains a comma comes back as several entries.
        if (!bufferRestored) {
            String saved = localData.getPreferences().getString("ym_providerevents_buffer", null);
            if (TextUtils.isEmpty(saved)) {
                saved = "";
            }
            eventBuffer.addAll(!saved.isEmpty() ? new ArrayList<>(Arrays.asList(saved.split(","))) : new ArrayList<String>());
            bufferRestored = true;
        }
    }

    /**
     * On reconnect, reloads the page unless it is already initialized; on disconnect, clears both
     * flags so goals buffer and the next reconnect can load again.
     */
    public Runnable connectivityListener = () -> {
        if (connectivityUtils.isNetworkConnected()) {
            if (!initialized) loadPage();
        } else {
            pageLoading = false;
            initialized = false;
        }
    };

    public void evaluateJs(String js) {
        // Called only from posted main-thread tasks, after the page has started loading in the
        // created WebView.
        webView.evaluateJavascript(js, null);
    }

    public final void loadPage() {
        // pageLoading blocks overlapping loads, and resetting initialized makes goals buffer until
        // the page reports it is ready.
        if (!pageLoading && webViewCreated) {
            pageLoading = true;
            initialized = false;
            // Adds a debug query parameter to the page URL in debug mode.
            String debug = debugUtils.isDebugMode() ? "?_ym_debug=1" : "";
            webView.loadUrl("https://sdk-metrics.example/yandex.html"+debug);
        }
    }

    /**
     * Before initialization only the latest parameters are kept; afterwards, only set fields go
     * into the JSON, and a build number of 0 counts as unset, e.g. appUuid "x" with buildNo 0
     * sends {"app_uuid":"x"}.
     */
    public void setUserParameters(AnalyticsUserParameters userParams) {
        if (!enabled) return;
        ensureWebView();
        if (initialized) {
            JSONObject wrapper = new JSONObject();
            try {
                if (userParams.appUuid != null) {
                    wrapper.put("app_uuid", userParams.appUuid);
                }
                if (userParams.m2mRelsNo != null) {
                    wrapper.put("m2m_relsno", userParams.m2mRelsNo);
                }
                if (userParams.m2mBuildNo != 0) {
                    wrapper.put("m2m_buildno", userParams.m2mBuildNo);
                }
                if (userParams.deviceUuid != null) {
                    wrapper.put("device_uuid", userParams.deviceUuid);
                }
            } catch (JSONException e) {
                // If a put fails, the fields already added are still sent.
                e.printStackTrace();
            }
            callYm("userParams", wrapper.toString());
        } else {
            this.userParameters = userParams;
        }
    }
}
