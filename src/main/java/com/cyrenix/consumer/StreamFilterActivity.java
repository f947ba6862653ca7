/*
 * Lists stream members under a chosen filter, with an empty-state view when none come back. The
 * filter starts as "best". applyFilter stores a filter, shows progress and asks the cached
 * StreamUsersPresenter to fetch; the presenter answers through showUsers or showUsersError.
 * showUsers hands the list to the adapter, and validateData switches between the list and
 * noUsersLayout while ending refresh and progress.
 */
package com.cyrenix.consumer;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.base.BaseActivity;
import app.util.Logger;
import app.listeners.StreamFilterBackClickListener;
import app.listeners.StreamFilterHighestClickListener;
import app.listeners.StreamFilterInactiveClickListener;
import app.listeners.StreamFilterLowestClickListener;
import app.listeners.StreamFilterRefreshListener;
import app.adapters.StreamMembersAdapter;
import app.stream.users.StreamUsersPresenter;
import app.stream.users.StreamUsersView;

import com.airbnb.lottie.LottieAnimationView;
import com.cyrenix.network.models.StreamUser;

import java.util.ArrayList;

public class StreamFilterActivity extends BaseActivity implements StreamUsersView {

    /**
     * Kept across resumes: initialize sets it to "best" only once, so onResume refetches with
     * whichever filter was last applied.
     */
    public String filter;

    // ui controls
    public RecyclerView recyclerView;
    public LottieAnimationView animView;
    public SwipeRefreshLayout swipeRefreshLayout;

    public StreamMembersAdapter membersAdapter;

    // request canceller
    public StreamUsersPresenter presenter;

    /**
     * Takes the activity explicitly; the filter is stored before the fetch, so a later onResume
     * repeats this same request.
     */
    public static void applyFilter(StreamFilterActivity activity, String filter) {
        activity.filter = filter;
        activity.showProgressDialog(-1);
        activity.getRequestCanceller().fetcher.fetchUsers(activity.filter);
    }

    @Override
    public void showUsersError(String errorCode) {
        logger.log(Logger.LogLevel.E, "onGetStreamFilterUsersError() errorCode: " + errorCode);
        hideProgressDialog();
        handleErrorCode(errorCode, R.string.error_retrieve_stream);
        // The swipe indicator is stopped here too, since no success callback will end a failed
        // refresh.
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void showUsers(ArrayList<StreamUser> members) {

        logger.log(Logger.LogLevel.I, "onGetStreamFilterUsersResponse() members: " + members);

        StreamMembersAdapter adapter = membersAdapter;
        // The adapter takes the list reference itself rather than a copy; notifyDataSetChanged
        // redraws all rows before validateData chooses which view to show.
        adapter.members = members;
        adapter.notifyDataSetChanged();
        validateData();
        hideProgressDialog();
    }

    @Override
    public StreamUsersPresenter getRequestCanceller() {
        // Built once and reused, so every fetch from this screen goes through the same presenter.
        if (presenter == null) {
            presenter = new StreamUsersPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_stream_filter);
        initialize();
    }

    @Override
    public void onResume() {
        logger.log(Logger.LogLevel.I, "onResume()");
        super.onResume();
        // Refetches on every resume, including the first after onCreate, so the list is first
        // loaded here rather than in initialize.
        applyFilter(this, filter);
    }

    public final void validateData() {
        logger.log(Logger.LogLevel.I, "validateData()");
        ArrayList<StreamUser> members = membersAdapter.members;
        // A null list and an empty list both hide the RecyclerView and show noUsersLayout.
        if (members == null || members.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
            findViewById(R.id.noUsersLayout).setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            findViewById(R.id.noUsersLayout).setVisibility(View.GONE);
        }
        swipeRefreshLayout.setRefreshing(false);
        hideProgressDialog();
    }

    /*
     * Init process FOR CREATE
     * */
    private void initialize() {
        logger.log(Logger.LogLevel.I, "initialize()");

        filter = "best";
        animView = findViewById(R.id.animViewStreamFilter);

        // Load Toolbar Buttons
        final Button highestButton = findViewById(R.id.highestButton);
        final Button lowestButton = findViewById(R.id.lowestButton);
        final Button inactiveButton = findViewById(R.id.inactiveButton);

        // Only the highest button starts activated; each click listener below gets its own button
        // first, then the other two.
        highestButton.setActivated(true);
        lowestButton.setActivated(false);
        inactiveButton.setActivated(false);

        findViewById(R.id.imageViewBack).setOnClickListener(new StreamFilterBackClickListener(this));
        highestButton.setOnClickListener(new StreamFilterHighestClickListener(this, highestButton, lowestButton, inactiveButton));
        lowestButton.setOnClickListener(new StreamFilterLowestClickListener(this, lowestButton, highestButton, inactiveButton));
        inactiveButton.setOnClickListener(new StreamFilterInactiveClickListener(this, inactiveButton, highestButton, lowestButton));

        // SwipeRefresh
        swipeRefreshLayout = findViewById(R.id.membersSwipeRefreshLayout);

        // Init Stream Filter RecyclerView
        recyclerView = findViewById(R.id.streamFilterRecyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // Init Adapter
        initAdapter();

        // Swipe Refresh
        swipeRefreshLayout.setOnRefreshListener(new StreamFilterRefreshListener(this));

    }

    /*
     * Init Views */
    void initAdapter() {
        logger.log(Logger.LogLevel.I, "initAdapter()");
        // Creates the adapter only once and runs validateData right away, so the empty-state view
        // is set before any fetch returns.
        if (membersAdapter == null) {
            membersAdapter = new StreamMembersAdapter();
            recyclerView.setAdapter(membersAdapter);
            validateData();
        }
    }
}
