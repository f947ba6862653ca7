/*
 * Shows a list of news items in a RecyclerView, loaded through a NewsPresenter that calls back
 * into showNews or showNewsError. The presenter is created lazily by getViewModel. In
 * onViewCreated it is given this fragment as its view and a SegmentsLoadHelper as its delegate.
 * onResume then asks that delegate to refresh whenever nothing is loaded. The news list object is
 * shared with the adapter, so showNews refills it in place and notifies the adapter instead of
 * building a new one.
 */
package app.ui.screens;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.NewsAdapter;
import app.base.BaseFragment;
import app.content.NewsPresenter;
import app.content.NewsView;
import app.content.SegmentsLoadHelper;
import app.util.Logger;

import com.cyrenix.consumer.R;
import com.cyrenix.network.models.NewsData;

import java.util.ArrayList;

public class InsightsLearningFragment extends BaseFragment implements NewsView, NewsAdapter.NewsActionListener {

    public NewsPresenter presenter;

    /**
     * Backing list handed to the adapter in initAdapter; it must be changed in place for the
     * adapter to see new items.
     */
    public ArrayList<NewsData> news;
    public NewsAdapter adapter;
    public RecyclerView newsRecyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is inflated once and reused, so initialize runs only on the first
        // onCreateView for this instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_insights_learning, container, false);
            initialize();
        }

        return rootView;
    }

    /**
     * When resumed with nothing loaded (no adapter, or zero items), the host is notified and a
     * reload is requested. This relies on onViewCreated having set the delegate.
     */
    @Override
    public void onResume() {
        logger.log(Logger.LogLevel.I, "onResume()");
        super.onResume();
        if (adapter == null || adapter.getItemCount() == 0) {
            notifyHostResult();
            // The result arrives later through showNews or showNewsError.
            getViewModel().delegate.refreshData();
        }
    }

    @Override
    public NewsPresenter getViewModel() {
        // Created on first use, so all callers share one presenter for the fragment's lifetime.
        if (presenter == null) {
            presenter = new NewsPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        NewsPresenter p = getViewModel();

        // Each field is filled only when unset, so a repeated onViewCreated keeps the existing
        // view and delegate.
        if (p.view == null) {
            p.view = this;
        }

        if (p.delegate == null) {
            p.delegate = new SegmentsLoadHelper(p);
        }
    }

    private void initialize() {
        logger.log(Logger.LogLevel.I, "initialize()");
        newsRecyclerView = rootView.findViewById(R.id.recyclerViewNews);
        news = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContextSafe());
        newsRecyclerView.setLayoutManager(layoutManager);
        initAdapter();
    }

    private void initAdapter() {
        logger.log(Logger.LogLevel.I, "initAdapter()");
        // The guard keeps a second call from replacing the adapter that already holds the news
        // list.
        if (adapter == null) {
            adapter = new NewsAdapter(news, this);
            newsRecyclerView.setAdapter(adapter);
        }
    }

    // Interface NewsView methods implementation

    @Override
    public void showNews(ArrayList<NewsData> news) {
        logger.log(Logger.LogLevel.I, "onGetNews()");
        // Clearing and then adding swaps the contents while keeping the list object the adapter
        // holds.
        if (this.news == null) {
            this.news = new ArrayList<>();
        } else {
            this.news.clear();
        }

        // An empty input leaves the list empty, which shows the no-data layout below.
        this.news.addAll(news);
        // The host is notified as soon as data arrives, before the views are updated.
        notifyHostFragmentAction();

        logger.log(Logger.LogLevel.I, "validateData()");
        // The recycler view is looked up again if the field is unset, as long as a root view
        // exists.
        if (newsRecyclerView == null && rootView != null)
            newsRecyclerView = rootView.findViewById(R.id.recyclerViewNews);
        if (newsRecyclerView != null && rootView != null) {

            if (this.news.isEmpty()) {
                newsRecyclerView.setVisibility(View.GONE);
                rootView.findViewById(R.id.noDataLayout).setVisibility(View.VISIBLE);
            } else {
                newsRecyclerView.setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.noDataLayout).setVisibility(View.GONE);
            }
            // Runs in both branches, so rows disappear from the adapter when the list becomes
            // empty.
            adapter.notifyDataSetChanged();
        } else {
            // In this case the list contents are still updated, but nothing on screen changes.
            logger.log(Logger.LogLevel.W, "newsRecyclerView is NULL || mFragmentLayout is NULL");
        }

    }

    /**
     * Opens the news item's link in a browser. Without an app for it, a toast says so.
     */
    public void onReadMoreClicked(String link) {
        logger.log(Logger.LogLevel.I, "onReadMoreClicked() link: " + link);
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        } catch (ActivityNotFoundException e) {
            logger.log(Logger.LogLevel.E, "ActivityNotFoundException e: " + e.getMessage());
            showToast(R.string.error_activity_not_found, 1);
        }
    }

    @Override
    public void showNewsError(String errorCode) {
        logger.log(Logger.LogLevel.E, "onGetNewsError() errorCode: " + errorCode);
        // The host is notified before the error is handled, the same order as on success.
        notifyHostFragmentAction();
        handleRequestError(errorCode);
    }

}
