/*
 * Hosts a single shared M2MWebView full-screen and drives it through setup, preload and show by
 * way of the webViewListener callbacks, while onStart resumes whichever of those stages the shared
 * view has already reached. Dismissal goes through finishActivity, which either unloads the page
 * first or goes straight to restartWebView; restartWebView destroys the shared view, builds and
 * re-prepares a fresh one for the next launch, and then finishes. Orientation changes are handled
 * by hand: the view keeps a portrait-shaped size and is rotated and translated to fill the screen.
 * Beacon ranging requested by the page is started through BeaconService, and the results come back
 * through the static rangingListener as a JavaScript call. The static stopped flag and
 * rangingListener are shared with code outside any one instance.
 */
package com.nortafen.m2m.internal.webview;

import org.json.JSONArray;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.nortafen.m2m.R;
import com.nortafen.m2m.internal.AndroidBug5497WorkAround;
import com.nortafen.m2m.internal.M2MServiceUtil;
import com.nortafen.m2m.internal.State;
import com.nortafen.m2m.internal.beaconservice.BeaconService;
import com.nortafen.m2m.internal.data.IBeacon;
import com.nortafen.m2m.internal.data.M2MError;
import com.nortafen.m2m.internal.data.M2MSvcConfig;
import com.nortafen.m2m.internal.log.Log;
import com.nortafen.m2m.internal.network.Json;
import com.nortafen.m2m.internal.util.ExecutorUtil;
import com.nortafen.m2m.internal.util.PackageUtil;
import com.nortafen.notouch.altbeacon.beacon.BeaconManager;
import com.nortafen.notouch.altbeacon.beacon.Region;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

import org.json.JSONException;

@SuppressLint("NewApi")
public class M2MWebViewActivity extends Activity {
    public static final String logTag;

    /**
     * Callback for beacon ranging results; onRangingComplete defaults to the same handling as
     * onRanging, so an implementer only has to supply onRanging.
     */
    public interface RangingListener {
        void onRanging(Location location, List<IBeacon> rangedBeacons);

        default void onRangingComplete(Location location, List<IBeacon> rangedBeacons) {
            onRanging(location, rangedBeacons);
        }
    }

    /**
     * Turns each ranging result into one JSON payload and passes it to the page's rangingResults
     * function, so the page sees beacons, location and session times in a single call.
     */
    public RangingListener beaconRangingCallback = new RangingListener() {
        @Override
        public void onRanging(Location location, List<IBeacon> rangedBeacons) {
            JSONObject rangingPayload = new JSONObject();
            try {
                JSONArray beaconsArray = new JSONArray();
                for (IBeacon beacon : rangedBeacons) {
                    JSONObject beaconsObject = new JSONObject();
                    beaconsObject.put("uuid", beacon.getUuid());
                    beaconsObject.put("major", beacon.getMajor());
                    beaconsObject.put("minor", beacon.getMinor());
                    beaconsObject.put("mac", beacon.getMac());
                    beaconsObject.put("signal", beacon.getSignal());
                    beaconsObject.put("tx", beacon.getTx());
                    beaconsObject.put("count", beacon.getCount());
                    beaconsArray.put(beaconsObject);
                }
                rangingPayload.put("beacons", beaconsArray);
                rangingPayload.put("location", Json.locationToJson(location));
                // Session times are stored in milliseconds but sent as whole seconds in a string,
                // for example 123456 becomes "123"; a time of zero or less is left out of the
                // payload.
                if (State.getInstance().getSessionStartTime() > 0) {
                    rangingPayload.put("range_start_time", String.valueOf(State.getInstance().getSessionStartTime() / 1000));
                }
                if (State.getInstance().getSessionEndTime() > 0) {
                    rangingPayload.put("range_end_time", String.valueOf(State.getInstance().getSessionEndTime() / 1000));
                }

                Log.fileLogger.log("inmarket.M2M", "RangingListener - Found " + rangedBeacons + "in the naked ranging window");
                // If any put above throws JSONException, control skips this call and the page gets
                // no result for this round; only a warning is logged.
                webView.runJavascript("rangingResults(" + rangingPayload.toString() + ")");
            } catch (JSONException e) {
                Log.logWarn(logTag, "JSONException");
            }
        }
    };

