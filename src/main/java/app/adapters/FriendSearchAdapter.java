/*
 * Lists searched users in a RecyclerView, each row showing name, email, avatar and a friend button
 * whose label, colour and enabled state follow the user's friendship status. Binding the last row
 * hands its index to pagingListener. Only a NOT_FRIEND row gets a click handler, a
 * UserClickListener. addFriendRequest is the static entry that passes a chosen user id on to the
 * listener, which must be a FriendSearchActivity.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.core.AppConstants;
import app.survey.question.IndexCallback;
import app.util.Logger;

import com.cyrenix.consumer.FriendSearchActivity;
import com.cyrenix.consumer.R;
import com.cyrenix.network.models.User;
import com.cyrenix.utils.BTUtils;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class FriendSearchAdapter extends RecyclerView.Adapter implements AppConstants {

    public static final Logger logger = new Logger("FriendsSearchAdapter", false);

    public FriendSearchListener listener;
    /**
     * Index of the last row that already triggered paging. The starting value of -1 means the
     * first bind of a last row fires.
     */
    public int lastLoadedPosition = -1;
    public IndexCallback pagingListener;
    public ArrayList<User> users;


    public FriendSearchAdapter() {
        users = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.element_friend_search_item, parent, false);
        return new FriendViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final FriendViewHolder viewHolder = (FriendViewHolder) holder;

        int index = viewHolder.getAdapterPosition();

        // request the next page once the last item is bound
        if(pagingListener != null && index == getItemCount() - 1 && lastLoadedPosition != index) {

            // Storing the index stops a rebind of the same last row from asking again. With 20
            // users, binding index 19 fires onIndexChanged(19) once, and only after the list grows
            // does binding index 39 fire again.
            lastLoadedPosition = index;
            pagingListener.onIndexChanged(index);
        }

        final User user = users.get(index);
        // Holders are recycled, so the previous row's handler is cleared first and only the
        // NOT_FRIEND case installs a new one. A status outside the four cases keeps the text,
        // colour and enabled state from the view's previous binding.
        viewHolder.inviteButton.setOnClickListener(null);

        switch (user.getFriendshipStatus()) {
            case "NOT_FRIEND":
                viewHolder.inviteButton.setEnabled(true);
                viewHolder.inviteButton.setText(R.string.request_friend);
                viewHolder.inviteButton.setTextColor(BTUtils.getColor(viewHolder.itemView.getContext(), R.color.font_secondary_color));
                viewHolder.inviteButton.setOnClickListener(new UserClickListener(viewHolder, user));
                break;
            case "PENDING_REQUEST":
                viewHolder.inviteButton.setEnabled(false);
                viewHolder.inviteButton.setText(R.string.request_pending_friend);
                viewHolder.inviteButton.setTextColor(BTUtils.getColor(viewHolder.itemView.getContext(), R.color.font_color_light));
                break;
            case "REQUEST_SENT":
                viewHolder.inviteButton.setEnabled(false);
                viewHolder.inviteButton.setText(R.string.request_sent_friend);
                viewHolder.inviteButton.setTextColor(BTUtils.getColor(viewHolder.itemView.getContext(), R.color.font_color_light));
                break;
            case "FRIEND":
                viewHolder.inviteButton.setEnabled(false);
                viewHolder.inviteButton.setText(R.string.friends);
                viewHolder.inviteButton.setTextColor(BTUtils.getColor(viewHolder.itemView.getContext(), R.color.font_color_light));
                break;
        }

        viewHolder.nameView.setText(user.getFullName());
        viewHolder.emailView.setText(user.getEmail());

        // Both branches set the border width because a recycled holder may still carry the other
        // case's border. The dark avatar serves as both placeholder and error image.
        if(user.hasProfilePicture()) {

            viewHolder.avatarView.setBorderWidth(BTUtils.getDimensionPixels(viewHolder.itemView.getContext(), R.dimen.avatar_border_width));

            Picasso.with(viewHolder.itemView.getContext())
                .load(user.getProfilePicture())
                .placeholder(R.drawable.ic_avatar_dark)
                .error(R.drawable.ic_avatar_dark)
                .into(viewHolder.avatarView, null);

        } else {
            viewHolder.avatarView.setImageResource(R.drawable.ic_avatar_dark);
            viewHolder.avatarView.setBorderWidth(0);
        }
    }

    @Override
    public int getItemCount() {
        // users is created in the constructor but is a public field, so a null assignment counts
        // as zero rows.
        return users == null ? 0 : users.size();
    }

    /**
     * Static so that row listeners holding only the adapter can reach it. When a listener is set,
     * it is cast to FriendSearchActivity and the id goes to retryLoad on the listener of the
     * activity's request canceller; any other listener type throws ClassCastException.
     */
    public static void addFriendRequest(FriendSearchAdapter adapter, long id) {
        logger.log(Logger.LogLevel.I, "addFriend() - id: " + id);
        if(adapter.listener != null) {
            FriendSearchActivity activity = (FriendSearchActivity) adapter.listener;
            activity.logger.log(Logger.LogLevel.I, "onFriendshipRequested() userId: " + id);
            activity.getRequestCanceller().listener.retryLoad(id);
        }
    }

    public class FriendViewHolder extends RecyclerView.ViewHolder {
        /**
         * Exposes the enclosing adapter so that code given only the holder can reach it.
         */
        public final FriendSearchAdapter adapter = FriendSearchAdapter.this;

        public CircleImageView avatarView;
        public TextView nameView, emailView;
        public Button inviteButton;

        public FriendViewHolder(View itemView) {
            super(itemView);
            avatarView = (CircleImageView) itemView.findViewById(R.id.imageViewAvatar);
            nameView = (TextView) itemView.findViewById(R.id.textViewName);
            emailView = (TextView) itemView.findViewById(R.id.textViewEmail);
            inviteButton = (Button) itemView.findViewById(R.id.buttonInvite);
        }
    }

    public interface FriendSearchListener {}
}
