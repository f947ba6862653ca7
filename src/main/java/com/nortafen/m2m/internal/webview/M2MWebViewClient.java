package com.nortafen.m2m.internal.webview;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.nortafen.m2m.internal.State;
import com.nortafen.m2m.internal.analytics.AnalyticsManager;
import com.nortafen.m2m.internal.data.M2MError;
import com.nortafen.m2m.internal.data.M2MSvcConfig;
import com.nortafen.m2m.internal.di.ComponentManager;
import com.nortafen.m2m.internal.log.Log;
import com.nortafen.m2m.internal.network.OkNetworkTask;

import com.iab.omid.library.nortafen.adsession.AdEvents;

import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import javax.inject.Inject;

public class M2MWebViewClient extends WebViewClient {
    public static final String TAG = "inmarket." + M2MWebViewClient.class.getSimpleName();
    public M2MWebView webView;
    public static final Class LISTENER_CLASS = M2MWebViewClientListener.class;

    /**
     * Gates shouldOverrideUrlLoading: until the current page finishes, every navigation is left to
     * the WebView. onPageStarted clears it.
     */
    public boolean pageFinished = false;
    /**
     * Set when an error is passed to listeners; onPageFinished then skips its whole success path.
     * onPageStarted clears it.
     */
    public boolean errorReceived = false;
    /**
     * Only changed inside runnables posted to handler, so every add and remove happens on the main
     * thread.
     */
    public List<M2MWebViewClientListener> listeners = new ArrayList<>();
    /**
     * Listener updates and notifications are both posted here and run in posting order, so an add
     * posted before a notification is applied before that notification is dispatched.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Created in onPageStarted and cancelled by onPageFinished or by the next onPageStarted.
     */
    public CountDownTimer timeOutTimer;

    /**
     * Loaded once in the constructor; supplies logRequestUrlRegex to the String form of
     * shouldInterceptRequest and adUrl to the finish log.
     */
    public M2MSvcConfig config = null;

    @Inject
    public AnalyticsManager analyticsManager;

    public M2MWebViewClient(M2MWebView webView) {
        this.webView = webView;
        // Fills analyticsManager; the navigation and error handlers dereference it, so injection
        // must finish before any callback arrives.
        ComponentManager.instance.appComponent.inject(this);
        this.config = M2MSvcConfig.load(webView.getContext());
    }

