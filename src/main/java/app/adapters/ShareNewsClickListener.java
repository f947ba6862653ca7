/*
 * On a throttled click, this shares a news item's link as plain text through a system chooser. The
 * chooser is started from the InsightsLearningFragment that acts as the adapter's action listener.
 * An analytics event is logged before sharing. If no app can handle the share, the user sees a
 * toast and the exception is reported with its context.
 */
package app.adapters;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.location.EventsManager;
import app.ui.screens.InsightsLearningFragment;
import app.util.Logger;
import app.util.ThrottledClickListener;

import com.cyrenix.consumer.R;
import com.cyrenix.network.models.NewsData;

/**
 * Shares the link of a news item through a chooser.
 */
public class ShareNewsClickListener extends ThrottledClickListener {

    /** The holder. */
    public final NewsAdapter.NewsViewHolder holder;

    /** The news. */
    public final NewsData news;

    /**
     * Instantiates a new share news click listener.
     *
     * @param holder
     *            the holder
     * @param news
     *            the news
     */
    public ShareNewsClickListener(NewsAdapter.NewsViewHolder holder, NewsData news) {
        // The news item is captured when the listener is created, so the link that is shared is
        // the one for the row bound at that time.
        this.holder = holder;
        this.news = news;
    }

    @Override
    public void onSingleClick(View v) {
        // call click listener
        NewsAdapter.NewsActionListener newsActionListener = holder.adapter.listener;

        // With no action listener set, the click does nothing.
        if (null != newsActionListener) {
            String link = news.getLink();
            // This cast requires the action listener to be an InsightsLearningFragment.
            InsightsLearningFragment fragment = (InsightsLearningFragment) newsActionListener;
            fragment.logger.log(Logger.LogLevel.I, "onShareButtonClicked() link: " + link);
            EventsManager.logEvent("learning_share");
            try {
                // ACTION_SEND with type text/plain and the link in EXTRA_TEXT lets any
                // text-sharing app receive the link.
                Intent intent = new Intent("android.intent.action.SEND");
                intent.setType("text/plain");
                intent.putExtra("android.intent.extra.TEXT", link);
                // Wrapping the intent in createChooser makes the system show the app picker,
                // titled with share_new_title, every time.
                fragment.startActivity(Intent.createChooser(intent, fragment.getString(R.string.share_new_title)));
            } catch (ActivityNotFoundException e) {
                fragment.logger.log(Logger.LogLevel.E, "ActivityNotFoundException e: " + e.getMessage());
                fragment.showToast(R.string.error_activity_not_found, 1);
                Bundle bundle = new Bundle();
                bundle.putString("class", "LearningFragment");
                bundle.putString("method", "onShareButtonClicked");
                bundle.putString("error_message", e.getMessage());
                bundle.putString("url", link);
                EventsManager.logException(bundle, e, null);
            }
        }
    }
}
