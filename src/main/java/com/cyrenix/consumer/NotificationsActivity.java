/*
 * Shows the user's notification list and reacts to the results of notification actions such as
 * friend requests, team invites and join requests. onCreate and initAdapter wire a RecyclerView
 * adapter, a pull-to-refresh layout and a back button to listeners that hold this activity, and
 * onResume starts each load with a spinner. The presenter, created lazily in getRequestCanceller,
 * calls back through the NotificationView methods to append or replace items, remove handled ones
 * and show errors. Those callbacks share lastId, hasMore, loadingMore, confirmJoin and a
 * notifications list that is looked up by id. A successful accept or a full team opens a
 * fixed-width dialog, and its buttons can finish the activity with an open_section extra for the
 * caller.
 */
package com.cyrenix.consumer;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.base.BaseActivity;
import app.location.PrefManager;
import app.listeners.NotificationsBackClickListener;
import app.listeners.NotificationsBottomReachedListener;
import app.listeners.NotificationsRefreshListener;
import app.adapters.NotificationsAdapter;
import app.presenter.notifications.NotificationPresenter;
import app.presenter.notifications.NotificationView;
import app.util.Logger.LogLevel;
import app.util.ThrottledClickListener;

import com.cyrenix.network.models.Notification;
import com.cyrenix.network.models.PaginationData;
import com.cyrenix.utils.BTUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class NotificationsActivity extends BaseActivity implements NotificationView, NotificationsAdapter.NotificationActionListener {
    /**
     * True while a load-more response is awaited; showNotifications reads it to append instead of
     * replace, then clears it.
     */
    public boolean loadingMore;
    /**
     * Last item id reported by the pagination data; -1 means no page is loaded yet, which onResume
     * uses to choose its spinner.
     */
    public int lastId;
    /**
     * Whether the last pagination data reported more pages; showNotifications leaves it unchanged
     * when that data is null.
     */
    public boolean hasMore;
    /**
     * Set to true by the full-team dialog's OK button before it resends a team invite answer;
     * setDeletedState reads it to choose its message, and both response callbacks reset it.
     */
    public boolean confirmJoin;

    /**************** DIALOGS ****************/
    public AlertDialog acceptDialog;
    /**
     * Dialogs are kept as fields so the click handlers can dismiss them and hideDialogs can cancel
     * any that are still showing.
     */
    public AlertDialog confirmDialog;
    public AlertDialog fullTeamDialog;
    public AlertDialog errorDialog;

    public NotificationsAdapter adapter;
    public SwipeRefreshLayout refreshLayout;

    /**
     * Searched by findNotification and shrunk by the response callbacks; it is a separate list
     * from adapter.notifications, so removals here leave adapter items alone.
     */
    public ArrayList<Notification> notifications;

    /**
     * Created on first use by getRequestCanceller, not in onCreate.
     */
    public NotificationPresenter presenter;


    @Override

    public void onCreate(Bundle savedInstanceState) {
        // The content view must be set before the findViewById calls below can return views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifications);

        logger.log(LogLevel.I, "initialize()");
        hasMore = false;
        loadingMore = false;
        lastId = -1;
        confirmJoin = false;
        // These resets put the activity in its "nothing loaded" state, so the first onResume shows
        // the full progress dialog.
        notifications = new ArrayList<>();

        View toolbar = findViewById(R.id.imageViewBack);
        toolbar.setOnClickListener(new NotificationsBackClickListener(this));

        // The adapter and RecyclerView are set up before the refresh layout.
        initAdapter();
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new NotificationsRefreshListener(this));
    }


    /**
     * Builds the adapter only once, so a repeated call keeps the existing adapter and its items.
     * The activity receives item actions as the adapter's listener, and the bottom-reached
     * listener is given the activity so it can react when the list end is reached.
     */
    private void initAdapter() {
        logger.log(LogLevel.I, "initAdapter()");
        if (adapter == null) {
            adapter = new NotificationsAdapter();
            adapter.listener = this;
            adapter.indexCallback = new NotificationsBottomReachedListener(this);
            LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            RecyclerView recyclerFriends = findViewById(R.id.recyclerViewNotifications);
            recyclerFriends.setLayoutManager(manager);
            recyclerFriends.setAdapter(adapter);
        }
    }

    @Override
    public void onDestroy() {
        logger.log(LogLevel.I, "onDestroy()");
        // Showing dialogs are cancelled before super.onDestroy so none outlives the activity's
        // window.
        hideDialogs();
        super.onDestroy();
    }

    /**
     * Each dialog is checked for null because it is created only when first shown, and for
     * isShowing so only visible ones are cancelled.
     */
    private void hideDialogs() {
        logger.log(LogLevel.I, "hideDialogs()");
        if (acceptDialog != null && acceptDialog.isShowing()) {
            acceptDialog.cancel();
        }
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.cancel();
        }
        if (fullTeamDialog != null && fullTeamDialog.isShowing()) {
            fullTeamDialog.cancel();
        }
        if (errorDialog != null && errorDialog.isShowing()) {
            errorDialog.cancel();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        logger.log(LogLevel.I, "onResume()");
        // With lastId still -1 nothing has been shown yet, so the blocking progress dialog is
        // used; otherwise the list is visible and the pull-to-refresh spinner is used. For
        // example, the first resume after onCreate takes the dialog branch.
        if (lastId < 0) {
            showProgressDialog(-1);
        } else {
            refreshLayout.setRefreshing(true);
        }
        // lastId is reset before the presenter call, so cancelSync always receives -1 here.
        lastId = -1;
        getRequestCanceller().sync.cancelSync(lastId);
    }


    @Override
    public void showMessage(String errorCode) {
        logger.log(LogLevel.E, "onNotificationsError() errorCode: " + errorCode);
        refreshLayout.setRefreshing(false);
        hideProgressDialog();
        // INVALID_MIN and INVALID_NUMERIC share one data-loading message; every other code goes to
        // showRequestError.
        switch (errorCode) {
            case "INVALID_MIN":
            case "INVALID_NUMERIC":
                showErrorMessage(R.string.error_data_loading, Toast.LENGTH_LONG);
                break;
            default:
                showRequestError(errorCode);
                break;
        }

    }

    @Override
    public void showNotifications(ArrayList<Notification> newNotifications, PaginationData paginationData) {
        logger.log(LogLevel.I, "onNotifications() notifications: " + newNotifications.size() + " paginationData: " + paginationData);

        // Without pagination data, hasMore and lastId keep their earlier values.
        if (paginationData != null) {
            hasMore = paginationData.getHasMore();
            lastId = paginationData.getLastId().intValue();
        }
        refreshLayout.setRefreshing(false);
        hideProgressDialog();
        // A load-more response is appended to the current items; any other response replaces them.
        // Both cases reset the last reported row.
        if (loadingMore) {
            adapter.notifications.addAll(newNotifications);
            adapter.lastNotifiedPosition = -1;
            adapter.notifyDataSetChanged();
        } else {
            adapter.notifications = newNotifications;
            adapter.lastNotifiedPosition = -1;
            adapter.notifyDataSetChanged();
        }
        // Cleared after both branches, so the next response replaces the list unless loadingMore
        // is set to true again first.
        loadingMore = false;

    }

    @Override
    public void showLoadError(int notificationId, String errorCode) {

        // Removes the notification from the lookup list whatever the error code is.
        logger.log(LogLevel.E, "onRespondFriendRequestError() notificationId: " + notificationId + " errorCode: " + errorCode);
        hideProgressDialog();
        switch (errorCode) {
            case "INVALID_EXISTS":
                showErrorMessage(R.string.error_user_not_exists, Toast.LENGTH_LONG);
                // the request error is reported as well
            default:
                showRequestError(errorCode);
                break;
            // This case comes after default but is still matched by its value, so ALREADY_REPORTED
            // shows only its own message and no request error.
            case "ALREADY_REPORTED":
                showErrorMessage(R.string.error_friend_already_accepted, Toast.LENGTH_LONG);
                break;
        }

        notifications.remove(findNotification(notificationId));

    }

    @Override
    public void setReadState(int notificationId, boolean confirmed) {
        logger.log(LogLevel.I, "onRespondTeamJoinSuccess() notificationId: " + notificationId + " accept: " + confirmed);
        confirmJoin = false;
        adapter.removeNotification(notificationId);
        notifications.remove(findNotification(notificationId));
    }

    @Override
    public void setDeletedState(int notificationId, boolean success) {
        logger.log(LogLevel.I, "onRespondTeamInviteSuccess() notificationId: " + notificationId + " accept: " + success + " confirmJoin: " + confirmJoin);
        adapter.removeNotification(notificationId);
        if (success) {
            // The lookup still works after the adapter removal because the activity's own list is
            // only pruned at the end of this method.
            Notification notification = findNotification(notificationId);
            // Only a notification with team type 2, or one whose isTeamLeader is true, gets
            // feedback here; others are removed silently.
            if (notification != null && (notification.getTeamType() == 2 || (notification.isTeamLeader()))) {

                // A confirmed join after the full-team dialog gets the wait-list toast. Otherwise
                // has_team is stored and the success dialog is shown.
                if (confirmJoin) {
                    showErrorMessage(R.string.placed_on_wait_list_message, Toast.LENGTH_LONG);
                } else {
                    PrefManager.put("has_team", Boolean.TRUE);
                    showAcceptSuccessDialog(notification);
                }
            }

        }
        notifications.remove(findNotification(notificationId));
        // Reset last, so the flag covers only the one request sent from the full-team dialog.
        confirmJoin = false;
    }

    @Override
    public void showActionError(int notificationId, String errorCode) {
        logger.log(LogLevel.E, "onDeleteNotificationError() notificationId: " + notificationId + " errorCode: " + errorCode);
        // The item is dropped from the lookup list before the error is shown, so a later action
        // with this id finds nothing.
        notifications.remove(findNotification(notificationId));
        hideProgressDialog();
        showRequestError(errorCode);

    }

    @Override
    public void showLoading(int id) {
        // Removes the item from both the adapter and the lookup list; no spinner is stopped here.
        logger.log(LogLevel.I, "onDeleteNotificationSuccess() notificationId: " + id);
        adapter.removeNotification(id);
        notifications.remove(findNotification(id));
    }


    @Override
    public void showFailure(int notificationId, String errorCode) {
        logger.log(LogLevel.E, "onRespondTeamInviteError() notificationId: " + notificationId + " errorCode: " + errorCode);
        hideProgressDialog();
        switch (errorCode) {
            // For a full team the notification stays in the lookup list, because the dialog's OK
            // and cancel handlers still need it; cancel removes it later.
            case "INVALID_FULL_TEAM":
                Notification notification = findNotification(notificationId);
                if (notification != null) {
                    showFullTeamDialog(notification);
                }
                break;
            case "INVALID_EXISTS":
                showErrorMessage(R.string.error_team_invitation_missing, Toast.LENGTH_LONG);
                break;
            default:
                showRequestError(errorCode);
                break;
        }
        // Matches the switch: every code except INVALID_FULL_TEAM drops the notification now.
        if (!errorCode.equals("INVALID_FULL_TEAM")) {
            notifications.remove(findNotification(notificationId));
        }
    }

    @Override
    public void showNotificationError(int notificationId, String errorCode, boolean accept) {
        logger.log(LogLevel.E, "onRespondTeamJoinError() notificationId: " + notificationId + " errorCode: " + errorCode);
        hideProgressDialog();
        switch (errorCode) {
            case "INVALID_EXISTS":
                showErrorMessage(R.string.error_team_not_exists, Toast.LENGTH_LONG);
                break;
            case "INVALID_USER_ID_EXISTS":
                showErrorMessage(R.string.error_user_not_exists, Toast.LENGTH_LONG);
                break;
            case "INVALID_FULL_TEAM":
                Notification notification = findNotification(notificationId);
                if (notification != null) {
                    showFullTeamDialog(notification);
                }
                break;
            case "INVALID_USER_TEAM_PRIVILEGES":
                // The same error code gets a different message depending on whether the user was
                // accepting or declining.
                showErrorMessage(accept ? R.string.error_team_privileges
                        : R.string.error_decline_team_request_privileges, Toast.LENGTH_LONG);
                break;
            case "INVALID_TEAM_INVITE_EXISTS":
                showErrorMessage(R.string.error_team_invitation_missing, Toast.LENGTH_LONG);
                break;
            default:
                showRequestError(errorCode);
                break;
        }
        // As in showFailure, only a full-team error keeps the notification for the dialog.
        if (!errorCode.equals("INVALID_FULL_TEAM")) {
            notifications.remove(findNotification(notificationId));
        }
    }

    /**
     * Builds a success dialog for an accepted friend request or team invite. Both message and
     * button text come from the notification type; any other type leaves them empty and the button
     * does nothing.
     */
    public final void showAcceptSuccessDialog(final Notification notification) {
        logger.log(LogLevel.I, "showAcceptSuccessDialog() notification: " + notification);

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = (inflater != null) ? inflater.inflate(R.layout.element_notification_accept_success_popup, null) : null;

        // The close icon is the only way to dismiss without leaving, since the dialog is made
        // non-cancelable below.
        layout.findViewById(R.id.closeImage).setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onSingleClick(View view) {
                logger.log(LogLevel.I, "closeImage.onSingleClick()");
                acceptDialog.dismiss();

            }
        });

        CircleImageView acceptSuccessImage = layout.findViewById(R.id.acceptSuccessImage);
        String resultMessage = "";
        String buttonMessage = "";
        switch (notification.getType()) {
            case "FRIENDSHIP_REQUEST":
                // The formatted message contains the name; when the name is not blank, that part
                // is shown in bold.
                resultMessage = String.format(getString(R.string.friend_now_friends_message), notification.getName());
                buttonMessage = getString(R.string.go_to_friends_option);
                setDialogAvatarImage(acceptSuccessImage, notification.getProfilePicture(), R.drawable.ic_friends_added);
                if (BTUtils.isNotBlank(notification.getName())) {
                    ((TextView) layout.findViewById(R.id.acceptSuccessMessage)).setText(BTUtils.createBoldSpannable(resultMessage, notification.getName()));
                } else {
                    ((TextView) layout.findViewById(R.id.acceptSuccessMessage)).setText(resultMessage);
                }
                break;
            case "TEAM_INVITE":
                resultMessage = String.format(getString(R.string.accept_team_dialog_message), notification.getTeamName());
                buttonMessage = getString(R.string.go_to_team_option);
                setDialogAvatarImage(acceptSuccessImage, notification.getTeamPicture(), R.drawable.ic_joined_team);
                if (BTUtils.isNotBlank(notification.getTeamName())) {
                    ((TextView) layout.findViewById(R.id.acceptSuccessMessage)).setText(BTUtils.createBoldSpannable(resultMessage, notification.getTeamName()));
                } else {
                    ((TextView) layout.findViewById(R.id.acceptSuccessMessage)).setText(resultMessage);
                }
                break;
        }
        TextView goOption = layout.findViewById(R.id.goOption);
        goOption.setText(buttonMessage);
        // Clicking the button dismisses the dialog and returns RESULT_OK to the caller with
        // open_section set to "messaging" for friends or "team_dashboard" for teams, then finishes
        // the activity.
        goOption.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onSingleClick(View view) {
                logger.log(LogLevel.I, "goOption.onSingleClick()");
                acceptDialog.dismiss();
                Intent intent = new Intent();

                switch (notification.getType()) {
                    case "FRIENDSHIP_REQUEST":
                        logger.log(LogLevel.D, "Redirect to Friends");
                        intent.putExtra("open_section", "messaging");
                        NotificationsActivity.this.setResult(RESULT_OK, intent);
                        NotificationsActivity.this.finish();
                        break;
                    case "TEAM_INVITE":
                        logger.log(LogLevel.D, "Redirect to Team");
                        intent.putExtra("open_section", "team_dashboard");
                        NotificationsActivity.this.setResult(RESULT_OK, intent);
                        NotificationsActivity.this.finish();
                        break;

                }
            }
        });

        dialogBuilder.setView(layout);
        // Back presses and outside touches do not close the dialog, so its own buttons decide what
        // happens.
        dialogBuilder.setCancelable(false);
        acceptDialog = dialogBuilder.create();
        acceptDialog.show();
        // The width is set after show() from a copy of the window's current attributes. For
        // example, a getDisplayMetricTwo() value of 1000 gives a width of 850.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        if (acceptDialog.getWindow() != null) {
            layoutParams.copyFrom(acceptDialog.getWindow().getAttributes());
            layoutParams.width = (int) (getDisplayMetricTwo() * 0.85);
            acceptDialog.getWindow().setAttributes(layoutParams);
        }
    }

    /**
     * Explains that a team is full. A team invite's OK button resends the answer as a confirmed
     * join, while a join request's OK button opens the team dashboard.
     */
    public final void showFullTeamDialog(final Notification notification) {
        logger.log(LogLevel.I, "showFullTeamDialog() notification: " + notification);

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = (inflater != null) ? inflater.inflate(R.layout.element_full_team_popup, null) : null;
        String titleText = "";
        String messageText = "";
        String btnOkText = "";
        // Types other than these two leave all three texts empty.
        switch (notification.getType()) {
            case "TEAM_INVITE":
                titleText = String.format(getString(R.string.full_team_dialog_title), notification.getTeamName());
                messageText = getString(R.string.full_team_dialog_message);
                btnOkText = getString(R.string.button_ok);
                break;
            case "JOIN_TEAM_REQUEST":
                titleText = getString(R.string.full_team_leader_dialog_title);
                messageText = getString(R.string.full_team_leader_dialog_message);
                btnOkText = getString(R.string.go_to_team_option);
                break;

        }
        ((TextView) layout.findViewById(R.id.fullTitle)).setText(titleText);
        ((TextView) layout.findViewById(R.id.fullMessage)).setText(messageText);
        ((Button) layout.findViewById(R.id.okButton)).setText(btnOkText);
        layout.findViewById(R.id.okButton).setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onSingleClick(View view) {
                logger.log(LogLevel.I, "okButton.onSingleClick()");
                fullTeamDialog.dismiss();
                // Set before markRead so the presenter gets the confirmed flag and the later
                // setDeletedState shows the wait-list toast.
                NotificationsActivity.this.confirmJoin = true;

                switch (notification.getType()) {
                    case "TEAM_INVITE":
                        NotificationsActivity.this.getRequestCanceller().markRead(notification.getId(), true, notification.getUserId(), NotificationsActivity.this.confirmJoin);
                        break;
                    case "JOIN_TEAM_REQUEST":
                        Intent intent = new Intent();
                        intent.putExtra("open_section", "team_dashboard");
                        NotificationsActivity.this.setResult(RESULT_OK, intent);
                        NotificationsActivity.this.finish();
                        break;

                }


            }
        });
        layout.findViewById(R.id.cancelText).setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onSingleClick(View view) {
                logger.log(LogLevel.I, "cancelText.onSingleClick()");
                fullTeamDialog.dismiss();
                // Cancelling drops the notification the error callback had kept, so a later lookup
                // by its id returns null.
                NotificationsActivity.this.notifications.remove(notification);

            }
        });
        dialogBuilder.setView(layout);
        dialogBuilder.setCancelable(false);
        fullTeamDialog = dialogBuilder.create();
        fullTeamDialog.show();
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        if (fullTeamDialog.getWindow() != null) {
            layoutParams.copyFrom(fullTeamDialog.getWindow().getAttributes());
            // Uses the same 85% width rule as the accept dialog.
            layoutParams.width = (int) (getDisplayMetricTwo() * 0.85);
            fullTeamDialog.getWindow().setAttributes(layoutParams);
        }
    }

    /**
     * Searches the selected notification on the currently stored list of notifications.
     *
     * @param notificationId Id of the selected notification item
     * @return Instance of the selected notification. Null if it is not found.
     */
    public final Notification findNotification(int notificationId) {
        // A linear scan that returns the first match. Callers pass the result straight to
        // notifications.remove; with null, ArrayList.remove(Object) looks for a null element and
        // otherwise leaves the list unchanged.
        logger.log(LogLevel.I, "solveNotification() notificationId: " + notificationId);
        for (Notification notification : notifications) {
            if (notification.getId() == notificationId) {
                return notification;
            }
        }
        return null;
    }

    @Override
    public void onSyncFinished(int notificationId, boolean accept) {
        logger.log(LogLevel.I, "onRespondFriendRequestSuccess() notificationId: " + notificationId + " accept: " + accept);
        // has_friends is stored whether the request was accepted or declined.
        PrefManager.put("has_friends", Boolean.TRUE);
        adapter.removeNotification(notificationId);
        if (accept) {
            // The lookup happens before the removal at the end of the method, so the dialog can
            // still read the notification's name and picture.
            Notification notification = findNotification(notificationId);
            if (notification != null) {
                showAcceptSuccessDialog(notification);
            }
        }
        notifications.remove(findNotification(notificationId));
    }

    @Override
    public NotificationPresenter getRequestCanceller() {
        // Lazy creation means one presenter per activity instance, built on the first call from
        // onResume or a dialog button.
        if (presenter == null) {
            presenter = new NotificationPresenter(this);
        }
        return presenter;
    }


    public final void setDialogAvatarImage(CircleImageView imageView, String imageUrl, int placeholder) {
        logger.log(LogLevel.I, "setDialogAvatarImage() imageUrl: " + imageUrl);
        // A non-blank URL is loaded with the placeholder used both while loading and on failure,
        // and no callback is passed; a blank or missing URL shows the placeholder at once.
        if (BTUtils.isNotBlank(imageUrl)) {
            RequestCreator picassoInstance = Picasso.with(this).load(imageUrl);
            picassoInstance.placeholder(placeholder);
            picassoInstance.error(placeholder);
            picassoInstance.into(imageView, null);
        } else {
            imageView.setImageResource(placeholder);
        }
    }

}
