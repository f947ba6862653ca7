package com.cyrenix.network.models.season;

import com.cyrenix.network.models.BTGson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import app.core.AppConstants;
import app.adapters.ProgressSeasonAdapter;
import app.util.DateHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * Season model and adapter item. Badge progress reads the badges list by position: index 0 is the
 * current badge, index 1 the next; badgeList is kept separately as the full list.
 */
public class Season extends BTGson implements ProgressSeasonAdapter.UiItem, AppConstants {

    @SerializedName("badge_list")
    @Expose
    public ArrayList<SeasonBadge> badgeList;
    @SerializedName("badges")
    @Expose
    public ArrayList<SeasonBadge> badges;
    @SerializedName("end_date")
    @Expose
    public String endDate;
    @SerializedName("id")
    @Expose
    public Long id;
    @SerializedName("name")
    @Expose
    public String name;
    @SerializedName("progress_amount")
    @Expose
    public Double progressAmount;
    /**
     * The redeem day and progress getters measure against this deadline, not endDate.
     */
    @SerializedName("redeem_deadline")
    @Expose
    public String redeemDeadline;
    @SerializedName("start_date")
    @Expose
    public String startDate;
    @SerializedName("transaction")
    @Expose
    public RedeemTransaction transaction;
    @SerializedName("usd_estimated")
    @Expose
    public Double usdEstimated;

    // Helper Fields

    public String currentHour;

    /**
     * Integer.MIN_VALUE marks "not computed yet". The first call caches the value; later changes
     * to currentHour, startDate or redeemDeadline are not seen unless the field is reset to
     * Integer.MIN_VALUE.
     */
    public int redeemRemainingDays = Integer.MIN_VALUE;
    public int redeemRemainingPercentage = Integer.MIN_VALUE;

    // Getters:

    private String getCurrentHour() {
        return notNull(currentHour);
    }

    /**
     * @return The badgeList
     */
    public ArrayList<SeasonBadge> getBadgeList() {
        return notNull(badgeList);
    }

    /**
     * @return The badges
     */
    public ArrayList<SeasonBadge> getBadges() {
        return notNull(badges);
    }

    /**
     * @return The current season badge reached
     */
    public SeasonBadge getCurrentBadge() {
        return badges != null && !badges.isEmpty() ? badges.get(0) : null;
    }

    /**
     * @return The date of redeeming tokens deadline
     */
    public String getDeadlineDate() {
        return notNull(redeemDeadline);
    }

    /**
     * @return The endDate
     */
    public String getEndDate() {
        return notNull(endDate);
    }

    /**
     * @return The id
     */
    public Long getId() {
        return notNull(id);
    }

    /**
     * @return The percentage of current badge from current to the next
     */
    public int getLevelProgressPercentage() {
        // Precondition: hasLevelProgressInfo() must be true and progressAmount non-null, else this
        // throws NullPointerException. Example: current goal 100, next goal 300, progress 150
        // gives 50 * 100 / 200 = 25. The result is clamped to 0..100.
        double goalSpan = getNextBadge().getGoal() - getCurrentBadge().getGoal();
        int percentage = (int) (((progressAmount - getCurrentBadge().getGoal()) * 100) / goalSpan);
        return percentage <= 100 ? Math.max(percentage, 0) : 100;
    }

    /**
     * @return The name
     */
    public String getName() {
        return notNull(name);
    }

    /**
     * @return The next season badge (not the current) or null if not valid
     */
    public SeasonBadge getNextBadge() {
        // Needs at least two badges; with only a current badge this returns null.
        return badges != null && !badges.isEmpty() && badges.size() > 1 ? badges.get(1) : null;
    }

    /**
     * @return The progressAmount
     */
    public Double getProgressAmount() {
        return notNull(progressAmount);
    }

    public int getRedeemRemainingDays() {
        // Days are truncated toward zero: 47 hours before the deadline gives 1. Past the deadline
        // gives -1, so 0 means less than a day remains.
        if (redeemRemainingDays == Integer.MIN_VALUE) {
            Date currentDate = DateHelper.parseDefaultDate(getCurrentHour());
            Date endDate = DateHelper.parseDefaultDate(getDeadlineDate());
            if (currentDate.after(endDate)) {
                redeemRemainingDays = -1;
            }
            else {
                redeemRemainingDays =
                        (int) TimeUnit.DAYS.convert((endDate.getTime() - currentDate.getTime()), TimeUnit.MILLISECONDS);
            }
        }
        return redeemRemainingDays;
    }

