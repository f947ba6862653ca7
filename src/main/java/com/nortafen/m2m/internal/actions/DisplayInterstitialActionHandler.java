/*
 * Decides whether a pending interstitial is still valid, then launches the web view activity or
 * reports expiry. A "sniffandtell" payload launches at once. Otherwise the payload is expired if
 * an absolute expire_dtime has passed, or if timestamp plus expiration is not later than now. On
 * expiry it records analytics, clears device data, reports a -400 error to listeners and the
 * service, and runs any "dismissed" handlers immediately. A live payload instead stores the
 * "dismissed" handlers as deferred on the decision data before launching.
 */
package com.nortafen.m2m.internal.actions;

import com.nortafen.m2m.internal.M2MServiceUtil;
import com.nortafen.m2m.internal.State;
import com.nortafen.m2m.internal.analytics.AnalyticsManager;
import com.nortafen.m2m.internal.data.M2MError;
import com.nortafen.m2m.internal.di.ComponentManager;
import com.nortafen.m2m.internal.log.Log;
import com.nortafen.m2m.internal.util.ExecutorUtil;
import com.nortafen.m2m.internal.webview.M2MWebViewActivity;

import org.json.JSONObject;

import org.json.JSONException;

public class DisplayInterstitialActionHandler extends ActionHandler {

    public static String logTag = "inmarket." + DisplayInterstitialActionHandler.class.getSimpleName();

    public AnalyticsManager analyticsManager;

    public DisplayInterstitialActionHandler(JSONObject obj) {
        super(obj);
    }

    @Override
    public void handle2(ActionHandlerContext context) {
        String message = "Display action handler with " + json.toString();
        Log.sdkLog.verbose(logTag, message);

        if (json.optBoolean("sniffandtell", false)) {
            M2MWebViewActivity.postLaunch(context.androidContext);
        } else {
            Object notDispObj = json.opt("dismissed");
            long timestamp = json.optLong("timestamp", 0L);
            long expires = json.optLong("expiration", 0L);
            // Seconds, matching the payload's time fields.
            long now = System.currentTimeMillis() / 1000;

            boolean expired = false;

            // expire_dtime, when sent, is an absolute expiration time in seconds
            long expire_dtime = json.optLong("expire_dtime", -1L);
            // -1 marks the field absent. When present, it can expire the payload even while the
            // relative window is still open.
            if (expire_dtime != -1) {
                expired = expire_dtime <= (now);
            }
            // Example: timestamp 1000, expiration 300 and now 1300 give 1300 <= 1300, so the
            // payload is expired. With both fields missing, 0 + 0 <= now always expires.
            expired = expired || (timestamp + expires <= now);

            // If this expired, report it, run the "dismissed" handlers and stop execution
            if (expired) {
                if (analyticsManager == null) {
                    ComponentManager.instance.getAppComponent(context.androidContext).inject(this);
                }
                analyticsManager.analytics.trackEvent("on_advertisement_expired");
                State.getInstance().clearDeviceData();
                M2MError err = new M2MError(-400, "The pending engagement has expired");
                Log.publicLog.info("inmarket.M2M", "Error:" + err.toJson().toString());
                State.getInstance().listenerManager.onError(err.toJson());
                String errorMessage = "The pending engagement has expired";
                // Appends the id to the service log message, e.g. ", Impression id:42".
                if (json.has("impression_id")) {
                    try {
                        String impressionId = json.get("impression_id").toString();
                        errorMessage += ", Impression id:" + impressionId;
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                }
                M2MServiceUtil.sendEvent(context.androidContext, "log", errorMessage, 0);
                if (notDispObj != null) {
                    try {
                        // Dismissed handlers run with this same context. Factory or interruption
                        // failures are only logged, and the method still returns.
                        ExecutorUtil.executeActionHandlers2(context, ActionHandler.Type.factory(notDispObj));
                    } catch (InterruptedException ex) {
                        message = "InterruptedException waiting \"dismissed\" ActionHandler objects to finish";
                        Log.sdkLog.error(logTag, message, ex);
                    } catch (ActionHandlerFactoryException ex) {
                        message = "ActionHandlerFactoryException";
                        Log.sdkLog.error(logTag, message, ex);
                    }
                }
                return;
            }

            // If this hasn't expired, show it
            if (notDispObj != null) {
                try {
                    // Stored on the decision data instead of being run. A JSON failure is logged
                    // and the launch still happens.
                    State.getInstance().getDecisionData().addDeferredActionHandler2(notDispObj);
                } catch (JSONException e) {
                    message = "JSONException";
                    Log.sdkLog.warning(logTag, message);
                }
            }
            M2MWebViewActivity.postLaunch(context.androidContext);
        }
    }
}
