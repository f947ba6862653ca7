package com.nortafen.m2m.internal;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.nortafen.m2m.M2MBeaconMonitor;
import com.nortafen.m2m.M2MListenerInterface;
import com.nortafen.m2m.internal.beaconservice.BeaconService;
import com.nortafen.m2m.internal.data.M2MError;
import com.nortafen.m2m.internal.data.M2MSvcConfig;
import com.nortafen.m2m.internal.di.ComponentManager;
import com.nortafen.m2m.internal.di.M2MBeaconMonitorDependencies;
import com.nortafen.m2m.internal.di.M2MServiceUtilDependencies;
import com.nortafen.m2m.internal.geofence.LocationManager;
import com.nortafen.m2m.internal.log.Log;
import com.nortafen.m2m.internal.network.CheckInNetTask;
import com.nortafen.m2m.internal.network.ClientReadyNetTask;
import com.nortafen.m2m.internal.network.DeviceInitNetTask;
import com.nortafen.m2m.internal.network.DeviceLogEntryNetTask;
import com.nortafen.m2m.internal.network.OkNetworkTask;
import com.nortafen.m2m.internal.network.PublisherInitNetTask;
import com.nortafen.m2m.internal.util.ExecutorUtil;

import org.json.JSONObject;

import java.util.UUID;

/**
 * Starts, stops and restarts the SDK: the init chain with the server (device init, publisher
 * init, client ready), then beacon monitoring and geofencing. Also posts the device log and
 * prepares the intents the SDK starts.
 */
public class M2MServiceUtil {

    public static String TAG = "inmarket." + M2MServiceUtil.class.getSimpleName();

    public static boolean initInProgress = false;

    public static M2MServiceUtilDependencies dependencies;

    public static ActivityLifecycleCallbacks lifecycleCallbacks;

    /** What the running (re)initialisation reports to; set by reinitialize. */
    public static Runnable pendingSuccess;
    public static OkNetworkTask.ErrorListener pendingError;

    // ----- start, stop, restart

    /**
     * Starts the SDK for the app with this application UUID; the listener is told of its events.
     * An invalid UUID is refused.
     */
    public static synchronized void start(Context context, String appUuid, M2MListenerInterface listener) {
        Context appContext = State.getInstance().getAppContext(context);
        M2MBeaconMonitor.contextSet = true;
        if (!M2MBeaconMonitor.isUuidValid(appUuid)) {
            Log.mainLogger.logError(TAG, "start() - " + appUuid + M2MBeaconMonitor.INVALID_UUID_MESSAGE);
            throw new IllegalArgumentException(appUuid + M2MBeaconMonitor.INVALID_UUID_MESSAGE);
        }
        if (lifecycleCallbacks == null && appContext instanceof Application) {
            lifecycleCallbacks = new ActivityLifecycleCallbacks();
            ((Application) appContext).registerActivityLifecycleCallbacks(lifecycleCallbacks);
        }
        State.getInstance().listenerManager.register(listener);

        M2MSvcConfig config = M2MSvcConfig.load(appContext);
        config.applicationUuid = appUuid;
        config.stopped = false;
        config.didEverStart = true;
        config.save(appContext);
        State.getInstance().applicationUuid = appUuid;

        if (M2MBeaconMonitor.dependencies == null) {
            M2MBeaconMonitor.dependencies = new M2MBeaconMonitorDependencies();
            ComponentManager.instance.getComponent(appContext).inject(M2MBeaconMonitor.dependencies);
        }
        if (dependencies == null) {
            dependencies = new M2MServiceUtilDependencies();
            ComponentManager.instance.getComponent(appContext).inject(dependencies);
        }
        if (M2MBeaconMonitor.started || initInProgress) {
            Log.mainLogger.debug(TAG, "start() - already started");
            return;
        }
        initialize(appContext);
    }

