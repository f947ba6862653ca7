/*
 * Gson model giving a ticket count together with the exchange value attached to a ticket.
 */
package com.cyrenix.network.models.raffles;

import com.cyrenix.network.models.BTGson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RaffleTicketsInfo extends BTGson {

    /**
     * Read from "exchange_value_ticket", a different key from Raffle's "exchange_value", although
     * the Java field name is the same.
     */
    @SerializedName("exchange_value_ticket")
    @Expose
    public Double exchangeValue;
    @SerializedName("tickets")
    @Expose
    public Integer tickets;

    /**
     * @return The exchangeValue
     */
    public Double getExchangeValue() {
        return notNull(exchangeValue);
    }

    /**
     * @return The tickets
     */
    public Integer getTickets() {
        return notNull(tickets);
    }

    /**
     * @param exchangeValue The exchange_value_ticket
     */
    public void setExchangeValue(Double exchangeValue) {
        this.exchangeValue = exchangeValue;
    }

    /**
     * @param tickets The tickets
     */
    public void setTickets(Integer tickets) {
        this.tickets = tickets;
    }

}
