/*
 * Sets up Android notification channels and checks whether the user allows notifications. The
 * constructor stores the system NotificationManager in a static field that all instances share. It
 * also fixes the sound, accent color and vibration pattern that createChannel applies to each
 * channel. An instance must therefore be constructed before isNotificationsEnabled or
 * createChannel runs, since both read that static manager.
 */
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
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class NotificationHelper implements AppConstants {

  /**
   * Created disabled, so its log calls return at once unless enabled is switched on.
   */
  public static final Logger logger = new Logger("BTNotificationManager", false);
  public static NotificationManager notificationManager;
  public Uri soundUri;
  public int color;
  public long[] vibrationPattern;
  public NotificationCompat.Builder builder;

  public NotificationHelper(Context context) {
    logger.log(LogLevel.I, "BTNotificationManager()");
    // Stored statically, so each new instance replaces the manager seen by every other instance.
    notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

    soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
    color = BTUtils.getColor(context, R.color.color_accent);
    // Android reads this as alternating off/on durations in milliseconds: start at once, vibrate
    // 350, pause 250, vibrate 350.
    vibrationPattern = new long[]{0, 350, 250, 350};
  }

  @SuppressLint("NewApi")
  public boolean isNotificationsEnabled(Context context) {
    // Notifications count as enabled only if the app-level switch is on and at least one channel
    // is not set to IMPORTANCE_NONE; with no channels at all the result is false.
    if (isOreoOrLater) {
      if (!notificationManager.areNotificationsEnabled()) {
        return false;
      }

      for (final NotificationChannel notificationChannel : notificationManager.getNotificationChannels()) {
        if (notificationChannel.getImportance() != NotificationManager.IMPORTANCE_NONE) {
          return true;
        }
      }

      return false;
    }

    // Without the isOreoOrLater flag, only the app-level setting from NotificationManagerCompat is
    // checked.
    return NotificationManagerCompat.from(context).areNotificationsEnabled();
  }

  /**
   * Returns the type unchanged so the caller can use it as the channel id; below API 26 no channel
   * is created but the id is still returned.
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
        // Only the two known ids get a channel; any other type throws before a channel is built.
        default:
          throw new RuntimeException("Unable to create notification channel " + notificationType);
      }

      int notificationChannelImportance = NotificationManager.IMPORTANCE_DEFAULT;
      // The notification type doubles as the channel id, so a later call with the same type
      // targets the same channel.
      NotificationChannel notificationChannel = new NotificationChannel(notificationType, notificationChannelName, notificationChannelImportance);
      notificationChannel.setDescription(notificationChannelDescription);
      notificationChannel.enableLights(true);
      notificationChannel.setLightColor(color);
      notificationChannel.enableVibration(true);
      notificationChannel.setVibrationPattern(vibrationPattern);
      notificationManager.createNotificationChannel(notificationChannel);
    }
    return notificationType;
  }
}