    /**
     * Static, so it is filled in by the first onCreate and kept for the whole process.
     */
    public static int slideUpAnim = -1;
    public static int orientationLock = -1;
    public M2MWebView webView;
    public LinearLayout container;
    /**
     * Static hook that ranging code reads; rangeBeacons points it at this instance's callback, and
     * onDestroy clears it only if it still points there, so a newer instance's callback survives.
     */
    public static RangingListener rangingListener;
    /**
     * Set when the page reports loadFinished and cleared on dismissal; onBackPressed uses it both
     * to time the close and to tell whether a delayed close is still wanted.
     */
    public Date loadedTime = null;
    /**
     * -1 until onCreate reads the real orientation; while it stays -1, the first configuration
     * change matches neither rotation branch and is only recorded.
     */
    public int lastOrientation = -1;
    public int screenHeight;
    public int screenWidth;
    /**
     * Degrees applied to the web view; kept in the range 0 to 359 by the modulo steps in
     * onConfigurationChanged.
     */
    public float rotation = 0;

    static {
        logTag = "inmarket." + M2MWebViewActivity.class.getSimpleName();
    }
    /**
     * Static and true until an instance reaches onStart; the delayed unload from onDestroy checks
     * it, so a newer instance that has started cancels that unload.
     */
    public static boolean stopped = true;

