package com.tapjoy;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import java.util.Hashtable;

/*
 * Stand-in for the Tapjoy offer-wall SDK (com.tapjoy), which the Maven registry does not serve.
 * Written for this project from its calls; only those members. It works as the SDK does, with no
 * Tapjoy service behind it: connect succeeds while the device is online, the user id is taken
 * once connected, a placement's content is ready once requested and is shown as a screen of its
 * own (TJAdUnitActivity) from the activity set last. The offers' completions reach the app's
 * backend, not the app, so the screen shows none. Callbacks arrive on the main thread, later, as
 * the SDK's do.
 */
public final class Tapjoy {

    private static boolean connected;

    private static boolean debugEnabled;

    private static Activity activity;

    private static Context context;

    private static String userId;

    private static String userConsent;

    private Tapjoy() {
    }

    static boolean isConnected() {
        return connected;
    }

    static Activity getActivity() {
        return activity;
    }

    /** Whether the device has a network, as the SDK needs to reach its service. */
    static boolean isOnline() {
        Context current = activity != null ? activity : context;
        ConnectivityManager manager = current == null ? null
                : (ConnectivityManager) current.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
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

    public static void connect(Context appContext, String sdkKey, Hashtable<String, String> flags,
                               final TJConnectListener listener) {
        context = appContext.getApplicationContext();
        deliver(new Runnable() {
            @Override
            public void run() {
                connected = isOnline();
                if (listener == null) {
                    return;
                }
                if (connected) {
                    listener.onConnectSuccess();
                } else {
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
