/*
 * Feeds an expandable list where each group is a raffle prize and its children are that prize's
 * winners. Group rows show the formatted amount, a pluralized winner count and an arrow that
 * matches the expanded state. Child rows show a winner's flag, avatar and name, loaded with
 * Picasso and falling back to local images. Deleted winners get fixed placeholders and a smaller
 * regular-weight label built from their bigId. Ids are plain positions, hasStableIds is false, and
 * every row view is inflated anew instead of reusing convertView.
 */
package app.adapters;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.cyrenix.consumer.R;
import com.cyrenix.network.models.raffles.RafflePrize;
import com.cyrenix.network.models.raffles.RaffleWinner;
import com.cyrenix.utils.BTUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

public class RaffleResultsAdapter extends BaseExpandableListAdapter {

    public final Context context;
    public ArrayList<RafflePrize> prizes;

    public RaffleResultsAdapter(Context context, ArrayList<RafflePrize> prizes) {
        this.context = context;
        this.prizes = prizes;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Index into the prize's winners; getChildrenCount bounds childPosition by the size of
        // getRaffleWinners.
        return prizes.get(groupPosition).getRaffleWinner(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        RaffleWinner raffleWinner = prizes.get(groupPosition).getRaffleWinner(childPosition);
        View result = LayoutInflater.from(context)
                                    .inflate(R.layout.element_raffle_result_winner, parent, false);

        ImageView flag = result.findViewById(R.id.imageViewCountryFlag);
        ImageView avatar = result.findViewById(R.id.imageViewProfilePicture);
        TextView name = result.findViewById(R.id.textViewUserName);

        // Deleted accounts skip image loading entirely.
        if (raffleWinner.getDeleted()) {
            flag.setImageResource(R.drawable.flag_deleted_account);
            avatar.setImageResource(R.drawable.ic_avatar_dark);
            name.setText(context.getString(R.string.raffle_winner_deleted, raffleWinner.getBigId()));
            // Size is set in pixels from dimension resources: h14 here, h20 for other winners
            // below.
            name.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    BTUtils.getDimensionPixels(context, R.dimen.h14));
            name.setTypeface(ResourcesCompat.getFont(context, R.font.lato_regular));
        } else {
            // A blank flag URL goes straight to the no-country image, which also stands in while
            // loading and on failure.
            if (BTUtils.isNotBlank(raffleWinner.getFlag())) {
                RequestCreator request = Picasso.with(context).load(raffleWinner.getFlag());
                request.placeholder(R.drawable.flag_no_country);
                request.error(R.drawable.flag_no_country);
                request.into(flag, null);
            } else {
                flag.setImageResource(R.drawable.flag_no_country);
            }

            // The profile picture follows the same pattern, with the dark avatar icon as the
            // fallback.
            if (BTUtils.isNotBlank(raffleWinner.getProfilePicture())) {
                RequestCreator request = Picasso.with(context).load(raffleWinner.getProfilePicture());
                request.placeholder(R.drawable.ic_avatar_dark);
                request.error(R.drawable.ic_avatar_dark);
                request.into(avatar, null);
            } else {
                avatar.setImageResource(R.drawable.ic_avatar_dark);
            }

            name.setText(raffleWinner.getName());
            name.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    BTUtils.getDimensionPixels(context, R.dimen.h20));
            name.setTypeface(ResourcesCompat.getFont(context, R.font.lato_bold));
        }

        return result;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return prizes.get(groupPosition).getRaffleWinners().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return prizes.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public int getGroupCount() {
        return prizes.size();
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {
        RafflePrize prize = prizes.get(groupPosition);
        View result = LayoutInflater.from(context)
                                    .inflate(R.layout.element_raffle_result_prize, parent, false);

        TextView prizeAmount = result.findViewById(R.id.textViewPrize);
        prizeAmount.setText(BTUtils.formatDollarsWithUnit(context, prize.getAmount().doubleValue(), true));

        TextView winners = result.findViewById(R.id.textViewWinners);
        // The plural form is picked from the winner count, so 1 and 3 winners can read
        // differently.
        winners.setText(BTUtils.getPluralString(context, R.plurals.raffle_winners,
                prize.getRaffleWinners().size()));

        ImageView arrow = result.findViewById(R.id.imageViewArrow);
        // The arrow points up while the group is expanded and down while it is collapsed.
        arrow.setImageResource(isExpanded ?
                R.drawable.ic_arrow_up_news : R.drawable.ic_arrow_down_news);

        return result;
    }

    @Override
    public boolean hasStableIds() {
        // False because ids are positions, which shift if the prize list changes.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Winner rows accept selection.
        return true;
    }
}
