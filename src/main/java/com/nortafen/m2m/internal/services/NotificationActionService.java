/*
 * Handles a tap on a push notification: it logs an analytics event chosen by notification type,
 * then starts the app's launcher activity as a new task and forwards the notification's id, title
 * and message. Dependencies are injected in onCreate, which the IntentService runs before any
 * intent reaches onHandleIntent on its worker thread.
 */
package com.nortafen.m2m.internal.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.nortafen.m2m.internal.M2MServiceUtil;
import com.nortafen.m2m.internal.analytics.AnalyticsManager;
import com.nortafen.m2m.internal.di.ComponentManager;

public class NotificationActionService extends IntentService {
  /**
   * Set by the injection in onCreate and read in onHandleIntent.
   */
  public AnalyticsManager analyticsManager;

  public NotificationActionService() {
    super(NotificationActionService.class.getSimpleName());
  }

  @Override
  public void onCreate() {
    super.onCreate();
    ComponentManager.instance.getAppComponent(getApplication()).inject(this);
  }

  @Override
  public void onHandleIntent(Intent intent) {
    if (intent != null) {
      // Only pub_push and local_push log an event; any other type logs nothing but still opens the
      // app.
      switch (intent.getStringExtra("notificationType")) {
        case "pub_push":
          analyticsManager.eventLogger.logEvent("publisher_push_notification_tap");
          break;
        case "local_push":
          analyticsManager.eventLogger.logEvent("local_push_notification_tap");
          break;
      }
    }

    Context context = getApplicationContext();
    String pkgName = context.getPackageName();
    PackageManager pm = context.getPackageManager();
    // The launch intent only supplies the main activity's class name, which is then wrapped in an
    // explicit intent.
    Intent intent1 = pm
        .getLaunchIntentForPackage(pkgName);
    String mainActClassName = intent1.getComponent().getClassName();
    Intent newIntent = null;
    try {
      newIntent = new Intent(context, Class.forName(mainActClassName));
    } catch (ClassNotFoundException e) {
      e.printStackTrace();
    }

    if (newIntent != null) {
      newIntent.setPackage(pkgName);
      // Starting an activity from a service context requires the new-task flag.
      newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

      if (intent != null) {
        // A missing id is forwarded as 0, and m2m_entry is always set to true.
        newIntent.putExtra("id", intent.getIntExtra("id", 0));
        newIntent.putExtra("m2m_entry", true);
        newIntent.putExtra("message", intent.getStringExtra("message"));
        newIntent.putExtra("title", intent.getStringExtra("title"));
      }

      M2MServiceUtil.prepareLaunchIntent(context, newIntent);

      context.startActivity(newIntent);
    }
  }
}
