/*
 * Envelope that maps the JSON "data" array to a list of NewsData entries, read through getNews.
 */
package com.cyrenix.network.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class NewsRequest extends BTGson {

    @Expose
    @SerializedName("data")
    public ArrayList<NewsData> news = null;

    public ArrayList<NewsData> getNews() {
        return notNull(news);
    }

}
