package com.tapjoy;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Hashtable;

/*
 * Stand-in for the Tapjoy offer-wall SDK (com.tapjoy), which the Maven registry does not serve.
 * Written for this project from its calls; only those members. It answers as an offer-wall service
 * that cannot be reached: connect fails, so the user id cannot be set and placements get no
 * content; nothing is ever shown or paid out. Callbacks arrive on the main thread, later, as the
 * SDK's do.
 */
public final class Tapjoy {

    private static boolean connected;

    private static boolean debugEnabled;

    private static Activity activity;

    private static String userId;

    private static String userConsent;

    private Tapjoy() {
    }

    static boolean isConnected() {
        return connected;
    }

    static void deliver(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }

    public static void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    public static void setActivity(Activity current) {
        activity = current;
    }

    public static void setUserConsent(String consent) {
        userConsent = consent;
    }

    public static void connect(Context context, String sdkKey, Hashtable<String, String> flags,
                               final TJConnectListener listener) {
        connected = false;
        deliver(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onConnectFailure();
                }
            }
        });
    }

    public static void setUserID(final String id, final TJSetUserIDListener listener) {
        deliver(new Runnable() {
            @Override
            public void run() {
                if (!connected) {
                    if (listener != null) {
                        listener.onSetUserIDFailure("Tapjoy is not connected");
                    }
                    return;
                }
                userId = id;
                if (listener != null) {
                    listener.onSetUserIDSuccess();
                }
            }
        });
    }

    public static TJPlacement getPlacement(String placementName, TJPlacementListener listener) {
        return new TJPlacement(placementName, listener);
    }
}
