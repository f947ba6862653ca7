/*
 * Gson model of the winnings payload: a TransactionsData page, a list of transaction type strings
 * and an exchange ratio history. Convenience methods reach into the nested pagination data with
 * null checks at each level and fall back to neutral values. setLastDate writes into that same
 * nested object, so the value it stores is the one getLastDate returns afterward.
 */
package com.cyrenix.network.models.winning;

import com.cyrenix.network.models.BTGson;
import com.cyrenix.network.models.ExchangeRatio;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import app.core.AppConstants;

import java.util.ArrayList;

public class WinningsData extends BTGson implements AppConstants
{

    @SerializedName("transactions")
    @Expose
    public TransactionsData transactionsData;

    @SerializedName("transaction_types")
    @Expose
    public ArrayList<String> transactionTypes = null;

    @SerializedName("exchange_ratio_history")
    @Expose
    public ArrayList<ExchangeRatio> exchangeRatioHistory = null;

    public ArrayList<ExchangeRatio> getExchangeRatioHistory()
    {
        return notNull(exchangeRatioHistory);
    }

    public String getLastDate()
    {
        // Returns "" when either transactionsData or its pagination data is missing; otherwise it
        // returns the stored last date.
        return transactionsData != null && transactionsData.getPaginationData() != null
               ? transactionsData.getPaginationData().getLastDate() : "";
    }

    /**
     * 
     * @return
     *     The transactionTypes
     */
    public ArrayList<String> getTransactionTypes()
    {
        return notNull(transactionTypes);
    }

    public ArrayList<Transaction> getTransactions()
    {
        // When transactionsData is null it returns a new empty list each call, so adding to that
        // list does not store anything in this model.
        return transactionsData != null ? transactionsData.getItems() : new ArrayList<Transaction>();
    }

    /**
     * 
     * @return
     *     The transactionsData
     */
    public TransactionsData getTransactionsData()
    {
        return transactionsData;
    }

    public boolean hasMore()
    {
        // Checks the Boolean for null before unboxing it; a missing block at any of the three
        // levels gives false.
        return transactionsData != null && transactionsData.getPaginationData() != null && transactionsData.getPaginationData().getHasMore() != null ?
               transactionsData.getPaginationData().getHasMore() : false;
    }

    public void setLastDate(String date)
    {
        // Does nothing when there is no pagination data to hold the date, so a later getLastDate
        // still returns "".
        if (transactionsData != null && transactionsData.getPaginationData() != null)
            transactionsData.getPaginationData().setLastDate(date);
    }

    /**
     * 
     * @param transactionsData
     *     The transactions
     */
    public void setTransactionsData(TransactionsData transactionsData)
    {
        this.transactionsData = transactionsData;
    }

}
