/*
 * Keeps one shared WebView, held in a static field and guarded by synchronized static methods,
 * that loads the configured ad URL, preloads a payload through JavaScript and later unloads it. A
 * static State plus the didPreload flag gate this flow. prepare2 loads the URL when the state is
 * UNDEFINED or CLEAN, or replays "loadFinished" to listeners once SETUPCOMPLETE is reached.
 * preload2 calls preload(payload) and moves to PRELOADING. resetIfNeeded2 calls unload2, which
 * ends the measurement session and runs unload() after a delay. Results reach listeners attached
 * to the M2MWebViewClient. A connectivity receiver re-runs prepare2 on network changes, and
 * destroyInstance2 tears everything down.
 */
package com.nortafen.m2m.internal.webview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.nortafen.m2m.internal.analytics.AnalyticsManager;
import com.nortafen.m2m.internal.data.M2MError;
import com.nortafen.m2m.internal.data.M2MSvcConfig;
import com.nortafen.m2m.internal.di.ComponentManager;
import com.nortafen.m2m.internal.log.Log;
import com.nortafen.m2m.internal.util.ConnectivityMonitor;
import com.nortafen.m2m.internal.util.PackageUtil;

import com.iab.omid.library.nortafen.adsession.AdSession;
import com.iab.omid.library.nortafen.adsession.AdSessionConfiguration;
import com.iab.omid.library.nortafen.adsession.AdSessionContext;
import com.iab.omid.library.nortafen.adsession.Owner;
import com.iab.omid.library.nortafen.adsession.Partner;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * This class is a singleton.
 */
public class M2MWebView extends WebView {

    public static String tag = "examplecorp." + M2MWebView.class.getSimpleName();

    /**
     * The shared view; only getOrCreateInstance sets it and only destroyInstance2 clears it.
     */
    public static M2MWebView instance = null;

    public AnalyticsManager analyticsManager;
    public AdSession adSession;
    /**
     * Spliced as is into the preload(...) call, so it must already be a valid JavaScript
     * expression.
     */
    public String payload = null;
    public M2MWebViewClient webViewClient;

    /**
     * Listener last passed to prepare2; the connectivity receiver passes it on again when it
     * re-prepares.
     */
    public M2MWebViewClientListener clientListener = null;

    /**
     * Static, so it is shared by every view and survives destroyInstance2; getOrCreateInstance
     * resets it to UNDEFINED.
     */
    public static State state = State.UNDEFINED;

    /**
     * Set by preload2 to block repeated preloads; cleared by prepare2 and on entering
     * SETUPCOMPLETE.
     */
    public static boolean didPreload = false;

    public Context context;

