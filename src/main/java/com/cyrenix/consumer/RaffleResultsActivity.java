/*
 * Shows the prizes and winners of one raffle passed in as the serialized EXTRA_RAFFLE extra, and
 * finishes at once when none is given. onCreate empties the raffle's prize list, so the first
 * onResume calls the presenter's loader with the raffle id. showPrizes then places the loaded list
 * in both the raffle and the adapter and opens the first group. Errors hide the progress dialog
 * and show the request error.
 */
package com.cyrenix.consumer;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.cyrenix.network.models.raffles.Raffle;
import com.cyrenix.network.models.raffles.RafflePrize;

import app.base.BaseActivity;
import app.listeners.RaffleResultsBackClickListener;
import app.adapters.RaffleResultsAdapter;
import app.raffle.prize.RafflePresenter;
import app.raffle.prize.RaffleView;
import app.util.DateHelper;
import app.util.Logger;

import java.util.ArrayList;

public class RaffleResultsActivity extends BaseActivity implements RaffleView {

    public Raffle raffle;
    public ExpandableListView resultsList;
    public RaffleResultsAdapter resultsAdapter;
    public RafflePresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_raffle_results);
        Intent intent = getIntent();
        logger.log(Logger.LogLevel.I, "handleIntent()");
        if (!(intent == null || intent.getExtras() == null || !intent.hasExtra("EXTRA_RAFFLE"))) {
            this.raffle = (Raffle) intent.getSerializableExtra("EXTRA_RAFFLE");
            // Clearing the prizes forces the reload in onResume. The adapter below is first built
            // on this now-empty list.
            this.raffle.getPrizes().clear();
            logger.log(Logger.LogLevel.D, "Raffle: " + this.raffle);
        }
        // A missing extra or a null value ends here, before any views are bound. onResume checks
        // raffle for null, so nothing is loaded either.
        if (this.raffle == null) {
            logger.log(Logger.LogLevel.W, "Raffle is NULL");
            finish();
            return;
        }
        logger.log(Logger.LogLevel.I, "initialize()");
        ((TextView) findViewById(R.id.textViewRaffleDate)).setText(getString(R.string.raffle_date, DateHelper.convertDateUtc(this.raffle.getEndDate(), "MMM dd, yyyy", true)));
        this.resultsList = (ExpandableListView) findViewById(R.id.expandableListViewResults);
        this.resultsAdapter = new RaffleResultsAdapter(this, this.raffle.getPrizes());
        this.resultsList.setNestedScrollingEnabled(true);
        this.resultsList.setAdapter(this.resultsAdapter);
        findViewById(R.id.buttonGotIt).setOnClickListener(new RaffleResultsBackClickListener(this));
    }

    @Override
    public void onResume() {
        logger.log(Logger.LogLevel.I, "onResume()");
        super.onResume();
        // Reloads when there are no prizes or the first prize has no winners. A result whose first
        // prize still lacks winners is therefore fetched again on every resume.
        if (this.raffle != null && (this.raffle.getPrizes().isEmpty() || this.raffle.getPrize(0).getRaffleWinners().isEmpty())) {
            showProgressDialog(-1);
            RafflePresenter resultsPresenter = getRequestCanceller();
            long raffleId = this.raffle.getId();
            resultsPresenter.loader.loadRaffle(raffleId);
        }
    }

    @Override
    public void showPrizes(ArrayList<RafflePrize> prizes) {
        logger.log(Logger.LogLevel.I, "onRaffleResults()");
        hideProgressDialog();
        this.raffle.setPrizes(prizes);
        RaffleResultsAdapter raffleResultsAdapter = this.resultsAdapter;
        raffleResultsAdapter.prizes = prizes;
        raffleResultsAdapter.notifyDataSetChanged();
        // Only expands when at least one group exists, since an empty result has no group 0.
        if (prizes.size() > 0) {
            this.resultsList.expandGroup(0);
        }
    }

    @Override
    public void showError(String errorCode) {
        logger.log(Logger.LogLevel.E, "onRaffleResultsError() errorCode: " + errorCode);
        hideProgressDialog();
        showRequestError(errorCode);
    }

    @Override
    public RafflePresenter getRequestCanceller() {
        if (this.presenter == null) {
            this.presenter = new RafflePresenter(this);
        }
        return this.presenter;
    }
}
