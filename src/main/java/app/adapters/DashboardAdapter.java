/*
 * Drives the dashboard list. This RecyclerView adapter turns a list of TypicalAction items into
 * rows of five view types: 0 is the header, 1 and 2 are ribbons, 3 is an open action and 4 is a
 * completed action, and each row's type comes from the action's getUiType(). The header shows
 * points plus either raffle or season data, chosen by the static SessionManager.userRaffle flag;
 * that flag picks the inflated layout and also which views the header holder looks up, so it is
 * expected to match between creating and binding a holder. User input from the three holder
 * classes goes through private notify methods to one DashboardListener, which is the Context
 * passed to the constructor. The raffle, season and animateRedeem fields are set from outside and
 * read when the header binds.
 */
package app.adapters;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.AppConstants;
import app.util.DateHelper;
import app.util.Logger;
import app.util.ThrottledClickListener;

import com.cyrenix.consumer.R;
import com.cyrenix.managers.SessionManager;
import com.cyrenix.network.models.Question;
import com.cyrenix.network.models.TypicalAction;
import com.cyrenix.network.models.raffles.Raffle;
import com.cyrenix.network.models.season.Season;
import com.cyrenix.utils.BTUtils;

import java.util.ArrayList;

/**
 * Holds the backing list and the two shared ribbon adapters. The nested holders are inner classes,
 * so they read context, actions and the header data from this instance, either through
 * getAdapter() or through the implicit outer reference.
 */
public class DashboardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements AppConstants {

    public static final Logger log = new Logger("DashboardAdapter", false);

    /**
     * Used for inflating, colors, strings and dimensions, and it doubles as the listener, so it
     * must implement DashboardListener.
     */
    public final Context context;

    /**
     * Taken from the context in the constructor. Every notify method checks it for null, so
     * setting it to null silences callbacks without failing.
     */
    public DashboardListener listener;

    /**
     * One list for every row, so list indexes are adapter positions. Header, ribbon and action
     * rows are told apart only by each item's getUiType().
     */
    public ArrayList<TypicalAction> actions;

    /**
     * Created once in the constructor and attached to a ribbon row's RecyclerView on its first
     * bind only.
     */
    public DashboardRibbonAdapter ribbonOneAdapter;
    public DashboardRibbonTwoAdapter ribbonTwoAdapter;
    public LayoutInflater inflater;

    /**
     * When true, the next header bind animates the redeem bar up from zero. The header bind clears
     * it afterwards, so each time it is set to true the bar animates only once.
     */
    public boolean animateRedeem;

    /**
     * Read in raffle mode for tickets, state and the redeem window. In season mode the season is
     * read instead, and the pig progress view gets the season in both modes.
     */
    public Raffle raffle;
    public Season season;

    /**
     * Implemented by the host Context. Each method is called from exactly one notify method in
     * this adapter.
     */
    public interface DashboardListener {
        void onActionRemoved(int index);
        void onActionSelected2(int adapterPosition);
        void onHelpClicked2();
        void onYesNoAnswered(TypicalAction action, boolean answer);
        void onMenuActionSelected2(int adapterPosition);

        /**
         * ribbon is 0 for ribbon one and 1 for ribbon two; index is the item position inside that
         * ribbon's own adapter.
         */
        void onRibbonItemSelected(int ribbon, int index);

        /**
         * points is the answered action's reward; yPos is the top of the released slider in window
         * coordinates, used to place the reward animation.
         */
        void onRewardAnimated(double points, int yPos);

        void onWinningsClicked();

        void onEstimatedValueClicked2();

        void onPigClicked2();

        void onProgressClicked();

        void onGetTicketsClicked2();

        void onRaffleTicketsClicked2();

        void onPreviousRaffleResultsClicked2();
    }

    /**
     * The cast below throws ClassCastException if the Context does not implement
     * DashboardListener, so the adapter can only be built from such a host.
     */
    public DashboardAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        actions = new ArrayList<>();
        listener = (DashboardListener) context;

        // Each ribbon callback tags the selection with its ribbon number (0 or 1) before
        // forwarding it to the listener.
        ribbonOneAdapter = new DashboardRibbonAdapter(index -> {
            log.log(Logger.LogLevel.I, "ribbon one onItemSelected() - position:" + index);
            notifyRibbonItemSelected(0, index);
        });

