/*
 * Shows a Realm-backed list of conversations as swipeable friend rows and turns row actions into
 * calls on the hosting FriendsActivity. onBindViewHolder fills each row from its Conversation:
 * name and avatar chosen by conversation type, team, stream, unread and invitation badges, and a
 * swipe lock unless tab is "friends". The holder's click handlers read the item again at click
 * time. They then either open the conversation, or store the position and conversation on the
 * activity and show one of three dialogs whose button listeners receive only the activity.
 * swipeHelper tracks open rows by position string and lets only one stay open.
 */
package app.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrenix.consumer.FriendsActivity;
import com.cyrenix.consumer.R;
import com.cyrenix.network.models.Conversation;
import com.cyrenix.utils.BTUtils;
import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import de.hdodenhof.circleimageview.CircleImageView;

import app.listeners.FriendRemoveYesClickListener;
import app.listeners.FriendsCancelClickListener;
import app.listeners.FriendsCancelTextListener;
import app.listeners.FriendsDismissClickListener;
import app.listeners.FriendsLaunchTeamClickListener;
import app.listeners.InviteYesClickListener;
import app.core.AppConstants;
import com.chauthai.swipereveallayout.ViewBinderHelper;
import app.util.Logger;
import app.util.ThrottledClickListener;

import io.realm.OrderedRealmCollection;
import io.realm.RealmRecyclerViewAdapter;

import java.util.Objects;

public class FriendsAdapter extends RealmRecyclerViewAdapter<Conversation, RecyclerView.ViewHolder> implements AppConstants {
    public static final Logger LOG = new Logger("FriendsAdapter", false);
    public int selectedPosition = -1;
    public FriendsListener listener;
    /**
     * Tab name compared with "friends" on every bind, so it has to be assigned before the list
     * first binds; any other value locks swiping.
     */
    public String tab;
    /**
     * Declares no methods; every click handler casts the listener to FriendsActivity, so a
     * non-null listener of any other type makes the cast fail.
     */
    public interface FriendsListener {

    }
    /**
     * Remembers which row's swipe panel is open, keyed by the adapter position as a string; bind,
     * closeLayout and the click handlers all use that same key.
     */
    public final ViewBinderHelper swipeHelper = new ViewBinderHelper();

