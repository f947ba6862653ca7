/*
 * Sets up process-wide services when the app starts and keeps static state that the rest of the
 * app reads. onCreate stores the instance, takes the first connectivity reading and starts
 * settings, analytics, messaging and deep-link setup. Activities join listeners through
 * addListener, and checkConnectionChanged compares a fresh reading against online and notifies
 * them only on a change. Static helpers that reach instance, or call getSystemService through it,
 * depend on onCreate having run first.
 */
package com.cyrenix;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.annotation.NonNull;

import com.cyrenix.consumer.R;
import com.cyrenix.derived.BTNetworkStateReceiver;
import com.cyrenix.utils.BTUtils;
import com.cyrenix.managers.SessionManager;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.nortafen.m2m.M2MBeaconMonitor;
import com.leanplum.Leanplum;
import com.leanplum.LeanplumActivityHelper;

import io.branch.referral.Branch;

import java.util.ArrayList;
import java.util.List;

import app.base.BaseActivity;
import app.core.FirebaseTokenCallback;
import app.core.MessagesStartCallback;
import app.core.common.InMarketListener;
import app.location.PrefManager;
import app.location.TokenManager;
import app.notification.NotificationHelper;
import app.util.ConnectionListener;
import app.util.Logger;

/**
 * The application: holds the app-wide state the screens share (connectivity, the in-market flags,
 * the country-changed flag) and the listeners told about connectivity changes.
 */
public class CyreNixApp extends Application {

    /**
     * Static so that the static methods and the nested success listener can log through it.
     */
    public static final Logger logger = new Logger("CyreNixApp", false);

    public static CyreNixApp instance;
    /**
     * Last known connectivity. It is written only in onCreate and checkConnectionChanged and is
     * the baseline for detecting a change.
     */
    public static boolean online;
    public static boolean initialized;
    public static boolean countryChanged;
    public static boolean engagementShowing;
    public static boolean uxCamStarted;
    public static boolean onInMarketInterstitial;
    public static boolean showOffersBanner;
    public static String sponsoredSurveys;
    public static InMarketListener inMarketListener;
    public static FirebaseAnalytics firebaseAnalytics;
    public static BTNetworkStateReceiver networkReceiver;
    /**
     * Holds ConnectionListener while addListener and removeListener take BaseActivity, so every
     * activity added here is notified through updateIsOnline.
     */
    public static List<ConnectionListener> listeners = new ArrayList<>();
    public static NotificationHelper channelManager;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // The baseline is taken before any activity registers, so the first checkConnectionChanged
        // notifies only if the state differs from this reading.
        online = isConnected(this);
        TokenManager.readTokens();
        // The texts the screens show and the countries they list, kept for later reads.
        SessionManager.getAppSettings();
        SessionManager.getCountries();
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // Leanplum with the keys EventsManager sends; the start callback logs its messages.
        Leanplum.setApplicationContext(this);
        LeanplumActivityHelper.enableLifecycleCallbacks(this);
        Leanplum.setAppIdForProductionMode("YOUR_LEANPLUM_APP_ID", "YOUR_LEANPLUM_CLIENT_KEY");
        Leanplum.start(this, new MessagesStartCallback(this));
        // SplashActivity opens the Branch session for deep links on this instance.
        Branch.getAutoInstance(this);
    }

    public static CyreNixApp getInstance() {
        return instance;
    }

    public static NotificationHelper getChannelManager() {
        // Created on first use with instance, so the first call has to come after onCreate.
        if (channelManager == null) {
            channelManager = new NotificationHelper(instance);
        }
        return channelManager;
    }

    /**
     * Called once the user is logged in.
     */
    public static void initialized() {
        logger.log(Logger.LogLevel.I, "initialized()");
        initialized = true;
    }

    public static void setCountryChanged(boolean changed) {
        countryChanged = changed;
    }

    public static void addListener(BaseActivity activity) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        // The contains check keeps an activity from being added twice, so it gets one
        // updateIsOnline call per change.
        if (!listeners.contains(activity)) {
            listeners.add(activity);
        }
    }

    public static void removeListener(BaseActivity activity) {
        if (listeners != null) {
            listeners.remove(activity);
        }
    }

    /**
     * Reads the connectivity again and tells every listener when it changed.
     */
    public static void checkConnectionChanged() {
        boolean connected = isConnected(instance);
        logger.log(Logger.LogLevel.I, "checkConnectionChanged() online: " + online + " connected: " + connected);
        // Only transitions notify. With online true, a reading of true does nothing, while a
        // reading of false sets online to false and each listener gets updateIsOnline(false).
        if (connected != online) {
            online = connected;
            if (listeners != null) {
                // Iterates a copy, so a listener that calls removeListener during its callback
                // does not change the list being walked.
                for (ConnectionListener listener : new ArrayList<>(listeners)) {
                    listener.updateIsOnline(online);
                }
            }
        }
    }

    public static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing manager and no active network both count as offline.
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        return info != null && info.isConnected();
    }

    public void registerNetworkReceiver() {
        // The static field makes this register the receiver once per process. Later calls do
        // nothing.
        if (networkReceiver == null) {
            networkReceiver = new BTNetworkStateReceiver();
            registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    /**
     * Starts the in-market SDK when the user turned location offers on, and stops it otherwise.
     */
    public void startOrStopInMarket() {
        boolean enabled = PrefManager.getBoolean("inmarket_enabled", false);
        logger.log(Logger.LogLevel.I, "startOrStopInMarket() enabled: " + enabled);
        if (enabled) {
            String key = TokenManager.getToken("inmarket_key");
            // A blank stored key falls back to the key from string resources.
            M2MBeaconMonitor.start(this, BTUtils.isNotBlank(key) ? key : getString(R.string.inmarket_app_uuid), inMarketListener);
        } else {
            M2MBeaconMonitor.stop(this);
        }
    }

    /**
     * Sends this device's Firebase token to the backend.
     */
    public void registerFirebaseToken(Context context) {
        // Asynchronous: the token is sent only from the success listener, and nothing here handles
        // a failure.
        FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(new InstanceIdSuccessListener(this, context));
    }

    public static class InstanceIdSuccessListener implements OnSuccessListener<InstanceIdResult> {
        public final CyreNixApp app;
        public final Context context;

        public InstanceIdSuccessListener(CyreNixApp app, Context context) {
            this.app = app;
            this.context = context;
        }

        @Override
        public void onSuccess(@NonNull InstanceIdResult result) {
            logger.log(Logger.LogLevel.I, "registerFirebaseToken() token received");
            // The callback receives this listener, which carries the app and the context passed to
            // registerFirebaseToken.
            SessionManager.registerFirebaseToken(result.getToken(), new FirebaseTokenCallback(this));
        }
    }
}
