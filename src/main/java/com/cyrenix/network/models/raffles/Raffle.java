/*
 * Gson model of one raffle: its fields mirror the server keys, the status helpers compare "status"
 * against the three STATUS constants, and two date helpers derive a redeem countdown and a
 * progress percentage. Both date helpers parse the string fields with DateHelper.parseDefaultDate,
 * using the caller-supplied currentHour as "now", and cache their first result in
 * redeemRemainingDays and redeemRemainingPercentage. setCurrentHour must therefore be called
 * before either helper runs, because setting it later does not clear the cache.
 */
package com.cyrenix.network.models.raffles;

import com.cyrenix.network.models.BTGson;
import com.cyrenix.utils.BTUtils;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import app.util.DateHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class Raffle extends BTGson {

    /**
     * Expected values of the "status" field, checked by isRunning, isChoosingWinners and isEnded.
     */
    public final static String STATUS_RUNNING =         "running";
    public final static String STATUS_CHOOSING_WINNER = "choosing_winner";
    public final static String STATUS_ENDED =           "ended";

    @SerializedName("end_date")
    @Expose
    public String endDate;
    @SerializedName("exchange_value")
    @Expose
    public Double exchangeValue;
    @SerializedName("id")
    @Expose
    public Long id;
    @SerializedName("is_winner")
    @Expose
    public Boolean isWinner;
    @SerializedName("name")
    @Expose
    public String name;
    @SerializedName("prizes")
    @Expose
    public ArrayList<RafflePrize> prizes = null;
    @SerializedName("start_date")
    @Expose
    public String startDate;
    @SerializedName("status")
    @Expose
    public String status;
    @SerializedName("tickets")
    @Expose
    public Integer tickets;

    // Helper Fields

    public String currentHour;

    /**
     * Integer.MIN_VALUE marks "not computed yet"; every computed value lies between -1 and
     * Integer.MAX_VALUE, so the sentinel cannot collide with a real result.
     */
    public int redeemRemainingDays = Integer.MIN_VALUE;
    /**
     * Same sentinel; a computed value is always clamped to 0..100.
     */
    public int redeemRemainingPercentage = Integer.MIN_VALUE;

    // Getters:


    private String getCurrentHour() {
        return notNull(currentHour);
    }

    /**
     * @return The endDate
     */
    public String getEndDate() {
        return notNull(endDate);
    }

    /**
     * @return The exchangeValue
     */
    public Double getExchangeValue() { return notNull(exchangeValue); }

    /**
     * @return The id
     */
    public Long getId() {
        return notNull(id);
    }

    /**
     * @return The name
     */
    public String getName() {
        return notNull(name);
    }

    /**
     * @return The selected prize or null if not valid
     */
    public RafflePrize getPrize(int index) {
        // Returns null, instead of throwing, when BTUtils.isValidIndex rejects the index for the
        // list.
        return BTUtils.isValidIndex(prizes, index) ? prizes.get(index) : null;
    }

    /**
     * @return The prizes
     */
    public ArrayList<RafflePrize> getPrizes() {
        return notNull(prizes);
    }

    /**
     * Whole days from currentHour to end_date, truncated toward zero, or -1 once currentHour is
     * past the end; for example, 47 hours left gives 1, and equal times give 0.
     */
    public int getRedeemRemainingDays() {
        if (redeemRemainingDays == Integer.MIN_VALUE) {
            Date currentDate = DateHelper.parseDefaultDate(getCurrentHour());
            Date endDate = DateHelper.parseDefaultDate(getEndDate());
            // Strictly after, so an end date equal to currentHour falls into the else branch and
            // yields 0, not -1.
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

    /**
     * Share of the start_date..end_date span already elapsed at currentHour, as 0..100; for
     * example, start + 2.5 days in a 10-day span gives (2.5 / 10) * 100 = 25.
     */
    public int getRedeemRemainingProgress() {
        if (redeemRemainingPercentage == Integer.MIN_VALUE) {
            // A past end date counts as fully elapsed, so the date parsing below is skipped.
            if (getRedeemRemainingDays() < 0) {
                redeemRemainingPercentage = 100;
            }
            else {
                Date startDate = DateHelper.parseDefaultDate(getStartDate());
                Date endDate = DateHelper.parseDefaultDate(getEndDate());
                Date currentDate = DateHelper.parseDefaultDate(getCurrentHour());

                // Held as a double so that the division below is floating-point rather than long
                // division, which would truncate to 0 or 1.
                double totalSpan = (endDate.getTime() - startDate.getTime());
                int percentage = (int) (((currentDate.getTime() - startDate.getTime()) / totalSpan) * 100);

                // Clamps the result: a currentHour before start_date gives a negative value, which
                // becomes 0, and anything above 100 becomes 100.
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
     * @return The status
     */
    public String getStatus() {
        return notNull(status);
    }

    /**
     * @return The tickets
     */
    public Integer getTickets() {
        return notNull(tickets);
    }

    // Functionality:

    public boolean hasPrizes() {
        // Checks the raw field, so a null list and an empty list both return false.
        return prizes != null && prizes.size() > 0;
    }

    public boolean isChoosingWinners() {
        return status.equals(STATUS_CHOOSING_WINNER);
    }

    public boolean isEnded() {
        return status.equals(STATUS_ENDED);
    }

    public boolean isRedeemOnAlert() {
        // True for 3, 2, 1 and 0 days left and also for -1, so an ended raffle stays on alert.
        return getRedeemRemainingDays() <= 3;
    }

    public boolean isRunning() {
        return status.equals(STATUS_RUNNING);
    }

    public Boolean isWinner() {
        return notNull(isWinner);
    }

    // Setters:

    /**
     * @param currentHour The current_hour
     */
    public void setCurrentHour(String currentHour) {
        this.currentHour = currentHour;
    }

    /**
     * @param endDate The end_date
     */
    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    /**
     * @param exchangeValue The exchange_value
     */
    public void setExchangeValue(Double exchangeValue) {
        this.exchangeValue = exchangeValue;
    }

    /**
     * @param id The id
     */
    public void setId(Long id) {
        this.id = id;
    }

    /**
     * @param isWinner The is_winner
     */
    public void setIsWinner(Boolean isWinner) {
        this.isWinner = isWinner;
    }

    /**
     * @param name The name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @param prizes The prizes
     */
    public void setPrizes(ArrayList<RafflePrize> prizes) {
        this.prizes = prizes;
    }

    /**
     * @param startDate The start_date
     */
    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    /**
     * @param status The status
     */
    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * @param tickets The tickets
     */
    public void setTickets(Integer tickets) {
        this.tickets = tickets;
    }

}
