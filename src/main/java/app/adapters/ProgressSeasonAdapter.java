/*
 * Feeds a RecyclerView with a list of UiItem rows: an item whose getUIType returns 0 is cast to
 * Season and shown by SeasonHeaderHolder, and any other type is cast to RedeemTransaction and
 * shown by TransactionHolder. The static SessionManager.userRaffle flag picks the header layout
 * and decides, in both the header constructor and bind, which views are looked up and which
 * branches run, so it must not change between creating and binding a header. The holders' click
 * handlers reach a SeasonProgressActivity through two casts from the adapter's listener and call
 * its methods directly. The adapter fields raffle, redeemDisabled and transactionHeaderVisible are
 * read while binding, so raffle must be set before headers are bound.
 */
package app.adapters;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrenix.consumer.BadgesInfoActivity;
import com.cyrenix.consumer.R;
import com.cyrenix.consumer.SeasonProgressActivity;
import com.cyrenix.consumer.SeasonProgressActivity.ProgressListener;
import com.cyrenix.managers.SessionManager;
import com.cyrenix.network.models.raffles.Raffle;
import com.cyrenix.network.models.season.RedeemTransaction;
import com.cyrenix.network.models.season.Season;
import com.cyrenix.network.models.verify.RedemptionRequirement;
import com.cyrenix.network.models.verify.RedemptionRules;
import com.cyrenix.network.models.verify.VerifyData;
import com.cyrenix.utils.BTUtils;

import app.core.AppConstants;
import app.location.EventsManager;
import app.listeners.SeasonBottomSheetShowListener;
import app.listeners.SeasonProgressDialogDismissListener;
import app.ui.screens.SeasonProgressFragment.ListenerBridge;
import app.ui.screens.SeasonProgressFragment.SeasonProgressListener;
import app.util.DateHelper;
import app.util.Logger;
import app.util.ThrottledClickListener;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;

