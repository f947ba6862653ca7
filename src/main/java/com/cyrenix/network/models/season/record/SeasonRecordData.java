/*
 * Gson model of one page of season records: a list of Season entries plus the "page_data" block,
 * which the two paging getters read with fallbacks for when it is missing.
 */
package com.cyrenix.network.models.season.record;

import com.cyrenix.network.models.BTGson;
import com.cyrenix.network.models.PaginationData;
import com.cyrenix.network.models.season.Season;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SeasonRecordData extends BTGson {

    @SerializedName("page_data")
    @Expose
    public PaginationData pageData;
    @SerializedName("seasons")
    @Expose
    public ArrayList<Season> seasons = null;

    public int getCurrentPage() {
        // Falls back to page 1 when "page_data" is absent; otherwise the number comes from
        // PaginationData.
        return pageData != null ? pageData.getCurrentPage() : 1;
    }

    public boolean getHasMore() {
        // A missing "page_data" is reported as no further pages.
        return pageData != null ? pageData.getHasMore() : false;
    }

    /**
     * @return The pageData
     */
    public PaginationData getPageData() {
        return pageData;
    }

    /**
     * @return The seasons
     */
    public ArrayList<Season> getSeasons() {
        return notNull(seasons);
    }

    /**
     * @param pageData The page_data
     */
    public void setPageData(PaginationData pageData) {
        this.pageData = pageData;
    }

    /**
     * @param seasons The seasons
     */
    public void setSeasons(ArrayList<Season> seasons) {
        this.seasons = seasons;
    }

}
