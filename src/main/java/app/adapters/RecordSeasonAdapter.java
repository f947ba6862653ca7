/*
 * Shows a user's current and past seasons or raffles in a RecyclerView, one kind per adapter as
 * chosen by recordType. Callers fill seasons or raffles, and getItemCount, onCreateViewHolder and
 * onBindViewHolder all switch on recordType, so only the matching list is read. Binding the last
 * item reports its position once to loadMoreListener for paging. The inner view holders read
 * adapter state (context, activeStatus, the lists and getItemCount) to pick titles, margins and
 * status text by position. Taps on the estimated-USD views go through onEstimatedUsdClicked to the
 * listener, which is cast to ProgressRecordFragment.
 */
package app.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.core.AppConstants;
import app.survey.question.IndexCallback;
import app.ui.screens.ProgressRecordFragment;
import app.util.DateHelper;
import app.util.Logger;
import app.util.ThrottledClickListener;

import com.cyrenix.CyreNixApp;
import com.cyrenix.consumer.R;
import com.cyrenix.managers.SessionManager;
import com.cyrenix.network.models.raffles.Raffle;
import com.cyrenix.network.models.season.Season;
import com.cyrenix.network.models.season.SeasonBadge;
import com.cyrenix.utils.BTUtils;

import java.util.ArrayList;

public class RecordSeasonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements AppConstants {

    public static final Logger log = new Logger("RecordSeasonAdapter", false);
    /**
     * Alias of log that holds the same instance, so either name writes under the
     * RecordSeasonAdapter tag.
     */
    public static final Logger LOG = log;


    /**
     * Used only by being cast to ProgressRecordFragment in onEstimatedUsdClicked and
     * onRedeemFailedClicked. RecordAdapterListener declares no methods, so any other
     * implementation makes those casts throw ClassCastException.
     */
    public final RecordAdapterListener listener;
    /**
     * Read on every count, create and bind call, so changing it switches the list and layout.
     * Holders already created for the other type are skipped by the instanceof checks in
     * onBindViewHolder and keep their old content.
     */
    public RecordType recordType;

    /**
     * Becomes "running" once a running or choosing_winner raffle has been bound. After that, the
     * ended case in bindRaffle shows the previous-raffles title on the first ended row that
     * follows a non-ended one. It stays empty until such a raffle is bound.
     */
    public String activeStatus = "";


    /**
     * Neither list is set here, so getItemCount returns 0 until seasons or raffles is assigned.
     */
    public RecordSeasonAdapter(RecordType recordType, RecordAdapterListener listener) {
        log.log(Logger.LogLevel.I, "RecordSeasonAdapter() recordType: " + recordType);

        this.listener = listener;
        this.recordType = recordType;
    }

    /**
     * Called with the last position when that row is bound, at most once per distinct position.
     * Null turns paging off.
     */
    public IndexCallback loadMoreListener;

    /**
     * -1 means no position has been reported yet. Only a different value triggers a report:
     * appending a page moves the last position, for example from 19 to 39, and so allows the next
     * request, while rebinding the same last row does not.
     */
    public int lastNotifiedPosition = -1;

    /**
     * Cached from the first parent passed to onCreateViewHolder. bindSeason and showReachedLevel
     * use it for strings, colours and dollar formatting, and RecyclerView always creates a holder
     * before binding it.
     */
    public Context context = null;

    /**
     * getItemCount treats a null list as empty, and only the list matching recordType is read.
     */
    public ArrayList<Season> seasons;
    public ArrayList<Raffle> raffles;