    public FriendsAdapter(@Nullable final OrderedRealmCollection<Conversation> data, FriendsListener listener) {
        // The true flag asks RealmRecyclerViewAdapter to refresh the list itself when the
        // underlying Realm data changes.
        super(data, true);
        this.listener = listener;
        // Revealing one row's actions closes any other open row.
        swipeHelper.setOpenOnlyOne(true);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent for its layout params but not attached, as RecyclerView
        // attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.element_friend_item, parent, false);
        return new FriendsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FriendsViewHolder friendHolder = (FriendsViewHolder) holder;
        // The position argument is replaced by the holder's getAdapterPosition(). That value is used both as
        // the item index and as the swipe key.
        position = friendHolder.getAdapterPosition();
        swipeHelper.bind(friendHolder.swipeLayout, String.valueOf(position));
        // If this comes back null, the else branch only logs, and the row keeps whatever it showed
        // before.
        Conversation conversation = getItem(position);
        if (conversation != null) {

            String name = "";
            String avatar = "";
            // Empty and "private" types show the person; "team" shows the team. Any other type
            // leaves both strings empty, giving a blank name and the default avatar below.
            switch (conversation.getType()){
                case "":
                case "private":
                    name = conversation.getFullName();
                    avatar = conversation.getProfilePicture();
                    break;
                case "team":
                    name = conversation.getTeamName();
                    avatar = conversation.getTeamProfile();
                    break;
            }

            // The border is only drawn around a loaded image; the default icon gets width 0, so a
            // recycled row does not keep a border.
            if (BTUtils.isNotBlank(avatar)) {
                friendHolder.avatarView.setBorderWidth(
                        BTUtils.getDimensionPixels(friendHolder.itemView.getContext(), R.dimen.avatar_border_width));
                RequestCreator request = Picasso.with(friendHolder.itemView.getContext()).load(avatar);
                // The same default icon covers loading and failure, so a broken link looks the
                // same as no avatar.
                request.placeholder(R.drawable.ic_avatar_dark);
                request.error(R.drawable.ic_avatar_dark);
                request.into(friendHolder.avatarView, null);
            } else {
                friendHolder.avatarView.setImageResource(R.drawable.ic_avatar_dark);
                friendHolder.avatarView.setBorderWidth(0);
            }

            friendHolder.nameView.setText(name);
            // Invited conversations show the invitation group and an "invited" button in the done
            // color; others hide the group and get the regular invite label and color.
            if (conversation.isTeamInvited()) {
                friendHolder.invitationGroup.setVisibility(View.VISIBLE);
                friendHolder.inviteButton.setBackgroundColor(
                    ContextCompat.getColor(friendHolder.itemView.getContext(), R.color.done_friend_button));
                friendHolder.inviteButton.setText(friendHolder.itemView.getContext().getString(R.string.invited_friend_option));
            } else {
                friendHolder.invitationGroup.setVisibility(View.GONE);
                friendHolder.inviteButton.setBackgroundColor(
                    ContextCompat.getColor(friendHolder.itemView.getContext(), R.color.srax_dark_blue));
                friendHolder.inviteButton.setText(friendHolder.itemView.getContext().getString(R.string.invite_friend_option));
            }

            // Members already in a team show the team badge instead of the invite button.
            if (conversation.isInTeam() == true){
                friendHolder.teamImage.setVisibility(View.VISIBLE);
                friendHolder.inviteButton.setVisibility(View.GONE);
            }else{
                friendHolder.teamImage.setVisibility(View.GONE);
                friendHolder.inviteButton.setVisibility(View.VISIBLE);
            }

            friendHolder.teamImage.setVisibility(conversation.isInTeam() ? View.VISIBLE : View.GONE);
            friendHolder.streamImage.setVisibility(conversation.isInStream() ? View.VISIBLE : View.GONE);
            // The unread count text is only refreshed when there are new messages; otherwise the
            // whole group is hidden, so leftover text never shows.
            friendHolder.messagesGroup.setVisibility(conversation.hasNewMessages() ? View.VISIBLE : View.GONE);
            if (conversation.hasNewMessages()) {
                friendHolder.unreadView.setText(String.valueOf(conversation.getNewMessages()));
            }

            // Swiping to reveal row actions is only allowed in the friends tab.
            if (tab.equals("friends")){
                friendHolder.swipeLayout.setLockDrag(false);
            }else {
                friendHolder.swipeLayout.setLockDrag(true);
            }

            position = friendHolder.getAdapterPosition();
            // Closes any open swipe panel under this key, so a recycled row does not appear
            // already swiped open.
            swipeHelper.closeLayout(String.valueOf(position));
        } else {
            LOG.log(Logger.LogLevel.E, "onBindViewHolder(): Friend in position " + position + " is null");
        }
    }

    /**
     * Views are looked up and click handlers wired once per holder. Each handler reads getAdapterPosition() at
     * click time rather than keeping the bind-time position.
     */
    public class FriendsViewHolder extends RecyclerView.ViewHolder {
        public SwipeRevealLayout swipeLayout;
        public CircleImageView avatarView;
        public TextView nameView;
        public Group messagesGroup;
        public TextView unreadView;

        public CircleImageView teamImage;
        public CircleImageView streamImage;
        public Group invitationGroup;
        public Button inviteButton;

