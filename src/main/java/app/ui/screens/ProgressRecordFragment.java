/*
 * Shows the user's record as a list of either seasons, paged and loaded on demand, or raffles,
 * loaded in one request, chosen by the session's raffle flag when the view is first built.
 * onViewCreated wires this view and a retry presenter into the season presenter, and onResume then
 * calls loadProgressRecord, which starts a request through that retry presenter. Results come back
 * through showSeasonRecord or showRaffles, which hand the lists to the adapter, while errors stop
 * the spinner and go to the shared request error handler. Reaching the bottom of the season list
 * bumps the page and loads the next one.
 */
package app.ui.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapters.RecordSeasonAdapter;
import app.base.BaseFragment;
import app.survey.question.IndexCallback;
import app.location.EventsManager;
import app.presenter.season.SeasonPresenter;
import app.presenter.season.SeasonRetryPresenter;
import app.presenter.season.SeasonView;
import app.util.Logger;
import com.cyrenix.consumer.R;
import com.cyrenix.managers.SessionManager;
import com.cyrenix.network.models.raffles.Raffle;
import com.cyrenix.network.models.season.Season;
import com.cyrenix.network.models.season.record.SeasonRecordData;
import com.google.android.material.chip.ChipGroup;

import java.util.ArrayList;

public class ProgressRecordFragment extends BaseFragment implements SeasonView, RecordSeasonAdapter.RecordAdapterListener {
    public ProgressRecordListener listener;
    public SwipeRefreshLayout swipeRefresh;
    public RecyclerView recyclerView;
    public RecordSeasonAdapter adapter;
    public SeasonRecordData seasonRecordData;
    public ArrayList<Raffle> raffles;
    public SeasonPresenter presenter;
    /**
     * Page to request next; showSeasonRecord overwrites it with the page the response reports.
     */
    public int currentPage = 1;
    public boolean hasMore = false;
    /**
     * True while a next-page load is in flight, so the response is appended instead of replacing
     * the list and the loader skips its has-data check.
     */
    public boolean loadingMore = false;

    public ProgressRecordFragment() {
        logger.log(Logger.LogLevel.I, "ProgressRecordFragment()");
    }

