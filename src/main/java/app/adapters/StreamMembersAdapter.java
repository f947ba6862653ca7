/*
 * Lists stream members with avatar, full name, level and earned amount. Members sit in a public
 * list that is read on each bind. onCreateViewHolder inflates one row layout, and MemberViewHolder
 * caches its four views for reuse.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrenix.consumer.R;
import com.cyrenix.network.models.StreamUser;
import com.cyrenix.utils.BTUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import de.hdodenhof.circleimageview.CircleImageView;

import app.core.AppConstants;

import java.util.ArrayList;

/**
 * Adapter for displaying stream members.
 */
public class StreamMembersAdapter extends RecyclerView.Adapter implements AppConstants {

	public ArrayList<StreamUser> members = new ArrayList<>();

	@Override
	public int getItemCount() {
		// A null list counts as zero rows.
		return members == null ? 0 : members.size();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		MemberViewHolder viewHolder = (MemberViewHolder)holder;
		StreamUser member = members.get(position);

		// A non-blank picture URL is loaded with Picasso, which shows the dark avatar while
		// loading and on failure. Otherwise the dark avatar is set directly, so a recycled row
		// does not keep another member's picture.
		if (BTUtils.isNotBlank(member.getProfilePicture())) {
			RequestCreator requestCreator = Picasso.with(viewHolder.itemView.getContext()).load(member.getProfilePicture());

			requestCreator.placeholder(R.drawable.ic_avatar_dark);
			requestCreator.error(R.drawable.ic_avatar_dark);
			requestCreator.into(viewHolder.avatarImage, null);
		} else {
			viewHolder.avatarImage.setImageResource(R.drawable.ic_avatar_dark);
		}

		viewHolder.nameText.setText(member.getFullName());
		// The level is inserted into the stream_level_name format string taken from resources.
		viewHolder.levelText.setText(String.format(viewHolder.itemView.getContext().getString(R.string.stream_level_name), member.getLevel()));
		// The amount is converted to a double and formatted by BTUtils.formatDecimal.
		viewHolder.earningText.setText(BTUtils.formatDecimal(member.getAmount().doubleValue()));
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.element_stream_filter_member, parent, false);
		return new MemberViewHolder(itemView);
	}

	public static class MemberViewHolder extends RecyclerView.ViewHolder {
		public CircleImageView avatarImage;
		public TextView nameText;
		public TextView levelText;
		public TextView earningText;

		public MemberViewHolder(@NonNull View itemView) {
			super(itemView);
			avatarImage = itemView.findViewById(R.id.avatarImage);
			nameText = itemView.findViewById(R.id.nameText);
			levelText = itemView.findViewById(R.id.levelText);
			earningText = itemView.findViewById(R.id.earningText);
		}
	}
}
