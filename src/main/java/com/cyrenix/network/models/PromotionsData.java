/*
 * Holds one page of promotions as Gson reads it: the promotion list plus the pagination data under
 * pagination_data. The list goes through notNull, but the pagination object is returned raw, so
 * callers must handle null there.
 */
package com.cyrenix.network.models;

import app.core.AppConstants;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PromotionsData extends BTGson implements AppConstants {

    @SerializedName("pagination_data")
    @Expose
    public PaginationData paginationData;

    @SerializedName("promotions")
    @Expose
    public ArrayList<Promotion> promotions = null;


    public PromotionsData() {
    }

    public PaginationData getPaginationData() {
        return paginationData;
    }

    public ArrayList<Promotion> getPromotions() {
        return notNull(promotions);
    }

    public void setPaginationData(PaginationData paginationData) {
        this.paginationData = paginationData;
    }


}