        public FriendsViewHolder(View itemView) {
            super(itemView);
            swipeLayout = itemView.findViewById(R.id.swipeRevealLayout);
            avatarView = itemView.findViewById(R.id.friendAvatarImage);
            nameView = itemView.findViewById(R.id.friendName);
            invitationGroup = itemView.findViewById(R.id.invitationGroup);
            teamImage = itemView.findViewById(R.id.friendTeamImage) ;
            streamImage = itemView.findViewById(R.id.friendStreamImage);
            messagesGroup = itemView.findViewById(R.id.messagesGroup);
            unreadView = itemView.findViewById(R.id.unreadMessages);
            // Kept as a local because only its own click listener needs it.
            Button removeButton = itemView.findViewById(R.id.removeButton);
            inviteButton = itemView.findViewById(R.id.inviteButton);

            // Tapping the row body opens the conversation through the activity.
            itemView.findViewById(R.id.friendConstraintLayout).setOnClickListener(new ThrottledClickListener() {
                @Override
                public void onSingleClick(View v) {
                    final int position = getAdapterPosition();
                    // Every handler checks getData() and BTUtils.isInRange before get(). If a check
                    // fails, it logs and does nothing.
                    if (getData() != null && BTUtils.isInRange(getData().size(), position)) {
                        final Conversation conversation = getData().get(position);
                        if (listener != null) {
                            ((FriendsActivity) listener).openConversation(conversation);
                        }
                    } else {
                        LOG.log(Logger.LogLevel.E, "friendConstraintLayout.onSingleClick(): Couldn't find conversation on position " + position);
                    }
                }
            });

            removeButton.setOnClickListener(new ThrottledClickListener() {
                @Override
                public void onSingleClick(View v) {
                    final int position = getAdapterPosition();
                    if (getData() != null && BTUtils.isInRange(getData().size(), position)) {
                        final Conversation conversation = getData().get(position);
                        // The swipe panel is closed before the dialog appears.
                        swipeHelper.closeLayout(String.valueOf(position));
                        if (listener != null) {
                            FriendsActivity activity = (FriendsActivity) listener;
                            activity.logger.log(Logger.LogLevel.I,
                                    "onRemoveFriend() conversation: " + conversation + " position: " + position);
                            // Position and conversation are left on the activity because the
                            // dialog's listeners are built with only the activity and have to find
                            // the target there.
                            activity.selectedPosition = position;
                            activity.firstConversation = conversation;
                            activity.logger.log(Logger.LogLevel.I, "showRemoveFriendDialog()");
                            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                            // The inflater comes from the activity's system service. The view is
                            // inflated without a parent because AlertDialog attaches it through
                            // setView.
                            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            View dialogView = null;
                            if (inflater != null) {
                                dialogView = inflater.inflate(R.layout.element_remove_friend_popup, null);
                            }
                            ((TextView) dialogView.findViewById(R.id.removeFriendTitle))
                                    .setText(String.format(activity.getString(R.string.remove_friend_dialog_title),
                                    activity.getFriendName()));
                            dialogView.findViewById(R.id.yesButton).setOnClickListener(new FriendRemoveYesClickListener(activity));
                            dialogView.findViewById(R.id.cancelText).setOnClickListener(new FriendsCancelClickListener(activity));
                            builder.setView(dialogView);
                            // Not cancelable, so back presses and outside taps leave it open and
                            // only its own buttons act on it.
                            builder.setCancelable(false);
                            // The remove dialog lives in firstDialog, separate from the invite
                            // flow's secondDialog and thirdDialog.
                            activity.firstDialog = builder.create();
                            activity.firstDialog.show();
                            // dialog takes 85% of the screen width
                            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                            if (activity.firstDialog.getWindow() != null) {
                                params.copyFrom(activity.firstDialog.getWindow().getAttributes());
                                // A 1080 px wide screen gives a 918 px dialog; the int cast drops
                                // any fraction.
                                params.width = (int) (activity.getScreenWidth() * 0.85);
                                activity.firstDialog.getWindow().setAttributes(params);
                            }
                        }
                    } else {
                        LOG.log(Logger.LogLevel.E, "removeButton.onSingleClick(): Couldn't find conversation on position " + position);
                    }
                }
            });

            // Invite flow: it only runs for conversations not yet team-invited, so a click on an
            // invited row just closes the swipe panel.
            inviteButton.setOnClickListener(new ThrottledClickListener() {
                @Override
                public void onSingleClick(View v){
                final int position = getAdapterPosition();
                if (getData() != null && BTUtils.isInRange(getData().size(), position)) {
                    final Conversation conversation = getData().get(position);
                    swipeHelper.closeLayout(String.valueOf(position));
                    // Checks getItem as well as getData before reading isTeamInvited.
                    if (listener != null && getItem(position) != null) {
                        if (!Objects.requireNonNull(getItem(position)).isTeamInvited()) {
                            FriendsActivity activity = (FriendsActivity) listener;
                            activity.logger.log(Logger.LogLevel.I,
                                    "onInviteFriend() conversation: " + conversation + " position: " + position);
                            // As with removal, the target is left on the activity, this time in
                            // secondConversation.
                            activity.selectedPosition = position;
                            activity.secondConversation = conversation;
                            View dialogView = null;
                            // A teamId of 0 leads to the no-team dialog, whose yes button gets a
                            // team-launch listener. Any other id shows the invite dialog, which
                            // names the friend and the activity's teamName.
                            if (activity.teamId == 0L) {
                                activity.logger.log(Logger.LogLevel.I, "showNoTeamDialog()");
                                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                                LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                if (inflater != null) {
                                    dialogView = inflater.inflate(R.layout.element_no_team_popup, null);
                                }
                                dialogView.findViewById(R.id.yesButton).setOnClickListener(new FriendsLaunchTeamClickListener(activity));
                                dialogView.findViewById(R.id.cancelText).setOnClickListener(new FriendsDismissClickListener(activity));
                                builder.setView(dialogView);
                                builder.setCancelable(false);
                                // secondDialog holds the no-team dialog, sized by the same 85%
                                // rule.
                                activity.secondDialog = builder.create();
                                activity.secondDialog.show();
                                WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                                if (activity.secondDialog.getWindow() != null) {
                                    params.copyFrom(activity.secondDialog.getWindow().getAttributes());
                                    params.width = (int) (activity.getScreenWidth() * 0.85);
                                    activity.secondDialog.getWindow().setAttributes(params);
                                }
                            } else {
                                activity.logger.log(Logger.LogLevel.I, "showInviteFriendDialog()");
                                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                                LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                if (inflater != null) {
                                    dialogView = inflater.inflate(R.layout.element_invite_friend_popup, null);
                                }
                                ((TextView) dialogView.findViewById(R.id.inviteFriendTitle))
                                        .setText(String.format(activity.getString(R.string.invite_friend_dialog_title),
                                        activity.getFriendName(), activity.teamName));
                                dialogView.findViewById(R.id.yesButton).setOnClickListener(new InviteYesClickListener(activity));
                                dialogView.findViewById(R.id.cancelText).setOnClickListener(new FriendsCancelTextListener(activity));
                                builder.setView(dialogView);
                                builder.setCancelable(false);
                                // thirdDialog holds the invite dialog.
                                activity.thirdDialog = builder.create();
                                activity.thirdDialog.show();
                                WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                                if (activity.thirdDialog.getWindow() != null) {
                                    params.copyFrom(activity.thirdDialog.getWindow().getAttributes());
                                    params.width = (int) (activity.getScreenWidth() * 0.85);
                                    activity.thirdDialog.getWindow().setAttributes(params);
                                }
                            }
                        }
                    }
                } else {
                    LOG.log(Logger.LogLevel.E, "inviteButton.onSingleClick(): Couldn't find conversation on position " + position);
                }
                }
            });
        }
    }

    /**
     * True when getItemCount reports no rows.
     */
    public boolean isEmpty(){
        return getItemCount() <= 0;
    }
}