    @Override
    public int getItemCount() {
        switch (recordType) {
            case TYPE_SEASONS:
                return seasons != null ? seasons.size() : 0;
            case TYPE_RAFFLES:
                return raffles != null ? raffles.size() : 0;
        }

        log.log(Logger.LogLevel.W, "No record type");
        return 0;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Ask for the next page once, when the last item gets bound
        if (loadMoreListener != null && position == getItemCount() - 1) {
            // This guard stops repeat requests when the last row is bound again, for example after
            // scrolling away and back.
            if (lastNotifiedPosition != position) {
                lastNotifiedPosition = position;
                loadMoreListener.onIndexChanged(position);
            }
        }

        // The instanceof checks leave a holder built for the other record type unbound instead of
        // casting it.
        switch (recordType) {
            case TYPE_SEASONS: {
                if (holder instanceof SeasonViewHolder) {
                    ((SeasonViewHolder) holder).bindSeason(seasons.get(position), position);
                }
                break;
            }
            case TYPE_RAFFLES: {
                if (holder instanceof RaffleViewHolder) {
                    ((RaffleViewHolder) holder).bindRaffle(raffles.get(position), position);
                }
                break;
            }
            default: {
                log.log(Logger.LogLevel.E, "Error.. Wrong type received");
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View childView = null;

        // The first parent's context is kept for all later holders and binds.
        if (context == null) context = parent.getContext();

        switch (recordType) {
            case TYPE_SEASONS: {
                childView = LayoutInflater.from(context)
                        .inflate(R.layout.item_progress_record, parent, false);
                viewHolder = new SeasonViewHolder(childView);
                break;
            }
            case TYPE_RAFFLES: {
                childView = LayoutInflater.from(context)
                        .inflate(R.layout.item_progress_record_raffle, parent, false);
                viewHolder = new RaffleViewHolder(childView);
                break;
            }
        }

        if (childView == null) log.log(Logger.LogLevel.W, "No record type");

        return viewHolder;
    }



    // =============================== ViewHolders =============================== //


    public class RaffleViewHolder extends RecyclerView.ViewHolder {
        /**
         * The outer adapter instance, exposed so that code holding only this holder can reach it.
         */
        public final RecordSeasonAdapter adapter = RecordSeasonAdapter.this;

        public final View viewTopMargin;
        public final View viewBottomMargin;
        public final TextView textViewTitle;
        public final ImageView imageViewRaffleStatus;
        public final TextView textViewRaffleUserStatus;
        public final TextView textViewRaffleEndDate;
        public final TextView textViewRaffleDate;
        public final TextView textViewRaffleTicketsAmount;
        public final Button buttonRaffleDetails;


        public RaffleViewHolder(@NonNull View itemView) {
            super(itemView);

            // bindRaffle hides the top margin on row 0 and shows the bottom margin only on the
            // last row.
            viewTopMargin = itemView.findViewById(R.id.viewRaffleTopMargin);
            viewBottomMargin = itemView.findViewById(R.id.viewRaffleBottomMargin);

            textViewTitle = itemView.findViewById(R.id.textViewRaffleTitle);
            imageViewRaffleStatus = itemView.findViewById(R.id.imageViewRaffleStatus);
            textViewRaffleUserStatus = itemView.findViewById(R.id.textViewRaffleUserStatus);
            textViewRaffleEndDate = itemView.findViewById(R.id.textViewRaffleEndDate);
            textViewRaffleDate = itemView.findViewById(R.id.textViewRaffleDate);
            textViewRaffleTicketsAmount = itemView.findViewById(R.id.textViewRaffleTicketsAmount);
            buttonRaffleDetails = itemView.findViewById(R.id.buttonRaffleDetails);
        }

        @SuppressLint("SetTextI18n")
        void bindRaffle(Raffle raffle, int position) {
            log.log(Logger.LogLevel.I, "bindRaffle() position: " + position + " raffle: " + raffle);

            Resources resources = CyreNixApp.getInstance().getResources();
            // One listener instance, bound to this position, serves both the tickets label and its
            // info icon.
            RaffleClickListener clickListener = new RaffleClickListener(this, position);

            itemView.findViewById(R.id.textViewRaffleTickets).setOnClickListener(clickListener);
            itemView.findViewById(R.id.imageViewRaffleTicketsInfo).setOnClickListener(clickListener);

            // This default icon remains for running, choosing_winner and any unrecognised status;
            // only ended raffles replace it.
            int raffleStatusIcon = R.drawable.img_raffle_current;
            String raffleMessage;
            int raffleEndsStatus;
            // The end date is rendered with the pattern MMM dd, yyyy: abbreviated month, two-digit
            // day and four-digit year.
            String raffleDateText = DateHelper.convertDateUtc(raffle.getEndDate(), "MMM dd, yyyy", true);

            // A current raffle gets the current-raffle title, visible only on row 0, and sets
            // activeStatus. An ended raffle gets the previous-raffles text, and the switch below
            // decides whether it is visible.
            if (raffle.getStatus().equals("running") || raffle.getStatus().equals("choosing_winner")) {
                textViewTitle.setText(resources.getString(R.string.current_raffle));
                textViewTitle.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
                activeStatus = "running";
            } else if (raffle.getStatus().equals("ended")) {
                textViewTitle.setText(resources.getString(R.string.previous_raffles));
            }


            switch (raffle.getStatus()) {
                case "ended": {
                    // Once a running raffle has been seen, the title marks the first ended row.
                    // Tracing statuses [running, ended, ended]: the title shows at position 1 and
                    // is hidden at 2, because position 1 is already ended.
                    if (activeStatus.equals("running")) {
                        if (position > 0 && "ended".equals(raffles.get(position - 1).getStatus())) {
                            textViewTitle.setVisibility(View.GONE);
                        } else {
                            textViewTitle.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // With no running raffle seen, the list is treated as all ended, so only
                        // position 0 shows the title.
                        if (position > 0) {
                            textViewTitle.setVisibility(View.GONE);
                        } else {
                            textViewTitle.setVisibility(View.VISIBLE);
                        }
                    }
                    // Winning takes precedence over holding tickets; zero tickets selects the
                    // non-participant icon and message.
                    if (raffle.isWinner()) {
                        raffleStatusIcon = R.drawable.img_raffle_winner;
                        raffleMessage = resources.getString(R.string.raffle_winner_status_message);
                    } else if (raffle.getTickets() > 0) {
                        raffleStatusIcon = R.drawable.img_raffle_participant;
                        raffleMessage = resources.getString(R.string.raffle_participant_status_message);
                    } else {
                        raffleStatusIcon = R.drawable.img_raffle_non_participant;
                        raffleMessage = resources.getString(R.string.raffle_non_participant_status_message);
                    }
                    break;
                }

                case "choosing_winner":
                case "running": {
                    // Only row 0 gets the current-status message; a running raffle at any later
                    // row shows empty text.
                    if (position == 0) {
                        raffleMessage = resources.getString(R.string.raffle_current_status_message);
                    } else {
                        raffleMessage = "";
                    }
                    break;
                }

                default: {
                    raffleMessage = "";
                }
            }
            imageViewRaffleStatus.setImageResource(raffleStatusIcon);
            textViewRaffleUserStatus.setText(raffleMessage);



            viewTopMargin.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
            viewBottomMargin.setVisibility(position == getItemCount() - 1 ? View.VISIBLE : View.GONE);

            // This label follows isEnded() rather than the status string checked above.
            raffleEndsStatus = raffle.isEnded() ? R.string.raffle_event_ended :R.string.raffle_event_ends;
            textViewRaffleEndDate.setText(raffleEndsStatus);

            textViewRaffleDate.setText(raffleDateText);

            // The ticket count is truncated to an int before formatting.
            textViewRaffleTicketsAmount.setText(BTUtils.formatDecimal(raffle.getTickets().intValue()));

            // Only an unfinished raffle at row 0 offers details; every other row offers results.
            int details = R.string.button_see_results;
            if (position == 0 && !raffle.isEnded()) {
                details = R.string.button_view_details;
            }
            buttonRaffleDetails.setText(details);
            // A new listener is made on each bind and captures this position, so it reflects the
            // row only as of that bind.
            buttonRaffleDetails.setOnClickListener(new RaffleButtonClickListener(this, position));
        }
    }


    /**
     * Holds the views of item_progress_record. Row 0 is laid out as the current season, with level
     * progress or a reached-level message; later rows are laid out as previous seasons, with an
     * optional redemption status.
     */
    public class SeasonViewHolder extends RecyclerView.ViewHolder {
        public final RecordSeasonAdapter adapter = RecordSeasonAdapter.this;

        public final View viewTopMargin;
        public final View viewBottomMargin;
        public final TextView textViewTitle;

        public final View viewPigBackgroundCircle;
        public final ImageView imageViewPig;
        public final TextView textViewSeasonName;
        public final TextView textViewSeasonDates;

        public final TextView textViewBigPoints;
        public final TextView textViewBigPointsInUSD;

        public final TextView textViewEstimatedUSD;
        public final ImageView imageViewInfoIcon;

        public final TextView textViewReachMessage;
        public final View layoutLevelProgress;

        public final Group groupRedemptionStatus;
        public final TextView textViewRedemptionStatus;
        public final ImageView imageViewRedemptionInfoIcon;
        public final ImageView imageViewRedeemType;
        public final TextView textViewRedeemAmount;

        public final LinearLayout layoutSeasonName;


        public SeasonViewHolder(@NonNull View itemView) {
            super(itemView);

            viewTopMargin = itemView.findViewById(R.id.viewTopMargin);
            viewBottomMargin = itemView.findViewById(R.id.viewBottomMargin);
            textViewTitle = itemView.findViewById(R.id.textViewTitle);

            viewPigBackgroundCircle = itemView.findViewById(R.id.viewPigBackgroundCircle);
            imageViewPig = itemView.findViewById(R.id.imageViewPig);
            textViewSeasonName = itemView.findViewById(R.id.textViewSeasonName);
            textViewSeasonDates = itemView.findViewById(R.id.textViewSeasonDates);

            textViewBigPoints = itemView.findViewById(R.id.textViewBigPoints);
            textViewBigPointsInUSD = itemView.findViewById(R.id.textViewBigPointsInUSD);
            textViewEstimatedUSD = itemView.findViewById(R.id.textViewEstimatedUSD);
            imageViewInfoIcon = itemView.findViewById(R.id.imageViewInfoIcon);

            textViewReachMessage = itemView.findViewById(R.id.textViewReachMessage);
            layoutLevelProgress = itemView.findViewById(R.id.layoutLevelProgress);

            groupRedemptionStatus = itemView.findViewById(R.id.groupRedemptionStatus);
            textViewRedemptionStatus = itemView.findViewById(R.id.textViewRedemptionStatus);
            imageViewRedeemType = itemView.findViewById(R.id.imageViewRedeemType);
            textViewRedeemAmount = itemView.findViewById(R.id.textViewRedeemAmount);
            imageViewRedemptionInfoIcon = itemView.findViewById(R.id.imageViewRedemptionInfoIcon);

            layoutSeasonName = itemView.findViewById(R.id.layoutSeasonName);

            // These three views get their visibility only here, from SessionManager.userRaffle at
            // creation time; bindSeason never changes it.
            textViewBigPointsInUSD.setVisibility(SessionManager.userRaffle ? View.GONE : View.VISIBLE);
            textViewEstimatedUSD.setVisibility(SessionManager.userRaffle ? View.GONE : View.VISIBLE);
            imageViewInfoIcon.setVisibility(SessionManager.userRaffle ? View.GONE : View.VISIBLE);

            // All three USD views forward their click to the adapter's onEstimatedUsdClicked.
            textViewBigPointsInUSD.setOnClickListener(new ThrottledClickListener() {
                @Override
                public void onSingleClick(View v) {
                    onEstimatedUsdClicked();
                }
            });
            textViewEstimatedUSD.setOnClickListener(new ThrottledClickListener() {
                @Override
                public void onSingleClick(View v) {
                    onEstimatedUsdClicked();
                }
            });
            imageViewInfoIcon.setOnClickListener(new ThrottledClickListener() {
                @Override
                public void onSingleClick(View v) {
                    onEstimatedUsdClicked();
                }
            });
        }

        void bindSeason(Season season, int position) {

            // The drawable and tint come from the current badge's id; with no current badge, the
            // "starter" id is used for the drawable and the circle tint.
            if (season.getCurrentBadge() != null) {
                imageViewPig.setImageDrawable(SeasonsUIHelper.getBadgeDrawable(season.getCurrentBadge().getId()));
                viewPigBackgroundCircle.setBackgroundTintList(ColorStateList.valueOf(SeasonsUIHelper.getBadgeColor(season.getCurrentBadge().getId())));
                layoutSeasonName.setBackgroundTintList(ColorStateList.valueOf(SeasonsUIHelper.getBadgeColor(season.getCurrentBadge().getId())));
            } else {
                imageViewPig.setImageDrawable(SeasonsUIHelper.getBadgeDrawable("starter"));
                viewPigBackgroundCircle.setBackgroundTintList(ColorStateList.valueOf(SeasonsUIHelper.getBadgeColor("starter")));
            }

            textViewSeasonName.setText(season.getName());
            textViewBigPoints.setText(BTUtils.formatDecimal(season.getProgressAmount().doubleValue()));
            // The estimated USD amount is formatted with the adapter's cached context.
            textViewBigPointsInUSD.setText(BTUtils.formatDollars(context, season.getUsdEstimated().doubleValue()));

            // Start and end are each formatted as MMM yyyy and then inserted into
            // big_seasons_record_period.
            String dateStart = DateHelper.convertDate(season.getStartDate(), "MMM yyyy");
            String dateEnd = DateHelper.convertDate(season.getEndDate(), "MMM yyyy");
            textViewSeasonDates.setText(context.getString(R.string.big_seasons_record_period, dateStart, dateEnd));

            // Row 0 is the current season, so redemption views are always hidden there.
            if (position == 0) {
                textViewTitle.setText(R.string.big_seasons_current_season);
                viewTopMargin.setVisibility(View.GONE);
                textViewTitle.setVisibility(View.VISIBLE);
                groupRedemptionStatus.setVisibility(View.GONE);
                imageViewRedemptionInfoIcon.setVisibility(View.GONE);
                // With more than one badge the progress layout shows: a season with 3 badges gets
                // the progress bar, and one with 1 badge gets the message.
                if (season.getBadges().size() > 1) {
                    textViewReachMessage.setVisibility(View.GONE);
                    layoutLevelProgress.setVisibility(View.VISIBLE);
                    SeasonsUIHelper.bindLevelProgress(layoutLevelProgress, season);
                } else {
                    // The message text is set only when a current badge exists.
                    if (season.getCurrentBadge() != null) {
                        showReachedLevel(season.getCurrentBadge());
                    }
                    textViewReachMessage.setVisibility(View.VISIBLE);
                    layoutLevelProgress.setVisibility(View.GONE);
                }
            } else {
                viewTopMargin.setVisibility(View.VISIBLE);
                // A previous season shows the reached-level message only if it has at least one
                // badge.
                textViewReachMessage.setVisibility(season.getBadges().size() > 0 ? View.VISIBLE : View.GONE);
                layoutLevelProgress.setVisibility(View.GONE);
                // Redemption appears only for a season that has a transaction, and only while
                // userRaffle is off.
                boolean showRedemption = season.hasTransaction() && !SessionManager.userRaffle;
                groupRedemptionStatus.setVisibility(showRedemption ? View.VISIBLE : View.GONE);

                // Position 1 carries the previous-season title, so it appears once, above the
                // block of past seasons.
                if (position == 1) {
                    textViewTitle.setVisibility(View.VISIBLE);
                    textViewTitle.setText(R.string.big_seasons_previous_season);
                } else {
                    textViewTitle.setVisibility(View.GONE);
                }

                if (season.getCurrentBadge() != null) {
                    showReachedLevel(season.getCurrentBadge());
                }

                if (showRedemption) {
                    // The status is lowercased before matching, so "COMPLETED" and "completed"
                    // both match; "processing" is shown as pending. Any other status changes none
                    // of these three views.
                    switch (season.getTransaction().getStatus().toLowerCase()) {
                        case "completed": {
                            textViewRedemptionStatus.setText(R.string.transaction_status_completed);
                            imageViewRedemptionInfoIcon.setVisibility(View.GONE);
                            textViewRedeemAmount.setTextColor(ContextCompat.getColor(context, R.color.color_accent));
                            break;
                        }
                        case "failed": {
                            textViewRedemptionStatus.setText(R.string.transaction_status_failed);
                            imageViewRedemptionInfoIcon.setVisibility(View.VISIBLE);
                            textViewRedeemAmount.setTextColor(ContextCompat.getColor(context, R.color.text_red));
                            break;
                        }
                        case "processing": {
                            textViewRedemptionStatus.setText(R.string.transaction_status_pending);
                            imageViewRedemptionInfoIcon.setVisibility(View.GONE);
                            textViewRedeemAmount.setTextColor(ContextCompat.getColor(context, R.color.color_accent));
                            break;
                        }
                    }

                    // The type is matched case-sensitively, unlike the status; an unlisted type
                    // leaves the icon unchanged.
                    switch (season.getTransaction().getType()) {
                        case "cash": {
                            imageViewRedeemType.setImageResource(R.drawable.ic_redeem_type_cash);
                            break;
                        }
                        case "gift_card": {
                            imageViewRedeemType.setImageResource(R.drawable.ic_redeem_type_giftcard);
                            break;
                        }
                        case "donation": {
                            imageViewRedeemType.setImageResource(R.drawable.ic_redeem_type_charity);
                            break;
                        }
                    }

                    textViewRedeemAmount.setText(BTUtils.formatDollars(context, season.getTransaction().getBenefit().doubleValue()));
                }

                // These listeners are set on every previous-season row, even when the redemption
                // group is hidden, and each is tied to this row's season.
                textViewRedemptionStatus.setOnClickListener(new RedemptionStatusClickListener(this, season));
                imageViewRedemptionInfoIcon.setOnClickListener(new RedemptionInfoClickListener(this, season));
            }


            // Only the last row shows the bottom margin.
            if (position == getItemCount() - 1)
                viewBottomMargin.setVisibility(View.VISIBLE);
            else
                viewBottomMargin.setVisibility(View.GONE);
        }

        /**
         * Builds the reached-level message with the badge name upper-cased, colours that name with
         * the badge colour, then passes the result through BTUtils.boldSubstring for the same
         * name.
         */
        public void showReachedLevel(SeasonBadge badge) {
            String levelName = badge.getName().toUpperCase();
            // The upper-cased level name is the format's only argument.
            String levelMessage = String.format(context.getString(R.string.big_seasons_reached_level_message), levelName);
            int levelColor = SeasonsUIHelper.getBadgeColor(badge.getId());

            // Tint the level name inside the message with the badge colour
            int start;
            SpannableString spannable;
            if (BTUtils.isNotEmpty(levelMessage)) {
                // indexOf finds the first occurrence. For name GOLD in "You reached GOLD", start
                // is 12 and the span covers indices 12 to 16.
                start = levelMessage.indexOf(levelName);
                spannable = new SpannableString(levelMessage);
            } else {
                spannable = new SpannableString("");
                start = -1;
            }
            // start is -1 when the name is absent or the message is empty, and no span is set in
            // that case.
            if (start >= 0 && start < spannable.length()) {
                spannable.setSpan(new ForegroundColorSpan(levelColor), start, levelName.length() + start, 0);
            }
            textViewReachMessage.setText(BTUtils.boldSubstring(spannable, levelName));
        }
    }


    /**
     * Fixed per adapter at construction; it chooses the list, the layout and the holder class.
     */
    public enum RecordType {
        TYPE_SEASONS,
        TYPE_RAFFLES
    }

    /**
     * Declares no methods; the adapter casts it to ProgressRecordFragment to reach that fragment's
     * logger and listener.
     */
    public interface RecordAdapterListener {
    }

    /**
     * Logs through both the adapter and the fragment, then calls onEstimatedUSDTapped on the
     * fragment's own listener. A null adapter listener or a null fragment listener leaves only the
     * logging.
     */
    public void onEstimatedUsdClicked() {
        log.log(Logger.LogLevel.I, "notifyEstimatedUSDClicked()");

        if (listener != null) {
            ProgressRecordFragment fragment = (ProgressRecordFragment) listener;
            fragment.logger.log(Logger.LogLevel.I, "onEstimatedUSDTapped()");
            if (fragment.listener != null) {
                fragment.listener.onEstimatedUSDTapped();
            }
        }
    }

    /**
     * Follows the same path as onEstimatedUsdClicked but ends in the fragment listener's
     * onRedeemFailedTapped.
     */
    public void onRedeemFailedClicked() {
        log.log(Logger.LogLevel.I, "notifyRedeemFailedClicked()");

        if (listener != null) {
            ProgressRecordFragment fragment = (ProgressRecordFragment) listener;
            fragment.logger.log(Logger.LogLevel.I, "onRedeemFailedTapped()");
            if (fragment.listener != null) {
                fragment.listener.onRedeemFailedTapped();
            }
        }
    }
}