    /**
     * Used to add or remove a {@link M2MWebViewClientListener} to the list of objects called on certain
     * events
     *
     * @param listener the {@link M2MWebViewClientListener} to add/remove
     * @param add      true to add listener, false to remove listener
     */
    public final void updateListener(final M2MWebViewClientListener listener, final boolean add) {
        // The lock covers only the posting; the list changes later on the main thread, so the
        // change is not yet visible when this method returns.
        synchronized (listeners) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (add) {
                        // Adding the same listener twice registers it once; removing an absent
                        // listener does nothing.
                        if (!listeners.contains(listener)) {
                            listeners.add(listener);
                        }
                    } else {
                        listeners.remove(listener);
                    }
                }
            });
        }
    }

    /**
     * Same as updateListener.
     */
    public final void setListener(M2MWebViewClientListener listener, boolean add) {
        updateListener(listener, add);
    }

    /**
     * Same as updateListener.
     */
    public final void setListenerRegistered(M2MWebViewClientListener listener, boolean add) {
        updateListener(listener, add);
    }

    /**
     * This passes in the method name, which much match one of the methods in the {@link M2MWebViewClientListener}
     * interface and it additional parameters. The method name and the classes for each of the parameters is used
     * to generate a {@link Method} to invoke using reflection. This only works for parameter classes that match the declared
     * interface methods.
     *
     * @param methodName name of declared method in {@link M2MWebViewClientListener} that matched the "params"
     * @param params     array of parameters for method corresponding to methodName
     */
    public final synchronized void notifyListeners(final String methodName, final Object... params) {
        // Parameter types are the runtime classes of the arguments, and getMethod needs an exact
        // match. A listener method declared with a supertype (for example WebView where an
        // M2MWebView is passed) is therefore not found. A null argument throws
        // NullPointerException at getClass.
        Class<?>[] classes = new Class<?>[params.length];
        for (int i = 0; i < params.length; i++) {
            classes[i] = params[i].getClass();
            Log.logger.debug(TAG, "useListeners() - Class for method " + methodName + ": " + classes[i].getSimpleName());
        }

        try {
            //Create Method using reflection
            final Method method = LISTENER_CLASS.getMethod(methodName, classes);
            //Send event to all objects
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    synchronized (listeners) {
                        // Iterates over a snapshot of the list, so the loop is unaffected by
                        // changes to the list itself.
                        for (M2MWebViewClientListener listener : new ArrayList<>(listeners)) {
                            try {
                                // An exception from one listener is logged and the remaining
                                // listeners are still called.
                                method.invoke(listener, params);
                            } catch (Exception e) {
                                Log.e(TAG, "useListeners() - Attempt to invoke "
                                        + listener.getClass().getSimpleName() + "::" + methodName
                                        + " caused exception: " + e.getMessage(), e);
                            }
                        }
                    }
                }
            });
        } catch (NoSuchMethodException e) {
            // An unknown name or mismatched argument types only prints the stack trace; no
            // listener is called.
            e.printStackTrace();
        }
    }

    @Override
    synchronized public void onPageFinished(WebView view, String url) {
        // After an error since the last page start, the state change, timer cancel and
        // loadFinished event are all skipped.
        if (errorReceived == false) {
            this.pageFinished = true;
            // The pattern gives year-month-day, an underscore, then 24-hour time with seconds; it
            // is used only in the log message.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd_HH:mm:ss");
            Date date = new Date();
            String dateString = simpleDateFormat.format(date);
            String message = "finished loading " + url + " at " + dateString;
            Log.logger.debug(TAG, "onPageFinished() - " + message);

            // setState is static, so the state is shared by every web view, not held per client.
            M2MWebView.setState(M2MWebView.State.SETUPCOMPLETE);
            // stop timeout timer
            if (this.timeOutTimer != null) {
                Log.logger.info(TAG, "cancelTimer() - canceling timeOutCountDown");
                timeOutTimer.cancel();
            } else {
                Log.logger.info(TAG, "cancelTimer() - timeOutCountDown is null, so doing nothing");
            }
            // Dispatched asynchronously; the interstitial didFinishLoad path sends the same event.
            notifyListeners("loadFinished", this.webView);

            super.onPageFinished(view, url);

            Log.logger.info(TAG, "url: " + url + "ad url config " + config.adUrl);
        }
    }

    @Override
    synchronized public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Both flags are reset so a new page starts ungated and error-free.
        this.pageFinished = false;
        this.errorReceived = false;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd_HH:mm:ss");
        Date date = new Date();
        String dateString = simpleDateFormat.format(date);
        String message = "started loading " + url + " at " + dateString;
        Log.logger.debug(TAG, "onPageStarted() - " + message);
        M2MWebView.setState(M2MWebView.State.INITIALIZING);
        // Cancelling the old countdown keeps one timer per client; otherwise a stale timer could
        // set UNDEFINED during the new load.
        if (this.timeOutTimer != null) {
            this.timeOutTimer.cancel();
        }
        // Counts 20000 ms, ticking every 4000 ms. onTick logs the remaining milliseconds and
        // onFinish runs after 20 s unless onPageFinished or the next page start cancels it.
        this.timeOutTimer = new CountDownTimer(20000, 4000) {
            public void onTick(long millisUntilFinished) {
                Log.logger.error(TAG, "time spent " + millisUntilFinished + "");
            }

            public void onFinish() {
                Log.logger.info(TAG, "startTimer()$onFinish() - setting M2MWebView state to UNDEFINED");
                // A timeout changes only the shared state; listeners are not notified.
                M2MWebView.setState(M2MWebView.State.UNDEFINED);
            }
        }.start();

        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Overload for platforms before API 23; any failing resource can reach it.
        super.onReceivedError(view, errorCode, description, failingUrl);
        String errorMsg = "onReceivedError(for pre-M) - Received Error for url  " + failingUrl
                + " error : code " + errorCode + "error message: " + description ;
        Log.logger.warn(TAG, errorMsg);
        try {
            // A failingUrl that java.net.URL cannot parse throws here, and the handler below only
            // prints it, so no error event is sent.
            URL failedUrl = new URL(failingUrl);
            // skipping ERROR_UNSUPPORTED_SCHEME and ERROR_TOO_MANY_REQUESTS errors
            if (errorCode != WebViewClient.ERROR_UNSUPPORTED_SCHEME && errorCode != WebViewClient.ERROR_TOO_MANY_REQUESTS) {
                if (failedUrl.getHost().equalsIgnoreCase("iabtechlab404.com")) {
                    Log.logger.verbose(TAG, "neglecting the iab logs from iabtechlab404.com");
                } else {
                    // Set before notifying, so a later onPageFinished for this load does nothing.
                    this.errorReceived = true;
                    M2MError m2MError = new M2MError(errorCode, description);
                    notifyListeners("onError", m2MError, webView);
                }
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        Log.logger.info(TAG, "shouldInterceptRequest() Old - url: " + url);
        // String.matches needs the whole URL to match; for example ".*pixel.*" matches any URL
        // containing "pixel".
        if (url.matches(config.logRequestUrlRegex)) {
            notifyListeners("logRequestUrl", this.webView, url);
        }
        return super.shouldInterceptRequest(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Log.logger.info(TAG, "shouldOverrideUrlLoading() - url: " + url);
        synchronized (this) {
            // During the initial load, redirects and links all load normally inside the WebView.
            if (!this.pageFinished) {
                Log.logger.debug(TAG, "shouldOverrideUrlLoading() - not finished, so returning " + url);
                return false;
            }
        }
        // A null url counts as not a web URL.
        boolean isWebUrl = url != null && (url.startsWith("http://") || url.startsWith("https://"));

        if (isWebUrl) {
            notifyListeners("willSendRequestWithUrl", this.webView, url);
            // Returning true stops the WebView from loading the link; listeners decide what to do
            // with it.
            return true;
        } else if (url.startsWith("m2m://")) {
            Log.logger.info("M2MURI", "parse m2m uri " + url);
            if (!url.startsWith("m2m://")) {
                throw new IllegalArgumentException();
            }
            // Strip the m2m:// scheme
            String uriStr = url.substring(6);
            String arguments;
            String fragment;
            int begin;
            int end;

            // Is there a fragment?
            end = uriStr.indexOf('#');
            // The fragment is split off before the query, so a '?' inside the fragment is not
            // taken as a query. For example, "interstitial/click?target=browser&url=x#f" gives
            // fragment "f", then arguments "target=browser&url=x" and uriStr "interstitial/click".
            if (end >= 0) {
                fragment = uriStr.substring(end + 1);
                uriStr = uriStr.substring(0, end);
            } else {
                fragment = null;
            }

            // Is there a query string?
            end = uriStr.indexOf('?');
            if (end >= 0) {
                arguments = uriStr.substring(end + 1);
                uriStr = uriStr.substring(0, end);
            } else {
                arguments = null;
            }

            LinkedList<String> pathList = new LinkedList<>();
            M2mURI.Type type;
            // Split the main type and path components
            end = uriStr.indexOf('/');
            // With no slash, the whole string is the type and the path stays empty.
            if (end == -1) {
                type = M2mURI.Type.get(uriStr);
            } else {
                String typeStr = uriStr.substring(0, end);
                type = M2mURI.Type.get(typeStr);
                // Split directory paths, if given.
                begin = end + 1;
                // Each slash ends one component, so "a//b" yields "a", "" and "b"; only trailing
                // empty components are removed later.
                while ((end = uriStr.indexOf('/', begin)) != -1) {
                    pathList.add(uriStr.substring(begin, end));
                    begin = end + 1;
                }

                // Add the final component after the last slash
                pathList.add(uriStr.substring(begin));
                // The type string replaces uriStr so the warning below shows only the type.
                uriStr = typeStr;
            }

            // An unknown type still returns true, so the link is swallowed rather than loaded.
            if (type == null) {
                Log.logger.warn(TAG, "Unknown M2M URI type \"" + uriStr + "\"");
                return true;
            }

            // Remove trailing empty path components, normalizing URIs with trailing / and without.
            while (!pathList.isEmpty() && pathList.getLast().length() == 0) {
                // This makes "interstitial/click/" and "interstitial/click" yield the same path
                // ["click"].
                pathList.removeLast();
            }

            // M2mURI splits the arguments on '&' and URL-decodes each key and value; a key without
            // '=' maps to itself, and no arguments gives an empty params map.
            M2mURI uri = new M2mURI(type, pathList, arguments, fragment);

            Log.logger.debug(TAG, "shouldOverrideUrlLoading() - host " + uri.type);
            // Branches below only choose an intent and its dismiss flag; the single fire step
            // after the switch sends it.
            Intent intent = null;
            boolean dismissOnSuccess = false;
            switch (uri.type) {
                case INTERSTITIAL:
                    // An interstitial URI with no path does nothing except return true.
                    if (!uri.path.isEmpty() && uri.path.get(0) != null) {
                        Log.logger.debug(TAG, "shouldOverrideUrlLoading() - path " + uri.path.get(0));

                        String path = uri.path.get(0);
                        // Paths are compared case-insensitively, except "range", which must match
                        // exactly.
                        if (path.equalsIgnoreCase("didFinishPreload")) {
                            analyticsManager.analytics.trackEvent("m2m_wv_did_finish_preload");
                            M2MWebView.setState(M2MWebView.State.PRELOADCOMPLETE);
                            notifyListeners("preloadCompleted", this.webView);
                        } else if (path.equalsIgnoreCase("didFinishPrepareToShow")) {
                            // start a instance session
                            analyticsManager.analytics.trackEvent("m2m_wv_did_finish_prepare_to_show");
                            // The instance session is started before listeners receive show.
                            M2MWebView.startInstanceSession();

                            notifyListeners("show", this.webView);
                        } else if (path.equalsIgnoreCase("didFinishLoad")) {
                            //Used to track when web page load has completed.
                            analyticsManager.analytics.trackEvent("m2m_wv_did_finish_load");
                            notifyListeners("loadFinished", this.webView);
                        } else if (path.equalsIgnoreCase("didFinishShow")) {
                            //Used to track when web page show phase has completed.
                            analyticsManager.analytics.trackEvent("m2m_wv_did_finish_show");
                            M2MWebView.setState(M2MWebView.State.SHOWING);
                            // Locks on the M2MWebView class while reading the static instance and
                            // recording the impression on its adSession.
                            synchronized (M2MWebView.class) {
                                M2MWebView currentWebView = M2MWebView.instance;
                                if (currentWebView == null) {
                                    throw new NullPointerException();
                                }
                                try {
                                    // Argument or state exceptions from the ad-session library are
                                    // printed, and the rest of the show handling still runs.
                                    AdEvents.createAdEvents(currentWebView.adSession).impressionOccurred();
                                } catch (IllegalArgumentException | IllegalStateException ex) {
                                    ex.printStackTrace();
                                }
                            }
                            this.webView.payload = null;
                            // Bluetooth scanning is re-enabled unless the freshly loaded config
                            // says to wait for ready.
                            State.getInstance().bleEnabled = !M2MSvcConfig.load(this.webView.getContext()).isWaitForReady();
                            State.getInstance().clearDeviceData();
                            // Leaves the type switch; intent is still null here, so nothing is
                            // fired before returning true.
                            break;
                        } else if (path.equalsIgnoreCase("didFinishUnload")) {
                            //Used to track when web page has finished unloading.
                            analyticsManager.analytics.trackEvent("m2m_wv_did_finish_unload");
                            M2MWebView.setState(M2MWebView.State.CLEAN);
                            // The CLEAN state is set before listeners are told to remove the
                            // activity.
                            notifyListeners("removeM2MWebViewActivity", this.webView);
                        } else if (path.equalsIgnoreCase("didFinishHide")) {
                            //Used to track when the hide phase has completed.
                            analyticsManager.analytics.trackEvent("m2m_wv_did_finish_hide");
                            // beginUnload is posted first, so listeners get it before any hide
                            // intent.
                            notifyListeners("beginUnload", this.webView);
                            if (uri.params.size() > 0 && uri.params.get("url") != null) {
                                Intent hideIntent = new Intent(Intent.ACTION_VIEW);
                                hideIntent.setData(Uri.parse(uri.params.get("url")));
                                // This intent goes out directly, without the dismiss_on_success
                                // extra that the common fire step adds.
                                notifyListeners("fireIntent", this.webView, hideIntent);
                            }
                        } else if (path.equalsIgnoreCase("openBrowser")) {
                            final String url1 = uri.params.get("url");
                            final String dismissArg = uri.params.get("dismissWebApp");
                            // dismissWebApp is compared case-insensitively, so "TRUE" also
                            // unloads.
                            if (dismissArg != null && dismissArg.equalsIgnoreCase("true")) {
                                notifyListeners("beginUnload", this.webView);
                            }
                            // Without a url no intent is fired, though beginUnload may already
                            // have been sent.
                            if (url1 != null) {
                                Uri openBrowserUri = Uri.parse(url1);
                                intent = new Intent(Intent.ACTION_VIEW, openBrowserUri);
                            }
                        } else if (path.equalsIgnoreCase("click")) {
                            String action = uri.params.get("target");
                            String url1 = uri.params.get("url");
                            // A missing target is treated as "" and reaches the default branch.
                            switch (action == null ? "" : action) {
                                case "browser":
                                    Uri uri2 = Uri.parse(url1);
                                    intent = new Intent(Intent.ACTION_VIEW, uri2);
                                    break;
                                // "deeplink" runs on into "browser_close"; both fire the intent
                                // with dismissOnSuccess true, while "browser" leaves it false.
                                case "deeplink":
                                    dismissOnSuccess = true;
                                    // falls through
                                case "browser_close":
                                    dismissOnSuccess = true;
                                    Uri uri3 = Uri.parse(url1);
                                    intent = new Intent(Intent.ACTION_VIEW, uri3);
                                    break;
                                default:
                                    Log.logger.debug(TAG, "unhandled click_action " + action);
                            }
                        } else if (path.equals("range")) {
                            // range the beacons
                            this.notifyListeners("rangeBeacons", this.webView);
                        } else if (path.equalsIgnoreCase("dismissSuccess")) {
                            analyticsManager.analytics.trackEvent("m2m_wv_dismiss_success");
                            this.notifyListeners("dismissSuccess", this.webView);
                        } else {
                            Log.logger.debug(TAG, "shouldOverrideUrlLoading() - unhandled path: " + path);
                        }
                    }
                    break;
                // OPEN_APP URIs are consumed with no action.
                case OPEN_APP:
                    break;
                case BEACONS:
                    // range the beacons
                    this.notifyListeners("rangeBeacons", this.webView);
                    break;
            }

            // Allow user-defined interstitial event items to trigger intents
            if (intent != null) {
                Log.logger.info(TAG, "shouldOverrideUrlLoading() - Putting boolean extra");
                // Every intent from the switch carries this flag, false unless a deeplink or
                // browser_close click set it.
                intent.putExtra("dismiss_on_success", dismissOnSuccess);
                notifyListeners("fireIntent", this.webView, intent);
            }
            return true;
        } else if (!url.startsWith("about")) {

            Uri uri2 = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri2);

            // Flags 0 means any activity that resolves the intent counts as available.
            List<ResolveInfo> apps = view.getContext().getPackageManager().queryIntentActivities(intent, 0);
            boolean appAvailable = apps != null && apps.size() > 0 ? true : false;

            // beginUnload and fireIntent are posted in that order, so listeners unload before
            // launching the app.
            if (appAvailable) {
                // returning app url, need to dismiss
                notifyListeners("beginUnload", this.webView);
                notifyListeners("fireIntent", this.webView, intent);
                return true;
            }

            // When no app matches, the WebView tries to load the URL itself.
            return false;
        }

        // URLs starting with "about" are loaded by the WebView.
        return false;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        Log.logger.info(TAG, "shouldInterceptRequest() - url: " + request.getUrl().toString());

        // For every request on API 21 and later, onCancel is called on each registered interceptor
        // while the shared list is locked; each exception is logged and the loop continues. Unlike
        // the String overload, this one sends no logRequestUrl event.
        synchronized (OkNetworkTask.interceptors) {
            for (OkNetworkTask.RequestInterceptor interceptor : OkNetworkTask.interceptors) {
                try {
                    interceptor.onCancel();
                } catch (Exception e) {
                    Log.internalLogger.log(TAG, "Exception", e);
                }
            }
        }
        return super.shouldInterceptRequest(view, request);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // Overload for API 23 and later, which reports whether the failure was in the main frame.
        super.onReceivedError(view, request, error);
        String errorMsg = "onReceivedError(for M) - Received Error for url  " + request.getUrl().toString()
                + " error : code " + error.getErrorCode() + "error message: " + error.getDescription();
        Log.logger.warn(TAG, errorMsg);
        String hostname = request.getUrl().getHost();
        // A URL without a host, such as a data URL, skips this check and is treated as a normal
        // error.
        if (hostname != null && hostname.equalsIgnoreCase("iabtechlab404.com")) {
            Log.logger.verbose(TAG, "neglecting the iab logs from iabtechlab404.com");
        } else {
            // net::err_failed errors also get their own analytics event; the general load-error
            // event below is tracked for every error not ignored, subresources included.
            if (error != null && error.getDescription() != null &&
                    error.getDescription().toString().toLowerCase().contains("net::err_failed")) {
                analyticsManager.analytics.trackEvent("m2m_wv_net_err_failed");
            }
            analyticsManager.analytics.trackEvent("m2m_wv_load_error");
            // Only main-frame failures mark the page as failed and notify listeners; subresource
            // errors are only logged and tracked.
            if (request.isForMainFrame()) {
                this.errorReceived = true;
                notifyListeners("onError", new M2MError(error.getErrorCode(), error.getDescription().toString()), this.webView);
            }
        }
    }
}
