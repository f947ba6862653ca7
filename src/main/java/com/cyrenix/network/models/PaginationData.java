/*
 * Paging details sent with a list: current page number, a has-more flag, and last_date and last_id
 * values. Each is mapped from its snake_case key and read through the inherited notNull helper.
 */
package com.cyrenix.network.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PaginationData extends BTGson {

    @Expose
    @SerializedName("current_page")
    public Integer currentPage;
    @Expose
    @SerializedName("has_more")
    public Boolean hasMore;
    @Expose
    @SerializedName("last_date")
    public String lastDate;
    @Expose
    @SerializedName("last_id")
    public Long lastId;

    public Integer getCurrentPage() {
        return notNull(currentPage);
    }

    public Boolean getHasMore() {
        return notNull(hasMore);
    }

    public String getLastDate() {
        return notNull(lastDate);
    }

    public Long getLastId() {
        return notNull(lastId);
    }

    /**
     * Every field has a setter, so an instance can be built by hand as well as from JSON.
     */
    public void setCurrentPage(Integer currentPage) {
        this.currentPage = currentPage;
    }

    public void setHasMore(Boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setLastDate(String lastDate) {
        this.lastDate = lastDate;
    }

    public void setLastId(Long lastId) {
        this.lastId = lastId;
    }

}
