/*
 * Holds a user's point balances, estimated dollar value, exchange ratio history and raffle ticket
 * info as read from JSON. Every numeric getter passes 0 as the fallback, so an absent balance
 * reads as 0.0 rather than the base class's -1. The raffle getters answer 0 when the raffles
 * object is missing.
 */
package com.cyrenix.network.models;

import com.cyrenix.network.models.raffles.RaffleTicketsInfo;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import app.core.AppConstants;

import java.util.ArrayList;

public class BucketReward extends BTGson implements AppConstants {

    @Expose
    @SerializedName("action_points")
    public Double actionPoints;
    @Expose
    @SerializedName("exchange_ratio_history")
    public ArrayList<ExchangeRatio> exchangeRatioHistory = null;
    @Expose
    @SerializedName("points_pending")
    public Double pointsPending;
    @Expose
    @SerializedName("raffles")
    public RaffleTicketsInfo raffles;
    @Expose
    @SerializedName("reward_points")
    public Double rewardPoints;
    @Expose
    @SerializedName("total_points")
    public Double totalPoints;
    @Expose
    @SerializedName("usd_estimated")
    public Double usdEstimated;


    public Double getActionPoints() {
        return notNull(actionPoints, 0);
    }

    /**
     * Absent history comes back as a new empty list, so loops over it need no null check.
     */
    public ArrayList<ExchangeRatio> getExchangeRatioHistory() {
        return notNull(exchangeRatioHistory);
    }

    public Double getPointsPending() {
        return notNull(pointsPending, 0);
    }

    /**
     * Delegates to RaffleTicketsInfo only when raffles is present; with no raffles key, both the
     * ticket count and the exchange value read as 0.
     */
    public int getRaffleTickets() {
        return raffles != null? raffles.getTickets() : 0;
    }

    /**
     * Unlike the other getters, returns the raw object, which may be null.
     */
    public RaffleTicketsInfo getRaffles() {
        return raffles;
    }

    public Double getRewardPoints() {
        return notNull(rewardPoints, 0);
    }

    public double getTicketExchangeValue() {
        return raffles != null? raffles.getExchangeValue() : 0;
    }

    public Double getTotalPoints() {
        return notNull(totalPoints, 0);
    }

    public Double getUsdEstimated() {
        return notNull(usdEstimated, 0);
    }

    public void setActionPoints(Double actionPoints) {
        this.actionPoints = actionPoints;
    }

    public void setPointsPending(Double pointsPending) {
        this.pointsPending = pointsPending;
    }

    public void setRaffles(RaffleTicketsInfo raffles) {
        this.raffles = raffles;
    }

    public void setTotalPoints(Double totalPoints) {
        this.totalPoints = totalPoints;
    }

    public void setUsdEstimated(Double usdEstimated) {
        this.usdEstimated = usdEstimated;
    }

}
