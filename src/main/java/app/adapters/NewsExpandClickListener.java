/*
 * On a throttled click, marks the news item as expanded and passes that state to the row's view
 * holder; this listener only expands an item, never collapses it.
 */
package app.adapters;

import android.view.View;

import app.util.ThrottledClickListener;

import com.cyrenix.network.models.NewsData;

public class NewsExpandClickListener extends ThrottledClickListener {

    private final NewsAdapter.NewsViewHolder listener;
    private final NewsData newsData;

    public NewsExpandClickListener(NewsAdapter.NewsViewHolder listener, NewsData newsData) {
        this.listener = listener;
        this.newsData = newsData;
    }

    @Override
    public void onSingleClick(View v) {
        newsData.setExpanded(true);
        // Reads the state back from the model rather than passing a literal.
        listener.setExpanded(newsData.isExpanded());
    }
}
