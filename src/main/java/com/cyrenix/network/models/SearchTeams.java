/*
 * One page of team search results: "items" gives the teams and "pagination_data" gives the paging
 * details. Only the pagination has a setter; the team list comes from deserialization.
 */
package com.cyrenix.network.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A list of teams searched
 */
public class SearchTeams extends BTGson {

    @SerializedName("items")
    @Expose
    public ArrayList<SearchTeam> searchTeams = null;

    @SerializedName("pagination_data")
    @Expose
    public PaginationData paginationData;

    /**
     *
     * @return
     *     The searched teams
     */
    public ArrayList<SearchTeam> getSearchTeams() {
        return notNull(searchTeams);
    }

    /**
     *
     * @return
     *     paging data
     */
    public PaginationData getPaginationData(){
        // Unlike the team list, this is returned as is and is null when the response carried no
        // paging data.
        return paginationData;
    }

    /**
     *
     * @param paginationData
     *     The pagination_data
     */
    public void setPaginationData(PaginationData paginationData) {
        this.paginationData = paginationData;
    }

}
