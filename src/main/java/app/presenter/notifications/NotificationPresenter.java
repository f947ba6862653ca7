/*
 * Relays notification actions from the screen to a NotificationSync it creates with itself, and
 * relays the sync's results back to the NotificationView. Each outgoing call on the
 * NotificationSyncListener side is passed through unchanged, so NotificationSync alone decides
 * what each argument means. Each incoming call on the NotificationView side is dropped when no
 * view is attached, so a result that arrives after the view is cleared does nothing.
 */
package app.presenter.notifications;

import com.cyrenix.network.models.Notification;
import com.cyrenix.network.models.PaginationData;

import app.presenter.core.BasePresenter;

import java.util.ArrayList;

public class NotificationPresenter extends BasePresenter<NotificationView> implements NotificationSyncListener, NotificationView {

  public NotificationSyncListener sync;

  public NotificationPresenter(NotificationView view) {
    this.view = view;
    // Built with this presenter, so the sync's callbacks land on the NotificationView methods
    // below.
    sync = new NotificationSync(this);
  }

  @Override
  public void refreshNotifications(int notificationId, boolean read, long timestamp, long offset, boolean silently) {
    sync.refreshNotifications(notificationId, read, timestamp, offset, silently);
  }

  @Override
  public void markRead(int notificationId, boolean read, long timestamp, boolean silently) {
    sync.markRead(notificationId, read, timestamp, silently);
  }

  @Override
  public void retryRequest(int notificationId, long offset, boolean timestamp) {
    // The third argument becomes NotificationSync's silently, which it uses as the friend-request
    // accept flag.
    sync.retryRequest(notificationId, offset, timestamp);
  }

  @Override
  public void cancelSync(int notificationId) {
    // Loads a notification page through the sync; the result arrives in showNotifications or
    // showMessage.
    sync.cancelSync(notificationId);
  }

  @Override
  public void dismissNotification(int notificationId) {
    // On success the sync reports through showLoading rather than a separate deleted callback.
    sync.dismissNotification(notificationId);
  }

  @Override
  public void showLoading(int notificationId) {
    if (hasView()) {
      view.showLoading(notificationId);
    }
  }

  @Override
  public void showFailure(int notificationId, String message) {
    if (hasView()) {
      view.showFailure(notificationId, message);
    }
  }

  @Override
  public void showMessage(String message) {
    if (hasView()) {
      view.showMessage(message);
    }
  }

  @Override
  public void showNotifications(ArrayList<Notification> notifications, PaginationData paginationData) {
    if (hasView()) {
      view.showNotifications(notifications, paginationData);
    }
  }

  @Override
  public void showLoadError(int notificationId, String message) {
    if (hasView()) {
      view.showLoadError(notificationId, message);
    }
  }

  @Override
  public void setReadState(int notificationId, boolean read) {
    if (hasView()) {
      view.setReadState(notificationId, read);
    }
  }

  @Override
  public void setDeletedState(int notificationId, boolean deleted) {
    if (hasView()) {
      view.setDeletedState(notificationId, deleted);
    }
  }
  @Override
  public void showNotificationError(int notificationId, String text, boolean read) {
    if (hasView()) {
      view.showNotificationError(notificationId, text, read);
    }
  }

  @Override
  public void showActionError(int notificationId, String message) {
    if (hasView()) {
      view.showActionError(notificationId, message);
    }
  }

  @Override
  public void onSyncFinished(int notificationId, boolean silently) {
    if (hasView()) {
      view.onSyncFinished(notificationId, silently);
    }
  }
}
