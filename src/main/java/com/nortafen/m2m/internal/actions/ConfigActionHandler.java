/*
 * Applies a configuration action to the stored M2MSvcConfig and, when the ad URL changes, rebuilds
 * the web view. handle2 loads the config, copies the server offset and debug flag, then derives
 * the ad URL from "interstitial_url" by appending os and release query parameters. An empty URL
 * only reports an analytics event and returns without saving. Otherwise the config is saved. A
 * changed URL also triggers a main-thread task that resets the web view state, unless the view is
 * showing, and prepares the view with a listener that resets and preloads once loading finishes.
 */
package com.nortafen.m2m.internal.actions;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.nortafen.m2m.internal.analytics.Analytics;
import com.nortafen.m2m.internal.data.M2MError;
import com.nortafen.m2m.internal.data.M2MSvcConfig;
import com.nortafen.m2m.internal.di.ComponentManager;
import com.nortafen.m2m.internal.log.Log;
import com.nortafen.m2m.internal.util.PackageUtil;
import com.nortafen.m2m.internal.webview.GenericM2MWebViewClientListener;
import com.nortafen.m2m.internal.webview.M2MWebView;

import org.json.JSONObject;

public class ConfigActionHandler extends ActionHandler {
    public static String logTag = "inmarket." + ConfigActionHandler.class.getSimpleName();
    /**
     * Holds the Android Context from the latest handle2 call; the posted lambda reads it later.
     */
    public Context context = null;

    public Analytics analytics;

    public ConfigActionHandler(JSONObject obj) {
        super(obj);
    }

    @Override
    public void handle2(ActionHandlerContext context) {
        this.context = context.androidContext;
        boolean changeIT = false;
        M2MSvcConfig config = M2MSvcConfig.load(this.context);
        // A missing server_offset sets the offset to 0 rather than keeping the stored value.
        config.server_time_offset = json.optInt("server_offset", 0);
        // -1 stands for absent and keeps the stored flag. Any positive value enables debug
        // logging; 0 or another negative value disables it.
        int dLog = json.optInt("debug_log", -1);
        if (dLog != -1)
            config.enableDebugLog = dLog > 0;
        Object interstialUrl = json.opt("interstitial_url");
        String interstial = "";
        if (interstialUrl != null) {
            interstial = interstialUrl.toString();
        }

        // The config is not saved on this path, so the offset and debug values set above are not
        // persisted here.
        if(TextUtils.isEmpty(interstial)) {
            if(this.context != null) {
                // Injection needs a Context, so analytics is reported only when one is present.
                ComponentManager.instance.getAppComponent(this.context).inject(this);
                analytics.trackEvent("on_wrong_config");
            }
            return;
        }

        // Example: "ad" becomes "ad?os_type=android&relsno=353", while "ad?a=1" becomes
        // "ad?a=1&os_type=android&relsno=353".
        if (interstial.contains("?")) {
            interstial += "&os_type=android";
            interstial += "&relsno=";
            interstial += "353";
        } else {
            interstial += "?os_type=android";
            interstial += "&relsno=";
            interstial += "353";
        }


        // The comparison ignores case, so a URL that differs only in case counts as unchanged and
        // triggers no reload.
        if (!interstial.equalsIgnoreCase(config.adUrl)) {
            String message = "engagement :  " + interstial + " != ad url " + config.adUrl;
            Log.sdkLog.debug(logTag, message);
            changeIT = true;
            config.adUrl = interstial;
        } else {
            String message = "engagement :  " + interstial + " = ad url " + config.adUrl;
            Log.sdkLog.debug(logTag, message);
        }
        config.save(this.context);

        if (changeIT) {
            // Web view work is posted to the main looper because it must run on the UI thread.
            new Handler(Looper.getMainLooper()).post(() -> {
                // A showing web view keeps its state so a visible ad is not disturbed.
                if (M2MWebView.getState() != M2MWebView.State.SHOWING) {
                    M2MWebView.setState(M2MWebView.State.UNDEFINED);
                }
                M2MWebView webView;
                try {
                    // Returns silently when no WebView is available or instance creation throws.
                    if (!PackageUtil.isWebViewAvailable(this.context)) {
                        return;
                    }
                    webView = M2MWebView.getOrCreateInstance(this.context);
                } catch (Exception e) {
                    return;
                }
                webView.prepare2(new GenericM2MWebViewClientListener() {
                    @Override
                    public void loadFinished(M2MWebView m2MWebView) {
                        String message = "handle() - client.loadFinished() - so reseting if needed, and then preloading";
                        Log.sdkLog.verbose(logTag, message);
                        if (m2MWebView.getWebViewClient() != null) {
                            // The listener unregisters itself first, so each outcome is handled
                            // only once.
                            m2MWebView.getWebViewClient().setListenerRegistered(this, false);
                            m2MWebView.resetIfNeeded2(null);
                            m2MWebView.preload2();
                        }
                    }

                    @Override
                    public void onError(M2MError error, M2MWebView m2MWebView) {
                        Log.publicLog.info("inmarket.M2M", "Error:" + error.toJson().toString());
                        if (m2MWebView.getWebViewClient() != null) {
                            m2MWebView.getWebViewClient().setListenerRegistered(this, false);
                            m2MWebView.resetIfNeeded2(null);
                        }
                    }
                });
            });
        }
    }
}
