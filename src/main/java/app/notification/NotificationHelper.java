package app.notification;

import android.annotation.SuppressLint;
import android.app.AppOpsManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import com.cyrenix.consumer.R;
import com.cyrenix.utils.BTUtils;

import app.core.AppConstants;
import app.util.Logger;
import app.util.Logger.LogLevel;
import d.k.e.j_2;
import d.k.e.n_2;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Sets up and checks notification channels. Each new instance overwrites the static systemManager,
 * so all instances use the manager from the last constructed context.
 */
public class NotificationHelper implements AppConstants {

  public static final Logger log = new Logger("BTNotificationManager", false);
  public static NotificationManager systemManager;
  public Uri ringtoneUri;
  public int lightColor;
  public long[] vibrationPattern;
  public j_2 receiver;

  public NotificationHelper(Context context) {
    log.log(LogLevel.I, "BTNotificationManager()");
    systemManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

    ringtoneUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
    lightColor = BTUtils.getColor(context, R.color.color_accent);
    // Vibration pattern in milliseconds: wait 0, vibrate 350, pause 250, vibrate 350.
    vibrationPattern = new long[]{0, 350, 250, 350};
  }

  @SuppressLint("NewApi")
  public boolean isNotificationsEnabled(Context context) {
    // On channel-based versions, notifications count as enabled only if the app-level switch is on
    // and at least one channel is not IMPORTANCE_NONE. No channels at all yields false.
    if (isOreoOrLater) {
      if (!systemManager.areNotificationsEnabled()) {
        return false;
      }

      for (final NotificationChannel notificationChannel : systemManager.getNotificationChannels()) {
        if (notificationChannel.getImportance() != NotificationManager.IMPORTANCE_NONE) {
          return true;
        }
      }

      return false;
    }

    n_2 notificationCompatHelper = new n_2(context);

    if (Build.VERSION.SDK_INT >= 24) {
      return notificationCompatHelper.b.areNotificationsEnabled();
    } else {
      AppOpsManager appOps = (AppOpsManager) notificationCompatHelper.a.getSystemService(Context.APP_OPS_SERVICE);
      ApplicationInfo appInfo = notificationCompatHelper.a.getApplicationInfo();
      String pkg = notificationCompatHelper.a.getApplicationContext().getPackageName();
      int uid = appInfo.uid;
      try {
        // OP_POST_NOTIFICATION and checkOpNoThrow are reached by reflection because they are not
        // public API. Only MODE_ALLOWED counts as enabled.
        Class<?> appOpsClass = Class.forName(AppOpsManager.class.getName());
        Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE, String.class);
        Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");
        int value = (int) opPostNotificationValue.get(Integer.class);
        return ((int) checkOpNoThrowMethod.invoke(appOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);
      } catch (ClassNotFoundException | NoSuchMethodException | NoSuchFieldException | InvocationTargetException | IllegalAccessException | RuntimeException e) {
        // Any lookup or invocation failure assumes notifications are enabled.
        return true;
      }
    }
  }

  /**
   * The channel id equals notificationType. On Oreo and later only the two known types are
   * accepted and others throw. Earlier versions return any type unchanged. Recreating an existing
   * id updates name and description but keeps the user's importance, light and vibration settings.
   */
  public String createChannel(String notificationType) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      // Create a new notification channel
      String notificationChannelName;
      String notificationChannelDescription;
      switch (notificationType) {
        case "cyrenix.android":
          notificationChannelName = "General notifications";
          notificationChannelDescription = "Sample App notifications";
          break;
        case "location.offers":
          notificationChannelName = "Location Offers";
          notificationChannelDescription = "Location offers notifications";
          break;
        default:
          throw new RuntimeException("Unable to create notification channel " + notificationType);
      }

      int notificationChannelImportance = NotificationManager.IMPORTANCE_DEFAULT;
      NotificationChannel notificationChannel = new NotificationChannel(notificationType, notificationChannelName, notificationChannelImportance);
      notificationChannel.setDescription(notificationChannelDescription);
      notificationChannel.enableLights(true);
      notificationChannel.setLightColor(lightColor);
      notificationChannel.enableVibration(true);
      notificationChannel.setVibrationPattern(vibrationPattern);
      systemManager.createNotificationChannel(notificationChannel);
    }
    return notificationType;
  }
}
