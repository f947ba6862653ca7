/*
 * One page of notifications: the "items" array becomes the notification list and "pagination_data"
 * becomes the paging details. The list has no setter, so it is filled by deserialization or by
 * assigning the public field.
 */
package com.cyrenix.network.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class NotificationsData extends BTGson {

    @Expose
    @SerializedName("items")
    public ArrayList<Notification> notifications = null;
    /**
     * Returned unwrapped by getPaginationData, so it is null when the key is absent.
     */
    @Expose
    @SerializedName("pagination_data")
    public PaginationData paginationData;

    public ArrayList<Notification> getNotifications() {
        return notNull(notifications);
    }

    public PaginationData getPaginationData() {
        return paginationData;
    }

    public void setPaginationData(PaginationData paginationData) {
        this.paginationData = paginationData;
    }

}
