package com.cyrenix.network.models.raffles;

import com.cyrenix.network.models.BTGson;
import com.cyrenix.utils.BTUtils;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One prize tier. The JSON key "results" fills raffleWinners; there is no setter for it, so only
 * deserialization or direct field access sets it.
 */
public class RafflePrize extends BTGson {

    @SerializedName("amount")
    @Expose
    public Double amount;
    @SerializedName("id")
    @Expose
    public Long id;
    @SerializedName("winners")
    @Expose
    public Integer winners;
    @SerializedName("results")
    @Expose
    public ArrayList<RaffleWinner> raffleWinners = null;

    /**
     * @return The amount
     */
    public Double getAmount() {
        // Unlike the other getters, amount is given an explicit 0d default.
        return notNull(amount, 0d);
    }

    /**
     * @return The id
     */
    public Long getId() {
        return notNull(id);
    }

    /**
     * @return The selected raffle winner or null if not valid
     */
    public RaffleWinner getRaffleWinner(int index) {
        // Returns null whenever BTUtils.isValidIndex rejects the index.
        return BTUtils.isValidIndex(raffleWinners, index) ? raffleWinners.get(index) : null;
    }

    /**
     * @return The results
     */
    public ArrayList<RaffleWinner> getRaffleWinners() {
        return notNull(raffleWinners);
    }

    /**
     * @return The winners
     */
    public Integer getWinners() {
        return notNull(winners);
    }

    /**
     * @param amount The amount
     */
    public void setAmount(Double amount) {
        this.amount = amount;
    }

    /**
     * @param id The id
     */
    public void setId(Long id) {
        this.id = id;
    }

    /**
     * @param winners The winners
     */
    public void setWinners(Integer winners) {
        this.winners = winners;
    }

}
