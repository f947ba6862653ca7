/*
 * Raises a local notification for a publisher push, but only while the app is in the background.
 * handle injects the analytics manager the first time it runs, then reads two State fields under
 * the lock and uses them as the title and message templates. Handlers built from the optional
 * "tapped" value are added to decision data instead of being run. A null title suppresses both the
 * notification and the analytics event.
 */
package com.nortafen.m2m.internal.actions;

import com.nortafen.m2m.internal.State;
import com.nortafen.m2m.internal.analytics.AnalyticsManager;
import com.nortafen.m2m.internal.di.ComponentManager;
import com.nortafen.m2m.internal.log.Log;
import com.nortafen.m2m.internal.util.UiUtil;

import org.json.JSONObject;

import java.util.List;

import org.json.JSONException;

public class PublisherPushActionHandler extends ActionHandler {

  public static String pushLogTag = "inmarket." + PublisherPushActionHandler.class.getCanonicalName();

  /**
   * Set by dependency injection on the first handle call and null before that.
   */
  public AnalyticsManager analyticsManager;

  public PublisherPushActionHandler(JSONObject json) {
    super(json);
  }

  @Override
  public void handle(final ActionHandlerContext context) {

    if (analyticsManager == null) {
      // Injection runs only while the field is still empty, so each instance is injected once.
      ComponentManager.instance.getAppComponent(context.androidContext).inject(this);
    }

    final State state = State.getInstance();

    String titleSource;
    synchronized (state) {
      titleSource = state.deviceUuid;
    }
    final String title = context.replacePlaceholders(titleSource);
    String messageSource;
    synchronized (state) {
      messageSource = state.applicationUuid;
    }
    final String message = context.replacePlaceholders(messageSource);

    Object tapped = json.opt("tapped");
    if (tapped != null) {
      try {
        // "tapped" can be any JSON value that Type.factory accepts; a factory or JSON failure is
        // logged and the notification step still runs.
        List<ActionHandler> handler = Type.factory(tapped);
        State.getInstance().getDecisionData().addActionHandler(handler);
      } catch (ActionHandlerFactoryException e) {
        Log.main.exception(pushLogTag, "ClassNotFoundException", e);
      } catch (JSONException e) {
        Log.main.warn(pushLogTag, "JSONException");
      }
    }

    try {
      if (!State.getInstance().isAppInForeground(context.androidContext)) {
        if (title != null) {
          // The notification id is a constant, so every push from this handler uses the same id; a
          // null message becomes an empty body.
          UiUtil.sendNotification(context.androidContext, 323000001, title, message != null ? message : "", false, "pub_push");
          analyticsManager.analytics.logEvent("publisher_push_notification_sent");
        }
      }
    } catch (ClassNotFoundException e) {
      Log.main.exception(pushLogTag, "ActionHandlerFactoryException", e);
    }
  }
}
