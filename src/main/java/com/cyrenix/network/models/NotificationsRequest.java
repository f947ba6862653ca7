/*
 * Envelope that maps the JSON "data" object to a NotificationsData page. The notification list
 * therefore sits at data.items and the paging details at data.pagination_data.
 */
package com.cyrenix.network.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NotificationsRequest extends BTGson {

    @Expose
    @SerializedName("data")
    public NotificationsData notificationsData;

    public NotificationsData getNotificationsData() {
        return notificationsData;
    }

    public void setNotificationsData(NotificationsData notificationsData) {
        this.notificationsData = notificationsData;
    }

}
