/*
 * Shows a horizontal strip of group members, sized as fractions of the screen width. The member at
 * selectedPosition is drawn larger, with a white border, full opacity and visible earnings; the
 * others are smaller and half transparent. The width is measured on the first onCreateViewHolder
 * and reused by the holder constructor and by every bind. The first and last items get wide outer
 * margins. Callers set members, selectedPosition and listener through public fields and must
 * notify the adapter themselves, since nothing here does. Long presses reach the listener only for
 * the selected member when that member is not deactivated.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrenix.consumer.R;
import com.cyrenix.network.models.StreamUser;
import com.cyrenix.utils.BTUtils;
import com.squareup.picasso.Picasso;

import app.core.AppConstants;
import app.util.Logger;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class StreamGroupMembersAdapter extends RecyclerView.Adapter implements AppConstants {
    private static final Logger log = new Logger("StreamGroupMembersAdapter", false);
    public MemberActionListener listener;
    public ArrayList<StreamUser> members = new ArrayList<>();
    /**
     * screenWidth stays -1 until the first holder is created. selectedPosition is compared against
     * adapter positions.
     */
    public int selectedPosition = 0, screenWidth = -1;

    @Override
    public int getItemCount() {
        return members == null ? 0 : members.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        StreamGroupMemberViewHolder memberViewHolder = (StreamGroupMemberViewHolder) holder;

        // The modulo maps the position into the list; for any position below the list size it is
        // the position itself.
        StreamUser user = members.get(position % members.size());
        // Uses the holder's adapter position, not the position parameter, when deciding selection.
        final boolean isSelected = memberViewHolder.getAdapterPosition() == selectedPosition;
        double scaleFactor;
        memberViewHolder.selected = isSelected;
        if (isSelected) {
            // The selected avatar is 14.2% of screen width, for example 153px on a 1080px screen.
            // The unselected width below, 8.7%, gives 93px.
            scaleFactor = 0.1420;
            memberViewHolder.avatarView.setBorderColor(BTUtils.getColor(memberViewHolder.itemView.getContext(), R.color.white));
            memberViewHolder.avatarView.setBorderWidth(BTUtils.getDimensionPixels(memberViewHolder.itemView.getContext(), R.dimen.margin_xsmall));
            memberViewHolder.itemView.setAlpha(1.0F);
            memberViewHolder.superRecruitIcon.setVisibility(View.GONE);
            memberViewHolder.earningsView.setVisibility(View.VISIBLE);
        } else {
            scaleFactor = 0.0870;
            memberViewHolder.avatarView.setBorderColor(BTUtils.getColor(memberViewHolder.itemView.getContext(), R.color.transparent));
            memberViewHolder.avatarView.setBorderWidth(0);
            memberViewHolder.itemView.setAlpha(0.5F);
            memberViewHolder.superRecruitIcon.setVisibility(View.VISIBLE);
            memberViewHolder.earningsView.setVisibility(View.GONE);
        }

        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) memberViewHolder.itemView.getLayoutParams();
        // For example, 1080 * 0.405 gives 437px, minus the extra-padding dimension. This value is
        // used as the strip's outer end margin.
        int spaceFactor = (int) (screenWidth * 0.405) - BTUtils.getDimensionPixels(memberViewHolder.itemView.getContext(), R.dimen.stream_group_extra_padding);
        // Both margins are reset to 0 on other rows because holders are recycled. A single-member
        // list gets the margin on both sides.
        if (memberViewHolder.getAdapterPosition() == 0)
            layoutParams.leftMargin = spaceFactor;
        else
            layoutParams.leftMargin = 0;

        if (memberViewHolder.getAdapterPosition() == members.size() - 1)
            layoutParams.rightMargin = spaceFactor;
        else
            layoutParams.rightMargin = 0;
        memberViewHolder.itemView.setLayoutParams(layoutParams);

        ConstraintLayout.LayoutParams avatarLayoutParams = (ConstraintLayout.LayoutParams) memberViewHolder.avatarView.getLayoutParams();
        avatarLayoutParams.width = (int) (screenWidth * scaleFactor);
        // Equal side margins of 2.4% of width, for example 25px each on a 1080px screen.
        avatarLayoutParams.leftMargin = avatarLayoutParams.rightMargin = (int) (0.0240 * screenWidth);
        memberViewHolder.avatarView.setLayoutParams(avatarLayoutParams);


        // A blank URL uses the dark avatar directly, and a failed load falls back to the same
        // image.
        if(BTUtils.isNotBlank(user.getProfilePicture())) {
            Picasso.with(memberViewHolder.itemView.getContext())
                    .load(user.getProfilePicture())
                    .placeholder(R.drawable.ic_avatar_dark)
                    .error(R.drawable.ic_avatar_dark)
                    .into(memberViewHolder.avatarView);
        } else {
            memberViewHolder.avatarView.setImageResource(R.drawable.ic_avatar_dark);
        }

        // Overrides the visibility set in the selected and unselected branches above, so the icon
        // depends only on whether the user is a super inviter.
        memberViewHolder.superRecruitIcon.setVisibility(user.isSuperInviter() ? View.VISIBLE : View.INVISIBLE);
        final String amount = String.format(memberViewHolder.itemView.getContext().getString(R.string.earning_amount_string), BTUtils.formatDecimal(user.getAmount()));
        memberViewHolder.earningsView.setText(amount);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Measured once. It must be set before the holder constructor runs, because that
        // constructor sizes the icon and row from it.
        if (screenWidth == -1) {
            screenWidth = BTUtils.getScreenWidth(parent.getContext());
        }
        return new StreamGroupMemberViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.element_stream_group_member, parent, false));
    }

    public StreamUser getMember(int position) {
        // Returns null rather than throwing for an out-of-range position.
        return BTUtils.isValidIndex(members, position) ? members.get(position) : null;
    }

    class StreamGroupMemberViewHolder extends RecyclerView.ViewHolder implements View.OnLongClickListener {
        View itemView;
        CircleImageView avatarView;
        ImageView superRecruitIcon;
        TextView earningsView;
        /**
         * Copied at bind time, so a long press uses the selection state from the last bind.
         */
        boolean selected;

        StreamGroupMemberViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.avatarView = (CircleImageView) itemView.findViewById(R.id.memberAvatar);
            this.avatarView.setOnLongClickListener(this);
            this.earningsView = (TextView) itemView.findViewById(R.id.memberEarnings);

            ConstraintLayout.LayoutParams iconLayoutParams;
            this.superRecruitIcon = (ImageView) itemView.findViewById(R.id.superRecruitIcon);
            iconLayoutParams = (ConstraintLayout.LayoutParams) this.superRecruitIcon.getLayoutParams();
            // Icon width is 4% of screen width, for example 43px on a 1080px screen.
            iconLayoutParams.width = (int) (0.0400 * screenWidth);
            this.superRecruitIcon.setLayoutParams(iconLayoutParams);

            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            layoutParams.width = RecyclerView.LayoutParams.WRAP_CONTENT;
            // Row height is 20% of screen width, for example 216px; the width wraps its content.
            layoutParams.height = (int) (0.20 * screenWidth);
            itemView.setLayoutParams(layoutParams);
        }

        @Override
        public boolean onLongClick(View view) {
            // Only the selected member, at a valid position and not deactivated, is reported to
            // the listener.
            if (listener != null && selected) {
                if (BTUtils.isValidIndex(members, getAdapterPosition())) {
                    if (!members.get(getAdapterPosition()).isDeactivated()) {
                        listener.onUserLongClick(getAdapterPosition());
                    }
                }
            }
            // Returns false, reporting the long press as not consumed.
            return false;
        }
    }

    public interface MemberActionListener {
        void onUserLongClick(int position);
    }
}
