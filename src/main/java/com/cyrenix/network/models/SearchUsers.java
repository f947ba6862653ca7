package com.cyrenix.network.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A list of users searched
 */
public class SearchUsers extends BTGson {

    @SerializedName("users")
    @Expose
    public ArrayList<User> users = null;

    /**
     * Read from "pagination", not "pagination_data" as in SearchTeams. Stays null when the
     * response omits it.
     */
    @SerializedName("pagination")
    @Expose
    public PaginationData pagination;

    /**
     *
     * @return
     *     The users
     */
    public ArrayList<User> getUsers() {
        return notNull(users);
    }

    /**
     * Get pagination data
     *
     * @return
     */
    public PaginationData getPagination() {
        return pagination;
    }

    /**
     *
     * @param pagination
     *     The pagination
     */
    public void setPagination(PaginationData pagination) {
        this.pagination = pagination;
    }
}