    public M2MWebView(Context context) {
        super(context);
        // Dependencies are injected before anything else in the constructor runs.
        ComponentManager.instance.getComponent(context).inject(this);
        this.context = context;

        M2MJsInterface m2MJsInterface = new M2MJsInterface(this);
        // Page JavaScript reaches M2MJsInterface through this name.
        addJavascriptInterface(m2MJsInterface, "M2MWebView");

        // Field initializers run before this constructor body, so connectivityReceiver already
        // exists here; it is registered on the application context because destroyInstance2
        // unregisters it from that same context.
        context.getApplicationContext().registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * On each connectivity broadcast, if the package is enabled, this fetches or creates the
     * shared view and re-runs prepare2; an exception in either step drops the event.
     */
    public ConnectivityMonitor connectivityReceiver = new ConnectivityMonitor() {
        @Override
        public void onReceive(Context mContext, Intent intent) {
            M2MWebView m2MWebView;
            try {
                if (!PackageUtil.isEnabled(mContext)) {
                    return;
                }
                m2MWebView = M2MWebView.getOrCreateInstance(mContext);
            } catch (Exception ex) {
                return;
            }

            // clientListener belongs to the view that registered this receiver, which can be a
            // different object from m2MWebView if the instance was replaced.
            m2MWebView.prepare2(clientListener);
        }
    };

    /**
     * Destroys and removes the single instance.
     */
    public static synchronized void destroyInstance2() {
        Log.logger.verbose(tag, "destroyInstance() - old webview " + instance);

        final M2MWebView webView = instance;
        // The static field is cleared before teardown, so listener code that checks instance !=
        // null sees no instance while this view is taken apart.
        instance = null;

        if (webView != null) {
            if (webView.getParent() != null) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            // Loading a blank page stops the current content before the view is paused and
            // destroyed.
            webView.loadUrl("about:blank");
            webView.onPause();
            webView.removeAllViews();

            // Remove WebView from list of listeners
            M2MWebViewClient client = webView.getWebViewClient();
            // Locks the client's own list object and removes entries from the front until it is
            // empty.
            synchronized (client.listeners) {
                while(client.listeners.size() > 0) {
                    client.listeners.remove(0);
                }
            }

            // A null argument resolves to the M2MWebViewClient overload, so the webViewClient
            // field is cleared as well.
            webView.setWebViewClient(null);
            // Remove receiver
            try {
                // Unregistering throws if the receiver is no longer registered; that case is
                // ignored.
                webView.context.getApplicationContext().unregisterReceiver(webView.connectivityReceiver);
            } catch (Exception ex) {
                // the receiver may not be registered any more
            }
            // destroy is called last, after the view has been detached and its client cleared.
            webView.destroy();
        }
    }

    /**
     * Get's the singleton instance. If the instance is null, it will create a new one.
     */
    public static synchronized M2MWebView getOrCreateInstance(Context context) {
        // A view is created only when none exists; otherwise the context argument is ignored.
        if (instance == null) {
            M2MWebView webView = new M2MWebView(context);
            // The view starts hidden and transparent, so it shows nothing until a host changes
            // that.
            webView.setVisibility(View.GONE);
            webView.setBackgroundColor(Color.TRANSPARENT);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.TOP;
            webView.setLayoutParams(params);

            // Lets page scripts call window.open, which is served by onCreateWindow below.
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);

            webView.setWebChromeClient(new WebChromeClient() {

                public String logTag = "examplecorp.M2MWebView$WebChromeClient";

                @Override
                public boolean onConsoleMessage (ConsoleMessage consoleMessage) {
                    Log.logger.debug(logTag, "onConsoleMessage() - console: " + consoleMessage.message() +
                        " -- From line " + consoleMessage.lineNumber() + " of " + consoleMessage.sourceId());
                    // Returning true marks the message as handled, so the default console logging
                    // is skipped.
                    return true;
                }

                @Override
                public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                    Log.logger.debug(logTag, "onCreateWindow() - spawning new webview");
                    // The popup view is added inside this view and handed back through the
                    // transport message, so the new window's content loads there.
                    WebView newWebView = new WebView(context);
                    view.addView(newWebView);
                    WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
                    transport.setWebView(newWebView);
                    resultMsg.sendToTarget();
                    return true;
                }

                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    Log.logger.debug(logTag, "onProgressChanged() - url " + view.getUrl() + ", current progress: " + newProgress + "%");
                }
            });

            webView.setWebViewClient(new M2MWebViewClient(webView));
            // Payload snapshot taken at creation; preload2 fetches it again if it is still null.
            webView.payload = com.nortafen.m2m.internal.State.getInstance().getDecisionData().payload;

            // we expect the view to be occupying the full screen
            Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            Point point = new Point();
            display.getSize(point);
            int width = point.x;
            int height = point.y;
            Log.logger.verbose(tag, String.format("instance() - using dimensions: %d, %d", width, height));
            // Lays the view out at screen size so the page has real dimensions while it is still
            // GONE and unattached, for example layout(0, 0, 1080, 1920) on a 1080x1920 display.
            webView.layout(0, 0, width, height);

            // Because state is static, a new view starts from UNDEFINED whatever state the old one
            // left behind.
            setState(State.UNDEFINED);