    public int getRedeemRemainingProgress() {
        if (redeemRemainingPercentage == Integer.MIN_VALUE) {
            if (getRedeemRemainingDays() < 0) {
                redeemRemainingPercentage = 100;
            }
            else {
                Date startDate = DateHelper.parseDefaultDate(getStartDate());
                Date endDate = DateHelper.parseDefaultDate(getDeadlineDate());
                Date currentDate = DateHelper.parseDefaultDate(getCurrentHour());

                // Share of start-to-deadline elapsed. Example: start day 0, deadline day 20, now
                // day 5 gives 25. Values outside the span are clamped to 0..100.
                double totalSpan = (endDate.getTime() - startDate.getTime());
                int percentage = (int) (((currentDate.getTime() - startDate.getTime()) / totalSpan) * 100);

                redeemRemainingPercentage = percentage <= 100 ? Math.max(percentage, 0) : 100;
            }
        }
        return redeemRemainingPercentage;
    }

    /**
     * @return The startDate
     */
    public String getStartDate() {
        return notNull(startDate);
    }

    /**
     * @return The transaction
     */
    public RedeemTransaction getTransaction() {
        return transaction;
    }

    /**
     * @return The transaction status or empty if there is no transaction
     */
    public String getTransactionStatus() {
        return transaction != null ? transaction.getStatus() : "";
    }

    /**
     * @return The usdEstimated
     */
    public Double getUsdEstimated() {
        return notNull(usdEstimated);
    }

    // Functionality:

    /**
     * @return true if the instance has a full list of badges
     */
    public boolean hasBadgeList() {
        return badgeList != null && !badgeList.isEmpty();
    }

    /**
     * @return true if the instance has all the info required for badge progression (current and next badge)
     */
    public boolean hasLevelProgressInfo() {
        return getCurrentBadge() != null && getNextBadge() != null;
    }

    /**
     * @return true if the instance has a transaction
     */
    public boolean hasTransaction() {
        return transaction != null;
    }

    public boolean isOnLastBadge() {
        // getId returns the badge's "name" JSON field, so this matches the literal "influencer" in
        // that key.
        return getCurrentBadge() != null && getCurrentBadge().getId().equals("influencer");
    }

    /**
     * Also true after the deadline, when remaining days is -1.
     */
    public boolean isRedeemOnAlert() {
        return getRedeemRemainingDays() <= 3;
    }

    // Setters:

    /**
     * @param badgeList The badge_list
     */
    public void setBadgeList(ArrayList<SeasonBadge> badgeList) {
        this.badgeList = badgeList;
    }

    /**
     * @param badges The badges
     */
    public void setBadges(ArrayList<SeasonBadge> badges) {
        this.badges = badges;
    }

    /**
     * @param currentHour The current_hour
     */
    public void setCurrentHour(String currentHour) {
        this.currentHour = currentHour;
    }

    /**
     * @param redeemDeadline The date of deadline to redeem the user's tokens
     */
    public void setDeadlineDate(String redeemDeadline) {
        this.redeemDeadline = redeemDeadline;
    }

    /**
     * @param endDate The end_date
     */
    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    /**
     * @param id The id
     */
    public void setId(Long id) {
        this.id = id;
    }

    /**
     * @param name The name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @param progressAmount The progress_amount
     */
    public void setProgressAmount(Double progressAmount) {
        this.progressAmount = progressAmount;
    }

    /**
     * @param startDate The start_date
     */
    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    /**
     * @param transaction The transaction
     */
    public void setTransaction(RedeemTransaction transaction) {
        this.transaction = transaction;
    }

    /**
     * @param usdEstimated The usd_estimated
     */
    public void setUsdEstimated(Double usdEstimated) {
        this.usdEstimated = usdEstimated;
    }

    @Override
    public int getUIType() {
        // Returns 0 while RedeemTransaction returns 1, so the two item kinds yield distinct UI
        // types.
        return 0;
    }
}
