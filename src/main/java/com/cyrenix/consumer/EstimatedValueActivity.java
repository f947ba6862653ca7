/*
 * Lists a history of exchange ratios passed in by the launching intent. onCreate reads the list
 * from the intent first and then hands it to a vertical RecyclerView adapter, so this order must
 * be kept. If the extra is missing, the adapter receives a null list.
 */
package com.cyrenix.consumer;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrenix.network.models.ExchangeRatio;

import app.base.BaseActivity;
import app.listeners.EstimatedValueBackClickListener;
import app.adapters.ExchangeRatesAdapter;
import app.util.Logger;

import java.util.ArrayList;

public class EstimatedValueActivity extends BaseActivity  {


    public ArrayList<ExchangeRatio> exchangeRatioHistory;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_estimated_value);

        handleIntent();
        initialize();
    }

    @Override
    public Object getRequestCanceller() {
        return null;
    }


    private void handleIntent() {
        Intent intent = getIntent();
        logger.log(Logger.LogLevel.I, "handleIntent()");
        if (intent != null && intent.getExtras() != null) {
            if (intent.hasExtra("EXTRA_EXCHANGE_RATIO_HISTORY")) {
                // The cast to ArrayList of ExchangeRatio is unchecked, so the sender must put
                // exactly that type under this key.
                exchangeRatioHistory = (ArrayList<ExchangeRatio>) intent .getSerializableExtra("EXTRA_EXCHANGE_RATIO_HISTORY");
            }
        }
    }

    private void initialize() {
        logger.log(Logger.LogLevel.I, "initialize()");

        // Back button
        findViewById(R.id.imageViewBack).setOnClickListener(
                new EstimatedValueBackClickListener(this));



        // Recycler view
        RecyclerView recyclerView =  findViewById(R.id.recyclerViewExchangeRate);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(),
                RecyclerView.VERTICAL, false));
        ExchangeRatesAdapter adapter = new ExchangeRatesAdapter();
        // The list is set and the adapter notified before it is attached, so the first layout
        // already sees the data.
        adapter.exchangeRates = exchangeRatioHistory;
        adapter.notifyDataSetChanged();
        recyclerView.setAdapter(adapter);
    }



}
