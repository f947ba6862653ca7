package app.presenter.notifications;

import app.location.ConversationApi;
import app.survey.question.TextCallback;
import app.util.NetworkUtils;
import com.cyrenix.managers.SessionManager;

/**
 * Carries out sync actions for one presenter and reports results back through that presenter's
 * guarded view methods.
 */
public class NotificationSync implements NotificationSyncListener {
  private NotificationPresenter presenter;

  NotificationSync(NotificationPresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public void retryRequest(final int notificationId, final long offset, final boolean silently) {
  }

  @Override
  public void refreshNotifications(final int notificationId, boolean showLoading, long limit, final long offset, boolean silently) {
    // Loading is shown only on request; the presenter drops it if no view is attached.
    if (showLoading) {
      presenter.showLoading(notificationId);
    }
  }

  @Override
  public void markRead(int notificationId, boolean read, long timestamp, boolean silently) {
  }

  @Override
  public void cancelSync(int notificationId) {
  }

  @Override
  public void dismissNotification(int notificationId) {
  }

  /**
   * Keeps the request's id, offset and silently flag so that a retry or token refresh can reissue
   * the same request.
   */
  public static class SyncCallback implements ConversationApi.LoadCallback {

    private NotificationSync manager;
    private long offset;
    private int notificationId;
    private boolean silently;
    public SyncCallback(NotificationSync manager, int notificationId, boolean silently, long offset) {
      this.manager = manager;
      this.notificationId = notificationId;
      this.silently = silently;
      this.offset = offset;
    }

    @Override
    public void onFailure(String message) {
      // A string switch on null throws, so a null message becomes empty and falls through to the
      // default error.
      if (message == null) {
        message = "";
      }
      switch (message) {
        case "UNAUTHENTICATED":
          // The error is not shown here; RetryCallback decides after the token refresh.
          SessionManager.refreshToken(new RetryCallback(this));
          return;
        case "ERROR_CONNECTION":
          // Connection errors are retried while the device is online
          if (NetworkUtils.isNetworkAvailable()) {
            manager.retryRequest(notificationId, offset, silently);
          } else {
            manager.presenter.showLoadError(notificationId, message);
          }
          return;
        default:
          manager.presenter.showLoadError(notificationId, message);
      }
    }

    @Override
    public void onSuccess() {
      // Completion reaches the presenter with the original silently flag.
      manager.presenter.onSyncFinished(notificationId, silently);
    }

    public static class RetryCallback implements TextCallback {
      SyncCallback callback;
      public RetryCallback(SyncCallback callback) {
        this.callback = callback;
      }
      @Override
      public void onEmpty() {
        // Reissues the original request with the saved id, offset and flag.
        callback.manager.retryRequest(callback.notificationId, callback.offset, callback.silently);
      }

      @Override
      public void onText(String text) {
        // Still unauthenticated after the refresh ends the session rather than retrying again.
        if (text.equals("UNAUTHENTICATED")) {
          SessionManager.logOut();
        } else {
          callback.manager.presenter.showLoadError(callback.notificationId, text);
        }
      }
    }
  }
}
