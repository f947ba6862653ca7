/*
 * Gson model of one page of transactions: the "items" list and the "pagination_data" block.
 * WinningsData wraps it and reads both parts with its own null checks.
 */
package com.cyrenix.network.models.winning;

import com.cyrenix.network.models.BTGson;
import com.cyrenix.network.models.PaginationData;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import app.core.AppConstants;

import java.util.ArrayList;

public class TransactionsData extends BTGson implements AppConstants {

    @SerializedName("items")
    @Expose
    public ArrayList<Transaction> items = null;
    @SerializedName("pagination_data")
    @Expose
    public PaginationData paginationData;

    /**
     * @return The items
     */
    public ArrayList<Transaction> getItems() {
        // There is no setItems; the list is filled by Gson or by assigning the public field
        // directly.
        return notNull(items);
    }

    /**
     * @return The paginationData
     */
    public PaginationData getPaginationData() {
        // Returned raw and may be null; WinningsData checks for that before reading the last date
        // or the more-pages flag.
        return paginationData;
    }

    /**
     * @param paginationData The pagination_data
     */
    public void setPaginationData(PaginationData paginationData) {
        this.paginationData = paginationData;
    }

}
