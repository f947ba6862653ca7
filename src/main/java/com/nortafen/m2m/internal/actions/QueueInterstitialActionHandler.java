/*
 * Queues a display-interstitial action and shows it once the shared web view is ready. handle
 * first logs analytics, optionally resets the sniff-and-tell survey settings, and stores a copy of
 * the action JSON in decision data, retyped as a display interstitial. It then snapshots that data
 * and posts to the main thread. There the web view is reset, the snapshot is restored, the display
 * handler is built, and prepare2 is started with a listener. The loadFinished and preloadCompleted
 * callbacks both call executeDisplayActionHandler, and the executed flag lets at most one of them
 * actually run the display.
 */
package com.nortafen.m2m.internal.actions;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.nortafen.m2m.internal.State;
import com.nortafen.m2m.internal.analytics.AnalyticsManager;
import com.nortafen.m2m.internal.data.M2MError;
import com.nortafen.m2m.internal.data.SniffAndTellConfig;
import com.nortafen.m2m.internal.di.ComponentManager;
import com.nortafen.m2m.internal.log.Log;
import com.nortafen.m2m.internal.util.ExecutorUtil;
import com.nortafen.m2m.internal.util.PackageUtil;
import com.nortafen.m2m.internal.webview.GenericM2MWebViewClientListener;
import com.nortafen.m2m.internal.webview.M2MWebView;

import org.json.JSONObject;

import org.json.JSONException;

public class QueueInterstitialActionHandler extends ActionHandler {

  public static String queueLogTag = "inmarket." + QueueInterstitialActionHandler.class.getCanonicalName();

  public QueueInterstitialActionHandler(JSONObject json) {
    super(json);
  }

  /**
   * Saved by handle so that later callbacks, which run outside it, can reach the Android context.
   */
  public ActionHandlerContext actionHandlerContext;
  /**
   * Built on the main thread inside the reset callback and still null if the factory call fails.
   */
  public DisplayInterstitialActionHandler displayHandler;

  public AnalyticsManager analyticsManager;

  public M2MWebView webView = null;
  /**
   * Becomes true once the display task has been submitted, so this instance shows the interstitial
   * at most once.
   */
  public boolean executed = false;

  /**
   * Synchronized because the listener callbacks can arrive one after another, and the check on
   * executed must happen together with the update to it.
   */
  public synchronized void executeDisplayActionHandler() {
    boolean appInForeground = State.getInstance().isAppInForeground(actionHandlerContext.androidContext);
    Log.main.debug(queueLogTag, "executeDisplayActionHandler() - ExecutionHandler in foreground? " + String.valueOf(appInForeground));

    String failReason = null;
    // The checks run in order and the first failure wins; with executed already true, for example,
    // the message is "already executed" even if the app is also in the background.
    if (executed) {
      failReason = "already executed";
    } else if (!State.getInstance().bleEnabled) {
      failReason = "not ready for engagement";
    } else if (!State.getInstance().isAppInForeground(actionHandlerContext.androidContext)) {
      failReason = "not in the foreground";
    } else if (displayHandler == null) {
      failReason = "no display handler";
    }

    if (failReason == null) {
      // executed is set only after submitting, and only on this branch, so a call that failed a
      // check can succeed on a later callback.
      ExecutorUtil.executeNonNetworkTask(displayHandler);
      executed = true;
    } else {
      Log.main.error(queueLogTag, "executeDisplayActionHandler() - Display Interstitial not executed - " + failReason);
    }
  }

