/*
 * Shows the user's wallet: a bucket summary, a spinner of transaction-type filters and a paged
 * transaction list. loadWalletData asks the presenter's winningsDelegate for a page, keyed by the
 * last date already loaded and the selected filter, and shows the refresh indicator meanwhile. The
 * answer comes back through showWinnings, which stores the data, builds the filters once and
 * either appends the page or replaces the list, or through showWinningsError. The refresh
 * indicator doubles as the in-flight flag, and loadingMore decides append versus replace, so both
 * must be kept in step.
 */
package app.ui.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapters.BucketHandler;
import app.adapters.TransactionAdapter;
import app.base.BaseFragment;
import app.location.EventsManager;
import app.survey.question.IndexCallback;
import app.util.Logger;
import app.winnings.WalletViewModel;
import app.winnings.WinningsPresenter;
import app.winnings.WinningsView;

import com.cyrenix.consumer.R;
import com.cyrenix.consumer.SeasonProgressActivity;
import com.cyrenix.managers.SessionManager;
import com.cyrenix.network.models.BucketReward;
import com.cyrenix.network.models.winning.Transaction;
import com.cyrenix.network.models.winning.WinningsData;
import com.cyrenix.utils.BTUtils;

import java.util.ArrayList;

public class ProgressWinningFragment extends BaseFragment implements WinningsView {

    public SwipeRefreshLayout refreshLayout;
    public RecyclerView transactionsRecycler;
    public TransactionAdapter transactionAdapter;
    public Group noTransactionsGroup;
    public Spinner filterSpinner;
    /**
     * Built over the bucket layout, which raffle users get in its own form.
     */
    public BucketHandler walletView;
    /**
     * The last response; its last date is the cursor for the next page and its transaction types
     * fill the spinner.
     */
    public WinningsData winningsData;
    public BucketReward bucketReward;
    /**
     * True while a page is requested by scrolling, so the response is appended instead of
     * replacing the list.
     */
    public boolean loadingMore = false;
    /**
     * Stays -1 until the first response fills the spinner; while negative, requests carry no
     * filter.
     */
    public int selectedFilterIndex = -1;
    /**
     * Must be set before onCreateView, because it is handed to the BucketHandler only then.
     */
    public BucketHandler.BucketListener walletViewListener;
    /**
     * Must be a SeasonProgressActivity.SeasonProgressListenerImpl whenever non-null, since the
     * result handlers cast it to reach the activity.
     */
    public SeasonProgressActivity.WinningsCallback progressListener;

    public WinningsPresenter presenter;

