/*
 * Shows a placeholder sales screen: it inflates the coming-soon layout, sets the title to the
 * sales string and gives the back arrow a click listener that receives this activity.
 */
package com.cyrenix.consumer;

import android.os.Bundle;
import android.widget.TextView;

import app.base.BaseActivity;
import app.listeners.SalesBackClickListener;
import app.util.Logger;

/**
 * Sales screen
 */

public class SalesActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.coming_soon_layout);
        initialize();
    }

    @Override
    public Object getRequestCanceller() {
        return null;
    }

    /**
     * Runs from onCreate after setContentView, since findViewById needs the inflated layout.
     */
    private void initialize() {
        logger.log(Logger.LogLevel.I, "initialize()");

        findViewById(R.id.imageViewBack).setOnClickListener(new SalesBackClickListener(this));
        ((TextView) findViewById(R.id.titleText)).setText(R.string.sales_title);
    }
}
