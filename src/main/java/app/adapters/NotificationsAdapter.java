package app.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrenix.consumer.NotificationsActivity;
import com.cyrenix.consumer.R;
import com.cyrenix.network.models.Notification;
import com.cyrenix.utils.BTUtils;
import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import app.core.AppConstants;
import app.listeners.NotificationCancelClickListener;
import app.listeners.NotificationAcceptClickListener;
import app.listeners.NotificationDeleteClickListener2;
import app.listeners.NotificationDeleteClickListener;
import app.survey.question.IndexCallback;
import app.util.DateHelper;
import app.util.Logger;
import app.util.ThrottledClickListener;
import com.chauthai.swipereveallayout.ViewBinderHelper;

import android.widget.Button;

import java.util.ArrayList;

/**
 * Shows notifications in swipeable rows with accept, decline and delete actions. Every action that
 * uses the listener casts it to NotificationsActivity, so any listener set here must be that
 * activity.
 */
public class NotificationsAdapter extends RecyclerView.Adapter implements AppConstants {
    public static final Logger logger = new Logger("NotificationsAdapter", false);
    public final ViewBinderHelper swipeStates = new ViewBinderHelper();
    public ArrayList<Notification> notifications;
    public NotificationActionListener listener;
    public IndexCallback indexCallback;
    /**
     * -1 means no position has been reported yet. It can never equal a real position, because
     * positions start at 0.
     */
    public int lastNotifiedPosition = -1;

    public NotificationsAdapter() {
        this.notifications = new ArrayList<>();
        swipeStates.setOpenOnlyOne(true); // only allow one item to open at a time
    }