    public ProgressWinningFragment() {
        super();
        logger.log(Logger.LogLevel.I, "ProgressWinningFragment()");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        logger.log(Logger.LogLevel.I, "onCreateView()");
        // The view is built only once and reused on later calls, so views and listeners are not
        // wired twice.
        if (rootView == null) {
            // Inflate the layout for this fragment
            rootView = inflater.inflate(R.layout.fragment_progress_winnings,
                    container, false);
            View myBucketView = rootView.findViewById(R.id.layoutMyBucket);
            // For raffle users the first child of the root layout is swapped for the raffle bucket
            // layout, and the BucketHandler is built over the new view.
            if (SessionManager.userRaffle) {
                ((LinearLayout) rootView).removeViewAt(0);
                myBucketView = inflater.inflate(R.layout.element_my_bucket_raffle, null, false);
                ((LinearLayout) rootView).addView(myBucketView, 0);
            }
            walletView = new BucketHandler(myBucketView, walletViewListener);
            rootView.findViewById(R.id.layoutWallet).setBackgroundColor(getColor(R.color.transparent));
            noTransactionsGroup = rootView.findViewById(R.id.groupNoTransactions);
            filterSpinner = rootView.findViewById(R.id.spinnerWallerFilters);
            filterSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    logger.log(Logger.LogLevel.I, "onItemSelected() selectedFilter: " + getFilterName(position));
                    String filterName = getFilterName(position);
                    logger.log(Logger.LogLevel.I, "logWalletFilterSelected() filterName: " + filterName);
                    Bundle params = new Bundle();
                    if (BTUtils.isNotBlank(filterName)) {
                        params.putString("filter", filterName);
                    }
                    EventsManager.logEventWithBundle("wallet_filter_selected", params);
                    // Picking the same filter again does nothing. A new filter clears the last
                    // date so paging starts over from the first page for that type.
                    if (selectedFilterIndex != position) {
                        if (winningsData != null) {
                            winningsData.setLastDate("");
                        }
                        selectedFilterIndex = position;
                        // A page still loading for the old filter does not hold back this one.
                        refreshLayout.setRefreshing(false);
                        loadWalletData(true);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                    logger.log(Logger.LogLevel.I, "onNothingSelected");
                }
            });
            transactionsRecycler = rootView.findViewById(R.id.transactionsRecyclerView);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContextSafe());
            transactionsRecycler.setLayoutManager(layoutManager);
            transactionAdapter = new TransactionAdapter();
            // The adapter reports an index when the list reaches its end; the next page is asked
            // for only while the last response says more exist.
            transactionAdapter.listener = new IndexCallback() {
                @Override
                public void onIndexChanged(int position) {
                    logger.log(Logger.LogLevel.I, "onBottomReached() hasMore: " + winningsData.hasMore() + " position: " + position +
                            " size: " + transactionAdapter.getItemCount());
                    if (winningsData != null && winningsData.hasMore()) {
                        // If a refresh is already showing, loadingMore is not set and
                        // loadWalletData only turns the indicator off.
                        if (!refreshLayout.isRefreshing()) {
                            loadingMore = true;
                        }
                        loadWalletData(true);
                    }
                }
            };
            transactionsRecycler.setAdapter(transactionAdapter);
            transactionsRecycler.setVisibility(View.VISIBLE);
            // Assigned last, after both listeners that read it are set, so neither may fire before
            // this line runs.
            refreshLayout = rootView.findViewById(R.id.transactionsSwipeRefreshLayout);
        }

        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public WinningsPresenter getViewModel() {
        // Created lazily on first use, so onViewCreated and later loads share one presenter.
        if (presenter == null)
            presenter = new WinningsPresenter(this);
        return presenter;
    }

    public final void loadWalletData(boolean force) {
        logger.log(Logger.LogLevel.I, "getWalletData()");
        // Without force, a request goes out only when nothing has been loaded yet, so a resume
        // with data on screen just stops the indicator.
        if (winningsData == null || force) {
            // a new request is only started while no refresh is running
            if (!refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(true);
                // The first request sends "" as the date. The filter is the selected type, or null
                // when there is no data or the index is out of range, such as -1 before the
                // spinner is filled.
                getViewModel().winningsDelegate.reportWinnings(winningsData != null ? winningsData.getLastDate() : "",
                        (winningsData != null && BTUtils.isValidIndex(winningsData.getTransactionTypes(), selectedFilterIndex)) ?
                                winningsData.getTransactionTypes().get(selectedFilterIndex) : null);
            } else {
                // When a request is already showing, no second one is sent and the indicator is
                // switched off instead.
                refreshLayout.setRefreshing(false);
            }
        } else {
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        logger.log(Logger.LogLevel.I, "onResume()");
        EventsManager.logState("walletscreen_view");
        loadWalletData(false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Links the presenter to this view and creates its WalletViewModel delegate once; onResume
        // follows in the fragment lifecycle, so loadWalletData finds winningsDelegate set.
        WinningsPresenter viewModel = getViewModel();
        if (viewModel.view == null) {
            viewModel.view = this;
        }
        if (viewModel.winningsDelegate == null) {
            viewModel.winningsDelegate = new WalletViewModel(viewModel);
        }
    }

    /**
     * Returns null when no data has arrived or the index falls outside the transaction types, so
     * the analytics bundle then has no filter key.
     */
    private String getFilterName(int index) {
        if (winningsData != null && BTUtils.isValidIndex(winningsData.getTransactionTypes(), index)) {
            return winningsData.getTransactionTypes().get(index);
        }
        return null;
    }

    @Override
    public void showWinnings(WinningsData winningsData) {

        logger.log(Logger.LogLevel.I, "onGetWalletDataResponse() - hasMore: " + winningsData.hasMore() + " lastDate: " + winningsData.getLastDate());
        logger.log(Logger.LogLevel.I, "notifyCountryMatch()");
        // A successful response removes the location-inaccurate screen that a country mismatch may
        // have shown.
        if (progressListener != null) {
            Logger presenter = (
                    ((SeasonProgressActivity.SeasonProgressListenerImpl) progressListener).activity).logger;
            presenter.log(Logger.LogLevel.I, "winningFragment.onCountryMatch()");
            SeasonProgressActivity activity = ((SeasonProgressActivity.SeasonProgressListenerImpl) progressListener).activity;
            activity.removeFragment(activity.locationInaccurateFragment);
        }
        this.winningsData = winningsData;
        rootView.findViewById(R.id.layoutWallet).setBackground(getContextSafe() != null ? BTUtils.getDrawable2(getContextSafe(), R.drawable.round_rect_2dp) : null);
        setFilters();
        // A scroll page adds its transactions to the current list; any other response replaces it.
        // lastBoundPosition goes back to -1 in both cases before the redraw.
        if (loadingMore) {
            ArrayList<Transaction> transactions = winningsData.getTransactions();
            transactionAdapter.transactions.addAll(transactions);
            transactionAdapter.lastBoundPosition = -1;
            transactionAdapter.notifyDataSetChanged();
        } else {
            transactionAdapter.transactions = winningsData.getTransactions();
            transactionAdapter.lastBoundPosition = -1;
            transactionAdapter.notifyDataSetChanged();
        }
        loadingMore = false;
        // Binds whatever bucketReward was set on the fragment; this method never changes it.
        walletView.bindBucket(bucketReward);
        populateTransactions();
    }

    private void setFilters() {

        logger.log(Logger.LogLevel.I, "setFilters()");
        // Runs only for the first response: it selects index 0 and builds the spinner from those
        // types, and later responses never rebuild it.
        if (selectedFilterIndex < 0) {
            selectedFilterIndex = 0;
            ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
                    getContextSafe(), R.layout.wallet_filter_item_base, winningsData.getTransactionTypes());
            spinnerArrayAdapter.setDropDownViewResource(R.layout.wallet_filter_item);
            filterSpinner.setAdapter(spinnerArrayAdapter);
            filterSpinner.setVisibility(View.VISIBLE);
        }
    }

    private void populateTransactions() {

        logger.log(Logger.LogLevel.I, "populateTransactions()");
        // Stops the indicator, which lets the next loadWalletData send a request, and turns off
        // the pull-to-refresh gesture.
        refreshLayout.setRefreshing(false);
        refreshLayout.setEnabled(false);
        ArrayList<Transaction> transactions = transactionAdapter.transactions;
        // A null or empty list hides the recycler and shows the no-transactions group instead.
        if (transactions == null || transactions.isEmpty()) {
            transactionsRecycler.setVisibility(View.GONE);
            noTransactionsGroup.setVisibility(View.VISIBLE);
        } else {
            transactionsRecycler.setVisibility(View.VISIBLE);
            noTransactionsGroup.setVisibility(View.GONE);
        }
    }

    @Override
    public void showWinningsError(String errorCode) {

        logger.log(Logger.LogLevel.E, "onGetWalletDataError() errorCode: " + errorCode);
        // An unknown location starts the activity's location manager and retries at once. The
        // indicator is stopped first, or the guard in loadWalletData would send nothing;
        // loadingMore is kept so a retried page still appends.
        if (errorCode.equals("UNKNOWN_USER_LOCATION")) {
            logger.log(Logger.LogLevel.I, "notifyUnknownLocation()");
            if (progressListener != null) {
                ((SeasonProgressActivity.SeasonProgressListenerImpl) progressListener).activity.locationManager.start();
            }
            refreshLayout.setRefreshing(false);
            loadWalletData(true);
        } else {
            refreshLayout.setRefreshing(false);
            loadingMore = false;
            // A country mismatch replaces the location-inaccurate fragment with a fresh instance;
            // any other code shows a message built from the code and R.string.error_earning.
            if (errorCode.equals("USER_COUNTRY_MISMATCH")) {
                logger.log(Logger.LogLevel.I, "notifyOnCountryMismatch()");
                if (progressListener != null) {
                    Logger presenter = (
                            ((SeasonProgressActivity.SeasonProgressListenerImpl) progressListener).activity).logger;
                    presenter.log(Logger.LogLevel.I, "winningFragment.onCountryMismatch()");
                    SeasonProgressActivity activity = ((SeasonProgressActivity.SeasonProgressListenerImpl) progressListener).activity;
                    activity.removeFragment(activity.locationInaccurateFragment);
                    ((SeasonProgressActivity.SeasonProgressListenerImpl) progressListener).activity.showFragment("locationInaccurateFragment");
                }
            } else {
                showErrorMessage(errorCode, R.string.error_earning);
            }
        }

    }
}