    @Override
    public SeasonPresenter getViewModel() {
        // Created lazily so the first caller, whether onViewCreated or a load, gets the same
        // instance.
        if (presenter == null) {
            presenter = new SeasonPresenter(this);
        }
        return presenter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_progress_record, container, false);
            swipeRefresh = rootView.findViewById(R.id.swipeRefreshLayoutRecord);
            recyclerView = rootView.findViewById(R.id.recyclerViewRecord);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContextSafe()));
            // The raffle flag is read here once per cached view, so the adapter type chosen stays
            // with that view.
            if(SessionManager.userRaffle) {
                raffles = new ArrayList<>();
                adapter = new RecordSeasonAdapter(RecordSeasonAdapter.RecordType.TYPE_RAFFLES, this);
                initChipGroups();
            } else {
                adapter = new RecordSeasonAdapter(RecordSeasonAdapter.RecordType.TYPE_SEASONS, this);
            }
            // Loads another page only when the last response said more exist; for example, on page
            // 1 with hasMore true it sets page 2 and loadingMore before loading.
            adapter.loadMoreListener = new IndexCallback() {
                @Override
                public void onIndexChanged(int index) {
                    logger.log(Logger.LogLevel.I, "onBottomReached() position: " + index + " hasMore: " + hasMore + " currentPage: " + currentPage);
                    if (hasMore) {
                        loadingMore = true;
                        currentPage++;
                        loadProgressRecord();
                    }
                }
            };
            recyclerView.setAdapter(adapter);
        }
        return rootView;
    }

    private void initChipGroups() {
        logger.log(Logger.LogLevel.I, "initChipGroups()");
        ChipGroup chipGroup = rootView.findViewById(R.id.chipGroupRecord);
        // The chip group is shown only in raffle mode, with checks passed to a ChipGroupListener
        // built on this fragment.
        chipGroup.setVisibility(View.VISIBLE);
        chipGroup.setOnCheckedChangeListener(new ChipGroupListener(this));
    }

    public final void loadProgressRecord() {
        logger.log(Logger.LogLevel.I, "loadProgressRecord()");
        if(SessionManager.userRaffle) {
            // Raffles are requested only while none are held, so returning to the screen with a
            // loaded list makes no request.
            if (raffles == null || raffles.isEmpty()) {
                if (!swipeRefresh.isRefreshing()) {
                    swipeRefresh.setRefreshing(true);
                    getViewModel().retryPresenter.reload();
                }
            }
        } else if (seasonRecordData == null || adapter.seasons == null || adapter.seasons.isEmpty() || loadingMore) {
            // The refreshing check stops a second request while one is still running.
            if (!swipeRefresh.isRefreshing()) {
                swipeRefresh.setRefreshing(true);
                getViewModel().retryPresenter.loadPage(currentPage);
            }
        }
        swipeRefresh.setRefreshing(swipeRefresh.isRefreshing());
    }

    @Override
    public void showSeasonRecord(SeasonRecordData data) {
        logger.log(Logger.LogLevel.I, "onProgressRecord()");
        swipeRefresh.setRefreshing(false);
        // Once data arrives the pull gesture is turned off, and later loads come from onResume or
        // the load-more callback.
        swipeRefresh.setEnabled(false);
        this.seasonRecordData = data;
        hasMore = seasonRecordData.getHasMore();
        currentPage = seasonRecordData.getCurrentPage();
        // Example: with 10 seasons shown from page 1, a bottom reach loads page 2 and its 10
        // seasons are added after them, giving 20 rows.
        if (loadingMore) {
            // Append the next page to the seasons already shown
            ArrayList<Season> seasons = this.seasonRecordData.getSeasons();
            if (adapter.seasons == null) {
                adapter.seasons = new ArrayList<>();
            }
            adapter.seasons.addAll(seasons);
        } else {
            ArrayList<Season> seasons = this.seasonRecordData.getSeasons();
            ArrayList<Season> currentSeasons = adapter.seasons;
            if (currentSeasons != null && currentSeasons.size() > 0) {
                adapter.seasons.clear();
            }
            adapter.seasons = seasons;
            adapter.lastNotifiedPosition = -1;
        }
        adapter.notifyDataSetChanged();
        // Reset after either path, so the next load is a full one unless the bottom is reached
        // again.
        loadingMore = false;
    }

    @Override
    public void showRaffles(ArrayList<Raffle> data) {
        logger.log(Logger.LogLevel.I, "onProgressRafflesRecord()");
        // Raffles have no paging, so each response replaces the whole list.
        swipeRefresh.setRefreshing(false);
        swipeRefresh.setEnabled(false);
        this.raffles = data;
        ArrayList<Raffle> currentRaffles = adapter.raffles;
        if (currentRaffles != null && currentRaffles.size() > 0) {
            adapter.raffles.clear();
        }
        adapter.raffles = data;
        adapter.lastNotifiedPosition = -1;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showError(String errorMsg) {
        logger.log(Logger.LogLevel.E, "onProgressRecordError() errorCode: " + errorMsg);
        swipeRefresh.setRefreshing(false);
        handleRequestError(errorMsg);
    }

    @Override
    public void showFailure(String errorMsg) {
        // Handled the same way as showError.
        logger.log(Logger.LogLevel.E, "onProgressRecordError() errorCode: " + errorMsg);
        swipeRefresh.setRefreshing(false);
        handleRequestError(errorMsg);
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        SeasonPresenter presenter = getViewModel();
        // Fills in only what is missing, so an existing view link or retry presenter is kept;
        // loadProgressRecord calls through retryPresenter, and onResume, which triggers it, runs
        // after onViewCreated.
        if (presenter.view == null) {
            presenter.view = this;
        }
        if (presenter.retryPresenter == null) {
            presenter.retryPresenter = new SeasonRetryPresenter(presenter);
        }
    }

    public interface ProgressRecordListener {
        void onEstimatedUSDTapped();

        void onRedeemFailedTapped();
    }

    public RaffleListener raffleListener;

    public interface RaffleListener {
    }

    @Override
    public void onResume() {
        super.onResume();
        logger.log(Logger.LogLevel.I, "onResume()");
        EventsManager.logState("bigseasons_record_view");
        // Each onResume logs the record screen view and calls the loader, which requests data only
        // when its checks allow it.
        loadProgressRecord();
    }
}
