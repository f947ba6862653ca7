/*
 * Callbacks NotificationPresenter forwards to the screen while a view is attached. Most carry the
 * notificationId of the affected item; showMessage and showNotifications do not, since they come
 * from the page request.
 */
package app.presenter.notifications;

import com.cyrenix.network.models.Notification;
import com.cyrenix.network.models.PaginationData;

import java.util.ArrayList;

public interface NotificationView {
  void showNotificationError(int notificationId, String text, boolean read);
  void showMessage(String message);
  void showNotifications(ArrayList<Notification> notifications, PaginationData paginationData);
  void showLoadError(int notificationId, String message);
  void setReadState(int notificationId, boolean read);
  void setDeletedState(int notificationId, boolean deleted);
  void showActionError(int notificationId, String message);
  void onSyncFinished(int notificationId, boolean silently);
  void showLoading(int notificationId);
  void showFailure(int notificationId, String message);
}