  @Override
  public void handle(final ActionHandlerContext context) {
    actionHandlerContext = context;

    if (analyticsManager == null) {
      ComponentManager.instance.getAppComponent(context.androidContext).inject(this);
    }

    analyticsManager.analytics.logEvent("queue_interstitial");

    try {

      if (json.optBoolean("sniffandtell", false)) {

          // A sniff-and-tell queue resets the sleep level to 1, which SATConfigActionHandler reads
          // to decide whether another special range may start.
          State.getInstance().beaconSleepLevel = 1;

          SniffAndTellConfig satConfig = new SniffAndTellConfig(context.androidContext);
          satConfig.surveyId = null;
          satConfig.surveyTimestamp = 0L;
          // Defaults to 1 when "range_time_before_survey" is absent; the survey id and timestamp
          // are cleared so a new survey window begins.
          satConfig.rangeForSurvey = Long.valueOf(json.optLong("range_time_before_survey", 1L));
          satConfig.save();
      }

      // Copying through toString leaves the handler's own json unchanged while the type and
      // timestamp are overwritten.
      final JSONObject myJson = new JSONObject(json.toString());
      myJson.put("type", Type.DISPLAY_INTERSTITIAL.jsonName);
      // Epoch seconds from integer division, for example 12345 ms becomes 12.
      myJson.put("timestamp", System.currentTimeMillis() / 1000);

      try {
        State.getInstance().getDecisionData().storeJson(myJson);
      } catch (JSONException e) {
        Log.main.warn(queueLogTag, "JSONException");
      }

      final Context androidContext = actionHandlerContext.androidContext;

      Handler handler = new Handler(Looper.getMainLooper());
      // The stored JSON string is captured before the post, so the runnable below can put decision
      // data back exactly as it was at this point.
      final String decisionDataValue = State.getInstance().getDecisionData().storedJson;
      handler.post(new Runnable() {
        public void run() {
          M2MWebView view;
          // If the web view is unavailable or creating it throws, the whole queue step is dropped
          // without logging.
          try {

            if (!PackageUtil.isWebViewAvailable(androidContext)) {
              return;
            }

            view = webView = M2MWebView.getOrCreateInstance(androidContext);
          } catch (Exception e) {
            return;
          }

          view.resetIfNeeded(new Runnable() {
            public void run() {
              Log.main.debug(queueLogTag, "handle() - myWebView.resetIfNeeded runnable entered");
              try {
                // Restores the snapshot inside the reset callback, so decision data matches what
                // was stored above.
                State.getInstance().getDecisionData().restoreJson(decisionDataValue);
              } catch (JSONException e) {
                Log.main.exception(queueLogTag, "Exception - " + e.getLocalizedMessage(), e);
              }

              try {

                if (!PackageUtil.isWebViewAvailable(androidContext)) {
                  return;
                }

                webView = M2MWebView.getOrCreateInstance(androidContext);
              } catch (Exception e) {
                return;
              }

              // Create interstitial now so we can show later.
              try {
                // A factory failure is swallowed, which leaves displayHandler unchanged;
                // executeDisplayActionHandler then reports "no display handler".
                displayHandler = (DisplayInterstitialActionHandler) Type.factoryObject(myJson);
                ActionHandlerContext myContext = new ActionHandlerContext(context.androidContext);
                displayHandler.context = myContext;
              } catch (ActionHandlerFactoryException e) {
              }

              Log.main.debug(queueLogTag, "Queue interstital Webview State " + M2MWebView.getState().name());
              Log.file.info("inmarket.M2M", "Webview State " + M2MWebView.getState().name());

              M2MWebView preparedView;
              try {

                if (!PackageUtil.isWebViewAvailable(androidContext)) {
                  return;
                }

                preparedView = webView = M2MWebView.getOrCreateInstance(androidContext);
              } catch (Exception e) {
                return;
              }

              preparedView.prepare2(new GenericM2MWebViewClientListener() {
                @Override
                public void loadFinished(M2MWebView webview) {
                  super.loadFinished(webview);
                  Log.main.debug(queueLogTag, "handle() - myWebView.prepare runnable - Call loadFinished from Queue Interstitial");
                  Log.file.info("inmarket.M2M", "loadFinished:Queue " + M2MWebView.getState().name());
                  State.getInstance().listenerManager.engagementReceived();

                  // With no web view client, or with the app in the background, the content is
                  // preloaded instead; preloadCompleted then tries the display again.
                  if (webview.getWebViewClient() == null || !State.getInstance().isAppInForeground(androidContext)) {
                    webview.preload2();
                  } else {
                    webview.getWebViewClient().setListener(this, false);
                    executeDisplayActionHandler();
                  }
                }

                @Override
                public void onError(M2MError e, M2MWebView webview) {
                  super.onError(e, webview);
                  if (webview.getWebViewClient() != null) {
                    webview.getWebViewClient().setListener(this, false);
                  }
                  Log.main.debug(queueLogTag, "handle() - myWebView.prepare runnable - onError called");
                  Log.file.error("inmarket.M2M", "Error:" + e.toJson().toString());
                  State.getInstance().listenerManager.onError(e.toJson());
                }

                @Override
                public void preloadCompleted(M2MWebView webview) {
                  super.preloadCompleted(webview);
                  if (webview.getWebViewClient() != null) {
                    webview.getWebViewClient().setListener(this, false);
                  }
                  Log.main.debug(queueLogTag, "handle() - myWebView.prepare runnable - preloadCompleted called");
                  executeDisplayActionHandler();
                }

                @Override
                public void removeM2MWebViewActivity(M2MWebView webview) {
                  super.removeM2MWebViewActivity(webview);
                  if (webview.getWebViewClient() != null) {
                    webview.getWebViewClient().setListener(this, false);
                  }
                  Log.main.debug(queueLogTag, "handle() - myWebView.prepare runnable - removeM2MWebViewActivity called");
                  State.getInstance().listenerManager.engagementDismissed();
                }
              });
            }
          });
        }
      });

    } catch (Exception e) {
      Log.main.exception(queueLogTag, "Exception", e);
    }

  }
}
