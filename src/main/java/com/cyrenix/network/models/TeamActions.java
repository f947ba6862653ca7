/*
 * Holds one page of team actions from the "items" array, plus the pagination data used to request
 * the next page.
 */
package com.cyrenix.network.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Team Actions object.
 */

public class TeamActions extends BTGson {

    @SerializedName("items")
    @Expose
    public ArrayList<TeamAction> actions = null;


    @SerializedName("pagination_data")
    @Expose
    public PaginationData paginationData;

    public ArrayList<TeamAction> getActions() {
        return notNull(actions);
    }

    /**
     * Get ID from last item in list, so we can use it for pagination API
     *
     * @return Long.
     */
    public long getLastId() {

        // Returns -1 when no pagination data arrived; otherwise the id comes from
        // PaginationData.getLastId.
        if (paginationData != null)
            return paginationData.getLastId();

        return -1;
    }

    public PaginationData getPaginationData() {

        return paginationData;
    }

    public boolean hasMore() {

        // Without pagination data, the list is treated as the last page.
        if (paginationData != null)
            return paginationData.getHasMore();

        return false;
    }

    public void setPaginationData(PaginationData paginationData) {
        this.paginationData = paginationData;
    }
}