    /**
     * Moves the launch onto the main thread, so callers on any thread can use it.
     */
    public static void postLaunch(final Context context) {
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            public void run() {
                launch2(context);
            }
        });
    }

    /**
     * Starts the activity from whichever activity State currently tracks; if none is tracked,
     * nothing is launched and only a log line is written.
     */
    public static void launch2(Context context) {
        Intent intent = new Intent(context, M2MWebViewActivity.class);
        // The explicit class and package keep the intent inside the host app.
        intent.setPackage(context.getPackageName());
        intent.setAction("com.nortafen.m2m.internal.M2MWebViewActivity.DISPLAY_INTERSTITIAL");
        // REORDER_TO_FRONT brings an instance that is already running to the front instead of
        // stacking a second one.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        M2MServiceUtil.prepareIntent(context, intent);

        if (State.getInstance().currentActivity.get() != null) {
            Log.fileLogger.log("inmarket.M2M", "launch() - Launch M2M Activity");
            State.getInstance().currentActivity.get().startActivity(intent);
        } else {
            Log.fileLogger.log("inmarket.M2M", "launch().handler - No activity to launch m2m activity with");
        }
    }

    /**
     * With true, the web view is restarted at once; with false, the page is unloaded first, and
     * the restart waits until the client reports an error or asks for removal.
     */
    public void finishActivity(final boolean onlyModalListener) {
        Log.mainLogger.info(logTag, "andFin() - M2M activity done, webview state " + M2MWebView.getState().name());

        final Runnable runnable = new Runnable() {
            public void run() {
                restartWebView();
            }
        };
        if (onlyModalListener) {
            runnable.run();
            return;
        }

        // No web view means there is nothing to unload, so the false path ends here without
        // restarting or finishing.
        if (webView == null) {
            return;
        }

        // One-shot listener: on either outcome it calls setListener with false on itself, the same
        // call onStop uses to detach webViewListener, and then runs the restart exactly once from
        // that callback.
        M2MWebViewClientListener listener = new GenericM2MWebViewClientListener() {
            @Override
            public void onError(M2MError error, M2MWebView m2MWebView) {
                super.onError(error, m2MWebView);
                if (m2MWebView.getWebViewClient() != null) {
                    m2MWebView.getWebViewClient().setListener(this, false);
                }
                runnable.run();
            }

            @Override
            public void removeM2MWebViewActivity(M2MWebView m2MWebView) {
                super.removeM2MWebViewActivity(m2MWebView);
                if (m2MWebView.getWebViewClient() != null) {
                    m2MWebView.getWebViewClient().setListener(this, false);
                }
                runnable.run();
            }
        };

        webView.getWebViewClient().setListener(listener, true);

        // Goes through the activity listener's beginUnload, which calls unload2; the one-shot
        // listener must be attached before this call so it hears the outcome.
        webViewListener.beginUnload(webView);
    }


    /**
     * Listener that drives the page's lifecycle: loadFinished starts preload2, preloadCompleted
     * and showPendingAd call prepareToShow2 and report engagementShowing, and
     * removeM2MWebViewActivity restarts the web view.
     */
    public M2MWebViewClientListener webViewListener = new M2MWebViewClientListener() {
        // The URL is URL-encoded before being placed inside quotes, so a quote or backslash in it
        // cannot end the JavaScript string early.
        public void logRequestUrl(M2MWebView webView, String url) {
            String tag = M2MWebViewActivity.logTag;
            Log.mainLogger.info(tag, "logShouldInterceptUrl() -  M2M Activity will send request" + url);
            try {
                webView.runJavascript("logRequestUrl(\"" + URLEncoder.encode(url, "utf-8") + "\")");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        public void loadFinished(M2MWebView webview) {
            Log.mainLogger.info(logTag, "M2MWebViewClientListener$loadFinished() - Call preload from M2MWebViewActivity");
            Log.fileLogger.log("inmarket.M2M", "WebView Will Preload");
            webview.preload2();
            loadedTime = new Date();
        }

        public void onPageLoadFinished(M2MWebView m2MWebView) {
            Log.mainLogger.info(logTag, "M2MWebViewClientListener$onPageLoadFinished() - Call onPageLoadFinished");
        }

        public void preloadCompleted(M2MWebView webView) {
            Log.mainLogger.info(logTag, "M2MWebViewClientListener$preloadCompleted() - Call preloadComplete from " + getClass().getSimpleName());
            webView.prepareToShow2();
            Log.fileLogger.log("inmarket.M2M", "Showing Engagement");
            State.getInstance().listenerManager.engagementShowing();
        }

        public void show(M2MWebView webview) {
            webview.runJavascript("show()");
        }

        // Skips the unload wait of finishActivity(false) because the page itself has asked to be
        // removed.
        public void removeM2MWebViewActivity(M2MWebView webView) {
            finishActivity(true);
        }

        // Opens the intent from this activity; when the page sets dismiss_on_success, the
        // engagement is then unloaded through the full finishActivity(false) path.
        public void fireIntent(M2MWebView webView, Intent intent) {
            Log.mainLogger.info(logTag, "fireIntent() - M2M Activity firing intent " + intent.toString());
            try {
                startActivity(intent);

                if (intent.getBooleanExtra("dismiss_on_success", false)) {
                    Log.mainLogger.info(M2MWebViewActivity.logTag, "fireIntent() - Boolean extra, unload");
                    finishActivity(false);
                }
            } catch (Exception e) {
                // A failed start, such as an intent no activity can handle, is only logged, and
                // the engagement stays open.
                Log.mainLogger.error(M2MWebViewActivity.logTag, "fireIntent() - Exception: " + e.getMessage(), e);
            }
        }

        public void showPendingAd(M2MWebView m2MWebView) {
            Log.mainLogger.info(logTag, "showPendingAd() - Show pending ad");
            m2MWebView.prepareToShow2();
            Log.fileLogger.log("inmarket.M2M", "Showing Engagement");
            State.getInstance().listenerManager.engagementShowing();
        }

        public void rangeBeacons(M2MWebView m2MWebView) {
            final Context context = M2MWebViewActivity.this;
            // Claimed before the bound check, so results are routed to this instance even when the
            // service is not bound and no scan starts here.
            rangingListener = beaconRangingCallback;
            if (BeaconService.isBound()) {
                // Locks on the BeaconService class while it reads the singleton and schedules the
                // scan.
                synchronized (BeaconService.class) {
                    final BeaconService service = BeaconService.getInstance();

                    BeaconManager.getInstanceForApplication(service.appContext);
                    M2MSvcConfig cfg = M2MSvcConfig.getInstance(service.appContext);
                    final int scanRetryTime = cfg.refreshLocationTimeout;
                    int sessionRequestTime = cfg.sessionTime;

                    // A region whose identifiers are all null matches every beacon in the
                    // AltBeacon library, so the ranging window is not limited to one UUID.
                    Region region = new Region("m2m-naked-ranging", null, null, null);

                    BeaconService.state.set(true);

                    // Start a naked ranging window lasting the configured session time.
                    service.scheduleScan(region, sessionRequestTime, new Runnable() {
                        public void run() {
                            BeaconService.requestLocationAndSetSession(context, service, scanRetryTime);
                        }
                    });

                }
            }
        }

        public void onError(M2MError error, M2MWebView m2MWebView) {
            Log.fileLogger.log("inmarket.M2M", "onError() - Error:" + error.toJson().toString());
        }

        public void beginUnload(M2MWebView m2myWebView) {
            m2myWebView.unload2();
        }

        // Clearing loadedTime here also stops any delayed close queued by onBackPressed from
        // finishing the activity.
        public void dismissSuccess(M2MWebView m2MWebView) {
            loadedTime = null;
        }

        public void willSendRequestWithUrl(M2MWebView webView, String url) {
            Log.mainLogger.info(logTag, "willSendRequestWithUrl() - M2M Activity will send request");
            // Escape the URL so it stays inside the JavaScript string literal.
            String escapedUrl = url == null ? null : url.replace("\\", "\\\\").replace("\"", "\\\"");
            // A null URL becomes the text null inside the quotes, so the page gets the string
            // "null" and never a JavaScript null.
            webView.runJavascript("willSendRequestWithURL(\"" + escapedUrl + "\")");
        }
    };

    public void restartWebView() {
        // Clearing this makes any pending delayed finish from onBackPressed skip its restart.
        loadedTime = null;
        try {
            // An interrupted wait is only logged; the teardown below still runs.
            ExecutorUtil.executeDeferredActionHandlers2(this);
        } catch (InterruptedException e) {
            Log.mainLogger.error(logTag, "andFin() - InterruptedException waiting for \"dismissed\" ActionHandler objects to execute.", e);
        }

        Log.mainLogger.info(logTag, "andFin() - Removing Engagement");
        Log.fileLogger.log("inmarket.M2M", "Removing Engagement");
        State.getInstance().listenerManager.engagementDismissed();
        // The old shared view is destroyed before a new one is requested, so getOrCreateInstance
        // below builds a fresh one.
        M2MWebView.destroyInstance2();
        M2MWebView webView2;
        try {
            // Each path out of this method ends in finish(), including a missing WebView package
            // or a failed creation.
            if (!PackageUtil.isWebViewAvailable(this)) {
                finish();
                return;
            }
            webView2 = M2MWebView.getOrCreateInstance(this);
            webView = webView2;
        } catch (Exception e2) {
            Log.mainLogger.error(logTag, "andFin() - WebView initialization error.", e2);
            finish();
            return;
        }
        if (webView2 != null) {
            // The fresh view is prepared with a null listener; this activity's listener is
            // attached again only when an instance reaches onStart.
            webView2.resetIfNeeded2(new Runnable() {
                public void run() {
                    webView.prepare2(null);
                }
            });
        }
        finish();
    }

    /**
     * Example of portrait to landscape on a 1080 by 2340 screen: the real metrics now give height
     * 1080 and width 2340, the params keep the view 1080 wide and 2340 tall, the rotation goes up
     * 90, and the translation is (630, -630), which centres the rotated view on the landscape
     * screen.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        int height;
        int width;
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(displaymetrics);
        height = displaymetrics.heightPixels;
        width = displaymetrics.widthPixels;

        // Rotate the web view to follow the orientation change.
        if (newConfig.orientation != lastOrientation) {
            if (lastOrientation == Configuration.ORIENTATION_PORTRAIT && newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(height, width);

                webView.setLayoutParams(params);

                // Adding 90, or 270 below, and taking the result modulo 360 keeps the angle
                // between 0 and 359; 90 plus 270 returns to 0.
                rotation = (rotation + 90) % 360;
                webView.setRotation(rotation);

                // Integer halves of the size difference; an odd difference is rounded toward zero.
                webView.setTranslationX(-(height - width) / 2);
                webView.setTranslationY(-(width - height) / 2);

                webView.requestLayout();
            } else if (lastOrientation == Configuration.ORIENTATION_LANDSCAPE && newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                // Going back to portrait, the params use the screen's own size with rotation
                // undone, so the translation from the landscape branch is no longer needed.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);

                webView.setLayoutParams(params);

                rotation = (rotation + 270) % 360;
                webView.setRotation(rotation);

                // Resets the view to the top-left corner, which clears the offset set when it was
                // rotated.
                webView.setX(0);
                webView.setY(0);

                webView.requestLayout();

            }
        }

        // Recorded even when neither branch ran, so the next change is compared with the current
        // orientation.
        lastOrientation = newConfig.orientation;
    }

    @SuppressLint({"SetJavaScriptEnabled"})
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before super.onCreate and setContentView, or Android
        // throws an exception.
        requestWindowFeature(1);
        super.onCreate(savedInstanceState);
        int height;
        int width;

        rotation = 0;

        // Lets the layout extend under the navigation bar without the content jumping as system
        // bars appear or disappear.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);

        if (slideUpAnim == -1) {
            slideUpAnim = R.anim.slide_up;
        }

        container = new LinearLayout(this);
        container.setOrientation(1);

        Log.mainLogger.debug(logTag, "onCreate() - M2MWebViewActivity:Setting up the webView");
        try {
            // Without a WebView, or when creation throws, onCreate returns with no content view,
            // and webView is left null; onStart then does nothing and onResume sends the activity
            // through finishActivity(true).
            if (!PackageUtil.isWebViewAvailable(this)) {
                return;
            }
            webView = M2MWebView.getOrCreateInstance(this);
        } catch (Exception e) {
            webView = null;
            return;
        }

        Log.mainLogger.debug(logTag, "onCreate() - m2mWebView.state = " + M2MWebView.getState());
        webView.setVisibility(0);
        // The shared view may still be attached to an earlier container, and a view can have only
        // one parent, so it is detached before being added here.
        if (webView.getParent() != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        container.setBackgroundColor(0);
        container.addView(webView);
        setContentView(container);
        // Apps targeting API level 26 or lower are locked to portrait; only the else branch
        // handles rotation and calls prepare2 with this activity's listener.
        if (getApplicationContext().getApplicationInfo().targetSdkVersion <= 26) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            DisplayMetrics displaymetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getRealMetrics(displaymetrics);
            height = displaymetrics.heightPixels;
            width = displaymetrics.widthPixels;

            screenHeight = height;
            screenWidth = width;

            lastOrientation = getResources().getConfiguration().orientation;

            // Starting in landscape uses the same layout as a portrait-to-landscape change: for
            // example, with height 1080 and width 2340 the view is rotated 90 and translated by
            // (630, -630).
            if (lastOrientation != Configuration.ORIENTATION_PORTRAIT) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(height, width);

                params.gravity = Gravity.TOP;

                params.setMargins(0, 0, 0, 0);

                webView.setLayoutParams(params);

                rotation = 90;
                webView.setRotation(rotation);

                webView.setTranslationX((width - height) / 2);
                webView.setTranslationY((height - width) / 2);

            }

            webView.requestLayout();

            webView.prepare2(webViewListener);

            webView.setBackgroundColor(0);
            WebView.setWebContentsDebuggingEnabled(M2MSvcConfig.getInstance(this).webviewDebugging);

        }
    }

    public void onDestroy() {
        // An engagement still showing when the activity is destroyed is unloaded after 120000 ms
        // (two minutes), but only if no instance has been started since, which the stopped flag
        // tracks.
        if (M2MWebView.getState() == M2MWebView.State.SHOWING) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                public void run() {
                    try {
                        if (M2MWebViewActivity.stopped) {
                            webView.unload2();
                        }
                    } catch (Throwable e) {
                        Log.logVerboseWithThrowable(M2MWebViewActivity.logTag, "onDestroy() - Exception" + e.getMessage(), e);
                    }
                }
            }, 120000);
        }
        if (rangingListener == beaconRangingCallback) {
            rangingListener = null;
        }
        super.onDestroy();
    }

    /**
     * A null web view means onCreate could not set one up, so the activity restarts the shared
     * view and finishes.
     */
    public void onResume() {
        super.onResume();
        if (webView != null) {
            M2MWebView.getState();
            M2MWebView.State state = M2MWebView.State.SHOWING;
            return;
        }
        finishActivity(true);
    }

    public void onStart() {
        super.onStart();
        if (webView == null) {
            return;
        }
        // Resets the shared decision data to an empty object each time the activity becomes
        // visible.
        State.getInstance().getDecisionData().set(new JSONObject());

        new AndroidBug5497WorkAround(this);
        // Cleared before the listener is attached, which also cancels a pending unload that an
        // earlier instance queued in onDestroy.
        stopped = false;
        if (webView.getWebViewClient() != null) {
            webView.getWebViewClient().setListener(webViewListener, true);
        }
        Log.mainLogger.info(logTag, "onStart() - M2M Webview State " + M2MWebView.getState().name());
        Log.fileLogger.log("inmarket.M2M", "onStart() - Webview State " + M2MWebView.getState().name());


        // Resumes the shared view from its current state: a finished preload goes straight to
        // showing, a finished setup starts the preload, and any other state waits for the listener
        // callbacks.
        if (M2MWebView.getState() == M2MWebView.State.PRELOADCOMPLETE) {
            Log.fileLogger.log("inmarket.M2M", "Showing Engagement");
            State.getInstance().listenerManager.engagementShowing();
            webView.prepareToShow2();
        } else if (M2MWebView.getState() == M2MWebView.State.SETUPCOMPLETE) {
            webView.preload2();
        }
    }

    public void onStop() {
        super.onStop();

        stopped = true;

        getWindow().addFlags(1024);
        getWindow().clearFlags(2048);

        Log.mainLogger.info(logTag, "onStop() - M2M Activity, webview State " + M2MWebView.getState().name());
        // Detaches the listener that onStart attached, so a stopped activity stops responding to
        // page callbacks.
        if (webView != null && webView.getWebViewClient() != null) {
            webView.getWebViewClient().setListener(webViewListener, false);
        }
    }

    public void onBackPressed() {
        Log.mainLogger.info(logTag, "onBackPressed() - dismissing activity");
        if (loadedTime != null) {
            // Finish no earlier than 6 seconds after the page finished loading.
            long timeToDismiss = 6000 - (new Date().getTime() - loadedTime.getTime());
            // The page's dismiss handler runs at once, while the activity itself may stay open
            // until the six-second mark.
            if (webView != null) {
                webView.runJavascript("window.dismiss();");
            }
            // Example: loaded 2000 ms ago gives 4000, so the close is delayed by 4 seconds; loaded
            // 7000 ms ago gives -1000, so it closes now. The delayed close is dropped if
            // loadedTime has been cleared by then.
            if (timeToDismiss > 0) {
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    public void run() {
                        if (M2MWebViewActivity.this.loadedTime != null) {
                            finishActivity(true);
                        }
                    }
                }, timeToDismiss);
                return;
            } else {
                finishActivity(true);
                return;
            }
        }

        // When no page has finished loading, the back press closes right away without calling the
        // page's dismiss.
        finishActivity(true);
    }
}
