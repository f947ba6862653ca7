/*
 * Turns notification actions into friend, team and notification manager calls and routes each
 * outcome back to the owning NotificationPresenter. Parameter names from the interface are reused
 * for different data in each method, as the inline comments record, so callers must supply
 * arguments by position. Friend-request answers go through SyncCallback, which refreshes an
 * expired session or retries once on a connection error; the team and notification calls report
 * their errors directly.
 */
package app.presenter.notifications;

import app.location.ConversationApi;
import app.location.NotificationsManager;
import app.location.TeamManager;
import app.survey.question.TextCallback;
import app.util.NetworkUtils;
import com.cyrenix.managers.SessionManager;
import com.cyrenix.network.models.Notification;
import com.cyrenix.network.models.PaginationData;

import java.util.ArrayList;

public class NotificationSync implements NotificationSyncListener {
  /**
   * SyncCallback reads this private field through manager.presenter, which is allowed because both
   * live in this class.
   */
  private NotificationPresenter presenter;

  NotificationSync(NotificationPresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public void retryRequest(final int notificationId, final long offset, final boolean silently) {
    // offset carries the sender's user id and silently the accept flag.
    ConversationApi.respondFriendRequest(offset, silently, new SyncCallback(this, notificationId, silently, offset));
  }

  @Override
  public void refreshNotifications(final int notificationId, boolean showLoading, long limit, final long offset, boolean silently) {
    // Since showLoading doubles as the accept flag, loading is shown only when accepting.
    if (showLoading) {
      presenter.showLoading(notificationId);
    }
    // Answers a join-team request: showLoading is the accept flag, limit the team id, offset the
    // user id.
    final boolean accept = showLoading;
    TeamManager.respondTeamJoin(accept, limit, offset, silently, new TeamManager.RespondTeamJoinCallback() {
      @Override
      public void onSuccess() {
        // Stores the accept flag as the read state: true only after accepting.
        presenter.setReadState(notificationId, accept);
      }

      @Override
      public void onError(String error) {
        presenter.showNotificationError(notificationId, error, accept);
      }
    });
  }

  @Override
  public void markRead(final int notificationId, final boolean read, long timestamp, boolean silently) {
    // Answers a team invite: read is the accept flag, timestamp the user id, silently the confirm
    // flag.
    TeamManager.respondTeamInvite(read, timestamp, silently, new TeamManager.RespondTeamInviteCallback() {
      @Override
      public void onSuccess() {
        // Marks the notification deleted only when the invite was accepted.
        presenter.setDeletedState(notificationId, read);
      }

      @Override
      public void onError(String error) {
        presenter.showFailure(notificationId, error);
      }
    });
  }

  @Override
  public void cancelSync(int notificationId) {
    // Loads the page after notificationId, the last id seen; -1 loads the first page.
    NotificationsManager.requestNotifications(notificationId, new NotificationsManager.RequestNotificationsCallback() {
      @Override
      public void onError(String error) {
        presenter.showMessage(error);
      }

      @Override
      public void onSuccess(ArrayList<Notification> notifications, PaginationData paginationData) {
        presenter.showNotifications(notifications, paginationData);
      }
    });
  }

  @Override
  public void dismissNotification(int notificationId) {
    NotificationsManager.deleteNotification(notificationId, new NotificationsManager.DeleteNotificationCallback() {
      // This notificationId shadows the method parameter, so showLoading gets the id the manager
      // hands back.
      @Override
      public void onSuccess(int notificationId) {
        presenter.showLoading(notificationId);
      }

      @Override
      public void onError(String error) {
        presenter.showActionError(notificationId, error);
      }
    });
  }

  /**
   * Each instance serves one friend-request response and holds its own retry state, so the single
   * connection retry is counted per request.
   */
  public static class SyncCallback implements ConversationApi.LoadCallback {

    private NotificationSync manager;
    private long offset;
    private int notificationId;
    private boolean silently;
    private boolean retried;
    public SyncCallback(NotificationSync manager, int notificationId, boolean silently, long offset) {
      this.manager = manager;
      this.notificationId = notificationId;
      this.silently = silently;
      this.offset = offset;
    }

    @Override
    public void onFailure(String message) {
      // Null becomes empty because a string switch throws on null; empty then falls through to the
      // default error.
      if (message == null) {
        message = "";
      }
      switch (message) {
        case "UNAUTHENTICATED":
          // After the token refresh, RetryCallback calls retryRequest, which builds a new
          // SyncCallback, so the connection retry budget starts over.
          SessionManager.refreshToken(new RetryCallback(this));
          return;
        case "ERROR_CONNECTION":
          // A connection error is retried once while the device is online
          if (!retried && NetworkUtils.isNetworkAvailable()) {
            retried = true;
            // Passes this instance so retried stays true for the second attempt.
            ConversationApi.respondFriendRequest(offset, silently, this);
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
      manager.presenter.onSyncFinished(notificationId, silently);
    }

    /**
     * onEmpty reissues the original request; onText logs out on UNAUTHENTICATED and otherwise
     * shows the text as a load error.
     */
    public static class RetryCallback implements TextCallback {
      SyncCallback callback;
      public RetryCallback(SyncCallback callback) {
        this.callback = callback;
      }
      @Override
      public void onEmpty() {
        callback.manager.retryRequest(callback.notificationId, callback.offset, callback.silently);
      }

      @Override
      public void onText(String text) {
        if (text.equals("UNAUTHENTICATED")) {
          SessionManager.logOut();
        } else {
          callback.manager.presenter.showLoadError(callback.notificationId, text);
        }
      }
    }
  }
}
