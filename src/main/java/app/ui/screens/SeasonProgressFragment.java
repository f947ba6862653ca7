/*
 * Shows season progress as a bucket card above a RecyclerView listing the current season followed
 * by redeem transactions. On resume with no season held, it starts the spinner and asks the
 * RafflePresenter's fetcher for the season. onSeason binds the bucket card. For raffle users
 * (SessionManager.userRaffle) it chains through fetchCurrentRaffle to onRaffle; otherwise it
 * rebuilds the list at once. Every result or error stops and disables pull-to-refresh, so the
 * layout works only as a loading indicator. The root view, adapter and fetched data live in fields
 * that survive view re-creation.
 */
package app.ui.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cyrenix.CyreNixApp;
import com.cyrenix.consumer.R;
import com.cyrenix.consumer.SeasonProgressActivity;
import com.cyrenix.consumer.SeasonProgressActivity.ProgressListener;
import com.cyrenix.managers.SessionManager;
import com.cyrenix.network.models.BucketReward;
import com.cyrenix.network.models.raffles.Raffle;
import com.cyrenix.network.models.season.RedeemTransaction;
import com.cyrenix.network.models.season.Season;

import java.util.ArrayList;

import app.adapters.BucketHandler;
import app.adapters.ProgressSeasonAdapter;
import app.base.BaseFragment;
import app.raffle2.RaffleFetcher;
import app.raffle2.RaffleView;
import app.raffle2.RafflePresenter;
import app.util.Logger;

public class SeasonProgressFragment extends BaseFragment implements RaffleView {

    public SwipeRefreshLayout refreshLayout;
    /**
     * This class never assigns it; onSeason binds it to the card exactly as held.
     */
    public BucketReward bucketReward;
    public Season season;
    public Raffle raffle;
    /**
     * Read only when the adapter is built in setupRecycler, so a later change takes effect only on
     * the next rebuild.
     */
    public boolean showAll;
    public ArrayList<RedeemTransaction> redeemTransactions;
    public ProgressSeasonAdapter seasonAdapter;
    public BucketHandler bucketCard;

    public SeasonProgressListener listener;

    public RafflePresenter presenter;

    @Override
    public RafflePresenter getViewModel() {
        if(presenter == null){
            presenter = new RafflePresenter(this);
        }
        return presenter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Builds the view and bucket card once; later calls return the cached tree.
        if(rootView == null){
            rootView = inflater.inflate(R.layout.fragment_progress_season, container, false);

            refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayoutSeason);

            View raffleCard = rootView.findViewById(R.id.layoutMyBucket);
            if(SessionManager.userRaffle){
                // replace the season bucket card with the raffle card
                LinearLayout linearLayout = rootView.findViewById(R.id.linearLayoutProgress);
                // Replaces the first child of linearLayoutProgress with the raffle card.
                // raffleCard is reassigned so that BucketHandler wraps the new card instead of
                // layoutMyBucket.
                linearLayout.removeViewAt(0);
                raffleCard = inflater.inflate(R.layout.element_my_bucket_raffle, null, false);
                linearLayout.addView(raffleCard, 0);
            }

            // Each callback does nothing while listener is null. Any other listener must be a
            // SeasonProgressActivity.ProgressListener, or the cast throws ClassCastException.
            BucketHandler.BucketListener bucketListener = new BucketHandler.BucketListener() {
                @Override
                public void onExpandToggled() {
                    if(listener != null){
                        SeasonProgressActivity.showRaffleTicketsInfo(((ProgressListener) listener).activity);
                    }
                }

                @Override
                public void onPointsInfoClicked() {
                    if(listener != null){
                        SeasonProgressActivity.showActionPointsInfo(((ProgressListener) listener).activity);
                    }
                }

                @Override
                public void onRaffleInfoClicked(){
                    if(listener != null){
                        SeasonProgressActivity.launchEstimatedValueActivity(((ProgressListener) listener).activity);
                    }
                }

                @Override
                public void onActionPointsInfoClicked(){
                    if(listener != null){
                        SeasonProgressActivity.showPointsPendingInfo(((ProgressListener) listener).activity);
                    }
                }

                @Override
                public void onUsdInfoClicked(){
                    if(listener != null){
                        SeasonProgressActivity.showTotalPointsInfo(((ProgressListener) listener).activity);
                    }
                }
            };
            // The handler wraps whichever card is shown, and the header message below is picked by
            // the same raffle flag.
            bucketCard = new BucketHandler(raffleCard, bucketListener);

            if(SessionManager.userRaffle){
                bucketCard.showHeaderMessage(getString(R.string.raffle_bucket_message));
            }else{
                bucketCard.showHeaderMessage(getString(R.string.big_seasons_season_bucket_message));
            }

            setupRecycler();
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Same wiring as in other presenter-backed screens: attach this view and create a fetcher
        // only when missing, because onResume and fetchCurrentRaffle call the fetcher directly.
        RafflePresenter viewModel = getViewModel();
        if (viewModel.view == null) {
            viewModel.view = this;
        }
        if (viewModel.fetcher == null) {
            viewModel.fetcher = new RaffleFetcher(viewModel);
        }
    }

