/*
 * Shows the consumer's insight data in a paged, pull-to-refresh list inside a fragment that also
 * has demographic, behavioural, interest and view-all entry points. The view is inflated once and
 * then reused. The presenter is created lazily, and onViewCreated attaches this fragment and a
 * SegmentsLoadHelper to it. A request is made by calling notifyHostResult and then
 * delegate.deleteItem with pageCursor. Results come back through showInsights, which replaces the
 * list or appends to it depending on loadingMore, or through showInsightsError. Either path then
 * calls notifyHostFragmentAction and stops the refresh spinner.
 */
package app.ui.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapters.InsightsAdapter;
import app.base.BaseFragment;
import app.content.InsightsPresenter;
import app.content.InsightsView;
import app.content.SegmentsLoadHelper;
import com.cyrenix.consumer.R;
import com.cyrenix.network.models.InsightsData;

import java.util.ArrayList;

import static app.util.Logger.LogLevel.E;
import static app.util.Logger.LogLevel.I;

public class InsightsDataFragment extends BaseFragment implements InsightsAdapter.Listener, InsightsView {

    public InsightsAdapter adapter;
    public SwipeRefreshLayout swipeRefreshLayout;
    public RecyclerView recyclerView;
    /**
     * -1 marks the first page. refreshData resets the cursor to this value before it asks again.
     */
    public long pageCursor = -1L;
    /**
     * When true, the next showInsights appends its page to the list rather than replacing it.
     * showInsights clears the flag once the page is applied.
     */
    public boolean loadingMore = false;
    public InsightsPresenter presenter;

    /* Loads the data of the consumer. */
    public static void loadInsights(InsightsDataFragment fragment) {
        // Static helper that switches the screen to the data layout, hides the type list, and then
        // issues the same request as onResume, using the current cursor.
        fragment.logger.log(I, "getDataInformation()");
        fragment.rootView.findViewById(R.id.dataTypes).setVisibility(View.GONE);
        fragment.rootView.findViewById(R.id.myDataLayout).setVisibility(View.VISIBLE);
        fragment.notifyHostResult();
        fragment.getViewModel().delegate.deleteItem(fragment.pageCursor);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A rootView kept from an earlier call is returned as is, so the views and listeners below
        // are wired only once.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_insights_data, container, false);
            rootView.findViewById(R.id.dataTypes).setVisibility(View.GONE);
            rootView.findViewById(R.id.myDataLayout).setVisibility(View.VISIBLE);
            logger.log(I, "initialize()");
            swipeRefreshLayout = rootView.findViewById(R.id.dataRefreshLayout);
            recyclerView = rootView.findViewById(R.id.dataRecyclerView);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(),
                    LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);
            // Must run after recyclerView is looked up, because initAdapter attaches the adapter
            // to it.
            initAdapter();
            swipeRefreshLayout.setOnRefreshListener(new SectionRefreshListener(this));
            ConstraintLayout demographicDetails = rootView.findViewById(R.id.demographicLayout);
            demographicDetails.setOnClickListener(new ActionClickListener(this));
            ConstraintLayout behaviouralDetails = rootView.findViewById(R.id.behavioralLayout);
            behaviouralDetails.setOnClickListener(new SecondaryActionClickListener(this));
            ConstraintLayout details = rootView.findViewById(R.id.interestLayout);
            details.setOnClickListener(new ConfirmClickListener(this));
            TextView viewAllText = rootView.findViewById(R.id.textViewAll);
            viewAllText.setOnClickListener(new ConfirmClickListener2(this));
        }
        return rootView;
    }

    @Override
    public InsightsPresenter getViewModel() {
        // Created on first use. onViewCreated then fills in its view and delegate if they are
        // still null.
        if (presenter == null) {
            presenter = new InsightsPresenter(this);
        }
        return presenter;
    }

    private void initAdapter() {
        logger.log(I, "initAdapter()");
        // The guard keeps the existing adapter and its items when this method runs again.
        if (adapter == null) {
            adapter = new InsightsAdapter(new LoadMoreListener(this));
            recyclerView.setAdapter(adapter);
            adapter.listener = this;
        }
    }

    public void refreshData() {
        logger.log(I, "refreshData()");
        notifyHostResult();
        // Resetting the cursor makes the request start over from the first page.
        pageCursor = -1L;
        getViewModel().delegate.deleteItem(pageCursor);
    }

    @Override
    public void showInsights(ArrayList<InsightsData> pageContent) {
        logger.log(I, "onGetMyData() myData: " + pageContent);
        if (adapter != null) {
            // Example: with loadingMore set, a page of 10 added to 20 existing items gives 30.
            // Without it, the list becomes exactly the new page.
            if (loadingMore) {
                adapter.items.addAll(pageContent);
                adapter.notifyDataSetChanged();
            } else {
                adapter.items = pageContent;
                adapter.notifyDataSetChanged();
            }
            swipeRefreshLayout.setRefreshing(false);
            loadingMore = false;
            validateData();
        }
        notifyHostFragmentAction();
    }

    private void validateData() {
        logger.log(I, "validateData()");
        // An absent adapter counts the same as an empty one: the list is hidden and the no-data
        // layout is shown.
        if (adapter != null && adapter.getItemCount() != 0) {
            recyclerView.setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.noDataLayout).setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            rootView.findViewById(R.id.noDataLayout).setVisibility(View.VISIBLE);
        }
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void showInsightsError(String errorCode) {
        logger.log(E, "onGetMyDataError() errorCode: " + errorCode);
        notifyHostFragmentAction();
        swipeRefreshLayout.setRefreshing(false);
        // The spinner is stopped first, so the error handling runs with the refresh indicator
        // already off.
        handleRequestError(errorCode);
    }

    @Override
    public void onResume() {
        logger.log(I, "onResume()");
        super.onResume();
        // A request is made only when the list has nothing to show, so returning to a filled
        // screen keeps its data.
        if (adapter == null || adapter.getItemCount() == 0) {
            notifyHostResult();
            getViewModel().delegate.deleteItem(pageCursor);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle state) {
        InsightsPresenter presenter = getViewModel();
        // Each field is set only if it is missing, so a presenter that is already wired keeps its
        // view and delegate.
        if (presenter.view == null) {
            presenter.view = this;
        }
        if (presenter.delegate == null) {
            presenter.delegate = new SegmentsLoadHelper(presenter);
        }
    }
}
