/*
 * Application lifecycle hooks that keep State's current activity and app context up to date and
 * tell M2MServiceUtil when the app moves to foreground or background. Start and resume record the
 * activity unless it is the SDK's own web view activity, and pause clears it. Start and stop each
 * ask State whether the process is in the foreground. Only when location permission is held do
 * they call onAppForeground or onAppBackground.
 */
package com.nortafen.m2m.internal;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.nortafen.m2m.M2MBeaconMonitor;
import com.nortafen.m2m.internal.log.Log;
import com.nortafen.m2m.internal.webview.M2MWebViewActivity;

public class ActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {


    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {}

    @Override
    public void onActivityPaused(Activity activity) {
        State.getInstance().setCurrentActivity(null);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // isAssignableFrom also matches subclasses of M2MWebViewActivity, so the SDK's web view
        // never becomes the current activity or the source of the app context.
        if (!M2MWebViewActivity.class.isAssignableFrom(activity.getClass())) {
            State.getInstance().setCurrentActivity(activity);
            // Called for its side effect of storing the application context; the returned value is
            // unused.
            State.getInstance().getAppContext(activity);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (!M2MWebViewActivity.class.isAssignableFrom(activity.getClass())) {
            State.getInstance().setCurrentActivity(activity);
            State.getInstance().getAppContext(activity);
        }
        Log.fileLogger.verbose("inmarket.M2M","onActivityStart");
        // State decides from the importance of the running process, via ActivityManager, not from
        // this activity.
        if (State.getInstance().isAppInForeground(activity)) {
            Log.fileLogger.verbose("inmarket.M2M","App is In ForeGround");
            // hasLocationPermission itself throws if no app context has been stored yet.
            if (M2MBeaconMonitor.hasLocationPermission()) {
                Context context = State.getInstance().appContext;
                if (context == null) {
                    throw new RuntimeException("M2MBeaconMonitor.setContext() must be called first.");
                }
                M2MServiceUtil.onAppForeground(context);
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        Log.fileLogger.verbose("inmarket.M2M","onActivityStop");
        // Background handling runs only when, after this stop, the app's process is no longer
        // reported as foreground.
        if (!State.getInstance().isAppInForeground(activity)) {
            Log.fileLogger.verbose("inmarket.M2M","App is In Background");
            if (M2MBeaconMonitor.hasLocationPermission()) {
                Context context = State.getInstance().appContext;
                if (context == null) {
                    throw new RuntimeException("M2MBeaconMonitor.setContext() must be called first.");
                }
                M2MServiceUtil.onAppBackground(context);
            }
        }
    }
}