        ribbonTwoAdapter = new DashboardRibbonTwoAdapter(index -> {
            log.log(Logger.LogLevel.I, "ribbon two onItemSelected() - position:" + index);
            notifyRibbonItemSelected(1, index);
        });
    }

    @Override
    public int getItemCount() {
        // A null list reads as empty, so the RecyclerView simply shows nothing.
        return (actions != null ? actions.size() : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Reads the type straight from the action. A position outside the list throws here, unlike
        // getAction, which returns null.
        return actions.get(position).getUiType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder = null;

        // The case numbers mirror the getUiType() values handled in onBindViewHolder.
        switch (viewType) {
            case 0: // Header
                // The flag is read at creation time, so a recycled header holder keeps the layout
                // it was inflated with.
                if (SessionManager.userRaffle) {
                    holder = new HeaderViewHolder(inflater.inflate(R.layout.item_actions_header_raffle, parent, false));
                } else {
                    holder = new HeaderViewHolder(inflater.inflate(R.layout.item_actions_header, parent, false));
                }

                break;

            case 3: // Typical action
                holder = new ActionViewHolder(inflater.inflate(R.layout.item_actions_typical, parent, false));
                break;

            case 4: // Completed action
                holder = new ActionViewHolder(inflater.inflate(R.layout.item_actions_completed, parent, false));
                break;

            case 1: // Ribbon one
                // The view type is passed so the holder knows whether the inner RecyclerView is
                // the root view or a child.
                holder = new RibbonViewHolder(inflater.inflate(R.layout.element_dashboard_ribbon_one, parent, false), viewType);
                break;

            case 2: // Ribbon two
                holder = new RibbonViewHolder(inflater.inflate(R.layout.element_dashboard_ribbon_two, parent, false), viewType);
                break;

            // Unknown types still get a row, using the completed layout, so the list draws.
            // onBindViewHolder has no branch for them, so the row keeps its inflated content.
            default:
                log.log(Logger.LogLevel.E, "Unable to solve layout.");
                holder = new ActionViewHolder(inflater.inflate(R.layout.item_actions_completed, parent, false));
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TypicalAction action;

        // RecyclerView hands back a holder created for the same type, which is what makes the
        // casts below hold. Types 4 and unknown have no branch, so completed rows are shown as
        // inflated, with no data bound.
        switch (actions.get(position).getUiType()) {

            case 0:
                HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;

                action = getAction(position);

                // Runs while animateRedeem still holds its incoming value; the flag is cleared
                // only at the end of this case.
                SeasonsUIHelper.updateSeasonProgress(headerViewHolder.pigProgressView, season, animateRedeem);

                headerViewHolder.bigPointsView.setText(BTUtils.formatDecimal(action.getTotalPoints()));

                // Show seasons or raffle info
                if (SessionManager.userRaffle) {

                    // Get raffle data
                    Raffle curRaffle = headerViewHolder.getAdapter().raffle;

                    // With no raffle, the tickets text is left as it was from the layout or a
                    // previous bind.
                    if (curRaffle != null) {
                        headerViewHolder.ticketsView.setText(BTUtils.formatDecimal(curRaffle.getTickets()));
                    }

                    // Layout params for ticket icon
                    ConstraintLayout.LayoutParams ticketIconParams =
                            (ConstraintLayout.LayoutParams) headerViewHolder.ticketIcon.getLayoutParams();

                    // See if valid raffle
                    if (curRaffle != null && (!curRaffle.isEnded())) {

                        // Layout params for Raffle Results
                        ConstraintLayout.LayoutParams raffleResultsParams =
                                (ConstraintLayout.LayoutParams) headerViewHolder.raffleResultsButton.getLayoutParams();

                        // A raffle that is not ended and is neither running nor choosing winners
                        // keeps the results margin and groups from the previous state.
                        if (curRaffle.isRunning()) {

                            // Running raffle: medium gap above the results button, the "drawing
                            // winners" group hidden, and a working Get tickets button.
                            raffleResultsParams.topMargin =
                                    BTUtils.getDimensionPixels(headerViewHolder.getAdapter().
                                                    context,
                                            R.dimen.margin_medium);

                            headerViewHolder.drawingWinnersGroup.setVisibility(View.GONE);

                            headerViewHolder.getTicketsButton.setText(R.string.button_get_tickets);

                            // The click listener is set again on every bind because the
                            // choosing-winners branch clears it on the same recycled button.
                            headerViewHolder.getTicketsButton.
                                    setOnClickListener(v -> headerViewHolder.getAdapter().notifyGetTicketsClicked2());

                        } else if (curRaffle.isChoosingWinners()) {

                            // While winners are drawn, the results button moves down to
                            // margin_twenty to make room for the visible drawing-winners group.
                            raffleResultsParams.topMargin =
                                    BTUtils.getDimensionPixels(headerViewHolder.getAdapter().
                                                    context,
                                            R.dimen.margin_twenty);

                            headerViewHolder.drawingWinnersGroup.setVisibility(View.VISIBLE);

                            headerViewHolder.getTicketsButton.setText(R.string.raffle_good_luck);
                            // The button now only shows a good-luck message: the listener is
                            // removed and the button is made non-clickable.
                            headerViewHolder.getTicketsButton.setOnClickListener(null);
                            headerViewHolder.getTicketsButton.setClickable(false);
                        }

                        // The edited params are set back so the new top margin is applied.
                        headerViewHolder.raffleResultsButton.setLayoutParams(raffleResultsParams);

                        // The ticket icon is 18 dp with an active raffle and 22 dp in the
                        // coming-soon state, which covers a null or ended raffle.
                        ticketIconParams.height =
                                BTUtils.dpToPx(18);
                        headerViewHolder.raffleRunningGroup.setVisibility(View.VISIBLE);

                        headerViewHolder.raffleComingSoonGroup.setVisibility(View.GONE);

                    } else {
                        // No raffle or an ended one: only the coming-soon group stays visible.
                        ticketIconParams.height = BTUtils.dpToPx(22);
                        headerViewHolder.raffleRunningGroup.setVisibility(View.GONE);

                        headerViewHolder.drawingWinnersGroup.setVisibility(View.GONE);

                        headerViewHolder.raffleComingSoonGroup.setVisibility(View.VISIBLE);
                    }

                    // Applies whichever icon height was chosen above.
                    headerViewHolder.ticketIcon.setLayoutParams(ticketIconParams);

                } else {
                    // Season mode: USD value, the season end date formatted as MM/dd/yyyy, and
                    // badge styling.
                    headerViewHolder.bigPointsUsdView.setText(BTUtils.formatDollars(headerViewHolder.getAdapter().context, action.getValueUSD()));

                    headerViewHolder.seasonInfoView.setText(headerViewHolder.getAdapter().context.getString(R.string.big_seasons_season_ends, DateHelper.convertDateUtc(headerViewHolder.getAdapter().season.getEndDate(), "MM/dd/yyyy", true)));

                    // The current badge id drives three things: the level tint, the level name and
                    // the pig tint.
                    headerViewHolder.seasonLevelView.setBackgroundTintList(ColorStateList.valueOf(SeasonsUIHelper.getBadgeColor(headerViewHolder.getAdapter().season.getCurrentBadge().getId())));
                    headerViewHolder.seasonLevelView.setText(SeasonsUIHelper.getBadgeName(headerViewHolder.getAdapter().season.getCurrentBadge().getId()));

                    SeasonsUIHelper.tintPig(headerViewHolder.congratsPigLayout, headerViewHolder.getAdapter().season.getCurrentBadge().getId());

                    // The last-level layout shows only when the user is on the final badge.
                    headerViewHolder.lastLevelLayout.setVisibility(headerViewHolder.getAdapter().season.isOnLastBadge() ? View.VISIBLE : View.GONE);

                }

                // Season mode always shows the redeem bar. Raffle mode shows it only for a raffle
                // that exists, is running and is not choosing winners; an ended raffle, for
                // example, gives false and the bar is hidden.
                boolean showRedeem = true;
                if (SessionManager.userRaffle) {
                    if (headerViewHolder.getAdapter().raffle != null &&
                            headerViewHolder.getAdapter().raffle.isRunning() &&
                            !headerViewHolder.getAdapter().raffle.isChoosingWinners()) {
                        showRedeem = true;
                    } else {
                        showRedeem = false;
                    }
                }

                if (showRedeem) {
                    if (SessionManager.userRaffle) {
                        // Raffle and season expose the same four redeem values. The raffle's date
                        // is its end date, while the season's date is its deadline date.
                        headerViewHolder.bindRedeemInfo(
                                headerViewHolder.getAdapter().raffle.getRedeemRemainingDays(),
                                headerViewHolder.getAdapter().raffle.getRedeemRemainingProgress(),
                                headerViewHolder.getAdapter().raffle.isRedeemOnAlert(),
                                headerViewHolder.getAdapter().raffle.getEndDate());
                    } else {
                        headerViewHolder.bindRedeemInfo(
                                headerViewHolder.getAdapter().season.getRedeemRemainingDays(),
                                headerViewHolder.getAdapter().season.getRedeemRemainingProgress(),
                                headerViewHolder.getAdapter().season.isRedeemOnAlert(),
                                headerViewHolder.getAdapter().season.getDeadlineDate());
                    }

                } else {
                    // Hides the bar directly without going through bindRedeemInfo.
                    headerViewHolder.redeemProgressGroup.setVisibility(View.GONE);

                    // That group is only looked up in the season layout, so it is touched only in
                    // season mode.
                    if (!SessionManager.userRaffle) {
                        headerViewHolder.redemptionNotAvailableGroup.setVisibility(View.VISIBLE);
                    }
                }
                // Cleared so that later rebinds, such as scrolling the header back into view, do
                // not replay the bar animation.
                headerViewHolder.getAdapter().animateRedeem = false;

                break;

            case 3:
                ActionViewHolder actionViewHolder = (ActionViewHolder) holder;

                // The holder may be recycled from another action, so the slider group and survey
                // text are hidden and the title is shown first. They are turned back on below only
                // for actions that need them.
                action = getAction(position);
                actionViewHolder.yesNoGroup.setVisibility(View.GONE);
                actionViewHolder.surveyProgressView.setVisibility(View.GONE);
                actionViewHolder.titleView.setVisibility(View.VISIBLE);

                actionViewHolder.contentView.setText(action.getMechanic().getTitleOrText());

                actionViewHolder.pointsView.setText(BTUtils.formatDecimal(action.getReward()));

                // The mechanic type picks the title label. For "question" the title depends on the
                // question's answer type.
                switch (action.getMechanicType()) {
                    case "question":

                        // The cast relies on actions with mechanic type "question" carrying a
                        // Question mechanic.
                        Question question = (Question) action.getMechanic();
                        // Yes/no questions show their full text (Integer.MAX_VALUE lines); every
                        // other question is clipped at 3 lines.
                        int questionMax = 3;

                        if (question.getAnswerType().equals("yes_no_question")) {
                            questionMax = Integer.MAX_VALUE;
                        }
                        actionViewHolder.contentView.setMaxLines(questionMax);

                        switch (question.getAnswerType()) {

                            case "yes_no_question":
                                actionViewHolder.titleView.setText(R.string.question_label);
                                actionViewHolder.yesNoGroup.setVisibility(View.VISIBLE);
                                // Puts the slider back in the middle at 50 with both labels
                                // neutral, so a recycled row never shows a previous answer.
                                actionViewHolder.answerSeekBar.setProgress(50);
                                actionViewHolder.noView.setTextColor(ContextCompat.getColor(actionViewHolder.getAdapter().context, R.color.medium_blue));
                                actionViewHolder.yesView.setTextColor(ContextCompat.getColor(actionViewHolder.getAdapter().context, R.color.medium_blue));
                                break;
                            case "ranking":
                                actionViewHolder.titleView.setText(R.string.ranking_label);
                                break;

                            case "image_single_choice":
                            case "image_multiple_choice":
                                actionViewHolder.titleView.setText(R.string.image_selection_label);
                                break;
                            case "slider":
                                actionViewHolder.titleView.setText(R.string.rating_label);
                                break;

                            case "multiple_choice":
                            case "single_choice":
                            case "open_ended":
                            case "drop_down":
                                actionViewHolder.titleView.setText(R.string.question_label);
                                break;

                            case "matrix":
                                actionViewHolder.titleView.setText(R.string.measurement_label);
                                break;
                            default:
                                log.log(Logger.LogLevel.E, "Unable to identify answer type.");
                                break;
                        }

                        break;

                    case "upload":
                        actionViewHolder.titleView.setText(R.string.upload_label);
                        break;

                    case "photo":
                        actionViewHolder.titleView.setText(R.string.upload_label);
                        break;

                    case "survey":
                        actionViewHolder.titleView.setText(R.string.survey_label);
                        // The progress text shows only after at least one answer. For example, 2
                        // answered of 5 gives survey_in_progress filled with 2 and 5.
                        actionViewHolder.surveyProgressView.setVisibility(action.getQuestionsAnswered() > 0 ? View.VISIBLE : View.GONE);
                        if (action.getQuestionsAnswered() > 0) {
                            actionViewHolder.surveyProgressView.setText(actionViewHolder.getAdapter().context.getString(R.string.survey_in_progress, action.getQuestionsAnswered(), action.getQuestions()));
                        }
                        break;

                    default:
                        // An unknown mechanic only logs, so the title keeps whatever text the
                        // holder had before.
                        log.log(Logger.LogLevel.E, "Unable to identify mechanic \"" + action.getMechanicType() + "\"");

                }

                break;

            case 1:
                RibbonViewHolder ribbonViewHolder = (RibbonViewHolder) holder;

                // The shared adapter is attached only when the RecyclerView has none, so later
                // binds do not reset its scroll position or items.
                DashboardRibbonAdapter ribbonAdapter = ribbonOneAdapter;
                if (ribbonViewHolder.ribbonRecycler.getAdapter() == null) {
                    ribbonViewHolder.ribbonRecycler.setAdapter(ribbonAdapter);
                }
                break;
            case 2:
                RibbonViewHolder ribbonTwoViewHolder = (RibbonViewHolder) holder;

                DashboardRibbonTwoAdapter ribbonTwoAdapter = this.ribbonTwoAdapter;

                // Same once-only attach rule for the second ribbon.
                if (ribbonTwoViewHolder.ribbonRecycler.getAdapter() == null) {
                    ribbonTwoViewHolder.ribbonRecycler.setAdapter(ribbonTwoAdapter);
                }

                break;

        }

    }

    /**
     * Returns null instead of throwing for a null or empty list or an index out of range; for a
     * 5-item list, index 5 or -1 gives null.
     */
    public TypicalAction getAction(int index) {
        TypicalAction action = null;
        if (actions != null && !actions.isEmpty() && index >= 0 && index < actions.size()) {
            action = actions.get(index);
        }

        return action;
    }

    /**
     * Changes only the backing list. Refreshing the RecyclerView is left to the listener's
     * onActionRemoved, which receives the same index.
     */
    public void removeAction(int index) {
        log.log(Logger.LogLevel.I, "removeElement() index: " + index);
        log.log(Logger.LogLevel.D, "BTUtils.IsIndexValid(actions, index)): " + BTUtils.isValidIndex(actions, index));
        if (BTUtils.isValidIndex(actions, index)) {
            // Every later item moves down one index, so positions the caller saved afterwards are
            // stale.
            actions.remove(index);
            log.log(Logger.LogLevel.I, "notifyActionRemoved() position: " + index);

            log.log(Logger.LogLevel.D, "onUserActionListener != null: " + (listener != null));
            if (listener != null) {
                listener.onActionRemoved(index);
            }
        }
    }

    /**
     * Wraps a horizontal RecyclerView for the ribbon rows. ribbonRecycler stays null for any type
     * other than 1 or 2.
     */
    public class RibbonViewHolder extends RecyclerView.ViewHolder {

        public RecyclerView ribbonRecycler;

        public RibbonViewHolder(View itemView, int viewType) {
            super(itemView);

            LinearLayoutManager ribbonLayoutManager;

            // In the ribbon-two layout the RecyclerView is a child view; in the ribbon-one layout
            // the root view itself is the RecyclerView, hence the cast.
            if (viewType == 2) {
                ribbonRecycler = itemView.findViewById(R.id.recyclerViewRibbonTwo);

                // Horizontal and not reversed, so ribbon items run left to right in index order.
                ribbonLayoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
                ribbonRecycler.setLayoutManager(ribbonLayoutManager);

            } else if (viewType == 1) {
                ribbonRecycler = (RecyclerView) itemView;

                ribbonLayoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
                ribbonRecycler.setLayoutManager(ribbonLayoutManager);
            }


        }
    }

    /**
     * Used for typical, completed and unknown rows. Some of these layouts lack the menu dots or
     * the slider, so those views are null-checked before listeners are set.
     */
    public class ActionViewHolder extends RecyclerView.ViewHolder {

        public Group yesNoGroup;
        public TextView titleView, surveyProgressView, pointsView, contentView;
        public SeekBar answerSeekBar;
        public TextView noView;
        public TextView yesView;

        public ActionViewHolder(View itemView) {
            super(itemView);

            yesNoGroup = itemView.findViewById(R.id.groupYesNo);

            // The menu click reports the position at click time, not at bind time, so it stays
            // correct after rows above are removed.
            View optionsView = itemView.findViewById(R.id.menuDots);

            if (optionsView != null) {
                optionsView.setOnClickListener(new ThrottledClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        notifyMenuActionSelected2(getAdapterPosition());
                    }
                });
            }

            titleView = itemView.findViewById(R.id.textViewTitle);
            pointsView = itemView.findViewById(R.id.textViewPointsValue);
            contentView = itemView.findViewById(R.id.textViewContent);
            surveyProgressView = itemView.findViewById(R.id.textViewSurveyProgress);
            answerSeekBar = itemView.findViewById(R.id.seekBarAnswer);
            yesView = itemView.findViewById(R.id.textViewYes);
            noView = itemView.findViewById(R.id.textViewNo);

            // The yes/no slider answers the question, with 15 and 85 as thresholds. Below 15 means
            // no, above 85 means yes, and anything between is ignored.
            if (answerSeekBar != null) {
                answerSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                        // Live feedback while dragging: at 10 "no" is highlighted, at 90 "yes" is
                        // highlighted, and at 60 both stay neutral.
                        noView.setTextColor(BTUtils.getColor(getAdapter().context, progress < 15 ? R.color.blue_light_app : R.color.medium_blue));
                        yesView.setTextColor(ContextCompat.getColor(getAdapter().context, progress > 85 ? R.color.blue_light_app : R.color.medium_blue));

                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        log.log(Logger.LogLevel.D, "onStopTrackingTouch() - seekBar progress: " + seekBar.getProgress());
                        // Released in the middle zone: snap back without answering
                        if (seekBar.getProgress() >= 15 && seekBar.getProgress() <= 85) {
                            // Setting the progress back to 50 fires onProgressChanged again, which
                            // resets both labels to the neutral color.
                            answerSeekBar.setProgress(50);
                        } else {

                            // Colors are fixed to the final state before the row is removed.
                            noView.setTextColor(BTUtils.getColor(getAdapter().context,
                                    seekBar.getProgress() < 15 ?
                                            R.color.blue_light_app :
                                            R.color.medium_blue));
                            yesView.setTextColor(ContextCompat.getColor(getAdapter().context,
                                    seekBar.getProgress() > 85 ?
                                            R.color.blue_light_app :
                                            R.color.medium_blue));

                            // Read on release because earlier removals may have shifted this row's
                            // position.
                            int adapterPosition = getAdapterPosition();
                            // Only above 85 is yes; a release below 15 sends false. For example,
                            // 90 gives true and 5 gives false.
                            boolean answer = (seekBar.getProgress() > 85)? true : false;
                            // The slider is passed as the anchor whose on-screen top becomes the
                            // reward animation's y position.
                            getAdapter().notifyYesNoAnswered(adapterPosition, answer, seekBar);
                        }
                    }
                });
            }


            // The whole row is clickable, but only type 3 rows go on to the listener.
            itemView.setOnClickListener(new ThrottledClickListener() {
                @Override
                public void onSingleClick(View v) {
                    log.log(Logger.LogLevel.I, "v.onSingleClick() - " + getAdapterPosition());

                    // Only typical action rows are selectable
                    if (getItemViewType() == 3) {

                        // Yes/no rows are answered by the slider, not by tapping. If the position
                        // is invalid, for example -1 while the row is being removed, the condition
                        // is true, and notifyActionSelected2 then drops the call through its own
                        // index check.
                        if (!(BTUtils.isValidIndex(getAdapter().actions, getAdapterPosition()) &&
                                getAdapter().actions.get(getAdapterPosition()).isYesNoQuestion())) { //If action is not yesno mechanic

                            notifyActionSelected2(getAdapterPosition());
                        }
                    }

                }
            });
        }

        /**
         * Gives listener code the enclosing adapter for its context, actions and notify methods.
         */
        final DashboardAdapter getAdapter() {
            return DashboardAdapter.this;
        }
    }

    /**
     * Holds views for both header modes. Only the current mode's views are looked up, so the other
     * mode's fields stay null.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        /**
         * The same instance that getAdapter() returns.
         */
        public final DashboardAdapter adapter = DashboardAdapter.this;

        public TextView bigPointsUsdView, seasonInfoView, seasonLevelView, bigPointsView, redeemInfoView, redeemInfoDateView;

        public View pigProgressView, lastLevelLayout, congratsPigLayout;

        public ProgressBar redeemProgressBar;
        public Group redeemProgressGroup, redemptionNotAvailableGroup, raffleRunningGroup, raffleComingSoonGroup, drawingWinnersGroup;

        public Button getTicketsButton;
        public Button raffleResultsButton;

        public ImageView redeemClockIcon;
        public ImageView ticketIcon;
        public TextView ticketsView;

        public HeaderViewHolder(View itemView) {
            super(itemView);

            // Looked up without a null check, so both header layouts need imageViewHelp; the same
            // holds for the pig, winnings, progress and info views.
            itemView.findViewById(R.id.imageViewHelp).setOnClickListener(new ThrottledClickListener() {
                @Override
                public void onSingleClick(View v) {
                    log.log(Logger.LogLevel.I, "imageViewHelp.onSingleClick()");
                    notifyHelpClicked2();
                }
            });

            pigProgressView = itemView.findViewById(R.id.layoutPigCircleProgress);
            pigProgressView.setOnClickListener(new ThrottledClickListener() {
                @Override
                public void onSingleClick(View v) {
                    notifyPigClicked2();
                }
            });
            // View.setForeground exists only from API 23 (M), so older devices get no ripple over
            // the pig.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                pigProgressView.setForeground(BTUtils.getDrawable2(context, R.drawable.round_ripple));
            }
            itemView.findViewById(R.id.buttonWinnings).setOnClickListener(new ThrottledClickListener() {
                @Override
                public void onSingleClick(View v) {
                    log.log(Logger.LogLevel.I, "buttonWinnings.onSingleClick()");
                    notifyWinningsClicked2();
                }
            });

            itemView.findViewById(R.id.buttonProgress).setOnClickListener(new ThrottledClickListener() {
                @Override
                public void onSingleClick(View v) {
                    log.log(Logger.LogLevel.I, "buttonProgress.onSingleClick()");
                    notifyProgressClicked2();
                }
            });

            bigPointsView = itemView.findViewById(R.id.textViewBigPoints);
            redeemProgressBar = itemView.findViewById(R.id.progressBarRedeem);
            redeemInfoView = itemView.findViewById(R.id.textViewRedeemInfo);
            redeemInfoDateView = itemView.findViewById(R.id.textViewRedeemInfoDate);
            redeemProgressGroup = itemView.findViewById(R.id.groupRedeemProgressBar);
            redeemClockIcon = itemView.findViewById(R.id.imageViewRedeemProgressClock);

            // Also used by the info icon below
            View.OnClickListener infoClickListener;
            // Raffle mode wires ticket views, the raffle groups and the results button; season
            // mode wires the USD, season and not-available views.
            if (SessionManager.userRaffle) {
                ticketsView = itemView.findViewById(R.id.textViewTickets);
                ticketIcon = itemView.findViewById(R.id.imageViewTicketIcon);
                getTicketsButton = itemView.findViewById(R.id.buttonGetTickets);
                raffleRunningGroup = itemView.findViewById(R.id.groupRaffleRunning);
                raffleComingSoonGroup = itemView.findViewById(R.id.groupRaffleComingSoon);
                drawingWinnersGroup = itemView.findViewById(R.id.groupDrawingWinners);

                raffleResultsButton = itemView.findViewById(R.id.buttonRaffleResults);

                // In raffle mode the shared info listener opens raffle ticket info. It is set on
                // the raffle tickets text here and on the info icon below.
                infoClickListener = new ThrottledClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        notifyRaffleTicketsClicked2();
                    }
                };
                itemView.findViewById(R.id.textViewRaffleTickets).setOnClickListener(infoClickListener);

                raffleResultsButton.setOnClickListener(new ThrottledClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        notifyPreviousRaffleResultsClicked2();
                    }
                });
            } else {
                bigPointsUsdView = itemView.findViewById(R.id.textViewBigPointsInUSD);
                seasonInfoView = itemView.findViewById(R.id.textViewSeasonInfo);
                seasonLevelView = itemView.findViewById(R.id.textViewSeasonLevel);
                lastLevelLayout = itemView.findViewById(R.id.layoutLastLevelReached);
                // The congrats pig is looked up inside the last-level layout, not the whole item.
                congratsPigLayout = lastLevelLayout.findViewById(R.id.layoutCongratsPig);

                redemptionNotAvailableGroup = itemView.findViewById(R.id.groupRedemptionNotAvailable);
                // In season mode the same listener is set on three views: the USD amount, the
                // estimated-USD label and the info icon.
                infoClickListener = new ThrottledClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        notifyEstimatedValueClicked2();
                    }
                };
                bigPointsUsdView.setOnClickListener(infoClickListener);

                itemView.findViewById(R.id.textViewEstimatedUSD).setOnClickListener(infoClickListener);
            }
            // Set in both modes, using whichever listener the branch above built.
            itemView.findViewById(R.id.imageViewInfoIcon).setOnClickListener(infoClickListener);
        }

        final DashboardAdapter getAdapter() {
            return DashboardAdapter.this;
        }

        /**
         * A negative remainingDays means no redeem window: the bar is hidden, and in season mode
         * the not-available group is shown. Zero or more shows the bar, the remaining-days text
         * and the formatted date.
         */
        public final void bindRedeemInfo(int remainingDays, int remainingDaysProgress, boolean onAlert, String date) {
            if (remainingDays >= 0) {
                redeemProgressGroup.setVisibility(View.VISIBLE);
                if (!SessionManager.userRaffle) {
                    redemptionNotAvailableGroup.setVisibility(View.GONE);
                }
                // With a progress of zero or less, the bar is set to empty and its previous tint
                // is kept.
                if (remainingDaysProgress > 0) {

                    if (getAdapter().animateRedeem) {
                        // Starting from 0 makes the animation grow the bar from empty.
                        redeemProgressBar.setProgress(0);
                        redeemProgressBar.invalidate();
                        redeemProgressBar.requestLayout();
                        // Animates the "progress" property through ProgressBar.setProgress, for 30
                        // ms per unit: a progress of 40 runs for 1200 ms.
                        ObjectAnimator animation = ObjectAnimator.ofInt(redeemProgressBar, "progress", remainingDaysProgress);
                        animation.setDuration(remainingDaysProgress * 30);
                        animation.start();
                    } else {
                        redeemProgressBar.setProgress(remainingDaysProgress);
                    }

                    // Alert state: white clock, red bar and red text. Otherwise green clock and
                    // bar with medium text. Both branches set every color, so recycled headers
                    // never keep the other state.
                    if (onAlert) {

                        redeemClockIcon.setImageTintList(ColorStateList.valueOf(BTUtils.getColor(getAdapter().context, R.color.white)));
                        int redColor = ContextCompat.getColor(getAdapter().context, R.color.big_seasons_redeem_red);

                        SeasonsUIHelper.tintProgressBar(redeemProgressBar, redColor);

                        redeemInfoView.setTextColor(redColor);
                        redeemInfoDateView.setTextColor(redColor);
                    } else {
                        redeemClockIcon.setImageTintList(ColorStateList.valueOf(BTUtils.getColor(getAdapter().context, R.color.dark_green)));
                        SeasonsUIHelper.tintProgressBar(redeemProgressBar, ContextCompat.getColor(getAdapter().context, R.color.light_green));

                        redeemInfoView.setTextColor(ContextCompat.getColor(getAdapter().context, R.color.text_medium));
                        redeemInfoDateView.setTextColor(ContextCompat.getColor(getAdapter().context, R.color.text_medium));
                    }
                } else {
                    redeemProgressBar.setProgress(0);
                    redeemProgressBar.invalidate();
                    redeemProgressBar.requestLayout();
                }

                // Zero days shows a last-day message; any other count uses a plural string, for
                // example 3 selects the "other" form with 3. Raffle and season each have their own
                // strings.
                if (SessionManager.userRaffle) {
                    if (remainingDays == 0) {
                        redeemInfoView.setText(R.string.raffle_redeem_last_day);
                    } else {
                        redeemInfoView.setText(BTUtils.getQuantityString2(getAdapter().context, R.plurals.raffle_redeem_remaining_days, remainingDays));
                    }
                } else {
                    if (remainingDays == 0) {
                        redeemInfoView.setText(R.string.big_seasons_redeem_last_day);
                    } else {
                        redeemInfoView.setText(BTUtils.getQuantityString2(getAdapter().context, R.plurals.big_seasons_redeem_remaining_days, remainingDays));
                    }
                }


                // Both modes share the days-until string, filled with the date formatted as
                // MM/dd/yyyy.
                redeemInfoDateView.setText(getAdapter().context.getString(R.string.big_seasons_redeem_days_until, DateHelper.convertDateUtc(date, "MM/dd/yyyy", true)));
            } else {
                redeemProgressGroup.setVisibility(View.GONE);

                if (!SessionManager.userRaffle) {
                    redemptionNotAvailableGroup.setVisibility(View.VISIBLE);
                }
            }
        }
    }


    /**
     * Drops positions outside the list, such as -1 for a row that is being removed.
     */
    private void notifyActionSelected2(int adapterPosition) {
        log.log(Logger.LogLevel.I, "notifyActionSelected() - position: " + adapterPosition);
        if (listener != null && BTUtils.isValidIndex(actions, adapterPosition)) {
            listener.onActionSelected2(adapterPosition);
        }
    }

    private void notifyHelpClicked2() {
        log.log(Logger.LogLevel.I, "notifyHelpClicked()");
        if (listener != null) {
            listener.onHelpClicked2();
        }
    }

    /**
     * Answering removes the row first, then reports the reward animation, then the answer itself.
     */
    private void notifyYesNoAnswered(int adapterPosition, boolean answer, View anchorView) {
        log.log(Logger.LogLevel.I, "answerYesNoQuestion() - index: " + adapterPosition + " answer: " + answer);

        if (BTUtils.isValidIndex(actions, adapterPosition)) {
            // The action is read before removal, because after removeAction this index points at
            // the next action.
            TypicalAction action = actions.get(adapterPosition);

            // The listener therefore gets onActionRemoved before onRewardAnimated and
            // onYesNoAnswered.
            removeAction(adapterPosition);

            double points = action.getReward();

            if (listener != null) {
                Rect offsetViewBounds = new Rect();
                // Fills the rect with the anchor's visible bounds in window coordinates; its top
                // edge becomes the animation's y position.
                anchorView.getGlobalVisibleRect(offsetViewBounds);
                int yPos = offsetViewBounds.top;
                listener.onRewardAnimated(points, yPos);
            }

            if (listener != null) {
                listener.onYesNoAnswered(action, answer);
            }
        }

    }

    /**
     * Same index check as for row selection, so stale menu clicks are dropped.
     */
    private void notifyMenuActionSelected2(int adapterPosition) {
        log.log(Logger.LogLevel.I, "notifyMenuActionSelected() position: " + adapterPosition);
        if (listener != null && BTUtils.isValidIndex(actions, adapterPosition)) {
            listener.onMenuActionSelected2(adapterPosition);
        }
    }

    /**
     * Called only from the two ribbon adapters' callbacks set up in the constructor.
     */
    private void notifyRibbonItemSelected(int ribbon, int index) {
        log.log(Logger.LogLevel.I, "notifyRibbonItemSelected() ribbon: " + ribbon + " position: " + index);
        if (listener != null) {
            listener.onRibbonItemSelected(ribbon, index);
        }
    }

    private void notifyWinningsClicked2() {
        log.log(Logger.LogLevel.I, "notifyWinningsClicked()");
        if (listener != null) {
            listener.onWinningsClicked();
        }
    }

    private void notifyEstimatedValueClicked2() {
        log.log(Logger.LogLevel.I, "notifyEstimatedValueClicked()");
        if (listener != null) {
            listener.onEstimatedValueClicked2();
        }
    }

    private void notifyPigClicked2() {
        log.log(Logger.LogLevel.I, "notifyPigClicked()");
        if (listener != null) {
            listener.onPigClicked2();
        }
    }

    private void notifyProgressClicked2() {
        log.log(Logger.LogLevel.I, "notifyProgressClicked()");
        if (listener != null) {
            listener.onProgressClicked();
        }
    }

    /**
     * Static entry point that runs the same path as the Get tickets button, for code that holds
     * the adapter but not a holder.
     */
    public static void notifyGetTicketsClicked(DashboardAdapter adapter) { adapter.notifyGetTicketsClicked2(); }

    private void notifyGetTicketsClicked2() {
        log.log(Logger.LogLevel.I, "notifyGetTicketsClicked()");
        if (listener != null) {
            listener.onGetTicketsClicked2();
        }
    }

    private void notifyRaffleTicketsClicked2() {
        log.log(Logger.LogLevel.I, "notifyRaffleTicketsClicked()");
        if (listener != null) {
            listener.onRaffleTicketsClicked2();
        }
    }

    private void notifyPreviousRaffleResultsClicked2() {
        log.log(Logger.LogLevel.I, "notifyPreviousRaffleResultsClicked()");
        if (listener != null) {
            listener.onPreviousRaffleResultsClicked2();
        }
    }
}