    @Override
    public int getItemCount() {
        return notifications.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder_, int index) {
        NotificationViewHolder holder = (NotificationViewHolder) holder_;
        // The swipe state key and the bound notification both come from this one position, so a
        // row's open state and its content refer to the same entry.
        final int position = holder.getAdapterPosition();
        // report once when the last item gets bound
        if (indexCallback != null && position == getItemCount() - 1 && lastNotifiedPosition != position) {
            // The position is stored before the callback, so rebinding the same last row does not
            // report it again. A new report happens only after the last index changes, for example
            // from 19 to 39 once more items are appended.
            lastNotifiedPosition = position;
            indexCallback.onIndexChanged(position);
        }
        // Swipe state is keyed by position text ("0", "1", ...) and not by notification id. It
        // belongs to the slot, not to the entry.
        swipeStates.bind(holder.swipeLayout, String.valueOf(position));

        Notification notification = notifications.get(position);
        holder.bind(notification);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.element_notification_item, parent, false);
        return new NotificationViewHolder(v);
    }

    /**
     * Removes the first notification with this id and animates only that row. An id that is not in
     * the list changes nothing. getId() is unboxed for the comparison, so it must not be null.
     */
    public void removeNotification(int id) {
        logger.log(Logger.LogLevel.I, "removeNotification() - notificationId: " + id);
        for (int i = 0; i < notifications.size(); i++) {
            if (notifications.get(i).getId().intValue() == id) {
                notifications.remove(i);
                // The entry is removed before notifying, so the count RecyclerView reads back
                // already matches the list.
                notifyItemRemoved(i);
                break;
            }
        }
    }

    /**
     * Handles accept or decline for one notification and does nothing without a listener. Decline
     * always asks for confirmation in a dialog. Accept sends its response at once, except for a
     * team invite to a non-leader whose team type is not 2, which first shows the private team
     * dialog.
     */
    public static void respondToInvitation(NotificationsAdapter adapter, Notification notification, boolean accept) {

        logger.log(Logger.LogLevel.I, "respondInvitation() notificationInteracted: " + notification + " accept: " + accept);
        if (adapter.listener == null) {
            return;
        }
        NotificationsActivity activity = (NotificationsActivity) adapter.listener;
        activity.logger.log(Logger.LogLevel.I, "onNotificationUserAction() userId: " + notification.getUserId()
                + " accept: " + accept);
        // each notification is answered only once
        if (activity.findNotification(notification.getId()) != null) {
            return;
        }
        // The notification is recorded before any request or dialog. While it stays in this list,
        // another tap on accept or decline returns at the check above.
        activity.notifications.add(notification);
        if (accept) {
            switch (notification.getType()) {
                case "FRIENDSHIP_REQUEST":
                    activity.getRequestCanceller().sync.retryRequest(notification.getId(),
                            notification.getUserId(), true);
                    break;
                case "TEAM_INVITE":
                    // Only this combination goes through the private team dialog. Its buttons
                    // receive the notification so they can act on it.
                    if (!notification.isTeamLeader() && notification.getTeamType() != 2) {
                        activity.logger.log(Logger.LogLevel.I, "showPrivateDialog() notification: " + notification);
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        LayoutInflater inflater = (LayoutInflater) activity.getSystemService("layout_inflater");
                        View view = null;
                        if (inflater != null) {
                            view = inflater.inflate(R.layout.element_private_team_popup, null);
                        }
                        view.findViewById(R.id.okButton)
                                .setOnClickListener(new NotificationDeleteClickListener(activity, notification));
                        view.findViewById(R.id.cancelText)
                                .setOnClickListener(new NotificationDeleteClickListener2(activity, notification));
                        builder.setView(view);
                        // The dialog is not cancelable, so it closes only through its own buttons.
                        builder.setCancelable(false);
                        activity.confirmDialog = builder.create();
                        activity.confirmDialog.show();
                        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                        if (activity.confirmDialog.getWindow() != null) {
                            params.copyFrom(activity.confirmDialog.getWindow().getAttributes());
                            // The width is 85% of the screen, e.g. 1080 px becomes 918 px. It is
                            // applied after show(), and the current attributes are copied first so
                            // that only the width changes.
                            params.width = (int) (activity.getScreenWidth() * 0.85);
                            activity.confirmDialog.getWindow().setAttributes(params);
                        }
                    } else {
                        activity.getRequestCanceller().markRead(notification.getId(), true,
                                notification.getUserId(), activity.confirmJoin);
                    }
                    break;
                case "JOIN_TEAM_REQUEST":
                    activity.getRequestCanceller().refreshNotifications(notification.getId(), true,
                            notification.getTeamId(), notification.getUserId(), activity.confirmJoin);
                    break;
                // Other types do nothing on accept, although they were still recorded as responded
                // above.
                default:
                    break;
            }
        } else {
            activity.logger.log(Logger.LogLevel.I, "showDeclineDialog() notificationId: " + notification.getId()
                    + " senderId: " + notification.getUserId() + " type: " + notification.getType());
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService("layout_inflater");
            View view = null;
            if (inflater != null) {
                view = inflater.inflate(R.layout.element_change_team_popup, null);
            }
            // The title names the other party, or the team for an invite. Types not listed get an
            // empty title.
            String title;
            switch (notification.getType()) {
                case "FRIENDSHIP_REQUEST":
                    title = String.format(activity.getString(R.string.decline_friend_request_dialog_message),
                            notification.getName());
                    break;
                case "TEAM_INVITE":
                    title = String.format(activity.getString(R.string.decline_team_dialog_title),
                            notification.getTeamName());
                    break;
                case "JOIN_TEAM_REQUEST":
                    title = String.format(activity.getString(R.string.decline_team_join_dialog_title),
                            notification.getName());
                    break;
                default:
                    title = "";
                    break;
            }
            ((TextView) view.findViewById(R.id.changeTeamTitle)).setText(title);
            // This reuses the change-team layout. Its message is hidden and the continue button is
            // relabelled for a decline.
            view.findViewById(R.id.changeTeamMessage).setVisibility(View.GONE);
            ((TextView) view.findViewById(R.id.continueButton)).setText(R.string.button_yes_continue);
            view.findViewById(R.id.continueButton)
                    .setOnClickListener(new NotificationAcceptClickListener(activity, notification));
            view.findViewById(R.id.cancelButton)
                    .setOnClickListener(new NotificationCancelClickListener(activity, notification));
            builder.setView(view);
            builder.setCancelable(false);
            activity.errorDialog = builder.create();
            activity.errorDialog.show();
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            if (activity.errorDialog.getWindow() != null) {
                params.copyFrom(activity.errorDialog.getWindow().getAttributes());
                params.width = (int) (activity.getScreenWidth() * 0.85);
                activity.errorDialog.getWindow().setAttributes(params);
            }
        }
    }

    /**
     * All listeners are attached once, here. Each one reads getAdapterPosition() at click time, so
     * it acts on whatever entry the recycled row currently shows.
     */
    public class NotificationViewHolder extends RecyclerView.ViewHolder {
        public SwipeRevealLayout swipeLayout;
        public TextView messageText;
        public CircleImageView avatar;
        public Button acceptButton;
        public Button declineButton;
        public TextView timeText;

        public NotificationViewHolder(@NonNull View itemView) {
            super(itemView);

            itemView.findViewById(R.id.notificationItem).setOnClickListener(new ThrottledClickListener() {
                @Override
                public void onSingleClick(View v) {
                    int adapterPosition = getAdapterPosition();
                    // A tap during a removal or layout change yields NO_POSITION, and returning
                    // here avoids reading index -1.
                    if (adapterPosition == RecyclerView.NO_POSITION) {
                        return;
                    }
                    Notification notification = notifications.get(adapterPosition);
                    logger.log(Logger.LogLevel.I, "tapNotification() notification: " + notification);
                    // Taps on notifications that are not dismissible are ignored.
                    if (listener == null || !notification.isDismissible()) {
                        return;
                    }
                    String type = notification.getType();
                    NotificationsActivity activity = (NotificationsActivity) listener;
                    activity.logger.log(Logger.LogLevel.I, "onNotificationTap() notificationType:" + type);
                    // Only accepted-friendship and accepted-team notifications close the screen.
                    // They return RESULT_OK with "open_section" telling the caller where to go.
                    // All other types do nothing on tap.
                    Intent intent = new Intent();
                    switch (type) {
                        case "FRIENDSHIP_ACCEPTED":
                            intent.putExtra("open_section", "messaging");
                            activity.setResult(Activity.RESULT_OK, intent);
                            activity.finish();
                            break;
                        case "TEAM_INVITATION_ACCEPTED":
                        case "JOIN_TEAM_APPROVED":
                            intent.putExtra("open_section", "team_dashboard");
                            activity.setResult(Activity.RESULT_OK, intent);
                            activity.finish();
                            break;
                        default:
                            break;
                    }
                }
            });
            swipeLayout = itemView.findViewById(R.id.swipeRevealLayout);
            swipeLayout.setSwipeListener(new SwipeRevealLayout.SimpleSwipeListener() {
            });
            itemView.findViewById(R.id.deleteButton).setOnClickListener(new ThrottledClickListener() {
                @Override
                public void onSingleClick(View v) {
                    logger.log(Logger.LogLevel.D, "deleteButton.onSingleClick()");
                    int adapterPosition = getAdapterPosition();
                    if (isValidPosition(adapterPosition)) {
                        // The stored swipe state for this position is closed even if no dismiss
                        // request is sent below.
                        swipeStates.closeLayout(String.valueOf(adapterPosition));
                        Notification notification = notifications.get(adapterPosition);
                        logger.log(Logger.LogLevel.I, "dismissNotification() notification: " + notification
                                + " isDismissible? " + notification.isDismissible());
                        if (listener != null && notification.isDismissible()) {
                            int notificationId = notification.getId();
                            NotificationsActivity activity = (NotificationsActivity) listener;
                            activity.logger.log(Logger.LogLevel.I,
                                    "onNotificationDismissed() notificationId: " + notificationId);
                            // This only sends the request. The list and its rows are not changed
                            // here.
                            activity.getRequestCanceller().sync.dismissNotification(notificationId);
                        }
                    }
                }
            });


            messageText = itemView.findViewById(R.id.textViewMessage);
            avatar = itemView.findViewById(R.id.imageViewAvatar);
            acceptButton = itemView.findViewById(R.id.acceptButton);
            acceptButton.setOnClickListener(new ThrottledClickListener() {
                @Override
                public void onSingleClick(View v) {
                   logger.log(Logger.LogLevel.D, "acceptButton.onSingleClick()");
                    int adapterPosition = getAdapterPosition();
                    if (isValidPosition(adapterPosition)) {
                        Notification notification = notifications.get(adapterPosition);
                        respondToInvitation(NotificationsAdapter.this, notification, true);
                    }
                }
            });
            declineButton = itemView.findViewById(R.id.declineButton);
            declineButton.setOnClickListener(new ThrottledClickListener() {
                @Override
                public void onSingleClick(View v) {
                    logger.log(Logger.LogLevel.D, "declineButton.onSingleClick()");
                    int adapterPosition = getAdapterPosition();
                    if (isValidPosition(adapterPosition)) {
                        Notification notification =
                                notifications.get(adapterPosition);
                        respondToInvitation(NotificationsAdapter.this, notification, false);
                    }
                }
            });
            timeText = itemView.findViewById(R.id.textViewTime);
        }

        /**
         * Returns true only for an index inside the list that holds a non-null entry. The button
         * handlers check it before calling get().
         */
        public boolean isValidPosition(int index) {
            return BTUtils.isValidIndex(notifications, index) && notifications.get(index) != null;
        }

        /**
         * Recycled rows are reused, so every listed type sets the message, both buttons and the
         * time, and the avatar is always set. A type outside the switch leaves those three views
         * as the previous binding left them.
         */
        void bind(Notification notification) {
            // only dismissible notifications can be swiped open
            if (getAdapterPosition() >= 0 && getAdapterPosition() < notifications.size()) {
                Notification notificationInteracted = notifications.get(getAdapterPosition());
                if (notificationInteracted.isDismissible()) {
                    swipeLayout.setLockDrag(false);
                } else {
                    swipeLayout.setLockDrag(true);
                }
            } else {
                // A position outside the list, such as NO_POSITION (-1), locks dragging.
                swipeLayout.setLockDrag(true);
            }

            // The row opens or closes without animation, so a recycled row shows its state at
            // once.
            if (notification.isOpen()) {
                swipeLayout.open(false);
            } else {
                swipeLayout.close(false);
            }
            String type = notification.getType();
            switch (type) {
                case "FRIENDSHIP_REQUEST": {
                    // The name is put directly in front of the message text. It is bolded only
                    // when it is not blank.
                    String text = notification.getName() + itemView.getContext().getString(R.string.friend_request_sent_to_you);
                    if (BTUtils.isNotBlank(notification.getName())) {
                        SpannableString str = BTUtils.createBoldSpannable(text, notification.getName());
                        messageText.setText(str);
                    } else {
                        messageText.setText(text);
                    }
                    acceptButton.setVisibility(View.VISIBLE);
                    declineButton.setVisibility(View.VISIBLE);
                    timeText.setText(DateHelper.getRelativeTime(notification.getCreatedAt()));
                }
                break;

                case "FRIENDSHIP_ACCEPTED": {
                    String text = notification.getName() + itemView.getContext().getString(R.string.friend_request_accepted);
                    if (BTUtils.isNotBlank(notification.getName())) {
                        SpannableString str = BTUtils.createBoldSpannable(text, notification.getName());
                        messageText.setText(str);
                    } else {
                        messageText.setText(text);
                    }
                    acceptButton.setVisibility(View.GONE);
                    declineButton.setVisibility(View.GONE);
                    timeText.setText(DateHelper.getRelativeTime(notification.getCreatedAt()));
                }
                break;

                case "TEAM_INVITE": {
                    String text = String.format(itemView.getContext().getString(R.string.team_request_sent_to_you),
                            notification.getName(),
                            notification.getTeamName());

                    // Bolding needs both the name and the team name to be non-blank. Otherwise the
                    // formatted text is shown plain.
                    if (BTUtils.isNotBlank(notification.getName()) && BTUtils.isNotBlank(notification.getTeamName())) {
                        SpannableString str = BTUtils.createBoldSpannable(text, notification.getName());
                        str = BTUtils.boldSubstring(str, notification.getTeamName());
                        messageText.setText(str);
                    } else {
                        messageText.setText(text);
                    }
                    acceptButton.setVisibility(View.VISIBLE);
                    declineButton.setVisibility(View.VISIBLE);
                    timeText.setText(DateHelper.getRelativeTime(notification.getCreatedAt()));
                }
                break;

                case "TEAM_INVITATION_ACCEPTED": {
                    String text = String.format(itemView.getContext().getString(R.string.team_request_accepted), notification.getName());
                    if (BTUtils.isNotBlank(notification.getName())) {
                        SpannableString str = BTUtils.createBoldSpannable(text, notification.getName());
                        messageText.setText(str);
                    } else {
                        messageText.setText(text);
                    }
                    acceptButton.setVisibility(View.GONE);
                    declineButton.setVisibility(View.GONE);
                    timeText.setText(DateHelper.getRelativeTime(notification.getCreatedAt()));
                }
                break;

                // This case has no braces, so `text` declared here stays in scope for the next
                // case. That case assigns it before use.
                case "JOIN_TEAM_REQUEST":
                    String text = String.format(itemView.getContext().getString(R.string.team_join_request_sent_to_you), notification.getName(),
                            notification.getTeamName());
                    if (BTUtils.isNotBlank(notification.getName()) && BTUtils.isNotBlank(notification.getTeamName())) {
                        SpannableString str = BTUtils.createBoldSpannable(text, notification.getName());
                        str = BTUtils.boldSubstring(str, notification.getTeamName());
                        messageText.setText(str);
                    } else {
                        messageText.setText(text);
                    }
                    acceptButton.setVisibility(View.VISIBLE);
                    declineButton.setVisibility(View.VISIBLE);
                    timeText.setText(DateHelper.getRelativeTime(notification.getCreatedAt()));
                    break;

                case "JOIN_TEAM_APPROVED":
                    text = String.format(itemView.getContext().getString(R.string.team_join_request_accepted), notification.getTeamName());
                    if (BTUtils.isNotBlank(notification.getTeamName())) {
                        messageText.setText(BTUtils.createBoldSpannable(text, notification.getTeamName()));
                    } else {
                        messageText.setText(text);
                    }
                    acceptButton.setVisibility(View.GONE);
                    declineButton.setVisibility(View.GONE);
                    timeText.setText(DateHelper.getRelativeTime(notification.getCreatedAt()));
                    break;
            }

            // A profile picture takes precedence over a team picture, and each uses its own
            // fallback for placeholder and error. With neither, the default avatar is shown.
            if (notification.hasProfilePicture()) {
                avatar.setBorderWidth(BTUtils.getDimensionPixels(itemView.getContext(), R.dimen.avatar_border_width));
                Picasso.with(itemView.getContext())
                        .load(notification.getProfilePicture())
                        .placeholder(R.drawable.ic_avatar_dark)
                        .error(R.drawable.ic_avatar_dark)
                        .into(avatar, null);
            } else if (notification.hasTeamPicture()) {
                avatar.setBorderWidth(BTUtils.getDimensionPixels(itemView.getContext(), R.dimen.avatar_border_width));
                Picasso.with(itemView.getContext())
                        .load(notification.getTeamPicture())
                        .placeholder(R.drawable.ic_team_no_avatar)
                        .error(R.drawable.ic_team_no_avatar)
                        .into(avatar, null);
            } else {
                // The border is reset because a recycled view may still carry the border width
                // from an earlier picture.
                avatar.setBorderWidth(0);
                avatar.setImageResource(R.drawable.ic_avatar_dark);
            }
        }


    }



    /**
     * Has no methods. The adapter casts a listener of this type to NotificationsActivity.
     */
    public interface NotificationActionListener {
    }
}