    /** Stops beacon monitoring and geofencing; the server is told at the next init. */
    public static synchronized void stop(Context context) {
        Context appContext = State.getInstance().getAppContext(context);
        M2MSvcConfig config = M2MSvcConfig.load(appContext);
        config.stopped = true;
        config.save(appContext);
        if (!M2MBeaconMonitor.started) {
            return;
        }
        BeaconService.stop2();
        LocationManager locationManager = LocationManager.getInstance(appContext);
        locationManager.removeAllGeofences2(null);
        locationManager.registrationHandler.unregisterForLocationUpdates();
        LocationManager.serviceStartedInProcess = false;
        M2MBeaconMonitor.started = false;
        State.getInstance().listenerManager.onM2MServiceStopped();
    }

    public static synchronized void restart(Context context) {
        M2MSvcConfig config = M2MSvcConfig.load(context);
        stop(context);
        start(context, config.applicationUuid, null);
    }

    /** Runs the init chain again (the server asked for it); tells onSuccess or onError how it went. */
    public static synchronized void reinitialize(Context context, Runnable onSuccess, OkNetworkTask.ErrorListener onError) {
        pendingSuccess = onSuccess;
        pendingError = onError;
        initialize(context);
    }

    /**
     * The device's UUID is its advertising id, unless the user limited ad tracking; then (or
     * without one) a UUID of the SDK's own, kept. Reading the advertising id blocks: not on the
     * main thread.
     */
    public static void identifyDevice(Context context) {
        State state = State.getInstance();
        try {
            AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);
            state.limitAdTracking = info.isLimitAdTrackingEnabled();
            if (!info.isLimitAdTrackingEnabled() && info.getId() != null) {
                state.storeDeviceUuid("aaid", info.getId());
                return;
            }
        } catch (Exception e) {
            Log.mainLogger.logException(TAG, "identifyDevice() - no advertising id", e);
        }
        if (state.getDeviceUuid() == null || "aaid".equals(state.getDeviceUuidSource())) {
            state.storeDeviceUuid("app", UUID.randomUUID().toString());
        }
    }

    /** Device init, then publisher init; publisher init's reply calls afterPublisherInit. */
    public static void initialize(Context context) {
        initInProgress = true;
        DeviceInitNetTask deviceInit = new DeviceInitNetTask();
        deviceInit.successListener = () -> {
            M2MSvcConfig config = M2MSvcConfig.load(context);
            PublisherInitNetTask publisherInit = new PublisherInitNetTask(context);
            publisherInit.appUuid = config.applicationUuid;
            publisherInit.pubUid = config.publisherUserId;
            publisherInit.stopped = config.stopped;
            publisherInit.demoMode = config.isDemoModeOn();
            publisherInit.enableLocalPush = config.isOptedInForPush();
            publisherInit.geofencingEnabled = config.isOptedInForGeofencing();
            ExecutorUtil.executeNetworkTask(publisherInit);
        };
        deviceInit.errorListener = M2MServiceUtil::reportInitFailure;
        ExecutorUtil.executeNonNetworkTask(() -> {
            identifyDevice(context);
            ExecutorUtil.executeNetworkTask(deviceInit);
        });
    }

    /** Publisher init has stored the server's config: tell it the client is ready and start monitoring. */
    public static void afterPublisherInit(Context context) {
        new Handler(Looper.getMainLooper()).post(() -> {
            initInProgress = false;
            ExecutorUtil.executeNetworkTask(new ClientReadyNetTask());
            M2MSvcConfig config = M2MSvcConfig.load(context);
            boolean wasStarted = M2MBeaconMonitor.started;
            M2MBeaconMonitor.started = !config.stopped;
            if (config.beaconOptin && M2MBeaconMonitor.started) {
                BeaconService.start2(context);
            }
            if (M2MBeaconMonitor.started) {
                LocationManager.startService2(context);
            }
            if (!wasStarted && M2MBeaconMonitor.started) {
                sendDeviceLogEntry(context, "log", "M2M started", 0);
                State.getInstance().listenerManager.onStartM2MService();
            }
            Runnable success = pendingSuccess;
            pendingSuccess = null;
            pendingError = null;
            if (success != null) {
                success.run();
            }
        });
    }

    public static void onInitFailure(Context context) {
        Log.mainLogger.logError(TAG, "onInitFailure() - init failed");
        reportInitFailure(new M2MError(-1, "M2M init failed"));
    }

    public static void reportInitFailure(M2MError error) {
        initInProgress = false;
        OkNetworkTask.ErrorListener onError = pendingError;
        pendingSuccess = null;
        pendingError = null;
        if (onError != null) {
            onError.onError(error);
        }
        State.getInstance().listenerManager.onError(error.toJson());
    }

    // ----- the app in the foreground and background

    /** The app came to the foreground: check in with the server. */
    public static void onAppForeground(Context context) {
        if (M2MBeaconMonitor.started) {
            ExecutorUtil.executeNetworkTask(new CheckInNetTask());
        }
    }

    public static void onAppBackground(Context context) {
        Log.mainLogger.debug(TAG, "onAppBackground()");
    }

    // ----- a broadcast that came while the SDK was not started

    public static void handleNotStarted(Context context, Class<?> caller, String method) {
        Log.mainLogger.info(TAG, caller.getSimpleName() + "." + method + "() - M2M is not started");
    }

    public static void handleStopped(Context context, Class<?> caller, String method) {
        handleNotStarted(context, caller, method);
    }

    public static void logNotStarted(Context context, Class<?> caller, String method) {
        handleNotStarted(context, caller, method);
    }

    /**
     * A wake-up (an alarm, another app's scan ping) in a process where the SDK is not started yet:
     * it starts again as the app last left it, unless the app stopped it.
     */
    public static void deferredStart(Context context, Class<?> caller, String method) {
        handleNotStarted(context, caller, method);
        M2MSvcConfig config = M2MSvcConfig.load(context);
        if (config.didEverStart && !config.stopped && M2MBeaconMonitor.isUuidValid(config.applicationUuid)) {
            start(context, config.applicationUuid, null);
        }
    }

    public static void startService(Context context, Class<?> caller, String method) {
        deferredStart(context, caller, method);
    }

    // ----- the device log

    /** Posts a device log entry when the server's config asks for that type. */
    public static void sendDeviceLogEntry(Context context, String type, String message, int flags) {
        if (context == null || !M2MSvcConfig.load(context).deviceLogTypes.contains(type)) {
            return;
        }
        DeviceLogEntryNetTask task = new DeviceLogEntryNetTask();
        task.type = type;
        task.data = message;
        task.flags = flags;
        ExecutorUtil.executeNetworkTask(task);
    }

    public static void logEvent(Context context, String type, String message, int flags) {
        sendDeviceLogEntry(context, type, message, flags);
    }

    public static void sendEvent(Context context, String type, String message, int flags) {
        sendDeviceLogEntry(context, type, message, flags);
    }

    public static void reportEvent(Context context, String type, String message, int flags) {
        sendDeviceLogEntry(context, type, message, flags);
    }

    public static void log(Context context, String type, String message, int flags) {
        sendDeviceLogEntry(context, type, message, flags);
    }

    public static void logException(Context context, String type, Exception e) {
        Log.mainLogger.logException(TAG, type, e);
        sendDeviceLogEntry(context, type, String.valueOf(e), 0);
    }

    public static SharedPreferences getPreferences(Context context) {
        return context.getApplicationContext().getSharedPreferences("m2m_state", Context.MODE_PRIVATE);
    }

    // ----- intents and detections

    /** An activity started from outside an activity needs a task of its own. */
    public static void prepareIntent(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
    }

    public static void prepareLaunchIntent(Context context, Intent intent) {
        prepareIntent(context, intent);
    }

    public static void sendDetectionNotify(JSONObject info) {
        State.getInstance().listenerManager.onDetection(info);
    }
}
