/*
 * Turns a local push payload into a system notification while the app is in the background.
 * handle2 injects analytics on first use and stores the payload on the decision data. It splits
 * "message" into a title and a body, and registers any "tapped" handlers as deferred when tapped
 * is false. The notification is sent only when the app is not in the foreground.
 */
package com.nortafen.m2m.internal.actions;

import com.nortafen.m2m.internal.State;
import com.nortafen.m2m.internal.analytics.AnalyticsManager;
import com.nortafen.m2m.internal.di.ComponentManager;
import com.nortafen.m2m.internal.log.Log;
import com.nortafen.m2m.internal.util.UiUtil;

import org.json.JSONObject;

import org.json.JSONException;

public class LocalPushActionHandler extends ActionHandler {

    public static String logTag = "inmarket." + LocalPushActionHandler.class.getCanonicalName();

    public AnalyticsManager analyticsManager;

    /**
     * Not changed in this class. It decides whether the "tapped" handlers are deferred and is
     * passed to sendNotification.
     */
    public boolean tapped = false;

    public LocalPushActionHandler(JSONObject obj) {
        super(obj);
    }

    @Override
    public void handle2(ActionHandlerContext context) {
        if(analyticsManager == null) {
            ComponentManager.instance.getAppComponent(context.androidContext).inject(this);
        }
        String message = "Executing local push";
        Log.sdkLog.verbose(logTag, message);
        State.getInstance().getDecisionData().storeLocalPush(json);

        // optString yields an empty string for a missing key, so an absent message gives an empty
        // title and body.
        String msg = json.optString("message");
        String msgBody;
        String msgTitle = "";
        if (msg != null) {
            // split the message into a short title and a body with the rest;
            // a long title is cut at its first punctuation mark or last space
            if (msg.length() <= 30) {
                msgTitle = msg;
            } else {
                // Example: "Big sale today, come in now for more deals" is longer than 30, and
                // n[0] is "Big sale today" (14 chars). The title becomes "Big sale today,"
                // including the comma, and the body " come in now for more deals".
                String n[] = msg.split("[,!.]");
                if (n[0].length() <= 30) {
                    if (msg.length() > n[0].length())
                        msgTitle = msg.substring(0, n[0].length() + 1);
                } else {
                    // When the first piece exceeds 30 chars, the title is cut at 30 and then
                    // trimmed back to its last space, if one exists.
                    msgTitle = msg.substring(0, 30);
                    int i;
                    if ((i = msgTitle.lastIndexOf(" ")) != -1) {
                        msgTitle = msgTitle.substring(0, i);
                    }
                }

            }
        }
        msgBody = "";
        // The title is always a prefix of msg, so the body is the remaining text.
        if (msg != null && msgTitle.length() <= msg.length())
            msgBody = msg.substring(msgTitle.length(), msg.length());

        if (!tapped) {
            Object stackedHandler = json.opt("tapped");
            try {
                // opt returns null when "tapped" is absent, and that null is passed on as is.
                State.getInstance().getDecisionData().addDeferredActionHandler2(stackedHandler);
            } catch (JSONException ex) {
                message = "JSONException";
                Log.sdkLog.error(logTag, message, ex);
            }
        }
        try {
            if (msg == null) {
                message = "Message is null";
                Log.sdkLog.info(logTag, message);
            } else if (!State.getInstance().isAppInForeground(context.androidContext)) {
                UiUtil.sendNotification(
                        context.androidContext,
                        323000002,
                        msgTitle,
                        msgBody,
                        tapped,
                        "local_push");
                // The event is recorded only when a notification was actually sent.
                analyticsManager.analytics.trackEvent("local_push_notification_sent");

            } else {
                message = "App is in Foreground, no local push";
                Log.sdkLog.info(logTag, message);
            }
        } catch (ClassNotFoundException ex) {
            message = "ClassNotFoundException";
            Log.sdkLog.error(logTag, message, ex);
        }
    }
}
