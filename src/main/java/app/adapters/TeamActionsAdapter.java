/*
 * This RecyclerView adapter lists team actions, showing a title, a date, a completion count and a
 * progress bar. When the last row is bound, it calls positionListener with that position, at most
 * once per position. bannerWidth is computed on the first holder creation and is used as the full
 * width of the progress bar. Actions completed by the team show a green icon, a check mark and the
 * member count. Other actions show a red icon, completed/total and a foreground bar sized by the
 * completed share.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.core.AppConstants;
import app.survey.question.IndexCallback;
import app.util.DateHelper;

import com.cyrenix.consumer.R;
import com.cyrenix.network.models.TeamAction;
import com.cyrenix.utils.BTUtils;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The Class TeamActionsAdapter.
 */
public class TeamActionsAdapter extends RecyclerView.Adapter implements AppConstants {

    /** The banner width. */
    public int bannerWidth = -1;

    /** The last notified position. */
    public int lastNotifiedPosition = -1;

    /** The position listener. */
    public IndexCallback positionListener;

    /** The actions. */
    public ArrayList<TeamAction> actions = new ArrayList<>();


    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return null != actions ? actions.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TeamActionViewHolder viewHolder = (TeamActionViewHolder) holder;

        // lastNotifiedPosition stops repeated callbacks when the same last row is bound again. For
        // example, with 10 items, binding row 9 notifies once. After the list grows to 20, binding
        // row 19 notifies again.
        if (null != positionListener && position == getItemCount() - 1 && this.lastNotifiedPosition != position) {
            this.lastNotifiedPosition = position;
            this.positionListener.onIndexChanged(position);
        }

        // An invalid index or a null entry returns without binding, so the holder keeps whatever
        // it showed before.
        if (!BTUtils.isValidIndex(actions, position) || null == actions.get(position))
            return;

        TeamAction curAction = actions.get(position);

        viewHolder.titleText.setText(curAction.getTitle());
        // The creation date is shown in the "MM.dd.yy" format.
        viewHolder.dateText.setText(DateHelper.convertDate(curAction.getCreatedAt(), "MM.dd.yy"));

        boolean isAchieved = curAction.isCompletedByTeam();

        // All optional views are hidden first because holders are recycled, and each branch below
        // then shows only the views it needs.
        viewHolder.progressBackground.setVisibility(View.GONE);
        viewHolder.progressForeground.setVisibility(View.GONE);
        viewHolder.completeIcon.setVisibility(View.GONE);

        if (isAchieved) {
            viewHolder.startIcon.setImageResource(R.drawable.ic_big_action_green);
            viewHolder.completeIcon.setVisibility(View.VISIBLE);
            viewHolder.usersCounterText.setTextColor(ContextCompat.getColor(viewHolder.itemView.getContext(), R.color.team_action_user_counter));
            viewHolder.usersCounterText.setText(String.valueOf(curAction.getTotalMembersCompleted()));
        } else {
            viewHolder.startIcon.setImageResource(R.drawable.ic_big_action_red);
            viewHolder.usersCounterText.setTextColor(ContextCompat.getColor(viewHolder.itemView.getContext(), R.color.transaction_name_color));
            // Locale.US makes the "completed/total" text use ASCII digits in every locale, for
            // example "3/4".
            viewHolder.usersCounterText.setText(String.format(Locale.US, "%d/%d", curAction.getTotalMembersCompleted(), curAction.getTotalMembers()));
            viewHolder.progressBackground.setVisibility(View.VISIBLE);

            // With zero completions, the foreground bar stays hidden and only the background
            // shows.
            if (curAction.getTotalMembersCompleted() > 0) {
                ViewGroup.LayoutParams params = viewHolder.progressForeground.getLayoutParams();
                // The cast to double keeps integer division from truncating the share to 0. For
                // example, 3 of 4 completed with bannerWidth 172 gives (int)(0.75 * 172) = 129
                // pixels.
                params.width = (int) ((double) curAction.getTotalMembersCompleted() / curAction.getTotalMembers() * bannerWidth);
                viewHolder.progressForeground.setLayoutParams(params);
                viewHolder.progressForeground.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // -1 marks the width as not yet computed, so the screen width is read only once, on the
        // first holder creation.
        if (this.bannerWidth == -1) {
            // calculate the width from the screen width
            int parentWidth = BTUtils.getScreenWidth(parent.getContext());
            // The full bar width is 16% of the screen width. For example, a 1080-pixel screen
            // gives (int)(1080 * 0.16) = 172 pixels.
            this.bannerWidth = (int) (parentWidth * 0.16);
        }

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.element_team_action_item, parent, false);
        return new TeamActionViewHolder(v);
    }

    /**
     * The Class TeamActionViewHolder.
     */
    public class TeamActionViewHolder extends RecyclerView.ViewHolder {

        /** The title text. */
        public TextView titleText;

        /** The date text. */
        public TextView dateText;

        /** The start icon. */
        public ImageView startIcon;

        /** The complete icon. */
        public ImageView completeIcon;

        /** The users counter text. */
        public TextView usersCounterText;

        /** The progress background. */
        public View progressBackground;

        /** The progress foreground. */
        public View progressForeground;

        /**
         * Instantiates a new team action view holder.
         *
         * @param itemView
         *            the item view
         */
        public TeamActionViewHolder(View itemView) {
            super(itemView);

            // Views are looked up once per holder and reused by every onBindViewHolder call.
            startIcon = (ImageView) itemView.findViewById(R.id.imageViewStartIcon);
            titleText = (TextView) itemView.findViewById(R.id.textViewActionName);
            dateText = (TextView) itemView.findViewById(R.id.textViewActionDate);
            completeIcon = (ImageView) itemView.findViewById(R.id.imageViewActionComplete);
            usersCounterText = (TextView) itemView.findViewById(R.id.textViewUsersCounter);
            progressBackground = itemView.findViewById(R.id.progressBackground);
            progressForeground = itemView.findViewById(R.id.progressForeground);
        }
    }
}