    public final void setupRecycler(){
        // Each call builds a new adapter and replaces the one on the RecyclerView, so previously
        // added items are not carried over.
        ProgressSeasonAdapter.Listener listener = new ListenerBridge();
        seasonAdapter = new ProgressSeasonAdapter(getContextSafe(), showAll, listener);
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerViewSeason);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContextSafe()));
        recyclerView.setAdapter(seasonAdapter);
    }

    public final void refreshSeasonItems() {
        // The adapter is rebuilt while the country-changed flag is set; this method does not reset
        // the flag.
        if(CyreNixApp.countryChanged){
            setupRecycler();
        }
        if(raffle != null) seasonAdapter.raffle = raffle;
        // Rebuilds the list with the season first and then the transactions, which are added only
        // if a season was added. For example, a null season with 3 transactions gives an empty
        // list; with a season it gives 4 items.
        if(seasonAdapter.items == null){
            seasonAdapter.items = new ArrayList<>();
        }else{
            seasonAdapter.items.clear();
        }
        if(season != null) seasonAdapter.items.add(season);
        ProgressSeasonAdapter.logger.log(Logger.LogLevel.I, "setSeasonItems");
        if(seasonAdapter.items != null && !seasonAdapter.items.isEmpty() && redeemTransactions != null){
            seasonAdapter.items.addAll(redeemTransactions);
        }
        seasonAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        logger.log(Logger.LogLevel.I, "onResume()");
        logger.log(Logger.LogLevel.I, "fetchCurrentSeason()");
        // Fetches only when no season is held and no refresh is already running, so repeated
        // resumes do not start duplicate requests.
        if(season == null && !refreshLayout.isRefreshing()){
            refreshLayout.setRefreshing(true);
            getViewModel().fetcher.fetchSeason();
        }
        refreshLayout.setRefreshing(refreshLayout.isRefreshing());
    }

    @Override
    public void onSeason(Season season) {
        logger.log(Logger.LogLevel.I, "onCurrentSeason()");
        // Binds the card before the new season is stored. A null season keeps the one held before.
        bucketCard.bindBucket(bucketReward);
        if(season != null) this.season = season;
        if(SessionManager.userRaffle){
            fetchCurrentRaffle();
        }else{
            refreshLayout.setRefreshing(false);
            refreshLayout.setEnabled(false);
            // A non-raffle user drops the held raffle before the list is rebuilt.
            this.raffle = null;
            refreshSeasonItems();
        }
    }

    @Override
    public void onRaffle(Raffle raffle) {
        refreshLayout.setRefreshing(false);
        refreshLayout.setEnabled(false);
        // A null raffle keeps the previously held one, and the list is rebuilt either way.
        if(raffle != null) this.raffle = raffle;
        refreshSeasonItems();
    }

    @Override
    public void onSeasonError(String errorCode) {
        logger.log(Logger.LogLevel.E, "onCurrentSeasonError() errorCode: " + errorCode);
        // On either error, stops and disables pull-to-refresh, notifies the host and hands the
        // code to handleRequestError.
        refreshLayout.setRefreshing(false);
        refreshLayout.setEnabled(false);
        notifyHostFragmentAction();
        handleRequestError(errorCode);
    }

    @Override
    public void onRaffleError(String errorCode) {
        logger.log(Logger.LogLevel.E, "onCurrentRaffleError() errorCode: " + errorCode);
        refreshLayout.setRefreshing(false);
        refreshLayout.setEnabled(false);
        notifyHostFragmentAction();
        handleRequestError(errorCode);
    }

    public final void fetchCurrentRaffle(){
        logger.log(Logger.LogLevel.I, "fetchCurrentRaffle()");
        // Requests raffles only while none is held; otherwise the held raffle is shown.
        if(raffle == null) getViewModel().fetcher.fetchRaffles();
        else onRaffle(raffle);
    }

    /**
     * Passed to the adapter as its Listener; it adds no methods and only keeps a reference to the
     * enclosing fragment.
     */
    public class ListenerBridge implements ProgressSeasonAdapter.Listener {
        public final SeasonProgressFragment this$0 = SeasonProgressFragment.this;
    }

    /**
     * An empty type. The bucket callbacks cast any non-null listener to
     * SeasonProgressActivity.ProgressListener to reach its activity.
     */
    public interface SeasonProgressListener {

    }
}
