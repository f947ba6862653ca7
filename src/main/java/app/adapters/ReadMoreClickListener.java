/*
 * On a throttled click, goes from the view holder to its adapter's top-level action listener and
 * passes the news item's link to onReadMoreClicked.
 */
package app.adapters;

import android.view.View;

import app.ui.screens.InsightsLearningFragment;
import app.util.ThrottledClickListener;

import com.cyrenix.network.models.NewsData;

public class ReadMoreClickListener extends ThrottledClickListener {

    private final NewsAdapter.NewsViewHolder listener;
    private final NewsData newsData;

    public ReadMoreClickListener(NewsAdapter.NewsViewHolder listener, NewsData newsData) {
        this.listener = listener;
        this.newsData = newsData;
    }

    @Override
    public void onSingleClick(View v) {
        NewsAdapter.NewsActionListener topListner = listener.adapter.listener;
        // With no listener set, the click does nothing. A listener that is not an
        // InsightsLearningFragment would fail the cast below.
        if (topListner != null) {
            ((InsightsLearningFragment) topListner).onReadMoreClicked(newsData.getLink());
        }
    }
}