public class ProgressSeasonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
                                   implements AppConstants {

  public static final Logger logger =
      new Logger("ProgressSeasonAdapter", false);

  /**
   * May be null, and every click handler then does nothing; when non-null it must be a
   * ListenerBridge, because each handler casts it to one before following its this$0.listener.
   */
  public Listener listener;
  public LayoutInflater inflater;
  /**
   * A null list counts as empty (getItemCount returns 0); the adapter never notifies RecyclerView
   * itself when this list is replaced.
   */
  public ArrayList<UiItem> items;
  /**
   * Scratch flag: onBindViewHolder sets it just before each transaction bind, and
   * TransactionHolder.bind reads it to show the section title and then clears it.
   */
  public boolean transactionHeaderVisible = true;
  /**
   * Set once in the constructor; when true, headers grey the redeem button and show a lock, and
   * transactions hide their edit button.
   */
  public boolean redeemDisabled;
  /**
   * Read only in raffle mode; null is shown as "coming soon", keeps the progress group hidden and
   * disables the redeem button.
   */
  public Raffle raffle;

  public ProgressSeasonAdapter(Context context, boolean redeemDisabled,
                               Listener listener) {
    this.listener = listener;
    this.redeemDisabled = redeemDisabled;
    inflater = LayoutInflater.from(context);
  }

  @Override
  public int getItemCount() {
    return items != null ? items.size() : 0;
  }

  @Override
  public int getItemViewType(int position) {
    // Not null-guarded, but RecyclerView only asks for positions below getItemCount, which is 0
    // while items is null.
    return items.get(position).getUIType();
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    if (getItemViewType(position) == 0) {
      SeasonHeaderHolder headerHolder = (SeasonHeaderHolder) holder;
      headerHolder.bind((Season) items.get(position));
    } else {
      // Recomputed on every bind, so rebinding while scrolling gives the same answer whatever the
      // order. Example: for [Season, Tx, Tx], position 1 follows a type-0 item and gets true, and
      // position 2 follows a transaction and gets false; a transaction at position 0 also gets
      // true.
      transactionHeaderVisible = position == 0 || getItemViewType(position - 1) == 0;
      TransactionHolder transactionHolder = (TransactionHolder) holder;
      transactionHolder.bind((RedeemTransaction) items.get(position));
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                    int viewType) {
    // Type 0 is the header; every other type gets the transaction layout.
    if (viewType == 0) {
      // The raffle layout has to hold the raffle views that SeasonHeaderHolder looks up under the
      // same flag.
      if (SessionManager.userRaffle) {
        return new SeasonHeaderHolder(inflater.inflate(
            R.layout.item_season_header_raffle, parent, false));
      }

      return new SeasonHeaderHolder(inflater.inflate(
          R.layout.item_season_header, parent, false));
    }

    return new TransactionHolder(inflater.inflate(
        R.layout.item_season_transaction, parent,false));
  }

  public interface Listener {}

  public interface UiItem {
    int getUIType();
  }

  /**
   * Looks up its views once and binds a Season. Which fields are filled depends on userRaffle:
   * raffleStatusText and raffleStatusGroup are set only in raffle mode, and usdValueText and
   * redemptionUnavailableGroup only outside it, so every use of them sits behind the same flag
   * check.
   */
  public class SeasonHeaderHolder extends RecyclerView.ViewHolder {
    public View pigCircleLayout;
    public TextView bigPointsText;
    public TextView usdValueText;
    public View progressAmountsLayout;
    public View congratsPigLayout;
    public View lastLevelLayout;
    public TextView redeemInfoText;
    public TextView redeemInfoDateText;
    public ImageView clockImage;
    public ProgressBar progressBar;
    public TextView raffleStatusText;
    public Group raffleStatusGroup;
    public Group redemptionUnavailableGroup;
    public Group progressGroup;
    public Button redeemButton;
    public ImageView lockImage;
    public View levelProgressLayout;

    public SeasonHeaderHolder(View itemView) {
      super(itemView);

      pigCircleLayout = itemView.findViewById(R.id.layoutPigCircleProgress);
      progressAmountsLayout = itemView.findViewById(R.id.layoutProgressAmounts);
      bigPointsText = itemView.findViewById(R.id.textViewBigPoints);
      levelProgressLayout = itemView.findViewById(R.id.layoutLevelProgress);
      clockImage = itemView.findViewById(R.id.imageViewRedeemProgressClock);
      progressBar = itemView.findViewById(R.id.progressBarRedeem);
      progressGroup = itemView.findViewById(R.id.groupRedeemProgressBar);
      redeemInfoText = itemView.findViewById(R.id.textViewRedeemInfo);
      redeemInfoDateText = itemView.findViewById(R.id.textViewRedeemInfoDate);
      lastLevelLayout = itemView.findViewById(R.id.layoutLastLevelReached);
      // Looked up inside lastLevelLayout rather than itemView, so the congrats pig must be a child
      // of that layout.
      congratsPigLayout = lastLevelLayout.findViewById(R.id.layoutCongratsPig);
      redeemButton = itemView.findViewById(R.id.buttonRedeem);
      lockImage = itemView.findViewById(R.id.imageViewLock);

      pigCircleLayout.setOnClickListener(new ThrottledClickListener() {
        @Override
        public void onSingleClick(View v) {
          notifyPigClicked();
        }
      });

      // View.setForeground exists only from API 23 (M), so older devices get no ripple on the pig
      // circle.
      if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
        pigCircleLayout.setForeground(
            BTUtils.getDrawable(itemView.getContext(), R.drawable.round_ripple));
      }

      // A single instance serves the rules button of whichever layout was inflated and also the
      // help icon below.
      ThrottledClickListener rulesClickListener = new ThrottledClickListener() {
        @Override
        public void onSingleClick(View v) {
          notifyRulesClicked();
        }
      };

      if (SessionManager.userRaffle) {
        raffleStatusText = itemView.findViewById(R.id.textViewRaffleStatus);
        raffleStatusGroup = itemView.findViewById(R.id.groupRaffleStatus);
        itemView.findViewById(R.id.buttonRaffleRules).setOnClickListener(
            rulesClickListener);
      } else {
        usdValueText = itemView.findViewById(R.id.textViewBigPointsInUSD);
        redemptionUnavailableGroup = itemView.findViewById(R.id.groupRedemptionNotAvailable);

        // The same listener is attached to the USD amount, its label and the info icon, so all
        // three open the estimated-value screen.
        ThrottledClickListener estimatedValueClickListener = new ThrottledClickListener() {
          @Override
          public void onSingleClick(View v) {
            notifyEstimatedValueClicked();
          }
        };

        usdValueText.setOnClickListener(estimatedValueClickListener);
        itemView.findViewById(R.id.textViewEstimatedUSD).setOnClickListener(
            estimatedValueClickListener);
        itemView.findViewById(R.id.imageViewInfoIcon).setOnClickListener(
            estimatedValueClickListener);

        itemView.findViewById(R.id.buttonRedemptionRules).setOnClickListener(
            rulesClickListener);
      }

      itemView.findViewById(R.id.imageViewHelp).setOnClickListener(rulesClickListener);

      redeemButton.setOnClickListener(new ThrottledClickListener() {
        @Override
        public void onSingleClick(View v) {
          notifyRedeemClicked();
        }
      });
    }

    /**
     * Follows adapter.listener, cast to ListenerBridge, then its this$0.listener, cast to
     * ProgressListener, then its this$0 as the activity; a null at either step ends silently. When
     * the chain resolves, it logs the level-breakdown event and starts BadgesInfoActivity.
     */
    private void notifyPigClicked() {
      logger.log(Logger.LogLevel.D, "notifyPigClicked()");
      Listener listener = getAdapter().listener;
      if (listener != null) {
        SeasonProgressListener progressListener =
            ((ListenerBridge) listener).this$0.listener;
        if (progressListener != null) {
          SeasonProgressActivity activity = ((ProgressListener) progressListener).this$0;
          activity.logger.log(Logger.LogLevel.I, "onPigClicked()");
          activity.logger.log(Logger.LogLevel.I, "logBigSeasonsLevelBreakdown()");
          EventsManager.logEvent("bigseasons_levelbreakdown");
          activity.logger.log(Logger.LogLevel.I, "launchBadgesInfoActivity()");
          activity.startActivity(new Intent(activity, BadgesInfoActivity.class));
        }
      }
    }

    private void notifyRulesClicked() {
      logger.log(Logger.LogLevel.D, "notifyRulesClicked()");
      Listener listener = getAdapter().listener;
      if (listener != null) {
        SeasonProgressListener progressListener =
            ((ListenerBridge) listener).this$0.listener;
        if (progressListener != null) {
          SeasonProgressActivity activity = ((ProgressListener) progressListener).this$0;
          activity.logger.log(Logger.LogLevel.I, "onRulesClicked()");
          // Raffle users get raffle rules from the activity; everyone else gets a bottom sheet
          // built from the activity's redeemVerifyData.
          if (SessionManager.userRaffle) {
            activity.logger.log(Logger.LogLevel.I, "logRafflesRules()");
            EventsManager.logEvent("bigintraffle_rules");
            // raffle rules are loaded first when not available yet
            if (activity.raffleRules == null) {
              activity.showProgressDialog(-1);
              activity.getRequestCanceller().fetcher.fetchRules();
            } else {
              activity.showRaffleRules();
            }
          } else {
            activity.logger.log(Logger.LogLevel.I, "logBigSeasonsRedemptionRules()");
            EventsManager.logEvent("bigseasons_redemptionrules");
            activity.logger.log(Logger.LogLevel.I, "showRedemptionRules()");
            // If either the verify data or its rules are null, only a warning is logged and no
            // sheet is shown.
            VerifyData verifyData = activity.redeemVerifyData;
            if (verifyData != null && verifyData.getRedemptionRules() != null) {
              RedemptionRules redemptionRules = verifyData.getRedemptionRules();
              // A new dialog and layout are inflated on every click, so requirement rows never
              // pile up across repeated clicks.
              BottomSheetDialog dialog =
                  new BottomSheetDialog(activity, R.style.CustomBottomSheetDialogTheme);
              View rulesView = activity.getLayoutInflater()
                  .inflate(R.layout.redemption_rules_layout, null);
              dialog.setOnShowListener(new SeasonBottomSheetShowListener(activity, dialog));
              ((TextView) rulesView.findViewById(R.id.textViewTitle))
                  .setText(redemptionRules.getTitle());
              ((TextView) rulesView.findViewById(R.id.textViewSubtitle))
                  .setText(redemptionRules.getDescription());
              ((TextView) rulesView.findViewById(R.id.textViewFooterTitle))
                  .setText(redemptionRules.getFooterTitle());
              ((TextView) rulesView.findViewById(R.id.textViewFooter))
                  .setText(redemptionRules.getFooterText());
              LinearLayout rulesLayout = rulesView.findViewById(R.id.layoutRedemptionRules);
              // Each requirement adds up to two rows: a bold title with 20dp top padding, then a
              // regular description with 8dp. Empty parts are skipped, so a requirement whose
              // title and description are both empty adds nothing.
              for (RedemptionRequirement requirement : redemptionRules.getRequirements()) {
                if (BTUtils.isNotEmpty(requirement.getTitle())) {
                  TextView row = (TextView) activity.getLayoutInflater()
                      .inflate(R.layout.item_redemption_rules_row, null);
                  row.setText(requirement.getTitle());
                  row.setTypeface(ResourcesCompat.getFont(activity, R.font.lato_bold));
                  row.setPadding(0, BTUtils.dpToPx(20), 0, 0);
                  rulesLayout.addView(row);
                }
                if (BTUtils.isNotEmpty(requirement.getDescription())) {
                  TextView row = (TextView) activity.getLayoutInflater()
                      .inflate(R.layout.item_redemption_rules_row, null);
                  row.setText(requirement.getDescription());
                  row.setTypeface(ResourcesCompat.getFont(activity, R.font.lato_regular));
                  row.setPadding(0, BTUtils.dpToPx(8), 0, 0);
                  rulesLayout.addView(row);
                }
              }
              rulesView.findViewById(R.id.imageViewClose).setOnClickListener(
                  new SeasonProgressDialogDismissListener(activity, dialog));
              dialog.setContentView(rulesView);
              dialog.show();
              // Logged after show(), so the view state is recorded only when the sheet was
              // actually built.
              EventsManager.logState("redeemconditions_view");
            } else {
              activity.logger.log(Logger.LogLevel.W, "RedemptionRules null so return");
            }
          }
        }
      }
    }

    private void notifyEstimatedValueClicked() {
      logger.log(Logger.LogLevel.I, "notifyEstimatedValueClicked()");
      Listener listener = getAdapter().listener;
      if (listener != null) {
        SeasonProgressListener progressListener =
            ((ListenerBridge) listener).this$0.listener;
        if (progressListener != null) {
          // Static helper that is handed the activity resolved through the listener chain.
          SeasonProgressActivity.launchEstimatedValueActivity(
              ((ProgressListener) progressListener).this$0);
        }
      }
    }

    private void notifyRedeemClicked() {
      logger.log(Logger.LogLevel.D, "notifyRedeemClicked()");
      Listener listener = getAdapter().listener;
      if (listener != null) {
        SeasonProgressListener progressListener =
            ((ListenerBridge) listener).this$0.listener;
        if (progressListener != null) {
          SeasonProgressActivity activity = ((ProgressListener) progressListener).this$0;
          activity.logger
              .log(Logger.LogLevel.I, "onButtonRedeemClicked()");
          // In raffle mode the tap marks a pending redeem attempt on the activity and fetches
          // verify data; otherwise the activity's attemptLaunchRedeem is called straight away.
          if (SessionManager.userRaffle) {
            activity.logger.log(Logger.LogLevel.I, "logRafflesGetTickets()");
            EventsManager.logEvent("bigintraffle_mp_gettickets");
            activity.pendingRedeemAttempt = true;
            activity.fetchRedeemVerify();
          } else {
            activity.logger.log(Logger.LogLevel.I, "logBigSeasonsRedeem()");
            EventsManager.logEvent("bigseasons_redeem");
            activity.attemptLaunchRedeem();
          }
        }
      }
    }

    /**
     * Binding order matters: the progress bar is reset to 0 before bindRedeemState, so a recycled
     * holder's old value is cleared and the animation starts from zero.
     */
    void bind(Season season) {
      SeasonsUIHelper.tintPig(pigCircleLayout, season.getCurrentBadge().getId());

      bigPointsText.setText(
          BTUtils.formatDecimal(season.getProgressAmount().doubleValue()));

      if (SessionManager.userRaffle) {
        // isEnded is checked before isChoosingWinners, so an ended raffle shows "coming soon" even
        // while winners are being chosen; a running raffle hides the status group.
        if (getAdapter().raffle == null || getAdapter().raffle.isEnded()) {
          raffleStatusGroup.setVisibility(View.VISIBLE);
          raffleStatusText.setText(R.string.raffle_coming_soon);
        } else if (getAdapter().raffle.isChoosingWinners()) {
          raffleStatusGroup.setVisibility(View.VISIBLE);
          raffleStatusText.setText(R.string.raffle_currently_drawing_winners);
        } else {
          raffleStatusGroup.setVisibility(View.GONE);
        }
      } else {
        usdValueText.setText(
            BTUtils.formatDollars(itemView.getContext(), season.getUsdEstimated().doubleValue()));
      }

      SeasonsUIHelper.tintPig(congratsPigLayout, season.getCurrentBadge().getId());
      lastLevelLayout.setVisibility(season.isOnLastBadge() ? View.VISIBLE : View.GONE);

      progressBar.setProgress(0);
      progressBar.invalidate();
      progressBar.requestLayout();

      boolean redeemAvailable;

      // In raffle mode redeeming needs a non-null, running raffle that is not choosing winners.
      // Outside raffle mode it is always true, so only negative remaining days (handled in
      // bindRedeemState) hide the progress group.
      if (SessionManager.userRaffle) {
        redeemAvailable = getAdapter().raffle != null &&
            getAdapter().raffle.isRunning() && !getAdapter().raffle.isChoosingWinners();
      } else {
        redeemAvailable = true;
      }

      if (redeemAvailable) {
        progressGroup.setVisibility(View.VISIBLE);
        if (!SessionManager.userRaffle) {
          redemptionUnavailableGroup.setVisibility(View.GONE);
        }
        if (SessionManager.userRaffle) {
          // raffle cannot be null here, because redeemAvailable was false for a null raffle.
          bindRedeemState(getAdapter().raffle.getRedeemRemainingDays(),
              getAdapter().raffle.getRedeemRemainingProgress(),
              getAdapter().raffle.isRedeemOnAlert(), getAdapter().raffle.getEndDate());
        } else {
          bindRedeemState(season.getRedeemRemainingDays(),
              season.getRedeemRemainingProgress(),
              season.isRedeemOnAlert(), season.getDeadlineDate());
        }
      } else {
        progressGroup.setVisibility(View.GONE);
        if (!SessionManager.userRaffle) {
          redemptionUnavailableGroup.setVisibility(View.VISIBLE);
        }
      }

      // The layout params are read, changed and passed back through setLayoutParams at the end, so
      // the new horizontalBias takes effect. The value is 0 when level progress is shown and 0.5f when
      // it is not.
      ConstraintLayout.LayoutParams progressAmountsLayoutParams =
          (ConstraintLayout.LayoutParams) progressAmountsLayout.getLayoutParams();

      if (season.hasLevelProgressInfo()) {
        // Filled by the shared helper only when the season reports level progress; otherwise the
        // block is hidden and the amounts are centred.
        SeasonsUIHelper.bindLevelProgress(levelProgressLayout, season);
        levelProgressLayout.setVisibility(View.VISIBLE);
        progressAmountsLayoutParams.horizontalBias = 0;
      } else {
        levelProgressLayout.setVisibility(View.GONE);
        progressAmountsLayoutParams.horizontalBias = 0.5f;
      }

      progressAmountsLayout.setLayoutParams(progressAmountsLayoutParams);

      if (SessionManager.userRaffle) {
        // The button is disabled without a raffle or while winners are drawn, and enabled otherwise.
        if (getAdapter().raffle == null || getAdapter().raffle.isChoosingWinners()) {
          redeemButton.setEnabled(false);
        } else {
          redeemButton.setEnabled(true);
        }
      }

      // Applied only when true, and on top of any enabled state set just above.
      if (getAdapter().redeemDisabled) {
        redeemButton.setBackgroundResource(R.color.big_seasons_redeem_disabled);
        lockImage.setVisibility(View.VISIBLE);
      }
    }

    /**
     * Shows the countdown under the progress bar. Negative days hide the bar group, show the
     * not-available group outside raffle mode, and return before any text is set. Zero days shows
     * the last-day string, and a positive count uses a plural string. A progress of 0 skips the
     * animation and the tinting, so colours stay as they were.
     */
    public final void bindRedeemState(int days, int progress, boolean onAlert, String endDate) {
      if (days < 0) {
        progressGroup.setVisibility(View.GONE);
        if (!SessionManager.userRaffle) {
          redemptionUnavailableGroup.setVisibility(View.VISIBLE);
        }
        return;
      }

      if (progress > 0) {
        // ObjectAnimator.ofInt with one value animates from the bar's current value, which bind
        // has just reset to 0; the duration grows with progress, e.g. progress 50 runs for 50 * 30
        // = 1500 ms.
        ObjectAnimator.ofInt(progressBar, "progress", progress).setDuration(progress * 30).start();
        // On alert the clock is tinted white and the bar and both texts turn red; otherwise the
        // clock is dark green, the bar light green and the texts medium grey.
        if (onAlert) {
          clockImage.setImageTintList(ColorStateList.valueOf(
              BTUtils.getColor(itemView.getContext(), R.color.white)));
          int redColor = ContextCompat.getColor(itemView.getContext(), R.color.big_seasons_redeem_red);
          SeasonsUIHelper.tintProgressBar(progressBar, redColor);
          redeemInfoText.setTextColor(redColor);
          redeemInfoDateText.setTextColor(redColor);
        } else {
          clockImage.setImageTintList(ColorStateList.valueOf(
              BTUtils.getColor(itemView.getContext(), R.color.dark_green)));
          SeasonsUIHelper.tintProgressBar(progressBar, ContextCompat.getColor(itemView.getContext(), R.color.light_green));
          redeemInfoText.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.text_medium));
          redeemInfoDateText.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.text_medium));
        }
      }

      if (SessionManager.userRaffle) {
        if (days == 0) {
          redeemInfoText.setText(R.string.raffle_redeem_last_day);
        } else {
          redeemInfoText.setText(BTUtils.getQuantityString(
              itemView.getContext(), R.plurals.raffle_redeem_remaining_days, days));
        }
      } else {
        if (days == 0) {
          redeemInfoText.setText(R.string.big_seasons_redeem_last_day);
        } else {
          redeemInfoText.setText(BTUtils.getQuantityString(
              itemView.getContext(), R.plurals.big_seasons_redeem_remaining_days, days));
        }
      }

      // endDate is the raffle end date in raffle mode or the season deadline otherwise, and is
      // formatted with the "MM/dd/yyyy" pattern.
      redeemInfoDateText.setText(itemView.getContext().getString(
          R.string.big_seasons_redeem_days_until,
          DateHelper.convertDateUtc(endDate, "MM/dd/yyyy", true)));
    }

    private ProgressSeasonAdapter getAdapter() {
      return ProgressSeasonAdapter.this;
    }
  }

  /**
   * Binds one RedeemTransaction row: its type icon and label, the dollar benefit, the point cost,
   * the request text and an edit button whose state follows the transaction status.
   */
  public class TransactionHolder extends RecyclerView.ViewHolder {
    public TextView sectionTitleText;
    public TextView redeemTypeText;
    public ImageView redeemTypeImage;
    public TextView benefitText;
    public TextView pointsValueText;
    public TextView redeemInfoText;
    public Button editButton;

    public TransactionHolder(View itemView) {
      super(itemView);

      sectionTitleText = itemView.findViewById(R.id.textViewSectionRequestSentTitle);
      redeemTypeText = itemView.findViewById(R.id.textViewRedeemType);
      redeemTypeImage = itemView.findViewById(R.id.imageViewRedeemType);
      benefitText = itemView.findViewById(R.id.textViewAmount);
      pointsValueText = itemView.findViewById(R.id.textViewPointsValue);
      redeemInfoText = itemView.findViewById(R.id.textViewRedeemInfo);
      editButton = itemView.findViewById(R.id.buttonEdit);

      editButton.setOnClickListener(new ThrottledClickListener() {
        @Override
        public void onSingleClick(View v) {
          notifyEditClicked();
        }
      });
    }

    /**
     * Uses the same listener chain as the header handlers; when it resolves, it logs the
     * request-edit event and asks the activity to launch its redeem activity.
     */
    private void notifyEditClicked() {
      logger.log(Logger.LogLevel.D, "notifyEditClicked()");
      Listener listener = getAdapter().listener;
      if (listener != null) {
        SeasonProgressListener progressListener =
            ((ListenerBridge) listener).this$0.listener;
        if (progressListener != null) {
          SeasonProgressActivity activity = ((ProgressListener) progressListener).this$0;
          activity.logger
              .log(Logger.LogLevel.I, "onButtonEditClicked()");
          activity.logger.log(Logger.LogLevel.I, "logBigSeasonsRequestEdit()");
          EventsManager.logEvent("bigseasons_requestedit");
          activity.launchRedeemActivity();
        }
      }
    }

    void bind(RedeemTransaction transaction) {
      // only the first bound transaction shows the section title
      sectionTitleText.setVisibility(
          getAdapter().transactionHeaderVisible ? View.VISIBLE : View.GONE);
      // onBindViewHolder sets the flag again before the next transaction bind, so this reset is
      // overwritten there.
      getAdapter().transactionHeaderVisible = false;

      // A type other than these three matches no case, so a recycled holder keeps the icon and
      // label from its previous binding.
      switch (transaction.getType()) {
        case "cash":
          redeemTypeImage.setImageResource(R.drawable.ic_redeem_type_cash);
          redeemTypeText.setText(R.string.big_seasons_redeem_type_cash);
          break;
        case "gift_card":
          redeemTypeImage.setImageResource(R.drawable.ic_redeem_type_giftcard);
          redeemTypeText.setText(R.string.big_seasons_redeem_type_gift_card);
          break;
        case "donation":
          redeemTypeImage.setImageResource(R.drawable.ic_charity_heart);
          redeemTypeText.setText(R.string.big_seasons_redeem_type_charity);
          break;
      }

      benefitText.setText(
          BTUtils.formatDollars(itemView.getContext(), transaction.getBenefit().doubleValue()));
      pointsValueText.setText(
          BTUtils.formatDecimal(transaction.getCost().doubleValue()));
      // The request time is inserted into the localized template with String.format.
      redeemInfoText.setText(
          String.format(itemView.getContext().getString(
              R.string.big_seasons_redeem_edit_request_sent), transaction.getRequestAt()));

      // With redeeming disabled the button is hidden. Otherwise status "current" shows an enabled
      // Edit button, and any other status shows a disabled Pending button.
      if (getAdapter().redeemDisabled) {
        editButton.setVisibility(View.GONE);
      } else {
        if (transaction.getStatus().equals("current")) {
          editButton.setText(R.string.button_edit);
          editButton.setEnabled(true);
        } else {
          editButton.setText(R.string.button_pending);
          editButton.setEnabled(false);
        }
      }
    }

    private ProgressSeasonAdapter getAdapter() {
      return ProgressSeasonAdapter.this;
    }
  }
}
