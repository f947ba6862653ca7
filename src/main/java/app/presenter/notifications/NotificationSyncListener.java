/*
 * Notification actions shared by presenter and sync; what each argument means differs per method
 * and is set by NotificationSync.
 */
package app.presenter.notifications;

public interface NotificationSyncListener {
  void refreshNotifications(int notificationId, boolean read, long timestamp, long offset, boolean silently);
  void markRead(int notificationId, boolean read, long timestamp, boolean silently);
  void retryRequest(int notificationId, long offset, boolean timestamp);
  void cancelSync(int notificationId);
  void dismissNotification(int notificationId);
}
