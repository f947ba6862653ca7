package app.adapters;

import android.view.View;

import app.util.ThrottledClickListener;

import com.cyrenix.network.models.NewsData;

/**
 * Collapses a news item when clicked.
 */
public class ExpandNewsClickListener extends ThrottledClickListener {

    /** The holder. */
    public final NewsAdapter.NewsViewHolder holder;

    /** The news. */
    public final NewsData news;

    /**
     * Instantiates a new expand news click listener.
     *
     * @param holder
     *            the holder
     * @param news
     *            the news
     */
    public ExpandNewsClickListener(NewsAdapter.NewsViewHolder holder, NewsData news) {
        this.holder = holder;
        this.news = news;
    }

    /**
     * Always collapses. The flag is set to false first and the holder is updated from the stored
     * flag, so data and view agree.
     */
    @Override
    public void onSingleClick(View v) {
        // collapse and change UI
        news.setExpanded(false);

        // apply changes
        holder.setExpanded(news.isExpanded());
    }

}