            instance = webView;
            Log.logger.verbose(tag, "instance() - returning a new M2MWebView " + webView);
        }
        return instance;
    }

    public static State getState() {
        return state;
    }

    public static synchronized void startInstanceSession() {
        // The shared instance must already exist; calling this before getOrCreateInstance throws a
        // NullPointerException.
        instance.startSession();
    }

    public static void setState(State newState) {
        // Setting the current state again does nothing and logs nothing.
        if (state == newState)
            return;

        Log.logger.verbose(tag, "setState from " + state + " to " + newState);

        state = newState;

        // Entering SETUPCOMPLETE allows a fresh preload.
        if (newState == State.SETUPCOMPLETE) {
            didPreload = false;
        }
    }

    /**
     * Finishes the ad measurement session, if one is running.
     */
    public void endSession() {
        AdSession session = this.adSession;
        if (session != null) {
            // finish() runs its steps at most once per session. adSession is cleared either way.
            session.finish();
            // Clearing the field makes the next startSession build a new session.
            this.adSession = null;
        }
    }

    /**
     * Helper method to run the javascript on the webview, doesn't check state or anything like that,
     * just does it.
     */
    public void runJavascript(String javascriptCall) {
        Log.logger.debug(tag, "javascriptWrapper(" + javascriptCall + ")");
        // No result callback is passed, so the script's return value is discarded.
        evaluateJavascript(javascriptCall, null);
    }

    /**
     * Wrapper function for sending an ad to the webview.  This
     * will check state and if possible, send the preload action data to be preloaded
     */
    public void preload2() {
        // A preload runs once per cycle and never while preloading, preloaded or showing; for
        // example, SETUPCOMPLETE with didPreload false goes ahead.
        if (didPreload || state == State.SHOWING || state == State.PRELOADING || state == State.PRELOADCOMPLETE) {
            Log.logger.verbose(tag, String.format("preload() - not preloading, given that didPreload=%s and state=%s", didPreload, state));
            return;
        }

        // The flag is set before the payload check, so a null payload still blocks further
        // attempts until prepare2 or SETUPCOMPLETE clears it.
        didPreload = true;

        if (payload == null) {
            Log.logger.verbose(tag, String.format("preload() - this.payload was null, so getting complete action payload"));
            payload = com.nortafen.m2m.internal.State.getInstance().getDecisionData().payload;
        }
        if (payload != null) {
            Log.logger.verbose(tag, String.format("preload() - setting state to PRELOADING and calling javascriptWrapper preload"));

            setState(State.PRELOADING);

            // For a payload of {a:1}, this runs "preload({a:1})".
            runJavascript("preload(" + payload + ")");
        } else {
            Log.logger.verbose(tag, String.format("preload() - this.payload still null, so doing nothing"));
        }
    }

    /**
     * Prepare is called to start the showing process. Prepare will setup the webview and load the startup
     * url.
     */
    public void prepare2(M2MWebViewClientListener caller) {
        // Each prepare allows a new preload.
        didPreload = false;

        analyticsManager.analyticsProvider.httpSendEvent("m2m_wv_prepare");

        // A null caller keeps the previously registered listener.
        if (caller != null) {
            if (webViewClient != null) {
                // Passing true adds the caller to the client's listeners; other calls in this
                // class pass false to remove one.
                webViewClient.updateListener(caller, true);
            }
            clientListener = caller;
        }

        // Locking on this view makes the state check and the resulting load happen as one step for
        // concurrent prepare calls.
        synchronized (this) {
            if (ConnectivityMonitor.isConnected(getContext())) {
                // A fresh or cleaned view loads the ad URL; SETUPCOMPLETE means the page is
                // already set up, so listeners are only told "loadFinished" again; any other state
                // does nothing.
                if ((state == State.UNDEFINED || state == State.CLEAN) && context != null) {
                    M2MSvcConfig mConfig = M2MSvcConfig.load(this.context);
                    if (mConfig != null) {
                        Log.logger.verbose(tag, String.format("prepare() - loading ad url %s", mConfig.adUrl));
                        analyticsManager.analyticsProvider.httpSendEvent("m2m_wv_load");
                        loadUrl(mConfig.adUrl);
                    } else {
                        Log.logger.verbose(tag, "prepare() - mConfig is null, so NOT loading ad url");
                    }

                } else if (state == State.SETUPCOMPLETE) {
                    Log.logger.verbose(tag, "prepare() - webview state is " + state +
                            ", so calling webViewClient.useLoadFinishedListener()");

                    webViewClient.notifyListeners("loadFinished", webViewClient.webView);
                } else {
                    Log.logger.verbose(tag, String.format("prepare() - not trying to loadAdUrl given state=%s and wContext=%s", state, context));
                }
            } else {
                Log.logger.verbose(tag, "prepare() - we are not connected");
            }
        }
    }

    public String getPayload() {
        return this.payload;
    }

    /**
     * Called to inform the ad that it's about to be displayed
     */
    public void prepareToShow2() {
        this.analyticsManager.analyticsProvider.httpSendEvent("m2m_wv_prepare_to_show");

        // The call is made whatever the current state is.
        this.runJavascript("prepareToShow()");
    }

    public void resetIfNeeded(final Runnable onComplete) {
        // Delegates unchanged to resetIfNeeded2.
        resetIfNeeded2(onComplete);
    }

    public void resetIfNeeded2(final Runnable onComplete) {

        Log.logger.debug(this.tag, "resetIfNeeded() - State before Reset:" + this.state.toString());

        // A reset happens only when preloaded, or when showing and a callback is given; otherwise
        // onComplete runs at once.
        if (this.state == State.PRELOADCOMPLETE ||
                (this.state == State.SHOWING && onComplete != null)) {

            Log.logger.verbose(tag, "resetIfNeeded() - unloading, given then state is " + this.state +
                    " and onComplete is null == " + (onComplete == null));

            // Add a listener. If something goes wrong, we still want to continue
            getWebViewClient().updateListener(new GenericM2MWebViewClientListener() {
                @Override
                public void removeM2MWebViewActivity(M2MWebView caller) {
                    if (caller.getWebViewClient() != null) {
                        caller.getWebViewClient().updateListener(this, false);
                    }

                    if (onComplete != null) {
                        onComplete.run();
                    }
                }

                @Override
                public void onError(M2MError errorCode, M2MWebView caller) {
                    if (caller.getWebViewClient() != null) {
                        caller.getWebViewClient().updateListener(this, false);
                    }

                    if (onComplete != null) {
                        onComplete.run();
                    }
                }
            }, true);

            // Performs the actual reset
            unload2();
            // Cleared so the next preload2 fetches a fresh payload.
            payload = null;
        } else {
            if (onComplete != null) {
                onComplete.run();
            }
        }
    }

    public void startSession() {

        // The session is built once; later calls only repeat start(). If building fails before the
        // assignment, adSession stays null and the next call tries again.
        if (adSession == null) {
            Owner owner = Owner.NATIVE;
            AdSession mAdSession;

            try {
                Partner partner = Partner.createPartner("Inmarket", "353-519");
                // The static instance, not this, is the view registered for measurement.
                AdSessionContext context = AdSessionContext.createHtmlAdSessionContext(partner, instance, "");
                AdSessionConfiguration adSessionConfiguration = AdSessionConfiguration.createAdSessionConfiguration(owner, null, false);
                mAdSession = AdSession.createAdSession(adSessionConfiguration, context);
                adSession = mAdSession;
                adSession.registerAdView(instance);
                adSession.start();
            } catch (IllegalArgumentException | IllegalStateException e) {
                e.printStackTrace();
            }
        } else {
            try {
                adSession.start();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Issues the unload call. The distinction is that we may be showing the webview, or we may
     * just detached from the parent, but did not preload.
     */
    public void unload2() {
        // The flag ensures the temporary listener is removed at most once, either by its own
        // callback or by the 3000 ms fallback below.
        final AtomicBoolean unloaded = new AtomicBoolean(false);
        final M2MWebViewClientListener listener = new GenericM2MWebViewClientListener() {
            @Override
            public void removeM2MWebViewActivity(M2MWebView caller) {
                if (!unloaded.get()) {
                    unloaded.set(true);
                    if (instance != null && instance.webViewClient != null) {
                        instance.webViewClient.updateListener(this, false);
                    }
                }
            }
        };

        this.webViewClient.updateListener(listener, true);

        // End the measurement session before the delayed unload
        synchronized (M2MWebView.class){
            // The session ends right away, before unload() runs 1500 ms later.
            instance.endSession();
        }
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                runJavascript("unload()");
            }
        }, 1500);

        // If the removal callback never fired, the listener is removed here after 3000 ms.
        new Handler(Looper.getMainLooper()).postDelayed(() -> removeListenerOnce(unloaded, listener), 3000);
    }

    public static void removeListenerOnce(AtomicBoolean unFlag, M2MWebViewClientListener listener) {
        if (!unFlag.get()) {
            unFlag.set(true);
            if (instance != null && instance.webViewClient != null) {
                instance.webViewClient.updateListener(listener, false);
            }
        }
    }

    public void setWebViewClient(M2MWebViewClient webViewClient) {
        this.webViewClient = webViewClient;
        // The typed field lets getWebViewClient return M2MWebViewClient without a cast, while the
        // super call makes WebView actually use the client.
        super.setWebViewClient(webViewClient);
    }

    @Override
    public M2MWebViewClient getWebViewClient() {
        return this.webViewClient;
    }

    /**
     * Various state the webview can be in.
     */
    public enum State {
        INITIALIZING, SETUPCOMPLETE, PRELOADING, PRELOADCOMPLETE, READYTOSHOW, SHOWING, CLEAN, FAILURE, UNDEFINED
    }
}
