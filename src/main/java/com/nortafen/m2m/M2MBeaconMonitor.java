/*
 * Public entry point of the SDK. start and stop check the context and then hand off to
 * M2MServiceUtil. The remaining static helpers check location permission, validate a UUID, build a
 * version string and look at decision data. Shared state lives in the State singleton, and
 * getContext and hasLocationPermission throw if its app context has not been stored yet. The
 * static started flag is read by the boot and upgrade receivers to decide whether to act.
 */
package com.nortafen.m2m;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.nortafen.m2m.internal.M2MServiceUtil;
import com.nortafen.m2m.internal.State;
import com.nortafen.m2m.internal.data.DecisionData;
import com.nortafen.m2m.internal.di.M2MBeaconMonitorDependencies;
import com.nortafen.m2m.internal.log.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.regex.Pattern;

import org.json.JSONObject;

@SuppressWarnings("WeakerAccess")
public final class M2MBeaconMonitor {

    public static String tag = "inmarket." + M2MBeaconMonitor.class.getSimpleName();

    public static M2MBeaconMonitorDependencies dependencies;

    public static boolean contextSet = false;

    /**
     * Read by BootReceiver and UpgradeReceiver; while it is false they pass the broadcast to
     * M2MServiceUtil.handleNotStarted and return.
     */
    public static boolean started = false;

    public static String NULL_CONTEXT_MESSAGE = "The Context cannot be NULL.";
    public static String INVALID_UUID_MESSAGE = ": Application UUID is invalid.";

    /**
     * Starts the SDK for the app with this application UUID; the listener hears its events.
     */
    public static void start(Context context, String applicationUuid, M2MListenerInterface listener) {
        // Only the context is checked here; the UUID and listener go to M2MServiceUtil as given.
        if (context == null) {
            throw new IllegalArgumentException(NULL_CONTEXT_MESSAGE);
        }
        M2MServiceUtil.start(context, applicationUuid, listener);
    }

    /**
     * Stops beacon monitoring and geofencing.
     */
    public static void stop(Context context) {
        if (context == null) {
            throw new IllegalArgumentException(NULL_CONTEXT_MESSAGE);
        }
        M2MServiceUtil.stop(context);
    }

    /**
     * Throws the RuntimeException from getContext when State has no app context yet.
     */
    public static boolean hasLocationPermission() {
        return checkLocationPermission(getContext());
    }

    public static boolean checkLocationPermission(Context ctx) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // both branches only check Fine Location
            return (ContextCompat.checkSelfPermission(ctx,
                    Manifest.permission.ACCESS_BACKGROUND_LOCATION) ==
                    PackageManager.PERMISSION_GRANTED) ? ContextCompat.checkSelfPermission(ctx,
                    Manifest.permission.ACCESS_FINE_LOCATION) ==
                    PackageManager.PERMISSION_GRANTED :
                    ContextCompat.checkSelfPermission(ctx,
                            Manifest.permission.ACCESS_FINE_LOCATION) ==
                            PackageManager.PERMISSION_GRANTED;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return (ContextCompat.checkSelfPermission(ctx,
                    Manifest.permission.ACCESS_FINE_LOCATION) ==
                    PackageManager.PERMISSION_GRANTED);
        } else {
            Log.mainLogger.debug(tag, "Not marshmallow SDK");
            // Below Marshmallow, permissions are granted at install time, so no runtime check is
            // made and true is returned.
            return true;
        }
    }

    public static Context getContext() {
        Context context = State.getInstance().appContext;
        if (context == null) {
            throw new RuntimeException("M2MBeaconMonitor.setContext() must be called first.");
        }
        return context;
    }

    public static String getVersionString() {
        // Published milliseconds
        long pubMilli = 1593040160507L;

        Date pubDate = new Date(pubMilli);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mmZ");
        // Formatting in UTC makes the time string the same on every device, ending in a +0000
        // offset from the Z pattern.
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        String formattedPubTime = sdf.format(pubDate);

        // 353 / 100.0 gives 3.53, so with the fixed 519 the result reads "v3.53.519(" followed by
        // the formatted publish time and ")".
        float sdkVersion = (float) (Integer.valueOf("353").intValue() / 100.0);

        return "v" + sdkVersion + "." + 519 + "(" + formattedPubTime
                + ")";
    }

    public static boolean isUuidValid(String uuid) {
        // Pattern.matches needs the whole string to fit 8-4-4-4-12 hex groups, so surrounding
        // spaces or braces fail. For example, "123e4567-e89b-12d3-a456-426614174000" passes. The
        // null check comes first so trim is never called on null.
        return (uuid != null) && (uuid.trim().length() > 0) &&
                Pattern.matches(
                        "[a-fA-F0-9]{8}" +
                                "-[a-fA-F0-9]{4}" +
                                "-[a-fA-F0-9]{4}" +
                                "-[a-fA-F0-9]{4}" +
                                "-[a-fA-F0-9]{12}",
                        uuid);
    }

    public static boolean hasDecisionOpportunities() {
        JSONObject interstitialActions;
        DecisionData decisionData = State.getInstance().getDecisionData();
        // The lock on the DecisionData covers only the read of the field; length() runs after the
        // lock is released.
        synchronized (decisionData) {
            interstitialActions = decisionData.interstitialActionHandler;
        }
        return interstitialActions.length() > 0;
    }
}
